package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager implements Runnable
{
	protected TopFrame itsTopFrame;
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;

	@SuppressWarnings("unchecked")
	private Map getFilterProfileDetailMap(PeakList theFilterAlignedPeakList, int theParentPeakListNodeNumber, int thProfileNodeNo, String thePeakListParentType, Map theRelatedRowIndexMap)
	{
		PeakList aParentPeakList;
		int aParentProfile = 0;
		PeakListRow aParentPeakListRow;
		PeakListRow aFilteredPeakListRow;
		List aFinalMzListToAdd;
		List aFinalAverageItensityListToAdd;
		List aFinalAverageChargeStateListToAdd;
		List FinalNoOfHitsListToAdd;
		List RowIndexListToAdd;
		List IonTypeListToAdd;
		List CEFAdductListToAdd;
		List RetentionTimeListToAdd;
		List MatchedMSMSDataFileCountListToAdd;
		List IsotopeLabelListToAdd;
		List BaseFileNameListToAdd;
		Map aFilterProfileDetailMap = new LinkedHashMap();
		try 
		{
			int aParentPeakListID =	itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule.getPeakListName(aParentPeakListID);
			aParentPeakList = itsLCMSModule.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			// The folder name is the profile number found for the trimmed parent peak list name,
			// as a string. Every profile read below uses it.
			String aPeakListFolderName = ""+((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aParentPeakListName.trim(),17); 
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap;

			List aProfileNoList = new ArrayList();
			HashMap<Integer,List> aCID_MSMS_Map = new HashMap<Integer,List>();
			List<Integer> aCIDNOList = new ArrayList<Integer>();
			// Gathers CID values and their child profile numbers. For "PeakListType" every raw
			// data file is checked; otherwise only the first one. The CID list may contain
			// repeats.
			for(int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++)
			{
				PeakListRow peakListRow = theFilterAlignedPeakList.getRow(i);
				if(thePeakListParentType.equals("PeakListType"))
				{
					for(int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++)
					{
						ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak != null)
						{
							aCIDNOList.add(peak.getCIDValue());
							List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCIDValue()); 
							if(aChildProfileNoList == null)
									aChildProfileNoList = new ArrayList<Integer>();
							// A CID is put in the map only when it has children, so a lookup gives
							// null for CIDs without MS/MS children.
							if(peak.getChildAndExternalChildProfileNoList() != null && peak.getChildAndExternalChildProfileNoList().size() > 0)
							{
								aChildProfileNoList.addAll(peak.getChildAndExternalChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCIDValue(), aChildProfileNoList);
							}
						}
					}
				}
				else
				{
					ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak != null)
					{
						aCIDNOList.add(peak.getCIDValue());
						List<Integer> aChildProfileNoList = aCID_MSMS_Map.get(peak.getCIDValue()); 
						if(aChildProfileNoList == null)
								aChildProfileNoList = new ArrayList<Integer>();
						if(peak.getMatchedMSMSDataFileCount() > 0)
						{
							aChildProfileNoList.addAll(peak.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCIDValue(), aChildProfileNoList);
						}
					}
				}
			}
			int aCompoundIDNodeNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(theParentPeakListNodeNumber);
			HashMap<Integer,Integer> aCID_ProfileNo_Map = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(aCompoundIDNodeNumber, aCIDNOList);  
			System.out.println("aCID_ProfileNo_Map.size() "+aCID_ProfileNo_Map.size());
			List<Integer> aTempProfileNoList = new ArrayList<Integer>();
			for(Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();aItr.hasNext();)
				aTempProfileNoList.add(aItr.next());
			aTempProfileNoList.clear();
			aTempProfileNoList = null;

			// Maps each CID to the parent row's raw data file names that the filtered row lacks. A
			// later parent row with the same CID overwrites the earlier entry.
			aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<Integer, List>();
			for(int i = 0; i < aParentPeakList.getNumberOfRows(); i++)
			{
				aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentPeakIndex = ((LCMSPeakListRow)aParentPeakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					for(int aIndex = 0;aIndex < theFilterAlignedPeakList.getNumberOfRows();aIndex++)
					{
						aFilteredPeakListRow = theFilterAlignedPeakList.getRow(aIndex);
						if(((LCMSPeakListRow)aFilteredPeakListRow).getCIDValue() == ((LCMSPeakListRow)aParentPeakListRow).getCIDValue())
						{
							List aBaseFileNameList = new ArrayList();
							List aBaseFileNotToBeAdded = new ArrayList();
							for(LCMSRawDataFile aBaseFile : aFilteredPeakListRow.getRawDataFiles())
								aBaseFileNameList.add(aBaseFile.getName());

							for(int j = 0; j < aParentPeakListRow.getRawDataFiles().length; j++)
							{	
								if(!aBaseFileNameList.contains(aParentPeakListRow.getRawDataFiles()[j].getName()))
									aBaseFileNotToBeAdded.add(aParentPeakListRow.getRawDataFiles()[j].getName());	
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(((LCMSPeakListRow)aFilteredPeakListRow).getCIDValue(), aBaseFileNotToBeAdded);
						}
					}
				}
			}

			for(int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++)
			{
				PeakListRow peakListRow = theFilterAlignedPeakList.getRow(i);
				int aParentRowIndex = ((LCMSPeakListRow)peakListRow).getParentRowIndex();
				if(thePeakListParentType.equals("PeakListType"))
				{
					// only the first existing peak of the row is taken
					for(int j = 0; j < theFilterAlignedPeakList.getRawDataFiles().length; j++)
					{
						ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[j]);
						if(peak == null) continue;
						// Unboxing throws if a CID has no profile number in aCID_ProfileNo_Map.
						// The outer catch then ends the whole method and returns only the entries
						// built so far.
						int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCIDValue());
						List aProfileDetailSacnDetailList = new ArrayList();
						List aCIDProfileDetailSacnDetailList;
						ProfileDetails aCIDProfileDetailts;
						List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap.get(peak.getCIDValue());
						aCIDProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aCIDProfileNo, aPeakListFolderName, aParentRowIndex, false);
						// getProfileDetailSacnDetailList returns an empty list when either read
						// fails, so get(0) throws here and processing stops the same way.
						aCIDProfileDetailts = (ProfileDetails)aCIDProfileDetailSacnDetailList.get(0);						
						aFinalMzListToAdd = new ArrayList();
						aFinalAverageItensityListToAdd = new ArrayList();
						aFinalAverageChargeStateListToAdd = new ArrayList();
						FinalNoOfHitsListToAdd = new ArrayList();
						IonTypeListToAdd = new ArrayList();
						CEFAdductListToAdd = new ArrayList();
						RetentionTimeListToAdd = new ArrayList();
						MatchedMSMSDataFileCountListToAdd = new ArrayList();
						IsotopeLabelListToAdd = new ArrayList();
						BaseFileNameListToAdd = new ArrayList();
						RowIndexListToAdd = new ArrayList();
						for(int aIndex = 0;aIndex <aCIDProfileDetailts.getMByZList().size();aIndex++)
						{
							// All the detail lists are read at the same index, so they must be of
							// equal length. Only entries whose base file is not excluded are
							// copied.
							if(aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0)
							{
								List aBaseFileNameList =aCIDProfileDetailts.getBaseFileNameList(); 
								if(!aBaseFileNotToAddNameList.contains(aBaseFileNameList.get(aIndex)))
								{
									aFinalMzListToAdd.add(aCIDProfileDetailts.getMByZList().get(aIndex));
									aFinalAverageItensityListToAdd.add(aCIDProfileDetailts.getIntensityList().get(aIndex));
									aFinalAverageChargeStateListToAdd.add(aCIDProfileDetailts.getChargeList().get(aIndex));
									FinalNoOfHitsListToAdd.add(aCIDProfileDetailts.getNoOfHitsList().get(aIndex));
									IonTypeListToAdd.add(aCIDProfileDetailts.getIonTypeList().get(aIndex));
									CEFAdductListToAdd.add(aCIDProfileDetailts.getCEFAdductList().get(aIndex));
									RetentionTimeListToAdd.add(aCIDProfileDetailts.getRetentionTimeList().get(aIndex));
									MatchedMSMSDataFileCountListToAdd.add(aCIDProfileDetailts.getMatchedMSMSDataFileCountList().get(aIndex));
									IsotopeLabelListToAdd.add(aCIDProfileDetailts.getIsotopeLabelList().get(aIndex));
									BaseFileNameListToAdd.add(aCIDProfileDetailts.getBaseFileNameList().get(aIndex));
									RowIndexListToAdd.add(aCIDProfileDetailts.getRowIndexList().get(aIndex));
								}
							}
						}
						if(aBaseFileNotToAddNameList != null && aBaseFileNotToAddNameList.size() > 0)
						{
							ProfileDetails aProfileDetails = new ProfileDetails();
							aProfileDetails.setMByZList(aFinalMzListToAdd);
							aProfileDetails.setIntensityList(aFinalAverageItensityListToAdd);
							aProfileDetails.setChargeList(aFinalAverageChargeStateListToAdd);
							aProfileDetails.setNoOfHitsList(FinalNoOfHitsListToAdd);
							aProfileDetails.setIonTypeList(IonTypeListToAdd);
							aProfileDetails.setCEFAdductList(CEFAdductListToAdd);
							aProfileDetails.setRetentionTimeList(RetentionTimeListToAdd);
							aProfileDetails.setMatchedMSMSDataFileCountList(MatchedMSMSDataFileCountListToAdd);
							aProfileDetails.setIsotopeLabelList(IsotopeLabelListToAdd);
							aProfileDetails.setBaseFileNameList(BaseFileNameListToAdd);
							aProfileDetails.setRowIndexList(RowIndexListToAdd);
							aProfileDetailSacnDetailList.add(aProfileDetails);
							// Slot 1 keeps the bytes-to-read value from the unfiltered read, even
							// when entries were filtered out.
							aProfileDetailSacnDetailList.add(aCIDProfileDetailSacnDetailList.get(1));
						}
						else
						{
							// With no exclusions the unfiltered list is used as it is, and the
							// child map is appended to it directly.
							aProfileDetailSacnDetailList  = aCIDProfileDetailSacnDetailList;
						}
						if(aProfileDetailSacnDetailList != null)
						{
							List aChildList = aCID_MSMS_Map.get(peak.getCIDValue());
							if(aChildList != null && aChildList.size() > 0)
							{
								Map aFilterChildProfileDetailMap = new LinkedHashMap();
			
								for(int k = 0; k < aChildList.size(); k++)
								{
									int aChildProfileNo = (Integer)aChildList.get(k);
									List aChildProfileDetailSacnDetailList;
									aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo, aPeakListFolderName, aParentRowIndex, false);
									aFilterChildProfileDetailMap.put(aChildProfileNo,aChildProfileDetailSacnDetailList);
								}
								aProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
							}
							else
								aProfileDetailSacnDetailList.add(new HashMap());
			
							// If another row maps to the same CID profile, this put replaces the
							// earlier value but keeps its original insertion position.
							aFilterProfileDetailMap.put(aCIDProfileNo,aProfileDetailSacnDetailList);
						}
						break;
					}
				}
				else
				{
					ChromatographicPeak peak =  peakListRow.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if(peak != null)
					{
						int aCIDProfileNo = aCID_ProfileNo_Map.get(peak.getCIDValue());
						// aProfileNoList ensures each CID profile is handled only once. It is also
						// used for children, so a child shared by two CIDs is attached only to the
						// first.
						if(!aProfileNoList.contains(aCIDProfileNo))
						{
							aProfileNoList.add(aCIDProfileNo);
							List aCIDProfileDetailSacnDetailList = null;
							aCIDProfileDetailSacnDetailList = getFilteredCIDPeakListObject(aCIDProfileNo, theFilterAlignedPeakList, peak.getCIDValue(),theRelatedRowIndexMap,thePeakListParentType);
							
							// Children are attached only when the isotope labels include "M+0";
							// otherwise slot 2 gets an empty map.
							boolean aIsBaseIndexExist = ((ProfileDetails)aCIDProfileDetailSacnDetailList.get(0)).getIsotopeLabelList().contains("M+0");
							if(aCIDProfileDetailSacnDetailList != null)
							{
								List aChildList = aCID_MSMS_Map.get(peak.getCIDValue());
								if(aChildList != null && aChildList.size() > 0 && aIsBaseIndexExist)
								{
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
			
									for(int k = 0; k < aChildList.size(); k++)
									{
										int aChildProfileNo = (Integer)aChildList.get(k);
										if(!aProfileNoList.contains(aChildProfileNo))
										{
											aProfileNoList.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList;
											aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(aChildProfileNo, aPeakListFolderName, aParentRowIndex, false);
											aFilterChildProfileDetailMap.put(aChildProfileNo,aChildProfileDetailSacnDetailList);
										}
									}
									aCIDProfileDetailSacnDetailList.add(aFilterChildProfileDetailMap);
								}
								else
									aCIDProfileDetailSacnDetailList.add(new HashMap());
								aFilterProfileDetailMap.put(aCIDProfileNo,aCIDProfileDetailSacnDetailList);
							}
						}
					}
				}
			}
		}catch(Exception e)
		{
			// Any failure stops the loop, and the map built so far is returned.
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}
	
	private List getProfileDetailSacnDetailList(int theProfileNo, String aPeakListFolderName, int theParentRowIndex, boolean isForGapFillingProcess)
	{
		ProfileScanDetails aProfileScanDetails = null;
		ProfileDetails aProfileDetails = null;
		List aProfileDetailSacnDetailList = new ArrayList();

		try
		{
			// Sets the static Utility flag before reading. This flag is global and shared by every
			// caller of Utility.
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
			aProfileDetails =  Utility.readLCMSProfileDetails(theProfileNo,aPeakListFolderName+"");
			aProfileScanDetails = Utility.getProfileScanDetailsObj(theProfileNo,itsLCMSDataAnalysisParameter.isPeakAlignment(), true);
			Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
			if(aProfileDetails != null && aProfileScanDetails != null)
			{
				List aParentRowIndex = new ArrayList();
				// Outside gap filling, the stored row indices are replaced by one copy of the
				// parent row index per m/z value. For example, three m/z values and parent row 7
				// give [7, 7, 7].
				if(!isForGapFillingProcess)
				{
					for(int i = 0; i < aProfileDetails.getMByZList().size(); i++)
						aParentRowIndex.add(theParentRowIndex);
					aProfileDetails.setRowIndexList(aParentRowIndex);
				}
				// Result is [ProfileDetails, bytes-to-read], or an empty list when either read
				// returned null.
				aProfileDetailSacnDetailList.add(aProfileDetails);
				aProfileDetailSacnDetailList.add(aProfileScanDetails.getProfileDetailsBytesToRead());
			}
			aProfileScanDetails = null;
			aProfileDetails = null;
		}
		catch(Exception e)
		{e.printStackTrace();}
		return aProfileDetailSacnDetailList;
	}


	@SuppressWarnings("unchecked")
	private void saveChildRTNodeForFilterPeakList(PeakList thePeakList, Map theFilterProfileDetailMap, int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, int theParentProfileNumber, int theParentPeakListNodeNumber)
	{
		ProfileDetails aProfileDetails = null;
		int aChildMSMProfileNo = 0;
		String aPeakListName = "";
		try
		{
			aPeakListName = itsLCMSModule.getPeakListName(thePeakListNodeNo);
			Map aProfileNumberFromAndToMap = new HashMap();
			Iterator aFilterProfileDetailMapIterator = theFilterProfileDetailMap.keySet().iterator();
			int aMaxNodeNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).lastProfileNo();
			while(aFilterProfileDetailMapIterator.hasNext())
			{
				// New profile numbers are handed out in sequence after lastProfileNo(). Each CID
				// takes the next number and its children the ones after it. For example, if the
				// last profile is 100 and CID A has two children, then A is 101, its children are
				// 102 and 103, and the next CID is 104.
				aMaxNodeNo++;
				int aCIDProfileNo = (Integer) aFilterProfileDetailMapIterator.next();
				List aProfileDetailSacnDetailList = (List) theFilterProfileDetailMap.get(aCIDProfileNo);
				// Keeps the CID's new number so its children are copied under it.
				int aParentCIDProfileNo = aMaxNodeNo;
					((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aCIDProfileNo,aMaxNodeNo,theParent_Profile_PeakNode,aPeakListName,17,MenuBundle.getValue("LCMS_PEAK_LIST"));
					Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
					aProfileDetails = (ProfileDetails)aProfileDetailSacnDetailList.get(0);
					int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
					Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,1,aProfileDetailsBytesToRead);
					Map aMSMSChildMap = (Map)aProfileDetailSacnDetailList.get(2);
					if(aMSMSChildMap != null && aMSMSChildMap.size() > 0)
					{
						Iterator aFilterChildProfileDetailMapIterator = aMSMSChildMap.keySet().iterator();
						while(aFilterChildProfileDetailMapIterator.hasNext())
						{
							aChildMSMProfileNo = (Integer) aFilterChildProfileDetailMapIterator.next();
							List aChildProfileDetailSacnDetailList = (List) aMSMSChildMap.get(aChildMSMProfileNo);
							aMaxNodeNo++;
							// Only child numbers are recorded from old to new. The peak remapping
							// below depends on this map, so a CID number is never rewritten there.
							aProfileNumberFromAndToMap.put(aChildMSMProfileNo , aMaxNodeNo);
							((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).copyCIDProfileForFilterPeaklistLCMSDataAnalysis(aChildMSMProfileNo,aMaxNodeNo,aParentCIDProfileNo,aPeakListName,17,MenuBundle.getValue("LCMS_PEAK_LIST"));
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.isPeakAlignment();
							aProfileDetails = (ProfileDetails)aChildProfileDetailSacnDetailList.get(0);
							aProfileDetailsBytesToRead = (Integer)aChildProfileDetailSacnDetailList.get(1);
							Utility.writeLCMSProfileDetailsFile(aMaxNodeNo,aProfileDetails,2,aProfileDetailsBytesToRead);
						}
					}
			}

			// Empties the caller's map. The entries are no longer needed once everything is
			// written.
			theFilterProfileDetailMap.clear();
			for(int i = 0; i < thePeakList.getNumberOfRows();i++)
			{
				PeakListRow aPeakListRow = thePeakList.getRow(i);
				int aTotalMSMSCount =0;

				for(ChromatographicPeak aPeak : aPeakListRow.getPeaks())
					if(aPeak != null)
					{
						List aChildProfileList = aPeak.getChildProfileNoList();
						List aUpdatedChildProfileList = new ArrayList();
						if(aChildProfileList != null && aChildProfileList.size() > 0)
						{
							// Children that were not copied are dropped from the peak's list
							// rather than kept under their old numbers.
							for(int j = 0; j < aChildProfileList.size(); j++)
								if(aProfileNumberFromAndToMap.containsKey(aChildProfileList.get(j)))
									aUpdatedChildProfileList.add(aProfileNumberFromAndToMap.get(aChildProfileList.get(j)));
							aPeak.setChildProfileNoList(aUpdatedChildProfileList);
						}
						List<Integer> aExternalMSMSProfileNoList = aPeak.getExternalMSMSProfileNoList();
						List<Integer> aUpdatedExternalMSMSProfileNoList = new ArrayList<Integer>();
						if(aExternalMSMSProfileNoList!= null && aExternalMSMSProfileNoList.size() > 0)
						{
							for(int j = 0; j < aExternalMSMSProfileNoList.size(); j++)
								if(aProfileNumberFromAndToMap.containsKey(aExternalMSMSProfileNoList.get(j)))
									aUpdatedExternalMSMSProfileNoList.add(Integer.parseInt(aProfileNumberFromAndToMap.get(aExternalMSMSProfileNoList.get(j)).toString()));
							aPeak.setExternalMSMSProfileNoList(aUpdatedExternalMSMSProfileNoList);
						}	
						// Counts after remapping, so dropped children are not included in the
						// row's MS/MS total.
						if(aPeak.getChildAndExternalChildProfileNoList() != null)
						aTotalMSMSCount += aPeak.getChildAndExternalChildProfileNoList().size();
						
			}
			// A zero total leaves the row's existing MS/MS count unchanged.
			if(aTotalMSMSCount != 0)
			aPeakListRow.setNoOfMSMS(aTotalMSMSCount);
			
			}
			// Stores the peak list, with its remapped child numbers, under the given node number.
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo,thePeakList);
			return;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
