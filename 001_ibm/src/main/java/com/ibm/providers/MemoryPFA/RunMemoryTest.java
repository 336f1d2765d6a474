package com.ibm.providers.MemoryPFA;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.providers.IBMSG_SysMgtHW_Instrumentation.IBMSG_SysMgtHW_Attribute;
import com.ibm.providers.IBMSG_SysMgtHW_Instrumentation.SysMgtHW_table;
import com.ibm.sysmgt.lib.LightPathInterfaceFactory;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.MachineNotSupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.client.CIMOMHandle;

import java.lang.reflect.Array;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class RunMemoryTest {

    protected static IBMSG_DiagUtils utils = null;
    protected static String logfile = "IBMSG_MemoryPFA_Test.log";
    public static final String H8 = "Integrated System Management Processor";

    protected static ResourceBundle memBundle;
    protected static ResourceBundle[] memSBEBundle;

    static
    {
        try
        {
        	utils = new IBMSG_DiagUtils(null);
        	memBundle = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFABundle");	
        	memSBEBundle =  new ResourceBundle[5];
        	memSBEBundle[0] = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFASBEBundle",Locale.FRENCH);
        	memSBEBundle[1] = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFASBEBundle",Locale.GERMANY);
        	memSBEBundle[2] = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFASBEBundle",Locale.ITALIAN);
        	memSBEBundle[3] = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFASBEBundle",new Locale("es", "ES"));
        	memSBEBundle[4] = ResourceBundle.getBundle("com.ibm.providers.MemoryPFA.IBMSG_MemoryPFASBEBundle",Locale.ENGLISH);
        } 
        catch (Exception e)
        {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "\n\n******************caught Exception\n");
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, e.toString() + "\n\n");
        }
    }    


    public static Results singleBitTest(CIMOMHandle ch, String devid) {

        Results testResults = new Results();
        testResults.testState = 2;
        String temp, dimmNumStr;
        boolean findPower = false, findExcessive = false, findExcessiveCE = false, findSMICorrectable = false;
        boolean findECCFail = false, findSBCOnPort = false;
        int spIdx=0, dimmNumInt=0, jNumInt=0;
        String spEndUserName;
        logfile = "IBMSG_MemoryPFA_SingleBitTest.log";
       LedLocation cecLocation;

        try 
        {
            Hashtable SPInstances;
            String idx;
            BitSet isDimmBad, isJBad;
            LedLocation[] failingLocation;
            
            temp = "\n\nsingleBitTest for devid=" + devid + "\n\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                          
           // Get list of SP instances on this system
            SPInstances = getSysMgtInstances(ch);
            // Debug statements
            temp = SPInstances.toString() + "\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
            temp = "Number of SPs = "+SPInstances.size()+"\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
           
            Enumeration keys = SPInstances.keys();
            while(keys.hasMoreElements())
            {
                //Reset all of our variables for each iteration (SP)
                findPower = false; 
                findExcessive = false; 
                findExcessiveCE = false; 
                findSMICorrectable = false;
                findECCFail = false; 
                findSBCOnPort = false;
                isDimmBad = new BitSet(); 
                isJBad = new BitSet(); 
                boolean dNum = false;
                failingLocation = new LedLocation[128];
                
        	    idx = (String)keys.nextElement();
        	    // Grab actual endusername
        	    spEndUserName = (String)SPInstances.get(idx);
        	    spIdx =  Integer.parseInt(idx);
        	    
        	    if (H8.equals(spEndUserName))
        	    {
        	    	testResults.testResults.removeAllElements();
                    testResults.testResults.addElement(memBundle.getString("memory.machinenotsupported"));
	    			return testResults;
        	    }
        	    
                temp = "Found SP " + spIdx + "\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

				// Get the ActiveCommSession from the InbandAccess factory
				CommSession cs = InbandAccess.getCommSessionForIndex(spIdx);
				temp = "Got CommSession for Instance\n";
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

				// Get the CommProvider from the ActiveCommSession
				CommProvider cp = cs.getCommProvider();
				temp = "Got CommProvider for Instance\n";
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                // Management hardware family 2 is an ISMP
                if ( 2 == cp.getManagementHardwareFamily() )
                {
                    temp = "Found ISMP -- Not Supported\n";
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                    testResults.testResults.removeAllElements();
                    testResults.testResults.addElement(memBundle.getString("memory.machinenotsupported"));
                    return testResults;
                }
                else
                {
	                temp = "Found ASMA -- Supported\n";
	                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	
	                // Get the SPInterfaceFactory for the CommProvider
	                SPInterfaceFactory spF = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(cp);
                	temp = "Got Factory for CommProvider\n";
                	IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                	
                	// Get the SystemLogProviderInterface from the factory
                	SystemLogProviderInterface systemLogProvider = spF.getSystemLogProvider(false);
                	
                	 // Get the log ...
                    Vector entries = new Vector(1000);
                    int rc = systemLogProvider.rLogEntries(entries);
                    temp = "Return code = " + rc + " entries.size = "
                            + entries.size() + "\n";
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                	for (int i=0; i<entries.size() && !findPower; i++)
                    {
                        LogEntry le = (LogEntry) entries.elementAt(i);
                        String compname = le.getLoggingSource();
                        temp = le.getTime().getTime().toString() + "," + compname + "," + le.getMessageString() + "\n";
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                        StringTokenizer SMIHdlr = loadTokenizerFromSBEBundle("memory.sb.SMIHdlr");
                        StringTokenizer SERVPROC = loadTokenizerFromSBEBundle("memory.sb.SERVPROC");
                        if (isEqualInTokenizer(SMIHdlr, compname) || isEqualInTokenizer(SERVPROC, compname)) {
			                // Check for known errors
                            String message = le.getMessageString();
							StringTokenizer SBExcessiveTxt = loadTokenizerFromSBEBundle("memory.sb.ExcessiveSBETxt");
							StringTokenizer CEExcessiveTxt = loadTokenizerFromSBEBundle("memory.sb.ExcessiveCETxt");
							StringTokenizer SBConMemPort = loadTokenizerFromSBEBundle("memory.sb.SBCOnMemPort");
							StringTokenizer SFFEF = loadTokenizerFromSBEBundle("memory.sb.SocketECCFailure");
							StringTokenizer SMICorrectable = loadTokenizerFromSBEBundle("memory.sb.SMICorrectable");	
							StringTokenizer realSystem = loadTokenizerFromSBEBundle("memory.sb.systemcomplex");							
							findPower = isTokenizerContainedInKey(realSystem,message);
                            temp = "Find Power     = " + findPower + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            findExcessive = isTokenizerContainedInKey(SBExcessiveTxt,message);
                            temp = "Find Excessive = " + findExcessive + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            findExcessiveCE = isTokenizerContainedInKey(CEExcessiveTxt,message);
                            temp = "Find ExcessiveCE = " + findExcessiveCE + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            findSBCOnPort = isTokenizerContainedInKey(SBConMemPort,message);
                            temp = "Find SBCOnMemPort = " + findSBCOnPort + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            findECCFail = isTokenizerContainedInKey(SFFEF,message);
                            temp = "Find ECCFail = " + findECCFail + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            findSMICorrectable = isTokenizerContainedInKey(SMICorrectable,message);
                            temp = "Find smiCorrectable = " + findSMICorrectable + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                            if (findExcessive || findExcessiveCE || findECCFail || findSBCOnPort || findSMICorrectable) 
                            {
                            	cecLocation = LedLocation.MEMORY;
                            	temp = "excessFound || excessCEFound || eccFailFound || SBCOnMemPortFound || smiCorrectableFound\n";
                            	IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            	testResults.testState = 3;
                            	
	                            if (message.indexOf("CEC") != -1) 
	                            {
	                                // This is a multiCEC server
	                                dimmNumStr = message.substring(message.indexOf("CEC") + 3 + 1, message.indexOf("CEC") + 3 + 2 + 1);
	                                temp = "cecNum=" + dimmNumStr + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                switch ( Integer.parseInt(dimmNumStr))
	                                {
	                                	case 1: cecLocation = LedLocation.CEC1;
	                                		break;
	                                	case 2: cecLocation = LedLocation.CEC2;
	                                		break;
	                                	case 3: cecLocation = LedLocation.CEC3;
	                                		break;
	                                	case 4: cecLocation = LedLocation.CEC4;
	                                		break;
	                                	default: throw new Exception("CEC Number not recognized");	                                		
	                                }
	                            }
	                            else if (message.indexOf("port") != -1)
	                            {
	                            	if (message.substring(message.indexOf("port") + "port".length() + 1,message.indexOf("port") + "port".length() + 2).equals("B"))
	                            	{
	                            		cecLocation = LedLocation.MEMORYCARDB;
	                            	}
	                            	else 
	                            	{
	                            		cecLocation = LedLocation.MEMORYCARDA;
	                            	}
	                            }
	                            
	                            if (message.indexOf("DIMM=") != -1) 
	                            {
	                            	// TODO C&S Team - This only handles 0-99
	                                dimmNumStr = message.substring(message.indexOf("DIMM") + "DIMM=".length(), message.indexOf("DIMM") + "DIMM=".length() + 2);
	                                temp = "dimmNum=" + dimmNumStr + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                dimmNumInt = setTrueDIMMNum(Integer.parseInt(dimmNumStr), cecLocation);
	                                temp = "iDimmNum=" + dimmNumInt + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                isDimmBad.set(dimmNumInt);
	                                Array.set(failingLocation,dimmNumInt,cecLocation);
	                                
	                            }	                            
	                            else if (message.indexOf("DIMM =") != -1) {
	                                // This is a standalone server
	                                dimmNumStr = message.substring(message.indexOf("DIMM") + "DIMM =".length() + 1, message.indexOf("DIMM") + "DIMM =".length() + 2);
	                                temp = "dimmNum=" + dimmNumStr + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                dimmNumInt = setTrueDIMMNum(Integer.parseInt(dimmNumStr),cecLocation);
	                                temp = "iDimmNum=" + dimmNumInt + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                isDimmBad.set(dimmNumInt);
	                                Array.set(failingLocation,dimmNumInt,cecLocation);
	                                
	                            }
	                            else if (message.indexOf("=J") != -1) {
	                                // This is another server
	                                // TODO C&S Team - This only handles 0-99
	                                dimmNumStr = message.substring(message.indexOf("=J") + 2, message.indexOf("=J") + 2 + 2);
	                                temp = "jNum=" + dimmNumStr + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                jNumInt = setTrueDIMMNum(Integer.parseInt(dimmNumStr),cecLocation);
	                                temp = "iJNum=" + jNumInt + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                isJBad.set(jNumInt);
	                                Array.set(failingLocation,jNumInt,cecLocation);
	                                
	                            }
	                            else if (message.indexOf("=D") != -1) {
	                                // TODO C&S Team - This only handles 0-99
	                                // This is another server
	                                dimmNumStr = message.substring(message.indexOf("=D") + 2, message.indexOf("=D") + 2 + 2);
	                                temp = "dNum=" + dimmNumStr + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                jNumInt = setTrueDIMMNum(Integer.parseInt(dimmNumStr),cecLocation);
	                                temp = "idNum=" + jNumInt + "\n";
	                                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	                                isJBad.set(jNumInt);
	                                Array.set(failingLocation,jNumInt,cecLocation);

	                                dNum = true;
	                            }
	                            else
	                            {
	                            	// The failing DIMM can't be told from the message
	                            	throw new Exception("Unable to determine failing DIMM!!");
                                }

                            }
                        }
                	}
                	if((isDimmBad.length() == 0) && (isJBad.length() == 0))
                    {
                        temp = "(isDimmBad.length()==0) && (isJBad.length()==0)\n";
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                        testResults.testResults.addElement(memBundle.getString("memory.sb.dimmpassed"));
                    }
                    else
                    {
                        if (isDimmBad.length() > 0)
                        {
                            temp = "isDimmBad.length() = " + isDimmBad.length() + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                            testResults = appendResults(testResults, formatResults(memBundle.getString("memory.sb.dimmfailed"),isDimmBad,failingLocation, memBundle.getString("memory.mb.dimm")));
                        }
                        else if (isJBad.length() > 0)
                        {
                            temp = "isJBad.length() = " + isJBad.length() + " DNum = " + dNum + "\n";
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                            if (dNum)
                            {
                                testResults = appendResults(testResults, formatResults(memBundle.getString("memory.sb.dimmfailed"),isJBad,failingLocation,"D"));
                            }
                            else
                            {
                                testResults = appendResults(testResults, formatResults(memBundle.getString("memory.sb.dimmfailed"),isJBad,failingLocation,"J"));
                            }
                        }
                        else
                        {
                        	throw new Exception("Either isDimmBad.length() or isJBad.length() negative.  Should not get here!!!");
                        }
                    }
                }
            }
        }
        catch(DestinationInvalidException die)
        {
            return handleException(die,utils,logfile,memBundle.getString("memory.devicedriverneeded"));        	
        }
        catch(MachineNotSupportedException mnse)
        {
            return handleException(mnse,utils,logfile,memBundle.getString("memory.machinenotsupported"));        	
        }
        catch(SPException re)
        {
            Results r = handleException(re,utils,logfile,memBundle.getString("memory.unknownfailure"));
            if ( re.toString().indexOf("Machine not found") != -1 )
            {
            	r.testResults.removeAllElements();
            	r.testResults.addElement(memBundle.getString("memory.machinenotsupported"));                        
            	r.testResults.addElement(memBundle.getString("memory.getlatestversion"));                        
            }
            return r;
        }
        catch (CIMException ce)
        {
            return handleException(ce,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        catch (MissingResourceException mre)
        {
            return handleException(mre,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        catch(Exception e)
        {
            return handleException(e,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        return testResults;
    }

    
    public static Results multiBitTest(CIMOMHandle ch, String devid) {
                                              
        Results testResults = new Results();
        int i =0;
        testResults.testState = 2;
        String temp;
        logfile = "IBMSG_MemoryPFA_MultiBitTest.log";
        
        try 
        {
            Hashtable SPInstances;
            String idx;
            BitSet fp;
            LedLocation[] failingLocation;
            
            SPInstances = getSysMgtInstances(ch);

            temp = "\n\nmultiBitTest for devid=" + devid + "\n\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
            temp = SPInstances.toString() + "\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
            temp = "Number of SPs = "+SPInstances.size()+"\n";
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
           
            
            Enumeration keys = SPInstances.keys();
            while(keys.hasMoreElements())
            {
                fp = new BitSet();
                failingLocation = new LedLocation[128];
                
        	    idx = (String)keys.nextElement();
        	    String spEndUserName = (String)SPInstances.get(idx);
        	    int spIdx =  Integer.parseInt(idx);
        	    
                temp = "Found SP " + spIdx + "\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

				// Get the ActiveCommSession from the InbandAccess factory
				CommSession cs = InbandAccess.getCommSessionForIndex(spIdx);
				temp = "Got CommSession for Instance\n";
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

				// Get the CommProvider from the ActiveCommSession
				CommProvider cp = cs.getCommProvider();
				temp = "Got CommProvider for Instance\n";
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                // Management hardware family 2 is an ISMP
                if ( 2 == cp.getManagementHardwareFamily() )
                {
                    temp = "Found ISMP -- Supported\n";
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                }
                temp = "Found ASMA -- Supported\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
	
                // Get the LightPathInterfaceFactory for the CommProvider
                LightPathInterfaceFactory pFactory = LightPathInterfaceFactory.getLightPathInterfaceFactory(cp);
                temp = "Got Factory for CommProvider\n";
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                // Get the LightPath from the LightPathFactory
                LightPathInterface l =  pFactory.getLightPath(true);
                temp = "Got LightPath from Factory\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);

                // Get the list of memory errors
                List memError = l.getLedGroup(LedFunction.MEMORY);
                temp = "Got LedFunction.MEMORY Group from LightPath\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                temp = memError.toString();
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                
        	    // Parse the list for errors
				temp = "Checking Each Led\n";
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                ListIterator memError_iter = memError.listIterator();
		        while (memError_iter.hasNext()) 
		        {
		            LedInterface li = (LedInterface)memError_iter.next();
		            if (li != null) 
		            {
	            		temp = li.toString() + "\n";
	            		IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
		                LedGroupKey lighton = (LedGroupKey)li.getStatus();
	                    if (lighton.equals(LedStatus.ON)) 
	                    {
	                		fp.set(li.getFunctionIndex()+1);
                        	Array.set(failingLocation,li.getFunctionIndex()+1,li.getLocation());
		                }
	                }
	            }

                if((fp.length() == 0))
                {
                    temp = "(isDimmBad.length()==0)\n";
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                    testResults.testResults.addElement(memBundle.getString("memory.mb.dimmpassed"));
                }
                else
                {
                    if (fp.length() > 0)
                    {
                        temp = "isDimmBad.length() = " + fp.length() + "\n";
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile, temp);
                        testResults = appendResults(testResults, formatResults(memBundle.getString("memory.mb.dimmfailed"),fp,failingLocation, memBundle.getString("memory.mb.dimm")));
                    }
					else
					{
						throw new Exception("isDimmBad.length() negative.  Should not get here!!!");                            
					}
                    
                }
            }
        }
        catch(DestinationInvalidException die)
        {
            return handleException(die,utils,logfile,memBundle.getString("memory.devicedriverneeded"));        	
        }
        catch(MachineNotSupportedException mnse)
        {
            return handleException(mnse,utils,logfile,memBundle.getString("memory.machinenotsupported"));        	
        }
        catch (CmdUnsupportedException cue)
        {
            return handleException(cue,utils,logfile,memBundle.getString("memory.machinenotsupported"));
        }
        catch(SPException re)
        {
            Results r = handleException(re,utils,logfile,memBundle.getString("memory.unknownfailure"));
            if ( re.toString().indexOf("Machine not found") != -1 )
            {
            	r.testResults.removeAllElements();
            	r.testResults.addElement(memBundle.getString("memory.machinenotsupported"));                        
            	r.testResults.addElement(memBundle.getString("memory.getlatestversion"));                        
            }
            return r;
        }
        catch (CIMException ce)
        {
            return handleException(ce,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        catch (MissingResourceException mre)
        {
            return handleException(mre,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        catch(Exception e)
        {
            return handleException(e,utils,logfile,memBundle.getString("memory.unknownfailure"));
        }
        return testResults;
    }


    private static Results formatResults(String str, BitSet isBad,LedLocation[] location,String DIMM)
    {
    	Results testResults = new Results();
        int i;
        testResults.testResults.addElement(str);
        testResults.testState = 3;

        String lastLoc = new String();
        for (i = 0; i<isBad.length();i++)
        {
            if (isBad.get(i))
            {
            	String loc = getTrueLocation(location[i],memBundle);
            	int dimm = getTrueDIMMNum(i,location[i]);
            	
            	if (!loc.equals(lastLoc))
            	{
            		testResults.testResults.addElement("- " + loc);
            		lastLoc = loc;
            	}
            	if (DIMM.equals(memBundle.getString("memory.mb.dimm")))
            	{
            		if ((dimm/100)>0)
                		testResults.testResults.addElement("-  "+DIMM+dimm);
            		else
            		{
            			if ((dimm/10)>0)
                    		testResults.testResults.addElement("-  "+DIMM+" "+dimm);
            			else
            				testResults.testResults.addElement("-  "+DIMM+"  "+dimm);
            		}
            	}
            	else 
            		testResults.testResults.addElement("-  "+DIMM+dimm);
            }
        }
        
        testResults.actionOnFailure.addElement(memBundle.getString("ActionItem.memory.replacedimm"));
        return testResults;
    }

    private static Results appendResults(Results to, Results from)
    {
        to.testResults.addAll(from.testResults);
        for (int k = 0; k < from.actionOnFailure.size(); k++)
        {
            if (!to.actionOnFailure.contains(from.actionOnFailure.elementAt(k)))
                to.actionOnFailure.addElement(from.actionOnFailure.elementAt(k));
        }
        to.testState = from.testState;
        return to;
    }

	protected static String byteArrayToString(byte [] array) {
        String s = "";
        int start = 0;
        int end = array.length;
        while ( array[end-1] == '\u0000' && end > 1 ) { end--; }
        for (int i=start; i<end; i++) {
            if ( (i == end-1) && (array[i] == 0) )
                continue;
            if (array[i] >= 0x20 && array[i] <= 0x7e) {
                s = s + (char)array[i];
            } else {
                s = s + "[";
                s = s + byteToHex(array[i]);
                s = s + "]";
            }
        }
        return s;
    }
    protected static String byteToHex(byte b) {
        char hexDigit[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] array = { hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f]};
        String s = new String(array);
        return s;
    }
    
    protected static Hashtable getSysMgtInstances (CIMOMHandle cimomHandle)
            throws CIMException, DestinationInvalidException {

        // Get a list of the SPs on this system
    	Hashtable spi = new Hashtable(1);
    	Enumeration spiKeys;
    	Integer spiKey;
    	IBMSG_SysMgtHW_Attribute spiAttr;
    	Hashtable spiAttrTable;

    	spiAttrTable = (new SysMgtHW_table()).getSysMgtHW_table();
    	spiKeys = spiAttrTable.keys();
    	while (spiKeys.hasMoreElements()){
    		spiKey = (Integer) spiKeys.nextElement();
    		spiAttr = (IBMSG_SysMgtHW_Attribute) spiAttrTable.get(spiKey);
    		spi.put(spiKey.toString(),spiAttr.getEndUserNameOfDevice());
    	} 
    	
        if ( spi.size() == 0 )
        {
        	throw new DestinationInvalidException();        	
        }
        return spi;
    }

    protected static Results handleException(Exception e,IBMSG_DiagUtils utils,String logFile,String msg)
    {
        Results results = new Results();
        results.testState = 0;
        results.testResults.removeAllElements();
        results.actionOnFailure.removeAllElements();
        results.testResults.addElement(msg);
        if (utils != null) {
             IBMSG_DiagUtils.DEBUG_PRINT(logFile, "\n\n******************caught Exception\n");
             IBMSG_DiagUtils.DEBUG_PRINT(logFile, e.toString() + "\n\n");
        } else {
            try {
                utils = new IBMSG_DiagUtils(null);
                IBMSG_DiagUtils.DEBUG_PRINT(logFile, "\n\n******************caught Exception\n");
                IBMSG_DiagUtils.DEBUG_PRINT(logFile, e.toString() + "\n\n");
            } catch (CIMException ce) {
                System.out.println(ce);
            }
        }
        return results;        
    }

    protected static StringTokenizer loadTokenizerFromSBEBundle(String key)
    {
    	StringBuffer sb = new StringBuffer();
    	for (int i=0;i<memSBEBundle.length;i++)
    	{
    		sb.append(memSBEBundle[i].getString(key));
    		sb.append("$");
    	}
    	return new StringTokenizer(sb.toString(),"$");
    }
    
    protected static boolean isEqualInTokenizer(StringTokenizer entryToCheck, String valueToCheckFor)
    {
    	boolean isFound = false;
    	while( entryToCheck.hasMoreTokens() && !isFound)
    	{
    		String test = entryToCheck.nextToken();
    		if ( test.compareTo(valueToCheckFor) == 0)
    		{
    			isFound = true;
    		}
    			
    	}
    	return isFound;    	
    }
    
    protected static boolean isTokenizerContainedInKey(StringTokenizer entryToCheck, String valueToCheckFor)
    {
    	boolean isFound = false;
    	if ( valueToCheckFor == null)
    	{
    		return false;
    	}
    	
    	while( entryToCheck.hasMoreTokens() && !isFound)
    	{
    		String test = entryToCheck.nextToken();
    		int compare = valueToCheckFor.indexOf(test);
    		if ( compare != -1)
    		{
    			isFound = true;
    		}
    			
    	}
    	return isFound;
    }
    
    protected static int getTrueDIMMNum(int dimm, LedLocation ledLoc)
    {
    	int tmp = dimm;
    	
    	if ((ledLoc == LedLocation.CEC2) || (ledLoc == LedLocation.MEMORYCARDB))
    			tmp = dimm-16;
    	else if (ledLoc == LedLocation.CEC3)
    			tmp = dimm-32;
    	else if (ledLoc == LedLocation.CEC4)
			tmp = dimm-48;

    	return (tmp++);
    }

    protected static int setTrueDIMMNum(int dimm, LedLocation ledLoc)
    {
    	int tmp = dimm;
    	
    	if ((ledLoc == LedLocation.CEC2) || (ledLoc == LedLocation.MEMORYCARDB))
    			tmp = dimm+16;
    	else if (ledLoc == LedLocation.CEC3)
    			tmp = dimm+32;
    	else if (ledLoc == LedLocation.CEC4)
			tmp = dimm+48;

    	return (tmp);
    }

    protected static String getTrueLocation(LedLocation ledLoc,ResourceBundle memBundle)
    {
    	String loc;
    	if (ledLoc == LedLocation.SYSTEMBOARD)
    		loc = memBundle.getString("dimmlocation.SYSTEMBOARD");
    	else if(ledLoc == LedLocation.MEMORY)
    		loc = memBundle.getString("dimmlocation.MEMORY");
    	else if(ledLoc == LedLocation.MEMORYCARDA)
    		loc = memBundle.getString("dimmlocation.MEMORYCARDA");
    	else if(ledLoc == LedLocation.MEMORYCARDB)
    		loc = memBundle.getString("dimmlocation.MEMORYCARDB");
    	else if(ledLoc == LedLocation.CEC1)
    		loc = memBundle.getString("dimmlocation.CEC1");
    	else if(ledLoc == LedLocation.CEC2)
    		loc = memBundle.getString("dimmlocation.CEC2");
    	else if(ledLoc == LedLocation.CEC3)
    		loc = memBundle.getString("dimmlocation.CEC3");
    	else if(ledLoc == LedLocation.CEC4)
    		loc = memBundle.getString("dimmlocation.CEC4");
    	else
    		loc = memBundle.getString("dimmlocation.UNKNOWN");

    	return loc;
    }
}
