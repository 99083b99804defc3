package com.braderen.simmet.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.PCALoadingPlotData;
import com.braderen.simmet.data.PCAScorePlotData;
import com.braderen.simmet.data.PCASearchResultData;
import java.awt.Color;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.braderen.data.PCAResponseCurveData;

@SuppressWarnings("serial")
public class SeqInternalFrame extends JInternalFrame 
{
	
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private TopFrame itsTopFrame;	
	/**
	 * Null until plotPCA completes successfully.
	 */
	private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;

	
	/**
	 * This class performs plotting of PCA results in a separate thread.
	 * 
	 */
	private class PlotPCAThread implements Runnable 
	{
		/**
		 * plotPCA disposes this dialog on each error path but leaves it open on success.
		 */
		SMProgressBarDlg itsSMProgressBarDlg;

		public void run() 
		{
			plotPCA();						
		}

		/**
		 * Gathers the PCA score, loading and response data and builds the plots panel.
		 */	
		
		private void plotPCA()
		{								
			int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
				
			// The progress dialog is disposed before the error message, and no plots panel is
			// built.
			if(!isToDrawPlots(aProfileNo)) {
				itsSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, 
											MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"),
											PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);	
				return;
			}
						
			DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
					getDiffAnalysisDataSearchParam(aProfileNo, 17);
			
