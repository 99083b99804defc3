/*
 * A modal settings dialog where the user chooses how LC-MS peak responses are normalized,
 * ratio-scaled against a reference sample, transformed and centered or scaled. The choices are
 * stored in a NormalizationAlgorithmParameter. The constructor picks that parameter object,
 * initializeComponents builds every control and restores earlier choices, and setLayout arranges
 * the controls into panels. Pressing OK calls actions, which calls setValues. setValues checks the
 * inputs, writes them into the parameter, and may open the internal-standard or
 * manual-scale-factor sub-dialog. Outside peak alignment it also starts a background recomputation
 * of the normalized peak list behind a progress dialog. The parameter object and the
 * LCMSDataAnalysisParameter tree are the state shared with the rest of the program.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Behaves in two modes set by the constructor flag isForPeakAlignment. In peak alignment mode the
 * internal-standard option is disabled, total-area normalization and log transformation are
 * preselected, and OK only stores the settings. In the other mode OK also recomputes the
 * normalized peak list. Whether the dialog is on its first launch decides whether earlier settings
 * are restored.
 */
public class NormalizationAlgorithmDlg extends PAbstractDlg {

	private String itsHelpFileName = "";

    /**
     * Either a fresh object or the one held by the DifferentialAnalysisPCAParameter; see the
     * constructor. setValues writes every choice into it.
     * showNormalizationAlgorithmInternalStandardDlg may replace it with the sub-dialog's result.
     */
    private NormalizationAlgorithmParameter itsNormalizationAlgorithmParameter;

    private JPanel itsNormalizationAlgorithmPanel;

    private JLabel itsSelectReferenceSampleLabel;

    private PComboBox itsMSPolarityComboBox;

    private JRadioButton itsNormalizeUsingInternalStandardRadioButton;

    private JRadioButton itsNormalizeUsingTotalAreaResponseSumRadioButton;

    private JRadioButton itsNormalizeUsingMedianPeakRatioRadioButton;

    private JRadioButton itsNormalizeUsingManualScaleFactorRadioButton;

    private JRadioButton itsNoNormalizationRadioButton;

    private PComboBox itsReferenceSampleComboBox;
    
    private ButtonGroup itsNormalizeTechniqueButtonGroup;

    private int itsProfileNo;

    public static final int NORMALIZATION_SAMPLE_NAME_INDEX = 1;

    /**
     * Filled from the main reference combo box in setValues. It is set back to empty whenever a
     * technique other than median peak ratio is used.
     */
    private String itsSelectedReferenceSampleName = "";

    /**
     * <Map<BaseFilename(selected in manual normalization
     * dialog),normalizationVactor(enetered in textfeild>
     */
    private Map<String, Double> itsBaseFileNameNormalizationFactorMap = new LinkedHashMap<String, Double>();

    /**
     * FILE_SEPARATOR and USER_DIR are used together to build the internal-standard template folder
     * path under the working directory.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");

    private final String USER_DIR = System.getProperty("user.dir");

    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

    private boolean isForPeakAlignment;

    private JRadioButton itsIntensityResponseButton;

    private JRadioButton itsAreaResponseButton;

    private JRadioButton itsMeanCenteringRBtn, itsAutoScalingRBtn,
            itsParetoScalingRBtn, itsRangeScalingRBtn, itsVASTScalingRBtn, itsLevelScalingRBtn;

    private JRadioButton itsLogTransformationRBtn, itsPowerTransformationRBtn;

    private JCheckBox itsDataNormalizationTechniqueCheckBox,
            itsDataCenteringOrScalingCheckBox, itsDataTransformationCheckBox,
            itsNormalizationUsingRatioResposeCheckBox;

    /**
     * When this is true, OK with invalid input also resets the stored normalization parameter (see
     * actions), and peak alignment mode skips restoring earlier choices.
     */
    private boolean isDialogLaunchedForFirstTime;

    /**
     * The assignments must come before initializeComponents, which reads isForPeakAlignment and
     * isDialogLaunchedForFirstTime. setLayout must follow initializeComponents because it adds the
     * components created there.
     */
    public NormalizationAlgorithmDlg(TopFrame theTopFrame,
            LCMSDataAnalysisParameter theLCMSDATAnalysisParameter,
            String theHelpFileName, boolean theIsForPeakAlignment,
            boolean theisDialogLaunchedForFirstTime) {
        super(theTopFrame, MenuBundle.getValue("NORMALIZATION_ALGORITHM_DLG_TITLE"));
        itsParentFrame = theTopFrame;
        itsLCMSDataAnalysisParameter = theLCMSDATAnalysisParameter;
        isDialogLaunchedForFirstTime = theisDialogLaunchedForFirstTime;
        // On the first peak alignment launch a new, unattached parameter is used, so edits stay
        // inside this dialog until the caller fetches them with
        // getNormalizationAlgorithmParameter. In every other case the dialog edits the object
        // already stored in the PCA parameter, so its setters change shared state directly.
        if (theIsForPeakAlignment && isDialogLaunchedForFirstTime) {
            itsNormalizationAlgorithmParameter = new NormalizationAlgorithmParameter();
        } else {
            itsNormalizationAlgorithmParameter = itsLCMSDataAnalysisParameter
                    .getLCMSAnalysisPeakAlignmentParameter()
                    .getDifferentialAnalysisPCAParameter()
                    .getNormalizationAlgorithmParameter();
        }
        itsHelpFileName = theHelpFileName;
        isForPeakAlignment = theIsForPeakAlignment;
        initializeComponents();
        setLayout();
        pack();
    }

