/*
 * Builds a Swing dialog for adding or editing a named LC-MS processing template. It works in one
 * of two modes, fixed at construction: peak detection and picking, or peak list alignment. The
 * constructor sets the mode flags, creates every control in initializeComponents and lays them out
 * in setLayout, where the mode decides which panels are visible; in edit mode, setParameter then
 * copies saved values into the controls. When the Add or Update button fires, actions checks the
 * fields of the current mode and stops at the first bad one with a message. Otherwise setValues
 * writes the controls back into the caller's LCMSDataAnalysisParameter and the dialog closes with
 * OK_OPTION, which showDlg returns.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisPeakAlignmentParameter;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.simmet.utility.ComponentTitledBorder;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Keeps every control in a field so that the listeners, actions, setParameter and setValues can
 * reach it after the constructor returns. Two boolean flags, set once in the constructor, decide
 * which panels show, which checks run in actions and which values setValues stores.
 */
public class AddTemplateLCMSDataPreProcessingDlg extends PAbstractDlg {
    
    // instance variable forward declarations
    // Store the Template Names in the List 
    private List itsTemplateNameList;
    
    /**
     * The object passed in by the caller. In edit mode setParameter reads it. setValues writes
     * into it and into the alignment and detection parameter objects it hands out, so the caller
     * sees the changes through its own reference.
     */
    private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
    
    // Label Components 
    private JLabel  itsThresholdIntensityLabel,
    itsMassListLabel,
    itsFTMSPeakModelFunctionLabel,
    itsMzToleranceLabel,
    itsMinTimeSpanLabel,
    itsRetentionTimeBeforeCorrectionLabel,
    itsRetentionTimeAfterCorrectionLabel,
    itsMassResolutionLabel,
    itsIsotopeChargeLabel,
    itsIsotopeRetensionTimeLabel,
    itsMaxPeakDurationLabel,
    itsSmoothChromatogramLabel,
    itsAlignedRTToleranceLabel,
    itsPercentageSignLabel,
    itsAlignedPercentageSignLabel,
    itsTemplateNameLabel,
    itsMinPeakHeightLabel,
    itsObservedPercentageOfSamplesLabel,
    itsObservedReplicatesOfEachSampleLabel;
    
    // DoubleField Components 
    private   DoubleField itsMassResolutionFieldValue,
    itsMzPPMToleranceFieldValue,
    itsMzAbsoluteToleranceFieldValue,
    itsMinTimeSpanFieldValue,
    itsRetentionTimeBeforeCorrectionFieldValue,
    itsRetentionTimeAfterCorrectionFieldValue,
    itsMaxPeakDurationValue,
    itsThresholdIntensityTextField,
    itsMinPeakHeightValue,
    itsObservedOfSamplesFieldValue;
    
    /**
     * Integer fields for the maximum isotope charge (default 2, maximum 99) and the number of
     * replicates a peak must be seen in (default 2, minimum 1).
     */
    private IntegerField  itsIsotopeChargeValue,
    itsObservedOfReplicatesOfEachSamples;
    
    // Radio Buttons 
    private JRadioButton itsRelativeRadioButton,
    itsValueRadioButton,
    itsAlignedRelativeRadioButton,
    itsAlignedValueRadioButton,
    itsAbsoulteMzToleranceButton,
    itsPPMMzToleranceButton,
    itsPeakListRadioButton,
    itsLCMSDataRadioButton,
    itsRansacAlgorithmRadioButton,
    itsGapeShapleyRadioButton;
    
    // RT tolerance fields
    private DoubleField itsRTToleranceTextField,
    itsAlignedRTToleranceTextField;
    
    
    // Combo Box Components
    private JComboBox itsMassListComboBx,
    itsFTMSPeakModelFunctionComboBx,
    itsSmoothChromatogramFieldWidthComboBx;
    
    // Check Boxes Declarations
    private JCheckBox  itsFTMSShoulderPeakChkBx,
    itsSmoothChromatogramChkBx,
    itsGapFillingCheckBox,
    itsRetensionTimeAligmentCheckBox,
    itsDeisotopePeakCheckBox,
    itsIdentifyAdductBox,
    itsAllUnalignedPeaksCheckBox,
    itsAllHigherIsotopesCheckBox,
    itsAllAdductCheckBox,
    itsobservedinSamplesCheckBox,
    itsobservedReplicatesOfSampleCheckBox;
    
    // Standard textfield width and height.
    private final int TXT_BOX_WIDTH = 70,
    TXT_BOX_HEIGHT = 20;
    /**
     * Preferred width shared by the template name field and the peak model combo box.
     */
    private final int TEMPLATE_CMB_BOX_WIDTH = 120;
    /**
     * Not final, because initializeComponents raises it from 10 to 12 in edit mode before any
     * double field is built. Each field gets the int value current at its setMaximumAllowed call,
     * so a change made after initializeComponents would not reach fields that already exist.
     */
    private int NO_OF_DIGITS_ALLOWED = 10;
    
    /**
     * itsButtonGroup is assigned twice in initializeComponents. Reassigning the field does not
     * undo the first grouping, because ButtonGroup.add records the group in each button's model.
     * The data type pair and the m/z unit pair each stay mutually exclusive.
     */
    private  ButtonGroup itsButtonGroup,itsRTTolButtonGroup,
    itsAlignedRTTolButtonGroup,
    itsAlignmentRTTechniqueButtonGroup;
    
    
    private JCheckBoxList itsProfileCheckBoxList;
    /**
     * Text field for the template name. In add mode actions checks it for emptiness and
     * duplicates, and getTemplateName hands its trimmed text to the caller.
     */
    private StringField itsTemplateNameStringField;
    
    /**
     * Button for choosing adducts. It starts disabled, and its clicks go to the inherited
     * itsBtnListener with the SELECT_ADDUCT command.
     */
    private JButton itsSelectAdduct;
    
    // Declaring the Panel here
    private JPanel
    itsMassDetectionPanel,	
    itsPeakListParameterPanel,				
    itsDeIsotopeIdentifyAdductPanel, 				
    itsRetentiontimeTimeAlignmentPanel,
    itsRetentionTimeAlignmentTechniquePanel,
    itsDataFilterPanel;
    
    // true if the dlg is used for peak detection and picking.
    private boolean itsIsPeakDetectionAndPicking = false;
    
    // if this variable will be true the dlg will be used for the adding the template
    // else it will be used for editing the templates.
    private boolean itsIsAddTemplateAction = false;
    
    /**
     * Lower bound printed in the RT tolerance range messages in actions; as a double it prints as
     * 0.0, not 0.
     */
    private final double   RT_ERROR_TOL_MIN_VALUE 		        = 0;
    /**
     * Upper limit for a relative RT tolerance. It is checked in actions for both the isotope field
     * and the aligned field while Relative is selected; e.g. 150 is rejected and 100 passes.
     */
    private final double   RT_ERROR_TOL_RELATIVE_MAX_VALUE 	    = 100;
    /**
     * Upper limit while Value is selected. String concatenation prints it in Java's scientific
     * form, 9.999999999E9, in the error message.
     */
    private final double   RT_ERROR_TOL_VALUE_MAX_VALUE 	        = 9999999999.0;
    /**
     * Minimum set on most double fields in initializeComponents. The minimum peak height field and
     * its check in actions use this plus one, which gives 1.
     */
    private final double   DOUBLE_FIELD_MIN_VALUE 		        = 0;
    private final double   OBSERVED_SAMPLE_FIELD_MIN_VALUE        = 0;
    private final double   OBSERVED_SAMPLE_FIELD_MAX_VALUE        = 100;
    private final int      OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE = 1;
    private final int      OBSERVED_REPLICATES_OF_SAMPLE_MAX_VALUE = 200;
    
    /**
     * Combo box for the isomer deconvolution method. The deconvolute check box below enables it
     * through the DECONVOLUTE_ISOMERS branch of actions.
     */
    private JComboBox itsDeconvoluteIsomersComboBox;
    private JCheckBox itsDeconvoluteIsomersChkBx;
    
    // Constructor Method	
    public AddTemplateLCMSDataPreProcessingDlg(TopFrame theFrame,
                                               int theLCMSDataAnalysisType, 
                                               List theTemplateNameList,
                                               boolean theIsAddTemplateAction,
                                               LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
                                               String theTitle)
    {
        super(theFrame);
        // Kept as the owner of every message box in actions and as the frame whose setAction
        // showDlg may call.
        itsParentFrame                  =  theFrame;
        
        // Set value if it is Peak Detection and Peaking
        if(theLCMSDataAnalysisType==1)
        {    
            // Only type 1 selects peak detection and picking. Any other value leaves the flag
            // false, and the dialog works in alignment mode.
            itsIsPeakDetectionAndPicking=true;
        }
        
        // Both flags must be set before initializeComponents, which reads them to choose the digit
        // limit, the template name field state and the alignment check box state.
        itsIsAddTemplateAction          = theIsAddTemplateAction;
        setTitle(theTitle);
        itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
        itsTemplateNameList          = theTemplateNameList;
        // initializeComponents must run before setLayout, because the panel builders add the
        // fields it creates.
        initializeComponents();
        setLayout();
        
        // Edit mode copies the saved values over the defaults. This needs the controls to exist,
        // so it comes after initializeComponents and setLayout.
        if(!itsIsAddTemplateAction)
        {
            setParameter();
        }
        
        // Sizes the dialog to its preferred size. It comes last so that the chosen panel
        // visibility and the restored values are included.
        pack();
    }	
    
