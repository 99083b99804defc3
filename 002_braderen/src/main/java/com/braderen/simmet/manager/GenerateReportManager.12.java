package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.ExportPCAPlotAndDataParam;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds report files for the application; this part writes the PCA report as HTML, with plot
 * images read from itsImgFilePath.
 */
public class GenerateReportManager extends AbstractManager {
  private TopFrame itsTopFrame;
  private String itsImgFilePath;

  //Generate HTML report for PCA Image Report Start
  private void writePCA_HTMLImageReport(File theReportFile,ExportPCAPlotAndDataParam theExportPCAPlotAndDataParam,
      Vector theScoreDataVector, Vector theLoadingDataVector, Map thePlottedPeaklist_ID_And_Type_Map,
      Map thePlottedMByZ_RowIndex_And_Type_Map,boolean theIsScorePlotEllipseIsAvailable,boolean theIsLoadingPlotEllipseIsAvailable){
    // Writes the PCA HTML report: a header table, optional score and loading data tables filtered
    // to plotted and selected entries, and optional plot and response-curve images.
    System.out.println("GenerateReportManager.writePCA_HTMLImageReport() For HTML PCAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
    // No selected tree node leaves the PCA node name empty in the header row.
    DefaultMutableTreeNode aSelectedNode=itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
    String aPCANodeName="";
    if(aSelectedNode!=null){
      aPCANodeName = aSelectedNode.toString();
    }
    boolean isToIncludeScorePlotData = false;
    boolean isToIncludeLoadingPlotData = false;
    String aScorePlotDataType = "";
    String aLoadingPlotDataType = "";

    // Automatic mode can include both data tables, chosen by the check boxes, and records the
    // combo selections for the empty-table message. Manual mode includes at most one table, via
    // the radio buttons, and leaves the data type empty. With neither mode set, no data table is
    // written.
    if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() ){
      if( theExportPCAPlotAndDataParam.isScorePlotCheckBoxState() ){
        isToIncludeScorePlotData = true;
        aScorePlotDataType = theExportPCAPlotAndDataParam.getScorePlotComboBoxSelectedItem();
      }
      if( theExportPCAPlotAndDataParam.isLoadingPlotCheckBoxState() ){
        isToIncludeLoadingPlotData = true;
        aLoadingPlotDataType = theExportPCAPlotAndDataParam.getLoadingPlotComboBoxSelectedItem();
      }
    }else if( theExportPCAPlotAndDataParam.isManuallySelectedPeaks() ){
      if( theExportPCAPlotAndDataParam.isScorePlotRBtnState() ){
        isToIncludeScorePlotData = true;
      }else if( theExportPCAPlotAndDataParam.isLoadingPlotRBtnState() ){
        isToIncludeLoadingPlotData = true;
      }
    }
    // Plot images and response curves are chosen independently of the data tables, so a report can
    // hold images without any tables.
    boolean isToIncludeScorePlot = theExportPCAPlotAndDataParam.isExportScorePlotState();
    boolean isToIncludeScorePlotResonseCurve = theExportPCAPlotAndDataParam.isExportResponseScorePlotState();
    boolean isToIncludeLoadingPlot = theExportPCAPlotAndDataParam.isExportLoadingPlotState();
    boolean isToIncludeLoadingPlotResonseCurve = theExportPCAPlotAndDataParam.isExportResponseLoadingPlotState();

    if( ! theReportFile.exists() ){
      theReportFile=new File(theReportFile.toString());
    }
    // The folder path is the report path cut at its last '.', anywhere in the path, so
    // "out/pca.html" gives "out/pca". If the path has no '.', substring(0, -1) throws here, before
    // any try block, so the exception reaches the caller and nothing is written.
    String aHTMLFolderPath=theReportFile.getPath().substring(0,theReportFile.getPath().lastIndexOf('.'));

    HTMLHelper aHTMLHelper=new HTMLHelper();
    aHTMLHelper.createDocument(theReportFile.toString());
    StringBuffer aDocument=aHTMLHelper.getDocument();

    try{
      File aHTMLFolder=new File(aHTMLFolderPath);
      // An existing folder is reused; mkdirs also creates missing parent folders.
      if( ! aHTMLFolder.exists() ){
        aHTMLFolder.mkdirs();
      }
      // The exported script is appended before any table, so it comes first in the document body.
      StringBuffer aStringBuffer = itsTopFrame.getExportManager().exportScript();
      aDocument.append(aHTMLHelper.getScript(aStringBuffer.toString()));

      // Any exception while building the sections is printed and the rest of the sections are
      // skipped. The document is still ended and written below with whatever was appended up to
      // that point.
      try{
        String aCell=aHTMLHelper.addCell(PApplication.APP_TITLE,true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2);
        StringBuffer  aInfoTable = aHTMLHelper.createFormattedTable(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());

        aCell=aHTMLHelper.addCell(MenuBundle.getValue("PCA_NODE_NAME")+": "+aPCANodeName,true,HTMLHelper.ALIGN_TABLE_TO_CENTER,2);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        aDocument.append(aInfoTable);

        // Cyan (0,255,255) is used for header cells and for the score data cells; the loading data
        // cells get no colour.
        Color aCellHeaderColor = new Color(0,255,255);
        if( isToIncludeScorePlotData ){
          aCell="";
          StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("SCORE_PLOT_DATA_HEADING_HTML_REPORT"),true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
          aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          aInfoTable.append(aMultiValueCell);
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);

          int aColumnCount;
          // The column count must equal the number of header cells and data cells per row. It is
          // also the span of the empty-table message: seven fixed columns, plus one position
          // column when the score ellipse exists.
          if( theIsScorePlotEllipseIsAvailable ){ aColumnCount = 8; } else{ aColumnCount = 7; }
          aInfoTable=aHTMLHelper.createTable(aColumnCount,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_SAMPLE_NAME_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PEAKLIST_NAME_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC1_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC2_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC3_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("SCORE_TBL_PC4_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          if( theIsScorePlotEllipseIsAvailable ){
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());

          Vector aVector;
          int aScoreTableRowCounter = 0;
          if( thePlottedPeaklist_ID_And_Type_Map!=null && thePlottedPeaklist_ID_And_Type_Map.size() > 0 ){
            for (int i = 0; i < theScoreDataVector.size(); i++) {
              aVector = (Vector)theScoreDataVector.get(i);
              // Column 10 of each score row holds the peaklist ID as text. A value that does not
              // parse as an integer throws NumberFormatException, which ends section building
              // through the catch below.
              int aPeaklistID = new Integer(aVector.get(10).toString());
              // A row is shown only when its ID is both plotted and selected. The lookups use
              // boxed Integer keys, so the map and the set must hold Integer keys; Long or String
              // keys never match.
              if( thePlottedPeaklist_ID_And_Type_Map.containsKey(aPeaklistID) && theExportPCAPlotAndDataParam.getSelectedPeaklistIDSet().contains(aPeaklistID) ){
                String aDataCell;
                aInfoTable.append(aHTMLHelper.startRow());
                aScoreTableRowCounter++;
                aDataCell = "";
                // Score columns 0, 1 and 2 are shown, column 3 is skipped, then 4 to 7 fill the
                // PC1 to PC4 columns.
                aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);

                aDataCell = aHTMLHelper.addCell(aVector.get(4).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(6).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                aInfoTable.append(aDataCell);
                if( theIsScorePlotEllipseIsAvailable ){
                  // The position text is the plotted-map value for this peaklist ID.
                  aDataCell = aHTMLHelper.addCell(thePlottedPeaklist_ID_And_Type_Map.get(aPeaklistID).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,aCellHeaderColor);
                  aInfoTable.append(aDataCell);
                }
                aInfoTable.append(aHTMLHelper.endRow());
              }
            }
          }

          // When no row passed the filter, a single cell spans every column. Its text appears only
          // in automatic mode with an ellipse and quotes the chosen data type, for example
          // NO_DATA_AVAILABLE_TO_EXPORT + "\"Outside\"". Otherwise the cell is blank.
          if( aScoreTableRowCounter == 0 ){
            String aDataCell = "";
            String aMsg = "";
            if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() && theIsScorePlotEllipseIsAvailable ){
              aMsg = MenuBundle.getValue("NO_DATA_AVAILABLE_TO_EXPORT")+"\""+aScorePlotDataType+"\"";
            }
            aDataCell = aHTMLHelper.addCell(aMsg,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,aColumnCount);
            aInfoTable.append(aDataCell);
          }
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        if(isToIncludeScorePlot || isToIncludeScorePlotResonseCurve){
          aInfoTable=aHTMLHelper.createTable(1,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          if(isToIncludeScorePlot){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("SCORE_PLOT_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());

            // Each image is read from itsImgFilePath under a name taken from MenuBundle, so the
            // image file must already exist there under the same bundle value. The file is read
            // only to get its width and height.
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("SCORE_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
            aInfoTable.append(aHTMLHelper.endRow());
          }
          if(isToIncludeScorePlotResonseCurve){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("RESPONSE_CURVE_SCORE_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aHTMLHelper.startRow());
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());

            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_SCORE_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        // Empty row spanning two columns, placed between the score and loading sections.
        aCell=aHTMLHelper.addCell("",true,HTMLHelper.ALIGN_TABLE_TO_LEFT,2,0,aCellHeaderColor);
        aInfoTable = aHTMLHelper.createFormattedTable(2,HTMLHelper.ALIGN_TABLE_TO_LEFT,100);
        aInfoTable.append(aHTMLHelper.startRow());
        aInfoTable.append(aCell);
        aInfoTable.append(aHTMLHelper.endRow());
        aInfoTable.append(aHTMLHelper.setTableEnd());
        aDocument.append(aInfoTable);

        if( isToIncludeLoadingPlotData ){
          aCell="";
          StringBuffer aMultiValueCell = aHTMLHelper.addMultipleToCell(MenuBundle.getValue("LOADING_PLOT_DATA_HEADING_HTML_REPORT"),true,false,true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0);
          aInfoTable = aHTMLHelper.createFormattedTableForHTP(2,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());
          aInfoTable.append(aMultiValueCell);
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);

          int aColumnCount;
          // Seven fixed columns, plus two position columns (outer and inner ellipse) when the
          // loading ellipse exists. The header cells and the empty-message span depend on this
          // count.
          if( theIsLoadingPlotEllipseIsAvailable ){ aColumnCount = 9; } else{ aColumnCount = 7; }
          aInfoTable=aHTMLHelper.createTable(aColumnCount,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          aInfoTable.append(aHTMLHelper.startRow());

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_SERIAL_NO_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_RT_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_MZ_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_CHEM_COMP_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_CLASS_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_SUB_CLASS_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          aCell = aHTMLHelper.addCell(MenuBundle.getValue("LOADING_TBL_ADDUCT_COL"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
          aInfoTable.append(aCell);

          if( theIsLoadingPlotEllipseIsAvailable ){
            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_WRT_OUTER_ELLIPSE_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);

            aCell = aHTMLHelper.addCell(MenuBundle.getValue("POSITION_WRT_INNER_ELLIPSE_TABLE_COLUMN"),true,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,80,aCellHeaderColor);
            aInfoTable.append(aCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());

          Vector aVector;
          int aLoadingTableRowCounter = 0;
          if( thePlottedMByZ_RowIndex_And_Type_Map!=null && thePlottedMByZ_RowIndex_And_Type_Map.size() > 0 ){
            for (int i = 0; i < theLoadingDataVector.size(); i++) {
              aVector = (Vector)theLoadingDataVector.get(i);
              // Column 13 of each loading row holds the m/z row index as text. It needs the same
              // Integer key match against the plotted map and the selected set as the score rows.
              int aMByZRowIndex = new Integer(aVector.get(13).toString());
              if( thePlottedMByZ_RowIndex_And_Type_Map.containsKey(aMByZRowIndex) && theExportPCAPlotAndDataParam.getSelectedMByZRowIndexSet().contains(aMByZRowIndex) ){
                String aDataCell;
                aLoadingTableRowCounter++;
                aDataCell = "";
                aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aHTMLHelper.startRow());
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(2).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);

                // Chemical composition cell: the raw text of column 3 is taken as is
                String aString = aVector.get(3).toString();
                String aTempStr = new String(aString);
                new StringReader(aTempStr);
                String aEl = null;
                try {
                  ArrayList list = new ArrayList();
                  list.add(aTempStr);
                  for (int z = 0; z < list.size(); z++) {
                    for (int j = 0; j < list.size(); j++) {
                      aEl = (String) list.get(z);
                    }
                  }
                } catch (Exception theEx) {
                  theEx.printStackTrace();
                }
                if (aEl != null) {
                  aDataCell = aHTMLHelper.addCell(aEl, false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                } else {
                  aDataCell = aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0);
                }

                aInfoTable.append(aDataCell);
                // After the composition cell (column 3), columns 5 to 7 fill the class, sub-class
                // and adduct columns; column 4 is skipped.
                aDataCell = aHTMLHelper.addCell(aVector.get(5).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(6).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                aDataCell = aHTMLHelper.addCell(aVector.get(7).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                aInfoTable.append(aDataCell);
                if( theIsLoadingPlotEllipseIsAvailable ){
                  // The map value must be a HashMap or null, otherwise the cast throws and section
                  // building stops. Key 0 decides whether the outer-ellipse cell gets text and key
                  // 1 the inner one, matching the header order. A null map leaves both cells
                  // blank.
                  Map aPositionMap = (HashMap)thePlottedMByZ_RowIndex_And_Type_Map.get(aMByZRowIndex);
                  if( aPositionMap != null && aPositionMap.containsKey(0) ){
                    aDataCell = aHTMLHelper.addCell(aVector.get(0).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }else{
                    aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }
                  aInfoTable.append(aDataCell);

                  if( aPositionMap != null && aPositionMap.containsKey(1) ){
                    aDataCell = aHTMLHelper.addCell(aVector.get(1).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }else{
                    aDataCell = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0);
                  }
                  aInfoTable.append(aDataCell);
                }
              }
            }
          }
          // Same empty-table rule as the score section, using the loading data type and column
          // count.
          if( aLoadingTableRowCounter == 0 ){
            String aDataCell = "";
            String aMsg = "";
            if( theExportPCAPlotAndDataParam.isExportPeaklistAutomatically() && theIsLoadingPlotEllipseIsAvailable ){
              aMsg = MenuBundle.getValue("NO_DATA_AVAILABLE_TO_EXPORT")+"\""+aLoadingPlotDataType+"\"";
            }
            aDataCell = aHTMLHelper.addCell(aMsg,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,aColumnCount);
            aInfoTable.append(aDataCell);
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }

        if(isToIncludeLoadingPlot || isToIncludeLoadingPlotResonseCurve){
          aInfoTable=aHTMLHelper.createTable(3,HTMLHelper.ALIGN_TABLE_TO_CENTER,100);
          if(isToIncludeLoadingPlot){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("LOADING_PLOT_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aHTMLHelper.startRow());
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LOADING_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
            aInfoTable.append(aHTMLHelper.endRow());
          }
          if(isToIncludeLoadingPlotResonseCurve){
            aCell=aHTMLHelper.addCell(MenuBundle.getValue("RESPONSE_CURVE_LOADING_TITLE"),true,HTMLHelper.ALIGN_TABLE_TO_LEFT,0,0,aCellHeaderColor);
            aInfoTable.append(aCell);
            aInfoTable.append(aHTMLHelper.endRow());
            aInfoTable.append(aHTMLHelper.startRow());
            String aFileName=itsImgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_LOADING_PLOT_IMAGE_NAME");
            BufferedImage aImage=null;
            try{
              aImage=ImageIO.read(new File(aFileName.toString()));
            }catch(Exception e){aImage=null;}
            if(aImage!=null)
              aCell=aHTMLHelper.addImageToParagraph(aFileName.toString(),HTMLHelper.ALIGN_TABLE_TO_CENTER,aImage.getWidth(),aImage.getHeight(),"");
            else
              aCell=aHTMLHelper.addImageToParagraph(MenuBundle.getValue("IMAGE_NOT_AVAILABLE"),HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0,"");
            aInfoTable.append(aHTMLHelper.addCell(aCell,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0));
          }
          aInfoTable.append(aHTMLHelper.endRow());
          aInfoTable.append(aHTMLHelper.setTableEnd());
          aDocument.append(aInfoTable);
        }
      }catch(Exception theEx){
        theEx.printStackTrace();
      }

      // endDocument runs before the buffer is fetched again and written, so anything it adds is in
      // the written file. It also supplies the destination name.
      String aDestinationFileName = aHTMLHelper.endDocument();
      aDocument=aHTMLHelper.getDocument();
      aHTMLHelper.writeHTMLFile(aDocument,aDestinationFileName);
    }catch(Exception theEx){
      theEx.printStackTrace();
    }
  }
  //Generate HTML report for PCA Image Report End

}
