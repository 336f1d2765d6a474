/*
 * Runs the full POST on one BladeCenter switch module through a service-processor CommProvider and
 * manages that module's power around the run. The constructor resolves the switch from a
 * managed-object id into its chassis id and bay number, reads the current power state, opens a
 * dot-command session and sets state; executeDiagnostic and setPowerSM refuse work or fail when
 * that setup did not finish. executeDiagnostic sends the start command, then polls the POST
 * results until they report completion or the attempts run out. restorePowerState later uses the
 * power state recorded at construction to put the module back, and the public state field records
 * how far each step got.
 */
package com.ibm.sysmgt.diags.chassis.SMextDiag;

import com.ibm.sysmgt.chassis.ChassisVPDAttributes;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleControl;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleDiagnostics;
import com.ibm.sysmgt.switchmgt.SwitchIdentifier;
import com.ibm.util.debug.ASMLog;

/**
 * Uses the CommProvider to run the full POST on a BladeCenter Switch
 * Module and to control its power.
 */
public class SwitchModuleExtendedDiag
{
    static final int SECONDS_WAIT_CONFIG = 45;
    static final int MINUTES_TO_WAIT_FOR_POST = 10;
    /**
     * With MINUTES_TO_WAIT_FOR_POST this gives 10 * 4 = 40 polling attempts of 15 s each, 600 s in
     * total, so the loop spans the ten minutes its name promises.
     */
    static final int SECONDS_BETWEEN_POST_COMPLETE_CHECK = 15;
    /**
     * Compared against the first byte of the POST results after masking it to 0..255.
     */
    static final int POST_COMPLETE = 0x01;

    /**
     * Public so callers can share this code; nothing in this class assigns it.
     */
    public static final int POST_SOFT_FAILURE = 127;
    
    public boolean isNortelSwitch = false; //Set when the switch manufacturer is Nortel

    private static final String classNamePrefix = "SwitchModuleExtendedDiag ";
    private static final String NortelGbESMmfrID = new String("Nortel");
    
    private long chassisMOID;    //Cached Moid
    private CommProvider comm; 
    /**
     * Bay number sent as the first data byte of every power and POST command; it stays 0 if
     * construction fails before it is set.
     */
    public byte bayLocationOfSwitch = 0x00;
    /**
     * Read once in the constructor; it selects power cycling in setPowerSM and the target state in
     * restorePowerState.
     */
    public boolean bPowerOnStateAtInit = true;
    private byte[] FastPOSTDotCommand;
    private byte[] FullPOSTDotCommand;
    private byte[] PowerSMDotCommand;
    public static final byte PowerOff = 0x00;
    public static final byte PowerOn = 0x01;
    /**
     * Becomes true only after the power state has been read, so it also tells restorePowerState
     * whether bPowerOnStateAtInit holds a real reading.
     */
    public boolean SMsupportsExtendedDiag = false;
    private SwitchModuleDiagnostics  SMdiag; 
    private DCCommSession session;
    /**
     * Holds the last POST result read, or null after an attempt that threw.
     */
    public byte[] rawSMpost;

    /**
     * The constructor sets stateUnInitialized at once, so stateUnknown is seen only before
     * construction finishes; later values are set by executeDiagnostic.
     */
    public int state = stateUnknown;
    public static final int stateUnknown = 0;
    public static final int stateGeneralException = 1;
    public static final int stateSPException = 2;
    public static final int stateInitialized = 3;
    public static final int stateUnsupportedSM = 4;
    public static final int stateStartedDiagExec = 5;
    public static final int stateCompletedDiagExec = 6;
    public static final int stateTimedOut = 7;
    public static final int stateUnInitialized = 8;

