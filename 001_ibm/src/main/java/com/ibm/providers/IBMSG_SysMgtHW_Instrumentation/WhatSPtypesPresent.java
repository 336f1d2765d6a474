/*
 * Command-line entry point that builds a SysMgtHW_table and prints each key with its caption, one
 * line per entry.
 */
package com.ibm.providers.IBMSG_SysMgtHW_Instrumentation;

import java.util.Enumeration;

/**
 * This class creates the table with SysMgtHW device types in it and then
 * enumerates the table.
 */
public class WhatSPtypesPresent {

    public static void main (String args[]) {
        System.out.println("WhatSPtypesPresent::main() entered.");
        SysMgtHW_table table = new SysMgtHW_table();
        java.lang.Integer numHW = new Integer(0);

        // The returned reference is the table itself, and the result is not used.
        table.getSysMgtHW_table();
        if(table.isEmpty())
            System.out.println("table.isEmpty");

        // Hashtable key order is unspecified, so the lines may not follow index order.
        Enumeration en = table.keys();
        while ( en.hasMoreElements())
        {
            java.lang.Integer key = (java.lang.Integer)en.nextElement();
            
            String caption = ((IBMSG_SysMgtHW_Attribute)table.get(key)).getEndUserNameOfDevice();
            System.out.println("Key: "+key.toString()+" Caption: "+caption);
        }
        
        System.out.println("main() exiting.");
    }
}
