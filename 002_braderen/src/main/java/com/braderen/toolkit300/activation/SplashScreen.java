/*
 * Borderless start-up window built entirely in the constructor from the static product map, so
 * that map must be filled before construction or the label stays empty. The init flag is the only
 * state. It is the hand-off between the start-up code, which sets it, and SplashUpdate, which
 * polls it from its own thread.
 */
package com.braderen.toolkit300.activation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Window shown while the application starts: the product title and version with a running
 * progress bar. It stays until setInit(true); SplashUpdate then closes it.
 */
public class SplashScreen extends JWindow
{
	/**
	 * volatile so that a write from the start-up thread is seen by the polling SplashUpdate
	 * thread.
	 */
	private volatile boolean isInit = false;

	public SplashScreen()
	{
		Object aTitle = Application.PROD_INFO_HASHMAP.get("appTitle");
		Object aVersion = Application.PROD_INFO_HASHMAP.get("appVer");

		// A missing title or version leaves its part empty. Title "X" with version "1.0" gives "X
		// 1.0".
		JLabel aTitleLbl = new JLabel((aTitle == null ? "" : aTitle.toString()) + (aVersion == null ? "" : " " + aVersion),
				SwingConstants.CENTER);
		aTitleLbl.setFont(aTitleLbl.getFont().deriveFont(Font.BOLD, 24f));

		JProgressBar aProgressBar = new JProgressBar();
		aProgressBar.setIndeterminate(true);

		JPanel aPanel = new JPanel(new BorderLayout(10, 10));
		aPanel.setBackground(Color.white);
		aPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));
		aPanel.add(aTitleLbl, BorderLayout.CENTER);
		aPanel.add(aProgressBar, BorderLayout.SOUTH);
		getContentPane().add(aPanel);

		setSize(400, 180);
		Dimension aScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1920x1080 screen the 400x180 window goes to (760, 450).
		setLocation((aScreenSize.width - getWidth()) / 2, (aScreenSize.height - getHeight()) / 2);
	}

	public void setInit(boolean theInit)
	{
		isInit = theInit;
	}

	public boolean isInit()
	{
		return isInit;
	}
}
