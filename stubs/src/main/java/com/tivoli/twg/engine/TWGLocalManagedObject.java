/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGLocalManagedObject (the Director server cannot
 * be had): a client of a task activation. Its state is the managed object's state now (0 when Director
 * no longer knows the object).
 */
package com.tivoli.twg.engine;

public class TWGLocalManagedObject {
    private final TWGObject mo;

    public TWGLocalManagedObject(TWGObject mo) {
        this.mo = mo;
    }

    public Object getMO() {
        return mo;
    }

    public int getMoState() {
        TWGObject now = TWGObject.FindObject(mo.ObjectID());
        return now instanceof TWGManagedObject ? ((TWGManagedObject) now).state : 0;
    }
}
