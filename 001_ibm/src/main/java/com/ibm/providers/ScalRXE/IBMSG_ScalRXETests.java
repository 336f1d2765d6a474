/*
 * Describes two diagnostic tests, indexed 0 and 1, through the IBMSG_TestInfo accessors. A name
 * lookup turns a test name or an object-path key into that index, and every other accessor reads
 * the same slot of parallel per-test arrays. Static tables hold fixed test properties. Instance
 * arrays hold run state (started, in use, exclusive runs with their dut lists) and the settings a
 * caller may change. Setters answer with a CIMValue code, 0 on success. The two enumerate methods
 * list instances of the IBMSG_ScalRXE_InstanceProvider class from the CIMOM.
 */
package com.ibm.providers.ScalRXE;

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

public class IBMSG_ScalRXETests extends IBMSG_TestInfo
{

	public IBMSG_ScalRXETests()
	{
	}

	public int getNumberOfTests()
	{
		return Name.length;
	}
	
	/**
	 * Case-insensitive linear search of Name that returns 255 when nothing matches; "drawscalrxe"
	 * gives 1 and "Foo" gives 255.
	 */
	public int getTestIndex(String testName)
	{
		 int index = 255;
		 
		 for(int x = 0 ; x < Name.length ; x++ )
        {   if ( Name[x].equalsIgnoreCase(testName) )
            {   index = x;
                 break;
                 }
        } 

        return index;
	}

	/**
	 * Only the keys Name and DiagnosticName are honoured; any other lookFor returns 255 at once
	 * without reading the path. The loop stops on the key whose name matches case-insensitively,
	 * and that key's value, taken as a String, is resolved by the name overload.
	 */
	public int getTestIndex(CIMObjectPath op, String lookFor)
	{
		int index = 255;
		String keyName = null;
		
		if( ( !(lookFor.equalsIgnoreCase( "Name" )) ) &&
		       (!(  lookFor.equalsIgnoreCase( "DiagnosticName" )) )  )
		{
			return index;
		}
		
		Vector v = op.getKeys();
		CIMProperty cp = null;
		for( int x = 0 ; x < v.size() ; x++ )
		{
			cp = (CIMProperty)v.elementAt(x);
			keyName = ((CIMElement)cp).getName();
			if( lookFor.equalsIgnoreCase(keyName) )
			{
				break;
			}
		}

		index =  getTestIndex( (String)cp.getValue().getValue() );		
		return index;
	}

	public String getName(int ext_idx)
	{
		return "";
	}

	/**
	 * ext_idx must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException here and in
	 * every per-test accessor below.
	 */
	public String getTestName(int ext_idx)
	{
		return Name[ext_idx];
	}
			
	public CIMValue getCaption(int ext_idx)
	{
		return new CIMValue(Caption[ext_idx]);
	}
		
	public CIMValue getDescription()
	{
		return new CIMValue( "IBMSG Diagnostics for Scalability and RXE Ports" );
	}
   
	public CIMValue getStatus()
	{
		return new CIMValue(Status);
	}
	  
	public CIMValue getStarted(int ext_idx)
	{
		CIMValue value = null;
		if ( Started[ext_idx] == false)
		{
			value = new CIMValue( Boolean.FALSE ); 
		} else
		{
			value = new CIMValue(Boolean.TRUE ); 
		}
		return value; 
	}
		
	public CIMValue getStartMode()
	{
		return new CIMValue( StartMode );
	}
		
	public CIMValue getIsInUse(int ext_idx)
	{
		CIMValue value = null;
		if ( IsInUse[ext_idx] == false)
		{
			value = new CIMValue( Boolean.FALSE ); 
		} else
		{
			value = new CIMValue(Boolean.TRUE ); 
		}
		return value; 
	}	

	/**
	 * Copies the row up to, but not including, the 255 sentinel, each entry as UnsignedInt16; the
	 * row {8, 255} gives a one-element array holding 8.
	 */
	public CIMValue getResourcesUsed( int ext_idx)
	{
	 	Vector vector = new Vector();

	 	for(int j=0; ResourcesUsed[ext_idx][j]!=255; j++)
	 	{
  			vector.addElement( new UnsignedInt16( ResourcesUsed[ext_idx][j]) );
        }
		return new CIMValue( vector, ( CIMDataType.getPredefinedType( 16 ) ) );
	}

