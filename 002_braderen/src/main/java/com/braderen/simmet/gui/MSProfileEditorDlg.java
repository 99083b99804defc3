/*
 * Collects a typed or pasted peak list and hands it to the frame's profile manager as a new
 * profile. The constructor builds the fields, lays them out and packs, and the MS and MS/MS radio
 * buttons toggle whether the precursor m/z field can be used. On OK, actions checks the precursor
 * and charge fields and parsePeaks turns the text into parallel per-peak lists. A DefaultParameter
 * then carries the MS level, precursor m/z and charge state with those lists to loadEditorProfile,
 * after the dialog is disposed.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog to create a new peak list by typing or pasting its peaks, one "m/z intensity" pair a
 * line. An MS/MS peak list also needs its precursor m/z and charge state. The peak list is added
 * to the project on OK.
 */
public class MSProfileEditorDlg extends PAbstractDlg
{
	private String itsHelpFileName;
	private JRadioButton itsMSRadioButton, itsMSMSRadioButton;
	private FloatField itsPrecursorMzField;
	private IntegerField itsChargeStateField;
	private JTextArea itsPeaksTextArea;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theHelpFileName the help file name.
	 */
	public MSProfileEditorDlg(TopFrame theTopFrame, String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("FILE_OPEN_FROM_EDITOR_TITLE"));
		itsHelpFileName = theHelpFileName;
		// Components must exist before setLayout places them, and pack needs the finished layout
		// to size the dialog.
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		itsMSRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"), true);
		itsMSMSRadioButton = new JRadioButton(MenuBundle.getValue("MS/MS_LABEL"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsMSRadioButton);
		aButtonGroup.add(itsMSMSRadioButton);
		itsPrecursorMzField = new FloatField();
		itsChargeStateField = new IntegerField();
		try
		{
			// Precursor m/z is bounded to 1 through 10000000 and charge state to 1 through 9; if
			// setting a bound fails, the error is only printed and the dialog still opens.
			itsPrecursorMzField.setMinimumValue(1.0f);
			itsPrecursorMzField.setMaximumValue(10000000f);
			itsChargeStateField.setMinimumValue(1);
			itsChargeStateField.setMaximumValue(9);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsChargeStateField.setText("1");
		itsPrecursorMzField.setPreferredSize(new Dimension(100, 22));
		itsChargeStateField.setPreferredSize(new Dimension(50, 22));
		itsPeaksTextArea = new JTextArea(15, 30);
		ActionListener aLevelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// Both buttons share this listener, which enables the precursor field only while
				// MS/MS is selected; the initial disable below matches the MS button starting
				// selected.
				itsPrecursorMzField.setEnabled(itsMSMSRadioButton.isSelected());
			}
		};
		itsMSRadioButton.addActionListener(aLevelListener);
		itsMSMSRadioButton.addActionListener(aLevelListener);
		itsPrecursorMzField.setEnabled(false);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTypePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_TYPE_TITLED_BORDER")));
		aTypePanel.add(itsMSRadioButton);
		aTypePanel.add(itsMSMSRadioButton);
		aTypePanel.add(new JLabel(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":"));
		aTypePanel.add(itsPrecursorMzField);
		aTypePanel.add(new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":"));
		aTypePanel.add(itsChargeStateField);
		JPanel aPeaksPanel = new JPanel(new BorderLayout());
		aPeaksPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EDITORDLG_MBYZ") + "  "
				+ MenuBundle.getValue("EDITORDLG_INTENSITY")));
		aPeaksPanel.add(new JScrollPane(itsPeaksTextArea), BorderLayout.CENTER);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aTypePanel, BorderLayout.NORTH);
		aContentPane.add(aPeaksPanel, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			boolean aIsMSMS = itsMSMSRadioButton.isSelected();
			// A blank precursor is rejected with a message only for MS/MS; MS data never reads the
			// field.
			if (aIsMSMS && itsPrecursorMzField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPrecursorMzField.grabFocus();
				return;
			}
			// The charge field is checked for both levels and the precursor only for MS/MS; a
			// failed check just returns, so the dialog stays open.
			if ((aIsMSMS && !itsPrecursorMzField.validateText()) || !itsChargeStateField.validateText())
			{
				return;
			}
			// Defaults: charge 1 when the field is blank, and precursor 0 for MS data, where the
			// field is never read.
			int aChargeState = 1;
			float aPrecursorMz = 0;
			try
			{
				if (itsChargeStateField.getText().trim().length() > 0)
				{
					aChargeState = itsChargeStateField.getValue();
				}
				if (aIsMSMS)
				{
					aPrecursorMz = itsPrecursorMzField.getValue();
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				return;
			}
			// The one charge state is copied onto every peak; a null result means the text had a
			// bad line or no peaks at all.
			ProfileDetails aProfileDetails = parsePeaks(aChargeState);
			if (aProfileDetails == null)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(aIsMSMS ? "MS_EDITOR_INVALID_MSMS_DATA"
						: "MS_EDITOR_INVALID_MS_DATA"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPeaksTextArea.grabFocus();
				return;
			}
			DefaultParameter aDefaultParameter = new DefaultParameter();
			aDefaultParameter.setMSLevel(aIsMSMS ? 2 : 1);
			aDefaultParameter.setPrecursorMbyZ(aPrecursorMz);
			aDefaultParameter.setSelChargeState(aChargeState);
			itsOption = 0;
			// The dialog is closed before the profile manager loads the new profile, so that load
			// runs with this dialog already gone.
			dispose();
			itsParentFrame.getProfileManager().loadEditorProfile(aProfileDetails, aDefaultParameter);
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Help is matched by its label text rather than by the button's own action command.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Reads the "m/z intensity" lines; blank lines are skipped.
	 * 
	 * @return the peaks, or null when a line is not two positive numbers or there is no peak.
	 */
	private ProfileDetails parsePeaks(int theChargeState)
	{
		List aMByZList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		// Lines are split on newline only; a trailing carriage return from pasted text stays in
		// the last token, which Double.parseDouble accepts because it trims whitespace.
		String[] aLines = itsPeaksTextArea.getText().split("\n");
		for (int aIndex = 0; aIndex < aLines.length; aIndex++)
		{
			// Spaces, tabs, commas and semicolons all separate values, so "100.5, 2000" gives the
			// tokens 100.5 and 2000, and a line holding only separators counts as blank.
			StringTokenizer aTokenizer = new StringTokenizer(aLines[aIndex], " \t,;");
			if (aTokenizer.countTokens() == 0)
			{
				continue;
			}
			// Any other token count fails the whole list: "100 200 300" returns null instead of
			// the line being skipped.
			if (aTokenizer.countTokens() != 2)
			{
				return null;
			}
			double aMByZ, aIntensity;
			try
			{
				aMByZ = Double.parseDouble(aTokenizer.nextToken());
				aIntensity = Double.parseDouble(aTokenizer.nextToken());
			}
			catch (NumberFormatException theException)
			{
				return null;
			}
			// m/z must be above zero, while an intensity of zero is accepted.
			if (aMByZ <= 0 || aIntensity < 0)
			{
				return null;
			}
			aMByZList.add(new Double(aMByZ));
			aIntensityList.add(new Double(aIntensity));
			// Each peak gets its own one-element charge list and a hit count of 0, keeping all
			// four lists the same length so index i describes the same peak in each.
			ArrayList<Integer> aPeakChargeList = new ArrayList<Integer>();
			aPeakChargeList.add(new Integer(theChargeState));
			aChargeList.add(aPeakChargeList);
			aNoOfHitsList.add(new Integer(0));
		}
		// Text made only of blank lines yields no peaks and is treated as invalid.
		if (aMByZList.isEmpty())
		{
			return null;
		}
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aMByZList);
		aProfileDetails.setIntensityList(aIntensityList);
		aProfileDetails.setChargeList(aChargeList);
		aProfileDetails.setNoOfHitsList(aNoOfHitsList);
		return aProfileDetails;
	}
}
