package com.braderen.simmet.gui;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSAndMSMSSearchResultsModel;
import com.braderen.product.data.MetaboliteQuantitationPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Internal frame that holds the result panels in a tabbed pane. Each listener below acts only
 * while its own tab, found by its localized title, is selected.
 */
public class SeqInternalFrame extends JInternalFrame {

  /**
   * Used to reach the project tree. Every metabolite listener needs a selected tree path before it
   * changes the metabolite number.
   */
  private TopFrame itsTopFrame;

  // table models and panels shown on the tabs
  private MetaboliteQuantitationSearchResultsPanel itsMetaboliteQuantitationSearchResultsPanel;
  private MetaboliteQuantitationSearchResultsModel itsMetaboliteQuantitationSearchResultsModel;
  private MetaboliteQuantitationMSAndMSMSSearchResultsModel itsMetaboliteQuantitationMSAndMSMSSearchResultsModel;

  private MetaboliteQuantitationPeakListPanel itsMetaboliteQuantitationPeakListPanel;
  private MetaboliteQuantitationPeakListModel itsMetaboliteQuantitationPeakListModel;

  private MetaboliteQuantitationPanel itsMetaboliteQuantitationPanel;
  private MetaboliteQuantitationMSAndMSMSPanel itsMetaboliteQuantitationMSAndMSMSPanel;


  private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
  private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;

  private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
  private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;

  // the metabolite number for the row selected on a metabolite search result's table
  private int itsSelectedMetaboliteNo = -1;

  private JButton itsShowMetaboliteStructureButton;
  private JButton itsShowMetaboliteFragmentsButton;

  // the tabbed pane holding the panels
  private JTabbedPane itsTabbedPane = new JTabbedPane();

  // listener class to handle selection of rows on the
  // LCMSDataAnalysisMSMSSearchResultsModel table
  private class LCMSDataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener {

    public LCMSDataAnalysisMSMSSearchResultsTableSelectionListener() {}

