/*
 * Stand-in infrastructure: the IPMI 2.0 names the simulated BMC and the library stand-in's SEL
 * decoder share (sensor types, table 42-3; event/reading types and their offsets, tables 42-1/2).
 */
package standin.sp;

public class IpmiTables {
    static final int THRESHOLD = 0x01, SENSOR_SPECIFIC = 0x6F;

    private static final String[] SENSOR_TYPES = {"Reserved", "Temperature", "Voltage", "Current", "Fan",
            "Physical Security", "Platform Security", "Processor", "Power Supply", "Power Unit", "Cooling Device",
            "Other Units", "Memory", "Drive Slot", "POST Memory Resize", "System Firmware Progress",
            "Event Logging Disabled", "Watchdog 1", "System Event", "Critical Interrupt", "Button/Switch",
            "Module/Board", "Microcontroller", "Add-in Card", "Chassis", "Chip Set", "Other FRU",
            "Cable/Interconnect", "Terminator", "System Boot Initiated", "Boot Error", "OS Boot",
            "OS Critical Stop", "Slot/Connector", "System ACPI Power State", "Watchdog 2", "Platform Alert",
            "Entity Presence", "Monitor ASIC", "LAN", "Management Subsystem Health", "Battery"};

    private static final String[] THRESHOLDS = {"Lower Non-critical going low", "Lower Non-critical going high",
            "Lower Critical going low", "Lower Critical going high", "Lower Non-recoverable going low",
            "Lower Non-recoverable going high", "Upper Non-critical going low", "Upper Non-critical going high",
            "Upper Critical going low", "Upper Critical going high", "Upper Non-recoverable going low",
            "Upper Non-recoverable going high"};

    /** Sensor-specific offsets, by sensor type (index) where IPMI defines them. */
    private static final String[][] SPECIFIC = new String[SENSOR_TYPES.length][];
    static {
        SPECIFIC[0x07] = new String[] {"IERR", "Thermal Trip", "FRB1/BIST failure", "FRB2/Hang in POST failure",
                "FRB3/Processor startup failure", "Configuration Error", "Uncorrectable CPU-complex Error",
                "Processor Presence detected", "Processor disabled", "Terminator Presence Detected",
                "Processor Automatically Throttled"};
        SPECIFIC[0x08] = new String[] {"Presence detected", "Power Supply Failure detected", "Predictive Failure",
                "Power Supply input lost", "Power Supply input lost or out-of-range",
                "Power Supply input out-of-range, but present", "Configuration error"};
        SPECIFIC[0x0C] = new String[] {"Correctable ECC", "Uncorrectable ECC", "Parity", "Memory Scrub Failed",
                "Memory Device Disabled", "Correctable ECC logging limit reached", "Presence detected",
                "Configuration error", "Spare", "Memory Automatically Throttled", "Critical Overtemperature"};
        SPECIFIC[0x0F] = new String[] {"System Firmware Error", "System Firmware Hang", "System Firmware Progress"};
        SPECIFIC[0x10] = new String[] {"Correctable Memory Error Logging Disabled", "Event Type Logging Disabled",
                "Log Area Reset/Cleared", "All Event Logging Disabled", "SEL Full", "SEL Almost Full"};
        SPECIFIC[0x12] = new String[] {"System Reconfigured", "OEM System Boot Event",
                "Undetermined system hardware failure", "Entry added to Auxiliary Log", "PEF Action",
                "Timestamp Clock Synch"};
        SPECIFIC[0x13] = new String[] {"Front Panel NMI", "Bus Timeout", "I/O channel check NMI", "Software NMI",
                "PCI PERR", "PCI SERR", "EISA Fail Safe Timeout", "Bus Correctable Error", "Bus Uncorrectable Error",
                "Fatal NMI"};
    }

    public static String sensorTypeName(int type) {
        return type < SENSOR_TYPES.length ? SENSOR_TYPES[type] : type >= 0xC0 ? "OEM" : "Reserved";
    }

    public static String eventTypeName(int eventType) {
        // Event/reading type 0x00 and the range 0x0D–0x6E come out as "OEM" here, whereas IPMI
        // calls 0x00 unspecified, keeps 0x0D–0x6E reserved and gives "OEM" only to 0x70–0x7F.
        return eventType == THRESHOLD ? "Threshold" : eventType == SENSOR_SPECIFIC ? "Sensor-specific"
                : eventType >= 0x02 && eventType <= 0x0C ? "Generic" : "OEM";
    }

    public static String eventText(int sensorType, int eventType, int offset) {
        String[] texts = texts(sensorType, eventType);
        return texts != null && offset < texts.length ? texts[offset] : "Event offset " + offset;
    }

    static int sensorType(String name) {
        for (int i = 0; i < SENSOR_TYPES.length; i++)
            if (SENSOR_TYPES[i].equalsIgnoreCase(name))
                return i;
        return Integer.parseInt(name, 16);
    }

    static int eventType(int sensorType) {
        return sensorType >= 1 && sensorType <= 4 ? THRESHOLD : SENSOR_SPECIFIC;
    }

    /** The offset of the event text for sensors of the type given ("Event offset n" also accepted). */
    static int offset(int sensorType, String text) {
        String[] texts = texts(sensorType, eventType(sensorType));
        for (int i = 0; texts != null && i < texts.length; i++)
            if (texts[i].equalsIgnoreCase(text))
                return i;
        if (text.startsWith("Event offset "))
            return Integer.parseInt(text.substring(13));
        throw new IllegalArgumentException("sp.state: no event \"" + text + "\" for " + sensorTypeName(sensorType)
                + " sensors");
    }

    private static String[] texts(int sensorType, int eventType) {
        if (eventType == THRESHOLD)
            return THRESHOLDS;
        // Generic event types (0x02–0x0C) get no offset texts here, so eventText shows their
        // events as "Event offset n", although IPMI defines texts for them; sensor-specific types
        // without a SPECIFIC row, such as Power Unit, fall back the same way.
        return eventType == SENSOR_SPECIFIC && sensorType < SPECIFIC.length ? SPECIFIC[sensorType] : null;
    }
}
