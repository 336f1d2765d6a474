package com.ibm.sysmgt.diags.chassis;

import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.alertmgr.TWGEventDetail;
import com.tivoli.twg.engine.TWGTaskActivation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.director.EventManager;
import standin.director.Host;

/**
 * Test support: a Director home and a simulated chassis in temporary folders, and runs of the
 * extension as the Director server drives it.
 */
class Director {
    /**
     * One temporary Director home per JVM, shared by every test class; each test resets its
     * machine and data folders through chassis().
     */
    static final Path HOME;

    /** A healthy chassis: MM, a Hawk blade in bay 1, a BMC blade in bay 2, a switch module in bay 1. */
    static final String CHASSIS = String.join("\n",
            "[chassis]", "moid = 1000", "name = BC-Test", "state = 5", "accessDenied = false",
            "[mm]", "family = dotcommand", "uuid = 00112233445566778899AABBCCDDEEFF", "serial = MMSERIAL",
            "bist.failed =", "i2c = 00", "led = SYSTEMERROR 0 FRONTPANEL 0 OFF",
            "log = 2024-03-05 14:05:00 | E | BLADE_01 | Blade 1 temperature fault.",
            "log = 2024-03-04 09:30:11 | I | SERVPROC | Management Module in bay 1 is primary.",
            "[blade 1]", "moid = 1101", "name = Hawk-1", "family = hawk", "mm = installed, rs485", "power = on",
            "slot = 1", "uuid = 0102030405060708090A0B0C0D0E0F10", "serial = HAWKSN", "fru = HAWKFRU",
            "hawk.selftest = 00", "hawk.i2c = 00", "hawk.revision = 37", "hawk.build = BR8T37A", "led = CPU 0 CEC1 0 OFF",
            "[blade 2]", "moid = 1102", "name = BMC-2", "family = bmc", "mm = installed, rs485", "power = on",
            "slot = 2", "uuid = BMC-UUID", "serial = BMCSN", "fru = BMCFRU", "ipmi.selftest = 55 00", "ipmi.3A.09 = 00 00",
            "[switch 1]", "moid = 1201", "name = Switch-1", "state = 5", "mm = installed, communicating",
            "power = on", "ports = enabled", "memdiag = disabled", "post = FF", "fullpost = FF",
            "manufacturer = Nortel", "ip = 192.0.2.1", "mac = 00:00:00:00:00:01", "vpd = test switch", "");

    static {
        try {
            HOME = Files.createTempDirectory("director");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set in the static initialiser, so the property is in place before any test can start the
        // extension.
        System.setProperty("director.home", HOME.toString());
        // The whole temporary tree is removed at JVM exit. Files that are still open or locked are
        // left behind without notice, because delete ignores failures.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                delete(HOME.toFile());
            }
        });
    }

    /**
     * A fresh Director (empty results log) and a simulated chassis: CHASSIS with each text of the
     * pairs given replaced by the one after it.
     */
    static void chassis(String... replacements) throws IOException {
        String state = CHASSIS;
        for (int i = 0; i < replacements.length; i += 2) {
            // A text that is not found fails at once, so a mistyped pair cannot quietly leave the
            // healthy chassis in place. Pairs apply in order, and replace changes every
            // occurrence. An odd count of arguments fails on replacements[i + 1].
            if (!state.contains(replacements[i])) throw new IllegalArgumentException(replacements[i]);
            state = state.replace(replacements[i], replacements[i + 1]);
        }
        Path machine = Files.createDirectories(HOME.resolve("machine"));
        Files.write(machine.resolve("chassis.state"), state.getBytes());
        System.setProperty("machine.dir", machine.toString());
        // Removing the data folder gives each test an empty results log, so results from earlier
        // tests do not show up.
        delete(HOME.resolve("data").toFile());
    }

    /** Starts the extension as Director does. */
    static Host start() throws Exception {
        return new Host(Host.DIAGS_SERVER, Host.DIAGS_TASK);
    }

    /** Starts the extension, runs the subtask on the managed object and stops it; the events sent. */
    static List<TWGBaseEvent> run(String subtask, long moid) throws Exception {
        Host host = start();
        try {
            host.activate(subtask, moid, null);
            // The events are read before stop, while the extension is still running.
            return EventManager.getEvents();
        } finally {
            // Stopping in finally shuts the extension down even when activate throws, so the next
            // test starts a new Host.
            host.stop(10000);
        }
    }

    /** The event's details as "id=data". */
    static List<String> details(TWGBaseEvent event) {
        List<String> d = new ArrayList<String>();
        // Each element is cast to TWGEventDetail; a detail of any other type throws
        // ClassCastException.
        for (Iterator i = event.getDetails().iterator(); i.hasNext();) {
            TWGEventDetail detail = (TWGEventDetail) i.next();
            d.add(detail.getId() + "=" + detail.getData());
        }
        return d;
    }

    static String resultsFile() throws IOException {
        return new String(Files.readAllBytes(new File(DiagnosticTaskConstants.FILENAME).toPath()));
    }

    /**
     * Deletes depth first, because a folder must be empty before it can be deleted. listFiles
     * gives null for a plain file or a missing path, so both cases simply fall through to delete.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
