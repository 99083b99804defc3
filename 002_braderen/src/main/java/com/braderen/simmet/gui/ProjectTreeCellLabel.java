/*
 * Paints a tree-cell label over a rounded background. The background is grey-blue when selected,
 * white when the label has a parent and its own background otherwise. When there is both an icon
 * and text, the fill leaves out the icon and the gap.
 */
package com.braderen.simmet.gui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label for project tree cells. It paints the cell background
 * behind the text as a rounded region.
 *
 */
public class ProjectTreeCellLabel extends JLabel {
    protected boolean isSelected;

    public ProjectTreeCellLabel() {
    }

    public ProjectTreeCellLabel(boolean isSel) {
        isSelected = isSel;
    }

    public void paint(Graphics g) {

        Icon currentI = getIcon();
        Color bColor;

            if (isSelected) {
				bColor = new Color(178, 180, 191);
            }
            else if (getParent() != null) {
                bColor = Color.white;
            }
            else {
                bColor = getBackground();
            }

        g.setColor(bColor);

        if (currentI != null && getText() != null) {
            // A 16-px icon with a 4-px gap gives an offset of 20. Left-to-right, the fill starts
            // at x=20; right-to-left, it starts at 0 and is 20 narrower.
            int offset = (currentI.getIconWidth() + getIconTextGap());
            if (getComponentOrientation().isLeftToRight()) {
                g.fillRoundRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1,13,13);
            }
            else {
                g.fillRoundRect(0, 0, getWidth() - 1 - offset, getHeight() - 1,13,13);
            }
        }
        else {
            g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1,13,13);
        }
        super.paint(g);
    }
}
