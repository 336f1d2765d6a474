/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGPartialEvent (the Director server cannot be
 * had): the attributes of an event: type family and qualifiers, severity, category, the managed
 * object it is about, the sending node, its text and the time it was made. Event actions fill in the
 * variables &date, &time, &type, &text, &system, &severity, &category, &moid, &sender and &group
 * (this Director has no groups: N/A); case does not matter and unknown variables stay as written.
 */
package com.tivoli.twg.alertmgr;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;

public abstract class TWGPartialEvent extends TWGEvent {
    /** Severity names; the extension sends 2 for a pass, 3 for a failure and 5 when it cannot tell. */
    private static final String[] SEVERITIES = {"Fatal", "Minor", "Harmless", "Critical", "Warning", "Unknown"};
    private static final String[] CATEGORIES = {"Alert", "Resolution"};
    private static final Pattern VARIABLE = Pattern.compile("&([A-Za-z]+)");

    private final String family;
    private final String[] qualifiers;
    private final short severity;
    private final long moid;
    private final byte[] sender;
    private final String text;
    private final Locale locale;
    private final int category;
    private final Date date = new Date();

    protected TWGPartialEvent(String family, String[] qualifiers, short severity, long moid, byte[] sender,
            String text, Locale locale, int category) {
        this.family = family;
        this.qualifiers = qualifiers == null ? new String[0] : qualifiers.clone();
        this.severity = severity;
        this.moid = moid;
        this.sender = sender;
        this.text = text;
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.category = category;
    }

    public static String toStringSeverity(short severity) {
        return severity >= 0 && severity < SEVERITIES.length ? SEVERITIES[severity] : "Unknown";
    }

    public static String toStringCategory(int category) {
        return category >= 0 && category < CATEGORIES.length ? CATEGORIES[category] : "Unknown";
    }

    public Date getDate() {
        return date;
    }

    public String getLocalizedTypeFamily() {
        return family;
    }

    /** The family and the qualifiers joined by dots. */
    public String getType() {
        StringBuffer type = new StringBuffer(family);
        for (int i = 0; i < qualifiers.length; i++) type.append('.').append(qualifiers[i]);
        return type.toString();
    }

    public short getSeverity() {
        return severity;
    }

    public long getMoid() {
        return moid;
    }

    public String getText() {
        return text;
    }

    public String expandString(String s) {
        Matcher m = VARIABLE.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = variable(m.group(1).toLowerCase(Locale.ENGLISH));
            m.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    private String variable(String name) {
        if (name.equals("date")) return DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
        if (name.equals("time")) return DateFormat.getTimeInstance(DateFormat.LONG, locale).format(date);
        if (name.equals("type")) return getType();
        if (name.equals("text")) return text;
        if (name.equals("severity")) return toStringSeverity(severity);
        if (name.equals("category")) return toStringCategory(category);
        if (name.equals("moid")) return String.valueOf(moid);
        if (name.equals("group")) return "N/A";
        if (name.equals("sender")) return hex(sender);
        if (name.equals("system")) {
            TWGObject o = TWGObject.FindObject(moid);
            return o instanceof TWGManagedObject ? ((TWGManagedObject) o).getName() : String.valueOf(moid);
        }
        return null;
    }

    private static String hex(byte[] b) {
        if (b == null) return "";
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < b.length; i++) s.append(Integer.toHexString(0x100 | (b[i] & 0xFF)).substring(1));
        return s.toString().toUpperCase(Locale.ENGLISH);
    }
}
