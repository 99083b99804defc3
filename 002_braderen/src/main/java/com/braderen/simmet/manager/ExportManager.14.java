package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.DiffAnalysisPCDataPCAPeaklistPanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.FileWriterUtil;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

  private TopFrame itsTopFrame  = null;

  /**
   * Exports the peaklist, or the PCA peaklist, to a tab-separated file in a background process.
   */
  private class ExportPeaklistandPCAPeaklistPrgBarClass implements Runnable {
    PeakList             itsPeakList = null;
    SMProgressBarDlg     itsSMProgressBarDlg;
    int                  itsLCMSOrPCADataAnalysisNodeNo;
    String               itsFilePath;

    public ExportPeaklistandPCAPeaklistPrgBarClass(int theLCMSOrPCADataAnalysisNodeNo, String theFilePath, SMProgressBarDlg theSMProgressBarDlg) {
      itsSMProgressBarDlg = theSMProgressBarDlg;
      itsLCMSOrPCADataAnalysisNodeNo= theLCMSOrPCADataAnalysisNodeNo;
      itsFilePath=theFilePath;
    }

    @Override
    public void run() {
      DiffAnalysisPCDataPCAPeaklistPanel aDiffAnalysisPCDataPCAPeaklistPanel = null;
      if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        // The selected LCMS node's number is a profile number; it is mapped to its parent peak
        // list ID before the peak list is looked up.
        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
            getPeakListForProfileID(itsLCMSOrPCADataAnalysisNodeNo);
        itsPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
      }
      // The PCA peaklist panel's table model is used when a differential analysis node of the PCA
      // peaklist file type is selected, or when the PCA peaklist tab is showing. Checked after the
      // LCMS branch, so it wins if both apply.
      if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && (((DifferentialAnalysisTreeNode)
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) 
          || TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB")))) {
        aDiffAnalysisPCDataPCAPeaklistPanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel();
        itsPeakList = ((LCMSTableModel)aDiffAnalysisPCDataPCAPeaklistPanel.getTable().getModel()).getPeakList();
      }
      // Stays empty when the selected node is neither kind, which gives the wide per-file layout
      // with no fixed extra columns.
      String aParentPeaklistType="";
      if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        aParentPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(itsPeakList.getName());
      } else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
        aParentPeaklistType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getParentTypeForProfileNo(itsPeakList.getName());
      }
      int aRowCount = itsPeakList.getNumberOfRows();
      final String[][] aData2DArray = new String[aRowCount+2][];
      String aTabSeparator = new String("\t");
      // One to four fraction digits: 12.3456789 gives "12.3457" and 5 gives "5.0".
      DecimalFormat aDecimalFormat =new DecimalFormat("0.0###");
      try {
        String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;
        // Create the output file.
        File aOutputFile = new File(itsFilePath);
        BufferedWriter aFileWriter = new BufferedWriter (new FileWriter (aOutputFile));
        aFileWriter.write("Retention Time " + aTabSeparator);
        aFileWriter.write("m/z" + aTabSeparator);
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write("CID" + aTabSeparator);
          aFileWriter.write("Charge State " + aTabSeparator);
          aFileWriter.write("Adduct" + aTabSeparator);
          aFileWriter.write("Isotope Label " + aTabSeparator);
          aFileWriter.write("No. of Hits " + aTabSeparator);
          aFileWriter.write("No. of MS/MS " + aTabSeparator);
          aFileWriter.write("P-Value " + aTabSeparator);
          aFileWriter.write("Max. Fold Change " + aTabSeparator);
        }
        // The per-file column groups follow the order of this array in both header rows and every
        // data row, so all three loops must walk it the same way.
        LCMSRawDataFile aRawDataFile[] = itsPeakList.getRawDataFiles();
        for (int j = 0; j < aRawDataFile.length; j++) {
          if (aRawDataFile[j].getName().contains(",") == true) {
            String aRawFileName = aRawDataFile[j].getName();
            StringBuffer aTempBuffer= new StringBuffer(aRawDataFile[j].getName());
            // Only the first comma in the file name is removed; a name with two commas keeps the
            // second.
            aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));
            aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
          } else {            aFileWriter.write(aRawDataFile[j].getName() + aTabSeparator);
          }
          // Each file name heads a group of cells spanning its value columns: name plus one blank
          // for two columns under "PeakListType", name plus nine blanks for ten columns otherwise.
          if(aParentPeaklistType.equals("PeakListType")){
            aFileWriter.write(" " + aTabSeparator);
          } else {
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
            aFileWriter.write(" " + aTabSeparator);
          }
        }
        // The first header row ends here; the second names the values under each file.
        aFileWriter.newLine();
        aFileWriter.write(aTabSeparator);
        aFileWriter.write(aTabSeparator);
        // The second header row starts with one tab per fixed column so the sub-headers line up
        // under their file names: 2 fixed columns, or 10 under "PeakListType".
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
          aFileWriter.write(aTabSeparator);
        }
        for(int j=0;j<aRawDataFile.length;j++){
          if(aParentPeaklistType.equals("PeakListType")){
            aFileWriter.write("Intensity " + aTabSeparator);
            aFileWriter.write("Normalization Response " + aTabSeparator);
          } else {
            aFileWriter.write("CID " + aTabSeparator);
            aFileWriter.write("Observed Retention Time " + aTabSeparator);
            aFileWriter.write("Observed m/z" + aTabSeparator);
            aFileWriter.write("Intensity " + aTabSeparator);
            aFileWriter.write("Area " + aTabSeparator);
            aFileWriter.write("Charge State " + aTabSeparator);
            aFileWriter.write("Adduct" + aTabSeparator);
            aFileWriter.write("Isotope Label " + aTabSeparator);
            aFileWriter.write("No. of Hits " + aTabSeparator);
            aFileWriter.write("No. of MS/MS " + aTabSeparator);
          }
        }
        aFileWriter.newLine();
        for(int i=0;i<aRowCount;i++){ PeakListRow peakListRow = itsPeakList.getRow(i);
        // Every value cell carries a trailing space before its tab.
        aFileWriter.write(aDecimalFormat.format(peakListRow.getCorrectedRT())+" "+aTabSeparator);
        aFileWriter.write(aDecimalFormat.format(peakListRow.getAverageMZ())+" "+aTabSeparator);
        if(aParentPeaklistType.equals("PeakListType")){
          aFileWriter.write(aDecimalFormat.format(peakListRow.getCIDValue())+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getChargeState()+" "+aTabSeparator);
          if(peakListRow.getAdduct()!=null){
            aFileWriter.write(peakListRow.getAdduct().getName()+" "+aTabSeparator);
          } else {
            aFileWriter.write(" "+aTabSeparator);
          }
          aFileWriter.write(peakListRow.getIsotopeLabel()+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getNoOfHits()+" "+aTabSeparator);
          aFileWriter.write(peakListRow.getNoOfMSMS()+" "+aTabSeparator);
          // Only a positive p-value is written; zero or negative leaves the cell blank.
          if (peakListRow.getPValue() > 0) {
            aFileWriter.write(peakListRow.getPValue()+" "+aTabSeparator);
          } else {
            aFileWriter.write(" "+aTabSeparator);
          }
          // A missing fold change is written as "NA" rather than left blank.
          if (peakListRow.getMaxFoldChangeValue() != null) {
            aFileWriter.write(peakListRow.getMaxFoldChangeValue()+" "+aTabSeparator);
          } else {
            aFileWriter.write("NA"+aTabSeparator);
          }
        }
        // A row may hold no peak for some files; the lookup is by raw data file.
        for(int j=0;j<aRawDataFile.length;j++){ ChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
        if(aChromatographicPeak!=null){  
          if (aParentPeaklistType.equals("PeakListType")) {
            aFileWriter.write(aChromatographicPeak.getHeight()+" "+aTabSeparator);
            if (aChromatographicPeak.getNormalizationResultInfo()!=null) {
              aFileWriter.write(aChromatographicPeak.getNormalizationResultInfo().getNormalizedResponse()+" "+aTabSeparator);
            } else {
              aFileWriter.write(" "+aTabSeparator);
            }
          } else {
            aFileWriter.write(aChromatographicPeak.getCIDValue()+" "+aTabSeparator);
            aFileWriter.write(aDecimalFormat.format(aChromatographicPeak.getRT())+" "+aTabSeparator);
            aFileWriter.write(aDecimalFormat.format(aChromatographicPeak.getMZ())+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getHeight()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getArea()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getCharge()+" "+aTabSeparator);
            if(aChromatographicPeak.getPeakIdentity()!=null){
              aFileWriter.write(aChromatographicPeak.getPeakIdentity().getName()+" "+aTabSeparator);
            } else {
              aFileWriter.write(" "+aTabSeparator);
            }
            aFileWriter.write(aChromatographicPeak.getIsotopeLevel()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getNoOfHits()+" "+aTabSeparator);
            aFileWriter.write(aChromatographicPeak.getMatchedMSMSDataFileCount()+" "+aTabSeparator);
          }
        } else {
          // A file with no peak in this row still gets empty cells, 2 or 10 to match the
          // sub-headers, so later files stay in their own columns.
          if (aParentPeaklistType.equals("PeakListType")) {
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
          } else {
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
            aFileWriter.write(aTabSeparator);
          }
        }
        }
        aFileWriter.newLine();
        }
        aFileWriter.flush();
        aFileWriter.close();
        // The success and file-not-found paths finish the progress dialog in the same way, closing
        // it at once only when its check box is selected.
        itsSMProgressBarDlg.setProgressBarFinite();
        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
          itsSMProgressBarDlg.dispose();
        }
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
        // The written file is handed to SiteLauncher by its absolute path once the user has
        // dismissed the message.
        SiteLauncher.displaySite(aOutputFile.getAbsolutePath());
      } catch (FileNotFoundException theEx) {
        itsSMProgressBarDlg.setProgressBarFinite();
        itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
          itsSMProgressBarDlg.dispose();
        }
        // The output file could not be opened for writing.
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      } catch (Exception theEx) {
        theEx.printStackTrace();
      }
    }
  }
}
