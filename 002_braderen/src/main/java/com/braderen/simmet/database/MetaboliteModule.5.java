package com.braderen.simmet.database;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Turns stored metabolite search results into table rows: one Vector per row, columns added in a
 * fixed order that the receiving table relies on.
 */
public class MetaboliteModule extends AbstractDataModule {
	private String itsMSDataSearchResultsSectionName = "";
	private String itsDataBaseSearchResultsSectionName = "";

	/**
	 * Builds the rows for the current result-set row, one per candidate metabolite in its binary
	 * record. With the unique-composition flag, theUniqueChemicalFormulaList is added to and
	 * carries over between calls, so each composition appears once across calls.
	 */
	public Vector getMSDataSearchResultsRowVector(int theProfileNo, ResultSet theRSet, DecimalFormat theDecimalFormat,
			String theModestr, boolean theIsMSEFile, String theFileType, Map<Integer, MetaboliteInfo> theMetabolite_No_Info_Map, List theUniqueChemicalFormulaList, boolean theIsToRetrieveUniqueChemicalComposition, boolean theIsToRetrieveUniqueMZ, Map<Integer, MetaboliteAbbrClassInfo> theMetaboliteNoAbbrClassMap) throws SQLException {

		int aOffSet = theRSet.getInt("OFFSET");
		int aTotalBytes = theRSet.getInt("TOTALBYTES");

		// Element 0 holds metabolite numbers, 1 theoretical m/z, 2 delta mass and 3 index values.
		// They are parallel lists read with the same aIndex.
		@SuppressWarnings("unchecked")
		List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 0);
		@SuppressWarnings("unchecked")
		List aMetaboliteNoList = (List) aResultList.get(0);
		@SuppressWarnings("unchecked")
		List aTHEORETICALMBYZ_LIST = (List) aResultList.get(1);
		@SuppressWarnings("unchecked")
		List aDELTAMASS_LIST = (List) aResultList.get(2);
		@SuppressWarnings("unchecked")
		List aINDEX_VALUE_LIST = (List) aResultList.get(3);

		Vector aRowVector = new Vector();
		// A single candidate numbered zero or below means no match, so an empty vector comes back
		// before any other column is read.
		if (aMetaboliteNoList.size() == 1) {

			int aMetaboliteNo = (Integer) aMetaboliteNoList.get(0);

			if (aMetaboliteNo <= 0) {
				return aRowVector;
			}

		}

		String aMBYZ = theDecimalFormat.format(theRSet.getDouble("MBYZ"));
		String aINTENSITY = theDecimalFormat.format(theRSet.getDouble("INTENSITY"));
		String aRETENTION_TIME = theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME"));
		String aDRIFT_TIME = theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME"));
		int aCharge = theRSet.getInt("CHARGE_STATE");
		String aAdductStr = theRSet.getString("ADDUCT");
		int aSELECTED_INDEX = theRSet.getInt("IS_SELECTED_RESULT");

