/*
 * Collects the options for building a new peak list from an LC-MS peak list: whether the selected
 * peaks are kept or removed, whether unaligned peaks, higher isotopes and adducts are added, and
 * whether empty peak lists are dropped. The choices go into a fresh LCMSDataAnalysisParameter and
 * two plain fields only when OK is pressed; callers read them through the getters after checking
 * itsOption. None of the inherited parameter fields are built or shown here.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to create a peak list from the peaks selected (or not selected) in an LC-MS peak list,
 * optionally adding the unaligned peaks, the higher isotopes and the adducts of those peaks.
 */
public class LCMSDataAnalysisCreatePeakListDialog extends LCMSDataAnalysisDlg
{
	private String itsParentType;
	private JRadioButton itsIncludedRadioButton, itsExcludedRadioButton;
	private JCheckBox itsAllUnalignedPeaksCheckBox, itsAllHigherIsotopesCheckBox, itsAllAdductCheckBox,
			itsRemovePeaklistWithNoPeakCheckBox;
	private String itsSelectedOption;
	private boolean isRemovePeaklistWithNoPeak;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theParentType "PeakListType" (aligned peak list) or "ProfileType".
	 * @param theProfileNo the profile number of the peak list node.
	 */
	public LCMSDataAnalysisCreatePeakListDialog(TopFrame theTopFrame, String theParentType, int theProfileNo)
	{
		super(theTopFrame, MenuBundle.getValue("FILTER_PEAKLIST_DLG_TITLE"));
		itsParentType = theParentType;
		// Each dialog writes into its own new parameter object, which getLCMSDataAnalysisParameter
		// returns.
		itsLCMSDataAnalysisParameter = new LCMSDataAnalysisParameter(true);
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Included is selected by default, and the button group keeps exactly one of the two
		// selected.
		itsIncludedRadioButton = new JRadioButton(MenuBundle.getValue("INCLUDED_PEAK"), true);
		itsExcludedRadioButton = new JRadioButton(MenuBundle.getValue("EXCLUDED_PEAK"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsIncludedRadioButton);
		aButtonGroup.add(itsExcludedRadioButton);
		itsAllUnalignedPeaksCheckBox = new JCheckBox(MenuBundle.getValue("ALL_UNALIGNED_PEAKS"));
		itsAllHigherIsotopesCheckBox = new JCheckBox(MenuBundle.getValue("ALL_HIGHER_ISOTOPES"));
		itsAllAdductCheckBox = new JCheckBox(MenuBundle.getValue("ALL_ADDUCT"));
		itsRemovePeaklistWithNoPeakCheckBox = new JCheckBox(MenuBundle.getValue("REMOVE_PEAKLIST_WITH_NO_PEAK"));
		// Unaligned peaks exist only in aligned peak lists.
		itsAllUnalignedPeaksCheckBox.setEnabled("PeakListType".equals(itsParentType));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		// Zero rows with one column stacks the options vertically, one per row, however many are
		// added.
		JPanel aOptionPanel = new JPanel(new GridLayout(0, 1));
		aOptionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));
		aOptionPanel.add(itsIncludedRadioButton);
		aOptionPanel.add(itsExcludedRadioButton);
		aOptionPanel.add(itsAllUnalignedPeaksCheckBox);
		aOptionPanel.add(itsAllHigherIsotopesCheckBox);
		aOptionPanel.add(itsAllAdductCheckBox);
		aOptionPanel.add(itsRemovePeaklistWithNoPeakCheckBox);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aOptionPanel);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// The option is returned as the localized label text, so callers must compare it with
			// the same MenuBundle value.
			itsSelectedOption = itsIncludedRadioButton.isSelected() ? MenuBundle.getValue("INCLUDED_PEAK")
					: MenuBundle.getValue("EXCLUDED_PEAK");
			// A disabled unaligned-peaks box always counts as off, so only a PeakListType parent
			// can request unaligned peaks.
			itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().setIsAllUnalignedPeak(
					itsAllUnalignedPeaksCheckBox.isEnabled() && itsAllUnalignedPeaksCheckBox.isSelected());
			itsLCMSDataAnalysisParameter.setAllHigherIsotopes(itsAllHigherIsotopesCheckBox.isSelected());
			itsLCMSDataAnalysisParameter.setAllAdduct(itsAllAdductCheckBox.isSelected());
			// This flag is kept in the dialog, not in the parameter object, and stays false if the
			// dialog is cancelled.
			isRemovePeaklistWithNoPeak = itsRemovePeaklistWithNoPeakCheckBox.isSelected();
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * @return MenuBundle INCLUDED_PEAK or EXCLUDED_PEAK.
	 */
	public String getSelectedOption()
	{
		// Null until OK is pressed.
		return itsSelectedOption;
	}

	public boolean isRemovePeaklistWithNoPeak()
	{
		return isRemovePeaklistWithNoPeak;
	}
}
