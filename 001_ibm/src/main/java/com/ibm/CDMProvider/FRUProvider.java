/*
 * Maps device and machine-type strings to part-number strings, using one shared instance that is
 * itself the lookup table. Callers get that instance from getFRUProviderObject and look keys up
 * with getFRU, which returns null for any key the constructor did not load.
 */
package com.ibm.CDMProvider;

import java.util.Hashtable;

/*
 * This is a provider that handles the provision of FRU numbers
 */

public class FRUProvider extends Hashtable
{
  /**
   * Holds the one shared instance; stays null until getFRUProviderObject is first called, which
   * then creates and keeps it.
   */
  private  static FRUProvider me = null;
    public static FRUProvider getFRUProviderObject()
    {
       if (me == null)
       {
          me = new FRUProvider();
          return  me;
       }
       else
       return me;
    }

    /**
     * Private so that instances come only through getFRUProviderObject; the table is filled once
     * here and nothing in this class adds keys later. Lookups match keys exactly, including case,
     * because Hashtable compares String keys with equals.
     */
    private FRUProvider()
    {
	super.put( "ARCHIVEPYTHON_04106-XXX" , "09N4041" );
	super.put( "BNCHMARKDLT1" , "24P2398" );
	super.put( "EXABYTEEXB-890" , "01K1325" );
	super.put( "EXABYTEMAMMOTH2" , "00N8017" );
	super.put( "HPULTRIUM_1-SCSI" , "24P2396" );
	super.put( "IBMULTRIUM-TD1" , "3580001" );
	super.put( "QUANTUMDLT4000" , "09N4040" );
	super.put( "QUANTUMDLT7000" , "04K0149" );
	super.put( "QUANTUMDLT8000" , "00N7990" );
	super.put( "QUANTUMSUPERDLT" , "00N8015" );
	super.put( "SEAGATEDAT" , "00N7991" );
	super.put( "SEAGATESTT2000" , "09N4042" );


    // Several keys below join a four-digit code directly to a component name with no separator, so
    // a caller must build the key the same way to get a hit. Different keys may share one value,
    // as two of the codes here do.
    super.put("3H", "01K7396");
    super.put("3L", "01K7207");
    super.put("3HB", "37L6086");
    super.put("4Mx", "06P5736");
    super.put("4Lx", "06P5740");
    super.put("4M", "37L7258");
    super.put("4L", "09N9540");
    super.put("4H", "37L6892");
    super.put("8478", "24P3372");
    super.put("8645", "06P6124");
    super.put("8665I/O Legacy", "06P4117");
    super.put("8665Processor Complex Card", "37L6337");
    super.put("8654", "24P3369");
    super.put("8674", "24P3369");
    super.put("8656", "06P6164");
    super.put("8669", "24P2127");
    super.put("8682", "25P3322");
    super.put("8681I/O Planar", "33L3738");
    super.put("8681I/O Integrated Function Card", "24P6537");
    super.put("8672", "25P4493");
    super.put("8479", "24P5254");
    super.put("8481", "24P5254");
    super.put("8664I/O Legacy", "61H3396");
    super.put("8664Processor Complex Card", "61H2918");

    }

    /**
     * Returns null when the key is absent; a null argument makes Hashtable.get throw
     * NullPointerException.
     */
    public String getFRU(String machine_type)
    {
	return (String)super.get(machine_type);
    }

}
