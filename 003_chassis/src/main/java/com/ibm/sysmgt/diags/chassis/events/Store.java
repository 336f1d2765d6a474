/*
 * Keeps diagnostic event text as records in a LogDataStore at a fixed relative path, which is
 * opened when the object is built. Each added record is followed by a full rewrite of the store to
 * its output file through DiagResultsReader. A failed open leaves dataStore null, and the add,
 * write, print and reset methods check for null before using it.
 */
package com.ibm.sysmgt.diags.chassis.events;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.server.DiagResultsReader;
import com.tivoli.twg.alertmgr.LogDataStore;
import com.tivoli.twg.log.TWGRas;
import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;

import java.io.IOException;

class Store implements DiagEventConstants, DiagnosticTaskConstants
{
	private static String DATASTORENAME = ".\\..\\data\\DiagEvents.dat";
	private String Filename;
	private String logDir = ".\\..\\data\\";
	private DataStore dataStore = null;

	
	public Store()
	{
		try
		{
			openStore();
		}
		catch(Exception e)
		{
			TWGRas.entryExit(2147483648L, "========== DataStore could not be opened ========== ");
			TWGRas.entryExit(2147483648L, "========== "+DATASTORENAME+" ========== ");
		}
	}
	
	public void openStore() throws IOException
	{
		TWGRas.entryExit(2147483648L,"Opening data store ->" + DATASTORENAME);
		
		try
		{
			dataStore = new LogDataStore(DATASTORENAME,923425307,true,false,256,0,300);
			dataStore.open();
		}	
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
			// Null marks the store as unavailable; callers test for it instead of handling the
			// exception again.
			dataStore = null;
		}
	}
	
	public void closeStore() throws DataStoreException
	{
		if(dataStore != null)
			(dataStore).close();
	}
	
	public boolean updateDataStore(String log, long triggerID)
	{
		try
		{
			// The text is encoded with the platform default charset, and the length passed to add
			// is the encoded byte count, not the string length.
			byte[] evtLog = log.getBytes();
			
			if(dataStore == null)
				return false;
							
			dataStore.add(evtLog, evtLog.length);
			
			// The file is rewritten after every successful add so that it tracks the store's
			// contents.
			writeStoreToFile();
			
			return true;
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
			return false;
		}
	}
	
	public void writeStoreToFile()
	{
		if(dataStore != null)
		{
			new DiagResultsReader(dataStore).writeDataStoreToFile();	
		}
	}
	
	public String getFilename()
	{
		return (dataStore).getFileName();
	}
	
	public void Print()
	{
		try
		{
			TWGRas.entryExit(2147483648L,"from Print: file name is  " + DATASTORENAME);

			if(dataStore != null)
			{
				TWGRas.entryExit(2147483648L,"from Print: number of entries in the file "+ dataStore.numRecords());
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public void Reset()
	{
		try
		{
			// An open store is emptied; a missing one is only reopened, not cleared.
			if(dataStore != null)
				dataStore.removeAll();
			else
				openStore();
		}
		catch(IOException ioe)
		{
			TWGRas.entryExit(2147483648L, "=== File could not be opened ==== ");
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
		}
	}
	
	public boolean equals(Store store)
	{
		if( this.getFilename().equals(store.getFilename()))
			return true;
		else
			return false;
	}
}
