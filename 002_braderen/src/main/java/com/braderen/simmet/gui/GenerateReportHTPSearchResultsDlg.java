/*
 * Asks how many matched metabolites to list, plus predicted structures for MS/MS searches, and
 * which columns to include. It writes these choices back into a
 * GenerateReportHTPSearchResultsParam. The constructor turns the search type into two flags,
 * isWatersSearch and isMSMSSearch. These decide the upper limit of the matched count and which
 * controls setLayout shows. Every check box is created from the saved settings, but on OK only the
 * MS/MS group or the MS group is written back, so the other group keeps its earlier values.
 * getGenerateReportHTPSearchResultsParam returns the param the caller passed in, or a new one.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to choose the contents of a high-throughput search report: how many matched
 * metabolites (and, for MS/MS searches, predicted structures) per profile and which columns.
 * Search types: 1 / 2 Waters MS / MS/MS, 3 / 4 other MS / MS/MS.
 */
public class GenerateReportHTPSearchResultsDlg extends PAbstractDlg
{
	private String itsHelpFileName;
	private GenerateReportHTPSearchResultsParam itsParam;
	/**
	 * True for search types 2 and 4. It adds the predicted structure count and switches to the
	 * MS/MS column set.
	 */
	private boolean isMSMSSearch;
	/**
	 * True for search types 1 and 2. It selects the separate maximum for matched metabolites.
	 */
	private boolean isWatersSearch;
	private IntegerField itsMatchedMetabolitesField;
	private IntegerField itsPredictedStructureField;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsMetaboliteMassCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsMetaboliteIdCheckBox;
	private JCheckBox itsMSMSNoOfHitsCheckBox;
	private JCheckBox itsMatchedIonsCheckBox;
	private JCheckBox itsMSMSIntensityCheckBox;
	private JCheckBox itsMSMSRetentionTimeCheckBox;
	private JCheckBox itsMSMSAbbreviationCheckBox;
	private JCheckBox itsMSMSPatternScoreCheckBox;

