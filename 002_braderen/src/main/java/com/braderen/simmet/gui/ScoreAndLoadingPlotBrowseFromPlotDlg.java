/*
 * Shows a dialog that lists the plotted points of a PCA score plot (option 0, one row per peaklist
 * ID) or loading plot (option 1, one row per m/z row index) with a checkbox in column 0, so the
 * user can pick which ones to export. The constructor stores the plotted-point maps and seeds the
 * selection sets, initializeComponents builds the table rows and the select/clear button, and
 * setLayout places them. On OK, setValues gathers the checked IDs into an
 * ExportPCAPlotAndDataParam. An empty selection shows an error and keeps the dialog open. The
 * caller reads the result through getExportPCAPlotAndDataParam after showDlg returns.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ExportPCAPlotAndDataParam;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScoreAndLoadingPlotBrowseFromPlotDlg extends PAbstractDlg {
   private String itsHelpIndex = "";
   /**
    * 0 builds the score table and 1 the loading table; any other value builds no table and makes
    * setValues accept without change.
    */
   private int itsSelectedOption;
   private BrowseFromPlotLoadingTblPanel itsBrowseFromPlotLoadingTblPanel;
   private BrowseFromPlotScoreTblPanel itsBrowseFromPlotScoreTblPanel;
   /**
    * Keyed by Integer peaklist ID; when the score ellipse is available, the value's toString
    * becomes an extra table column.
    */
   private Map itsPlottedPeaklist_ID_And_Type_Map;
   /**
    * Keyed by Integer m/z row index; when the loading ellipse is available, each value is cast to
    * HashMap and read at keys 0 and 1 for two extra columns.
    */
   private Map itsPlottedMByZ_RowIndex_And_Type_Map;
   private ExportPCAPlotAndDataParam itsExportPCAPlotAndDataParam;
   /**
    * Both sets only seed the initial checkbox state; an empty or null set means every row starts
    * checked.
    */
   private Set itsSelectedPeaklistIDSet;
   private Set itsSelectedMByZRowIndexSet;
   private JButton itsSelUnselBtn;
   /**
    * The model of whichever table panel was built; the select/clear button writes column 0 through
    * it.
    */
   private PDefaultTableModel itsTableModel;
   private boolean itsIsScorePlotEllipseIsAvailable;
   private boolean itsIsLoadingPlotEllipseIsAvailable;

   public ScoreAndLoadingPlotBrowseFromPlotDlg(TopFrame theTopFrame, int theSelectedOption, Map thePlottedPeaklist_ID_And_Type_Map, Map thePlottedMByZ_RowIndex_And_Type_Map, ExportPCAPlotAndDataParam theExportPCAPlotAndDataParam, boolean theIsScorePlotEllipseIsAvailable, boolean theIsLoadingPlotEllipseIsAvailable) {
      super(theTopFrame, MenuBundle.getValue("BROWSE_FROM_PLOT_DLG_TITLE"));
      this.itsParentFrame = theTopFrame;
      this.itsSelectedOption = theSelectedOption;
      this.itsPlottedPeaklist_ID_And_Type_Map = thePlottedPeaklist_ID_And_Type_Map;
      this.itsPlottedMByZ_RowIndex_And_Type_Map = thePlottedMByZ_RowIndex_And_Type_Map;
      this.itsIsScorePlotEllipseIsAvailable = theIsScorePlotEllipseIsAvailable;
      this.itsIsLoadingPlotEllipseIsAvailable = theIsLoadingPlotEllipseIsAvailable;
      this.itsExportPCAPlotAndDataParam = theExportPCAPlotAndDataParam;
      // Without an export param there is no earlier selection, so empty sets are used and every
      // plotted row starts checked.
      if (this.itsExportPCAPlotAndDataParam != null) {
         this.itsSelectedPeaklistIDSet = this.itsExportPCAPlotAndDataParam.getSelectedPeaklistIDSet();
         this.itsSelectedMByZRowIndexSet = this.itsExportPCAPlotAndDataParam.getSelectedMByZRowIndexSet();
      } else {
         this.itsSelectedPeaklistIDSet = new HashSet();
         this.itsSelectedMByZRowIndexSet = new HashSet();
      }

      // Must run before setLayout, because createTopPanel and createButtonPanel add the table
      // panel and button created in initializeComponents.
      this.initializeComponents();
      this.setLayout();
      Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
      // The preferred size is 80% of screen width by 40% of screen height; on a 1920x1080 screen
      // this gives 1536x432.
      this.setPreferredSize(new Dimension((int)(aDim.getWidth() * 80.0D / 100.0D), (int)(aDim.getHeight() * 40.0D / 100.0D)));
      this.setResizable(true);
      this.pack();
   }

   @Override
   protected void initializeComponents() {
      super.initializeComponents();

      int i;
      Vector aRowVector;
      try {
         int aPeaklistIDIndex;
         if (this.itsSelectedOption == 1) {
            boolean isToPrepareDataForExportPCAPeaklist = false;
            // Loading rows are sorted by column 13, which is also the column parsed below as the
            // m/z row index.
            Vector aDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME.getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13);
            Vector aBrowsePlotLoadingDataVector = new Vector();

            int aMByZRowIndex;
            for(i = 0; i < aDataVector.size(); ++i) {
               aRowVector = (Vector)aDataVector.get(i);
               // The cell is parsed through toString, so an Integer or numeric String both work; a
               // non-numeric cell throws and ends up in the catch below.
               aMByZRowIndex = (new Integer(aRowVector.get(13).toString())).intValue();
               // Only rows whose index is a key of the plotted map are kept; the lookup autoboxes
               // to Integer, so the map keys must be Integers.
               if (this.itsPlottedMByZ_RowIndex_And_Type_Map.containsKey(aMByZRowIndex)) {
                  Vector aBrowsePlotLoadingRowVector = new Vector();
                  // With an earlier selection, only rows in that set start checked; otherwise all
                  // start checked.
                  if (this.itsSelectedMByZRowIndexSet != null && !this.itsSelectedMByZRowIndexSet.isEmpty()) {
                     if (this.itsSelectedMByZRowIndexSet.contains(aMByZRowIndex)) {
                        aBrowsePlotLoadingRowVector.add(new Boolean(true));
                     } else {
                        aBrowsePlotLoadingRowVector.add(new Boolean(false));
                     }
                  } else {
                     aBrowsePlotLoadingRowVector.add(new Boolean(true));
                  }

                  // Source columns 0–3 and 5–7 are copied, with source column 4 left out.
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(0));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(1));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(2));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(3));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(5));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(6));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(7));
                  // Two extra position columns come from the per-row map at keys 0 and 1, with an
                  // empty string when a key or the map is missing.
                  if (this.itsIsLoadingPlotEllipseIsAvailable) {
                     Map aPositionMap = (HashMap)this.itsPlottedMByZ_RowIndex_And_Type_Map.get(aMByZRowIndex);
                     if (aPositionMap != null && aPositionMap.containsKey(0)) {
                        aBrowsePlotLoadingRowVector.add(aPositionMap.get(Integer.valueOf(0)));
                     } else {
                        aBrowsePlotLoadingRowVector.add("");
                     }

                     if (aPositionMap != null && aPositionMap.containsKey(1)) {
                        aBrowsePlotLoadingRowVector.add(aPositionMap.get(Integer.valueOf(1)));
                     } else {
                        aBrowsePlotLoadingRowVector.add("");
                     }
                  }

                  // The row ends with the m/z row index and source column 16. With the checkbox,
                  // seven copied cells and these two, the index sits at position 8 without the
                  // ellipse and at 10 with it. setValues reads it from exactly those positions.
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(13));
                  aBrowsePlotLoadingRowVector.add(aRowVector.get(16));
                  aBrowsePlotLoadingDataVector.add(aBrowsePlotLoadingRowVector);
               }
            }

            this.itsBrowseFromPlotLoadingTblPanel = new BrowseFromPlotLoadingTblPanel(this.itsParentFrame, this.itsIsLoadingPlotEllipseIsAvailable);
            // The same vector is handed to both the model and the panel, so both see one set of
            // row objects.
            this.itsBrowseFromPlotLoadingTblPanel.getTableModel().setModel(aBrowsePlotLoadingDataVector);
            this.itsBrowseFromPlotLoadingTblPanel.setDataVector(aBrowsePlotLoadingDataVector);
            this.itsTableModel = this.itsBrowseFromPlotLoadingTblPanel.getTableModel();
         } else if (this.itsSelectedOption == 0) {
            // Score rows are sorted by column 11, and the peaklist ID is read from column 10.
            Vector aDataVector = Utility.sortRowDataVector(TopFrame.ACTIVE_FRAME.getScoreDataVector(), 11);
            Vector aBrowsePlotScoreDataVector = new Vector();

            for(i = 0; i < aDataVector.size(); ++i) {
               aRowVector = (Vector)aDataVector.get(i);
               aPeaklistIDIndex = (new Integer(aRowVector.get(10).toString())).intValue();
               if (this.itsPlottedPeaklist_ID_And_Type_Map.containsKey(aPeaklistIDIndex)) {
                  Vector aBrowsePlotScoreRowVector = new Vector();
                  if (this.itsSelectedPeaklistIDSet != null && !this.itsSelectedPeaklistIDSet.isEmpty()) {
                     if (this.itsSelectedPeaklistIDSet.contains(aPeaklistIDIndex)) {
                        aBrowsePlotScoreRowVector.add(new Boolean(true));
                     } else {
                        aBrowsePlotScoreRowVector.add(new Boolean(false));
                     }
                  } else {
                     aBrowsePlotScoreRowVector.add(new Boolean(true));
                  }

                  aBrowsePlotScoreRowVector.add(aRowVector.get(0));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(1));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(2));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(4));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(5));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(6));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(7));
                  // This single type column shifts the ID from position 8 to 9, matching the
                  // positions setValues reads in the score branch.
                  if (this.itsIsScorePlotEllipseIsAvailable) {
                     aBrowsePlotScoreRowVector.add(this.itsPlottedPeaklist_ID_And_Type_Map.get(aPeaklistIDIndex).toString());
                  }

                  aBrowsePlotScoreRowVector.add(aRowVector.get(10));
                  aBrowsePlotScoreRowVector.add(aRowVector.get(11));
                  aBrowsePlotScoreDataVector.add(aBrowsePlotScoreRowVector);
               }
            }

            this.itsBrowseFromPlotScoreTblPanel = new BrowseFromPlotScoreTblPanel(this.itsParentFrame, this.itsIsScorePlotEllipseIsAvailable);
            this.itsBrowseFromPlotScoreTblPanel.getTableModel().setModel(aBrowsePlotScoreDataVector);
            this.itsBrowseFromPlotScoreTblPanel.setDataVector(aBrowsePlotScoreDataVector);
            this.itsTableModel = this.itsBrowseFromPlotScoreTblPanel.getTableModel();
         }

         // The label toggles between Clear All and Select All. It starts as Clear All even when an
         // earlier selection leaves some rows unchecked.
         this.itsSelUnselBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
         this.itsSelUnselBtn.setMnemonic('C');
         this.itsSelUnselBtn.setPreferredSize(new Dimension(80, 23));
         this.itsSelUnselBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent theEvent) {
               // The current label decides the action. Select All checks every row and switches
               // the label to Clear All; otherwise every row is unchecked and the label becomes
               // Select All.
               Vector aRowDataVector = ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsTableModel.getRowDataVector();
               if (ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelUnselBtn.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
                  ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelUnselBtn.setText(MenuBundle.getValue("CLEAR_ALL_LBL"));
                  ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelUnselBtn.setMnemonic('C');
                  if (aRowDataVector != null) {
                     for(int i = 0; i < aRowDataVector.size(); ++i) {
                        if (ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelectedOption == 0) {
                           ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsTableModel.setValueAt(new Boolean(true), i, 0);
                        } else if (ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelectedOption == 1) {
                           ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsTableModel.setValueAt(new Boolean(true), i, 0);
                        }
                     }
                  }
               } else {
                  ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelUnselBtn.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                  ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelUnselBtn.setMnemonic('S');
                  if (aRowDataVector != null) {
                     for(int i = 0; i < aRowDataVector.size(); ++i) {
                        if (ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelectedOption == 0) {
                           ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsTableModel.setValueAt(new Boolean(false), i, 0);
                        } else if (ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsSelectedOption == 1) {
                           ScoreAndLoadingPlotBrowseFromPlotDlg.this.itsTableModel.setValueAt(new Boolean(false), i, 0);
                        }
                     }
                  }
               }

            }
         });
      } catch (Exception theEx) {
         // Any failure while building rows is printed, and construction continues with whatever
         // was created.
         theEx.printStackTrace();
      }

   }

   /**
    * The table fills the center, and the button row sits at the bottom.
    */
   protected void setLayout() {
      Container aContentPane = this.getContentPane();
      aContentPane.setLayout(new BorderLayout());
      aContentPane.add(this.createTopPanel(), "Center");
      aContentPane.add(this.createButtonPanel(), "South");
   }

   @Override
   public int showDlg() {
      this.itsParentFrame.getApp().isActivated();
      this.setVisible(true);
      // itsOption is set to 0 only when OK passes setValues; any other value comes from the base
      // dialog.
      return this.itsOption;
   }

   /**
    * Only the OK button is handled here, and the dialog closes only when setValues accepts the
    * selection.
    */
   protected void actions(ActionEvent theEvent) {
      if (this.itsOkBtn == theEvent.getSource() && this.setValues()) {
         this.itsOption = 0;
         this.dispose();
      }

   }

   private boolean setValues() {
      try {
         // A param is created on first OK when none was given, so the getter is non-null after any
         // accepted OK.
         if (this.itsExportPCAPlotAndDataParam == null) {
            this.itsExportPCAPlotAndDataParam = new ExportPCAPlotAndDataParam();
         }

         Set aSelectedPeaklistIDSet;
         Vector aDataVector;
         int i;
         Vector aRowVector;
         if (this.itsSelectedOption == 0) {
            aSelectedPeaklistIDSet = new HashSet();
            PDefaultTableModel aScoreTableModel = this.itsBrowseFromPlotScoreTblPanel.getTableModel();
            aDataVector = aScoreTableModel.getDataVector();

            for(i = 0; i < aDataVector.size(); ++i) {
               aRowVector = (Vector)aDataVector.get(i);
               int aPeaklistID;
               if (this.itsIsScorePlotEllipseIsAvailable) {
                  // The score table has the ID at position 9 with the type column and at 8 without
                  // it, as laid out in initializeComponents.
                  aPeaklistID = (new Integer(aRowVector.get(9).toString())).intValue();
               } else {
                  aPeaklistID = (new Integer(aRowVector.get(8).toString())).intValue();
               }

               // The checkbox cell is read through toString, so a Boolean or the string "true"
               // counts as checked, and anything else counts as unchecked.
               boolean isSelected = (new Boolean(aRowVector.get(0).toString())).booleanValue();
               if (isSelected) {
                  aSelectedPeaklistIDSet.add(aPeaklistID);
               }
            }

            // An empty selection returns false, which keeps the dialog open after the message.
            if (aSelectedPeaklistIDSet.isEmpty()) {
               JOptionPane.showMessageDialog(this.itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PEAKLISTS_TO_EXPORT_MSG"), PApplication.APP_TITLE, 0);
               return false;
            }

            this.itsExportPCAPlotAndDataParam.setSelectedPeaklistIDSet(aSelectedPeaklistIDSet);
            return true;
         }

         // This branch collects m/z row indexes, despite the set's name, and stores them as the
         // selected m/z row index set.
         if (this.itsSelectedOption == 1) {
            aSelectedPeaklistIDSet = new HashSet();
            PDefaultTableModel aLoadingTableModel = this.itsBrowseFromPlotLoadingTblPanel.getTableModel();
            aDataVector = aLoadingTableModel.getDataVector();

            for(i = 0; i < aDataVector.size(); ++i) {
               aRowVector = (Vector)aDataVector.get(i);
               int aPeaklistID;
               if (this.itsIsLoadingPlotEllipseIsAvailable) {
                  // The loading table has the index at position 10 with the two position columns
                  // and at 8 without them.
                  aPeaklistID = (new Integer(aRowVector.get(10).toString())).intValue();
               } else {
                  aPeaklistID = (new Integer(aRowVector.get(8).toString())).intValue();
               }

               boolean isSelected = (new Boolean(aRowVector.get(0).toString())).booleanValue();
               if (isSelected) {
                  aSelectedPeaklistIDSet.add(aPeaklistID);
               }
            }

            if (aSelectedPeaklistIDSet.isEmpty()) {
               JOptionPane.showMessageDialog(this.itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG"), PApplication.APP_TITLE, 0);
               return false;
            }

            this.itsExportPCAPlotAndDataParam.setSelectedMByZRowIndexSet(aSelectedPeaklistIDSet);
            return true;
         }

         return true;
      } catch (Exception theEx) {
         // On any exception the trace is printed and true is returned, so OK still closes the
         // dialog.
         theEx.printStackTrace();
         return true;
      }
   }

   /**
    * Only the table panel matching the selected option is added; BoxLayout axis 1 stacks its
    * children vertically.
    */
   private JPanel createTopPanel() {
      JPanel aSelectPeaksPanel = new JPanel(new BorderLayout());
      if (this.itsSelectedOption == 1) {
         aSelectPeaksPanel.add(this.itsBrowseFromPlotLoadingTblPanel);
      } else if (this.itsSelectedOption == 0) {
         aSelectPeaksPanel.add(this.itsBrowseFromPlotScoreTblPanel);
      }

      JPanel aTopPanel = new JPanel();
      aTopPanel.setLayout(new BoxLayout(aTopPanel, 1));
      aTopPanel.add(aSelectPeaksPanel);
      return aTopPanel;
   }

   /**
    * The select/clear button sits in a left-aligned flow panel and OK/Cancel in a right-aligned
    * one, placed side by side by a horizontal BoxLayout (axis 0).
    */
   private JPanel createButtonPanel() {
      JPanel aSelectAllBtnPnl = new JPanel(new FlowLayout(0));
      aSelectAllBtnPnl.add(this.itsSelUnselBtn);
      JPanel aButtonPanel = new JPanel(new FlowLayout(2));
      aButtonPanel.add(this.itsOkBtn);
      aButtonPanel.add(this.itsCancelBtn);
      JPanel aPanel = new JPanel();
      aPanel.setLayout(new BoxLayout(aPanel, 0));
      aPanel.add(aSelectAllBtnPnl);
      aPanel.add(aButtonPanel);
      // The inherited help button gets a TKFldMouseListener here, though this panel does not add
      // the button itself.
      TKFldMouseListener aMouseListener = new TKFldMouseListener();
      this.itsHelpBtn.addMouseListener(aMouseListener);
      return aPanel;
   }

   /**
    * Returns the param passed to the constructor or the one created on OK; it is null only when
    * none was given and setValues never ran.
    */
   public ExportPCAPlotAndDataParam getExportPCAPlotAndDataParam() {
      return this.itsExportPCAPlotAndDataParam;
   }
}
