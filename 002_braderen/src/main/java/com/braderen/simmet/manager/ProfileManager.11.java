package com.braderen.simmet.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.T2DFileParser;
import com.braderen.simmet.control.TxtFileReader;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.XlsData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The Class ProfileManager.
 */
public class ProfileManager extends AbstractManager
{

	/** The its top frame */
	private TopFrame itsTopFrame;

	/** The its profile module. */
	private ProfileModule itsProfileModule;
	
	/** The its multiple file array. */
	private File[] itsMultipleFileArray = null;
	
	/** The its MSG log file list. */
	private List itsMSGLogFileList = new ArrayList();

	/**
	 * The Class LoadProfilesThread.
	 */
	private class LoadProfilesThread implements Runnable
	{

		/** The its profiles count. */
		private int itsProfilesCount = 0;

		/** The its sel file format. */
		private int itsSelFileFormat = 0;

		/** The its SM progress bar dlg. */
		private SMProgressBarDlg itsSMProgressBarDlg;

		/** The its table model. */
		private PDefaultTableModel itsTableModel = null;
		
		/** The its successfully added PKL profile no list. */
		private List itsSuccessfullyAddedPKLProfileNoList;
		
		/** The its load scans specify range params. */
		private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

		/**
		 * Instantiates a new load profiles thread.
		 * 
		 * @param theTableModel
		 *            the the table model
		 * @param theFileFormat
		 *            the the file format
		 * @param theSMProgressBarDlg
		 *            the the SM progress bar dlg
		 * @param theLoadScansSpecifyRangeParams
		 *            the the load scans specify range params
		 */
		public LoadProfilesThread( PDefaultTableModel theTableModel, int theFileFormat, SMProgressBarDlg theSMProgressBarDlg, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams )
		{
			// The row count is fixed here, so rows added to the model later are not loaded.
			itsProfilesCount = theTableModel.getRowCount();
			itsSelFileFormat = theFileFormat;
			itsSMProgressBarDlg = theSMProgressBarDlg;
			// Closing stays disabled until a branch in run() finishes; for any other format
			// nothing re-enables it before dispose.
			itsSMProgressBarDlg.disableStopOrCloseButton();
			itsTableModel = theTableModel;
			itsLoadScansSpecifyRangeParams = theLoadScansSpecifyRangeParams;
		}

