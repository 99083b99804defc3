package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Builds HTML reports from peak list search results using HTMLHelper.
 */
public class GenerateReportManager extends AbstractManager{
	private TopFrame itsTopFrame;
	
	/**
	 * Writes the peak list search results as an HTML report with a header table and one row per metabolite.
	 */
	private boolean writePeakListSearchResultsHTMLImageReport(GenerateReportPeakListParam theGenerateReportPeakListParam,
			File theHTMLReportFile, Vector[] theHeaderRowColNamesVec, int theMetaboliteOptionsColumnCount,
			int thePeakListOptionsColumnCount, Vector theCustomizedDataVector, PeakList thePeakListObj, 
			int theSampleOptionsColumnCount, int thePeakListCount, int theSampleCount) {
		
		if (!theHTMLReportFile.exists())
			theHTMLReportFile = new File(theHTMLReportFile.toString());

		// The asset folder path is the report path without its extension, so "out/report.html"
		// gives "out/report". The path must contain a '.'. Otherwise substring gets -1 and throws,
		// and this happens before the try block, so the exception leaves the method.
		String aHTMLFolderPath = theHTMLReportFile.getPath().substring(0, theHTMLReportFile.getPath().lastIndexOf('.'));
		int aPeakListProfileNo = -1;

		HTMLHelper aHTMLHelper = new HTMLHelper();

		aHTMLHelper.createDocument(theHTMLReportFile.toString());

		StringBuffer aDocument = aHTMLHelper.getDocument();

		try {
			File aHTMLFolder = new File(aHTMLFolderPath);
			
			// The folder is created only when metabolite structures are included in the report.
			if (theGenerateReportPeakListParam.getMetaboliteStructure() && !aHTMLFolder.exists()) {				
				aHTMLFolder.mkdirs();
			}
			
			// The export script is embedded at the top of the document. This requires itsTopFrame
			// to be set.
			StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
			aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));
			String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"), true,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);

			StringBuffer aInfoTable = aHTMLHelper.createFormattedTable(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			StringBuffer aFileNameHeaderTbl = null;
			
			aInfoTable.append(aCell);
			aInfoTable.append(aHTMLHelper.endRow());
			aInfoTable.append(aHTMLHelper.setTableEnd());
			aDocument.append(aInfoTable);

			
			// The same cyan colour is passed to both header and data cells.
			Color aCellHeaderColor = new Color(0, 255, 255);
			
			// The total column count is the metabolite columns plus one group per peak list and
			// one per sample. For example, 5 + 2 * 4 + 3 * 2 = 19.
			aInfoTable = aHTMLHelper.createTable(theMetaboliteOptionsColumnCount
																+ (thePeakListCount * thePeakListOptionsColumnCount)
																+ (theSampleCount * theSampleOptionsColumnCount),
																HTMLHelper.ALIGN_TABLE_TO_CENTER, 
																100);
			// This row is opened here and closed by the first header row, which adds no startRow
			// of its own.
			aInfoTable.append(aHTMLHelper.startRow());

			for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
				Vector aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];

				aFileNameHeaderTbl = aHTMLHelper.createTable(1,
						HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);

