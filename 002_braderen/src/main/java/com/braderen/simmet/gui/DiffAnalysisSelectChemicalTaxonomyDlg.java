/*
 * Lets the user pick chemical taxonomy levels (kingdom, superclass, class and subclass) on a
 * check-box panel and, on OK, writes the selection into the calibration map the caller passed in.
 * The constructor stores the maps and the editable flag before initializeComponents builds the
 * panel from them, then lays out the panel and buttons. OK runs setValues, which checks each
 * selected entry against the level below through the panel's index maps. Only when that succeeds
 * does this class set itsOption to OK_OPTION and dispose the dialog; showDlg returns itsOption,
 * and the caller reads the result from its own map or getChemicalTaxonomyMapForCalibration.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DiffAnalysisSelectChemicalTaxonomyDlg extends PAbstractDlg {

    private DiffAnalysisNormalizationChemicalTaxamonyPanel itsDiffAnalysisNormalizationChemicalTaxamonyPanel;
    private Map itsChemicalTaxonomyMapForIS;
    /**
     * The caller's own map; setValues clears and refills this same object, so the caller sees the
     * result without calling the getter.
     */
    private Map itsChemicalTaxonomyMapForCalibration;
    private List itsSelectedKingdomList;
    private List itsSelectedSuperClassList;
    private List itsSelectedClassList;
    private List itsSelectedSubClassList;
    /**
     * When false, the dialog has no OK button, so setValues never runs and the calibration map
     * stays unchanged.
     */
    private boolean itsIsEditable;

    public DiffAnalysisSelectChemicalTaxonomyDlg(TopFrame theTopFrame, String theTitle, Map theChemicalTaxonomyMapForIS, Map theChemicalTaxonomyMapForCalibration, boolean isEditable) {
        super(theTopFrame, theTitle);
        itsChemicalTaxonomyMapForIS = theChemicalTaxonomyMapForIS;
        itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
        itsIsEditable = isEditable;
        initializeComponents();
        setLayout();
        pack();
    }

    /**
     * Only OK is handled here; if validation fails, itsOption is left as it was and the dialog
     * stays open so the user can correct the selection.
     */
    protected void actions(ActionEvent theEvent) {
        if (theEvent.getSource().equals(super.itsOkBtn)) {
            if (setValues()) {
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        }
    }

    @Override
    protected void initializeComponents() {
        super.initializeComponents();
        // The panel needs both maps and the editable flag, which is why the constructor assigns
        // them before calling this method.
        itsDiffAnalysisNormalizationChemicalTaxamonyPanel = new DiffAnalysisNormalizationChemicalTaxamonyPanel(itsParentFrame, itsChemicalTaxonomyMapForIS, itsChemicalTaxonomyMapForCalibration, itsIsEditable);
    }

    protected void setLayout() {
        setLayout(new BorderLayout());
        add(itsDiffAnalysisNormalizationChemicalTaxamonyPanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (itsIsEditable) {
            aButtonPanel.add(super.itsOkBtn);
            aButtonPanel.add(super.itsCancelBtn);
        } else {
            // In read-only mode the cancel button is the only way out, relabelled to Close.
            itsCancelBtn.setText("Close");
            aButtonPanel.add(super.itsCancelBtn);
        }
        return aButtonPanel;
    }

    @Override
    public int showDlg() {
        setVisible(true);
        return itsOption;
    }

    /**
     * Validates level by level and returns false on the first error after showing its message. The
     * selection is copied into the caller's map only at the end, so a failed call leaves that map
     * untouched, although the itsSelected lists may hold partial results.
     */
    private boolean setValues() {
        Map aChemicalTaxonomyMapForCalibration = new LinkedHashMap();
        itsSelectedKingdomList = new ArrayList();
        // The loop count comes from the kingdom map but the boxes come from the list model, so
        // both must have the same entries in the same order.
        for (int i = 0; i < itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getKingdomMap().size(); i++) {
            JCheckBox aKingdomCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteKingdomCheckBoxList().getModel().getElementAt(i);
            if (aKingdomCheckBox.isSelected()) {
                itsSelectedKingdomList.add(aKingdomCheckBox.getName());
                // Maps a kingdom box's name to Integer indices into the superclass check-box list;
                // each selected kingdom's name needs an entry here.
                List aTempIndexList = (List) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getKingdom_SuperClassIndexMap().get(aKingdomCheckBox.getName());
                int aAssociateSelectedSuperClassCount = 0;
                for (int j = 0; j < aTempIndexList.size(); j++) {
                    int aIndex = ((Integer) aTempIndexList.get(j)).intValue();
                    JCheckBox aSuperClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(aIndex);
                    if (aSuperClassCheckBox.isSelected()) {
                        aAssociateSelectedSuperClassCount++;
                    }
                }
                // For example, a selected kingdom with indices [0, 2] whose superclass boxes 0 and
                // 2 are both unchecked fails here, while a kingdom with an empty index list
                // passes.
                if (aAssociateSelectedSuperClassCount == 0 && aTempIndexList.size() > 0) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        // At least one kingdom must be checked.
        if (itsSelectedKingdomList.size() == 0) {
            JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_KINGDOM"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        aChemicalTaxonomyMapForCalibration.put("Kingdom", itsSelectedKingdomList);


        itsSelectedSuperClassList = new ArrayList();
        for (int i = 0; i < itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getSuperClassMap().size(); i++) {
            JCheckBox aSuperClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);
            if (aSuperClassCheckBox.isSelected()) {
                itsSelectedSuperClassList.add(aSuperClassCheckBox.getName());
                List aTempIndexList = (List) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getSuperClass_ClassIndexMap().get(aSuperClassCheckBox.getName());
                int aAssociateSelectedClassCount = 0;
                for (int j = 0; j < aTempIndexList.size(); j++) {
                    int aIndex = ((Integer) aTempIndexList.get(j)).intValue();
                    JCheckBox aClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList().getModel().getElementAt(aIndex);
                    if (aClassCheckBox.isSelected()) {
                        aAssociateSelectedClassCount++;
                    }
                }
                if (aAssociateSelectedClassCount == 0 && aTempIndexList.size() > 0) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        // At least one superclass must be checked; a selected kingdom with no superclasses of its
        // own still ends up failing here if no other superclass is checked.
        if (itsSelectedSuperClassList.size() == 0) {
            JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        aChemicalTaxonomyMapForCalibration.put("SuperClass", itsSelectedSuperClassList);
        itsSelectedClassList = new ArrayList();
        // The class level checks each selected class against its subclasses but, unlike the levels
        // above, does not require at least one class to be selected.
        for (int i = 0; i < itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getClassMap().size(); i++) {
            JCheckBox aClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList().getModel().getElementAt(i);
            if (aClassCheckBox.isSelected()) {
                itsSelectedClassList.add(aClassCheckBox.getName());
                List aTempIndexList = (List) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getClass_SubClassIndexMap().get(aClassCheckBox.getName());
                int aAssociateSelectedSubClassCount = 0;
                for (int j = 0; j < aTempIndexList.size(); j++) {
                    int aIndex = ((Integer) aTempIndexList.get(j)).intValue();
                    JCheckBox aSubClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(aIndex);
                    if (aSubClassCheckBox.isSelected()) {
                        aAssociateSelectedSubClassCount++;
                    }
                }
                if (aAssociateSelectedSubClassCount == 0 && aTempIndexList.size() > 0) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        aChemicalTaxonomyMapForCalibration.put("Class", itsSelectedClassList);
        itsSelectedSubClassList = new ArrayList();
        // Subclasses are the last level, so they are only collected, bounded by the list model's
        // own size.
        for (int i = 0; i < itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getSize(); i++) {
            JCheckBox aSubClassCheckBox = (JCheckBox) itsDiffAnalysisNormalizationChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(i);
            if (aSubClassCheckBox.isSelected()) {
                itsSelectedSubClassList.add(aSubClassCheckBox.getName());
            }
        }
        aChemicalTaxonomyMapForCalibration.put("SubClass", itsSelectedSubClassList);
        // Keys go in as Kingdom, SuperClass, Class and SubClass; the order the caller sees depends
        // on the type of the caller's map.
        itsChemicalTaxonomyMapForCalibration.clear();
        itsChemicalTaxonomyMapForCalibration.putAll(aChemicalTaxonomyMapForCalibration);
        return true;
    }

    public Map getChemicalTaxonomyMapForCalibration() {
        return itsChemicalTaxonomyMapForCalibration;
    }

    /**
     * Hands the reset to the panel's setParameters with true; which selection that restores is
     * decided by the panel.
     */
    public void resetSelection() {
        itsDiffAnalysisNormalizationChemicalTaxamonyPanel.setParameters(true);
    }
}
