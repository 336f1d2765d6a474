/*
 * Builds, at construction, a Hashtable of IBMSG_SysMgtHW_Attribute entries keyed by Integer
 * instance index, using the inband session for index 0. The management hardware family read from
 * that session picks the path: family 1 adds one entry per enumerated service processor instance,
 * family 2 adds one entry at key 0 from the connected type, and family 10 adds one BMC entry at
 * key 0. Any other family leaves the table empty, as does an SPException thrown before the first
 * put. The static helpers turn codes into log text only.
 */
package com.ibm.providers.IBMSG_SysMgtHW_Instrumentation;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Hashtable;

/**
 * Table for System Management HW devices, keyed by instance index.
 * The table is filled in by the constructor.
 */
public class SysMgtHW_table extends Hashtable {



	/**
	 * Returns this object itself, so changes made through the result change the table.
	 */
	public Hashtable getSysMgtHW_table() {

		    return (Hashtable)this;
    }

	public SysMgtHW_table() {
		System.out.println("SysMgtHW_table entered");

		//Default values for attributes
		String found_type = "";

		//Working variables
		int lastfoundDeviceType = -1;
		int foundDevices = 0;
		int deviceType = -1;
		int connected_sp_type = 0;
		IBMSG_SysMgtHW_Attribute smhwa;

		try {
            System.out.println("Attrib set ");
				String sp_type = "sp type";
				// need to open an inband session so we can query the HW
				CommSession ibm_comm_session = InbandAccess.getCommSessionForIndex(0);

				// The family code drives the branches below; getStringForFamily only formats it
				// for the log.
				byte mhf = ibm_comm_session.getCommProvider().getManagementHardwareFamily();
				System.out.println("Management Hardware Family = " +getStringForFamily(mhf));

				if( 1 == mhf ){
					//service processorr dot command.
					int spt =ibm_comm_session.getConnectedSPType();
					found_type = getStringForDCType(spt);
					System.out.println("Service Processor Type = " +found_type);

					//Enumerate
					SPBase sp_base = (SPBase)ibm_comm_session.getCommProvider();

					// Service Processor types

					int enumeratedSP = sp_base.querySPInstanceCount();

					// Adds one entry per reported instance, with keys 0 up to the count minus one,
					// and a count of zero or less adds nothing. The type is read again from the
					// same session on each pass, without any instance argument.
					for (int x = 0; x < enumeratedSP; x++) {
						System.out.println("Getting enumeratedSPtype for instance = "+x+". ");
						connected_sp_type = ibm_comm_session.getConnectedSPType();
						// This switch only logs; unlisted codes such as 5 still reach the
						// attribute, which names them by its own mapping.
						switch (connected_sp_type) {

							case 0:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_UNKNOWN");
								break;
							case 1:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_RANGER");
								break;
							case 2:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_WISEMAN_OPTION");
								break;
							case 3:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_WISEMAN");
								break;
							case 4:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_FALCON");
								break;
							case 7:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_RAPTOR");
								break;
							case 8:
								System.out.println("DCCommSession.SP_TYPE_DOTCMD_RAPTOR_OPTION");
								break;
							default:
								System.out.println("NonASM type returned");
								break;
						}


                        smhwa = new IBMSG_SysMgtHW_Attribute(x,connected_sp_type);

                        // Keys are Integer objects, which is what WhatSPtypesPresent casts them
                        // back to.
                        this.put(new Integer(x), smhwa);
						// The lookup right after the put only logs the stored caption.
						if(this.isEmpty())
							System.out.println("SMHWtable.isEmpty");
						else {
						    smhwa = (IBMSG_SysMgtHW_Attribute)this.get(new Integer(x));
							System.out.println("name in table="+smhwa.getEndUserNameOfDevice());
						}
					}
					return;

				} // if dot command

				else if( 2 == mhf){
					//if here then Hawk defintely
					int spt =ibm_comm_session.getConnectedSPType();
					found_type = getStringForHawkType(spt);
					System.out.println("Service Processor Type = " +found_type);

					System.out.println("Adding Hawk type to SMHWtable");
					// The connected type is read from the session again rather than reusing spt;
					// codes 129 to 136 give the H8 caption.
					smhwa = new IBMSG_SysMgtHW_Attribute(0,ibm_comm_session.getConnectedSPType());
					this.put(new Integer(0), smhwa);
					if(this.isEmpty())
						System.out.println("SMHWtable.isEmpty");
					else {
						smhwa = (IBMSG_SysMgtHW_Attribute)this.get(new Integer(0));
						System.out.println("name in table="+smhwa.getEndUserNameOfDevice());
                    }
				}
				else if( 10 == mhf){

                    found_type = "IPMI BMC";
					System.out.println("Service Processor Type = " +found_type);
					System.out.println("Adding IPMI type to SMHWtable");	

					// The one-argument constructor leaves the caption unset, so the BMC setter has
					// to run before the entry is read.
					smhwa = new IBMSG_SysMgtHW_Attribute(0);
					smhwa.setEndUserNameOfDeviceBMC();
					this.put(new Integer(0), smhwa);
					if(this.isEmpty())
						System.out.println("SMHWtable.isEmpty");
					else {
						smhwa = (IBMSG_SysMgtHW_Attribute)this.get(new Integer(0));
						System.out.println("name in table="+smhwa.getEndUserNameOfDevice());
                    }
				}

		} catch (SPException spe) {
			// An exception stops the filling partway; entries already put stay in the table, and
			// the object is still constructed.
			spe.printStackTrace();
			System.out.println("Caught SPException"+spe);
			return;
		}
	}

