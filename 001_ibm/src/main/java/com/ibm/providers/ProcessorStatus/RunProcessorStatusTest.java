package com.ibm.providers.ProcessorStatus;

import com.ibm.sysmgt.lib.LightPathInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.MachineNotSupportedException;
import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <P>
 * The <B>RunProcessorStatusTest</B> runs a test on the LEDs for processors as well as the voltage regulator modules.
 * <P>
 */
public class RunProcessorStatusTest {

    /**
     * Main method
     * 
     * @param args The command line arguments.
     */
    public static void main(String[] args) {
    }

    /** ResourceBundle for IBMSG_ProcessorStatusBundle */
    public static ResourceBundle resourceBundle;

    private LightPathInterfaceFactory factory;

    private LightPathInterface lightPath;

    private String machineType;

    private File logFile;

    private PrintStream printToLogFile;

    private InbandAccess spAccess = null;

    private CommProvider commProvider;

    int family = 0;

    /**
     * Expects LedInterface elements. If lightPath is null, factory must already be set, or the
     * lazy lookup fails.
     */
    public Vector retrieveActiveLEDActions(Vector activeLightPathList) throws Exception {
        int functionIndex;
        String cecName;
        String functionName;
        String actionName;
        byte transformValue;
        String formatString = new String();
        LedFunction currentFunction;
        Vector strActionList = new Vector();

        try {

            // Get the light path interface if not yet available
            if (lightPath == null)
                lightPath = factory.getLightPath(true);

            // For each LED in the active list, build the action string
            Enumeration enumLightPathList = activeLightPathList.elements();
            while (enumLightPathList.hasMoreElements()) {
                // Get the LED Interface object
                LedInterface currentLed = (LedInterface) enumLightPathList.nextElement();

                // Find the resource key that matches the LED function
                functionName = (currentLed.getFunction().toString()).replace(' ', '_');
                functionIndex = currentLed.getFunctionIndex();

                // if the LED is on a CEC planar, then format action string in a different manner
                currentFunction = currentLed.getFunction();
                if ((currentLed.getLocation() == LedLocation.CEC1) || (currentLed.getLocation() == LedLocation.CEC2)) {
                    // CEC LEDs are numbered from 1. On CEC2, memory LEDs drop by 16 and CPU/VRM
                    // LEDs by 4, e.g. a CPU at function index 5 gives 5 + 1 - 4 = 2. The byte cast
                    // wraps any result above 127.
                    transformValue = (byte) ((currentLed.getFunctionIndex()) + 1);

                    if (currentLed.getLocation() == LedLocation.CEC2) {
                        if (currentLed.getFunction() == LedFunction.MEMORY) {
                            // if memory LED on second cecplanar, special case
                            transformValue -= 16;
                        }
                        if ((currentLed.getFunction() == LedFunction.CPU) || (currentLed.getFunction() == LedFunction.VRM)) {
                            transformValue -= 4;
                        }
                    }

                    cecName = (currentLed.getLocation().toString()).replace(' ', '_');
                    // The function resource key uses underscores for spaces. The adjusted number
                    // goes in as a Byte, so the "Action.<cec>" pattern receives the function label
                    // as {0} and the number as {1}.
                    Object[] arrObjCecFormatValues = {resourceBundle.getString((currentLed.getFunction().toString()).replace(' ', '_')), new Byte(transformValue)};

                    // Concatenate CEC location name to prefix
                    actionName = resourceBundle.getString("Action." + cecName);
                    formatString = MessageFormat.format(actionName, arrObjCecFormatValues);

                } else {
                    functionIndex += 1;

                    Object[] arrObjLightPathFormatValues = {new Integer(functionIndex)};

                    // Concatenate function name to prefix
                    actionName = resourceBundle.getString("Action." + functionName);
                    formatString = MessageFormat.format(actionName, arrObjLightPathFormatValues);
                }

                // One action string per LED, in the same order as the input vector.
                strActionList.addElement(formatString);

            }
        }

        catch (Exception e)

        {
            throw e;
        }

        return (strActionList);

    }

