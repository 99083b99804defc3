/*
 * Tests the XML readers against small resource files and checks what each keeps: the metabolite
 * parameter lists and mass maps, the taxonomy parent-to-child maps, the molecules, bonds and
 * charges per metabolite, fragments, and mzXML scans. The first two readers take a file path,
 * built by the path helper. The others take the resource from PeakListReadersTest.resource
 * directly. Most results are raw lists and maps, so each value is cast before it is compared.
 */
package com.braderen.simmet.control;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import com.braderen.simmet.data.ScanData;

public class XMLParsersTest
{
	/**
	 * Turns a test resource into the file-system path string that the path-taking readers expect.
	 */
	private static String path(String theName) throws Exception
	{
		return PeakListReadersTest.resource(theName).getPath();
	}

	@Test
	public void metaboliteParams() throws Exception
	{
		MetaboliteParamXMLParser aParser = new MetaboliteParamXMLParser();
		aParser.executeParser(path("MetaboliteParams.xml"));
		assertEquals(Arrays.asList("Positive", "Negative"), aParser.getPolarityList());
		assertEquals(Arrays.asList("1", "2"), aParser.getChargeList());
		assertEquals(Arrays.asList("M+H", "M+Na"), aParser.getPositiveIonList());
		assertEquals(Arrays.asList("M-H"), aParser.getNegativeIonList());
		// Ion masses are kept as strings. The map holds 4 ions, more than the 2 positive plus 1
		// negative ions listed, since M-CH3 is in neither list.
		assertEquals("-15.023475", aParser.getIonMassMap().get("M-CH3"));
		assertEquals(4, aParser.getIonMassMap().size());
		assertEquals("1.007825", aParser.getSupportedElementsNameMassMap().get("H"));
		assertEquals(Arrays.asList("LMGP0101"), aParser.getIsotopicCorrectionGPIDSList());
	}

	@Test
	public void taxonomyChildrenAreNumberedAcrossParents() throws Exception
	{
		ChemicalTaxonomyXMLFileParser aParser = new ChemicalTaxonomyXMLFileParser("KINGDOM", "SUPERCLASS");
		aParser.executeParser(path("Kingdom_SuperClass.xml"));
		assertEquals(Arrays.asList("Lipids", "Organic acids"), aParser.getParentChildValueMap().get("Organic compounds"));
		// The only child of "Inorganic compounds" gets index 2 while the total is 3. Numbering
		// therefore carries on after the two children of "Organic compounds" instead of restarting
		// for each parent.
		assertEquals(Arrays.asList(2), aParser.getParentChildIndexMap().get("Inorganic compounds"));
		assertEquals(3, aParser.getNoOfChilds());
	}

	@Test
	public void structuresOfSeveralMetabolites() throws Exception
	{
		FetchMetabolitesXMLParser aParser = new FetchMetabolitesXMLParser();
		aParser.parseXML(PeakListReadersTest.resource("FetchMetabolitesOutput.xml"));
		// The molecules list holds one inner list per metabolite. The first metabolite has two
		// molecules, and the second molecule is number 101.
		List aMolecules = (List) aParser.getMoleculesList().get(0);
		assertEquals(2, aMolecules.size());
		MetaboliteMoleculesInfo aMolecule = (MetaboliteMoleculesInfo) aMolecules.get(1);
		assertEquals(101, aMolecule.getMetaboliteNo());
		assertEquals("O", aMolecule.getMoleculeAbbr());
		MetaboliteBondsInfo aBond = (MetaboliteBondsInfo) ((List) aParser.getBondsList().get(0)).get(0);
		assertEquals(2, aBond.getMolecule2());
		MetaboliteChargeInfo aCharge = (MetaboliteChargeInfo) ((List) aParser.getChargeList().get(0)).get(0);
		assertEquals(-1, aCharge.getChargeValue());
		// The second metabolite's first molecule has number 102, so each metabolite keeps its own
		// inner list in every list the reader returns.
		assertEquals(102, ((MetaboliteMoleculesInfo) ((List) aParser.getMoleculesList().get(1)).get(0)).getMetaboliteNo());
	}

	@Test
	public void fragments() throws Exception
	{
		// The 7 passed here comes back as the metabolite number of the first molecule the reader
		// keeps.
		MetaboliteFragmentFetchXMLParser aParser = new MetaboliteFragmentFetchXMLParser(PeakListReadersTest.resource("FragmentsSearchOutput.xml"), 7);
		aParser.parseXML();
		assertEquals(7, ((MetaboliteMoleculesInfo) aParser.getMoleculesList().get(0)).getMetaboliteNo());
		FragmentsInfo aFragment = (FragmentsInfo) aParser.getFragmentList().get(0);
		assertEquals("M-H2O", aFragment.getFragmentName());
		// A delta of 0 demands an exactly equal double.
		assertEquals(162.0528, aFragment.getFragmentMass(), 0);
		assertEquals("1,2,3,5", aFragment.getMoleculeString());
		assertEquals(1, aFragment.getOxygenIncludedCount());

		FetchFragmentsXMLParser aFetch = new FetchFragmentsXMLParser(PeakListReadersTest.resource("FetchFragmentsOutput.xml"));
		aFetch.parseXML();
		Map aMap = aFetch.getMetaboliteNoFragmentMap();
		// The map is keyed by metabolite number; 101 is autoboxed to an Integer key.
		List aList = (List) aMap.get(101);
		assertEquals(2, aList.size());
		assertEquals("5", ((FragmentsInfo) aList.get(0)).getBondIDForRingString());
		assertEquals(2, ((FragmentsInfo) aList.get(1)).getFragmentType());
	}

	@Test
	public void mzXMLPrecursorTakesItsOwnChargeAndIntensity() throws Exception
	{
		// The parsed scans are keyed by scan number. Scan 2 must report its own precursor charge
		// and intensity, with that charge as its default.
		Map aScans = (Map) new MZXMLFileParser().parse(PeakListReadersTest.resource("deconvoluted.mzXML"));
		ScanData aScan = (ScanData) aScans.get(2);
		assertEquals(Arrays.asList("2"), aScan.getChargeStateList());
		assertEquals(2, aScan.getDefaultChargeState());
		assertEquals(1000, aScan.getPrecursorIntensity(), 0);
	}
}
