/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGBaseEvent (the Director server cannot be
 * had): an event to send, with its details in the order they were added. The text arguments and
 * text bundle taken by the constructor are kept for nothing here (the extension passes none).
 */
package com.tivoli.twg.alertmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TWGBaseEvent extends TWGPartialEvent {
    private final List<TWGEventDetail> details = new ArrayList<TWGEventDetail>();

    public TWGBaseEvent(String family, String[] qualifiers, short severity, long moid, byte[] sender, String text,
            Locale locale, Object[] textArguments, String textBundle, int category) {
        super(family, qualifiers, severity, moid, sender, text, locale, category);
    }

    public synchronized void addEventDetail(TWGEventDetail detail) {
        details.add(detail);
    }

    public synchronized List getDetails() {
        return new ArrayList<TWGEventDetail>(details);
    }
}
