/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.localrs485.ExpansionDevice
 * (the library cannot be had): one side of an expansion enclosure (RXE) cabled to the service
 * processor: side 1 is PCI backplane A, side 16 backplane B.
 */
package com.ibm.sysmgt.lib.comm.localrs485;

public class ExpansionDevice {
    private final int enclosure, side;

    ExpansionDevice(int enclosure, int side) {
        this.enclosure = enclosure;
        this.side = side;
    }

    public int getSide() {
        return side;
    }

    int getEnclosure() {
        return enclosure;
    }
}
