package com.ibm.sysmgt.diags.chassis.log;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.tivoli.twg.alertmgr.LogDataStore;
import com.tivoli.twg.log.TWGRas;
import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ListIterator;
import java.util.Vector;

	/**
	/ This is a persistent store for the results of the diagnostic task. The
	/ diagnostic log may contain a mixture of event types, but filered out versions
	/ of the log containing only specific event types may be retrieved.
	**/
	
public class DiagLog extends LogDataStore implements DiagEventConstants, DiagnosticTaskConstants
{
	/**
	 * Single shared instance. getInstance() creates it on first use, and clear() sets it back to
	 * null so the next call builds a new store.
	 */
	private static DiagLog diagLog 		= null;
	private DataStore dataStore 			= null;
	private boolean autoWrite 				= false;

	//creates the data store backing the diagnostic log
	protected DiagLog() throws DataStoreException
	{
		super(DiagnosticTaskConstants.DATASTORENAME,923425307,true,false,256,0,300);
	}
	
	//returns the diagLog instance, creating it if needed, and opens it
	public static DiagLog getInstance()
	{
		try
		{
			// Returns null if the constructor throws. open() runs on every call, not only after
			// creation.
			if(diagLog == null)
				diagLog = new DiagLog();
			diagLog.open();
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
		}
		
		return diagLog;
	}
	
	//returns results in a vector from the log using the pattern of filterSpec
	public Vector convertLogToVector(String filterSpec)
	{
		DiagResultsLogFilter filter = new DiagResultsLogFilter(this);
		return filter.filter(filterSpec);
	}
	
	//returns the keys of the log entries matching filterSpec
	public Vector getKeys(String filterSpec)
	{
		DiagResultsLogFilter filter = new DiagResultsLogFilter(this);
		Vector keys = filter.getKeySet(filterSpec, false);
		return keys;
	}
	
	//adds logEntry to the log; triggerID is not used
	public boolean addEntry(byte[] logEntry, long triggerID)
	{
		try
		{
			super.add(logEntry, logEntry.length);
			return true;
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
			return false;
		}
	}
	
	//remove entry associated with the entry key
	public boolean removeEntry(Vector entryKeys, String filterSpec)
	{
		long[] keyArray;
		
		try
		{
			keyArray = new long[entryKeys.size()];
			ListIterator entries = entryKeys.listIterator();
			
			while(entries.hasNext())
				keyArray[entries.nextIndex()] = ((Long)entries.next()).longValue();
				
			super.remove(keyArray);	
				
			return true;
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
			return false;
		}
		catch(InvalidParameterException ipe)
		{
			ipe.printStackTrace(System.out);
			return false;
		}
		
	}
	
	//clears the log and deletes the file.
	public boolean clear()
	{
		System.out.println("removing all results from the log...");
		
		// Entries are removed before the store is closed and deleted. Afterwards diagLog is null,
		// so callers must use getInstance() again.
		clear("all");
		
		try
		{
			diagLog.close();
			super.delete();
			diagLog = null;
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace();
		}
		
		// Always true, even when close or delete failed.
		return true;
	}
	
	//removes all entries of a particular type
	public boolean clear(String evType)
	{
		long[] keyArray;
		
		try
		{
			System.out.println("removing all results from the log...");
			// Filters through the static diagLog rather than this, so the shared instance must be
			// set before this runs.
			DiagResultsLogFilter filter = new DiagResultsLogFilter(diagLog);
			Vector keys = filter.getKeySet(evType, false);
			keyArray = new long[keys.size()];
			ListIterator keySet = keys.listIterator();
			
			System.out.println("DiagLog.clear(eventTypeFilter) keys are: ");
			
			while(keySet.hasNext())
			{
				int index = keySet.nextIndex();
				keyArray[index] = ((Long)keySet.next()).longValue();
				System.out.print(" "+keyArray[index]);
			}
			
			System.out.println();
			
			super.remove(keyArray);
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace();
			System.out.println("results were not removed...");
			return false;
		}
		
		return true;
	}
			
	public void open() throws DataStoreException
	{
		TWGRas.entryExit(2147483648L,"Opening data store ->" + DiagnosticTaskConstants.DATASTORENAME);
		super.open();
	}
	
	public void close() throws DataStoreException
	{
		TWGRas.entryExit(2147483648L,"Closing data store ->" + DiagnosticTaskConstants.DATASTORENAME);
		super.close();
	}
	
	public void reset() throws DataStoreException
	{
		super.removeAll();
	}
	
	protected void finalize() throws IOException
	{
		try
		{
			// Any failure while closing is swallowed here.
			close();
		}
		catch(Exception ie){}
	}
}
