package com.ibm.providers.ProcessorStatus;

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

public class IBMSG_ProcessorStatusTests extends IBMSG_TestInfo 
{
    public int getNumberOfTests()
    {
	// Test indexes run from 0 to Name.length - 1. The per-slot arrays below are indexed by the
	// same number.
	return(Name.length);
    }

    public int getTestIndex(String TestName)
    {
	for (int i= 0; i < Name.length; i++) {
	    if (Name[i].equalsIgnoreCase(TestName)) {
		return(i);
	    }
	}
	// 255 means no test of that name. Callers must check for it before using it as an index.
	return(255);
    }

    // Figure out the correct index given an objectpath and a field
    //  to search for
    // Pass in the objectpath and which field
    // and it will return an index which corresponds with
    //  the correct test. It ignores the case always.
    public int getTestIndex(CIMObjectPath cop, String opFieldName)
    {
	Vector v;
	CIMProperty cp = null;
	int index=255;
	
	// Only the Name and DiagnosticName keys are searched. Any other field returns 255 without
	// reading the path.
	if ( opFieldName.equalsIgnoreCase("Name"))
	{
	    // search the instancename to get the value
	    v = cop.getKeys();
	    
	    for(int i=0; i < v.size(); i++)
	    {
		cp = ((CIMProperty)v.elementAt(i));
		if(opFieldName.equalsIgnoreCase(((CIMElement)cp).getName()))
		    break;
	    }
	    
	}
	else if (opFieldName.equalsIgnoreCase("DiagnosticName"))
        {
	    v = cop.getKeys();
	    
	    for(int i=0; i < v.size(); i++)
	    {
		cp = ((CIMProperty)v.elementAt(i));
		if(opFieldName.equalsIgnoreCase(((CIMElement)cp).getName()))
		    break;
	    }
	}
	else
	{
	    return index; // error
	}
	
	
	// This requires the key's value to be a String, or the cast throws ClassCastException.
	index = getTestIndex((String) cp.getValue().getValue());
	
	return(index);
    }

    public String getName(int i){
	return "";
    }

    public String getTestName(int TestNum)
    {
	return(Name[TestNum]);
    }

    public CIMValue getCaption( int TestNum )
    {
      return( new CIMValue(Caption[TestNum]) );
    }

    public CIMValue getDescription() 
    {
	return(new CIMValue(Description));
    }

    public CIMValue getStatus()
    {
	return(new CIMValue(Status));
    }

    public CIMValue getStarted( int TestNum )
    {
	CIMValue RetVal;
	if( Started[TestNum] == false ) {
	    RetVal = new CIMValue( Boolean.FALSE );
	}
	else {
	    RetVal = new CIMValue( Boolean.TRUE );
	}
	
	return( RetVal );
    }

    public CIMValue getStartMode()
    {
	return(new CIMValue(StartMode));
    }

    public CIMValue getIsInUse( int TestNum )
    {
	CIMValue RetVal;

	if( IsInUse[TestNum] == false ) {
	    RetVal = new CIMValue( Boolean.FALSE );
	}
	else {
	    RetVal = new CIMValue( Boolean.TRUE );
	}
	
	return( RetVal );
    }

    public CIMValue getResourcesUsed(int TestNum)
    {
	// Convert the Array of numbers (ints) to a CIMValue
	Vector v = new Vector();
	int i=0;

	// Each row of ResourcesUsed ends with 255, and this loop stops only there. A row without that
	// terminator runs past its end and throws ArrayIndexOutOfBoundsException. For the rows shown,
	// {0, 1, 255} yields two UnsignedInt16 values.
	while( ResourcesUsed[TestNum][i] != 255 )
	{
	    v.addElement(new UnsignedInt16(ResourcesUsed[TestNum][i]));
	    i++;
	}

	return new CIMValue(v, CIMDataType.getPredefinedType(16));
    }

