/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGPublishDetail (the Director server cannot be
 * had): the details an event type (family and qualifiers) carries, in the language given.
 */
package com.tivoli.twg.alertmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TWGPublishDetail {
    private final String family;
    private final String[] qualifiers;
    private final Locale locale;
    private final List<TWGDetail> details = new ArrayList<TWGDetail>();

    public TWGPublishDetail(String family, String[] qualifiers, Locale locale) {
        this.family = family;
        this.qualifiers = qualifiers.clone();
        this.locale = locale;
    }

    public void addDetail(TWGDetail detail) {
        details.add(detail);
    }

    public String toString() {
        StringBuffer s = new StringBuffer(family);
        for (int i = 0; i < qualifiers.length; i++) s.append('.').append(qualifiers[i]);
        return s.append(" [").append(locale).append("] ").append(details).toString();
    }
}
