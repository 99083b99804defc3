/*
 * Modal JDialog base that sends all three buttons through one shared listener and reports the
 * outcome in itsOption, which starts as CANCEL_OPTION, so any close without an explicit accept
 * reads as cancel. A subclass must construct the dialog, call initializeComponents() so the
 * buttons exist, and then call setLayout() to place them before calling showDlg(). showDlg blocks
 * because the dialog is modal, so it returns only after a dispose or hide.
 */
package com.braderen.toolkit300.utility;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpDialog;

/**
 * Base of the toolkit's modal dialogs. initializeComponents() makes the OK, Cancel and Help
 * buttons (subclasses place them in setLayout()); every button event goes through itsBtnListener
 * to actions(). Cancel and closing the window set itsOption to JOptionPane.CANCEL_OPTION and
 * close the dialog; a subclass sets itsOption to 0 (OK_OPTION) when it accepts. showDlg() shows
 * the dialog and returns itsOption.
 */
public abstract class AbstractDlg extends JDialog
{
    protected Frame itsParentFrame;
    protected JButton itsOkBtn;
    protected JButton itsCancelBtn;
    protected JButton itsHelpBtn;
    protected ActionListener itsBtnListener;
    protected HelpDialog itsHelpDialog;
    protected int itsOption = JOptionPane.CANCEL_OPTION;

    public AbstractDlg(Frame theParentFrame, String theTitle)
    {
        super(theParentFrame, theTitle, true);
        itsParentFrame = theParentFrame;
        itsBtnListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent theEvent)
            {
                // Cancel sets the result and disposes before actions() runs, so a subclass's
                // actions() still receives the Cancel event while the dialog is already closing.
                if (theEvent.getSource() == itsCancelBtn)
                {
                    itsOption = JOptionPane.CANCEL_OPTION;
                    dispose();
                }
                actions(theEvent);
            }
        };
        // DISPOSE_ON_CLOSE ends the modal wait in showDlg when the window's close box is used, and
        // the listener below records that close as cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent theEvent)
            {
                itsOption = JOptionPane.CANCEL_OPTION;
            }
        });
    }

    /** Makes the OK, Cancel and Help buttons, all handled by itsBtnListener. */
    protected void initializeComponents()
    {
        itsOkBtn = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsOkBtn.setActionCommand(MenuBundle.getValue("DIALOG_BUTTON_OK"));
        itsOkBtn.addActionListener(itsBtnListener);
        itsCancelBtn = new JButton(MenuBundle.getValue("CANCEL"));
        itsCancelBtn.setActionCommand(MenuBundle.getValue("CANCEL"));
        itsCancelBtn.addActionListener(itsBtnListener);
        itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
        itsHelpBtn.setActionCommand(MenuBundle.getValue("HELP"));
        itsHelpBtn.addActionListener(itsBtnListener);
        // Enter anywhere in the dialog fires OK, which reaches actions() the same way a click
        // does.
        getRootPane().setDefaultButton(itsOkBtn);
    }

    /** Places the components in the content pane. */
    protected abstract void setLayout();

    /** Handles the button events of the dialog. */
    protected void actions(ActionEvent theEvent)
    {
    }

    /** Shows the modal dialog over its parent and returns itsOption once it closes. */
    public int showDlg()
    {
        setLocationRelativeTo(itsParentFrame);
        // Blocks here until the modal dialog is disposed or hidden, so itsOption then holds
        // whatever the listeners or actions() last set.
        setVisible(true);
        return itsOption;
    }
}
