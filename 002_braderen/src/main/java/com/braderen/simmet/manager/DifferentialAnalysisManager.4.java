package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AddTemplateLCMSDataPreProcessingDlg;
import com.braderen.simmet.gui.AddTemplatePeakDetectionAndPickingDialog;
import com.braderen.simmet.gui.RemoveAndEditTemplateDlg;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Coordinates differential analysis: numbers new PCA and profile search nodes, copies MS/MS child
 * profiles under aligned peak list nodes, builds per-row adduct maps for the PCA parameter, and
 * stores LCMS templates under the working directory.
 */
public class DifferentialAnalysisManager implements Runnable  

{
	/** 
	 * Top Frame of SIMMET
	 *
	 **/
	protected TopFrame itsTopFrame;

	/** 
	 * Object of DifferentialAnalysisPCAParameter
	 *
	 **/
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;

	/** 
	 * String containing File Separator
	 *
	 **/
	private final String FILE_SEPARATOR 					= System.getProperty("file.separator");

	/** 
	 * String containing user directory
	 *
	 **/
	private final String USER_DIR 							= System.getProperty("user.dir");

	/** 
	 * Object of LCMSModule
	 *
	 **/
	private LCMSModule itsLCMSModule;

	/** 
	 * Object of DifferentialAnalysisModule
	 *
	 **/
	private DifferentialAnalysisModule itsDifferentialAnalysisModule;

	/** 
	 * Boolean value to Show View Chromatogram
	 *
	 **/
	private boolean isShowViewChromatogram;
	
	/** 
	 * List of MSMS Profile No to be deleted
	 *
	 **/
	private List<Integer> itsMSMSProfileNoListToBeDeleted 						= null;
	
	// Map containing List of aligned Profile no list for each Peak List Name
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap	= null;
	
	// Max Node value to be used for creating new nodes relevant to Simmet Node
	private int itsMaxNodeValue = -1;
	
	/**
	 * Boolean value to align peak list or not
	 */
	private boolean IsAlignPeaklist 											= true;

	