    /*
     * It intialises all the variable that are been defined.
     */
    public void initializeComponents()
    {
        // Runs the inherited setup first. itsBtnListener, used below for the adduct button and
        // several check boxes, is not assigned anywhere in this class.
        super.initializeComponents();
        
        // The whole build is one try block. An exception part way prints a stack trace and leaves
        // the fields not yet created null.
        try
        {
            // a normalised is developed for decimal format
            DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
            
            // Applies only when editing; add mode keeps 10. This must come before the double
            // fields below are created, since each reads the limit once.
            if(!itsIsAddTemplateAction)
            {
                // more digits are allowed when an existing template is updated.
                NO_OF_DIGITS_ALLOWED = 12;
            }
            
            // LS-MS data or Peak list radio buttons are created here 
            
            itsPeakListRadioButton = new JRadioButton(MenuBundle.getValue("PEAK_LIST"));
            // Both data type buttons get the same listener class. It shows or hides the detection
            // and alignment panels by comparing the clicked button's text with the bundle labels.
            itsLCMSDataRadioButton = new JRadioButton(MenuBundle.getValue("LCMS_DATA"));
            itsPeakListRadioButton.addActionListener(new LCMSDataAnalysisRadioButtonActionListener());
            itsLCMSDataRadioButton.addActionListener(new LCMSDataAnalysisRadioButtonActionListener());
            
            itsButtonGroup = new ButtonGroup();
            itsButtonGroup.add(itsPeakListRadioButton);
            itsButtonGroup.add(itsLCMSDataRadioButton);
            
            // Preselects the button that matches the mode. setSelected fires no action event, so
            // the first panel visibility comes from getLCMSDataAnalysisPanel and not from the
            // listener.
            itsLCMSDataRadioButton.setSelected(itsIsPeakDetectionAndPicking);
            itsPeakListRadioButton.setSelected(!itsIsPeakDetectionAndPicking);
            
            // Mass Detection Panel Labels are created here
            // Threshold intensity Label is created here 
            itsThresholdIntensityTextField = new DoubleField(0.1);
            // The threshold intensity defaults to 0.1 and is limited to 0 to 100. In detection
            // mode actions requires it to be non-empty, and setValues stores it as the noise
            // level.
            itsThresholdIntensityTextField.setMinimumValue(0.0);
            itsThresholdIntensityTextField.setMaximumValue(100.0);
            // The shared pattern #0.0########### always shows at least one digit before and after
            // the point and up to twelve after it; e.g. 5 formats as 5.0 and 0.05 as 0.05.
            itsThresholdIntensityTextField.setCustomisedDecimalFormat(aDecimalFormat);
            itsThresholdIntensityTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH+49,TXT_BOX_HEIGHT));
            itsThresholdIntensityLabel = new JLabel (MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+" >");
            // With setLabelFor, pressing the label's mnemonic moves focus to the threshold field.
            // The same pairing is used for most of the labels below.
            itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
            itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
            
            // Compute Mass List is created here
            itsMassListLabel = new JLabel(MenuBundle.getValue("MASS_LIST_LABEL")+":");
            itsMassListLabel.setDisplayedMnemonic(KeyEvent.VK_F);
            // Two choices, both taken from the bundle. No method in this class reads the selected
            // entry.
            itsMassListComboBx = new JComboBox(new String[]{MenuBundle.getValue("EXACT_MASS"), MenuBundle.getValue("LOCAL_MAXIMA")});
            itsMassListComboBx.setPreferredSize(new Dimension(TXT_BOX_WIDTH+20,TXT_BOX_HEIGHT));
            itsMassListLabel.setLabelFor(itsMassListComboBx);
            
            // Shoulder peak check box
            itsFTMSShoulderPeakChkBx = new JCheckBox (MenuBundle.getValue("FTMS_SHOULDER"));
            
            itsFTMSPeakModelFunctionLabel = new JLabel(MenuBundle.getValue("PEAK_MODEL")+":");
            itsFTMSPeakModelFunctionLabel.setDisplayedMnemonic(KeyEvent.VK_P);
            // The peak model names are fixed strings rather than bundle values, so they are not
            // localised like the other combo boxes.
            itsFTMSPeakModelFunctionComboBx = new JComboBox(new String[]{"Gaussian", "Lorentzian"});
            itsFTMSPeakModelFunctionComboBx.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsFTMSPeakModelFunctionLabel.setLabelFor(itsFTMSPeakModelFunctionComboBx);
            
            itsMassResolutionLabel          = new JLabel(MenuBundle.getValue("MASS_RESOLUTION")+":");
            itsMassResolutionLabel.setDisplayedMnemonic(KeyEvent.VK_M);
            // Mass resolution defaults to 1000 with a minimum of 0. In detection mode actions
            // checks it only while the shoulder peak box is ticked.
            itsMassResolutionFieldValue     = new DoubleField(1000.0);
            itsMassResolutionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMassResolutionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMassResolutionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMassResolutionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsMassResolutionLabel.setLabelFor(itsMassResolutionFieldValue);
            
            // by default Peak Model and Mass Resolution are disable.
            itsFTMSPeakModelFunctionComboBx.setEnabled(false);
            // Both start disabled, which matches the shoulder peak box starting unticked. The
            // listener below keeps the three controls in step after that.
            itsMassResolutionFieldValue.setEnabled(false);
            
            // Action Listener added to the Delete Shoulder Peak CheckBox
            
