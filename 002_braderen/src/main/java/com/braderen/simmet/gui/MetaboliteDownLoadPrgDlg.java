/*
 * Shows a modal progress dialog while a MetaboliteAnalysis runs, and learns its state only by
 * polling it every 500 ms with a Swing Timer. The constructor builds the widgets, starts the timer
 * and lays out the dialog. showDownLoadPrgDlg then blocks in setVisible until the dialog is
 * disposed, and returns the option chosen. On each tick the timer reads the analysis's process
 * flag and search status. While the process runs the bar advances; once the flag drops, the timer
 * stops and the dialog either closes itself or offers a Close button, depending on the check box.
 * The Stop button cancels the analysis through the same shared flags.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.MetaboliteAnalysis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MetaboliteDownLoadPrgDlg extends PAbstractDlg
{

    /**
     * These are the values returned by showDownLoadPrgDlg and getOption. itsOption starts as
     * CLOSE_OPTION, so a dialog that ends without Stop being pressed reports CLOSE_OPTION.
     */
    public static final int CLOSE_OPTION = 1;
    public static final int STOP_OPTION = 2;
    /**
     * Only the Stop branch of actions reads this, setting the bar to one past it.
     */
    private final int    MAX_VALUE             = 1000;

    private JCheckBox    isCloseOnEnd ;
    private JProgressBar itsProgressBar        = new JProgressBar();
    private JButton      itsStopOrCloseButton;

    private int          itsOption             = CLOSE_OPTION;

    /**
     * Only increasePRogressBarValue advances this counter, and it does not follow the value the
     * timer writes to the bar.
     */
    private int          itsCount              = 0;
    /**
     * Swing timers fire on the event dispatch thread. This one is started in the constructor, so
     * polling begins before the dialog is shown.
     */
    private Timer        itsTimer              = new Timer(500, new TimerListener());
    private JLabel       itsMessageLabel;
    private JLabel       itsImgLbl;
    private MetaboliteAnalysis itsMetaboliteAnalysis;
    private ImageIcon    itsIcon;
    /**
     * Set when the timer finishes while the check box is cleared, so that closeDialog no longer
     * cancels the analysis.
     */
    private boolean isSearchCompleted;

    public MetaboliteDownLoadPrgDlg(TopFrame theTopFrame, String theTitle, MetaboliteAnalysis theMetaboliteAnalysis)
    {

        super(theTopFrame, theTitle);
        itsParentFrame  = theTopFrame;
        itsMetaboliteAnalysis = theMetaboliteAnalysis;
        // init must run before setLayout, which adds the components init creates. The focus and
        // default-button calls below also need the button that init builds.
        init();
        itsTimer.start();
        // setLayout also makes the dialog modal, which is why showDownLoadPrgDlg blocks until
        // dispose.
        setLayout();
        setRootPaneCheckingEnabled(false);
        itsStopOrCloseButton.grabFocus();
        getRootPane().setDefaultButton(itsStopOrCloseButton);
        // Closing from the title bar disposes the dialog. The timer switches this to
        // DO_NOTHING_ON_CLOSE once the search status reads true.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void init()
    {

        super.initializeComponents();
        isCloseOnEnd  = new JCheckBox(MenuBundle.getValue("CLOSE_CONFIRM_ONCOMPLETION"), true);
        // The mnemonic is set for every OS value except 2.
        if (PApplication.itsOS != 2)
            isCloseOnEnd.setMnemonic(KeyEvent.VK_C);        
        // The button text doubles as its action command, which actions matches against "Stop" and
        // "Close". setButtonTitle therefore also changes which branch a click takes.
        itsStopOrCloseButton = new JButton("Stop");
        itsMessageLabel = new JLabel(MenuBundle.getValue("METABOLITE_SEARCH_BAR_MSG"));
        ClassLoader itsImageLoader    = getClass().getClassLoader();
        itsIcon                 = new ImageIcon(itsImageLoader.getResource("images/progress.gif"));
        itsImgLbl               = new JLabel(itsIcon);
        itsImgLbl.setBorder(BorderFactory.createLineBorder(Color.black));
        // The bar stays indeterminate until the timer sees the process end or setProgressBarFinite
        // is called.
        itsProgressBar.setIndeterminate(true);        
    }

    public void setLayout()
    {

        Container aContainer = getContentPane();        
        JPanel aMessagePanel = new JPanel();
        aMessagePanel.add(itsMessageLabel);
        aMessagePanel.setLayout(new BoxLayout(aMessagePanel,BoxLayout.X_AXIS));
        JPanel aButtonPanel= new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel,BoxLayout.X_AXIS));
        aButtonPanel.add(Box.createHorizontalStrut(10));
        aButtonPanel.add(isCloseOnEnd);
        aButtonPanel.add(Box.createHorizontalGlue());
        aButtonPanel.add(itsStopOrCloseButton);
        aButtonPanel.add(Box.createHorizontalStrut(10));
        itsStopOrCloseButton.addActionListener(itsBtnListener);        
        JPanel aPrgBarPanel = new JPanel();
        aPrgBarPanel.setLayout(new BoxLayout(aPrgBarPanel,BoxLayout.X_AXIS));
        aPrgBarPanel.add(Box.createHorizontalStrut(10));
        aPrgBarPanel.add(itsProgressBar);
        aPrgBarPanel.add(Box.createHorizontalStrut(10));
        aContainer.setLayout(new BoxLayout(aContainer,BoxLayout.Y_AXIS));
        aContainer.add(Box.createVerticalStrut(10));
        aContainer.add(aPrgBarPanel);
        aContainer.add(Box.createVerticalStrut(20));
        aContainer.add(aMessagePanel);
        aContainer.add(Box.createVerticalStrut(20));
        aContainer.add(aButtonPanel);        
        aContainer.add(Box.createVerticalStrut(10));
        pack();
        setResizable(false);
        // Widens the packed size by 50 pixels and keeps the packed height.
        setSize(getPreferredSize().width + 50, getPreferredSize().height);
        // The parent frame computes the position from the final size, so this call must follow
        // setSize.
        setLocation(itsParentFrame.getHorizontalLocation(getSize()), itsParentFrame.getVerticalLocation(getSize()));
        setModal(true);
    }

    /**
     * Returns itsOption as actions left it. If the dialog closed on its own after completion, the
     * initial CLOSE_OPTION is returned.
     */
    public int showDownLoadPrgDlg()
    {
        // disable the accelerator keys of the parent frame
        if (PApplication.itsOS == 2)
        {
            // For OS value 2, the parent's actions are switched off for as long as the modal
            // dialog is shown, and restored after it closes.
            itsParentFrame.setActionStatus(false);
            setVisible(true);
            // enabling back the accelerator of the parent frame
            itsParentFrame.setActionStatus(true);
            itsParentFrame.setAction();
        }
        else
            setVisible(true);
        return itsOption;

    }
    
    public int getOption()
    {    	
    	return itsOption;
    }

    public void actions(ActionEvent theActionEvent)
    {
        String aActionCommand = theActionEvent.getActionCommand();
        // Calling equalsIgnoreCase on the literal returns false for a null command instead of
        // throwing.
        if ("Stop".equalsIgnoreCase(aActionCommand))
        {
        	// Stopping the timer first means no later tick sees the cleared process flag and runs
        	// the completion branch on the disposed dialog.
        	itsTimer.stop();
        	itsProgressBar.setValue(MAX_VALUE+1 );
        	itsOption = STOP_OPTION;
        	// Cancellation reaches the analysis only through these two setters. The dialog
        	// disposes at once and does not wait for the work to stop.
        	itsMetaboliteAnalysis.setSearchCancel(true);
        	itsMetaboliteAnalysis.setProcessFlagStatus(false);      	
        	dispose();
        	itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        }
        else if ("Close".equalsIgnoreCase(aActionCommand))
        {
            itsOption = CLOSE_OPTION;
            dispose();
            itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
        }

    }

    /**
     * Cancels the analysis only while the search is still open. It does nothing once the timer has
     * marked completion, or while getSearchStatus is true, the state in which the timer also
     * disables Stop and title-bar closing.
     */
    protected void closeDialog()
    {

        if (!isSearchCompleted && !itsMetaboliteAnalysis.getSearchStatus())
        {
        	itsMetaboliteAnalysis.setSearchCancel(true);
       	    itsMetaboliteAnalysis.setProcessFlagStatus(false);
        }
    }

    protected Component getIntiatorComponent()
    {

        return null;
    }

    /**
     * Exposes the close-on-completion choice, which starts selected.
     */
    public boolean getIsCheckBoxSelected()
    {
    	return isCloseOnEnd.isSelected();
    }
    
    public Timer getTimer()
    {
    	return itsTimer;
    }
    
    /**
     * Switches to a determinate bar that shows its percentage text. Values then come from
     * setProgressBarValue, increasePRogressBarValue or timer ticks.
     */
    public void setProgressBarFinite()
    {
    	itsProgressBar.setStringPainted( true );
    	itsProgressBar.setIndeterminate( false );
    }
    
    /**
     * Sets the bar to the call count, not to its current value plus one. For example, if ticks had
     * moved the bar to 7, the first call sets it back to 1.
     */
    public void increasePRogressBarValue()
    {
    	itsCount++;
        itsProgressBar.setValue(itsCount);
    }
    public  void setButtonTitle(String theString)
    {
    	itsStopOrCloseButton.setText(theString);
    }
    
    public void setMessage(String theString)
    {
    	itsMessageLabel.setText(theString);
    }
    
    public void setProgressBarValue(int theValue )
    {
    	itsProgressBar.setValue(theValue);
    }
    
    /**
     * JProgressBar's maximum defaults to 100, which the timer alone reaches from zero after 100
     * ticks, about 50 seconds.
     */
    public void setProgressBarMaxValue(int theMaxValue)
    {
    	itsProgressBar.setMaximum(theMaxValue);
    }
    
    public int getProgressBarMaxValue()
    {
    	return itsProgressBar.getMaximum();
    }

    private class TimerListener implements ActionListener
    {

        /**
         * While the process flag is set, each tick steps the bar by one, and a true search status
         * locks the Stop button, the check box and window closing. When the flag clears, the bar
         * jumps to its maximum and the icon is swapped. The dialog then either disposes itself or,
         * if the check box is cleared, stays open as a completed dialog with a Close button.
         */
        public void actionPerformed(ActionEvent theEvent)
        {        	
            if ( itsMetaboliteAnalysis != null)
            {
            	if ( itsMetaboliteAnalysis.getProcessFlagStatus() ) 
            	{ 
            		if ( itsMetaboliteAnalysis.getSearchStatus() )
            		{	
    	        		itsStopOrCloseButton.setEnabled(false);
    	        		isCloseOnEnd.setEnabled(false);
    	        		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            		}
	            	// The bar's model clamps values to its maximum, so once the bar is full,
	            	// further ticks leave it full.
	            	itsProgressBar.setValue(itsProgressBar.getValue() + 1);
            	}
            	else
            	{	
            		// After this stop the timer fires no more unless it is restarted through
            		// getTimer, so this branch normally runs once.
            		if (itsTimer.isRunning())
            			itsTimer.stop();
            		itsProgressBar.setIndeterminate( false );
            		itsProgressBar.setValue(itsProgressBar.getMaximum() );

            		ClassLoader itsImageLoader  = getClass().getClassLoader();
            		itsIcon               = new ImageIcon(itsImageLoader.getResource("images/progress_stop.gif"));
            		itsImgLbl.setIcon(itsIcon);
            		if (isCloseOnEnd.isSelected())
            		{
            			dispose();
            			itsParentFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            		}
            		else
            		{
                		itsStopOrCloseButton.setText("Close");
                		itsMessageLabel.setText("Completed");
                		// Recorded so that a later closeDialog does not cancel an analysis that
                		// has already ended.
                		isSearchCompleted = true;
                		// Re-enables the button only when the search status is true, the case in
                		// which an earlier tick disabled it.
                		if ( itsMetaboliteAnalysis.getSearchStatus() )
                			itsStopOrCloseButton.setEnabled(true);
            		}
            	}
            }
        }
    }

}
