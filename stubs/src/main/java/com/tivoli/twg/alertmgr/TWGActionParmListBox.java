/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmListBox (the Director server cannot
 * be had): a choice parameter of an event action: its items and the one selected.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmListBox extends TWGActionParm {
    private final String[] items;
    private int selected;

    public TWGActionParmListBox(int index, String key, String bundle, Object help, Object context, String[] items,
            Object itemBundle, int selected) {
        super(index, key, bundle, help, context);
        this.items = items.clone();
        setSelected(selected);
    }

    public String getItem(int i) {
        return items[i];
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int i) {
        if (i < 0 || i >= items.length) throw new IllegalArgumentException("no item " + i);
        selected = i;
    }
}
