/*
 * Bottom status line: a lowered-bevel panel with the status label in the centre and, on the east
 * side, a nested panel holding a count label that starts empty and that other windows reach by
 * component index. setStatusBarLbl may be called from any thread.
 */
package com.braderen.product.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Status line at the bottom of the main window. Component 0 is the status label (setStatusBarLbl);
 * component 1 is a panel whose component 0 is the label for counts such as "Total no. of hits",
 * which the result frames set directly.
 */
public class StatusBarPanel extends JPanel
{
    private final JLabel itsStatusBarLbl = new JLabel(" ");

    public StatusBarPanel()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(itsStatusBarLbl, BorderLayout.CENTER);
        JPanel aCountPanel = new JPanel(new BorderLayout());
        // This empty label must stay the count panel's first component, because callers look it up
        // by index rather than through a field.
        aCountPanel.add(new JLabel(""), BorderLayout.CENTER);
        add(aCountPanel, BorderLayout.EAST);
    }

    /** Shows theText in the status line (an empty text keeps the line's height). */
    public void setStatusBarLbl(final String theText)
    {
        final String aText = (theText == null || theText.length() == 0) ? " " : theText;
        // Off the event thread the change is queued with invokeLater, so a worker-thread caller
        // returns before the text has changed.
        if (SwingUtilities.isEventDispatchThread())
            itsStatusBarLbl.setText(aText);
        else
            SwingUtilities.invokeLater(() -> itsStatusBarLbl.setText(aText));
    }
}
