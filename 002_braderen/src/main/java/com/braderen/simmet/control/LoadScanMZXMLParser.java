/*
 * Reads an mzXML file with SAX, picks out the scans whose ids are in the given list, and stores
 * each one's peaks as a profile through the profile module. parse builds the reader, hands events
 * to the inner ParserHandler and brackets the run with opening and closing the profile details
 * stream. For a listed scan, startElement copies the scan and peaks attributes into outer fields
 * such as itsSpectrumID, the static itsMSLevel, itsDataPrecision and the compression settings.
 * endElement then passes the gathered peaks text to base64StringToFloatList, which reads those
 * fields to decode, sort and filter the points, and writes the result with prepared statements.
 * Parsing is cut short by throwing a SAXException, either when the user stops or once the scan at
 * the last position of the id list is done. parse returns the ids of scans that had no usable
 * peaks.
 */
package com.braderen.simmet.control;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LoadScanMZXMLData;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.MSProfileData;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadScanDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Purpose: To parse the mzXML file and add the parsed spectrum profiles to the local QProfile data base for further processing
 */
public class LoadScanMZXMLParser
{
	/**
	 * Instance variable to hold the .mzXML file name.
	 */
	private String itsFileToBeParsed;
	/**
	 * Instance variable to hold the name of the database
	 */
	private String itsSelFileName;
	/**
	 * Instance variable to hold the fid file path
	 */
	private String itsFidFilePath;
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String START_TAG="mzXML";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String SCAN="scan";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String PEAKS="peaks";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String BASE_PEAK_MZ="basePeakMz";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String BASE_PEAK_INTENSITY="basePeakIntensity";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String MSLEVEL="msLevel";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String POLARITY="polarity";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String RETENTION_TIME="retentionTime";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String COMPRESSION_TYPE="compressionType";
	/**
	 * Instance variable to hold the tag name.
	 */
	private final String COMPRESSED_LENGTH="compressedLen";
    /**
     * Instance variable to hold the MS level value
     */
    private static int itsMSLevel=-1 ;
    /**
     * Instance variable to hold the Spectrum ID
     */
    private int itsSpectrumID=0 ;
    /**
     * Instance variable to hold the data precision
     */
    private int itsDataPrecision=0 ;
    /**
	 * Instance variable to hold the progress count
	 */
	private int itsProgressCount =0;
	/**
	 * Instance variable to hold the scan no
	 */
	private int itsScanNo =-1;

    /**
	 * Instance variable to hold the LoadScanMZXMLData
	 */
	private LoadScanMZXMLData itsLoadScanMZXMLData=null;
    /**
	 * Instance variable to hold the list containing m/z and intensity values as 2 differnet list
	 */
	private List itsMbyZIntensityList=null;
    /**
	 * Instance variable to hold the SpecIDToBeSearchedList
	 */
	private List itsSpecIDToBeSearchedList=null;
	/**
	 * Instance variable to hold the list containing the Error spectra info.
	 */
	private List itsErrorScanList;
	/**
	 * Instance variable to hold the list containing the successfully added profile numbers of the mzxml file.
	 */
	private List itsSuccessfullyAddedProfileNoList;
	/**
	 * Instance variable to hold the list containing the charge state details of all the peaks.
	 */
	private List itsToSetChargeStateList;
	/**
	 * Instance variable to hold the progress bar
	 */
	private SMProgressBarDlg itsSMProgressBar;
	/**
	 * Instance variable to hold the map containing the charge details
	 */
	private Map itsScanDataMap;
	/**
	 *  Instance variable to hold the current instance of the profile module.
	 */
	private MSProfileModule itsProfileModule;
	/**
	 * Instance variable to hold the peaks of the last MS scan loaded, the parent scan of the MS/MS scans after it
	 */
	private Map itsParentScanNoDataObjectMap = new HashMap();

	/**
	 * Instance variable to hold the m/z value from the range for MS
	 */
	private double itsMSMByZFromValue=0.0;
	/**
	 * Instance variable to hold the m/z value to the range for MS
	 */
	private double itsMSMByZToValue=0.0;
	/**
	 * Instance variable to hold the intensity value the peaks range for MS
	 */
	private double itsMSIntensityValue=0.0;
	/**
	 * Instance variable to hold the m/z value from the range for MSMS
	 */
	private double itsMSMSMByZFromValue=0.0;
	/**
	 * Instance variable to hold the m/z value to the range for MSMS
	 */
	private double itsMSMSMByZToValue=0.0;
	/**
	 * Instance variable to hold the intensity value the peaks range for MSMS
	 */
	private double itsMSMSIntensityValue=0.0;



    /**
	 * Instance variable to hold if it's a BigEndian
	 */
	private boolean itsIsBigEndian=true;
    /**
	 * Instance variable to hold the value whether peak list exists or not
	 */
	private boolean isPeakListExists=false ;
	/**
	 * Instance variable to hold the value whether m/z filtered by the range for the MS spectra
	 */
	private boolean itsIsMSMByZFilteredByRange=false ;
    /**
	 * Instance variable to hold the value whether m/z filtered by the range for the MSMS spectra
	 */
	private boolean itsIsMSMSMByZFilteredByRange=false ;
    /**
     * Instance variable to hold compression usage information
     */
    private boolean itsIsCompressionUsed =false ;
    /**
     * Instance variable to hold compressed length
     */
    private int itsCompressedLength=0 ;


