/*
 * Maps a numeric connected service processor type code to a display caption and keeps it with an
 * instance index. The two-argument constructor stores the index before it derives the caption,
 * because the caption takes a node suffix from the index. The caption is computed only when a
 * setter runs, so a later setInstanceIndex does not rename it.
 */
package com.ibm.providers.IBMSG_SysMgtHW_Instrumentation;

/**
 * This class caches attributes for IBM System Management HW instances such as
 * RSA, ASM, etc.
 */
public class IBMSG_SysMgtHW_Attribute {

    /**
     * Caption built by setEndUserNameOfDevice or setEndUserNameOfDeviceBMC; it stays null when
     * only the one-argument constructor runs and neither setter is called.
     */
    private String endUserNameOfDevice;
    private int instanceIndex;

    public final static String Raptor = "IBM Remote Supervisor Adapter II";
    public final static String Falcon = "IBM Remote Supervisor Adapter";
    public final static String Ranger = "IBM Advanced System Management Processor";
    public final static String Wiseman = "IBM Advanced System Management Adapter";
    public final static String Wiseman_Option = "IBM Advanced System Management Option";
    public final static String Eagle = "IBM Remote Supervisor Processor";
    public final static String H8 = "Integrated System Management Processor";
    public final static String BMC = "Baseboard Management Controller";
    public static final String Unknown = "IBM Advanced System Management Hardware" ;

	public IBMSG_SysMgtHW_Attribute( int instanceIndex ) {
	    super();
        
        this.instanceIndex = instanceIndex;
    }
    
	public IBMSG_SysMgtHW_Attribute( int instanceIndex, int connectedSPType) {
	    super();
        
        this.instanceIndex = instanceIndex;
        setEndUserNameOfDevice(connectedSPType);
    }

    /**
     * Returns the endUserNameOfDevice.
     * @return String
     */
    public String getEndUserNameOfDevice() {
        return endUserNameOfDevice;
    }

    /**
     * Sets the endUserNameOfDevice from the connected service processor type.
     * @param connectedSPType The connected service processor type
     */
    public void setEndUserNameOfDevice(int connectedSPType) {
        // Codes 4 and 5 share one caption, 7 and 8 share another, and 129 through 136 all map to
        // H8; code 6 and any unlisted code fall to Unknown.
        switch (connectedSPType) {
            case 0:
                endUserNameOfDevice = Unknown;
                break;
            case 1:
                endUserNameOfDevice = Ranger;
                break;
            case 2:
                endUserNameOfDevice = Wiseman_Option;
                break;
            case 3:
                endUserNameOfDevice = Wiseman;
                break;
            case 4:
                endUserNameOfDevice = Falcon;
                break;
            case 5:
                endUserNameOfDevice = Falcon;
                break;
            case 7:
                endUserNameOfDevice = Raptor;
                break;
            case 8:
                endUserNameOfDevice = Raptor;
                break;
            case 129:
                endUserNameOfDevice = H8;
                break;
            case 130:
                endUserNameOfDevice = H8;
                break;
            case 131:
                endUserNameOfDevice = H8;
                break;
            case 132:
                endUserNameOfDevice = H8;
                break;
            case 133:
                endUserNameOfDevice = H8;
                break;
            case 134:
                endUserNameOfDevice = H8;
                break;
            case 135:
                endUserNameOfDevice = H8;
                break;
            default:
                endUserNameOfDevice = Unknown;
                // The default case first assumes Unknown, then changes code 136 to the H8 caption.
                try {
                    if (136 == connectedSPType) {
                        endUserNameOfDevice = H8;
                    }
                }catch (Exception e) {
                        System.out.println("IBMSG_SysMgtHW_Attribute caught NewType e=" +e);
                }
        }
        // Index 0 keeps the bare caption, while a higher index gets a one-based node number, so
        // index 1 with code 7 gives "IBM Remote Supervisor Adapter II Node 2".
        if(instanceIndex>0)
            endUserNameOfDevice += " Node "+(instanceIndex+1);
    }

    /**
     * Sets the fixed BMC caption without any node suffix, whatever the instance index is.
     */
    public void setEndUserNameOfDeviceBMC() {
                endUserNameOfDevice = BMC;
    }

    public void setInstanceIndex(int instanceIndex) {
        this.instanceIndex = instanceIndex;
    }

    public int getInstanceIndex() {
        return instanceIndex;
    }
}