	/**
	 *  Returning Service Processor Status
	 */
	public static String getStringForStatus(byte spStatus) {
		// Codes 0 to 5 are named, and any other byte returns "unknown value".
		String value = "unknown value";
		switch( spStatus ) {
			case 0:
				value = "unknown";
				break;
			case 1:
				value = "open";
				break;
			case 2:
				value = "no shared library";
				break;
			case 3:
				value = "no hardware";
				break;
			case 5:
				value = "no device driver";
				break;
			case 4:
				value = "timeout";
				break;
			default:
				// should never be
				break;
		}
		return value;
	}


	/**
	 * Return the Connected Service Processor Type string
	 * for the Integrated System Management Processor hardware family.
	 */
	public static String getStringForHawkType(int sp_type) {
		// Covers 128 to 135 only; 136, which the attribute class maps to H8, returns "unknown
		// value".
		String value = "unknown value";

		switch (sp_type){
			case 128:
				value = "development";
				break;
			case 129:
				value = "sapphire";
				break;
			case 130:
				value = "QA";
				break;
			case 131:
				value = "AV";
				break;
			case 134:
				value = "turquoise";
				break;
			case 133:
				value = "GE";
				break;
			case 132:
				value = "GT";
				break;
			case 135:
				value = "BR";
				break;
		}
		return (value);
	}

	/**
	 *  Returning the family for the service processor
	 */
	public static String getStringForFamily (int spType) {
		// Named codes are 0 to 4 and 10, which include the three family values the constructor
		// branches on.
		String value = "unknown value";
		switch( spType ) {
			case 0:
				value = "unknown";
				break;
			case 1:
				value = "Management Processor";
				break;
			case 2:
				value = "Integrated System Management Processor";
				break;
			case 3:
				value = "ASF";
				break;
			case 4:
				value = "expansion device";
				break;
			case 10:
				value = "BMC";
				break;
			default:
				break;
		}
		return ( value );
	}

	/**
	 * Return the Connected Service Processor Type string
	 */
	public static String getStringForDCType(int sp_type)
	{
		// Covers 0 to 5 only, so codes 7 and 8 return "unknown value" here even though the
		// attribute class names them.
		String value = "unknown value";
	
		switch (sp_type) {
			case 0:
				value = "unknown";
				break;
			case 1:
				value = "Advanced System Management Processor";
				break;
			case 2:
				value = "Advanced System Management PCI Option";
				break;
			case 3:
				value = "Advanced System Management PCI";
				break;
			case 4:
				value = "Remote Supervisor Adapter";
				break;
			case 5:
				value = "Remote Supervisor Adapter Option";
				break;
		}
		return( value );
	}

}
