package com.braderen.simmet.manager;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.PCANormalizationInternalStandardResultData;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds the row vectors for the PCA score, loading and response tables. Each cell's position in a
 * row is its column, so the add order in every builder must stay as it is.
 */
public class DifferentialAnalysisManager implements Runnable {
	
	private class GenerateReportPCAPeakListThread implements Runnable {
		
		private boolean itsIsReportGenerated = true;		
				
		private boolean getIsReportGenerated() {
			return itsIsReportGenerated;
		}
		
	}	
			
	/*
	 * It prepares the score table which holds all the values of PC as specified
	 * in the score output of the PCA algorithm.
	 * 
	 */
	public Vector getPCAScoreTableVectorForSearchNode(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData, 
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int thePCAID) {
				
		// Each row has 13 cells: sample, peak list name, description, PCA flag, four PC values,
		// shape index, shape color, peak list ID, peak list index and amount.
		Vector aScoreTableVector = new Vector();
						
		List<Integer> aSelectedPecklistIndexList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
		
		try {
			
			Map aPeakListPropertiesMap = theDifferentialAnalysisPCAParameter.getPeakListNoSampleNameMap();
			
			int aPeakListPropertiesCount = aPeakListPropertiesMap.size();
												
			double[][] aScore2DArray = thePCALoadingAndScoreResultsData.getScoreData2DArray();	
			
			Map<String,String> aBasePeakListNameNumberMap = theDifferentialAnalysisPCAParameter.getBasePeakListNameNumberMap();
							
			int aNoOfRows = aScore2DArray.length;	        			
			// An empty score array throws here and the method returns an empty vector.
			int aNoOfCols = aScore2DArray[0].length;									
						
			// Always four PC columns. PCs beyond the computed component count, or NaN scores,
			// become blank cells.
			int aNoOfPCs = 4;					
			// Prints up to 16 fractional digits with no trailing zeros, so 0.25 becomes "0.25".
			DecimalFormat aDecimalFormatForScore = new DecimalFormat("0.################");		
			
			int aRowIndex = 0;
			int i = 0;
			
			for (Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet()) {
							
				Vector aRowVector = new Vector();			
				 
				String aPeaklistName = "";
				String aSampleName = "";
				String aDescription = "";	
				int aShapeIndex = -1;
				Color aShapeColor = null;	
				double aAmountOfSample = 0.0;
							
				// The value is the peak list number and must parse as an integer. A
				// NumberFormatException jumps to the catch block, which returns only the rows
				// built so far.
				int aPeaklistID = Integer.parseInt(entry.getValue());
				
				// The properties map is keyed by the Integer ID. A peak list without properties
				// keeps the map key as its name, shape index -1, a null color and amount 0.0.
				if (aPeakListPropertiesMap.containsKey(aPeaklistID)) {
					List aPeaklistPropertyList = (List) aPeakListPropertiesMap.get(aPeaklistID);
					aPeaklistName = aPeaklistPropertyList.get(1).toString();
					aSampleName = aPeaklistPropertyList.get(2).toString();
					aDescription = aPeaklistPropertyList.get(3).toString();
					aShapeIndex = new Integer(aPeaklistPropertyList.get(5).toString());
					aShapeColor = (Color) aPeaklistPropertyList.get(6);
					aAmountOfSample = new Double(aPeaklistPropertyList.get(4).toString());
				} else {
					aPeaklistName = entry.getKey();
				}				
														
				//Sample Name
				aRowVector.add(aSampleName);
				//Peaklist Name
				aRowVector.add(aPeaklistName);
				//Description
				aRowVector.add(aDescription);	
				
				// An empty selection list means every peak list is selected. Otherwise an
				// unselected row gets a false flag and four blank PC cells, so every row keeps the
				// same width.
				if (aSelectedPecklistIndexList.size() > 0 
						&& !aSelectedPecklistIndexList.contains(i)) {
					//PCA checkbox flag
					aRowVector.add(new Boolean(false));
					for (int j = 0; j < aNoOfPCs; j++) {		
						aRowVector.add("");									
					}
					
				} else {
					//PCA checkbox flag
					aRowVector.add(new Boolean(true));
					for (int j = 0; j < aNoOfPCs; j++) {																		
						if (j < aNoOfCols && !Double.isNaN(aScore2DArray[aRowIndex][j])) {	
							aRowVector.add(aDecimalFormatForScore.format(aScore2DArray[aRowIndex][j]));											//PC Value
						} else {
							aRowVector.add("");	
						}
					}
					
					// The score matrix holds rows only for selected peak lists, so aRowIndex
					// advances only here while i counts every entry. Score row k belongs to the
					// k-th selected peak list in map order.
					aRowIndex++;
				}
				
				//Shape index
				aRowVector.add( new Integer(aShapeIndex) );
				aRowVector.add(aShapeColor);			//Shape color				
				aRowVector.add(aPeaklistID);			//PeaklistID
				aRowVector.add(i);						//PeaklistIndex
				aRowVector.add(aAmountOfSample);		//Amount 	
							
				aScoreTableVector.add(aRowVector);
				
				i++;
									
			}
							
			return aScoreTableVector;			
										
		} catch (Exception e) {
			e.printStackTrace();
		}				
		return aScoreTableVector;
	}	
	
	
	
