// Stand-in for Google Play billing, which is not served here: a plain class that answers unpaid.
// No key or setting makes it report a payment; only a test's own call to setPaidForTest(true) does.
package com.android.billingclient;

public class BillingStub {

    private static boolean paidForTest = false;

    /**
     * Returns whether the plan was paid for: false unless a test set it.
     */
    public static boolean purchase(String planId) {
        return paidForTest;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
