/*
 * Adds nothing to ExportToPCAPeaklistLoadingTblPanel. The constructor passes the frame and the
 * loading-plot-ellipse flag straight through, so all behaviour comes from that class.
 */
package com.braderen.simmet.gui;

import com.braderen.product.gui.TopFrame;

/**
 * Loading table of the "browse from plot" dialog (ScoreAndLoadingPlotBrowseFromPlotDlg): the
 * same selectable PCA loading table as the export-to-PCA-peak-list dialog uses.
 */
public class BrowseFromPlotLoadingTblPanel extends ExportToPCAPeaklistLoadingTblPanel
{
	public BrowseFromPlotLoadingTblPanel(TopFrame theTopFrame, boolean theIsLoadingPlotEllipseIsAvailable)
	{
		super(theTopFrame, theIsLoadingPlotEllipseIsAvailable);
	}
}
