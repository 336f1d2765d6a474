/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGObject (the Director server cannot be had): an
 * object of Director's database by its id. The objects this Director knows are the managed objects of
 * the simulated BladeCenter chassis (standin.chassis.ChassisObjects), looked up afresh on each call;
 * an unknown id gives null.
 */
package com.tivoli.twg.engine;

import standin.chassis.ChassisObjects;

public class TWGObject {
    private final long id;

    protected TWGObject(long id) {
        this.id = id;
    }

    public long ObjectID() {
        return id;
    }

    public static TWGObject FindObject(long id) {
        return ChassisObjects.find(id);
    }
}
