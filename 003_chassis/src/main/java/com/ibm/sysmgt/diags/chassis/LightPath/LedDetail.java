/*
 * Holds the four display strings for one LED: name, status, location and action. The constructor
 * sets them once, and the getters return them. Values are stored exactly as passed, including
 * null.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

public class LedDetail
{

    private String ledName;
    private String ledStatus;
    private String ledLocation;
    private String ledAction;

    public LedDetail(String ledName, String ledStatus, String ledLocation, String ledAction) 
    {
        this.ledName = ledName;
        this.ledStatus = ledStatus;
        this.ledLocation = ledLocation;
        this.ledAction = ledAction;
    }


    public String getName() 
    {
        return ledName;
    }    


    public String getStatus() 
    {
        return ledStatus;
    }


    public String getLocation() 
    {
        return ledLocation;
    }


    public String getAction() 
    {
        return ledAction;
    }


}