	/**
	 *  Purpose : parameterized constructor  of this class
	 *
	 *  @param  theMZDataFile  (type :String)

	 *
	 */
	public LoadScanMZXMLParser(String theMZDataFile,List theScanNoList,SMProgressBarDlg theSMProgressBarDlg,Map theScanDataMap, String theSelFileName,MSProfileModule theProfileModule,int theScanNo, LoadScansSpecifyRangeParams theLoadScansSpecifyRangeParams)
	{
			 // theScanNoList holds the Integer scan ids to load and theScanDataMap maps each such
			 // id to its ScanData. The list's order matters, because parsing ends right after the
			 // scan found at its last position. Each instance starts with its own empty error
			 // list.
			 itsFileToBeParsed=theMZDataFile;
             itsSpecIDToBeSearchedList = theScanNoList;
             itsSMProgressBar=theSMProgressBarDlg;
             itsScanDataMap=theScanDataMap;
             itsSelFileName=theSelFileName;
             itsProfileModule=theProfileModule;
             itsErrorScanList= new ArrayList();
             itsScanNo =theScanNo;

            // With no range parameters every filter stays off: the m/z range checks are skipped
            // and both intensity thresholds stay 0.0, so only points with intensity of at least
            // 0.0 pass.
            if(theLoadScansSpecifyRangeParams != null)
			{
				itsIsMSMByZFilteredByRange= theLoadScansSpecifyRangeParams.getIsMSMByZRange();
				itsIsMSMSMByZFilteredByRange= theLoadScansSpecifyRangeParams.getIsMSMSMByZRange();
				// The bounds are read only when the matching flag is set; otherwise the filter in
				// base64StringToFloatList short-circuits and never looks at them.
				if(itsIsMSMByZFilteredByRange)
				{
					itsMSMByZFromValue=theLoadScansSpecifyRangeParams.getMSMByZFromValue();
					itsMSMByZToValue=theLoadScansSpecifyRangeParams.getMSMByZToValue();
			}
				if(itsIsMSMSMByZFilteredByRange)
				{
					itsMSMSMByZFromValue=theLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
					itsMSMSMByZToValue=theLoadScansSpecifyRangeParams.getMSMSMByZToValue();
			}

				// A threshold left unset stays 0.0. When set, points below it are dropped, for
				// example a threshold of 10 drops a point of intensity 5.
				if(theLoadScansSpecifyRangeParams.getIsMSIntensity())
					itsMSIntensityValue=theLoadScansSpecifyRangeParams.getMSIntensityValue();

				if(theLoadScansSpecifyRangeParams.getIsMSMSIntensity())
					itsMSMSIntensityValue=theLoadScansSpecifyRangeParams.getMSMSIntensityValue();

		}

    }

    /**
     * Used only when the peak-list flag is set, in which case endElement hands this path to
     * FidPeakListParser. It must be set before parse is called.
     */
    public void setFidFilePath(String thePath)
    {
        itsFidFilePath = thePath;
    }

    /**
     * When true, endElement ignores the base64 peaks text and reads the points from the FID peak
     * list instead.
     */
    public void setIsPeakListExists(boolean theFlag)
    {
        isPeakListExists = theFlag;
    }

    /*********************************************************************************************************
	 * to uncompress the data string read from the mzXML file
	 ********************************************************************************************************/
	 public byte[] uncompressData(byte[] data) throws IOException,DataFormatException
	 {
		 // Inflates zlib data in 1024-byte chunks until the stream reports it is finished. Only
		 // the first itsCompressedLength bytes of data are fed in, using the compressedLen taken
		 // from the peaks element; a length larger than data would make setInput throw.
		 byte[] aOutput = null;
		 Inflater aInflater = new Inflater();
         aInflater.setInput(data, 0, itsCompressedLength);
		 // data.length is only the starting capacity; the stream grows as inflated bytes come in.
		 ByteArrayOutputStream aOutputStream = new ByteArrayOutputStream(data.length);
		 byte[] buffer = new byte[1024];
		 while (!aInflater.finished()) {
             int count = aInflater.inflate(buffer);
             // A zero-byte inflate while more input or a dictionary is needed means the stream
             // ends early. Throwing here stops the loop from spinning forever on truncated input.
             if (count == 0 && (aInflater.needsInput() || aInflater.needsDictionary()))
                 throw new DataFormatException("Incomplete compressed data");
			 aOutputStream.write(buffer, 0, count);
		 }
		 aOutputStream.close();
		 aOutput = aOutputStream.toByteArray();
		 return aOutput;
	 }

