/*
 * Shows an HTML status table, first filled from the buffer passed in, inside a read-only scrolling
 * editor pane. Refresh builds the status servlet URL from the server config plus a bundle path and
 * checks the connection. It then fetches on a background thread while a progress dialog is shown.
 * The fetch thread replaces the table text when the server returns one. Unless the user cancelled,
 * it then marks the progress dialog as completed and may close it.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.manager.ConnectionManager;
import com.braderen.toolkit300.utility.PEditorPane;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HTPSearchStatusDlg extends PAbstractDlg {

	private PEditorPane itsSearchStatusTableEditorPane;
	private JScrollPane itsSearchStatusTableEditorScrollPane;
	
	private StringBuffer itsSearchStatusTableStringBuffer;
	
	private JButton itsRefreshBtn;

	private TopFrame itsTopFrame;
	
	/** Constructor for this class
	 * @param theTopFrame
	 * @param theSearchStatusTableStringBuffer
	 */
	public HTPSearchStatusDlg(TopFrame theTopFrame, StringBuffer theSearchStatusTableStringBuffer){
	
		super(theTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS_TITLE"));
		
		itsTopFrame = theTopFrame;
		
		itsSearchStatusTableStringBuffer = theSearchStatusTableStringBuffer;
		
		// Order matters: initializeComponents creates the scroll pane that setLayout places, and
		// pack then sizes the result.
		initializeComponents();
        setLayout();
        pack();
	}
	
	/** Initializes the UI components of this class
	 * 
	 */
	protected void initializeComponents() {
		super.initializeComponents();

		itsSearchStatusTableEditorPane = new PEditorPane();
		itsSearchStatusTableEditorPane.setEditable(false);
		itsSearchStatusTableEditorPane.setContentType("text/html");
		
		// A null buffer would throw here, because the starting text comes straight from it.
		itsSearchStatusTableEditorPane.setText(itsSearchStatusTableStringBuffer.toString());
		
		itsSearchStatusTableEditorScrollPane = new JScrollPane(itsSearchStatusTableEditorPane);
		itsSearchStatusTableEditorScrollPane.setPreferredSize(new Dimension(600,400));
	}

	/** Actionevent methods for this class
	 * @param theActionEvent
	 */
	protected void actions(ActionEvent theActionEvent) {
		
		// Refresh and the inherited cancel button share one listener, so the event source tells
		// them apart.
		if(theActionEvent.getSource() == itsRefreshBtn) {
			
			String aURLStr = itsTopFrame.getHTPManager().parseServerConfigFile()
								+MSGBundle.getValue("FETCH_HTP_SEARCH_STATUS_SERVLET_PATH");
			
			if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
				// The cursor is set back to the default before the error dialog so it does not
				// stay busy after a failed check.
				itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	            JOptionPane.showMessageDialog(itsTopFrame,
	                    MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE,
	                    JOptionPane.ERROR_MESSAGE);
				return;
			}
	            
			final SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
					MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"),
					MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
					
			final FetchHTPSearchStatusPrgBarClass aFetchHTPSearchStatusPrgBarClass = 
				new FetchHTPSearchStatusPrgBarClass(aURLStr, aSMProgressBarDlg);
					
			Thread aProcessThread = new Thread(new Runnable() {
				public void run() {
					aFetchHTPSearchStatusPrgBarClass.refreshSearchStatus();
				}
				});
	
				// The status text is set before the thread starts, and the completion branch below
				// may later reset it to ready.
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("FETCHING_HTP_SEARCH_STATUS_MSG"));
				
				aProcessThread.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
	
				// The dialog's option is read after showSMProgressBarDlg returns. Cancel interrupts the
				// fetch thread, which then leaves the dialog untouched.
				if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
					aProcessThread.interrupt();
		}
	}


	private class FetchHTPSearchStatusPrgBarClass {
		
		private String itsURLStr = "";
		
		private SMProgressBarDlg itsSMProgressBarDlg;
		
		private HTPSearchStatusDlg itsHTPSearchStatusDlg;

		public FetchHTPSearchStatusPrgBarClass(String theURLStr, SMProgressBarDlg theSMProgressBarDlg) {
			
			itsURLStr = theURLStr;
			
			itsSMProgressBarDlg = theSMProgressBarDlg;
		}

		/** Method to refresh search status
		 */
		public void refreshSearchStatus() {
			
			execute();

			// A cancelled dialog keeps its state, and the completion message and button title are
			// skipped.
			if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				return;

			itsSMProgressBarDlg.setProgressBarFinite();

			itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			
			itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			// With the dialog's checkbox selected, it closes at once and the status bar goes back
			// to ready. Otherwise it stays open showing Completed with a Close button.
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				itsSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().	setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		}

		/** Fetches the search status table and shows it in the editor pane
		 */
		private void execute() {

			StringBuffer aHTMLTableStringBuffer = itsTopFrame.getHTPManager().getHTPSearchStatus(itsURLStr);
	   		
			// A null result leaves the previous table in place instead of clearing it.
			if (aHTMLTableStringBuffer != null) {
				itsSearchStatusTableEditorPane.setText(aHTMLTableStringBuffer.toString());
			}
		}
		
		/** Returns the handle to this class
		 * @return HTPSearchStatusDlg
		 */
		private HTPSearchStatusDlg getHTPSearchStatusDlg() {
			return itsHTPSearchStatusDlg;
		}
	}
	
	
	/** Layout method which uses BoxLayout 
	 */
	protected void setLayout() {
	
		JPanel aScrollPanePanel = new JPanel();
		aScrollPanePanel.add(itsSearchStatusTableEditorScrollPane);
		
		// set text on cancel button
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
		
		itsRefreshBtn = new JButton("Refresh");
		itsRefreshBtn.addActionListener(itsBtnListener);
		
		JPanel aClosBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aClosBtnPanel.add(itsRefreshBtn);
		aClosBtnPanel.add(itsCancelBtn);
		
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aScrollPanePanel);
		aMainPanel.add(aClosBtnPanel);

		add(aMainPanel);
	}
}
