package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class LCMSDataAnalysisManager implements Runnable {


	protected TopFrame itsTopFrame;




	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	private LCMSModule itsLCMSModule;






	/**
	 * Builds the peak list report from itsDataVector in XLS/CSV or HTML form and records whether
	 * it was written.
	 */
	private class GenerateReportLCMSPeakListThread implements Runnable {

		private GenerateReportPeakListParam itsGenerateReportPeakListParam;

		private Vector itsDataVector;
		private String itsSelFileName;

		/**
		 * This starts true and is overwritten by the writer's result, or set false by the catch.
		 */
		private boolean itsIsReportGenerated = true;

		private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

		/**
		 * Builds the report header rows and data and writes the peak list report.
		 */
		private void execute() {
			try {


				Map aSelSNoMetaboliteNoMap=null;
				Map aMetaboliteNoCarbonDoubleBondStrMap=null;
				Map aProfileNoMZIntensityStrMap=null;
				Map aScanNumberMap=null;
				Set aMetaboliteNoSet=null;
				List aMetaboliteNoList=null;

				int aScanNo=-1;

				boolean aIsMetaboliteStructure=itsGenerateReportPeakListParam.getMetaboliteStructure();
				boolean aIsCarbonDoubleBond=false;
				boolean aIsXLSCSVFileFormat=false;

				boolean aIsMatchedIon=itsGenerateReportPeakListParam.getMatchedIons();
				boolean aIsMSMSScanNumber=itsGenerateReportPeakListParam.getMSMSScanNumber();

				// XLS/CSV is detected by comparing the extension type to the localized bundle
				// labels, so both must come from the same bundle.
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) ||
				   itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					aIsXLSCSVFileFormat=true;
				}


				// The row scan runs only when some option needs per-row lookups, and each map is
				// created only for its option. Maps for unselected options stay null and are
				// passed on as null.
				if(aIsMetaboliteStructure || aIsMatchedIon || aIsCarbonDoubleBond || aIsMSMSScanNumber) {


					Vector aRowDataVector=null;
					
					int aMetaboliteNo=0;
					int aSerialNo=0;
					int aProfileNo=0;



					if(aIsMatchedIon) {
						aProfileNoMZIntensityStrMap=new LinkedHashMap();
					}


					if(aIsMetaboliteStructure) {
						aSelSNoMetaboliteNoMap=new TreeMap();
						aMetaboliteNoSet=new HashSet();
					}

					if(aIsCarbonDoubleBond) {
						aMetaboliteNoList=new ArrayList();					
					}

					if(aIsMSMSScanNumber) {
						aScanNumberMap=new LinkedHashMap();
					}
					// Each row is a Vector: index 13 is unboxed as the metabolite number, 14 as
					// the profile number and 15 as a Boolean. A null or wrong type there throws,
					// which lands in the catch and marks the report as not generated.
					for(int i=0;i<itsDataVector.size();i++) {
						aRowDataVector=(Vector)itsDataVector.get(i);							
						aMetaboliteNo=(Integer)aRowDataVector.get(13);
						if((Boolean)aRowDataVector.get(15) && aIsMatchedIon) {

							aProfileNo=(Integer)aRowDataVector.get(14);

							// Intensity type 1 stores the parsed matched-ion string; any other
							// type stores the raw string as returned.
							if(itsGenerateReportPeakListParam.getIntensityType()==1) {
								String aMatchedIonString=itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo); 
								aProfileNoMZIntensityStrMap.put(aProfileNo,itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString(aMatchedIonString));
							} else {
								aProfileNoMZIntensityStrMap.put(aProfileNo,itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForExportMap(aProfileNo, aMetaboliteNo));
							}


						}
						// Serial numbers start at 1 and are assigned in first-seen order, and the
						// set skips repeats. Metabolite numbers 7, 3, 7 give {1=7, 2=3}.
						if(aIsMetaboliteStructure)
							if(!aMetaboliteNoSet.contains(aMetaboliteNo)){
								aSerialNo++;
								aSelSNoMetaboliteNoMap.put(aSerialNo,aMetaboliteNo);
								aMetaboliteNoSet.add(aMetaboliteNo);
							}
						if(aIsCarbonDoubleBond && !aMetaboliteNoList.contains(aMetaboliteNo)) {
							aMetaboliteNoList.add(aMetaboliteNo);

						}


						if(aIsMSMSScanNumber) {
							aProfileNo=(Integer)aRowDataVector.get(14);
							aScanNo=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(aProfileNo);
							// A scan number of -1 means none, so that profile is left out of the
							// map rather than stored as -1.
							if(aScanNo!=-1) {
								aScanNumberMap.put(aProfileNo,aScanNo);
							}
						}
					}


					if(aIsCarbonDoubleBond) {

						aMetaboliteNoCarbonDoubleBondStrMap=itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoCarbonDoubleBondStrMap(aMetaboliteNoList,aIsXLSCSVFileFormat);
						aMetaboliteNoList=null; // no longer needed		

					}


				}


				// The profile comes from the active frame's tree node, not from this thread's
				// fields.
				int aPeakListProfileNo= TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();

				int aPeakListID=itsLCMSModule.getPeakListForProfileID(aPeakListProfileNo);


				PeakList aPeakListObj=itsLCMSModule.getLCMSPeakListObjectForSearchNode(aPeakListID);

				// Index 0 holds the top header row and index 1 holds the sub-column row beneath
				// it.
				Vector[] aHeaderRowColNamesVec= new Vector[2];


				int aMetaboliteOptionsColumnCount=0;
				int aPeakListOptionsColumnCount=0;
				int aSampleOptionsColumnCount=0;

				int aSampleCount= 0;
				int aPeakListCount= 0;


				Vector<String> aFirstRowColNames= new Vector<String>();

				Vector<String> aSecondRowColNames= new Vector<String>();

				if(itsGenerateReportPeakListParam.getCorrectedRT())
					aFirstRowColNames.add(MenuBundle.getValue("CORRECTED_RT_LBL"));

				if(itsGenerateReportPeakListParam.getAverageMBYZ())
					aFirstRowColNames.add(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));

				if(itsGenerateReportPeakListParam.getChargeState())
					aFirstRowColNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
				if(itsGenerateReportPeakListParam.getIsotopeLable())
					aFirstRowColNames.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));

				if(itsGenerateReportPeakListParam.getAdduct())
					aFirstRowColNames.add(MenuBundle.getValue("ADDUCT_LBL"));

				if(itsGenerateReportPeakListParam.getMetaboliteStructure())
					aFirstRowColNames.add(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"));

				else
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));



				if(itsGenerateReportPeakListParam.getChemicalComposition())
					aFirstRowColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));

				if(itsGenerateReportPeakListParam.getDeltaMass())
					aFirstRowColNames.add(MenuBundle.getValue("DELTA_MASS"));

				if(itsGenerateReportPeakListParam.getScore())
					aFirstRowColNames.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));

				if(itsGenerateReportPeakListParam.getMetaboliteClass())
					aFirstRowColNames.add(MenuBundle.getValue("CLASS_TITLE"));

				if(itsGenerateReportPeakListParam.getAbbreviation())
					aFirstRowColNames.add(MenuBundle.getValue("ABBR"));

				if(itsGenerateReportPeakListParam.isPatternScore())
					aFirstRowColNames.add(MenuBundle.getValue("PATTERN_SCORE"));

				if(itsGenerateReportPeakListParam.isKingdom())
					aFirstRowColNames.add(MenuBundle.getValue("METABOLITE_KINGDOM"));

				if(itsGenerateReportPeakListParam.isSuperClass())
					aFirstRowColNames.add(MenuBundle.getValue("SUPERCLASS_TITLE"));

				if(itsGenerateReportPeakListParam.isSubClass())
					aFirstRowColNames.add(MenuBundle.getValue("SUBCLASS_TITLE"));

				if(itsGenerateReportPeakListParam.isInstrument())
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT"));

				if(itsGenerateReportPeakListParam.isInstrumentType())
					aFirstRowColNames.add(MenuBundle.getValue("INSTRUMENT_TYPE"));

				if(itsGenerateReportPeakListParam.isIonization())
					aFirstRowColNames.add(MenuBundle.getValue("IONIZATION"));

				if(itsGenerateReportPeakListParam.isCollisionEnergy())
					aFirstRowColNames.add(MenuBundle.getValue("COLLISION_ENERGY"));



				if(itsGenerateReportPeakListParam.getCAS_Registry_Number())
					aFirstRowColNames.add(MenuBundle.getValue("CAS_REGISTRY_NO"));


				if(itsGenerateReportPeakListParam.getMatchedIons())
					aFirstRowColNames.add(MenuBundle.getValue("MATCHED_IONS_RELATIVE_ABSOLUTE_COL_NAME"));


				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if(itsGenerateReportPeakListParam.isMaxFoldChange()) {
						aFirstRowColNames.add(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX"));
					}
					if(itsGenerateReportPeakListParam.isPValue()) {
						aFirstRowColNames.add(MenuBundle.getValue("P_VALUE_CHECK_BOX"));
					}					
				}

				// This count is taken before raw-data file names are appended, so it covers only
				// the fixed metabolite columns. It is at least 1, because either the structure or
				// the metabolite ID column is always added.
				aMetaboliteOptionsColumnCount=aFirstRowColNames.size();



				// One first-row column per raw data file whose name is in the selected list. For
				// ProfileType with exactly one raw file, a non-blank peak list name replaces the
				// file name.
				for(int i=0;i<aPeakListObj.getNumberOfRawDataFiles();i++){


					String aPeaklistNameForTableHeader=null;

					if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("ProfileType") &&
							aPeakListObj.getNumberOfRawDataFiles()==1) {
						aPeaklistNameForTableHeader=aPeakListObj.getName();
					}

					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);

					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						if(aPeaklistNameForTableHeader!=null && aPeaklistNameForTableHeader.trim().length()>0) {
							aFirstRowColNames.add(aPeaklistNameForTableHeader);
						}
						else {
							aFirstRowColNames.add(dataFile.getName());
						}
						aPeakListCount++;

					}


				}


				Vector aVariableColNameVector=new Vector();


				if(itsGenerateReportPeakListParam.getCompoundID())
					aVariableColNameVector.add(MenuBundle.getValue("CID_LBL"));

				if(itsGenerateReportPeakListParam.getObservedRT())
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_RT_LBL"));

				if(itsGenerateReportPeakListParam.getObservedMBYZ())
					aVariableColNameVector.add(MenuBundle.getValue("OBSERVED_MZ_LBL"));

				if(itsGenerateReportPeakListParam.getIntensity())
					aVariableColNameVector.add(MenuBundle.getValue("INTENSITY"));

				if(itsGenerateReportPeakListParam.getArea())
					aVariableColNameVector.add(MenuBundle.getValue("AREA"));

				if(itsGenerateReportPeakListParam.getNoOfHits())
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));

				if(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles())
					aVariableColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));

				if(itsGenerateReportPeakListParam.getMSMSScanNumber())
					aVariableColNameVector.add(MenuBundle.getValue("MS/MS_SCAN_NO"));

				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					if(itsGenerateReportPeakListParam.isNormalizedResponse()) {
						aVariableColNameVector.add(MenuBundle.getValue("NORMALIZED_RESPONSE_CHECK_BOX"));
					}						
				}


				aPeakListOptionsColumnCount=aVariableColNameVector.size();


				// This uses the same file filter as the first header loop, so each selected file
				// gets one first-row name over one group of variable columns. For example, 2
				// selected files and 3 options give 6 second-row names.
				for(int i=0;i<aPeakListObj.getNumberOfRawDataFiles();i++){


					LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);

					if(itsGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						aSecondRowColNames.addAll(aVariableColNameVector);
					}


				}								



				// Sample columns exist only for PeakListType. A sample name goes into the first
				// row only if an average option is on, while the second row gets the chosen
				// average labels for every sample.
				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")) {
					Vector<String> aSampleColVector=new Vector<String>();


					Map<String, ?> aSampleNameAndPeakListNamesMap = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().
							getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();
					Iterator<String> aSampleAndPeakListNameMapIterator=null;

					aSampleAndPeakListNameMapIterator=aSampleNameAndPeakListNamesMap.keySet().iterator();
					String aSampleName=null;

					Vector<String> aNormalizationResponseAndAverageResponseVector=new Vector<String>();

					if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()) {
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_NORMALIZATON_RESPONSE"));
					}

					if(itsGenerateReportPeakListParam.isAvgResponseOfSample()) {
						aNormalizationResponseAndAverageResponseVector.add(MenuBundle.getValue("AVERAGE_RESPONSE"));
					}

					aSampleOptionsColumnCount=aNormalizationResponseAndAverageResponseVector.size();

					while(aSampleAndPeakListNameMapIterator.hasNext()){				

						aSampleName= aSampleAndPeakListNameMapIterator.next();								
						aSampleColVector.add(aSampleName);

						aSampleCount++;
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() || itsGenerateReportPeakListParam.isAvgResponseOfSample()) {
							aFirstRowColNames.add(aSampleName);
						}
						aSecondRowColNames.addAll(aNormalizationResponseAndAverageResponseVector);


						// Each sample name is followed by size-1 blank headers so it can be merged
						// and centred over its sub-columns. With both averages on, that is the
						// name plus one blank over two second-row cells.
						if(itsGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() && aIsXLSCSVFileFormat) {

							//Adding blank entry for merging and center across selection.

							for(int i=1;i<aNormalizationResponseAndAverageResponseVector.size();i++) {
								aFirstRowColNames.add("");
							}



						}

					} 

				}



				aHeaderRowColNamesVec[0]=aFirstRowColNames;
				aHeaderRowColNamesVec[1]=aSecondRowColNames;

				List aAverageScansList=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNameListForAverageMSMSScan(aPeakListObj.getName());



				Map aUniqueMetabolitesListPerPeaklistMap=null;

				// The map of metabolites unique to each peak list is built only for PeakListType
				// with that option set; otherwise null is passed on.
				if(itsGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType") &&
						itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist()) {

					aUniqueMetabolitesListPerPeaklistMap=getUniqueMetabolitesListPerPeaklistMap(itsDataVector);

				}





				// The XLS/CSV branch passes no HTML folder, false and no metabolite set, and
				// returns right after writing. Only the HTML branch uses the serial and structure
				// maps.
				if(aIsXLSCSVFileFormat) {
					Vector aCustomizedDataVector=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj,null, false, itsGenerateReportPeakListParam,
							aUniqueMetabolitesListPerPeaklistMap,null,aScanNumberMap,aProfileNoMZIntensityStrMap,aAverageScansList,itsLCMSDataAnalysisParameter);

					itsIsReportGenerated=itsTopFrame.getExportManager().writePeakListSearchResultsCSVXLSReport(itsGenerateReportPeakListParam, aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector,aPeakListObj,aPeakListCount, aSampleCount, aSampleOptionsColumnCount);

					return;

				} else { 

					// The HTML folder is the report path without its extension, so
					// "out/report.html" gives "out/report". A path with no dot leaves it empty.
					String aHTMLFolderPath="";
					File aReportFile=new File(itsSelFileName);
					if(aReportFile.getPath().lastIndexOf('.')!=-1) {
						aHTMLFolderPath=aReportFile.getPath().substring(0,aReportFile.getPath().lastIndexOf('.'));
					}




					Vector aCustomizedDataVector=LCMSDataAnalysisManager.this.getLCMSGenerateReportCustomizedDataVector(itsDataVector, aPeakListObj,aHTMLFolderPath, true, itsGenerateReportPeakListParam,
							aUniqueMetabolitesListPerPeaklistMap,aMetaboliteNoSet,aScanNumberMap,aProfileNoMZIntensityStrMap,aAverageScansList,itsLCMSDataAnalysisParameter);


					// The serial map is rebuilt here from the metabolite set's iteration order,
					// numbering 1..n. The serials built during the row scan (first-seen order) are
					// discarded, so the HTML report follows the set's order.
					if(aMetaboliteNoSet!=null && (!aMetaboliteNoSet.isEmpty()) && aSelSNoMetaboliteNoMap!=null) {
						aSelSNoMetaboliteNoMap.clear();
						Iterator aIterator=aMetaboliteNoSet.iterator();
						int aCount=0;
						int aMetNo;
						while(aIterator.hasNext()) {
							aCount++;
							aMetNo=(Integer)aIterator.next();
							aSelSNoMetaboliteNoMap.put(aCount, aMetNo);
						}

					}




					itsIsReportGenerated=itsTopFrame.getGenerateReportManager().generateLCMSPeakListHTMLImageReport(itsGenerateReportPeakListParam,itsSelFileName,aSelSNoMetaboliteNoMap,aMetaboliteNoSet,itsDataVector,
							aProfileNoMZIntensityStrMap,aMetaboliteNoCarbonDoubleBondStrMap,aHeaderRowColNamesVec, aMetaboliteOptionsColumnCount, aPeakListOptionsColumnCount, aCustomizedDataVector,aPeakListObj,aSampleOptionsColumnCount, aPeakListCount, aSampleCount);


					return;
				}





			} catch (Exception theException) {

				itsIsReportGenerated = false;

				theException.printStackTrace();
			}
		}


		/**
		 * @return the isReportGenerated
		 */
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}
	}
}
