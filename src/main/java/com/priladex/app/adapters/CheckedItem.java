/*
 * Copies a ListItem's id and name into a new item that also carries a checked flag, which the
 * selection adapter reads and sets.
 */
package com.priladex.app.adapters;

public class CheckedItem extends ListItem {

    private boolean checked = false;

    public CheckedItem(ListItem item, boolean checked) {
        super(item.getId(), item.getName());
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
