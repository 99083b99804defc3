package com.braderen.simmet.report;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FetchFragmentsXMLParser;
import com.braderen.simmet.control.FetchMetaboliteDataTxtFileBuilder;
import com.braderen.simmet.control.FetchMetabolitesXMLParser;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.FragmentModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.gui.DownLoadPrgDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.manager.ConnectionManager;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ScreenImage;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.braderen.data.SMChartBundle;

/**
 * Builds the report images for the selected rows. Missing metabolite and fragment data is fetched
 * from the server into the local modules, then structure and fragment JPEG files are written into
 * itsImgFilePath.
 */
public class ReportMSMSAnnotation 
{
	volatile int	itsThreadStatus = 0;		//0 - Thread is still running, 1 - CheckBox Selected, 2 - Completed
	volatile int	itsRunningThread = 0;		//number of image thread running
	
	private	TopFrame					itsTopFrame;				//main frame of the application
	private	MetaboliteModule			itsMetaboliteModule;		//Metabolite Module object
	private Set							itsMetaboliteNoSet;			//Set of metaboliteNo
	private Set							itsMetaboliteNoSetForFragments;			//Copy of metaboliteNoSet used for filtering the fragments
	private MetaboliteInfo				itsMetaboliteInfo;			//Metabolite Information object
	private Vector						itsMoleculeVector;			//Molecule Information Vector
	private Map							itsChargeInfoMap;			//Charge Information Map
	private Map							itsSelectedRowMetaboliteNoMap;	//Map containing Selected Row and MetaboliteNumber
	private	List						itsBondInfoList;			//Bond Information List
	private String						itsImgFilePath;		
	private	boolean						itsIsMetaboliteStructureToBeCreated;
	private	boolean						itsIsMetaboliteFragmentsToBeCreated;
	/**
	 * When true, fetching and drawing run on background threads behind progress dialogs. When
	 * false, both run on the caller's thread.
	 */
	private	boolean						itsIsImagePrgBarToRun;

	private	FragmentsInfo				itsFragmentsInfo;			//Fragment Information Object 
	private FragmentModule				itsFragmentModule;			//Fragment Module Object
	
	/**
	 * -1 means no profile; fragment images are then skipped.
	 */
	private int							itsProfileNo;
	
	/*
	 * Constructor
	 */
	public  ReportMSMSAnnotation( String theFilePath, TopFrame theTopFrame, Set theMetaboliteNoSet, 
			 Map theSelectedRowMetaboliteNoMap, boolean theMetaboliteStructureToBeCreated, boolean 	theMetaboliteFragmentsToBeCreated, boolean	theIsImagePrgBarToRun,int theProfileNo)
	{
		itsImgFilePath = theFilePath;
		itsTopFrame	   =  theTopFrame;
		itsMetaboliteNoSet = theMetaboliteNoSet;
		// A separate copy, so the fragment filter never works on the same Set instance as the
		// metabolite filter. theMetaboliteNoSet must be non-null: new HashSet throws
		// NullPointerException on null.
		itsMetaboliteNoSetForFragments =new HashSet(theMetaboliteNoSet);
		itsSelectedRowMetaboliteNoMap = theSelectedRowMetaboliteNoMap;
		
		
		itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
		itsFragmentModule = itsTopFrame.getFragmentManager().getFragmentModule();
		itsIsMetaboliteStructureToBeCreated = theMetaboliteStructureToBeCreated;
		itsIsMetaboliteFragmentsToBeCreated = theMetaboliteFragmentsToBeCreated;
		itsIsImagePrgBarToRun = theIsImagePrgBarToRun;
		itsProfileNo = theProfileNo;
	}
	
