package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.MSProfileModule;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class DifferentialAnalysisManager implements Runnable
{

	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	protected TopFrame itsTopFrame;

	/**
	 * Builds the two header rows and row data for a PCA peak list report, then hands them to the
	 * export manager for CSV/XLS or to the report manager for HTML.
	 */
	private class GenerateReportPCAPeakListThread implements Runnable
	{
		private GenerateReportPeakListParam itsGenerateReportPeakListParam;
		private Vector itsDataVector;
		private String itsSelFileName;
		private boolean itsIsReportGenerated = true;
		private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;

		private void execute()
		{
			try
			{
				Map aSelSNoMetaboliteNoMap = null;
				Map aMetaboliteNoCarbonDoubleBondStrMap = null;
				Map aProfileNoMZIntensityStrMap = null;
				Map aScanNumberMap = null;
				Set aMetaboliteNoSet = null;
				List aMetaboliteNoList = null;
				int aScanNo = -1;

				boolean aIsMetaboliteStructure = itsGenerateReportPeakListParam.getMetaboliteStructure();
				boolean aIsCarbonDoubleBond = false;
				boolean aIsXLSCSVFileFormat = false;
				boolean aIsMatchedIon = itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsMSMSScanNumber = itsGenerateReportPeakListParam.getMSMSScanNumber();

				// The output format is chosen by comparing against the localized menu label text,
				// so the labels and the stored extension type must match exactly.
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
						|| itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					aIsXLSCSVFileFormat = true;
				}

				if(aIsMetaboliteStructure || aIsMatchedIon || aIsCarbonDoubleBond
						|| aIsMSMSScanNumber)
				{
					Vector aRowDataVector = null;
					int aMetaboliteNo = 0;
					int aSerialNo = 0;
					int aProfileNo = 0;

					if(aIsMatchedIon)
					{
						// LinkedHashMap keeps row order. Rows that share a profile number
						// overwrite the earlier entry, so each profile keeps only its last string.
						aProfileNoMZIntensityStrMap = new LinkedHashMap();
					}

					if(aIsMetaboliteStructure)
					{
						aSelSNoMetaboliteNoMap = new TreeMap();
						aMetaboliteNoSet = new HashSet();
					}

					if(aIsCarbonDoubleBond)
					{
						aMetaboliteNoList = new ArrayList();
					}

					if(aIsMSMSScanNumber)
					{
						System.out.println(" if(aIsMSMSScanNumber)----------");
						aScanNumberMap = new LinkedHashMap();
					}

					for (int i = 0; i < itsDataVector.size(); i++)
					{
						aRowDataVector = (Vector) itsDataVector.get(i);
						// Each row is read by fixed index: 13 holds the metabolite number, 14 the
						// profile number and 15 the matched-ion flag. These are unboxed casts, so
						// a null at any of them throws, and the outer catch then marks the report
						// as not generated.
						aMetaboliteNo = (Integer) aRowDataVector.get(13);

						// The cast of index 15 runs before aIsMatchedIon is tested, so every row
						// needs a non-null Boolean there even when matched ions are not requested.
						if((Boolean) aRowDataVector.get(15) && aIsMatchedIon) 
						{
							aProfileNo = (Integer) aRowDataVector.get(14);
							if(itsGenerateReportPeakListParam.getIntensityType() == 1) // Intensity type 1: the matched ion string is parsed before export
							{
								String aMatchedIonString = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo);
								aProfileNoMZIntensityStrMap.put(aProfileNo, itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString(aMatchedIonString));
							}
							else
							{
								aProfileNoMZIntensityStrMap.put(aProfileNo, itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo));
							}
						}

						if(aIsMetaboliteStructure)
						{
							// Serial numbers start at 1 and follow the order in which each
							// metabolite is first seen; repeats are skipped. Metabolite numbers 7,
							// 3, 7, 5 give {1=7, 2=3, 3=5}.
							if(!aMetaboliteNoSet.contains(aMetaboliteNo))
							{
								aSerialNo++;
								aSelSNoMetaboliteNoMap.put(aSerialNo, aMetaboliteNo);
								aMetaboliteNoSet.add(aMetaboliteNo);
							}
						}

						if(aIsCarbonDoubleBond)
						{
							if(!aMetaboliteNoList.contains(aMetaboliteNo)) 
								aMetaboliteNoList.add(aMetaboliteNo);
						}

						if(aIsMSMSScanNumber)
						{		
							aProfileNo = (Integer) aRowDataVector.get(14);
							aScanNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo);
							// A scan number of -1 means none was found, and such profiles are left
							// out of the map.
							if(aScanNo != -1)
							{
								aScanNumberMap.put(aProfileNo, aScanNo);
							}
						}
					}

					if(aIsCarbonDoubleBond)
					{
						aMetaboliteNoCarbonDoubleBondStrMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoCarbonDoubleBondStrMap(aMetaboliteNoList, aIsXLSCSVFileFormat);
						aMetaboliteNoList = null;
					}
				}

				// By default the PCA profile comes from the active frame's tree node. It is
				// replaced below only when the selected node has profile type 19.
				int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
				int aPCAID = itsDifferentialAnalysisModule.getPCAIdForProfileID(aPCAProfileNo);

				// Selected node of profile type 19: the PCA profile is taken from the node's grandparent
				if(((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19)
				{

					DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

					if(aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode)
					{
						DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode) aCIDNode.getParent();
						// Only the parent is checked; the grandparent is cast directly, so a node
						// of type 19 without a DifferentialAnalysisTreeNode grandparent throws a
						// ClassCastException.
						aPCAProfileNo = ((DifferentialAnalysisTreeNode)aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
						aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
					}
				}

				int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
				int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
				PeakList aPeakListObj = null;

				// If the read fails, aPeakListObj stays null and the header loop below throws a
				// NullPointerException. The outer catch then sets itsIsReportGenerated to false.
				try 
				{
					aPeakListObj = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID+"");
				} 
				catch (IOException theEx)
				{
					theEx.printStackTrace();
				}

				Vector[] aHeaderRowColNamesVec = new Vector[2];
				int aMetaboliteOptionsColumnCount = 0;
				int aPeakListOptionsColumnCount = 0;
				int aSampleOptionsColumnCount = 0;
				int aSampleCount = 0;
				int aPeakListCount = 0;

				Vector<String> aFirstRowColNames = new Vector<String>();
				Vector<String> aSecondRowColNames = new Vector<String>();

				if (itsGenerateReportPeakListParam.getCorrectedRT())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));// Corrected
				}
				if (itsGenerateReportPeakListParam.getAverageMBYZ())
				{
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));// Average
				}
				if (itsGenerateReportPeakListParam.getChargeState())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));// Charge State
				}
				if (itsGenerateReportPeakListParam.getIsotopeLable())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL")); // Isotope Level
				}
				if (itsGenerateReportPeakListParam.getAdduct())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL")); // Adduct
				}
				if(itsGenerateReportPeakListParam.getMetaboliteStructure())
				{
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"));
				}
				else
				{
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL")); // Metabolite Search Id
				}
				if (itsGenerateReportPeakListParam.getChemicalComposition())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION")); // Chemical Composition
				}
				if (itsGenerateReportPeakListParam.getDeltaMass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS")); // Delta Mass
				}
				if (itsGenerateReportPeakListParam.getScore())
				{
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL")); // Probability Score
				}
				if (itsGenerateReportPeakListParam.getMetaboliteClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE")); // Class
				}
				if (itsGenerateReportPeakListParam.getAbbreviation())
				{
					aFirstRowColNames.add(MenuBundle.getValue("ABBR")); // Abbr
				}
				if (itsGenerateReportPeakListParam.isPatternScore())
				{
					aFirstRowColNames.add(MenuBundle.getValue("PATTERN_SCORE"));
				}

				if (itsGenerateReportPeakListParam.isKingdom())
				{
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_KINGDOM"));
				}

				if (itsGenerateReportPeakListParam.isSuperClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("SUPERCLASS_TITLE"));
				}

				if (itsGenerateReportPeakListParam.isSubClass())
				{
					aFirstRowColNames.add(MenuBundle.getValue("SUBCLASS_TITLE"));
				}
				if (itsGenerateReportPeakListParam.isInstrument())
				{
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT")); // instrument
				}
				if (itsGenerateReportPeakListParam.isInstrumentType())
				{
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT_TYPE")); // Instrument Type
				}
				if (itsGenerateReportPeakListParam.isIonization())
				{
					aFirstRowColNames.add(MenuBundle.getValue("IONIZATION")); // ionization
				}
				if (itsGenerateReportPeakListParam.isCollisionEnergy())
				{
					aFirstRowColNames.add(MenuBundle.getValue("COLLISION_ENERGY")); // Collision Energy
				}
				if (itsGenerateReportPeakListParam.getCAS_Registry_Number())
				{
					aFirstRowColNames.add(MenuBundle.getValue("CAS_REGISTRY_NO")); // CAS Registry Number
				}
				if (itsGenerateReportPeakListParam.getMatchedIons())
				{
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS_RELATIVE_ABSOLUTE_COL_NAME"));
				}

				if (itsGenerateReportPeakListParam.isMaxFoldChange())
				{
					aFirstRowColNames.add(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX"));
				}
				if (itsGenerateReportPeakListParam.isPValue())
				{
					aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_CHECK_BOX"));
				}
				// This count is taken before the peak list names are appended, so it covers only
				// the metabolite option columns. Moving it below the loop would count the file
				// columns too.
				aMetaboliteOptionsColumnCount = aFirstRowColNames.size();

				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++)
				{
					String aPeaklistNameForTableHeader = null; 

					// The peak list's own name replaces the file name only for "ProfileType" with
					// exactly one raw data file, and only if that name is not blank.
					if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType")
							&& aPeakListObj.getNumberOfRawDataFiles() == 1)
					{
						aPeaklistNameForTableHeader = aPeakListObj.getName();
					}

					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);
					// Only files whose names appear in the selected list get a column, and
					// aPeakListCount counts just those.
					if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName()))
					{    
						if(aPeaklistNameForTableHeader != null && aPeaklistNameForTableHeader.trim().length() > 0)
						{
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						}
						else
						{
							aFirstRowColNames.add(dataFile.getName());
						}
						aPeakListCount++;
					}
				}

				Vector aVariableColNameVector = new Vector();
				if (itsGenerateReportPeakListParam.getCompoundID())
				{
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL")); //CID
				}
				if (itsGenerateReportPeakListParam.getObservedRT())
				{
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));
				}
				if (itsGenerateReportPeakListParam.getObservedMBYZ())
				{
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL")); //Observed m/z
				}
				if (itsGenerateReportPeakListParam.getIntensity())
				{
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY")); // Intensity
				}
				if (itsGenerateReportPeakListParam.getArea())
				{
					aVariableColNameVector.add(MenuBundle.getValue("AREA")); //Area
				}
				if (itsGenerateReportPeakListParam.getNoOfHits())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS")); //No_of hits
				}
				if (itsGenerateReportPeakListParam.getNoOfMSMSDataFiles())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL")); //No_of MS/MS Hits
				}
				if(itsGenerateReportPeakListParam.getMSMSScanNumber())
				{
					aVariableColNameVector.add(MenuBundle.getValue("MS/MS_SCAN_NO")); //MS/MS scan no
				}
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")
						&& itsGenerateReportPeakListParam.isNormalizedResponse())
				{
					aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONSE_CHECK_BOX"));
				}

				aPeakListOptionsColumnCount = aVariableColNameVector.size();
				// The second row repeats the per-file option labels once for each selected file,
				// so its width is aPeakListCount times aPeakListOptionsColumnCount. For example, 3
				// files with 4 options give 12 labels.
				for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++)
				{
					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);
					if (itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName()))
					{
						aSecondRowColNames.addAll(aVariableColNameVector);
					}
				}

				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{  
					// Sample columns follow the key order of the sample-to-peak-list map.
					Vector<String> aSampleColVector = new Vector<String>();
					Iterator<String> aSampleAndPeakListNameMapIterator = itsDifferentialAnalysisPCAParameter.getSampleNameAndPeakListNamesMap().keySet().iterator();

					Vector<String> aNormalizationResponseAndAverageResponseVector = new Vector<String>();
					if (itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample())
					{
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_NORMALIZATON_RESPONSE")); 
					}
					if (itsGenerateReportPeakListParam.isAvgResponseOfSample())
					{
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_RESPONSE"));
					}
					aSampleOptionsColumnCount = aNormalizationResponseAndAverageResponseVector.size();


					while(aSampleAndPeakListNameMapIterator.hasNext())
					{
						String aSampleName = aSampleAndPeakListNameMapIterator.next();
						aSampleColVector.add(aSampleName);
						aSampleCount++;

						// A sample name enters the first row only when an average option is set.
						// The second row still receives the (possibly empty) label list for every
						// sample.
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()
								|| itsGenerateReportPeakListParam.isAvgResponseOfSample())
						{
							aFirstRowColNames.add(aSampleName);
						}

						aSecondRowColNames.addAll(aNormalizationResponseAndAverageResponseVector);

						//-- Blank first-row headers for each sample's response columns except the first, in the CSV/XLS case
						if (itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() && aIsXLSCSVFileFormat)
						{
							for (int i = 1; i < aNormalizationResponseAndAverageResponseVector.size(); i++)
							{
								aFirstRowColNames.add("");
							}
						}
					}
				}
				aHeaderRowColNamesVec[0] = aFirstRowColNames;
				aHeaderRowColNamesVec[1] = aSecondRowColNames;

				Map aUniqueMetabolitesListPerPeaklistMap = null;

				// Scans list of the average MS/MS scan nodes for the exported report
				List aAverageScansList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameListForAverageMSMSScan(aPeakListObj.getName());
				// Only metabolites not available in other peak lists are to be reported
				if (itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") && itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist())
				{
					aUniqueMetabolitesListPerPeaklistMap = getUniqueMetabolitesListPerPeaklistMap(itsDataVector);
				}
				
				if (aIsXLSCSVFileFormat) //means, IF CSV/XLS
				{
					// The CSV/XLS path passes no HTML folder and no metabolite set; only the HTML
					// branch supplies them.
					Vector aCustomizedDataVector = getPCAGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, null,
							false, itsGenerateReportPeakListParam, aUniqueMetabolitesListPerPeaklistMap, null, aScanNumberMap, aProfileNoMZIntensityStrMap, aAverageScansList, itsDifferentialAnalysisPCAParameter);
					itsIsReportGenerated = itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, 
							aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj,aPeakListCount,aSampleCount, aSampleOptionsColumnCount);
				}
				else// means, if HTML 
				{
					File aReportFile = new File(itsSelFileName);
					String aHTMLFolderPath = "";
					// The HTML folder path is the report path without its extension, so
					// "out/report.html" gives "out/report". A path with no dot leaves it empty.
					if(aReportFile.getPath().lastIndexOf('.') != -1)
					{
						aHTMLFolderPath = aReportFile.getPath().substring(0,aReportFile.getPath().lastIndexOf('.'));
					}
					Vector aCustomizedDataVector = getPCAGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj, aHTMLFolderPath, true, itsGenerateReportPeakListParam, aUniqueMetabolitesListPerPeaklistMap, aMetaboliteNoSet, aScanNumberMap, aProfileNoMZIntensityStrMap, aAverageScansList, itsDifferentialAnalysisPCAParameter);
					// The metabolite set may have changed; renumber the serial number map from it for the structure images
					if(aMetaboliteNoSet != null && !aMetaboliteNoSet.isEmpty() && aSelSNoMetaboliteNoMap != null)
					{
						// Renumbering follows HashSet iteration order, not first-seen row order.
						// Serial numbers therefore start again from 1 but may pair with different
						// metabolites than before.
						aSelSNoMetaboliteNoMap.clear();
						Iterator aIterator = aMetaboliteNoSet.iterator();
						int aCount=0;
						int aMetNo;
						while(aIterator.hasNext())
						{
							aCount++;
							aMetNo = (Integer)aIterator.next();
							aSelSNoMetaboliteNoMap.put(aCount,aMetNo); 
						}
					}

					itsIsReportGenerated = itsTopFrame.getGenerateReportManager().generatePCAPeakListHTMLImageReport(itsGenerateReportPeakListParam, itsSelFileName
							, aSelSNoMetaboliteNoMap, aMetaboliteNoSet, itsDataVector, aProfileNoMZIntensityStrMap, aMetaboliteNoCarbonDoubleBondStrMap,
							aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector, aPeakListObj,
							aSampleOptionsColumnCount,aPeakListCount,aSampleCount);
				}
				aPeakListObj= null;
			} 
			catch (Exception theException)
			{
				// itsIsReportGenerated starts as true, and any exception during the build or write
				// turns it false.
				itsIsReportGenerated = false;
				theException.printStackTrace();
			}
		}
	}

}
