/*
 * Runs chassis diagnostics as a task-server extension by handing work from framework callbacks to
 * a worker loop. The constructor opens a named local service node with a console command listener,
 * and serverActivate attaches that node's name to the task and publishes diagnostic events through
 * it. subtaskActivate only queues the activation; run() takes items from the shared queue and
 * processActivation starts one DiagsTaskActivation per client managed object. serverDeactivate
 * sets the terminate flag and then queues a null so a blocked run() wakes, sees the flag and
 * returns.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventList;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.engine.InvalidObjectIDException;
import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGLocalTaskClients;
import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.engine.TWGTaskServer;
import com.tivoli.twg.libs.BadServiceNodeImplException;
import com.tivoli.twg.libs.ObjectQueue;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.libs.ServiceNodeClosedException;
import com.tivoli.twg.libs.ServiceNodeException;
import com.tivoli.twg.log.TWGRas;

import java.util.Calendar;

/**
 * The IBM Director server extension for chassis diagnostics. Subtask
 * activations are queued and processed in <code>run()</code>, which starts a
 * DiagsTaskActivation for each client managed object of the activation.
 */

public class DiagsTaskServer implements TWGTaskServer, DiagEventConstants, 
                                        DiagnosticTaskConstants                                        
{
    static
    {
        // Runs once when the class is loaded, so logging is initialised before any instance is
        // built.
        ASMLog.init();
    }
    
    /**
     * Hand-off point between the callbacks that enqueue and run(), which dequeues; run() can block
     * in dequeue until an item is queued.
     */
    private ObjectQueue objectQ = new ObjectQueue();

    /**
     * Polled by run() at the top of each pass; it is set to true only in serverDeactivate.
     */
    private boolean terminate = false;
    
    //stores the service node used by this ext.
    private ServiceNode serviceNode = null;
    
    //stores the command listener used by this ext.
    private DiagConsoleCommandListener commandListener = null;
    
    public DiagsTaskServer()
    {
        super();
        
        try
        {
            //create a local service node for receiving events from the 
            //registered receivers over the director console
            commandListener = new DiagConsoleCommandListener();            
            serviceNode = new ServiceNode("DiagsTaskServerSN");            
            // The default command listener is registered before Create, so it is already in place
            // when the node opens.
            serviceNode.RegisterDefaultCommandListener(commandListener);                        
            // A false result from Create is only logged; the node object stays assigned and is
            // still used later.
            if (serviceNode.Create())
            {
                TWGRas.entry(2147483648L, "DiagsExtension constructor "+
                    "Local service node created, name = "+serviceNode.Name());
            }
            else
            {
                TWGRas.entry(2147483648L, "DiagsExtension constructor "+
                    "Local service node create failed.");                
            }
        }
        catch (BadServiceNodeImplException e) 
        {
            // Service node failures are logged and swallowed, so the constructor always completes;
            // if the ServiceNode constructor itself threw, serviceNode stays null.
            TWGRas.exit(2147483648L, "DiagsExtension constructor "+
                "caught BadServiceNodeImplException "+e);
        } 
        catch (ServiceNodeClosedException e) 
        {
            TWGRas.exit(2147483648L, "DiagsExtension constructor "+
                "caught ServiceNodeClosedException "+e);
        } 
        catch (ServiceNodeException e) 
        {
            TWGRas.exit(2147483648L, "DiagsExtension constructor "+
                "caught ServiceNodeException "+e);
        }
        this.terminate = false;
    }
    
    /**
     * public boolean serverActivate(TWGTask task)
     * @param taskActivation the task being activated
     * @return always true
     *
     * Tells IBM Director to activate the task.
     */
    public boolean serverActivate(TWGTask taskActivation) 
    {
        TWGRas.entry(2147483648L, Calendar.getInstance().getTime().
            toString());
                
        try
        {
            TWGRas.entry(2147483648L,"Activating DiagsTaskServer  "+
                taskActivation.getID());            
            // Gives the task the name of this extension's local node, the same node that the
            // DiagsTaskActivation objects later receive.
            taskActivation.setServiceNode(this.serviceNode.Name());            
            DiagEventList.publishDiagEvents(serviceNode);
        }
        catch (ServiceNodeClosedException e)
        {
            TWGRas.exit(2147483648L, "Service Node is closed...");
        }
        catch(Exception e)
        {
            TWGRas.exit(2147483648L, e.getMessage());
        }
        // Exceptions above are only logged, so activation is reported as successful whatever
        // happened.
        return true;
    }

    /**
     * public void serverDeactivate()
     *
     * Tells IBM Director to deactivate the task.
     */
    public void serverDeactivate() 
    {
        System.out.println("Server Deactivate for Chassis Diags Extension...");
        TWGRas.entry(2147483648L, "Server Deactivate for Chassis Diags "+
            "Extension...");
        
        try
        {
            // The flag must be set before the null is queued: the woken run() re-checks it
            // straight after handling the item and would otherwise block in dequeue again.
            terminate = true;
            // The null wakes a run() blocked in dequeue; null fails the instanceof test in run(),
            // so nothing is processed for it.
            objectQ.enqueue(null);
            serviceNode.Close();
            serviceNode = null;            
        }
        catch (ServiceNodeException e)
        {
            TWGRas.error(2147483648L, "DiagsTaskServer.serverDeactivate "+
                e);
        }
    }

    public int subtaskActivate(TWGTaskActivation activation) 
    {
        TWGRas.entry(2147483648L, "Entering sub task activate for Diags "+
            "Exstenstion....");
        // Queuing keeps this callback short; the clients are started later on the thread executing
        // run().
        objectQ.enqueue(activation);
        return 2;
    }

    public void subtaskDeactivate(TWGTaskActivation activation) 
    {
        TWGRas.entry(2147483648L, "Deactivating the task...");
        // The true argument is passed straight to deactivateClients; this method does nothing else
        // for the activation.
        activation.deactivateClients(true);
    }

    // runs when a subtask is activated  
    public void run()
    {
        TWGRas.entry(2147483648L, "DiagTaskServer.run entered...");  
                        
        // as long as the main program is running
        while (!terminate)
        {          
            TWGRas.entry(2147483648L,
                "DiagTaskServer.run waiting for subtask activation");
            
            // take the next object out from the queue
            Object object;            
            
            try
            {
                // Blocks until an activation or the wake-up null from serverDeactivate is queued.
                object = objectQ.dequeue();
                
                // if object is an instance of a TWGTaskActivation object
                if(object instanceof TWGTaskActivation )
                {
                    this.processActivation((TWGTaskActivation)object);
                } //else Not a TWGTaskActivation Object                  
                System.out.println("DiagsTaskServer.run "+
                    objectQ.getQueueLength()+"objects in the Queue");
            }
            catch(InterruptedException e)
            {
                // An interrupt is logged and the loop carries on, so only the terminate flag ends
                // run().
                TWGRas.error(2147483648L, "DiagTaskServer.run() "+e);
            }
            catch (InvalidObjectIDException e)
            {
                // An invalid object ID in one activation is logged and the loop moves on to the
                // next queued item.
                TWGRas.error(2147483648L, "DiagTaskServer.run() "+e);
            } 
        }
    }
    
    private void processActivation(TWGTaskActivation activation)
        throws InvalidObjectIDException
    {
        // Callers pass only objects that passed the instanceof test, which excludes null; the
        // check keeps the method harmless if called otherwise.
        if(activation != null)
        {
            TWGRas.entry(2147483648L, "DiagTaskServer.processActivation "+
               "setting subtask state to active");
            TWGRas.entry(2147483648L, " Subtask ID "+
                activation.getSubtask().getID());
            // Every non-null activation is marked active first; the viewer branch and the
            // no-clients branch then overwrite this status.
            activation.setStatus(TWGTaskActivation.ACT_STATUS_ACTIVE);            
            
            // director console viewers need no diagnostics run
            String taskID = activation.getSubtask().getID();            
            // Viewer subtasks only display events, so they run no diagnostics; for example,
            // subtask ID "DiagEventViewerSEL" ends with status -1 and starts nothing, while any ID
            // not listed here goes on to the client loop.
            if(taskID.equals("DiagEventViewer") ||
               taskID.equals("DiagEventViewerLP") ||
               taskID.equals("DiagEventViewerI2C") ||
               taskID.equals("DiagEventViewerMMBIST") ||
               taskID.equals("DiagEventViewerExtPOST") ||
               taskID.equals("DiagEventViewerSEL") ||
               taskID.equals("DiagEventViewerRS485") )
            {
                // Status -1 marks the viewer case; the listed IDs are compared exactly, including
                // case.
                activation.setStatus(-1);
            }
            else
            {
                TWGLocalTaskClients clients = activation.getClients();                     
                
                System.out.println(
                    "DiagsTaskSerer.processActivation clients.hadClientErrors() "+
                    (clients != null ? String.valueOf(clients.hadClientErrors()) : "null"));
                
                if (clients != null)
                {
                    // Every entry is cast to TWGLocalManagedObject below, so an entry of another
                    // type would throw ClassCastException out of run().
                    Object[] localManagedObjectArray = clients.getAllClients();

                    System.out.println(
                        "DiagsTaskSerer.processActivation Diagnostics tasks "+
                        "initiation for "+localManagedObjectArray.length+ " clients");          
                    System.out.println("DiagsTaskSerer.processActivation "+
                        "Activation detail is:"+
                        "\n\t"+activation.getServerActID()+
                        "\n\t"+activation.getUser()+
                        "\n\t"+activation.getTitle()+
                        "\n\t"+taskID);
                    
                    // start the activation
                    for(int i=0; i<localManagedObjectArray.length;i++)
                    {
                        // One DiagsTaskActivation per client, each sharing the same activation and
                        // service node; with three clients, three are started and this loop does
                        // not wait for them.
                        new DiagsTaskActivation(activation,
                            (TWGLocalManagedObject)localManagedObjectArray[i], 
                            serviceNode).start();
                    }
                }
                else
                {
                    TWGRas.error(2147483648L, "No objects detected...");
                    // Status -2 marks an activation with no client set, in place of the active
                    // status set earlier.
                    activation.setStatus(-2);                    
                }
            }
            // Reached on both branches, so the exit trace is logged for viewers and for diagnostic
            // runs alike.
            TWGRas.exit(2147483648L, "DiagTaskServer.processActivation() "+
                "exiting...");
        }        
    }     
}
