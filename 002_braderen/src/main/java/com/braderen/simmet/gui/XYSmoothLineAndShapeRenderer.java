/*
 * Adds nothing to the JFreeChart spline renderer: the constructor only calls XYSplineRenderer's
 * no-argument constructor, so its default settings apply.
 */
package com.braderen.simmet.gui;

import org.jfree.chart.renderer.xy.XYSplineRenderer;

/**
 * Line-and-shape renderer that joins the points of a series with a smooth (spline) curve;
 * used for the curved-line option of the PCA response-curve plots.
 */
public class XYSmoothLineAndShapeRenderer extends XYSplineRenderer
{
	public XYSmoothLineAndShapeRenderer()
	{
		super();
	}
}
