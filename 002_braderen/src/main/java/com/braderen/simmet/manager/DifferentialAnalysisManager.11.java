package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.utility.HTMLHelper;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Report builder. itsTopFrame must be set before the row methods run, since they fetch the
 * metabolite and fragment modules through it.
 */
public class DifferentialAnalysisManager implements Runnable
{
	protected TopFrame itsTopFrame;
	
    /**
     * Turns raw result rows into report rows. Input row positions used: 1 CID, 2, 3 area, 4 delta
     * mass, 5, 6, 7 score, 8, 9 name, 10 composition, 11 rt, 12 metabolite ID, 13 metabolite no.,
     * 14 profile no., 16 peak list row ID, 17 peak list file name, 19. Only rows whose file is
     * selected or in the average-scans list are output. theMetaboliteNoSet is changed in place.
     */
    private Vector getPCAGenerateReportCustomizedDataVector(Vector theDataVector, PeakList thePeakList, String theHTMLFolderPath, 
			boolean isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam, 
			Map theUniqueMetabolitesListPerPeaklistMap, Set theMetaboliteNoSet, Map theScanNumberMap, 
			Map theProfileNoMZIntensityStrMap, List theAverageScansList, DifferentialAnalysisPCAParameter theDiffAnalysisParameter)
	{
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector = null;
		
		StringReader aStringReader = null;
		
		String aElement = null;
		String aFileNameStr = "";
		String aImageFolderName = "";
		File aImageFile = null;
		String aStructureLink = "";
		HTMLHelper aHTMLHelper = new HTMLHelper();
		Integer aMetaboliteNo = null;
		Integer aProfileNo = null;
		ArrayList aCompositionList = null;
		PeakListRow aPeakListRow = null;
		ChromatographicPeak aPeak = null;
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
		
		if (thePeakList != null)
		{
			// Keyed by raw data file name. If two files share a name, the later one wins;
			// insertion order follows the peak list.
			for (int i=0; i<thePeakList.getRawDataFiles().length; i++)
			{
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getName(), thePeakList.getRawDataFiles()[i]);
			}
			aAllMSMSScanNoAndProfileNOMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(thePeakList.getName());
		}
		
		for (int i=0; i<theDataVector.size(); i++)
		{
			Vector aCustomizedRowVector = new Vector();
			aSingleRowDataVector = (Vector)theDataVector.get(i);
			
			String aPeaklistFileName = aSingleRowDataVector.get(17).toString();
			String aMetaboliteID = aSingleRowDataVector.get(12).toString();
			aMetaboliteNo = new Integer(aSingleRowDataVector.get(13).toString());
			aProfileNo = new Integer(aSingleRowDataVector.get(14).toString());
			
			MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)(PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(aMetaboliteNo));
			
			boolean isAdded = false;
			
