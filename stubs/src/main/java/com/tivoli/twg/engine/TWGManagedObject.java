/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGManagedObject (the Director server cannot be
 * had): a managed object with its name and its state (5 online, 3 offline, 4 locked).
 */
package com.tivoli.twg.engine;

public class TWGManagedObject extends TWGObject {
    private final String name;
    final int state;

    public TWGManagedObject(long id, String name, int state) {
        super(id);
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public static TWGManagedObject getManagedObjectByID(int id) {
        TWGObject o = FindObject(id);
        return o instanceof TWGManagedObject ? (TWGManagedObject) o : null;
    }
}
