/*
 * A plain id/name pair whose getValue and getLabel return the same fields as getId and getName.
 */
package com.priladex.app.adapters;

/**
 * A selectable entry with an id and a display name. The value is the id and the label is the
 * name.
 */
public class ListItem {

    private String id;
    private String name;

    /**
     * For subclasses built by Gson; id and name stay null.
     */
    protected ListItem() {
    }

    /**
     * Stores both as given, nulls included; no getter changes them.
     */
    public ListItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return id;
    }

    public String getLabel() {
        return name;
    }
}
