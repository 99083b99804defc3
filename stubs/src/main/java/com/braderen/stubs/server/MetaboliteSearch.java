/*
 * STAND-IN: part of the stand-in for the remote metabolite database server, which can't be had.
 * Not the real server. Its searches are plain mass matching on the small shipped table.
 */
package com.braderen.stubs.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The searches of the stand-in server. An ion's theoretical m/z is computed as the client does:
 * (M + z * ion mass) / z, the ion masses read from Data/MetaboliteParams.xml.
 */
public class MetaboliteSearch
{
	static final double ELECTRON = 0.00054858;

	private final MetaboliteTable itsTable;

	/** ion name as the client's ion mass map keys it (no brackets) -> mass added per charge */
	private final Map<String, Double> itsIonMassMap = new LinkedHashMap<String, Double>();

	public MetaboliteSearch(MetaboliteTable theTable, File theMetaboliteParamsFile)
	{
		itsTable = theTable;
		try
		{
			if (theMetaboliteParamsFile.isFile())
			{
				DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
				aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document aDocument = aFactory.newDocumentBuilder().parse(theMetaboliteParamsFile);
				NodeList aIons = aDocument.getElementsByTagName("ION");
				for (int i = 0; i < aIons.getLength(); i++)
				{
					Element aIon = (Element) aIons.item(i);
					itsIonMassMap.put(aIon.getAttribute("NAME").trim(), Double.valueOf(aIon.getAttribute("MASS").trim()));
				}
			}
		}
		catch (Exception theException)
		{
			System.out.println("Stand-in server: could not read " + theMetaboliteParamsFile + ": " + theException);
		}
	}

	public MetaboliteTable getTable()
	{
		return itsTable;
	}

	/** The ion mass map key of an adduct as the dialogs write it: "[M+H]+" and "[M+H]" give "M+H". */
	public static String getIonName(String theAdduct)
	{
		String aName = theAdduct.trim();
		if (aName.startsWith("["))
			aName = aName.substring(1);
		if (aName.indexOf(']') >= 0)
			aName = aName.substring(0, aName.indexOf(']'));
		return aName.trim();
	}

	/**
	 * Mass added per charge by the ion: from the ion mass map, else worked out from the name
	 * ("M+Na" = Na minus an electron, "M-H" = minus H plus an electron).
	 */
	public double getIonMass(String theIonName, boolean thePositive)
	{
		Double aMass = itsIonMassMap.get(theIonName);
		if (aMass != null)
			return aMass.doubleValue();
		double aSum = 0;
		java.util.regex.Matcher aMatcher = java.util.regex.Pattern.compile("([+-])(\\d*)([A-Za-z0-9]+)").matcher(theIonName);
		while (aMatcher.find())
		{
			int aCount = aMatcher.group(2).length() == 0 ? 1 : Integer.parseInt(aMatcher.group(2));
			String aGroup = aMatcher.group(3).equals("FA") ? "CH2O2" : aMatcher.group(3).equals("ACN") ? "C2H3N" : aMatcher.group(3);
			double aGroupMass = aCount * MetaboliteTable.getFormulaMass(MetaboliteTable.getElementCounts(aGroup));
			aSum += aMatcher.group(1).equals("+") ? aGroupMass : -aGroupMass;
		}
		return aSum + (thePositive ? -ELECTRON : ELECTRON);
	}

	public static double getTheoreticalMZ(double theMass, double theIonMass, int theCharge)
	{
		return (theMass + theCharge * theIonMass) / theCharge;
	}

	public static double getToleranceInDa(double theMZ, double theTolerance, String theUnit)
	{
		return theUnit != null && theUnit.toLowerCase(Locale.ROOT).contains("ppm") ? theMZ * theTolerance / 1e6 : theTolerance;
	}

	/** True when the metabolite is in every non-empty taxonomy list of the request (names compared without case). */
	public static boolean isInTaxonomy(MetaboliteTable.Metabolite theMetabolite, SearchText theRequest)
	{
		return isIn(theMetabolite.kingdom, theRequest.getList("Kingdom")) && isIn(theMetabolite.superClass, theRequest.getList("ClassSuper"))
				&& isIn(theMetabolite.mainClass, theRequest.getList("Class")) && isIn(theMetabolite.subClass, theRequest.getList("ClassSub"));
	}

	private static boolean isIn(String theName, List<String> theList)
	{
		if (theList.isEmpty())
			return true;
		for (String aName : theList)
			if (aName.trim().equalsIgnoreCase(theName.trim()))
				return true;
		return false;
	}