    /** Constructor */
    public SwitchModuleExtendedDiag(long moid, CommProvider cp) 
    {  
        ASMLog.verbose.println(classNamePrefix + "run SwitchID info for moid:" + moid);

        // If any step below throws, the state stays at stateUnInitialized and
        // SMsupportsExtendedDiag stays false.
        this.state = stateUnInitialized;
        this.comm = cp;
     
        try 
        {
            SwitchIdentifier si = SwitchIdentifier.getSwitchIdentifier(moid);
            ASMLog.verbose.println("RTD BC: " + "getChassisMoid=" + 
                    si.getChassisMoid() + " " + 
                    "getIPAddressString=" + si.getIPAddressString() + " " +
                    "getMACAddressString=" + si.getMACAddressString() + " " +
                    "getManufacturer=" + si.getManufacturer() + " " +
                    "getLocationID=" + si.getLocationID() + " " );
            
            chassisMOID = si.getChassisMoid();

            // byteValue keeps the low 8 bits, so a location of 7 gives bay byte 7; a location that
            // cannot be parsed throws here and is caught below.
            bayLocationOfSwitch = (Integer.valueOf(si.getLocationID())).byteValue();

            this.FullPOSTDotCommand = new byte[]{22, 3, 1, 2, 2};

            this.FastPOSTDotCommand = new byte[]{22, 3, 1, 2};

            this.PowerSMDotCommand = new byte[]{22, 3, 1, 1};
            
            this.session = new DCCommSession((DotCmdBase) comm);
            this.bPowerOnStateAtInit = (new SwitchModuleControl( BladeCenterFactory.getFactoryForCommProvider(this.session.getCommProvider()), this.session)).getSwitchPoweredOn(bayLocationOfSwitch);
            // These two flags are set only after the power read succeeds; a failure in the
            // manufacturer check that follows still leaves the object initialized.
            this.SMsupportsExtendedDiag = true;
            this.state = stateInitialized;

            // The comparison ignores case, so "NORTEL" or "nortel" also marks the switch as
            // Nortel.
            if(0 == NortelGbESMmfrID.compareToIgnoreCase(si.getManufacturer()))
            {
                isNortelSwitch = true;
                ASMLog.verbose.println("RTD BC: "+"isNortelSwitch, VPD=" + 
                        (((ChassisVPDAttributes) si.getVpd()).getVPDString()) );
            }
        } 
        catch (Exception sme) 
        {
            ASMLog.error.println(classNamePrefix+ "caught " + sme);
            sme.printStackTrace(ASMLog.verbose);
        }
    }

    
     /** This routine sends a Service Processor Command.
    * @return The spData array returned by the Service Processor, or an empty
    * array if the response is not valid.
    */
    private byte[] sendSPCommand(boolean includeHeader,
            byte[] command,
            byte[] args)
    throws SPCommException,
    SPCmdException,
    CmdUnsupportedException,
    SPException {
        
        SPCmdBase cmdbase = (SPCmdBase) comm;
        byte[] responseArray = null;
        
        try {
            ASMLog.verbose.println(classNamePrefix+
                    "formatting dot command ");
            byte[] sendCmd = null;

            // With no data bytes the formatter is called without arguments; otherwise the data is
            // appended to the command.
            if(null == args)
               sendCmd = CommandFormatter.format(command, includeHeader);
            else
               sendCmd = CommandFormatter.format(includeHeader, command, args);
            
            ASMLog.verbose.print(classNamePrefix+
                                 "Contents of send command array ");
            logSPdata(sendCmd);

            responseArray = cmdbase.sendCommand(sendCmd);

            ASMLog.verbose.print(classNamePrefix+
                      "Contents of return command array ");
            // Only the first 20 response bytes are logged, to keep the log short.
            for (int k = 0; k < responseArray.length && k < 20; k++)
            {
                ASMLog.verbose.print(responseArray[k] + " ");
            }
            ASMLog.verbose.println();            
           
            // An invalid response becomes an empty array rather than null, so callers can loop
            // over the result without a null check.
            if(CommandFormatter.validate(responseArray))
            {
                responseArray = CommandFormatter.getData(responseArray);
            }
            else
            {
                responseArray = new byte[0];
            }            
        }
        catch ( SPCommException ie3 )
        {
            throw ie3;
        }
        catch (SPCmdException ie3) 
        {
            throw ie3;
        }

        return responseArray;
    }