	/**
	 * It prepares the data for loading table which holds all the variable values of PC as
	 * specified in the loading output of the PCA algorithm.
	 * 
	 */	
	public Vector getPCALoadingTableVectorForSearchNode(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData, 
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
			Map theSearchResultMap, boolean isToPrepareDataForExportPCAPeaklist) {
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0000");
		DecimalFormat aDecimalFormatForLoading = new DecimalFormat("0.################");
		Vector aLoadingTableVector = new Vector();	
		List<Integer> theSelectedMBYZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();		
		Map aAdductPerMZMap = theDifferentialAnalysisPCAParameter.getAdductMapPerAvgMZ();
		byte[] aAdductAndIsotopeLevelForMaxIntensityArray = null;
		if (isToPrepareDataForExportPCAPeaklist) {
			aAdductAndIsotopeLevelForMaxIntensityArray = theDifferentialAnalysisPCAParameter.getAdductAndIsotopeLevelByteArray();
		}
		
		int aNoOfPCs = 4;
		
		try {
			
			double[] itsAvgMByZArray = thePCALoadingAndScoreResultsData.getAvgMByZArray();			
			double[] itsAvgRTArray = thePCALoadingAndScoreResultsData.getAvgRTArray();			
			double[][] aLoading2DArray = thePCALoadingAndScoreResultsData.getLoadingsData2DArray();
			double[][] aCorrelationLoading2DArray = thePCALoadingAndScoreResultsData.getCorrelationLoadingsData2DArray();
			
			int aNoOfRows = aLoading2DArray.length;							
			int aNoOfCols = aLoading2DArray[0].length;
									
			int aRowIndex = 0;		
			
			// Loadings and correlation loadings both advance only for selected m/z rows, so both
			// arrays need one row per selected index, in order.
			int aCorrelationRowIndex = 0;
								
			// The RT array and the adduct level array are indexed by i as well, so both must be at
			// least as long as the m/z array.
			for (int i = 0; i < itsAvgMByZArray.length ; i++) {
								
				Vector aRowVector = new Vector();
				
				double aRT = itsAvgRTArray[i];
				double aMByZ = itsAvgMByZArray[i];													
					
				String aChemicalComp = "";
				String aClass = "";			
				String aSubClass = "";
				String aAdduct = "";
				String aAbbreviation = "";
				int aMByZType = -1;
				String aMetaboliteID = "";
				int aMetaboliteNo = -1;
				int aSearchRowIndex = -1;
				String aPeaklistName = null;						
									
				// The search result map is keyed by the Integer row index, and only the first
				// result vector is used. The type is 1 for an MS/MS match, 0 for any other match
				// and 2 when there is no match.
				if (theSearchResultMap.containsKey(i) ) {
					List aResultsList = (List) theSearchResultMap.get(i);
				    Vector aVector = (Vector) aResultsList.get(0);
					aClass = aVector.get(3).toString();
					aAbbreviation = aVector.get(4).toString(); 
					aChemicalComp = aVector.get(5).toString(); 
					boolean isMSMSSearch = (Boolean)aVector.get(10);	
					aMetaboliteID = aVector.get(7).toString();
					aMetaboliteNo = new Integer(aVector.get(8).toString());	
					aSearchRowIndex = new Integer(aVector.get(11).toString());
					if (isMSMSSearch) {
						aMByZType = 1;
					} else {
						aMByZType = 0;
					}		
					aSubClass = aVector.get(13).toString();
					aPeaklistName = aVector.get(12).toString();
				} else {
					aMByZType = 2;
				}				
								
				if (aAdductPerMZMap != null
					&& aAdductPerMZMap.containsKey(i) ) {
						// The cast requires a LinkedHashMap. Its insertion order decides which
						// adduct the fallback picks when no entry matches the peak list name.
						Map aAdductPerPeaklistMap = (LinkedHashMap) aAdductPerMZMap.get(i);
						if (aAdductPerPeaklistMap != null) {
							if (aPeaklistName != null) {
								// Uses the adduct recorded for the matched peak list. Otherwise it
								// falls back to the first entry in the map.
								if (aAdductPerPeaklistMap.containsKey(aPeaklistName)) {
									aAdduct = aAdductPerPeaklistMap.get(aPeaklistName).toString();
								} else if (aAdductPerPeaklistMap.size() > 0) {
									Iterator aIterator = aAdductPerPeaklistMap.keySet().iterator();
									if (aIterator.hasNext()) {
										aAdduct = aAdductPerPeaklistMap.get(aIterator.next()).toString();
									}
								}								
							} else if (aAdductPerPeaklistMap.size() > 0) {
								Iterator aIterator = aAdductPerPeaklistMap.keySet().iterator();
								if (aIterator.hasNext()) {
									aAdduct = aAdductPerPeaklistMap.get(aIterator.next()).toString();
								}
							}
						}
				}
				
				//Peak ID
				aRowVector.add( new Integer(i+1) );
				//RT				
				aRowVector.add( aDecimalFormat.format(aRT) );	
				//M By Z
				aRowVector.add( aDecimalFormat.format(aMByZ) );
				
				//Metabolite Name
				aRowVector.add( aChemicalComp ); 					
				//Check box
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					aRowVector.add(new Boolean (false));
				} else {
					aRowVector.add(new Boolean(true));
				}
					
				//Category level 1
				aRowVector.add( aClass );
				//Category level 2
				aRowVector.add( aSubClass );
				//Adduct
				aRowVector.add(aAdduct);
				
				// These blank or filled PC cells must follow the same selection test as the check
				// box above, so the loading index stays aligned.
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					for (int j = 0; j < aNoOfPCs; j++) {
						aRowVector.add("");
					}
					
				} else {					
					
					for (int j = 0; j < aNoOfPCs; j++) {
					
						if (j < aNoOfCols && !Double.isNaN(aLoading2DArray[aRowIndex][j])) {
							aRowVector.add(aDecimalFormatForLoading.format( aLoading2DArray[aRowIndex][j] ));	
						} else {
							aRowVector.add("");
						}
					}		
					
					aRowIndex++;
								
				}
				
				aRowVector.add(aMByZType);
				
				//Peak list row index
				aRowVector.add(i);
				//Abbreviation
				aRowVector.add(aAbbreviation);
				//Metabolite ID
				aRowVector.add(aMetaboliteID);
				//Metabolite No.
				aRowVector.add(new Integer(aMetaboliteNo));
				//Search Result row index
				aRowVector.add(aSearchRowIndex);
				
				if (theSelectedMBYZIndexList.size() > 0 
					&& !theSelectedMBYZIndexList.contains(i)) {
					for (int j = 0; j < aNoOfPCs; j++) {
						aRowVector.add("");
					}
					
				} else {					
					
					for (int j = 0; j < aNoOfPCs; j++) {
					
						if (j < aNoOfCols && !Double.isNaN(aCorrelationLoading2DArray[aCorrelationRowIndex][j])) {
							// Correlation loadings are added as raw Double values, while loadings
							// are added as formatted strings.
							aRowVector.add( aCorrelationLoading2DArray[aCorrelationRowIndex][j] );	
						} else {
							aRowVector.add("");
						}
					}		
					
					aCorrelationRowIndex++;
								
				}
				
				if (aPeaklistName != null) {
					aRowVector.add(aPeaklistName);
				} else {
					aRowVector.add("");
				}
				
				if (isToPrepareDataForExportPCAPeaklist
						&& aAdductAndIsotopeLevelForMaxIntensityArray != null) {
										
					// The level codes map to check boxes as follows: 0 is neither, 1 is isotope
					// only, 2 is adduct only and 3 is both. Any other value adds no cells, which
					// leaves that row two cells shorter.
					if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 0) {
						
						aRowVector.add( new Boolean(false) );	//Adduct Checkbox
						aRowVector.add( new Boolean(false) );	//Isotope Checkbox						
								
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 1) {
						
						aRowVector.add( new Boolean(false) );	//Adduct Checkbox
						aRowVector.add( new Boolean(true) );	//Isotope Checkbox
						
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 2) {
						
						aRowVector.add( new Boolean(true) );	//Adduct Checkbox
						aRowVector.add( new Boolean(false) );	//Isotope Checkbox
						
					} else if (aAdductAndIsotopeLevelForMaxIntensityArray[i] == 3) {
						
						aRowVector.add( new Boolean(true) );	//Adduct Checkbox
						aRowVector.add( new Boolean(true) );	//Isotope Checkbox
					} 														
				}
				