	/** One peak of an MS search request: its m/z, charge states and (Agilent requests) own adduct. */
	public static class Peak
	{
		public double mz;
		public List<Integer> charges = new ArrayList<Integer>();
		public String adduct;
	}

	/** The peaks of the request's m/z list, in request order (m/z line, charge line, optional adduct line). */
	public static List<Peak> getPeaks(List<String> theLines)
	{
		List<Peak> aPeaks = new ArrayList<Peak>();
		Peak aPeak = null;
		for (String aLine : theLines)
		{
			if (isMZ(aLine))
			{
				aPeak = new Peak();
				aPeak.mz = Double.parseDouble(aLine);
				aPeaks.add(aPeak);
			}
			else if (aPeak != null && aLine.matches("[0-9,\\s]+"))
			{
				for (String aCharge : aLine.split(","))
					if (aCharge.trim().length() > 0 && Integer.parseInt(aCharge.trim()) > 0)
						aPeak.charges.add(Integer.valueOf(aCharge.trim()));
			}
			else if (aPeak != null)
				aPeak.adduct = aLine;
		}
		return aPeaks;
	}

	private static boolean isMZ(String theLine)
	{
		if (theLine.indexOf('.') < 0 && theLine.indexOf('E') < 0)
			return false;
		try
		{
			Double.parseDouble(theLine);
			return true;
		}
		catch (NumberFormatException theException)
		{
			return false;
		}
	}

	/**
	 * MS search answer: one m element per m/z sent, in order; in it, per charge with hits, a c
	 * element and per adduct with hits an a element holding the metabolite numbers within the
	 * tolerance and their theoretical m/z.
	 */
	public String searchMS(SearchText theRequest)
	{
		boolean aPositive = !"negative".equalsIgnoreCase(theRequest.get("Polarity", "Positive"));
		boolean aSourceDB = theRequest.isTrue("Issourcedb");
		double aTolerance = theRequest.getDouble("errortol", 10);
		String aUnit = theRequest.get("tolunit", "ppm");
		List<String> aAdducts = theRequest.getList("adduct");
		if (aAdducts.isEmpty())
			aAdducts.add(aPositive ? "M+H" : "M-H");
		StringBuilder aXML = new StringBuilder();
		for (Peak aPeak : getPeaks(theRequest.getList("mz")))
		{
			aXML.append("<m v=\"").append(aPeak.mz).append("\">");
			List<Integer> aCharges = aPeak.charges.isEmpty() ? Collections.singletonList(1) : aPeak.charges;
			List<String> aPeakAdducts = aPeak.adduct != null ? Collections.singletonList(aPeak.adduct) : aAdducts;
			double aTolDa = getToleranceInDa(aPeak.mz, aTolerance, aUnit);
			for (Integer aCharge : aCharges)
			{
				StringBuilder aChargeXML = new StringBuilder();
				for (String aAdduct : aPeakAdducts)
				{
					String aIon = getIonName(aAdduct);
					double aIonMass = getIonMass(aIon, aPositive);
					StringBuilder aNos = new StringBuilder();
					StringBuilder aMZs = new StringBuilder();
					for (MetaboliteTable.Metabolite aMetabolite : itsTable.getMetabolites())
					{
						if (!aSourceDB || !isInTaxonomy(aMetabolite, theRequest))
							continue;
						double aTheoretical = getTheoreticalMZ(aMetabolite.mass, aIonMass, aCharge.intValue());
						if (Math.abs(aTheoretical - aPeak.mz) <= aTolDa)
						{
							aNos.append(aNos.length() > 0 ? "," : "").append(aMetabolite.no);
							aMZs.append(aMZs.length() > 0 ? "," : "").append(StructureMaker.round(aTheoretical));
						}
					}
					if (aNos.length() > 0)
						aChargeXML.append("<a v=\"").append(XML.escape(aIon)).append("\"><mn>").append(aNos).append("</mn><mz>").append(aMZs).append("</mz></a>");
				}
				if (aChargeXML.length() > 0)
					aXML.append("<c v=\"").append(aCharge).append("\"/>").append(aChargeXML);
			}
			aXML.append("</m>");
		}
		return aXML.toString();
	}

	/** A candidate of the MS/MS search. */
	public static class MSMSCandidate
	{
		public MetaboliteTable.Metabolite metabolite;
		public double precursorMZ;
		public double score;
		public List<double[]> matched = new ArrayList<double[]>();
		public List<Double> fragmentMZs = new ArrayList<Double>();
	}

