/*
 * Loads named SQL statements, grouped by section, from an XML stream into memory. It serves them
 * by section and name, fills text tokens into them, and lists a section's statements in order. It
 * also reads column-name maps from a separate tables document. The constructor and
 * reInitAppDefsDocument both go through readQueries, which replaces the map and the document
 * together.
 */
package com.braderen.product.database;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application's SQL, read from the queries XML:
 * &lt;QUERIES&gt;&lt;SECTION name="..."&gt;&lt;QUERY name="..."&gt;SQL&lt;/QUERY&gt;...&lt;/SECTION&gt;...&lt;/QUERIES&gt;.
 * Queries are looked up by section and name; "#TOKEN#" place holders in them are filled with
 * getQuery(String, Map).
 */
public class QueryManager
{
	/**
	 * Class path name of the queries XML, read again by reInitAppDefsDocument.
	 */
	private static final String QUERIES_FILE = "XMLFiles/SMQueries.xml";

	private Document itsAppDefsDocument;

	/**
	 * section name -> (query name -> SQL), both in document order.
	 */
	private Map itsSectionMap = new HashMap();

	public QueryManager(InputStream theInputStream) throws Exception
	{
		readQueries(theInputStream);
	}

	private void readQueries(InputStream theInputStream) throws Exception
	{
		Document aDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(theInputStream);
		Map aSectionMap = new HashMap();
		// getElementsByTagName finds SECTION elements at any depth, in document order.
		NodeList aSections = aDoc.getElementsByTagName("SECTION");
		for (int i = 0; i < aSections.getLength(); i++)
		{
			Element aSection = (Element) aSections.item(i);
			// Sections that share a name merge into one map. A repeated query name overwrites the
			// SQL but keeps its first position, as LinkedHashMap does on a re-put.
			Map aQueryMap = (Map) aSectionMap.get(aSection.getAttribute("name"));
			if (aQueryMap == null)
			{
				aQueryMap = new LinkedHashMap();
				aSectionMap.put(aSection.getAttribute("name"), aQueryMap);
			}
			NodeList aQueries = aSection.getElementsByTagName("QUERY");
			for (int j = 0; j < aQueries.getLength(); j++)
			{
				Element aQuery = (Element) aQueries.item(j);
				String aName = aQuery.getAttribute("name");
				// Unnamed queries (table definitions) are kept under their position.
				if (aName.length() == 0)
					aName = "#" + j;
				aQueryMap.put(aName, aQuery.getTextContent().trim());
			}
		}
		// Both fields are assigned only after the whole stream has parsed, so a failing parse
		// throws and leaves the previous queries in place.
		itsSectionMap = aSectionMap;
		itsAppDefsDocument = aDoc;
	}

	/**
	 * @return the SQL, or null when the section has no query of that name
	 */
	public String getQuery(String theSectionName, String theQueryName)
	{
		Map aQueryMap = (Map) itsSectionMap.get(theSectionName);
		String aQuery = aQueryMap == null ? null : (String) aQueryMap.get(theQueryName);
		// A missing query is only reported on standard output; the caller receives null.
		if (aQuery == null)
			System.out.println("Query not found: " + theSectionName + "/" + theQueryName);
		return aQuery;
	}

	/**
	 * Replaces every occurrence of each key of the map (e.g. "#PROFILENO#") in the query by
	 * String.valueOf of its value.
	 */
	public String getQuery(String theQuery, Map theTokenMap)
	{
		if (theQuery == null || theTokenMap == null)
			return theQuery;
		String aQuery = theQuery;
		Iterator aIterator = theTokenMap.entrySet().iterator();
		while (aIterator.hasNext())
		{
			Map.Entry aEntry = (Map.Entry) aIterator.next();
			// This is plain text replacement, not regex: 'WHERE P = #PROFILENO#' with #PROFILENO#
			// -> 3 gives 'WHERE P = 3'. Entries apply in map order, so a value that contains
			// another key can be replaced again.
			aQuery = aQuery.replace(String.valueOf(aEntry.getKey()), String.valueOf(aEntry.getValue()));
		}
		return aQuery;
	}

	/**
	 * All queries of the section in document order (the CREATE statements of a new project).
	 */
	public List getTableDefinitions(String theSectionName)
	{
		Map aQueryMap = (Map) itsSectionMap.get(theSectionName);
		// A new list is returned on each call, so changing it does not touch the stored map.
		return aQueryMap == null ? new ArrayList() : new ArrayList(aQueryMap.values());
	}

	/**
	 * Column names of a table of the tables XML:
	 * &lt;TABLES&gt;&lt;TABLE name="..."&gt;&lt;COLUMN key="..."&gt;column&lt;/COLUMN&gt;...&lt;/TABLE&gt;&lt;/TABLES&gt;,
	 * as key -> column name. Empty when there is no document or no such table.
	 */
	public HashMap getTabColNamesMap(Document theTablesDoc, String theTableName)
	{
		HashMap aColNamesMap = new HashMap();
		if (theTablesDoc == null)
			return aColNamesMap;
		NodeList aTables = theTablesDoc.getElementsByTagName("TABLE");
		for (int i = 0; i < aTables.getLength(); i++)
		{
			Element aTable = (Element) aTables.item(i);
			// Every TABLE with the given name contributes, so later duplicates overwrite earlier
			// column keys.
			if (!aTable.getAttribute("name").equals(theTableName))
				continue;
			NodeList aColumns = aTable.getElementsByTagName("COLUMN");
			for (int j = 0; j < aColumns.getLength(); j++)
			{
				Element aColumn = (Element) aColumns.item(j);
				String aName = aColumn.getTextContent().trim();
				String aKey = aColumn.getAttribute("key");
				// A COLUMN without a key attribute is filed under its own text:
				// <COLUMN>NAME</COLUMN> maps NAME to NAME.
				aColNamesMap.put(aKey.length() == 0 ? aName : aKey, aName);
			}
		}
		return aColNamesMap;
	}

	/**
	 * The document the queries were read from; its version is checked against the product's.
	 */
	public Document getAppDefsDocument()
	{
		return itsAppDefsDocument;
	}

	/**
	 * Reads the queries again from the class path. On failure the queries read before stay.
	 */
	public void reInitAppDefsDocument()
	{
		try
		{
			InputStream aStream = getClass().getClassLoader().getResourceAsStream(QUERIES_FILE);
			readQueries(aStream);
			aStream.close();
		}
		catch (Exception theExcp)
		{
			// Errors are printed and swallowed. Because readQueries assigns nothing before it
			// finishes, the old queries stay usable.
			theExcp.printStackTrace();
		}
	}
}