	/*
	 * method to start the report generation 
	 */
	public boolean generateReport()
	{
		itsThreadStatus = 0;
		if( itsIsMetaboliteStructureToBeCreated || itsIsMetaboliteFragmentsToBeCreated )	//if either any metabolite or fragment is to be created
		{
			Set	aFilteredMetaboliteNoSetForMetabolites  =	null;
			Set	aFilteredMetaboliteNoSetForFragments = null;
			
			if( itsMetaboliteNoSet != null && itsMetaboliteNoSet.size() > 0 )
			{
				/*
				 * this metabolite number set will be used in metabolites servlet and if the metabolite does
				 * not exists in the local database it will be fetched from the server.
				 */
				aFilteredMetaboliteNoSetForMetabolites =  	itsMetaboliteModule.getFilteredMetaboliteNoSet( itsMetaboliteNoSet );	
				
				//if fragments is selected then if metabolite number does not exists in fragment table than fetch it from the server 	
				if( itsIsMetaboliteFragmentsToBeCreated )
					aFilteredMetaboliteNoSetForFragments = 	itsFragmentModule.getFilteredMetaboliteNoSet( itsMetaboliteNoSetForFragments );
			}

			// The server is contacted only if some metabolite or fragment data is missing locally.
			// Otherwise this goes straight to image generation.
			if (	( aFilteredMetaboliteNoSetForMetabolites != null && aFilteredMetaboliteNoSetForMetabolites.size() > 0 ) ||
			 		( aFilteredMetaboliteNoSetForFragments != null && aFilteredMetaboliteNoSetForFragments.size() > 0 )		  )
			{
				// check if the connection is available
				String aURLStr = parseServerConfigFile() + MSGBundle.getValue( "FETCH_METABOLITES_SERVLET_PATH" );
				// If there is no connection, this returns false before any dialog or thread is
				// created.
				if( !ConnectionManager.verifyConnection(aURLStr,itsTopFrame))
				{
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(	itsTopFrame,
							MSGBundle.getValue( "NO_CONNECTION" ), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE );
					return false;
				}
				
				//present the Progress bar dialog if all the condition are satisfied
				SMProgressBarDlg   aSMProgressBarDlg = null;
				// When both are requested, the fragments message is shown.
				if( itsIsMetaboliteFragmentsToBeCreated )	
					aSMProgressBarDlg = new SMProgressBarDlg( itsTopFrame, MSGBundle.getValue( "GENERATE_REPORT" ), MenuBundle.getValue( "FETCH_FRAGMENTS_DLG_MSG" ) );
				else
					aSMProgressBarDlg = new SMProgressBarDlg( itsTopFrame, MSGBundle.getValue( "GENERATE_REPORT" ), MenuBundle.getValue( "FETCH_METABOLITES_DLG_MSG" ) );
				
				FetchMetabolitesAndFragmentsThread     	aFetchMetabolitesAndFragments 		= new FetchMetabolitesAndFragmentsThread( aSMProgressBarDlg, aFilteredMetaboliteNoSetForMetabolites, aFilteredMetaboliteNoSetForFragments );
				if( itsIsImagePrgBarToRun )					//run with the progress bar dialog
				{
					Thread aProcessThread = new Thread( aFetchMetabolitesAndFragments);
					if( itsIsMetaboliteFragmentsToBeCreated )	
						itsTopFrame.getStatusBar().setStatusBarLbl( MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
					else
						itsTopFrame.getStatusBar().setStatusBarLbl( MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));

					aProcessThread.start();
					aSMProgressBarDlg.showSMProgressBarDlg();
					
					// On cancel, the fetch thread is interrupted and no images are generated.
					if(aSMProgressBarDlg.getOption()== JOptionPane.CANCEL_OPTION)
					{
						aProcessThread.interrupt();
						return false;
					}
				}
				else 							//no progress bar dialog
				{
					// This runs synchronously on the caller's thread. The completion handling in
					// run() is skipped and the progress dialog is never shown.
					aFetchMetabolitesAndFragments.execute();	//execute the metabolite and fragment 
				}
				// A failed fetch has shown its error, and no report is generated.
				if( aFetchMetabolitesAndFragments.isFailed )
					return false;
			}
		}
		
		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg (itsTopFrame, MSGBundle.getValue( "GENERATE_REPORT"));
		// itsSelectedRowMetaboliteNoMap must be non-null even when nothing is fetched.
		int aSize =  itsSelectedRowMetaboliteNoMap.size();
		// Each selected row advances the bar three times: once after the structure and twice after
		// the fragments. The export thread also adds one increment at its start. For example, 4
		// rows give a maximum of 12 and 13 increments in all.
		aProgreeBarDlg.setProgressBarMaxValue( aSize * 3 );
		
		// The status must be 0 before the image thread starts, because its run() only sets 2 from
		// 0.
		itsThreadStatus = 0;
		
		//create an Image Generator thread object
		ImageGeneratorThread	aImageGeneratorThread = new ImageGeneratorThread( aProgreeBarDlg );
		if( itsIsImagePrgBarToRun )
		{
			Thread  aThread = new Thread( aImageGeneratorThread );
			aThread.start();
			
			//present the dailog
			aProgreeBarDlg.showDlg();
			if( aProgreeBarDlg.isVisible())
				aProgreeBarDlg.setModal( true );
			
			// This polls every 300 ms until the image thread reports 2. An exception here, such as
			// an interrupt, is printed and polling goes on.
			while( itsThreadStatus != 2 )		//2 - Thread finished executing
			{
				try
				{
					Thread.sleep( 300 );
					
					// The export thread saw the dialog hidden. This returns while image files may
					// still be written in the background.
					if( itsThreadStatus == 1 )	//DownLoadPrgDlg is no longer visible
					{
						return true;
					}
				}
				catch( Exception  theEx )
				{
					theEx.printStackTrace();
				}
			}//end while
		}
		else 					//no progress bar dialog to run
			aImageGeneratorThread.execute();
		return true;
	}

