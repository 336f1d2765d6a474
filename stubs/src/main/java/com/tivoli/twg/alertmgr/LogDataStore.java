/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.LogDataStore (the Director server cannot be
 * had): a data store kept as a log of at most maxRecords records, the oldest dropped first. The
 * record size and flags figures are taken but make no difference here.
 */
package com.tivoli.twg.alertmgr;

import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;

public class LogDataStore extends DataStore {
    public LogDataStore(String fileName, int signature, boolean create, boolean readOnly, int recordSize,
            int flags, int maxRecords) throws DataStoreException {
        super(fileName, signature, create, readOnly, maxRecords);
    }
}
