/*
 * Drives the diagnostic-event file action end to end: the handler fills a TWGActionInfo with its
 * parameters, the test sets them and registers the action with EventManager, then chassis jobs run
 * through Host and the test reads what the handler wrote to disk. Both tests use the one static
 * handler; the second calls only GetInfo and ValidateParm on the parameters it builds.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.diags.chassis.EventHandler.DiagEventHandler;
import com.tivoli.twg.alertmgr.TWGActionInfo;
import com.tivoli.twg.alertmgr.TWGActionLogManager;
import com.tivoli.twg.alertmgr.TWGActionParmDropDown;
import com.tivoli.twg.alertmgr.TWGActionParmLongSpinner;
import com.tivoli.twg.alertmgr.TWGActionParmTextArea;
import com.tivoli.twg.alertmgr.TWGActionParmTextBox;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.director.EventManager;
import standin.director.Host;

/** The event action "Write diagnostic event to text file" in an event-action plan. */
class DiagEventHandlerTest {
    /** One plug-in object, as Director has: the handler keeps its files in a static it clears when finalized. */
    static final DiagEventHandler HANDLER = new DiagEventHandler();

    @Test
    void writesEachEventToTheFileAndResetsWhenAsked() throws Exception {
        File file = new File(".\\..\\data\\handler-test.log");
        // Deleted first so text left by an earlier run cannot satisfy the contains checks or upset
        // the event count after the reset.
        file.delete();
        Director.chassis();
        Host host = Director.start();
        try {
            DiagEventHandler handler = HANDLER;
            TWGActionInfo info = new TWGActionInfo();
            handler.GetInfo(info);
            ((TWGActionParmTextBox) info.getParm(0)).setValue("handler-test.log");
            // Parm 0 holds the file name; with the action added, the test expects the events sent
            // by the following activations to be written by the handler.
            EventManager.addAction(handler, info);

            host.activate("ChassisSEL", 1000, null);
            host.activate("ChassisMMBIST", 1000, null);
            String written = new String(Files.readAllBytes(file.toPath()));
            assertTrue(written.contains(" [Event Type= xSeries System.Diagnostics.SystemLog.Action] \n [Event Text = "
                    + "System event log of the management module] \n [System = BC-Test] \n [Event Severity = Harmless]"));
            assertTrue(written.contains("\n Log entry: Log Record 1 Severity:Error\n Date and time: Date=3/5/2024"));
            // The SelfTest record must come after the SystemLog one, in the order of the two
            // activations.
            assertTrue(written.indexOf("SelfTest.Action") > written.indexOf("SystemLog.Action"));
            assertEquals(Long.valueOf(-1), TWGActionLogManager.getCompletion(info.getLogKey()));

            ((TWGActionParmDropDown) info.getParm(3)).setSelected(0);
            host.activate("ChassisSEL", 1000, null);
            written = new String(Files.readAllBytes(file.toPath()));
            // With selection 0 on parm 3, the next run leaves exactly one '[Event Type=' header in
            // the file; split yields one more piece than there are matches, hence the minus one.
            assertEquals(1, written.split("\\[Event Type=").length - 1);
            assertTrue(written.contains("SystemLog.Action"));
        } finally {
            host.stop(10000);
            file.delete();
        }
    }

    @Test
    void validateParmRefusesEmptyOrZeroValues() throws Exception {
        DiagEventHandler handler = HANDLER;
        TWGActionInfo info = new TWGActionInfo();
        handler.GetInfo(info);
        String bundle = "com.ibm.sysmgt.diags.chassis.EventHandler.DiagEventHandlerBundle";
        // The value GetInfo puts in parm 0 is accepted, shown by a null result; the empty string
        // set next is refused with a message checked by its text.
        assertNull(handler.ValidateParm(info.getParm(0)));
        ((TWGActionParmTextBox) info.getParm(0)).setValue("");
        assertEquals("Invalid file name", handler.ValidateParm(info.getParm(0)).getText());
        ((TWGActionParmTextArea) info.getParm(1)).setValue("");
        assertEquals("Invalid event data format", handler.ValidateParm(info.getParm(1)).getText());
        assertNull(handler.ValidateParm(info.getParm(2)));
        // Checked by key rather than text, on a new MAX_FILE_SIZE spinner with id 2 built with
        // zero among its values, because parm 2 as GetInfo makes it is accepted.
        assertEquals("VALUE_CANNOT_BE_ZERO", handler.ValidateParm(
                new TWGActionParmLongSpinner(2, "MAX_FILE_SIZE", bundle, null, null, 0, 300, 50, 0)).getKey());
    }
}