	/**
	 * Returns the server base URL. On failure it resets the cursor on the frame and on the active
	 * frame's tabbed pane, then returns null.
	 */
	private String parseServerConfigFile()
	{
		try
		{
			return	itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		}
		catch( Exception theEx )
		{
			itsTopFrame.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			( TopFrame.ACTIVE_FRAME.getTabbedPane() ).setCursor(   new Cursor( Cursor.DEFAULT_CURSOR ) );
			theEx.printStackTrace();
		}
		return null;
	}
	
	//Fetches the missing metabolites and fragments from the server
	private class  FetchMetabolitesAndFragmentsThread implements Runnable
	{
		SMProgressBarDlg		aSMProgressBarDlg;
		Set						aFilteredMetaboliteNoSetForMetabolites;				//Set of Metabolite no
		Set						aFilteredMetaboliteNoSetForFragments;				//Set of Metabolite no
		boolean					isFailed = false;
		
		/**
		 * Either set may be null or empty; execute then skips that phase.
		 */
		public FetchMetabolitesAndFragmentsThread( 	SMProgressBarDlg   theDownLoadPrgDlg, Set   theMetaboliteNoSet,  Set theFilteredMetaboliteNoSetForFragments)
		{
			aSMProgressBarDlg = theDownLoadPrgDlg;
			aSMProgressBarDlg.setModal( true );
			
			aFilteredMetaboliteNoSetForMetabolites = theMetaboliteNoSet;
			aFilteredMetaboliteNoSetForFragments = theFilteredMetaboliteNoSetForFragments;
		}
		
		@Override
		public void run() 
		{
			execute();

			// After a failure or a cancel, the completion message and button are not set.
			if (isFailed || aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
				return;
			}
			
			aSMProgressBarDlg.setProgressBarFinite();				/*finite progress bar*/
			aSMProgressBarDlg.setMessage( MSGBundle.getValue( "COMPLETED" ) );
			aSMProgressBarDlg.setButtonTitle( MenuBundle.getValue("CLOSE"));
		
			// if user has selected the check box - dispose the dialog
			if( aSMProgressBarDlg.getIsCheckBoxSelected() )
			{
				aSMProgressBarDlg.dispose();
				ReportMSMSAnnotation.this.itsTopFrame.getStatusBar().setStatusBarLbl( 	MSGBundle.getValue("READY"));
			}
		}
		
