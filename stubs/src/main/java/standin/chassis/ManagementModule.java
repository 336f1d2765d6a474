/*
 * Stand-in infrastructure (no product or outside class): the simulated BladeCenter management module
 * (MM), the dot-command service processor of the [mm] section of chassis.state. Besides what any
 * simulated service processor answers (standin.sp.ServiceProcessor), it carries out the BladeCenter
 * dot commands from the chassis state:
 *   13.1            chassis status and BIST: 10 bytes (layout below)
 *   13.6            MM I2C bus test: the mask of the failed buses ("i2c" entry)
 *   22.3.1.1 b s    power switch module b off (s 0) or on (s 1)
 *   22.3.1.2 b      fast POST of switch module b; 22.3.1.2.2 b: its extended (full) POST
 *   22.3.1.3 b      POST result of switch module b: POST complete (1) or not (0), result code
 *   22.3.1.4 b      settings of switch module b: bit 0 powered on, 1 external ports, 2 memory diagnostics
 * A switch-module command for a bay whose switch the MM does not see installed and communicating
 * fails (status 1). After an extended POST the POST result is the switch's "fullpost" code, until
 * the switch is powered off or runs a fast POST; the MM remembers this while the program runs.
 *
 * Chassis status and BIST layout: bytes 0-2 the BIST failures, a bit per subsystem in the order of
 * BIST (bit 0 of byte 0 first); bytes 3-4 blades installed, 5-6 blades communicating on RS-485 (bit
 * 0 of byte 3/5 = bay 1); byte 7 switch modules installed (bits 0-3) and communicating (bits 4-7);
 * byte 8 fans installed (bits 0-1) and functional (2-3), power modules installed (4-5) and
 * communicating (6-7); byte 9 media tray installed (bit 0) and communicating (bit 1).
 */
package standin.chassis;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;

import standin.Machine;
import standin.sp.ServiceProcessor;

public class ManagementModule extends DotCmdBase {
    public static final String[] BIST = {"BootRomFlashImageInvalid", "EthernetPort1", "EthernetPort2",
        "External_I2C_Devices", "HAPI_Interface_USB_Controller", "Internal_PCI_Bus", "InternalEthernetSwitch",
        "LocalI2CBus", "NVRAM", "PrimaryBus", "PrimaryMainApplicationFlashImageInvalid", "RS485Port1", "RS485Port2",
        "RTC", "SDRAM", "SecondaryMainApplicationFlashImageInvalid", "VideoCompressorBoard"};

    private static final Set<String> extendedPOST = new HashSet<String>();

    public ManagementModule(ServiceProcessor sp) {
        super(sp);
    }

    public byte[] sendCommand(byte[] frame) throws SPCommException, SPCmdException {
        sp.all("family");
        if (frame.length < 3 || (frame[0] != 0 && frame[0] != 1) || 3 + (frame[1] & 0xFF) + (frame[2] & 0xFF) != frame.length)
            return super.sendCommand(frame);
        StringBuffer p = new StringBuffer();
        for (int i = 0; i < (frame[1] & 0xFF); i++) p.append(i == 0 ? "" : ".").append(frame[3 + i] & 0xFF);
        String path = p.toString();
        byte[] data = new byte[frame[2] & 0xFF];
        System.arraycopy(frame, 3 + (frame[1] & 0xFF), data, 0, data.length);

        if (path.equals("13.1")) return reply(chassisStatus());
        if (path.equals("13.6") && sp.hex("i2c") != null) return reply(sp.hex("i2c"));
        if (!path.startsWith("22.3.1.") || data.length < 1) return super.sendCommand(frame);

        int bay = data[0] & 0xFF;
        ServiceProcessor sw = Chassis.switchModule(bay);
        if (bay < 1 || bay > Chassis.SWITCH_BAYS || !sw.present()
                || !Chassis.words(sw, "mm").containsAll(Arrays.asList("installed", "communicating")))
            return new byte[] {1, 0, 0};
        String key = Machine.file(Chassis.FILE).getAbsolutePath() + "#" + bay;
        boolean on = Chassis.is(sw, "power", "on");
        if (path.equals("22.3.1.1") && data.length == 2) {
            if (data[1] == 0) forget(key);
            return reply(new byte[0]);
        }
        if (path.equals("22.3.1.2")) {
            forget(key);
            return reply(new byte[0]);
        }
        if (path.equals("22.3.1.2.2")) {
            synchronized (extendedPOST) {
                extendedPOST.add(key);
            }
            return reply(new byte[0]);
        }
        if (path.equals("22.3.1.3")) {
            boolean extended;
            synchronized (extendedPOST) {
                extended = extendedPOST.contains(key);
            }
            byte[] code = sw.hex(extended ? "fullpost" : "post");
            if (code == null || code.length != 1 || (!on && !extended)) return reply(new byte[] {0, 0});
            return reply(new byte[] {1, code[0]});
        }
        if (path.equals("22.3.1.4"))
            return reply(new byte[] {(byte) ((on ? 1 : 0) | (Chassis.is(sw, "ports", "enabled") ? 2 : 0)
                    | (Chassis.is(sw, "memdiag", "enabled") ? 4 : 0))});
        return super.sendCommand(frame);
    }

    private static void forget(String key) {
        synchronized (extendedPOST) {
            extendedPOST.remove(key);
        }
    }

    private static byte[] reply(byte[] data) {
        byte[] r = new byte[3 + data.length];
        r[1] = (byte) (data.length >> 8);
        r[2] = (byte) data.length;
        System.arraycopy(data, 0, r, 3, data.length);
        return r;
    }

    private byte[] chassisStatus() throws SPCommException {
        byte[] s = new byte[10];
        Set<String> failed = Chassis.words(sp, "bist.failed");
        for (int i = 0; i < BIST.length; i++)
            if (failed.contains(BIST[i].toLowerCase())) s[i / 8] |= 1 << (i % 8);
        for (Integer bay : Chassis.bays("blade")) {
            Set<String> seen = Chassis.words(Chassis.blade(bay.intValue()), "mm");
            int b = bay.intValue() - 1;
            if (seen.contains("installed")) s[3 + b / 8] |= 1 << (b % 8);
            if (seen.contains("rs485")) s[5 + b / 8] |= 1 << (b % 8);
        }
        for (Integer bay : Chassis.bays("switch")) {
            Set<String> seen = Chassis.words(Chassis.switchModule(bay.intValue()), "mm");
            int b = bay.intValue() - 1;
            if (seen.contains("installed")) s[7] |= 1 << b;
            if (seen.contains("communicating")) s[7] |= 1 << (4 + b);
        }
        for (int i = 0; i < 2; i++) {
            Set<String> fan = Chassis.words(sp, "fan." + (i + 1));
            Set<String> power = Chassis.words(sp, "power." + (i + 1));
            if (fan.contains("installed")) s[8] |= 1 << i;
            if (fan.contains("functional")) s[8] |= 1 << (2 + i);
            if (power.contains("installed")) s[8] |= 1 << (4 + i);
            if (power.contains("communicating")) s[8] |= 1 << (6 + i);
        }
        Set<String> tray = Chassis.words(sp, "mediatray");
        if (tray.contains("installed")) s[9] |= 1;
        if (tray.contains("communicating")) s[9] |= 2;
        return s;
    }
}