	/**
	 * @param theFileFormat the report format chosen before (shown in the title)
	 */
	public GenerateReportHTPSearchResultsDlg(TopFrame theTopFrame, String theFileFormat, String theHelpFileName,
			GenerateReportHTPSearchResultsParam theParam, int theHTPSearchType)
	{
		super(theTopFrame, MenuBundle.getValue("HTP_REPORT_CONTENTS") + " (" + theFileFormat + ")");
		itsParentFrame = theTopFrame;
		itsHelpFileName = theHelpFileName;
		// A null param is replaced with defaults, so the rest of the class never checks for null.
		itsParam = theParam == null ? new GenerateReportHTPSearchResultsParam() : theParam;
		isWatersSearch = theHTPSearchType == 1 || theHTPSearchType == 2;
		isMSMSSearch = theHTPSearchType == 2 || theHTPSearchType == 4;
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// Only the maximum depends on isWatersSearch; the minimum and default are shared.
		int aMaxMatched = isWatersSearch ? itsParam.getWatersMatchedMetabolitesMaxVal()
				: itsParam.getMatchedMetabolitesMaxVal();
		try
		{
			// The saved value is clamped into range first. For example, with min 1 and max 100, a
			// saved 150 starts at 100 and a saved 0 starts at 1.
			itsMatchedMetabolitesField = new IntegerField(
					Math.min(Math.max(itsParam.getMatchedMetabolitesValue(), itsParam.getMatchedMetabolitesMinVal()), aMaxMatched),
					itsParam.getMatchedMetabolitesMinVal(), aMaxMatched, itsParam.getMatchedMetabolitesDefaultVal());
			itsPredictedStructureField = new IntegerField(itsParam.getPredictedStructureValue(),
					itsParam.getPredictedStructureMinVal(), itsParam.getPredictedStructureMaxVal(),
					itsParam.getPredictedStructureDefaultVal());
		}
		catch (TKOutOfRangeException theException)
		{
			theException.printStackTrace();
		}
		itsMatchedMetabolitesField.setPreferredSize(new Dimension(60, 20));
		itsPredictedStructureField.setPreferredSize(new Dimension(60, 20));
		// Every box is built whatever the search type; setLayout decides which ones appear.
		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"), itsParam.getIsNoOfHits());
		itsMetaboliteMassCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITEMASS"), itsParam.getIsMetaboliteMass());
		itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"), itsParam.getIsMSChargeState());
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"), itsParam.getMSAdduct());
		itsMetaboliteIdCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITE_ID_LBL"), itsParam.getMSMetaboliteId());
		itsMSMSNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"), itsParam.getIsMSMSNoOfHits());
		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS"), itsParam.getIsMatchedIons());
		itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"), itsParam.getMSMSIntensity());
		itsMSMSRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"), itsParam.getMSMSRetentionTime());
		itsMSMSAbbreviationCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"), itsParam.getMSMSAbbreviation());
		itsMSMSPatternScoreCheckBox = new JCheckBox(MenuBundle.getValue("PATTERN_SCORE"), itsParam.isMSMSPatternScore());
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		JPanel aCountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCountPanel.add(new JLabel(MenuBundle.getValue("MATCHED_METABOLITES") + ":"));
		aCountPanel.add(itsMatchedMetabolitesField);
		// Predicted structures apply only to MS/MS searches.
		if (isMSMSSearch)
		{
			aCountPanel.add(new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE") + ":"));
			aCountPanel.add(itsPredictedStructureField);
		}
		aContainer.add(aCountPanel);
		JPanel aOptionsPanel = new JPanel(new GridLayout(0, 3));
		aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("HTP_REPORT_CONTENTS")));
		// MS/MS searches show six columns and MS searches five, in a grid three columns wide.
		if (isMSMSSearch)
		{
			aOptionsPanel.add(itsMSMSNoOfHitsCheckBox);
			aOptionsPanel.add(itsMatchedIonsCheckBox);
			aOptionsPanel.add(itsMSMSIntensityCheckBox);
			aOptionsPanel.add(itsMSMSRetentionTimeCheckBox);
			aOptionsPanel.add(itsMSMSAbbreviationCheckBox);
			aOptionsPanel.add(itsMSMSPatternScoreCheckBox);
		}
		else
		{
			aOptionsPanel.add(itsNoOfHitsCheckBox);
			aOptionsPanel.add(itsMetaboliteMassCheckBox);
			aOptionsPanel.add(itsChargeStateCheckBox);
			aOptionsPanel.add(itsAdductCheckBox);
			aOptionsPanel.add(itsMetaboliteIdCheckBox);
		}
		aContainer.add(aOptionsPanel);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContainer.add(aButtonPanel);
	}

	protected void actions(ActionEvent theEvent)
	{
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			int aMatched;
			int aPredicted;
			try
			{
				// Both fields are read even for MS searches, where the predicted structure field
				// is hidden. An out-of-range value in either field stops OK and shows the
				// exception's message.
				aMatched = itsMatchedMetabolitesField.getValue();
				aPredicted = itsPredictedStructureField.getValue();
			}
			catch (TKOutOfRangeException theException)
			{
				JOptionPane.showMessageDialog(itsParentFrame, theException.getMessage(), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			itsParam.setIsWatersProfilesHTP(isWatersSearch);
			itsParam.setMatchedMetabolitesValue(aMatched);
			// Only the shown group is written back. For MS searches, the predicted structure count
			// and the MS/MS columns keep their earlier values.
			if (isMSMSSearch)
			{
				itsParam.setPredictedStructureValue(aPredicted);
				itsParam.setIsMSMSNoOfHits(itsMSMSNoOfHitsCheckBox.isSelected());
				itsParam.setIsMatchedIons(itsMatchedIonsCheckBox.isSelected());
				itsParam.setMSMSIntensity(itsMSMSIntensityCheckBox.isSelected());
				itsParam.setMSMSRetentionTime(itsMSMSRetentionTimeCheckBox.isSelected());
				itsParam.setMSMSAbbreviation(itsMSMSAbbreviationCheckBox.isSelected());
				itsParam.setMSMSPatternScore(itsMSMSPatternScoreCheckBox.isSelected());
			}
			else
			{
				itsParam.setIsNoOfHits(itsNoOfHitsCheckBox.isSelected());
				itsParam.setIsMetaboliteMass(itsMetaboliteMassCheckBox.isSelected());
				itsParam.setIsMSChargeState(itsChargeStateCheckBox.isSelected());
				itsParam.setMSAdduct(itsAdductCheckBox.isSelected());
				itsParam.setMSMetaboliteId(itsMetaboliteIdCheckBox.isSelected());
			}
			// The option is set only here, after the values have been stored.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()
	{
		return itsParam;
	}
}