    /**
     * Constructor class
     * 
     * @param controller index of the controller instance.
     */
    public RunProcessorStatusTest(String controller) throws Exception {

        try {

            logFile = new File(".\\ProcessorTest.log");
            printToLogFile = new PrintStream(new FileOutputStream(logFile));
            // The bundle is static, so every instance shares whichever bundle was loaded last.
            resourceBundle = ResourceBundle.getBundle("com.ibm.providers.ProcessorStatus.IBMSG_ProcessorStatusBundle",
                    Locale.getDefault());
            // A non-numeric controller throws NumberFormatException. The generic catch below
            // prints it, leaving commProvider and family unset.
            Integer iControllerNum = new Integer(controller);

            // Get SPBase for the controller instance
            System.out.println("Getting SPBase for instance = " + iControllerNum + ". ");

            commProvider = (InbandAccess.getCommSessionForIndex(iControllerNum)).getCommProvider();

            family = commProvider.getManagementHardwareFamily();

            // The returned interface is not kept, and the factory field is not set here.
            // gatherProcessorStatus creates both lazily.
            LightPathInterfaceFactory.getLightPathInterfaceFactory(commProvider).getLightPath(true);

            logFile = new File(".\\ProcessorTest.log");
            printToLogFile = new PrintStream(new FileOutputStream(logFile));
        } catch (MachineNotSupportedException e) {
            System.out.println("Exception Caught");
            e.printStackTrace(System.out);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    public Vector queryProcessorStatus(LedFunction ledFunction, LedStatus ledStatus) throws Exception {
        LedInterface currentLed;

        // Create vector to hold LED interface objects
        Vector cpuActiveList = new Vector();
        try {
            // create a list iterator object
            ListIterator ledList = ((List) (lightPath.getLedGroup(ledFunction))).listIterator();
            while (ledList.hasNext()) {
                currentLed = (LedInterface) ledList.next();

                // Check if status of current LED matches the status passed
                // If it does, add it to the list
                if (currentLed.getStatus() == ledStatus) {
                    cpuActiveList.addElement(currentLed);
                }
            }

            return (cpuActiveList);
        }

        catch (Exception e) {
            throw e;
        }

    }

    // ///////////////////////////////////////////////////////////////////////////
    // Function name: gatherProcessorStatus
    // Purpose: This function runs the CPU test.
    // ///////////////////////////////////////////////////////////////////////////

    public void gatherProcessorStatus(Results results) {
        // Stays null unless no CPU LED is on. The indeterminate check near the end reads it only
        // after cpuActiveList.isEmpty() has held, so the short-circuit && never dereferences it
        // while null.
        Vector cpuStatusNotInAlarmState = null;
        // Same rule as above: set only when no VRM LED is on, and read only behind
        // vrmActiveList.isEmpty().
        Vector vrmStatusNotInAlarmState = null;
        String testLog = new String();

        try {

            // Get the light path interface if not yet available
            if (lightPath == null) {
                factory = LightPathInterfaceFactory.getLightPathInterfaceFactory(commProvider);
                lightPath = factory.getLightPath(true);
            }

            // Query all the LEDs for CPU attached and check for errors
            Vector cpuActiveList = queryProcessorStatus(LedFunction.CPU, LedStatus.ON);

            // Check if any LEDs are on (failed)
            if (!(cpuActiveList.isEmpty())) {

                results.details.addElement("Processor Error Detected on: ");
                results.details.addAll(generateDetailStrings(cpuActiveList));
                Thread.sleep(1000);

            } else {
                // if the vector is empty then query all the OFF LEDs to know if
                // the test was successful
                // all LEDs must be OFF
                cpuStatusNotInAlarmState = queryProcessorStatus(LedFunction.CPU, LedStatus.OFF);

                // With no CPU LEDs reported at all, no detail line is added here. The
                // indeterminate check below covers that case.
                if (!(cpuStatusNotInAlarmState.isEmpty())) {

                    results.details.addElement("No Processor Errors Detected ");
                }

                Thread.sleep(1000);
            }

            // here get the status of the Voltage Regulator Module

            // Query all the LEDs for VRM (Voltage Regulator Module) and check for errors
            Vector vrmActiveList = queryProcessorStatus(LedFunction.VRM, LedStatus.ON);

            // Check if any LEDs are on (failed)
            if (!(vrmActiveList.isEmpty())) {
                // These leds are on need to read the descriptions
                results.details.addElement("Voltage Regulator Module Error Detected on: ");
                results.details.addAll(generateDetailStrings(vrmActiveList));
                results.details.addElement("\n");

                Thread.sleep(1000);

            }

            else {
                // if the vector is empty then query all the OFF LEDs to know if the test was successful
                // all LEDs must be OFF
                vrmStatusNotInAlarmState = queryProcessorStatus(LedFunction.VRM, LedStatus.OFF);

                if (!(vrmStatusNotInAlarmState.isEmpty())) {
                    // these leds are off , add that no errors detected

                    results.details.addElement("No Voltage Regulator Module Errors Detected ");
                    results.details.addElement("\n");

                    Thread.sleep(1000);

                }
            }

            // Retrieve the action on failure
            // Retrieve the action for active cpu led
            if (!(cpuActiveList.isEmpty())) {
                results.actionOnFailure.addAll(retrieveActiveLEDActions(cpuActiveList));
                // The per-LED actions come first, then the single generic CPU action.
                results.actionOnFailure.addElement(resourceBundle.getString("Action.cpu"));
            }

            // Retrieve the action on failure
            // Retrieve the action for active vrm led, currently the action on failure is run manual test

            if (!(vrmActiveList.isEmpty())) {
                // One manual-check action is added however many VRM LEDs are lit.
                results.actionOnFailure.addElement(resourceBundle.getString("Action.check_manual"));
            }

            // 2 only when neither CPU nor VRM has an LED on; any lit LED gives 3.
            results.statusCode = (cpuActiveList.isEmpty() && vrmActiveList.isEmpty()) ? 2 : 3;

            // Access LEDs got indeterminate results
            if (cpuActiveList.isEmpty() && cpuStatusNotInAlarmState.isEmpty() && vrmActiveList.isEmpty() && vrmStatusNotInAlarmState.isEmpty()) {
                // Reached when both groups have no LED either on or off. This overrides the 2 set
                // just above.
                System.out.println("In first Intermediate");
                results.details.addElement(resourceBundle.getString("Indeterminate"));
                results.statusCode = 3;
            }
        } catch (MachineNotSupportedException me) {
            System.out.println("In catch no support");
            // Unsupported machine or command is reported in results rather than thrown. Callers
            // always get details and statusCode 3.
            results.details.addElement(resourceBundle.getString("NotSupported"));
            me.printStackTrace(System.out);
            results.statusCode = 3;
        } catch (CmdUnsupportedException ce) {
            System.out.println("In catch no support");
            results.details.addElement(resourceBundle.getString("NotSupported"));
            ce.printStackTrace(System.out);
            results.statusCode = 3;
        } catch (Exception e) {
            // Any other failure during the queries marks the result indeterminate with statusCode
            // 3. The exception is not rethrown.
            System.out.println("In catch Intermediate");
            // There were errors when querying the LEDs
            results.details.addElement(resourceBundle.getString("Indeterminate"));
            e.printStackTrace(System.out);
            results.statusCode = 3;

        }
    }

    public Vector generateDetailStrings(Vector detailVector) throws Exception {

        Vector detailStringList = new Vector();
        try {

            // The result holds only CPU and VRM entries. Each becomes a line prefixed with "- ".
            Enumeration enumStrErrList = interpretLightPathBuffer(detailVector).elements();
            while (enumStrErrList.hasMoreElements()) {
                // Add to the detail strings vector
                detailStringList.addElement("- " + (String) enumStrErrList.nextElement());
            }
        } catch (Exception e) {
            throw e;
        }

        return (detailStringList);
    }

    // ///////////////////////////////////////////////////////////
    // Function name: interpretLightPathBuffer
    // Purpose: Retrieve the test details of the test
    // ///////////////////////////////////////////////////////////

    public Vector interpretLightPathBuffer(Vector activeLightPathList) throws Exception {

        int functionIndex;
        String tmpHeaderName = new String();
        String functionName;
        String formatString;
        Vector tmpString = new Vector();
        LedFunction currentFunction;
        Collection memoryGroups;
        // 32 and 95 are the character codes of ' ' and '_'. They are used only as the chars for
        // the replace below.
        int addToIndex = 32;
        int replaceIndex = 95;

        try {

            // Get the light path interface if not yet available
            if (lightPath == null)
                lightPath = factory.getLightPath(true);

            // For each LED in activeLightPathList
            Enumeration enumLightPathList = activeLightPathList.elements();

            while (enumLightPathList.hasMoreElements()) {
                // Get the LED Interface object
                LedInterface currentLed = (LedInterface) (enumLightPathList.nextElement());

                // Replace spaces in function name with underscore
                functionName = (currentLed.getFunction().toString()).replace((char) addToIndex, (char) replaceIndex);

                // Get function index
                functionIndex = currentLed.getFunctionIndex();
                // Get function name
                currentFunction = currentLed.getFunction();
                // Get the LED group of the function
                if ((currentLed.getFunction() == LedFunction.CPU) || (currentLed.getFunction() == LedFunction.VRM)) {
                    memoryGroups = lightPath.getLedGroup(currentFunction);

                    // Adjust index based on group
                    if (functionIndex == 0) {
                        // For the first LED, index is 1 except if only one LED in the group
                        if (memoryGroups.size() > 1)
                            functionIndex += 1;
                    } else
                        functionIndex += 1;

                    // Add function name and index
                    formatString = resourceBundle.getString(functionName) + functionIndex;
                    tmpString.addElement(formatString);
                }
            }
        }

        catch (Exception e) {
            // Logged to the file before rethrowing, so the caller still sees the failure.
            e.printStackTrace(printToLogFile);
            throw e;
        }

        return (tmpString);
    }
}
