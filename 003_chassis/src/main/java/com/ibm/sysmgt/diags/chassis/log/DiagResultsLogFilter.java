package com.ibm.sysmgt.diags.chassis.log;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;

import java.security.InvalidParameterException;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
/ Filters entries from the log by results type and returns a Vector with the filtered entries.
/ Also can return a Vector of keys for those results in the DataStore. Note: for more
/ information about Vectors, see the Java API docs.
**/

public class DiagResultsLogFilter implements DiagEventConstants, DiagnosticTaskConstants
{
	private String filterSpec		= null;
	private DiagLog  diagLog		= null;
	private Vector	 filteredKeySet  = new Vector();
	private Vector   filteredLog 	= new Vector();
	
	public DiagResultsLogFilter(DiagLog log)
	{
		diagLog = log;
	}
	
	//filters the log for a particular filter specification.
	public Vector filter(String fileFilterSpec)
	{
		filterSpec = fileFilterSpec;
		filteredKeySet.removeAllElements();
		return filterResults(fileFilterSpec);
	}
	
	//returns the filter specification associated with this filter.
	public String getFilterSpec()
	{
		return filterSpec;
	}
	
	//get name of the datastore so we can compare filters.
	//two filters are equal if their filter spec's and datastore names are the same.
	public String getDataStoreName()
	{
		return ((DataStore)diagLog).getFileName();
	}
	
	//returns keySet for this filter.
	public Vector getKeySet()
	{
		return filteredKeySet;
	}
	
	//removes the values from filteredLog that were added by this method, unless
	//the user has indicated she wants them saved by setting keepResults to true.
	public Vector getKeySet(String fileFilterSpec, boolean keepResults)
	{
		Vector storedResults = filteredLog;	//save our old filter results
		filterSpec = fileFilterSpec;
		filter(filterSpec);					//build a new vector of keys
		
		if(!keepResults)
			filteredLog = storedResults; 		//replace the results that were there before calling this method
			
			
		return filteredKeySet;				//return the keys
	}
	
	//returns a vector with all of the entries from the log. Returns entries as a Vector of Vectors
	//there is an element in the keySet Vector for every entry in this filtered return value.
	private Vector filterResults(String filterSpec)
	{
		long[] ids;
		Vector filteredResults = new Vector();	//use this rather than the filteredLog in case we don't want to keep this log
		Vector entryItems = null;			//hold parsed values from entry here
		
		String entry = null;
		
		try
		{
			if(diagLog != null)
			{
				ids = (long[])(((DataStore)diagLog).getKeySet()).GetValues();
				byte[][] results = ((DataStore)diagLog).read(ids);
				
				for(int i = 0; i < results.length; i++)
				{
					entryItems = new Vector();
					entry = new String(results[i]);
					
					if(entry.indexOf(filterSpec) > -1 || filterSpec.equals("all"))
					{
						StringTokenizer st = new StringTokenizer(entry, "*");
						
						while(st.hasMoreTokens())
							entryItems.add(st.nextToken());
						
						filteredResults.add(entryItems);
						filteredKeySet.add(new Long(ids[i]));
							
					}
				}
				
				filteredLog = filteredResults;
				System.out.println("FilteredKeySet size "+filteredKeySet.size());
				
				return filteredResults;
			}
			else
			{
				System.out.println("DataStore is null...");
				return filteredResults;
			}
			
		}
		catch(DataStoreException dse)
		{
			dse.printStackTrace(System.out);
			return new Vector();
		}	
		catch(Exception ie)
		{
			ie.printStackTrace(System.out);
			return new Vector();
		}
	}
	
	//returns key value for entry in specified in keyIndex
	//the entry corresponding to it's index in the keySet vector
	//returns a long representing the keyIndex for this entry
	public long getKeyForIndex(int keyIndex)
	{
		long key; 
		Long longWrapper = ((Long)filteredKeySet.get(keyIndex));
		key = longWrapper.longValue();
		System.out.println("Key value is "+key);
		return key;
	}
	
	//returns the key for a filtered entry
	//
	//entryAttributes represents the attributes that comprise a user viewable part of the log item.
	//The first filtered entry whose leading items equal entryAttributes is chosen, and the key
	//stored at the same index in the key set is returned.
	
	public long getKeyForEntry(Vector entryAttributes) throws InvalidParameterException
	{
		int index = 0;
		
		ListIterator log = filteredLog.listIterator();
		
		while(log.hasNext())
		{
			index = log.nextIndex(); //keySet indices match the filteredLog index
			Vector entry = (Vector)log.next();
			if(entry.subList(0, entryAttributes.size()).equals(entryAttributes))
				return ((Long)filteredKeySet.get(index)).longValue();
		}
		
		System.out.println("Filter.getKeyforEntry index = "+index);
		throw new InvalidParameterException();
	}
	
	public boolean equals(DiagResultsLogFilter filter)
	{
		if(((this.getDataStoreName()).equals(filter.getDataStoreName()))
				&& (this.filterSpec == null ? filter.getFilterSpec() == null : this.filterSpec.equals(filter.getFilterSpec())))
			return true;
		return false;
	}
}
