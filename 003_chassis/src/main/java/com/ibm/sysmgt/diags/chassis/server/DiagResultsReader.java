/*
 * Turns the diagnostic results data store into text. Each stored entry is split on '*' into a
 * vector of fields: fields 0 to 6 are the event header, and the fields after that alternate label
 * then value. writeDataStoreToFile reads the store and builds localized header labels, detail
 * labels and detail values. It hands them, with the parsed records, to DiagResultsPrintWriter. By
 * default it overwrites "Diagnostic Results.log" in the log directory.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.diags.chassis.DiagResultsPrintWriter;
import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.tivoli.twg.libs.TWGEnvironment;
import com.tivoli.twg.log.TWGRas;
import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * Reads the Diagnostic task results data store
 */
public class DiagResultsReader implements DiagnosticTaskConstants,DiagEventConstants {
	private DataStore dataStore;
	private ResourceBundle resourceBundle;
	/**
	 * Joined with a backslash, so the default path uses a Windows-style separator.
	 */
	private String dirName = TWGEnvironment.getLogDirectory() + "\\";
	private String fileName = "Diagnostic Results.log";

	/**
	 *
	 * @param store data store contianing Diagnostic log
	 */
	public DiagResultsReader(DataStore store) {
		dataStore=store;
		if ( dataStore == null )
			System.out.println("Data store is null");     
		// getBundle throws MissingResourceException when the NLS bundle cannot be found, so
		// construction fails in that case.
		resourceBundle = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");	
	}

	/**
	 * Converts the datastore contents into a vector
	 * @param dataStore data store to read
	 * @return contents of data store
	 */
	public Vector convertStoreToVector(DataStore dataStore) {
		// Example: the entry "a*b*c" gives the field vector [a, b, c]; StringTokenizer skips empty
		// fields, so "a**b" gives [a, b] and every later field shifts left by one.
		Vector componentLog = new Vector();
		try {
			// All keys in the store are read in one call; the bytes become a String with the
			// platform default charset.
			byte[][] logEntries = dataStore.read(
					(long[])dataStore.getKeySet().GetValues());
			for (int i = 0; i < logEntries.length; i++) {

				Vector data = new Vector();
				String stringEntry = new String(logEntries[i]);
				StringTokenizer stringTokens = new StringTokenizer(stringEntry,"*" );
					TWGRas.entryExit(2147483648L, stringTokens.countTokens()+ " tokens were detected");
				while (stringTokens.hasMoreTokens()) {
					String currentToken = stringTokens.nextToken();

					data.add(currentToken);
					System.out.println(currentToken);
				}			
				componentLog.add(data);
			}
		} catch (DataStoreException dse) {
			dse.printStackTrace(System.out);
			// Any failure throws away entries already parsed and returns an empty vector, so
			// callers get all records or none.
			componentLog=new Vector();
		} catch (NoSuchElementException nsee) {
			nsee.printStackTrace(System.out);
			componentLog=new Vector();
		} catch (Exception e) {
			e.printStackTrace(System.out);
			componentLog=new Vector();
		}
		return componentLog;
	}

	public Vector getEventInfo(Vector log) {
		TWGRas.entry(2147483648L, "GetEvetnInfo Log size " +log.size());
		Vector eventHeader = new Vector();
		ListIterator iterator = log.listIterator();
		Vector record;
		while (iterator.hasNext()) {
			record = (Vector)iterator.next();
			// fields 0..6 are the event header
			eventHeader.add(subVector(record,0,6));
		}
		return eventHeader;
	}

