package com.braderen.simmet.manager;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.util.ArrayList;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Manager for profile data. It keeps the TopFrame, through which the other managers' modules are
 * reached, and the ProfileModule, which is cast to MSProfileModule for MS-specific deletions.
 */
public class ProfileManager extends AbstractManager {

	/**
	 * TopFrame object refernce : Hold reference of TopFrame
	 */
	private TopFrame itsTopFrame;

	/**
	 * ProfileModule object reference
	 */
	private ProfileModule itsProfileModule;

	/**
	 * <p>
	 * Deletes the selected peak list node together with its child profiles.
	 * </p>
	 */

	private class SLDelLCMSDataAnalysisNodeProgressBarClass implements Runnable
	{
		/**
		 * LCMSDataAnalysisTreeNode is used to hold reference of LCMSDataAnalysisTreeNode.
		 */
		private LCMSDataAnalysisTreeNode aSelectedNode;
		

		/**
		 * SMProgressBarDlg is used to do progress action.
		 */
		private SMProgressBarDlg aSMProgressBarDlg;
		/**
		 * In gap-fill mode MS/MS profile numbers are added here instead of being deleted.
		 * deleteOldMSMSProfileForGapFilling takes a list of the same kind.
		 */
		private List<Integer> itsMSMSProfileNoListToBeDeleted;
		/**
		 * False means the whole subtree is deleted and the tree node removed. True keeps the
		 * selected and shared profiles and defers the MS/MS deletions.
		 */
		private boolean isFillGapOptionSelected = false;

		/**
		 * All the work is in execute(), which runs on whatever thread starts this Runnable.
		 */
		public void run()
		{
			execute();
		}

