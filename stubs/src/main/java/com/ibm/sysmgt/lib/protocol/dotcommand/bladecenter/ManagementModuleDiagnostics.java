/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics (the library
 * cannot be had): the chassis status and built-in self-test of a BladeCenter management module.
 * Types only so far: the BladeCenter chassis stand-in gives them their behaviour.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class ManagementModuleDiagnostics {
    public ManagementModuleDiagnostics(DCCommSession session) {
    }

    public byte[] getChassisStatusAndBIST() throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedChassisStatusBISTs() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedBootRomFlashImageInvalid() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedEthernetPort1() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedEthernetPort2() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedExternal_I2C_Devices() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedHAPI_Interface_USB_Controller() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedInternal_PCI_Bus() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedInternalEthernetSwitch() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedLocalI2CBus() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedNVRAM() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedPrimaryBus() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedPrimaryMainApplicationFlashImageInvalid() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedRS485Port1() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedRS485Port2() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedRTC() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedSDRAM() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedSecondaryMainApplicationFlashImageInvalid() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean failedVideoCompressorBoard() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean mediaTrayInstalled() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean mediaTrayCommunicating() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean bladeInstalledInSlot(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean bladeRS485CommunicatingInSlot(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean fanInstalled(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean fanFunctional(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean switchModuleInstalledInSlot(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean switchModuleCommunicatingInSlot(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean powerModuleInstalled(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean powerModuleCommunicating(int slot) {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public int getNumberOfInstalledSwitchModules() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public int getNumberOfCommunicatingSwitchModules() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public int getNumberOfInstalledBlades() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public int getNumberOfRS485CommunicatingBlades() {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }
}