			// A row is considered only if its file is a selected peak list or one of the
			// average-scans entries.
			if (theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName) 
					|| theAverageScansList.contains(aPeaklistFileName))
			{
				boolean isToReportThisMetobolite = true;
				
				// The uniqueness filter applies only when the flag is set and the map has entries.
				// A file with no entry in the map then rejects all of its rows.
				if (theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist() && 
						theUniqueMetabolitesListPerPeaklistMap != null && !theUniqueMetabolitesListPerPeaklistMap.isEmpty())
				{
					if (theUniqueMetabolitesListPerPeaklistMap.containsKey(aPeaklistFileName))
					{
						List aUniqueMetaboliteList = (List)theUniqueMetabolitesListPerPeaklistMap.get(aPeaklistFileName);
						
						if (aUniqueMetaboliteList != null && aUniqueMetaboliteList.contains(aMetaboliteID))
              	    {
							isToReportThisMetobolite = true;	
              	    }
						else
						{
							isToReportThisMetobolite = false;
						}
					}
					else
					{
						isToReportThisMetobolite = false;
					}
				}
				if (isToReportThisMetobolite)
				{
					aPeakListRow = null;
					aPeak = null;
					// get the row and the peak of this peak list file from the row
					try
					{
						// A failed lookup leaves both the row and the peak null, and the row is
						// still written with blank peak columns.
						aPeakListRow = (PeakListRow)thePeakList.getRow((Integer)(aSingleRowDataVector.get(16)));
						if (aPeakListRow != null)
						{
							aPeak = (ChromatographicPeak)aPeakListRow.getPeak((LCMSRawDataFile)(aFileNameRawDataFileObjMap.get(aPeaklistFileName)));
						}
					}
					catch (Exception theException)
					{
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// This map is created anew for every row, so the NIST info comes from the
					// first fragment key, in the score map's iteration order, whose lookup returns
					// non-null.
					Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap();
					NISTFragmentInfo aNISTFragmentInfo = (NISTFragmentInfo) aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNo);
					System.out.println(" >>>>>aNISTFragmentInfo>>>> "+aNISTFragmentInfo);
					Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNo, aMetaboliteNo);
					if( aMSMSFragNoAndPatternScoreMap != null && aMSMSFragNoAndPatternScoreMap.size() > 0)
					{
						Iterator aMapIterator= aMSMSFragNoAndPatternScoreMap.keySet().iterator();
						int aFragmentNoKey = 0;
						while (aMapIterator.hasNext())
						{
							aFragmentNoKey = Integer.parseInt(aMapIterator.next().toString());
							if (aNISTFragmentInfo == null)
							{
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNo, aFragmentNoKey);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNo, aNISTFragmentInfo);
							}
						}
					}
						
					// Add CID
					if (new Double (aSingleRowDataVector.get(1).toString()).doubleValue() > 0.0)
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					// Add Mass/ M By Z 
					if (aPeak != null)
					{
						// "0.0###" keeps one to four decimals, e.g. 123.456789 becomes "123.4568"
						// and 5 becomes "5.0".
						aCustomizedRowVector.add(aDecimalFormat.format(((PeakListRow)aPeakListRow).getAverageMZ()));
						aCustomizedRowVector.add(new Integer(aPeak.getCharge()));
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						if (aPeak.getPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeak.getPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else if (theAverageScansList.contains(aPeaklistFileName))
					{
						aCustomizedRowVector.add(aDecimalFormat.format(((PeakListRow)aPeakListRow).getAverageMZ()));
						aCustomizedRowVector.add(new Integer(aPeakListRow.getChargeState()));
						aCustomizedRowVector.add(aPeakListRow.getIsotopeLabel());
						if (aPeakListRow.getPreferredPeakIdentity() != null)
						{
							aCustomizedRowVector.add(aPeakListRow.getPreferredPeakIdentity().getName());
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					// Add metbolite structure & then Metabolite number if flag is true
					if (isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getMetaboliteStructure())
					{
						// The link uses only the name of the image file's parent folder, so it
						// resolves when the report page sits in the folder that contains
						// theHTMLFolderPath.
						aFileNameStr = theHTMLFolderPath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE")
						+ aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
						
						aImageFile = new File(aFileNameStr);
						aImageFolderName = aImageFile.getParentFile().getName();
						
						aStructureLink = aHTMLHelper.getAnchorTag(aSingleRowDataVector.get(12).toString(), 
								"./"+ aImageFolderName + "/" + MenuBundle.getValue("METABOLITE")
								+ aMetaboliteNo + MenuBundle.getValue("JPEG_EXT"),true,"");
						aCustomizedRowVector.add(aStructureLink);
					}
					else
					{
						aCustomizedRowVector.add(aSingleRowDataVector.get(12).toString());
					}
					// The HTML report keeps the composition string as given. The plain report
					// strips the "<html>", "<sup>" and "</sup></html>" markup.
					if (isToGenerateHTMLFormatReport)
					{
						try
						{
							aStringReader = new StringReader(aSingleRowDataVector.get(10).toString());
							aCompositionList = new ArrayList();
							aCompositionList.add(aSingleRowDataVector.get(10).toString());
							
							for(int z=0; z < aCompositionList.size(); z++)
							{
								for (int c = 0; c< aCompositionList.size(); c++)
								{
									aElement = (String)aCompositionList.get(z);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (aElement != null)
						{
							aCustomizedRowVector.add(aElement);
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						String aString = aSingleRowDataVector.get(10).toString();
						String aTempStr = new String(aString);
						aStringReader = new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try
						{
							aTempStr = aTempStr.replaceAll("<html>", "");
							aTempStr = aTempStr.replaceAll("<sup>", "");
							aTempStr = aTempStr.replaceAll("</sup></html>", "");
							List aList = new ArrayList();
							aList.add(aTempStr);
							
							for(int z=0; z < aList.size(); z++)
							{
								for (int c = 0; c< aList.size(); c++)
								{
									aStrBuffer.append(aList.get(c));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aStrBuffer);
					}
					// Add Delta mass
					aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
					// rt
					aCustomizedRowVector.add(aSingleRowDataVector.get(11).toString());
					// Add Score
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					// Add Metabolite Name
					if (isToGenerateHTMLFormatReport)
					{
						try
						{
							aStringReader = new StringReader(aSingleRowDataVector.get(9).toString());
							List aCommonNameList = new ArrayList();
							aCommonNameList.add(aSingleRowDataVector.get(9).toString());
							
							for(int z=0; z < aCommonNameList.size(); z++)
							{
								for (int c = 0; c< aCommonNameList.size(); c++)
								{
									aElement = (String)aCommonNameList.get(z);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						if (aElement != null)
						{
							aCustomizedRowVector.add(aElement);
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else
					{
						String aAbbrString = aSingleRowDataVector.get(9).toString();
						String aAbbrTempStr = new String(aAbbrString);
						aStringReader = new StringReader(aAbbrTempStr);
						StringBuffer aAbbrStrBuffer = new StringBuffer("");
						try
						{
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);
							
							for(int z=0; z < aAbbrList.size(); z++)
							{
								for (int k = 0; k< aAbbrList.size(); k++)
								{
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aAbbrStrBuffer);
					}
					aCustomizedRowVector.add(aSingleRowDataVector.get(19).toString());	
					aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					
					if (aNISTFragmentInfo != null)
					{
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrument());
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrumentType());
						aCustomizedRowVector.add(aNISTFragmentInfo.getIonization());
						aCustomizedRowVector.add(aNISTFragmentInfo.getCollisionEnergy());
					}
					else
					{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					
					// Every reported metabolite number must have an entry in
					// PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP, because the CAS
					// number is read from it directly.
					System.out.println("in report...aMetaboliteAbbrClassInfo.getCASRegistryNum(): "+aMetaboliteAbbrClassInfo.getCASRegistryNum());
					
					aCustomizedRowVector.add(aMetaboliteAbbrClassInfo.getCASRegistryNum());
					
					//  ----- P-Value
					
					if (aPeakListRow != null)
					{
						// A p-value of -1 is written as a blank cell.
						if (((PeakListRow)aPeakListRow).getPValue() == -1)
						{
							aCustomizedRowVector.add("");
						}			
						else
						{
							aCustomizedRowVector.add(aDecimalFormat.format(new Double(((PeakListRow)aPeakListRow).getPValue())).toString());
						}
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					
					//  ----- Fold-Change
					
					if (aPeakListRow != null)
					{
						aCustomizedRowVector.add(aDecimalFormat.format(new Double(((PeakListRow)aPeakListRow).getMaxFoldChangeValue())).toString());
					}
					else
					{
						aCustomizedRowVector.add("");
					}
					
					
					// Looked up by the profile number object from input position 14. A missing map
					// or a missing entry gives a blank cell.
					if (theProfileNoMZIntensityStrMap != null)
					{
						if (theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)) != null)
						{
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
					}
					else 
					{
						aCustomizedRowVector.add("");
					}
				    Map aMSMSScanNoForCidMap = (Map)aAllMSMSScanNoAndProfileNOMap.get(aProfileNo);
				    // Each raw data file adds a fixed-width block so the columns line up across
				    // files: 9 columns when the selected peak list type is "PeakListType", 8
				    // otherwise. A blank block is written for every file except the row's own
				    // file. When the row's file is in the average-scans list, every file gets a
				    // detail block instead.
				    for (int k=0; k<thePeakList.getRawDataFiles().length; k++)
					{
				    	// Both branches must add the same number of columns for a given peak list
				    	// type. Adding a column to one branch means adding a placeholder to the
				    	// other.
				    	if (!(thePeakList.getRawDataFiles()[k].getName().equals(aPeaklistFileName)) && !theAverageScansList.contains(aPeaklistFileName))
				    	{
				    		//add empty values.
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				    		{
				    			ChromatographicPeak atempPeak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				    			if (atempPeak != null)
					            {
				    			   aCustomizedRowVector.add(atempPeak.getHeight());
					            }
				    			else
				    			{
				    				aCustomizedRowVector.add("");
				    			}
				    		}
				    		else
				    		{
				    			aCustomizedRowVector.add("");
				    		}
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		aCustomizedRowVector.add("");
				    		if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				    		{
				    			ChromatographicPeak atempPeak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				    			if (atempPeak != null)
				    			{
				    				aCustomizedRowVector.add(atempPeak.getNormalizationResultInfo().getNormalizedResponse());
				    			}
				    			else
				    			{
				    				aCustomizedRowVector.add("");
				    			}
				    		}
				    	} 
				    	else
				    	{
						    // A CID value of -1 is written as a blank cell.
						    if (aPeak != null && aPeak.getCIDValue() != -1)
						    {
							    aCustomizedRowVector.add(aPeak.getCIDValue() + "");
						    }
						    else
						    {
							   aCustomizedRowVector.add("");  
						    }
						 // Input position 2 is written only when it is above zero.
						 if (new Double (aSingleRowDataVector.get(2).toString()).doubleValue() > 0.0)
						 {
							 aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());
						 }
						 else
						 {
							 aCustomizedRowVector.add("");
						 }
						// Add Area
						aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
						// add intensity in heighest row
						if (theAverageScansList.contains(aPeaklistFileName))
						{
							// This reassignment is kept after the loop step, so later files in
							// this row and the columns after the loop see the peak of the last
							// file handled here.
							aPeak = (ChromatographicPeak)aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
						}
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// add area in heighest row
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// add no. of hits in row  
						if (aPeak != null)
						{
							aCustomizedRowVector.add(aPeakListRow.getNoOfHits() + "");
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// The MS/MS count is written only when there is a peak and at least one
						// MS/MS scan for this profile.
						if (aPeak != null && aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0)
						{
							aCustomizedRowVector.add(aPeakListRow.getNoOfMSMS()  + "");
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						if (aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0)
						{
							// a peak list reports all MS/MS scan numbers, otherwise only those of the peak's child profiles
							if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
							{
								StringBuffer aScanNos = new StringBuffer();
								Iterator aMSMSValuesIterator = aMSMSScanNoForCidMap.values().iterator();
								String aComma = ",";
								int aCount = 1;
								// A comma goes between values, with a space after it unless the
								// report is HTML. HTML output also breaks the line after every
								// fourth value, e.g. 101..105 gives "101,102,103,104,\n105", and
								// non-HTML gives "101, 102, 103, 104, 105".
								while(aMSMSValuesIterator.hasNext())
								{
									aScanNos.append(aMSMSValuesIterator.next());
									if (aCount < aMSMSScanNoForCidMap.values().size())
									{
										if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")))
									    {
									         aScanNos.append(aComma);
									    }
										else
										{
											aScanNos.append(aComma+ " ");
										}
									}
									if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) 
							        		&& aCount%4==0 )
									{
										aScanNos.append("\n");
									}
									aCount++;
								}
								aCustomizedRowVector.add(aScanNos.toString());
							}
							else
							{
								StringBuffer aScanNos = new StringBuffer();
								if (aPeak != null && aPeak.getChildProfileNoList() != null)
								{
									// Only child profiles that have an MS/MS scan entry are
									// written, and aCount counts only those.
									Iterator aMSMSProfileNoIterator = aPeak.getChildProfileNoList().iterator();
									String aComma = ",";
									int aCount = 1;
									while(aMSMSProfileNoIterator.hasNext())
									{
										int aMSMSProfileNo = (Integer)aMSMSProfileNoIterator.next();
										if (aMSMSScanNoForCidMap.containsKey(aMSMSProfileNo))
										{
											aScanNos.append(aMSMSScanNoForCidMap.get(aMSMSProfileNo));
											if (aCount < aPeak.getChildProfileNoList().size())
											{
											     aScanNos.append(aComma);
											}
											if (theGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) 
									        		&& aCount%4==0 )
										    {
									            aScanNos.append("\n");
											}
											aCount++;
										}
									}
									aCustomizedRowVector.add(aScanNos.toString());
								}
								else
								{
									aCustomizedRowVector.add("");
								}
							}	
						}
						else
						{
							aCustomizedRowVector.add("");
						}
						// The normalized response column exists only for the "PeakListType" type,
						// which keeps the 9-versus-8 column width.
						if (theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
						{
							if (aPeak != null)
							{
								aCustomizedRowVector.add(aPeak.getNormalizationResultInfo().getNormalizedResponse());
							}
							else
							{
								aCustomizedRowVector.add("");
							}
						}
				    	}
					}
					
					// One group of average columns per sample, in the map's key order. Each flag
					// adds one column per sample, and a NaN average is written as a blank cell.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
					{
						Map<String, List<String>> aSampleNameAndPeakListNameMap = theDiffAnalysisParameter.getSampleNameAndPeakListNamesMap();
						Iterator<String> aMapIterator= aSampleNameAndPeakListNameMap.keySet().iterator();
						String aSampleNameKey= null;
						
						while (aMapIterator.hasNext())
						{
							aSampleNameKey= aMapIterator.next();
							List<String> aPeaklistNamesList = aSampleNameAndPeakListNameMap.get(aSampleNameKey);
							
							// ------------Normalized Response
							if (theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample())
							{
								double avgNormailzedResponbseL = getAverageNormalizeResponse(aPeakListRow, aPeaklistNamesList);
								if( Double.isNaN(avgNormailzedResponbseL))
								{
									aCustomizedRowVector.add("");
								}
								else
								{
									aCustomizedRowVector.add(avgNormailzedResponbseL +"" );
								}
							}
						    //---------------- Response
							if (theGenerateReportPeakListParam.isAvgResponseOfSample())
							{
								double avgResponse = getAverageResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgResponse))
								{
									aCustomizedRowVector.add("");
								}
								else
								{
									aCustomizedRowVector.add(avgResponse +"");
								}
							}
						}
					}
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			// The removal is done per input row, so a metabolite number that is reported in one
			// row but skipped in another still ends up removed from the caller's set.
			if (!isAdded && theMetaboliteNoSet != null)
			{
				theMetaboliteNoSet.remove(aMetaboliteNo);
			}
		}
		
		// The sort indices are positions in the customized output row, not in the input row.
		// Changing the order in which columns are added above requires updating these numbers.
		if (theGenerateReportPeakListParam.getIsToSortResults())
		{
			try
			{
				int aFirstSortColumnIndex = -1;
				int aSecondSortColumnIndex = -1;
				
				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				
				if (aSortByStr != null && aSortByStr.trim().length() > 0)
				{
					if (aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
					{
						aFirstSortColumnIndex = 1;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
					{
						aFirstSortColumnIndex = 0;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("DELTA_MASS")))
					{
						aFirstSortColumnIndex = 7;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
					{
						aFirstSortColumnIndex = 8;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("INTENSITY")))
					{
						aFirstSortColumnIndex = 24;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("AREA")))
					{
						aFirstSortColumnIndex = 25;
					}
					else if (aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
					{
						aFirstSortColumnIndex = 26;
					}
				}
				
				// A then-by choice equal to the sort-by choice or to the "select any" label is
				// ignored, and -1 is passed as the second column.
				if (aThenByStr != null && aThenByStr.trim().length() > 0 &&
						!(aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL"))) && !aThenByStr.equals(aSortByStr))
				{
					if (aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL")))
					{
						aSecondSortColumnIndex = 1;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL")))
					{
						aSecondSortColumnIndex = 0;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("DELTA_MASS")))
					{
						aSecondSortColumnIndex = 7;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL")))
					{
						aSecondSortColumnIndex = 8;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("INTENSITY")))
					{
						aSecondSortColumnIndex = 24;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("AREA")))
					{
						aSecondSortColumnIndex = 25;
					}
					else if (aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS")))
					{
						aSecondSortColumnIndex = 26;
					}
				}
				
				//Do all the sorting
				if (aFirstSortColumnIndex != -1)
				{
					aCustomizedDataVector =
						Utility.sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, theGenerateReportPeakListParam.getOrderTypeStr());
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		return aCustomizedDataVector;
	}
    
}
