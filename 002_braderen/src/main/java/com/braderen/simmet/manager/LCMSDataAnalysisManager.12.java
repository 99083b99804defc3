package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MSSearchResultsRowData;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Assembles LCMS search result rows for display from the peak list, profile details and stored MS
 * and MS/MS search results, all reached through itsTopFrame.
 */
public class LCMSDataAnalysisManager implements Runnable
{
	/**
	 * Every module used below is reached through this frame, so it must be set before
	 * prepareDataVectorOfLCMSSearchResults runs.
	 */
	protected TopFrame					itsTopFrame;

	/*
	 * Builds the data vector of LCMS search results for a profile, gathering rows from
	 * searched child profiles and their MS/MS results.
	 */
	public Vector	prepareDataVectorOfLCMSSearchResults( int theProfileNo, String theFileType )
	{
		// Each row built below has 20 cells: 0 CID value, 1 corrected RT, 2 RT, 3 m/z, 4 delta
		// mass, 5 to 9 kingdom, superclass, class, subclass and abbreviation, 10 composition, 11
		// score, 12 metabolite ID, 13 metabolite number, 14 profile number, 15 true for MS/MS rows
		// and false for MS rows, 16 peak list row index, 17 file name, 18 result index, 19
		// fragment score. Rows are collected per group and flattened before return. The
		// hidden-column numbers used further down rely on this order.
		Vector aDataVector = new Vector();

		List aMZList=new ArrayList();
		List aIntensityList=new ArrayList();

		Vector aRowDataVector = null;

		int aGroupId = -1, aPreviousGroupId = -1, aIndex = 0, aCount = 0, aRowIndex = -1, aMetaboliteNo = -1,aParentPeakListID=0;
		int aMSProfileNo = 0, aMSMSProfileNo = 0;
		StringBuffer aAdduct = null;

		List<MSSearchResultsRowData> aMSSeachResultsRowDataList = null;
		MSSearchResultsRowData aMSSearchResultsRowData = null;
		ProfileDetails aProfileDetails = null;
		ChromatographicPeak     aPeak = null;
		PeakList aPeakList = null;

		String aBaseFileName = "", aStartStr = "", aEndStr = "", aProfileName = "", aPeakListParentType = "";
		boolean aIsResultsExists = false, isSelectedResult = true;

		Iterator aMSProfileNoIterator = null;
		ResultSet aResult = null, aIsSelectedRs = null;

		MSMSDataSearchParameters   aMSMSDataSearchParameters = null;

		// Keeps at least one and at most four decimals: 5 prints as "5.0" and 0.123456 as
		// "0.1235".
		DecimalFormat aDecimalFormat = new DecimalFormat( "0.0###" );

		// The profile name and peak list are assigned only here, so the loop over raw data files
		// below needs theFileType to be one of these two values.
		if( theFileType.equals( MenuBundle.getValue( "LCMS_PEAK_LIST" ) ) ||
				theFileType.equals( MenuBundle.getValue( "AVERAGE_MSMS_SCAN_FILES" ) ) )
		{
			aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName( theProfileNo );
			aParentPeakListID=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(theProfileNo);
			aPeakList=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		}
		// Search rows carry only a file name, and this map turns it back into the raw data file
		// needed to find a peak. If two files share a name, the later one wins.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		LCMSRawDataFile aRawDataFile = null;

		for( int i = 0; i < aPeakList.getRawDataFiles().length; i++ )
		{
			aRawDataFile = aPeakList.getRawDataFiles()[i];
			aFileNameRawDataFileObjMap.put( aRawDataFile.getName(), aRawDataFile );
			aRawDataFile = null;
		}

		// Both collections start empty, so only the call below can fill them. They are read later
		// as the set of searched profile numbers and, per MS profile, a map from averaged MS/MS
		// profile numbers to file names.
		List aSearchedProfileNoList = new ArrayList();
		Map aAveregeSearchedMSMSProfileForCidMap=new HashMap();
		Map aParentMSProfileNoChildMSMSProfileNoListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap( aProfileName, theFileType, aSearchedProfileNoList,aAveregeSearchedMSMSProfileForCidMap );
		// Keys are MS profile numbers. Each value lists that profile's child MS/MS profile
		// numbers, and only its size is read here.
		aMSProfileNoIterator = aParentMSProfileNoChildMSMSProfileNoListMap.keySet().iterator();

		List aChildMSMSProfileIDForChildListNodeList = null;
		List aParticularMZList = null;

		int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 11;
		Map aMetaboliteNoAbbrClassMap = PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP;
		MetaboliteAbbrClassInfo     aMetaboliteAbbrClassInfo = null;
		List aMatchedMSMSDataFileCountList = null;
		ResultSet aMSMSRSet = null;

		List				 aMBYZList = null, aRetentionTimeList = null;

		List   aBaseFileNameList = null;

		List aRowIndexList = null;
		boolean isResultPresent=true;

		// Within one MS profile, entry k of the matched-count, base file name, row index, m/z,
		// intensity and RT lists all describe the same peak.
		while( aMSProfileNoIterator.hasNext() )
		{
			aMSProfileNo = (Integer) aMSProfileNoIterator.next();
			aChildMSMSProfileIDForChildListNodeList = (List) aParentMSProfileNoChildMSMSProfileNoListMap.get( aMSProfileNo );

			aProfileDetails = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject( aMSProfileNo );
			aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
			aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			aRowIndexList = aProfileDetails.getRowIndexList();
			aMZList=aProfileDetails.getMByZList();
			aIntensityList=aProfileDetails.getIntensityList();

			aIsSelectedRs=null;
			// isResultPresent goes false once this profile's stored selections have been emitted.
			// Later groups of the same profile then skip them and add an empty row vector, which
			// contributes no rows when flattened at the end.
			isResultPresent=true;

			//Checking whether MS search was done...
			if( aSearchedProfileNoList.contains( aMSProfileNo ) )
			{
				// An exception stops the rest of this profile's search rows. Rows already in
				// aDataVector stay.
				try
				{
					aMSSeachResultsRowDataList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getLCMSPeakListPanelMSDataSearchResultSet( aMSProfileNo );
					if( aMSSeachResultsRowDataList != null )
					{
						// aIndex advances once per LCMS group through the profile detail lists.
						// Search rows must therefore arrive grouped by group ID, in the same order
						// as those lists. For example, group IDs 5, 5, 7 give aIndex 0, 0, 1.
						aIndex = -1;
						aPreviousGroupId = -1;
						aGroupId = -1;
						aCount = 0;

						for(int aMSSearchResultIndex = 0; aMSSearchResultIndex < aMSSeachResultsRowDataList.size(); aMSSearchResultIndex++)
						{
							aMSSearchResultsRowData = aMSSeachResultsRowDataList.get( aMSSearchResultIndex );
							int aMetaboliteNumber=aMSSearchResultsRowData.getMetaboliteNo();
							aRowDataVector = null;
							aPreviousGroupId = aGroupId;
							aGroupId = aMSSearchResultsRowData.getLCMSGroupID();

							// Only the first row of a group looks up MS/MS results for its peak.
							// Later rows of the same group take the else branch, where
							// aIsResultsExists still holds the group's outcome.
							if( aPreviousGroupId != aGroupId )
							{
								aIndex++;
								aBaseFileName =(String) aBaseFileNameList.get(aIndex) ;
								aRowIndex = (Integer) aRowIndexList.get( aIndex );
								aIsResultsExists = false;
								if( aChildMSMSProfileIDForChildListNodeList.size() > 0 )
								{
									int aMatchedMSMSDataFileCount=(Integer)aMatchedMSMSDataFileCountList.get(aIndex);
									if(aMatchedMSMSDataFileCount>0)
									{
										aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName );
										aPeak = aPeakList.getRow( aRowIndex ).getPeak( aRawDataFile );
										aParticularMZList = aPeak.getChildAndExternalChildProfileNoList();
										Map aAverageMSMSListMap = null;

										// aCount counts groups with matched MS/MS files in this
										// profile. The averaged MS/MS profiles are therefore added
										// to a peak's list only for the first such group.
										if( aCount == 0 && aAveregeSearchedMSMSProfileForCidMap.containsKey(aMSProfileNo) )
										{
											aAverageMSMSListMap = (Map)aAveregeSearchedMSMSProfileForCidMap.get(aMSProfileNo);
											if(aAverageMSMSListMap.size() > 0)
											{
												if(aParticularMZList==null)
												{
													aParticularMZList = new ArrayList();
												}
												aParticularMZList.addAll( aAverageMSMSListMap.keySet() );
											}
										}
										aCount++;
										if( aParticularMZList != null && aParticularMZList.size()>0 )
										{
											for( int i = 0; i < aParticularMZList.size(); i++ )
											{
												aMSMSProfileNo = (Integer) aParticularMZList.get( i );
												// Child profiles without search results are skipped.
												// Any searched one marks the group as having
												// results, even when no row comes back.
												if( aSearchedProfileNoList.contains( aMSMSProfileNo ) )
												{
													aIsResultsExists = true;

													aResult = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch( aMSMSProfileNo, isSelectedResult );

													// Only the first returned selected MS/MS result is
													// read.
													if( aResult.next() )
													{
														aRowDataVector = new Vector();
														Vector aSubVectr = new Vector();
														aMetaboliteNo =aResult.getInt( "METABOLITENO" );
														aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

														aSubVectr.add( aPeak.getCIDValue() );
														aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( aRowIndex ).getCorrectedRT() ) );
														aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "THEORETICALMBYZ" ) ) );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "DELTAMASS" ) ) );
														String aComosition=aMetaboliteAbbrClassInfo.getComposition();
														aSubVectr.add(aMetaboliteAbbrClassInfo.getKingdom());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getSuperClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getSubClass());
														aSubVectr.add(aMetaboliteAbbrClassInfo.getAbbreviation());
														aSubVectr.add( aComosition );
														aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "SCORE" ) ) );
														aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteID());
														aSubVectr.add(aMetaboliteNo);
														aSubVectr.add(aMSMSProfileNo);
														aSubVectr.add(true);
														aSubVectr.add(aRowIndex);
														// An averaged MS/MS result carries its own file
														// name, which replaces the peak's file name in cell
														// 17.
														if(aAverageMSMSListMap!=null && aAverageMSMSListMap.containsKey(aMSMSProfileNo))
														{
															aBaseFileName= (String)aAverageMSMSListMap.get(aMSMSProfileNo);
														}
														aSubVectr.add( aBaseFileName );
														aSubVectr.add( aResult.getInt( "INDEX_VALUE" ) );
														Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aResult.getObject( "FRAGMENTNO_PATTERN_SCORE" );
														int aFragmentNoForMaxValue = aResult.getInt( "FRAGMENT_NO" );
														// Cell 19 stays blank when the score map is missing,
														// lacks FRAGMENT_NO, or holds exactly 0 for it.
														if( aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() &&
																aFragmentNoScoreMap.containsKey( aFragmentNoForMaxValue ) )
														{
															if( aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) == (double) 0 )
															{
																aSubVectr.add( "" );
															}
															else
															{
																aSubVectr.add(  aDecimalFormat.format(aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) ));
															}
														}
														else
														{
															aSubVectr.add( "" );
														}
														aRowDataVector.add(aSubVectr);
													}
													aResult.close();
												}
											}

											// An MS/MS row takes over from MS rows for the same
											// peak. For each MS/MS row, two things happen. The
											// stored MS selection with the same peak list name and
											// row index is marked unselected, because false is
											// passed. Any row already collected with the same file
											// name and row index is also marked unselected and
											// removed from aDataVector.
											if(aRowDataVector!=null)
											{
												for(int k=0;k<aRowDataVector.size();k++)
												{
													Vector aVector=(Vector)aRowDataVector.get(k);
													int aROW_INDEX_HIDDEN_COL = 16;
													int aFILE_NAME_HIDDEN_COL = 17;
													int aPROFILE_NO_Col = 14;
													int aSelectedRowIndex=new Integer(aVector.get(aROW_INDEX_HIDDEN_COL).toString());
													int aSearchIndexValue=18;
													String aFileName=(String)aVector.get(aFILE_NAME_HIDDEN_COL);
													ResultSet aResult2 = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResult( aMSProfileNo, isSelectedResult );

													while( aResult2.next() )
													{
														int aSelIndex = aResult2.getInt( "IS_SELECTED_RESULT" );
														// -1 in IS_SELECTED_RESULT means no selection, so
														// the entry is skipped.
														if( aSelIndex == -1 ) continue;

														List aCountList=new ArrayList();
														int index=-1;
														// The same m/z can occur for several peaks. When any
														// entry matches, the position of the stored
														// intensity in aIntensityList picks the entry of
														// aRowIndexList.
														for( int j = 0; j < aMZList.size(); j++ )
														{
															if( new Double(aMZList.get(j).toString())==aResult2.getDouble("MBYZ") )
															{
																aCountList.add(j);
																index=j;
															}
														}

														if(aCountList.size()>0)
														{
															index=aIntensityList.indexOf((double)aResult2.getDouble("INTENSITY"));
														}
														int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

														if(aFileName.equals(aResult2.getString("PEAKLIST_NAME")) && aSelectedRowIndex==anewRowIndex)
														{
															int aSelectedIndex=aResult2.getInt( "IS_SELECTED_RESULT" );
															int aIndexValue=aSelectedIndex;
															itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult( aMSProfileNo, aIndexValue, !isSelectedResult );
														}
													}
													for(int i=0;i<aDataVector.size();i++)
													{
														Vector aCheckVector=(Vector)aDataVector.get(i);
														for(int j=0;j<aCheckVector.size();j++)
														{
															Vector aNewVector=(Vector)aCheckVector.get(j);
															if(aFileName.equals((String)aNewVector.get(aFILE_NAME_HIDDEN_COL)) && aSelectedRowIndex==new Integer(aNewVector.get(aROW_INDEX_HIDDEN_COL).toString()))
															{
																int aIndexValue=new Integer(aNewVector.get(aSearchIndexValue).toString());
																int aProfileNo=new Integer(aNewVector.get(aPROFILE_NO_Col).toString());
																itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult( aProfileNo, aIndexValue, !isSelectedResult );
																aCheckVector.remove(j);
															}
														}
													}
												}
											}
											else
											{
												aIsResultsExists = false;
											}
										}

										aParticularMZList = null;
										aPeak = null;

										// Second pass over the group's MS/MS rows. A row is kept
										// only when search parameters exist for its profile in
										// cell 14; cell 3 then becomes the precursor m/z and cell
										// 10 the composition inside the adduct. For example,
										// adduct "[M+H]+", composition "C6H12O6" and charge 1 give
										// "<html>[C6H12O6+H]+<sup> 1</sup></html>". Only the first
										// 'M' is replaced, and an adduct without 'M' leaves the
										// composition bare.
										if( aIsResultsExists && aRowDataVector != null )
										{
											Vector aCheckVector=new Vector();
											aCheckVector = aRowDataVector;
											aRowDataVector = new Vector();
											{
												for( int i = 0; i < aCheckVector.size(); i++ )
												{
													Vector aVector = (Vector) aCheckVector.get(i);
													aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam( (Integer)aVector.get(14), 8);

													if(aMSMSDataSearchParameters!=null)
													{
														aVector.set(3, aDecimalFormat.format(  aMSMSDataSearchParameters.getPrecursorIonMzValue() ) );
														String aAdductStr=aMSMSDataSearchParameters.getPositiveModeValue();
														// Negative polarity takes the negative-mode adduct.
														// Any other polarity keeps the positive-mode one.
														if(aMSMSDataSearchParameters.getPolarity().equals( MenuBundle.getValue( "NEGATIVE" ) ))
														{
															aAdductStr=aMSMSDataSearchParameters.getNegativeModeValue();
														}
														aStartStr = "";
														aEndStr = "";
														if( aAdductStr.length() > 0 )
														{
															int	aMIndex = aAdductStr.indexOf( 'M' );
															if( aMIndex != -1 )
															{
																aAdduct = new StringBuffer( aAdductStr );
																aStartStr=aAdduct.substring( 0, aMIndex );
																aEndStr=aAdduct.substring(  aMIndex + 1, aAdduct.length() );
															}
														}
														// The composition is taken out of cell 10 and put
														// back at the same position, so every other cell
														// keeps its index.
														String aNewComposition=(String)aVector.remove( 10 );
														aVector.add( 10, "<html>" + aStartStr + aNewComposition.trim() + aEndStr + "<sup> " + aMSMSDataSearchParameters.getPrecursorIonChargeState()+ "</sup></html>" );
														aRowDataVector.add( aVector );
													}
												}
											}
										}
									}
								}
								// With no MS/MS rows for the group and a matched metabolite, the
								// group falls back to MS results. Stored selections come first;
								// failing those, the search row itself is used.
								if(!aIsResultsExists && aMetaboliteNumber > 0)
								{
									aIsSelectedRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											togetSelectedResult( aMSProfileNo, isSelectedResult );
									aRowDataVector = new Vector();
									aIsResultsExists = true;
									if(isResultPresent)
									{
										while( aIsSelectedRs.next() )
										{
											int aSelIndex = aIsSelectedRs.getInt( "IS_SELECTED_RESULT" );
											if( aSelIndex == -1 ) continue;

											// OFFSET and TOTALBYTES locate this profile's stored
											// results. In the returned list, entry 0 holds
											// metabolite numbers, 2 delta masses and 3 index
											// values.
											int aOffSet = aIsSelectedRs.getInt( "OFFSET" );
											int aTotalBytes = aIsSelectedRs.getInt( "TOTALBYTES" );
											List aResultList = Utility.readMSDataSearchResults( aMSProfileNo, aOffSet, aTotalBytes, 0 );

											List aMetaNoList =(List) aResultList.get( 0 );
											List aDeltaMassList =(List) aResultList.get( 2 );
											List aIndexList =(List) aResultList.get( 3 );
											int aAlreadySelectedIndex=aSelIndex;
											// The stored selection is an index value. When it
											// appears in list 3 it becomes a list position: index
											// values [4, 9, 12] and selection 9 give position 1.
											// Otherwise the value itself is used as the position.
											// Cell 18 keeps the original value.
											if(aIndexList.contains(aSelIndex))
											{
												aSelIndex=aIndexList.indexOf(aSelIndex);
											}
											int aMetaboliteNum =new Integer(aMetaNoList.get(aSelIndex).toString());

											List aCountList=new ArrayList();
											int index=-1;
											for( int j = 0; j < aMZList.size(); j++ )
											{
												if( new Double(aMZList.get(j).toString())==aIsSelectedRs.getDouble("MBYZ") )
												{
													aCountList.add(j);
													index=j;
												}
											}
											if(aCountList.size()>0)
											{
												index=aIntensityList.indexOf((double)aIsSelectedRs.getDouble("INTENSITY"));
											}
											int anewRowIndex=new Integer(aRowIndexList.get(index).toString());
											isResultPresent=false;
											String aAdductStr=aIsSelectedRs.getString("ADDUCT");
											aBaseFileName = aIsSelectedRs.getString("PEAKLIST_NAME");
											aMetaboliteNo=aMetaboliteNum;
											aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
											String aComposition=aMetaboliteAbbrClassInfo.getComposition();
											String aNewComposition;
											// The adduct is split at the ADUUCT_M_CHARACTER value,
											// and the composition takes its place. An empty
											// adduct, or one without that value, leaves the
											// composition unchanged.
											if(aAdductStr.length() > 0)
											{
												int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
												if(aMIndex!=-1)
												{
													aAdduct = new StringBuffer(aAdductStr);
													aNewComposition=aAdduct.substring(0 ,aMIndex)+aComposition+aAdduct.substring( aMIndex+1, aAdduct.length() );
													aAdduct=null;
												}
												else
												{
													aNewComposition=aComposition;
												}
											}
											else
											{
												aNewComposition=aComposition;
											}
											Vector aSubVectr = new Vector();
											aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
											aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("RETENTION_TIME") ) );

											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("MBYZ") ) );
											aSubVectr.add( aDecimalFormat.format( aDeltaMassList.get(aSelIndex)) );

											aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
											aSubVectr.add("<html>"+aNewComposition+"<sup> "+aIsSelectedRs.getInt("CHARGE_STATE")+"</sup></html>");
											// MS rows have no score, and cell 15 false marks them
											// as MS rows.
											aSubVectr.add("");
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
											aSubVectr.add( aMetaboliteNo);
											aSubVectr.add(aMSProfileNo);
											aSubVectr.add(false);
											aSubVectr.add(anewRowIndex);
											aSubVectr.add(aBaseFileName);
											aSubVectr.add(aAlreadySelectedIndex);
											aSubVectr.add("");
											aRowDataVector.add(aSubVectr);
										}
									}
									// Reached only when no usable stored selection was found for
									// this profile. The row is then built from the search row
									// itself, with the experimental m/z in cell 3.
									if(isResultPresent)
									{
										aIsResultsExists = true;
										aRowDataVector = new Vector();
										Vector aSubVectr = new Vector();
										List aCountList=new ArrayList();
										int index=-1;
										for( int j = 0; j < aMZList.size(); j++ )
										{
											if( new Double(aMZList.get(j).toString())==aMSSearchResultsRowData.getExperimentalMZ() )
											{
												aCountList.add(j);
												index=j;
											}
										}
										if(aCountList.size()>0)
										{
											index=aIntensityList.indexOf((double)aMSSearchResultsRowData.getIntensity());
										}
										int anewRowIndex=new Integer(aRowIndexList.get(index).toString());
										int aCharge=aMSSearchResultsRowData.getChargeState();
										String aAdductStr=aMSSearchResultsRowData.getAdduct();
										aBaseFileName=aMSSearchResultsRowData.getPeakListName();
										String aNewComposition="";
										aMetaboliteNo=aMetaboliteNumber;
										aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

										if(aAdductStr.length() > 0)
										{
											int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
											if(aMIndex!=-1)
											{
												aAdduct = new StringBuffer(aAdductStr);
												aNewComposition=aAdduct.substring(0 ,aMIndex)+aMetaboliteAbbrClassInfo.getComposition()+aAdduct.substring( aMIndex+1, aAdduct.length() );
												aAdduct=null;
											}
											else
											{
												aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
											}
										}
										else
										{
											aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
										}
										aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
										aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );

										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getExperimentalMZ() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getDeltaMass()) );

										aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
										aSubVectr.add("<html>"+aNewComposition+"<sup> "+aCharge+"</sup></html>");
										aSubVectr.add("");
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
										aSubVectr.add( aMetaboliteNo);
										aSubVectr.add(aMSProfileNo);
										aSubVectr.add(false);
										aSubVectr.add(anewRowIndex);
										aSubVectr.add(aBaseFileName);
										aSubVectr.add(aMSSearchResultsRowData.getIndexValue());
										aSubVectr.add("");

										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								// A group vector is added even when empty. Empty groups contribute
								// no rows when flattened at the end.
								if( aIsResultsExists && aRowDataVector != null )
								{
									aDataVector.add( aRowDataVector );
								}
							}
							else
							{
								// Later rows of the same group add nothing unless the group has no
								// results yet and this row has a metabolite.
								if(!aIsResultsExists && aMetaboliteNumber > 0)
								{
									aIsSelectedRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											togetSelectedResult( aMSProfileNo, isSelectedResult );
									aIsResultsExists = true;
									aRowDataVector = new Vector();
									if(isResultPresent)
									{
										while( aIsSelectedRs.next() )
										{
											int aSelIndex = aIsSelectedRs.getInt( "IS_SELECTED_RESULT" );
											if( aSelIndex == -1 ) continue;

											int aOffSet = aIsSelectedRs.getInt( "OFFSET" );
											int aTotalBytes = aIsSelectedRs.getInt( "TOTALBYTES" );
											List aResultList = Utility.readMSDataSearchResults( aMSProfileNo, aOffSet, aTotalBytes, 0 );

											List aMetaNoList =(List) aResultList.get( 0 );
											List aDeltaMassList =(List) aResultList.get( 2 );
											List aIndexList =(List) aResultList.get( 3 );
											int aAlreadySelectedIndex=aSelIndex;
											if(aIndexList.contains(aSelIndex))
											{
												aSelIndex=aIndexList.indexOf(aSelIndex);
											}
											int aMetaboliteNum =new Integer(aMetaNoList.get(aSelIndex).toString());

											List aCountList=new ArrayList();
											int index=-1;
											for( int j = 0; j < aMZList.size(); j++ )
											{
												if( new Double(aMZList.get(j).toString())==aIsSelectedRs.getDouble("MBYZ") )
												{
													aCountList.add(j);
													index=j;
												}
											}
											if(aCountList.size()>0)
											{
												index=aIntensityList.indexOf((double)aIsSelectedRs.getDouble("INTENSITY"));
											}
											int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

											String aAdductStr=aIsSelectedRs.getString("ADDUCT");
											aBaseFileName = aIsSelectedRs.getString("PEAKLIST_NAME");
											aMetaboliteNo=aMetaboliteNum;
											aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
											String aComposition=aMetaboliteAbbrClassInfo.getComposition();
											String aNewComposition;
											if(aAdductStr.length() > 0)
											{
												int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
												if(aMIndex!=-1)
												{
													aAdduct = new StringBuffer(aAdductStr);
													aNewComposition=aAdduct.substring(0 ,aMIndex)+aComposition+aAdduct.substring( aMIndex+1, aAdduct.length() );
													aAdduct=null;
												}
												else
												{
													aNewComposition=aComposition;
												}
											}
											else
											{
												aNewComposition=aComposition;
											}
											Vector aSubVectr = new Vector();
											aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
											aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("RETENTION_TIME") ) );

											aSubVectr.add( aDecimalFormat.format( aIsSelectedRs.getDouble("MBYZ") ) );
											aSubVectr.add( aDecimalFormat.format( aDeltaMassList.get(aSelIndex)) );

											aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
											aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
											aSubVectr.add("<html>"+aNewComposition+"<sup> "+aIsSelectedRs.getInt("CHARGE_STATE")+"</sup></html>");
											aSubVectr.add("");
											aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
											aSubVectr.add( aMetaboliteNo);
											aSubVectr.add(aMSProfileNo);
											aSubVectr.add(false);
											aSubVectr.add(anewRowIndex);
											aSubVectr.add(aBaseFileName);
											aSubVectr.add(aAlreadySelectedIndex);
											aSubVectr.add("");
											aRowDataVector.add(aSubVectr);
											// Set after the row is added, with the same effect as
											// in the first-row branch: later groups of this
											// profile skip the stored selections.
											isResultPresent=false;
										}
									}
									if(isResultPresent)
									{
										aIsResultsExists = true;

										List aCountList=new ArrayList();
										int index=-1;
										for( int j = 0; j < aMZList.size(); j++ )
										{
											if( new Double(aMZList.get(j).toString())==aMSSearchResultsRowData.getExperimentalMZ() )
											{
												aCountList.add(j);
												index=j;
											}
										}
										if(aCountList.size()>0)
										{
											index=aIntensityList.indexOf((double)aMSSearchResultsRowData.getIntensity());
										}
										int anewRowIndex=new Integer(aRowIndexList.get(index).toString());

										aRowDataVector = new Vector();
										Vector aSubVectr = new Vector();
										int aCharge=aMSSearchResultsRowData.getChargeState();
										String aAdductStr=aMSSearchResultsRowData.getAdduct();
										aBaseFileName=aMSSearchResultsRowData.getPeakListName();
										String aNewComposition="";
										aMetaboliteNo=aMetaboliteNumber;
										aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );

										if(aAdductStr.length() > 0)
										{
											int	aMIndex = aAdductStr.indexOf( MenuBundle.getValue( "ADUUCT_M_CHARACTER" ) );
											if(aMIndex!=-1)
											{
												aAdduct = new StringBuffer(aAdductStr);
												aNewComposition=aAdduct.substring(0 ,aMIndex)+aMetaboliteAbbrClassInfo.getComposition()+aAdduct.substring( aMIndex+1, aAdduct.length() );
												aAdduct=null;
											}
											else
											{
												aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
											}
										}
										else
										{
											aNewComposition=aMetaboliteAbbrClassInfo.getComposition();
										}
										aSubVectr.add( aPeakList.getRow(anewRowIndex).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
										aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( anewRowIndex).getCorrectedRT() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getRetentionTime() ) );

										// Unlike the first-row branch, this path puts the
										// theoretical m/z in cell 3.
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getTheoreticalMZ() ) );
										aSubVectr.add( aDecimalFormat.format(  aMSSearchResultsRowData.getDeltaMass()) );

										aSubVectr.add( aMetaboliteAbbrClassInfo.getKingdom() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSuperClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getSubClass() );
										aSubVectr.add( aMetaboliteAbbrClassInfo.getAbbreviation() );
										aSubVectr.add("<html>"+aNewComposition+"<sup> "+aCharge+"</sup></html>");
										aSubVectr.add("");
										aSubVectr.add( aMetaboliteAbbrClassInfo.getMetaboliteID() );
										aSubVectr.add( aMetaboliteNo);
										aSubVectr.add(aMSProfileNo);
										aSubVectr.add(false);
										aSubVectr.add(anewRowIndex);
										aSubVectr.add(aBaseFileName);
										aSubVectr.add(aMSSearchResultsRowData.getIndexValue());
										aSubVectr.add("");

										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								if( aIsResultsExists && aRowDataVector != null )
								{
									aDataVector.add( aRowDataVector );
								}
							}
							aMSSearchResultsRowData = null;
						}
						aMSSeachResultsRowDataList = null;
					}
				}
				catch( Exception theException )
				{
					theException.printStackTrace();
				}
			}
			else
			{
				// For a profile without MS search, every peak is checked for searched child MS/MS
				// profiles, giving one row vector per peak.
				if( aChildMSMSProfileIDForChildListNodeList.size() > 0 )
				{
					aMBYZList = aProfileDetails.getMByZList();
					aRetentionTimeList = aProfileDetails.getRetentionTimeList();
					aCount = 0;
					for( int i = 0; i < aMBYZList.size(); i++ )
					{
						aRowDataVector = null;
						aIsResultsExists = false;
						// Peaks without matched MS/MS files add nothing.
						int aMatchedMSMSDataFileCount=(Integer)aMatchedMSMSDataFileCountList.get(i);
						if(aMatchedMSMSDataFileCount>0)
						{
							aBaseFileName =(String) aBaseFileNameList.get(i) ;
							aRowIndex = (Integer) aRowIndexList.get(i);
							aRawDataFile = (LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName );
							aPeak = aPeakList.getRow( aRowIndex ).getPeak( aRawDataFile );

							aParticularMZList = aPeak.getChildAndExternalChildProfileNoList();
							Map aAverageMSMSListMap = null;

							if( aCount == 0 && aAveregeSearchedMSMSProfileForCidMap.containsKey(aMSProfileNo) )
							{
								aAverageMSMSListMap = (Map)aAveregeSearchedMSMSProfileForCidMap.get(aMSProfileNo);
								if(aAverageMSMSListMap.size() > 0)
								{
									if(aParticularMZList==null)
									{
										aParticularMZList = new ArrayList();
									}

									aParticularMZList.addAll( aAverageMSMSListMap.keySet() );
								}
							}
							aCount++;

							try
							{
								//If Child MS/MS Profiles exist...
								if( aParticularMZList != null && aParticularMZList.size()> 0 )
								{
									for( int j = 0; j < aParticularMZList.size(); j++ )
									{
										aMSMSProfileNo = (Integer)aParticularMZList.get( j );
										if( aSearchedProfileNoList.contains( aMSMSProfileNo ) )
										{
											aIsResultsExists = true;
											aResult = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch( aMSMSProfileNo, isSelectedResult );
											if( aResult.next() )
											{
												aRowDataVector = new Vector();
												Vector aSubVectr = new Vector();
												aSubVectr.add( aPeakList.getRow(	aRowIndex ).getPeak((LCMSRawDataFile) aFileNameRawDataFileObjMap.get( aBaseFileName )  ).getCIDValue()  );
												aSubVectr.add( aDecimalFormat.format(  aPeakList.getRow( aRowIndex).getCorrectedRT() ) );
												// RT comes from the profile's retention time list at
												// the same position i.
												aSubVectr.add( aDecimalFormat.format(  (Double) aRetentionTimeList.get(  i ) ) );

												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "THEORETICALMBYZ" ) ) );
												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "DELTAMASS" ) ) );
												aMetaboliteNo =aResult.getInt( "METABOLITENO" );
												aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)aMetaboliteNoAbbrClassMap.get( aMetaboliteNo );
												String aComosition=aMetaboliteAbbrClassInfo.getComposition();
												aSubVectr.add(aMetaboliteAbbrClassInfo.getKingdom());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getSuperClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getSubClass());
												aSubVectr.add(aMetaboliteAbbrClassInfo.getAbbreviation());

												aSubVectr.add( aComosition );
												aSubVectr.add( aDecimalFormat.format(  aResult.getDouble( "SCORE" ) ) );
												aSubVectr.add(aMetaboliteAbbrClassInfo.getMetaboliteID());
												aSubVectr.add(aMetaboliteNo);
												aSubVectr.add(aMSMSProfileNo);
												aSubVectr.add(true);
												aSubVectr.add(aRowIndex);
												if(aAverageMSMSListMap!=null && aAverageMSMSListMap.containsKey(aMSMSProfileNo))
												{
													aBaseFileName= (String)aAverageMSMSListMap.get(aMSMSProfileNo);
												}
												aSubVectr.add( aBaseFileName );
												aSubVectr.add( aResult.getInt( "INDEX_VALUE" ) );
												Map<Integer, Double> aFragmentNoScoreMap = (Map<Integer, Double>) aResult.getObject( "FRAGMENTNO_PATTERN_SCORE" );
												int aFragmentNoForMaxValue = aResult.getInt( "FRAGMENT_NO" );

												if( aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() &&
														aFragmentNoScoreMap.containsKey( aFragmentNoForMaxValue ) )
												{
													if( aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) == (double) 0 )
													{
														aSubVectr.add( "" );
													}
													else
													{
														aSubVectr.add(  aDecimalFormat.format(aFragmentNoScoreMap.get( aFragmentNoForMaxValue ) ));
													}
												}
												else
												{
													aSubVectr.add( "" );
												}
												aRowDataVector.add(aSubVectr);
											}
											aResult.close();
										}
									}
								}
							}
							catch( Exception theException)
							{
								theException.printStackTrace();
								// A failure drops all rows of this peak.
								aRowDataVector = null;
							}

							aParticularMZList = null;

							aPeak = null;

							// Same parameter pass as for searched profiles: rows without
							// parameters are dropped, and cells 3 and 10 are rewritten.
							if( aIsResultsExists && aRowDataVector != null )
							{
								Vector aVector=new Vector();
								aVector = aRowDataVector;
								aRowDataVector = new Vector();

								for( int j = 0; j < aVector.size(); j++ )
								{
									Vector aCheckVector = (Vector) aVector.get(j);
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam( (Integer)aCheckVector.get(14), 8);
									if( aMSMSDataSearchParameters != null )
									{
										aCheckVector.set(3, aDecimalFormat.format(  aMSMSDataSearchParameters.getPrecursorIonMzValue() ) );
										String aAdductStr=aMSMSDataSearchParameters.getPositiveModeValue();
										if(aMSMSDataSearchParameters.getPolarity().equals( MenuBundle.getValue( "NEGATIVE" ) ))
										{
											aAdductStr=aMSMSDataSearchParameters.getNegativeModeValue();
										}
										aStartStr = "";
										aEndStr = "";
										if( aAdductStr.length() > 0 )
										{
											int	aMIndex = aAdductStr.indexOf( 'M' );
											if( aMIndex != -1 )
											{
												aAdduct = new StringBuffer( aAdductStr );
												aStartStr=aAdduct.substring( 0, aMIndex );
												aEndStr=aAdduct.substring(  aMIndex + 1, aAdduct.length() );
											}
										}
										String aNewComposition=(String)aCheckVector.remove( 10 );
										aCheckVector.add( 10, "<html>" + aStartStr + aNewComposition.trim() + aEndStr + "<sup> " + aMSMSDataSearchParameters.getPrecursorIonChargeState()+ "</sup></html>" );
										aRowDataVector.add( aCheckVector );
									}
								}
							}
						}
						if( aIsResultsExists && aRowDataVector != null )
						{
							aDataVector.add( aRowDataVector );
						}
					}
				}
			}

			aChildMSMSProfileIDForChildListNodeList = null;
			aProfileDetails = null;
			aMatchedMSMSDataFileCountList=null;
			aBaseFileNameList = null;
			aRowIndexList =null;
			aMBYZList = null;
			aResult = null;
		}
		aPeakList = null;
		aFileNameRawDataFileObjMap = null;
		aParentMSProfileNoChildMSMSProfileNoListMap = null;
		aSearchedProfileNoList = null;
		aRawDataFile = null;

		// aParentPeakListID stays 0 when theFileType matched neither type at the top.
		aPeakListParentType=itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
		Vector aCopyDataVector=aDataVector;
		aDataVector=new Vector();

		// Each group's non-empty rows are copied in order into one list, so the result holds rows
		// rather than groups.
		for(int i=0;i<aCopyDataVector.size();i++)
		{
			Vector aVector=(Vector)aCopyDataVector.get(i);
			for(int j=0;j<aVector.size();j++)
			{
				if(((Vector)aVector.get(j)).size()>0)
				{
					aDataVector.add((Vector)aVector.get(j));
				}
			}
		}

		// Matches the exact string "PeakListType" only.
		if(aPeakListParentType.equals("PeakListType")){
			aDataVector =  updateDataVectorForAlignedPeaklist(aDataVector);
		}

		// Runs on the final flattened row list, after any aligned-peaklist update.
		itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDefaultSelectionForLCMSMSSearch(aDataVector);

		return aDataVector;
	}

}
