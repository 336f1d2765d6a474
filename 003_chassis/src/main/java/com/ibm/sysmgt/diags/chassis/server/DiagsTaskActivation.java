/*
 * Runs chassis diagnostic subtasks against one managed object on their own threads and reports the
 * outcome to the task activation and its clients. run calls initSubTask, which checks the managed
 * object's state and either calls executeSubTask or marks the client deactivated. executeSubTask
 * picks a diagnostic by subtask name. For the main task or "RunAll" it instead starts one child
 * activation per diagnostic ID in a shared thread group and polls until they all finish. Results
 * pass to generateEvent, which sends each event through the service node and appends it to the
 * results log.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.chassis.ChassisManagedObject;
import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObjectFactory;
import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.I2CTest.BladeCenterI2CTest;
import com.ibm.sysmgt.diags.chassis.LightPath.BladeCenterLightPath;
import com.ibm.sysmgt.diags.chassis.Midplane.BladeCenterMidplaneTest;
import com.ibm.sysmgt.diags.chassis.SMextDiag.BladeCenterSMextDiagTest;
import com.ibm.sysmgt.diags.chassis.SelfTest.BladeCenterSelfTest;
import com.ibm.sysmgt.diags.chassis.SystemLog.BladeCenterSystemLog;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.log.DiagResultLogWriter;
import com.ibm.sysmgt.diags.chassis.log.DiagResultsLogReader;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGLocalTaskClients;
import com.tivoli.twg.engine.TWGObject;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.log.TWGRas;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class DiagsTaskActivation implements Runnable, DiagnosticTaskConstants,
                                            DiagEventConstants
{
    TWGTaskActivation taskActivation = null;
    TWGLocalTaskClients clients = null;
    TWGLocalManagedObject localManagedObject = null;
    ServiceNode serviceNode = null;
    /**
     * Holds the threads this activation starts; both start methods launch the last element.
     */
    Vector diagThread = new Vector();
    /**
     * Selects the branch executeSubTask takes, and also names the thread.
     */
    String subTaskID = new String();
    /**
     * False for child activations started through start(ThreadGroup, String), so only the parent
     * changes the shared activation status and deactivates the client.
     */
    boolean setStatus = true;
    /**
     * Task-level and per-client status codes, overwritten on every path through initSubTask and
     * executeSubTask.
     */
    private int taskStatus = 0;
    private int clientTaskStatus = 0;

    /**
     * Creates an activation for the activation's own subtask.
     *
     * @param activation The <code>TWGTaskActivation</code> object.
     * @param localManagedObject The client's local managed object.
     * @param serviceNode The <code>ServiceNode</code> object
     */
    public DiagsTaskActivation(TWGTaskActivation activation,
        TWGLocalManagedObject localManagedObject, ServiceNode serviceNode)
    {
        // The subtask ID comes from the activation's own subtask here, while the other constructor
        // takes it as an argument.
        init(activation.getSubtask().getID(), activation, localManagedObject,
            serviceNode);
    }

    /**
     * Creates an activation for the given subtask.
     *
     * @param subTaskID The id of the subtask.
     * @param activation The <code>TWGTaskActivation</code> object.
     * @param localManagedObject The client's local managed object.
     * @param serviceNode The <code>ServiceNode</code> object
     */
    public DiagsTaskActivation(String subTaskID, TWGTaskActivation activation,
        TWGLocalManagedObject localManagedObject, ServiceNode serviceNode)
    {
        this.subTaskID = subTaskID;
        init(this.subTaskID, activation, localManagedObject, serviceNode);
    }

    private void init(String subTaskID, TWGTaskActivation activation,
        TWGLocalManagedObject localManagedObject, ServiceNode serviceNode)
    {
        this.taskActivation = activation;
        this.serviceNode = serviceNode;
        this.localManagedObject = localManagedObject;
        // The activation must be non-null because its client list is read immediately.
        this.clients = this.taskActivation.getClients();
        this.subTaskID = subTaskID;
    }

    /**
     * This the Thread run method. It is called automatically when
     * <code>start()</code> is executed.
     */
    public void run()
    {
        try
        {
            System.out.println("DiagsTaskActivation.run number of active "
                + "diagnostics ");
            // Exceptions are printed rather than rethrown, so a failing diagnostic ends its thread
            // without affecting the others.
            initSubTask();
        }
        catch(Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Starts this activation in its own thread.
     */
    public void start()
    {
        // The thread is created only when none exists yet, and is named after the subtask ID.
        if (diagThread.isEmpty())
        {
            diagThread.add(new Thread(this, this.subTaskID));
        }
        ((Thread)diagThread.lastElement()).start();
    }
    /**
     * Starts this activation for the given subtask in the given thread group.
     *
     * @param threadGroup The <code>ThreadGroup</code> of the extension's
     * activation.
     * @param taskName The name of the subtask.
     */
    public void start(ThreadGroup threadGroup, String taskName)
    {
        // Replacing subTaskID makes this activation run the named diagnostic instead of the
        // activation's own subtask. Joining the caller's thread group lets the parent's
        // activeCount loop wait for it.
        subTaskID  = taskName;
        setStatus = false;
        diagThread.add(new Thread(threadGroup, this, subTaskID));
        ((Thread)diagThread.lastElement()).start();
    }

    /**
     * Starts a subtask activation.
     */
    protected void initSubTask()
    {
        try
        {
            // State 5 runs any subtask, state 3 runs only SwitchModuleExtDiag, and every other
            // state deactivates the client with its own client code.
            int moState = localManagedObject.getMoState();
            boolean isdeactivate = false;
            if (setStatus)
            {
                // Only a top-level activation resets the shared status before work starts.
                taskActivation.setStatus(0);
            }

            if(moState == 5)
            {
                //launch the subtask activation
                this.executeSubTask(subTaskID,
                    ((TWGObject)localManagedObject.getMO()).ObjectID());
            }
            else if(moState == 3)
            {
                // offline: only the switch module external diagnostic runs
                if (this.subTaskID.equals("SwitchModuleExtDiag"))
                {
                    ASMLog.verbose.println("DiagsTaskActivation.initSubTask"
                        + " for offline " + this.subTaskID);
                    this.executeSubTask(subTaskID,
                        ((TWGObject)localManagedObject.getMO()).ObjectID());
                }
                else
                {
                    // For example, state 3 with subtask "ChassisLightPath" leads to setStatus(-2)
                    // and the client being deactivated with code 4.
                    isdeactivate = true;
                    taskStatus = -2;
                    clientTaskStatus = 4;
                }
            }
            else if(moState == 4)
            {
                isdeactivate = true;
                taskStatus = -2;
                clientTaskStatus = 3;
            }
            else  // any other state
            {
                isdeactivate = true;
                taskStatus = -2;
                clientTaskStatus = -1;
            }

            // When the subtask ran, the activation is set to -1 here whatever executeSubTask
            // chose. The client code keeps executeSubTask's value, for example 3 after an
            // access-denied event.
            if (setStatus)
            {
                if (isdeactivate)
                {
                    taskActivation.setStatus(-2);
                }
                else
                {
                    taskActivation.setStatus(-1);
                }
                clients.setClientTaskStatus(localManagedObject,
                    clientTaskStatus);
                taskActivation.deactivateClient(
                    ((TWGObject)localManagedObject.getMO()).ObjectID(),
                    clientTaskStatus);
            }
        }
        catch(Exception e)
        {
            // Failures go to both the verbose log and standard output; the client is not
            // deactivated in that case.
            e.printStackTrace(ASMLog.verbose);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Runs the named subtask for one managed object.
     *
     * @param taskName The name of the subtask's activation.
     * @param objectID The object's identifier.
     *
     * @return taskStatus The subtask's status.
     */
    protected int executeSubTask(String taskName, long objectID)
    {
        // Set overall task and subtask execution status to in-progress
        this.taskStatus = TWGTaskActivation.ACT_STATUS_ACTIVE;
        // Code 1 holds only while the subtask runs; every branch below replaces it.
        this.clientTaskStatus = 1;

        // Event types stay empty unless a diagnostic task is selected below
        String[] event_types = {};
        // Stays null for the main task, ChassisSwitch, ChassisEthernetConnectivity, the event
        // viewers and unknown names, so no diagnostic runs for them.
        DiagnosticTask diagTask = null;

        String prefix = "DiagsTaskActivation.executeSubTask for ";
        System.out.println(prefix+taskName);
        ASMLog.verbose.println(prefix+taskName);

        // Launch the appropriate subtask if we are not trying to launch a
        // diag event viewer
        if(taskName.equals("com|ibm|chassis|diags|DiagsTask") ||
            taskName.equals("RunAll"))
        {
           System.out.println("Executing Main Diags Task and updating taskStatus to ACT_STATUS_ACTIVE...");
            // The main task publishes the active status before any child starts.
            taskActivation.setStatus(taskStatus);

            // The group is named after the task, and each child joins it so activeCount tracks the
            // children that are still alive.
            ThreadGroup threadGroup = new ThreadGroup(taskName);
            for(int i=0; i<diagnosticTaskIDs.length; i++)
            {
                // Every diagnostic ID from DiagnosticTaskConstants gets its own child activation,
                // except SwitchModuleExtDiag.
                if (0 != "SwitchModuleExtDiag".compareTo(diagnosticTaskIDs[i]))
                {
                     ASMLog.verbose.println(prefix +
                     diagnosticTaskIDs[i]+" Starting");
                     DiagsTaskActivation subTaskActivation =
                            new DiagsTaskActivation(taskActivation, localManagedObject,
                            serviceNode);
                     subTaskActivation.start(threadGroup, diagnosticTaskIDs[i]);
                     ASMLog.verbose.println(prefix+"threadGroup.activeCount()="+
                           threadGroup.activeCount());

                }
            }

            // Polls every two seconds until the group has no live threads. An interrupted sleep is
            // logged and polling continues.
            while(threadGroup.activeCount() >0 )
            {
                try
                {
                    // sleep is static and always pauses the calling thread.
                    Thread.currentThread().sleep(2000);
                }
                catch(Exception e)
                {
                    ASMLog.error.println(prefix +"caught "+e);
                }
                ASMLog.verbose.println(prefix+"threadGroup.activeCount()"+
                    threadGroup.activeCount());
            }
            // The main task ends with -1 and 2 after the children finish, because the children
            // never write these fields of the parent.
            this.taskStatus = -1;
            this.clientTaskStatus = 2;
        }
        else if(taskName.equals("ChassisLightPath"))
        {
            // Each diagnostic branch pairs a DiagnosticTask with the event types used to label an
            // access-denied event.
            event_types = DiagEventConstants.EVENT_TYPE_LIGHTPATH_RESULT;
            diagTask = new BladeCenterLightPath();
        }
        else if(taskName.equals("ChassisMMBIST"))
        {
            event_types = DiagEventConstants.EVENT_TYPE_SELFTEST_RESULT;
            diagTask = new BladeCenterSelfTest();
        }
        else if(taskName.equals("ChassisSwitch"))
        {
            // Only traces; with diagTask null nothing runs and no event is sent.
            TWGRas.entry(2147483648L, "Executing ChassisSwitch Task...");
        }
        else if(taskName.equals("ChassisI2CResult"))
        {
            event_types = DiagEventConstants.EVENT_TYPE_I2CTEST_RESULT;
            diagTask = new BladeCenterI2CTest();
        }
        else if(taskName.equals("SwitchModuleExtDiag"))
        {
            ASMLog.verbose.println("TASK_SMEXTDIAG staring new diagTask");
            event_types = DiagEventConstants.EVENT_TYPE_SMEXTDIAG_RESULT;
            diagTask = new BladeCenterSMextDiagTest();
        }
        else if(taskName.equals("ChassisRS485Test"))
        {
            event_types = DiagEventConstants.EVENT_TYPE_MIDPLANETEST_RESULT;
            diagTask = new BladeCenterMidplaneTest();
        }
        else if (taskName.equals("ChassisSEL"))
        {
            diagTask = new BladeCenterSystemLog();
            event_types = DiagEventConstants.EVENT_TYPE_SYSTEMLOG_RESULT;
        }
        else if (taskName.equals("ChassisEthernetConnectivity"))
        {
            // no diagnostic task runs here
        }
        else if(taskName.indexOf("DiagEventViewer") > -1)
        {
            // Presetting -1 and 2 makes the access check below skip this task, as it also skips
            // the main task.
            this.taskStatus = -1;
            this.clientTaskStatus = 2;
        }
        else
        {
            this.taskStatus = -1;
            this.clientTaskStatus = 2;
        }

        ASMLog.verbose.println("DiagsTaskActivation.executeSubTask taskStatus= "+
            taskStatus +" clientTaskStatus="+clientTaskStatus);

        // try to generate an access denied event
        if (BCChassisManagedObjectFactory.isBCChassisMO(objectID) &&
            !(this.taskStatus == -1 &&
             this.clientTaskStatus == 2))
        {
            // The object is looked up by ID and cast to the chassis type to query its access
            // state.
            ChassisManagedObject cmo =
                (ChassisManagedObject)TWGObject.FindObject(objectID);

            if (cmo.isAccessDenied())
            {
                // The access-denied label is read from the diagnostics message bundle in the
                // default locale.
                ResourceBundle messages = ResourceBundle.getBundle(
                    "com.ibm.sysmgt.diags.chassis.NLS_Diagnostics",
                    Locale.getDefault());
                // Builds a single event with no detail pairs so the denial is sent and logged like
                // a diagnostic result.
                DiagEvent events[] = new DiagEvent[1];

                events[0] =
                    new DiagEvent(event_types, (short) 3,
                    objectID, messages.getString("event.label.access_denied"),
                    0, new DetailIDPair[0]);

                generateEvent(objectID, events);
                this.taskStatus = -2;
                this.clientTaskStatus = 3;
            }
            else
            {
                // access is permitted
                if (null != diagTask)
                {
                    // The diagnostic runs synchronously on this thread, and its returned events
                    // are forwarded.
                    generateEvent(objectID, diagTask.runDiagnosticTask(objectID));
                }
                this.taskStatus = -1;
                this.clientTaskStatus = 2;
            }
        }
        else
        {
            // no diagnostic task is set for the event viewers and the main task
            if (null != diagTask)
            {
                // Objects that are not BladeCenter chassis run the diagnostic without any access
                // check.
                generateEvent(objectID, diagTask.runDiagnosticTask(objectID));
            }
            this.taskStatus = -1;
            this.clientTaskStatus = 2;
        }

        if (setStatus)
        {
            // The return value repeats taskStatus; initSubTask does not use it and sets the
            // activation status again itself.
            taskActivation.setStatus(this.taskStatus);
        }

        return taskStatus;
    }

    /**
     * Sends the subtask activation's events through the service node and
     * writes them to the results log.
     *
     * @param objectID The system managed object's identifier.
     * @param diagEvents The output generated by the subtask activation.
     */
    protected void generateEvent(long objectID, DiagEvent diagEvents[])
    {
        try{
            // A new writer and reader are created on each call.
            DiagResultLogWriter logWriter = new DiagResultLogWriter();
            DiagResultsLogReader logReader = new DiagResultsLogReader();
            //send the actual event
            TWGRas.entry(2147483648L, "DiagsTaskActivation." +
                "generateEvent sending actual event...");
            // Each event is sent before it is written to the log; null entries are reported and
            // skipped.
            for (int i=0; i<diagEvents.length; i++)
            {
                if (diagEvents[i] != null)
                {
                    diagEvents[i].sendDiagEvent(serviceNode);
                    logWriter.writeEventToLog(diagEvents[i]);
                }
                else
                {
                    TWGRas.error(2147483648L, "Event number "+
                        i+" is null");
                }
            }
            // The log is written to file once, after all events have been handled.
            logReader.writeLogToFile();
        }catch (Exception e )
        {
            // An exception stops the remaining events; the ones already sent are not rolled back.
            e.printStackTrace(System.out);
        }
        // The count is the array length, so it includes null entries and any events skipped after
        // an exception.
        TWGRas.entry(2147483648L, "DiagsTaskActivation.generateEvent " +
            "sent "+diagEvents.length+" Events");
    }
}