    public CIMValue getCharacteristics(int TestNum)
    {
	// Convert the Array of numbers (ints) to a CIMValue
	Vector v = new Vector();
	int i=0;

	// This loop relies on the same 255 terminator in each Characteristics row. The 255 itself is
	// never added to the result.
	while( Characteristics[TestNum][i] != 255 )
	{
	    v.addElement(new UnsignedInt16(Characteristics[TestNum][i]));
	    i++;
	}

	return new CIMValue(v, CIMDataType.getPredefinedType(16));
    }

    public CIMValue getOtherCharacteristicDescription(int TestNum)
    {
	return new CIMValue(OtherCharacteristicDescription[TestNum]);
    }

    public CIMValue getEstimatedTimeOfPerforming( int TestNum ) 
    {
	return new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[TestNum]));
    }

    public CIMValue getIsExclusiveForMSE(int TestNum)
    {
	CIMValue RetVal;
	if( IsExclusiveForMSE[TestNum] == false ) {
	    RetVal = new CIMValue( Boolean.FALSE );
	}
	else {
	    RetVal = new CIMValue( Boolean.TRUE );
	}
	
	return( RetVal );
    }    
    
          
    public Vector enumerateDevicePaths(CIMOMHandle srcHdl) throws CIMException
    {
	Enumeration e = srcHdl.enumInstances( new CIMObjectPath( "IBMSG_SysMgtHW_InstanceProvider" ), true );
	Vector v = new Vector();
	CIMInstance ci = null;

	while( e.hasMoreElements())
	{
	  // Each element is cast to CIMObjectPath, so this enumeration must yield paths. The next
	  // method expects CIMInstance elements instead.
	  v.addElement((CIMObjectPath)e.nextElement());
	}
	return ( v );
    }

    public Vector enumerateDevices(CIMOMHandle srcHdl) throws CIMException
    {
	Enumeration e = srcHdl.enumInstances( new CIMObjectPath( "IBMSG_SysMgtHW_InstanceProvider" ), true, false );
	Vector v = new Vector();
	CIMInstance ci = null;
       
	while( e.hasMoreElements())
	  v.addElement((CIMInstance)e.nextElement());
       	return ( v );
    }    
    
    // local member functions
    public Boolean getUnknown( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	// This scans slot i's Characteristics row up to the 255 terminator for code 0. The following
	// getters use the same scan for codes 1 to 7.
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 0 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getOther( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 1 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getIsExclusive( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 2 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getIsInteractive( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 3 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getIsDestructive( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 4 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getIsRisky( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 5 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getIsPackage( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 6 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Boolean getSupportsPercentOfTestCoverage( int i )
    {
	Boolean retval = Boolean.FALSE;
	int j = 0;
	while( Characteristics[i][j] != 255 )
	{
	    if( Characteristics[i][j] == 7 )
	    {
		retval = Boolean.TRUE;
		break;
	    }
	    j++;
	}
	return retval;
    }

    public Vector getTestPackage( int i )
    {
	Vector v = new Vector();
	int offset=0, j=0;
	boolean badRequest=false;

	// Since only packages can answer this question, first check
	//  to see if this is a package, else return TestPackage[0]=255
	if( getIsPackage( i ) == Boolean.FALSE )
	{
	    v.addElement(new UnsignedInt16(255));
	    return v;
	}

	// first search the list for a package with i at index 0
	for(offset=0; offset < testPackages.length; offset++)
	{
	    // A row matches only by its element 0, and the first matching row wins. The whole row,
	    // including element 0, is returned.
	    if (testPackages[offset][0] == i)	
	    {
		badRequest=true; // offset now holds the index*
		break;
	    }
	}

	if (!badRequest)
	{
	    v.addElement(new UnsignedInt16(255));
	    return v;
	}
   
	j=0;
	while( j < testPackages[offset].length )
	{
	    v.addElement(new UnsignedInt16(testPackages[offset][j]));
	    j++;
	}

	return v;
    }

    // package has a name that is the name of the primary test
    // getTestPackageNames returns a Vector of all the instance
    //  names that are in the package
    public Vector getTestPackageNames( String s )
    {
	Vector v = new Vector();
	int offset=0, j=0, i;
	boolean badRequest=false;

	// s is looked up by name ignoring case. An unknown name gives 255, which indexes past
	// Characteristics.
	i=getTestIndex( s );

	// Since only packages can answer this question, first check
	//  to see if this is a package
	if( getIsPackage( i ) == Boolean.FALSE )
	{
	    v.addElement("not a pkg");
	    return v;
	}

	// first search the list for a package with i at index 0
	for(offset=0; offset < testPackages.length; offset++)
	{
	    if (testPackages[offset][0] == i)	
	    {
		badRequest=true; // offset now holds the index*
		break;
	    }
	}

	if (!badRequest)
	{
	    v.addElement(new UnsignedInt16(255));
	    return v;
	}
	// s stands for element 0 of the row, so the loop below starts at 1 and adds only the member
	// test names.
	v.addElement(s);

	j=1;
	while( j < testPackages[offset].length )
	{
	    v.addElement(getTestName(testPackages[offset][j]));
	    j++;
	}

	return v;
    }


    public boolean getExclusiveTestRunning( int i ) 
    {
	return( exclusiveTestRunning[i] );
	
    }

    public boolean getExclusiveTestToMSERunning( int i, String dut ) 
    {
	boolean retBool=false;
	
	if( exclusiveTestToMSERunning[i] == false )
	{
	    return( retBool );
	}

	boolean err=false;

	// search the vector for a match
	for(int j=0; j < vDut[i].size(); j++)
	{
	    // This returns true only when the slot flag is set and dut is in that slot's list,
	    // compared without case.
	    if( dut.equalsIgnoreCase((String)vDut[i].elementAt(j)))
	    {   // this dut is running a test
		err=true;
		return true;
	    }
	}
	return retBool;
    }

    public void setExclusiveTestRunning( int i, boolean status) 
    {
	exclusiveTestRunning[i] = status;
    }
    
    public int setExclusiveTestToMSERunning( int i, String dut, boolean status) 
    {
	// An empty dut returns 3000 before anything is changed, including the slot flag.
	if( "".equals(dut) )
	{
	    return 3000;
	}

	// The slot flag is written before the list is checked. A duplicate dut that returns early
	// still leaves the flag set to status.
	exclusiveTestToMSERunning[i] = status;

	int j; 
	boolean err=false;

	if (status)
	{
	    // search the vector for a match
	    for(j=0; j < vDut[i].size(); j++)
	    {
		// The dut match ignores case, so a dut is listed at most once regardless of case. A repeat
		// returns 0 without adding it again.
		if( dut.equalsIgnoreCase((String)vDut[i].elementAt(j)))
		{   // this dut is already running a test
		    err=true;
		    return 0;
		}
	    }
	    vDut[i].addElement( dut );
	}

	if (status == false)
	{
	    // search the vector for a match
	    for(j=0; j < vDut[i].size(); j++)
	    {
		if( dut.equalsIgnoreCase((String)vDut[i].elementAt(j)))
		{   // this dut is running a test
		    vDut[i].removeElementAt(j);
		}
	    }
	}
	return 0;
    }        

    public void setStarted( int i, boolean status) 
    {
	Started[i] = status;
    }

    public void setIsInUse( int i, boolean status) 
    {
	IsInUse[i] = status;
    }
    
    // The following method returns a vector, which contains
    // each setting name followed by its value for the given slot.
    public Vector getSettingSupport( int index )
    {
	Vector vi = new Vector();

	for( int i = 0; i < settingArray.length; i++ )
	{
	    vi.addElement( settingArray[i][0] );
	    // Column 0 holds the setting name, so slot index reads column index+1. For example, index
	    // 1 gives "TestWarningLevel" followed by "7".
	    vi.addElement( settingArray[i][index+1] );
	}
	return vi;
    }
    
    // The following method returns a vector, which contains
    // settings that are supported by this particular slot.

    public Vector getSettingSupportNames( int index )
    {
	Vector vi = new Vector();
	
	for( int i = 0; i < settingArray.length; i++ )
	{
	    // Slots whose entry is the literal "null" are left out of the names list.
	    if( settingArray[i][index+1] != "null" )
	    {
		vi.addElement( settingArray[i][0] );
	    }
	}
	return vi;
    }	
    

    public CIMValue setQuickMode( int index, CIMValue bFlag)
    {
	// The flag is compared by identity against Boolean.TRUE and Boolean.FALSE. It returns 0 on
	// success and 4000 otherwise, leaving the stored flag unchanged. A non-Boolean value throws
	// ClassCastException.
	if( ((Boolean)bFlag.getValue()) == Boolean.TRUE )
	{
	    QuickMode[index] = true;
	}
	else if( ((Boolean)bFlag.getValue()) == Boolean.FALSE )
	{
	    QuickMode[index] = false;
	}
	else
	{// Invalid value
	    return( (CIMValue) new CIMValue(new UnsignedInt32(4000L)));
	}
	return( (CIMValue) new CIMValue(new UnsignedInt32(0L)));    
    }

    public boolean getQuickMode( int index )
    {
	return( QuickMode[index] );
    }

    public CIMValue setHaltOnError( int index, CIMValue bFlag)
    {
	// This uses the same rules as setQuickMode: 0 on success, 4000 with no change when the value
	// is neither Boolean constant.
	if( ((Boolean)bFlag.getValue()) == Boolean.TRUE )
	{
	    HaltOnError[index] = true;
	}
	else if( ((Boolean)bFlag.getValue()) == Boolean.FALSE )
	{
	    HaltOnError[index] = false;
	}
	else
	{// Invalid value
	    return((CIMValue) new CIMValue(new UnsignedInt32(4000L)));
	}
	return((CIMValue) new CIMValue(new UnsignedInt32(0L)));
    }

    public boolean getHaltOnError( int index )
    {
	return( HaltOnError[index] );
    }

    public CIMValue setReportSoftErrors( int index, CIMValue bFlag)
    {			      
	// This uses the same rules as setQuickMode: 0 on success, 4000 with no change when the value
	// is neither Boolean constant.
	if( ((Boolean)bFlag.getValue()) == Boolean.TRUE )
	{
	    ReportSoftErrors[index] = true;
	}
	else if( ((Boolean)bFlag.getValue()) == Boolean.FALSE )
	{
	    ReportSoftErrors[index] =  false;	    
	}
	else
	{// Invalid value
	    return ( (CIMValue) new CIMValue(new UnsignedInt32(4000L)));
	}
	return ( (CIMValue) 
		 new CIMValue(new UnsignedInt32(0L)));
    }

    public boolean getReportSoftErrors( int index) 
    {
	return( ReportSoftErrors[index]);
    }

    public CIMValue setReportStatusMessages( int index, CIMValue bFlag)
    {
	// This uses the same rules as setQuickMode: 0 on success, 4000 with no change when the value
	// is neither Boolean constant.
	if( ((Boolean)bFlag.getValue()) == Boolean.TRUE )
	{
	    ReportStatusMessages[index] = true;    
	}
	else if( ((Boolean)bFlag.getValue()) == Boolean.FALSE )
	{
	    ReportStatusMessages[index] = false;   
	}
	else
	{// Invalid value
	    return ( (CIMValue) new CIMValue(new UnsignedInt32(4000L)));
	
	}
	return ( (CIMValue) 
		 new CIMValue(new UnsignedInt32(0L)));
    }

    public boolean getReportStatusMessages( int index) 
    {
	return( ReportStatusMessages[index] );
    }

    public CIMValue setTestWarningLevel( int index, CIMValue uiValue) 
    {
	
	// The value is narrowed to a short with no range check.
	TestWarningLevel[index] = ((Number)uiValue.getValue()).shortValue();

	return( (CIMValue)
		new CIMValue(new UnsignedInt32( 0L )));
    }
    
    public short getTestWarningLevel( int index)
    {
	
	return( TestWarningLevel[index] );
    }
    
    public CIMValue setPercentOfTestCoverage( int index, CIMValue uiValue)
    {

	// The value is narrowed to a byte before the check, so only its low eight bits are compared
	// against 100. Rejected values return 4040 and leave the stored percentage unchanged.
	byte temp = ((Number)uiValue.getValue()).byteValue();

	if( (temp <= 100))
	{
	    PercentOfTestCoverage[index] = temp;
	
	    return( (CIMValue)
	      new CIMValue(new UnsignedInt32( 0L )));
	}
	else
	{
	    return( (CIMValue)
	      new CIMValue(new UnsignedInt32( 4040L )));
	}
    }

    public byte getPercentOfTestCoverage( int index)
    {
	return (PercentOfTestCoverage[index]);
    }


    // Array containing names of all supported tests
    // This name is the value used in an objectpath Name or DiagnosticName field
    private static final String[] Name =
    {
	"Processor Status Test",
    };
    private static final String[] Caption =
    {
	"View Processor Status",
    };

    private static final String Description = "IBMSG Diagnostics for Processors";

    private String Status = "Unknown";

    // Each row lists the tests that make up a package;
    //  element 0 is the index of the package's own test
    private static final int testPackages[][] = 
    {
    };

    // An array of booleans to indicate whether or not the test has ever been started
    private boolean Started[] =
    {
	false, false
    };

    private static final String StartMode = "Manual";

    // This is the value that will be set internally by the provider to designate
    //  when a test is actually running
    // An array of booleans to indicate whether or not the resource is currently being tested
    private boolean IsInUse[] =
    {
	false, false
    };	

    //  This will have to be generated by hand and switch statements
    //   for the resource that are tested by this provider
    private static final int ResourcesUsed[][] =
    {
	{0, 1, 255}, {0, 1, 255}
    };

    // Will have to be generated by hand and switch statements
    //  for the type of tests to be provided by this provider
    private static final int Characteristics[][] =
    {
	{8, 255}, {8, 255}
    };

    // Only when Characteristics returns Other (1)
    private static final String OtherCharacteristicDescription[] ={"", ""};

    // Array to contain the hard coded estimated times of the individual tests
    private static final int EstimatedTimeOfPerforming[] =
    {
	0, 0
    };

    // Only when characteristics returns exclusive (2)
    private static final boolean IsExclusiveForMSE[] =
    {
	false, false
    };

    // An array of booleans that keeps track (at the provider level) of
    //  whether of not an individual test that is exclusive has
    //  been started.
    private boolean exclusiveTestRunning[] =
    {
	false, false
    };

    // An array of booleans that keeps track (at the provider level) of
    //  whether of not an individual test that is for MSE only has
    //  been started.
    private boolean exclusiveTestToMSERunning[] = 
    {
	false, false
    };

    // An array of Vectors to keep track of which DUT's will be running tests
    // **** MUST ***** have the SAME # of slots in the array as exclusiveTestToMSERunning
    private Vector vDut[] = 
    {
	new Vector(), new Vector()
    };

    // Define an array containing all settings supported.
    // Each array is composed with elements as:
    //  String Setting, String level_0,..., String level_n
    private String settingArray[][] =
    {
      // Setting      Default for each slot
      { "QuickMode", "null", "null" },
      { "HaltOnError", "null", "null" },
      { "ReportSoftErrors", "null", "null" },
      { "ReportStatusMessages", "null", "null" },
      { "TestWarningLevel", "2", "7" },
      { "PercentOfTestCoverage", "100", "100" }
    };

    // Define an array to hold the user's value of supported settings.
    // These are modified through the set methods.
    private boolean QuickMode[]= {false, false};
    private boolean HaltOnError[]= {false, false};
    private boolean ReportSoftErrors[]= {false, false};
    private boolean ReportStatusMessages[]= {false, false};
    /**
     * These start values match the TestWarningLevel defaults in settingArray, 2 and 7. Keep the
     * two in step when a slot's default changes.
     */
    private short TestWarningLevel[]={2, 7};
    /**
     * These start values match the PercentOfTestCoverage defaults of 100 in settingArray.
     */
    private byte PercentOfTestCoverage[]= {100, 100};
}
