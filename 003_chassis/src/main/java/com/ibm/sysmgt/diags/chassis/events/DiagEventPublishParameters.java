/*
 * Bundles the qualifier path, replacement qualifiers and event details that DiagEventPublisher
 * turns into one published event type or into a set of published details. The arrays are held by
 * reference and never changed here.
 */
package com.ibm.sysmgt.diags.chassis.events;

public class DiagEventPublishParameters
{
	private String[] qualifiers;
	private String[] replacementQualifiers;
	private DiagEventDetail[] diagEventDetails;
		
	public DiagEventPublishParameters(String[] qualifiers, String[] replQualifiers, DiagEventDetail diagEventDetail)
	{
		this.qualifiers 		    = qualifiers;
		this.replacementQualifiers = replQualifiers;
		// A single detail is wrapped in a one-element array, so getDiagEventDetails returns an
		// array with this constructor as well.
		diagEventDetails		   = new DiagEventDetail[1];
		diagEventDetails[0]		= diagEventDetail;
	}
	
	public DiagEventPublishParameters(String[] qualifiers, String[] replQualifiers, DiagEventDetail[] details)
	{
		this.qualifiers 		    = qualifiers;
		this.replacementQualifiers = replQualifiers;
		diagEventDetails		   = details;
	}

	public String[] 						getQualifiers()				{ return qualifiers;}				
	public String[] 						getReplacementQualifiers()	{ return replacementQualifiers;}	
	public DiagEventDetail[] 			getDiagEventDetails()		{ return diagEventDetails;}
}
