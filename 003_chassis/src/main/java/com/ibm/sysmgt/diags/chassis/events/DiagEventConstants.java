/*
 * Central store of string constants shared by the chassis diagnostic event classes: qualifier
 * words, qualifier paths, message keys and log entry keys. Each diagnostic kind (LightPath,
 * SelfTest, I2CTest, SystemLog, MidplaneTest, SwitchModuleExtDiag) gets four arrays. The
 * EVENT_TYPE arrays hold raw qualifier words, and the REPLACEMENT arrays hold the same words,
 * position for position, each prefixed with EVENT_QUAL. Every field of an interface is implicitly
 * public, static and final, so implementing classes can use these names unqualified.
 */
package com.ibm.sysmgt.diags.chassis.events;

/**
 * DiagEventConstants, inherited by DiagEvent classes.
 * This interface only contains common Strings used by the event
 * classes.
 */

public interface DiagEventConstants {

    // message ids ...
    public static final String EVENT_QUAL = "event.qual.";
    /**
     * Event type name, kept apart from the qualifier words below, which form the path under it.
     */
    public static final String STR_EVENT_TYPE = "xSeries_System";
    public static final String STR_QUALIFIER_DIAGNOSTICS = "Diagnostics";
    public static final String STR_QUALIFIER_LIGHTPATH = "LightPath";
    public static final String STR_QUALIFIER_RESULT = "Result";
    /**
     * Holds the same text as ACTION below, and RESULT matches STR_QUALIFIER_RESULT, so swapping
     * one for the other in the arrays changes no value.
     */
    public static final String STR_QUALIFIER_ACTION = "Action";
    public static final String STR_QUALIFIER_SELFTEST = "SelfTest";
    public static final String STR_QUALIFIER_I2CTEST = "I2CTest";
    public static final String STR_QUALIFIER_SYSTEMLOG = "SystemLog";
    public static final String STR_QUALIFIER_MIDPLANETEST = "MidplaneTest";
    public static final String STR_QUALIFIER_SMEXTDIAGTEST = "SwitchModuleExtDiag";
    /**
     * These severity words are literal text; note the hyphen in "Non-critical" when matching on
     * it.
     */
    public static final String STR_EVENT_SEV_CRITICAL= "Critical";
    public static final String STR_EVENT_SEV_NONCRITICAL= "Non-critical";

    // status string
    public static final String COMPLETE = "Complete";

    // Messages Bundle
    public static final String RESOURCE_BUNDLE =
    "com.ibm.sysmgt.diags.chassis.NLS_Diagnostics";

    // Event Qualifiers ...

    public static final String ACTION  = "Action";
    /**
     * No RESULT array below ends with this word: the result arrays stop at the test qualifier,
     * while the action arrays end with ACTION.
     */
    public static final String RESULT  = "Result";