    /** Starts the full POST on the SM and polls until the POST has completed
     *  or the wait time has run out.
     */
    public boolean executeDiagnostic()
    throws SPException
    {
        byte [] dataToSend = new byte[1] ;
        byte [] spReturnData = null;

        ASMLog.verbose.println(classNamePrefix+ "executeDiagnostic entered.");
        // SMsupportsExtendedDiag is false when construction failed, and the method then stops
        // before sending anything.
        if(!this.SMsupportsExtendedDiag)
        {
            ASMLog.verbose.println(classNamePrefix+ "!SMsupportsExtendedDiag, Exiting.");
            this.state = stateUnsupportedSM;
            return false;
        }
        this.state = stateStartedDiagExec;

        {
            ASMLog.verbose.println(classNamePrefix+ "Starting ExtDiag on SM in bay "+
                  this.bayLocationOfSwitch);
            dataToSend[0] = (byte) this.bayLocationOfSwitch;
            
            try 
            { 
                // An SPException while starting the POST ends the run with stateSPException and
                // false, without polling.
                spReturnData = sendSPCommand(true, this.FullPOSTDotCommand, dataToSend);
            } 
            catch (SPException e) 
            { 
                this.state = this.stateSPException;
                return false; 
            }

            ASMLog.verbose.print("spDataReceived= ");
            for (int i=0; i<spReturnData.length; i++)  
            {
                ASMLog.verbose.print(spReturnData[i] +" ");
            }
            ASMLog.verbose.println(" ");

            try
            {
                boolean done = false;
                // session is still null when the constructor failed before creating it.
                if(null == session)
                {
                    session = new DCCommSession((DotCmdBase) comm);
                }
                SMdiag = new SwitchModuleDiagnostics(session);

                // Runs at most MINUTES_TO_WAIT_FOR_POST * 4 = 40 times, and the loop condition
                // stops it as soon as done is set.
                for ( int i = 1; 
                    !done && i <= (MINUTES_TO_WAIT_FOR_POST * 4); 
                    i++)
                {
                    try
                    {
                        rawSMpost = SMdiag.getPOSTResults(bayLocationOfSwitch);
                            
                        ASMLog.verbose.println();
                        ASMLog.verbose.print("rawSMpost Begins (hex) = ");
                        for ( int j = 0; j < rawSMpost.length; j++ )
                            ASMLog.verbose.print(Integer.toHexString(0xFF & rawSMpost[j]) + " ");
                        ASMLog.verbose.println();

                        // An empty result makes rawSMpost[0] throw; the catch below logs it, waits
                        // and counts it as a used attempt.
                        if((0xFF & rawSMpost[0]) == POST_COMPLETE)
                        {
                            ASMLog.verbose.println(classNamePrefix+"POST completed on attempt #" + i);
                            // After completion the method waits another 45 s, so a successful run
                            // takes the polling time plus that delay.
                            done = true;
                            //Wait for the switch to configure
                            Thread.currentThread().sleep((long)(this.SECONDS_WAIT_CONFIG * 1000L));
                        }
                        else
                        {
                            ASMLog.verbose.println(classNamePrefix+"POST !completed on attempt #" + i +
                                    ". Delay " + this.SECONDS_BETWEEN_POST_COMPLETE_CHECK + "s");
                            Thread.currentThread().sleep((long)(this.SECONDS_BETWEEN_POST_COMPLETE_CHECK * 1000L));
                        }
                        
                    }
                    catch(Exception e)
                    {
                        // A failed read does not end the loop; it waits the normal interval and
                        // tries again until the attempts are used up.
                        ASMLog.error.println(classNamePrefix + 
                                "caught during SMdiag " + e + " on attempt #" + 
                                i + ". Delay " + this.SECONDS_BETWEEN_POST_COMPLETE_CHECK + "s");
                        Thread.currentThread().sleep((long)(this.SECONDS_BETWEEN_POST_COMPLETE_CHECK * 1000L));
                        rawSMpost = null;
                    }
                }      
                ASMLog.verbose.println(classNamePrefix+"Loop done or " + this.MINUTES_TO_WAIT_FOR_POST + " minutes timed out");
                
                // Timing out is reported only through state; the method still returns true.
                if(done)
                    this.state = stateCompletedDiagExec;
                else
                    this.state = stateTimedOut;
            }
            catch(Exception e)
            {
                ASMLog.error.println(classNamePrefix+ "caught " + e);
                // Reached when a wait is interrupted or the session cannot be built; the method
                // still returns true, so callers must check state.
                this.state = this.stateGeneralException;
            }
        } 

        // true means the POST was started, not that it completed; the result lies in state and
        // rawSMpost.
        return true;
    }