		private void execute()
		{
			try
			{
				// A node with no children skips straight to deleting its own profile, search
				// parameters and peak list data.
				if(aSelectedNode.getChildCount() > 0)
				{
					LCMSDataAnalysisTreeNode aCompoundIDsTreeNode = null;
					// This branch covers a selected node whose only child is a compound IDs node.
					// The loop at the matching else handles several children.
					if((aSelectedNode.getChildCount() == 1) && (aSelectedNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
					{
						aCompoundIDsTreeNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(0);
						if((aCompoundIDsTreeNode.getChildCount() == 1) && (aCompoundIDsTreeNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
						{
							LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(0);
							List  aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCompoundIDsTreeNode.getParentProfileNo());
							// Index 1 of the profile type info list is read as the file type, so
							// the list must have at least two entries.
							String aFileType = aProfileTypeFileTypeList.get(1).toString();
							
							List aToDelChildProfileNoList = null;
							if(!isFillGapOptionSelected)
							{
								// Without gap filling, the profiles to delete are found by the
								// parent name and file type. With it, they are the children of
								// this node's analysis number.
								aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCompoundIDsTreeNode.getParentName(),aFileType);
							}
							else
							{
								aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aCompoundIDsTreeNode.getLCMSDataAnalysisNodeNumber());//***  Fill Gap	
							}								
							
							int aProfileNoToDel;
							for(int i=0;i<aToDelChildProfileNoList.size();i++)
							{
								// Each entry must be an Integer. A null entry fails on unboxing,
								// and the exception ends the whole run.
								aProfileNoToDel = (Integer)aToDelChildProfileNoList.get(i);
								
								if(isFillGapOptionSelected)
								{		
									List<Integer> aToDelMSMSProfileNoList =  ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel);//***  Fill Gap
									itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
									
									// In gap-fill mode the selected node's own profile is kept.
									// Its MS/MS children are still queued above, so the skip comes
									// after that step.
									if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
										continue;
								}
								
								((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
								((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
								// Every removed profile is also cleared from the MS and MS/MS
								// search results and from both HTP tables, so that no rows keep
								// its number.
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNoToDel);
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNoToDel);
								itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
								itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
								((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
							}
						}
						else
						{
							for(int i=0;i<aCompoundIDsTreeNode.getChildCount();i++)
							{
								if(aCompoundIDsTreeNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
								{
									LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(i);
									if(aCIDNode.getChildCount() > 0)
									{
										for(int j=0;j < aCIDNode.getChildCount();j++)
										{
											// Children of a CID node are cast without a type
											// check. Any other node type throws here and stops the
											// run.
											LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
											
											if(!isFillGapOptionSelected)
											{
												((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
												itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aMSMSNode.getProfileNumber());
												// The open frame is closed only when its title
												// equals the node's text, so that no view is left
												// showing a deleted profile.
												if((TopFrame.ACTIVE_FRAME!=null)&&(TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString())))
														itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
											else
											{
												itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());												
											}
										}
									}
									// In gap-fill mode a CID node with the same profile number as
									// its compound IDs node is kept. Otherwise every CID profile
									// is deleted.
									if( (!isFillGapOptionSelected) || ((isFillGapOptionSelected) && (aCompoundIDsTreeNode.getProfileNumber() != aCIDNode.getProfileNumber())))
									{	
										((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
										itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
										itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());
										// Frames are never closed in gap-fill mode, because the
										// profiles are being replaced rather than removed from the
										// tree.
										if(((!isFillGapOptionSelected) && (TopFrame.ACTIVE_FRAME!=null)) && TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString()))
											itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
									}
								}
								
							}
						}
						
					}
					else
					{
						// The LCMSDataAnalysisTreeNode test comes first, so the PCA branch below
						// only sees other node types.
						for(int aCount = 0;aCount < aSelectedNode.getChildCount();aCount++)
						{
							if(aSelectedNode.getChildAt(aCount) instanceof LCMSDataAnalysisTreeNode)
							{	
								aCompoundIDsTreeNode = (LCMSDataAnalysisTreeNode)aSelectedNode.getChildAt(aCount);
								if((aCompoundIDsTreeNode.getChildCount() == 1) && (aCompoundIDsTreeNode.getChildAt(0) instanceof LCMSDataAnalysisTreeNode))
								{
									LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(0);
									List  aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aCompoundIDsTreeNode.getParentProfileNo());
									String aFileType = aProfileTypeFileTypeList.get(1).toString();
									
									List aToDelChildProfileNoList = null;
									if(!isFillGapOptionSelected)
									{
										aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getProfileNoList(aCompoundIDsTreeNode.getParentName(),aFileType);
									}
									else
									{
										aToDelChildProfileNoList = ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aCompoundIDsTreeNode.getLCMSDataAnalysisNodeNumber());//***  Fill Gap	
									}								
									
									int aProfileNoToDel;
									for(int i=0;i<aToDelChildProfileNoList.size();i++)
									{
										aProfileNoToDel = (Integer)aToDelChildProfileNoList.get(i);
										
										if(isFillGapOptionSelected)
										{		
											List<Integer> aToDelMSMSProfileNoList =  ((MSProfileModule)itsProfileModule).getAllChildProfileNoList(aProfileNoToDel);//***  Fill Gap
											itsMSMSProfileNoListToBeDeleted.addAll(aToDelMSMSProfileNoList);
											
											// Same rule as the single-child branch: the selected
											// node's profile survives gap filling, but its MS/MS
											// children are still queued.
											if(aSelectedNode.getProfileNumber() == aProfileNoToDel)
												continue;
										}
										
										((MSProfileModule)itsProfileModule).delete(aProfileNoToDel);
										((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNoToDel);
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aProfileNoToDel);
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aProfileNoToDel);
										itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aProfileNoToDel);
										itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aProfileNoToDel);
										((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aProfileNoToDel);
									}
								}
								else 
								{
									for(int i=0;i<aCompoundIDsTreeNode.getChildCount();i++)
									{
										if(aCompoundIDsTreeNode.getChildAt(i) instanceof LCMSDataAnalysisTreeNode)
										{
											LCMSDataAnalysisTreeNode aCIDNode = (LCMSDataAnalysisTreeNode)aCompoundIDsTreeNode.getChildAt(i);
											if(aCIDNode.getChildCount() > 0)
											{
												for(int j=0;j < aCIDNode.getChildCount();j++)
												{
													LCMSDataAnalysisTreeNode aMSMSNode = (LCMSDataAnalysisTreeNode)aCIDNode.getChildAt(j);
													if(!isFillGapOptionSelected)
													{
														((MSProfileModule)itsProfileModule).delete(aMSMSNode.getProfileNumber());
														((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode.getProfileNumber());
														itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode.getProfileNumber());
														itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode.getProfileNumber());
														itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode.getProfileNumber());
														((MSProfileModule)itsProfileModule).deleteAverageProfileDetails(aMSMSNode.getProfileNumber());
														if((TopFrame.ACTIVE_FRAME!=null)&&(TopFrame.ACTIVE_FRAME.getTitle().equals(aMSMSNode.toString())))
																itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
													}
													else
														itsMSMSProfileNoListToBeDeleted.add(aMSMSNode.getProfileNumber());	
												}
											}
											if( (!isFillGapOptionSelected) || ((isFillGapOptionSelected) && (aCompoundIDsTreeNode.getProfileNumber() != aCIDNode.getProfileNumber())))
											{	
												((MSProfileModule)itsProfileModule).delete(aCIDNode.getProfileNumber());
												((MSProfileModule)itsProfileModule).deleteSearchParameters(aCIDNode.getProfileNumber());
												itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSDataSearchResults(aCIDNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aCIDNode.getProfileNumber());
												itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aCIDNode.getProfileNumber());
												if(((!isFillGapOptionSelected) && (TopFrame.ACTIVE_FRAME!=null)) && (TopFrame.ACTIVE_FRAME.getTitle().equals(aCIDNode.toString())))
													itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
											}
										}
										
									}
								}
							}
							else if(aSelectedNode.getChildAt(aCount) instanceof DefaultMutableTreeNode) // PCA node below the peak list
							{
								// PCA nodes and their data are left untouched in gap-fill mode.
								if(!isFillGapOptionSelected)
								{
									DefaultMutableTreeNode aPCAAlignedPeakListTreeNode = (DefaultMutableTreeNode)aSelectedNode.getChildAt(aCount);
									String aPCAName = aPCAAlignedPeakListTreeNode.toString(); 
									int aPCAAlignedPeakListProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileNameForPCA(aPCAName,18);
									ArrayList<Integer> aAllProfileNoOfSelectedPCAList = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAllProfileNoOfSelectedPCANode(aPCAName);
									
									 // Every profile tied to this PCA name is removed from the
									 // profile and search-parameter tables before the PCA records
									 // themselves.
									 for(int aIndex=0;aIndex<aAllProfileNoOfSelectedPCAList.size();aIndex++)
									 {
										 int aProfileNo = aAllProfileNoOfSelectedPCAList.get(aIndex);										 
										 ((MSProfileModule)itsProfileModule).delete(aProfileNo);
										 ((MSProfileModule)itsProfileModule).deleteSearchParameters(aProfileNo);
									 }
									 
									 int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAAlignedPeakListProfileNo);
									 boolean isDataPointFileToDelete = false;
									 int aDataPointFileID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDataPointFileID(aPCAID);
									 itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isDataPointFileExistInLCMS(aDataPointFileID);
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().isPCAIDExistForLCMSPeaklist(aDataPointFileID,aPCAID);
									 
									 //*****Delete PCA Related info
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().delete(aPCAID,isDataPointFileToDelete,isFillGapOptionSelected);									 
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePCALoadingAndScoreResultData(aPCAID);
									 itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().deletePeakListForPCANormalizationResultData(aPCAID);
									 // The PCA parameter file is keyed by the selected peak list's
									 // profile number, but the alignment data is keyed by the PCA
									 // ID.
									 Utility.deletePCAParamFile(new StringBuilder(String.valueOf(aSelectedNode.getProfileNumber())).toString());
									 Utility.deletePCAAlignmentData(new StringBuilder(String.valueOf(aPCAID)).toString());
								}
							}
						}
					}
					