		/**
		 * Each phase writes a request text file, gzips it, POSTs the bytes, saves the response to
		 * a file, deletes the request files, parses the response and stores the result in the
		 * local module. Any exception is shown and ends both phases; data stored before the
		 * failure stays stored.
		 */
		private void execute() 
		{
			  OutputStream	aOutputStream = null;
			  InputStream 	aInputStream = null;
			  HttpURLConnection	aConnection = null;
			  // These flags record which resources were already closed, so the catch block closes
			  // only those still open.
			  boolean 		isOutputStreamClosed = false;
			  boolean 		isInputStreamClosed = false;
			  boolean 		isConnectionClosed = false;
			  try
			  {
				  String aUserDir = System.getProperty( "user.dir" );		//User Directory
				  String aFileSep = System.getProperty( "file.separator" );	//File Separator
				  File aOutPutFolder = new File( aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				  // The output folder under user.dir must exist before the request files are
				  // written into it.
				  if (!aOutPutFolder.exists())
						aOutPutFolder.mkdirs();
			
				  //metabolites will be fetched -- separate if else block for metabolites and fragments
				  if (	aFilteredMetaboliteNoSetForMetabolites != null && aFilteredMetaboliteNoSetForMetabolites.size() > 0)
				  {
					  //get the URL String
					  String aURLStr = parseServerConfigFile() + MSGBundle.getValue( "FETCH_METABOLITES_SERVLET_PATH" );	
					  String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue( "FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME" );
					  String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue( "OUTPUT_FOLDER_NAME" ) + aFileSep + FileBundle.getValue( "FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME" );
					  
					  //creating request Text File for sending the request to the Server.
					  FetchMetaboliteDataTxtFileBuilder	aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					  aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile( aFilteredMetaboliteNoSetForMetabolites, aTextFilePath );		

					  //compressing request Text File to Zip format
					  FileCompresser aFileCompresser = new FileCompresser();
					  aFileCompresser.compressFileToGZip(  aTextFilePath, aZipFilePath );	
					  
					  byte[] aBytes = aFileCompresser.getFile( aZipFilePath );
					  URL	 aURL = new URL( aURLStr );
					  if (ServerInfo.SECURE_CONNECTION) {
						  // With SECURE_CONNECTION set, the URL must be https; otherwise the cast
						  // throws and the outer catch ends the whole fetch.
						  aConnection = (HttpsURLConnection) aURL.openConnection();
						  ((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
		    		  } else {
		    			  aConnection = (HttpURLConnection) aURL.openConnection();
		    		  }
					  // All settings must come before getOutputStream, which opens the connection.
					  // HttpURLConnection rejects setting changes after that.
					  aConnection.setDoOutput( true );
					  aConnection.setDoInput( true );
					  aConnection.setRequestProperty( "Content-Type", "text/xml" );
					  aConnection.setUseCaches( false );
					  aConnection.setRequestMethod( "POST" );
					  
					  //writing the compressed request zipfile to servlet
					  aOutputStream = aConnection.getOutputStream();
					  aOutputStream.write( aBytes );
					  
					  aOutputStream.flush();	
					  // The request body must be closed before getInputStream reads the response.
					  aOutputStream.close();	isOutputStreamClosed  = true;
					  String aMetaboliteOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue( "FETCHMETABOLITES_OUTPUT_FILE" );
					  
					  //reading Response from the Serlvet in the form of input stream 
					  aInputStream = aConnection.getInputStream();
					 
					  //converting input stream to fetch metabolites output file
					  URLZipFileCreater  aZipper = new URLZipFileCreater();
					  aZipper.getFileFromStream(  aInputStream, aMetaboliteOutputFilePath );	
					  
					  if( aInputStream !=  null )
						  aInputStream.close();	 isInputStreamClosed	= true;
					  
					  if( aConnection != null )
						  aConnection.disconnect();	isConnectionClosed = true;
					 
					  //deleting unwanted files
					  File  aRequestTextFile = new File(aTextFilePath);
					  File  aRequestZIPFile = new File(aZipFilePath);
					  aRequestTextFile.delete();
					  aRequestZIPFile.delete();
					  
					  //parsing metabolite XML File
					  FetchMetabolitesXMLParser    aFetchMetabolitesXMLParser	= new FetchMetabolitesXMLParser();
					  aFetchMetabolitesXMLParser.parseXML( new File( aMetaboliteOutputFilePath ) );
					  
					  //getting back parsed data from Molecules, Bond & Charge List
					  List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
					  for ( int i=0; i < aMoleculesList.size(); i++) 
						  itsMetaboliteModule.addMoleculeInfo(( List )aMoleculesList.get( i ));		 
					  
					  List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
					  for (int i=0; i < aBondsList.size(); i++) 
						  itsMetaboliteModule.addBondInfo( (List) aBondsList.get( i ) );
					  
					  List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
					  for (int i=0; i < aChargeList.size(); i++) 
						  itsMetaboliteModule.addChargeInfo( (List) aChargeList.get( i ) );
					  
				  }//if metabolites hs to be fetched
				  
				  //fetching fragments -- if it has to be fetched
				 
				  if (   aFilteredMetaboliteNoSetForFragments != null &&  aFilteredMetaboliteNoSetForFragments.size() > 0 )
				  {
					  //get the url and other files path for fetching metabolite fragments
					  String aURLStr = parseServerConfigFile() + MSGBundle.getValue( "FETCH_METABOLITE_FRAGMENTS_SERVLET_PATH" );	
					  String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue( "FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME" );
					  String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue( "OUTPUT_FOLDER_NAME" ) + aFileSep + FileBundle.getValue( "FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME" );
					  
					  //creating request Text File for sending the request to the Server.
					  FetchMetaboliteDataTxtFileBuilder	aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					  aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(  aFilteredMetaboliteNoSetForFragments, aTextFilePath );		

					  //compressing request Text File to Zip format
					  FileCompresser aFileCompresser = new FileCompresser();
					  aFileCompresser.compressFileToGZip(  aTextFilePath, aZipFilePath );	
					 
					  byte[] aBytes = aFileCompresser.getFile( aZipFilePath );
					  URL	 aURL = new URL( aURLStr );
					  if (ServerInfo.SECURE_CONNECTION) {
						  aConnection = (HttpsURLConnection) aURL.openConnection();
						  ((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
		    		  } else {
		    			  aConnection = (HttpURLConnection) aURL.openConnection();
		    		  }
					  // The flags are reset because the metabolites phase may already have set
					  // them to true. Left true, the catch block would skip closing this second
					  // connection's streams.
					  isConnectionClosed = false; aConnection.setDoOutput(true);
					  
					  aConnection.setDoInput(true);
					  aConnection.setRequestProperty("Content-Type",	"text/xml");
					  aConnection.setUseCaches(false);
					  aConnection.setRequestMethod("POST");
					  
					  //writing the compressed request zipfile to servlet
					  aOutputStream = aConnection.getOutputStream();
					  isOutputStreamClosed = false;
					  aOutputStream.write(aBytes);
					  aOutputStream.flush();	
					  
					  aOutputStream.close();	isOutputStreamClosed  = true;
					  String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep+ FileBundle.getValue( "FETCHFRAGMENTS_OUTPUT_FILE" );
					  
					  //reading Response from the Serlvet in the form of input stream 
					  aInputStream = aConnection.getInputStream();
					  isInputStreamClosed = false;
					  
					  //converting input stream to fetch metabolite fragments output file
					  URLZipFileCreater  aZipper = new URLZipFileCreater();
					  aZipper.getFileFromStream(  aInputStream, aFragmentsOutputFilePath );	
					  
					  if( aInputStream !=  null )
							aInputStream.close();	 isInputStreamClosed	= true;

					  if( aConnection != null )
							aConnection.disconnect();	isConnectionClosed = true;
					  
					  //deleting unwanted files
					  File  aRequestTextFile = new File(aTextFilePath);
					  File  aRequestZIPFile = new File(aZipFilePath);
					  aRequestTextFile.delete();
					  aRequestZIPFile.delete();
					  
					  FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(new File( aFragmentsOutputFilePath ));
					  aFetchFragmentsXMLParser.parseXML();		
					  
					  //getting back parsed data from Fragments: a map of metaboliteNo to the list of fragment details
					  Map aMetaboliteNoFragmentInfoMap = aFetchFragmentsXMLParser.getMetaboliteNoFragmentMap();
					  // Keys are read as Integer; any other key type throws in the cast below and
					  // ends the fragment phase.
					  Object[] aMetaboliteNoObjectArray = aMetaboliteNoFragmentInfoMap.keySet().toArray();
					  
					  //store the corresponding lists into the database for retrieval to draw metabolite fragments
	
					  for (int i =0; i <  aMetaboliteNoObjectArray.length; i++)	
					  {
						  int aMetaboliteNo = ((Integer)aMetaboliteNoObjectArray[i]).intValue();
						  List aFragmentsInfoList = (List)aMetaboliteNoFragmentInfoMap.get(aMetaboliteNo);

						  itsFragmentModule.addFragmentsInfo(aFragmentsInfoList,aMetaboliteNo);
					  }	 
				  }	
				 
			  }
			  catch( Exception	theException )
			  {
				  // On any failure, the error is shown and only resources still open are closed.
				  theException.printStackTrace();
				  isFailed = true;
				  aSMProgressBarDlg.dispose();
				  JOptionPane.showMessageDialog( itsTopFrame, theException.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
				  try
				  {
					  if (aOutputStream !=null && !isOutputStreamClosed)
					  {
						  aOutputStream.close();
					  }
					  if (aInputStream !=null && !isInputStreamClosed)
					  {
						  aInputStream.close();
					  }
					  if (aConnection !=null && !isConnectionClosed)
					  {
						  aConnection.disconnect();
					  }
				  }
				  catch( Exception	theExc )
				  {
					  theExc.printStackTrace();
				  }
			  }
			}//end execute
	}
	
	//Class to generate Images
	private class  ImageGeneratorThread implements Runnable
	{
		DownLoadPrgDlg itsDownLoadPrgDlg;
		
		public ImageGeneratorThread( DownLoadPrgDlg theDownLoadPrgDlg)
		{
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			itsDownLoadPrgDlg.setModal( true );
		}
		
		@Override
		public void run() 
		{
			execute();
			// Setting the value above the maximum shows a full bar whatever number of increments
			// was counted.
			itsDownLoadPrgDlg.setProgressBarValue( itsDownLoadPrgDlg.getProgressBarMaxValue()+1);
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle( "Close" );
			
			// This only moves the status from 0 to 2, so a 1 set by the export thread is kept and
			// generateReport takes its early return.
			if( itsThreadStatus == 0 )
				itsThreadStatus = 2;			//mark that the thread has been executed
			
			//in case of dailog box is visible, and user has checkbox select
			if (  itsDownLoadPrgDlg.getIsCheckBoxSelected() )	
			{
				itsDownLoadPrgDlg.dispose();
			}
		}
		
		private void execute()
		{
			try{Thread.sleep( 200 );}catch( Exception theEx ){theEx.printStackTrace();}
			
			// Only one export thread is queued; it handles every selected row.
			ThreadGroup    aThGrp 			= new ThreadGroup("ExportThread");
			ImageGeneratorThreadScheduler aImageThreadScheduler  = new ImageGeneratorThreadScheduler();
			ImageExportThread			aImageExportThread = new ImageExportThread( itsDownLoadPrgDlg );
			Thread 						aThread  			= new Thread( aThGrp, aImageExportThread );
			aImageThreadScheduler.addThread(aThread);
			
			Vector aThrdVector = aImageThreadScheduler.getThreadVector();
			int    aTotalThread  = aThrdVector.size();
			try
			{
				// Threads are started one at a time, only when itsRunningThread is 0. The loop
				// ends only when the vector is empty and itsRunningThread is 0, so a started
				// thread must increment the counter within the 350 ms pause after start() for
				// execute to wait for it.
				do 
				{
					if( itsRunningThread < 1 )
					{
						int    aIndex 	= 0;
						if( aThrdVector.size() > 0 )
						{
							Thread aTh = (Thread)aThrdVector.get(aIndex);
							aTotalThread --;
							aTh.start();
							Thread.sleep( 350 );
							aThrdVector.remove(aIndex);
						}
					}
					else 			Thread.sleep( 200 );
				}while( itsRunningThread !=0 || aThrdVector.size() != 0 );
			}
			catch( Exception  theEx )
			{
				theEx.printStackTrace();
			}
		}//end execute
	}
	
	/*
	 * class to maintain thread vector for scheduling the different image "export threads"
	 */
	private class ImageGeneratorThreadScheduler
	{
		/**
		 * Threads waiting to be started, taken first in, first out.
		 */
		Vector itsThreadVector;
		public ImageGeneratorThreadScheduler()
		{
			itsThreadVector  = new Vector();
		}
		public void addThread(  Thread theThread  )
		{
			itsThreadVector.add(  theThread  );
		}
		public Vector getThreadVector()
		{
			return	itsThreadVector;
		}
	}

	/*
	 * class to export the images
	 */
	private class  ImageExportThread implements Runnable
	{
		DownLoadPrgDlg  itsDownLoadPrgDlg ;
		
		public  ImageExportThread( DownLoadPrgDlg	theDownLoadPrgDlg )
		{
			itsDownLoadPrgDlg 		= theDownLoadPrgDlg;
		}
		
		@Override
		public 	void run() 
		{
			// increment the Running thread
			itsRunningThread ++;
			
			if( itsIsImagePrgBarToRun )
			{
				try
				{
					// This is the single extra increment per export run. If the dialog is already
					// hidden, status 1 makes generateReport stop waiting.
					itsDownLoadPrgDlg.increasePRogressBarValue();	
					System.gc();	//call for garbage collection
					if( !itsDownLoadPrgDlg.isVisible() )
						itsThreadStatus = 1;
				}
				catch( Exception  theEx ){  theEx.printStackTrace();}
			}
		
			File  aOutputFile				= new File( itsImgFilePath );
			// With the progress bar, every file directly inside itsImgFilePath is deleted first.
			// Without it, existing structure images are kept and skipped by the name check below.
			if( itsIsImagePrgBarToRun )
			{
				//clear the files already present in the output folder
				if( aOutputFile.exists())
				{
					File[] aFilesArray  = aOutputFile.listFiles(); 
					for( int j =0; j <  aFilesArray.length; j++)
					{
						File aTempFile = aFilesArray[ j ];
						aTempFile.delete();
					}
				}
			}
			
			Iterator aIterator =  itsSelectedRowMetaboliteNoMap.keySet().iterator();
			Map      aMoleculeNoConnectedMoleculesNoListMap   =  null;
			while(  aIterator.hasNext() )
			{
				Integer  	aInt 			= (Integer)aIterator.next();
				// Keys are selected rows and values are metabolite numbers. A number of 0 is never
				// drawn but still advances the bar.
				Integer		aMetaboliteNo 	= (Integer)itsSelectedRowMetaboliteNoMap.get(aInt);					//metabolite number
				
				//drawing metabolite 
				if( aMetaboliteNo.intValue() != 0 &&  itsIsMetaboliteStructureToBeCreated )
				{
					itsMetaboliteInfo 	= new MetaboliteInfo();											//New Metabolitee Info
					itsMoleculeVector 	= itsMetaboliteModule.getMoleculeInfoVector( aMetaboliteNo );	//molecule vector
					itsChargeInfoMap 	= itsMetaboliteModule.getChargeInfoMap( aMetaboliteNo );		//charge map
					itsBondInfoList 	= itsMetaboliteModule.getBondsInfoList( aMetaboliteNo );		//bond list
					itsMetaboliteInfo 	= itsMetaboliteModule.getMetaboliteInfo( aMetaboliteNo );		//metabolite info
					
					//call interpretation method for molecule
					Utility.interpretMolecules( itsMoleculeVector, itsBondInfoList, itsChargeInfoMap  );
					
					aMoleculeNoConnectedMoleculesNoListMap   =  itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap( aMetaboliteNo. intValue() );
					
					MetaboliteDrawingPanel aMetaboliteDrawingPanel;
					
					aMetaboliteDrawingPanel = new MetaboliteDrawingPanel( itsMoleculeVector,
							   															  itsBondInfoList,
							   															  itsMetaboliteInfo.getPeptideSequence(),
							   															  itsMetaboliteInfo.getMetaboliteID(),
							   															  aMoleculeNoConnectedMoleculesNoListMap );
					// The panel is laid out to the frame's current width and height before it is
					// captured.
					Utility.updateMetaboliteDrawingPanel( aMetaboliteDrawingPanel, itsTopFrame.getSize().width , itsTopFrame.getSize().height );
					try
					{
						if( !aOutputFile.exists()) aOutputFile.mkdirs();
						
						String aImageName = MenuBundle.getValue( "METABOLITE" ) + aMetaboliteNo+ SMChartBundle.getValue("JPEG_EXT");
						String aFileName = itsImgFilePath +System.getProperty("file.separator")+ aImageName;
						List aFilesList = Arrays.asList(aOutputFile.list());
						// An existing structure image is not redrawn. The image is 500 px wider
						// and 25 px taller than the panel's preferred size.
						if (!aFilesList.contains(aImageName))
							ScreenImage.createImage(  aMetaboliteDrawingPanel, aFileName,( (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500), ((int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25));
					}
					catch( Exception  theEx ){ theEx.printStackTrace();}
				}
			
				if( itsIsImagePrgBarToRun )
					itsDownLoadPrgDlg.increasePRogressBarValue();
			
				//drawing metabolite fragments
				if( aMetaboliteNo.intValue() != 0 && itsIsMetaboliteFragmentsToBeCreated ) 
				{
					itsFragmentsInfo 	= new  FragmentsInfo();											//New FragmentInfo
					itsMoleculeVector 	= itsMetaboliteModule.getMoleculeInfoVector( aMetaboliteNo );	//molecule vector
					itsChargeInfoMap 	= itsMetaboliteModule.getChargeInfoMap( aMetaboliteNo );		//charge map
					itsBondInfoList 	= itsMetaboliteModule.getBondsInfoList( aMetaboliteNo );		//bond list
					itsMetaboliteInfo 	= itsMetaboliteModule.getMetaboliteInfo( aMetaboliteNo );		//metabolite info
				
					//call interpretation method for molecule
					Utility.interpretMolecules( itsMoleculeVector, itsBondInfoList, itsChargeInfoMap );
					
					//getting number of fragments associated with particular metabolite number
					int aNumberOfFragmentCount = itsFragmentModule.getFragmentCount( aMetaboliteNo );  
					aMoleculeNoConnectedMoleculesNoListMap   =  null;
					
					// Fragment images are drawn only when a profile number is given. With -1, no
					// fragment image is made, but the bar still advances two steps at the end of
					// the row.
					if(itsProfileNo != -1) //only when a profile number is given
					{
						Map aMSMSFragNoAndPatternScoreMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSFragNoAndPatternScoreMap(itsProfileNo, aMetaboliteNo);
					
						// When the profile has pattern scores, one image is drawn per fragment
						// number from getAllNISTFragmentNoList and named metaboliteNo_fragmentNo.
						// The empty FragmentsInfo from above and the true flag are passed to the
						// panel.
						if (aMSMSFragNoAndPatternScoreMap != null && aMSMSFragNoAndPatternScoreMap.size() > 0) {
							List aFragmentNoList = itsFragmentModule.getAllNISTFragmentNoList(aMetaboliteNo);
							
							for (int aIndex = 0; aIndex < aFragmentNoList.size(); aIndex++) {			
								int aFragmentNo = Integer.parseInt(aFragmentNoList.get(aIndex).toString());
								MetaboliteDrawingPanel aMetaboliteDrawingPanel = null;
								// The connection map is looked up by the number in
								// itsMetaboliteInfo, not by aMetaboliteNo.
								aMoleculeNoConnectedMoleculesNoListMap = itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap( itsMetaboliteInfo.getMetaboliteNo() );
								aMetaboliteDrawingPanel = new  MetaboliteDrawingPanel( itsMoleculeVector,
																							itsBondInfoList, itsMetaboliteInfo.getAbbreviation(), itsMetaboliteInfo.getMetaboliteID(), itsFragmentsInfo, "",  aMoleculeNoConnectedMoleculesNoListMap, true,itsMetaboliteInfo.getPeptideSequence() );
		
								Utility.updateMetaboliteDrawingPanel( aMetaboliteDrawingPanel, itsTopFrame.getSize().width , itsTopFrame.getSize().height );
		
								try
								{
									if( !aOutputFile.exists()) aOutputFile.mkdirs();
									String aFileName = itsImgFilePath +System.getProperty("file.separator") +MenuBundle.getValue( "METABOLITE" ) + aMetaboliteNo + "_" + aFragmentNo + SMChartBundle.getValue("JPEG_EXT");
									ScreenImage.createImage( aMetaboliteDrawingPanel, aFileName, ( (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500 ), ((int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25));
								}
								catch( Exception  theEx ){ theEx.printStackTrace();}
							}
						}
						else{
							// Fragment indexes are 1-based: a count of 3 writes the files _1, _2
							// and _3.
							for (int i = 0; i < aNumberOfFragmentCount; i++)  {
								itsFragmentsInfo = itsFragmentModule.getFragmentsInfoList( aMetaboliteNo.intValue(), i+1 );
								MetaboliteDrawingPanel aMetaboliteDrawingPanel = null;
								aMoleculeNoConnectedMoleculesNoListMap   =  itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap( itsMetaboliteInfo.getMetaboliteNo() );
								aMetaboliteDrawingPanel = new  MetaboliteDrawingPanel( itsMoleculeVector, itsBondInfoList, itsMetaboliteInfo.getAbbreviation(), itsMetaboliteInfo.getMetaboliteID(),itsFragmentsInfo,"", aMoleculeNoConnectedMoleculesNoListMap, false,itsMetaboliteInfo.getPeptideSequence() );
								Utility.updateMetaboliteDrawingPanel( aMetaboliteDrawingPanel, itsTopFrame.getSize().width ,itsTopFrame.getSize().height );
				
								try
								{
									if( !aOutputFile.exists()) aOutputFile.mkdirs();
									String aFileName = itsImgFilePath +System.getProperty("file.separator") + MenuBundle.getValue( "METABOLITE" ) + aMetaboliteNo + "_" + (i+1) + SMChartBundle.getValue( "JPEG_EXT" );
									// Unlike the profile path, no extra width is added here, only
									// 25 px of height.
									ScreenImage.createImage( aMetaboliteDrawingPanel, aFileName, (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth(), (int)aMetaboliteDrawingPanel.getPreferredSize().getHeight() + 25 );
								}
								catch( Exception  theEx ){ theEx.printStackTrace();}
							}
						}	
					}	
				}//end if metabolite fragment to be created!!
				// These two steps are taken even when no fragment image was drawn, keeping the
				// total at three per row.
				if( itsIsImagePrgBarToRun )
				{
					itsDownLoadPrgDlg.increasePRogressBarValue();
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
				
			}//end while

			// decrement the Running thread
			itsRunningThread--;
		}//end run
	}//end ImageExportThread
}