    public void valueChanged (ListSelectionEvent theEvent) {
      // The index is checked first because getTitleAt throws for -1. The title is matched
      // case-insensitively against the bundle's SEARCH_RESULT text, so the listener does nothing
      // while another tab is showing.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // The buttons are enabled before the tree selection and model are checked. A row
          // selection alone is enough to enable them.
          itsShowMetaboliteStructureButton.setEnabled(true);
          itsShowMetaboliteFragmentsButton.setEnabled(true);
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          // The metabolite number is only updated when a project tree node is selected and the
          // model has rows. Otherwise the previous number stays.
          if (aProjectTree.getSelectionPath() != null && itsLCMSDataAnalysisMSMSSearchResultsModel != null
              && itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
            // The cast needs column 9 of this model to hold an Integer. The table's selected row
            // index is used directly as the model row.
            itsSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 9);
            changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
          }
        }
        else {
          itsShowMetaboliteStructureButton.setEnabled(false);
          itsShowMetaboliteFragmentsButton.setEnabled(false);
        }
      }
    }
  }

  // listener class to handle selection of rows on the
  // PCADataAnalysisMSMSSearchResultsModel table
  private class PCADataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener {

    public PCADataAnalysisMSMSSearchResultsTableSelectionListener() {}

    public void valueChanged (ListSelectionEvent theEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          itsShowMetaboliteStructureButton.setEnabled(true);
          itsShowMetaboliteFragmentsButton.setEnabled(true);
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null && itsPCADataAnalysisMSMSSearchResultsModel != null
              && itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
            itsSelectedMetaboliteNo = (Integer)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 9);
            changePropertiesTableForPCADataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
          }
        }
        else {
          itsShowMetaboliteStructureButton.setEnabled(false);
          itsShowMetaboliteFragmentsButton.setEnabled(false);
        }
      }
    }
  }

  // listener class to handle selection of rows on the MetaboliteQuantitationSearchResultsModel table
  private class MetaboliteQuantitationSearchResultTableListener implements ListSelectionListener {
    /**
     * 6 selects the search results model read from column 12. Every other value selects the MS and
     * MS/MS model read from column 13.
     */
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultTableListener (int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }

    public void valueChanged (ListSelectionEvent theEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection of the first row
        if (aSelectedRow == 0) {

          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            //get the metabolite no
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                // With parameter type 6 the metabolite number is parsed from the text of column
                // 12. A value that is not a whole number throws NumberFormatException. If the
                // model is null or empty, the number kept from the last selection is still shown
                // below.
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                // Any other parameter type reads column 13 of the MS and MS/MS model instead.
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).toString());
              }
            }
            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);
          }
        }
        else if (aSelectedRow == -1) {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          // -1 asks for the structure view to be cleared.
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }
      }
    }
  }

  //listener to handle keystrokes on the MetaboliteQuantitationSearchResults table
  private class MetaboliteQuantitationSearchResultsKeyListener extends KeyAdapter {
    /**
     * Same meaning as in the selection listener: 6 reads column 12, and any other value reads
     * column 13.
     */
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultsKeyListener(int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }
    public void keyReleased (KeyEvent theKeyEvent) {
      // This acts on key release so the table has already moved its selection. Only keys that can
      // change or confirm the selection are handled, and all other keys are ignored.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
          && (theKeyEvent.getKeyCode() == KeyEvent.VK_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)) {
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            //selected metabolite no
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).toString());
              }
            }
            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);
          }
        }
        else {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }
      }
    }
  }

  /**
   * Mouse listener for the metabolite quantitation search results table. It updates the metabolite
   * number and structure view the same way the key listener does, but for any selected row, not
   * only row 0.
   */
  private class MetaboliteQuantitationSearchResultsMouseListener extends MouseAdapter
  {
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultsMouseListener(int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }

    public void mouseReleased(MouseEvent theMouseEvent)
    {
      // On mouse release the press has already updated the table selection.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

        //get the selected row
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();

        //do only if row is selected
        if(aSelectedRow > -1)
        {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new
                    Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).
                            toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new
                    Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).
                            toString());
              }
            }

            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);

          } //end if
        } //end if
        else
        {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }

      }
    }
  }

  //listener class to handle keystrokes on MetaboliteQuantitationPeakList
  private class MetaboliteQuantitationPeakListKeyListener extends KeyAdapter {

    /**
     * Same key filter as the search results key listener, but only while the isotopic peak lists
     * tab is showing.
     */
    public void keyReleased (KeyEvent theKeyEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))
          && (theKeyEvent.getKeyCode() == KeyEvent.VK_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)) {

        int aSelectedRow = itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          // The model is checked for null before getRowCount is called. An empty model still shows
          // the structure for the previously stored number.
          if (aProjectTree.getSelectionPath() != null && itsMetaboliteQuantitationPeakListModel != null) {
            //selected metabolite no

            if (itsMetaboliteQuantitationPeakListModel.getRowCount() > 0) {
              // In the peak list model the metabolite number is parsed from the text of column 8.
              itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationPeakListModel.getValueAt(aSelectedRow, 8).toString());
            }


            // The structure is shown and its button enabled even when the row count check above
            // did not update the number.
            showMetaboliteQuantitationPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(true);

          }
        }
        else {
          // A cleared selection resets the structure view and disables its button.
          showMetaboliteQuantitationPeakListMetaboliteStructure( -1);
          itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(false);
        }
      }
    }
  }

  //listener class to handle mouse events on MetaboliteQuantitationPeakList
  private class MetaboliteQuantitationPeakListMouseListener extends MouseAdapter
  {
    /**
     * This reads the peak list selection after the mouse press has set it.
     */
    public void mouseReleased(MouseEvent theMouseEvent)
    {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {

        //get the selected row
        int aSelectedRow = itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow();

        //do only if row is selected
        if(aSelectedRow > -1)
        {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null && itsMetaboliteQuantitationPeakListModel != null) {

            if (itsMetaboliteQuantitationPeakListModel.getRowCount() > 0) {
              itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationPeakListModel.getValueAt(aSelectedRow, 8).toString());
            }

            showMetaboliteQuantitationPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(true);

          } //end if
        } //end if
        else
        {
          showMetaboliteQuantitationPeakListMetaboliteStructure( -1);
          itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(false);
        }

      }
    }
  }



//listener class to handle selection of rows on the MetaboliteQuantitationPanel table
  private class MetaboliteQuantitationTableListener implements ListSelectionListener {

    public void valueChanged (ListSelectionEvent theEvent) {
      // Only acts while the quantitation tab is selected.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
        int aSelectedRow = itsMetaboliteQuantitationPanel.getTable().getSelectedRow();
        // only interested in the selection of the first row
        if (aSelectedRow == 0) {
          itsMetaboliteQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
        }
        else if (aSelectedRow == -1) {
          itsMetaboliteQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
        }

      }
    }
  }

 //listener class to handle selection of rows on the MetaboliteQuantitationMSAndMSMSPanel table
  private class MetaboliteQuantitationMSAndMSMSTableListener implements ListSelectionListener {

    public void valueChanged (ListSelectionEvent theEvent) {
      // Same quantitation tab check as the listener above, but any selected row enables the
      // buttons.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
        int aSelectedRow = itsMetaboliteQuantitationMSAndMSMSPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSSpectrumBtn().setEnabled(true);
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSMSSpectrumBtn().setEnabled(true);
          itsMetaboliteQuantitationMSAndMSMSPanel.getViewMatchedIonBtn().setEnabled(true);

        }
        else {
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSSpectrumBtn().setEnabled(false);
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSMSSpectrumBtn().setEnabled(false);
          itsMetaboliteQuantitationMSAndMSMSPanel.getViewMatchedIonBtn().setEnabled(false);
        }

      }
    }
  }




}