					// Here aCompoundIDsTreeNode is the only child, or, after the loop above, the
					// last LCMSDataAnalysisTreeNode child visited.
					if(!isFillGapOptionSelected)
					{
						((MSProfileModule)itsProfileModule).delete(aCompoundIDsTreeNode.getProfileNumber());
					}
				}
				
				// The selected profile row is kept in gap-fill mode, but its search parameters are
				// deleted in both modes.
				if(!isFillGapOptionSelected)
				{
					((MSProfileModule)itsProfileModule).delete(aSelectedNode.getProfileNumber());
				}
				((MSProfileModule)itsProfileModule).deleteSearchParameters(aSelectedNode.getProfileNumber());		
				
				int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aSelectedNode.getProfileNumber());		
					
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aPeakListID);	
					
				boolean isDataPointFileRealtedToOtherPeakList = false;	
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getDataPointIDForPeakListID(aPeakListID);
						
				// ***** Delete Peak List Table Related Info
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().delete(aPeakListID,isDataPointFileRealtedToOtherPeakList,isFillGapOptionSelected);
				
				itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aSelectedNode.getProfileNumber());				
			
				// The tree node is removed only after all database deletions, and only outside
				// gap-fill mode, where the node stays visible.
				if(!isFillGapOptionSelected)
					itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
			}catch(Exception aExce){ aExce.printStackTrace(); }

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");

			// A ticked check box closes the dialog on its own. Otherwise the user closes it with
			// the button now titled "Close".
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}else
				aSMProgressBarDlg.enableStopOrCloseButton();
		}
	}// --- End of inner class ---//
	
	/**
	 * Deletes each listed MS/MS profile with its search parameters, MS/MS search results and both
	 * HTP tables. Average profile details are not touched here. An empty list does nothing.
	 */
	public void deleteOldMSMSProfileForGapFilling(List<Integer> theMSMSProfileList)
	{
		for(int j=0;j < theMSMSProfileList.size();j++)
		{
			int aMSMSNode = theMSMSProfileList.get(j);			
			((MSProfileModule)itsProfileModule).delete(aMSMSNode);
			((MSProfileModule)itsProfileModule).deleteSearchParameters(aMSMSNode);
			itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteMSMSDataSearchResults(aMSMSNode);
			itsTopFrame.getHTPManager().getHTPModule().deleteHTPProfileDetailsByProfileNo(aMSMSNode);
			itsTopFrame.getHTPManager().getHTPModule().deleteMSMSHTPMatchedMZIntensityData(aMSMSNode);
		}
	}
}
