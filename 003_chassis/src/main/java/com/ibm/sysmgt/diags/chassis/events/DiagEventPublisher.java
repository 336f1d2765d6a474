/*
 * Publishes diagnostic event types and their details to a ServiceNode as asynchronous
 * TWGPublishCommand messages. Each DiagEventPublishParameters entry yields one event type, or one
 * TWGPublishDetail per DiagEventDetail, all under the same event label. Detail descriptions are
 * looked up by label in the named resource bundle. Failures are printed to standard output rather
 * than thrown.
 */
package com.ibm.sysmgt.diags.chassis.events;

import com.tivoli.twg.alertmgr.TWGDetail;
import com.tivoli.twg.alertmgr.TWGPublishCommand;
import com.tivoli.twg.alertmgr.TWGPublishDetail;
import com.tivoli.twg.alertmgr.TWGPublishEventType;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.log.TWGRas;

import java.util.Locale;
import java.util.ResourceBundle;

public class DiagEventPublisher
{
	//publishes an event type for each parameter set through the given service node
	public static void publishEventTypes(DiagEventPublishParameters[] eventTypeParams, String eventLabel, String resourceBundle, ServiceNode eventNode)
	{
		// The try wraps the whole loop, so an exception on one entry stops the entries after it
		// from being sent.
		try
		{
			for(int i = 0; i < eventTypeParams.length; i++)
			{
				TWGPublishEventType evtType = getDiagPublishEventType(eventTypeParams[i], eventLabel, resourceBundle);
				eventNode.SendAsynchCommand( new TWGPublishCommand(evtType) );
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}
	
	//publishes the event details for each parameter set through the given service node
	public static void publishEventDetails(DiagEventPublishParameters[] eventDetailParams, String eventLabel, String resourceBundle, ServiceNode eventNode)
	{
		TWGRas.entry(4L, "EventDetailPublishData.publishEventDetails");
		
		try
		{
			for(int i = 0; i < eventDetailParams.length; i++)
			{
				// An entry whose details cannot be built yields an empty array, so nothing is sent
				// for it and the loop moves on to the next entry.
				TWGPublishDetail[] diagPubDetails = getDiagEventPublishDetails(eventDetailParams[i], eventLabel, resourceBundle);
				for(int j = 0; j < diagPubDetails.length; j++)
				{
					if(diagPubDetails[j] != null)
						eventNode.SendAsynchCommand( new TWGPublishCommand(diagPubDetails[j]) );
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

	private static TWGPublishEventType getDiagPublishEventType(DiagEventPublishParameters params, String eventLabel, String resBundle)
	{
		TWGPublishEventType diagEvent = null;
		try
		{
			// The qualifier path and replacement qualifiers come straight from the parameters; if
			// this constructor throws, the method returns null.
			diagEvent = new TWGPublishEventType(eventLabel, params.getQualifiers(),0, params.getReplacementQualifiers(), resBundle,0);
		}
		catch(Exception e){}
		
		return diagEvent;
	}
		
	private static TWGPublishDetail[] getDiagEventPublishDetails(DiagEventPublishParameters params, String eventLabel, String resBundle)
	{
		try
		{
			DiagEventDetail[] details = params.getDiagEventDetails();
			TWGPublishDetail[] pubDetails = new TWGPublishDetail[details.length];
			
			for(int i = 0; i < details.length; i++)
			{	
				// Each detail gets its own TWGPublishDetail, with the same label and qualifiers
				// and the default locale, holding one TWGDetail.
				pubDetails[i] = new TWGPublishDetail(eventLabel, params.getQualifiers(), Locale.getDefault());
				
				if(pubDetails[i] != null)
					pubDetails[i].addDetail(getEventDetail(details[i], resBundle));	
			}
			return pubDetails;
		}
		catch(Exception e)
		{
			// Any failure, such as null details, discards the partly built array and returns an
			// empty one instead.
			return new TWGPublishDetail[0];
		}
	}
	
	private static TWGDetail getEventDetail(DiagEventDetail diagPubDetail, String resourceBundleName)
	{
		TWGDetail detail;
		ResourceBundle resourceBundle = null;
		
		String description = null;
		
		try
		{
			resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			description = resourceBundle.getString(diagPubDetail.getLabel());
		}
		catch(Exception e){}
		
		// If the bundle or the key is missing, description stays null and the detail is still
		// built with the label as its name.
		detail = new TWGDetail(diagPubDetail.getLabel(), description, null, 9);
		
		return detail;
	}
}
