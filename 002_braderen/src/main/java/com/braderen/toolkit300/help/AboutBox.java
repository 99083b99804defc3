/*
 * Modal dialog built and shown entirely in its constructor. Because it is modal, new AboutBox(...)
 * returns only after the user closes it.
 */
package com.braderen.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.braderen.product.app.PApplication;

/** Modal About box with the application's title and version; constructing it shows it. */
public class AboutBox extends JDialog
{
    public AboutBox(Frame theOwner, String theName)
    {
        // PApplication.APP_TITLE wins when set; otherwise theName is used, both here and in the
        // label.
        super(theOwner, "About " + (PApplication.APP_TITLE != null ? PApplication.APP_TITLE : theName), true);
        setName(theName);
        JPanel aPanel = new JPanel(new BorderLayout(10, 10));
        aPanel.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
        String aTitle = PApplication.APP_TITLE != null ? PApplication.APP_TITLE : theName;
        aPanel.add(new JLabel("<html><b>" + aTitle + "</b><br>Version " + PApplication.VERSION + "</html>",
                SwingConstants.CENTER), BorderLayout.CENTER);
        JButton aOkBtn = new JButton("OK");
        // OK, Enter (through the default button) and the window's close box all dispose the
        // dialog.
        aOkBtn.addActionListener(theEvent -> dispose());
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.add(aOkBtn);
        aPanel.add(aButtonPanel, BorderLayout.SOUTH);
        setContentPane(aPanel);
        getRootPane().setDefaultButton(aOkBtn);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack sizes the dialog to its content before it is centred on the owner. A null owner
        // centres it on the screen.
        pack();
        setLocationRelativeTo(theOwner);
        setVisible(true);
    }
}