				aLoadingTableVector.add(aRowVector);
												
			}		
										
			return aLoadingTableVector;			
										
		} catch (Exception e) {
			e.printStackTrace();
		}				
		return aLoadingTableVector;
	}
	
	/**
	 * It prepares the responses table which holds all the compound abundance values of each 
	 * sample along with additional pieces of information
	 * 	
	 */
	public Vector getPCAReponseTable(PeakList thePeakList, NormalizationAlgorithmParameter theNormalizationAlgorithmParameter) {								
				
		Vector aResponseTableVector = new Vector();
		String aEmptyValue = "";
		int theNormalizationTechnique = theNormalizationAlgorithmParameter.getNormalizationTechnique();
		// The placeholder block must have as many cells as the filled branch below adds for the
		// same technique. A mismatch would shift every later sample's columns.
		Vector aEmptyDataVector = new Vector();
		
				
		// Techniques 102, 103 and 104 use three cells per sample: observed, normalized and log
		// normalized response.
		if (theNormalizationTechnique == 102
				|| theNormalizationTechnique == 103
				|| theNormalizationTechnique == 104) {
			
			aEmptyDataVector.add(aEmptyValue);			
			aEmptyDataVector.add(aEmptyValue);
			aEmptyDataVector.add(aEmptyValue);
			
		} else {
			// Ratio response uses two cells: observed and normalized response.
			if (theNormalizationAlgorithmParameter.isRatioResponse()) {
				aEmptyDataVector.add(aEmptyValue);			
				aEmptyDataVector.add(aEmptyValue);
			} else {										
				//Normalization method is Internal Standard
				if (theNormalizationTechnique == 101) {
					
					// Technique 101 uses 1 + 3 × IS count + 2 cells. For example, two internal
					// standards give nine cells per sample. The filled branch instead takes the
					// count from each peak's own result array, so the two counts must agree.
					int aNumberOfInternalStandardCount = getInternalStandardCount(thePeakList);
					
					//Observed Response
					aEmptyDataVector.add(aEmptyValue);
										
					for (int aISIndex = 0; aISIndex < aNumberOfInternalStandardCount; aISIndex++) {
						aEmptyDataVector.add(aEmptyValue);			
						aEmptyDataVector.add(aEmptyValue);
						aEmptyDataVector.add(aEmptyValue);
					}										
									
					//Ratio response to IS
					aEmptyDataVector.add(aEmptyValue);
					//Mean Log2RE
					aEmptyDataVector.add(aEmptyValue);
				}
			}
		}	
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		// Prints exactly four decimals, so 123.45678 becomes "123.4568". The format "0.####" drops
		// trailing zeros, so 1.5 stays "1.5".
		DecimalFormat aDecimalFormatMZmine = new DecimalFormat("0.0000");
		
		try {
			for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
				Vector aRowVector = new Vector();
				PeakListRow aPeakListRow = thePeakList.getRow(i);
				
				// RT
				aRowVector.add(aDecimalFormatMZmine.format(aPeakListRow.getCorrectedRT()) + aEmptyValue);
				
				// M on Z
				aRowVector.add(aDecimalFormatMZmine.format(aPeakListRow.getAverageMZ()) + aEmptyValue);
				
				// Each raw data file adds one block of cells after RT and m/z. A missing peak or
				// missing normalization info adds the placeholder block instead.
				for (int j = 0; j < thePeakList.getNumberOfRawDataFiles(); j++) {
					
					ChromatographicPeak aPeak = aPeakListRow.getPeak( thePeakList.getRawDataFile(j) );							
					
					if (aPeak != null) {
											
						if (aPeak.getNormalizationResultInfo() == null) {
							aRowVector.addAll(aEmptyDataVector);								
						} else {
							
							if (theNormalizationTechnique == 102
									|| theNormalizationTechnique == 103
									|| theNormalizationTechnique == 104) {
								// Observed response
								aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);																	
								// Normalized response
								aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getNormalizedResponse()) + aEmptyValue);
								// Log Normalized Response
								aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getLogNormalizedResponse()) + aEmptyValue);																				
								
							} else {
								
								if (theNormalizationAlgorithmParameter.isRatioResponse()) {
									// Observed response
									aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);																	
									// Normalized response
									aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getNormalizedResponse()) + aEmptyValue);
									
								} else {
									
									//Normalization method is Internal Standard
									if (theNormalizationTechnique == 101) {
										
										//Observed Response
										aRowVector.add(aDecimalFormatMZmine.format(aPeak.getNormalizationResultInfo().getObservedResponse()) + aEmptyValue);
										
										// Each internal standard adds three cells: corrected
										// response, log2 response and predicted amount.
										for (int aISIndex = 0; aISIndex < aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr().length; aISIndex++) {
											PCANormalizationInternalStandardResultData aResultData = aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aISIndex];
											
											//Corrected Response
											aRowVector.add(aDecimalFormat.format(aResultData.getCorrectedResponse()) + aEmptyValue);
											
											//Log2 Response 
											aRowVector.add(aDecimalFormat.format(aResultData.getLog2RE()) + aEmptyValue);
											
											//Predicted Amount
											aRowVector.add(aDecimalFormat.format(aResultData.getPredictedAmount()) + aEmptyValue);
										}
										
										//Ratio response to IS
										aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getRatioResponseToInternalStandard()) + aEmptyValue);
										
										//Mean Log2RE
										aRowVector.add(aDecimalFormat.format(aPeak.getNormalizationResultInfo().getISAverageLog2RE()) + aEmptyValue);										
										
									} // end of Internal Standard
								}							
								
								
							}																												
						}
					} else { // Compound abundance is missing for the sample					
						aRowVector.addAll(aEmptyDataVector);										
					}												
				}
				aResponseTableVector.add(aRowVector);
			}
						
			return aResponseTableVector;			
										
		} catch (Exception e) {
			// Any exception ends the loop early, and only the rows completed so far are returned.
			e.printStackTrace();
		}
												
		return aResponseTableVector;		
	}	
	
}