	/**
	 * MS/MS search: candidates are the metabolites whose precursor ion m/z is within the precursor
	 * tolerance; the score is the percentage of the product-ion intensity explained by the
	 * candidate's fragment ions (within the MS/MS tolerance). Highest score first.
	 */
	public List<MSMSCandidate> searchMSMS(SearchText theRequest)
	{
		boolean aPositive = !"negative".equalsIgnoreCase(theRequest.get("Polarity", "Positive"));
		List<MSMSCandidate> aCandidates = new ArrayList<MSMSCandidate>();
		if (!theRequest.isTrue("Issourcedb"))
			return aCandidates;
		double aPrecursorMZ = theRequest.getDouble("precursorionmz", 0);
		double aPrecursorTol = getToleranceInDa(aPrecursorMZ, theRequest.getDouble("precursorionerrtol", 0.5), theRequest.get("precursorerrtolunit", "Da"));
		double aMSMSTol = theRequest.getDouble("msmserrtol", 0.5);
		String aMSMSUnit = theRequest.get("msmstolunit", "Da");
		int aCharge = (int) Math.max(1, theRequest.getDouble("chargestate", 1));
		List<String> aAdducts = theRequest.getList("adduct");
		String aIon = getIonName(aAdducts.isEmpty() ? (aPositive ? "M+H" : "M-H") : aAdducts.get(0));
		double aIonMass = getIonMass(aIon, aPositive);
		List<String> aPeakLines = theRequest.getList("mz");
		List<double[]> aPeaks = new ArrayList<double[]>();
		double aTotalIntensity = 0;
		for (int i = 0; i + 1 < aPeakLines.size(); i += 2)
		{
			double[] aPeak = { Double.parseDouble(aPeakLines.get(i)), Double.parseDouble(aPeakLines.get(i + 1)) };
			aPeaks.add(aPeak);
			aTotalIntensity += aPeak[1];
		}
		for (MetaboliteTable.Metabolite aMetabolite : itsTable.getMetabolites())
		{
			double aTheoretical = getTheoreticalMZ(aMetabolite.mass, aIonMass, aCharge);
			if (Math.abs(aTheoretical - aPrecursorMZ) > aPrecursorTol || !isInTaxonomy(aMetabolite, theRequest))
				continue;
			MSMSCandidate aCandidate = new MSMSCandidate();
			aCandidate.metabolite = aMetabolite;
			aCandidate.precursorMZ = StructureMaker.round(aTheoretical);
			for (StructureMaker.Fragment aFragment : new StructureMaker(aMetabolite).getFragments())
				aCandidate.fragmentMZs.add(StructureMaker.round(aFragment.mass + aIonMass));
			aCandidate.fragmentMZs.add(aCandidate.precursorMZ);
			double aMatchedIntensity = 0;
			for (double[] aPeak : aPeaks)
			{
				for (Double aFragmentMZ : aCandidate.fragmentMZs)
				{
					if (Math.abs(aFragmentMZ.doubleValue() - aPeak[0]) <= getToleranceInDa(aPeak[0], aMSMSTol, aMSMSUnit))
					{
						aCandidate.matched.add(aPeak);
						aMatchedIntensity += aPeak[1];
						break;
					}
				}
			}
			aCandidate.score = aTotalIntensity > 0 ? Math.round(aMatchedIntensity / aTotalIntensity * 10000) / 100.0 : 0;
			aCandidates.add(aCandidate);
		}
		Collections.sort(aCandidates, new Comparator<MSMSCandidate>()
		{
			public int compare(MSMSCandidate theFirst, MSMSCandidate theSecond)
			{
				return Double.compare(theSecond.score, theFirst.score);
			}
		});
		return aCandidates;
	}

	/**
	 * MS/MS answer: one mtbn element per candidate with its rank, score, theoretical precursor
	 * m/z, matched ions, the candidate's fragment ion list with relative values, and its own
	 * (empty) fi element.
	 */
	public String searchMSMSAsXML(SearchText theRequest)
	{
		StringBuilder aXML = new StringBuilder();
		int aRank = 0;
		for (MSMSCandidate aCandidate : searchMSMS(theRequest))
		{
			aRank++;
			aXML.append("<mtbn n=\"").append(aCandidate.metabolite.no).append("\"><rk>").append(aRank).append("</rk><sc>")
					.append(aCandidate.score).append("</sc><mz>").append(aCandidate.precursorMZ).append("</mz>");
			if (!aCandidate.matched.isEmpty())
			{
				aXML.append("<mmi>");
				for (int i = 0; i < aCandidate.matched.size(); i++)
					aXML.append(i > 0 ? "," : "").append(aCandidate.matched.get(i)[0]).append("(").append(aCandidate.matched.get(i)[1]).append(")");
				aXML.append("</mmi>");
			}
			StringBuilder aMZs = new StringBuilder();
			StringBuilder aValues = new StringBuilder();
			for (int i = 0; i < aCandidate.fragmentMZs.size(); i++)
			{
				aMZs.append(i > 0 ? "," : "").append(aCandidate.fragmentMZs.get(i));
				aValues.append(i > 0 ? "," : "").append(StructureMaker.round(100.0 * (aCandidate.fragmentMZs.size() - i) / aCandidate.fragmentMZs.size()));
			}
			aXML.append("<numk>").append(aMZs).append("</numk><nurv>").append(aValues).append("</nurv><nfnm>0</nfnm><fi/></mtbn>");
		}
		return aXML.toString();
	}