    /**********************************************************************************************************
   	 * to convert the base 64 string to float list
   	 ********************************************************************************************************/
    private List base64StringToFloatList(String base64String)
    {
        List aDataList = new ArrayList();
        byte[]aDataBytes = Base64.decode(base64String);

        // Inflating runs only when a compressionType attribute was seen and compressedLen is
        // positive. If it fails, the exception is printed and the bytes are read as they came out
        // of the base64 step.
        if(itsIsCompressionUsed && itsCompressedLength > 0)
        {
        	 try{
        	    aDataBytes = uncompressData(aDataBytes);
        	    }
        	 catch(Exception  theException)
             {
        		 theException.printStackTrace();
             }
        }
        
        // At 32-bit precision every 4 bytes form one float, and any trailing bytes short of 4 are
        // ignored. For example, big-endian bytes 3F 80 00 00 give bits 0x3F800000, which is 1.0.
        // Little-endian bytes 00 00 80 3F give the same value.
        if (itsDataPrecision == 32) {
            Float aFloat = null;
            for(int i=0;i<=aDataBytes.length-4;i=i+4){
                    int aInt = 0;

                  if(itsIsBigEndian)
                  {
                      // The other bytes are masked with 0xff so that a negative byte's sign
                      // extension does not spill into the higher bits. The top byte needs no mask
                      // because shifting it by 24 pushes those extra bits out.
                      aInt = ((aDataBytes[i] << 24) | (aDataBytes[i+1] & 0xff) << 16 | (aDataBytes[i+2] & 0xff) << 8 | aDataBytes[i+3] & 0xff);
                  }
                  else
                  {
                    aInt = ((aDataBytes[i+3] << 24) | (aDataBytes[i+2] & 0xff) << 16 | (aDataBytes[i+1] & 0xff) << 8 | aDataBytes[i] & 0xff);
                  }

                    aFloat = new Float(Float.intBitsToFloat(aInt));
                    aDataList.add(new Double(aFloat.doubleValue()));
                    aFloat = null;
            }
        }

        else if (itsDataPrecision == 64)
        {
        	  for(int i=0;i<=aDataBytes.length-8;i=i+8){
                       long myLong=0;
                       if(itsIsBigEndian)
                       {
                           // The top byte is cast to long before the 56-bit shift so the shift is
                           // done in 64 bits. The remaining bytes are masked to drop sign
                           // extension, as in the 32-bit case.
                           myLong = (long)aDataBytes[i] << 56;
                           myLong |= (long)(aDataBytes[i+1] & 0xff) << 48;
                           myLong |= (long)(aDataBytes[i+2] & 0xff) << 40;
                           myLong |= (long)(aDataBytes[i+3] & 0xff) << 32;
                           myLong |= (long)(aDataBytes[i+4] & 0xff) << 24;
                           myLong |= (long)(aDataBytes[i+5] & 0xff) << 16;
                           myLong |= (long)(aDataBytes[i+6] & 0xff) << 8;
                           myLong |= aDataBytes[i+7] & 0xff;
						}
                       else
                       {
                           myLong = (long)aDataBytes[i+7] << 56;
                           myLong |= (long)(aDataBytes[i+6] & 0xff) << 48;
                           myLong |= (long)(aDataBytes[i+5] & 0xff) << 40;
                           myLong |= (long)(aDataBytes[i+4] & 0xff) << 32;
                           myLong |= (long)(aDataBytes[i+3] & 0xff) << 24;
                           myLong |= (long)(aDataBytes[i+2] & 0xff) << 16;
                           myLong |= (long)(aDataBytes[i+1] & 0xff) << 8;
                           myLong |= aDataBytes[i] & 0xff;
						}

                      aDataList.add(new Double(Double.longBitsToDouble(myLong)));
									   }
		}

		List aMbyZList=new ArrayList();
		List aIntensityList=new ArrayList();
		List aChargeList=new ArrayList();
		List aNoOfHitsList=new ArrayList();
		List aMSProfileDataObjList=new ArrayList();
		MSProfileData aMSProfileDataObj=null;

        // The values alternate between m/z and intensity. For example, [100.0, 5.0, 101.0, 7.0]
        // gives two points, (100, 5) and (101, 7). With an odd count, the last m/z never gets an
        // intensity and is dropped, because a point is only added at odd indexes.
        for(int i=0;i<aDataList.size();i++)
		{

			if(i%2==0)
			{
					aMSProfileDataObj = new MSProfileData();
					aMSProfileDataObj.setMBYZ(((Double)aDataList.get(i)).doubleValue());
	            }
				else
			{
                aMSProfileDataObj.setIntensity(((Double)aDataList.get(i)).doubleValue());
				aMSProfileDataObjList.add(aMSProfileDataObj);
			}
        }

		// sorting aMSProfileDataObjList based on the m/Z value
		MSProfileDataComparator aComparator=new MSProfileDataComparator();
        // Sorting by m/z makes the output lists ascending. endElement depends on this order when
        // it checks neighbouring points to decide which zero-intensity points to keep.
        Collections.sort(aMSProfileDataObjList, aComparator);
		// MS levels 0 and 1 use the MS filters. Every other level, including -1 when the scan had
		// no msLevel attribute, uses the MS/MS filters.
		if(itsMSLevel == 0 || itsMSLevel == 1)
		{
            for (int i=0;i<aMSProfileDataObjList.size();i++)
		{
				MSProfileData aMSProfileDataObj1=(MSProfileData)aMSProfileDataObjList.get(i);
				Double aMByZValue=new Double(aMSProfileDataObj1.getMBYZ());
				Double aIntensityValue=new Double(aMSProfileDataObj1.getIntensity());

				// For example, with the range 200 to 800 and a threshold of 10, the point (150,
				// 50) is dropped for its m/z, (300, 5) is dropped for its intensity and (300, 20)
				// is kept.
				if((!itsIsMSMByZFilteredByRange ||(aMByZValue>=itsMSMByZFromValue && aMByZValue<=itsMSMByZToValue)) && aIntensityValue>=itsMSIntensityValue)
				{
				aMbyZList.add(aMByZValue);
				aIntensityList.add(aIntensityValue);
				aNoOfHitsList.add(new Integer(0));
				// Every kept point gets a reference to the same charge list object that
				// startElement built for this scan, together with a hit count of 0.
				aChargeList.add(itsToSetChargeStateList);
				}
			}
		}
		else
		{
			for (int i=0;i<aMSProfileDataObjList.size();i++)
		{
				MSProfileData aMSProfileDataObj1=(MSProfileData)aMSProfileDataObjList.get(i);
				Double aMByZValue=new Double(aMSProfileDataObj1.getMBYZ());
				Double aIntensityValue=new Double(aMSProfileDataObj1.getIntensity());

				if((!itsIsMSMSMByZFilteredByRange  ||(aMByZValue>=itsMSMSMByZFromValue && aMByZValue<=itsMSMSMByZToValue)) && aIntensityValue>=itsMSMSIntensityValue)
				{
				aMbyZList.add(aMByZValue);
				aIntensityList.add(aIntensityValue);
				aNoOfHitsList.add(new Integer(0));
				aChargeList.add(itsToSetChargeStateList);
				}
		}
		}

		// The fields are replaced with fresh lists so the four result lists can be returned in a
		// new list.
		aMSProfileDataObj=null;
		aMSProfileDataObjList= new ArrayList();
		aDataList= new ArrayList();

            // endElement reads the result by position: 0 is m/z, 1 is intensity, 2 is the charge
            // lists and 3 is the hit counts. It reads the FID parser's result the same way, so
            // this order must be kept.
            aDataList.add(aMbyZList);
			aDataList.add(aIntensityList);
            aDataList.add(aChargeList);
            aDataList.add(aNoOfHitsList);

        return aDataList;
    }

