package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.gui.DownLoadPrgDlg;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.toolkit300.manager.InternetSettingMng;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * ConnectionManager, which checks the connection to the server
 *     
 */
public class ConnectionManager {
	
	/**
	 * thread status for progress bar
	 */
	volatile int			itsThreadStatus = 0;
	/**
	 * URL of the server
	 */
	private String itsURLStr = new String();
	/**
	 * TopFrame
	 */
	private TopFrame itsTopFrame;
	/**
	 * status of the process
	 */
	static boolean itsStatus;
	private ConnectionWithProgressBar	itsConnectionWithProgressBar;
	/**
	 * Empty constructor for ConnectionManager
	 */
	public ConnectionManager()
	{
		// itsStatus is static, so every new instance clears the result shared by all callers.
		itsStatus = false;
	}
	
	/**
	 * Verifies connection for the server.
	 * @param theURLStr String URL of the server
	 * @param theTopFrame TopFrame
	 * @return boolean if connection is possible or not
	 */
	public static boolean verifyConnection( String theURLStr, TopFrame theTopFrame)
	{
		ConnectionManager aConnectionManager = new ConnectionManager();
		// The result is stored in the static field as well as returned.
		itsStatus = aConnectionManager.verifyConnection( theURLStr, theTopFrame, 2);
		
		return itsStatus;
	}
	
	/**
	 * Verifies connection for the server.
	 * @param theURLStr String URL of the server
	 * @param theTopFrame TopFrame
	 * @param theRetryCount not used
	 * @return boolean if connection is possible or not
	 */
	public boolean verifyConnection(String theURLStr, TopFrame theTopFrame, int theRetryCount)
	{
		boolean aStatus = false;
		
		// When the internet setting check fails, no thread or dialog is started and false is
		// returned.
		if( InternetSettingMng.getISettingMgr().verifyConnection() )
		{
			DownLoadPrgDlg aDownLoadPrgDlg = new DownLoadPrgDlg( theTopFrame, MenuBundle.getValue( "PROGRESSBAR_VERIFICATION_MSG" ), 1);

	    	// Reset before starting the worker, which sets it to 1 when finished. The field is
	    	// volatile so this polling thread sees that write.
	    	itsThreadStatus = 0;
	    	itsConnectionWithProgressBar = new ConnectionWithProgressBar( aDownLoadPrgDlg, theURLStr, theTopFrame);
	    	Thread aThread = new Thread( itsConnectionWithProgressBar);
	    	aThread.start ();
	        
	        aDownLoadPrgDlg.showDlg();
	        // Polls every 300 ms until the worker reports it is finished.
	        while ( itsThreadStatus != 1)
	        {
	        	try 
	        	{
	        		Thread.sleep(300);
	        		if( itsThreadStatus == 1 )
	        		{
	        			if( aDownLoadPrgDlg.getIsCheckBoxSelected() )
		    	    		aDownLoadPrgDlg.dispose();
		    	    	else
		    	    	{

			    	    	aDownLoadPrgDlg.setProgressBarFinite();
			    	    	aDownLoadPrgDlg.setProgressBarValue( aDownLoadPrgDlg.getProgressBarMaxValue() );
			    	    	aDownLoadPrgDlg.setMessage( "Completed" );
			    	    	aDownLoadPrgDlg.setButtonTitle( "Close" );
		    	    	}
	        			break;
	        		}
	        		
	        	}
	        	catch( Exception ne )
	        	{ 
	        		ne.printStackTrace(); 
	        	}
	    	    if( aDownLoadPrgDlg.getIsCheckBoxSelected() )
	    	    	aDownLoadPrgDlg.dispose();
	    	    else
	    	    {

	    	    	aDownLoadPrgDlg.setProgressBarFinite();
	    	    	aDownLoadPrgDlg.setProgressBarValue( aDownLoadPrgDlg.getProgressBarMaxValue() );
	    	    	aDownLoadPrgDlg.setMessage( "Completed" );
	    	    	aDownLoadPrgDlg.setButtonTitle( "Close" );
	    	    }
	        }
	        
	        // The worker writes its status before the volatile itsThreadStatus = 1. Reading 1
	        // therefore guarantees that status is visible here.
	        aStatus = itsConnectionWithProgressBar.getStatus();
		}
		else
		{
			return aStatus;
		}
		return aStatus;
	}
		  
	/**
	 * Gets the status of the Gui Thread 
	 * @return int status Of the Thread
	 */
	public int getConnectionWithProgressBarStatus()
	{
		return itsThreadStatus;
	}
	
	/**
	 * Check the connection to the server
	 *     
	 */
	class ConnectionWithProgressBar implements Runnable  
    {
		
		/**
		 * DownLoadPrgDlg Gui Dialog reference
		 */
		DownLoadPrgDlg 					itsDownLoadPrgDlg;
		/**
		 * Status of the process
		 */
		boolean 						itsStatus = false;
		
		/*
		 * Threads Constructor
		 */
		public ConnectionWithProgressBar( DownLoadPrgDlg theDownLoadPrgDlg, String theURL, TopFrame theTopFrame)
		{
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			// These assignments set the outer instance's fields, not fields of this class.
			itsURLStr = theURL;
			itsTopFrame = theTopFrame;
		}
    	
		/**
		 * run() definition
		 */
    	public void run()
        {    		
    		try 
    		{
				URL aURL = new URL(itsURLStr);
				HttpURLConnection aConnection = null;
				
				// With the secure flag set, the connection must be HTTPS or the cast throws. The
				// custom hostname verifier is installed before connecting.
				if( ServerInfo.SECURE_CONNECTION )
				{					
					aConnection = (HttpsURLConnection)aURL.openConnection();
					((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				}
				else
				{
					aConnection = (HttpURLConnection)aURL.openConnection();
				}
				
				// Success means connect returned without an IOException; no response code is read.
				// A malformed URL is also an IOException and yields false.
				aConnection.connect();
								
				itsStatus = true;
				itsThreadStatus = 1;	
			} 
			catch (Exception ne) 
			{
				itsStatus = false;
				itsThreadStatus = 1;

			}
    		
    	    // The worker finishes the dialog itself, just as the polling loop does.
    	    if( itsDownLoadPrgDlg.getIsCheckBoxSelected() )
    	    	itsDownLoadPrgDlg.dispose();
    	    else
    	    {

    	    	itsDownLoadPrgDlg.setProgressBarFinite();
    	    	itsDownLoadPrgDlg.setProgressBarValue( itsDownLoadPrgDlg.getProgressBarMaxValue() );
    	    	itsDownLoadPrgDlg.setMessage( "Completed" );
    	    	itsDownLoadPrgDlg.setButtonTitle( "Close" );
    	    }

        }//run

    	/**
    	 * Gets status of the Process.
    	 * @return status status of the Process
    	 */
		public boolean getStatus()
		{
			return itsStatus;
		}
		
    }//ConnectionWithProgressBar
}
