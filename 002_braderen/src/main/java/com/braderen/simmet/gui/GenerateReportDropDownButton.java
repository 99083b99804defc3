/*
 * Puts TopFrame's two report actions, normal and high-throughput, into the drop-down menu of a
 * tool-bar button, each entry with its own tooltip and status bar keys.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;

import javax.swing.JButton;

/**
 * <p>Title: GenerateReportDropDownButton </p>
 * <p>Description: <code>Tool-bar button with a drop-down menu of the report
 * actions of TopFrame.</code></p>
 */
public class GenerateReportDropDownButton extends DropDownToolBarButton
{
	public GenerateReportDropDownButton(final TopFrame theTopFrame, final JButton theMainButton,
			final StatusBarPanel theStatusBarPanel)
	{
		super(theTopFrame, theMainButton, theStatusBarPanel, "TOOLTIP_GENERATE_REPORT_DROP_DOWN_BTN", "STATUSBAR_GENERATE_REPORT_DROP_DOWN_BTN");
	}

	protected void addMenuItems(TopFrame theTopFrame)
	{
		// The first entry reuses the same tooltip and status keys as the button itself.
		addMenuItem(theTopFrame.getGenerateReportAction(), "TOOLTIP_GENERATE_REPORT_DROP_DOWN_BTN", "STATUSBAR_GENERATE_REPORT_DROP_DOWN_BTN");
		addMenuItem(theTopFrame.getHTPGenerateReportAction(), "TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT", "STATUSBAR_GENERATE_HIGHTHROUGHPUT_REPORT");
	}
}