    /**
     * Runs one full parse and returns the error scan ids; it returns null when parsing ends on any
     * SAX error other than the early-stop message. It is synchronized because the handler writes
     * this instance's fields while it runs.
     */
    public synchronized List parse(boolean theIsAnyProfileAlreadyLoaded) throws  Exception
    {
		try {
		try {
			// The list is created only when no profile was loaded before. Otherwise it stays null,
			// and the handler never touches it because its check short-circuits on the
			// already-loaded flag.
			itsSuccessfullyAddedProfileNoList=null;
			if(!theIsAnyProfileAlreadyLoaded)
				itsSuccessfullyAddedProfileNoList = new ArrayList();
		XMLReader aXMLReader = XMLReaderFactory.createXMLReader();
			// external entities are not resolved
			try {
				// External entities are switched off. If the reader does not support these
				// features, the exception is printed and parsing goes on with the reader's
				// defaults.
				aXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				aXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException theFeatureException) {
				theFeatureException.printStackTrace();
			}
			// The filter forwards the reader's events to the handler. A new handler, with its own
			// counters and statements, is built for each parse.
			XMLFilter aXMLFilter = new XMLFilterImpl();
			aXMLFilter.setParent(aXMLReader);
			aXMLFilter.setContentHandler (new ParserHandler(theIsAnyProfileAlreadyLoaded));
			// The profile details stream is opened before parsing and closed on each way out
			// below.
			Utility.openProfileDetailsStream(itsSelFileName,2);
			// The file is given to the reader as the path part of its file URL.
			aXMLFilter.parse(new File(itsFileToBeParsed).toURI().toURL().getPath());
		}
		catch (SAXException theSAXException) {
			Utility.closeProfileDetailsStream();
			// The early-stop message means every listed scan was reached, so it returns the error
			// list as a normal end would. A user stop, a parse error raised by error(), or any
			// other SAX failure returns null.
			if(theSAXException.getMessage().equals("Further parsing not required"))
				return itsErrorScanList;
            else
				return null;
		}
		}
		catch (IOException theIOException) {
			// IO and other failures are only printed. Control then falls through to the normal
			// close and returns the error list gathered so far.
			theIOException.printStackTrace();
		}
		catch (Throwable theThrowable) {
			theThrowable.printStackTrace();
		}
		Utility.closeProfileDetailsStream();
		return itsErrorScanList;

    }



	/**
	 * Receives the SAX events for one parse. Scan and peaks attributes are recorded at element
	 * start, and at the end of each peaks element of a listed scan the points are decoded, trimmed
	 * and stored as a new profile. It also carries the running profile, file and node numbers from
	 * one stored scan to the next.
	 */
	class ParserHandler implements ContentHandler
	{
            /**
             * Gathers the element text passed to characters; endElement reads it and then starts a
             * new buffer, so each element's text starts out empty.
             */
            StringBuffer itsData = new StringBuffer();
            /**
             * Instance variable itsIsAnyProfileAlreadyLoaded .
             */
            private boolean itsIsAnyProfileAlreadyLoaded;

            /**
             * Instance variable itsLastProfileNo .
             */
            private int itsLastProfileNo;
            /**
             * Instance variable itsLastFileNo .
             */
            private int itsLastFileNo;
            /**
             * Instance variable itsMaxNodeNo .
             */
            private int itsMaxNodeNo;
            /**
             * Instance variable itsAddMSProfileInfoPStmt .
             */
            private PreparedStatement itsAddMSProfileInfoPStmt=null ;
            /**
             * Instance variable itsAddProfileDtlsPStmt .
             */
            private PreparedStatement itsAddProfileDtlsPStmt=null ;
            /**
             * Instance variable STOP_OPTION
             */
            private final int STOP_OPTION =2 ;



