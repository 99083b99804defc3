package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class HTPMetaboliteSearchDlg extends PAbstractDlg{
	private JLabel itsMSPolarityLabel;
	private JLabel itsProfilePerScanLabel;
	private JLabel itsMSTemplateNameLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsMSPrecursorIonErrTolLabel;
	private JLabel itsMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSTemplateNameLabel;
	private JLabel itsMSAndMSMSPolarityLabel;
	private JLabel itsMSAndMSMSPositiveModeLabel;
	private JLabel itsMSAndMSMSNegativeModeLabel;
	private JLabel itsMSAndMSMSErrorToleranceLabel;
	private JLabel itsMSAndMSMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSPrecIonErrTolLabel;
	private JLabel itsMSAndMSMSPercentageSignLabel;
	private JLabel itsMSSelectLabel;
	private JLabel itsMSMSSelectLabel;
	private PComboBox itsMSPolarityComboBox;
	private PComboBox itsMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSPolarityComboBox;
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	private JRadioButton itsMSAndMSMSValueRadioBtn;
	private JRadioButton itsMSSearchRadioButton;
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private JCheckBox itsMSSearchMonoIsotopicPeakOnlyCheckBx;
	private JCheckBox itsMSMSSearchMonoIsotopicPeakOnlyCheckBx;
	private JButton itsEditButton;
	private JButton itsSpecifyRangeButton;
	private JButton itsAgilentCEFIButton;
	private JButton itsImportIonSpeciesButton;
	private JScrollPane itsProfileTableScrollPane;
	private JScrollPane itsMSPosModCheckBoxListScrollPane;
	private JScrollPane itsMSNegModCheckBoxListScrollPane;
	private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
	private FloatField itsMSErrorToleranceTextField;
	private FloatField itsMSThresholdIntensityTextField;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	private FloatField itsMSAndMSMSErrorTolTxtFld;
	private DoubleField itsMSAndMSMSThresholdIntensityTextField;
	private int itsMSProfileCounter;
	private int itsMSMSProfileCounter;
	private JPanel itsSearchParameterPanel;
	private JPanel itsMSSearchParametersPanel;
	private JPanel itsMSAndMSMSSearchParametersPanel;
	private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
	private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
	private JLabel itsSearchTypeLbl;
	private MSDataSearchChemicalTaxamonyPanel itsMSDataSearchChemicalTaxamonyPanel;
	private MSMSDataSearchChemicalTaxamonyPanel itsMSMSDataSearchChemicalTaxamonyPanel;
	private JPanel itsSearchTypeAndTemplatePanel;    
	private JPanel itsTemplatePanel;//For selecting MS or MS/MS Templates
	private JPanel itsMSTemplatePanel;
	private JPanel itsMSAndMSMSTemplatePanel;
	private JPanel itsMSSearchBasedOnSpecifiedIonPanel;
	private JPanel itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel;
    private JLabel itsMSSourceLabel;
    private JLabel itsMSAndMSMSSourceLabel;
	private boolean isAgilentHTPSearch = false;
	
	/**
	 * Arranges components into the dialog but does not create most of them. Every field it reads
	 * must be non-null before this runs, and itsMSSearchParametersPanel and
	 * itsMSAndMSMSSearchParametersPanel must already exist because only their layout is set here.
	 * The final add() appends, so each call adds one more dialog panel.
	 */
	protected void setLayout() {
		//Mass Spectrometric Data profile Panel
		JPanel aMassSpectrometricDataProfilePanel = new JPanel();//OVERALL PANEL TO ENCAPSULATE BOTH GRID AND BUTTON PANEL
        aMassSpectrometricDataProfilePanel.setLayout(new BoxLayout(aMassSpectrometricDataProfilePanel, BoxLayout.Y_AXIS));
        //Scroll Pane panel for Mass Spectrometric Data Grid
        JPanel aProfileTablePanel = new JPanel();
        aProfileTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aProfileTablePanel.add(Box.createHorizontalStrut(1));
        aProfileTablePanel.add(itsProfileTableScrollPane);       
        //Profile Per Scan Panel
        JPanel aProfilePerScanEditButtonPanel = new JPanel();
        JPanel aProfileScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileScanPanel.add(Box.createHorizontalStrut(1));
        aProfileScanPanel.add(itsProfilePerScanLabel);
        //Specify Range Panel
        JPanel aSpecifyRangeEditButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The import-ion-species button appears only when neither the Agilent nor the LC/MS flag
        // is set. The specify-range and edit buttons always appear.
        if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
        	aSpecifyRangeEditButtonPanel.add(itsImportIonSpeciesButton);
        }
        aSpecifyRangeEditButtonPanel.add(itsSpecifyRangeButton);
        //Edit Button Panel
        aSpecifyRangeEditButtonPanel.add(itsEditButton);
        aSpecifyRangeEditButtonPanel.add(Box.createHorizontalStrut(1));
        
        // A one-row, two-column grid gives each half equal width. The profile-per-scan label is on
        // the left, the button group on the right.
        aProfilePerScanEditButtonPanel.setLayout(new GridLayout(1, 2));
        aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
        aProfilePerScanEditButtonPanel.add(aSpecifyRangeEditButtonPanel);
        //Overall Mass Spectrometric Data Profile Panel
        aMassSpectrometricDataProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
        
        aMassSpectrometricDataProfilePanel.add(aProfileTablePanel);
        aMassSpectrometricDataProfilePanel.add(aProfilePerScanEditButtonPanel);       
        
        //////For CheckBox and Ok Cancel Help Button Panel///////
        JPanel aButtonPanel = new JPanel(new BorderLayout());
        //Check Box Panel
        JPanel aCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aCheckBoxPanel.add(itsMSMSIdentificaationChkBx);
        //OK, Cancel, Help Button
        JPanel aOkCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aOkCancelBtnPanel.add(itsOkBtn);
        aOkCancelBtnPanel.add(itsCancelBtn);
        aOkCancelBtnPanel.add(itsHelpBtn);
        //Add to Button Panel
        aButtonPanel.add(aCheckBoxPanel, BorderLayout.WEST);
        aButtonPanel.add(aOkCancelBtnPanel, BorderLayout.EAST);       
        /////For MS Source Experimental Panel///////
        //For template label and combo box
        itsMSTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSTemplatePanel.add(Box.createHorizontalStrut(1));
        itsMSTemplatePanel.add(itsMSTemplateNameLabel);
        itsMSTemplatePanel.add(Box.createHorizontalStrut(10));
        itsMSTemplatePanel.add(itsMSTemplateNameComboBox);
        //Source Label
        JPanel aMSSourceLabelPanel = new JPanel();
        aMSSourceLabelPanel.setLayout(new BoxLayout(aMSSourceLabelPanel, BoxLayout.Y_AXIS));
        aMSSourceLabelPanel.add(itsMSSourceLabel);
        //Select Label and Combo Box Panel
        JPanel aComboPanel = new JPanel();
        JPanel aLabelPanel = new JPanel();//For Select Label
        aLabelPanel.setLayout(new BoxLayout(aLabelPanel, BoxLayout.Y_AXIS));
        aLabelPanel.add(itsMSSelectLabel);
        //For Select Combo
        JPanel aComboBoxPanel = new JPanel();
        aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel, BoxLayout.Y_AXIS));
        aComboBoxPanel.add(itsMSComboBox);
        aComboPanel.add(aLabelPanel);
        aComboPanel.add(Box.createHorizontalStrut(10));
        aComboPanel.add(aComboBoxPanel);
        
        // The source panel is created fresh here, replacing any panel the field held before. The
        // branch below chooses whether it is added to the search parameter panel.
        itsMSSourceExperimentalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSSourceExperimentalPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(1));
        itsMSSourceExperimentalPanel.add(aComboPanel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(15));
        itsMSSourceExperimentalPanel.add(aMSSourceLabelPanel);        
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(itsMSSourceOptionCheckBoxListScrollPane);
        //Experimental Label
        JPanel aExperimentalDatabasesLabelPanel = new JPanel();
        aExperimentalDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalDatabasesLabelPanel, BoxLayout.Y_AXIS));
        aExperimentalDatabasesLabelPanel.add(itsExperimentalMSDatabaseLabel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(aExperimentalDatabasesLabelPanel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(itsExperimentalMSDatabseScrollPane);

        JPanel aMSErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(1));
        aPanel.add(itsMSPrecursorIonErrTolLabel);
        aPanel.add(Box.createHorizontalStrut(10));
        aPanel.add(itsMSDARadioBtn);
        aPanel.add(itsMSMDARadioBtn);
        aPanel.add(itsMSPPMRadioBtn);
        aPanel.add(itsMSErrorToleranceTextField);
        aMSErrTolRadioBtnTxtFieldPanel.add(aPanel);
        
        JPanel aMSThresholdRadioBtnTxtFieldPanel = new JPanel();
        aMSThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSThresholdRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Copying the precursor-ion label's preferred size makes both labels the same width. That
        // keeps the threshold row's radio buttons lined up under the error-tolerance row's radio
        // buttons.
        itsMSThreshholdIntensityLabel.setPreferredSize(itsMSPrecursorIonErrTolLabel.getPreferredSize());
        aPanel.add(Box.createHorizontalStrut(1));
        aPanel.add(itsMSThreshholdIntensityLabel);
        aPanel.add(Box.createHorizontalStrut(10));
        aPanel.add(itsMSRelativeRadioBtn);
        aPanel.add(itsMSValueRadioBtn);
        aPanel.add(Box.createHorizontalStrut(15));
        aPanel.add(itsMSThresholdIntensityTextField);
        aPanel.add(itsPercentageSignLabel);
        aMSThresholdRadioBtnTxtFieldPanel.add(aPanel);        

        JPanel aMSPolarityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSPolarityPanel.add(itsMSPolarityLabel);
        aMSPolarityPanel.add(Box.createHorizontalStrut(10));
        aMSPolarityPanel.add(itsMSPolarityComboBox);
        
        // Two equal columns keep the positive-mode checkbox directly above the positive list and
        // the negative-mode checkbox above the negative list. The list grid below uses the same
        // 1x2 shape.
        JPanel aMSModePolarityTypeLblPanel = new JPanel(new GridLayout(1, 2));
        JPanel aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSPositiveModeCheckBox);
        aMSModePolarityTypeLblPanel.add(aMSTempPanel);
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSNegativeModeCheckBox);
        aMSModePolarityTypeLblPanel.add(aMSTempPanel);
        
        // Must keep the same column order as the checkbox row above, positive then negative, or
        // the lists sit under the wrong checkbox.
        JPanel aMSModPolarityTypeScrollPanePanel = new JPanel(new GridLayout(1, 2));
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSPosModCheckBoxListScrollPane);
        aMSModPolarityTypeScrollPanePanel.add(aMSTempPanel);
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSNegModCheckBoxListScrollPane);
        aMSModPolarityTypeScrollPanePanel.add(aMSTempPanel);
        
        JPanel aMSLeftSearchFieldParamPanel = new JPanel();
        aMSLeftSearchFieldParamPanel.setLayout(new BoxLayout(aMSLeftSearchFieldParamPanel, BoxLayout.Y_AXIS));
        aMSLeftSearchFieldParamPanel.add(aMSErrTolRadioBtnTxtFieldPanel);
        aMSLeftSearchFieldParamPanel.add(aMSThresholdRadioBtnTxtFieldPanel);
        // Adds 50 pixels of empty space under the two left-hand rows of the MS parameter block.
        aMSLeftSearchFieldParamPanel.add(Box.createVerticalStrut(50));

        
        JPanel aMSRightSearchParamPanel = new JPanel();
        aMSRightSearchParamPanel.setLayout(new BoxLayout(aMSRightSearchParamPanel, BoxLayout.Y_AXIS));
        aMSRightSearchParamPanel.add(aMSPolarityPanel);
        aMSRightSearchParamPanel.add(aMSModePolarityTypeLblPanel);
        aMSRightSearchParamPanel.add(aMSModPolarityTypeScrollPanePanel);
       
        
        // The panel is only given a layout and border here, so it must have been constructed
        // before this method runs.
        itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel, BoxLayout.Y_AXIS));
        itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        //For Left Search Parameter Panel and Right Search Parameter Panel
        JPanel aMSSearchParamPanel = new JPanel();
        aMSSearchParamPanel.setLayout(new BoxLayout(aMSSearchParamPanel, BoxLayout.X_AXIS));
        aMSSearchParamPanel.add(aMSLeftSearchFieldParamPanel);
        aMSSearchParamPanel.add(aMSRightSearchParamPanel);
        itsMSSearchParametersPanel.add(aMSSearchParamPanel);
        
        itsMSSearchParametersPanel.add(itsMSDataSearchChemicalTaxamonyPanel);
               
        //Search Based On Specified Ion Panel, added into Check Box MS Panel
        itsMSSearchBasedOnSpecifiedIonPanel = new JPanel();
        // For LC/MS the mono-isotopic option and the specified-ion option sit side by side on one
        // row. Otherwise only the specified-ion panel can be present, and it stacks vertically.
        if(itsIsLCMSHTPSearch){
        	itsMSSearchBasedOnSpecifiedIonPanel.setLayout(new BoxLayout(itsMSSearchBasedOnSpecifiedIonPanel, BoxLayout.X_AXIS));
        }else{
        	itsMSSearchBasedOnSpecifiedIonPanel.setLayout(new BoxLayout(itsMSSearchBasedOnSpecifiedIonPanel, BoxLayout.Y_AXIS));
        }
        
        // itsMSSearchSpecifiedIonCheckBoxIBtnPanel is created only under this condition. The later
        // branches that add itsAgilentCEFIButton to it test the same condition, so the two tests
        // must stay identical or those adds dereference a null panel.
        if(isAgilentHTPSearch || itsIsLCMSHTPSearch){        
            //Search Using Monoisotope Peak Only Panel
        	if(itsIsLCMSHTPSearch){       		
                JPanel aSearchMonoIsotopicPeakOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aSearchMonoIsotopicPeakOnlyPanel.add(itsMSSearchMonoIsotopicPeakOnlyCheckBx);                
                itsMSSearchBasedOnSpecifiedIonPanel.add(aSearchMonoIsotopicPeakOnlyPanel);        		
        	}
            //Search Based On Specified Ion
            itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel();
            // LC/MS right-aligns the specified-ion checkbox so it sits apart from the
            // mono-isotopic option on the same row. Agilent left-aligns it because it is the only
            // item.
            if (!itsIsLCMSHTPSearch) {
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            } 
            else{
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            }
            itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
            itsMSSearchBasedOnSpecifiedIonPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }     
        //=================================================================END CONSTRUCT MS Search Panel===================================================================//
        itsCheckBoxMSPanel = new JPanel();
        itsCheckBoxMSPanel.setLayout(new BoxLayout(itsCheckBoxMSPanel, BoxLayout.Y_AXIS));
        itsCheckBoxMSPanel.add(itsMSSearchBasedOnSpecifiedIonPanel);
        
        //Start###MS/MS (MS and MSMS) Data Panel----///
        itsMSAndMSMSTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));//select templates
        itsMSAndMSMSTemplatePanel.add(Box.createHorizontalStrut(1));
        itsMSAndMSMSTemplatePanel.add(itsMSAndMSMSTemplateNameLabel);
        itsMSAndMSMSTemplatePanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSTemplatePanel.add(itsMSAndMSMSTemplateNameComboBox);        

        //Select Label and Combo Box Panel
        aComboPanel = new JPanel();
        aLabelPanel = new JPanel();
        aLabelPanel.setLayout(new BoxLayout(aLabelPanel, BoxLayout.Y_AXIS));
        aLabelPanel.add(itsMSMSSelectLabel);
        aComboBoxPanel = new JPanel();
        aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel, BoxLayout.Y_AXIS));
        aComboBoxPanel.add(itsMSAndMSMSComboBox);
        aComboPanel.add(aLabelPanel);
        aComboPanel.add(Box.createHorizontalStrut(10));
        aComboPanel.add(aComboBoxPanel);     
              
        // Created fresh here. It is added to the dialog only when the MS/MS half is chosen below.
        itsMSAndMSMSSourceExperimentalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSAndMSMSSourceExperimentalPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
        //For Source Label
        JPanel aMSAndMSMSSourceLabelPanel = new JPanel();
        aMSAndMSMSSourceLabelPanel.setLayout(new BoxLayout(aMSAndMSMSSourceLabelPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSSourceLabelPanel.add(itsMSAndMSMSSourceLabel);              
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(1));
        itsMSAndMSMSSourceExperimentalPanel.add(aComboPanel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(15));
        itsMSAndMSMSSourceExperimentalPanel.add(aMSAndMSMSSourceLabelPanel);        
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(itsMSAndMSMSSourceOptionCheckBoxListScrollPane);
        //Experimental Label
        JPanel aExperimentalMSMSDatabasesLabelPanel = new JPanel();
        aExperimentalMSMSDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalMSMSDatabasesLabelPanel, BoxLayout.Y_AXIS));
        aExperimentalMSMSDatabasesLabelPanel.add(itsExperimentalMSMSDatabaseLabel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(aExperimentalMSMSDatabasesLabelPanel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(itsExperimentalMSMSDatabseScrollPane);
        
        JPanel aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        JPanel aMSAndMSMSPrecursorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSPrecursorPanel.add(Box.createHorizontalStrut(1));
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonErrTolLabel);
        aMSAndMSMSPrecursorPanel.add(Box.createHorizontalStrut(10));
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonDARadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonMDARadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonPPMRadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonErrorTolTxtFld);
        aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel.add(aMSAndMSMSPrecursorPanel);
        
        JPanel aMSAndMSMSErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(1));
        // Same alignment trick as in the MS half. The fragment error-tolerance label takes the
        // precursor label's preferred size so both rows of unit radio buttons start at the same x.
        itsMSAndMSMSErrorToleranceLabel.setPreferredSize(itsMSAndMSMSPrecIonErrTolLabel.getPreferredSize());
        aPanel.add(itsMSAndMSMSErrorToleranceLabel);
        aPanel.add(Box.createHorizontalStrut(10));        
        aPanel.add(itsMSAndMSMSErrTolDARadioBtn);
        aPanel.add(itsMSAndMSMSErrTolMDARadioBtn);
        aPanel.add(itsMSAndMSMSErrTolPPMRadioBtn);
        aPanel.add(itsMSAndMSMSErrorTolTxtFld);
        aMSAndMSMSErrTolRadioBtnTxtFieldPanel.add(aPanel);
        
        JPanel aMSAndMSMSThresholdRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSThresholdRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSThreshholdIntensityLabel);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSRelativeRadioBtn);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSValueRadioBtn);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSThresholdIntensityTextField);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSPercentageSignLabel);
        
        JPanel aMSAndMSMSLeftSearchFieldParamPanel = new JPanel();
        aMSAndMSMSLeftSearchFieldParamPanel.setLayout(new BoxLayout(aMSAndMSMSLeftSearchFieldParamPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSLeftSearchFieldParamPanel.add(aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel);
        aMSAndMSMSLeftSearchFieldParamPanel.add(aMSAndMSMSErrTolRadioBtnTxtFieldPanel);
        
        JPanel aMSAndMSMSPolarityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSPolarityPanel.add(itsMSAndMSMSPolarityLabel);
        aMSAndMSMSPolarityPanel.add(Box.createHorizontalStrut(10));
        aMSAndMSMSPolarityPanel.add(itsMSAndMSMSPolarityComboBox);
        
        // Same 1x2 pairing as in the MS half. Positive-mode label over the positive radio-button
        // list, negative over negative.
        JPanel aMSAndMSMSModePolarityTypeLblPanel = new JPanel(new GridLayout(1, 2));
        JPanel aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSPositiveModeLabel);
        aMSAndMSMSModePolarityTypeLblPanel.add(aMSAndMSMSTempPanel);
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSNegativeModeLabel);
        aMSAndMSMSModePolarityTypeLblPanel.add(aMSAndMSMSTempPanel);
        
        // Column order has to match the label row above so each list stays under its own mode
        // label.
        JPanel aMSAndMSMSModPolarityTypeScrollPanePanel = new JPanel(new GridLayout(1, 2));
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSPosModRadioButtonListScrollPane);
        aMSAndMSMSModPolarityTypeScrollPanePanel.add(aMSAndMSMSTempPanel);
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSNegModRadioButtonListScrollPane);
        aMSAndMSMSModPolarityTypeScrollPanePanel.add(aMSAndMSMSTempPanel);
        
        JPanel aMSAndMSMSRightSearchParamPanel = new JPanel();
        aMSAndMSMSRightSearchParamPanel.setLayout(new BoxLayout(aMSAndMSMSRightSearchParamPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSPolarityPanel);
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSModePolarityTypeLblPanel);
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSModPolarityTypeScrollPanePanel);
        
        // As with the MS parameters panel, only the layout and border are set here, so the field
        // must already hold a panel.
        itsMSAndMSMSSearchParametersPanel.setLayout(new BoxLayout(itsMSAndMSMSSearchParametersPanel, BoxLayout.Y_AXIS));
        itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        JPanel aMSAndMSMSSearchParamPanel = new JPanel();
        aMSAndMSMSSearchParamPanel.setLayout(new BoxLayout(aMSAndMSMSSearchParamPanel, BoxLayout.X_AXIS));
        aMSAndMSMSSearchParamPanel.add(aMSAndMSMSLeftSearchFieldParamPanel);
        aMSAndMSMSSearchParamPanel.add(aMSAndMSMSRightSearchParamPanel);
        itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSSearchParamPanel);
        
        itsMSAndMSMSSearchParametersPanel.add(itsMSMSDataSearchChemicalTaxamonyPanel);//add chemical taxamony panel
        
        //Check Box MS/MS Search Panel: match fragment ions and search based on specified ion
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel = new JPanel();
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.setLayout(new BoxLayout(itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel, BoxLayout.X_AXIS));
        JPanel aMatchFragmentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMatchFragmentPanel.add(itsMSAndMSMSMatchFragmentIonsChkBx);
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(aMatchFragmentPanel);
        // This test is the exact opposite of the Agilent-or-LC/MS test used later.
        // itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel is created only in the else branch, and
        // the later adds of itsAgilentCEFIButton to it rely on that same split.
        if (!isAgilentHTPSearch && !itsIsLCMSHTPSearch) {
            //Specified Ion Based Search
            JPanel aSpecifiedIonBasedSearchIgnoreImportedIonPanel = new JPanel();
            // A Swing component has only one parent, and adding it again moves it. This branch and
            // the LC/MS block further down never both run, so the MS/MS threshold row is placed in
            // at most one of them.
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(aMSAndMSMSThresholdRadioBtnTxtFieldPanel);
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(Box.createHorizontalStrut(1));
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
            itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(aSpecifiedIonBasedSearchIgnoreImportedIonPanel);
        } 
        else {  //Agilent or LC/MS search
            // Right alignment pushes the MS/MS specified-ion checkbox, and later the Agilent CEF
            // button, to the far end of the row, opposite the match-fragment checkbox.
            itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
            itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }


        ///CheckBox MSMS Search Panel
        itsCheckBoxMSMSPanel = new JPanel();
        itsCheckBoxMSMSPanel.setLayout(new BoxLayout(itsCheckBoxMSMSPanel, BoxLayout.Y_AXIS));
        itsCheckBoxMSMSPanel.add(itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel);
        
        // Only LC/MS searches get the MS/MS mono-isotopic option, the threshold row and the score
        // filter button on this extra row.
        if (itsIsLCMSHTPSearch) {
            JPanel aSearchMonoIsotopicPeakOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aSearchMonoIsotopicPeakOnlyPanel.add(itsMSMSSearchMonoIsotopicPeakOnlyCheckBx);
            // A fixed 135-pixel gap separates the mono-isotopic checkbox from the threshold row. A
            // 30-pixel gap follows before the score filter button.
            aSearchMonoIsotopicPeakOnlyPanel.add(Box.createHorizontalStrut(135));
            // This is the second possible home of the MS/MS threshold row, used only for LC/MS
            // searches. With the Agilent flag set and the LC/MS flag clear, neither place adds it.
            aSearchMonoIsotopicPeakOnlyPanel.add(aMSAndMSMSThresholdRadioBtnTxtFieldPanel);
            aSearchMonoIsotopicPeakOnlyPanel.add(Box.createHorizontalStrut(30));
            aSearchMonoIsotopicPeakOnlyPanel.add(itsScoreFilterBtn);
            itsCheckBoxMSMSPanel.add(aSearchMonoIsotopicPeakOnlyPanel);
        }
        //End###MS/MS (MS and MSMS) Data Panel----///
        
        //===========================================Type: MS Templates and MSMS Templates=====================================================//
        // The following panel is for search type, e.g mass spectrometry
        itsSearchTypeAndTemplatePanel = new JPanel(new GridLayout(1, 2));
        JPanel aMSAndMSMSRadioButtonPnal = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSRadioButtonPnal.setBorder(BorderFactory.createEtchedBorder());
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(1));
        aMSAndMSMSRadioButtonPnal.add(itsSearchTypeLbl);
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(10));
        aMSAndMSMSRadioButtonPnal.add(itsMSSearchRadioButton);
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(50));
        aMSAndMSMSRadioButtonPnal.add(itsMSAndMSMSSearchRadioButton);
        itsSearchTypeAndTemplatePanel.add(aMSAndMSMSRadioButtonPnal);     
        //Add a template panel
        itsTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsTemplatePanel.setBorder(BorderFactory.createEtchedBorder());
        // The template panel is added while still empty. The branch below fills it with either the
        // MS or the MS/MS template row.
        itsSearchTypeAndTemplatePanel.add(itsTemplatePanel); 
        
        //Search Parameter Panel
        itsSearchParameterPanel = new JPanel();
        itsSearchParameterPanel.setLayout(new BoxLayout(itsSearchParameterPanel, BoxLayout.Y_AXIS));
        itsSearchParameterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        
        //DETERMINE WHETHER TO DISPLAY MS or MS/MS DATA
        if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())//ms radiobutton
        {
            if (itsMSProfileCounter > 0) { //MS
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    // itsAgilentCEFIButton is added in exactly one of the four branches below.
                    // Each branch puts it next to the specified-ion checkbox of whichever half, MS
                    // or MS/MS, is being shown.
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                itsTemplatePanel.add(itsMSTemplatePanel);               
                
                itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);//adds source panel to search parameter panel
                itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);//add tabbed pane components here                
                // The MS check-box panel, holding the mono-isotopic and specified-ion options, is
                // shown only for LC/MS searches. For Agilent searches it is built but not added.
                if(itsIsLCMSHTPSearch){
                	itsSearchParameterPanel.add(itsCheckBoxMSPanel);
                }
                
            } else {//MS AND MSMS
                // MS radio selected but no MS profiles, so the MS/MS panels are shown instead.
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);                
                
                itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);//adds source panel to search parameter panel
                itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);//add tabbed pane components here
                // The MS/MS check-box panel is added for every MS/MS case. The MS check-box panel,
                // by contrast, is added only for LC/MS.
                itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
            }
        } 
        else if (itsMSMSProfileCounter > 0) 
        {
            // MS/MS path taken because the MS radio is not selected and at least one MS/MS profile
            // is counted.
            if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
            }
            itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);
            
            itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);//adds source panel to search parameter panel
            itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);//add tabbed pane components here
            itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
        } 
        else 
        {
            // Fallback when the MS radio is not selected and no MS/MS profile is counted. The MS
            // panels are shown.
            if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
            }
            itsTemplatePanel.add(itsMSTemplatePanel);
            
            itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);//adds source panel to search parameter panel
            itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);//add tabbed pane components here
            // As in the first MS branch, the MS check-box panel is added only for LC/MS searches.
            if(itsIsLCMSHTPSearch) itsSearchParameterPanel.add(itsCheckBoxMSPanel);
        }

        ///Assemble Dialog Panel with radio button and template panel    
        JPanel aHighthroughputDialogPanel = new JPanel();
        aHighthroughputDialogPanel.setLayout(new BoxLayout(aHighthroughputDialogPanel, BoxLayout.Y_AXIS));
        //Add Mass Spectrometric Panel on top of the dialog
        aHighthroughputDialogPanel.add(aMassSpectrometricDataProfilePanel);
        aHighthroughputDialogPanel.add(itsSearchTypeAndTemplatePanel); 
        //Add All Search Parameter Panel
        aHighthroughputDialogPanel.add(itsSearchParameterPanel);
        //Add Check box and Button Panels below all Search Parameter Panels
        aHighthroughputDialogPanel.add(aButtonPanel);
        //Add All Panels to the GUI Panel
        add(aHighthroughputDialogPanel);        
	}  


}