				// In the first header row, metabolite headings span two rows. The next
				// thePeakListCount headings each span thePeakListOptionsColumnCount columns, and
				// the rest each span theSampleOptionsColumnCount columns. Later rows supply one
				// cell per sub column under those groups.
				if (aHeaderRowIndex == 0) {
					for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {

						if ((aColIndex >= theMetaboliteOptionsColumnCount)
								&& (aColIndex < theMetaboliteOptionsColumnCount + thePeakListCount)) {

							aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									thePeakListOptionsColumnCount, 80, aCellHeaderColor);
						} else if (aColIndex >= theMetaboliteOptionsColumnCount + thePeakListCount) {
							
							aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									theSampleOptionsColumnCount, 100, aCellHeaderColor);
						} else {
							aCell = aHTMLHelper.addCellWithRowSpan((String) aHeaderRow.get(aColIndex), true, 
									HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0, 2, 80, aCellHeaderColor);
						}
						aInfoTable.append(aCell);
					}

					aInfoTable.append(aHTMLHelper.endRow());
				} else {
					aInfoTable.append(aHTMLHelper.startRow());

					for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
						
						aCell = aHTMLHelper.addCell((String) aHeaderRow.get(aColIndex), true, 
								HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0, 80, aCellHeaderColor);
						aInfoTable.append(aCell);
					}

					aInfoTable.append(aHTMLHelper.endRow());
				}
			}

			aInfoTable.append(aHTMLHelper.startRow());
			int aRowCount = 0;
			// Each entry is a Vector of values at fixed indexes. Indexes 0 to 19 hold metabolite
			// fields. For the peak list type, 20 is the p-value, 21 the max fold change and 22 the
			// matched ions; otherwise 20 is the matched ions. Per-file blocks follow these fields.
			for (int i = 0; i < theCustomizedDataVector.size(); i++) {
				aRowCount++;
				Vector aVector = (Vector) theCustomizedDataVector.get(i);	
				
				// Data cells are emitted only for enabled options and in the same order as the
				// header columns. Reordering these blocks shifts every cell under the wrong
				// heading.
				if(theGenerateReportPeakListParam.getCorrectedRT()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getAverageMBYZ()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getChargeState()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getIsotopeLable()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(3).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getAdduct()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(4).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getMetaboliteStructure()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}else{
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getChemicalComposition()){
			
					String aDataCell = "";
					// A null chemical composition becomes an empty cell. Other fields use
					// toString, so a null there throws and the method returns false.
					if(aVector.get(6)!=null){
					aDataCell = aHTMLHelper.addCell(aVector.get(6)+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					}else{
						aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getDeltaMass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getScore()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(8).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getMetaboliteClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(9).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.getAbbreviation()){
					String aDataCell = "";
					
					String aCommonNameString=aVector.get(10).toString();
					String aCommonNameTempStr=new String(aCommonNameString);//10
					StringReader aCommonNameStrReader=new StringReader(aCommonNameTempStr);
					String aaCommonNameStrReaderEl=null;
					try{
					ArrayList <String> list = new ArrayList <String>();
					list.add(aCommonNameTempStr);
					for (int z = 0; z < list.size(); z++) {
						aDataCell = aHTMLHelper.addCell(list.get(z)+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					}
					catch(Exception theEx){
						theEx.printStackTrace();
					}
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isPatternScore()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(11).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isKingdom()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(12).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isSuperClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(13).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isSubClass()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(14).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isInstrument()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(15).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isInstrumentType()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(16).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				if(theGenerateReportPeakListParam.isIonization()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(17).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.isCollisionEnergy()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(18).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getCAS_Registry_Number()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(19).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				
				// Matched ions come from index 22 for the peak list type and from index 20
				// otherwise, matching the two layouts.
				if(theGenerateReportPeakListParam.getMatchedIons()){
					String aDataCell = "";
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
						aDataCell = aHTMLHelper.addCell(aVector.get(22).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					}else{
						aDataCell = aHTMLHelper.addCell(aVector.get(20).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
								0,aCellHeaderColor);
					}
					aInfoTable.append(aDataCell);
				}
				
				if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{
				// Max fold change (index 21) is written before p-value (index 20), so the cell
				// order follows the header, not the index order.
				if(theGenerateReportPeakListParam.isMaxFoldChange()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(21).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
								
				if(theGenerateReportPeakListParam.isPValue()){
					String aDataCell = "";
					aDataCell = aHTMLHelper.addCell(aVector.get(20).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
							0,aCellHeaderColor);
					aInfoTable.append(aDataCell);
				}
				}
				
				int aDifference=0;
				
				// The per-file offset advances for every raw data file, selected or not, so
				// skipped files still reserve their slots. For the peak list type, file k starts
				// at 23 + 9k (k = 2 gives compound ID at 41 and observed RT at 42). Otherwise it
				// starts at 21 + 8k (k = 2 gives 37).
				for(int k=0 ;k<thePeakListObj.getNumberOfRawDataFiles(); k++)
				{
					// The offset is reset for each file, and file 0 keeps offset 0.
					aDifference=0;
					// Each raw data file occupies 9 columns for the peak list type, otherwise 8
					if(k>0){
					if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
					aDifference=9*k;
					}
					else{
						aDifference=8*k;
					}
					}			
					LCMSRawDataFile dataFile = thePeakListObj.getRawDataFile(k);
					// Only files whose names are in the selected list produce cells.
					if(theGenerateReportPeakListParam.getSelectedPeaklistNameList().contains(dataFile.getName())){
						
						if(theGenerateReportPeakListParam.getCompoundID()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(23+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(21+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getObservedRT()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(24+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(22+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getObservedMBYZ()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
								aDataCell = aHTMLHelper.addCell(aVector.get(25+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
								}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(23+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
								}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getIntensity()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(26+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(24+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getArea()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(27+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(25+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getNoOfHits()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(28+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(26+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getNoOfMSMSDataFiles()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(29+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(27+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						if(theGenerateReportPeakListParam.getMSMSScanNumber()){
							String aDataCell = "";
							if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType")){
							aDataCell = aHTMLHelper.addCell(aVector.get(30+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}else{
							aDataCell = aHTMLHelper.addCell(aVector.get(28+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
									0,aCellHeaderColor);
							}
							aInfoTable.append(aDataCell);
						}
						
						// Normalized response is the ninth per-file slot (31 + 9k), which exists
						// only for the peak list type. That is why the stride there is 9 and not
						// 8.
						if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
						{
							if(theGenerateReportPeakListParam.isNormalizedResponse()){									
								String aDataCell = "";
								aDataCell = aHTMLHelper.addCell(aVector.get(31+aDifference).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
								aInfoTable.append(aDataCell);						
							}
						}
					}
				}
		
				if(theGenerateReportPeakListParam.getSelectedPeaklistType().equals("PeakListType"))
				{
					if(theGenerateReportPeakListParam.isAvgNormalizeResponseOfSample() || theGenerateReportPeakListParam.isAvgResponseOfSample()){
						// Sample columns start after the metabolite columns and 9 columns per raw data file
						int ax=22;
						int noOfColsOfFiles=	ax+(thePeakListObj.getRawDataFiles().length*9)+1;
						for(int sampleNo=0;sampleNo<theSampleCount;sampleNo++){
							String aDataCell = "";
							if(sampleNo>0){
								noOfColsOfFiles+=theSampleOptionsColumnCount;
							}
							for(int sampleDetailNo=0;sampleDetailNo<theSampleOptionsColumnCount;sampleDetailNo++){
								aDataCell = aHTMLHelper.addCell(aVector.get(noOfColsOfFiles+sampleDetailNo).toString(), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,
										0,aCellHeaderColor);
										aInfoTable.append(aDataCell);			
							}
						}	
					}
				}

				aInfoTable.append(aHTMLHelper.endRow());
			}

			aDocument.append(aInfoTable);

			aDocument.append("");

			// The total counts every entry of theCustomizedDataVector, whatever columns were
			// shown.
			aCell = aHTMLHelper.addCell(
					MenuBundle.getValue("TOTAL_REPORTED_METABOLITES_GENERATE_REPORT_LABEL") + aRowCount, true,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 2);
			
			aInfoTable = aHTMLHelper.createFormattedTable(2,
					HTMLHelper.ALIGN_TABLE_TO_CENTER, 100);
			aInfoTable.append(aCell);
			aDocument.append(aInfoTable);

			String aDestinationFileName = "";

			// The file written is the name returned by endDocument, and the document is fetched
			// again after endDocument before writing.
			aDestinationFileName = aHTMLHelper.endDocument();

			aDocument = aHTMLHelper.getDocument();

			aHTMLHelper.writeHTMLFile(aDocument, aDestinationFileName);
			return true;

		} catch (Exception theException) {
			theException.printStackTrace();
			return false;
		}
	}
	
}
