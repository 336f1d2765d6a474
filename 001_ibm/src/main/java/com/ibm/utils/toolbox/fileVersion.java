package com.ibm.utils.toolbox;

/**
 * Java side of native code needed to query file versions for the Windows OS.
 */
public class fileVersion {

/**	Major # verson in PE file.  String is: ""+major.minor.build.privatePart  */
public int MajorNum;
/**	Minor # verson in PE file.  String is: ""+major.minor.build.privatePart  */
public int MinorNum;
/**	Build # verson in PE file.  String is: ""+major.minor.build.privatePart  */
public int BuildNum;
/**	Private part # verson in PE file.  String is: ""+major.minor.build.privatePart  */
public int PrivatePartNum;


public boolean bUsedFixedRootBlock=false;
/**
 * The native call that returns file version info for PE files.
 *
 * @param lpszFileSpec Absolute path/filename to the binary whose version is desired.
 * @return boolean True if the file was acted upon.  The class field members are then
 * set to the file version info.
 */
public native boolean getFileVerNative(String lpszFileSpec);

static {
	System.loadLibrary("getVer");
}	

public String version;

public static void main(String[] args) {
	try {
		fileVersion fV = new fileVersion();
		fV.getFileVerNative(args[0]);
		

		if (fV.bUsedFixedRootBlock) {
			System.out.println(" bUsedFixedRootBlock");
			String intString = new String(
					fV.MajorNum+"."+
					fV.MinorNum+"."+
					fV.BuildNum+"."+
					fV.PrivatePartNum
			);
			System.out.println(" ints:   "+intString);
			System.out.println(" version:"+fV.version);
			if (fV.version.compareTo(intString)!=0) {
				System.out.println(" intString does not match.");
			}
		} else {
			System.out.println(" !bUsedFixedRootBlock");
			System.out.println(" version:"+fV.version);
		}
	}catch(Exception e){e.printStackTrace();}
	
}
	
}
