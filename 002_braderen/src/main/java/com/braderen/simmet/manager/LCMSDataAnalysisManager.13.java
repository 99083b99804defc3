package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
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
 * Builds report table rows from metabolite search results. The TopFrame field is the only route to
 * the metabolite and fragment modules used while building rows.
 */
public class LCMSDataAnalysisManager implements Runnable{
	
	/**<code>itsTopFrame</code> variable stores the TopFrame object.*/
	protected TopFrame itsTopFrame;
	
	/**
	 * This method generates the customized data vector for the export table based on the searched
	 * metabolite data.
	 *
	 * @param theDataVector it is the vector which contains all values related to export table components in form of rows.
	 * @param thePeakList it is the peaklist object which contains all information related to it.
	 * @param theHTMLFolderPath it is the string object which contains the path of the html folder.
	 * @param isToGenerateHTMLFormatReport if it is set to true then HTML format report is generated.
	 * @param theGenerateReportPeakListParam it is the parameter verctor containing all parameters related to selected peaklist.
	 * @param theUniqueMetabolitesListPerPeaklistMap it contains the set of unique metabolites present in single peaklist.
	 * @param theMetaboliteNoSet it contains metabolite no corresponding to search criteria.
	 * @param theScanNumberMap contains the scan numbers corresponding to particular metabolite.
	 * @param theProfileNoMZIntensityStrMap contain the string representation of profile no which is displayed in report generation file.
	 * @param theAverageScansList contains the list of files from which average z scans are selected.
	 * @param theLCMSDataAnalysisParameter it is the parameter containing all peak list related parameter informations.
	 *
	 * @return returns the vector which contains the customized data vector.
	 */
	private Vector getLCMSGenerateReportCustomizedDataVector(Vector theDataVector, PeakList thePeakList, String theHTMLFolderPath, 
			boolean	isToGenerateHTMLFormatReport, GenerateReportPeakListParam theGenerateReportPeakListParam, 
			Map theUniqueMetabolitesListPerPeaklistMap, Set theMetaboliteNoSet,
			Map theScanNumberMap, Map theProfileNoMZIntensityStrMap, List theAverageScansList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter){
		
		/***********************************************************************************************************************/
		//Step 1: Declaration of variables and pojo classes.
		
		//Object created for Vector class to include data values.
		Vector aCustomizedDataVector = new Vector();
		Vector aSingleRowDataVector	 = null;
		String aElement				 = null;
		String aFileNameStr    		 = "";
		String aImageFolderName      = "";
		File aImageFile = null;
		String aAnchor =""; //contains the string object for anchor tag.
		HTMLHelper aHTMLHelper = new HTMLHelper();
		
		/*************************************************************************************************************************/
		//Step 2: Intialization of variables and objects.
		
		//Used to store metaboite number.
		Integer aMetaboliteNo = null;
		//Used to store profile no.
		Integer aProfileNo = null;
		//Var created for ArrayList clas to include data values.
		ArrayList aCompositionList = null;
		//PeakListRow is created.
		PeakListRow aPeakListRow = null;
		//It contains the peak object related to searched data.
		ChromatographicPeak aPeak = null;
		//it is used to format the peak related parameters.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		//It stores the MSMS scan numbers by profile no.
		Map aAllMSMSScanNoAndProfileNOMap = new HashMap();
		//it contains the rawdatafile with file names.
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();
		//create a object for MetaboliteAbbrClassInfo.
		MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;
		/**
		 * Step 3: If thePeakList is not null. Store the file name corresponding to raw data file name as key and aAllMSMSScanNoAndProfileNOMap is 
		 * initialized for it.
		 */
		if(thePeakList != null){
			// Raw data files are keyed by name so that a search row's file name (column 17) can
			// find its peak. If two files share a name, the later one wins.
			for(int i=0; i<thePeakList.getRawDataFiles().length; i++){
				aFileNameRawDataFileObjMap.put(thePeakList.getRawDataFiles()[i].getName(), thePeakList.getRawDataFiles()[i]);
			}
			// Replaces the empty default with the module's MSMS scan map, keyed by profile number.
			// With a null peak list the map stays empty, so every row gets blank MSMS and scan
			// cells.
			aAllMSMSScanNoAndProfileNOMap = itsTopFrame.getMetaboliteManager().
												getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(thePeakList.getName());
		}
		
		/**
		 * Step 4: From the searched data vector. Find the metabolite number corresponding for the searched data and extract the metabolite pojo 
		 * object for the same.
		 */
		for(int i=0; i<theDataVector.size(); i++){
			
			//Create object of vector which stores the each row.
			Vector aCustomizedRowVector = new Vector();
			//From the searched result get the single row data vector.
			aSingleRowDataVector   = (Vector)theDataVector.get(i);
			// Input row layout relied on throughout: 17 is the peak list file name, 12 the
			// metabolite ID, 13 the metabolite number, 14 the profile number and 16 the peak list
			// row id. Non-numeric text in 13 or 14 throws NumberFormatException out of the method,
			// because no catch covers these lines.
			String aPeaklistFileName = aSingleRowDataVector.get(17).toString();
			String aMetaboliteID = aSingleRowDataVector.get(12).toString();
			aMetaboliteNo = new Integer(aSingleRowDataVector.get(13).toString());
			aProfileNo = new Integer(aSingleRowDataVector.get(14).toString());
			//get the metabolite abbrclass object for this metabolite no.
			aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(aMetaboliteNo);
			// Stays false when the row is filtered out. Its metabolite number is then removed from
			// theMetaboliteNoSet, even if another row for the same metabolite was added.
			boolean isAdded = false;
			// A row is kept only when its file is a selected peak list or one of the average scan
			// lists.
			if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(aPeaklistFileName) 
					|| theAverageScansList.contains(aPeaklistFileName)){
				boolean isToReportThisMetobolite = true;
				// The "only if not in another peak list" filter applies only when the option is on
				// and the unique map is non-empty. A file missing from the map excludes every one
				// of its metabolites.
				if(theGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist() &&
						theUniqueMetabolitesListPerPeaklistMap != null && !theUniqueMetabolitesListPerPeaklistMap.isEmpty()){
					if(theUniqueMetabolitesListPerPeaklistMap.containsKey(aPeaklistFileName)){
						List aUniqueMetaboliteList = (List)theUniqueMetabolitesListPerPeaklistMap.get(aPeaklistFileName);
						if(aUniqueMetaboliteList!=null && aUniqueMetaboliteList.contains(aMetaboliteID)){
							isToReportThisMetobolite = true;
						}else{
							isToReportThisMetobolite = false;
						}
					}else{
						isToReportThisMetobolite = false;
					}
				}
				if(isToReportThisMetobolite){
					aPeakListRow = null;
					aPeak = null;
					try{
						// Any failure here, including a null peak list, leaves both row and peak
						// null. The later cells then fall back to blanks.
						aPeakListRow = thePeakList.getRow((Integer)aSingleRowDataVector.get(16));
						if(aPeakListRow != null){
							aPeak  = aPeakListRow.getPeak((LCMSRawDataFile)aFileNameRawDataFileObjMap.get(aPeaklistFileName));
						}
					}catch(Exception theException){
						theException.printStackTrace();
						aPeak = null;
						aPeakListRow = null;
					}
					// The map is created fresh for each row, so the info always starts as null.
					// The loop keeps the info of the first fragment key whose lookup is non-null
					// and skips the remaining keys.
					Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();
					NISTFragmentInfo aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNo);
					Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().
														  	getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(aProfileNo, aMetaboliteNo);
					if(aMSMSFragNoAndPatternScoreMap != null && aMSMSFragNoAndPatternScoreMap.size()>0){
						Iterator aMapIterator = aMSMSFragNoAndPatternScoreMap.keySet().iterator();
						while(aMapIterator.hasNext()){
							int aFragmentNoKey = Integer.parseInt(aMapIterator.next().toString());
							if(aNISTFragmentInfo==null){
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().
		  						getFragmentModule().getNistFragmentInfo(aMetaboliteNo, aFragmentNoKey);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNo, aNISTFragmentInfo);
							}
						}
					}
					// Column 1 is shown only when it parses to a value above zero; zero or
					// negative gives an empty cell. Text that is not a number throws.
					if(new Double(aSingleRowDataVector.get(1).toString()) > 0){
						aCustomizedRowVector.add(aSingleRowDataVector.get(1).toString());
					}else{
						aCustomizedRowVector.add("");
					}
					// Each branch adds exactly four cells: average m/z, charge, isotope and
					// identity name. Column positions used for sorting depend on this count.
					if(aPeak != null){
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getAverageMZ()));
						aCustomizedRowVector.add(aPeak.getCharge());
						aCustomizedRowVector.add(aPeak.getIsotopeLevel());
						if(aPeak.getPeakIdentity()!=null){
							aCustomizedRowVector.add(aPeak.getPeakIdentity().getName());
						}else{
							aCustomizedRowVector.add("");
						}
					}else if(theAverageScansList.contains(aPeaklistFileName)){
						aCustomizedRowVector.add(aDecimalFormat.format(aPeakListRow.getAverageMZ()));
						aCustomizedRowVector.add(aPeakListRow.getChargeState());
						aCustomizedRowVector.add(aPeakListRow.getIsotopeLabel());
						if(aPeakListRow.getPreferredPeakIdentity()!=null){
							aCustomizedRowVector.add(aPeakListRow.getPreferredPeakIdentity().getName());
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
						aCustomizedRowVector.add("");
					}
					//Add the metabolite name; for HTML reports with structures it links to the structure image.
					if(isToGenerateHTMLFormatReport && theGenerateReportPeakListParam.getMetaboliteStructure()){
						// This path is built only to read its parent folder name. The anchor then
						// links "./folder/METABOLITE<no><ext>", which resolves relative to the
						// HTML report.
						aFileNameStr    = theHTMLFolderPath+System.getProperty("file.separator")+
		                MenuBundle.getValue("METABOLITE")+aMetaboliteNo+MenuBundle.getValue("JPEG_EXT");
						aImageFile = new File(aFileNameStr);
						
						aImageFolderName = aImageFile.getParentFile().getName();
						//Generate the anchor tag for metabolito name.
						aAnchor = aHTMLHelper.getAnchorTag(aSingleRowDataVector.get(12).toString(), "./"+aImageFolderName+"/"+MenuBundle.getValue("METABOLITE")+
								aMetaboliteNo+MenuBundle.getValue("JPEG_EXT"), true, "");
						//Generate the anchor tag for the metabolite and add it to table.
						aCustomizedRowVector.add(aAnchor);
					}else{
						aCustomizedRowVector.add(aSingleRowDataVector.get(12).toString());
					}
					/*store the appropriate values at each column of row vector. In case html file we read all the composition string as HTML string and display it*/
					//if file to be saved is of HTML format.
					if(isToGenerateHTMLFormatReport){
						try{
							StringReader theReader = new StringReader(aSingleRowDataVector.get(10).toString());
							aCompositionList = new ArrayList();
							//Store the composition string.
							aCompositionList.add(aSingleRowDataVector.get(10).toString());
							// The list holds one element, so these loops just leave aElement equal
							// to the column 10 text.
							for(int z=0; z<aCompositionList.size(); z++){
								for(int c=0; c<aCompositionList.size(); c++){
									aElement  = (String)aCompositionList.get(z);
								}
							}
						}catch(Exception theException){
							theException.printStackTrace();
						}
						
						//add the composition information to the report.
						if(aElement!= null){
							aCustomizedRowVector.add(aElement);
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						//store the string corresponding to composition in StringBuffer.
						String aString = aSingleRowDataVector.get(10).toString();
						String aTempStr = new String(aString);
						StringReader theReader = new StringReader(aTempStr);
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							// Strips the HTML wrapper for plain-text output. For example,
							// "<html>C<sup>13</sup></html>" becomes "C13". A "</sup>" is removed
							// only when it is followed directly by "</html>".
							aTempStr =  aTempStr.replaceAll("<html>", "");
							aTempStr =  aTempStr.replaceAll("<sup>", "");
							aTempStr =  aTempStr.replaceAll("</sup></html>", "");
							List aList = new ArrayList();
							aList.add(aTempStr);
							// The single-element list means the buffer receives the stripped text
							// exactly once.
							for(int z=0; z<aList.size(); z++){
								for(int c=0; c<aList.size(); c++){
									aStrBuffer.append(aList.get(c));
								}
							}
						}catch(Exception theEx){
							theEx.printStackTrace();
						}
						//add the composition information to the report.
						aCustomizedRowVector.add(aStrBuffer);
					}
					//add delta mass information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(4).toString());
					//add probability score information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(11).toString());
					//add the molecular mass information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(7).toString());
					//if file to be saved is of HTML format.
					if(isToGenerateHTMLFormatReport){
						try{
							StringReader theReader = new StringReader(aSingleRowDataVector.get(9).toString());
							ArrayList aCommonNameList = new ArrayList();
							aCommonNameList.add(aSingleRowDataVector.get(9));
							// As with the composition, this leaves aElement equal to the column 9
							// text.
							for(int z=0; z<aCommonNameList.size(); z++){
								for(int c=0; c<aCommonNameList.size(); c++){
									aElement  = (String)aCommonNameList.get(z);
								}
							}
						}catch(Exception theException){
							theException.printStackTrace();
						}
						//add the common name information to the report.
						if(aElement != null){
							aCustomizedRowVector.add(aElement);
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						String aAbbrString = aSingleRowDataVector.get(9).toString();
						String aAbbrTempStr = new String(aAbbrString);
						StringReader theReader = new StringReader(aAbbrTempStr);
						StringBuffer aAbbrStrBuffer = new StringBuffer("");
						try{
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);
							for(int z=0; z<aAbbrList.size(); z++){
								for(int k=0; k<aAbbrList.size(); k++){
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}catch(Exception theEx){
							theEx.printStackTrace();
						}
						aCustomizedRowVector.add(aAbbrStrBuffer);
					}
					//add the metabolite formula.
					aCustomizedRowVector.add(aSingleRowDataVector.get(19).toString());
					//add pathway information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(5).toString());
					//add KEGG ID information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(6).toString());
					//add KEGG Compound information to the report.
					aCustomizedRowVector.add(aSingleRowDataVector.get(8).toString());
					// Instrument, type, ionization and collision energy always take four cells,
					// blank when no NIST info was found.
					if(aNISTFragmentInfo != null){
						//add insturment information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrument());
						//add insturment type information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getInstrumentType());
						//add ionization information to the report.
						aCustomizedRowVector.add(aNISTFragmentInfo.getIonization());
						//add collision energy information to the report
						aCustomizedRowVector.add(aNISTFragmentInfo.getCollisionEnergy());
					}else{
						//add insturment information to the report.
						aCustomizedRowVector.add("");
						//add insturment type information to the report.
						aCustomizedRowVector.add("");
						//add ionization information to the report.
						aCustomizedRowVector.add("");
						//add collision energy information to the report
						aCustomizedRowVector.add("");
					}
					//Add the Cas Registry number.
					aCustomizedRowVector.add(aMetaboliteAbbrClassInfo.getCASRegistryNum());
					//For the "PeakListType" peaklist type add p-value and FC values
					// to the formatted output file.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						if(aPeakListRow!=null){
							// A p-value of -1 is written as an empty cell.
							if(aPeakListRow.getPValue() == -1){
								aCustomizedRowVector.add("");
							}else{
								aCustomizedRowVector.add(aDecimalFormat.format(new Double(aPeakListRow.getPValue())).toString());
							}
						}else{
							aCustomizedRowVector.add("");
						}
						//add fold change value if present for this row.
						if(aPeakListRow!=null){
							aCustomizedRowVector.add(aDecimalFormat.format(new Double(aPeakListRow.getMaxFoldChangeValue())).toString());
						}else{
							aCustomizedRowVector.add("");
						}
					}
					//add profile no and its mz intensity values to the report.
					if(theProfileNoMZIntensityStrMap!=null){
						if(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14))!=null){
							aCustomizedRowVector.add(theProfileNoMZIntensityStrMap.get(aSingleRowDataVector.get(14)));
						}else{
							aCustomizedRowVector.add("");
						}
					}else{
						aCustomizedRowVector.add("");
					}
					//Get the MSMS scan numbers of this profile from the Map.
					Map aMSMSScanNoForCidMap = (Map)aAllMSMSScanNoAndProfileNOMap.get(aProfileNo);
					//generate the no.of hits and no.of msms and scans reference values.
					for(int k=0; k<thePeakList.getRawDataFiles().length; k++){
						// One block of cells is written per raw data file. Only the row's own file
						// is filled, except for average scan lists, where every file's block is
						// filled. Both branches write eight cells, plus a normalized response for
						// "PeakListType", so the blocks stay the same width.
						if(!thePeakList.getRawDataFiles()[k].getName().equals(aPeaklistFileName) && 
								!theAverageScansList.contains(aPeaklistFileName)){
							//empty cells for a file other than the selected one.
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							aCustomizedRowVector.add("");
							//raw peak intesnity
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								ChromatographicPeak atempPeak  = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
								if(atempPeak != null){
									aCustomizedRowVector.add(atempPeak.getHeight());
								}else{
									aCustomizedRowVector.add("");
								}
							}else{
								aCustomizedRowVector.add("");
							}
							//area
							aCustomizedRowVector.add("");
							//no.of hits
							aCustomizedRowVector.add("");
							//no.of msms
							aCustomizedRowVector.add("");
							//scans reference
							aCustomizedRowVector.add("");
							//normalized response
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								ChromatographicPeak atempPeak  = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
								if(atempPeak != null){
									aCustomizedRowVector.add(atempPeak.getNormalizationResultInfo().getNormalizedResponse());
								}else{
									aCustomizedRowVector.add("");
								}
							}
						}else{
							//add all values corresponding to this peaklist.
							aCustomizedRowVector.add(aSingleRowDataVector.get(0).toString());
							if(new Double(aSingleRowDataVector.get(2).toString()) > 0){
								aCustomizedRowVector.add(aSingleRowDataVector.get(2).toString());
							}else{
								aCustomizedRowVector.add("");
							}
							
							aCustomizedRowVector.add(aSingleRowDataVector.get(3).toString());
							// For an average scan list, each file's own peak replaces the row's
							// peak before height and area are read.
							if(theAverageScansList.contains(aPeaklistFileName)){
								aPeak = aPeakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getHeight()));
							}else{
								aCustomizedRowVector.add("");
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aDecimalFormat.format(aPeak.getArea()));
							}else{
								aCustomizedRowVector.add("");
							}
							if(aPeak != null){
								aCustomizedRowVector.add(aPeakListRow.getNoOfHits()+"");
							}else{
								aCustomizedRowVector.add("");
							}
							// The MSMS count is shown only when a peak exists and this profile has
							// scan numbers.
							if(aPeak != null && aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size()>0){
								aCustomizedRowVector.add(aPeakListRow.getNoOfMSMS()+"");
							}else{
								aCustomizedRowVector.add("");
							}
							if(aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size()>0){
								if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
									// Joins every scan number of the profile. HTML output uses ","
									// and adds a line break after each fourth entry; other formats
									// use ", ". For example, 11 to 15 gives "11,12,13,14,\n15" in
									// HTML and "11, 12, 13, 14, 15" otherwise.
									StringBuffer aScanNos = new StringBuffer();
									Iterator aMSMSValuesIterator = aMSMSScanNoForCidMap.values().iterator();
									String aComma = ",";
									int aCount = 1;
									while(aMSMSValuesIterator.hasNext()){
										aScanNos.append(aMSMSValuesIterator.next());
										if(aCount<aMSMSScanNoForCidMap.values().size()){
											if(theGenerateReportPeakListParam.getFileExtensionType().
													equals(MenuBundle.getValue("HTML_LABEL"))){
												//comma is added
												aScanNos.append(aComma);
											}else{
												//comma is added
												aScanNos.append(aComma+" ");
											}
										}
										// if we are generating the report in HTML format then for each 4th element
										// new line is added
										if(theGenerateReportPeakListParam.getFileExtensionType().
												equals(MenuBundle.getValue("HTML_LABEL"))){
											if(aCount%4==0){
												// add new line.
												aScanNos.append("\n");
											}
										}
										//increment the count.
										aCount++;
									}
									aCustomizedRowVector.add(aScanNos.toString());
								}else{
									// Other types list only the scans of the peak's child profiles
									// that appear in the scan map. The counter advances only for
									// those.
									StringBuffer aScanNos = new StringBuffer();
									if(aPeak!=null && aPeak.getChildProfileNoList()!=null){
										Iterator aMSMSProfileNoIterator = aPeak.getChildProfileNoList().iterator();
										String aComma = ",";
										int aCount = 1;
										while(aMSMSProfileNoIterator.hasNext()){
											//Get the MSMS profile no.
											int aMSMSProfileNo = (Integer)aMSMSProfileNoIterator.next();
											//Get the MSMSScanNo and append it in string.
											if(aMSMSScanNoForCidMap.containsKey(aMSMSProfileNo)){
												aScanNos.append(aMSMSScanNoForCidMap.get(aMSMSProfileNo));
												if(aCount<aPeak.getChildProfileNoList().size()){
													if(theGenerateReportPeakListParam.getFileExtensionType().
															equals(MenuBundle.getValue("HTML_LABEL"))){
														//comma is added
														aScanNos.append(aComma);
													}else{
														//comma is added
														aScanNos.append(aComma+" ");
													}
												}
												// if we are generating the report in HTML format then for each 4th element
												// new line is added
												if(theGenerateReportPeakListParam.getFileExtensionType().
														equals(MenuBundle.getValue("HTML_LABEL"))){
													if(aCount%4==0){
														// add new line.
														aScanNos.append("\n");
													}
												}
												//increment the count.
												aCount++;
											}
										}
										aCustomizedRowVector.add(aScanNos.toString());
									}else{
										aCustomizedRowVector.add("");
									}
								}
							}else{
								aCustomizedRowVector.add("");
							}
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								if(aPeak != null){
									aCustomizedRowVector.add(aPeak.getNormalizationResultInfo().getNormalizedResponse());
								}else{
									aCustomizedRowVector.add("");
								}
							}
						}
					}
					//For the "PeakListType" peaklist type add the average responses of each sample.
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						//get the sample name and peak list name map.
						Map<String, List<String>> aSampleNameAndPeakListNameMap = theLCMSDataAnalysisParameter
						.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap();
						//get the set of keys.
						Iterator<String> aMapIterator = aSampleNameAndPeakListNameMap.keySet().iterator();
						// For each sample, the normalized average cell comes first and the plain
						// average cell second, each only when its option is set. An average that
						// is NaN becomes an empty cell.
						while(aMapIterator.hasNext()){
							String aSampleNameKey = (String)aMapIterator.next();
							//get the list of peakliest name contianing this sample.
							List<String> aPeaklistNamesList = aSampleNameAndPeakListNameMap.get(aSampleNameKey);
							//is to calculate the avg normailzed esponse for the sample.
							if(theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample()){
								double avgNormailzedResponbseL = this.getAverageNormalizeResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgNormailzedResponbseL)){
									aCustomizedRowVector.add("");
								}else{
									aCustomizedRowVector.add(avgNormailzedResponbseL+"");
								}
							}
							if(theGenerateReportPeakListParam.isAvgResponseOfSample()){
								double avgResponse = this.getAverageResponse(aPeakListRow, aPeaklistNamesList);
								if(Double.isNaN(avgResponse)){
									aCustomizedRowVector.add("");
								}else{
									aCustomizedRowVector.add(avgResponse+"");
								}
							}
						}
					}
					aCustomizedDataVector.add(aCustomizedRowVector);
					isAdded = true;
				}
			}
			if(!isAdded){
				if(theMetaboliteNoSet!=null){
					theMetaboliteNoSet.remove(aMetaboliteNo);
				}
			}
		}
		
		// Sort indices refer to output columns: 0 is the column 1 value, 1 is average m/z, 7 is
		// delta mass and 8 is probability score. Indices 24 to 26 are the height, area and hit
		// cells of the first per-file block in the layout without the two "PeakListType" columns.
		if(theGenerateReportPeakListParam.getIsToSortResults()){
			try{
				int aFirstSortColumnIndex  = -1;
				int aSecondSortColumnIndex  = -1;
				String aSortByStr = theGenerateReportPeakListParam.getSortByStr();
				String aThenByStr = theGenerateReportPeakListParam.getThenByStr();
				// A label matching none of the known ones leaves the index at -1, and then no sort
				// happens.
				if(aSortByStr != null && aSortByStr.trim().length() >0){
					if(aSortByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))){
						aFirstSortColumnIndex = 1;
					}else if(aSortByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))){
						aFirstSortColumnIndex = 0;
					}else if(aSortByStr.equals(MenuBundle.getValue("DELTA_MASS"))){
						aFirstSortColumnIndex = 7;
					}else if(aSortByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))){
						aFirstSortColumnIndex = 8;
					}else if(aSortByStr.equals(MenuBundle.getValue("INTENSITY"))){
						aFirstSortColumnIndex = 24;
					}else if(aSortByStr.equals(MenuBundle.getValue("AREA"))){
						aFirstSortColumnIndex = 25;
					}else if(aSortByStr.equals(MenuBundle.getValue("NO_OF_HITS"))){
						aFirstSortColumnIndex = 26;
					}
				}
				// The second key is ignored when it equals the first key or is the "select any"
				// label. It then stays -1.
				if(aThenByStr != null && aThenByStr.trim().length() >0 && !aThenByStr.equals(MenuBundle.getValue("SELECT_ANY_LBL")) 
					&& !aThenByStr.equals(aSortByStr)){
					if(aThenByStr.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))){
						aSecondSortColumnIndex = 1;
					}else if(aThenByStr.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))){
						aSecondSortColumnIndex = 0;
					}else if(aThenByStr.equals(MenuBundle.getValue("DELTA_MASS"))){
						aSecondSortColumnIndex = 7;
					}else if(aThenByStr.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))){
						aSecondSortColumnIndex = 8;
					}else if(aThenByStr.equals(MenuBundle.getValue("INTENSITY"))){
						aSecondSortColumnIndex = 24;
					}else if(aThenByStr.equals(MenuBundle.getValue("AREA"))){
						aSecondSortColumnIndex = 25;
					}else if(aThenByStr.equals(MenuBundle.getValue("NO_OF_HITS"))){
						aSecondSortColumnIndex = 26;
					}
				}
				// if valid column is selected for sorting then sort it.
				if(aFirstSortColumnIndex!=-1){
					aCustomizedDataVector = Utility.
						sortRowDataVector(aCustomizedDataVector, aFirstSortColumnIndex, aSecondSortColumnIndex, 
								theGenerateReportPeakListParam.getOrderTypeStr());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		} 
		
		//return the customized data vector.
		return aCustomizedDataVector;
	}

}