	/**
	 * Same sentinel walk as getResourcesUsed, over the Characteristics row.
	 */
	public CIMValue getCharacteristics( int ext_idx)
	{
	 	Vector vector = new Vector();

	 	for(int j=0; Characteristics[ext_idx][j]!=255; j++)
	 	{
  			vector.addElement( new UnsignedInt16( Characteristics[ext_idx][j]) );
        }
		return new CIMValue( vector, ( CIMDataType.getPredefinedType( 16 ) ) );
	}

	public CIMValue getOtherCharacteristicDescription( int ext_idx)
	{
		return new CIMValue( OtherCharacteristicDescription[ext_idx] );
	}

	public CIMValue getEstimatedTimeOfPerforming( int ext_idx)
	{
		return new CIMValue( new UnsignedInt32( EstimatedTimeOfPerforming[ext_idx] ));
	}
		
    public CIMValue getIsExclusiveForMSE( int ext_idx )
	{
		CIMValue value = null;
		if ( IsExclusiveForMSE[ext_idx] == false)
		{
			value = new CIMValue( Boolean.FALSE ); 
		} else
		{
			value = new CIMValue(Boolean.TRUE ); 
		}
		return value; 
	}	

	/**
	* Provider specific method to return back all devices supported 
	* 	by this provider.  If you require additional setup
	* 	information then add it to the vector.
	*
	* @param ch
	* @return Vector
 	*/
	public Vector enumerateDevicePaths( CIMOMHandle ch) throws CIMException
	{
		 CIMObjectPath op = new CIMObjectPath( "IBMSG_ScalRXE_InstanceProvider" );
      
		 // Each element is cast to CIMObjectPath, so this two-argument call must yield paths;
		 // enumerateDevices uses the three-argument form and casts to CIMInstance instead.
		 Enumeration enumeration = ch.enumInstances( op, true );
		 Vector devicePaths = new Vector();
		 
		 while( enumeration.hasMoreElements() )
		 {
			 devicePaths.addElement( (CIMObjectPath)enumeration.nextElement() );
		 }
		 
		 return devicePaths;
	}
	/**
	 * Provider specific method to return back all devices supported 
	 * 	by this provider.  If you require additional setup
	 * 	information then add it to the vector.
	 * 
	 * @param ch
	 * @return Vector
	 */
	public Vector enumerateDevices( CIMOMHandle ch) throws CIMException
	{
		 CIMObjectPath op = new CIMObjectPath( "IBMSG_ScalRXE_InstanceProvider" );
		 Enumeration enumeration = ch.enumInstances( op, true, false );
		 Vector devices = new Vector();

		 while( enumeration.hasMoreElements() )
		 {
			devices.addElement((CIMInstance)enumeration.nextElement() );
		 } 
		 
		 return devices;
	}
	
    /**
     * Each flag getter from here on scans the test's Characteristics row up to the 255 sentinel
     * for one code: 0 here, then 1 through 7 in order. Both rows are currently {8, 255}, so every
     * one of them returns Boolean.FALSE.
     */
    public Boolean getUnknown(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 0 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }
    
