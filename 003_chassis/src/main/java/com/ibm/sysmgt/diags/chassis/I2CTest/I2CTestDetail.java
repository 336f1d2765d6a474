/*
 * Holds three strings fixed at construction (component, result and action) and returns each
 * through a getter, with no setters, so instances never change once built.
 */
package com.ibm.sysmgt.diags.chassis.I2CTest;

public class I2CTestDetail {
    private String component;
    private String result;
    private String action;

    /**
     * Stores the arguments exactly as given, without null or empty checks, so each getter returns
     * whatever was passed here.
     */
    public I2CTestDetail(String comp, String res, String act) {
        component = comp;
        result = res;
        action = act;
    }

    public String getComponent(){
        return component;
    }
    public String getResult(){
        return result;
    }
    public String getAction(){
        return action;
    }
}
