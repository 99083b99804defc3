/*
 * STAND-IN: part of the stand-in for the remote metabolite database server, which can't be had.
 * Not the real server. It searches the small metabolite table shipped for the client database.
 */
package com.braderen.stubs.server;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's metabolite table: read at start from the SQL text of the shipped client
 * database (SMData/*.sql, run into an in-memory H2 database). It gives the same metabolite numbers, formulas and masses as the client database.
 */
public class MetaboliteTable
{
	/** Monoisotopic element masses used for formulas, fragments and losses. */
	static final Map<String, Double> ELEMENT_MASS = new HashMap<String, Double>();
	static
	{
		ELEMENT_MASS.put("C", 12.0);
		ELEMENT_MASS.put("H", 1.00782503207);
		ELEMENT_MASS.put("N", 14.0030740048);
		ELEMENT_MASS.put("O", 15.99491461956);
		ELEMENT_MASS.put("P", 30.97376163);
		ELEMENT_MASS.put("S", 31.972071);
		ELEMENT_MASS.put("Na", 22.9897692809);
		ELEMENT_MASS.put("K", 38.96370668);
		ELEMENT_MASS.put("Cl", 34.96885268);
		ELEMENT_MASS.put("F", 18.99840322);
		ELEMENT_MASS.put("Br", 78.9183371);
		ELEMENT_MASS.put("I", 126.904473);
	}

	/** One row of the table. */
	public static class Metabolite
	{
		public int no;
		public String id = "";
		public String name = "";
		public String systematicName = "";
		public String synonym = "";
		public String formula = "";
		public double mass;
		public String kingdom = "";
		public String superClass = "";
		public String mainClass = "";
		public String subClass = "";
		public int carbonCount = -1;
		public int doubleBondCount = -1;
	}

	private final List<Metabolite> itsMetabolites = new ArrayList<Metabolite>();

	private final Map<Integer, Metabolite> itsNoMap = new LinkedHashMap<Integer, Metabolite>();

	private String itsDBVersion = "1.0";

	/** Reads the table from theFolder (the SMData folder of the start folder). */
	public MetaboliteTable(File theFolder) throws Exception
	{
		File[] aFiles = theFolder.listFiles();
		if (aFiles == null)
			throw new IllegalStateException("No metabolite table folder: " + theFolder.getAbsolutePath());
		File aSql = null;
		for (File aFile : aFiles)
		{
			if (aFile.getName().toLowerCase().endsWith(".sql"))
				aSql = aFile;
		}
		if (aSql == null)
			throw new IllegalStateException("No .sql metabolite table in " + theFolder.getAbsolutePath());
		Class.forName("org.h2.Driver");
		Connection aConnection = DriverManager.getConnection("jdbc:h2:mem:", "", "");
		try
		{
			Statement aStatement = aConnection.createStatement();
			aStatement.execute("RUNSCRIPT FROM '" + aSql.getAbsolutePath().replace("'", "''") + "'");
			ResultSet aResultSet = aStatement.executeQuery("SELECT * FROM METABOLITEINFO ORDER BY METABOLITENO");
			ResultSetMetaData aMeta = aResultSet.getMetaData();
			Map<String, Integer> aColumns = new HashMap<String, Integer>();
			for (int i = 1; i <= aMeta.getColumnCount(); i++)
				aColumns.put(aMeta.getColumnName(i).toUpperCase(), i);
			double aMaxVersion = -1;
			while (aResultSet.next())
			{
				Metabolite aMetabolite = new Metabolite();
				aMetabolite.no = Integer.parseInt(text(aResultSet, aColumns, "METABOLITENO"));
				aMetabolite.id = text(aResultSet, aColumns, "METABOLITEID");
				aMetabolite.name = text(aResultSet, aColumns, "ABBREVIATION");
				aMetabolite.systematicName = text(aResultSet, aColumns, "SYSTEMATIC_NAME");
				aMetabolite.synonym = text(aResultSet, aColumns, "SYNONYM");
				aMetabolite.formula = text(aResultSet, aColumns, "COMPOSITION");
				String aMass = text(aResultSet, aColumns, "MASS");
				aMetabolite.mass = aMass.length() > 0 ? Double.parseDouble(aMass) : getFormulaMass(getElementCounts(aMetabolite.formula));
				aMetabolite.kingdom = text(aResultSet, aColumns, "KINGDOM");
				aMetabolite.superClass = text(aResultSet, aColumns, "SUPER_CLASS");
				aMetabolite.mainClass = text(aResultSet, aColumns, "MAIN_CLASS");
				aMetabolite.subClass = text(aResultSet, aColumns, "SUB_CLASS");
				String aCarbon = text(aResultSet, aColumns, "CARBON_COUNT");
				Integer aCarbonFromFormula = getElementCounts(aMetabolite.formula).get("C");
				aMetabolite.carbonCount = aCarbon.length() > 0 ? Integer.parseInt(aCarbon) : aCarbonFromFormula == null ? 0 : aCarbonFromFormula.intValue();
				String aDoubleBond = text(aResultSet, aColumns, "DOUBLEBOND_COUNT");
				aMetabolite.doubleBondCount = aDoubleBond.length() > 0 ? Integer.parseInt(aDoubleBond) : -1;
				String aVersion = text(aResultSet, aColumns, "SERVER_DB_VERSION");
				if (aVersion.length() > 0 && Double.parseDouble(aVersion) > aMaxVersion)
				{
					aMaxVersion = Double.parseDouble(aVersion);
					itsDBVersion = aVersion;
				}
				itsMetabolites.add(aMetabolite);
				itsNoMap.put(aMetabolite.no, aMetabolite);
			}
		}
		finally
		{
			aConnection.close();
		}
	}

	private static String text(ResultSet theResultSet, Map<String, Integer> theColumns, String theColumn) throws Exception
	{
		Integer aIndex = theColumns.get(theColumn);
		if (aIndex == null)
			return "";
		String aText = theResultSet.getString(aIndex.intValue());
		return aText == null ? "" : aText.trim();
	}

	public List<Metabolite> getMetabolites()
	{
		return itsMetabolites;
	}

	public Metabolite get(int theNo)
	{
		return itsNoMap.get(theNo);
	}

	/** The SERVER_DB_VERSION the table carries (the highest one), as the client compares it. */
	public String getDBVersion()
	{
		return itsDBVersion;
	}

	/** Element symbol -> count, in formula order ("C6H12O6" -> C 6, H 12, O 6). */
	public static Map<String, Integer> getElementCounts(String theFormula)
	{
		Map<String, Integer> aCounts = new LinkedHashMap<String, Integer>();
		Matcher aMatcher = Pattern.compile("([A-Z][a-z]?)(\\d*)").matcher(theFormula == null ? "" : theFormula);
		while (aMatcher.find())
		{
			int aCount = aMatcher.group(2).length() == 0 ? 1 : Integer.parseInt(aMatcher.group(2));
			Integer aOld = aCounts.get(aMatcher.group(1));
			aCounts.put(aMatcher.group(1), (aOld == null ? 0 : aOld.intValue()) + aCount);
		}
		return aCounts;
	}

	public static double getFormulaMass(Map<String, Integer> theCounts)
	{
		double aMass = 0;
		for (Map.Entry<String, Integer> aEntry : theCounts.entrySet())
		{
			Double aElementMass = ELEMENT_MASS.get(aEntry.getKey());
			if (aElementMass != null)
				aMass += aElementMass.doubleValue() * aEntry.getValue().intValue();
		}
		return aMass;
	}
}
