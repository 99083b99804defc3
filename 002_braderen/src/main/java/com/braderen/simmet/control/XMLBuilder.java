/*
 * Builds a new DOM document for one search request. The root and every child element take their
 * tag names from MenuBundle keys. Each parameter value goes into the attribute named by the
 * ATTRIBUTE_VAL key. Children are appended in a fixed order, one per parameter.
 */
package com.braderen.simmet.control;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.DataBaseSearchParameters;

/**
 * Builds the request document of the Find Metabolites search: a searchparameter element holding
 * one element per parameter, its value in the val attribute.
 */
public class XMLBuilder
{
	public XMLBuilder()
	{
	}

	public Document getFindMetabolitesRequestDoc(DataBaseSearchParameters theParameters) throws ParserConfigurationException
	{
		Document aDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element aRoot = aDocument.createElement(MenuBundle.getValue("SEARCH_PARAMETER_PARAM"));
		aDocument.appendChild(aRoot);
		addParam(aDocument, aRoot, "DB_SEARCH_TYPE", theParameters.getSearchType());
		addParam(aDocument, aRoot, "DB_SEARCH_VALUE", theParameters.getSearchValue());
		// Numeric parameters are written with String.valueOf, so their text is Java's default
		// string form for their type.
		addParam(aDocument, aRoot, "DB_SEARCH_MASS_VALUE", String.valueOf(theParameters.getMass()));
		addParam(aDocument, aRoot, "DB_SEARCH_MASSTOL_VALUE", String.valueOf(theParameters.getMassTolerance()));
		addParam(aDocument, aRoot, "DB_SEARCH_MASSTYPE_VALUE", theParameters.getMassSearchType());
		addParam(aDocument, aRoot, "DB_SEARCH_CARBON_FROM", String.valueOf(theParameters.getTotalNoOfFromCarbons()));
		addParam(aDocument, aRoot, "DB_SEARCH_CARBON_TO", String.valueOf(theParameters.getTotalNoOfToCarbons()));
		addParam(aDocument, aRoot, "DB_SEARCH_DOUBLE_BOND_FROM", String.valueOf(theParameters.getTotalNoOfFromDoubleBonds()));
		addParam(aDocument, aRoot, "DB_SEARCH_DOUBLE_BOND_TO", String.valueOf(theParameters.getTotalNoOfToDoubleBonds()));
		return aDocument;
	}

	private void addParam(Document theDocument, Element theRoot, String theKey, String theValue)
	{
		Element aElement = theDocument.createElement(MenuBundle.getValue(theKey));
		// A null value is written as an empty attribute rather than left out, so every parameter
		// element always carries the value attribute.
		aElement.setAttribute(MenuBundle.getValue("ATTRIBUTE_VAL"), theValue == null ? "" : theValue);
		theRoot.appendChild(aElement);
	}
}
