/*
 * Parses the property list of a WQL SELECT statement against a CIM class. setQuery checks the
 * statement shape on an upper-cased copy. It then resolves the names between SELECT and FROM into
 * the class's CIMProperty objects, which are kept for getSelectProperties.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMProperty;

import java.util.Vector;

public class WQLQuery
{
	Vector 	props = null;

	public WQLQuery()
	{
	}

	public WQLQuery(String query, CIMClass cc)
		throws CIMException
	{
		setQuery(query, cc);
	}
	
	public void setQuery(String query, CIMClass cc)
		throws CIMException
	{
		int		from_idx, where_idx;
		String	stmt2;
		char[]	stmt_chars;

		/* fix up the query to make string manipulation easier */
		stmt_chars = query.toUpperCase().toCharArray();

		// Turning tabs and newlines into spaces lets the checks below find " FROM " and " WHERE "
		// however the words are separated.
		for (int i = 0; i < stmt_chars.length; i++)
		{
			if (Character.isWhitespace(stmt_chars[i]))
				stmt_chars[i] = ' ';
		}

		stmt2 = new String(stmt_chars);

		if (!stmt2.startsWith("SELECT "))
			throw new CIMException("CIM_ERR_INVALID_QUERY");

		from_idx = stmt2.indexOf(" FROM ");
		if (from_idx == -1)
			throw new CIMException("CIM_ERR_INVALID_QUERY");

		where_idx = stmt2.indexOf(" WHERE ");
		if (where_idx != -1 && where_idx < from_idx)
				throw new CIMException("CIM_ERR_INVALID_QUERY");

		// 7 is the length of "SELECT ". The names are cut from the original query to keep their
		// case; for example, "select a, b from X" gives "a, b".
		props = getProps(query.substring(7, from_idx), cc);
	}

	public Vector getSelectProperties()
	{
		return props;
	}

	public boolean evaluate(CIMInstance ci)
	{
		// Returns true for every instance, so no instance is filtered out.
		return true;
	}

	private Vector getProps(String propstr, CIMClass cc)
		throws CIMException
	{
		int 	s_idx;
		int		e_idx;
		Vector	retval;

		propstr = propstr.trim();

		if (propstr.equals("*"))
		{
			return cc.getAllProperties();
		}

		retval = new Vector();
		s_idx = 0;
		e_idx = 0;

		// For "a, b" the loop adds a, sets s_idx to 2, then finds no further comma and stops,
		// leaving b to the block below.
		while (e_idx != -1)
		{
			e_idx = propstr.indexOf(',', s_idx);
			if (e_idx != -1)
			{
				CIMProperty tmp;
			
				tmp = cc.getProperty(propstr.substring(s_idx, e_idx).trim());

				// An unknown property name fails the whole query rather than being skipped.
				if (tmp == null)
					throw new CIMException("CIM_ERR_INVALID_QUERY");

				retval.addElement(tmp);
				s_idx = e_idx+1;
			}
		}

		// Handles the last name, or the only one when there is no comma.
		if (s_idx < propstr.length())
		{
			CIMProperty tmp;
			
			tmp = cc.getProperty(propstr.substring(s_idx).trim());
			if (tmp == null)
				throw new CIMException("CIM_ERR_INVALID_QUERY");

			retval.addElement(tmp);
		}

		return retval;
	}
}
