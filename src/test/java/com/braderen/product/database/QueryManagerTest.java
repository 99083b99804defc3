/*
 * Loads QueryManager from an in-memory query XML grouped by SECTION and checks its lookups. These
 * cover section and query name, token substitution into a query text, the ordered table
 * definitions of a section, and column-name maps read from a separate tables document.
 */
package com.braderen.product.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class QueryManagerTest
{
	private static final String QUERIES = "<QUERIES>"
			+ "<SECTION name=\"TABLE_DEFINITIONS\"><QUERY name=\"B\">CREATE TABLE B(X INT)</QUERY>"
			+ "<QUERY name=\"A\">CREATE TABLE A(X INT)</QUERY></SECTION>"
			+ "<SECTION name=\"MSPROFILEINFO\"><QUERY name=\"GET_PROFILE_NO_BY_PROFILE_NAME\">"
			+ "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME = '#PROFILENAME#' OR PROFILENAME LIKE '#PROFILENAME_LIKE#' AND PROFILENO &lt; #PROFILENO#"
			+ "</QUERY></SECTION></QUERIES>";

	@Test
	public void queriesBySectionAndTokens() throws Exception
	{
		QueryManager aQueryManager = new QueryManager(new ByteArrayInputStream(QUERIES.getBytes("UTF-8")));

		String aQuery = aQueryManager.getQuery("MSPROFILEINFO", "GET_PROFILE_NO_BY_PROFILE_NAME");
		Map aTokens = new HashMap();
		aTokens.put(IAttribute.PROFILENAME, "S1");
		aTokens.put(IAttribute.PROFILENAME_LIKE, "S1%");
		aTokens.put(IAttribute.PROFILENO, Integer.valueOf(7));
		// Each #NAME# placeholder is replaced by its token's value, with the Integer 7 written as
		// plain text, and the XML-escaped &lt; has become <.
		assertEquals("SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME = 'S1' OR PROFILENAME LIKE 'S1%' AND PROFILENO < 7",
				aQueryManager.getQuery(aQuery, aTokens));

		// Table definitions run in the order they are written.
		assertEquals(Arrays.asList("CREATE TABLE B(X INT)", "CREATE TABLE A(X INT)"),
				aQueryManager.getTableDefinitions("TABLE_DEFINITIONS"));
		// An unknown query name gives null, not an exception.
		assertEquals(null, aQueryManager.getQuery("MSPROFILEINFO", "NO_SUCH_QRY"));
	}

	@Test
	public void columnNamesOfOneTable() throws Exception
	{
		QueryManager aQueryManager = new QueryManager(new ByteArrayInputStream(QUERIES.getBytes("UTF-8")));
		String aTables = "<TABLES><TABLE name=\"PROJECTINFO\"><COLUMN key=\"KEY\">APPKEY</COLUMN></TABLE>"
				+ "<TABLE name=\"MSPROFILEINFO\"><COLUMN key=\"NO\">PROFILENO</COLUMN></TABLE></TABLES>";
		Document aDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(aTables.getBytes("UTF-8")));

		// Only the named TABLE's COLUMN elements count, keyed by their key attribute, so
		// PROJECTINFO's column is left out.
		HashMap aMap = aQueryManager.getTabColNamesMap(aDoc, "MSPROFILEINFO");
		assertEquals(1, aMap.size());
		assertEquals("PROFILENO", aMap.get("NO"));
		// The application starts even when the tables XML cannot be read.
		assertTrue(aQueryManager.getTabColNamesMap(null, "MSPROFILEINFO").isEmpty());
	}
}
