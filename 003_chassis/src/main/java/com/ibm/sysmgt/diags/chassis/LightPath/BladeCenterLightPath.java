/*
 * Runs a light-path diagnostic on a managed object and reports the result as one diagnostic event.
 * runDiagnosticTask calls runTaskForManagedObject. When the object is a chassis, that method reads
 * the chassis LEDs and then visits every blade; otherwise it visits only the object itself. Each
 * visit uses a LightPathTask subclass that queries the LEDs that are on or blinking and turns them
 * into detail ID pairs, while non-family-2 blades get a fixed notice instead. A status block built
 * from the active LED count, or from the failures, is then joined with those pairs, and the helper
 * methods store the event severity in a shared field.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObjectFactory;
import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.BladeMgtComm;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.sysmgt.diags.chassis.server.SystemManagementComm;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.LightPathException;
import com.ibm.sysmgt.lib.exception.LightPathNotSupportedException;
import com.ibm.sysmgt.lib.exception.MachineNotSupportedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.libs.TWGEnvironment;
import com.tivoli.twg.log.TWGRas;

import java.text.ChoiceFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class BladeCenterLightPath implements DiagnosticTask, DiagEventConstants
{


    /**
     * LED states passed to every LightPathStatus query, so only LEDs that are on or blinking count
     * as active.
     */
    private LedGroupKey [] groupKeys = {LedStatus.ON, LedStatus.BLINKING} ;

    private static String TASK_RESOURCE_BUNDLE 
        = "com.ibm.sysmgt.diags.chassis.LightPath.IBMSG_LightPathBundle";

    /**
     * The log path is built once, when the class loads, by joining the environment's log directory
     * with a fixed file name.
     */
    private static String LOGFILE = TWGEnvironment.getLogDirectory() + "\\" + "Diagnostic Events.log";
    private  String [] eventType = EVENT_TYPE_LIGHTPATH_RESULT;
    private  String eventLabel = "event.label.lightpath";
    /**
     * Starting severity; printException and printStatusDetail overwrite this field, and the new
     * value stays on the instance for later runs.
     */
    private  short eventSeverity = 2;
    private  int eventCategory = 0;
    // end settings

    // These are initialized from TASK_RESOURCE_BUNDLE
    ResourceBundle                  taskResourceBundle;

    /**
     * Supplies the event label text looked up with eventLabel when the DiagEvent is built.
     */
    ResourceBundle eventBundle;
    

    /**
     * Both bundles must load, otherwise the constructor prints the trace and rethrows, so no
     * instance exists without its message sources.
     */
    public BladeCenterLightPath() throws MissingResourceException
    {

        try
        {
            taskResourceBundle =  ResourceBundle.getBundle(TASK_RESOURCE_BUNDLE);
            eventBundle =  ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");

        }
        catch (MissingResourceException missingResourceBundle)
        {
            missingResourceBundle.printStackTrace(System.out);
            throw missingResourceBundle;
        }

    }
    /**
     * Always returns an array of length one; if building the details or the event throws, the slot
     * stays null.
     */
    public DiagEvent[] runDiagnosticTask(long managedObject)
    {
        DiagEvent[] events = new DiagEvent[1];
        try
        {
            // Must run before the DiagEvent is built, because it sets eventSeverity, which the
            // constructor arguments below read.
            DetailIDPair[] details = runTaskForManagedObject(managedObject);
            events[0] = new DiagEvent(this.eventType,
                                      eventSeverity,
                                      managedObject,
                                      eventBundle.getString(eventLabel),
                                      eventCategory,
                                      details);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
        TWGRas.exit(2147483648L, "BladeCenterLightPath.runDiagnosticTask exiting");
        return events;
    }

    /**
     * Collects LED detail pairs in detailIDPairsVector and a status block in atomicSubSets, then
     * merges them with the status block first. Any exception below the outer try still yields a
     * status block, and the LED pairs gathered before the failure are kept.
     */
    private DetailIDPair[] runTaskForManagedObject(long managedObject) throws SPException, Exception
    {

        Vector atomicSubSets = new Vector();
        Vector detailIDPairsVector = new Vector();
        // Bay labels of blades whose light-path read failed; they are later cast to String when
        // the message is built.
        Vector failedBays = new Vector();
        DetailIDPair[] diagDetails = null;
        SystemManagementComm sysmgmtcomm = null;
        try
        {
            int numLEDs = 0;
            long[] moids = new long[0];
             //find out if we deal with single blade or a Chassis
            sysmgmtcomm = new ChassisMgtComm(managedObject);
            CommProvider  commProvider = sysmgmtcomm.discoverCommProvider();
            //retrieve type
            //if moid  == chassis then get moids of all blades in the Chassis and merge various packages
            if (BCChassisManagedObjectFactory.isBCChassisMO(managedObject))
            {
                ASMLog.info.println("RTD BC: LightPath/Blade is Chasis");
                LightPathTask lpt = new BladeCenterLP();
                detailIDPairsVector.addAll(lpt.getLightPath(commProvider,taskResourceBundle));
                // Only the chassis and family-2 blades add to numLEDs, so the count drives the
                // status text and severity.
                numLEDs += lpt.getNumActiveLEDs();
    
                // Get blade Moids
                moids =  ((ChassisMgtComm)sysmgmtcomm).getBladeMOIDs();
    
                // The chassis provider is released before the per-blade connections are opened,
                // since the sysmgmtcomm variable is reused for each blade.
                sysmgmtcomm.disconnectCommProvider();
            }
            else  //non chassis
                moids = new long[] {managedObject};
            System.out.println("BladecenterLightpath.runTaskforManagedObject number of blade moids " + moids.length);
            //loop through moids and retrieve CommProvider based on moid
            for (int i = 0; i < moids.length ; i++)
            {
               System.out.println("BladecenterLightpath.runTaskforManagedObject " + moids[i]);
               long markme = 0;
                markme = moids[i];
                try
                {    
                    // management hardware family 2 is a Hawk service processor, anything else is a BMC
                    sysmgmtcomm = new BladeMgtComm(markme);
                    // The provider used for this check is discovered on a connection that is
                    // replaced right below, so every branch works on a fresh BladeMgtComm.
                    if(2 == sysmgmtcomm.discoverCommProvider().getManagementHardwareFamily())
                    {
    
                        ASMLog.info.println("RTD BC: LightPath/Blade is Hawk");
                        sysmgmtcomm = new BladeMgtComm(markme);               
                        LightPathTask lpt = new ProcessorBladeLP(sysmgmtcomm);
                        detailIDPairsVector.addAll(lpt.getLightPath(sysmgmtcomm.discoverCommProvider(),taskResourceBundle));
                        numLEDs += lpt.getNumActiveLEDs();
                    }
                    else
                    {
                        ASMLog.info.println("RTD BC: LightPath/Blade is BMC");
                        sysmgmtcomm = new BladeMgtComm(markme);               
                        LightPathTask lpt = new ProcessorBladeLP(sysmgmtcomm);
                        // These blades contribute a fixed pair set and no LED count.
                        detailIDPairsVector.addAll(printBMCDetail(sysmgmtcomm));
                    }
    
                }//end try
                catch(LightPathException e)
                {
                    // A light-path failure on one blade is recorded by bay and the loop continues
                    // with the next blade.
                    failedBays.add(sysmgmtcomm.getSystemInformationObject().getbladeBay());
                }
                catch (SPCommException l)
                {
                    failedBays.add(sysmgmtcomm.getSystemInformationObject().getbladeBay());
                    if (sysmgmtcomm != null)
                    {
                        // Marks the connection as failed and nulls it so the finally block does
                        // not try to disconnect it.
                        sysmgmtcomm.setCommStatus(SystemManagementComm.COMM_STATUS_FAILED);
                        sysmgmtcomm = null;
                    }
                }
                finally
                {
                    // Releases each blade's provider whether or not the read succeeded.
                    if (sysmgmtcomm != null)
                        sysmgmtcomm.disconnectCommProvider();
                }//end finally
            }//end for
		
            // With any failed bay, the status block is the LED count message followed by a
            // sentence listing the bays; otherwise only the count summary is used.
            if(!failedBays.isEmpty())
            {
                
                //format message fo unresponsive blades
                ChoiceFormat blade_pattern = new ChoiceFormat(taskResourceBundle.getString("message.blade.bay"));
                MessageFormat lp_pattern = new MessageFormat(taskResourceBundle.getString("moid_failed_LP"));
                Format[] fmts = {blade_pattern};
                lp_pattern.setFormats(fmts);
                // The ChoiceFormat set on argument 0 picks the singular or plural wording from the
                // number of failed bays.
                String tempString = lp_pattern.format(new Object[]{new Integer(failedBays.size())});
                ListIterator itEx = failedBays.listIterator();
                while(itEx.hasNext())
                {
                    int index = itEx.nextIndex();
                    String blades = (String) itEx.next();
                    // The loop joins the bay labels with commas and a localized "and" before the
                    // last one. For [A, B, C], it builds " A," then " B" then " and C", giving "A,
                    // B and C."; for [A, B] it gives "A and B"; a single bay gives just " A".
                    if(index == failedBays.size()-1 && failedBays.size() > 1)
                        tempString = tempString + " " + taskResourceBundle.getString("and");
                    tempString = tempString + " "+blades;
                    if(failedBays.size() > 1 && (index != failedBays.size()-2 && index != failedBays.size()-1))
                        tempString = tempString + ",";
                }
                tempString = tempString + ".";
                //append the LED status
                String ledMessage="";
                if(numLEDs>0)
                {
                    ledMessage = taskResourceBundle.getString("status.message.activeLEDs");
                }
                else
                { 
                    ledMessage = taskResourceBundle.getString("status.message.noactiveLEDs");
                }
                Vector stringVector = new Vector();
                // Inserts the active LED count into whichever of the two messages was chosen.
                ledMessage = java.text.MessageFormat.format(ledMessage, new Object[]{new Integer(numLEDs)});
                stringVector.add(ledMessage);
                stringVector.add(tempString);
                // Both strings go through printException, so severity becomes 5 even when some
                // LEDs were read.
                atomicSubSets = printException(stringVector);
            }
            else
            {
                atomicSubSets = printStatusDetail(numLEDs);
            }

        }
        catch(SPCommException e)
        {
            // Same cleanup as for a single blade: mark the connection failed and drop it.
            if (sysmgmtcomm != null)
            {
                sysmgmtcomm.setCommStatus(SystemManagementComm.COMM_STATUS_FAILED);
                sysmgmtcomm = null;
            }
            e.printStackTrace(System.out);
            // Log exception
            TWGRas.error(2147483648L, e.getLocalizedMessage());
            // could not logon to system to generate a test
            String errorMessage = taskResourceBundle.getString( "unable_to_communicate" );
            Vector stringVector = new Vector();
            stringVector.add(errorMessage);
            atomicSubSets = printException(stringVector);
        }
        catch ( MachineNotSupportedException e )
        {
            // catch any unsupported machines
            // Log exception
            TWGRas.error(2147483648L, e.getLocalizedMessage());
            // Unsupported machines and unsupported light path both report the indeterminate
            // message through printException, which sets severity 5.
            String errorMessage = taskResourceBundle.getString( "indeterminate" );
            Vector stringVector = new Vector();
            stringVector.add(errorMessage);
            atomicSubSets = printException(stringVector);
        }
        catch ( LightPathNotSupportedException e )
        {
            // catch any unsupported machines
            // Log exception
            TWGRas.error(2147483648L, e.getLocalizedMessage());
            String errorMessage = taskResourceBundle.getString( "indeterminate" );
            Vector stringVector = new Vector();
            stringVector.add(errorMessage);
            atomicSubSets = printException(stringVector);
        }
        catch ( Exception e )
        {
            e.printStackTrace(System.out);

            TWGRas.error(2147483648L, e.getLocalizedMessage());
            String errorMessage = taskResourceBundle.getString( "indeterminate" );
            Vector stringVector = new Vector();
            stringVector.add(errorMessage);
            atomicSubSets = printException(stringVector);
        }


        // The status block is passed first, so it comes before the LED detail pairs in the result.
        diagDetails = this.generateEventDetails(atomicSubSets, detailIDPairsVector);


        return diagDetails;
    }

    // First string is the status line, the rest are added as separate detail lines
    private Vector printException(Vector errorStringVector)
    {
        Vector AtomicSubTests = new Vector();
        ListIterator li = errorStringVector.listIterator();
        while(li.hasNext())
        {
            String element = (String) li.next();
            if(li.previousIndex() == 0)//first entry is Status Line
            {
                AtomicSubTests.add(new DetailIDPair("unknown",element));

            }
            else //need to break after first entry
            {
                AtomicSubTests.add(new DetailIDPair("detail.separation.char",element));
            }
        }
        AtomicSubTests.add(new DetailIDPair("detail.separation.char", " "));

        eventSeverity = 5;

        return AtomicSubTests;
    }

    //use Vector to pass in String to be displayed to UI as Detail for result.
    private Vector printStatusDetail(int numLEDs)
    {
        Vector AtomicSubTests = new Vector();
        String result = new String();
        Integer numLEDInteger = new Integer(numLEDs);
        // Slot 1 starts empty and is filled with the formatted count text before the overall
        // pattern runs. If a ChoiceFormat result contains '{', MessageFormat formats it again with
        // these same arguments, so the overall wording can include {1}.
        Object[] pooled = {numLEDInteger, null};
        MessageFormat mess_pattern = new MessageFormat("{0}");
        ChoiceFormat numLEDPattern =
            new ChoiceFormat(taskResourceBundle.getString("status.count.pattern"));
        mess_pattern.setFormats(new Format[]{numLEDPattern});
        MessageFormat mess_pattern_overall = new MessageFormat("{0}");
        ChoiceFormat numLEDPattern_overall =
            new ChoiceFormat(taskResourceBundle.getString("status.count.message.pattern"));
        mess_pattern_overall.setFormats(new Format[]{numLEDPattern_overall});

        //format the leds status
        pooled[1] = mess_pattern.format(pooled);
        // The overall choice is also keyed on the count in pooled[0], and may embed the text just
        // stored in pooled[1].
        String overall_pooled = mess_pattern_overall.format(pooled);

        // severity depends on whether any leds are active
        if(numLEDs>0)
        {
            // Any active LED raises severity to 3; zero active LEDs leaves it at 2, and both are
            // tagged "pass".
            eventSeverity = 3;
        }
        else
        {
            eventSeverity = 2;
        }
        AtomicSubTests.add(new DetailIDPair("pass",overall_pooled));
        AtomicSubTests.add(new DetailIDPair("detail.separation.char"," "));
        return AtomicSubTests;
    }

    // BMC specific override
    private Vector printBMCDetail( SystemManagementComm sysmgmtcomm )
    {
        Vector AtomicSubTests = new Vector();
        
        // set no led is blinking no blade location
        AtomicSubTests.add(new DetailIDPair("led.status","Lightpath not supported on BMC"));
        AtomicSubTests.add(new DetailIDPair("led.location",sysmgmtcomm.getSystemInformationObject().getSystemInformaton(false,false,true,true,true)));
        AtomicSubTests.add(new DetailIDPair("detail.separation.char"," "));
        return AtomicSubTests;
    }

    /**
     * Copies the first vector and then the second, when it is non-empty, into an array in that
     * order. The index comes from the iterator, so each element lands at its list position.
     */
    private DetailIDPair[] generateEventDetails(Vector detailsIDPairVector,
                Vector atomicSubTests) throws Exception
    {
        TWGRas.entryExit(2147483648L, "BladeCenterLightPath.generateEventDetails about to set status of task...");

        //part1 and part2 Vectors
        Vector tempVector = new Vector();
        tempVector.addAll(detailsIDPairVector);
        if(!atomicSubTests.isEmpty())//if this vector is not empty then add to temp Vector
        {
            tempVector.addAll(atomicSubTests);
        }

        DetailIDPair[] temp = new DetailIDPair[tempVector.size()];

        ListIterator li = tempVector.listIterator();
        while(li.hasNext())
        {
            int i = li.nextIndex();
            temp[i] = (DetailIDPair) li.next();
        }

        TWGRas.entryExit(2147483648L, "BladeCenterLightPath.generateEventDetails exiting...");
        return temp;
    }

    /**
     * Template for one light-path read. getLightPath queries the active LEDs, stores their count,
     * formats them, and passes the formatted details to the subclass's generateDetailIDPairs.
     */
    abstract class LightPathTask
    {
        /**
         * Zero until getLightPath runs; callers read it through getNumActiveLEDs only after that
         * call.
         */
        protected int numActiveLEDs;

        // Creates the details for an event for each of the active LEDs
        protected Vector generateLedDetails( Vector activeLEDs, LedDetailFormatter ledDetailFormatter) throws Exception
        {
            return ledDetailFormatter.getLedDetails(activeLEDs);
        }

        // Force blade center and processor blade to generate the diag event detail id pairs for the active LEDs
        protected abstract Vector generateDetailIDPairs(Vector ledDetails) throws Exception;

        // Gets the light path details for the active LEDs
        public Vector getLightPath(CommProvider commProvider, ResourceBundle resourceBundle) throws Exception
        {
            LightPathStatus lpStatus;
            Vector activeLEDs;

            lpStatus = new LightPathStatus(commProvider);
            // Uses the outer instance's groupKeys, so only LEDs that are on or blinking are
            // returned.
            activeLEDs = lpStatus.queryLightPathStatus(groupKeys);

            LedDetailFormatter ledDetailFormatter = new LedDetailFormatter(resourceBundle, lpStatus);

            // Counts raw active LEDs before formatting, so the count does not depend on how many
            // details the formatter returns.
            numActiveLEDs = activeLEDs.size();

            return generateDetailIDPairs( generateLedDetails(activeLEDs, ledDetailFormatter));
        }

        public int getNumActiveLEDs()
        {
            return numActiveLEDs;
        }

    }

    /**
     * Chassis-level variant: each LED's own location string is used.
     */
    class BladeCenterLP extends LightPathTask
    {


        public BladeCenterLP()
        {
        }

        public Vector generateDetailIDPairs(Vector ledDetails) throws Exception
        {
            TWGRas.entryExit(2147483648L, "BladeCenterLightPath.getDiagEventDetails number of active leds is " + ledDetails.size());

            LedDetail ledDetail;
            Vector detailIDPairsVector = new Vector();
            ListIterator li = ledDetails.listIterator();

            // Each LED yields name, status, location, an action pair only when the action is
            // non-null, and a blank separator. For example, two LEDs with one action give nine
            // pairs.
            while(li.hasNext())
            {
                ledDetail = (LedDetail) li.next();
                detailIDPairsVector.add( new DetailIDPair("led.name", ledDetail.getName()));
                detailIDPairsVector.add( new DetailIDPair("led.status", ledDetail.getStatus()));
                detailIDPairsVector.add( new DetailIDPair("led.location", ledDetail.getLocation()));
                if (ledDetail.getAction() != null)
                    detailIDPairsVector.add( new DetailIDPair("led.action", ledDetail.getAction()));
                detailIDPairsVector.add(new DetailIDPair("detail.separation.char", " "));
            }
            return detailIDPairsVector;
        }
    }

    /**
     * Blade variant: the location of every LED is the blade's system information string, read once
     * per call through sysMgtComm.
     */
    class ProcessorBladeLP extends LightPathTask
    {
        long blade_moid = 0;
        SystemManagementComm sysMgtComm;

        public ProcessorBladeLP()
        {
        }

        /**
         * Builds its own blade connection from the moid; the caller above uses the constructor
         * that takes an existing connection.
         */
        public ProcessorBladeLP(long moid)
        {
            blade_moid = moid;
            sysMgtComm = new BladeMgtComm(moid);
        }

        public ProcessorBladeLP(SystemManagementComm sysMgtCommObj)
        {
            sysMgtComm = sysMgtCommObj;
        }


        public Vector generateDetailIDPairs(Vector ledDetails) throws Exception
        {
            TWGRas.entryExit(2147483648L, "BladeCenterLightPath.getDiagEventDetails number of active leds is " + ledDetails.size());

            LedDetail ledDetail;
            Vector detailIDPairsVector = new Vector();
            String sysName="";
            ListIterator li;

            // Retrieve the system name for the particular blade
            sysName = sysMgtComm.getSystemInformationObject().getSystemInformaton(false,false,true,true,true);

            // Enter the data in the DetailIDPairs vector
            li = ledDetails.listIterator();

            // The pair order per LED matches BladeCenterLP, except that the location comes from
            // sysName.
            while(li.hasNext())
            {
                ledDetail = (LedDetail) li.next();
                detailIDPairsVector.add( new DetailIDPair("led.name", ledDetail.getName()));
                detailIDPairsVector.add( new DetailIDPair("led.status", ledDetail.getStatus()));
                detailIDPairsVector.add( new DetailIDPair("led.location", sysName));
                if (ledDetail.getAction() != null)
                    detailIDPairsVector.add( new DetailIDPair("led.action", ledDetail.getAction()));
                detailIDPairsVector.add(new DetailIDPair("detail.separation.char", " "));
            }
            return detailIDPairsVector;
        }
    }


}
