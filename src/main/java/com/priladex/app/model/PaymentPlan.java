/*
 * Describes one purchasable plan, filled either by Gson from keys such as package_id, price, total
 * and productid, or directly through the seventeen-argument constructor. Every price, rate, fee
 * and validity is a String kept exactly as received. Nothing here adds the tax and fee amounts
 * into total, so total is whatever the source supplied. Only hot_sale is a boolean, and it reads
 * false when absent.
 */
package com.priladex.app.model;

import com.google.gson.annotations.SerializedName;

public class PaymentPlan {

    @SerializedName("package_id")
    private String packageId;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("validity")
    private String validity;
    @SerializedName("offer")
    private String offer;
    /**
     * Being a primitive, this is false, not null, when "hot_sale" is missing from the JSON.
     */
    @SerializedName("hot_sale")
    private boolean hotSale;

    /**
     * The rate fields (cgst, sgst, igst) and the fee are text, so a caller must parse them before
     * doing any arithmetic.
     */
    @SerializedName("cgst")
    private String cgst;

    @SerializedName("sgst")
    private String sgst;

    @SerializedName("igst")
    private String igst;

    @SerializedName("paymentgatewayfee")
    private String paymentGatewayFee;
    @SerializedName("paymentgatewayprice")
    private String paymentGatewayPrice;

    /**
     * The computed amounts arrive as ready strings; nothing in this class derives them from the
     * rates or the price.
     */
    @SerializedName("cgstprice")
    private String cgstPrice;

    @SerializedName("sgstprice")
    private String sgstPrice;

    @SerializedName("igstprice")
    private String igstPrice;

    @SerializedName("total")
    private String total;

    @SerializedName("planvalidity")
    private String planValidity;

    @SerializedName("productid")
    private String productId;

    public String getProductId() {
        return productId;
    }

    public String getPlanValidity() {
        return planValidity;
    }

    public String getPaymentGatewayPrice() {
        return paymentGatewayPrice;
    }

    public String getCgst() {
        return cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public String getIgst() {
        return igst;
    }

    public String getPaymentGatewayFee() {
        return paymentGatewayFee;
    }

    public String getCgstPrice() {
        return cgstPrice;
    }

    public String getSgstPrice() {
        return sgstPrice;
    }

    public String getIgstPrice() {
        return igstPrice;
    }

    public String getTotal() {
        return total;
    }


    /**
     * With this constructor every String field starts as null and hotSale as false until Gson
     * fills them.
     */
    public PaymentPlan() {
    }

    /**
     * All parameters are positional, and sixteen of them are Strings, so the compiler cannot catch
     * a swap. For example, passing the price before the fee fills paymentGatewayFee with the
     * price. Keep the call sites in exactly this order: packageId through offer, hotSale, the
     * three rates, fee, gateway price, the three tax amounts, total, planValidity and productId.
     */
    public PaymentPlan(String packageId, String name, String price, String validity, String offer, boolean hotSale, String cgst, String sgst, String igst, String paymentGatewayFee,String paymentGatewayPrice ,String cgstPrice, String sgstPrice, String igstPrice, String total, String planValidity,String productId) {
        this.packageId = packageId;
        this.name = name;
        this.price = price;
        this.validity = validity;
        this.offer = offer;
        this.hotSale = hotSale;
        this.cgst = cgst;
        this.sgst = sgst;
        this.igst = igst;
        this.paymentGatewayFee = paymentGatewayFee;
        this.paymentGatewayPrice = paymentGatewayPrice;
        this.cgstPrice = cgstPrice;
        this.sgstPrice = sgstPrice;
        this.igstPrice = igstPrice;
        this.total = total;
        this.planValidity = planValidity;
        this.productId = productId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getValidity() {
        return validity;
    }

    public String getOffer() {
        return offer;
    }

    /**
     * Named get rather than is, so callers and any bean tooling see the boolean under this name.
     */
    public boolean getHotSale() {
        return hotSale;
    }
}