		int aIndex = 0;
		for (aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {
			int aMetaboliteNo = (Integer) aMetaboliteNoList.get(aIndex);
			MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;
			String aComposition = "";
			String aAbbreviation = "";
			String aMainClass = "";
			String aSuperClass = "";
			if (theMetaboliteNoAbbrClassMap.containsKey(aMetaboliteNo)) {
				aMetaboliteAbbrClassInfo = theMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
				aComposition = aMetaboliteAbbrClassInfo.getComposition();
				aAbbreviation = aMetaboliteAbbrClassInfo.getAbbreviation();
				aMainClass = aMetaboliteAbbrClassInfo.getMetaboliteClass();
				aSuperClass = aMetaboliteAbbrClassInfo.getSuperClass();
			}

			// A composition already listed is skipped. With a null list every candidate is skipped
			// and the result is empty. Metabolites missing from the abbreviation map share the
			// composition "", so only the first of them yields a row.
			if (theIsToRetrieveUniqueChemicalComposition == true) {
				if (theUniqueChemicalFormulaList != null && theUniqueChemicalFormulaList.contains(aComposition) == false) {
					theUniqueChemicalFormulaList.add(aComposition);
				} else {
					// Already added, or no list to track compositions.
					continue;
				}
			}

			Vector aVector = new Vector();
			// Only LCMS and PCA peak lists get this leading selection column, so every later
			// column sits one place to the right for those types.
			if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST"))) {
				// Marks the candidate whose stored index equals IS_SELECTED_RESULT. At most one
				// candidate per peak matches unless index values repeat.
				if (new Integer(aINDEX_VALUE_LIST.get(aIndex).toString()) == aSELECTED_INDEX) {
					aVector.add(true);
				} else {
					aVector.add(false);
				}
			}

			aVector.add(aMBYZ);
			aVector.add(theDecimalFormat.format(aTHEORETICALMBYZ_LIST.get(aIndex)));
			aVector.add(theDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
			aVector.add(aINTENSITY);

			// MSE files add two columns, shifting the class and name columns by two.
			if (theIsMSEFile) {
				aVector.add(aRETENTION_TIME);
				aVector.add(aDRIFT_TIME);
			}

			aVector.add(aSuperClass);
			aVector.add(aMainClass);

			aVector.add("<HTML>" + aAbbreviation + "</HTML>");

			String aNewComposition = "";
			// Only the first marker is replaced, and the substring after aMIndex + 1 assumes a
			// one-character marker. With marker "M", adduct "[M+H]" and composition "C2H6O", the
			// result is "[C2H6O+H]".
			if (aAdductStr.length() > 0) {
				int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(aAdductStr);
					aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
					aAdduct = null;
				} else {
					aNewComposition = aComposition;
				}
			} else {
				aNewComposition = aComposition;
			}

			aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + theModestr + "</sup></html>");
			aVector.add(aMetaboliteNo);
			aVector.add(new Integer(0));

			aVector.add(aINDEX_VALUE_LIST.get(aIndex));

			aRowVector.add(aVector);