			// Follows profile to PCA ID, then to aligned peak list ID, then to that list's profile
			// ID; the last two locate the peak list file.
			int aPCA_ID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);
			int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCA_ID);
			int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			PeakList aPeakList = null;
			try 
			{
				// The profile ID is passed as its decimal string.
				aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID+"");
			} 
			catch (IOException theEx) 
			{
				// On failure the trace is printed and aPeakList stays null.
				theEx.printStackTrace();		
			}
			
			PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
					getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);
						
			Vector aScoreDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aPCA_ID);							
			
			// TreeMap keyed by peaklist ID, so entries are ordered by ID. If two selected rows
			// share an ID, the later one replaces the earlier.
			Map aScorePlotDataMap =  new TreeMap();	
			// Holds the PC indices 0 to 3 that were empty in any selected score or loading row.
			// Both loops share it, so one empty cell disables that PC for every plot.
			Set aInValidPCIndexSet = new HashSet();
			for (int i = 0; i <aScoreDataVector.size(); i++) 
			{	
				// Score table columns: 0 is sample name, 1 is peaklist name, 2 is description, 3
				// is the selection flag, 4 to 7 are PC1 to PC4, 8 is shape index, 9 is color, 10
				// is peaklist ID and 12 is sample amount.
				boolean isRowSelected = (Boolean)((Vector)aScoreDataVector.get(i)).get(3);
																			
				if(isRowSelected)
				{							
					// The ID is parsed from the cell text. Non-numeric text throws
					// NumberFormatException, which is not caught here.
					int aPeaklistID = (int)(new Integer(((Vector)aScoreDataVector.get(i)).get(10).toString()));
					
					String aSampleName = ((Vector)aScoreDataVector.get(i)).get(0).toString();						
					String aPeaklistName = ((Vector)aScoreDataVector.get(i)).get(1).toString();
					String aDescription = ((Vector)aScoreDataVector.get(i)).get(2).toString();
										
					double aPCArray[] = new double[4];
					
					// Empty PC values count as 0 and mark the PC index invalid
					String aPC1ValueStr = ((Vector)aScoreDataVector.get(i)).get(4).toString();
					
					// Blank or whitespace-only text counts as empty.
					if (aPC1ValueStr != null && aPC1ValueStr.trim().length() > 0) 									
						aPCArray[0] = new Double(aPC1ValueStr);
					else 
					{
						aPCArray[0] = 0.0;
						aInValidPCIndexSet.add(0);
					}							
					
					String aPC2ValueStr = ((Vector)aScoreDataVector.get(i)).get(5).toString();
					if (aPC2ValueStr != null && aPC2ValueStr.trim().length() > 0) 
						aPCArray[1] = new Double(aPC2ValueStr);
					else 
					{
						aPCArray[1] = 0.0;
						aInValidPCIndexSet.add(1);
					}							
					
					String aPC3ValueStr = ((Vector)aScoreDataVector.get(i)).get(6).toString();
					if (aPC3ValueStr != null && aPC3ValueStr.trim().length() > 0) 
						aPCArray[2] = new Double(aPC3ValueStr);
					else 
					{
						aPCArray[2] = 0.0;
						aInValidPCIndexSet.add(2);
					}
					
					String aPC4ValueStr = ((Vector)aScoreDataVector.get(i)).get(7).toString();
					if (aPC4ValueStr != null && aPC4ValueStr.trim().length() > 0) 
						aPCArray[3] = new Double(aPC4ValueStr);						
					else 
					{
						aPCArray[3] = 0.0;
						aInValidPCIndexSet.add(3);
					}
					
					int aShapeIndex = new Integer(((Vector)aScoreDataVector.get(i)).get(8).toString());
					Color aShapeColor = (Color)((Vector)aScoreDataVector.get(i)).get(9);							
					double aAmountOfSample = new Double(((Vector)aScoreDataVector.get(i)).get(12).toString());
					PCAScorePlotData aPCAScorePlotData = new PCAScorePlotData(aPeaklistID, aPeaklistName, aSampleName, aDescription, 
																					aShapeColor, aShapeIndex, aPCArray, aAmountOfSample);
					
					aScorePlotDataMap.put(aPeaklistID, aPCAScorePlotData);
										
					aPCAScorePlotData = null;
				}
			}
						
			Map aSearchResultMap = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);			
			boolean isToPrepareDataForExportPCAPeaklist = false;
			Vector aLoadingDataVector = itsTopFrame.getDifferentialAnalysisManager().
									getPCALoadingTableVectorForSearchNode(aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, 
																					aSearchResultMap, isToPrepareDataForExportPCAPeaklist);
												
			boolean isCorrelationLoadingEllipseVisible = aDiffAnalysisPCAParam.getCorrelationLoadingEllipseVisible();
			
			Map aLoadingPlotDataMap =  new TreeMap();
			
			for (int i = 0; i <aLoadingDataVector.size(); i++) 
			{				
				// In the loading table, column 4 is the selection flag.
				boolean isRowSelected = (Boolean)((Vector)aLoadingDataVector.get(i)).get(4);
				
				if(isRowSelected)
				{
				
					double aMByZ = new Double(((Vector)aLoadingDataVector.get(i)).get(2).toString());
					
					double aPCArray[] = new double[4];							
					
					String aPC1ValueStr, aPC2ValueStr, aPC3ValueStr, aPC4ValueStr;
					
					// The ellipse flag picks the loading columns: 18 to 21 when it is visible, 8
					// to 11 otherwise.
					if(isCorrelationLoadingEllipseVisible) 
					{
						aPC1ValueStr = ((Vector)aLoadingDataVector.get(i)).get(18).toString();
						aPC2ValueStr = ((Vector)aLoadingDataVector.get(i)).get(19).toString();
						aPC3ValueStr = ((Vector)aLoadingDataVector.get(i)).get(20).toString();
						aPC4ValueStr = ((Vector)aLoadingDataVector.get(i)).get(21).toString();
					}
					else 
					{
						aPC1ValueStr = ((Vector)aLoadingDataVector.get(i)).get(8).toString();
						aPC2ValueStr = ((Vector)aLoadingDataVector.get(i)).get(9).toString();
						aPC3ValueStr = ((Vector)aLoadingDataVector.get(i)).get(10).toString();
						aPC4ValueStr = ((Vector)aLoadingDataVector.get(i)).get(11).toString();
					}
					
					if (aPC1ValueStr != null && aPC1ValueStr.trim().length() > 0) 									
						aPCArray[0] = new Double(aPC1ValueStr);
					else 
					{
						aPCArray[0] = 0.0;
						aInValidPCIndexSet.add(0);
					}	
						
					if (aPC2ValueStr != null && aPC2ValueStr.trim().length() > 0) 
						aPCArray[1] = new Double(aPC2ValueStr);
					else 
					{
						aPCArray[1] = 0.0;
						aInValidPCIndexSet.add(1);
					}	
					
					if (aPC3ValueStr != null && aPC3ValueStr.trim().length() > 0) 
						aPCArray[2] = new Double(aPC3ValueStr);
					else 
					{
						aPCArray[2] = 0.0;
						aInValidPCIndexSet.add(2);
					}
					
					if (aPC4ValueStr != null && aPC4ValueStr.trim().length() > 0) 
						aPCArray[3] = new Double(aPC4ValueStr);
					else 
					{
						aPCArray[3] = 0.0;
						aInValidPCIndexSet.add(3);
					}
					
					int aMByZType = new Integer(((Vector)aLoadingDataVector.get(i)).get(12).toString());
					double aRT = new Double(((Vector)aLoadingDataVector.get(i)).get(1).toString());
					String aFormula = ((Vector)aLoadingDataVector.get(i)).get(3).toString();
					String aAbbreviation = ((Vector)aLoadingDataVector.get(i)).get(14).toString();
					String aClass = ((Vector)aLoadingDataVector.get(i)).get(5).toString();
					String aSubClass = ((Vector)aLoadingDataVector.get(i)).get(6).toString();
					
					// Loading entries are keyed and sorted by m/z row index from column 13. A
					// repeated index keeps the later row.
					int aMZRowIndex = new Integer(((Vector)aLoadingDataVector.get(i)).get(13).toString());						
					
					if(aFormula != null && aFormula.length() > 0) {
						// Strip the HTML tags around the formula
						if (aFormula.contains(MenuBundle.getValue("HTML_START_TAG"))) {
							aFormula = aFormula.replace(MenuBundle.getValue("HTML_START_TAG"), "");
			    		}
						if (aFormula.contains(MenuBundle.getValue("HTML_END_TAG"))) {
							aFormula = aFormula.replace(MenuBundle.getValue("HTML_END_TAG"), "");
			    		}
						// Keeps text only up to and including the first "]". For example, "[M+H]
						// extra" becomes "[M+H]".
						if (aFormula.indexOf("]") != -1) 
							aFormula = aFormula.substring(0, aFormula.indexOf("]")+1);		
						
						aFormula = aFormula.trim();
					}
					
					String aPeaklistName = ((Vector)aLoadingDataVector.get(i)).get(22).toString();
					
					PCALoadingPlotData aPCALoadingPlotData = new PCALoadingPlotData(aMByZ, aPCArray, aSubClass, aFormula, aAbbreviation, aClass, "",  aMByZType, aRT, aPeaklistName);
					aLoadingPlotDataMap.put(aMZRowIndex, aPCALoadingPlotData);
														
					aPCALoadingPlotData = null;
				}
			}
						
			// LinkedHashMap keeps the order of the raw data files.
			Map aResponseCurveDataMap =  new LinkedHashMap();
			LCMSRawDataFile[] aRawDataFileaArray = aPeakList.getRawDataFiles();
			
			// Rows are raw data files and columns are peak list rows.
			int aNoOfRows = aRawDataFileaArray.length;
			int aNoOfColumns = aPeakList.getNumberOfRows();
			
			for (int i = 0; i < aNoOfRows; i++) 
			{
				LCMSRawDataFile aRawDataFile = aRawDataFileaArray[i];
				// Raw data files are matched to score rows by peaklist name. When no selected
				// score row has that name, the ID is -1 and the file gets no response curve.
				int aPeaklistID = getPeaklistID(aRawDataFile.getName(), aScorePlotDataMap);
				
				PCAScorePlotData aPCAScorePlotData = null;
				
				if (aScorePlotDataMap.containsKey(aPeaklistID)) {
					aPCAScorePlotData = (PCAScorePlotData)aScorePlotDataMap.get(aPeaklistID);
					
					double aMByZArray[] = new double[aNoOfColumns];
					double aAreaArray[] = new double[aNoOfColumns];
					double aIntensityArray[] = new double[aNoOfColumns];
					double aRTArray[] = new double[aNoOfColumns];
					
					for (int j = 0; j < aNoOfColumns; j++)
					{
						// A missing peak records 0 for m/z, area, height and RT. This keeps one
						// slot per peak list row in every array, in row order.
						ChromatographicPeak aChromatographicPeakValue = aPeakList.getPeak(j, aRawDataFileaArray[i]);
						double aMByZValue =0;
						double aAreaValue =0;
						double aIntensityValue=0;
						double aRTValue =0;
	
						if (aChromatographicPeakValue!=null) 
						{
							aMByZValue = aChromatographicPeakValue.getMZ();
							aAreaValue = aChromatographicPeakValue.getArea();
							aIntensityValue = aChromatographicPeakValue.getHeight();
							aRTValue = aChromatographicPeakValue.getRT();
						}
						
						aMByZArray[j] = aMByZValue;
						aIntensityArray[j] = aIntensityValue;
						aAreaArray[j] = aAreaValue;
						aRTArray[j] = aRTValue; 
	
					}
					
					PCAResponseCurveData aPCAResponseCurveData = new PCAResponseCurveData(aPeaklistID, aMByZArray, 
																					aAreaArray, aIntensityArray, 
																					aPCAScorePlotData.getPeaklistName(), aPCAScorePlotData.getAssignedSampleName(), 																					
																					aPCAScorePlotData.getDescription(), aPCAScorePlotData.getAmountOfSample(), aRTArray,
																					aPCAScorePlotData.getAssignedColor(), aPCAScorePlotData.getAssignedShape());	
					
					aResponseCurveDataMap.put(aPeaklistID, aPCAResponseCurveData);
										
					aPCAResponseCurveData = null;
				}
				
				aRawDataFile = null;
			}	
			
			
			// Search results per m/z row index and peaklist name, for annotation
			Map aSearchResultMapForAnnotation = new LinkedHashMap();	
			
			// A parse error is printed and ends the loop. Entries added before the error are kept,
			// and plotting continues.
			try 
			{	
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID);
				
				if(aDataVector != null && !aDataVector.isEmpty())
				{							
					for (int j = 0; j < aDataVector.size(); j++) 
					{
						Vector aRowVector = (Vector)aDataVector.get(j);
						
						String aMoleculerFormula = aRowVector.get(10).toString();
						// Strip the HTML tags around the formula
						if(aMoleculerFormula != null && aMoleculerFormula.length() >  0) {
							if (aMoleculerFormula.contains(MenuBundle.getValue("HTML_START_TAG"))) {
								aMoleculerFormula = aMoleculerFormula.replace(MenuBundle.getValue("HTML_START_TAG"), "");
				    		}
							if (aMoleculerFormula.contains(MenuBundle.getValue("HTML_END_TAG"))) {
								aMoleculerFormula = aMoleculerFormula.replace(MenuBundle.getValue("HTML_END_TAG"), "");
				    		}
							if (aMoleculerFormula.indexOf("]") != -1) 
								aMoleculerFormula = aMoleculerFormula.substring(0, aMoleculerFormula.indexOf("]")+1);		
							
							aMoleculerFormula = aMoleculerFormula.trim();
						}
						
						// -1 marks a missing delta mass; the probability score below uses the same
						// sentinel.
						double aDeltaMass = -1.0;
						
						// Delta mass stays -1 when the search result has none
						if(aRowVector.get(4).toString().trim().length() > 0)
							aDeltaMass = new Double(aRowVector.get(4).toString());
						
						double aProbabilityScore = -1.0;
																	
						if(aRowVector.get(11).toString().trim().length() > 0)
							aProbabilityScore = new Double(aRowVector.get(11).toString());
														
						// Columns 1 to 3 are parsed as doubles, 13, 14 and 16 as Integers, and 15
						// as a Boolean.
						PCASearchResultData aPCASearchResultData = 
										new PCASearchResultData(new Double(aRowVector.get(1).toString()).doubleValue(),
																new Double(aRowVector.get(2).toString()).doubleValue(), 
																new Double(aRowVector.get(3).toString()).doubleValue(), 
																aDeltaMass,  
																aRowVector.get(5).toString(),
																aRowVector.get(6).toString(),
																aRowVector.get(7).toString(),
																aRowVector.get(8).toString(),
																aRowVector.get(9).toString(),
																aMoleculerFormula,
																aProbabilityScore,
																aRowVector.get(12).toString(),																		  					
																new Integer(aRowVector.get(13).toString()),
																new Integer(aRowVector.get(14).toString()),						
																new Boolean(aRowVector.get(15).toString()),
																new Integer(aRowVector.get(16).toString()),
																aRowVector.get(17).toString()); 							
						
						int aMByZRowIndex = aPCASearchResultData.getMBYZRowIndex();
						String aPeakistName = aPCASearchResultData.getPeaklistName();
						
						if(aSearchResultMapForAnnotation.containsKey(aMByZRowIndex)) 
						{
							Map aResultPerPeaklistMap = (Map)aSearchResultMapForAnnotation.get(aMByZRowIndex);							
							aResultPerPeaklistMap.put(aPeakistName, aPCASearchResultData);
						}
						else {
							Map aResultPerPeaklistMap = new LinkedHashMap();
							
							aResultPerPeaklistMap.put(aPeakistName, aPCASearchResultData);
							aSearchResultMapForAnnotation.put(aMByZRowIndex, aResultPerPeaklistMap);	
							aResultPerPeaklistMap = null;
						}											
						
						aPCASearchResultData = null;
					}
					aDataVector = null;
				}
			}
			catch (Exception e) 
			{				
				e.printStackTrace();
			}
			
			
			// Cleared before the check, so the field is null whenever plotPCA returns early.
			itsDiffAnalysisPCDataPlotsPanel = null;
			// Too many invalid PCs: the plots cannot be drawn
			if (aInValidPCIndexSet.size() > 2) {
				
				itsSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, 
											MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"),
											PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);	
				
				return;
			}
				
			// Average m/z per peak list row, in the same order as getRows().
			PeakListRow[] aPeakListRow = aPeakList.getRows();
			double aAvgMByZArray[] = new double[aPeakListRow.length];
			for (int i = 0; i < aPeakListRow.length; i++) {
				aAvgMByZArray[i] = aPeakListRow[i].getAverageMZ();			
			}
			
			itsDiffAnalysisPCDataPlotsPanel = new DiffAnalysisPCDataPlotsPanel(itsTopFrame, aAvgMByZArray,
					aLoadingPlotDataMap, aScorePlotDataMap, aResponseCurveDataMap, 
					aPCALoadingAndScoreResultsData.getAxisOfEllipseArray(), aPCALoadingAndScoreResultsData.getPercentOfeValueArray(), aInValidPCIndexSet, aDiffAnalysisPCAParam, aSearchResultMapForAnnotation);  
					
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			
			aRawDataFileaArray = null;
			aPeakList = null;
			aDiffAnalysisPCAParam = null;
			// The references are dropped and a collection is requested; System.gc() is only a hint
			// to the JVM.
			System.gc();
		}	
		
		
		// Returns the ID of the score plot entry with the given peaklist name, or -1
		private int getPeaklistID(String thePeaklistName, Map theScorePlotDataMap)
		{
			int aPeaklistID = -1;
			
			try 
			{			
				for (Iterator aIterator = theScorePlotDataMap.keySet().iterator(); aIterator.hasNext();) 
				{
					// Keys are rebuilt from their text so that lookup uses an Integer key.
					aPeaklistID = new Integer(aIterator.next().toString());
					
					PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)theScorePlotDataMap.get(aPeaklistID);
					
					if(aPCAScorePlotData != null) 
					{
						if(aPCAScorePlotData.getPeaklistName().equals(thePeaklistName)) 
							return aPeaklistID;
						else
							aPeaklistID = -1;
					}
					else 						
						aPeaklistID = -1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}	
			
			return aPeaklistID;	
		}
	}	

}
