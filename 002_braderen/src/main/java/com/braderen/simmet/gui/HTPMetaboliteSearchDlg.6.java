package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simmet.data.HTPSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * This dialog collects the MS and MS/MS metabolite search settings for an HTP search and copies
 * them into the HTP, MS and MS/MS parameter objects.
 */
public class HTPMetaboliteSearchDlg
    extends PAbstractDlg {

  private PComboBox itsMSPolarityComboBox;
  private PComboBox itsMSTemplateNameComboBox;
  private PComboBox itsMSAndMSMSTemplateNameComboBox;
  private PComboBox itsMSAndMSMSPolarityComboBox;
  private JRadioButton itsMSDARadioBtn;
  private JRadioButton itsMSMDARadioBtn;
  private JRadioButton itsMSRelativeRadioBtn;
  private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
  private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
  private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
  private JRadioButton itsMSAndMSMSSearchRadioButton;
  private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
  private JRadioButton itsMSAndMSMSRelativeRadioBtn;
  private JRadioButton itsMSSearchRadioButton;
  private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
  private JCheckBox itsMSSearchSpecifiedIonChkBx;
  private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
  private JCheckBox itsMSSearchMonoIsotopicPeakOnlyCheckBx;
  private JCheckBox itsMSMSSearchMonoIsotopicPeakOnlyCheckBx;

  private List itsMSMSPositiveModeList;

  private List itsMSMSNegativeModeList;

  private List itsMSPositiveModeList;

  private List itsMSNegativeModeList;
  private JCheckBoxList itsMSPositiveModeCheckBoxList;
  private JCheckBoxList itsMSNegativeModeCheckBoxList;

  private FloatField itsMSErrorToleranceTextField;
  private FloatField itsMSThresholdIntensityTextField;
  private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
  private FloatField itsMSAndMSMSErrorTolTxtFld;
  private DoubleField itsMSAndMSMSThresholdIntensityTextField;
  private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
  private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;

  private boolean isAgilentHTPSearch = false;
  private boolean itsIsLCMSHTPSearch = false;

  private HTPSearchParameters itsHTPSearchParameters;
  private MSMSDataSearchParameters itsMSMSDataSearchParameters;
  private MSDataSearchParameters itsMSDataSearchParameters;
  private List itsMSSelectedSourceList;
  private List itsMSAndMSMSSelectedSourceList;
  private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;
  private List itsExperimetalMSMSDatabaseList;
  private List itsExperimetalMSDatabaseList;
  private List itsSelectedInstrumentList;
  private List itsSelectedInstrumentTypeList;
  private List itsSelectedIonizationList;
  private Map itsSelectedAdductMap;
  private JCheckBox itsMSMSIdentificaationChkBx;
  private PComboBox itsMSAndMSMSComboBox;
  private PComboBox itsMSComboBox;
  private JCheckBox itsMSPositiveModeCheckBox;
  private JCheckBox itsMSNegativeModeCheckBox;

  // Reads the dialog's controls and stores their values into the MS, MS/MS
  // and HTP search parameter objects.
  private boolean setValues() {
    try {
      // MS-only mode fills the MS parameters. Otherwise both the MS and the MS/MS parameters are
      // filled from the combined controls.
      if (itsMSSearchRadioButton.isSelected()) {

        itsMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSComboBox
            .getSelectedItem());
        itsMSDataSearchParameters
            .setErrorTolerance(itsMSErrorToleranceTextField
                               .getValue());
        // The unit is stored as localized text. PPM is the fallback when neither the Da nor the
        // mDa button is selected.
        if (itsMSDARadioBtn.isSelected()) {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle
                                     .getValue(
                                         "DA"));
        }
        else if (itsMSMDARadioBtn.isSelected()) {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle.
                                     getValue(
                                         "MDA"));
        }
        else {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle.
                                     getValue(
                                         "PPM"));
        }
        // An empty threshold field stores 0 without reading the field.
        if (itsMSThresholdIntensityTextField.getText().
            equals("")) {
          itsMSDataSearchParameters.setThresholdValue(
              0.0F);
        }
        else {
          itsMSDataSearchParameters
              .setThresholdValue(
                  itsMSThresholdIntensityTextField.
                  getValue());
        }

        itsMSDataSearchParameters.setPolarity(
            (String)itsMSPolarityComboBox.
            getSelectedItem());

        List aIONValueList = new ArrayList();
        // Any polarity other than the localized POSITIVE text reads the negative list. A null
        // selection throws.
        if (itsMSPolarityComboBox.getSelectedItem().
            equals(MenuBundle.getValue(
            "POSITIVE"))) {

          JCheckBox aCheckBox = null;
          // The loop bound comes from the mode list, but the elements come from the check box
          // model. The model must hold at least as many entries as the list.
          for (int i = 0; i < itsMSPositiveModeList.size();
               i++) {
            aCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.
                getModel().getElementAt(i);
            if (aCheckBox.isSelected()) {
              aIONValueList.add(aCheckBox.getText());
            }
          }
        }
        else {
          JCheckBox aCheckBox = null;
          for (int i = 0; i < itsMSNegativeModeList.size();
               i++) {
            aCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.
                getModel().getElementAt(i);
            if (aCheckBox.isSelected()) {
              aIONValueList.add(aCheckBox.getText());
            }
          }
        }

        // Both branches store the check box's current state.
        if (itsMSPositiveModeCheckBox.isSelected()) {
          itsMSDataSearchParameters.
              setPositiveModeSelectAllCheckBoxSelected(
                  itsMSPositiveModeCheckBox.
                  isSelected());
        }
        else {
          itsMSDataSearchParameters.
              setPositiveModeSelectAllCheckBoxSelected(
                  false);
        }

        if (itsMSNegativeModeCheckBox.isSelected()) {
          itsMSDataSearchParameters.
              setNegativeModeSelectAllCheckBoxSelected(
                  itsMSNegativeModeCheckBox.
                  isSelected());
        }
        else {
          itsMSDataSearchParameters.
              setNegativeModeSelectAllCheckBoxSelected(
                  false);
        }

        if (itsMSSelectedSourceList != null) {
          if (itsMSSelectedSourceList.size() > 0) {
            // The adduct list is stored only when a source is selected. Otherwise the previous
            // list stays.
            itsMSDataSearchParameters.setAdductList(
                aIONValueList);
          }
        }

        if (itsExperimetalMSDatabaseList != null) {
          if (itsExperimetalMSDatabaseList.size() > 0) {
            // Experimental adducts are stored only when an experimental MS database is selected.
            // Otherwise the previous list stays.
            itsMSDataSearchParameters.
                setExperimentalSelectedAdductListForHTPOnly(
                    aIONValueList);
          }
        }

        if (itsMSRelativeRadioBtn.isSelected()) {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
        }
        else {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
        }

        // This dereferences the source list without a null check, so the list must be non-null
        // even though the check above allows null.
        if (itsMSSelectedSourceList.size() > 0) {
          itsMSDataSearchParameters.setDBSourceList(
              itsMSSelectedSourceList);
        }
        else {
          itsMSDataSearchParameters.setDBSourceList(null);
        }

        if (itsExperimetalMSDatabaseList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(
                  itsExperimetalMSDatabaseList);
        }
        else {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(null);
        }
        // Index 0 means no template. A chosen template is kept only while the dialog values still
        // match it, and an empty name means none.
        if (itsMSTemplateNameComboBox.getSelectedIndex() > 0) {
          if (isTemplateAndDlgParamSame(true)) {
            itsMSDataSearchParameters.
                setTemplateName((String)
                                itsMSTemplateNameComboBox.
                                getSelectedItem());
          }
          else {
            itsMSDataSearchParameters.setTemplateName("");
          }
        }
        else {
          itsMSDataSearchParameters.setTemplateName("");
        }
        // Outside the Agilent and LC/MS HTP searches these flags are left as they were.
        if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
          itsMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSSearchSpecifiedIonChkBx.isSelected());
          itsMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
        }
      }
      else {
        itsMSMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSAndMSMSComboBox.
            getSelectedItem());
        // In combined mode both parameter objects search the same database.
        itsMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSAndMSMSComboBox.
            getSelectedItem());
        // An empty field sets both thresholds to 0. Otherwise the double is narrowed to float for
        // the MS object and kept as a double for the MS/MS object.
        if (itsMSAndMSMSThresholdIntensityTextField.
            getText().equals("")) {
          itsMSDataSearchParameters.setThresholdValue(
              (float) 0.0);
          itsMSMSDataSearchParameters.
              setThresholdIntensityValue(0.0);
        }
        else {
          itsMSDataSearchParameters.setThresholdValue(
              (float)
              itsMSAndMSMSThresholdIntensityTextField.
              getValue());
          itsMSMSDataSearchParameters.
              setThresholdIntensityValue((
                  itsMSAndMSMSThresholdIntensityTextField.
                  getValue()));
        }
        if (itsMSAndMSMSRelativeRadioBtn.isSelected()) {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
          itsMSMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
        }
        else {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
          itsMSMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
        }
        // With no database source selected, no tolerance, unit, polarity or adduct is stored in
        // this mode. Those fields keep whatever they held before, and both source lists become
        // null.
        if (itsMSAndMSMSSelectedSourceList.size() > 0) {
          // The precursor-ion tolerance and unit feed both objects: the MS error tolerance here
          // and the MS/MS precursor tolerance below. The two unit choices must stay identical.
          itsMSDataSearchParameters.setErrorTolerance(
              itsMSAndMSMSPrecIonErrorTolTxtFld.
              getValue());
          if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("PPM"));
          }

          itsMSDataSearchParameters.setPolarity(
              (String)itsMSAndMSMSPolarityComboBox.
              getSelectedItem());

          itsMSMSDataSearchParameters.setMSMSErrTolValue(
              itsMSAndMSMSErrorTolTxtFld.
              getValue());

          itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(
              itsMSAndMSMSPrecIonErrorTolTxtFld.
              getValue());
          if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("PPM"));
          }

          if (itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("PPM"));
          }

          itsMSMSDataSearchParameters.setPolarity(
              (String)itsMSAndMSMSPolarityComboBox.
              getSelectedItem());
          List aIONValueList = new ArrayList();
          if (itsMSAndMSMSPolarityComboBox.getSelectedItem().
              equals(MenuBundle.getValue(
              "POSITIVE"))) {

            JRadioButton aRadioButton = null;
            // Each selected button clears the negative-mode value and overwrites the positive one.
            // If more than one were selected, the last would win, yet all would go into the adduct
            // list.
            for (int j = 0;
                 j < itsMSMSPositiveModeList.size(); j++) {
              aRadioButton = (JRadioButton)
                  itsMSAndMSMSPosModeRadioButtonList.
                  getModel().getElementAt(j);
              if (aRadioButton.isSelected()) {
                itsMSMSDataSearchParameters.
                    setNegativeModeValue(null);
                itsMSMSDataSearchParameters.
                    setPositiveModeValue(aRadioButton.
                                         getText());
                aIONValueList.add(aRadioButton.getText());
              }
            }
          }
          else {
            JRadioButton aRadioButton = null;
            for (int j = 0;
                 j < itsMSMSNegativeModeList.size(); j++) {
              aRadioButton = (JRadioButton)
                  itsMSAndMSMSNegModeRadioButtonList.
                  getModel().getElementAt(j);
              if (aRadioButton.isSelected()) {
                itsMSMSDataSearchParameters.
                    setPositiveModeValue(null);
                itsMSMSDataSearchParameters.
                    setNegativeModeValue(aRadioButton.
                                         getText());
                aIONValueList.add(aRadioButton.getText());
              }
            }
          }
          itsMSDataSearchParameters.setAdductList(
              aIONValueList);
          itsMSDataSearchParameters.setDBSourceList(
              itsMSAndMSMSSelectedSourceList);
          itsMSMSDataSearchParameters.setDBSourceList(
              itsMSAndMSMSSelectedSourceList);
        }
        else {
          itsMSDataSearchParameters.setDBSourceList(null);
          itsMSMSDataSearchParameters.setDBSourceList(null);
        }
        if (itsExperimetalMSMSDatabaseList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(
                  itsExperimetalMSMSDatabaseList);
          itsMSMSDataSearchParameters.
              setExperimentalMSMSDatabaseList(
                  itsExperimetalMSMSDatabaseList);
        }
        else {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(null);
          itsMSMSDataSearchParameters.
              setExperimentalMSMSDatabaseList(null);
        }

        if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
          itsMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
          itsMSMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
          itsMSMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
          // Both objects take the MS/MS mono-isotopic check box in combined mode.
          itsMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
        }

        // A checked box limits fragment matching to m/z values at or below the precursor m/z.
        if (itsMSAndMSMSMatchFragmentIonsChkBx.isSelected()) {
          itsMSMSDataSearchParameters.
              setIsMZLessThanEqualToPrecursorMz(true);
        }
        else {
          itsMSMSDataSearchParameters.
              setIsMZLessThanEqualToPrecursorMz(false);
        }
      }

      // The gate checks both experimental lists whatever the mode, so a non-empty MS/MS
      // experimental list also runs this block in MS-only mode. Both lists must be non-null here.
      if ( (itsExperimetalMSMSDatabaseList.size() > 0) ||
          (itsExperimetalMSDatabaseList.size() > 0)) {

        // These collections are rebuilt on each call, so selections do not pile up across repeated
        // calls.
        itsSelectedInstrumentList = new ArrayList();
        itsSelectedInstrumentTypeList = new ArrayList();
        itsSelectedIonizationList = new ArrayList();
        itsSelectedAdductMap = new HashMap();

        itsMSMSExperiementalParametersPanel.setValues();
        // From here on the field points at the object the panel returns. Everything the branches
        // above stored went to the object held before this line, and the later setters in this
        // block write only to the panel's object.
        itsMSDataSearchParameters =
            itsMSMSExperiementalParametersPanel.
            getMSDataSearchParams();
        if (itsMSAndMSMSSearchRadioButton.isSelected()) {
          // The MS/MS parameters are replaced only in combined MS and MS/MS mode. In MS-only mode
          // the earlier MS/MS object stays in place.
          itsMSMSDataSearchParameters =
              itsMSMSExperiementalParametersPanel.
              getMSMSDataSearchParams();
        }
        // Table columns are 0 for the Boolean selection, 1 for the adduct name and 2 for the ion
        // mode. A null in column 0 throws. Duplicate names keep the later row's mode.
        for (int i = 0;
             i < itsMSMSExperiementalParametersPanel.
             getAllAdductTable().getRowCount(); i++) {
          if (( (Boolean)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 0)).
              booleanValue()) {
            String aAdductName = (String)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 1);
            String aIonMode = (String)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 2);
            itsSelectedAdductMap.put(aAdductName, aIonMode);
          }
        }
        if (!itsMSSearchRadioButton.isSelected()) {
          if (!itsSelectedAdductMap.isEmpty()) {
            // The order follows the HashMap key set, so it is not the table order.
            List<String> aNistAdductList = new ArrayList();
            aNistAdductList.addAll(itsSelectedAdductMap.keySet());
            itsMSDataSearchParameters.
                setExperimentalSelectedAdductListForHTPOnly(
                    aNistAdductList);
            if (!itsMSSearchRadioButton.isSelected()) {
              itsMSMSDataSearchParameters.
                  setExperimentalSelectedAdductMap(
                      itsSelectedAdductMap);
            }
            // Polarity is derived from the adducts only when no source is selected. Any selected
            // adduct in positive mode makes it POSITIVE. For example, one positive and two
            // negative adducts give POSITIVE.
            if (itsMSAndMSMSSelectedSourceList.size() == 0) {
              if (itsSelectedAdductMap.containsValue(MenuBundle.
                  getValue("POSITIVE"))) {
                itsMSDataSearchParameters.setPolarity(
                    MenuBundle.getValue("POSITIVE"));
              }
              else {
                itsMSDataSearchParameters.setPolarity(
                    MenuBundle.getValue("NEGATIVE"));
              }
            }
          }
        }

        // The technique panel must be an MSMSDataSearchTechniqueParamsPanel, or these casts throw.
        List aInstrumentDataList = ( (MSMSDataSearchTechniqueParamsPanel)
                                    itsMSMSExperiementalParametersPanel.
                                    getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentDataList();

        JCheckBoxList aInstrumentCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                 itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentCheckBoxList();

        List aInstrumentTypeDataList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                        itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentTypeDataList();

        JCheckBoxList aInstrumentTypeCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                     itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentTypeCheckBoxList();

        List aIonizationDataList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                    itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getIonizationDataList();

        JCheckBoxList aIonizationCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                 itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getIonizationCheckBoxList();

        for (int i = 0; i < aInstrumentDataList.size(); i++) {
          JCheckBox aInstrumentCheckBox = (JCheckBox) aInstrumentCheckBoxList.
              getModel().getElementAt(i);
          if (aInstrumentCheckBox.isSelected()) {
            // The instrument, type and ionization filters store the check box name, while the
            // adduct lists above store the visible text.
            itsSelectedInstrumentList.add(
                aInstrumentCheckBox.getName());
          }
        }

        // An empty selection stores nothing, so the parameters keep any earlier instrument list.
        if (itsSelectedInstrumentList.size() > 0) {
          itsMSDataSearchParameters.setExperimentalSelectedInstrumentList(
              itsSelectedInstrumentList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedInstrumentList(
                    itsSelectedInstrumentList);
          }
        }

        for (int i = 0; i < aInstrumentTypeDataList.size(); i++) {
          JCheckBox aInstrumentTypeCheckBox = (JCheckBox) aInstrumentTypeCheckBoxList.
              getModel().getElementAt(i);
          if (aInstrumentTypeCheckBox.isSelected()) {
            itsSelectedInstrumentTypeList.add(
                aInstrumentTypeCheckBox.getName());
          }
        }

        if (itsSelectedInstrumentTypeList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalSelectedInstrumentTypeList(
                  itsSelectedInstrumentTypeList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedInstrumentTypeList(
                    itsSelectedInstrumentTypeList);
          }
        }

        for (int i = 0; i < aIonizationDataList.size(); i++) {
          JCheckBox aIonizationCheckBox = (JCheckBox) aIonizationCheckBoxList.
              getModel().getElementAt(i);
          if (aIonizationCheckBox.isSelected()) {
            itsSelectedIonizationList.add(
                aIonizationCheckBox.getName());
          }
        }

        if (itsSelectedIonizationList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalSelectedIonizationList(
                  itsSelectedIonizationList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedIonizationList(
                    itsSelectedIonizationList);
          }
        }
      }

      // A disabled check box stores false whatever its selected state.
      if (itsMSMSIdentificaationChkBx.isEnabled()) {
        itsHTPSearchParameters.
            setIsExperimentalMSMSIdentificationSelected(
                itsMSMSIdentificaationChkBx.isSelected());
        itsMSMSDataSearchParameters.
            setIsExperimentalMSMIdentificationSelected(
                itsMSMSIdentificaationChkBx.isSelected());
      }
      else {
        itsHTPSearchParameters.
            setIsExperimentalMSMSIdentificationSelected(false);
        itsMSMSDataSearchParameters.
            setIsExperimentalMSMIdentificationSelected(
                false);
      }
      // The MS/MS template name is set only in combined mode. In MS-only mode the MS/MS object
      // keeps its earlier name.
      if (!itsMSSearchRadioButton.isSelected()) {
        if (itsMSAndMSMSTemplateNameComboBox.
            getSelectedIndex() > 0) {
          // The MS/MS template is compared with false, the MS template above with true.
          if (isTemplateAndDlgParamSame(false)) {
            itsMSMSDataSearchParameters.
                setTemplateName((String)
                                itsMSAndMSMSTemplateNameComboBox.
                                getSelectedItem());
          }
          else {
            itsMSMSDataSearchParameters.setTemplateName("");
          }
        }
        else {
          itsMSMSDataSearchParameters.setTemplateName("");
        }
      }
    }
    catch (TKOutOfRangeException theTKOutOfRangeException) {
      // The catch spans the whole body, so one out-of-range field skips every step after it,
      // template names included.
      theTKOutOfRangeException.printStackTrace();
    }
    // The result is true on every path, including when a range exception stopped the copying
    // partway. Values stored before the exception stay in the parameter objects.
    return true;
  }

}
