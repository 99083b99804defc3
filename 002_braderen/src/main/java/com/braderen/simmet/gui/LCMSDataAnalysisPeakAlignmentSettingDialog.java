/*
 * A settings dialog that collects retention-time tolerances and data-filter choices for LC-MS peak
 * alignment and writes them into parameter objects supplied by the caller. The constructor takes
 * the peak-alignment parameter out of the analysis parameter, then builds the widgets, lays them
 * out and packs the window, in that order. When the OK command arrives, actions checks the two
 * retention-time fields, then checks each count field only if its checkbox is selected, then calls
 * setValues. If every step passes, it sets itsOption to OK and disposes the dialog. Because the
 * parameter objects are shared with the caller, the caller sees the saved values through its own
 * references.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisPeakAlignmentParameter;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LCMSDataAnalysisPeakAlignmentSettingDialog extends PAbstractDlg
{
	//--------------------------------------------------------------------------
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	private ButtonGroup itsAlignmentRTTechniqueButtonGroup;

	private JLabel itsRetentionTimeBeforeCorrectionLabel;
	private JLabel itsRetentionTimeAfterCorrectionLabel;

	/**
	 * Both retention-time fields start at fixed defaults (0.25 and 0.30), not at whatever the
	 * parameter object already holds.
	 */
	private DoubleField itsRetentionTimeBeforeCorrectionFieldValue;
	private DoubleField itsRetentionTimeAfterCorrectionFieldValue;

	/**
	 * Lower bound applied to both retention-time fields, so neither accepts a negative tolerance
	 * through the field's own limits.
	 */
	private final double DOUBLE_FIELD_MIN_VALUE = 0.0;
	/**
	 * Width and height in pixels set as the preferred size of every numeric field, plus the digit
	 * limit passed to both retention-time fields.
	 */
	private final int TXT_BOX_WIDTH = 70, TXT_BOX_HEIGHT = 20, NO_OF_DIGITS_ALLOWED = 12;
	
	/**
	 * Every checkbox is created selected, so on first display every filter and gap filling are
	 * switched on.
	 */
	private JCheckBox itsAllUnalignedPeaksCheckBox, itsAllHigherIsotopesCheckBox, itsAllAdductCheckBox, itsObservedReplicatesOfSampleCheckBox,
			itsPeakInBlankCheckBox, itsPeakNotObservedQCSampleCheckBox, itsRemoveRowsWithSameMBYZAndRTCheckBox, itsGapFillingCheckBox;
	
	/**
	 * These labels sit beside the two count fields and are enabled or disabled together with them
	 * by the checkbox listeners.
	 */
	private JLabel itsObservedReplicatesOfEachSampleLabel,itsQCSampleLabel;
	
	private final double OBSERVED_SAMPLE_FIELD_MIN_VALUE = 0.0,OBSERVED_SAMPLE_FIELD_MAX_VALUE = 100.0;
	/**
	 * Lower limits for the two integer fields: at least 1 replicate, at least 0 QC samples.
	 */
	private final int  OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE = 1, PEAK_NOT_OBSERVED_IN_QCSAMPLE_MIN_VALUE = 0;
	private IntegerField itsObservedOfReplicatesOfEachSamples, itsPeaksNotObservedInQCSample;
	
	
	/**
	 * The same object fetched from itsLCMSDataAnalysisParameter in the constructor; setValues
	 * changes it in place and then stores it back.
	 */
	private LCMSDataAnalysisPeakAlignmentParameter itsLCMSPeakAlignmentParameter;  
	
	/**
	 * Passed to HelpDialog when the Help command fires.
	 */
	private String itsHelpFileName = "";

	//--------------------------------------------------------------------------
	public LCMSDataAnalysisPeakAlignmentSettingDialog(TopFrame theFrame, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,String theHelpFileName)
	{
		super(theFrame, MenuBundle.getValue("SETTINGS_LABEL"));
		itsHelpFileName = theHelpFileName;
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		// The constructor dereferences theLCMSDataAnalysisParameter here, so it must not be null.
		itsLCMSPeakAlignmentParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter();
		// Widgets must exist before setLayout runs, because setLayout places them in panels; pack
		// then sizes the window to the preferred sizes set on the fields.
		initializeComponents();
		setLayout();
		pack();
	}

	//--------------------------------------------------------------------------
	@Override
	public void initializeComponents()
	{
		// The OK, Cancel and Help buttons that setLayout arranges are base-class fields, so the
		// base-class setup runs first.
		super.initializeComponents();
		// Any exception is printed and swallowed, so widgets that come after the failing step stay
		// null.
		try
		{
			// Shows at least one integer digit, at least one decimal digit and at most twelve
			// decimal digits; for example 0.25 shows as "0.25" and 2 shows as "2.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");

			itsRetentionTimeBeforeCorrectionLabel = new JLabel(MenuBundle.getValue("MAX_RT_DRIFT_RUNS") + ":");
			itsRetentionTimeBeforeCorrectionLabel.setDisplayedMnemonic('M');
			itsRetentionTimeBeforeCorrectionFieldValue = new DoubleField(0.25);
			itsRetentionTimeBeforeCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsRetentionTimeBeforeCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsRetentionTimeBeforeCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
			itsRetentionTimeBeforeCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsRetentionTimeBeforeCorrectionLabel.setLabelFor(itsRetentionTimeBeforeCorrectionFieldValue);

			itsRetentionTimeAfterCorrectionLabel = new JLabel(MenuBundle.getValue("RT_TOLERANCE_AFTER_CORRECTION") + ":");
			itsRetentionTimeAfterCorrectionLabel.setDisplayedMnemonic('R');
			itsRetentionTimeAfterCorrectionFieldValue = new DoubleField(0.30);
			itsRetentionTimeAfterCorrectionFieldValue.setMinimumValue(DOUBLE_FIELD_MIN_VALUE);
			itsRetentionTimeAfterCorrectionFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsRetentionTimeAfterCorrectionFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
			itsRetentionTimeAfterCorrectionLabel.setLabelFor(itsRetentionTimeAfterCorrectionFieldValue);
			itsRetentionTimeAfterCorrectionFieldValue.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			
			itsObservedReplicatesOfEachSampleLabel = new JLabel(MenuBundle.getValue("OF_PEAKLISTS"));
			itsObservedReplicatesOfEachSampleLabel.setDisplayedMnemonic('O');
			// The value 2 is passed to the constructor and set again explicitly; the maximum is
			// Integer.MAX_VALUE, so in practice only the minimum of 1 limits the field.
			itsObservedOfReplicatesOfEachSamples = new IntegerField(2);
			itsObservedOfReplicatesOfEachSamples.setMinimumValue(OBSERVED_REPLICATES_OF_SAMPLE_MIN_VALUE);
			itsObservedOfReplicatesOfEachSamples.setValue(2);
			itsObservedOfReplicatesOfEachSamples.setMaximumValue(Integer.MAX_VALUE);
			itsObservedOfReplicatesOfEachSamples.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsObservedReplicatesOfEachSampleLabel.setLabelFor(itsObservedOfReplicatesOfEachSamples);
			
			// These listeners react only to user clicks, so the count fields start enabled only
			// because their checkboxes also start selected; if a default changes to false, the
			// field and its label must be disabled here as well.
			itsAllUnalignedPeaksCheckBox = new JCheckBox(MenuBundle.getValue("ALL_UNALIGNED_PEAKS"), true);
			itsAllUnalignedPeaksCheckBox.setMnemonic('u');
			
			itsAllHigherIsotopesCheckBox = new JCheckBox(MenuBundle.getValue("ALL_HIGHER_ISOTOPES"), true);
			itsAllHigherIsotopesCheckBox.setMnemonic('h');
			
			itsAllAdductCheckBox = new JCheckBox(MenuBundle.getValue("ALL_ADDUCT"), true);
			itsAllAdductCheckBox.setMnemonic('a');
			
			itsObservedReplicatesOfSampleCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_IN"), true);
			itsObservedReplicatesOfSampleCheckBox.setMnemonic('p');
			// Keeps the replicate-count field and its label enabled exactly while this checkbox is
			// ticked.
			itsObservedReplicatesOfSampleCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsObservedReplicatesOfSampleCheckBox.isSelected())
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
			});
			itsPeakInBlankCheckBox = new JCheckBox(MenuBundle.getValue("PEAKS_OBSERVED_IN_BLANK"), true);
			itsPeakInBlankCheckBox.setMnemonic('B');
			
			itsPeakNotObservedQCSampleCheckBox = new JCheckBox(MenuBundle.getValue("PEAKS_NOT_OVSERVED_IN"), true);
			itsPeakNotObservedQCSampleCheckBox.setMnemonic('q');
			
			itsQCSampleLabel = new JLabel(MenuBundle.getValue("QC_SAMPLE"));
			itsQCSampleLabel.setDisplayedMnemonic('Q');
			// Defaults to 1, with a minimum of 0 and no practical upper limit.
			itsPeaksNotObservedInQCSample = new IntegerField(1);
			itsPeaksNotObservedInQCSample.setMinimumValue(PEAK_NOT_OBSERVED_IN_QCSAMPLE_MIN_VALUE);
			itsPeaksNotObservedInQCSample.setValue(1);
			itsPeaksNotObservedInQCSample.setMaximumValue(Integer.MAX_VALUE);
			itsPeaksNotObservedInQCSample.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsQCSampleLabel.setLabelFor(itsPeaksNotObservedInQCSample);
			
			// Enables or disables the QC count field and its label together with this checkbox, in
			// the same way as the replicate listener.
			itsPeakNotObservedQCSampleCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsPeakNotObservedQCSampleCheckBox.isSelected())
					{
						itsPeaksNotObservedInQCSample.setEnabled(true);
						itsQCSampleLabel.setEnabled(true);
					}
					else
					{
						itsPeaksNotObservedInQCSample.setEnabled(false);
						itsQCSampleLabel.setEnabled(false);
					}
				}
			});
			
			itsRemoveRowsWithSameMBYZAndRTCheckBox = new JCheckBox(MenuBundle.getValue("REMOVE_ROWS_WITH_MZ_AND_RT"), true);
			itsRemoveRowsWithSameMBYZAndRTCheckBox.setMnemonic('R');
			
			itsGapFillingCheckBox = new JCheckBox(MenuBundle.getValue("FILL_MISSING_PEAKS"), true);
			itsGapFillingCheckBox.setMnemonic('G');
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------
	private JPanel getLCMSDataAnalysisSettingPanel()
	{
		JPanel aLCMSDataAnalysisSettingPanel = new JPanel();
		// Stacks three sections vertically: the retention-time box, the data-filter grid and the
		// gap-filling row.
		aLCMSDataAnalysisSettingPanel.setLayout(new BoxLayout(aLCMSDataAnalysisSettingPanel, BoxLayout.Y_AXIS));
		TitledBorder aSearchTitleBorder = BorderFactory.createTitledBorder(MenuBundle.getValue("SPECIFY_PARAMETERS"));
		aSearchTitleBorder.setTitleJustification(TitledBorder.LEFT);

		JPanel aRetensionTimeAligmentTechniquePanel = new JPanel();
		aRetensionTimeAligmentTechniquePanel.setLayout(new BoxLayout(aRetensionTimeAligmentTechniquePanel, BoxLayout.Y_AXIS));
		aRetensionTimeAligmentTechniquePanel.setBorder(aSearchTitleBorder);

		// The one-by-two grid gives the label and the field equal halves, so both retention-time
		// rows line up in the same columns.
		JPanel aRetentionTimeBeforeCorrectionPanel = new JPanel(new GridLayout(1, 2));
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsRetentionTimeBeforeCorrectionLabel);
		aRetentionTimeBeforeCorrectionPanel.add(aPanel);

		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A fixed 54-pixel gap moves the field right within its half of the grid.
		aPanel.add(Box.createHorizontalStrut(54));
		aPanel.add(itsRetentionTimeBeforeCorrectionFieldValue);
		aPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));
		aRetentionTimeBeforeCorrectionPanel.add(aPanel);

		// A one-cell grid wrapper makes the row stretch to the full width of the titled box.
		JPanel aRetentionTimeBefore_DeisotopePanel = new JPanel(new GridLayout(1, 1));
		aRetentionTimeBefore_DeisotopePanel.add(aRetentionTimeBeforeCorrectionPanel);

		JPanel aRetentionTimeAfterCorrectionPanel = new JPanel(new GridLayout(1, 2));
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsRetentionTimeAfterCorrectionLabel);
		aRetentionTimeAfterCorrectionPanel.add(aPanel);
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(54));
		aPanel.add(itsRetentionTimeAfterCorrectionFieldValue);
		aPanel.add(new JLabel(MenuBundle.getValue("UNIT_MINUTES")));

		aRetentionTimeAfterCorrectionPanel.add(aPanel);
		JPanel aRetentionTimeAfter_AdductPanel = new JPanel(new GridLayout(1, 1));
		aRetentionTimeAfter_AdductPanel.add(aRetentionTimeAfterCorrectionPanel);

		aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeBefore_DeisotopePanel);
		aRetensionTimeAligmentTechniquePanel.add(aRetentionTimeAfter_AdductPanel);

		aLCMSDataAnalysisSettingPanel.add(aRetensionTimeAligmentTechniquePanel);

		// Seven components fill this four-by-two grid in row order: unaligned | replicates, higher
		// isotopes | adduct, blank | QC, remove rows | empty cell.
		JPanel aDataFilterParametersPanel = new JPanel(new GridLayout(4,2));
		aDataFilterParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_FILTERS")));
		
		JPanel aObservedReplicatesOfSamplePanel = new JPanel();
		aObservedReplicatesOfSamplePanel.add(itsObservedReplicatesOfSampleCheckBox);
		aObservedReplicatesOfSamplePanel.add(itsObservedOfReplicatesOfEachSamples);
		aObservedReplicatesOfSamplePanel.add(itsObservedReplicatesOfEachSampleLabel);
		// The layout is replaced after the children are added; the left-aligned FlowLayout places
		// them in the order they were added.
		aObservedReplicatesOfSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JPanel aAllAdductCheckBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aAllAdductCheckBox.add(itsAllAdductCheckBox);
		
		aDataFilterParametersPanel.add(itsAllUnalignedPeaksCheckBox);
		aDataFilterParametersPanel.add(aObservedReplicatesOfSamplePanel);
		aDataFilterParametersPanel.add(itsAllHigherIsotopesCheckBox);
		aDataFilterParametersPanel.add(aAllAdductCheckBox);
		aDataFilterParametersPanel.add(itsPeakInBlankCheckBox);
		
		JPanel aPeakNotObservedInQCSamplePanel = new JPanel();
		aPeakNotObservedInQCSamplePanel.add(itsPeakNotObservedQCSampleCheckBox);
		aPeakNotObservedInQCSamplePanel.add(itsPeaksNotObservedInQCSample);
		aPeakNotObservedInQCSamplePanel.add(itsQCSampleLabel);
		aPeakNotObservedInQCSamplePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		aDataFilterParametersPanel.add(aPeakNotObservedInQCSamplePanel);
		aDataFilterParametersPanel.add(itsRemoveRowsWithSameMBYZAndRTCheckBox);
		
		aLCMSDataAnalysisSettingPanel.add(aDataFilterParametersPanel);
		
		// Gap filling sits on its own row below the filter grid, not inside it.
		JPanel aDeconvolutionMinimumHeight_Gap_Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aDeconvolutionMinimumHeight_Gap_Panel.add(itsGapFillingCheckBox);
		aLCMSDataAnalysisSettingPanel.add(aDeconvolutionMinimumHeight_Gap_Panel);

		return aLCMSDataAnalysisSettingPanel;
	}

	//--------------------------------------------------------------------------
	protected void actions(ActionEvent theActionEvent)
	{
		// The OK command is matched against the literal "OK", while Help is matched against a
		// bundle value. Every validation failure shows a message and leaves the dialog open.
		if (theActionEvent.getActionCommand().equals("OK"))
		{
			try
			{
				// Only empty text and a bare "." are rejected here; any other conversion of the
				// text is left to DoubleField.getValue inside setValues.
				if (!itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("") && !itsRetentionTimeBeforeCorrectionFieldValue.getText().trim().equals("."))
				{
					if (!itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("")	&& !itsRetentionTimeAfterCorrectionFieldValue.getText().trim().equals("."))
					{
						// The replicate count is checked only when its checkbox is ticked; an
						// unticked filter ignores whatever the disabled field contains.
						if(itsObservedReplicatesOfSampleCheckBox.isSelected())
						{	
							int aParsedInt=0;
							
							// Blank input clears the field, moves focus to it and returns, so
							// setValues is not reached.
							if (itsObservedOfReplicatesOfEachSamples.getText().trim().equals(""))
							{
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("ENTER_OBSERVED_PERCENT_OF_PEAKLISTS"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsObservedOfReplicatesOfEachSamples.setText("");
								itsObservedOfReplicatesOfEachSamples.grabFocus();
								return;
							}
							else
							{
								try
								{
									// The raw text is parsed; text that is not an integer produces
									// the range message and clears the field.
									aParsedInt = Integer.parseInt(itsObservedOfReplicatesOfEachSamples.getText());
								}
								catch(NumberFormatException npe)
								{	
									String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + itsObservedOfReplicatesOfEachSamples.getMinimumValue() + MSGBundle.getValue("AND") + itsObservedOfReplicatesOfEachSamples.getMaximumValue() + ".";
									JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsObservedOfReplicatesOfEachSamples.setText("");
									return ;
								}
								// Rejects zero and anything above the field maximum. Example:
								// entering 0 builds the message from ENTER_NUMBER_BETWEEN_MSG,
								// then 1, then AND, then 2147483647 and a full stop.
								if ((aParsedInt > itsObservedOfReplicatesOfEachSamples.getMaximumValue()) || (aParsedInt==0))
								{
									String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + itsObservedOfReplicatesOfEachSamples.getMinimumValue() + MSGBundle.getValue("AND") + itsObservedOfReplicatesOfEachSamples.getMaximumValue() + ".";
									JOptionPane.showMessageDialog(itsParentFrame,aErrorMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsObservedOfReplicatesOfEachSamples.setText("");
									itsObservedOfReplicatesOfEachSamples.grabFocus();
									return;
								}
							}
						}	
							
						if(itsPeakNotObservedQCSampleCheckBox.isSelected())
						{
							// Same blank check for the QC count; here the text is left in place
							// and focus moves to the field.
							if (itsPeaksNotObservedInQCSample.getText().trim().equals(""))
							{
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("ENTER_OBSERVED_NO_OF_QC_SAMPLES"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsPeaksNotObservedInQCSample.grabFocus();
								return;
							}
							// The field's own validateText decides any further rejection; a false
							// result just returns and keeps the dialog open.
							if(!itsPeaksNotObservedInQCSample.validateText())
								return;
						}
															
						// The dialog closes only when setValues returns true; if it returns false,
						// itsOption is left unchanged and the dialog stays open.
						if (setValues())
						{
							itsOption = JOptionPane.OK_OPTION;
							dispose();
						}
					}
					else
					{
						// Reached when the second retention-time field is empty or ".": the field
						// is cleared and focused.
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeAfterCorrectionFieldValue.setText("");
						itsRetentionTimeAfterCorrectionFieldValue.grabFocus();
					}
				}
				else
				{
					// Reached when the first retention-time field is empty or "."; this check runs
					// before the second field is looked at.
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_MAXIMUM_RETENTION_TIME_DRIFT"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRetentionTimeBeforeCorrectionFieldValue.setText("");
					itsRetentionTimeBeforeCorrectionFieldValue.grabFocus();
				}
			}
			catch (Exception theException)
			{
				// Exceptions during validation are printed only; the dialog stays open and no
				// value is written unless setValues had already run.
				theException.printStackTrace();
			}
		}
		// A separate test, not an else branch, so one event is checked against both commands.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))	
    	{		
    		// A new HelpDialog is created on each Help command.
    		itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
    		itsHelpDialog.showHelp();
    	}
	}

	//--------------------------------------------------------------------------
	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		// The vertical box puts the settings panel above the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aFinalPanel = getLCMSDataAnalysisSettingPanel();
		JPanel aButtonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The OK button copies all three of Cancel's sizes, so the two buttons come out the same
		// size despite different labels.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		aContentPane.add(aFinalPanel);
		aContentPane.add(aButtonPnl);
	}

	//--------------------------------------------------------------------------
	public boolean setValues()
	{
		try
		{
			// The two tolerance values are written first, after actions has already rejected empty
			// text and a bare ".".
			itsLCMSPeakAlignmentParameter.setRetentionTimeBeforeCorrection(itsRetentionTimeBeforeCorrectionFieldValue.getValue());
			itsLCMSPeakAlignmentParameter.setRetentionTimeAfterCorrection(itsRetentionTimeAfterCorrectionFieldValue.getValue());
			itsLCMSPeakAlignmentParameter.setIsRANSACWithGapFilling(itsGapFillingCheckBox.isSelected());
			// RANSAC is always switched on here, whatever was stored before; getIsRansacAlgorithm
			// therefore returns true after a successful save.
			itsLCMSPeakAlignmentParameter.setIsRansacAlgorithm(true);
			itsLCMSPeakAlignmentParameter.setIsAllUnalignedPeak(itsAllUnalignedPeaksCheckBox.isSelected());
			// Higher-isotope and adduct choices go to the analysis parameter itself, not to the
			// peak-alignment parameter.
			itsLCMSDataAnalysisParameter.setAllHigherIsotopes(itsAllHigherIsotopesCheckBox.isSelected());
			itsLCMSDataAnalysisParameter.setAllAdduct(itsAllAdductCheckBox.isSelected());
			itsLCMSPeakAlignmentParameter.setIsObservedReplicatesOfSamples(itsObservedReplicatesOfSampleCheckBox.isSelected());
			// The count is written only when the filter is ticked; otherwise the previously stored
			// count stays in the parameter.
			if (itsObservedReplicatesOfSampleCheckBox.isSelected())
				itsLCMSPeakAlignmentParameter.setIsObservedReplicatesOfSamplesValue(itsObservedOfReplicatesOfEachSamples.getValue());
			itsLCMSPeakAlignmentParameter.setPeakObservedInBlank(itsPeakInBlankCheckBox.isSelected());
			itsLCMSPeakAlignmentParameter.setPeakNotObservedInQCSample(itsPeakNotObservedQCSampleCheckBox.isSelected());
			// As with replicates, the QC count is copied only while its filter is active.
			if (itsPeakNotObservedQCSampleCheckBox.isSelected())
				itsLCMSPeakAlignmentParameter.setPeakNotObservedInQCSampleValue(itsPeaksNotObservedInQCSample.getValue());
			itsLCMSPeakAlignmentParameter.setRemoveRowsWithSameMBYZAndRT(itsRemoveRowsWithSameMBYZAndRTCheckBox.isSelected());
			// Stores back the same reference taken in the constructor, so the analysis parameter
			// ends up pointing at the updated object.
			itsLCMSDataAnalysisParameter.setLCMSAnalysisPeakAlignmentParameter(itsLCMSPeakAlignmentParameter);
			
			return true;
		}
		catch (Exception theEx)
		{
			// Setters that ran before the exception keep their new values; false tells actions to
			// keep the dialog open.
			theEx.printStackTrace();
			return false;
		}
	}

	//--------------------------------------------------------------------------
	public DoubleField getRetentionTimeBeforeCorrectionFieldValue()
	{
		// The accessors return the live widgets themselves, so a caller sees the current on-screen
		// state, including edits that were never confirmed with OK.
		return itsRetentionTimeBeforeCorrectionFieldValue;
	}

	//--------------------------------------------------------------------------
	public DoubleField getRetentionTimeAfterCorrectionFieldValue()
	{
		return itsRetentionTimeAfterCorrectionFieldValue;
	}

	//--------------------------------------------------------------------------
	public JCheckBox getGapFillingCheckBox()
	{
		return itsGapFillingCheckBox;
	}

	//--------------------------------------------------------------------------		
	public boolean getIsRansacAlgorithm()
	{
		// Reads from the parameter object rather than from a widget; this is true once setValues
		// has run.
		return itsLCMSPeakAlignmentParameter.isRansacAlgorithm();
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getAllUnalignedPeaksCheckBox() 
	{
		return itsAllUnalignedPeaksCheckBox;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getAllHigherIsotopesCheckBox() 
	{
		return itsAllHigherIsotopesCheckBox;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getAllAdductCheckBox() 
	{
		return itsAllAdductCheckBox;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getObservedReplicatesOfSampleCheckBox() 
	{
		return itsObservedReplicatesOfSampleCheckBox;
	}

	//--------------------------------------------------------------------------	
	public IntegerField getObservedOfReplicatesOfEachSamples() 
	{
		// The text in this field is checked only by actions, and only while the replicate checkbox
		// is ticked.
		return itsObservedOfReplicatesOfEachSamples;
	}

	//--------------------------------------------------------------------------	
	public JLabel getObservedReplicatesOfEachSampleLabel() 
	{
		return itsObservedReplicatesOfEachSampleLabel;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getPeakInBlankCheckBox() 
	{
		return itsPeakInBlankCheckBox;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getPeakNotObservedQCSampleCheckBox() 
	{
		return itsPeakNotObservedQCSampleCheckBox;
	}

	//--------------------------------------------------------------------------	
	public IntegerField getPeaksNotObservedInQCSample() 
	{
		// Paired with getPeakNotObservedQCSampleCheckBox; the field is enabled only while that
		// checkbox is ticked.
		return itsPeaksNotObservedInQCSample;
	}

	//--------------------------------------------------------------------------	
	public JLabel getQCSampleLabel() 
	{
		return itsQCSampleLabel;
	}

	//--------------------------------------------------------------------------	
	public JCheckBox getRemoveRowsWithSameMBYZAndRTCheckBox() 
	{
		return itsRemoveRowsWithSameMBYZAndRTCheckBox;
	}
}
