/*
 * Formats a diagnostic event into one '*'-delimited text record and appends it to the shared
 * DiagLog. writeEventToLog opens the log, joins the event's parameter fields and detail fields,
 * adds the bytes and closes the log. Any failure, including a missing resource key, is printed and
 * reported as false. Labels come from the NLS_Diagnostics bundle in the default locale.
 */
package com.ibm.sysmgt.diags.chassis.log;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.tivoli.twg.alertmgr.TWGPartialEvent;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
/ Translates an event into a text representation and writes that
/ representation to the diagnostic task log.
**/

public class DiagResultLogWriter implements DiagEventConstants, DiagnosticTaskConstants
{
	protected DiagLog diagnosticLog = DiagLog.getInstance();
	
	//writes event to the DataStore
	//returns true if successfully written, otherwise returns false
	public boolean writeEventToLog(DiagEvent event)
	{
		boolean writeSuccess = true;
		try
		{
			diagnosticLog.open();
			ResourceBundle resBundle = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics", Locale.getDefault());
			StringBuffer eventEntry = new StringBuffer();
			
			String eventParams = getEventParameters(event, resBundle);
			eventEntry.append(eventParams);
			String eventDetails = getEventDetails(event, resBundle);
			eventEntry.append(eventDetails);
			
			byte[] entry = eventEntry.toString().getBytes();
			
			// The entry key is the StringBuffer's hashCode, which StringBuffer inherits from
			// Object, so it depends on the buffer object and not on the text.
			diagnosticLog.addEntry(entry, eventEntry.hashCode());
			diagnosticLog.close();
			
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
			writeSuccess = false;
		}
		
		return writeSuccess;
	}
	
	//returns details in the event
	protected String getEventDetails(DiagEvent event, ResourceBundle resBundle) throws MissingResourceException
	{
		StringBuffer eventDetails = new StringBuffer();
		String data, detail;
		DetailIDPair[] detailsIDPairs = event.getDetailIDPairs();
			
		eventDetails.append("*");
		
		//appends detail labels and detailData to the event string
		for(int i=0; i < detailsIDPairs.length; i++)
		{
			detail = detailsIDPairs[i].getDetailID();
			// The separation ID is not a bundle key; it becomes a single space so the entry keeps
			// its field layout.
			if("detail.separation.char".equals(detail))
				detail = " ";
			else
				detail = resBundle.getString(detail);
			data   = detailsIDPairs[i].getDetailData();
			// Each pair adds "label*data*" after the leading '*', so pairs (A,"1") and (B,"2")
			// give "*A*1*B*2*", where A and B have already been translated.
			eventDetails.append(detail+"*"+data+"*");
		}
		
		return eventDetails.toString();
	}
	
	//returns event parameters (ie. category, severity, etc) as a delimited string
	protected String getEventParameters(DiagEvent event, ResourceBundle resBundle) throws MissingResourceException
	{
		StringBuffer eventParameters = new StringBuffer();
		
		TWGManagedObject moc = (TWGManagedObject)TWGObject.FindObject(event.getMoid());
		String[] qualifiers;
		String xSeriesString = resBundle.getString("xSeries_System");
		qualifiers = event.getEventQualifiers();
		
		// Qualifiers are appended with dots: with the bundle value S and qualifiers
		// {"Diag","Memory"}, the field reads "S.Diag.Memory".
		for(int i = 0; i < qualifiers.length; i++)
			xSeriesString = xSeriesString+"."+qualifiers[i];
		
		eventParameters = new StringBuffer();
		// Seven fields follow, each ending in '*': date, time, qualifier path, event label,
		// managed object name, and severity and category as text.
		eventParameters.append(event.getDate()+"*");
		eventParameters.append(event.getTime()+"*");
		eventParameters.append(xSeriesString+"*");
		eventParameters.append(event.getEventLabel()+"*");
		eventParameters.append(moc.getName()+"*");
		eventParameters.append(TWGPartialEvent.toStringSeverity(event.getEventSeverity())+"*");
		eventParameters.append(TWGPartialEvent.toStringCategory(event.getEventCategory())+"*");
		
		return eventParameters.toString();
	}
	
	protected void finalize() throws IOException
	{
		try
		{
			// This only drops this writer's reference to the log; the log itself is not closed
			// here.
			if(diagnosticLog != null)
				diagnosticLog = null;
		}
		catch(Exception ie)
		{
			diagnosticLog = null;
		}
	}	
}
