/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.health.GenericSensor
 * (the library cannot be had): a sensor of the system, its number and label.
 */
package com.ibm.sysmgt.lib.system.health;

public class GenericSensor {
    private final int number;
    private final String label;

    public GenericSensor(int number, String label) {
        this.number = number;
        this.label = label;
    }

    public int getSensorNumber() {
        return number;
    }

    public String getSensorLabel() {
        return label;
    }
}
