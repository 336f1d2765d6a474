package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.util.Enumeration;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Converts LightPath LED buffers into display and action strings.
 */
public class LightPathStringFormatter {
    
    private LightPathStatus lightPathStatus;
    private ResourceBundle resourceBundle;
	private LedFunction[] ledsToRemove = {LedFunction.CDSELECT,
												LedFunction.KVMSELECT,
												LedFunction.POWER,
												LedFunction.SYSTEMERROR,
												LedFunction.MULTIBOXSELECT,
												LedFunction.SYSTEMID};
    
    /**
     * Creates and initializes the StringFormatter.
     * <br>Sets up what it needs in order to be able to convert 
     * Led Buffers into useful strings.
     * @param resourceBundle strings that it will want to use.
     * @param lightPathStatus inner workings of LightPath
     */
    public LightPathStringFormatter(ResourceBundle resourceBundle,
            LightPathStatus lightPathStatus) {
    	
        this.resourceBundle = resourceBundle;
        this.lightPathStatus = lightPathStatus;
    }
    
    /** Generate a complex vector of detail strings based on the leds in 
     * lightPathBuffer. Each string is fully formatted and may contain the 
     * results of other formatting. 
     * @param lightPathBuffer Contains the leds whose status are to be 
     *        interpreted
     * @return A vector of strings. Each string has been fully formatted
     *         for user-end consumption.
     * @see interpretLightPathBuffer
     */
    public Vector generateDetailStrings(Vector lightPathBuffer) 
            				throws Exception {
    	String detailString;
        Vector theDetailStrings = new Vector();
        
        try{    	
	        Enumeration enumeration = 
	            	interpretLightPathBuffer(lightPathBuffer, false).elements();
	        	while(enumeration.hasMoreElements()) {
	            	detailString = "- " + (String)enumeration.nextElement();
	            	theDetailStrings.addElement(detailString);
	            }
        } 
        catch(Exception e){	
        	throw e;
        }       
        	return theDetailStrings;
    }
    
    /** Generate a complex vector of strings for LEDs that have an
     * actionable state.
     * @param lightPathBuffer Contains the leds whose status are to be 
     *        interpreted
     * @return A vector of strings. Each string is fully formatted for
     *         user-end consumption.
     */
    public Vector retrieveActiveLEDActions(Vector lightPathBuffer) 
            		throws Exception {
    	
        Vector theActionStrings = new Vector();
        Vector trimmedBuffer = null;
        
        // Clear the ones that are not to be reported on.
        trimmedBuffer = removeLEDs(lightPathBuffer, ledsToRemove);
    
	     theActionStrings = interpretLightPathBuffer(trimmedBuffer, true);
          
        return theActionStrings;
    }
    
    /** Perform formatting on the leds within lightPathBuffer in order to
     * produce useful text for human-readability.  Exactly what this method
     * will do, depends on the value of includeActiveLEDOnly.
     * @param lightPathBuffer Contains the leds whose status are to be 
     *        interpreted
     * @param includeActiveLEDsOnly Flag which determines how the 
     *        interpretation is performed.
     * @return A vector of strings. Each string is fully formatted for
     *         user-end consumption.
     */
    private Vector interpretLightPathBuffer(
            			Vector lightPathBuffer, boolean includeActiveLEDsOnly) 
    					throws Exception {
          
        Vector theStrings = new Vector();
        LedInterface aLed;
        LedFunction eFunction;
        LedLocation eLocation;
        		
        LEDDisplayStringFormatter ledStringFormatter = null;
            
        try {     		
	        Enumeration enumeration = lightPathBuffer.elements();
	        
	        while(enumeration.hasMoreElements()) {
	           aLed   = (LedInterface)enumeration.nextElement();
	           eFunction = aLed.getFunction();
	           eLocation = aLed.getLocation();
	           LightPathInterface interestingLightPath = lightPathStatus.getLightPathInterface();
	           
	           if((LedFunction.NATIVECARD == eFunction) || 
	           	(LedFunction.CENTERPLANE == eFunction) ||
	           	(LedFunction.SPCARD == eFunction) ||
	           	(LedFunction.PCICARD == eFunction) ||
	           	(LedLocation.CEC1 == eLocation) ||
	           	(LedLocation.CEC2 == eLocation)){
	           		
	           	ledStringFormatter = 
                        new SummitLEDDisplayStringFormatter(
                                resourceBundle,
                                interestingLightPath);
	           } else if(LedFunction.PCISLOT == eFunction){
	           	ledStringFormatter = 
	                	new LEDDisplayStringFormatter(
	                     resourceBundle,
	                     interestingLightPath);
	           } else if((LedLocation.PCIBACKPLANEA == eLocation) ||
	           		(LedLocation.PCIBACKPLANEB == eLocation)) {
	           	//set LightPathStrinFormatter to new ExpansionBoxLEDDisplayStringFormatter
	           	if(LedFunction.PCISLOT != eFunction)
	           		ledStringFormatter = 
	                	new ExpansionBoxLEDDisplayStringFormatter(
	                     resourceBundle,
	                     interestingLightPath);
	           } else {
        	   		ledStringFormatter = 
	                	new LEDDisplayStringFormatter(
	                     resourceBundle,
	                     interestingLightPath);
	           }     
	              
	           if(false == includeActiveLEDsOnly) { // include all leds  
	               theStrings.addElement(ledStringFormatter.formatLEDDisplayString(aLed));
	           } else if(!theStrings.contains(ledStringFormatter.formatLEDActionString(aLed))) {
	               theStrings.addElement(ledStringFormatter.formatLEDActionString(aLed));
	               
	           }
	        }
	    } catch(Exception e){	
		throw e;	        
	    }
                
        return theStrings;
    }
    
    private Vector removeLEDs(Vector lightPathBuffer,
            		LedFunction[] ledsToRemove) 
            		throws UnsupportedOperationException, 
            		IllegalStateException, 
            		NoSuchElementException {
    	        
        Vector newLightPathBuffer = new Vector();        
        newLightPathBuffer.addAll(lightPathBuffer);
         
        LedFunction eLedFunction;
        LedInterface led;
        int length = ledsToRemove.length;
    
    	// remove whatever is on our 'not interested' list.
    	ListIterator lbIterator = newLightPathBuffer.listIterator();
    	while(lbIterator.hasNext()) {
    	   led = (LedInterface)lbIterator.next();
    	   eLedFunction = led.getFunction();
    	   for(int count = 0; count < length; count++) {
    		   if(ledsToRemove[count].equals(eLedFunction)) {
    		        lbIterator.remove();
    		        count = length;
    		    }
    		}
    	}
    
    	return newLightPathBuffer; 
    }
}
