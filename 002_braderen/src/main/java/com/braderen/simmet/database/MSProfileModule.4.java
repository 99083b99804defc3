package com.braderen.simmet.database;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LoadScanData;
import com.braderen.simmet.data.LoadScanMZXMLData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods to interact with profile table.
 */
public class MSProfileModule extends ProfileModule
{

	/**
     * Adds the profile entry of one scan into the profile table and writes its profile details.
     * @param theParentScanNo Scan number used in the profile name and as referred scan number.
     * @param theLastProfileNo Last assigned profile number.
     * @param theLoadScanData Loaded scan data providing ion mode, BPC and TIC.
     * @param theScanDataObj Represents the data of the scan.
     * @param theProgressBarDlg Dialog represents the progress bar dialog.
     * @param theSelFileName Name of the selected file.
     * @param theAddMSProfileInfoPStmt Statement inserting the profile entry.
     * @param theProfileDtlsPStmt Statement for profile details.
     * @param theProfileDetails Profile details to be written.
     * @param theChargeStateCount Number of charge states.
     * @return the assigned profile number, or theLastProfileNo if the insert failed.
     **/
    public synchronized int addMZData(Integer theParentScanNo, int theLastProfileNo,
     LoadScanData theLoadScanData, 
    				ScanData theScanDataObj, SMProgressBarDlg theProgressBarDlg,String theSelFileName, PreparedStatement theAddMSProfileInfoPStmt,
                    		PreparedStatement theProfileDtlsPStmt, ProfileDetails theProfileDetails, int theChargeStateCount)
	{
		// The number is claimed before anything can fail. The catch block hands back
		// theLastProfileNo only when the insert did not run, so callers that chain the return
		// value never skip a number.
		int aProfileNo = theLastProfileNo + 1;
    	boolean aIsAddSuccessfully = false;
    	try
    	{
    		// Drops trailing zeros and keeps at most four decimals, so 500.0 is written as "500"
    		// and 445.1 as "445.1".
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
    		int aParentProfileNo = 0;
    		String aProfileName = "";
        	// Parameters 3, 4, 5, 7, 8, 12, 14 and 16 are not set here. JDBC keeps earlier values
        	// on a reused statement, so the caller must have set them.
        	theAddMSProfileInfoPStmt.setInt(1,aProfileNo);
        	//Set Profile Name in the format SCAN_ID@PRECRUSOR_MZ_CHARGE_DEFAULT_CHARGE
        	String aChargeTemp = "";
	       	// The charge suffix is added only when charges exist and the precursor is positive.
	       	// For example, scan 12, precursor 445.1 and default charge 2 give SCAN label + "12" +
	       	// AT label + "445.1_2". A precursor of 0 or below names the profile by scan number
	       	// alone.
	       	if((theScanDataObj.getChargeStateList() != null)&&(theScanDataObj.getChargeStateList().size() != 0))
        	{
        		aChargeTemp = "" + theScanDataObj.getDefaultChargeState();
        		if(theScanDataObj.getPrecursorMZ() > 0)
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ()) + "_" + aChargeTemp;
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
        		}
        		else
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	        	}
        	}
	    	else if(theScanDataObj.getPrecursorMZ() > 0)
	    	{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ());
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}
	    	else
	    	{
	    		aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
	    		theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}

    	    // The level argument 2 and the profile filter name select where the parent spectrum's
    	    // profile is looked up.
    	    aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(), 
    	    							theSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
    	    //Parent Profile No contains the parent profile no of level one elements.
    	    theAddMSProfileInfoPStmt.setInt(6,aParentProfileNo);
        	//Set ReferrredEntryRecNo
        	theAddMSProfileInfoPStmt.setInt(9,aProfileNo);
        	//Set ReferrredTypeFilename
        	theAddMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theAddMSProfileInfoPStmt.setString(11,theParentScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theAddMSProfileInfoPStmt.setInt(13,aProfileNo);
        	//Set ReferredFilterName
        	theAddMSProfileInfoPStmt.setString(15,theSelFileName);
        	
        	DefaultParameter aDefaultParamObj = new DefaultParameter();
        	List aIntegerChargeStateList = null;
	    	if(theScanDataObj.getChargeStateList() != null)
        	{
	    		// Each charge entry is rebuilt as an Integer from its text form, so every element
	    		// must print as a whole number. Otherwise NumberFormatException reaches the catch
	    		// block and no profile is added. A null list stays null and an empty list gives an
	    		// empty list.
	    		aIntegerChargeStateList = new ArrayList();
	    		for(int j=0; j<theScanDataObj.getChargeStateList().size();j++)
	    		{
		    		aIntegerChargeStateList.add(new Integer(theScanDataObj.getChargeStateList().get(j).toString()));
	    		}
        	}
	    	aDefaultParamObj.setChargeList(aIntegerChargeStateList);
	    	aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
	    	
	    	// Zero counts here although the name test above needs a positive value. A negative
	    	// precursor leaves the precursor m/z unset.
	    	if(theScanDataObj.getPrecursorMZ() >= 0)
    		{
    			aDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getPrecursorMZ() + "");
    		}
    		aDefaultParamObj.setProfileName(aProfileName);
    		aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aDefaultParamObj.setIonMode(theLoadScanData.getIonMode());
    		aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
    		
    		aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
    		aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aDefaultParamObj.setBPC(theLoadScanData.getBPC());
    		aDefaultParamObj.setTIC(theLoadScanData.getTIC());
    			
    		aDefaultParamObj.setInstrumentType(theScanDataObj.getInstrumentType());
    		aDefaultParamObj.setCollisionEnergy(theScanDataObj.getCollisionEnergy());
    		aDefaultParamObj.setIonisation(theScanDataObj.getIonisation());
    		aDefaultParamObj.setMassAnalyzer(theScanDataObj.getMassAnalyzer());
    		aDefaultParamObj.setInstrument(theScanDataObj.getInstrument());
    		
    		DefaultParameter aFileDefaultParamObj = new DefaultParameter();
    		aFileDefaultParamObj.setProfileName(aProfileName);
    		aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ() + "");
    		aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
    		aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aFileDefaultParamObj.setIonMode(theLoadScanData.getIonMode()); //Scan Data does not have iontype;
    		aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aFileDefaultParamObj.setBPC(theLoadScanData.getBPC());
    		aFileDefaultParamObj.setTIC(theLoadScanData.getTIC());

        	//Set MSLevel
        	theAddMSProfileInfoPStmt.setInt(17, theScanDataObj.getMSLevel());
        	//Set default parameters.
        	theAddMSProfileInfoPStmt.setObject(18, aDefaultParamObj);

             PAppDataBase.getDatabase().executeUpdate(theAddMSProfileInfoPStmt);
             // Set right after the insert. An exception from the details write or the progress bar
             // then keeps aProfileNo, because the profile row already exists under it.
             aIsAddSuccessfully = true;
		    	//Enter data into ProfileDtls
		    	Utility.writeRAWDataProfileDetails(aProfileNo, theProfileDetails, 2, theChargeStateCount);
             theProgressBarDlg.increasePRogressBarValue();
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    		if(!aIsAddSuccessfully)
    		{
    			aProfileNo = theLastProfileNo;
    		}
    	}
    	return aProfileNo;
	}

    /**
     * Writes one profile from an already built DefaultParameter using three statements: profile
     * entry, default parameter and profile details. Unlike addMZData, the caller supplies the
     * profile number and this method does not derive it. Returns true only when all three updates
     * ran. A false result can still leave the earlier rows written, because the updates run one
     * after another with no rollback here.
     */
    public boolean addAgilentData(int theProfileNo, int theScanNo,String theSelFileName, 
    	DefaultParameter theDefaultParameter, ProfileDetails theProfileDetails,
    	PreparedStatement theMSProfileInfoPStmt, PreparedStatement theProfileDtlsPStmt, PreparedStatement theDefaultParamPStmt)
    {
    	boolean aIsAddedSuccessfully = false;
    	try
    	{

        	theMSProfileInfoPStmt.setInt(1,theProfileNo);
  	
        	// The profile name is taken from theDefaultParameter as given and is not checked here
        	// for uniqueness.
        	theMSProfileInfoPStmt.setString(2, theDefaultParameter.getProfileName());

        	//Set ReferrredEntryRecNo
    	    theMSProfileInfoPStmt.setInt(9,theProfileNo);
        	theMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theMSProfileInfoPStmt.setString(11,theScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theMSProfileInfoPStmt.setInt(13,theProfileNo);
        	//Set ReferredFilterName
        	theMSProfileInfoPStmt.setString(15,theSelFileName);

        	//Set MSLevel
        	theMSProfileInfoPStmt.setInt(17, theDefaultParameter.getMSLevel());
        	//Set default parameters.
        	theMSProfileInfoPStmt.setObject(18, theDefaultParameter);
             PAppDataBase.getDatabase().executeUpdate(theMSProfileInfoPStmt);
             
             //Set Default Parameters Info
             theDefaultParamPStmt.setInt(1, theProfileNo);
             // The same parameter object fills columns 4 and 5.
             theDefaultParamPStmt.setObject(4, theDefaultParameter);
             theDefaultParamPStmt.setObject(5, theDefaultParameter);
        	 PAppDataBase.getDatabase().executeUpdate(theDefaultParamPStmt);
              
             theProfileDtlsPStmt.setInt(1, theProfileNo);
             theProfileDtlsPStmt.setObject(2, theProfileDetails);
        	 PAppDataBase.getDatabase().executeUpdate(theProfileDtlsPStmt);
        	 aIsAddedSuccessfully = true;
    	}
    	catch(Exception theException)
    	{
    		aIsAddedSuccessfully = false;
    		theException.printStackTrace();
    	}
    	return aIsAddedSuccessfully;
    }
    
    /**
     * Same flow as addMZData for mzXML input. The default parameters also carry the peak count and
     * base peak m/z and intensity from the loaded mzXML data. The return value is the new last
     * profile number, or theLastProfileNo when the insert did not happen.
     */
    public synchronized int addMzXML(Integer theParentScanNo,	LoadScanMZXMLData theLoadScanMzXMLData,
			ScanData theScanDataObj, SMProgressBarDlg theProgressBarDlg,
			String theSelFileName, int theLastProfileNo,
			PreparedStatement theAddMSProfileInfoPStmt,
			PreparedStatement theAddProfileDtlsPStmt,
			ProfileDetails theProfileDetails, int theChargeStateCount)
    {
    	int aLastProfileNo = theLastProfileNo;
	    boolean aIsAddSuccessfully = false;
    	try
    	{
    		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
    		int aParentProfileNo = 0;
		    // The number is raised inside the try block, but the catch block resets it only when
		    // the insert did not run.
		    aLastProfileNo = aLastProfileNo + 1;
	    	String aProfileName = "";
        	theAddMSProfileInfoPStmt.setInt(1,aLastProfileNo);
	    	//Set Profile Name in the format SCAN_ID@PRECRUSOR_MZ_CHARGE_DEFAULT_CHARGE
        	String aChargeTemp = "";
	    	// The name is built by the same rules as addMZData, so both loaders give the same name
	    	// for the same scan and precursor.
	    	if((theScanDataObj.getChargeStateList() != null)&&(theScanDataObj.getChargeStateList().size() != 0))
        	{
        		aChargeTemp = "" + theScanDataObj.getDefaultChargeState();
        		if(theScanDataObj.getPrecursorMZ() > 0)
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") + 
        						aDecimalFormat.format(theScanDataObj.getPrecursorMZ()) + "_" + aChargeTemp;
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
        		}
        		else
        		{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	        	}
        	}
	    	else if(theScanDataObj.getPrecursorMZ() > 0)
	    	{
        			aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue() + MenuBundle.getValue("AT_THE_RATE_LBL") +
    				aDecimalFormat.format(theScanDataObj.getPrecursorMZ());
        			
        			theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}
	    	else
	    	{
	    		aProfileName = MenuBundle.getValue("SCAN") + theParentScanNo.intValue();
	    		theAddMSProfileInfoPStmt.setString(2, aProfileName);
	    	}

    	    aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(), 
    	    			theSelFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
    	    //Parent Profile No contains the parent profile no of level one elements.
    	    theAddMSProfileInfoPStmt.setInt(6,aParentProfileNo);
        	//Set ReferrredEntryRecNo
        	theAddMSProfileInfoPStmt.setInt(9,aLastProfileNo);
        	//Set ReferrredTypeFilename
        	theAddMSProfileInfoPStmt.setString(10,theSelFileName);
        	//Set ReferrredTypeScanNo (Profiles are distinct for file, else unique scan Nos)
        	theAddMSProfileInfoPStmt.setString(11,theParentScanNo + "");
        	//Set ReferrredFileTypeCodeRecNo
        	theAddMSProfileInfoPStmt.setInt(13,aLastProfileNo);
        	//Set ReferredFilterName
        	theAddMSProfileInfoPStmt.setString(15,theSelFileName);
        	
        	DefaultParameter aDefaultParamObj = new DefaultParameter();
        	List aIntegerChargeStateList = null;
	    	if(theScanDataObj.getChargeStateList() != null)
        	{
	    		aIntegerChargeStateList = new ArrayList();
	    		for(int j=0; j<theScanDataObj.getChargeStateList().size();j++)
	    		{
		    		aIntegerChargeStateList.add(new Integer(theScanDataObj.getChargeStateList().get(j).toString()));
	    		}
        	}
	    	aDefaultParamObj.setChargeList(aIntegerChargeStateList);
	    	aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
	    	
	    	if(theScanDataObj.getPrecursorMZ() >= 0)
    		{
    			aDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getPrecursorMZ() + "");
    		}
    		aDefaultParamObj.setProfileName(aProfileName);
    		aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aDefaultParamObj.setIonMode(theLoadScanMzXMLData.getIonMode());
    		aDefaultParamObj.setPeakCount(theLoadScanMzXMLData.getPeaksCount());
    		aDefaultParamObj.setBasePeakIntensity(theLoadScanMzXMLData.getBasePeakIntensity());
    		aDefaultParamObj.setBasePeakMbyZ(theLoadScanMzXMLData.getBasePeakMZ());
    		aDefaultParamObj.setBPC(theLoadScanMzXMLData.getBPC());
    		aDefaultParamObj.setTIC(theLoadScanMzXMLData.getTIC());
    		aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    			
    		aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
    		aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
    		aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		aDefaultParamObj.setCollisionEnergy(theScanDataObj.getCollisionEnergy());
    		aDefaultParamObj.setInstrument(theScanDataObj.getInstrument());
    		aDefaultParamObj.setInstrumentType(theScanDataObj.getInstrumentType());
    		aDefaultParamObj.setIonisation(theScanDataObj.getIonisation());
    		aDefaultParamObj.setMassAnalyzer(theScanDataObj.getMassAnalyzer());
    		DefaultParameter aFileDefaultParamObj = new DefaultParameter();
    		aFileDefaultParamObj.setProfileName(aProfileName);
    		aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ() + "");
    		aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
    		aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) + "");
    		aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
    		aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
    		aFileDefaultParamObj.setIonMode(theLoadScanMzXMLData.getIonMode());
    		aFileDefaultParamObj.setPeakCount(theLoadScanMzXMLData.getPeaksCount());
    		aFileDefaultParamObj.setBasePeakIntensity(theLoadScanMzXMLData.getBasePeakIntensity());
    		aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMzXMLData.getBasePeakMZ());
    		aFileDefaultParamObj.setBPC(theLoadScanMzXMLData.getBPC());
    		aFileDefaultParamObj.setTIC(theLoadScanMzXMLData.getTIC());
    		aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime());
    		aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
    		aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
    		
    		
        	//Set MSLevel
        	theAddMSProfileInfoPStmt.setInt(17, theScanDataObj.getMSLevel());
        	//Set default parameters.
        	theAddMSProfileInfoPStmt.setObject(18, aDefaultParamObj);
             PAppDataBase.getDatabase().executeUpdate(theAddMSProfileInfoPStmt);
             
		    // Set after the insert, so a failure in the details write still returns the new
		    // number.
		    aIsAddSuccessfully = true;
		    //Enter data into ProfileDtls
		    Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 2,theChargeStateCount);
             theProgressBarDlg.increasePRogressBarValue();
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    		if(!aIsAddSuccessfully)
    		{
    			aLastProfileNo = theLastProfileNo;
    		}
    	}
    	return aLastProfileNo;
    }
     
	
	/**
      * Inserts the Profile node into the database corresponding to the Profile.
      * @param theProfileDetails Represents the Profile data object
      * @param theDefaultParameter Represents default parameter object.
      */
    public synchronized int add(ProfileDetails theProfileDetails, DefaultParameter theDefaultParameter)
    {
         int aLastProfileNo = -1;

         try
         {
              String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
              PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
              
              aLastProfileNo = this.lastProfileNo();
              
              //fetch lastid from ion hit table and xls table list to prevent
              //duplicate entry
              int aLastSortProfileNo = this.getLastSortProfileNo();
              
              // The new number is one above the larger of the profile table's last number and the
              // sorted list's last number. For example, 40 and 45 give 46.
              if(aLastSortProfileNo > aLastProfileNo)
            	  aLastProfileNo = aLastSortProfileNo;
              
              //create profile name
            	int aAssignedProfileNo = getMaxProfileNodeNo() + 1;
            	String aProfileString = MenuBundle.getValue("PROFILE");
            	
            	// Starts at the highest node number + 1 and steps up until the name is free both
            	// in the profile table and among sorted XLS names. If node 7 is free in the table
            	// but taken in the sorted list, the name moves on to node 8.
            	while(true)
            	{
            		if (!isNameUnique(aProfileString + aAssignedProfileNo, 0))
            		{
            			aAssignedProfileNo++;
            			continue;
            		}
            		else
            		{
            			if(isSortedXLSProfileNameUnique(aProfileString + aAssignedProfileNo))
            				break;
            			else
            				aAssignedProfileNo++;
            		}
            	}
            	// The record number and the number in the display name are counted separately;
            	// they need not match.
            	aLastProfileNo++;
            	String aProfileName = aProfileString + aAssignedProfileNo;
            	
            	//Set value in profile name to get in the display parameter after the profile is added.
            	theDefaultParameter.setProfileName(aProfileName);
            	
              aPStmt.setInt(1,aLastProfileNo);
              aPStmt.setString(2, aProfileName);
              // New text profiles sit at the top level, with no parent and no file or scan
              // reference in columns 10 and 11.
              aPStmt.setInt(3,0);
              aPStmt.setInt(4,0);
              //for sorting of normal dataset ProfileNodeno should be max + 1
              aPStmt.setInt(5,getMaxProfileNodeNo() + 1);
              
              aPStmt.setInt(6,0);
              aPStmt.setInt(7,aLastProfileNo);
              // Stores the server database version with the row.
              aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
              aPStmt.setInt(9,aLastProfileNo);
              aPStmt.setString(10, null);
              aPStmt.setString(11, null);
              aPStmt.setString(12, MenuBundle.getValue("TXT_FILES"));
              aPStmt.setInt(13, aLastProfileNo);
              aPStmt.setInt(14, aLastProfileNo);
              aPStmt.setString(15, "");
              aPStmt.setString(16, "");
              // MS level comes from the caller's parameter object. Column 18 stores that same
              // object, which now carries the generated name.
              aPStmt.setInt(17, theDefaultParameter.getMSLevel());
              aPStmt.setObject(18, theDefaultParameter);
              
              PAppDataBase.getDatabase().executeUpdate(aPStmt);
              // Type 0 is the text-file stream. The detail count is the m/z list size, so
              // theProfileDetails must have a non-null m/z list.
              Utility.openProfileDetailsStream (FileBundle.getValue("TEXT_FILES_FOLDER"), 0);
              Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails, 0, theProfileDetails.getMByZList().size());
         	if(aPStmt != null)
        		aPStmt.close();
         }
         catch(Exception theException)
         {
              theException.printStackTrace();
         }
         // Runs outside the try block, so the stream opened above is closed even when the insert
         // or write throws.
         Utility.closeProfileDetailsStream ();
         return aLastProfileNo;
    }


}
