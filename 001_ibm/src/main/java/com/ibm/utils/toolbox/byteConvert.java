package com.ibm.utils.toolbox;

public class byteConvert {
	
	byteConvert() {}
	
  /** 
   * Convert a byte to a printable hex value.
 * @param value The byte needing conversion.
 * @return The hex value of a byte changed to a String. 
   */
  public static String byteToHex(byte value) {
      char[] hexOut = {'0','1','2','3','4','5','6','7','8','9','A','B',
                       'C','D','E','F'};

      char[] b = {hexOut[((value>>4)&0x0F)],hexOut[(value&0x0F)]};
      return new String(b);
  }
  
/**
 * 
 * Convert a byte array to a printable string.
 * 
 * @param valuesIn byte[] input value.
 * @return String A String equivalent to the byte[].
 */
  public static String byteArrayToString(byte[] valuesIn) {
    String retVal = "";
    for (int bb=0;bb<valuesIn.length;bb++) {
    	if (bb==(valuesIn.length-1) && valuesIn[bb]==0x00) {
            //Nothing, probably the \0 terminator of a java String from CIM
    	} else {
    		if (valuesIn[bb]<0x20 || valuesIn[bb]>0x7E) {
                retVal += ("["+byteToHex(valuesIn[bb])+"]");
    		} else {
                retVal += (char)(valuesIn[bb]);
    		} 
        }
    }
    return retVal;
  }
  
/**
 * Convert a given String to a printable String via its bytes.
 *  
 * @param stringIn The String input to be converted.
 * @return A conversion
 */
public static String stringToString(String stringIn) {
    return (byteArrayToString(stringIn.getBytes()));
  }
}
