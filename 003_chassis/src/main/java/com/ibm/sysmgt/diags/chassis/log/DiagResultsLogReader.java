package com.ibm.sysmgt.diags.chassis.log;

import com.ibm.sysmgt.diags.chassis.DiagResultsPrintWriter;
import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.results.Result;
import com.ibm.sysmgt.diags.results.ResultDetailMap;
import com.ibm.sysmgt.diags.results.ResultDetails;
import com.tivoli.twg.libs.TWGEnvironment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

/**
/ Extracts the diagnostic task log and writes the data to a ResultDetailMap object.
/ The ResultDetailMap is used to store the object event information
/ and the handler information found in the log.
**/

public class DiagResultsLogReader implements DiagnosticTaskConstants, DiagEventConstants
{
	private String  		dirName 		= TWGEnvironment.getLogDirectory() + "\\";
	private String  		fileName 		= "Diagnostic Results.log";
	private ResourceBundle   resourceBundle;
	
	// list of results types in the log...
	private Vector		 eventLog	= new Vector();
	private Vector	 keys		= new Vector();
	
	// creates and initializes the reader with all log entries
	public DiagResultsLogReader()
	{
		initReader("all");
	}
	
	// creates and initializes the reader with a filtered set of log entries
	public DiagResultsLogReader(String filterSpec)
	{
		initReader(filterSpec);
	}
	
	// initializes the reader to filter all log entries.
	// if you want to filter particular types, you must pass in the filterSpec
	// associated with the results
	private void initReader(String filterSpec)
	{
		resourceBundle  = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");
		DiagLog diagLog  = DiagLog.getInstance();
		eventLog = diagLog.convertLogToVector(filterSpec);
		// The entries and keys come from two separate filter passes with the same spec.
		// getResults() pairs them by position, so both must have the same order and size.
		keys = diagLog.getKeys(filterSpec);
	}
	
	// grabs results from the eventLog and normalizes the data into a ResultDetailMap
	public ResultDetailMap getResults()
	{
		int logSize = eventLog.size();
		Vector resLabels = getEventLogLabels();
		ResultDetailMap rdm = new ResultDetailMap(logSize, resLabels);
		Result res;
		ResultDetails details;
		Vector detailVector, detailNames, detailData;
		
		// loops through the log and adds the Result/ResultDetails to the ResultDetailMap
		
		ListIterator log = eventLog.listIterator();
		while(log.hasNext())
		{
			detailVector = (Vector)log.next(); 
			// Fields 0 to 6 form the Result, one for each of the seven labels. Every entry needs
			// at least seven fields, or subVector throws.
			res = new Result(subVector(detailVector, 0, 6));
			details = null;
			// Fields from 7 onward alternate name, value. With exactly seven fields the range 7..6
			// is empty, giving no details.
			detailData = subVector(detailVector, 7, detailVector.size()-1);	
			detailNames = new Vector();
			Vector detail = new Vector();
			ListIterator dataItrs = detailData.listIterator();
			
			// If the count is odd, the last name has no value, so detailNames ends up one longer
			// than detail.
			while(dataItrs.hasNext())
			{
				detailNames.add((String)dataItrs.next());
				if(dataItrs.hasNext())
					detail.add((String)dataItrs.next());
			}
			
			// previousIndex() is the position of the entry just returned by next(), which matches
			// its key in keys.
			long key = ((Long)keys.get(log.previousIndex())).longValue();
			
			details = new ResultDetails(detailNames, detail, key);
			rdm.put(res, details);
		}
		
		return rdm;	
	}	
	
	private Vector getEventLogLabels()
	{
		Vector labels 	= new Vector();
		//  load all of the single labels for the ResultDetailMap by using the natural language map
		
		try
		{
			// Label order must match field positions 0 to 6. If a resource key is missing, only
			// the labels gathered before it are returned.
			labels.add(resourceBundle.getString("log.date"));		
			labels.add(resourceBundle.getString("log.time"));
			labels.add(resourceBundle.getString("log.type"));	
			labels.add(resourceBundle.getString("log.text"));
			labels.add(resourceBundle.getString("log.system"));
			labels.add(resourceBundle.getString("log.severity"));
			labels.add(resourceBundle.getString("log.category"));	
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
		
		return labels;
	}
	
	// writes the whole log to the results file
	public boolean writeLogToFile()
	{
		FileOutputStream outFile;
			
		try
		{
			// Overwrites FILENAME instead of appending. Returns false if the file cannot be
			// opened.
			outFile = new FileOutputStream(DiagnosticTaskConstants.FILENAME, false);		
			return writeLogToFile(outFile);	
		}
		catch(FileNotFoundException fnfe)
		{
			return false;
		}
	}
	
	//writes the log to a file located in specified FileOutstream
	public boolean writeLogToFile(FileOutputStream outFile)
	{
		
		DiagResultsPrintWriter file = new DiagResultsPrintWriter(outFile);
		
		// Always writes the whole log ("all"), ignoring the filter this reader was built with. The
		// stream passed in is closed at the end.
		Vector eventLog = DiagLog.getInstance().convertLogToVector("all");
		
		// break the events into their details and write each detail as a line of text
		ListIterator log = eventLog.listIterator();
		while(log.hasNext())
		{
			Vector detailVector   = (Vector)log.next(); 
			Vector results		  = subVector(detailVector, 0, 6);
			Vector detailLabels   = subVector(detailVector, 7, detailVector.size()-1);	
			Vector detailNames    = new Vector();
			Vector detailData     = new Vector();
			ListIterator dataItrs = detailLabels.listIterator();
			
			while(dataItrs.hasNext())
			{
				detailNames.add((String)dataItrs.next());
				if(dataItrs.hasNext())
					detailData.add((String)dataItrs.next());
			}
			
			file.write(getEventLogLabels(), results, detailNames, detailData);
			
		}	
		
		file.flush();
		file.close();
		
		return true;
	}
	
	// returns a new vector with all elements between start and stop from vec
	// like the substring method for Strings
	// if vec is empty, then an empty vector is returned
	private Vector subVector(Vector vec, int start, int stop)
	{
		Vector subVector = new Vector();
			
		if(vec.isEmpty())
			return subVector;
		else
		{		
			// stop is inclusive, so (0, 6) copies 7 elements. An empty vec returns empty whatever
			// the range.
			for(int i = start; i <= stop; i++)
				subVector.add(vec.get(i));		
		}
		
		return subVector;
	}
}