            itsFTMSShoulderPeakChkBx.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        // Enables the peak model and the mass resolution only while shoulder peak
                        // removal is ticked, and disables them again when it is cleared.
                        if(itsFTMSShoulderPeakChkBx.isSelected())
                        {
                            itsFTMSPeakModelFunctionComboBx.setEnabled(true);
                            itsMassResolutionFieldValue.setEnabled(true);
                        }
                        else 
                        {
                            itsFTMSPeakModelFunctionComboBx.setEnabled(false);
                            itsMassResolutionFieldValue.setEnabled(false);
                        }
                    }
                }
            );
            
            
            
            itsMzToleranceLabel             = new JLabel(MenuBundle.getValue("MZ_TOLERANCE")+":");
            itsMzToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
            // Absolute is the default m/z unit. setParameter may switch it to PPM when the saved
            // unit is the bundle's PPM label.
            itsAbsoulteMzToleranceButton    = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
            itsAbsoulteMzToleranceButton.setSelected(true);
            itsPPMMzToleranceButton         = new JRadioButton(MenuBundle.getValue("PPM"));
            
            // A new group for the m/z unit pair. The data type pair keeps its own exclusivity,
            // because each button's model holds its group.
            itsButtonGroup = new ButtonGroup();
            itsButtonGroup.add(itsAbsoulteMzToleranceButton);
            itsButtonGroup.add(itsPPMMzToleranceButton);
            
            // PPM tolerance field with a default of 5.0.
            itsMzPPMToleranceFieldValue     = new DoubleField(5.0);
            itsMzPPMToleranceFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMzPPMToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMzPPMToleranceFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMzPPMToleranceFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH-20,TXT_BOX_HEIGHT));
            
            // The absolute tolerance field, default 0.05. Its value is what setValues stores as
            // the m/z tolerance whichever unit is selected; the unit is stored separately from the
            // radio buttons.
            itsMzAbsoluteToleranceFieldValue= new DoubleField(0.05);
            itsMzAbsoluteToleranceFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMzAbsoluteToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMzAbsoluteToleranceFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMzAbsoluteToleranceFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsMzToleranceLabel.setLabelFor(itsMzAbsoluteToleranceFieldValue);
            
            // Retention Time Alignment Techniques is created here 
            itsRansacAlgorithmRadioButton = new JRadioButton(MenuBundle.getValue("RANSAC_ALGORITHM"),true);
            itsRansacAlgorithmRadioButton.setMnemonic(KeyEvent.VK_Q);
            itsGapeShapleyRadioButton = new JRadioButton(MenuBundle.getValue("GALE-SHAPLEY_ALGORITHM"));
            itsGapeShapleyRadioButton.setMnemonic(KeyEvent.VK_H);
            
            // Keeps exactly one of the two alignment algorithms selected, so setParameter can set
            // both buttons from the one stored flag.
            itsAlignmentRTTechniqueButtonGroup = new ButtonGroup();
            itsAlignmentRTTechniqueButtonGroup.add(itsRansacAlgorithmRadioButton);
            itsAlignmentRTTechniqueButtonGroup.add(itsGapeShapleyRadioButton);
            
            // Peak Detection Parameters are created here 
            // Creating Minimum Time Span Label 
            itsMinTimeSpanLabel = new JLabel(MenuBundle.getValue("MIN_TIME_SPAN")+":");
            itsMinTimeSpanLabel.setDisplayedMnemonic(KeyEvent.VK_I);
            // Minimum time span, default 0.05. In detection mode actions rejects a maximum peak
            // duration below this value.
            itsMinTimeSpanFieldValue = new DoubleField(0.05);
            itsMinTimeSpanFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMinTimeSpanFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMinTimeSpanFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMinTimeSpanFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsMinTimeSpanLabel.setLabelFor(itsMinTimeSpanFieldValue);
            
            // Smooth chromatogram created here 
            itsSmoothChromatogramChkBx = new JCheckBox (MenuBundle.getValue("SMOOTH_PEAKLIST"));
            itsSmoothChromatogramLabel = new JLabel (MenuBundle.getValue("SMOOTH_PEAKLIST")+":");
            itsSmoothChromatogramLabel.setDisplayedMnemonic(KeyEvent.VK_W);
            itsSmoothChromatogramChkBx.setSelected(true);
            
            // Max Peak Duration Label
            itsMaxPeakDurationLabel = new JLabel(MenuBundle.getValue("MAX_PEAK_DURATION")+":");
            itsMaxPeakDurationLabel.setDisplayedMnemonic(KeyEvent.VK_X);
            // Maximum peak duration, default 0.7. With the default span of 0.05 the ordering check
            // in actions passes, since 0.7 is not below 0.05.
            itsMaxPeakDurationValue = new DoubleField(0.7);
            itsMaxPeakDurationValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsMaxPeakDurationValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMaxPeakDurationValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsMaxPeakDurationValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsMaxPeakDurationLabel.setLabelFor(itsMaxPeakDurationValue);
            
            // Smooth Chromatogram Field Width Combo Box 
            itsSmoothChromatogramFieldWidthComboBx = new JComboBox(new String[]{"5","7","9",
                    "11","13","15","17","19","21","23","25"});
            // Offers the odd widths 5 to 25 as strings. It starts enabled, and the SMOOTH_PEAKLIST
            // branch of actions enables or disables it from the smoothing check box.
            itsSmoothChromatogramFieldWidthComboBx.setPreferredSize(new Dimension(TXT_BOX_WIDTH-15,TXT_BOX_HEIGHT));
            itsSmoothChromatogramFieldWidthComboBx.setEnabled(true);
            // Create Minimum Peak Height Label 
            itsMinPeakHeightLabel = new JLabel(MenuBundle.getValue("MIN_PEAK_HEIGHT")+":");
            // by default the value is set to 100
            itsMinPeakHeightValue =new DoubleField(100.0,DOUBLE_FIELD_MIN_VALUE+1,1E10,100,NO_OF_DIGITS_ALLOWED);
            // actions checks the same range of 1 to 1E10 before setValues stores this value as the
            // minimum height.
            itsMinPeakHeightValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsMinPeakHeightLabel.setDisplayedMnemonic(KeyEvent.VK_A);
            itsMinPeakHeightLabel.setLabelFor(itsMinPeakHeightValue);
            itsMinPeakHeightValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsSmoothChromatogramLabel.setLabelFor(itsSmoothChromatogramFieldWidthComboBx);
            
            // Retention Time Deisotope Label created here 
            //  make the Isotope Charge Text Field
            itsIsotopeChargeValue = new IntegerField(2);
            // Only empty text is checked for the charge in actions. setValues stores it as the
            // isotope charge in detection mode.
            itsIsotopeChargeValue.setMaximumValue(99);
            itsIsotopeChargeValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsIsotopeChargeLabel = new JLabel(MenuBundle.getValue("MAXIMUM_CHARGE")+":");
            itsIsotopeChargeLabel.setDisplayedMnemonic(KeyEvent.VK_C);
            itsIsotopeChargeLabel.setLabelFor(itsIsotopeChargeValue);
            itsIsotopeRetensionTimeLabel = new JLabel(MenuBundle.getValue("ISOTOPE_RETENTION_TIME")+":");
            itsIsotopeRetensionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_E);
            itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
            itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
            itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
            itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
            // Value is the default RT tolerance mode, which is why the percentage sign label below
            // starts disabled.
            itsValueRadioButton.setSelected(true);
            
            itsRTTolButtonGroup = new ButtonGroup();
            itsRTTolButtonGroup.add(itsRelativeRadioButton);
            itsRTTolButtonGroup.add(itsValueRadioButton);
            // This listener reads itsRTToleranceTextField and itsPercentageSignLabel only when an
            // event fires. That is why it can be registered before those fields are created a few
            // lines further down. Choosing Relative enables the percentage sign and presets the
            // tolerance to 10.0.
            itsRelativeRadioButton.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsRelativeRadioButton.isSelected())
                        {
                            itsPercentageSignLabel.setEnabled(true);
                        }
                        itsRTToleranceTextField.grabFocus();
                        try
                        {
                            // Replaces whatever the user typed. Clicking Relative again while it
                            // is already selected still fires an action event and resets the field
                            // to 10.0.
                            itsRTToleranceTextField.setValue(10.0);
                        }
                        catch(TKOutOfRangeException e)
                        {
                            
                            e.printStackTrace();
                        }
                    }
                }
            );
            // Choosing Value disables the percentage sign and presets the isotope tolerance to
            // 0.033, replacing any typed value, even when Value was already selected.
            itsValueRadioButton.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsValueRadioButton.isSelected())
                        {
                            itsPercentageSignLabel.setEnabled(false);
                        }
                        itsRTToleranceTextField.grabFocus();
                        try
                        {
                            itsRTToleranceTextField.setValue(0.033);
                        }
                        catch(TKOutOfRangeException e)
                        {
                            
                            e.printStackTrace();
                        }
                    }
                }
            );
            
            // Isotope RT tolerance with a minimum of 0. actions rejects values above 100 while
            // Relative is selected and above 9999999999.0 otherwise.
            itsRTToleranceTextField = new DoubleField(0.20000000298023224); 
            itsRTToleranceTextField.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsRTToleranceTextField.setCustomisedDecimalFormat(aDecimalFormat);
            itsRTToleranceTextField.setPreferredSize( new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsRTToleranceTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsIsotopeRetensionTimeLabel.setLabelFor(itsRTToleranceTextField);
            // Starts disabled to match Value being the default choice. The two radio listeners
            // switch it from then on.
            itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
            itsPercentageSignLabel.setEnabled(false);
            
            // RADIO Button and Text Field is added to specify the RT Tolerance value
            
            itsAlignedRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
            itsAlignedRelativeRadioButton.setMnemonic(KeyEvent.VK_E);
            itsAlignedValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
            itsAlignedValueRadioButton.setMnemonic(KeyEvent.VK_V);
            itsAlignedValueRadioButton.setSelected(true);
            
            itsAlignedRTTolButtonGroup = new ButtonGroup();
            itsAlignedRTTolButtonGroup.add(itsAlignedRelativeRadioButton);
            itsAlignedRTTolButtonGroup.add(itsAlignedValueRadioButton);
            
            // Same pattern as the isotope pair: Relative enables the aligned percentage sign and
            // presets the aligned tolerance to 10.0.
            itsAlignedRelativeRadioButton.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsAlignedRelativeRadioButton.isSelected())
                        {
                            itsAlignedPercentageSignLabel.setEnabled(true);
                        }
                        itsAlignedRTToleranceTextField.grabFocus();
                        try
                        {
                            itsAlignedRTToleranceTextField.setValue(10.0);
                        }
                        catch(TKOutOfRangeException e)
                        {
                            
                            e.printStackTrace();
                        }
                    }
                }
            );
            // Value presets the aligned tolerance to 0.2, not the 0.033 used by the isotope field,
            // and disables the aligned percentage sign.
            itsAlignedValueRadioButton.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsAlignedValueRadioButton.isSelected())
                        {
                            itsAlignedPercentageSignLabel.setEnabled(false);
                        }
                        itsAlignedRTToleranceTextField.grabFocus();
                        try
                        {
                            itsAlignedRTToleranceTextField.setValue(0.2);
                        }
                        catch(TKOutOfRangeException e)
                        {
                            
                            e.printStackTrace();
                        }
                    }
                }
            );
            
            // Aligned RT tolerance, minimum 0. In alignment mode it is checked against the same
            // two limits as the isotope field and saved through setAdductRetentionTol.
            itsAlignedRTToleranceTextField = new DoubleField(0.20000000298023224); 
            itsAlignedRTToleranceTextField.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsAlignedRTToleranceTextField.setCustomisedDecimalFormat(aDecimalFormat);
            itsAlignedRTToleranceTextField.setPreferredSize( new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsAlignedRTToleranceTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            // The label text reuses the ISOTOPE_RETENTION_TIME bundle key, so both tolerance rows
            // show the same caption.
            itsAlignedRTToleranceLabel = new JLabel(MenuBundle.getValue("ISOTOPE_RETENTION_TIME")+":");
            itsAlignedRTToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
            itsAlignedRTToleranceLabel.setLabelFor(itsAlignedRTToleranceTextField);
            itsAlignedPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));	
            itsAlignedPercentageSignLabel.setEnabled(false);
            
            // Gap filling check box is created here
            
            itsGapFillingCheckBox = new JCheckBox(MenuBundle.getValue("FILL_MISSING_PEAKS"));
            itsGapFillingCheckBox.setMnemonic(KeyEvent.VK_G);
            
            // Retention time alignment check box
            
            itsRetensionTimeAligmentCheckBox = new JCheckBox(MenuBundle.getValue("RETENSION_TECHNIQUE"));
            // Disabled in detection mode. In alignment mode it starts ticked, so the two drift
            // fields below start enabled, which is the state its listener gives for a ticked box.
            if(itsIsPeakDetectionAndPicking)
            {
                itsRetensionTimeAligmentCheckBox.setEnabled(false);
            }
            else
            {
                itsRetensionTimeAligmentCheckBox.setEnabled(true);
                itsRetensionTimeAligmentCheckBox.setSelected(true);
            }
            
            itsRetentionTimeBeforeCorrectionLabel    = new JLabel(MenuBundle.getValue("MAX_RT_DRIFT_RUNS")+":");
            itsRetentionTimeBeforeCorrectionLabel.setDisplayedMnemonic(KeyEvent.VK_M);
            // Maximum RT drift between runs, default 0.25. In alignment mode it must be non-empty,
            // and setValues stores it as the retention time before correction.
            itsRetentionTimeBeforeCorrectionFieldValue = new DoubleField(0.25);
            itsRetentionTimeBeforeCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsRetentionTimeBeforeCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsRetentionTimeBeforeCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsRetentionTimeBeforeCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsRetentionTimeBeforeCorrectionLabel.setLabelFor(itsRetentionTimeBeforeCorrectionFieldValue);
            
            itsRetentionTimeAfterCorrectionLabel  = new JLabel(MenuBundle.getValue("RT_TOLERANCE_AFTER_CORRECTION")+":");
            itsRetentionTimeAfterCorrectionLabel.setDisplayedMnemonic(KeyEvent.VK_R);
            // RT tolerance after correction, default 0.3. It is checked and stored the same way as
            // the drift field above.
            itsRetentionTimeAfterCorrectionFieldValue  = new DoubleField(0.3);
            itsRetentionTimeAfterCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsRetentionTimeAfterCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsRetentionTimeAfterCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsRetentionTimeAfterCorrectionLabel.setLabelFor(itsRetentionTimeAfterCorrectionFieldValue);
            itsRetentionTimeAfterCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            // Enables both drift fields while the alignment box is ticked and disables them when
            // it is cleared.
            itsRetensionTimeAligmentCheckBox.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsRetensionTimeAligmentCheckBox.isSelected())
                        {
                            itsRetentionTimeBeforeCorrectionFieldValue.setEnabled(true);
                            itsRetentionTimeAfterCorrectionFieldValue.setEnabled(true);
                        }
                        else 
                        {   
                            itsRetentionTimeBeforeCorrectionFieldValue.setEnabled(false);
                            itsRetentionTimeAfterCorrectionFieldValue.setEnabled(false);
                        }
                    }
                }
            );
            
            // De-isotoping check box
            
            itsDeisotopePeakCheckBox = new JCheckBox( MenuBundle.getValue("DEISOTOPE_PEAKS"));	
            itsDeisotopePeakCheckBox.setMnemonic(KeyEvent.VK_D);
            
            // Adduct identification
            itsIdentifyAdductBox = new JCheckBox(MenuBundle.getValue("IDENTIFY_ADDUCT"));
            itsIdentifyAdductBox.setMnemonic(KeyEvent.VK_U);
            
            itsSelectAdduct = new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
            itsSelectAdduct.setMnemonic(KeyEvent.VK_L);
            itsSelectAdduct.setActionCommand(MenuBundle.getValue("SELECT_ADDUCT"));
            itsSelectAdduct.addActionListener(itsBtnListener);
            // Starts disabled. Nothing in this class enables it, including the adduct check box,
            // which has no listener of its own here.
            itsSelectAdduct.setEnabled(false);
            
            // TEMPLATE NAME LABEL IS GENERATED 
            itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
            itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
            // creating the String Field to store the template name of upto max of 100 characters
            itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ",1,100);
            itsTemplateNameStringField.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH,TXT_BOX_HEIGHT));
            
            // In edit mode the constructor's name list must hold at least one entry. Entry 0 is
            // the name shown. An empty list makes get(0) throw, and the catch then leaves the
            // remaining controls unbuilt.
            if(!itsIsAddTemplateAction)
            {
                // if the template is not being added, the name of the template being
                // updated is shown and must be disabled.
                itsTemplateNameStringField.setText((String)itsTemplateNameList.get(0));
                itsTemplateNameStringField.setEnabled(false);
            }
            
            itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);
            
            // Deconvolute isomers combo box
            itsDeconvoluteIsomersComboBox = new JComboBox(new String[]{MenuBundle.getValue("LOCAL_MINIMA"),MenuBundle.getValue("SAVITZKY_GOLAY")});
            // Two method choices from the bundle. Its LOCAL_MINIMA command goes to the inherited
            // itsBtnListener when the selection changes.
            itsDeconvoluteIsomersComboBox.setEnabled(true);
            itsDeconvoluteIsomersComboBox.setActionCommand(MenuBundle.getValue("LOCAL_MINIMA"));
            itsDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
            
            // Smooth Chromatogram Check Box
            itsSmoothChromatogramChkBx = new JCheckBox(MenuBundle.getValue("SMOOTH_PEAKLIST")+":");
            // Starts ticked, matching the width combo being enabled. Its SMOOTH_PEAKLIST command
            // lets the second branch of actions enable the combo when ticked and disable it when
            // cleared.
            itsSmoothChromatogramChkBx.setSelected(true);
            itsSmoothChromatogramChkBx.addActionListener(itsBtnListener);
            itsSmoothChromatogramChkBx.setActionCommand(MenuBundle.getValue("SMOOTH_PEAKLIST"));
            
            // Deconvoluted Isomers Check Box
            itsDeconvoluteIsomersChkBx = new JCheckBox(MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
            // Starts ticked, so the method combo starts enabled. Its DECONVOLUTE_ISOMERS command
            // lets actions enable or disable the combo.
            itsDeconvoluteIsomersChkBx.setSelected(true);
            itsDeconvoluteIsomersChkBx.addActionListener(itsBtnListener);
            itsDeconvoluteIsomersChkBx.setActionCommand(MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
            
            itsObservedPercentageOfSamplesLabel   = new JLabel(MenuBundle.getValue("OF_SAMPLES"));
            itsObservedPercentageOfSamplesLabel.setDisplayedMnemonic(KeyEvent.VK_S);
            itsObservedReplicatesOfEachSampleLabel = new JLabel(MenuBundle.getValue("OF_PEAKLISTS"));
            itsObservedReplicatesOfEachSampleLabel.setDisplayedMnemonic(KeyEvent.VK_O);
            // Percentage of samples, default 50, limited to 0 to 100. actions also rejects exactly
            // 0 while its check box is ticked.
            itsObservedOfSamplesFieldValue = new DoubleField(50.0);
            itsObservedOfSamplesFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
            itsObservedOfSamplesFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
            itsObservedOfSamplesFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
            itsObservedOfSamplesFieldValue.setMaximumValue(100);
            itsObservedOfSamplesFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsObservedPercentageOfSamplesLabel.setLabelFor(itsObservedOfSamplesFieldValue);
            // Because the maximum is Integer.MAX_VALUE, any text that Integer.parseInt accepts
            // passes the upper check in actions. Text beyond the int range fails parsing instead
            // and gets the range message from the catch.
            itsObservedOfReplicatesOfEachSamples = new IntegerField(2);
            itsObservedOfReplicatesOfEachSamples.setMinimumValue(1);
            itsObservedOfReplicatesOfEachSamples.setValue(2);
            itsObservedOfReplicatesOfEachSamples.setMaximumValue(Integer.MAX_VALUE);
            itsObservedOfReplicatesOfEachSamples.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
            itsObservedReplicatesOfEachSampleLabel.setLabelFor(itsObservedOfReplicatesOfEachSamples);
            
            // The four data filter boxes and the two observed-in boxes all start ticked, so a new
            // template starts with every filter on and both count fields enabled.
            itsAllUnalignedPeaksCheckBox = new JCheckBox(MenuBundle.getValue("ALL_UNALIGNED_PEAKS"),true);
            itsAllUnalignedPeaksCheckBox.setMnemonic('u');
            itsAllHigherIsotopesCheckBox = new JCheckBox(MenuBundle.getValue("ALL_HIGHER_ISOTOPES"),true);
            itsAllHigherIsotopesCheckBox.setMnemonic('i');
            itsAllAdductCheckBox = new JCheckBox(MenuBundle.getValue("ALL_ADDUCT"),true);
            itsAllAdductCheckBox.setMnemonic('a');
            itsobservedinSamplesCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_IN"),true);
            itsobservedinSamplesCheckBox.setMnemonic('s');
            itsobservedReplicatesOfSampleCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_IN"),true);
            itsobservedReplicatesOfSampleCheckBox.setMnemonic('p');
            
            // Enables the percentage field and its label only while the samples box is ticked.
            // actions validates the field only in that state.
            itsobservedinSamplesCheckBox.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsobservedinSamplesCheckBox.isSelected())
                        {
                            itsObservedOfSamplesFieldValue.setEnabled(true);
                            itsObservedPercentageOfSamplesLabel.setEnabled(true);
                        }
						else 
                        {   
                            itsObservedOfSamplesFieldValue.setEnabled(false);
                            itsObservedPercentageOfSamplesLabel.setEnabled(false);
                        }
                    }
                }
            );
            
            // Does the same for the replicate count. While the box is ticked, setValues stores the
            // count and actions validates it.
            itsobservedReplicatesOfSampleCheckBox.addActionListener
            (
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent theActionEvent)
                    {
                        if(itsobservedReplicatesOfSampleCheckBox.isSelected())
                        {
                            itsObservedOfReplicatesOfEachSamples.setEnabled(true);
                            itsObservedReplicatesOfEachSampleLabel.setEnabled(true);
                        }
                        else 
                        {   
                            itsObservedOfReplicatesOfEachSamples.setEnabled(false);
                            itsObservedReplicatesOfEachSampleLabel.setEnabled(false);
                        }
                    }
                }
            );
            
        }
        catch(Exception e)
        {
            // Any failure while building prints a stack trace. The dialog is still laid out from
            // whatever fields exist.
            e.printStackTrace();
        }
    }// End of the InitializeComponent Method
    
    /*
     * Shows the dlg and returns the selected option.
     */
    public int showDlg()
    {
        // When PApplication.itsOS is 2, the parent frame's setAction runs once setVisible returns.
        // Otherwise the dialog is only shown.
        if(PApplication.itsOS == 2)
        {
            this.setVisible(true);
            
            itsParentFrame.setAction();
        }
        else
        {
            this.setVisible(true);	
        }
        
        // actions sets itsOption to OK_OPTION only after setValues succeeds. Cancelling or closing
        // leaves it at its earlier value.
        return itsOption;
    } 
    
    /*
     * This method sets the parameter to the component specified in the dlg.
     * These parameter are set when the associated template is updated.
     */
    public void setParameter()
    {
        try
        {
            // The alignment values that setValues stores are restored. The other controls keep
            // the defaults set in initializeComponents. A failure part way leaves the remaining
            // values at their defaults.
            LCMSDataAnalysisPeakAlignmentParameter aAlignmentParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
            // Any saved unit other than the bundle's PPM label selects Absolute; e.g. a unit saved
            // as the DA label restores Absolute.
            boolean aIsPPM = MenuBundle.getValue("PPM").equals(itsLCMSDataAnalysisParameter.getMzToleranceUnit());
            itsPPMMzToleranceButton.setSelected(aIsPPM);
            itsAbsoulteMzToleranceButton.setSelected(!aIsPPM);
            // The saved tolerance always goes into the absolute field, whatever the unit, because
            // setValues reads only that field.
            itsMzAbsoluteToleranceFieldValue.setValue(itsLCMSDataAnalysisParameter.getMzTolerance());
            // Both algorithm buttons are set from one stored flag, so exactly one ends up
            // selected.
            itsRansacAlgorithmRadioButton.setSelected(aAlignmentParameter.isRansacAlgorithm());
            itsGapeShapleyRadioButton.setSelected(!aAlignmentParameter.isRansacAlgorithm());
            itsRetentionTimeBeforeCorrectionFieldValue.setValue(aAlignmentParameter.getRetentionTimeBeforeCorrection());
            itsRetentionTimeAfterCorrectionFieldValue.setValue(aAlignmentParameter.getRetentionTimeAfterCorrection());
            itsGapFillingCheckBox.setSelected(aAlignmentParameter.isRANSACWithGapFilling());
            itsAllUnalignedPeaksCheckBox.setSelected(aAlignmentParameter.isAllUnalignedPeak());
            itsAllHigherIsotopesCheckBox.setSelected(itsLCMSDataAnalysisParameter.isAllHigherIsotopes());
            itsAllAdductCheckBox.setSelected(itsLCMSDataAnalysisParameter.isAllAdduct());
            // setSelected fires no action event, so the field and label follow the box here.
            itsobservedReplicatesOfSampleCheckBox.setSelected(aAlignmentParameter.isObservedReplicatesOfSamples());
            itsObservedOfReplicatesOfEachSamples.setEnabled(aAlignmentParameter.isObservedReplicatesOfSamples());
            itsObservedReplicatesOfEachSampleLabel.setEnabled(aAlignmentParameter.isObservedReplicatesOfSamples());
            if(aAlignmentParameter.isObservedReplicatesOfSamples())
            {
                // The count is restored only when the flag is true; otherwise the field keeps its
                // default of 2, disabled.
                itsObservedOfReplicatesOfEachSamples.setValue(aAlignmentParameter.isObservedReplicatesOfSamplesValue());
            }
            // The radio listeners do not run here, so their 10.0 and 0.2 presets cannot overwrite
            // the tolerance restored at the end. The percentage sign is therefore matched to the
            // choice by hand below.
            itsAlignedRelativeRadioButton.setSelected(!(itsLCMSDataAnalysisParameter.isAdductRetentionAbsoluteValue()));
            itsAlignedValueRadioButton.setSelected(itsLCMSDataAnalysisParameter.isAdductRetentionAbsoluteValue());
            
            if(itsAlignedRelativeRadioButton.isSelected())
            {
                itsAlignedPercentageSignLabel.setEnabled(true);
            }
            else
            {
                itsAlignedPercentageSignLabel.setEnabled(false);
            }
            // Set after the radio buttons. The restored value stands, whichever of Relative or
            // Value was chosen.
            itsAlignedRTToleranceTextField.setValue(itsLCMSDataAnalysisParameter.getAdductRetentionTol());
            
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        return;
    }
    
    /*
     * The Layout of the Dlg is governed by the follwing panel in top to bottom
     * manner, done by BoxLayout.
     */
    public void setLayout()
    {
        // The content pane stacks the analysis panel above the button row with a vertical
        // BoxLayout.
        Container aContentPane = getContentPane();
        // Set the Box Layout to the dlg
        aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
        
        JPanel aFinalPanel  		   = getLCMSDataAnalysisPanel();
        // evaluate the buttons that should be placed together the bottom.
        JPanel aButtonPnl              = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        // In add mode the button reads Add and copies Cancel's preferred, minimum and maximum
        // sizes so the two buttons match. In edit mode it reads Update.
        if(itsIsAddTemplateAction)
        {
            itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
            itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
            itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
            itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
        }
        else
        {
            itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
        }
        // The command is ADD_LBL in both modes, so actions takes the same check-and-save path
        // whether the button reads Add or Update.
        itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));
        
        // add the buttons on the button pnl.
        aButtonPnl.add(itsOkBtn);
        // The right-aligned FlowLayout keeps Add or Update to the left of Cancel at the dialog's
        // right edge.
        aButtonPnl.add(itsCancelBtn);
        
        // adding children elements....
        aContentPane.add(aFinalPanel);
        aContentPane.add(aButtonPnl);
        return ;	
    }
    
    /*
     * Action Listener for the buttons are specified from here.
     */
    protected void actions(ActionEvent theActionEvent)
    {
        // the Add / Update button validates the input and stores the values.
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL")))
        {
            // All checks run inside one try block. If Double.parseDouble fails on text such as a
            // lone minus sign, the catch prints a stack trace and returns with no message, and the
            // dialog stays open.
            try
            {
                // peak list alignment parameters
                if(!itsIsPeakDetectionAndPicking)
                {
                    if(itsIsAddTemplateAction)
                    {
                        // The name is trimmed first, so a name made only of spaces counts as
                        // empty.
                        if((itsTemplateNameStringField.getText().trim()).length() == 0)
                        {
                            // if no template name had been entered
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsTemplateNameStringField.grabFocus();
                            return;
                        }
                        
                        // obtain the name of the template string
                        String aTemplateName = itsTemplateNameStringField.getText().trim();
                        // List.contains compares with equals on the trimmed text; e.g. with an
                        // existing template A1, typing A1 followed by a space is rejected. Only
                        // add mode checks this, since edit mode shows a fixed name.
                        if(itsTemplateNameList.contains(aTemplateName))
                        {
                            // if the template name already exists than error is generated
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsTemplateNameStringField.grabFocus();
                            return;
                        }
                    }
                    
                    // Each failed check below shows one message, clears the field, focuses it and
                    // returns, so one click reports at most one problem. A lone '.' is rejected
                    // the same as empty text.
                    if(itsMzAbsoluteToleranceFieldValue.getText().trim().equals("")
                    || itsMzAbsoluteToleranceFieldValue.getText().trim().equals("."))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsMzAbsoluteToleranceFieldValue.setText("");
                        itsMzAbsoluteToleranceFieldValue.grabFocus();
                        return;
                    }
                    else if(itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("")
                    || itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("."))
                    {
                        
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_MAXIMUM_RETENTION_TIME_DRIFT"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsRetentionTimeBeforeCorrectionFieldValue.setText("");
                        itsRetentionTimeBeforeCorrectionFieldValue.grabFocus();
                        return;
                    }
                    else  if(itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("")
                    || itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("."))
                    {
                        
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsRetentionTimeAfterCorrectionFieldValue.setText("");
                        itsRetentionTimeAfterCorrectionFieldValue.grabFocus();
                        return;
                    }
                    // Condition checked that it is contains the '.'
                    else if(itsAlignedRTToleranceTextField.getText().trim().equals("")
                    || itsAlignedRTToleranceTextField.getText().trim().equals("."))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsAlignedRTToleranceTextField.setText("");
                        itsAlignedRTToleranceTextField.grabFocus();
                        return;
                    }
                    // Condition to check if the values entered are in interval 0 and 100
                    // for Relative value.
                    
                    if(itsAlignedRelativeRadioButton.isSelected())
                    {
                        // Parsing is safe here because the text is neither empty nor '.'; e.g. 150
                        // with Relative selected fails with a message ending in 0.0, the AND text,
                        // then 100.0.
                        if(Double.parseDouble(itsAlignedRTToleranceTextField.getText())>RT_ERROR_TOL_RELATIVE_MAX_VALUE)
                        {
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+MSGBundle.getValue("AND")+RT_ERROR_TOL_RELATIVE_MAX_VALUE+".",
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsAlignedRTToleranceTextField.grabFocus();
                            return;
                        }
                    }
                    // Condition to check if the values entered are in interval 0 and 9999999999.0
                    // for value.
                    else if(Double.parseDouble(itsAlignedRTToleranceTextField.getText())>RT_ERROR_TOL_VALUE_MAX_VALUE)
                    {
                        // Reached only with Value selected and a number above the limit. The
                        // message prints the bounds as 0.0 and 9.999999999E9.
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+MSGBundle.getValue("AND")+RT_ERROR_TOL_VALUE_MAX_VALUE+".",
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsAlignedRTToleranceTextField.grabFocus();
                        return;
                    }
                    
                    // The replicate count is checked only while its box is ticked. A disabled
                    // field is ignored, and setValues then skips its value as well.
                    if(itsobservedReplicatesOfSampleCheckBox.isSelected())
                    {
                        int aParsedInt = 0;
                        if(itsObservedOfReplicatesOfEachSamples.getText().trim().equals(""))
                        {
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_OBSERVED_PERCENT_OF_PEAKLISTS"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsObservedOfReplicatesOfEachSamples.setText("");
                            itsObservedOfReplicatesOfEachSamples.grabFocus();
                            return;
                        }
                        else
                        {
                            try
                            {
                                // Text such as 12a throws NumberFormatException. The catch shows a
                                // message built from the field's minimum of 1 and its maximum,
                                // clears the field and returns without moving focus.
                                aParsedInt = Integer.parseInt(itsObservedOfReplicatesOfEachSamples.getText());
                            }
                            catch(NumberFormatException npe)
                            {
                                String aErrorMsg =MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+itsObservedOfReplicatesOfEachSamples.getMinimumValue()+MSGBundle.getValue("AND")+itsObservedOfReplicatesOfEachSamples.getMaximumValue()+".";
                                JOptionPane.showMessageDialog(itsParentFrame,
                                                              aErrorMsg,
                                                              PApplication.APP_TITLE,
                                                              JOptionPane.OK_OPTION);
                                itsObservedOfReplicatesOfEachSamples.setText("");
                                return;
                            }
                        }
                        
                        // the value must not be zero or greater than the maximum value
                        if(aParsedInt > itsObservedOfReplicatesOfEachSamples.getMaximumValue() || aParsedInt==0)
                        {
                            // Reached for a parsed value of 0. The message shows the field's
                            // minimum of 1 and its maximum, and the field is cleared and focused.
                            String aErrorMsg =MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+itsObservedOfReplicatesOfEachSamples.getMinimumValue()+MSGBundle.getValue("AND")+itsObservedOfReplicatesOfEachSamples.getMaximumValue()+".";
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          aErrorMsg,
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsObservedOfReplicatesOfEachSamples.setText("");
                            itsObservedOfReplicatesOfEachSamples.grabFocus();
                            return;
                        }
                    }
                    
                    // The sample percentage is checked only while its box is ticked.
                    if(itsobservedinSamplesCheckBox.isSelected())
                    {
                        if(itsObservedOfSamplesFieldValue.getText().trim().equals("")
                        || itsObservedOfSamplesFieldValue.getText().trim().equals("."))
                        {	
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_OBSERVED_PERCENT_OF_SAMPLES"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsObservedOfSamplesFieldValue.setText("");
                            itsObservedOfSamplesFieldValue.grabFocus();
                            return;
                        }
                        else if(Double.parseDouble(itsObservedOfSamplesFieldValue.getText())>itsObservedOfSamplesFieldValue.getMaximumValue() ||Double.parseDouble(itsObservedOfSamplesFieldValue.getText())==0)
                        {
                            // Reached for 0 or for values above the field maximum of 100; e.g.
                            // 100.5 and 0 are rejected, while 100 and 0.5 pass.
                            String aErrorMsg =MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+itsObservedOfSamplesFieldValue.getMinimumValue()+MSGBundle.getValue("AND")+itsObservedOfSamplesFieldValue.getMaximumValue()+".";
                            
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          aErrorMsg,
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsObservedOfSamplesFieldValue.setText("");
                            itsObservedOfSamplesFieldValue.grabFocus();
                            return;
                        }
                    }
                }
                else
                {
                    // Detection mode checks, in this order: the template name (add mode only), m/z
                    // tolerance, threshold, mass resolution while shoulder peaks are on, minimum
                    // time span, maximum peak duration, the order of those two, charge, the
                    // isotope RT tolerance and its range, then the minimum peak height.
                    if(itsIsAddTemplateAction)
                    {
                        if((itsTemplateNameStringField.getText().trim()).length() == 0)
                        {
                            // if no template name had been entered
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_TEMPLATE_NAME"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsTemplateNameStringField.grabFocus();
                            return;
                        }
                        
                        // obtain the name of the template string
                        String aTemplateName = itsTemplateNameStringField.getText().trim();
                        if(itsTemplateNameList.contains(aTemplateName))
                        {
                            // if the template name already exists than error is generated
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsTemplateNameStringField.grabFocus();
                            return;
                        }
                    }
                    // Condition to check if the Mz Absolute is empty than the error message is generated.
                    if(itsMzAbsoluteToleranceFieldValue.getText().trim().equals("")
                    ||itsMzAbsoluteToleranceFieldValue.getText().trim().equals(".")) 
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsMzAbsoluteToleranceFieldValue.setText("");
                        itsMzAbsoluteToleranceFieldValue.grabFocus();
                        return;
                    }
                    // Condition to check if the Thershold Intensity is empty than the error message is generated.
                    else if(itsThresholdIntensityTextField.getText().trim().equals("")
                    ||itsThresholdIntensityTextField.getText().trim().equals(".")) 
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsThresholdIntensityTextField.setText("");
                        itsThresholdIntensityTextField.grabFocus();
                        return;
                    }
                    // Condition to check if the FTMS SHoulder peaks check box is selected than the mass resolution 
                    // should not be blank.
                    else if(itsFTMSShoulderPeakChkBx.isSelected())
                    {
                        // Mass resolution must be given only when shoulder peak removal is ticked.
                        // When it is unticked the field is disabled and its text is not checked.
                        if( itsMassResolutionFieldValue.getText().trim().equals("")
                        || itsMassResolutionFieldValue.getText().trim().equals("."))	
                        {
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_MASS_RESOLUTION_VALUE"),
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsMassResolutionFieldValue.setText("");
                            itsMassResolutionFieldValue.grabFocus();
                            return;
                        }
                    }
                    
                    // Condition to check if the Minimum Time Span is empty than the error message is generated.
                    
                    if(itsMinTimeSpanFieldValue.getText().trim().equals("")
                    ||itsMinTimeSpanFieldValue.getText().trim().equals("."))	
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_MINIMUM_TIME_SPAN_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsMinTimeSpanFieldValue.setText("");
                        itsMinTimeSpanFieldValue.grabFocus();
                        return;
                    }
                    // Condition to check if the Max Peak Duration is empty than the error message is generated.
                    
                    if(itsMaxPeakDurationValue.getText().trim().equals("") 
                    ||itsMaxPeakDurationValue.getText().trim().equals(".")) 
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_PEAK_DURATION_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsMaxPeakDurationValue.setText("");
                        itsMaxPeakDurationValue.grabFocus();
                        return;
                    }
                    
                    // Condition to check if the Maximum Peak Duration value is less than Minimum Span
                    // than the error message is generated.		
                    
                    if(Double.parseDouble(itsMaxPeakDurationValue.getText())<Double.parseDouble(itsMinTimeSpanFieldValue.getText()))
                    {
                        // Both texts are non-empty here. e.g. a span of 0.05 with a duration of
                        // 0.03 fails, and focus goes to the span field; equal values pass.
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsMinTimeSpanFieldValue.grabFocus();
                        return;
                    }
                    // Condition to check if the charge value is empty than the error message is generated.
                    
                    else if(itsIsotopeChargeValue.getText().trim().equals(""))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_CHARGE_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsIsotopeChargeValue.setText("");
                        itsIsotopeChargeValue.grabFocus();
                        return;
                    }
                    else if(itsRTToleranceTextField.getText().trim().equals("")
                    ||itsRTToleranceTextField.getText().trim().equals(".")) 
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsRTToleranceTextField.setText("");
                        itsRTToleranceTextField.grabFocus();
                        return;
                    }
                    
                    // Condition to check if the values entered are in interval 0 and 100
                    // for Relative value.	
                    
                    if(itsRelativeRadioButton.isSelected())
                    {
                        // Same limits as the aligned tolerance in alignment mode: 100 while
                        // Relative is selected, 9999999999.0 for Value.
                        if(Double.parseDouble(itsRTToleranceTextField.getText())>RT_ERROR_TOL_RELATIVE_MAX_VALUE)
                        {					
                            JOptionPane.showMessageDialog(itsParentFrame,
                                                          MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+MSGBundle.getValue("AND")+RT_ERROR_TOL_RELATIVE_MAX_VALUE+".",
                                                          PApplication.APP_TITLE,
                                                          JOptionPane.OK_OPTION);
                            itsRTToleranceTextField.grabFocus();
                            return; 
                        }
                    }
                    // Condition to check if the values entered are in interval 0 and 9999999999.0
                    // for value.
                    
                    else if(Double.parseDouble(itsRTToleranceTextField.getText())>RT_ERROR_TOL_VALUE_MAX_VALUE)
                    {					
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+RT_ERROR_TOL_MIN_VALUE+MSGBundle.getValue("AND")+RT_ERROR_TOL_VALUE_MAX_VALUE+".",
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        itsRTToleranceTextField.grabFocus();
                        return; 
                    }
                    
                    // Condition to check if the  Min Peak Height value is empty than the 
                    // error message is generated.
                    
                    if(itsMinPeakHeightValue.getText().trim().length() == 0)
                    {
                        // generate the error message and return from the function
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.OK_OPTION);
                        // Focus returns to the field without clearing it. Non-empty text still has
                        // to pass the range check below.
                        itsMinPeakHeightValue.grabFocus();
                        return;
                    }
                    // Condition to check if the Minimum Peak Height value is between 1 and 1E10,
                    // else the error message is generated.
                    
                    if(Double.parseDouble(itsMinPeakHeightValue.getText().trim())<DOUBLE_FIELD_MIN_VALUE+1 
					|| Double.parseDouble(itsMinPeakHeightValue.getText().trim())>1E10)
                    {
                        // Reached below 1 or above 1E10; e.g. 0.5 is rejected. The message prints
                        // the bounds as 1.0 and 1.0E10.
                        String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+(DOUBLE_FIELD_MIN_VALUE+1)+MSGBundle.getValue("AND")+1E10+".";
                        JOptionPane.showMessageDialog(itsParentFrame,aErrorMsg, 
							PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);		   
                        itsMinPeakHeightValue.grabFocus();
                        return;
                    }	
                }
                
                // if all the value are fine than the control will reach here.
                if(setValues())
                {
                    // if the values had been properly set than  set the option to the OK 
                    // and disposes of the Dlg.		
                    itsOption = JOptionPane.OK_OPTION;  	
                    // The option is set before dispose, so showDlg returns OK_OPTION once the
                    // dialog has closed.
                    dispose(); 		
                }
                return;
            }
            catch(Exception theException)
            {
                // A parse failure ends here with no message, and the dialog stays open with its
                // option unchanged.
                theException.printStackTrace();
                return;
            }
        }
        // Only commands other than ADD_LBL get here, because every path through the first branch
        // returns.
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SMOOTH_PEAKLIST")))
        {   
            if(itsSmoothChromatogramChkBx.isSelected())
            {
                itsSmoothChromatogramFieldWidthComboBx.setEnabled(true);
            }
            else
            {
                itsSmoothChromatogramFieldWidthComboBx.setEnabled(false);
            }
        }		
        else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DECONVOLUTE_ISOMERS")))
        {
            // Enables the isomer method combo while its box is ticked and disables it when the box
            // is cleared.
            if(itsDeconvoluteIsomersChkBx.isSelected())
            {
                itsDeconvoluteIsomersComboBox.setEnabled(true);
            }
            else
            {
                itsDeconvoluteIsomersComboBox.setEnabled(false);
            }
        }
        return;
        
    } 
    
    /*
     * Stores the values of the dlg components in the LCMSDataAnalysisParameter.
     */ 
    public boolean setValues()
    {
        try
        {
            // Stores the values the dialog shows, with the setters the peak detection or the peak
            // alignment dialog and its settings use. The parameter object is the caller's own, so
            // the change is visible through getLCMSDataAnalysisParameter and to whoever passed it in.
            LCMSDataAnalysisPeakAlignmentParameter aAlignmentParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
            // The tolerance always comes from the absolute field. The unit is the bundle's PPM or
            // DA label, taken from the radio choice; e.g. PPM selected with 5 in the field stores
            // 5 with the PPM label.
            itsLCMSDataAnalysisParameter.setMzTolerance(itsMzAbsoluteToleranceFieldValue.getValue());
            itsLCMSDataAnalysisParameter.setMzToleranceUnit(MenuBundle.getValue(itsPPMMzToleranceButton.isSelected() ? "PPM" : "DA"));
            // Called once the new tolerance and unit are both stored, so it receives the updated
            // pair.
            LCMSDataAnalysisDlg.setPpmTolerance(itsLCMSDataAnalysisParameter);
            // Peak detection mode hides the alignment values; the validated detection values go
            // to the peak detection parameters instead.
            if(itsIsPeakDetectionAndPicking)
            {
                PeakDetectionAndPickingParameters aPeakDetectionParameter = itsLCMSDataAnalysisParameter.getPeakDetectionAndPickingParameters();
                // In detection mode the threshold becomes the noise level, the charge becomes the
                // isotope charge and the peak height becomes the minimum height, along with the
                // span and the duration.
                aPeakDetectionParameter.setNoiseLevel(itsThresholdIntensityTextField.getValue());
                aPeakDetectionParameter.setMinTimeSpan(itsMinTimeSpanFieldValue.getValue());
                aPeakDetectionParameter.setMaxPeakDuration(itsMaxPeakDurationValue.getValue());
                aPeakDetectionParameter.setIsotopeCharge(itsIsotopeChargeValue.getValue());
                aPeakDetectionParameter.setMinimumHeight(itsMinPeakHeightValue.getValue());
                // Returns before the alignment setters, so a detection template leaves the
                // alignment values in the parameter object as they were.
                return true;
            }
            // Alignment mode stores the algorithm flag, both drift values, gap filling and the
            // three all-filters flags, then the replicate filter.
            aAlignmentParameter.setIsRansacAlgorithm(itsRansacAlgorithmRadioButton.isSelected());
            aAlignmentParameter.setRetentionTimeBeforeCorrection(itsRetentionTimeBeforeCorrectionFieldValue.getValue());
            aAlignmentParameter.setRetentionTimeAfterCorrection(itsRetentionTimeAfterCorrectionFieldValue.getValue());
            aAlignmentParameter.setIsRANSACWithGapFilling(itsGapFillingCheckBox.isSelected());
            aAlignmentParameter.setIsAllUnalignedPeak(itsAllUnalignedPeaksCheckBox.isSelected());
            itsLCMSDataAnalysisParameter.setAllHigherIsotopes(itsAllHigherIsotopesCheckBox.isSelected());
            itsLCMSDataAnalysisParameter.setAllAdduct(itsAllAdductCheckBox.isSelected());
            aAlignmentParameter.setIsObservedReplicatesOfSamples(itsobservedReplicatesOfSampleCheckBox.isSelected());
            // As in the settings dialog, the count is stored only while its box is ticked.
            if(itsobservedReplicatesOfSampleCheckBox.isSelected())
            {
                aAlignmentParameter.setIsObservedReplicatesOfSamplesValue(itsObservedOfReplicatesOfEachSamples.getValue());
            }
            // The aligned tolerance and its absolute flag go on the top-level parameter object,
            // not on the alignment parameter.
            itsLCMSDataAnalysisParameter.setAdductRetentionTol(itsAlignedRTToleranceTextField.getValue());
            itsLCMSDataAnalysisParameter.setAdductRetentionAbsoluteValue(itsAlignedValueRadioButton.isSelected());
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
            // false makes actions leave itsOption unchanged and keep the dialog open, after
            // printing the stack trace.
            return false;
        }
        return true;
    }
    
    public  int getProfileCheckBoxListSize()
    {
        return itsProfileCheckBoxList.getModel().getSize();
    }
    
    // This method returns the LCMSDataAnalysisParameter
    public LCMSDataAnalysisParameter getLCMSDataAnalysisParameter()
    {
        // The same object passed to the constructor, updated in place by setValues.
        return itsLCMSDataAnalysisParameter;
    }
    
    private JPanel getLCMSDataAnalysisPanel()
    {
        JPanel aLCMSDataAnalysisPanel = new JPanel();
        aLCMSDataAnalysisPanel.setLayout(new BoxLayout(aLCMSDataAnalysisPanel,BoxLayout.Y_AXIS));
        
        itsMassDetectionPanel                 = getMassDetectionPanel();
        itsPeakListParameterPanel            = getChromatogramBuilderPanel();
        itsDeIsotopeIdentifyAdductPanel      = getChromatogramDeconvolutionTechniquePanel();
        // Must run before the visibility block below, because building this panel assigns
        // itsDataFilterPanel, which that block uses.
        itsRetentiontimeTimeAlignmentPanel    = getRetensionTimeAligmentTechniquePanel();
        itsRetentionTimeAlignmentTechniquePanel = getRTAlignmentTechniquePanel();
        
        // Top to bottom: template name and m/z tolerance, alignment algorithm, mass detection,
        // peak detection, feature detection, then the retention time alignment settings.
        aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel());
        aLCMSDataAnalysisPanel.add(itsRetentionTimeAlignmentTechniquePanel);
        aLCMSDataAnalysisPanel.add(itsMassDetectionPanel);
        aLCMSDataAnalysisPanel.add(itsPeakListParameterPanel);
        aLCMSDataAnalysisPanel.add(itsDeIsotopeIdentifyAdductPanel);
        aLCMSDataAnalysisPanel.add(itsRetentiontimeTimeAlignmentPanel);
        
        // Detection mode shows the three detection panels and hides the algorithm, alignment and
        // data filter panels; alignment mode does the opposite. The data filter panel sits inside
        // the alignment panel but is switched separately.
        if(itsIsPeakDetectionAndPicking)
        {
            itsMassDetectionPanel.setVisible(true);
            itsPeakListParameterPanel.setVisible(true);
            itsDeIsotopeIdentifyAdductPanel.setVisible(true);
            itsRetentiontimeTimeAlignmentPanel.setVisible(false);
            itsRetentionTimeAlignmentTechniquePanel.setVisible(false);
            itsDataFilterPanel.setVisible(false);
        }
        else
        {
            itsMassDetectionPanel.setVisible(false);
            itsPeakListParameterPanel.setVisible(false);
            itsDeIsotopeIdentifyAdductPanel.setVisible(false);
            itsRetentiontimeTimeAlignmentPanel.setVisible(true);
            itsRetentionTimeAlignmentTechniquePanel.setVisible(true);
            itsDataFilterPanel.setVisible(true);
        }
        
        return aLCMSDataAnalysisPanel;
    }
    
    private JPanel getMassSpectometicDataProfilePanel()
    {
        // The Border of the MS Data Profile Panel is created here
        JPanel aMassSpectometicDataProfilePanel = new JPanel(new GridLayout(1,2));
        // Places the peak list and LC-MS data buttons side by side under the data type title.
        aMassSpectometicDataProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_TYPE_TITLED_BORDER")));
        
        // Data type radio buttons are added here
        aMassSpectometicDataProfilePanel.add(itsPeakListRadioButton);
        aMassSpectometicDataProfilePanel.add(itsLCMSDataRadioButton);
        
        return aMassSpectometicDataProfilePanel;
    }
    private JPanel getTemplateNameMZTolerancePanel()
    {
        JPanel aTemplateMZPanel = new JPanel();
        JPanel aTemplateNameMZTolerancePanel = new JPanel(new GridLayout(1,2));
        // The Template title is a fixed string, unlike the other borders, which come from the
        // bundle.
        aTemplateNameMZTolerancePanel.setBorder(BorderFactory.createTitledBorder("Template"));
        JPanel aTemplateNameComboPanel = null;
        JPanel aMZTolerancePanel       = null;
        
        // The strut widths differ by mode so that the labels line up with the rows of the panels
        // shown in that mode.
        if(itsIsPeakDetectionAndPicking)
        {
            aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aTemplateNameComboPanel.add(Box.createHorizontalStrut(1));
            aTemplateNameComboPanel.add(itsTemplateNameLabel);
            aTemplateNameComboPanel.add(Box.createHorizontalStrut(62));
            aTemplateNameComboPanel.add(itsTemplateNameStringField);
            
            aMZTolerancePanel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMZTolerancePanel.add(Box.createHorizontalStrut(2));
            aMZTolerancePanel.add(itsMzToleranceLabel);
            aMZTolerancePanel.add(Box.createHorizontalStrut(47));
            aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);
            
        }
        else
        {
            aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aTemplateNameComboPanel.add(itsTemplateNameLabel);
            aTemplateNameComboPanel.add(Box.createHorizontalStrut(10));
            aTemplateNameComboPanel.add(itsTemplateNameStringField);
            
            aMZTolerancePanel   = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMZTolerancePanel.add(Box.createHorizontalStrut(55));
            aMZTolerancePanel.add(itsMzToleranceLabel);
            aMZTolerancePanel.add(Box.createHorizontalStrut(20));
            aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);
        }
        aTemplateNameMZTolerancePanel.add(aTemplateNameComboPanel);
        aTemplateNameMZTolerancePanel.add(aMZTolerancePanel);
        aTemplateMZPanel.add(aTemplateNameMZTolerancePanel,BorderLayout.CENTER);	
        
        // Returns the bordered two-column panel. Adding it to the caller's container moves it
        // there from the wrapper panel.
        return aTemplateNameMZTolerancePanel;
    }
    private JPanel getRTAlignmentTechniquePanel()
    {
        // The Border of the Retention Time Alignment Panel is created here
        JPanel aRetentionTimeAlignmentTechniquePanel = new JPanel();
        // A grid of one row and two columns with the RANSAC and Gale-Shapley buttons side by side
        // under a localised title.
        aRetentionTimeAlignmentTechniquePanel.setLayout(new GridLayout(1,2));
        aRetentionTimeAlignmentTechniquePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("RETENTION_ALIGNMENT_TECHNIQUE")));
        aRetentionTimeAlignmentTechniquePanel.add(itsRansacAlgorithmRadioButton);
        aRetentionTimeAlignmentTechniquePanel.add(itsGapeShapleyRadioButton);	
        
        return aRetentionTimeAlignmentTechniquePanel;
    }
    
    private JPanel getMassDetectionPanel()
    {
        // The Border of the Mass Detection Panel is created here
        TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_DETECTION_PARAMETERS"));
        // The mass detection panel stacks two rows: threshold and mass list in two grid columns,
        // then the shoulder peak row.
        aSearchTitleBorder.setTitleJustification(TitledBorder.CENTER);
        
        JPanel aThresholdIntensityMassListPanel;
        
        aThresholdIntensityMassListPanel  = new JPanel(new GridLayout(1,2));
        
        JPanel aThresholdIntensityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aThresholdIntensityPanel.add(Box.createHorizontalStrut(2));
        aThresholdIntensityPanel.add(itsThresholdIntensityLabel);
		aThresholdIntensityPanel.add(Box.createHorizontalStrut(37));
        aThresholdIntensityPanel.add(itsThresholdIntensityTextField);	
        
        JPanel aContinousMassListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aContinousMassListPanel.add(Box.createHorizontalStrut(3));
        aContinousMassListPanel.add(itsMassListLabel);
        aContinousMassListPanel.add(Box.createHorizontalStrut(1));
        aContinousMassListPanel.add(itsMassListComboBx);
        
        aThresholdIntensityMassListPanel.add(aThresholdIntensityPanel);
        aThresholdIntensityMassListPanel.add(aContinousMassListPanel);
        
		
        JPanel aFTMSShoulderPeakPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // ComponentTitledBorder receives the shoulder peak check box, the panel it borders and an
        // empty titled border. The box itself is not added to the panel as a child.
        ComponentTitledBorder aCompTitleBrdr2 = new ComponentTitledBorder(itsFTMSShoulderPeakChkBx, aFTMSShoulderPeakPanel, BorderFactory.createTitledBorder(""));
        aFTMSShoulderPeakPanel.setBorder(aCompTitleBrdr2);
        aFTMSShoulderPeakPanel.add(itsFTMSPeakModelFunctionLabel);
        aFTMSShoulderPeakPanel.add(Box.createHorizontalStrut(39));
        aFTMSShoulderPeakPanel.add(itsFTMSPeakModelFunctionComboBx);
        
        aFTMSShoulderPeakPanel.add(Box.createHorizontalStrut(70));
        aFTMSShoulderPeakPanel.add(itsMassResolutionLabel);
        aFTMSShoulderPeakPanel.add(Box.createHorizontalStrut(38));
        aFTMSShoulderPeakPanel.add(itsMassResolutionFieldValue);
        
        JPanel aMassDetectionPanel = new JPanel();
        aMassDetectionPanel.setLayout(new BoxLayout(aMassDetectionPanel,BoxLayout.Y_AXIS));
        aMassDetectionPanel.setBorder(aSearchTitleBorder);
        aMassDetectionPanel.add(aThresholdIntensityMassListPanel);	
        aMassDetectionPanel.add(aFTMSShoulderPeakPanel);
        
        return aMassDetectionPanel;
    }
    
    private JPanel getChromatogramBuilderPanel()
    {
        // The Border of the Minimum Time Span Minimum Peak Height and Smooth Chromatogram Panel is created here
        TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_DETECTION_PARAMETERS"));
        aSearchTitleBorder.setTitleJustification(TitledBorder.CENTER);
        
        // separate row panels for ease of alignment of all components
        JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Row 1 holds the minimum time span and the maximum peak duration. Fixed struts space the
        // columns, so changing one width shifts alignment against the rows below.
        aFirstPanel.add(Box.createHorizontalStrut(2));
        aFirstPanel.add(itsMinTimeSpanLabel);
        aFirstPanel.add(Box.createHorizontalStrut(11));
        aFirstPanel.add(itsMinTimeSpanFieldValue);	
        aFirstPanel.add(Box.createHorizontalStrut(121));
        aFirstPanel.add(itsMaxPeakDurationLabel);
        aFirstPanel.add(Box.createHorizontalStrut(1));
        aFirstPanel.add(itsMaxPeakDurationValue);
        
        JPanel aSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Row 2 holds the smoothing box and its width combo, then the deconvolute box and its
        // method combo.
        aSecondPanel.add(itsSmoothChromatogramChkBx);
        aSecondPanel.add(Box.createHorizontalStrut(6));
        aSecondPanel.add(itsSmoothChromatogramFieldWidthComboBx);
        aSecondPanel.add(Box.createHorizontalStrut(35));
        aSecondPanel.add(itsDeconvoluteIsomersChkBx);
        aSecondPanel.add(itsDeconvoluteIsomersComboBox);
        
        // Row 3 holds the minimum peak height alone.
        JPanel aThirdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aThirdPanel.add(Box.createHorizontalStrut(2));
        aThirdPanel.add(itsMinPeakHeightLabel);
        aThirdPanel.add(Box.createHorizontalStrut(6));
        aThirdPanel.add(itsMinPeakHeightValue);
        
        // Chromatogarm Deconvolution Panel  
        JPanel aMinimumTimeSmoothChromatogramPanel = new JPanel();
        aMinimumTimeSmoothChromatogramPanel.setLayout(new BoxLayout(aMinimumTimeSmoothChromatogramPanel,BoxLayout.Y_AXIS));
        aMinimumTimeSmoothChromatogramPanel.add(aFirstPanel);
        aMinimumTimeSmoothChromatogramPanel.add(aSecondPanel);
        aMinimumTimeSmoothChromatogramPanel.add(aThirdPanel);
        
        aMinimumTimeSmoothChromatogramPanel.setBorder(aSearchTitleBorder);
        
        return aMinimumTimeSmoothChromatogramPanel;
    }
    
    private JPanel getChromatogramDeconvolutionTechniquePanel()
    {
        // The Border of the Chromatogram Deconvolution Technique Panel is created here
        TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder("Chromatogram Deconvolution Technique");
        aSearchTitleBorder.setTitleJustification(TitledBorder.CENTER);
        
        // The Chromatogram Deconvolution Technique Panel is kept as GridLayout(2/2)
        JPanel aDeconvolutionIsotopePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aDeconvolutionIsotopePanel.add(itsDeisotopePeakCheckBox);
        
        JPanel aAdductPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aAdductPanel.add(Box.createHorizontalStrut(1));
        aAdductPanel.add(itsIdentifyAdductBox);
        aAdductPanel.add(Box.createHorizontalStrut(100));
        aAdductPanel.add(itsSelectAdduct);
        
        JPanel aChargePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aChargePanel.add(Box.createHorizontalStrut(1));
        aChargePanel.add(itsIsotopeChargeLabel);
        aChargePanel.add(Box.createHorizontalStrut(56));
        aChargePanel.add(itsIsotopeChargeValue);
        
        JPanel aRTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aRTPanel.add(Box.createHorizontalStrut(3));
        aRTPanel.add(itsIsotopeRetensionTimeLabel);
        aRTPanel.add(itsRelativeRadioButton);
        aRTPanel.add(itsValueRadioButton);
        aRTPanel.add(itsRTToleranceTextField);
        aRTPanel.add(itsPercentageSignLabel);
        
        // The 2×2 grid fills row by row: charge and isotope RT tolerance on top, then de-isotoping
        // and adduct selection below.
        JPanel aChromatogramDeconvolutionPanel = new JPanel(new GridLayout(2,2));
        // This border comes from the bundle's FEATURE_DETECTION_PARAMETERS key.
        aChromatogramDeconvolutionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FEATURE_DETECTION_PARAMETERS")));
        aChromatogramDeconvolutionPanel.add(aChargePanel);
        aChromatogramDeconvolutionPanel.add(aRTPanel);
        aChromatogramDeconvolutionPanel.add(aDeconvolutionIsotopePanel);
        aChromatogramDeconvolutionPanel.add(aAdductPanel);
        return aChromatogramDeconvolutionPanel;		
    }
    
    
    private JPanel getRetensionTimeAligmentTechniquePanel()
    {
        // The Title Border of the Retention Time Bounding Box Alignment Panel
        TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_PARAMETERS"));
        aSearchTitleBorder.setTitleJustification(TitledBorder.CENTER);
        
        JPanel aRetensionTimeAligmentTechniquePanel = new JPanel();
        aRetensionTimeAligmentTechniquePanel.setLayout(new BoxLayout(aRetensionTimeAligmentTechniquePanel,BoxLayout.Y_AXIS));
        aRetensionTimeAligmentTechniquePanel.setBorder(aSearchTitleBorder);
        
        // Each row is a two-column grid, with the label on the left and the field plus a localised
        // minutes unit on the right.
        JPanel aRetentionTimeBeforeCorrectionPanel = new JPanel(new GridLayout(1,2));
        
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(itsRetentionTimeBeforeCorrectionLabel);
        aRetentionTimeBeforeCorrectionPanel.add(aPanel);
		
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(54));
        aPanel.add(itsRetentionTimeBeforeCorrectionFieldValue);
        // localised unit label
        aPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));
        aRetentionTimeBeforeCorrectionPanel.add(aPanel);
        
        // Wraps the row in a single grid cell so it stretches to the full panel width like the
        // other rows.
        JPanel aRetentionTimeBefore_DeisotopePanel = new JPanel(new GridLayout(1,1));
        aRetentionTimeBefore_DeisotopePanel.add(aRetentionTimeBeforeCorrectionPanel);
        
        JPanel aRetentionTimeAfterCorrectionPanel = new JPanel(new GridLayout(1,2));
        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(itsRetentionTimeAfterCorrectionLabel);
        aRetentionTimeAfterCorrectionPanel.add(aPanel);
		
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(54));
        aPanel.add(itsRetentionTimeAfterCorrectionFieldValue);
        
        // localised unit label
        aPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));
        aRetentionTimeAfterCorrectionPanel.add(aPanel);
        
        JPanel aRetentionTimeAfter_AdductPanel = new JPanel(new GridLayout(1,1));
        aRetentionTimeAfter_AdductPanel.add(aRetentionTimeAfterCorrectionPanel);
        
        JPanel aAlignedRTTolerancePanel = new JPanel(new GridLayout(1,2));
        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(itsAlignedRTToleranceLabel);
        aPanel.add(itsAlignedRelativeRadioButton);
        aPanel.add(itsAlignedValueRadioButton);
        aAlignedRTTolerancePanel.add(aPanel);
        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(54));
        aPanel.add(itsAlignedRTToleranceTextField);
        aPanel.add(itsAlignedPercentageSignLabel);
        aAlignedRTTolerancePanel.add(aPanel);
        
        JPanel aCompleteRTTolerancePanel = new JPanel(new GridLayout(1,1));
        aCompleteRTTolerancePanel.add(aAlignedRTTolerancePanel);
        
        // data filter parameters are kept in a separate panel.
        itsDataFilterPanel = getDataFilterPanel();
        
        
        // Gap filling sits on its own left-aligned row at the bottom.
        JPanel aDeconvolutionMinimumHeight_Gap_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aDeconvolutionMinimumHeight_Gap_Panel.add(itsGapFillingCheckBox);
        
        // Top to bottom: maximum drift, tolerance after correction, aligned tolerance, data
        // filters, gap filling.
        aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeBefore_DeisotopePanel);
        aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeAfter_AdductPanel);
        aRetensionTimeAligmentTechniquePanel.add(aCompleteRTTolerancePanel);
        aRetensionTimeAligmentTechniquePanel.add(itsDataFilterPanel);
        aRetensionTimeAligmentTechniquePanel.add(aDeconvolutionMinimumHeight_Gap_Panel);
        
        return aRetensionTimeAligmentTechniquePanel;
    }
    
    private JPanel getDataFilterPanel()
    {
        // A 2×2 grid under the DATA_FILTERS title.
        JPanel aDataFilterParametersPanel = 
                new JPanel(new GridLayout(2,2));
        aDataFilterParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_FILTERS")));
                
        JPanel aObservedPercentSamplePanel  = new JPanel();
        aObservedPercentSamplePanel.add(itsobservedinSamplesCheckBox);
        aObservedPercentSamplePanel.add(itsObservedOfSamplesFieldValue);
        aObservedPercentSamplePanel.add(itsObservedPercentageOfSamplesLabel);
        // Setting the FlowLayout after the children are added is harmless, because FlowLayout
        // places children in the order they were added and keeps no per-child data.
        aObservedPercentSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                
        JPanel aObservedReplicatesOfSamplePanel = new JPanel();
		
        aObservedReplicatesOfSamplePanel.add(itsobservedReplicatesOfSampleCheckBox);
        aObservedReplicatesOfSamplePanel.add(itsObservedOfReplicatesOfEachSamples);
        aObservedReplicatesOfSamplePanel.add(itsObservedReplicatesOfEachSampleLabel);
        aObservedReplicatesOfSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                
        aDataFilterParametersPanel.setLayout(new GridLayout(2,2));
        JPanel aAllAdductCheckBox  = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aAllAdductCheckBox.add(itsAllAdductCheckBox);
                
        // Fills the grid row by row: all unaligned peaks and the replicate filter on top, then all
        // higher isotopes and all adducts below.
        aDataFilterParametersPanel.add(itsAllUnalignedPeaksCheckBox);
        aDataFilterParametersPanel.add(aObservedReplicatesOfSamplePanel);
        aDataFilterParametersPanel.add(itsAllHigherIsotopesCheckBox);
        aDataFilterParametersPanel.add(aAllAdductCheckBox);		
        return aDataFilterParametersPanel;	
    }
    
    /*
     * Inner Class which is the custom table cell renderer.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer
    {
        /*
         * This method is overridden in order to set the foreground and
         * background color for the cells in the table.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            //  sets the value to the table cell
            Component cell = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            
            // DefaultTableCellRenderer hands back the same component for every cell. Both colours
            // are therefore reset on each call, or a selected cell's colours would carry over to
            // the next cell.
            cell.setBackground(new Color(234,255,255));
            cell.setForeground(Color.black);
            
            // Selected cells override the defaults with white text on a grey background.
            if (isSelected)
            {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178,180,191));
            }
            return cell;
        }
    }
    /*
     * Inner class for the data type radio button listener
     */
    private class LCMSDataAnalysisRadioButtonActionListener implements ActionListener
    {
        // Methods handles the events of the Radio Buttons.
        public void actionPerformed(ActionEvent theActionEvent)
        {
            // The cast holds because this listener is added only to the two data type radio
            // buttons.
            JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
            try
            {
                // Matches on the visible text, so the bundle labels used here must equal those
                // given to the buttons in initializeComponents.
                if((MenuBundle.getValue("PEAK_LIST")).equals(aRadioButton.getText()))
                {
                    itsMassDetectionPanel.setVisible(false);
                    itsPeakListParameterPanel.setVisible(false);
                    itsDeIsotopeIdentifyAdductPanel.setVisible(false);
                    // Unlike getLCMSDataAnalysisPanel, this switch leaves the alignment algorithm
                    // panel and the data filter panel as they were.
                    itsRetentiontimeTimeAlignmentPanel.setVisible(true);
                }
                else if((MenuBundle.getValue("LCMS_DATA")).equals(aRadioButton.getText()))
                {
                    itsMassDetectionPanel.setVisible(true);
                    itsPeakListParameterPanel.setVisible(true);
                    itsDeIsotopeIdentifyAdductPanel.setVisible(true);
                    itsRetentiontimeTimeAlignmentPanel.setVisible(false);
                }
            }	
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
        }
    }
    
    /**
     * returns the name of the template for the Add template action
     *
     * @return <CODE>String</CODE>, which is the template name specified by the user.
     */
    public String getTemplateName()
    {
        // Trimmed the same way as in the duplicate check in actions, so the caller gets exactly
        // the name that was checked.
        return itsTemplateNameStringField.getText().trim();
    }
    
}// Class Ends Here
