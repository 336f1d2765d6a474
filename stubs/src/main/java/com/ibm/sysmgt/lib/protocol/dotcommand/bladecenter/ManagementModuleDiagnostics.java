/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics (the library
 * cannot be had): the chassis status and built-in self-test (BIST) of a BladeCenter management
 * module. getChassisStatusAndBIST() sends dot command 13.1; the other methods decode its answer
 * (layout in standin.chassis.ManagementModule) and are all false before it.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class ManagementModuleDiagnostics {
    private final DCCommSession session;
    private byte[] status = new byte[0];

    public ManagementModuleDiagnostics(DCCommSession session) {
        this.session = session;
    }

    public byte[] getChassisStatusAndBIST() throws SPException {
        byte[] reply = ((SPCmdBase) session.getCommProvider()).sendCommand(CommandFormatter.format(new byte[] {13, 1}));
        if (!CommandFormatter.validate(reply) || CommandFormatter.getData(reply).length < 10)
            throw new CmdFailedException("the management module gave no chassis status");
        status = CommandFormatter.getData(reply);
        return status.clone();
    }

    private boolean bit(int n) {
        return n / 8 < status.length && (status[n / 8] & (1 << (n % 8))) != 0;
    }

    private int count(int first, int n) {
        int c = 0;
        for (int i = 0; i < n; i++) if (bit(first + i)) c++;
        return c;
    }

    public boolean failedChassisStatusBISTs() {
        return count(0, 24) > 0;
    }

    public boolean failedBootRomFlashImageInvalid() {
        return bit(0);
    }

    public boolean failedEthernetPort1() {
        return bit(1);
    }

    public boolean failedEthernetPort2() {
        return bit(2);
    }

    public boolean failedExternal_I2C_Devices() {
        return bit(3);
    }

    public boolean failedHAPI_Interface_USB_Controller() {
        return bit(4);
    }

    public boolean failedInternal_PCI_Bus() {
        return bit(5);
    }

    public boolean failedInternalEthernetSwitch() {
        return bit(6);
    }

    public boolean failedLocalI2CBus() {
        return bit(7);
    }

    public boolean failedNVRAM() {
        return bit(8);
    }

    public boolean failedPrimaryBus() {
        return bit(9);
    }

    public boolean failedPrimaryMainApplicationFlashImageInvalid() {
        return bit(10);
    }

    public boolean failedRS485Port1() {
        return bit(11);
    }

    public boolean failedRS485Port2() {
        return bit(12);
    }

    public boolean failedRTC() {
        return bit(13);
    }

    public boolean failedSDRAM() {
        return bit(14);
    }

    public boolean failedSecondaryMainApplicationFlashImageInvalid() {
        return bit(15);
    }

    public boolean failedVideoCompressorBoard() {
        return bit(16);
    }

    public boolean bladeInstalledInSlot(int slot) {
        return slot >= 1 && slot <= 14 && bit(24 + slot - 1);
    }

    public boolean bladeRS485CommunicatingInSlot(int slot) {
        return slot >= 1 && slot <= 14 && bit(40 + slot - 1);
    }

    public boolean switchModuleInstalledInSlot(int slot) {
        return slot >= 1 && slot <= 4 && bit(56 + slot - 1);
    }

    public boolean switchModuleCommunicatingInSlot(int slot) {
        return slot >= 1 && slot <= 4 && bit(60 + slot - 1);
    }

    public boolean fanInstalled(int slot) {
        return slot >= 1 && slot <= 2 && bit(64 + slot - 1);
    }

    public boolean fanFunctional(int slot) {
        return slot >= 1 && slot <= 2 && bit(66 + slot - 1);
    }

    public boolean powerModuleInstalled(int slot) {
        return slot >= 1 && slot <= 2 && bit(68 + slot - 1);
    }

    public boolean powerModuleCommunicating(int slot) {
        return slot >= 1 && slot <= 2 && bit(70 + slot - 1);
    }

    public boolean mediaTrayInstalled() {
        return bit(72);
    }

    public boolean mediaTrayCommunicating() {
        return bit(73);
    }

    public int getNumberOfInstalledSwitchModules() {
        return count(56, 4);
    }

    public int getNumberOfCommunicatingSwitchModules() {
        return count(60, 4);
    }

    public int getNumberOfInstalledBlades() {
        return count(24, 14);
    }

    public int getNumberOfRS485CommunicatingBlades() {
        return count(40, 14);
    }
}
