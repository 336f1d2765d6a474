/*
 * Fixed English text for diagnostic results: actions that tell the user what to do after a
 * failure, details on the Built-In Self-Test outcome, and labels and notices about device drivers,
 * firmware VPD and hardware revision. Every member is a public static final String, so callers
 * join these to values they read at runtime.
 */
package com.ibm.providers.SysMgt;

public class SysMgtMessages
{
    /* Standard Actions */
    public static final String actionVerifyFirmwareLevel = "Verify that the firmware is the most recent available.";
    public static final String actionFlashFirmware = "Flash the latest firmware.";
    public static final String actionRemovePower = "Disconnect all server and option power cords from server, wait 30 seconds, reconnect, and restart server.";
    public static final String actionReplacePlanar = "Replace planar.";

    /**
     * Actions for a device that sits in a PCI slot, kept apart from the planar-level actions
     * above.
     */
    public static final String actionVerifyPCIslot = "Verify that the device is installed in its supported PCI slot.";
    public static final String actionReseatPCIdevice = "Reseat the device in its supported PCI slot.";
    public static final String actionReplaceAdapter = "Replace adapter.";

    /**
     * The three self-test outcomes: result not retrievable, passed, or failed.
     */
    public static final String BISTstoppedDetail = "The Built-In Self-Test could not be retrieved.";
    public static final String BISTpassedDetail = "The Built-In Self-Test, which ran when the device last started, passed.";
    public static final String BISTfailedDetail = "The Built-In Self-Test, which ran when the device last started, failed.";

    public static final String infoDeviceDriverWorks = "The Device Drivers are operational.";
    public static final String infoDeviceDriverVersion = "Device Driver Version: ";
    public static final String infoApplicationFirmWareVPD = "Application Firmware VPD:";
    /**
     * Starts with "- " and ends with a space, so it reads as an indented item under the VPD
     * heading with the value appended directly after.
     */
    public static final String infoApplicationFirmWareBuildID = "- Build ID: ";
    public static final String infoApplicationFirmWareFilename = "- Filename: ";
    /**
     * Begins and ends with a space, so it is meant to be joined between a preceding name and
     * further text.
     */
    public static final String infoDeviceDriverVersionNotFound = " version was not found or did not support version data. ";

    public static final String infoBootROMFirmWareVPD = "Boot ROM Firmware VPD:";
    public static final String infoBootROMFirmWareBuildID = "- Build ID: ";
    public static final String infoBootROMFirmWareFilename = "- Filename: ";

    public static final String infoHardwareRevision = "Hardware Revision Level: ";
    /**
     * Padded with trailing spaces so the appended value is set off from the label.
     */
    public static final String infoDate = "- Date:     ";
    public static final String infoFirmwareRevision = "- Revision Number: ";
    public static final String infoFirmwareVersion = "- Version Number: ";

    /**
     * Whole notices with nothing appended, unlike the labels above.
     */
    public static final String infoHawkLogNotSupported = "The ISMP event log is not currently supported.";
    public static final String infoHawkSelfTestNotSupported = "The ISMP self test is not supported with ibmh8w.dll drivers earlier than Director Agent 4.0";
}
