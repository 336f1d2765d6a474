package com.ibm.sysmgt.diags.chassis;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes diagnostic results as readable text: for each result the header fields
 * as "label: value" lines, then the detail lines, indented. A detail labelled " "
 * separates groups of details: an empty line, or its text when it carries one.
 */
public class DiagResultsPrintWriter extends PrintWriter
{
	public DiagResultsPrintWriter(FileOutputStream out)
	{
		super(out);
	}
	
	//writes results, called either with one result:
	//  (header labels, header values, detail labels, detail values)
	//or with the whole log:
	//  (records, header labels, detail values of each record, detail labels of each record)
	public void write(Vector first, Vector second, Vector third, Vector fourth)
	{
		if(!first.isEmpty() && first.firstElement() instanceof Vector)
		{
			for(int i = 0; i < first.size(); i++)
			{
				Vector record = (Vector)first.get(i);
				Vector header = new Vector(record.subList(0, Math.min(7, record.size())));
				write(second, header, (Vector)fourth.get(i), (Vector)third.get(i));
			}
			return;
		}
		
		for(int i = 0; i < second.size(); i++)
		{
			String label = i < first.size() ? (String)first.get(i) : "";
			println(label + ": " + second.get(i));
		}
		for(int i = 0; i < third.size(); i++)
		{
			String label = (String)third.get(i);
			String value = i < fourth.size() ? (String)fourth.get(i) : "";
			if(label.trim().length() > 0)
				println("    " + label + ": " + value);
			else if(value.trim().length() > 0)
				println("    " + value.trim());
			else
				println();
		}
		println("------------------------------------------------------------");
	}
}
