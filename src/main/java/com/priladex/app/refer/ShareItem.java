/*
 * Holds one share target: a drawable resource id and the label that shareToApp also matches to
 * choose an app.
 */
package com.priladex.app.refer;

public class ShareItem {
    public int iconRes;
    public String label;

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public ShareItem( int iconRes, String label ) {
        this.iconRes = iconRes;
        this.label = label;
    }
}
