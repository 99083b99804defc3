/*
 * Coordinates a modal dialog with a worker thread that may dispose it at any time, even before it
 * is shown. isDisposed is the shared flag: dispose sets it from any thread. Three places close a
 * window disposed too early: the check at the start of showSMProgressBarDlg, windowOpened, and a
 * 100 ms Swing timer that runs while setVisible blocks. Off the event thread, dispose and
 * setProgressBarFinite post their work with invokeLater, while the other setters run on the
 * caller's thread. The running state is read from the button text, so the worker's rename to the
 * CLOSE label signals completion.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal progress dialog shown while a worker thread runs a long task. The worker reports
 * through setMessage / setProgressBar* and, when done, renames the button to Close and
 * disposes the dialog itself when "close on completion" is checked. The caller reads
 * getOption() after showSMProgressBarDlg() returns: STOP_OPTION (2) when Stop was pressed,
 * CLOSE_OPTION (1) when the window was closed while the task ran, 0 otherwise.
 */
public class SMProgressBarDlg extends PAbstractDlg
{
	/**
	 * Values returned by getOption and showSMProgressBarDlg; 0 means there was neither a Stop nor
	 * a window close during the task.
	 */
	public static final int CLOSE_OPTION = 1;
	public static final int STOP_OPTION = 2;

	private JCheckBox isCloseOnEnd;
	private JProgressBar itsProgressBar = new JProgressBar();
	private JButton itsStopOrCloseButton;
	private JLabel itsMessageLabel;
	private String itsMessage;
	/**
	 * Written on the event thread by the button and close handlers, and read after setVisible
	 * returns.
	 */
	private int itsOption = 0;
	/**
	 * A running count for increasePRogressBarValue; setProgressBarValue resets it, so the two
	 * calls can be mixed.
	 */
	private int itsCount = 0;
	/**
	 * Set by dispose; a worker may dispose the dialog before it is shown, and then the dialog
	 * must not block.
	 */
	private volatile boolean isDisposed;

	public SMProgressBarDlg(TopFrame theTopFrame, String theTitle, String theMessage)
	{
		super(theTopFrame, theTitle);
		itsParentFrame = theTopFrame;
		itsMessage = theMessage;
		initializeComponents();
		setLayout();
		// Enter presses the Stop or Close button.
		getRootPane().setDefaultButton(itsStopOrCloseButton);
		// Closing is left to the windowClosing handler below, so a disabled button also blocks the
		// window's close box.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent theEvent)
			{
				// Disposed by the worker between the check in showSMProgressBarDlg and opening.
				if (isDisposed)
					SMProgressBarDlg.super.dispose();
			}

			public void windowClosing(WindowEvent theEvent)
			{
				// Closing is allowed only while the button is; during the task it counts as a stop.
				if (itsStopOrCloseButton.isEnabled())
				{
					if (isTaskRunning())
						itsOption = CLOSE_OPTION;
					dispose();
					// Every close made by the user resets the status bar to READY.
					itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
		});
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		isCloseOnEnd = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
		if (PApplication.itsOS != 2)
			isCloseOnEnd.setMnemonic(KeyEvent.VK_C);
		itsStopOrCloseButton = new JButton(MenuBundle.getValue("STOP_BTN"));
		itsStopOrCloseButton.addActionListener(itsBtnListener);
		itsMessageLabel = new JLabel(itsMessage);
		// Starts indeterminate; the worker switches to a counted bar with setProgressBarFinite.
		itsProgressBar.setIndeterminate(true);
	}