		@Override
		public void run()
		{
			int aCount = 1;

			// format 4: text files
			if ( itsSelFileFormat == 4 )
			{
				List aSuccessfullyAddedProfileNoList = new ArrayList();

				itsSMProgressBarDlg.setProgressBarMaxValue( itsProfilesCount );

				Map aNewProfileMap = null;
				int aProfileNo = 0;				
				String aPIMZ = "";
				String aChargeStateStr = "";
				Vector aMByZIntensityVctr = null;
				
				try 
				{
					// If the query fails, numbering starts from 0.
					aProfileNo = itsProfileModule.lastProfileNo();

				}
				catch ( SQLException theException ) 
				{
					theException.printStackTrace();
				}
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					// Column 7 holds this row's map of vectors keyed "1", "2", … up to its size,
					// and column 3 must hold a non-null Boolean, or unboxing it throws
					// NullPointerException.
					aNewProfileMap = ( Map ) itsTableModel.getValueAt( i, 7 );
					int aMSLevel = (Boolean)itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_CHECK_BOX_COL ) ? MSLEVEL_TWO : MSLEVEL_ONE;
					if ( aNewProfileMap != null )
					{
						aPIMZ = ( String ) itsTableModel.getValueAt( i, 1 );
						aChargeStateStr = ( String ) itsTableModel.getValueAt( i, 2 );

						int aChargeState = 1;
						ProfileDetails aProfileDetails = null;
						for ( int aI = 0 ; aI < aNewProfileMap.size() ; aI++ )
						{
							aMByZIntensityVctr = ( Vector ) aNewProfileMap.get( ( aI + 1 ) + "" );
							// Index 3 is read as the File before the size > 3 branch below
							// overwrites that same index with the precursor m/z, so this read must
							// stay first.
							File aFileToBeParsed = ( File ) aMByZIntensityVctr.get( 3 );
							TxtFileReader aTextFileParser = new TxtFileReader(itsLoadScansSpecifyRangeParams, aMSLevel );
							// A blank charge keeps the previous value, starting at 1; a
							// non-numeric one throws NumberFormatException out of run().
							if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
							{
								aChargeState = Integer.parseInt( aChargeStateStr );
							}
							aProfileDetails = aTextFileParser.parse( aFileToBeParsed, aChargeState );

							if ( aProfileDetails != null )
							{
								// After a successful parse the data travels in aProfileDetails, so
								// indexes 0 and 1 only get empty lists.
								aMByZIntensityVctr.set( 0, new ArrayList() );
								aMByZIntensityVctr.set( 1, new ArrayList() );
							}
							else
							{
								itsMSGLogFileList.add( aFileToBeParsed.toString() );
							}

							if ( aMByZIntensityVctr.size() == 3 )
							{

								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									// new Double(String) throws NumberFormatException for
									// non-numeric text; blank text stores 0.
									aMByZIntensityVctr.add( new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.add( new Double( 0 ) );
								}
								if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeStateStr );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							else if ( aMByZIntensityVctr.size() > 3 )
							{
								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.set( 3, new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.set( 3, new Double( 0 ) );
								}
								if ( aChargeStateStr != null && !( ( "" ).equals( aChargeStateStr.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeStateStr );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							// These variables are not reset per file, so from the second file on,
							// the charge parse above and positions 3 and 4 also come from columns
							// 4 and 5.
							aPIMZ = ( String ) itsTableModel.getValueAt( i, 4 );;
							aChargeStateStr = ( String ) itsTableModel.getValueAt( i, 5 );;
							if ( aPIMZ != null && !( "" ).equals( aPIMZ.trim() ) )
							{
								aMByZIntensityVctr.add( new Double( aPIMZ ) );
							}
							else
							{
								aMByZIntensityVctr.add( new Double( 0 ) );
							}
							if ( aChargeStateStr != null && !( "" ).equals( aChargeStateStr.trim() ) )
							{
								aMByZIntensityVctr.add( aChargeStateStr );
							}
							else
							{
								aMByZIntensityVctr.add( "0" );
							}
							
							// Each vector ends with the MS level, appended after the two
							// precursor/charge pairs.
							aMByZIntensityVctr.add( aMSLevel );
						}

						// Only the result of parsing the last file decides whether the row is
						// stored, and addText receives only the vector under key "1".
						if ( aProfileDetails != null )
						{
							int aSuccessfullyAddedProfileNo = ( ( MSProfileModule ) itsProfileModule ).addText( ( Vector ) aNewProfileMap.get( "1" ), aProfileNo, aProfileDetails );
							if ( aSuccessfullyAddedProfileNo > -1 )
							{
								aSuccessfullyAddedProfileNoList.add( new Integer( aSuccessfullyAddedProfileNo ) );
								// Each stored profile number becomes the base passed for the next
								// row; a result of -1 leaves the base unchanged.
								aProfileNo = aSuccessfullyAddedProfileNo;
							}
						}
					}
					// The bar shows rows done and the message the next row, e.g. with 3 rows: bar
					// 1, "Loading 2 out of 3". The last message is replaced at the tree-loading
					// step.
					if ( itsProfilesCount > 1 )
					{
						itsSMProgressBarDlg.setProgressBarValue( aCount );
						itsSMProgressBarDlg.setMessage( "Loading " + ( ++aCount ) + " out of " + itsProfilesCount + " profiles..." );
					}
					else
					{
						itsSMProgressBarDlg.setProgressBarValue( ++aCount );
					}
				}
				// Numbers are sorted ascending before the tree is filled.
				Collections.sort( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// format 7: T2D files
			else if ( itsSelFileFormat == 7 )
			{
				List aSuccessfullyAddedProfileNoList = new ArrayList();

				itsSMProgressBarDlg.setProgressBarMaxValue( itsProfilesCount );

				Map aNewProfileMap = null;
				Map aProfileMap = null;
				int aProfileNo = 0;
				String aPIMZ = "";
				String aChargeState = "";
				String aT2DFileNameToBeLoaded = "";
				String aFileSep = System.getProperty( "file.separator" ); //$NON-NLS-1$
				String aFilePath = "";
				String aFileDirectoryAddress = "";
				String aFileExtension = "";
				Vector aMByZIntensityVctr = null;
				Vector aNewMByZIntensityVctr = null;

				// Every T2D row is resolved in the directory of the first chosen file and logged
				// with its extension, e.g. "/data/a.t2d" gives "/data" and ".t2d". A path with no
				// separator or dot makes substring throw.
				if ( itsMultipleFileArray.length > 0 )
				{
					aFilePath = itsMultipleFileArray[0].toString();
					aFileDirectoryAddress = aFilePath.substring( 0, aFilePath.lastIndexOf( aFileSep ) );
					aFileExtension = aFilePath.substring( aFilePath.lastIndexOf( "." ) );
				}

				try 
				{
					aProfileNo = itsProfileModule.lastProfileNo();

				}
				catch ( SQLException theException ) 
				{
					theException.printStackTrace();
				}

				String aProfileName = "";
				int LOAD_PROFILES_DLG_CHECK_BOX_COL = 3;
				int MSLEVEL_TWO = 2;
				int MSLEVEL_ONE = 1;
				int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL = 8;
				
				T2DFileParser aT2DFileParser = null;
				
				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					aT2DFileParser = new T2DFileParser();
					// The file to parse is named by hidden column 8, not by the row's visible
					// name.
					aNewProfileMap = ( Map ) aT2DFileParser.parse( new File( aFileDirectoryAddress + aFileSep + ( String ) itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL ) ) );
					aProfileMap = ( Map ) itsTableModel.getValueAt( i, 7 );
					boolean aIsFileParsedSuccessfully = false;
					int aMSLevel = (Boolean)itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_CHECK_BOX_COL ) ? MSLEVEL_TWO : MSLEVEL_ONE;
					if ( aProfileMap != null && aNewProfileMap != null )
					{
						aProfileName = ( String ) itsTableModel.getValueAt( i, 0 );
						aPIMZ = ( String ) itsTableModel.getValueAt( i, 1 );
						aChargeState = ( String ) itsTableModel.getValueAt( i, 2 );
						for ( int aI = 0 ; aI < aProfileMap.size() ; aI++ )
						{
							aMByZIntensityVctr = ( Vector ) aProfileMap.get( ( aI + 1 ) + "" );
							aNewMByZIntensityVctr = ( Vector ) aNewProfileMap.get( ( aI + 1 ) + "" );
							// Only indexes 0 and 1 come from the freshly parsed file;
							// aNewProfileMap must hold every key of aProfileMap or get() returns
							// null and this throws.
							aMByZIntensityVctr.set( 0, aNewMByZIntensityVctr.get( 0 ) );
							aMByZIntensityVctr.set( 1, aNewMByZIntensityVctr.get( 1 ) );
							aT2DFileNameToBeLoaded = aMByZIntensityVctr.get( 2 ).toString();
							aIsFileParsedSuccessfully = true;
							if ( aMByZIntensityVctr.size() == 3 )
							{

								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.add( new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.add( new Double( 0 ) );
								}
								if ( aChargeState!= null && !( ( "" ).equals( aChargeState.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeState );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							else if ( aMByZIntensityVctr.size() > 3 )
							{
								if ( aPIMZ != null && !( ( "" ).equals( aPIMZ.trim() ) ) )
								{
									aMByZIntensityVctr.set( 3, new Double( aPIMZ ) );
								}
								else
								{
									aMByZIntensityVctr.set( 3, new Double( 0 ) );
								}
								if ( aChargeState != null && !( ( "" ).equals( aChargeState.trim() ) ) )
								{
									aMByZIntensityVctr.add( aChargeState );
								}
								else
								{
									aMByZIntensityVctr.add( "0" );
								}
							}
							aPIMZ = ( String ) itsTableModel.getValueAt( i, 4 );;
							aChargeState = ( String ) itsTableModel.getValueAt( i, 5 );;
							if ( aPIMZ != null && !( "" ).equals( aPIMZ.trim() ) )
							{
								aMByZIntensityVctr.add( new Double( aPIMZ ) );
							}
							else
							{
								aMByZIntensityVctr.add( new Double( 0 ) );
							}
							if ( aChargeState != null && !( "" ).equals( aChargeState.trim() ) )
							{
								aMByZIntensityVctr.add( aChargeState );
							}
							else
							{
								aMByZIntensityVctr.add( "0" );
							}
							aMByZIntensityVctr.add( aMSLevel );
						}
						if ( aIsFileParsedSuccessfully )
						{
							int aSuccessfullyAddedProfileNo = ( ( MSProfileModule ) itsProfileModule ).addT2D( aProfileMap, aProfileNo, itsSelFileFormat, itsLoadScansSpecifyRangeParams );
							if ( aSuccessfullyAddedProfileNo == -1 )
							{
								// The logged name uses index 2 of the last vector processed plus
								// the first file's extension.
								itsMSGLogFileList.add( aFileDirectoryAddress + aFileSep + aT2DFileNameToBeLoaded + aFileExtension );
							}
							if ( aSuccessfullyAddedProfileNo > -1 )
							{
								aSuccessfullyAddedProfileNoList.add( new Integer( aSuccessfullyAddedProfileNo ) );
								aProfileNo = aSuccessfullyAddedProfileNo;
							}

						}
					}
					else
					{
						// A row whose stored or parsed map is null is logged and skipped.
						itsMSGLogFileList.add( aFileDirectoryAddress + aFileSep + ( String ) itsTableModel.getValueAt( i, LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL ) );
					}
					if ( itsProfilesCount > 1 )
					{
						itsSMProgressBarDlg.setProgressBarValue( aCount );
						itsSMProgressBarDlg.setMessage( "Loading " + ( ++aCount ) + " out of " + itsProfilesCount + " profiles..." );
					}
					else
					{
						itsSMProgressBarDlg.setProgressBarValue( ++aCount );
					}
					// References are dropped each row so the parsed maps can be collected while
					// the loop continues.
					aNewProfileMap = null;
					aProfileMap = null;
					aMByZIntensityVctr = null;
					aNewMByZIntensityVctr = null;
					aT2DFileParser = null;
				}
				Collections.sort( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addTextT2DProfilesInTree( aSuccessfullyAddedProfileNoList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// format 3: xls files
			else if ( itsSelFileFormat == 3 )
			{
				// A TreeMap sorts files by name, so they are stored in that order; several rows
				// naming the same file keep only the last row's map.
				Map aSetOfSelFiles = new TreeMap();
				Map aNewProfileMap = null;
				XlsData aChildXlsDataObj = null;
				String aSelFile = "";
				String aPrecursorIon = "";
				String aChargeState = "";
				List aList = null;

				for ( int i = 0 ; i < itsProfilesCount ; i++ )
				{
					aNewProfileMap = ( Map ) itsTableModel.getValueAt( i, 6 );
					aChildXlsDataObj = ( XlsData ) itsTableModel.getValueAt( i, 7 );
					aSelFile = aChildXlsDataObj.getFileName();
					aPrecursorIon = ( String ) itsTableModel.getValueAt( i, 1 );
					if ( aPrecursorIon != null && !( "" ).equals( aPrecursorIon ) )
					{
						aChildXlsDataObj.setPrecursorMbyZ( Float.parseFloat( aPrecursorIon ) );
					}
					aChargeState = ( String ) itsTableModel.getValueAt( i, 2 );;
					aList = new ArrayList();
					if ( aChargeState != null && !( ( "" ).equals( aChargeState.trim() ) ) )
					{
						aList.add( new Integer( aChargeState ) );
					}
					else
					{
						aList.add( new Integer( 0 ) );
					}
					aChildXlsDataObj.setChargeList( aList );

					// An unchecked box leaves the XlsData's own MS level unchanged.
					if (((Boolean)itsTableModel.getValueAt(i, 3)).booleanValue()) {
						aChildXlsDataObj.setMSLevel( 2 );
					}
					
					if ( aSetOfSelFiles.containsKey( aSelFile ) )
					{
						aSetOfSelFiles.remove( aSelFile );
						aSetOfSelFiles.put( aSelFile, aNewProfileMap );
					}
					else
					{
						aSetOfSelFiles.put( aSelFile, aNewProfileMap );
					}
				}

				Iterator aIt = aSetOfSelFiles.keySet().iterator();
				itsSMProgressBarDlg.setProgressBarMaxValue( aSetOfSelFiles.size() );
				List aSuccessfullyAddedProfileNoListsList = new ArrayList();
				List aTempProfileNoList = null;
				while ( aIt.hasNext() )
				{
					aSelFile = ( String ) aIt.next();
					// The message uses the count before increment and the bar the count after,
					// e.g. 2 files: "Loading 1 out of 2", bar 2.
					itsSMProgressBarDlg.setMessage( "Loading " + ( aCount++ ) + " out of " + aSetOfSelFiles.size() + " files..." );
					aTempProfileNoList = ( ( MSProfileModule ) itsProfileModule ).addXls( ( Map ) aSetOfSelFiles.get( aSelFile ), aSelFile );
					aSuccessfullyAddedProfileNoListsList.add( aTempProfileNoList );
					itsSMProgressBarDlg.setProgressBarValue( aCount );
				}
				itsSMProgressBarDlg.setMessage( MSGBundle.getValue( "LOADING_PROFILES_IN_TREE" ) );
				itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree( aSuccessfullyAddedProfileNoListsList );
				itsSMProgressBarDlg.enableStopOrCloseButton();
			}
			// Runs for every format, including unrecognised ones, so the dialog always closes.
			itsSMProgressBarDlg.dispose();
		}

		/**
		 * Gets the successfully added PKL profile no list.
		 *
		 * @return the successfully added PKL profile no list
		 */
		private List getSuccessfullyAddedPKLProfileNoList()
		{
			return itsSuccessfullyAddedPKLProfileNoList;
		}
	}

}
