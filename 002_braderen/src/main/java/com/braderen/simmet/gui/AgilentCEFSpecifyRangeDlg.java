/*
 * Asks which MS level of Agilent CEF data to load in batch mode and records it as an int in an
 * AgilentCEFSpecifyRangeParams object: 0 for all levels, 1 or 2 for a single level. The three
 * radio buttons share one group, with all levels selected at first. OK maps the selection to that
 * number, stores it and closes with OK_OPTION. The caller then reads
 * getAgilentCEFSpecifyRangeParams.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.AgilentCEFSpecifyRangeParams;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to choose the MS level of the Agilent CEF data loaded in batch mode (all levels, MS
 * only or MS/MS only).
 */
public class AgilentCEFSpecifyRangeDlg extends PAbstractDlg
{
	private JRadioButton itsAllMSLevelsRadioButton, itsMSLevelOneRadioButton, itsMSLevelTwoRadioButton;
	/**
	 * Created with the dialog; only OK writes the MS level into it, so after Cancel it holds
	 * whatever its constructor set.
	 */
	private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParams = new AgilentCEFSpecifyRangeParams();

	/**
	 * @param theTopFrame the parent frame.
	 */
	public AgilentCEFSpecifyRangeDlg(TopFrame theTopFrame)
	{
		super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Selected by default, so pressing OK without a change loads all levels (0).
		itsAllMSLevelsRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS"), true);
		itsMSLevelOneRadioButton = new JRadioButton(MenuBundle.getValue("MSLEVEL") + " 1");
		itsMSLevelTwoRadioButton = new JRadioButton(MenuBundle.getValue("MSLEVEL") + " 2");
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsAllMSLevelsRadioButton);
		aButtonGroup.add(itsMSLevelOneRadioButton);
		aButtonGroup.add(itsMSLevelTwoRadioButton);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLevelPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSLEVEL")));
		aLevelPanel.add(itsAllMSLevelsRadioButton);
		aLevelPanel.add(itsMSLevelOneRadioButton);
		aLevelPanel.add(itsMSLevelTwoRadioButton);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aLevelPanel);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Starts at 0 for all levels; the button group lets at most one of the other two
			// buttons be selected.
			int aMSLevel = 0;
			if (itsMSLevelOneRadioButton.isSelected())
			{
				aMSLevel = 1;
			}
			else if (itsMSLevelTwoRadioButton.isSelected())
			{
				aMSLevel = 2;
			}
			itsAgilentCEFSpecifyRangeParams.setMSLevelToBeLoaded(aMSLevel);
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * @return the chosen load parameters.
	 */
	public AgilentCEFSpecifyRangeParams getAgilentCEFSpecifyRangeParams()
	{
		return itsAgilentCEFSpecifyRangeParams;
	}
}