	public void setLayout()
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
		// Room for longer messages set by the worker later.
		setSize(Math.max(getPreferredSize().width + 50, 400), getPreferredSize().height);
		setLocationRelativeTo(itsParentFrame);
		// Modality is set here, so setVisible in showSMProgressBarDlg blocks the caller until the
		// dialog is disposed.
		setModal(true);
	}

	/**
	 * Shows the dialog; blocks until it is disposed by the worker, Stop or Close.
	 */
	public int showSMProgressBarDlg()
	{
		// If the worker has already finished and disposed the dialog, this returns at once without
		// showing it.
		if (isDisposed)
			return itsOption;
		// Whatever the order in which a worker's dispose and this showing meet on the event
		// thread, a disposed dialog is closed within a tenth of a second.
		javax.swing.Timer aCloser = new javax.swing.Timer(100, theEvent -> {
			// isShowing keeps the timer from acting before the window is up; it retries every 100
			// ms until then.
			if (isDisposed && isShowing())
				SMProgressBarDlg.super.dispose();
		});
		aCloser.start();
		if (PApplication.itsOS == 2)
		{
			// When itsOS is 2, the parent frame's actions are turned off while the dialog is up,
			// then restored and refreshed with setAction after it closes.
			itsParentFrame.setActionStatus(false);
			setVisible(true);
			itsParentFrame.setActionStatus(true);
			itsParentFrame.setAction();
		}
		else
			setVisible(true);
		// The timer stops once setVisible returns, so it cannot act on a later showing.
		aCloser.stop();
		return itsOption;
	}

	public int showDlg()
	{
		return showSMProgressBarDlg();
	}

	public int getOption()
	{
		return itsOption;
	}

	protected void actions(ActionEvent theActionEvent)
	{
		// Only the Stop or Close button is handled; other buttons of the base dialog do nothing
		// here.
		if (theActionEvent.getSource() != itsStopOrCloseButton)
			return;
		// The worker renames the button to Close when it is done.
		if (isTaskRunning())
		{
			// STOP_OPTION is set only while the text is not CLOSE; pressing Close after completion
			// leaves itsOption as it was.
			itsOption = STOP_OPTION;
			itsProgressBar.setIndeterminate(false);
		}
		dispose();
		itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	private boolean isTaskRunning()
	{
		// A case-insensitive match against the CLOSE bundle value; any other text, including the
		// STOP_BTN label, counts as running.
		return !MenuBundle.getValue("CLOSE").equalsIgnoreCase(itsStopOrCloseButton.getText());
	}

	public void dispose()
	{
		// The flag is set before any dispose, so the timer and windowOpened see it even if the
		// posted dispose is dropped.
		isDisposed = true;
		// A worker must not wait for the event thread here: when the event thread disposes the
		// dialog at the same time (windowOpened), it drops the worker's pending dispose event and
		// the worker would wait forever.
		if (!javax.swing.SwingUtilities.isEventDispatchThread())
		{
			javax.swing.SwingUtilities.invokeLater(SMProgressBarDlg.super::dispose);
			return;
		}
		super.dispose();
	}

	public void disableStopOrCloseButton()
	{
		// While the button is disabled, neither it nor the window's close box can end the dialog.
		itsStopOrCloseButton.setEnabled(false);
	}

	public void enableStopOrCloseButton()
	{
		itsStopOrCloseButton.setEnabled(true);
	}

	public void hideStopButton(boolean theHide)
	{
		itsStopOrCloseButton.setVisible(!theHide);
	}

	public void enableCloseOnEndCheckBox(boolean theFlag)
	{
		isCloseOnEnd.setEnabled(theFlag);
	}

	public boolean getIsCheckBoxSelected()
	{
		return isCloseOnEnd.isSelected();
	}

	public void setProgressBarFinite()
	{
		// The workers call this: leaving indeterminate mode removes a listener of the progress bar,
		// which must not race the event thread showing the dialog.
		if (!javax.swing.SwingUtilities.isEventDispatchThread())
		{
			javax.swing.SwingUtilities.invokeLater(this::setProgressBarFinite);
			return;
		}
		itsProgressBar.setStringPainted(true);
		itsProgressBar.setIndeterminate(false);
	}

	public void setProgressBarMaxValue(int theMaxValue)
	{
		// Runs on the caller's thread, unlike setProgressBarFinite.
		itsProgressBar.setMaximum(theMaxValue);
	}

	public int getProgressBarMaxValue()
	{
		return itsProgressBar.getMaximum();
	}

	public void setProgressBarValue(int theValue)
	{
		// Keeps itsCount in step, so a later increase continues from this value; setting 5 and
		// then increasing gives 6.
		itsCount = theValue;
		itsProgressBar.setValue(theValue);
	}

	public int getProgressBarValue()
	{
		return itsProgressBar.getValue();
	}

	public void increasePRogressBarValue()
	{
		itsCount++;
		itsProgressBar.setValue(itsCount);
	}

	public void setMessage(String theMessage)
	{
		itsMessage = theMessage;
		// The label text changes but the dialog is not resized; the width reserved in setLayout is
		// the only room for longer text.
		itsMessageLabel.setText(theMessage);
	}

	public String getMessage()
	{
		return itsMessage;
	}

	public void setButtonTitle(String theTitle)
	{
		itsStopOrCloseButton.setText(theTitle);
		// The task is over: the Close button must be usable even if it was disabled for the run.
		if (!isTaskRunning())
		{
			itsStopOrCloseButton.setEnabled(true);
			// Once the task is done, the close-on-completion box can no longer change, so
			// getIsCheckBoxSelected reports its final state.
			isCloseOnEnd.setEnabled(false);
		}
	}
}