            /**
             * Starts the profile number at the larger of the last profile number and the last sort
             * profile number. When getFileNo returns -1 for this file, the file number becomes
             * that profile number plus 1. The current largest node number is also read, since each
             * stored scan takes the next one.
             */
            private ParserHandler(boolean theIsAnyProfileAlreadyLoaded)
            {
                itsIsAnyProfileAlreadyLoaded=theIsAnyProfileAlreadyLoaded;
                try
                {
                        itsLastProfileNo=itsProfileModule.lastProfileNo();
                        int aLastSortProfileNo=itsProfileModule.getLastSortProfileNo();
                        if(aLastSortProfileNo>itsLastProfileNo)
                            itsLastProfileNo=aLastSortProfileNo;

	                    itsLastFileNo = itsProfileModule.getFileNo(itsSelFileName,2,TopFrame.ProfileFileFilter.getFilterName());
	                    if(itsLastFileNo == -1)
	                  itsLastFileNo=itsLastProfileNo+1;

	                    itsMaxNodeNo=itsProfileModule.getMaxProfileNodeNo();

	  					// Parameters 3, 4, 7, 8, 12, 14 and 16 are bound once here. JDBC keeps
	  					// parameter values across executions, so they hold for every scan;
	  					// parameter 5, the node number, is bound per scan in endElement.
	  					itsAddMSProfileInfoPStmt=PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO" ,"ADD_PROPS_QRY"));
	  					itsAddMSProfileInfoPStmt.setInt(3,0);
                  	   itsAddMSProfileInfoPStmt.setInt(4,2);
                  	   itsAddMSProfileInfoPStmt.setInt(7,itsLastFileNo);
                  	   itsAddMSProfileInfoPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
                  	   itsAddMSProfileInfoPStmt.setString(12,TopFrame.ProfileFileFilter.getFilterName());
                  	 itsAddMSProfileInfoPStmt.setInt(14,itsLastFileNo);
                  	itsAddMSProfileInfoPStmt.setString(16,"");

                    itsAddProfileDtlsPStmt=PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS" ,"ADD_PROPS_QRY"));
                }
                catch(Exception theException)
                {
					// A failure is only printed; the fields keep whatever values were set before
					// it.
					theException.printStackTrace();
                }
            }
            /**
             * True between the opening and closing mzXML tags. endElement handles peaks elements
             * only while it is set.
             */
            boolean itsFlag=false;
            /**
             * A copy of the attributes is held because SAX may reuse the object it passes in once
             * startElement returns.
             */
            private Attributes itsAtts;


        /************************************************************************************************************
        * Method that does nothing.
        ***********************************************************************************************************/
        public void ignorableWhitespace(char[] buf, int offset, int len) throws SAXException
        {
        }

        /************************************************************************************************************
        * Method that simply throws an exception if there is an error in the XML file.
        ***********************************************************************************************************/
        public void error(SAXParseException e) throws SAXParseException
        {
                // The exception reaches parse as a SAXException that does not carry the early-stop
                // message, so parse returns null.
                throw e;
        }

        /************************************************************************************************************
        * Method that does nothing... Not very important
        ***********************************************************************************************************/
        public void warning(SAXParseException err) throws SAXParseException
        {
                }

        /************************************************************************************************************
        * Closes the prepared statements at the end of the document.
        ***********************************************************************************************************/
        public void endDocument()
        {
			try{

			    // Each statement is closed only if the constructor managed to create it.
			    if(itsAddMSProfileInfoPStmt!=null)
					itsAddMSProfileInfoPStmt.close();
				if(itsAddProfileDtlsPStmt!=null)
					itsAddProfileDtlsPStmt.close();

			}
			catch(SQLException theSQLException)
			{
				theSQLException.printStackTrace();
			}
        }

        /************************************************************************************************************
        * Nothing needs to be done at the beginning of the document.
        ***********************************************************************************************************/
        public void startDocument() throws SAXException
        {
            }

