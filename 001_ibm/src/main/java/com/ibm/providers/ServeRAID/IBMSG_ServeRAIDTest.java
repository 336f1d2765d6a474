/*
 * Describes a fixed set of three diagnostic tests for RAID SCSI controllers and answers per-test
 * CIM property queries from parallel tables indexed by test number. The position of a name in Name
 * fixes that number for every other array. Lookups by name, or by a key of an object path, turn
 * into that index, with 255 meaning no such test. The getters wrap table entries in CIMValue
 * objects, and scans of the variable-length Characteristics and ResourcesUsed rows stop at a 255
 * marker. Per-instance arrays hold run state, exclusive-use registrations and run settings,
 * changed through setters that return a numeric status, while device enumeration asks the CIM
 * handle for SCSI controller paths or instances.
 */
package com.ibm.providers.ServeRAID;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.CDMProvider.IBMSG_TestInfo;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMElement;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Every per-test array below must have one entry per element of Name, in the same order, because
 * all methods index them directly with testIndex and no method checks the range; an index of 3 or
 * more, including the 255 "not found" value, throws ArrayIndexOutOfBoundsException.
 */
public class IBMSG_ServeRAIDTest extends IBMSG_TestInfo
{
    /**
     * CIM namespace used to build the SCSI controller object path for both enumeration methods.
     */
    public static final String namespace = "root/cimv2";

    /**
     * Log file name passed to every DEBUG_PRINT call in the enumeration methods.
     */
    private static final String logfile = "ServeRAID Provider.log";

    /**
     * The count comes from Name alone, so it is only correct while the other per-test arrays are
     * kept the same length.
     */
    public int getNumberOfTests()
    {
        return Name.length;
    }

    /**
     * Linear search that ignores case, so "SERVERAIDDMATEST" resolves to 1; the first match wins.
     */
    public int getTestIndex(String name)
    {
        for (int i=0;i<Name.length; i++)
            if (Name[i].equalsIgnoreCase(name))
                return i;
        // 255 is the "no such test" sentinel, the same value that ends the Characteristics and
        // ResourcesUsed rows.
        return 255;
    }

    /**
     * Resolves a test index from the key property of an object path whose name matches
     * passedinPropName, ignoring case, then looks up that key's string value by test name.
     */
    public int getTestIndex(CIMObjectPath path, String passedinPropName)
    {
        int ndx = 255;


        // Only the "Name" and "DiagnosticName" keys identify a test; any other property name gets
        // 255 without reading the path.
        if (!passedinPropName.equalsIgnoreCase("Name") &&
            !passedinPropName.equalsIgnoreCase("DiagnosticName"))
        {
            return ndx; // no such test
        }     

        // get the Name from the path
        Vector tmpkeys = path.getKeys();

        CIMProperty prop = null;
        for (int j = 0; j < tmpkeys.size(); j++)
        {
            prop = (CIMProperty)tmpkeys.elementAt(j); // Temp will have the prop
            if (passedinPropName.equalsIgnoreCase(((CIMElement)prop).getName()))
            {
               break;
            }
        }
        // The key's CIMValue is unwrapped and cast to String, so a key holding a non-string value
        // throws ClassCastException here.
        ndx = getTestIndex ((String) ((CIMValue)prop.getValue()).getValue());
        return ndx;
    }

    /**
     * Returns an empty string for every index and reads no table.
     */
    public String getName(int testIndex)
    {
       return "";
    }

    /**
     * Indexes Name directly, so the caller must pass a valid index, not the 255 sentinel.
     */
    public String getTestName(int testIndex)
    {
        return Name[testIndex];
    }

    public CIMValue getCaption(int testIndex)
    {
        return new CIMValue(Caption[testIndex]);
    }

    public CIMValue getDescription()
    {
        return new CIMValue(Description);
    }

    public CIMValue getStatus()
    {
        return new CIMValue(Status);
    }