        // LightPath Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_LIGHTPATH_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_LIGHTPATH,
         ACTION};

        /**
         * A result path is the action path minus its last element: Diagnostics then LightPath, two
         * entries against three.
         */
        public static final String[] EVENT_TYPE_LIGHTPATH_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_LIGHTPATH};

        /**
         * Entry i equals EVENT_QUAL plus EVENT_TYPE_LIGHTPATH_ACT entry i, giving
         * "event.qual.Diagnostics", "event.qual.LightPath" and "event.qual.Action". Reordering or
         * resizing one array without its partner breaks that pairing.
         */
        public static final String[] REPLACEMENT_LIGHTPATH_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_LIGHTPATH,
         EVENT_QUAL+ACTION};

        /**
         * Pairs with EVENT_TYPE_LIGHTPATH_RESULT entry by entry and so also has two entries.
         */
        public static final String[] REPLACEMENT_LIGHTPATH_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_LIGHTPATH};

        // Selftest Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_SELFTEST_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SELFTEST,
         ACTION};

        /**
         * Same two-level shape as the LightPath result path, with SelfTest as the second element.
         */
        public static final String[] EVENT_TYPE_SELFTEST_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SELFTEST};

        /**
         * Prefixed copies of EVENT_TYPE_SELFTEST_ACT; the second entry becomes
         * "event.qual.SelfTest".
         */
        public static final String[] REPLACEMENT_SELFTEST_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SELFTEST,
         EVENT_QUAL+ACTION};

        public static final String[] REPLACEMENT_SELFTEST_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SELFTEST};

        // I2CTest Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_I2CTEST_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_I2CTEST,
         ACTION};

        /**
         * Two entries, Diagnostics then I2CTest, matching REPLACEMENT_I2CTEST_RESULT below.
         */
        public static final String[] EVENT_TYPE_I2CTEST_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_I2CTEST};

        public static final String[] REPLACEMENT_I2CTEST_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_I2CTEST,
         EVENT_QUAL+ACTION};

        /**
         * Same prefixing rule, for example "event.qual.I2CTest".
         */
        public static final String[] REPLACEMENT_I2CTEST_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_I2CTEST};

        // SystemLog Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_SYSTEMLOG_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SYSTEMLOG,
         ACTION};

        /**
         * SystemLog result path, built the same way as the other result arrays.
         */
        public static final String[] EVENT_TYPE_SYSTEMLOG_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SYSTEMLOG};

        public static final String[] REPLACEMENT_SYSTEMLOG_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SYSTEMLOG,
         EVENT_QUAL+ACTION};

        /**
         * Second entry becomes "event.qual.SystemLog".
         */
        public static final String[] REPLACEMENT_SYSTEMLOG_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SYSTEMLOG};

        // MidplaneTest Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_MIDPLANETEST_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_MIDPLANETEST,
         ACTION};

        /**
         * MidplaneTest result path, two entries long.
         */
        public static final String[] EVENT_TYPE_MIDPLANETEST_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_MIDPLANETEST};

        public static final String[] REPLACEMENT_MIDPLANETEST_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_MIDPLANETEST,
         EVENT_QUAL+ACTION};

        /**
         * Prefixed counterpart of EVENT_TYPE_MIDPLANETEST_RESULT.
         */
        public static final String[] REPLACEMENT_MIDPLANETEST_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_MIDPLANETEST};

        // SmExtDiag Diagnostics Event Qualifiers
        public static final String[] EVENT_TYPE_SMEXTDIAG_ACT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SMEXTDIAGTEST,
         ACTION};

        /**
         * The word is "SwitchModuleExtDiag", not the SMEXTDIAG spelling used in the field name.
         */
        public static final String[] EVENT_TYPE_SMEXTDIAG_RESULT =
        {STR_QUALIFIER_DIAGNOSTICS,
         STR_QUALIFIER_SMEXTDIAGTEST};

        public static final String[] REPLACEMENT_SMEXTDIAG_ACT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SMEXTDIAGTEST,
         EVENT_QUAL+ACTION};

        /**
         * Second entry becomes "event.qual.SwitchModuleExtDiag".
         */
        public static final String[] REPLACEMENT_SMEXTDIAG_RESULT =
        {EVENT_QUAL+STR_QUALIFIER_DIAGNOSTICS,
         EVENT_QUAL+STR_QUALIFIER_SMEXTDIAGTEST};


    // Event labels
    public static final String LIGHTPATH_EVENT_LABEL = "event.label.lightpath";
    /**
     * Each label key is "event.label." plus a lower-case suffix. The suffix need not match the
     * qualifier word: the midplane label ends in "midplane" and the switch module label ends in
     * "smextdiags".
     */
    public static final String SELFTEST_EVENT_LABEL = "event.label.selftest";
    public static final String I2CTEST_EVENT_LABEL = "event.label.i2ctest";
    public static final String SYSTEMLOG_EVENT_LABEL = "event.label.systemlog";
    public static final String MIDPLANETEST_EVENT_LABEL =
    "event.label.midplane";
    public static final String SMEXTDIAG_EVENT_LABEL =
    "event.label.smextdiags";
    /**
     * Shares the event.label prefix with the per-test labels but belongs to no single test kind.
     */
    public static final String ACCESS_DENIED = "event.label.access_denied";

    // Diagnostic Event Detail Strings
    public static final String DETAIL_SEP_CHAR = "detail.separation.char";
    /**
     * Detail keys come in groups, one per test kind, most with component, result and action
     * entries. The LED group instead lists name, status, location, function and actions, and the
     * system log group lists datetime, entry, data and component.
     */
    public static final String DETAIL_COMPONENT = "detail.component";
    /**
     * Unlike the per-test detail keys, this key carries no test-kind prefix.
     */
    public static final String DETAIL_BLADE_NO = "blade.number";
    public static final String DETAIL_LED_NAME = "led.name";
    public static final String DETAIL_LED_STATUS = "led.status";
    public static final String DETAIL_LED_LOCATION = "led.location";
    public static final String DETAIL_LED_FUNCTION = "led.function";
    public static final String DETAIL_LED_ACTIONS = "led.action";
    public static final String DETAIL_SELFTEST_COMPONENT = "selftest.component";
    public static final String DETAIL_SELFTEST_RESULT = "selftest.result";
    public static final String DETAIL_SELFTEST_ACTIONS = "selftest.action";
    public static final String DETAIL_I2CTEST_COMPONENT = "i2ctest.component";
    public static final String DETAIL_I2CTEST_RESULT = "i2ctest.result";
    public static final String DETAIL_I2CTEST_ACTIONS = "i2ctest.action";
    public static final String DETAIL_SYSTEMLOG_DATETIME = "systemlog.datetime";
    public static final String DETAIL_SYSTEMLOG_ENTRY = "systemlog.entry";
    public static final String DETAIL_SYSTEMLOG_DATA = "systemlog.data";
    public static final String DETAIL_SYSTEMLOG_COMPONENT =
    "systemlog.component";
    public static final String DETAIL_MIDPLANETEST_COMPONENT =
    "midplane.component";
    public static final String DETAIL_MIDPLANETEST_RESULT = "midplane.result";
    public static final String DETAIL_MIDPLANETEST_ACTIONS = "midplane.action";
    public static final String DETAIL_SMEXTDIAG_COMPONENT =
    "smextdiags.component";
    public static final String DETAIL_SMEXTDIAG_RESULT = "smextdiags.result";
    public static final String DETAIL_SMEXTDIAG_ACTIONS = "smextdiags.action";
    /**
     * Exception detail key for the LightPath kind, separate from the LED detail keys above.
     */
    public static final String DETAIL_LP_EXCEPTION = "lp.exception";

    // Diagnostic Status Types
    public static final String DETAIL_PASSED = "pass";
    /**
     * These status values are lower-case words, unlike COMPLETE, which is capitalised.
     */
    public static final String DETAIL_FAILED = "fail";
    public static final String DETAIL_UNKNOWN = "unknown";

    // Event Entry Strings (NOT PUBLISHED)
    public static final String EVENT_DATE_ENTRY = "log.event.date";
    /**
     * The log.event keys form one set; the plain log keys further down repeat the same fields
     * without the event segment.
     */
    public static final String EVENT_TEXT_ENTRY = "log.event.text";
    public static final String EVENT_TYPE_ENTRY = "log.event.type";
    public static final String EVENT_SYSTEM_ENTRY = "log.event.system";
    public static final String EVENT_SEV_ENTRY = "log.event.severity";
    public static final String EVENT_CAT_ENTRY = "log.event.category";
    public static final String EVENT_DETAIL_ENTRY = "log.event.details";
    /**
     * The plain set splits the timestamp into separate date and time keys, where the event set
     * above has a single date key.
     */
    public static final String DATE_ENTRY = "log.date";
    public static final String TIME_ENTRY = "log.time";
    public static final String TEXT_ENTRY = "log.text";
    public static final String TYPE_ENTRY = "log.type";
    public static final String SYSTEM_ENTRY = "log.system";
    public static final String SEV_ENTRY = "log.severity";
    public static final String CAT_ENTRY = "log.category";
    /**
     * Last of the plain log keys; it pairs with EVENT_DETAIL_ENTRY in the event set.
     */
    public static final String DETAIL_ENTRY = "log.details";

}
