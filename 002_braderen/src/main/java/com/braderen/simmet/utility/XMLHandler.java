/*
 * Serializes a DOM document unchanged to a file through an identity Transformer. Output settings
 * such as indentation are the factory defaults, and transform errors reach the caller as
 * TransformerException.
 */
package com.braderen.simmet.utility;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document to a file (the request XML of the database search).
 */
public class XMLHandler
{
	public void writeDocumentToFile(Document theDocument, String thePath) throws TransformerException
	{
		Transformer aTransformer = TransformerFactory.newInstance().newTransformer();
		aTransformer.transform(new DOMSource(theDocument), new StreamResult(new File(thePath)));
	}
}