	public Vector getDetailValues(Vector log) {
		TWGRas.entry(2147483648L, "GetDetailValues Log size " +log.size());
		Vector eventDetailValues = new Vector();
		ListIterator iterator = log.listIterator();
		while (iterator.hasNext()) {
			Vector record = (Vector)iterator.next();
			// Fields 7 to the last are label/value pairs; example: detail [L1, V1, L2] gives
			// values [V1], since a trailing label with no value is dropped.
			AbstractList tmpDetail = subVector(record,7,record.size()-1);
			Vector detailValues = new Vector();
			ListIterator detailIterator = tmpDetail.listIterator();
			while (detailIterator.hasNext()) {
				detailIterator.next(); //Go past the label
				if (detailIterator.hasNext())
					detailValues.add((String)detailIterator.next());
			}
			eventDetailValues.add(detailValues);
		}
		return eventDetailValues;
	}

	public Vector getDetailLabels(Vector log) {
		TWGRas.entry(2147483648L, "GetDetailLabels Log size " +log.size());
		Vector detailLabels = new Vector();
		ListIterator iterator = log.listIterator();
		while (iterator.hasNext()) {
			Vector record = (Vector)iterator.next();
			AbstractList tmpDetail = subVector(record,7,record.size()-1);
			Vector detailRecords = new Vector();
			ListIterator detailIterator = tmpDetail.listIterator();
			while (detailIterator.hasNext()) {
				// Labels are the even positions of the detail; for [L1, V1, L2] this gives [L1,
				// L2], so a trailing label is kept even though it has no value.
				detailRecords.add((String)detailIterator.next());
				if (detailIterator.hasNext())
					detailIterator.next();//Step past value
			}
			detailLabels.add(detailRecords);
		}
		return detailLabels;
	}

	/**
	 * The seven labels follow the order of header fields 0 to 6; if a key is missing, the labels
	 * found before it are returned.
	 */
	public Vector getEventLogLabels() {
		Vector labels = new Vector();
		try {
			labels.add(resourceBundle.getString("log.date"));
			labels.add(resourceBundle.getString("log.time"));
			labels.add(resourceBundle.getString("log.type"));
			labels.add(resourceBundle.getString("log.text"));
			labels.add(resourceBundle.getString("log.system"));
			labels.add(resourceBundle.getString("log.severity"));
			labels.add(resourceBundle.getString("log.category"));
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}			
		return labels;
	}

	public void writeDataStoreToFile() {
		FileOutputStream fileOutputStream;
		try {
		    // false opens the file for overwrite rather than append.
		    fileOutputStream = new FileOutputStream(dirName + fileName,false);
		    writeDataStoreToFile(fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace(System.out);
		}  catch (IOException ioe) {
			ioe.printStackTrace(System.out);
		}
	}

	public void writeDataStoreToFile(FileOutputStream outputStream) {
		Vector componentLog = convertStoreToVector(dataStore);
		Vector eventInfo = getEventInfo(componentLog);
		Vector logLabels = getEventLogLabels();
		Vector detailLabels = getDetailLabels(componentLog);
		Vector detailValues = getDetailValues(componentLog);
		writeDataStoreToFile(outputStream,componentLog,logLabels,detailValues,detailLabels);
	}

	public void writeDataStoreToFile(FileOutputStream outputStream,Vector eventInfo, Vector logLabels,
			Vector detailValues,Vector detailLabels) {
		DiagResultsPrintWriter writer = new DiagResultsPrintWriter(outputStream);
		writer.write( eventInfo,logLabels,detailValues,detailLabels);
	}

	/**
	 * Copies elements index1 to index2, both inclusive; an empty vector gives an empty result
	 * whatever the indices. Example: 10 fields with 7..9 gives 3 elements, and exactly 7 fields
	 * with 7..6 gives none.
	 */
	private Vector subVector(Vector vector, int index1, int index2) {
		Vector subVector = new Vector();
		if (!vector.isEmpty()) {
			for (int i=index1;i<=index2;i++) {
				subVector.add(vector.get(i));
			}
		} 
		return subVector;
	}

	private void printVector(Vector vector) {
		ListIterator iter = vector.listIterator();
		while (iter.hasNext()) {
			System.out.println((String)iter.next());
		}
	}
}
