/*
 * Scroll pane for a structure drawing that shows scroll bars only when they are needed and paints
 * the visible area white.
 */
package com.braderen.simmet.drawing.gui;

import java.awt.Color;

import javax.swing.JScrollPane;

/**
 * This class is the scroll pane that holds the drawing of a metabolite structure.
 */
public class MetabolitePanel extends JScrollPane
{
	public MetabolitePanel()
	{
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getViewport().setBackground(Color.WHITE);
	}
}