    /**
     * Builds every control, wires the enable/disable listeners and applies mode defaults. Unless
     * this is a first peak alignment launch, it then restores the saved response type, techniques
     * and options from the parameters. Exceptions are printed and swallowed, which can leave later
     * controls uncreated.
     */
    public void initializeComponents() {
        super.initializeComponents();
        try {
            List aSampleNameList = new ArrayList();

            // Each map value is expected to be a list whose element at index 2 is the sample name;
            // a different value type would fail the cast.
            Map aPeakListNoPeakListDetailsMap = itsLCMSDataAnalysisParameter
                    .getLCMSAnalysisPeakAlignmentParameter()
                    .getDifferentialAnalysisPCAParameter().getPeakListNoSampleNameMap();

            Iterator entries = aPeakListNoPeakListDetailsMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();

                List aPeaklistDetailsList = (ArrayList) entry.getValue();
                String aSampleName = aPeaklistDetailsList.get(2).toString();

                // Skipping names already present leaves one combo entry per distinct sample, in
                // the map's iteration order. For example, three peak lists from samples A, A and B
                // give the entries A and B.
                if (!aSampleNameList.contains(aSampleName)) {
                    aSampleNameList.add(aSampleName);
                }

            }
            // The same Vector backs both the median-ratio combo box and the ratio-response combo
            // box, so both offer the same sample list.
            Vector aRefrenseSampleNameVector = new Vector(aSampleNameList);

            itsNormalizationUsingRatioResposeCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZATION_USING_RATIO_RESPONSE_OPTION"));
            itsNormalizationUsingRatioResposeCheckBox.setMnemonic(KeyEvent.VK_R);

            itsSelectReferenceSampleLabelForRatioResponse = new JLabel(MenuBundle.getValue("SELECT_REFERENCE_SAMPLE"));
            itsSelectReferenceSampleLabelForRatioResponse.setEnabled(false);
            itsReferenceSampleComboBoxForRatioResponse = new PComboBox(aRefrenseSampleNameVector);
            itsReferenceSampleComboBoxForRatioResponse.setPreferredSize(new Dimension(90, 20));
            itsReferenceSampleComboBoxForRatioResponse.setEnabled(false);

            // Ticking ratio response enables the reference sample label and combo for it;
            // unticking disables them. Both start disabled.
            itsNormalizationUsingRatioResposeCheckBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (itsNormalizationUsingRatioResposeCheckBox.isSelected()) {

                        itsSelectReferenceSampleLabelForRatioResponse.setEnabled(true);
                        itsReferenceSampleComboBoxForRatioResponse.setEnabled(true);
                    } else {
                        itsSelectReferenceSampleLabelForRatioResponse.setEnabled(false);
                        itsReferenceSampleComboBoxForRatioResponse.setEnabled(false);
                    }

                }
            });

            itsNormalizeUsingInternalStandardRadioButton = new JRadioButton(
                    MenuBundle.getValue("NORMALIZATION_USING_INTERNAL_STANDARDS_OPTION"));
            // The internal-standard option is disabled in peak alignment mode. The normalization
            // checkbox listener below re-enables it only outside that mode.
            if (isForPeakAlignment) {
                itsNormalizeUsingInternalStandardRadioButton.setEnabled(false);
            } else {
                itsNormalizeUsingInternalStandardRadioButton.setEnabled(true);
            }
            itsNormalizeUsingTotalAreaResponseSumRadioButton = new JRadioButton(
                    MenuBundle.getValue("NORMALIZATION_USING_TOTAL_AREA_RESPONSE_OPTION"));
            itsNormalizeUsingMedianPeakRatioRadioButton = new JRadioButton(
                    MenuBundle.getValue("NORMALIZATION_USING_MEDIAN_PEAK_OPTION"));
            itsNormalizeUsingManualScaleFactorRadioButton = new JRadioButton(
                    MenuBundle.getValue("NORMALIZATION_USING_MANUAL_SCALE_FACTOR_OPTION"));
            itsNoNormalizationRadioButton = new JRadioButton(MenuBundle.getValue("NO_NORMALIZATION"));

            // The five technique buttons are mutually exclusive. The "no normalization" button is
            // in the group but is never placed in a panel, and setValues never reads it.
            itsNormalizeTechniqueButtonGroup = new ButtonGroup();
            itsNormalizeTechniqueButtonGroup.add(itsNoNormalizationRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingInternalStandardRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingTotalAreaResponseSumRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingMedianPeakRatioRadioButton);
            itsNormalizeTechniqueButtonGroup.add(itsNormalizeUsingManualScaleFactorRadioButton);

            // Each button gets its own listener instance. The listener only looks at the event
            // source to decide whether the reference sample controls are enabled.
            itsNoNormalizationRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingInternalStandardRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingTotalAreaResponseSumRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingMedianPeakRatioRadioButton.addActionListener(new NomalizarionTechniqueActionListener());
            itsNormalizeUsingManualScaleFactorRadioButton.addActionListener(new NomalizarionTechniqueActionListener());

            if (isForPeakAlignment) {
                itsNormalizeUsingTotalAreaResponseSumRadioButton.setSelected(true);
            }

            itsSelectReferenceSampleLabel = new JLabel(MenuBundle.getValue("SELECT_REFERENCE_SAMPLE"));
            itsReferenceSampleComboBox = new PComboBox(aRefrenseSampleNameVector);
            itsReferenceSampleComboBox.setPreferredSize(new Dimension(90, 20));

            // The reference sample controls start disabled and are enabled only while the median
            // peak ratio technique is chosen (by its listener, or by the restore step for code
            // 103).
            itsSelectReferenceSampleLabel.setEnabled(false);
            itsReferenceSampleComboBox.setEnabled(false);

            itsAreaResponseButton = new JRadioButton(
                    MenuBundle.getValue("AREA_RBUTTON_LBL"));
            itsAreaResponseButton.setMnemonic(KeyEvent.VK_A);

            itsIntensityResponseButton = new JRadioButton(
                    MenuBundle.getValue("INTENSITY_RBUTTON_LBL"));
            itsIntensityResponseButton.setMnemonic(KeyEvent.VK_I);

            itsDataNormalizationTechniqueCheckBox = new JCheckBox(
                    MenuBundle.getValue("DATA_NORMALIZATION_TECHNIQUE"));
            itsDataNormalizationTechniqueCheckBox.setMnemonic(KeyEvent.VK_N);
            if (isForPeakAlignment) {
                itsDataNormalizationTechniqueCheckBox.setSelected(true);

            }
            // Enables or disables the four technique buttons together with the checkbox, but
            // internal standard is never enabled in peak alignment mode. On enable, the reference
            // combo becomes usable only if median peak ratio is already selected, while its label
            // is enabled either way.
            itsDataNormalizationTechniqueCheckBox
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent theEvent) {
                            if (itsDataNormalizationTechniqueCheckBox
                                    .isSelected()) {
                                if (!isForPeakAlignment) {
                                    itsNormalizeUsingInternalStandardRadioButton
                                            .setEnabled(true);
                                }
                                itsNormalizeUsingTotalAreaResponseSumRadioButton
                                        .setEnabled(true);
                                itsNormalizeUsingManualScaleFactorRadioButton
                                        .setEnabled(true);
                                itsNormalizeUsingMedianPeakRatioRadioButton
                                        .setEnabled(true);
                                itsReferenceSampleComboBox.setEditable(false);
                                if (itsNormalizeUsingMedianPeakRatioRadioButton
                                        .isSelected()) {
                                    itsReferenceSampleComboBox.setEnabled(true);
                                }
                                itsSelectReferenceSampleLabel.setEnabled(true);
                            } else {
                                itsNormalizeUsingInternalStandardRadioButton
                                        .setEnabled(false);
                                itsNormalizeUsingTotalAreaResponseSumRadioButton
                                        .setEnabled(false);
                                itsNormalizeUsingManualScaleFactorRadioButton
                                        .setEnabled(false);
                                itsNormalizeUsingMedianPeakRatioRadioButton
                                        .setEnabled(false);
                                itsReferenceSampleComboBox.setEditable(false);

                                itsReferenceSampleComboBox.setEnabled(false);
                                itsSelectReferenceSampleLabel.setEnabled(false);

                            }
                        }
                    });

            itsMeanCenteringRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_MEAN_CENTRING"));
            itsAutoScalingRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_AUTO_SCALING"));
            itsParetoScalingRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_PARETO_SCALING"));
            itsRangeScalingRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_RANGE_SCALING"));
            itsVASTScalingRBtn =new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_VAST_SCALING"));
            itsLevelScalingRBtn =new JRadioButton(
                    MenuBundle.getValue("DATA_NORAMLIZATION_LEVEL_SCALING"));
            // The six centering/scaling options share one group, so at most one is stored.
            ButtonGroup aDataCenteringOrScalingGroup = new ButtonGroup();
            aDataCenteringOrScalingGroup.add(itsMeanCenteringRBtn);
            aDataCenteringOrScalingGroup.add(itsAutoScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsParetoScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsRangeScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsVASTScalingRBtn);
            aDataCenteringOrScalingGroup.add(itsLevelScalingRBtn);
            if (isForPeakAlignment) {
                itsMeanCenteringRBtn.setSelected(false);
            }

            // In peak alignment mode the scaling options start disabled and the checkbox unticked.
            // Ticking the checkbox later enables them and preselects mean centering through the
            // listener below.
            if (isForPeakAlignment) {
                itsMeanCenteringRBtn.setEnabled(false);
                itsAutoScalingRBtn.setEnabled(false);
                itsParetoScalingRBtn.setEnabled(false);
                itsRangeScalingRBtn.setEnabled(false);
                itsVASTScalingRBtn.setEnabled(false);
                itsLevelScalingRBtn.setEnabled(false);
            }

            itsDataCenteringOrScalingCheckBox = new JCheckBox(
                    MenuBundle.getValue("DATA_CENTERING_OR_SCALING"));
            itsDataCenteringOrScalingCheckBox.setMnemonic(KeyEvent.VK_C);

            if (isForPeakAlignment) {
                itsDataCenteringOrScalingCheckBox.setSelected(false);
            }

            itsDataCenteringOrScalingCheckBox
                    .addActionListener(new ActionListener() {
                        // Ticking the checkbox always forces mean centering as the selection,
                        // replacing any earlier scaling choice in the group.
                        public void actionPerformed(ActionEvent theEvent) {
                            if (itsDataCenteringOrScalingCheckBox
                                    .isSelected()) {
                                itsMeanCenteringRBtn.setEnabled(true);
                                itsMeanCenteringRBtn.setSelected(true);
                                itsAutoScalingRBtn.setEnabled(true);
                                itsParetoScalingRBtn.setEnabled(true);
                                itsRangeScalingRBtn.setEnabled(true);
                                itsVASTScalingRBtn.setEnabled(true);
                                itsLevelScalingRBtn.setEnabled(true);
                            } else {
                                itsMeanCenteringRBtn.setEnabled(false);
                                itsAutoScalingRBtn.setEnabled(false);
                                itsParetoScalingRBtn.setEnabled(false);
                                itsRangeScalingRBtn.setEnabled(false);
                                itsVASTScalingRBtn.setEnabled(false);
                                itsLevelScalingRBtn.setEnabled(false);
                            }
                        }
                    });

            itsLogTransformationRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORMALIZATION_LOG_TRANSFORMATION"));
            itsPowerTransformationRBtn = new JRadioButton(
                    MenuBundle.getValue("DATA_NORMALIZATION_POWER_TRANSFORMATION"));
            
            ButtonGroup aLogTransformationGroup = new ButtonGroup();
            aLogTransformationGroup.add(itsLogTransformationRBtn);
            aLogTransformationGroup.add(itsPowerTransformationRBtn);
            if (isForPeakAlignment) {
                itsLogTransformationRBtn.setSelected(true);
            }

            itsDataTransformationCheckBox = new JCheckBox(
                    MenuBundle.getValue("DATA_TRANSFORMATION"));
            itsDataTransformationCheckBox.setMnemonic(KeyEvent.VK_T);

            if (isForPeakAlignment) {
                itsDataTransformationCheckBox.setSelected(true);
            }

            // Only enables or disables the two transformation buttons. It never changes which one
            // is selected.
            itsDataTransformationCheckBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (itsDataTransformationCheckBox
                            .isSelected()) {
                        itsLogTransformationRBtn.setEnabled(true);
                        itsPowerTransformationRBtn.setEnabled(true);
                    } else {
                        itsLogTransformationRBtn.setEnabled(false);
                        itsPowerTransformationRBtn.setEnabled(false);
                    }

                }
            });

            // The inner condition reduces to isDialogLaunchedForFirstTime, so only a first peak
            // alignment launch returns here and keeps the defaults above. A relaunch, or any
            // launch outside peak alignment, continues to restore the saved settings.
            if (isForPeakAlignment) {
                if (!isForPeakAlignment || isDialogLaunchedForFirstTime) {
                    return;
                }
            }

            // A stored response type of 1 selects the area button; any other value selects
            // intensity. This matches setValues, which stores 1 for area and 2 otherwise.
            if (itsLCMSDataAnalysisParameter
                    .getLCMSAnalysisPeakAlignmentParameter()
                    .getDifferentialAnalysisPCAParameter().getResponseType() == 1) {
                itsAreaResponseButton.setSelected(true);
            } else {
                itsIntensityResponseButton.setSelected(true);
            }

            itsDataNormalizationTechniqueCheckBox
                    .setSelected(itsNormalizationAlgorithmParameter.isNormalization());

            // The restore maps stored technique codes back to buttons: 101 internal standard, 102
            // total area, 103 median peak ratio (which also enables the reference controls), 104
            // manual scale factor. Any other code selects no technique button. Internal standard
            // keeps the enabled state set above by mode.
            if (itsDataNormalizationTechniqueCheckBox.isSelected()) {
                itsNormalizeUsingTotalAreaResponseSumRadioButton.setEnabled(true);
                itsNormalizeUsingManualScaleFactorRadioButton.setEnabled(true);
                itsNormalizeUsingMedianPeakRatioRadioButton.setEnabled(true);

                if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 101) {
                    itsNormalizeUsingInternalStandardRadioButton.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 102) {
                    itsNormalizeUsingTotalAreaResponseSumRadioButton.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 103) {
                    itsNormalizeUsingMedianPeakRatioRadioButton.setSelected(true);
                    itsSelectReferenceSampleLabel.setEnabled(true);
                    itsReferenceSampleComboBox.setEnabled(true);
                } else if (itsNormalizationAlgorithmParameter.getNormalizationTechnique() == 104) {
                    itsNormalizeUsingManualScaleFactorRadioButton.setSelected(true);
                }
            } else {

                itsNormalizeUsingInternalStandardRadioButton.setEnabled(false);
                itsNormalizeUsingTotalAreaResponseSumRadioButton.setEnabled(false);
                itsNormalizeUsingManualScaleFactorRadioButton.setEnabled(false);
                itsNormalizeUsingMedianPeakRatioRadioButton.setEnabled(false);
                itsReferenceSampleComboBox.setEditable(false);

                itsSelectReferenceSampleLabel.setEnabled(false);
            }

            // The ratio-response reference combo is enabled to match the saved flag. The saved
            // reference sample name itself is not selected back into the combo.
            itsNormalizationUsingRatioResposeCheckBox
                    .setSelected(itsNormalizationAlgorithmParameter.isRatioResponse());

            if (itsNormalizationUsingRatioResposeCheckBox.isSelected()) {
                itsSelectReferenceSampleLabelForRatioResponse.setEnabled(true);
                itsReferenceSampleComboBoxForRatioResponse.setEnabled(true);
            } else {
                itsSelectReferenceSampleLabelForRatioResponse.setEnabled(false);
                itsReferenceSampleComboBoxForRatioResponse.setEnabled(false);
            }

            itsDataCenteringOrScalingCheckBox
                    .setSelected(itsNormalizationAlgorithmParameter.isCenteringOrScaling());

            // Codes 106 to 111 map in order to mean centering, auto, Pareto, range, VAST and level
            // scaling, the same codes setValues writes. An unknown code leaves the group without a
            // selection.
            if (itsDataCenteringOrScalingCheckBox.isSelected()) {
                itsMeanCenteringRBtn.setEnabled(true);
                itsAutoScalingRBtn.setEnabled(true);
                itsParetoScalingRBtn.setEnabled(true);
                itsRangeScalingRBtn.setEnabled(true);
                itsVASTScalingRBtn.setEnabled(true);
                itsLevelScalingRBtn.setEnabled(true);

                if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 106) {
                    itsMeanCenteringRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 107) {
                    itsAutoScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 108) {
                    itsParetoScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 109) {
                    itsRangeScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 110) {
                    itsVASTScalingRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataCenteringOrScaling() == 111) {
                    itsLevelScalingRBtn.setSelected(true);
                }
            } else {
                itsMeanCenteringRBtn.setEnabled(false);
                itsAutoScalingRBtn.setEnabled(false);
                itsParetoScalingRBtn.setEnabled(false);
                itsRangeScalingRBtn.setEnabled(false);
                itsVASTScalingRBtn.setEnabled(false);
                itsLevelScalingRBtn.setEnabled(false);
            }

            itsDataTransformationCheckBox
                    .setSelected(itsNormalizationAlgorithmParameter.isTransformation());

            // Codes 112 and 113 select log and power transformation. When the flag is on, the
            // buttons keep Swing's default enabled state.
            if (itsDataTransformationCheckBox.isSelected()) {
                if (itsNormalizationAlgorithmParameter.getDataTransformation() == 112) {
                    itsLogTransformationRBtn.setSelected(true);
                } else if (itsNormalizationAlgorithmParameter.getDataTransformation() == 113) {
                    itsPowerTransformationRBtn.setSelected(true);
                }
            } else {
                itsLogTransformationRBtn.setEnabled(false);
                itsPowerTransformationRBtn.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns itsOption, which actions sets to 0 only after a successful OK. When
     * PApplication.itsOS equals 2, the parent frame's setAction is also called after setVisible
     * returns.
     */
    public int showDlg() {
        if (PApplication.itsOS == 2) {
            setVisible(true);
            itsParentFrame.setAction();
        } else {
            setVisible(true);
        }
        return itsOption;
    }

    /**
     * Stacks the normalization panel above a right-aligned row with OK, Cancel and Help. OK copies
     * Cancel's sizes so the two buttons match.
     */
    public void setLayout() {
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
        itsNormalizationAlgorithmPanel = getNormalizationAlgorithmPanel();
        JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
        itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
        itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());

        aButtonPnl.add(itsOkBtn);
        aButtonPnl.add(itsCancelBtn);
        aButtonPnl.add(itsHelpBtn);
        aContentPane.add(itsNormalizationAlgorithmPanel);
        aContentPane.add(aButtonPnl);
    }

    /**
     * Validates the controls and writes them into the parameters, returning true when the dialog
     * may close. Values stored before a failing check, such as the response type, stay stored
     * after a false return. The internal-standard path returns early, so the ratio, centering and
     * transformation settings below are not written on that path.
     */
    public boolean setValues() {
        try {
            // Area gives 1 and anything else gives 2. This is written to the shared PCA parameter
            // before any validation below can fail.
            int aResponseType = -1;
            if (itsAreaResponseButton.isSelected()) {
                aResponseType = 1;
            } else {
                aResponseType = 2;
            }
            itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setResponseType(aResponseType);

            itsNormalizationAlgorithmParameter
                    .setNormalization(itsDataNormalizationTechniqueCheckBox.isSelected());

            if (itsDataNormalizationTechniqueCheckBox.isSelected()) {
                // The median peak ratio technique needs a non-empty reference sample name. An
                // empty one shows a message and keeps the dialog open.
                if (itsNormalizeUsingMedianPeakRatioRadioButton.isSelected()) {
                    itsSelectedReferenceSampleName = itsReferenceSampleComboBox.getSelectedItem().toString();
                    if (itsSelectedReferenceSampleName.length() == 0) {
                        JOptionPane.showMessageDialog(
                                itsParentFrame,
                                "Please Select reference sample.",
                                PApplication.APP_TITLE,
                                JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                } else {
                    itsSelectedReferenceSampleName = "";
                }

                if (!itsNormalizeUsingManualScaleFactorRadioButton.isSelected()) {
                    itsBaseFileNameNormalizationFactorMap = null;
                }

                // 100 is the fallback code, kept when normalization is ticked but none of the four
                // technique buttons is selected. Each branch below overwrites it: 101, 102, 103 or
                // 104.
                itsNormalizationAlgorithmParameter.setNormalizationTechnique(100);

                if (itsNormalizeUsingInternalStandardRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setNormalizationTechnique(101);
                    System.err.println("itsNormalizeUsingInternalStandardRadioButton()");
                    // Internal standards need existing search results for the selected peak list.
                    // When results exist, the sub-dialog's outcome becomes this method's result;
                    // otherwise a message is shown and false keeps this dialog open.
                    if (isSearchPerformedOnSelectedPeakList()) {
                        return showNormalizationAlgorithmInternalStandardDlg();
                    } else {
                        JOptionPane.showMessageDialog(
                                itsParentFrame,
                                MSGBundle.getValue("PERFORM_SEARCH_BEFORE_NORMALIZATION_IS"),
                                PApplication.APP_TITLE,
                                JOptionPane.INFORMATION_MESSAGE);
                        return false;

                    }

                } else if (itsNormalizeUsingTotalAreaResponseSumRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setNormalizationTechnique(102);
                } else if (itsNormalizeUsingMedianPeakRatioRadioButton.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setNormalizationTechnique(103);
                    // Only this technique stores the reference sample name into the parameter.
                    // Other techniques clear the field but do not write it.
                    itsNormalizationAlgorithmParameter.setSelectedReferenceSampleName(itsSelectedReferenceSampleName);
                } else if (itsNormalizeUsingManualScaleFactorRadioButton.isSelected()) {
                    DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = null;
                    LCMSDataAnalysisParameter aLCMSDataAnalysisParameter = null;
                    NormalizationAlgorithmManualScaleFactorDlg aNormalizationAlgorithmManualScaleFactorDlg = null;

                    aNormalizationAlgorithmManualScaleFactorDlg = new NormalizationAlgorithmManualScaleFactorDlg(
                            itsParentFrame,
                            itsLCMSDataAnalysisParameter,
                            isForPeakAlignment);
                    // An option of 0 takes the sub-dialog's factor map and 1 aborts with false.
                    // Any other value still stores code 104 together with whatever map this dialog
                    // already held.
                    int aOption = aNormalizationAlgorithmManualScaleFactorDlg.showDlg();
                    if (aOption == 0) {
                        itsBaseFileNameNormalizationFactorMap = aNormalizationAlgorithmManualScaleFactorDlg.getBaseFileNameNormalizationFactorMap();
                    } else if (aOption == 1) {
                        return false;
                    }

                    itsNormalizationAlgorithmParameter
                            .setNormalizationTechnique(104);

                    itsNormalizationAlgorithmParameter
                            .setBaseFileNameNormalizationFactorMap(itsBaseFileNameNormalizationFactorMap);

                }
            }

            // The reference name is stored in the parameter before its emptiness is checked, so an
            // empty name is already saved when false is returned.
            itsNormalizationAlgorithmParameter
                    .setRatioResponse(itsNormalizationUsingRatioResposeCheckBox.isSelected());
            if (itsNormalizationUsingRatioResposeCheckBox.isSelected()) {
                itsSelectedReferenceSampleNameForRatioResponse = itsReferenceSampleComboBoxForRatioResponse.getSelectedItem().toString();
                itsNormalizationAlgorithmParameter.setSelectedReferenceSampleNameForRatioResponse(itsSelectedReferenceSampleNameForRatioResponse);

                if (itsSelectedReferenceSampleNameForRatioResponse.length() == 0) {
                    JOptionPane.showMessageDialog(
                            itsParentFrame,
                            "Please Select reference sample.",
                            PApplication.APP_TITLE,
                            JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            } else {
                itsSelectedReferenceSampleNameForRatioResponse = "";
            }

            itsNormalizationAlgorithmParameter
                    .setCenteringOrScaling(itsDataCenteringOrScalingCheckBox
                            .isSelected());

            // With the checkbox ticked but no option selected, no code is written and the
            // parameter keeps its previous centering/scaling value.
            if (itsDataCenteringOrScalingCheckBox.isSelected()) {
                if (itsMeanCenteringRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(106);
                } else if (itsAutoScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(107);
                } else if (itsParetoScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(108);
                }else if (itsRangeScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(109);
                }else if (itsVASTScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(110);
                }else if (itsLevelScalingRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataCenteringOrScaling(111);
                }
            }

            itsNormalizationAlgorithmParameter
                    .setTransformation(itsDataTransformationCheckBox.isSelected());

            if (itsDataTransformationCheckBox.isSelected()) {
                if (itsLogTransformationRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataTransformation(112);
                } else if (itsPowerTransformationRBtn.isSelected()) {
                    itsNormalizationAlgorithmParameter
                            .setDataTransformation(113);
                }
            }

            // At least one of the four option groups must be ticked. Otherwise a message is shown
            // and false keeps the dialog open. For example, unticking all four boxes and pressing
            // OK reaches the else branch below.
            if (itsDataNormalizationTechniqueCheckBox.isSelected()
                    || itsDataCenteringOrScalingCheckBox.isSelected()
                    || itsDataTransformationCheckBox.isSelected()
                    || itsNormalizationUsingRatioResposeCheckBox.isSelected()) {

                // Only outside peak alignment is the normalized peak list recomputed now. In peak
                // alignment mode the stored settings are simply returned as successful.
                if (!isForPeakAlignment) {

                    SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsParentFrame, MenuBundle
                            .getValue("NORMALIZATION_TITLE"), MenuBundle
                            .getValue("PROCESSING_LBL"));

                    PeakList aPCAPeakList = itsLCMSDataAnalysisParameter
                            .getLCMSAnalysisPeakAlignmentParameter()
                            .getDifferentialAnalysisPCAParameter()
                            .getNormalizedPeakList();

                    UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
                            aSMPrgBarDlg, itsLCMSDataAnalysisParameter,
                            itsParentFrame, aPCAPeakList, isForPeakAlignment);

                    // The worker is started before the progress dialog is shown, so it runs on its
                    // own thread while showSMProgressBarDlg waits. The progress dialog is disposed
                    // once that call returns.
                    Thread aProcessThread = new Thread(
                            aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass);

                    aProcessThread.start();

                    aSMPrgBarDlg.disableStopOrCloseButton();
                    aSMPrgBarDlg.showSMProgressBarDlg();
                    aSMPrgBarDlg.dispose();
                    aSMPrgBarDlg = null;
                }

                return true;

            } else {
                //no buttons selected
                JOptionPane.showMessageDialog(itsParentFrame,
                        "Please Select atleast one Normalization technique.",
                        PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the parameter this dialog edited. After a successful internal-standard OK this is
     * the object returned by that sub-dialog, not the one the constructor picked.
     */
    public NormalizationAlgorithmParameter getNormalizationAlgorithmParameter() {
        return itsNormalizationAlgorithmParameter;
    }

    /**
     * Puts the response type row above the combined technique panel.
     */
    private JPanel getNormalizationAlgorithmPanel() {
        JPanel aNormalizationAlgorithmPanel = new JPanel(new BorderLayout());
        aNormalizationAlgorithmPanel.add(getResponsePanel(), BorderLayout.NORTH);
        aNormalizationAlgorithmPanel.add(getNormalizeTechniquePanel(), BorderLayout.CENTER);
        return aNormalizationAlgorithmPanel;
    }

    /**
     * Lays out two columns. The left holds the normalization checkbox, technique buttons,
     * reference sample row and ratio-response section. The right holds the transformation section
     * above the centering/scaling section. Only four technique buttons are placed, so the "no
     * normalization" button never appears.
     */
    private JPanel getNormalizeTechniquePanel() {
        JPanel aCompleteNormalizationPanel = new JPanel(new BorderLayout());
        aCompleteNormalizationPanel.setLayout(new BoxLayout(aCompleteNormalizationPanel, BoxLayout.X_AXIS));
        aCompleteNormalizationPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_NORMALIZATION_TECHNIQUE")));

        JPanel aNormalizeTechniquePanel = new JPanel();
        aNormalizeTechniquePanel.setLayout(new BoxLayout(aNormalizeTechniquePanel, BoxLayout.Y_AXIS));

        JPanel aTechniqueCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTechniqueCheckBoxPanel.add(itsDataNormalizationTechniqueCheckBox);

        JPanel aTempTechniquePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel aTechniqueOptionsPanel = new JPanel(new GridLayout(4, 1));
        aTechniqueOptionsPanel
                .add(itsNormalizeUsingInternalStandardRadioButton);
        aTechniqueOptionsPanel
                .add(itsNormalizeUsingTotalAreaResponseSumRadioButton);
        aTechniqueOptionsPanel
                .add(itsNormalizeUsingManualScaleFactorRadioButton);
        aTechniqueOptionsPanel
                .add(itsNormalizeUsingMedianPeakRatioRadioButton);

        JPanel aTechniqueAdvanceButtonPanel = new JPanel();
        aTechniqueAdvanceButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aTechniqueAdvanceButtonPanel.add(Box.createHorizontalStrut(1));
        aTechniqueAdvanceButtonPanel.add(itsSelectReferenceSampleLabel);
        aTechniqueAdvanceButtonPanel.add(itsReferenceSampleComboBox);

        aTempTechniquePanel.add(aTechniqueOptionsPanel);

        aNormalizeTechniquePanel.add(aTechniqueCheckBoxPanel);
        aNormalizeTechniquePanel.add(aTempTechniquePanel);
        aNormalizeTechniquePanel.add(aTechniqueAdvanceButtonPanel);

        JPanel aCenteringOrScalingPanel = new JPanel(new BorderLayout());

        JPanel aCenteringOrScalingCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aCenteringOrScalingCheckBoxPanel.add(itsDataCenteringOrScalingCheckBox);

        JPanel aTempCenteringOrScalingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JPanel aCenteringOrScalingOptionsPanel = new JPanel(new GridLayout(6, 1));
        aCenteringOrScalingOptionsPanel.add(itsMeanCenteringRBtn);
        aCenteringOrScalingOptionsPanel.add(itsAutoScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsParetoScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsRangeScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsVASTScalingRBtn);
        aCenteringOrScalingOptionsPanel.add(itsLevelScalingRBtn);

        aTempCenteringOrScalingPanel.add(aCenteringOrScalingOptionsPanel);

        aCenteringOrScalingPanel.add(aCenteringOrScalingCheckBoxPanel,
                BorderLayout.NORTH);
        aCenteringOrScalingPanel.add(aTempCenteringOrScalingPanel,
                BorderLayout.SOUTH);

        JPanel aRatioResponsePanel = new JPanel();
        aRatioResponsePanel.setLayout(new BoxLayout(aRatioResponsePanel, BoxLayout.Y_AXIS));

        JPanel aRatioResponseCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aRatioResponseCheckBoxPanel.add(itsNormalizationUsingRatioResposeCheckBox);

        JPanel aTechniqueAdvanceButtonPanelForRatioResponse = new JPanel();
        aTechniqueAdvanceButtonPanelForRatioResponse.setLayout(new FlowLayout(FlowLayout.LEFT));
        aTechniqueAdvanceButtonPanelForRatioResponse.add(Box.createHorizontalStrut(1));
        aTechniqueAdvanceButtonPanelForRatioResponse.add(itsSelectReferenceSampleLabelForRatioResponse);
        aTechniqueAdvanceButtonPanelForRatioResponse.add(itsReferenceSampleComboBoxForRatioResponse);

        aRatioResponsePanel.add(aRatioResponseCheckBoxPanel);
        aRatioResponsePanel.add(aTechniqueAdvanceButtonPanelForRatioResponse);

        JPanel aTechniqueAndRatioResponsePanel = new JPanel();
        aTechniqueAndRatioResponsePanel.setLayout(new BoxLayout(aTechniqueAndRatioResponsePanel, BoxLayout.Y_AXIS));
        aTechniqueAndRatioResponsePanel.add(aNormalizeTechniquePanel);
        aTechniqueAndRatioResponsePanel.add(Box.createVerticalStrut(5));
        aTechniqueAndRatioResponsePanel.add(aRatioResponsePanel);

        JPanel aDataTransformationPanel = new JPanel();
        aDataTransformationPanel.setLayout(new BoxLayout(aDataTransformationPanel, BoxLayout.Y_AXIS));

        JPanel aDataTransformationCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aDataTransformationCheckBoxPanel.add(itsDataTransformationCheckBox);
        aDataTransformationPanel.add(aDataTransformationCheckBoxPanel);
        aDataTransformationPanel.add(Box.createVerticalStrut(15));

        JPanel aTransformationRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTransformationRadioButtonPanel.add(Box.createHorizontalStrut(1));
        aTransformationRadioButtonPanel.add(itsLogTransformationRBtn);
        aTransformationRadioButtonPanel.add(Box.createHorizontalStrut(20));
        aTransformationRadioButtonPanel.add(itsPowerTransformationRBtn);

        aDataTransformationPanel.add(aTransformationRadioButtonPanel);

        JPanel aTransformationAndCentringPanel = new JPanel();
        aTransformationAndCentringPanel.setLayout(new BoxLayout(aTransformationAndCentringPanel, BoxLayout.Y_AXIS));
        aTransformationAndCentringPanel.add(aDataTransformationPanel);
        aTransformationAndCentringPanel.add(Box.createVerticalStrut(10));
        aTransformationAndCentringPanel.add(aCenteringOrScalingPanel);

        aCompleteNormalizationPanel.add(aTechniqueAndRatioResponsePanel);
        aCompleteNormalizationPanel.add(Box.createHorizontalStrut(30));
        aCompleteNormalizationPanel.add(aTransformationAndCentringPanel);

        return aCompleteNormalizationPanel;
    }

    public void setParameter() {
    }

    /**
     * OK is recognised by the literal "OK" and Help by the localized "HELP" label. A successful
     * setValues sets itsOption to 0 and disposes the dialog. A failure leaves it open; on a first
     * launch it also installs a new empty parameter in the PCA parameter, discarding values that
     * setValues already wrote.
     */
    protected void actions(ActionEvent theActionEvent) {
        if (theActionEvent.getActionCommand().equals("OK")) {
            try {

                if (setValues()) {
                    itsOption = 0;
                    dispose();
                } else {
                    if (isDialogLaunchedForFirstTime) {                        
                        itsNormalizationAlgorithmParameter = new NormalizationAlgorithmParameter();
                        itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().setNormalizationAlgorithmParameter(itsNormalizationAlgorithmParameter);
                    }
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        } else if (theActionEvent.getActionCommand().equals(MenuBundle
                .getValue("HELP"))) {
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
            itsHelpDialog.showHelp();
        }
    }

    /**
     * Lists the files in the internal-standard template folder under the working directory and
     * offers them in the sub-dialog. An option of 0 adopts the sub-dialog's parameter, disposes
     * it, resets the status bar and returns true; any other option returns false.
     */
    public boolean showNormalizationAlgorithmInternalStandardDlg() {

        String aISFolderPath = USER_DIR + FILE_SEPARATOR
                + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
                + FileBundle.getValue("TEMPLATE_IS_FOLDER");

        File aInternalStandardDataFile = new File(aISFolderPath);

        List aTemplateNamesList = Utility.getFileNamesList(aInternalStandardDataFile);

        NormalizationAlgorithmInternalStandardDlg aNormalizationAlgorithmInternalStandardDlg = new NormalizationAlgorithmInternalStandardDlg(
                itsParentFrame,
                aTemplateNamesList,
                itsLCMSDataAnalysisParameter
                .getLCMSAnalysisPeakAlignmentParameter()
                .getDifferentialAnalysisPCAParameter(),
                FileBundle.getValue("NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE"));

        int aOption = aNormalizationAlgorithmInternalStandardDlg.showDlg();

        if (aOption == 0) {
            itsNormalizationAlgorithmParameter = aNormalizationAlgorithmInternalStandardDlg.getNormalizationAlgorithmParameter();
            aNormalizationAlgorithmInternalStandardDlg.dispose();

            itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle
                    .getValue("READY"));
            return true;

        }

        return false;
    }

    /**
     * Enables the median-ratio reference sample controls only when the median peak ratio button
     * fired. Choosing any other technique disables them.
     */
    class NomalizarionTechniqueActionListener implements ActionListener {

        public void actionPerformed(ActionEvent theEvent) {

            if (theEvent.getSource().equals(itsNormalizeUsingMedianPeakRatioRadioButton)) {
                itsSelectReferenceSampleLabel.setEnabled(true);
                itsReferenceSampleComboBox.setEnabled(true);
            } else {
                itsSelectReferenceSampleLabel.setEnabled(false);
                itsReferenceSampleComboBox.setEnabled(false);
            }
            if (theEvent.getSource().equals(itsNormalizeUsingInternalStandardRadioButton)) {
                itsNormalizeUsingInternalStandardRadioButton.isSelected();
            } else {
                itsNormalizeUsingManualScaleFactorRadioButton.isSelected();
            }

        }
    }

    /**
     * Maps the selected aligned peak list ID to its profile ID, loads or prepares that profile's
     * search results behind a progress dialog, and returns true only when at least one result
     * exists.
     */
    private boolean isSearchPerformedOnSelectedPeakList() {
        int aAlignedPeakListID = itsLCMSDataAnalysisParameter
                .getLCMSAnalysisPeakAlignmentParameter()
                .getDifferentialAnalysisPCAParameter()
                .getSelectedPeaklistID();
        int aProfileID = itsParentFrame.getLCMSDataAnalysisManager()
                .getLCMSModule()
                .getCorrespondingProfileIDForPeakList(aAlignedPeakListID);
        SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
                itsParentFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"),
                MSGBundle.getValue("LAUNCHING_NORMALIZATION_USING_INTERNAL_STANDARDS_DLG_MSG"));
        PrepareDataVectorOfLCMSSearchResultsPrgBarClass aPrepareDataVectorOfLCMSSearchResultsPrgBarClass = new PrepareDataVectorOfLCMSSearchResultsPrgBarClass(
                aSMPrgBarDlg, aProfileID);
        Thread aThread = new Thread(
                aPrepareDataVectorOfLCMSSearchResultsPrgBarClass);
        // invokeLater runs the Thread object's run method on the event dispatch thread rather than
        // starting a new thread. The vector is read only after showSMProgressBarDlg returns.
        SwingUtilities.invokeLater(aThread);

        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();

        Vector aDataVector = aPrepareDataVectorOfLCMSSearchResultsPrgBarClass.getVector();
        boolean isSearchResultExists = false;
        // An empty vector means no search was done, which blocks internal-standard normalization
        // in setValues.
        if (aDataVector.size() > 0) {
            isSearchResultExists = true;
        }
        return isSearchResultExists;
    }

    /**
     * This class is used to prepare the data vector for LCMS Search Results
     * module while a progress bar dialog is shown.
     */
    private class PrepareDataVectorOfLCMSSearchResultsPrgBarClass implements
            Runnable {

        private SMProgressBarDlg itsSMProgressBarDlg;

        Vector itsDataVector = new Vector();

        int itsProfileID;

        public PrepareDataVectorOfLCMSSearchResultsPrgBarClass(
                SMProgressBarDlg theSMPrgBarDlg, int theProfileID) {
            itsSMProgressBarDlg = theSMPrgBarDlg;
            // The progress dialog is made modal here, so showing it blocks its caller until it is
            // closed.
            itsSMProgressBarDlg.setModal(true);
            itsProfileID = theProfileID;
        }

        public void run() {
            //Try to load the existing search results for the profile
            itsDataVector = itsParentFrame.getLCMSDataAnalysisManager()
                    .getLCMSModule()
                    .getLCMSPeakListSearchResults(itsProfileID);
            // Only when no stored results exist are they prepared through the analysis manager.
            // The prepared vector is also saved in the PCA parameter for later use.
            if (itsDataVector.size() == 0) {
                itsDataVector = itsParentFrame.getLCMSDataAnalysisManager()
                        .prepareDataVectorOfLCMSSearchResults(itsProfileID,
                        MenuBundle.getValue("LCMS_PEAK_LIST"));
                itsLCMSDataAnalysisParameter
                        .getLCMSAnalysisPeakAlignmentParameter()
                        .getDifferentialAnalysisPCAParameter()
                        .setLCMSSearchResultsDataVector(itsDataVector);
            }

            itsSMProgressBarDlg.disableStopOrCloseButton();
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle
                    .getValue("CLOSE"));

            // When the dialog's checkbox is ticked, the progress dialog closes itself. Otherwise
            // it stays open with a Close button for the user.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }

        }

        /**
         * Returns the prepared search results data vector.
         */
        private Vector getVector() {
            return itsDataVector;
        }
    }

    /**
     * The two response buttons are grouped here, not in initializeComponents, so this must run
     * after them. On a first peak alignment launch intensity is preselected; otherwise
     * initializeComponents has already chosen one from the saved response type.
     */
    private JPanel getResponsePanel() {
        JLabel aResponseLabel = new JLabel(MenuBundle.getValue("RESPONSE_LBL"));
        JPanel aResponseIntensityPanel = new JPanel();
        aResponseIntensityPanel.setLayout(new BoxLayout(aResponseIntensityPanel, BoxLayout.X_AXIS));

        ButtonGroup aResponseGroup = new ButtonGroup();
        aResponseGroup.add(itsAreaResponseButton);
        aResponseGroup.add(itsIntensityResponseButton);
        if (isForPeakAlignment && isDialogLaunchedForFirstTime) {
            itsIntensityResponseButton.setSelected(true);
        }

        aResponseIntensityPanel.add(itsAreaResponseButton);
        aResponseIntensityPanel.add(Box.createHorizontalStrut(215));
        aResponseIntensityPanel.add(itsIntensityResponseButton);
        aResponseIntensityPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                .getValue("RESPONSE_LBL")));

        return aResponseIntensityPanel;
    }
    
	/**
	 * These fields hold the ratio-response reference label, combo and chosen name. They are
	 * created in initializeComponents, laid out in getNormalizeTechniquePanel and read in
	 * setValues.
	 */
	private JLabel itsSelectReferenceSampleLabelForRatioResponse;
	private PComboBox itsReferenceSampleComboBoxForRatioResponse;
	private String itsSelectedReferenceSampleNameForRatioResponse = "";
}
