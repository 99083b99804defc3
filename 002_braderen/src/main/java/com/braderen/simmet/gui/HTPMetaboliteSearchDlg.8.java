package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPMetaboliteSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * Dialog for a high-throughput metabolite search. It keeps a capped selection of profiles from a
 * table and switches its panels between an MS search and an MS and MS/MS search.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg {
    private JPanel itsSearchParameterPanel;
    private JPanel itsTemplatePanel;

    private JPanel itsMSSourceExperimentalPanel;
    private JPanel itsMSAndMSMSSourceExperimentalPanel;

    private JTabbedPane itsSource_Experimental_MS_TabbePane;
    private JTabbedPane itsSource_Experimental_TabbePane;


    private JPanel itsCheckBoxMSPanel;
    private JPanel itsCheckBoxMSMSPanel;


    private JCheckBox itsMSMSIdentificaationChkBx;
    private JPanel itsMSTemplatePanel, itsMSAndMSMSTemplatePanel;


    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;

    /**
     * The header listener raises the selected count together with exactly one of the MS level one
     * or level two counts. While the limit is still -1, a header check stops at the first row.
     */
    private int itsNoOfSelectedProfilesCounter = 0, itsTotalNoOfProfiles=0,
                itsCheckedMSLevelOneProfileCounter = 0,
                itsCheckedMSLevelTwoProfileCounter = 0,
                itsMaxProfileAllowedCount = -1;


    private JLabel itsProfilePerScanLabel;

    private String itsProfilePerScanLabelText;

    /**
     * The error flag is set when a header check stops at the limit or meets a row it cannot
     * select. The next header uncheck then leaves the selection alone.
     */
    private boolean itsIsErrorFlag = false,
                    itsIsLCMSHTPSearch = false;

    // True for an Agilent CEFI search, which shows the Agilent CEFI button
    private boolean isAgilentHTPSearch = false;


    private HTPMetaboliteSearchModel itsHTPMetaboliteSearchTableModel;
    private FloatField itsMSErrorToleranceTextField;
    private JTable itsProfileTable;
    private Map itsCheckedProfileNoProfileDataVectorMap,
                itsPositiveNegativeAdductMap;
    private Vector itsDataVector;


    private MSMSDataSearchParameters itsMSMSDataSearchParameters;
    private MSDataSearchParameters itsMSDataSearchParameters;
    private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;

    private TopFrame itsTopFrame;
    private JButton itsAgilentCEFIButton;


    private int itsMSLevelColIndex,
                itsPrecursorMZColIndex,
                itsProfileParentNameColIndex,
                itsCheckBoxColIndex,
                itsProfileNameColIndex,
                itsProfileNoHiddenColIndex;


    private boolean isMSAndMSMSRadioBtnSelcted = false;             /* True while the MS and MS/MS search is selected */

    /**
     * Checking the header selects rows up to the limit. A row without a precursor m/z is
     * selectable only at MS level 1 or 0; other such rows are unchecked and listed in the log.
     * Unchecking the header clears the whole selection.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent theItemEvent) {
            boolean isHeaderChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;

            StringBuffer aProfilesNotPrecursorMZBfr = new StringBuffer();

            if(isHeaderChecked) {
                int aProfileNumber = -1;
                String aPrecursorMZValue= "",
                       aMSLevelValue= "",
                       aProfileName = "",
                       aProfileParentName = "";

                final String MSLEVEL_ONE_STR = "1",
                             MSLEVEL_ZERO_STR = "0";//MS level 0 is handled like MS level 1

                for(int i = 0; i< itsProfileTable.getRowCount(); i++) {
                    // Row i serves as both the view index and the model index, and it also indexes
                    // itsDataVector. The view, the model and the data vector must therefore keep
                    // the same row order.
                    aProfileNumber = (Integer) itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex);
                    aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
                    aMSLevelValue = (String)itsProfileTable.getValueAt(i, itsMSLevelColIndex);
                    aProfileName = (String) itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
                    aProfileParentName = (String) itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);

                    // An empty string means the row has no precursor m/z. A null cell would throw
                    // here.
                    if(aPrecursorMZValue.equals("")) {
                        if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                            // The limit is tested before each addition, so the selected count
                            // never exceeds it. The break leaves every later row untouched.
                            if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                                itsIsErrorFlag = true;
                                break;
                            }

                            // Rows that are already checked, for example ones ticked singly, are
                            // neither added nor counted twice.
                            if(!itsCheckedProfileNoProfileDataVectorMap.containsKey((Integer)aProfileNumber)) {
                                itsCheckedProfileNoProfileDataVectorMap.put((Integer)aProfileNumber, (Vector)itsDataVector.get(i));

                                itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i , itsCheckBoxColIndex);

                                itsCheckedMSLevelOneProfileCounter++;

                                itsNoOfSelectedProfilesCounter++;
                            }
                        }else {
                            // Because the limit is tested first, an unselectable row met after the
                            // limit is reached is not listed.
                            if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                                itsIsErrorFlag = true;
                                break;
                            }

                            // A profile named P1 under parent S shows as "P1 (S)". Without a name,
                            // only the parent is shown.
                            String aNotCheckedProfileName = "";
                            if(aProfileName.equals("")){
                                aNotCheckedProfileName = aProfileParentName;
                            }else {
                                aNotCheckedProfileName = aProfileName + " (" + aProfileParentName + ")";
                            }

                            if(aProfilesNotPrecursorMZBfr.length() == 0) {
                                aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
                            }else {
                                aProfilesNotPrecursorMZBfr.append("\n" + aNotCheckedProfileName);
                            }

                            itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);

                            // This unchecks the header afterwards even when the limit was not
                            // reached.
                            itsIsErrorFlag = true;
                        }
                    }else {
                        if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                            itsIsErrorFlag = true;
                            break;
                        }

                        if(!itsCheckedProfileNoProfileDataVectorMap.containsKey((Integer)aProfileNumber)) {
                            itsCheckedProfileNoProfileDataVectorMap.put((Integer)aProfileNumber, (Vector)itsDataVector.get(i));

                            itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i , itsCheckBoxColIndex);

                            // MS level 0 is counted with level one.
                            if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                                itsCheckedMSLevelOneProfileCounter++;
                            }else {
                                itsCheckedMSLevelTwoProfileCounter++;
                            }

                            itsNoOfSelectedProfilesCounter++;
                        }
                    }
                }

                itsProfilePerScanLabel.setText(itsProfilePerScanLabelText + ": "+itsNoOfSelectedProfilesCounter + "/"+itsTotalNoOfProfiles);
            }else {
                if(!itsIsErrorFlag) {
                    //to avoid deletion of profiles in the map 'itsCheckedProfileNoProfileDataVectorMap'
                    //which exceeds the maximum allowed number for the search
                    for (int i = 0; i< itsProfileTable.getRowCount(); i++) {
                        itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
                    }

                    itsCheckedProfileNoProfileDataVectorMap.clear();
                    itsCheckedMSLevelOneProfileCounter = 0;
                    itsCheckedMSLevelTwoProfileCounter = 0;
                    itsNoOfSelectedProfilesCounter = 0;

                    itsProfilePerScanLabel.setText(itsProfilePerScanLabelText + ": "+itsNoOfSelectedProfilesCounter + "/"+itsTotalNoOfProfiles);
                }

                // The flag is reset so only the deselect that follows an error is skipped. A later
                // manual uncheck clears everything.
                itsIsErrorFlag = false;
            }

            // This can be true only after a header check, because the uncheck branch clears the
            // flag above.
            if(itsIsErrorFlag) {
                // The limit message is shown only when the table holds more rows than the limit.
                // Otherwise the error came from rows without a precursor, and those are reported
                // in the log.
                if(itsHTPMetaboliteSearchTableModel.getRowCount() > itsMaxProfileAllowedCount) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " "+itsMaxProfileAllowedCount + " " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }

                ((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
            }

            if(isHeaderChecked && aProfilesNotPrecursorMZBfr.length() != 0) {
                ViewLog aViewLog = new ViewLog(itsTopFrame);
                // The message document is cleared so the log shows only this list.
                PApplication.itsMessageDoc.clear();

                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));

                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aProfilesNotPrecursorMZBfr);

                aViewLog.showLog(false);
            }
        }
    }

    /**
     * Rebuilds the template and parameter panels for the chosen search. removeAll runs first so
     * that repeated switching does not stack panels.
     */
    private class MSAndMSMSSearchRadioButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            itsSearchParameterPanel.removeAll();

            itsTemplatePanel.removeAll();

            if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MS_AND_MSMS"))) {
                itsMSMSIdentificaationChkBx.setVisible(true);

                // A Swing component has one parent, so adding the button here moves it out of the
                // other mode's panel.
                if(isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }

                // Templates panel
                itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);

                // The flag must be set before the parameters panel is built, because the
                // constructor receives it.
                isMSAndMSMSRadioBtnSelcted = true;

                // Search parameters panel
                itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);

                itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel(itsTopFrame, itsMSMSDataSearchParameters, itsMSDataSearchParameters, itsPositiveNegativeAdductMap, isMSAndMSMSRadioBtnSelcted, itsIsLCMSHTPSearch);

                itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width, 285));

                // This replaces the second tab, so the tab pane needs at least two tabs.
                itsSource_Experimental_TabbePane.setComponentAt(1, itsMSMSExperiementalParametersPanel);

                itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);

                itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
            }else {
                if(isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }

                itsTemplatePanel.add(itsMSTemplatePanel);

                isMSAndMSMSRadioBtnSelcted = false;

                itsMSMSIdentificaationChkBx.setVisible(false);

                itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);

                itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);

                // The MS checkbox panel is shown only for an LC/MS search.
                if(itsIsLCMSHTPSearch) {
                    itsSearchParameterPanel.add(itsCheckBoxMSPanel);
                }
            }

            // After removeAll and add, revalidate and repaint are needed for the new children to
            // be laid out and drawn.
            itsSearchParameterPanel.revalidate();
            itsSearchParameterPanel.repaint();
        }
    }

    /*****************************
     * Radio buttons action listener of the MS error tolerance unit:
     * sets the range and default value of the error tolerance field
     * for the selected unit.
     */
    class ErrorToleranceRadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();

            // A failing setter is only printed, which can leave the field with the range of the
            // previous unit.
            try {
                // The unit is matched by the button's localized label. Any text other than Da or
                // ppm falls to the mDa range.
                if(MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_DA()); // will display default value for this unit
                }else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_PPM()); // will display default value for this unit
                }else {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_MDA()); // will display default value for this unit
                }

                itsMSErrorToleranceTextField.grabFocus();
            }catch(Exception theException) {
                theException.printStackTrace();
            }
        }
    }
}
