package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.MSAnnotationPanel;
import com.braderen.simmet.gui.MSAnnotationProfilePanel;
import com.braderen.simmet.report.ExportMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Exports annotation tables to HTML reports and peak lists through Save As. The selection and file
 * name live in fields between steps.
 */
public class ExportManager extends AbstractManager
{
  private TopFrame itsTopFrame;
  private String itsSelFileName;
  private String itsImgFilePath;
  private Vector itsDataVector;
  private Map itsSelRowMap;

  //Flag to enforce file extensions
  private boolean enforceFileExtensions = true;
  
  /*
   * Returns hardcoded path of file in which 
   * export mass spectral data file path is saved.
   * 
   * return dataFilePath - String
   */
  private String getDataFilePath()
  {
    //user.dir - User's current working directory
    String aHomeDirPath = System.getProperty("user.dir");
    // Resolved under the working directory, e.g. "<user.dir>/<data folder>/<export dialog file>",
    // so it moves if the working directory changes.
    String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + 
                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                          + FileBundle.getValue("EXPORT_DIALOG_FILE") ;
    return aDataFilePath;
  }
  
  /*
   * Returns hardcoded path of file in which 
   * export mass spectral highlighted differential data file path is saved.
   * 
   * return dataFilePath - String
   */
  private String getExportMSDataHighlightedResultsFilePath(){
    //user.dir - User's current working directory
    String aHomeDirPath = System.getProperty("user.dir");
    String aDataFilePath = aHomeDirPath + System.getProperty("file.separator") + 
                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                          + FileBundle.getValue("EXPORT_MS_HIGHLIGHTED_RESULTS_FILE") ;
    return aDataFilePath;
  }
  
  /*
   * Serializes object and writes it to mentioned file path
   * 
   * @param theObject
   * @param theFilePath
   */
  private void writeObjectToFile(Object theObject, String theFilePath)
  {

    try
    {
      // Any failure is only printed, and the caller gets no signal that the file was not written.
      ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
      aOut.writeObject(theObject);
      aOut.flush();
      aOut.close();
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }


  }

  /*
   * Read objects from the object file
   * returns Object- the object read or null if it fails to
   * read from file
   * @param filePath-String- path of the file that needs to be read
   */
  private Object readObjectFromFile(String theFilePath)
  {

    try
    {
      // Returns null on any failure, including a missing file or an unknown class, so callers must
      // check for null.
      ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
      Object aReadObject = aIn.readObject();
      return aReadObject;

    }
    catch (Exception theEx)
    {
      return null;
    }

  }

  public void exportMSAnnotation()
  {
    MSAnnotationProfilePanel aMSAnnotationProfilePanel = null;
    // Defaults of 5 and 6 apply only when neither an LCMS nor a differential analysis node is
    // active. Otherwise the branch below picks 9/10 or 6/7, because aligned peak lists and
    // differential analysis tables carry more columns.
    int aMSCheckBoxColumn = 5;
    int aMSMetaboliteNoHiddenColumn = 6;
    if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()!=null
        || TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()!=null){
      if(((itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .getSelectedNode() instanceof LCMSDataAnalysisTreeNode) &&
          TopFrame.ACTIVE_FRAME.getMSAnnotationPanel().getIsAlignPeaklist())
          ||itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
          .getSelectedNode() instanceof DifferentialAnalysisTreeNode){
        aMSCheckBoxColumn = 9;
        aMSMetaboliteNoHiddenColumn = 10;
      }else{
        aMSCheckBoxColumn = 6;
        aMSMetaboliteNoHiddenColumn = 7;
      }
    }   
    MSAnnotationPanel aMSAnnotationPanel = null;
    // The PCA annotation panel is used only when all four tests hold. Any other view falls back to
    // the profile panel, or else the MS annotation panel.
    if((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() 
          instanceof DifferentialAnalysisTreeNode) && 
          (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
              .getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
          && (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
              .getSelectedNode()).getProfileType() == 18) &&
          (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))
    {
      aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSAnnotationPanel();
      itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
    }
    else
    {
      if(TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null)
      {
        aMSAnnotationProfilePanel = TopFrame.ACTIVE_FRAME.getMSAnnotationProfilePanel();
        itsDataVector = aMSAnnotationProfilePanel.getTableModel().getDataVector();
      }
      else
      {
        aMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSAnnotationPanel();
        itsDataVector = aMSAnnotationPanel.getTableModel().getDataVector();
      }
    }

