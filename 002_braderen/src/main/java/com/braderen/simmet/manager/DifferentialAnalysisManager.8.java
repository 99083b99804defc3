package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.analysis.PCADataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.MatrixUtil;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class DifferentialAnalysisManager implements Runnable 
{
	protected TopFrame itsTopFrame;
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;
	
	/**
	 * Recomputes PCA for a profile. It removes redundant peaklists and all-zero rows, saves
	 * scores, loadings and correlation loadings, and refreshes the frame when not using stored
	 * parameters. It always returns an empty string.
	 */
	public String updatePCADataAnalysis(SMProgressBarDlg theSMProgressBarDlg, boolean theToUseParameters, int thePCAProfileNo)
	{
		List<Integer> aSelectedMByZIndexList = new ArrayList<Integer>();
		List<Integer> aSelectedPeaklistIndexList = new ArrayList<Integer>();
		
		int aPCAProfileNo = thePCAProfileNo;
		int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
		
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
		
		String aSelectedTab = "";
		
		if(theToUseParameters)
		{
			aSelectedPeaklistIndexList = itsDiffAnalysisParameter.getSelectedPeaklistIndexList();
			aSelectedMByZIndexList = itsDiffAnalysisParameter.getSelectedMBYZIndexList();
		}
		else
		{
			// If the selected tab is neither the score nor the loading tab, both lists stay empty,
			// which later means all rows and all files.
			aSelectedTab = TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex());
			
		if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
			{
				aSelectedPeaklistIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(MenuBundle.getValue("PCA_SCORE_TAB"));
				aSelectedMByZIndexList = TopFrame.ACTIVE_FRAME.getAllIndicesOfTable(MenuBundle.getValue("PCA_LOADING_TAB"));
			}
			else if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
			{
				aSelectedPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
				aSelectedMByZIndexList = TopFrame.ACTIVE_FRAME.getSelectedIndexListFromPCData(MenuBundle.getValue("PCA_LOADING_TAB"));
			}
		}
		
		aDifferentialAnalysisPCAParameter.setSelectedPeaklistIndexList(aSelectedPeaklistIndexList);
		aDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelectedMByZIndexList);
		
		int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
		int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
		PeakList aAlignedPCAPeakList = null;
		
		try 
		{
			aAlignedPCAPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
		
		// Check for redundant peaklists and accordingly display message.
		List<List<String>> aRedundantPeaklistNamesList = getRedundantPeaklistNamesList(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter);
		
		List<String> aToBeRemovedRedundantPeaklistNamesList = new ArrayList<String>();
		
		if(!aRedundantPeaklistNamesList.isEmpty())
		{
			// The progress dialog is closed before the prompt is shown and is not reopened on this
			// path.
			theSMProgressBarDlg.dispose();
			boolean isUpdate = true;
			int aOption = displayMessageForRedundantPeaklists(aRedundantPeaklistNamesList, aDifferentialAnalysisPCAParameter, isUpdate);
			
			// Any answer other than OK/Yes stops here, including -1 from the error path and a
			// closed dialog, before PCA results are computed or saved.
			if(aOption != JOptionPane.OK_OPTION)
				return "";
			
			for (int i = 0; i < aRedundantPeaklistNamesList.size(); i++)
			{
				for (int j = 0; j < aRedundantPeaklistNamesList.get(i).size(); j++) 
				{
					// Every name except the first in each group is marked for removal, so one file
					// per group is kept.
					if(j != 0)
						aToBeRemovedRedundantPeaklistNamesList.add(aRedundantPeaklistNamesList.get(i).get(j));
				}
			}
		}
		
		aDifferentialAnalysisPCAParameter.setRedundantPeaklistNameList(aToBeRemovedRedundantPeaklistNamesList);
		
		// Remove redundant peaklists from the selected peaklist list for PCA.
		saveSelectedNonRedundantPeaklistToParameter(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter, true);
		
		// Continue PCA. Make a 2D array of the actual response values (one of peak height or peak area) of each of the aligned peaks across all sample raw data file.
		double[][] aResponse2DArray = prepareResponse2DArrayData(aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter);
		// The row indices come from the array before zero rows are removed, so this must run
		// before removeZeroValuedRows. A row is dropped when its values sum to 0.0.
		aSelectedMByZIndexList.retainAll(getNonZeroValuedRowIndexList(aResponse2DArray));
		
		aResponse2DArray = MatrixUtil.removeZeroValuedRows(aResponse2DArray);
		
		// If every row summed to zero, the stored PCA results for this ID are deleted and the tree
		// is reloaded without running PCA.
		if(aResponse2DArray.length == 0)
		{
			itsDifferentialAnalysisModule.deletePCALoadingAndScoreResultData(aPCAID);
			itsDifferentialAnalysisModule.deletePeakListForPCANormalizationResultData(aPCAID);
			
			ResultSet aRSet = ((MSProfileModule)(itsTopFrame.getProfileManager().getProfileModule())).getPCADataAnalysisTreeNodeResultSet();
			
			if(aRSet != null)
			{
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aPCAProfileNo);
			}
			
			aAlignedPCAPeakList = null;
			return "";
		}
		
		aDifferentialAnalysisPCAParameter.setSelectedMBYZIndexList(aSelectedMByZIndexList);
		
		if(!theToUseParameters)
		{
			// Only the score-tab path replaces the full m/z list, because the loading table's
			// indices were all taken in that case.
			if(aSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
				aDifferentialAnalysisPCAParameter.setAllMByZIndexList(aSelectedMByZIndexList);
		}
		
		PCADataAnalysis aPCADataAnalysis = new PCADataAnalysis();
		
		// Perform PCA on the transposed response data.
		double[][] aStandardizedData2DArray = MatrixUtil.transposeMatrix(aResponse2DArray);
		aPCADataAnalysis.analysis(aStandardizedData2DArray, new ArrayList<>(), new ArrayList<>(), false);

		// Calculate correlation loading plot object.
		double aCorrelation2DArray[][] = getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(), aStandardizedData2DArray);
		
		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(),
																										 aPCADataAnalysis.getLoadingData2DArray(),
																										 aPCADataAnalysis.getHotellingTSquareData2DArray(),
																										 aPCADataAnalysis.getPercentOfeValueArray(),
																										 aPCADataAnalysis.getAxisOfEllipseArray(),
																										 aCorrelation2DArray);
		
		setAvgMByZAndAvgRTArrayToResultObject(aAlignedPCAPeakList.getRows(), aPCALoadingAndScoreResultsData);
		savePCALoadingAndScoreResultData(aPCAID, aPCALoadingAndScoreResultsData, true);
		if(!theToUseParameters)
			TopFrame.ACTIVE_FRAME.updateScoreAndLoadingPCDataTables(aPCALoadingAndScoreResultsData, aAlignedPCAPeakList, aDifferentialAnalysisPCAParameter, aPCAID);

		// The plot selection state is reset before the parameters are stored, so they carry no
		// selection from the previous result.
		Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
		
		if(aPCAPeakListMByZIndexSet != null)
			aPCAPeakListMByZIndexSet.clear();

		aDifferentialAnalysisPCAParameter.setSelectedPCsIndexArray(null);
		aDifferentialAnalysisPCAParameter.setCorrelationLoadingEllipseVisible(false);

		addPCAProfileSearchParam(aPCAProfileNo, aDifferentialAnalysisPCAParameter);
		
		if(!theToUseParameters)
		TopFrame.ACTIVE_FRAME.updatePlotsAndPCAPeaklistSearchResultstable();
		
		aAlignedPCAPeakList = null;

		return "";
	}
	
	private List<Integer> getNonZeroValuedRowIndexList(double[][] theResponse2DArray)
	{
		// Needs at least one row, since the column count is read from row 0.
		int aNoOfColumns = theResponse2DArray[0].length;
		int aNoOfRows = theResponse2DArray.length;
		List<Integer> aNonZeroValuedRowIndexList = new ArrayList<Integer>();
		
		for (int i = 0; i < aNoOfRows; i++)
		{
			double aSum = 0.0;
			
			for (int j = 0; j < aNoOfColumns; j++) 
			{
				aSum += theResponse2DArray[i][j];
			}
			
			if(aSum != 0.0)
			{
				aNonZeroValuedRowIndexList.add(i);
			}
		}
		
		return aNonZeroValuedRowIndexList;
	}
	
	/**
	 * This method returns list of redundant peaklist that are "present" in the PeakList that is selected for PCA.
	 * Non-Redundant peaklist are those, that have atleast one aligned row which have different response values (peak area or peak height) across the peaklists.
	 * Only the selected Aligned MbyZ values are considered and only those Raw Data file columns are considered, for which the peak list is selected for the PCA.
	 * @param theAlignedPCAPeakList
	 * @param theDifferentialAnalysisPCAParameter
	 * @return groups of raw data file names whose responses are the same
	 */
	public List<List<String>> getRedundantPeaklistNamesList(PeakList theAlignedPCAPeakList, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		List<List<String>> aRedundantPeaklistNameList = new ArrayList<List<String>>();
		
		// Groups start as one list holding every selected file and are split row by row; a group
		// that survives every considered row names files whose responses are identical on all of
		// them. Indices in the groups are positions in the filtered file array, not in the peak
		// list.
		List<Integer> aSelectedPecklistIndexList = theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
		List<Integer> aSelectedMByZIndexList = theDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
		
		int aResponseType = theDifferentialAnalysisPCAParameter.getResponseType();
		
		LCMSRawDataFile[] aRawDataFileArray = theAlignedPCAPeakList.getRawDataFiles();
		
		// An empty peaklist selection means all raw data files of the aligned peak list are used.
		if(!aSelectedPecklistIndexList.isEmpty())
		{
			LCMSRawDataFile[] aFilteredRawDataFile = new LCMSRawDataFile[aSelectedPecklistIndexList.size()];
			
			for (int i = 0; i < aSelectedPecklistIndexList.size(); i++)
			{
				aFilteredRawDataFile[i] = aRawDataFileArray[aSelectedPecklistIndexList.get(i)];
			}
			
			aRawDataFileArray = aFilteredRawDataFile;
			aFilteredRawDataFile = null;
		}
		
		List<Integer> aRawDataFileIndexList = new ArrayList<Integer>();
		
		for (int aRawDataFileIndex = 0; aRawDataFileIndex < aRawDataFileArray.length; aRawDataFileIndex++) 
		{
			aRawDataFileIndexList.add(aRawDataFileIndex);
		}
		
		List<List<Integer>> aAllRawDataFilesIndexList = new ArrayList<List<Integer>>();
		aAllRawDataFilesIndexList.add(aRawDataFileIndexList);
		
		List<List<Integer>> aSameRawDataFilesIndexList = aAllRawDataFilesIndexList;
		List<List<Integer>> aSameRawDataFilesIndexSubList = null;
		
		// For all rows (or the totally selected MbyZ values) of the Aligned Peak list, check for each column combinations of selected peaklists subjected for the PCA.
		for (int j = 0; j < theAlignedPCAPeakList.getNumberOfRows(); j++) 
		{
			// An empty m/z selection means every aligned row is checked. If the selection is not
			// empty but matches no row, no row is checked and the initial group of all files is
			// returned as redundant.
			if(aSelectedMByZIndexList.isEmpty() || aSelectedMByZIndexList.contains(j))
			{
				List<List<Integer>> aSelectedSameRawDataFilesIndexList = new ArrayList<List<Integer>>();
				
				for (int k = 0; k < aSameRawDataFilesIndexList.size(); k++) 
				{
					Double aResponseValue = null;
					int aNoOfColumns = aSameRawDataFilesIndexList.get(k).size();
					
					List<Double> aResponseValueList = new ArrayList<Double>();
					List<Integer> aResponseValueIndexList = new ArrayList<Integer>();
					
					// A missing peak is recorded as -1.0, so files that all lack a peak in a row
					// compare as equal to each other.
					double aResponseNotExists = -1.0;
					
					for (int i = 0; i < aNoOfColumns; i++) 
					{
						ChromatographicPeak aChromatographicPeakValue = theAlignedPCAPeakList.getPeak(j, aRawDataFileArray[aSameRawDataFilesIndexList.get(k).get(i)]);
						
						if(aChromatographicPeakValue != null)
						{
							// Response type 2 selects peak height; any other value selects peak
							// area.
							if(aResponseType == 2)
								aResponseValue = aChromatographicPeakValue.getHeight();
							else
								aResponseValue = aChromatographicPeakValue.getArea();
							
							aResponseValueList.add(aResponseValue);
							aResponseValueIndexList.add(aSameRawDataFilesIndexList.get(k).get(i));
						}
						else
						{
							aResponseValueList.add(aResponseNotExists);
							aResponseValueIndexList.add(aSameRawDataFilesIndexList.get(k).get(i));
						}
					}
					
					aSameRawDataFilesIndexSubList = new ArrayList<List<Integer>>();
					List<Integer> aFoundIndexList = new ArrayList<Integer>();
					
					for (int aIndex = 0; aIndex < aResponseValueList.size(); aIndex++) 
					{
						List<Integer> aSameRawDataFilesSubList = new ArrayList<Integer>();
						
						// aFoundIndexList stops a file that already matched an earlier value from
						// starting a second group.
						if(!aFoundIndexList.contains(aIndex))
						{
							for (int aSubIndex = aIndex+1; aSubIndex < aResponseValueList.size(); aSubIndex++) 
							{
								// Values are compared exactly with Double.equals; any difference,
								// however small, separates two files.
								if(aResponseValueList.get(aIndex).equals(aResponseValueList.get(aSubIndex)))
								{
									aSameRawDataFilesSubList.add(aResponseValueIndexList.get(aSubIndex));
									aFoundIndexList.add(aSubIndex);
								}
							}
							
							// A value with no match forms no group, so single files are never
							// reported.
							if(!aSameRawDataFilesSubList.isEmpty())
							{
								// The anchor file is added last, so in each group the first entry
								// is its first match, not the anchor.
								aSameRawDataFilesSubList.add(aResponseValueIndexList.get(aIndex));
								aSameRawDataFilesIndexSubList.add(aSameRawDataFilesSubList);
							}
						}
					}

					aSelectedSameRawDataFilesIndexList.addAll(aSameRawDataFilesIndexSubList);
				}
				
				aSameRawDataFilesIndexList = aSelectedSameRawDataFilesIndexList;				
				
				// If there are no common aligned rows where the redundancy occurs, break the iteration.
				if(aSameRawDataFilesIndexList.isEmpty())
					break;
			}
		}
		
		for (int i = 0; i < aSameRawDataFilesIndexList.size(); i++) 
		{
			List<String> aSameRawDataFileNameList = new ArrayList<String>();
			
			for (int j = 0; j < aSameRawDataFilesIndexList.get(i).size(); j++) 
			{
				int aIndex = aSameRawDataFilesIndexList.get(i).get(j);
				aSameRawDataFileNameList.add(aRawDataFileArray[aIndex].getName());
			}
			
			aRedundantPeaklistNameList.add(aSameRawDataFileNameList);
		}
		
		aRawDataFileArray = null;
		return aRedundantPeaklistNameList;
	}
	
	
	/**
	 * This method displays appropriate message for the redundant peaklist names, according to their number and other conditions.
	 * 
	 * @param theRedundantPeaklistNameList
	 * @param theDiffAnalysisPCAParam
	 * @param theUpdate
	 * @return the option chosen by the user, or -1 if too few non-redundant peaklists remain
	 */
	public int displayMessageForRedundantPeaklists(List<List<String>> theRedundantPeaklistNameList, DifferentialAnalysisPCAParameter theDiffAnalysisPCAParam, boolean theUpdate)
	{
		int aSelectedPeaklistCount = theDiffAnalysisPCAParam.getSelectedPeaklistIndexList().size();
		String aMessage = MSGBundle.getValue("REDUNDANT_RAW_DATA_FILE_ERR_MSG") + "\n" + "\n";
		String aMessage_1 = " are same.\n";
		
		String aSubMessage = " ";
		int aReduntantFilesCount = 0;
		
		// Create the sub dialog message.
		for (int i = 0; i < theRedundantPeaklistNameList.size(); i++)
		{
			// Each group is numbered and its names joined by ",\n". The remaining dialog text
			// comes from the message bundle.
			aSubMessage = aSubMessage+"("+(i+1)+") ";
			
			for (int j = 0; j < theRedundantPeaklistNameList.get(i).size(); j++)
			{
				String aEndToken = "";
				
				if(j != theRedundantPeaklistNameList.get(i).size()-1)
					aEndToken = ",\n";
				
				aSubMessage = aSubMessage + theRedundantPeaklistNameList.get(i).get(j) + aEndToken;
				aReduntantFilesCount++;
			}
			
			aSubMessage = aSubMessage + aMessage_1 + "\n";
		}
		
		aMessage = aMessage+aSubMessage;
		
		int aNormalizeTechnique = -1;
		
		// If not updating and the normalization algorithm parameter is not null then check for normalization, centering and transformation properties.
		if(theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter() != null && !theUpdate)
		{
			aNormalizeTechnique = theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().getNormalizationTechnique();
			
			boolean isNormalizationPerformed = false;
			
			// Check if the Normalization, Centering or Scaling or Transformation has been performed.
			if(theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter() !=null && (theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isNormalization() ||
			   theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isCenteringOrScaling() ||
			   theDiffAnalysisPCAParam.getNormalizationAlgorithmParameter().isTransformation()))
				isNormalizationPerformed = true;
			
			if(!isNormalizationPerformed)
			{
				// The check is selected count minus the names listed plus one. For example, 4
				// selected files with one group of 3 names gives 4 - 3 + 1 = 2, which passes.
				if(aSelectedPeaklistCount-aReduntantFilesCount+1 < 2)
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
					
					JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					
					return -1;
				}
				else
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
			}
			else
			{
				if(aSelectedPeaklistCount-aReduntantFilesCount+1 < 2)
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
					aMessage = aMessage + MSGBundle.getValue("REDUNDANT_PEAKLIST_ONLY_NORMALIZATION_PERFORMED_ERR_MSG") + "\n";
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
				else
				{
					aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
					
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
					
					return aOption;
				}
			}	
		}
		else
		{
			if(aSelectedPeaklistCount-aReduntantFilesCount+1 < 2)
			{
				aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_SELECT_ATLEAST_TWO_NONREDUNDUNT_PEAKLISTS_ERR_MSG");
				
				JOptionPane.showMessageDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				
				return -1;
			}
			else
			{
				aMessage = aMessage + MSGBundle.getValue("NORMALIZATION_IGNORE_REDUNDUNT_PEAKLISTS_ERR_MSG");
				
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
				
				return aOption;
			}
		}
	}
}
