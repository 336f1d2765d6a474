/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionLogManager (the Director server cannot
 * be had): the action log. Each action run gets a log key; actionComplete records how it ended.
 */
package com.tivoli.twg.alertmgr;

import java.util.LinkedHashMap;
import java.util.Map;

public class TWGActionLogManager {
    private static long lastKey;
    private static final Map<Long, Long> completed = new LinkedHashMap<Long, Long>();

    static synchronized long newLogKey() {
        return ++lastKey;
    }

    public static synchronized void actionComplete(TWGActionEndInfo end) {
        completed.put(Long.valueOf(end.getLogKey()), Long.valueOf(end.getStatus()));
    }

    /** The end status recorded for the log key, or null while the action has not completed. */
    public static synchronized Long getCompletion(long logKey) {
        return completed.get(Long.valueOf(logKey));
    }
}
