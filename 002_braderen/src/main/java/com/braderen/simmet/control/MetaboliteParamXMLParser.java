/*
 * Loads the parameter file into nine lists and maps in one run of executeParser, which must come
 * before the getters return anything. Each section is found as the first element with its tag
 * anywhere in the document. A missing section leaves its collection empty rather than failing.
 * Name-mass sections fill a name list in document order and a name-to-mass map. All three ion
 * sections share one map, so a name repeated across them keeps the last mass read.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads Data/MetaboliteParams.xml: the polarity, charge state and isotopic correction ID lists
 * (VAL texts under POLARITY, CHARGE, ISOTOPIC_CORRECTION_GPIDS, ISOTOPIC_CORRECTION_SPIDS), the
 * positive and negative ions (ION elements with NAME and MASS under POSITIVE_ION and
 * NEGATIVE_ION; OTHER_ION ions, such as M-CH3, only go into the ion mass map) and the supported
 * elements (ELEMENT elements with NAME and MASS under ELEMENTS).
 */
public class MetaboliteParamXMLParser
{
	private List itsPolarityList = new ArrayList();

	private List itsChargeList = new ArrayList();

	private List itsPositiveIonList = new ArrayList();

	private List itsNegativeIonList = new ArrayList();

	/**
	 * Keys are ion names; values are the trimmed MASS attribute kept as a String, not a number.
	 * Filled from positive, negative and other ions, in that order.
	 */
	private Map itsIonMassMap = new LinkedHashMap();

	private List itsSupportedElementsList = new ArrayList();

	/**
	 * Element name to trimmed MASS text, in document order.
	 */
	private Map itsSupportedElementsNameMassMap = new LinkedHashMap();

	private List itsIsotopicCorrectionGPIDSList = new ArrayList();

	private List itsIsotopicCorrectionSPIDSList = new ArrayList();

	public MetaboliteParamXMLParser()
	{
	}

	/**
	 * Calling this twice appends to the same lists, so each name appears twice.
	 */
	public void executeParser(String theFileName)
	{
		// Any failure is printed; the lists filled before it stay filled.
		try
		{
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			// These three features keep external entities and the external DTD from being loaded
			// while parsing.
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder aBuilder = aFactory.newDocumentBuilder();
			Document aDocument = aBuilder.parse(new File(theFileName));
			getValues(aDocument, "POLARITY", itsPolarityList);
			getValues(aDocument, "CHARGE", itsChargeList);
			getNameMass(aDocument, "POSITIVE_ION", "ION", itsPositiveIonList, itsIonMassMap);
			getNameMass(aDocument, "NEGATIVE_ION", "ION", itsNegativeIonList, itsIonMassMap);
			// A throwaway list takes the other-ion names, so those ions reach only the mass map.
			getNameMass(aDocument, "OTHER_ION", "ION", new ArrayList(), itsIonMassMap);
			getNameMass(aDocument, "ELEMENTS", "ELEMENT", itsSupportedElementsList, itsSupportedElementsNameMassMap);
			getValues(aDocument, "ISOTOPIC_CORRECTION_GPIDS", itsIsotopicCorrectionGPIDSList);
			getValues(aDocument, "ISOTOPIC_CORRECTION_SPIDS", itsIsotopicCorrectionSPIDSList);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	private Element getElement(Document theDocument, String theTagName)
	{
		// getElementsByTagName searches all descendants, so only the first match in document order
		// is used, even if the tag appears again elsewhere.
		return (Element) theDocument.getElementsByTagName(theTagName).item(0);
	}

	private void getValues(Document theDocument, String theTagName, List theList)
	{
		Element aElement = getElement(theDocument, theTagName);
		if (aElement == null)
			return;
		// VAL elements at any depth below the section are taken in document order, each trimmed.
		NodeList aNodeList = aElement.getElementsByTagName("VAL");
		for (int i = 0; i < aNodeList.getLength(); i++)
			theList.add(aNodeList.item(i).getTextContent().trim());
	}

	private void getNameMass(Document theDocument, String theTagName, String theItemTagName, List theNameList, Map theNameMassMap)
	{
		Element aElement = getElement(theDocument, theTagName);
		if (aElement == null)
			return;
		NodeList aNodeList = aElement.getElementsByTagName(theItemTagName);
		for (int i = 0; i < aNodeList.getLength(); i++)
		{
			Element aItem = (Element) aNodeList.item(i);
			// getAttribute returns an empty string for a missing attribute, so an item without
			// NAME or MASS is stored with an empty value, not skipped.
			String aName = aItem.getAttribute("NAME").trim();
			theNameList.add(aName);
			// A repeated name replaces the earlier mass but still appears twice in the name list.
			theNameMassMap.put(aName, aItem.getAttribute("MASS").trim());
		}
	}

	public List getPolarityList()
	{
		return itsPolarityList;
	}

	public List getChargeList()
	{
		return itsChargeList;
	}

	public List getPositiveIonList()
	{
		return itsPositiveIonList;
	}

	public List getNegativeIonList()
	{
		return itsNegativeIonList;
	}

	public Map getIonMassMap()
	{
		return itsIonMassMap;
	}

	public List getSupportedElementsList()
	{
		return itsSupportedElementsList;
	}

	public Map getSupportedElementsNameMassMap()
	{
		return itsSupportedElementsNameMassMap;
	}

	public List getIsotopicCorrectionGPIDSList()
	{
		return itsIsotopicCorrectionGPIDSList;
	}

	public List getIsotopicCorrectionSPIDSList()
	{
		return itsIsotopicCorrectionSPIDSList;
	}
}