	/**
	 * Find Metabolites: by common name (part of the name, synonym or systematic name), formula,
	 * ID or mass (=, &lt;, &gt;, &lt;=, &gt;= with the tolerance for =), then the carbon and double
	 * bond ranges when they are set (from &gt;= 0).
	 */
	public List<MetaboliteTable.Metabolite> searchDataBase(Element theRoot)
	{
		String aType = param(theRoot, "searchtype");
		String aValue = param(theRoot, "searchvalue").trim();
		double aMass = parse(param(theRoot, "mass"), 0);
		double aTolerance = parse(param(theRoot, "masstolerance"), 0.1);
		String aMassType = param(theRoot, "masstype").trim();
		int aCarbonFrom = (int) parse(param(theRoot, "carbonfrom"), -1);
		int aCarbonTo = (int) parse(param(theRoot, "carbonto"), -1);
		int aDoubleBondFrom = (int) parse(param(theRoot, "doublebondfrom"), -1);
		int aDoubleBondTo = (int) parse(param(theRoot, "doublebondto"), -1);
		List<MetaboliteTable.Metabolite> aResults = new ArrayList<MetaboliteTable.Metabolite>();
		for (MetaboliteTable.Metabolite aMetabolite : itsTable.getMetabolites())
		{
			boolean aMatch;
			if (aType.equals("Metabolite Mass"))
			{
				if (aMassType.equals("<"))
					aMatch = aMetabolite.mass < aMass;
				else if (aMassType.equals(">"))
					aMatch = aMetabolite.mass > aMass;
				else if (aMassType.equals("<="))
					aMatch = aMetabolite.mass <= aMass + aTolerance;
				else if (aMassType.equals(">="))
					aMatch = aMetabolite.mass >= aMass - aTolerance;
				else
					aMatch = Math.abs(aMetabolite.mass - aMass) <= aTolerance;
			}
			else if (aType.equals("Metabolite Composition"))
				aMatch = MetaboliteTable.getElementCounts(aMetabolite.formula).equals(MetaboliteTable.getElementCounts(aValue.replace(" ", "")));
			else if (aType.equals("Metabolite ID"))
				aMatch = aValue.length() > 0 && aMetabolite.id.toLowerCase().contains(aValue.toLowerCase());
			else
			{
				String aLower = aValue.toLowerCase();
				aMatch = aValue.length() > 0 && (aMetabolite.name.toLowerCase().contains(aLower) || aMetabolite.synonym.toLowerCase().contains(aLower)
						|| aMetabolite.systematicName.toLowerCase().contains(aLower));
			}
			if (aMatch && isRangeSet(aCarbonFrom, aCarbonTo) && (aMetabolite.carbonCount < aCarbonFrom || aMetabolite.carbonCount > aCarbonTo))
				aMatch = false;
			if (aMatch && isRangeSet(aDoubleBondFrom, aDoubleBondTo) && (aMetabolite.doubleBondCount < aDoubleBondFrom || aMetabolite.doubleBondCount > aDoubleBondTo))
				aMatch = false;
			if (aMatch)
				aResults.add(aMetabolite);
		}
		return aResults;
	}

	private static boolean isRangeSet(int theFrom, int theTo)
	{
		return theFrom >= 0 && theTo >= theFrom && !(theFrom == 0 && theTo == 0);
	}

	private static String param(Element theRoot, String theTag)
	{
		NodeList aList = theRoot.getElementsByTagName(theTag);
		return aList.getLength() == 0 ? "" : ((Element) aList.item(0)).getAttribute("val");
	}

	private static double parse(String theText, double theDefault)
	{
		try
		{
			return Double.parseDouble(theText.trim());
		}
		catch (NumberFormatException theException)
		{
			return theDefault;
		}
	}
}
