/*
 * Reads one level of a chemical taxonomy XML file into two maps keyed by parent name: the child
 * names in document order, and their running positions. executeParser fills both maps and the
 * child counter; the getters then give the accumulated result, and nothing is cleared between
 * calls, so parsing a second file adds to the maps and continues the numbering.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads one level of the chemical taxonomy files (Kingdom_SuperClass.xml, SuperClass_Class.xml,
 * Class_SubClass.xml): each parent element (tag given, name in its NAME attribute) holds child
 * elements (tag given) whose text is a child name. Children are numbered in document order over
 * all parents, which is their position in the next level's list.
 */
public class ChemicalTaxonomyXMLFileParser
{
	private String itsParentTag;

	private String itsChildTag;

	/** parent name -> List of child names, in document order */
	private Map itsParentChildValueMap = new LinkedHashMap();

	/** parent name -> List of Integer positions of its children */
	private Map itsParentChildIndexMap = new LinkedHashMap();

	/**
	 * Running child position shared by all parents; never reset, so after a full parse it equals
	 * the number of children numbered.
	 */
	private int itsNoOfChilds = 0;

	public ChemicalTaxonomyXMLFileParser(String theParentTag, String theChildTag)
	{
		itsParentTag = theParentTag;
		itsChildTag = theChildTag;
	}

	public void executeParser(String theFileName)
	{
		try
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// Stops the parser from fetching an external DTD named in the file.
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document aDocument = aFactory.newDocumentBuilder().parse(new File(theFileName));
			// Parents are found at any depth and visited in document order, which fixes the
			// numbering of their children.
			NodeList aParentList = aDocument.getElementsByTagName(itsParentTag);
			for (int i = 0; i < aParentList.getLength(); i++)
			{
				Element aParent = (Element) aParentList.item(i);
				// A parent without a NAME attribute is skipped entirely, so its children take no
				// position and the next parent's numbering is unchanged.
				if (!aParent.hasAttribute("NAME"))
					continue;
				String aParentName = aParent.getAttribute("NAME").trim();
				List aChildList = new ArrayList();
				List aIndexList = new ArrayList();
				// Matches child elements at any depth below the parent, not only direct children.
				NodeList aChildNodeList = aParent.getElementsByTagName(itsChildTag);
				for (int j = 0; j < aChildNodeList.getLength(); j++)
				{
					aChildList.add(aChildNodeList.item(j).getTextContent().trim());
					// Example: parent "A" with two children gets positions 0 and 1, and a
					// following parent "B" with three gets 2, 3 and 4.
					aIndexList.add(new Integer(itsNoOfChilds++));
				}
				// A repeated parent name replaces the earlier lists, while the counter has already
				// moved past the replaced children, so their positions appear in no list.
				itsParentChildValueMap.put(aParentName, aChildList);
				itsParentChildIndexMap.put(aParentName, aIndexList);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	public Map getParentChildValueMap()
	{
		return itsParentChildValueMap;
	}

	public Map getParentChildIndexMap()
	{
		return itsParentChildIndexMap;
	}

	public int getNoOfChilds()
	{
		return itsNoOfChilds;
	}
}
