/*
 * Shows an indeterminate progress bar, a message and one button while an HTPAnalysis runs, and
 * finishes once the analysis clears its process flag. A Swing timer, started in the constructor,
 * polls getProcessFlagStatus every 500 ms on the event thread. isCompleted is set only by that
 * timer and decides whether the button closes the dialog or acts as Stop. The dialog is made modal
 * in setLayout, so showDownLoadPrgDlg blocks in setVisible until something disposes it; callers
 * then read itsOption.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.HTPAnalysis;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * Progress dialog of a high-throughput search: submitting the request (theIsSearch true) or
 * fetching and storing its results (false). A timer watches the HTPAnalysis and ends the dialog
 * when the process is over. In a submit, Stop cancels the analysis; in a fetch, Stop only
 * disables the button, which HTPManager reads (getIsStopOrCloseBtnEnable) between profiles.
 */
public class HTPDownLoadPrgDlg extends PAbstractDlg
{
	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private JButton itsStopOrCloseButton;
	private JLabel itsMessageLabel;
	private HTPAnalysis itsHTPAnalysis;
	private boolean isSearch;
	private boolean isCompleted;
	/**
	 * It is stopped on completion, on cancel, and when showDownLoadPrgDlg finds the process
	 * already over, so it does not keep polling after the dialog is gone.
	 */
	private Timer itsTimer = new Timer(500, new TimerListener());

	public HTPDownLoadPrgDlg(TopFrame theTopFrame, String theTitle, HTPAnalysis theHTPAnalysis, boolean theIsSearch)
	{
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		itsHTPAnalysis = theHTPAnalysis;
		isSearch = theIsSearch;
		initializeComponents();
		setLayout();
		// The window close box does nothing while running, so the process can only end through the
		// timer or the button; the timer switches this to DISPOSE_ON_CLOSE once completed with the
		// check box off.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Started before the dialog is shown, so it keeps firing on the event thread while the
		// modal setVisible blocks.
		itsTimer.start();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
		if (PApplication.itsOS != 2)
			isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
		itsStopOrCloseButton = new JButton(MenuBundle.getValue("STOP_BTN"));
		itsStopOrCloseButton.addActionListener(itsBtnListener);
		// In a fetch the manager enables Stop only while it stores the profiles.
		itsStopOrCloseButton.setEnabled(isSearch);
		itsMessageLabel = new JLabel(MenuBundle.getValue("PROCESSING_LBL"));
		itsProgressBar.setIndeterminate(true);
	}

	protected void setLayout()
	{
		Container aContainer = getContentPane();
		JPanel aMessagePanel = new JPanel();
		aMessagePanel.setLayout(new BoxLayout(aMessagePanel, BoxLayout.X_AXIS));
		aMessagePanel.add(Box.createHorizontalStrut(10));
		aMessagePanel.add(itsMessageLabel);
		aMessagePanel.add(Box.createHorizontalGlue());
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		aButtonPanel.add(Box.createHorizontalStrut(10));
		aButtonPanel.add(isCloseOnEnd);
		aButtonPanel.add(Box.createHorizontalGlue());
		aButtonPanel.add(itsStopOrCloseButton);
		aButtonPanel.add(Box.createHorizontalStrut(10));
		JPanel aPrgBarPanel = new JPanel();
		aPrgBarPanel.setLayout(new BoxLayout(aPrgBarPanel, BoxLayout.X_AXIS));
		aPrgBarPanel.add(Box.createHorizontalStrut(10));
		aPrgBarPanel.add(itsProgressBar);
		aPrgBarPanel.add(Box.createHorizontalStrut(10));
		aContainer.setLayout(new BoxLayout(aContainer, BoxLayout.Y_AXIS));
		aContainer.add(Box.createVerticalStrut(10));
		aContainer.add(aPrgBarPanel);
		aContainer.add(Box.createVerticalStrut(20));
		aContainer.add(aMessagePanel);
		aContainer.add(Box.createVerticalStrut(20));
		aContainer.add(aButtonPanel);
		aContainer.add(Box.createVerticalStrut(10));
		pack();
		setResizable(false);
		// Width is at least 400 pixels: a preferred width of 300 gives max(350, 400) = 400, and
		// one of 500 gives 550; the height stays the packed height.
		setSize(Math.max(getPreferredSize().width + 50, 400), getPreferredSize().height);
		setLocationRelativeTo(itsParentFrame);
		setModal(true);
	}

	/**
	 * Shows the dialog; returns when the process is over (and the dialog closed) or was stopped.
	 */
	public int showDownLoadPrgDlg()
	{
		// The process may have ended before the dialog is shown.
		if (!itsHTPAnalysis.getProcessFlagStatus() && isCloseOnEnd.isSelected())
		{
			// The flag is already false and auto-close is on, so the dialog is never shown and
			// itsOption is returned with its current value.
			itsTimer.stop();
			dispose();
			return itsOption;
		}
		// When itsOS is 2, the parent frame's actions are turned off around the blocking
		// setVisible and restored afterwards with setAction.
		if (PApplication.itsOS == 2)
		{
			itsParentFrame.setActionStatus(false);
			setVisible(true);
			itsParentFrame.setActionStatus(true);
			itsParentFrame.setAction();
		}
		else
			setVisible(true);
		return itsOption;
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getSource() != itsStopOrCloseButton)
			return;
		if (isCompleted)
		{
			itsOption = 0;
			dispose();
			itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		else if (isSearch)
		{
			// The timer is stopped first so it cannot also mark completion after the process flag
			// is cleared below; the analysis is told both to cancel and that the process is over,
			// and the caller gets CANCEL_OPTION.
			itsTimer.stop();
			itsOption = JOptionPane.CANCEL_OPTION;
			itsHTPAnalysis.setSearchCancel(true);
			itsHTPAnalysis.setProcessFlagStatus(false);
			dispose();
			itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		}
		else
		{
			// The manager stops after the profile it is storing.
			itsStopOrCloseButton.setEnabled(false);
		}
	}

	public void setEnableStopOrCloseButton(boolean theFlag)
	{
		itsStopOrCloseButton.setEnabled(theFlag);
	}

	/**
	 * The button's enabled state doubles as the stop signal in a fetch: after Stop disables it,
	 * this returns false.
	 */
	public boolean getIsStopOrCloseBtnEnable()
	{
		return itsStopOrCloseButton.isEnabled();
	}

	public void setMessage(String theMessage)
	{
		itsMessageLabel.setText(theMessage);
	}

	public void setTitle(String theTitle)
	{
		super.setTitle(theTitle);
	}

	private class TimerListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theEvent)
		{
			if (itsHTPAnalysis == null || itsHTPAnalysis.getProcessFlagStatus())
				return;
			itsTimer.stop();
			isCompleted = true;
			// The bar leaves indeterminate mode and is filled to its maximum to show completion.
			itsProgressBar.setIndeterminate(false);
			itsProgressBar.setValue(itsProgressBar.getMaximum());
			if (isCloseOnEnd.isSelected())
			{
				dispose();
				itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
			else
			{
				// With auto-close off, the button becomes an enabled Close, the check box is
				// frozen, and the close box now disposes; isCompleted makes actions treat the
				// button as Close from here on.
				itsStopOrCloseButton.setText(MenuBundle.getValue("CLOSE"));
				itsStopOrCloseButton.setEnabled(true);
				itsMessageLabel.setText(MSGBundle.getValue("COMPLETED"));
				isCloseOnEnd.setEnabled(false);
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}
		}
	}
}