    Vector aRowDataVector = null;
    Set aMetaboliteNoSet = new HashSet();
    itsSelRowMap = new LinkedHashMap();

    // Rows are read only while one of these annotation tabs is showing. On any other tab the map
    // stays empty and the no-selection message is shown.
    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) ||
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) || 
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")) || 
        TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
    {
      for(int i=0;i<itsDataVector.size();i++)
      {
        aRowDataVector  = (Vector)itsDataVector.elementAt(i);
        // The checkbox column must hold a Boolean and the hidden column an Integer, or these casts
        // throw.
        if(((Boolean)aRowDataVector.elementAt(aMSCheckBoxColumn)).booleanValue())
        {
          //Maps the selected row index to its metabolite number
          itsSelRowMap.put(new Integer(i),aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn));
          // Every checked row goes into the map, but only metabolite numbers above zero go into
          // the set. Duplicate numbers collapse in the set, and the LinkedHashMap keeps rows in
          // table order.
          if(((Integer)aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn)).intValue() > 0)
            aMetaboliteNoSet.add(aRowDataVector.elementAt(aMSMetaboliteNoHiddenColumn));
        }
      }
    }
    // An empty selection ends here, before any file dialog opens.
    if(itsSelRowMap.size() == 0)
    {
      JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_FRAG_SELECTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // A result of -1 ends the export without writing anything.
    if(browseFile() == -1)
      return;
    //adding the extension to the file

    if(!itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))){

      // The extension is appended only when missing, so it is never doubled.
      itsSelFileName += MenuBundle.getValue("DOT_HTML");     
    }
     
   //Remove the extension from the filename

    itsImgFilePath = itsSelFileName.substring(0,itsSelFileName.lastIndexOf("."));

    ExportMSAnnotation aReportMetabolites = new ExportMSAnnotation(itsImgFilePath,itsTopFrame,aMetaboliteNoSet,itsSelRowMap);
    // The HTML file is written and opened only when this returns true.
    boolean isReportToBeGenerated = aReportMetabolites.exportMetabolites();
    File aReportFile = null;
    try
    {
      if(isReportToBeGenerated)
      {
        aReportFile = new File(itsSelFileName);
        // Same LCMS/differential test that chose the column indices, so the writer matches the
        // table layout that was read.
        if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()==null 
            && TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode()==null){
          writeHTMLImageReport(aReportFile);
        }else{
          writeHTMLImageReportForPeakList(aReportFile);
        }
        JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
        SiteLauncher.displaySite(aReportFile.getAbsolutePath());
      }
      System.gc();
    }
    catch(Exception theEx)
    {
      theEx.printStackTrace();
    }
  }

  /**
   *
   * @param enforce boolean
   */
  public void setEnforceFileExtensions(boolean enforce){
    this.enforceFileExtensions = enforce;
  }

  /**
   *
   * @return boolean
   */
  public boolean isEnforceFileExtensions(){
    return this.enforceFileExtensions;
  }

  /**
   * Every matching tab or node leads to the same Save As. When none match, nothing happens, and an
   * IOException is only printed.
   */
  public void exportLCMSandPCAPeaklist(){
    if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
        .equalsIgnoreCase(MenuBundle.getValue("PEAK_LIST"))){
      try {
        doSaveAs(itsTopFrame);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    else{
      if(TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
          .equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))|| 
          ((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
          instanceof DifferentialAnalysisTreeNode) && 
          (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) ||
              TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
              .equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB"))))){
        try {
          doSaveAs(itsTopFrame);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }else if(((itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()
          instanceof DifferentialAnalysisTreeNode) && 
          TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
          .equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB")))){
        try {
          doSaveAs(itsTopFrame);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  
}
