/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmDropDown (the Director server cannot
 * be had): a choice parameter shown as a drop-down list.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmDropDown extends TWGActionParmListBox {
    public TWGActionParmDropDown(int index, String key, String bundle, Object help, Object context, String[] items,
            Object itemBundle, int selected) {
        super(index, key, bundle, help, context, items, itemBundle, selected);
    }
}