			// Returns after the first row actually added. Candidates skipped by the composition
			// check don't count.
			if (theIsToRetrieveUniqueMZ) {
				// Retrieve only one metabolite entry for each unique MZ.
				return aRowVector;
			}

		}

		return aRowVector;
	}

	/**
	 * Builds annotation rows for every search result of the profile. Serial numbers start at 1 and
	 * run across all result rows. The vector is empty when no search parameters exist, and it
	 * holds only the rows built so far when an SQLException is thrown.
	 */
	public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
		// OFFSET and TOTALBYTES stored in the DB locate the results in the binary file.
		// Metabolite info is cached per metabolite number.
		Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

		Vector aDataVector = new Vector();
		// Gives at least one and at most four decimals: 5 becomes "5.0" and 123.456789 becomes
		// "123.4568".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {

				// The polarity sign goes after the charge. Peak-list types drop it entirely.
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
					aModestr = "";
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY"); //$NON-NLS-1$
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + ""); //$NON-NLS-1$
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				int aSNoCount = 1;
				Vector aVector = null;
				int aMetaboliteNo = 1;
				int aCharge = 1;

				while (aRSet.next()) {

					int aOffSet = aRSet.getInt("OFFSET");
					int aTotalBytes = aRSet.getInt("TOTALBYTES");

					@SuppressWarnings("unchecked")
					List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					@SuppressWarnings("unchecked")
					List aMetaboliteNoList = (List) aResultList.get(0);

					@SuppressWarnings("unchecked")
					List aDELTAMASS_LIST = (List) aResultList.get(2);

					double aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");

					String aMBYZ = aDecimalFormat.format(aRSet.getDouble("MBYZ"));
					String aPEAKLIST_NAME = aRSet.getString("PEAKLIST_NAME");

					String aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					String aLCMS_ISOTOPE_LEVEL = aRSet.getString("LCMS_ISOTOPE_LEVEL");

					aCharge = aRSet.getInt("CHARGE_STATE");
					String aAdductStr = aRSet.getString("ADDUCT");
					double aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");

					for (int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {

						aMetaboliteNo = (Integer) aMetaboliteNoList.get(aIndex);

						if (aMetaboliteNo > 0) {
							// The cache makes each metabolite number query the database at most
							// once per call.
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
							}

							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));

							// Aligned peak lists show retention time second, followed after m/z by
							// delta mass and peak-list name. Other types place retention time near
							// the end instead. Both branches below must keep this order.
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aMBYZ);
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aPEAKLIST_NAME);
							}
							aVector.add(aINTENSITY);

							if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
								aVector.add(aLCMS_ISOTOPE_LEVEL);
							}

							aVector.add("<html>" + aMetaboliteInfo.getAbbreviation() + "</html>");

							aVector.add("<html>" + aAdductStr + "<sup> " + aCharge + aModestr + "</sup></html>");
							aVector.add(new Boolean(false));

							aVector.add(new Integer(aMetaboliteNo));
							aVector.add(aMetaboliteInfo.getComposition());
							
							if(!theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aDRIFT_TIME);

							aDataVector.add(aVector);

							// Both branches increment the counter, so serial numbers stay
							// continuous whether or not a candidate matched.
							aSNoCount++;

						} else {
							// Unmatched candidates keep the same column count as matched ones.
							// They use blanks and metabolite number 0, so the column positions
							// line up.
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));

							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aMBYZ);
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aPEAKLIST_NAME);
							}
							aVector.add(aINTENSITY);
							if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
								aVector.add(aLCMS_ISOTOPE_LEVEL);
							}

							aVector.add("");

							// Adduct and charge appear only when the charge is positive.
							if (aCharge > 0) {
								aVector.add("<html>" + aAdductStr + "<sup> " + aCharge + aModestr + "</sup></html>");
							} else {
								aVector.add("");
							}

							aVector.add(new Boolean(false));
							aVector.add(new Integer(0));
							aVector.add("");
							
							if(!theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aDRIFT_TIME);
							aDataVector.add(aVector);

							aSNoCount++;
						}

					}
				}

				if (aRSet != null) {
					aRSet.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Builds one row per database search result for the profile. MASS fills both the first and the
	 * fourth column. The vector is empty when no search parameters exist.
	 */
	public Vector getDataBaseSearchResultsDataVector(int theProfileNo) {
		Vector aDataVector = new Vector();

		try {
			DataBaseSearchParameters aDataBaseSearchParameters = getDatabaseSearchParam(theProfileNo, 5);

			if (aDataBaseSearchParameters != null) {
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY"); //$NON-NLS-1$
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + ""); //$NON-NLS-1$
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				Vector aVector = null;

				while (aRSet.next()) {
					aVector = new Vector();

					aVector.add(aRSet.getString("MASS"));
					aVector.add(aRSet.getString("METABOLITEID"));
					aVector.add(aRSet.getString("COMPOSITION"));
					aVector.add(aRSet.getString("MASS"));
					aVector.add(aRSet.getString("SUPER_CLASS"));
					aVector.add(aRSet.getString("MAIN_CLASS"));
					aVector.add("<HTML>" + aRSet.getString("ABBREVIATION") + "</HTML>");
					aVector.add(aRSet.getString("METABOLITENO"));

					aDataVector.add(aVector);
				}

				if (aRSet != null) {
					aRSet.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns null when no row matches or an SQLException occurs. If several rows match, the last
	 * one wins. The client-populated database is queried only when itsCLIENT_POPULATED_DB is 1.
	 */
	public MetaboliteInfo getMetaboliteInfo(int theMetaboliteNo) {
		ResultSet aRSet;
		MetaboliteInfo aMetaboliteInfo = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_METABOLITEINFO_QRY"); //$NON-NLS-1$
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + ""); //$NON-NLS-1$
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfo = new MetaboliteInfo();

				aMetaboliteInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));

				aMetaboliteInfo.setMetaboliteID(aRSet.getString("METABOLITEID"));
				aMetaboliteInfo.setMass(aRSet.getDouble("MASS"));
				aMetaboliteInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
				aMetaboliteInfo.setKingdom(aRSet.getString("KINGDOM"));
				aMetaboliteInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				aMetaboliteInfo.setSubClass(aRSet.getString("SUB_CLASS"));
				aMetaboliteInfo.setComposition(aRSet.getString("COMPOSITION"));
				aMetaboliteInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
				aMetaboliteInfo.setSynonyms(aRSet.getString("SYNONYM"));
				aMetaboliteInfo.setInChIKey(aRSet.getString("INCHI_KEY"));

				// PubChem, METLIN, InChI identifier, CAS number, SMILES and super class are stored
				// as "" when null. The other string columns are stored as returned.
				String aPUBCHEMID = aRSet.getString("PUBCHEM_ID");
				if (aPUBCHEMID == null) {
					aMetaboliteInfo.setPUBCHEMID("");
				} else {
					aMetaboliteInfo.setPUBCHEMID(aPUBCHEMID);
				}
				aMetaboliteInfo.setKEGGID(aRSet.getString("KEGG_ID"));
				aMetaboliteInfo.setHMDBID(aRSet.getString("HMDB_ID"));
				aMetaboliteInfo.setChebiID(aRSet.getString("CHEBI_ID"));
				String aMETLINID = aRSet.getString("METLIN_ID");
				if (aMETLINID == null) {
					aMetaboliteInfo.setMETLINID("");
				} else {
					aMetaboliteInfo.setMETLINID(aMETLINID);
				}
				aMetaboliteInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT"));
				aMetaboliteInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));

				String aInChiIdentifier = aRSet.getString("INCHI_IDENTIFIER");
				if (aInChiIdentifier == null) {
					aMetaboliteInfo.setInChiIdentifier("");
				} else {
					aMetaboliteInfo.setInChiIdentifier(aInChiIdentifier);
				}

				String aCASRegisrtyNum = aRSet.getString("CAS_REGISTRY_NUMBER");
				if (aCASRegisrtyNum == null) {
					aMetaboliteInfo.setCasRegistryNumber("");
				} else {
					aMetaboliteInfo.setCasRegistryNumber(aCASRegisrtyNum);
				}

				String aSmiles = aRSet.getString("SMILES");
				if (aSmiles == null) {
					aMetaboliteInfo.setSmiles("");
				} else {
					aMetaboliteInfo.setSmiles(aSmiles);
				}

				String aSuperClass = aRSet.getString("SUPER_CLASS");
				if (aSuperClass == null) {
					aMetaboliteInfo.setSuperClass("");
				} else {
					aMetaboliteInfo.setSuperClass(aSuperClass);
				}
				aMetaboliteInfo.setMSMSFragToShow(aRSet.getInt("MSMS_FRAGMENT_TO_SHOW"));

				aMetaboliteInfo.setPeptideSequence(aRSet.getString("PEPTIDE_SEQUENCE"));
				aMetaboliteInfo.setPeptideModification(aRSet.getString("PEPTIDE_MODIFICATION"));

			}

			if (aRSet != null) {
				aRSet.close();

			}

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteInfo;
	}

	/**
	 * Column order: ID, abbreviation, adduct-applied composition, mass, names and classes,
	 * other-database text, peptide fields, then fragment fields. Any exception, including a null
	 * metabolite info, is printed and the partly filled vector is returned.
	 */
	public Vector getMetabolitePropertiesForMSDataSearch(int theMetaboliteNo, String theAdduct) {
		Vector aDataVector = new Vector();

		NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();

		try {
			MetaboliteInfo aMetaboliteInfo = getMetaboliteInfo(theMetaboliteNo);

			aDataVector.add(aMetaboliteInfo.getMetaboliteID());
			aDataVector.add(aMetaboliteInfo.getAbbreviation());

			String aComposition = aMetaboliteInfo.getComposition();
			if (theAdduct.length() > 0) {
				int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(theAdduct);

					String aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
							+ aAdduct.substring(aMIndex + 1, aAdduct.length());
					aDataVector.add(aNewComposition);
				} else {
					aDataVector.add(aComposition);
				}

			} else {
				aDataVector.add(aComposition);
			}

			aDataVector.add((new Double(aMetaboliteInfo.getMass())).toString());
			aDataVector.add(aMetaboliteInfo.getSystematicName());
			aDataVector.add(aMetaboliteInfo.getKingdom());
			aDataVector.add(aMetaboliteInfo.getSuperClass());
			aDataVector.add(aMetaboliteInfo.getMainClass());
			aDataVector.add(aMetaboliteInfo.getSubClass());
			// The fragment values read at the end come from the object passed here, so this call
			// has to stay before them.
			StringBuffer aDBStr = getOtherDatabaseMetaboliteProperties(aMetaboliteInfo, aNISTFragmentInfo);
			aDataVector.add(aDBStr);

			aDataVector.add(aMetaboliteInfo.getPeptideSequence());
			aDataVector.add(aMetaboliteInfo.getPeptideModification());

			aDataVector.add(aNISTFragmentInfo.getIonization());
			aDataVector.add(aNISTFragmentInfo.getInstrument());
			aDataVector.add(aNISTFragmentInfo.getInstrumentType());
			aDataVector.add(aNISTFragmentInfo.getCollisionEnergyOriginal());
			aDataVector.add(aNISTFragmentInfo.getCollisionGas());

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return aDataVector;
	}

}