        /************************************************************************************************************
        * Whenever an opening bracket "<" is encountered then the following function is executed.
        ***********************************************************************************************************/
        public void startElement(String theURI, String theName, String theQName,Attributes theAtts)throws SAXException
        {

                itsAtts = new AttributesImpl(theAtts);
                if(theQName.equals(START_TAG))
                {
			itsFlag=true;
                 }
			else if(theQName.equals(SCAN))
                        {
                            	// Option 2 is the stop option. It is checked at every scan start,
                            	// including scans that are not listed, so a stop request ends the
                            	// parse at the next scan.
                            	if(itsSMProgressBar.getOption() == STOP_OPTION)
				{
					throw new SAXException("Stopped by user");
				}
                                // The scan id is taken from the first attribute by position, not
                                // by name. It is updated for every scan, so the peaks of unlisted
                                // scans are skipped as well.
                                itsSpectrumID = Integer.parseInt(itsAtts.getValue(0));

                                // When the attribute is missing, the level keeps its last value,
                                // which is -1 after any listed scan's peaks have been handled.
                                if(itsAtts.getIndex(MSLEVEL)>= 0)
                                itsMSLevel=Integer.parseInt(itsAtts.getValue(MSLEVEL));

                                // Only listed scans get a data object and a charge list; the other
                                // attributes are read for them alone.
                                if(itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
                                {
                                    itsLoadScanMZXMLData=new LoadScanMZXMLData();
                                    itsLoadScanMZXMLData.setScanNo(itsSpectrumID);
                                    // Each listed id needs an entry in the scan data map, because
                                    // the code uses it without a null check.
                                    ScanData aScanDataObj=(ScanData)itsScanDataMap.get(new Integer(itsSpectrumID));
                                    // A new charge list is built for each scan. Stored charges [2,
                                    // 3] become Integers [2, 3]; with no stored charges the list
                                    // holds only the default charge state.
                                    itsToSetChargeStateList = new ArrayList();
                                    if(aScanDataObj.getChargeStateList() != null && aScanDataObj.getChargeStateList().size()>0)
                                    {
                                    for(int j=0;j<aScanDataObj.getChargeStateList().size();j++)
									itsToSetChargeStateList.add(new Integer(aScanDataObj.getChargeStateList().get(j).toString()));
                                }
                                else
									itsToSetChargeStateList.add(new Integer(aScanDataObj.getDefaultChargeState()));
								aScanDataObj=null;
                                int aPeaksCount=0;
                                // The peak count is 0 when the peaks attribute is missing.
                                if(itsAtts.getIndex(PEAKS) >= 0)
                                {
                                    aPeaksCount=Integer.parseInt(itsAtts.getValue(PEAKS));
                                }
                                itsLoadScanMZXMLData.setPeaksCount(aPeaksCount);

                                String aPolarity="";
                                if(itsAtts.getValue(POLARITY) != null)
                                {
                                    aPolarity=itsAtts.getValue(POLARITY);
                                }
                                // A polarity of "+" gives ion mode 0. Any other value, including a
                                // missing attribute, gives 1.
                                if(aPolarity.equals("+"))
									itsLoadScanMZXMLData.setIonMode(0);
								else
									itsLoadScanMZXMLData.setIonMode(1);


                                String aRetentionTime="";
                                if(itsAtts.getValue(RETENTION_TIME)!=null)
                                	aRetentionTime=itsAtts.getValue(RETENTION_TIME);
                                itsLoadScanMZXMLData.setRetentionTime(aRetentionTime);

                                // An unreadable base peak m/z falls back to 0.0, while an
                                // unreadable base peak intensity is not caught and ends the parse.
                                try
                                 {
                                         if(itsAtts.getIndex(BASE_PEAK_MZ) >= 0)
                                         {
                                             itsLoadScanMZXMLData.setBasePeakMZ(Double.parseDouble(itsAtts.getValue(BASE_PEAK_MZ)));
                                         }
                                 }
                                 catch(Exception e)
                                 {
                                    itsLoadScanMZXMLData.setBasePeakMZ(0.0);
                                 }

                                 if(itsAtts.getIndex(BASE_PEAK_INTENSITY) >= 0)
                                 {
                                     itsLoadScanMZXMLData.setBasePeakIntensity(Double.parseDouble(itsAtts.getValue(BASE_PEAK_INTENSITY)));
                                 }

                                }
                        }
                        else if(theQName.equals(PEAKS))
                        {
                                // The precision attribute is parsed for each listed scan's peaks.
                                // The compression flag is set by the mere presence of a
                                // compressionType attribute, whatever its value.
                                if(itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
                                {
					                itsDataPrecision = Integer.parseInt(itsAtts.getValue("precision"));

                                    if(itsAtts.getIndex(COMPRESSION_TYPE) >= 0)
                                    {
                                      itsIsCompressionUsed = true;
                                    }
                                    if(itsAtts.getIndex(COMPRESSED_LENGTH) >= 0)
                                    {
                                        itsCompressedLength = Integer.parseInt(itsAtts.getValue(COMPRESSED_LENGTH));
                                    }
                                 }
                        }
        }

        /************************************************************************************************************
        * Whenever the closing bracket ">" is encountered this function is executed.
        ***********************************************************************************************************/
        public void endElement(String theURI, String theName, String theQName) throws SAXException
        {
                // For a peaks element, this text is the base64 payload gathered since the last
                // element ended.
                String aTempStr="";
               	aTempStr=itsData.toString();
                if(itsFlag && theQName.equals(START_TAG))
                {
					itsFlag=false;
				 }
                else if(itsFlag &&  (theQName.equals(PEAKS)))
                {
                          // Only a listed scan is decoded and stored; for others the buffer is
                          // simply reset below.
                          if(itsSpecIDToBeSearchedList.contains(new Integer(itsSpectrumID)))
                          {
							if(itsSMProgressBar.getOption() == STOP_OPTION)
							{
								throw new SAXException("Stopped by user");
							}

                    		// Either decode the base64 text or read the FID peak list. The FID
                    		// path ignores the text in this element.
                    		if(!isPeakListExists)
                    		{

                               itsMbyZIntensityList = base64StringToFloatList(aTempStr);

                            }
                            else
                            {
                                FidPeakListParser aFidParser = new FidPeakListParser(itsFidFilePath);
                                try
                                {
                                itsMbyZIntensityList = aFidParser.parse();
                                }
                                catch(Exception e)
                                {
									e.printStackTrace();
                                }
                            }
							itsLoadScanMZXMLData.setMbyZList((List)itsMbyZIntensityList.get(0));
                            itsLoadScanMZXMLData.setIntensityList((List)itsMbyZIntensityList.get(1));
							// A scan with no points left after filtering is stored nowhere: its id
							// goes to the error list and the progress bar is advanced here.
							if(itsLoadScanMZXMLData.getMbyZList() == null || itsLoadScanMZXMLData.getIntensityList() == null || itsLoadScanMZXMLData.getMbyZList().size()<=0 || itsLoadScanMZXMLData.getIntensityList().size()<=0)
							{
								itsSMProgressBar.increasePRogressBarValue();
								itsErrorScanList.add(new Integer(itsSpectrumID));
							}
							else
							{
							if(itsSMProgressBar.getOption() == STOP_OPTION)
							{
								throw new SAXException("Stopped by user");
							}
							// The node number is raised and bound before the insert. It is lowered
							// again further down if the insert returns the unchanged profile
							// number.
							itsMaxNodeNo++;
							try
							{
								itsAddMSProfileInfoPStmt.setInt(5,itsMaxNodeNo);
							}
							catch(SQLException theSQLException)
							{
								theSQLException.printStackTrace();
							}
							ProfileDetails aProfileDetails=new ProfileDetails();
							  int aSuccessfullyAddedProfileNo =-1;
							  boolean centroided=false;
							  double aThresholdIntensity=0.0;
						  	  List aNewMyZList=new ArrayList();
							  List aNewIntensityList=new ArrayList();
							  List aNewChargeList=new ArrayList();
							  List aNoOfHitsList=new ArrayList();
							  List aSubChargeList=new ArrayList();
							  int aChargeStateCount=0;
							  double aTIC=0.0;
                              double aBPC=0.0;
                              // All points, before trimming, are put into one array that the
                              // centroid check looks at.
                              com.braderen.ms.lcms.data.DataPoint[] completeDataPoints= new com.braderen.ms.lcms.data.DataPoint[itsLoadScanMZXMLData.getMbyZList().size()];
                            for(int j=0;j<itsLoadScanMZXMLData.getMbyZList().size();j++)
                                    {
                                    completeDataPoints[j]= new com.braderen.ms.lcms.data.SimpleDataPoint((Double)itsLoadScanMZXMLData.getMbyZList().get(j),((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue());
                                    }
							// The threshold is 0.0, so every positive point is kept together with
							// its charge list and hit count, and its intensity is added to the
							// TIC. Index j lines up across all four lists because
							// base64StringToFloatList built them in parallel.
							for(int j=0;j<itsLoadScanMZXMLData.getMbyZList().size();j++)
							{
								if((Double)itsLoadScanMZXMLData.getIntensityList().get(j)>aThresholdIntensity)
								{

                                    aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
									aNewIntensityList.add((Double)itsLoadScanMZXMLData.getIntensityList().get(j));
									aTIC=aTIC+((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
									aSubChargeList=(List)((List)itsMbyZIntensityList.get(2)).get(j);
									aNewChargeList.add(aSubChargeList) ;
									aChargeStateCount+=aSubChargeList.size();
									aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
								 }
                                 else
                                 {
                                   // for profile data, keep zero-intensity points next to a non-zero neighbour
                                   centroided=com.braderen.ms.lcms.utility.ScanUtils.isCentroided(completeDataPoints);
                                   // Only profile data keeps zero-intensity points, and only those
                                   // with a positive neighbour. For example, intensities [0, 0, 5,
                                   // 0, 0] keep indexes 1, 2 and 3, giving a TIC of 5. Centroided
                                   // data drops all such points.
                                   if(!centroided)
                                   {
                                     if(j>0 && (Double)itsLoadScanMZXMLData.getIntensityList().get(j-1)>0)
                                     {
                                    aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
                                                        aNewIntensityList.add((Double)itsLoadScanMZXMLData.getIntensityList().get(j));
                                                        aTIC=aTIC+((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
                                                        aSubChargeList=(List)((List)itsMbyZIntensityList.get(2)).get(j);
                                                        aNewChargeList.add(aSubChargeList) ;
                                                        aChargeStateCount+=aSubChargeList.size();
                                                        aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
                                     }
                                     else
                                     {
                                         if(j<itsLoadScanMZXMLData.getMbyZList().size()-1 && (Double)itsLoadScanMZXMLData.getIntensityList().get(j+1)>0)
                                         {
                                             aNewMyZList.add((Double)itsLoadScanMZXMLData.getMbyZList().get(j));
                                                        aNewIntensityList.add((Double)itsLoadScanMZXMLData.getIntensityList().get(j));
                                                        aTIC=aTIC+((Double)itsLoadScanMZXMLData.getIntensityList().get(j)).doubleValue();
                                                        aSubChargeList=(List)((List)itsMbyZIntensityList.get(2)).get(j);
                                                        aNewChargeList.add(aSubChargeList) ;
                                                        aChargeStateCount+=aSubChargeList.size();
                                                        aNoOfHitsList.add(((List)itsMbyZIntensityList.get(3)).get(j));
                                         }
                                     }
                                 }
                                 }

							}

							aProfileDetails.setMByZList(aNewMyZList);
							aProfileDetails.setIntensityList(aNewIntensityList);
							aProfileDetails.setChargeList(aNewChargeList);
							aProfileDetails.setNoOfHitsList(aNoOfHitsList);
                            // The BPC is the largest kept intensity. It stays 0 when nothing was
                            // kept.
                            if(!aNewIntensityList.isEmpty())
                            {
                               aBPC=((Double)Collections.max(aNewIntensityList)).doubleValue();
                            }
                            itsLoadScanMZXMLData.setBPC(aBPC);
							itsLoadScanMZXMLData.setTIC(aTIC);
							// The correction info is built from the scan data, the trimmed peaks
							// and the parent scan map before the insert. It is stored only if a
							// new profile number comes back.
							MonoisotopeCorrectionInfo aCorrectionInfo = LoadScanDialog.prepareMonoisotopeCorrectionInfo((ScanData)itsScanDataMap.get(new Integer(itsSpectrumID)), aProfileDetails, itsParentScanNoDataObjectMap);
							  // addMzXML returns the profile number it assigned. A return equal to
							  // itsLastProfileNo is treated below as nothing added.
							  aSuccessfullyAddedProfileNo = itsProfileModule.addMzXML(new Integer(itsSpectrumID),itsLoadScanMZXMLData,(ScanData)itsScanDataMap.get(new Integer(itsSpectrumID)),itsSMProgressBar,itsSelFileName,itsLastProfileNo,itsAddMSProfileInfoPStmt,itsAddProfileDtlsPStmt,aProfileDetails,aChargeStateCount);
							aProfileDetails=null;
							aChargeStateCount=0;
                            aBPC=0;
                            aTIC=0;
							 // When nothing was added, the node number is given back so the next
							 // scan reuses it.
							 if(aSuccessfullyAddedProfileNo == itsLastProfileNo)
							itsMaxNodeNo--;
							 else
							LoadScanDialog.storeMonoisotopeCorrectionInfo(itsProfileModule, aSuccessfullyAddedProfileNo, aCorrectionInfo);
							 // The next scan's insert gets this returned number as its previous
							 // profile number.
							 itsLastProfileNo=aSuccessfullyAddedProfileNo;
							 // Only the first profile number added is recorded, and only when no
							 // profile was loaded before this parse.
							 if(!itsIsAnyProfileAlreadyLoaded && itsSuccessfullyAddedProfileNoList.isEmpty())
							 {
							itsSuccessfullyAddedProfileNoList.add(new Integer(aSuccessfullyAddedProfileNo));
							}

							// The message is updated only when a scan number of 0 or more was
							// passed to the constructor.
							if(itsScanNo >=0)
							{
									itsSMProgressBar.setMessage("Loading "+itsSMProgressBar.getProgressBarValue()+" out of "+itsSMProgressBar.getProgressBarMaxValue()+" scans...");
							}
							}

							// These run for every listed scan's peaks, whether it was stored or
							// failed. Resetting the level to -1 makes a following scan without
							// msLevel use the MS/MS filters.
							itsProgressCount++;
							itsMSLevel=-1;
                            // Parsing ends once the scan at the last position of the id list is
                            // done. Listed scans that come later in the file than that one are
                            // never reached.
                            if(itsSpecIDToBeSearchedList.indexOf(new Integer(itsSpectrumID)) == itsSpecIDToBeSearchedList.size()-1)
							  throw new SAXException("Further parsing not required");

                    	}


                         }

                        // Clearing here means the next element's text does not carry over this
                        // element's text.
                        itsData = new StringBuffer("");
        }

        /************************************************************************************************************
        * Method that gets the data inside the XML file.
        ***********************************************************************************************************/

        public void characters(char[] theData, int theStart, int theLength)
        {
            // A zero-length chunk clears what has been gathered so far.
            if(theLength == 0)
			{
                itsData = new StringBuffer("");
			}

            // SAX may split one element's text across several calls, so each chunk is appended.
            for (int i = theStart; i < theStart + theLength; i++) {
                   itsData.append(theData[i]);
				}
        }


        /************************************************************************************************************
        * Not very important at all leave this one.
        ***********************************************************************************************************/
        public void endPrefixMapping(String thePrefix) throws SAXException{}

        /************************************************************************************************************
        * Not very important at all leave this one.
        ***********************************************************************************************************/
        public void processingInstruction(String theTarget, String theData) throws SAXException{}

        /************************************************************************************************************
        * Not very important at all leave this one.
        ***********************************************************************************************************/
        public void setDocumentLocator(Locator locator){ }

        /************************************************************************************************************
        * Not very important at all leave this one.
        ***********************************************************************************************************/
        public void skippedEntity(String theName) throws SAXException{}
                /************************************************************************************************************
              * Not very important at all leave this one.
              ***********************************************************************************************************/
            public void startPrefixMapping(String thePrefix, String theURI) throws SAXException{}

	}
	 /**
	  * Returns null when profiles were already loaded before parse; otherwise it holds at most one
	  * profile number, the first one added.
	  */
	 public List getSuccessfullyAddedProfileNoList()
     {
		 return itsSuccessfullyAddedProfileNoList;

	 }

	/**
	 * Orders MSProfileData objects by ascending m/z with Double.compareTo, which puts NaN after
	 * every number and -0.0 before 0.0.
	 */
	private class MSProfileDataComparator implements Comparator
	{
		/**
		* Compares two MS profile data objects by their m/z values.
		*
		* @param	theObj1	a MSProfileData
		* @param	theObj2	a MSProfileData
		*
		* @returns	an integer less than zero if the first object is less than the second,
		*			zero if they are equal, and an integer greater than zero if the first
		*			object is greater than the second object
		*/
		public int compare(Object theObj1, Object theObj2)
		{
			MSProfileData aMSProfileData1 = (MSProfileData)theObj1;
			MSProfileData aMSProfileData2 = (MSProfileData)theObj2;


			Double aFirstMZ  = new Double( aMSProfileData1.getMBYZ() );
			Double aSecondMZ = new Double( aMSProfileData2.getMBYZ() );


			// now compare based on those two values
			return aFirstMZ.compareTo(aSecondMZ);

		}

	}

}
