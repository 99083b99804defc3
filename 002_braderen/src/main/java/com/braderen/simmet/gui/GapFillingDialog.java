/*
 * Asks for the m/z tolerance used for gap filling and returns it in a FillGapInfo. The constructor
 * seeds itsFillGapInfo from the peak list parameters only when their tolerance unit equals the
 * localized Da text. initializeComponents then shows that value, or 0.005 when none was taken. On
 * OK the text is checked for being blank and for validity before it is stored, and the dialog then
 * closes with option 0.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.FillGapInfo;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.toolkit300.utility.DoubleField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog for the gap filling settings: the m/z tolerance (Da) used to fill missing peaks of a
 * peak list from the raw data.
 */
public class GapFillingDialog extends PAbstractDlg
{
	private DoubleField itsMzToleranceField;
	/**
	 * Created at construction so the constructor can store a tolerance before the field exists.
	 */
	private FillGapInfo itsFillGapInfo = new FillGapInfo();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theLCMSDataAnalysisParameter the parameters of the peak list, or null; its m/z
	 *            tolerance is shown first when given.
	 */
	public GapFillingDialog(TopFrame theTopFrame, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter)
	{
		super(theTopFrame, MenuBundle.getValue("FILL_GAP"));
		// A tolerance in any other unit is ignored, because the field is labelled and stored in
		// Da.
		if (theLCMSDataAnalysisParameter != null && MenuBundle.getValue("DA").equals(theLCMSDataAnalysisParameter.getMzToleranceUnit()))
		{
			itsFillGapInfo.setMzTolerance(theLCMSDataAnalysisParameter.getMzTolerance());
		}
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		itsMzToleranceField = new DoubleField();
		try
		{
			// Sets the lower and upper limits of the value, 0.0001 and 2.0.
			itsMzToleranceField.setMinimumValue(0.0001);
			itsMzToleranceField.setMaximumValue(2.0);
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		itsMzToleranceField.setMaximumAllowed(10);
		// A stored tolerance of 0 or less counts as unset and falls back to 0.005. For example, a
		// tolerance of 0.01 taken from the parameters is shown as "0.01".
		itsMzToleranceField.setText(itsFillGapInfo.getMzTolerance() > 0 ? "" + itsFillGapInfo.getMzTolerance() : "0.005");
		itsMzToleranceField.setPreferredSize(new Dimension(100, 22));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aParamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aParamPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("GAP_FILLING_PARAMTER_TITLE")));
		aParamPanel.add(new JLabel(MenuBundle.getValue("MZ_TOLERANCE") + ":"));
		aParamPanel.add(itsMzToleranceField);
		aParamPanel.add(new JLabel(MenuBundle.getValue("DA")));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aParamPanel);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		// Only OK is handled here; the dialog has no Help button.
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// A blank field gets its own message, before validateText runs.
			if (itsMzToleranceField.getText().trim().length() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMzToleranceField.grabFocus();
				return;
			}
			// If validateText fails, the dialog simply stays open.
			if (!itsMzToleranceField.validateText())
			{
				return;
			}
			try
			{
				itsFillGapInfo.setMzTolerance(itsMzToleranceField.getValue());
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				return;
			}
			// 0 has the same value as JOptionPane.OK_OPTION.
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * @return the gap filling settings.
	 */
	public FillGapInfo getFillGapInfo()
	{
		return itsFillGapInfo;
	}
}