	/**
	 * Copies the MS/MS child profiles of the matched peaks under the given parent node
	 * and records the old and new profile numbers for each base file name
	 */
	private void matchMSMSProfileForRTAlignment(int theParentProfileNo,String theParentName,PeakList thePeakList,
												List theMatchedMSMSDataFileCountList,
			 									List theRowIndexList,List theBaseFileNameList,
			 									boolean isFillGapOptionSelected)
	{
		try
		{
			int aMatchedMSMSDataFileCount = 0;
			int aMSMSProfileNo = 0;

			int aLastProfileNoAdded = theParentProfileNo;
			List aPreviousChildProfileNoList = null;

			List<List<Integer>> aMSMSProfileNoList = null;
			List<Integer> aProfileNosList = null;

			String aBaseFileName = "";

			Map aFileNameRawDataFileObjMap = new LinkedHashMap();
			LCMSRawDataFile aRawDataFile = null;
			
			ChromatographicPeak aPeak = null;
			
			// With an empty count list nothing is copied and no node number changes.
			if(theMatchedMSMSDataFileCountList.size() > 0)
			{
				// Keyed by raw file name so base file names resolve to file objects; with
				// duplicate names the later file wins.
				for(int i=0;i<thePeakList.getRawDataFiles().length;i++)
				{
					aRawDataFile = thePeakList.getRawDataFiles()[i];
					aFileNameRawDataFileObjMap.put(aRawDataFile.getName(), aRawDataFile);
				}
				
				// The count, row index and base file name lists are read in parallel by index i,
				// so they must be the same length.
				for(int i=0;i<theMatchedMSMSDataFileCountList.size();i++)
				{
					aMatchedMSMSDataFileCount = (int)theMatchedMSMSDataFileCountList.get(i);
					// Entries with a count of zero or less are skipped.
					if(aMatchedMSMSDataFileCount > 0)
					{
						aBaseFileName = (String)theBaseFileNameList.get(i);
						aRawDataFile = (LCMSRawDataFile)aFileNameRawDataFileObjMap.get(aBaseFileName);
						aPeak = thePeakList.getRow((int)theRowIndexList.get(i)).getPeak(aRawDataFile);
						
						// A null peak means the row has no peak for that raw file, so there is
						// nothing to copy.
						if(aPeak != null)
						{
							// Logic for MS/MS Profile Matching
							aPreviousChildProfileNoList = aPeak.getChildProfileNoList();

							if(aPreviousChildProfileNoList != null)
							{
								List aChildProfileNoList = new ArrayList();
								
								for(int j=0;j<aPreviousChildProfileNoList.size();j++)
								{
									aMSMSProfileNo = (int)aPreviousChildProfileNoList.get(j);
									// New numbers run on from the parent and keep counting across
									// peaks. For example, parent 40, one peak with two children
									// and a second peak with one child gives 41, 42, 43.
									aLastProfileNoAdded = aLastProfileNoAdded + 1;
									
									// Holds the last number handed out; it stays -1 until the
									// first copy.
									itsMaxNodeValue = aLastProfileNoAdded;
									((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(aMSMSProfileNo,aLastProfileNoAdded,
																																								theParentProfileNo,	// Parent & Destination node is Compound ID Node
																																								theParentName,
																																								255,
																																								"",
																																								true,
																																								0.0,
																																								"",
																																								19,					// Peak List as Analysis Type
																																								MenuBundle.getValue("PCA_PEAK_LIST"),     // The profile created for the particular aligned peak list
																																								aPeak.getCharge());
									
									// itsMSMSProfileNoListToBeDeleted must already be a list here.
									// Otherwise the exception is caught below and all remaining
									// entries are skipped.
									if(isFillGapOptionSelected)
									{
										itsMSMSProfileNoListToBeDeleted.add(Integer.valueOf(aMSMSProfileNo));
									}
									
									aChildProfileNoList.add(Integer.valueOf(aLastProfileNoAdded));
									
									// Each pair is [old MS/MS profile no, new profile no]. For
									// example, file "A" with child 7 copied to 41 gives "A" ->
									// [[7, 41]]. itsPeakListNameMSMSProfileNoListMap must be
									// non-null before this method is called.
									aProfileNosList = new ArrayList();
									aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aBaseFileName);
									
									if(aMSMSProfileNoList == null)
									{
										aMSMSProfileNoList = new ArrayList();
									}
									
									aProfileNosList.add(aMSMSProfileNo);
									aProfileNosList.add(aLastProfileNoAdded);
									
									aMSMSProfileNoList.add(aProfileNosList);
									
									itsPeakListNameMSMSProfileNoListMap.put(aBaseFileName, aMSMSProfileNoList);


								}
								
								// An empty child list leaves the peak's original list in place.
								if(aChildProfileNoList.size() > 0)
								{
									aPeak.setChildProfileNoList(aChildProfileNoList);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception theException)
		{
			// Profiles copied before the exception stay copied, and the peaks already updated keep
			// their new child lists.
			theException.printStackTrace();
		}
	}
	
	/**
	 * Method to Save PCA Search Node
	 * @param theAlignedPeakList
	 * @param theBasePeakNameList
	 * @param theSampleName
	 */
	private int savePCAProcessedData(PeakList theAlignedPeakList, List<String> theBasePeakNameList, String theSampleName,int theAlignedPeakListID)
	{
		// Stays -1 only if the node number cannot be obtained. getNewPCASearchNodeNo handles its
		// own exceptions.
		int aNodeNo = -1;
		
		try
		{
			String aParentType =  "";
			aNodeNo = getNewPCASearchNodeNo(theBasePeakNameList,theSampleName,theAlignedPeakListID,theAlignedPeakList.getName());
		}
		catch(Exception theException)
		{

		}
		
		return aNodeNo;
	}
	
	/**
	 * Method to Save PCA Loading and Score Result Data
	 * @param thePCAID
	 * @param thePCALoadingAndScoreResultsData
	 */
	private void savePCALoadingAndScoreResultData(int thePCAID,PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData,boolean isUpdateResults)
	{
		if(isUpdateResults)
		{
			itsDifferentialAnalysisModule.updatePCALoadingAndScoreResultData(thePCAID,thePCALoadingAndScoreResultsData);
		}
		else
		{
			itsDifferentialAnalysisModule.addPCALoadingAndScoreResultData(thePCAID,thePCALoadingAndScoreResultsData);
		}
	}

	/**
	 * Get New PCA Search Node Number
	 */
	private int getNewPCASearchNodeNo(List<String> theBasePeakNameList, String theSampleName,int theAlignedPeakListID,String theAlignedPeakListName)
	{
		int aMaxNodeNo = -1;
		
		try
		{
			// The next PCA number is one past the stored last one. With last 4 the node is 5,
			// named PCA_SEARCH_NODE label + "5_" + peak list name.
			aMaxNodeNo = itsDifferentialAnalysisModule.lastPCANo();
			aMaxNodeNo++;
			
			String aPCASrchNodeName = new StringBuilder(String.valueOf(MenuBundle.getValue("PCA_SEARCH_NODE"))).append(aMaxNodeNo).append("_").append(theAlignedPeakListName).toString();

			int aDataPointIDForPeakListID = itsLCMSModule.getDataPointIDForPeakListID(theAlignedPeakListID);

			itsDifferentialAnalysisModule.addDiffAnalysisPCANodeDetails(aMaxNodeNo,aPCASrchNodeName,theBasePeakNameList,theSampleName,theAlignedPeakListID,aDataPointIDForPeakListID);

		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		
		// If the add fails after the increment, the incremented number is still returned.
		return aMaxNodeNo;
	}
	
	/**
	 * Get New Profile Search Node Number
	 */
	private int getNewProfileSearchNodeNo(String thePCAName, DefaultParameter theDefaultParameter, int theParent_ProfileNo, boolean isParent, String theParentName,String theFileType,int theMaxNode,int thePCAPeakListType)
	{
		int aMaxNodeNo = -1;
		
		try
		{
			// -1 means no running maximum is known, so the last stored profile number is read
			// instead. For example, theMaxNode 42 yields node 43 without a lookup.
			if(theMaxNode == -1)
			{
				aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			}
			else
			{
				aMaxNodeNo = theMaxNode;
			}
			aMaxNodeNo++;

			itsTopFrame.getProfileManager().getProfileModule().addPCAProfileSearchDetails(aMaxNodeNo,theParent_ProfileNo,thePCAName,theDefaultParameter,isParent,theParentName,theFileType,thePCAPeakListType);
		}
		catch(Exception theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
		
		return aMaxNodeNo;
	}


	/**
	 * Method to prepare Adduct Map for each Avg M/Z and set it to the Search Parameter
	 * @param theLCMSProfileNo
	 */
	private void prepareAndSetAdductMapPerAvgMZInSearchParam(int theLCMSProfileNo)
	{
		// AvgMZ & Adduct Hashmap
		Map aAdduct_MZ_Map = new LinkedHashMap();
		
		try
		{
			/**
			 * 1. Get the compound ID profile number from the LCMS Profile No
			 * Get children of node corresponding to each compound ID
			 */
			int aCompoundIDNodeProfileNumber = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(theLCMSProfileNo);

			List aCIDProfileNoList = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCompoundIDNodeProfileNumber);

			// One byte per compound ID child profile, indexed like aCIDProfileNoList. All entries
			// stay 0 when the peak list is null.
			byte[] aAdductAndIsotopeLevelForMaxIntensityArray = new byte[aCIDProfileNoList.size()];

			int aParentPeakListID = itsLCMSModule.getPeakListForProfileID(theLCMSProfileNo);

			/**
			 * 2. Get all the Adducts for each Avg M/Z
			 * Loop through Compound ID Profile No List and find out their corresponding Adducts
			 */
			PeakList aPeakList = itsLCMSModule.getLCMSPeakListObjectForPCA(aParentPeakListID);
			
			if(aPeakList != null)
			{
				int aCIDProfileNo = 0;
				ProfileDetails aProfileDetails = null;
				ChromatographicPeak aPeak = null;

				for(int i=0;i<aCIDProfileNoList.size();i++)
				{
					aCIDProfileNo = (int)aCIDProfileNoList.get(i);
					aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aCIDProfileNo);
					
					List aRowIndexList = aProfileDetails.getRowIndexList();
					List aIonTypeList = aProfileDetails.getIonTypeList();
					List aBaseFileNameList = aProfileDetails.getBaseFileNameList();

					// The sort runs on a copy so that indexOf can locate the maximum in the
					// original order. With equal maxima the first occurrence wins. An empty
					// intensity list makes get(-1) throw, which ends the loop.
					List aSortedIntensityList = new ArrayList();
					aSortedIntensityList.addAll(aProfileDetails.getIntensityList());
					
					/**
					 * Sort Intensity List
					 */
					Collections.sort(aSortedIntensityList);
					
					int aIndexOfMaxIntensity = aProfileDetails.getIntensityList().indexOf(aSortedIntensityList.get(aSortedIntensityList.size()-1));

					/**
					 * Logic to find out Adduct_Isotope level Labels for Max Intensity M/Z - START
					 */
					boolean isMPlusHForMaxIntensityFound = false;
					boolean isMPlus0ForMaxIntensityFound = false;
					
					// An unavailable ion type counts as M+H here.
					if(	aIonTypeList.get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("NOT_AVAILABLE")) || 
							aIonTypeList.get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("M_PLUS_H_ADDUCT_LABEL")))
					{
						isMPlusHForMaxIntensityFound = true;
					}
					
					if(aProfileDetails.getIsotopeLabelList().get(aIndexOfMaxIntensity).equals(MenuBundle.getValue("M_PLUS_0_ISOTOPE_LEVEL_LABEL")))
					{
						isMPlus0ForMaxIntensityFound = true;
					}

					// Two flags packed as bits: 2 = M+H, 1 = M+0. So both give 3, only M+0 gives
					// 1, and neither gives 0.
					byte aFoundValue = 0;
					
					if(!isMPlusHForMaxIntensityFound && !isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 0;
					}
					else if(!isMPlusHForMaxIntensityFound && isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 1;
					}
					else if(isMPlusHForMaxIntensityFound && !isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 2;
					}
					else if(isMPlusHForMaxIntensityFound && isMPlus0ForMaxIntensityFound)
					{
						aFoundValue = 3;
					}
					aAdductAndIsotopeLevelForMaxIntensityArray[i] = aFoundValue;
					
					/**
					 * Logic to find out Adduct_Isotope level Labels for Max Intensity M/Z - END
					 */
					

					for(int j=0;j<aRowIndexList.size();j++)
					{
						// AvgMZ
						int aRowIndex = new Integer(aRowIndexList.get(j).toString());

						// Adduct
						String aAdduct = aIonTypeList.get(j).toString();

						// "Not available" adducts are stored as empty strings; the match ignores
						// case and surrounding spaces.
						if(aAdduct != null && aAdduct.trim().equalsIgnoreCase(MenuBundle.getValue("NOT_AVAILABLE")))
						{
							aAdduct = "";
						}

						// Profiles that share a row index merge into one inner map keyed by base
						// file name. A repeated file name overwrites the earlier adduct.
						if(aAdduct_MZ_Map.containsKey(aRowIndex))
						{
							Map aAdductMap = (LinkedHashMap)aAdduct_MZ_Map.get(aRowIndex);
							aAdductMap.put(aBaseFileNameList.get(j),aAdduct);
						}
						else
						{
							Map aAdductMap = new LinkedHashMap();
							aAdductMap.put(aBaseFileNameList.get(j),aAdduct);
							aAdduct_MZ_Map.put(aRowIndex,aAdductMap);
						}
					}
				}
			}
			
			/**
			 * Set the Adduct and Isotope Level byte array for Search Parameter 
			 */
			itsDiffAnalysisParameter.setAdductAndIsotopeLevelByteArray(aAdductAndIsotopeLevelForMaxIntensityArray);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}

		// Set the Adduct Map per Avg M/Z in Search Parameter
		itsDiffAnalysisParameter.setAdductMapPerAvgMZ(aAdduct_MZ_Map);
	}
	
	/**
	 * Method to get LCMS Module Object
	 * @return LCMSModule
	 */
	public LCMSModule getLCMSModule()
	{
		return itsLCMSModule;
	}

	/**
	 * Method to get Differential Analysis Module Object
	 * @return DifferentialAnalysisModule
	 */
	public DifferentialAnalysisModule getDifferentialAnalysisModule()
	{
		return itsDifferentialAnalysisModule;
	}
	
	
	/**
	 * Method to set value in boolean param isShowViewChromatogram
	 * @param theIsShowViewChromatogram
	 */
	public void setIsShowViewChromatogram(boolean theIsShowViewChromatogram)
	{
		isShowViewChromatogram = theIsShowViewChromatogram;
	}
	
	/**
	 * Method to add LCMS Peak Detection Picking Template
	 * @return
	 */
	public boolean addLCMSPeakDetectionPickingTemplate()
	{
		boolean aIsSuccess = false;
		
		/**
		 * Templates Folder path
		 */
		String aTemplateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
		
		/**
		 * LCMS Peak Detection Picking folder path
		 */
		String aLCMSPeakDetectionPickingFolderPath = new StringBuilder(String.valueOf(aTemplateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_DETECTION_PICKING")).toString();
		
		File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
		
		/**
		 * Get Data Files Names
		 */
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		
		/**
		 * Create default LCMS Data Analysis parameter object
		 */
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(!IsAlignPeaklist);
		
		AddTemplatePeakDetectionAndPickingDialog aDataPreProcessingDlg = new AddTemplatePeakDetectionAndPickingDialog(itsTopFrame,aTemplateNamesList,true,false,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		// The folder is created only on OK, so cancelling leaves nothing on disk.
		if(aOption == JOptionPane.OK_OPTION)
		{
			if(!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}
			
			// The template name and parameter are still read from the dialog after it is disposed.
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = new StringBuilder(String.valueOf(aLCMSDataFile.getAbsolutePath())).append(FILE_SEPARATOR).append(aDataPreProcessingDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
			
			File aTemplateFile = new File(aTemplateFilePath);
			// A template with the same name is replaced.
			if(aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(),aTemplateFilePath);
			
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("TEMPLATE_ADDED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// false when the dialog is cancelled or the write fails.
		return aIsSuccess;
	}
	
	
	/**
	 * Method to add LCMS Peak Alignment Template
	 * @return
	 */
	public boolean addLCMSPeakAlignmentTemplate()
	{
		boolean aIsSuccess = false;
		
		/**
		 * Templates Folder path
		 */
		String aTemplateFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).toString();
		
		/**
		 * LCMS Peak Alignment folder path
		 */
		String aLCMSPeakAlignmentFolderPath = new StringBuilder(String.valueOf(aTemplateFolderPath)).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_ALIGNMENT")).toString();
		
		File aLCMSDataFile = new File(aLCMSPeakAlignmentFolderPath);
		
		/**
		 * Get Data Files Names
		 */
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		
		/**
		 * Create default LCMS Data Analysis parameter object
		 */
		LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		
		AddTemplateLCMSDataPreProcessingDlg aDataPreProcessingDlg = new AddTemplateLCMSDataPreProcessingDlg(itsTopFrame,2,aTemplateNamesList,true,aLCMSDataAnalysisParameter,MenuBundle.getValue("ADD_LCMS_PEAK_ALIGNMENT_TEMPLATE_TITLE"));
		int aOption = aDataPreProcessingDlg.showDlg();
		if(aOption == JOptionPane.OK_OPTION)
		{
			// The folder is created only on OK, so cancelling leaves nothing on disk.
			if(!aLCMSDataFile.exists())
			{
				aLCMSDataFile.mkdirs();
			}
			
			aDataPreProcessingDlg.dispose();
			
			String aTemplateFilePath = new StringBuilder(String.valueOf(aLCMSDataFile.getAbsolutePath())).append(FILE_SEPARATOR).append(aDataPreProcessingDlg.getTemplateName()).append(MenuBundle.getValue("DAT_EXTENTION")).toString();
			
			File aTemplateFile = new File(aTemplateFilePath);
			// A template with the same name is replaced.
			if(aTemplateFile.exists())
			{
				aTemplateFile.delete();
			}
			
			aIsSuccess = writeObjectToFile(aDataPreProcessingDlg.getLCMSDataAnalysisParameter(),aTemplateFilePath);
			
			if(aIsSuccess)
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("TEMPLATE_ADDED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
			}
		}
		// false when the dialog is cancelled or the write fails.
		return aIsSuccess;
	}
	
	
	/**
	 * Method to remove/edit LCMS Peak Detection Picking Templates
	 * @return
	 */
	public int removeAndEditLCMSPeakDetectionPickingTemplate()
	{
		/**
		 * Help File Name
		 */
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		
		/**
		 * LCMS Peak Detection Picking Folder path
		 */
		String aLCMSPeakDetectionPickingFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_DETECTION_PICKING")).toString();
		
		File aLCMSDataSearchFolder = new File(aLCMSPeakDetectionPickingFolderPath);
		
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,7,null);
		aRemoveAndEditTemplateDlg.showDlg();
		
		// Counts the templates left after the dialog closes, including any edits or removals made
		// in it.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	
	
	/**
	 * Method to remove/edit LCMS Peak Alignment Templates
	 * @return
	 */
	public int removeAndEditLCMSPeakAlignmentTemplate()
	{
		/**
		 * Help File Name
		 */
		String aHelpFileName = FileBundle.getValue("ADD_TEMPLATE_HELP_FILE");
		
		/**
		 * LCMS Peak Alignment Folder path
		 */
		String aLCMSPeakAlignmentFolderPath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("LCMS_SEARCH_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("PEAK_ALIGNMENT")).toString();
		
		File aLCMSDataSearchFolder = new File(aLCMSPeakAlignmentFolderPath);
		
		RemoveAndEditTemplateDlg aRemoveAndEditTemplateDlg = new RemoveAndEditTemplateDlg(itsTopFrame,aHelpFileName,aLCMSDataSearchFolder,8,null);
		aRemoveAndEditTemplateDlg.showDlg();
		
		// Counts the templates left after the dialog closes, including any edits or removals made
		// in it.
		return Utility.getFileNamesList(aLCMSDataSearchFolder).size();
	}
	
}
