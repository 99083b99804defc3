/*
 * Modal log viewer. The constructor builds the text pane over the shared message document, the
 * button row and a hidden options area. The setters then reveal or relabel parts of it before one
 * of the show methods is called. Because the dialog is modal, showLog and showWithCheckBox block
 * in setVisible until a button or the close box disposes it, then read the state the listeners
 * left behind. The result travels in itsOption, which starts as cancel, so any way of closing
 * other than OK reports cancel.
 */
package com.braderen.product.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.toolkit300.help.HelpDialog;

/**
 * Modal window showing the shared message text (PApplication.itsMessageDoc). The text is the
 * live document, so messages added after construction are shown too. OK returns 0 from
 * showLog; Cancel or closing the window returns JOptionPane.CANCEL_OPTION. Options: a question
 * line under the text, a "don't show again" check box, other button texts, no Cancel button and
 * a Help button.
 */
public class ViewLog extends JDialog
{
    private final TopFrame itsTopFrame;
    private final JButton itsOkBtn = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
    private final JButton itsCancelBtn = new JButton(MenuBundle.getValue("CANCEL"));
    private final JButton itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
    private final JCheckBox itsCheckBox = new JCheckBox();
    private final JLabel itsMessageOptionsLbl = new JLabel();
    private final JPanel itsButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    /**
     * Set together with making the Help button visible; the Help listener reads it when clicked.
     */
    private String itsHelpFile;
    private int itsOption = JOptionPane.CANCEL_OPTION;

    public ViewLog(TopFrame theTopFrame)
    {
        this(theTopFrame, MessageDialog.getTitle());
    }

    public ViewLog(TopFrame theTopFrame, String theTitle)
    {
        super(theTopFrame, theTitle, true);
        itsTopFrame = theTopFrame;
        JTextPane aTextPane = new JTextPane();
        // Without a message document the pane keeps its own empty document instead of failing.
        if (PApplication.itsMessageDoc != null)
            aTextPane.setStyledDocument(PApplication.itsMessageDoc);
        aTextPane.setEditable(false);
        JScrollPane aScrollPane = new JScrollPane(aTextPane);
        aScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

        // OK reports 0, the value of JOptionPane.OK_OPTION, so callers can compare against either.
        itsOkBtn.addActionListener(theEvent -> close(0));
        itsCancelBtn.addActionListener(theEvent -> close(JOptionPane.CANCEL_OPTION));
        itsHelpBtn.addActionListener(theEvent -> new HelpDialog(itsTopFrame, itsHelpFile).showHelp());
        itsButtonPanel.add(itsOkBtn);
        itsButtonPanel.add(itsCancelBtn);
        itsButtonPanel.add(itsHelpBtn);
        // Help, the check box and the question label start hidden. The setters below reveal them,
        // so they must be called before a show method, which blocks until the dialog closes.
        itsHelpBtn.setVisible(false);
        itsCheckBox.setVisible(false);
        itsMessageOptionsLbl.setVisible(false);

        JPanel aOptionsPanel = new JPanel(new BorderLayout());
        aOptionsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        aOptionsPanel.add(itsMessageOptionsLbl, BorderLayout.NORTH);
        aOptionsPanel.add(itsCheckBox, BorderLayout.CENTER);
        JPanel aSouthPanel = new JPanel(new BorderLayout());
        aSouthPanel.add(aOptionsPanel, BorderLayout.CENTER);
        aSouthPanel.add(itsButtonPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(aScrollPane, BorderLayout.CENTER);
        getContentPane().add(aSouthPanel, BorderLayout.SOUTH);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(itsOkBtn);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The close box does not go through close(), so this listener records the cancel result
        // itself.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent theEvent)
            {
                itsOption = JOptionPane.CANCEL_OPTION;
            }
        });
        setSize(550, 400);
        setLocationRelativeTo(theTopFrame);
    }

    /** Shows the log; isCancelShown false leaves only OK. Returns 0 for OK. */
    public int showLog(boolean isCancelShown)
    {
        // Hiding keeps the button in the panel. Once hidden on this instance, it stays hidden for
        // any later call, even one with true.
        if (!isCancelShown)
            itsCancelBtn.setVisible(false);
        // Blocks here until the modal dialog is disposed.
        setVisible(true);
        return itsOption;
    }

    /** Shows the log with the check box (when isCheckBoxShown) and returns whether it is ticked. */
    public boolean showWithCheckBox(boolean isCheckBoxShown)
    {
        itsCheckBox.setVisible(isCheckBoxShown);
        setVisible(true);
        // The tick state is read after the dialog closes, whichever button or the close box ended
        // it.
        return itsCheckBox.isSelected();
    }

    public void setCheckBoxMessage(String theMessage)
    {
        itsCheckBox.setText(theMessage);
    }

    public void removeCancelButton()
    {
        // Unlike showLog(false), this takes Cancel out of the button row altogether; call it
        // before the dialog is shown.
        itsButtonPanel.remove(itsCancelBtn);
    }

    /** Shows a Help button opening the SCIEX data help page. */
    public void setActionAndShowHelpButton()
    {
        setActionAndShowHelpButton(FileBundle.getValue("ABSCIEX_HELP_FILE"));
    }

    /** Shows a Help button opening theHelpFile. */
    public void setActionAndShowHelpButton(String theHelpFile)
    {
        itsHelpFile = theHelpFile;
        itsHelpBtn.setVisible(true);
    }

    /** Shows theMessage (a question such as "Continue ?") under the log text. */
    public void setMessageOptions(String theMessage)
    {
        itsMessageOptionsLbl.setText(theMessage);
        itsMessageOptionsLbl.setVisible(true);
    }

    public void setOkCancelBtnTxt(String theOkText, String theCancelText)
    {
        itsOkBtn.setText(theOkText);
        itsCancelBtn.setText(theCancelText);
    }

    private void close(int theOption)
    {
        itsOption = theOption;
        // Disposing ends the modal wait inside setVisible, so the show method can return the
        // option stored just before.
        dispose();
    }
}
