package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds exported reports from the current result tables.
 */
public class ExportManager extends AbstractManager {

  private TopFrame itsTopFrame;

  private String itsImgFilePath;
  private Vector itsDataVector;
  private Map itsSelRowMap;


  /**
   * Writes an HTML report of the rows chosen in itsSelRowMap, with a structure image per row.
   * Exceptions are printed, not thrown.
   */
  private void writeHTMLImageReport(File theReportFile) {
        String aProfileName = "";
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel()!=null){
          int aSelRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
        int aProfileNo=0;
        if(aSelRow>-1){
          // The profile number comes from column 10 of the selected result row. With no selection
          // it stays 0 and the profile name stays empty.
          aProfileNo = (Integer)TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(aSelRow,10);
        }
        if(aProfileNo>0)
        aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
        }
        int aMSMbyzColumn=1;
        int aMSIntensityColumn=2;
        int aMSCommonNameColumn=3;
        int aMSIonTypeColumn=4;
        int aMSRetentionTimeColumn=8;
        int aMSDriftTimeColumn=9;

        // LC-MS and differential analysis results use a shifted column layout
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()!=null || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()!=null){
          // The shifted layout keeps m/z and intensity at columns 1 and 2 but moves common name,
          // ion type, retention time and drift time one column right.
          aMSMbyzColumn = 1;
          aMSIntensityColumn = 2;
          aMSCommonNameColumn = 4;
          aMSIonTypeColumn = 5;
          aMSRetentionTimeColumn = 9;
          aMSDriftTimeColumn = 10;

        }

        boolean isRetentionDriftTimeAvailable = false;
        // Retention and drift columns appear only for a profile node whose type info list starts
        // with 4 followed by the MSE file filter name. LC-MS and differential nodes never show
        // them.
        if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
          isRetentionDriftTimeAvailable = false;
        else if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode)
          isRetentionDriftTimeAvailable = false;
        else
         {
          List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
          if(aProfileTypeInfoList.size()>0 && ((Integer)aProfileTypeInfoList.get(0)).intValue()== 4 &&
            aProfileTypeInfoList.get(1).equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            isRetentionDriftTimeAvailable = true;
        }
          if(!theReportFile.exists())
            theReportFile = new File(theReportFile.toString());
          // The image folder is the report path with its last extension removed, for example
          // "out/report.html" becomes "out/report".
          String aHTMLFolderPath = theReportFile.getPath().substring(0, theReportFile.getPath().lastIndexOf('.'));

          HTMLHelper aHTMLHelper = new HTMLHelper();
          aHTMLHelper.createDocument(theReportFile.toString());
           StringBuffer aDocument = aHTMLHelper.getDocument();
          try{
          File aHTMLFolder = new File(aHTMLFolderPath);
          if(!aHTMLFolder.exists())
            aHTMLFolder.mkdirs();


        StringBuffer aStringBuffer = exportScript();
        aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

           try{
             if(itsSelRowMap!= null){
               DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
               DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
               DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)aSelectedNodeParent.getParent();
               DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)aSelectedNode.getRoot();

             Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
             int aTotalFragment = itsSelRowMap.size();
             float aLoopCounter = 0;
             float aPageLimit = 500.0F;
             // Page count is the ceiling of rows / 500, with a minimum of 1. For example, 1200
             // rows gives 2.4, which becomes 3 pages; 1000 gives 2; 0 gives 1.
             float aLoop  = (float)aTotalFragment/aPageLimit;
             int aCounter = 0;
             int aPageNo = 0;
             if(aLoop>Math.round(aLoop))
               aLoopCounter = Math.round(aLoop)+1;
             else
               aLoopCounter = Math.round(aLoop);
             if(aLoopCounter==0)
               aLoopCounter+=1;

             String aCell = aHTMLHelper.addCell(MenuBundle.getValue("SIMMETABOLITE_RESULTS"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2,100);
             StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell("",true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);

             aDocument.append(aHTMLHelper.addToParagraph(""));
             StringBuffer aTable = aHTMLHelper.createFormattedTable(2, HTMLHelper.ALIGN_TABLE_TO_LEFT,100);
             aTable.append(aHTMLHelper.startRow());
             aTable.append(aCell);
             aTable.append(aHTMLHelper.endRow());
             aDocument.append(aTable);


              // When the grandparent is the root, the selected node is a top-level input and is
              // named directly. Otherwise the parent is the input file and the selected node is a
              // scan.
              if(aSecParent.equals(aRootNode)){
                 // Peak list and profile names are added only when a profile name was found for
                 // the selected result row.
                 if(((aSelectedNode instanceof LCMSDataAnalysisTreeNode) || (aSelectedNode instanceof DifferentialAnalysisTreeNode))
                     && aProfileName.length()>0){
                    aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("PEAKLIST_NAME")+": "+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                    aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("PROFILE_NAME")+": "+aProfileName,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                  }
                  else
                    aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
               }else{
                 aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("INPUT_FILE_NAME")+aSelectedNodeParent,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
                 aMultiValueCell = aHTMLHelper.addMultipleToCell( MenuBundle.getValue("SCAN_NO")+aSelectedNode,true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);

               }
               aTable = aHTMLHelper.createFormattedTableForHTP(2, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
               aTable.append(aMultiValueCell);
               aTable.append(aHTMLHelper.endRow());
               aDocument.append(aTable);

              // The wider table is used when the two extra time columns are present.
              if(isRetentionDriftTimeAvailable)
               aTable = aHTMLHelper.createTable(8, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
              else
               aTable = aHTMLHelper.createTable(6, HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
               // This cyan color is used for the header cells and also passed to the data cells.
               Color aCellHeaderColor = new Color(0, 255, 255);


               // The header cells must keep the same order as the data cells appended for each row
               // below.
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("M_BY_Z"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               aTable.append(aCell);
               if(isRetentionDriftTimeAvailable){
                  aCell = aHTMLHelper.addCell(MenuBundle.getValue("RETENTION_TIME"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
                  aTable.append(aCell);
                  aCell = aHTMLHelper.addCell(MenuBundle.getValue("DRIFT_TIME"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
                  aTable.append(aCell);
               }
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("INTENSITY"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)
                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("ABBR"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)

                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("ION_TYPE"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,110,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)
                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aCell = aHTMLHelper.addCell(MenuBundle.getValue("STRUCTURE"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
               if(isRetentionDriftTimeAvailable)

                 aTable.append(aCell);
               else
                 aTable.append(aCell);
               aTable.append(aHTMLHelper.endRow());


               // Keys of itsSelRowMap are row indexes into itsDataVector and values are metabolite
               // numbers. Rows are written in key-set order.
               while(aSelRowIterator.hasNext()){

                aCounter++;
                Integer aInt = (Integer)aSelRowIterator.next();
                Integer aMetaboliteNo = (Integer)itsSelRowMap.get(aInt);
                int aSelRowNo = aInt.intValue();
                 String aDataCell = "";
                 Vector aRowDataVector = (Vector)itsDataVector.get(aSelRowNo);
                 aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSMbyzColumn).toString(),false,0,0,aCellHeaderColor);
                 aTable.append(aHTMLHelper.startRow());
                 aTable.append(aDataCell);
                 if(isRetentionDriftTimeAvailable){
                      // A zero retention or drift time is shown as a blank cell. A value that does
                      // not parse as a double throws, which ends the row loop; the outer catch
                      // prints it and the document is still written.
                      if (new Double(aRowDataVector.get(aMSRetentionTimeColumn).toString()).doubleValue() ==0.0)
                         aDataCell = aHTMLHelper.addCell("",false,0,0,aCellHeaderColor);
                      else
                       aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSRetentionTimeColumn).toString(),false,0,0,aCellHeaderColor);
                    aTable.append(aDataCell);
                    if (new Double(aRowDataVector.get(aMSDriftTimeColumn).toString()).doubleValue() ==0.0)
                         aDataCell = aHTMLHelper.addCell("",false,0,0,aCellHeaderColor);
                      else
                       aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSDriftTimeColumn).toString(),false,0,0,aCellHeaderColor);
                    aTable.append(aDataCell);

                   }

                 aDataCell = aHTMLHelper.addCell(aRowDataVector.get(aMSIntensityColumn).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                 if(isRetentionDriftTimeAvailable)
                   aTable.append(aDataCell);
                 else
                   aTable.append(aDataCell);

               // The list holds only the full common name, so the cell shows that text unchanged.
               String aCommonNameString =  aRowDataVector.get(aMSCommonNameColumn).toString();
               String aCommonNameTempStr = new String(aCommonNameString);

               StringReader aCommonNameStrReader = new StringReader(aCommonNameTempStr);

               String aaCommonNameStrReaderEl = null;
               try {
                 ArrayList list = new ArrayList();
                 list.add(aCommonNameTempStr);
                 for (int z = 0; z < list.size(); z++){
                   aDataCell = aHTMLHelper.addCell(list.get(z)+"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                 }
               }
               catch (java.lang.Exception theEx) {
                theEx.printStackTrace();
               }

               if(isRetentionDriftTimeAvailable)
                 aTable.append(aDataCell);
               else
                 aTable.append(aDataCell);
                // aEl ends up as the full ion type text. It stays null only if building it threw,
                // and then a blank cell is written.
                String aIonTypeString = aRowDataVector.get(aMSIonTypeColumn).toString();
                String aTempStr = new String(aIonTypeString);
                StringReader aStrReader = new StringReader(aTempStr);
                String aEl = null;
                try {
                  ArrayList list = new ArrayList();
                  list.add(aTempStr);
                  for (int z = 0; z < list.size(); z++){
                    aEl = list.get(z)+"";
                  }
                }
                catch (java.lang.Exception theEx) {
                 theEx.printStackTrace();
                }
                if(aEl!=null)
                  aDataCell = aHTMLHelper.addCell(aEl,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                else
                  aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                 if(isRetentionDriftTimeAvailable)
                   aTable.append(aDataCell);
                 else
                   aTable.append(aDataCell);

                 BufferedImage aImage=null;
                 String aFileName="";
                 // Metabolite number 0 means the row has no structure image. Otherwise the image
                 // path is itsImgFilePath, the separator, the METABOLITE bundle text, the number
                 // and ".jpeg". If ImageIO.read cannot read that file it throws, and the remaining
                 // rows are skipped.
                 if (!aMetaboliteNo.equals(new Integer(0)))
                  aFileName = itsImgFilePath+System.getProperty("file.separator")+ MenuBundle.getValue("METABOLITE")+aMetaboliteNo+".jpeg";
                  if(!aFileName.equals(""))
                    aImage = ImageIO.read(new File(aFileName.toString()));
                  // The image's own width and height size the embedded picture. A missing image
                  // gives an empty cell.
                  if(aImage != null)
                    aDataCell = aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
                  else
                     aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);

                  // The structure cell is wrapped in a white cell, unlike the cyan data cells.
                  aTable.append(aHTMLHelper.addCell(aDataCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,Color.WHITE));

                 aTable.append(aHTMLHelper.endRow());
               }
               aDocument.append(aTable);

               if(aCounter!=0 && aPageNo!=0){
                 StringBuffer aFooterTable = createFooterTable(theReportFile.getName().substring(0, theReportFile.getName().length()-5),-1 * aPageNo);
                aDocument.append(aFooterTable.toString());
                aTable.append(aHTMLHelper.setTableEnd());
                aDocument.append(aHTMLHelper.addToParagraph(aTable.toString()));
                aDocument.append(aFooterTable.toString());
               }
             }
           }
           catch (Exception theEx) {
             theEx.printStackTrace();
           }

             // The document is fetched again after endDocument so the written file includes the
             // closing markup.
             String aDestinationFileName = aHTMLHelper.endDocument();
             aDocument = aHTMLHelper.getDocument();System.out.println("---44444444----");

             aHTMLHelper.writeHTMLFile(aDocument,aDestinationFileName);
       }catch (Exception e) {
      e.printStackTrace();
    }
}

}
