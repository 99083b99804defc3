/*
 * Tool-bar drop-down button whose menu offers TopFrame's single-file and batch-mode Agilent CEF
 * open actions, with the main button using the single-file tooltip and status text.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;

import javax.swing.JButton;

/**
 * <p>Title: AgilentCEFDropDownButton </p>
 * <p>Description: <code>Tool-bar button with a drop-down menu of the Agilent CEF open
 * actions of TopFrame.</code></p>
 */
public class AgilentCEFDropDownButton extends DropDownToolBarButton
{
	public AgilentCEFDropDownButton(final TopFrame theTopFrame, final JButton theMainButton,
			final StatusBarPanel theStatusBarPanel)
	{
		super(theTopFrame, theMainButton, theStatusBarPanel, "TOOLTIP_OPEN_AGILENT_CEF_FILE", "STATUSBAR_OPEN_AGILENT_CEF_FILE");
	}

	/**
	 * Menu order is single-file open first, then batch mode; each entry has its own tooltip and
	 * status bar key.
	 */
	protected void addMenuItems(TopFrame theTopFrame)
	{
		addMenuItem(theTopFrame.getOpenAgilentCEFFileAction(), "TOOLTIP_OPEN_AGILENT_CEF_FILE", "STATUSBAR_OPEN_AGILENT_CEF_FILE");
		addMenuItem(theTopFrame.getOpenAgilentCEFFileBatchModeAction(), "TOOLTIP_OPEN_AGILENT_CEF_FILE_BATCH_MODE", "STATUSBAR_OPEN_AGILENT_CEF_FILE_BATCH_MODE");
	}
}
