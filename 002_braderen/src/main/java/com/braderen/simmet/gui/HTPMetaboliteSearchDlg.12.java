package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPMetaboliteSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.PFileChooser;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for searching HTP metabolite profiles. Rows that match the chosen filters are checked in
 * the table, and their data rows are collected per profile number.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg {
    private TopFrame itsTopFrame;
    private HTPMetaboliteSearchModel itsHTPMetaboliteSearchTableModel;
    private JTable itsProfileTable;
    /**
     * Maps profile number (Integer) to that row's data Vector, for checked rows only.
     */
    private Map itsCheckedProfileNoProfileDataVectorMap;
    private Vector itsDataVector;
    private int itsCheckedMSLevelOneProfileCounter = 0;
    private int itsCheckedMSLevelTwoProfileCounter = 0;
    private int itsNoOfSelectedProfilesCounter = 0;
    private int itsMaxProfileAllowedCount = -1;
    private int itsSNoColIndex;
    private int itsProfileParentNameColIndex;
    private int itsProfileNameColIndex;
    private int itsMSLevelColIndex;
    private int itsPrecursorMZColIndex;
    private int itsPrecursorIntensityColIndex;
    private int itsRetentionTimeColIndex;
    private int itsCheckBoxColIndex;
    private int itsProfileNoHiddenColIndex;

    /**
     * Runnable that checks the table rows matching the enabled filters while the progress dialog
     * is shown. A From/To pair is used only when its flag is true, so the -1 defaults otherwise go
     * unread.
     */
    private class CheckProfilesPrgBarClass implements Runnable {
        private SMProgressBarDlg itsSMProgressBarDlg;
        double itsRetentionTimeFromValue = -1;
        double itsRetentionTimeToValue = -1;
        double itsPrecursorMzFromValue = -1;
        double itsPrecursorMzToValue = -1;
        double itsIntensityFromValue = -1;
        double itsIntensityToValue = -1;
        int itsSNoFromValue = -1;
        int itsSNoToValue = -1;

        boolean itsIsRetentionTimeSelected;
        boolean itsIsIntensitySelected;
        boolean itsIsPrecursorMByZSelected;
        boolean itsIsSNoSelected;
        private StringBuffer itsProfilesNotPrecursorMZBfr;

        CheckProfilesPrgBarClass(SMProgressBarDlg theSMPrgBarDlg,
                                 boolean theIsRetentionTimeSelected, boolean theIsIntensitySelected,
                                 boolean theIsPrecursorMByZSelected, boolean theIsSNoSelected,
                                 double theRetentionTimeFromValue, double theRetentionTimeToValue,
                                 double thePrecursorMzFromValue, double thePrecursorMzToValue,
                                 double theIntensityFromValue, double theIntensityToValue,
                                 int theSNoFromValue, int theSNoToValue,
                                 StringBuffer theProfilesNotPrecursorMZBfr) {
            itsSMProgressBarDlg = theSMPrgBarDlg;
            itsIsRetentionTimeSelected = theIsRetentionTimeSelected;
            itsIsPrecursorMByZSelected = theIsPrecursorMByZSelected;
            itsIsIntensitySelected = theIsIntensitySelected;
            itsIsSNoSelected = theIsSNoSelected;

            itsRetentionTimeFromValue = theRetentionTimeFromValue;
            itsRetentionTimeToValue = theRetentionTimeToValue;
            itsPrecursorMzFromValue = thePrecursorMzFromValue;
            itsPrecursorMzToValue = thePrecursorMzToValue;
            itsIntensityFromValue = theIntensityFromValue;
            itsIntensityToValue = theIntensityToValue;
            itsSNoFromValue = theSNoFromValue;
            itsSNoToValue = theSNoToValue;
            itsProfilesNotPrecursorMZBfr = theProfilesNotPrecursorMZBfr;

            // The progress dialog is made modal here, before run is started.
            itsSMProgressBarDlg.setModal(true);
        }// end of CheckProfilesPrgBarClass

        public void run() {
            execute();
            // option 2: the progress dialog was cancelled
            if (itsSMProgressBarDlg.getOption() == 2)
                return;
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // The dialog closes by itself only if its check box is selected. Otherwise it stays
            // open showing the completed message and a Close button.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
                itsSMProgressBarDlg.dispose();
        }// end of run

        /**
         * Unchecks every row, then checks those that pass all enabled filters, up to
         * itsMaxProfileAllowedCount. MSLevel 1 rows and higher-level rows are counted separately.
         */
        private void execute() {
            // IsScan_Checked,MSLevel, SNo, PrecursorMZ, Intensity,
            // RetentionTime

            DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
            int aProfileNumber = 0;
            int aMSLevelValue = -1;
            int aSNoValue = -1;
            String aValue = "";
            String aPrecursorMZValue = "";
            String aProfileName = "";
            String aProfileParentName = "";

            // This replaces the buffer passed to the constructor, so that buffer is never filled.
            // Callers must read the names through getProfileNamesNoPrecursorMZStringBfr after run
            // has finished.
            itsProfilesNotPrecursorMZBfr = new StringBuffer();
            final int MSLEVEL_ONE = 1;

            itsNoOfSelectedProfilesCounter = 0;
            itsCheckedMSLevelTwoProfileCounter = 0;
            itsCheckedMSLevelOneProfileCounter = 0;
            itsCheckedProfileNoProfileDataVectorMap.clear();

            /* to uncheck all scans which are already selected */
            for (int i = 0; i < aTableModel.getRowCount(); i++){
                // All rows are unchecked, and the counters and map are reset, so each search
                // replaces the previous selection instead of adding to it.
                aTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
            }

            // from each row value get the MSLevel,SNo,PrecursorMZValue
            for (int i = 0; i < aTableModel.getRowCount(); i++) {
                // Checking stops once the count reaches the limit. The counter starts at 0, so a
                // limit of zero or below checks no row at all.
                if (itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                    break;
                }

                if (((Boolean)aTableModel.getValueAt(i, itsCheckBoxColIndex)).booleanValue())
                    continue;

                boolean aIsScanToBeChecked = true;
                aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
                // The MSLevel and SNo cells must hold integer strings. A blank or non-numeric cell
                // throws NumberFormatException and ends the search.
                aMSLevelValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex));
                aSNoValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsSNoColIndex));

                // rows above MSLevel 1 without a PrecursorMZ are listed and left unchecked
                if (aPrecursorMZValue.equals("") && aMSLevelValue > MSLEVEL_ONE) {
                    if (!itsIsSNoSelected || (itsIsSNoSelected && aSNoValue >= itsSNoFromValue && aSNoValue <= itsSNoToValue)) {

                        aProfileName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
                        aProfileParentName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);
                        // A blank profile name lists the parent name alone. Otherwise the entry
                        // reads "name (parent)", one per line.
                        if (aProfileName.equals("")) {
                            itsProfilesNotPrecursorMZBfr.append("\n" + aProfileParentName);
                        } else {
                            itsProfilesNotPrecursorMZBfr.append("\n" + aProfileName + " (" + aProfileParentName + ")");
                        }
                    }
                    aIsScanToBeChecked = false;
                } else {

                    // check scans by SNo
                    if(itsIsSNoSelected) {
                        // The SNo range is inclusive. From 3 to 5 keeps rows 3, 4 and 5.
                        if (aSNoValue < itsSNoFromValue || aSNoValue > itsSNoToValue) {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check Profiles by PrecursorMBYZ
                    if (itsIsPrecursorMByZSelected && aIsScanToBeChecked) {
                        aValue = (String)aTableModel.getValueAt(i, itsPrecursorMZColIndex);
                        if (!aValue.equals("")) {
                            // Bounds are inclusive, so from 100.0 to 200.0 keeps both 100.0 and
                            // 200.0. A non-numeric cell throws NumberFormatException.
                            if (!((Double.parseDouble(aValue) >= itsPrecursorMzFromValue) &&
                                  (Double.parseDouble(aValue) <= itsPrecursorMzToValue))) {
                                aIsScanToBeChecked = false;
                            }
                            // remove blank profiles which has MSLevel 1 and precursorMz value is blank
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check Profiles by Intensity
                    if (itsIsIntensitySelected && aIsScanToBeChecked) {
                        aValue = (String)aTableModel.getValueAt(i, itsPrecursorIntensityColIndex);
                        if (!aValue.equals("")) {
                            if (!((Double.parseDouble(aValue) >= itsIntensityFromValue) &&
                                  (Double.parseDouble(aValue) <= itsIntensityToValue))) {
                                aIsScanToBeChecked = false;
                            }
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check profiles by RetentionTime
                    if (itsIsRetentionTimeSelected && aIsScanToBeChecked) {
                        aValue = (String)aTableModel.getValueAt(i, itsRetentionTimeColIndex);
                        if (!aValue.equals("")) {
                            if (!((Double.parseDouble(aValue) >= itsRetentionTimeFromValue) &&
                                  (Double.parseDouble(aValue) <= itsRetentionTimeToValue))) {
                                aIsScanToBeChecked = false;
                            }
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }// end of if RetentionTime Profile Selected
                }

                if (aIsScanToBeChecked) {

                    // for current scan add this profile number in the map and its profile data is already there in itsDatavector
                    aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex)).intValue();
                    if (!itsCheckedProfileNoProfileDataVectorMap.containsKey(new Integer(aProfileNumber))) {
                        // This assumes itsDataVector is indexed in the same row order as the table
                        // model.
                        itsCheckedProfileNoProfileDataVectorMap.put(new Integer(aProfileNumber), (Vector)itsDataVector.get(i));
                        itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i, itsCheckBoxColIndex);
                        // MSLevel 1 goes to the level-one counter; every higher level is counted
                        // as level two.
                        if (aMSLevelValue > MSLEVEL_ONE) {
                            itsCheckedMSLevelTwoProfileCounter++;
                        } else {
                            itsCheckedMSLevelOneProfileCounter++;
                        }
                        itsNoOfSelectedProfilesCounter++;
                    }
                }// end of if (bolean IsScan_Checked)
            }//end of aTableModel
        }// end of execute

        public StringBuffer getProfileNamesNoPrecursorMZStringBfr() {
            return itsProfilesNotPrecursorMZBfr;
        }
    }// end of class CheckProfilesPrgBarClass

    /**
     * Dialog collecting the precursor m/z tolerance, an optional retention time tolerance and the
     * file to import ion species from.
     */
    private class ImportIonSpeciesDlg extends PAbstractDlg  {
        private FloatField itsPrecursorMZErrTolFloatField;
        private FloatField itsRetentionTimeErrTolFloatField;
        private JTextField itsFileChooserTextField;

        private JCheckBox itsRetentionTimeErrTolChkBx;
        private JLabel itsPrecursorMZErrTolLbl;

        private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        private JButton itsFileChooserBtn;

        public ImportIonSpeciesDlg() {
            super(HTPMetaboliteSearchDlg.this.itsTopFrame, MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
            initializeComponents();
            setLayout();
            pack();
        }

        protected void initializeComponents() {
            super.initializeComponents();

            try {
                itsPrecursorMZErrTolFloatField = new FloatField(0.0F, 2.0F, 7);//for Displaying the Precursor MZ/Z Error Tolerance.
                itsRetentionTimeErrTolFloatField = new FloatField(0.0F, 2.0F, 7);//for Displaying the Retention Time Error Tolerance.
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80, 20));
            itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL") + ":");
            itsPrecursorMZErrTolLbl.setDisplayedMnemonic(KeyEvent.VK_P);
            itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

            // The retention time tolerance stays disabled until its check box is ticked. Unticking
            // clears the text, so its getter then returns 0.
            itsRetentionTimeErrTolFloatField.setEnabled(false);
            itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80, 20));
            itsRetentionTimeErrTolChkBx = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") + ":");
            itsRetentionTimeErrTolChkBx.setMnemonic(KeyEvent.VK_R);
            itsRetentionTimeErrTolChkBx.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent theItemEvent) {
                    if (((JCheckBox)theItemEvent.getSource()).isSelected()) {
                        itsRetentionTimeErrTolFloatField.setEnabled(true);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                    } else {
                        itsRetentionTimeErrTolFloatField.setEnabled(false);
                        itsRetentionTimeErrTolFloatField.setText("");
                    }
                }
            });

            itsFileChooserTextField = new JTextField();
            itsFileChooserTextField.setDisabledTextColor(Color.black);
            // The path field cannot be edited, so a path is only set through Browse. The black
            // disabled text keeps it readable.
            itsFileChooserTextField.disable();
            itsFileChooserTextField.setPreferredSize(new Dimension(180, 20));
            itsFileChooserTextField.setMinimumSize(new Dimension(180, 20));
            itsFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
            itsFileChooserBtn.addActionListener(itsBtnListener);
            itsFileChooserBtn.setMnemonic(KeyEvent.VK_B);
            itsFileChooserBtn.setDefaultCapable(false);
        }

        protected void setLayout() {

            JPanel aPrecursorMZErrTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
            aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);

            JPanel aRetentionTimeErrTolFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRetentionTimeErrTolFieldPanel.add(itsRetentionTimeErrTolFloatField);

            JPanel aRetentionTimeErrTolPanel = new JPanel();
            aRetentionTimeErrTolPanel.setLayout(new BoxLayout(aRetentionTimeErrTolPanel, BoxLayout.X_AXIS));
            aRetentionTimeErrTolPanel.add(itsRetentionTimeErrTolChkBx);
            aRetentionTimeErrTolPanel.add(aRetentionTimeErrTolFieldPanel);

            JPanel aTopPanel = new JPanel();
            aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
            aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
            aTopPanel.add(aPrecursorMZErrTolPanel);
            aTopPanel.add(aRetentionTimeErrTolPanel);

            // Panel to specify the File path
            JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL") + ":");
            JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
            aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
            aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
            aTopPanel.add(aOutputOptionsExportToFilePanel);

            JPanel aOkCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // OK is given Cancel's preferred size so both buttons match.
            itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
            aOkCancelButtonPanel.add(itsOkBtn);
            aOkCancelButtonPanel.add(itsCancelBtn);

            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
            aMainPanel.add(aTopPanel);
            aMainPanel.add(aOkCancelButtonPanel);

            add(aMainPanel);
        } // end of setLayout

        protected void actions(ActionEvent theActionEvent) {

            /** OK Button */
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

                // The m/z tolerance is optional. A blank field skips validation, and the getter
                // returns 0.
                if (!itsPrecursorMZErrTolFloatField.getText().trim().equals("")) {
                    if (!itsPrecursorMZErrTolFloatField.validateText())
                        return;
                }

                // Once the check box is ticked, a retention time tolerance must be entered and
                // must validate.
                if (itsRetentionTimeErrTolChkBx.isSelected()) {
                    if (itsRetentionTimeErrTolFloatField.getText().trim().equals("")) {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"),
                                                      PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                        return;
                    } else if (!itsRetentionTimeErrTolFloatField.validateText()) {
                        return;
                    }
                }

                if (itsFileChooserTextField.getText().trim().equals("")) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_FILE"),
                                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsFileChooserBtn.grabFocus();
                    return;
                }

                // itsOption becomes 0 only after every check has passed. An early return leaves
                // the dialog open.
                itsOption = 0;
                dispose();

                /** Browse Button */
            } else if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
                browseFile();
            }
        } // end of actions

        public String getSelectedFilePath() {
            return itsFileChooserTextField.getText();
        }

        public float getPrecursorMZErrorToleranceValue() {
            if (itsPrecursorMZErrTolFloatField.getText().trim().equals(""))
                return 0.0f;

            // The text is validated only when OK is pressed, so calling this earlier can throw
            // NumberFormatException on bad input.
            return Float.parseFloat(itsPrecursorMZErrTolFloatField.getText());
        }

        public float getRetentionTimeErrorToleranceValue() {
            if (itsRetentionTimeErrTolFloatField.getText().trim().equals(""))
                return 0.0f;
            return Float.parseFloat(itsRetentionTimeErrTolFloatField.getText());
        }

        public boolean getIsRetentionTimeToBeMatch() {
            return itsRetentionTimeErrTolChkBx.isSelected();
        }

        private void browseFile() {
            String aPath = "";
            // With no path chosen yet, the chooser opens in the working directory.
            if (itsFileChooserTextField.getText().equals("")) {
                aPath = System.getProperty("user.dir");
            } else
                aPath = itsFileChooserTextField.getText();
            PFileChooser aNewFileChooser = new PFileChooser();
            // The chooser built on the line above is replaced by the one from the top frame.
            aNewFileChooser = HTPMetaboliteSearchDlg.this.itsTopFrame.createFileChooser(1005, aPath);
            aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
            if (aNewFileChooser.showOpenDialog(HTPMetaboliteSearchDlg.this.itsTopFrame) == 0) {
                String aFilePath = aNewFileChooser.getSelectedFile().getAbsolutePath();

                // This forces the chosen name to end with the extension. When the extension begins
                // with DOT, cutting at the last DOT and appending again leaves exactly one copy,
                // whether or not the user typed it.
                if (!aFilePath.endsWith(itsFileExtension)) {
                    aFilePath += itsFileExtension;
                }

                if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                    aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                }
                itsFileChooserTextField.setText(aFilePath + itsFileExtension);
            }
        }

    }// end of ImportIonSpeciesDlg
}// end of class HTPMetaboliteSearchDlg