    /**
     * The stored flag is mapped to the shared Boolean constants, so callers that compare by
     * reference see Boolean.TRUE or Boolean.FALSE.
     */
    public CIMValue getStarted(int testIndex)
    {
        if (Started[testIndex] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    public CIMValue getStartMode()
    {
        return new CIMValue(StartMode);
    }

    public CIMValue getIsInUse(int testIndex)
    {
        if (IsInUse[testIndex] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    /**
     * Copies one ResourcesUsed row up to its 255 marker; for any current test the row {6,8,255}
     * yields the two values 6 and 8, each wrapped as UnsignedInt16.
     */
    public CIMValue getResourcesUsed(int testIndex)
    {
        int i = 0;
        Vector vect = new Vector();

        // A row with no 255 marker would run past its end, so every row must end with 255.
        while (ResourcesUsed[testIndex][i] != 255)
        {
            vect.addElement(new UnsignedInt16(ResourcesUsed[testIndex][i]));
            i++;
        }

        CIMValue cv = new CIMValue(vect,
                                   CIMDataType.getPredefinedType(16));
        return cv;
    }

    public CIMValue getCharacteristics(int testIndex)
    {
        int i = 0;
        Vector vect = new Vector();

        while (Characteristics[testIndex][i] != 255)
        {
            vect.addElement(new UnsignedInt16(Characteristics[testIndex][i]));
            i++;
        }

        CIMValue cv = new CIMValue(vect,
                                   CIMDataType.getPredefinedType(16));
        return cv;
    }

    public CIMValue getOtherCharacteristicDescription(int testIndex)
    {
        return new CIMValue(OtherCharacteristicDescription[testIndex]);
    }

    /**
     * Widens the int estimate to long for UnsignedInt32; all three entries are currently 0.
     */
    public CIMValue getEstimatedTimeOfPerforming(int testIndex)
    {
        return new CIMValue(new UnsignedInt32((long) EstimatedTimeOfPerforming[testIndex]));
    }

    public CIMValue getIsExclusiveForMSE(int testIndex)
    {
        if (IsExclusiveForMSE[testIndex] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    /**
     * Returns the object paths of all CIM_SCSIController instances in the namespace, in the order
     * the handle yields them; the vector is empty when none exist.
     */
    public Vector enumerateDevicePaths (CIMOMHandle ch)
        throws CIMException
    {
        Vector dev_vect = null;

        IBMSG_DiagUtils gu = new IBMSG_DiagUtils(ch);
       
        gu.DEBUG_PRINT(logfile,"   In enumDevicePaths\n");
       
        CIMObjectPath ToE_path = new CIMObjectPath("CIM_SCSIController", namespace);
        // Each element is cast to CIMObjectPath, so this two-argument call is relied on to yield
        // paths, unlike the three-argument call in enumerateDevices.
        Enumeration ToE = ch.enumInstances(ToE_path, true);

        gu.DEBUG_PRINT(logfile,"      got CIM_TapeDrive object paths\n");
        dev_vect = new Vector();

        /*
         * collect the SCSI controller paths...
         */
        CIMObjectPath dev_path = null;
        while (ToE.hasMoreElements()) 
        {
            dev_path = (CIMObjectPath)ToE.nextElement();
            dev_vect.addElement(dev_path);
            // Logs the whole vector so far after each addition, so the log grows with every
            // controller found.
            gu.DEBUG_PRINT(logfile,"      dev_vect is: "+ dev_vect+"\n");
        }
       
        return dev_vect;
    }


    /**
     * Same query as enumerateDevicePaths, but it collects full CIMInstance objects instead of
     * paths.
     */
    public Vector enumerateDevices (CIMOMHandle ch)
        throws CIMException
    {
        Vector dev_vect = null;

        IBMSG_DiagUtils gu = new IBMSG_DiagUtils(ch);
     
        gu.DEBUG_PRINT(logfile,"   In enumDevicePaths\n");
 
        CIMObjectPath ToE_path = new CIMObjectPath("CIM_SCSIController", namespace);
        // The elements are cast to CIMInstance below, so this three-argument form must yield
        // instances.
        Enumeration ToE = ch.enumInstances(ToE_path, true, false);

        gu.DEBUG_PRINT(logfile,"      got CIM_TapeDrive object paths\n");
        dev_vect = new Vector();

        /*
         * collect the SCSI controller instances...
         */
        CIMInstance dev_inst = null;
        while (ToE.hasMoreElements())
        {
            dev_inst = (CIMInstance)ToE.nextElement();
            dev_vect.addElement(dev_inst);
            gu.DEBUG_PRINT(logfile,"      dev_vect is: "+ dev_vect+"\n");
        }
       
        return dev_vect;
    }

    /**
     * Scans the test's Characteristics row up to its 255 marker for Char_Unknown (0); tests 1 and
     * 2 hold {0,255} and return TRUE, while test 0 holds {8,255} and returns FALSE.
     */
    public Boolean getUnknown(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_Unknown)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    public Boolean getOther(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_Other)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    /**
     * The same scan as getUnknown is repeated for each flag below; because test 0 holds only 8,
     * which is none of the Char_ codes, every one of these returns FALSE for it.
     */
    public Boolean getIsExclusive(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_IsExclusive)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    public Boolean getIsInteractive(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_IsInteractive)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    public Boolean getIsDestructive(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_IsDestructive)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    public Boolean getIsRisky(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_IsRisky)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    /**
     * Because no current row contains Char_IsPackage (6), this returns FALSE for all three tests,
     * so both package methods take their early exit.
     */
    public Boolean getIsPackage(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_IsPackage)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    public Boolean getSupportsPercentOfTestCoverage(int testIndex)
    {
        Boolean result = Boolean.FALSE;
        int i = 0;

        while (Characteristics[testIndex][i] != 255)
        {
            if (Characteristics[testIndex][i] == Char_SupportsPercentOfTestCoverage)
            {
                result = Boolean.TRUE;
                break;
            }
            else
                i++;
        }

        return result;
    }

    /**
     * Returns the package row for a test: the package's own index followed by its member indexes,
     * each as UnsignedInt16. A one-element vector holding 255 means the test is no package or has
     * no row.
     */
    public Vector getTestPackage(int testIndex)
    {
        Vector vect = new Vector();
        boolean found = false;
        int i = 0;
        int j = 0;

        // See if the IsPackage bool/characteristic is set for this device. If
        // it isnt, then return a vector with just a 255. This indicates that no
        // members of the package were found. Note: this is different from
        // returning an empty array, which indicates that a package was found,
        // but has a size of 0.
        if (getIsPackage(testIndex) == Boolean.FALSE)
        {
            vect.addElement(new UnsignedInt16(255));
            return vect;
        }

        // loop through all entries in testpackages looking for our 
        // testIndex...
        for (i = 0; i < testPackages.length; i++)
        {
            // A row belongs to a package only by its entry zero; member entries are not matched
            // here.
            if (testPackages[i][0] == testIndex) // Is this a member
            {
                found = true;
                break;
            }
        }
        
        // If found is false, there is no defined package, but the IsPackage
        // Boolean was set. So, return a vector with a 255. This indicates
        // no package found.
        if (found == false)
        {
            vect.addElement(new UnsignedInt16(255));
            return vect;
        }
            
        // i still indexes the matching row because the loop above stopped with break.
        for (j = 0; j < testPackages[i].length; j++)
        {
            vect.addElement(new UnsignedInt16(testPackages[i][j]));
        }

        return vect;
    }

    /**
     * Like getTestPackage, but it takes a test name and returns names, with the package's own name
     * first, followed by its members.
     */
    public Vector getTestPackageNames(String testName)
    {
        Vector vect = new Vector();
        boolean found = false;
        int i = 0;
        int j = 0;

        // get the index of the testName.
        int testIndex = getTestIndex(testName);

        // See if the IsPackage bool/characteristic is set for this device. If
        // it isnt, then return a vector with just a "not a pkg". This 
        // indicates that no
        // members of the package were found. Note: this is different from
        // returning an empty array, which indicates that a package was found,
        // but has a size of 0.
        if (getIsPackage(testIndex) == Boolean.FALSE)
        {
            // The "not a pkg" string marks a test that is not a package, while the 255 below marks
            // a package flag with no row.
            vect.addElement(new String("not a pkg"));
            return vect;
        }

        // loop through all entries in testpackages looking for our 
        // testIndex...
        for (i = 0; i < testPackages.length; i++)
        {
            if (testPackages[i][0] == testIndex) // Is this a member
            {
                found = true;
                break;
            }
        }
        
        // If found is false, there is no defined package, but the IsPackage
        // Boolean was set. So, return a vector with a 255. This indicates
        // no package found.
        if (found == false)
        {
            vect.addElement(new UnsignedInt16(255));
            return vect;
        }
            
        vect.addElement(testName);
        // Starting at 1 skips entry zero, the package's own index, which has already been added as
        // testName.
        for (j = 1; j < testPackages[i].length; j++)
        {
            vect.addElement(getTestName(testPackages[i][j]));
        }

        return vect;
    }

    /**
     * Reports the per-test exclusive flag as last set by setExclusiveTestRunning; it starts false.
     */
    public boolean getExclusiveTestRunning(int testIndex)
    {
        return exclusiveTestRunning[testIndex];
    }

    /**
     * True only when the test's exclusive flag is set and Name is registered in that test's vDut
     * list, ignoring case; if the flag is clear, the list is not consulted.
     */
    public boolean getExclusiveTestToMSERunning(int testIndex, String Name)
    {
        int i = 0;
        boolean returnVal = false;

        if(!exclusiveTestToMSERunning[testIndex])
        {
            returnVal = false;
            return returnVal;
        }
        for(i = 0; i < vDut[testIndex].size(); i++)
        {
            if(Name.equalsIgnoreCase((String)vDut[testIndex].elementAt(i)))
            {
                returnVal = true;
                return returnVal;
            }
        }
        return returnVal;
    }

    public void setExclusiveTestRunning(int testIndex, boolean running)
    {
        exclusiveTestRunning[testIndex] = running;
    }

    /**
     * Registers or unregisters Name against a test and sets that test's flag to running. It
     * returns 0 on success and 3000 for an empty Name, which leaves all state untouched.
     */
    public int setExclusiveTestToMSERunning(int testIndex, String Name, 
                                            boolean running)
    {
        int i = 0;
        int returnVal = 0;
        int InUse = 3000;

        if("".equals(Name))
        {
           returnVal = InUse;
        }
        else
        {
        // The flag is written for every non-empty Name, before the list changes, even when the
        // name is already registered.
        exclusiveTestToMSERunning[testIndex] = running;
        if(running == true)
        {
            // A name already present, ignoring case, returns 0 at once, so the list never holds
            // two case-insensitive copies of a name.
            for(i = 0; i < vDut[testIndex].size(); i++)
            {
                if(Name.equalsIgnoreCase((String)vDut[testIndex].elementAt(i)))
                {
                    // already registered for this device
                    return returnVal;
                }
            }
            vDut[testIndex].addElement(Name);
        }
        if(running == false)
        {
            // Because registration refuses duplicates, at most one entry matches, so the index
            // shift after removeElementAt skips nothing that matters.
            for(i = 0; i < vDut[testIndex].size(); i++)
            {
                if(Name.equalsIgnoreCase((String)vDut[testIndex].elementAt(i)))
                {
                    vDut[testIndex].removeElementAt(i);
                }
            }
        }
        }
        return returnVal;
    }

    public void setStarted(int testIndex, boolean started)
    {
        Started[testIndex] = started;
    }

    public void setIsInUse(int testIndex, boolean inUse)
    {
        IsInUse[testIndex] = inUse;
    }

    /**
     * Builds alternating name/value pairs from column testIndex+1 of settingArray; for test 0 this
     * ends with "PercentOfTestCoverage", "100", and every other value is the string "null".
     */
    public Vector getSettingSupport(int testIndex)
    {
        Vector vect = new Vector();

        for (int i=0; i<settingArray.length; i++)
        {
            vect.addElement(settingArray[i][0]);
            vect.addElement(settingArray[i][testIndex + 1]);
        }

        return vect;
    }

    /**
     * Keeps only the setting names whose value for the test is not "null"; test 0 yields just
     * PercentOfTestCoverage, and tests 1 and 2 yield an empty vector.
     */
    public Vector getSettingSupportNames(int testIndex)
    {
        Vector vect = new Vector();

        for(int i = 0; i < settingArray.length; i++)
        {
            // The != compares references, which works here because both this literal and the table
            // entries are interned string constants.
            if(settingArray[i][testIndex + 1] != "null")
            {
                vect.addElement(settingArray[i][0]);
            }
        }

        return vect;
    }

    /**
     * Status 0 means stored and 4000 means rejected. Only the canonical Boolean constants match
     * because == compares references; any other Boolean object falls to 4000, and a non-Boolean
     * value throws ClassCastException on the cast.
     */
    public CIMValue setQuickMode(int testIndex, CIMValue cv)
    {
        if ( (Boolean)cv.getValue() == Boolean.TRUE )
            QuickMode[testIndex] = true;
        else if ( (Boolean)cv.getValue() == Boolean.FALSE )
            QuickMode[testIndex] = false;
        else
            return new CIMValue(new UnsignedInt32((long)4000));
        return new CIMValue(new UnsignedInt32((long)0));
    }
    public boolean getQuickMode(int testIndex)
    {
        return QuickMode[testIndex];
    }

    /**
     * Same pattern and status codes as setQuickMode, applied to HaltOnError.
     */
    public CIMValue setHaltOnError(int testIndex, CIMValue cv)
    {
        if ( (Boolean)cv.getValue() == Boolean.TRUE )
            HaltOnError[testIndex] = true;
        else if ( (Boolean)cv.getValue() == Boolean.FALSE )
            HaltOnError[testIndex] = false;
        else
            return new CIMValue(new UnsignedInt32((long)4000));
        return new CIMValue(new UnsignedInt32((long)0));
    }
    public boolean getHaltOnError(int testIndex)
    {
        return HaltOnError[testIndex];
    }

    /**
     * Same pattern and status codes as setQuickMode, applied to ReportSoftErrors.
     */
    public CIMValue setReportSoftErrors(int testIndex, CIMValue cv)
    {
        if ( (Boolean)cv.getValue() == Boolean.TRUE )
            ReportSoftErrors[testIndex] = true;
        else if ( (Boolean)cv.getValue() == Boolean.FALSE )
            ReportSoftErrors[testIndex] = false;
        else
            return new CIMValue(new UnsignedInt32((long)4000));
        return new CIMValue(new UnsignedInt32((long)0));
    }
    public boolean getReportSoftErrors(int testIndex)
    {
        return ReportSoftErrors[testIndex];
    }

    /**
     * Same pattern and status codes as setQuickMode, applied to ReportStatusMessages.
     */
    public CIMValue setReportStatusMessages(int testIndex, CIMValue cv)
    {
        if ( (Boolean)cv.getValue() == Boolean.TRUE )
            ReportStatusMessages[testIndex] = true;
        else if ( (Boolean)cv.getValue() == Boolean.FALSE )
            ReportStatusMessages[testIndex] = false;
        else
            return new CIMValue(new UnsignedInt32((long)4000));
        return new CIMValue(new UnsignedInt32((long)0));
    }
    public boolean getReportStatusMessages(int testIndex)
    {
        return ReportStatusMessages[testIndex];
    }

    /**
     * Accepts any Number, narrows it to short with no range check, and always returns status 0.
     */
    public CIMValue setTestWarningLevel(int testIndex, CIMValue cv)
    {
        TestWarningLevel[testIndex] = ((Number)cv.getValue()).shortValue();
        return new CIMValue(new UnsignedInt32((long)0));
    }
    public short getTestWarningLevel(int testIndex)
    {
        return TestWarningLevel[testIndex];
    }

    public CIMValue setPercentOfTestCoverage(int testIndex, CIMValue cv)
    {
        // The value is narrowed to a byte before the check, so the check sees the narrowed value.
        byte pTC = ((Number)cv.getValue()).byteValue();
        // Narrowed values up to 100 are stored with status 0; for example, 120 stays 120 as a byte
        // and gets status 4040.
        if ( pTC <= 100 )
        {
            PercentOfTestCoverage[testIndex] = pTC;
            return new CIMValue(new UnsignedInt32((long)0));
        }
        else
            return new CIMValue(new UnsignedInt32((long)4040));
    }
    public byte getPercentOfTestCoverage(int testIndex)
    {
        return PercentOfTestCoverage[testIndex];
    }

    /**
     * Here's the rub. These next vectors declare how many tests we really
     * are offering. So, we have to code up all this data by hand. The 
     * order of the tests in this vector dictate the ints that 
     * other methods use to refer to tests. Don't be bulding tests faster 
     * than you can do the other entries!!!! 
     */
    private static final String Name[] =
    {
        "serveRAIDInfo", 
        "serveRAIDDMATest", 
        "serveRAIDDriveSelfTest",
    };
    
    /**
     * Captions are matched to tests by position in Name.
     */
    private static final String Caption[] =
    {
        "View status information",
        "Verify communication with NVRAM",
        "Determine status of drives in array",
    };

    /**
     * A single description is shared by all tests and returned by getDescription without an index.
     */
    private static final String Description =
        "Diagnostics for IBM ServeRAID SCSI Controllers";

    /**
     * Per-instance and returned by getStatus; no method in this class changes it.
     */
    private String Status = "Unknown";

    /**
     * Per-instance run flags, written by setStarted and read back by getStarted.
     */
    private boolean Started[] = {false, false, false};

    private static final String StartMode = "Manual";

    private boolean IsInUse[] = {false, false, false};

    /**
     * Codes that the getIs* scanners look for in Characteristics rows; a stored code matching none
     * of them, such as 8 for test 0, sets none of the flags.
     */
    private static final int Char_Unknown = 0;
    private static final int Char_Other = 1;
    private static final int Char_IsExclusive = 2;
    private static final int Char_IsInteractive = 3;
    private static final int Char_IsDestructive = 4;
    private static final int Char_IsRisky = 5;
    private static final int Char_IsPackage = 6;
    private static final int Char_SupportsPercentOfTestCoverage = 7;
	
    // Each row is terminated by 255.
    private static final int Characteristics[][] =
    {
        {8,255},            //serveRAIDInfo
        {0,255},            //serveRAIDDMATest
        {0,255},            //serveRAIDDriveSelfTest
	};
    
    /**
     * Each row must end with 255 so that getResourcesUsed knows where to stop.
     */
    private static final int ResourcesUsed[][] =
    {
        {6,8,255},          //serveRAIDInfo
        {6,8,255},          //serveRAIDDMATest
        {6,8,255},          //serveRAIDDriveSelfTest
	};

    private static final String[] OtherCharacteristicDescription =
	{
        "",
        "", 
        "",
    };

	private static final int EstimatedTimeOfPerforming[] =
	{
        0,
        0,
        0,
	};

    private static final boolean IsExclusiveForMSE[] =
    {
        false,
        false,
        false,
    };
    	
    /**
     * Per-test flag set by setExclusiveTestRunning; it is independent of
     * exclusiveTestToMSERunning.
     */
    private boolean exclusiveTestRunning[] =
    {
        false,
        false,
        false,
    };

    /**
     * Per-test flag written by setExclusiveTestToMSERunning and checked first by
     * getExclusiveTestToMSERunning.
     */
    private boolean exclusiveTestToMSERunning[] =
    {
        false,
        false,
        false,
    };

    /**
     * One list of registered names per test, changed only through setExclusiveTestToMSERunning.
     */
    private Vector vDut[] =
    {
        new Vector(),
        new Vector(),
        new Vector(),
    };
    
    // Entry zero of each row is the package's test index, followed by its members.
    private static final int testPackages[][] =
    {
    };
    
    // Entry zero of each row is the setting name; entry n+1 is its value for test n.
    private String[][]  settingArray = 
    {
        {"QuickMode","null",         "null",     "null"},
        {"HaltOnError","null",       "null",     "null"},
        {"ReportSoftErrors","null",  "null",     "null"},
        {"ReportStatusMessages","null","null",     "null"},
        {"TestWarningLevel","null",     "null", "null"},
        {"PercentOfTestCoverage","100","null", "null"}
    };
    
    /**
     * Current QuickMode value for each test, changed only by setQuickMode.
     */
    private boolean QuickMode[] = 
    {
        false,false,false,
    };
	
	private boolean HaltOnError[] = 
    {
		false,false,false,
	};

	private boolean ReportSoftErrors[] = 
    {
		false,false,false,
	};

    private boolean ReportStatusMessages[] =
    {
		false,false,false,
	};
	
    /**
     * Holds whatever short value setTestWarningLevel was given; it starts at 0.
     */
    private short   TestWarningLevel[] =
	{
		0,0,0,
	};

	/**
	 * Starts at 100 for each test, matching the "100" that settingArray lists for test 0; only
	 * setPercentOfTestCoverage changes it.
	 */
	private byte	PercentOfTestCoverage[] =
    {
		100,100,100,
    };
}