    /** Turns power to the Switch Module off or on. A switch that was powered
     *  on at init is power cycled first.
     *  @return true if the commands were sent, false if an exception occurred
     */
    public boolean setPowerSM( byte assertTrue )
    {
            ASMLog.verbose.println(classNamePrefix+ "setPowerSM entered with data="+assertTrue);
        
            ASMLog.verbose.print("Powering SM "+bayLocationOfSwitch+" ");
            // Any value other than PowerOff is logged as a power cycle, though only PowerOn is a
            // named constant.
            if(assertTrue == PowerOff)
                ASMLog.verbose.println("off");
            else
                ASMLog.verbose.println("on by power cycling");


            try
            {
                byte[] dataToSend;
                // When the switch was on at init, it is first switched off, given 45 s, and
                // switched on again before the requested state is sent. Asking for PowerOff
                // therefore sends off, on, off, and asking for PowerOn sends off, on, on.
                if(this.bPowerOnStateAtInit)
                {
                //Delay to get the network configured.
                    dataToSend = new byte[]{(byte) bayLocationOfSwitch, PowerOff};
                    logSPdata(sendSPCommand(true, this.PowerSMDotCommand, dataToSend));

                    ASMLog.verbose.println(classNamePrefix+ " config Delay " + 
                          (this.SECONDS_WAIT_CONFIG) + "s");
                    Thread.currentThread().sleep((long)(this.SECONDS_WAIT_CONFIG * 1000L));
                    dataToSend = new byte[]{(byte) bayLocationOfSwitch, PowerOn};
                    logSPdata(sendSPCommand(true, this.PowerSMDotCommand, dataToSend));
                }

                dataToSend = new byte[]{(byte) bayLocationOfSwitch, assertTrue};
                logSPdata(sendSPCommand(true, this.PowerSMDotCommand, dataToSend));
                // An invalid response comes back as an empty array without an exception, so true
                // means the commands were sent, not that the switch accepted them.
                return true;
            }
            catch(Exception e)
            {
                // An exception at any of the sends or at the sleep leaves the later commands
                // unsent.
                ASMLog.error.println(classNamePrefix+ "caught "+e);
            }
    
        
        return false;
    }

    
    /** Restores the power state of the switch module that existed prior to the execution
     * of this process
     * @return the result of setPowerSM, or false if the power state could not be read
     */    
    public boolean restorePowerState()
    {
        boolean bReturn;
        
        if(!this.SMsupportsExtendedDiag)
            return false;   // the power state was never read
        // A switch that was on at init is power cycled again by setPowerSM before it is left on.
        if(this.bPowerOnStateAtInit)
            bReturn = this.setPowerSM(this.PowerOn);
        else
            bReturn = this.setPowerSM(this.PowerOff);
        
        return bReturn;
    }
    
    
    
    /**
     * Logs the bytes as signed decimals, so a byte 0xFF prints as -1.
     */
    public void logSPdata(byte[] spDataToLog)
    {
        // Returns before building any output when verbose logging is off.
        if(!ASMLog.getVerboseEnabled())
            return;
        
        ASMLog.verbose.print(classNamePrefix+ " spData= ");
        for (int i=0; i<spDataToLog.length; i++)
        {
            ASMLog.verbose.print(spDataToLog[i]+" ");
        }
        ASMLog.verbose.println(" ");
    }

}
