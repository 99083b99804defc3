package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simmet.utility.JCheckBoxList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class HTPMetaboliteSearchDlg extends PAbstractDlg {
    private JRadioButton itsMSSearchRadioButton;

    private JCheckBoxList itsMSSourceOptionCheckBoxList;

    private JCheckBoxList itsMSAndMSMSSourceOptionCheckBoxList;

    /**
     * Defaults to false, so both enable and disable leave the score filter button unchanged until
     * this is set.
     */
    private boolean itsIsLCMSHTPSearch = false;

    private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;
    private JCheckBoxList itsExperimentalMSDatabaseCheckBoxList;
    private JCheckBox itsMSMSIdentificaationChkBx;
    private PComboBox itsMSAndMSMSComboBox;
    private PComboBox itsMSComboBox;
    private JButton itsScoreFilterBtn;

    // Disables the source tab, selects the experimental tab and sets the combo box to experimental databases only.
    private void setSelectiononSourceTabDisable(JTabbedPane theTabbedPane) {
        // Moving the selection to the experimental tab before disabling the source tab keeps a
        // disabled tab from staying selected, since JTabbedPane does not move the selection by
        // itself.
        theTabbedPane.setSelectedIndex(1);
        theTabbedPane.setEnabledAt(0, false);
        theTabbedPane.setEnabledAt(1, true);
        // The radio button decides which combo box gets the new value; the other combo box keeps
        // its value.
        if (itsMSSearchRadioButton.isSelected()) {
            itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
        } else {
            itsMSAndMSMSComboBox
                    .setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
        }
        // The MS/MS identification checkbox is disabled only in MS and MS/MS mode, and nothing
        // here enables it again.
        if (itsMSSearchRadioButton.isSelected() == false)
            itsMSMSIdentificaationChkBx.setEnabled(false);
    }

    // Disables the experimental tab, selects the source tab and sets the combo box to source databases only.
    private void setSelectiononExperimentalDisable(JTabbedPane theTabbedPane) {
        // Same order as the source case: select the source tab first, then disable the
        // experimental one.
        theTabbedPane.setSelectedIndex(0);
        theTabbedPane.setEnabledAt(1, false);
        theTabbedPane.setEnabledAt(0, true);
        if (itsMSSearchRadioButton.isSelected()) {
            itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
        } else
            itsMSAndMSMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
        if (itsMSSearchRadioButton.isSelected() == false)
            itsMSMSIdentificaationChkBx.setEnabled(false);
    }

    // Returns true when no experimental database is selected for the current search type (MS or MS and MS/MS).
    private boolean disableExperimentTabForMSAndMSMS() {
        if (itsMSSearchRadioButton.isSelected()) {
            for (int i = 0; i < itsExperimentalMSDatabaseCheckBoxList.getModel().getSize(); i++) {
                // Every element of the list model must be a JCheckBox, or this cast throws
                // ClassCastException.
                JCheckBox aExperimentalMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList
                        .getModel().getElementAt(i);
                if (aExperimentalMSDatabaseCheckBox.isSelected() == true)
                    return false;
            }
            // An empty list also counts as nothing selected, so the method returns true.
            return true;
        } else {
            for (int i = 0; i < itsExperimentalMSMSDatabaseCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aExperimentalMSMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
                        .getModel().getElementAt(i);
                if (aExperimentalMSMSDatabaseCheckBox.isSelected() == true)
                    return false;
            }
            return true;
        }
    }

    // Returns true when no source option is selected for the current search type (MS or MS and MS/MS).
    private boolean disableSourceTabForMSAndMSMS() {
        if (itsMSSearchRadioButton.isSelected()) {
            for (int i = 0; i < itsMSSourceOptionCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aMSSourceOptionCheckBoxList = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel()
                        .getElementAt(i);
                if (aMSSourceOptionCheckBoxList.isSelected() == true)
                    return false;
            }
            return true;
        } else {
            for (int i = 0; i < itsMSAndMSMSSourceOptionCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aMSMSSourceOptionCheckBoxList = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList
                        .getModel().getElementAt(i);
                if (aMSMSSourceOptionCheckBoxList.isSelected() == true)
                    return false;
            }
            return true;
        }
    }

    // Disables the score filter button for LC-MS HTP searches.
    private void disableComponents() {
        // For other search types the button keeps whatever state it already has.
        if (itsIsLCMSHTPSearch) {
            itsScoreFilterBtn.setEnabled(false);
        }
    }

    // Enables the score filter button for LC-MS HTP searches.
    private void enableComponents() {
        if (itsIsLCMSHTPSearch) {
            itsScoreFilterBtn.setEnabled(true);
        }
    }
}