    public Boolean getOther(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 1 )
            {
                value = Boolean.TRUE;
                break;
            }
        } 
        return value;

    }    
    
    public Boolean getIsExclusive(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 2 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }
    
    public Boolean getIsInteractive(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 3 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }    
   	public Boolean getIsDestructive(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 4 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }
    
    public Boolean getIsRisky(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 5 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }
    
    public Boolean getIsPackage(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 6 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }
    
    public Boolean getSupportsPercentOfTestCoverage(int ext_idx)
    {
        Boolean value = Boolean.FALSE;
        for(int j=0; Characteristics[ext_idx][j]!=255; j++)
        {
            if ( Characteristics[ext_idx][j] == 7 )
            {
                value = Boolean.TRUE;
                break;
            }
        }
        return value;

    }

    
    /**
     * Returns the testPackages row whose first entry is ext_idx, leading index included, or a
     * single 255 when the test is not a package or has no row. The only row starts with 6, so
     * neither test index finds it.
     */
    public Vector getTestPackage(int ext_idx)
    {
        Vector result = new Vector();
        int found = 0;
        int row = 0;

        // The == check works because the flag getters return the Boolean.TRUE and Boolean.FALSE
        // constants themselves.
        if ( getIsPackage(ext_idx) == Boolean.FALSE )
        {
            result.addElement( new UnsignedInt16( 255 ) );
             return result;
        }

        for(row = 0; row < testPackages.length ; row++)
        {
            if ( testPackages[row][0] == ext_idx)
            {
                found = 1;
                break;
            }
        }

        if ( found == 0 )
        {
            result.addElement( new UnsignedInt16( 255 ) );
            return result;
        } else
        {
            for(int y = 0; y < testPackages[row].length; y++)
            {
                result.addElement( new UnsignedInt16( testPackages[ row ][ y ] ) );
            }
        }
        return result;
    }
    
    /**
     * Works like getTestPackage but by name: the result starts with testName and then holds the
     * names of the member indexes from column 1 onward. A non-package answers the string "not a
     * pkg", and a package with no row answers a single UnsignedInt16 255, so element types differ
     * by case. An unknown name becomes index 255, which lies past the two-entry Characteristics
     * table and throws ArrayIndexOutOfBoundsException.
     */
    public Vector getTestPackageNames(String testName )
    {
        Vector result = new Vector();
        int found = 0;
        int row = 0;
        int ext_idx = getTestIndex( testName );
        
        if ( getIsPackage(ext_idx) == Boolean.FALSE )
        {
            result.addElement( "not a pkg" );
            return result;
        }
        
        for(row = 0; row < testPackages.length ; row++)
        {
            if ( testPackages[row][0] == ext_idx)
            {
                found = 1;
                break;
            }
        }
        
        if ( found == 0 )
        {
            result.addElement( new UnsignedInt16( 255 ) );
            return result;
        } else
        {
            result.addElement( testName );
            for(int y = 1; y < testPackages[row].length; y++)
            {
                result.addElement( getTestName(testPackages[ row ][ y ]) );
            }
        }
        return result;
    }
  
    public boolean getExclusiveTestRunning( int ext_idx )
	{
		return exclusiveTestRunning[ext_idx];
	}	

    /**
     * Returns true only when the test's exclusive flag is set and dut matches, ignoring case, one
     * of the strings recorded for that test in vDut.
     */
    public boolean getExclusiveTestToMSERunning( int ext_idx, String 
        dut )
	{
        boolean result = false;
        boolean match = result;
        
        if ( ! exclusiveTestToMSERunning[ext_idx] )
        {
             return  result;
        }
        
        for(int y = 0; y < vDut[ ext_idx ].size(); y++ )
        {
            if ( dut.equalsIgnoreCase( (String)vDut[ ext_idx ].elementAt(y) ) )
            {
                match = true;
                result = match;
                break;
            }
        }
       
		return result;
	}	
    
	public void setExclusiveTestRunning(int ext_idx, boolean trueFalse)
	{
		exclusiveTestRunning[ext_idx] = trueFalse;
	}	
			
    	/**
    	 * An empty dut returns 3000 before any state changes. Otherwise the flag is set to
    	 * trueFalse; true appends dut unless a case-insensitive match is already listed, and false
    	 * removes the matching entry. The flag is one per test, not per dut, so clearing it for
    	 * one dut makes the getter report false for every dut of that test while others stay in
    	 * vDut.
    	 */
    	public int setExclusiveTestToMSERunning(int ext_idx, String dut, boolean 
        trueFalse)
	{
        if( "".equals( dut ) )
        {
            return 3000;
        }
		exclusiveTestToMSERunning[ext_idx] = trueFalse;

        if ( trueFalse )
        {
            for(int y = 0; y < vDut[ ext_idx ].size(); y++)
            {        
                if ( dut.equalsIgnoreCase( (String)vDut[ ext_idx ].elementAt(y) ) )
                {
                    return 0;
                }
            }
            vDut[ ext_idx ].addElement( dut );
        }
        
        if ( ! trueFalse )
        {
            for(int y = 0; y < vDut[ ext_idx ].size(); y++)
            {        
                if ( dut.equalsIgnoreCase( (String)vDut[ ext_idx ].elementAt(y) ) )
                {
                    vDut[ ext_idx ].removeElementAt(y);
                }
            }
        }
        
		return 0;
	}

	public void setStarted(int ext_idx, boolean trueFalse)
	{
		Started[ext_idx] = trueFalse;
	}	
	
	public void setIsInUse(int ext_idx, boolean trueFalse)
	{
		IsInUse[ext_idx] = trueFalse;
	}	
	
	/**
	 * Builds a flat name/value list from settingArray, where column 0 is the setting name and
	 * column ext_idx+1 is this test's value. Index 1 gives QuickMode, false, HaltOnError, null,
	 * and so on through TestWarningLevel, 7, PercentOfTestCoverage, 50.
	 */
	public Vector getSettingSupport(int ext_idx)
	{
		Vector vector = new Vector(); 

		for (int y = 0 ; y < settingArray.length ; y++)
		{
			vector.addElement( settingArray[y][0] );
			vector.addElement( settingArray[y][ext_idx+1] );
		}
		return vector; 
	}
    
    public Vector getSettingSupportNames(int ext_idx)
    {
        Vector vector = new Vector(); 
        for (int y = 0 ; y < settingArray.length ; y++)
        {
            // The != compares references and matches here because the table cells and this literal
            // are the same interned string constant. For index 0 the result is QuickMode,
            // TestWarningLevel and PercentOfTestCoverage.
            if ( settingArray[y][ext_idx+1] != "null" )
            {
                vector.addElement( settingArray[y][0] );
            }
        }
        return vector;
    }

    /**
     * The value must hold a Boolean, or the cast throws ClassCastException. Comparison is by
     * reference, so only the shared Boolean.TRUE and Boolean.FALSE objects are accepted; any other
     * instance or null returns 4000 and leaves the flag unchanged. The next three boolean setters
     * follow the same pattern.
     */
    public CIMValue setQuickMode( int ext_idx, CIMValue value)
	{   
        if( (Boolean)value.getValue() == Boolean.TRUE  )
        {
            QuickMode[ext_idx] = true;
        }else if( (Boolean)value.getValue() == Boolean.FALSE  )
        {
            QuickMode[ext_idx] = false;
        } else
        {
            return (new CIMValue(new UnsignedInt32( 4000 )));
        }

        return (new CIMValue(new UnsignedInt32( 0 )));
	}

	public boolean getQuickMode(int ext_idx)
	{
		return QuickMode[ext_idx];
	}
 	public CIMValue setHaltOnError( int ext_idx, CIMValue value)
	{
		if( (Boolean)value.getValue() == Boolean.TRUE )
        {
            HaltOnError[ext_idx] = true;
        }else if( (Boolean)value.getValue() == Boolean.FALSE )
        {
            HaltOnError[ext_idx] = false;
        } else
        {
            return (new CIMValue(new UnsignedInt32(4000)));
        }
        
        return (new CIMValue(new UnsignedInt32( 0 )));
	}

	public boolean getHaltOnError(int ext_idx)
	{
		return HaltOnError[ext_idx];
	}
    
 	public CIMValue setReportSoftErrors( int ext_idx, CIMValue value)
	{
		if( (Boolean)value.getValue() == Boolean.TRUE )
        {
            ReportSoftErrors[ext_idx] = true;
        }else if( (Boolean)value.getValue() == Boolean.FALSE )
        {
            ReportSoftErrors[ext_idx] = false;
        } else
        {
            return (new CIMValue(new UnsignedInt32( 4000 )));
        }
        return (new CIMValue(new UnsignedInt32( 0 )));
        
	}

	public boolean getReportSoftErrors(int ext_idx)
	{
		return ReportSoftErrors[ext_idx];
	}
    
	public CIMValue setReportStatusMessages(int ext_idx, CIMValue value)
	{
        if( (Boolean)value.getValue() == Boolean.TRUE )
        {
            ReportStatusMessages[ext_idx] = true;
        }else if( (Boolean)value.getValue() == Boolean.FALSE )
        {
            ReportStatusMessages[ext_idx] = false;
        } else
        {
            return (new CIMValue(new UnsignedInt32( 4000 )));
        }

        return (new CIMValue(new UnsignedInt32( 0 )));
	}

	public boolean getReportStatusMessages(int ext_idx)
	{
		return ReportStatusMessages[ext_idx];
	}
 	
	/**
	 * Any Number is narrowed to short with no range check, and the result is always 0.
	 */
	public CIMValue setTestWarningLevel(int ext_idx, CIMValue value)
	{
        TestWarningLevel[ext_idx] = ((Number)value.getValue()).shortValue();
        
		return (new CIMValue(new UnsignedInt32( 0 )));
	}

	public short getTestWarningLevel(int ext_idx)
	{
		return TestWarningLevel[ext_idx];
	}
  	
	public CIMValue setPercentOfTestCoverage(int ext_idx, CIMValue value)
	{
        // Narrowing to byte wraps values above 127 before the check: 150 becomes -106, which
        // passes the <= 100 test and is stored. Values 101 through 127 return 4040, and negatives
        // are accepted.
        byte tmp = ((Number)value.getValue()).byteValue();

        if ( tmp <= (byte)100 )
        {
            PercentOfTestCoverage[ext_idx] = tmp;
        } else
        {
            return (new CIMValue(new UnsignedInt32( 4040 )));
        }
        
        return (new CIMValue(new UnsignedInt32( 0 )));
	}

	public byte getPercentOfTestCoverage(int ext_idx)
	{
		return PercentOfTestCoverage[ext_idx];
	}
 
   
    /**
     * Each test's position here is the ext_idx used by every per-test array, so all of them must
     * keep one entry per name in this order.
     */
    private static final String Name[] = {  "CheckScalRXE", "DrawScalRXE" };
        
    /**
     * Each row lists a package's own test index first and its member test indexes after it.
     */
    private static final int[][] testPackages = {  { 6, 2, 4, 1 } };

    private static final String Caption[] =  { "Check Configuration",
                                               "Create Components, Ports and Cables Diagram" };
        
    private static final String Description = "IBMSG Diagnostics for Scalability and RXE Ports";
        
    /**
     * No method in the class assigns this field, so getStatus reports Unknown.
     */
    private String Status = "Unknown";
        
    private boolean Started[] = { false, false };
        
    private static final String StartMode = "Manual";
        
    private boolean IsInUse[] = { false, false };
        
    /**
     * Rows must end in the 255 sentinel, which stops every scan; codes 0 to 7 are the ones the
     * flag getters look for.
     */
    private static final int Characteristics[][] = { { 8, 255 },
                      { 8,  255 } };    
        
    private static final int ResourcesUsed[][] = { { 8, 255 },
                    {  8, 255 } };
        
    private static final String OtherCharacteristicDescription[] = { "", "" };
        
    private static final int EstimatedTimeOfPerforming[] = {0, 0};
        
    private static final boolean IsExclusiveForMSE[] = { false, false };
    private boolean exclusiveTestRunning[] = { false, false };
    private boolean exclusiveTestToMSERunning[] = { false, false };
    /**
     * Holds one list of dut strings per test, maintained by setExclusiveTestToMSERunning.
     */
    private Vector vDut[] = { new Vector(), new Vector() };    
    /**
     * Column 0 names the setting, and columns 1 and 2 hold its value for test 0 and test 1; the
     * text null marks an unsupported setting.
     */
    private String settingArray[][] = {
       {"QuickMode", "false", "false" },
       {"HaltOnError", "null", "null" } ,
       {"ReportSoftErrors", "null", "null" },
       {"ReportStatusMessages", "null", "null" },
       {"TestWarningLevel", "2", "7" },
       {"PercentOfTestCoverage", "100", "50"} };
    /**
     * Current setting values per test, written by the setters above; they start off, with warning
     * level 0 and coverage 100.
     */
    private boolean QuickMode[] = { false, false };
    private boolean HaltOnError[] = { false, false };
    private boolean ReportSoftErrors[] = { false, false };
    private boolean ReportStatusMessages[] = { false, false };
    private short TestWarningLevel[] = { 0, 0 };
    private byte PercentOfTestCoverage[] = { 100, 100 };
}
