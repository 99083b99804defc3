/*
 * Adds a tool-bar drop-down for the LC-MS processing steps: the constructor hands the main button
 * and the tooltip and status-bar keys of the group to DropDownToolBarButton, and addMenuItems
 * fills the menu from TopFrame's actions.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.StatusBarPanel;
import com.braderen.product.gui.TopFrame;

import javax.swing.JButton;

/**
 * <p>Title: LCMSDropDownButton </p>
 * <p>Description: <code>Tool-bar button with a drop-down menu of the LC/MS data pre-processing
 * actions of TopFrame.</code></p>
 */
public class LCMSDropDownButton extends DropDownToolBarButton
{
	public LCMSDropDownButton(final TopFrame theTopFrame, final JButton theMainButton,
			final StatusBarPanel theStatusBarPanel)
	{
		super(theTopFrame, theMainButton, theStatusBarPanel, "TOOLTIP_LCMS_DATA_ANALYSIS", "STATUSBAR_LCMS_MSMS_DATA_ANALYSIS");
	}

	/**
	 * Adds three TopFrame actions in this order: peak detection and picking, alignment, then
	 * filling missing peaks from raw data. Each action is paired with the resource keys of its own
	 * tooltip and status-bar text.
	 */
	protected void addMenuItems(TopFrame theTopFrame)
	{
		addMenuItem(theTopFrame.getLCMSPeakDetectionPickingAction(), "TOOLTIP_LCMS_PEAK_DETECTION_PICKING_ANALYSIS", "STATUSBAR_LCMS_PEAK_DETECTION_PICKING_ANALYSIS");
		addMenuItem(theTopFrame.getLCMSPeakAlignmentAction(), "TOOLTIP_LCMS_PEAK_ALIGNMENT_ANALYSIS", "STATUSBAR_LCMS_PEAK_ALIGNMENT_ANALYSIS");
		addMenuItem(theTopFrame.getLCMSFillMissingPeakFromRawAction(), "TOOLTIP_LCMS_PEAK_ALIGNMENT_FILL_GAP_ANALYSIS", "STATUSBAR_LCMS_PEAK_ALIGNMENT_FILL_GAP_ANALYSIS");
	}
}
