package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MSProfileModule extends ProfileModule {
	
	/* Function used for get the parent profile name.
	 * */
	public String getSortParentName(int theProfileNo) {
		// This stays empty when no row matches or the query fails, so callers cannot tell the two
		// cases apart.
		String aSortParentName = "";
		try {
			String aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PARENT_NAME_QRY");
			HashMap aHashMap = new HashMap();
			// The profile number is substituted as plain digits, so it needs no quoting.
			aHashMap.put("#PROFILENO#", String.valueOf(theProfileNo));
			aParentNameExistsQry = PAppDataBase.getQueryManager().getQuery(aParentNameExistsQry, aHashMap);
			ResultSet aRs = PAppDataBase.getDatabase().executeQuery(aParentNameExistsQry);
			if (aRs != null) {
				if (aRs.next()) {
					aSortParentName = aRs.getString(1);
				}
				aRs.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aSortParentName;
	}
	
	/* Function used to get a DB version.
	 * */
	public float getDBVersion(int theProfileNo) {
		// 0.0 is returned when the profile has no row or the query fails.
		float aDBVersion = 0.0f;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DB_VERSION_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1,theProfileNo);
			ResultSet aResultSet = aPStmt.executeQuery();
			if(aResultSet.next()){
				aDBVersion = aResultSet.getFloat(1);
			}
		    aResultSet.close();
			if(aPStmt!=null){
				aPStmt.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDBVersion;
	}
	
	/* Function used to update a DB version.
	 * */
	public void updateDBVersion(int theProfileNo) {
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATDE_DB_VERSION_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			SeqInternalFrame frame = TopFrame.ACTIVE_FRAME;
			// This stamps the profile with SERVERDBVERSION, the same value addBrukerData writes
			// into new profiles.
			aPStmt.setFloat(1,SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(2,theProfileNo);
			aPStmt.executeUpdate();
			if(aPStmt!=null){
				aPStmt.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
	/*
	 * This method inserts a profile record for a Bruker scan and returns the new profile number.
	 * */
	public synchronized int addBrukerData(LoadScanMZIntensityData theLoadScanMZIntensityData ,ScanData theScanDataObj,String theSelFileName, String theParentName, boolean theIsFidFile, int theLastProfileNo,int theLastFileNo,ProfileDetails theProfileDetails,int theSpectrumType,int theChargeStateCount){		
		// The new profile takes theLastProfileNo + 1, and synchronized stops two threads on this
		// instance from taking the same number. For example, a last number of 41 inserts and
		// returns 42. Once incremented, that number is returned even if a later step throws.
		int aLastProfileNo = theLastProfileNo;
		try{			
			int aScanNo = theLoadScanMZIntensityData.getScanNo();			 			
			// This keeps at most four decimals and drops trailing zeros, so 445.25 gives "445.25"
			// and 300.0 gives "300".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");			
			PreparedStatement aPStmt =  PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY"));
			String aFileType = TopFrame.ProfileFileFilter.getFilterName();				
			String aProfileName = "";			
			aLastProfileNo++;
			double aPrecursorMZ = theScanDataObj.getPrecursorMZ();
			// The name is file_scan, plus the label and precursor m/z when the precursor is above
			// zero, plus _charge when charge states exist. For example, file run1, scan 12, m/z
			// 445.25 and charge 2 give run1_12, the label, then 445.25_2.
			if(theScanDataObj.getChargeStateList() != null && theScanDataObj.getChargeStateList().size() != 0){
				String aChargeTemp = theScanDataObj.getDefaultChargeState()+"";			 
				if(aPrecursorMZ > 0){
					aProfileName = theSelFileName + "_" + aScanNo + MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aPrecursorMZ) + "_" + aChargeTemp;		
				}else{
					aProfileName = theSelFileName + "_" + aScanNo;							
				}
			}else{				
				if(aPrecursorMZ > 0){
					aProfileName = theSelFileName + "_" + aScanNo + MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aPrecursorMZ);
				}else{
					aProfileName = theSelFileName + "_" + aScanNo;					
				}
			}
			String aRetentionTimeStr = theScanDataObj.getRetentionTime();
			// Retention time is added only for scans with a precursor and a non-zero time. A
			// non-numeric time throws NumberFormatException here, which skips the insert and is
			// caught below.
			if(aPrecursorMZ >0 && aRetentionTimeStr.trim().length() > 0){
				double aRetentionTime = Double.parseDouble(aRetentionTimeStr.trim());
				if(aRetentionTime != 0){
					aProfileName = aProfileName + "_" + aRetentionTimeStr;
				}
			}
			// 5 is the profile type used throughout this method: in the parent lookup, in
			// parameter 4 and in the raw-details write.
			int aParentProfileNo = getParentProfileNo(theScanDataObj.getParentSpecID(),theSelFileName,5,aFileType);
			// Parameters 1, 5, 9 and 13 all carry the new profile number, 7 and 14 the file
			// number, and 10 and 15 the parent name, in the order the query text expects.
			aPStmt.setInt(1,aLastProfileNo);
			aPStmt.setString(2,aProfileName);				
			aPStmt.setInt(3,0);
			aPStmt.setInt(4,5);
			aPStmt.setInt(5,aLastProfileNo);
			aPStmt.setInt(6,aParentProfileNo);
			aPStmt.setInt(7,theLastFileNo);			
			aPStmt.setFloat(8,SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setInt(9,aLastProfileNo);
			aPStmt.setString(10,theParentName);
			aPStmt.setString(11,aScanNo+"");
			aPStmt.setString(12,aFileType);			
			aPStmt.setInt(13,aLastProfileNo);
			aPStmt.setInt(14,theLastFileNo);
			aPStmt.setString(15,theParentName);
			// Parameter 16 holds the file name only for FID files and is empty otherwise.
			if(theIsFidFile){
				aPStmt.setString(16,theSelFileName);
			}else{
				aPStmt.setString(16,"");			
			}			
			//Now creating Default parameter object for this profile.
			DefaultParameter aDefaultParamObj = new DefaultParameter();
			aDefaultParamObj.setChargeList(theScanDataObj.getChargeStateList());
			aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
			// A zero precursor is still recorded, as "0.0"; only a negative value leaves it unset.
			if(aPrecursorMZ >=0 ){
				aDefaultParamObj.setPrecursorMbyZ(aPrecursorMZ + "");
			}
			aDefaultParamObj.setProfileName(aProfileName);
			aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");
			aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aDefaultParamObj.setIonMode(theScanDataObj.getPolarity());
			aDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
			aDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
			aDefaultParamObj.setBasePeakIntensity(theLoadScanMZIntensityData.getBasePeakIntensity());
			aDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			// FID files take the spectrum type passed in by the caller; other file types take the
			// one read from the scan.
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){				
				aDefaultParamObj.setSpectrumType(theSpectrumType);							
			}else{				
				aDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
			}
			DefaultParameter aFileDefaultParamObj = new DefaultParameter();
			aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ()+"");
			aFileDefaultParamObj.setProfileName(aProfileName);
			aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
			aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");	
			aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aFileDefaultParamObj.setIonMode(theScanDataObj.getPolarity());
			aFileDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aFileDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aFileDefaultParamObj.setDriftTime(theScanDataObj.getDriftTime());
			aFileDefaultParamObj.setDriftTimeUnit(theScanDataObj.getDriftTimeUnit());
			aFileDefaultParamObj.setBasePeakIntensity(theLoadScanMZIntensityData.getBasePeakIntensity());
			aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){			 	
				aFileDefaultParamObj.setSpectrumType(theSpectrumType);						
			}else{				
				aFileDefaultParamObj.setSpectrumType(theScanDataObj.getSpectrumType());
			}			
			// For FID files a blank or zero retention time is left unset, while other file types
			// store the string as given.
			if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))){
				if(aRetentionTimeStr.trim().length() > 0){
					double aRetentionTime = Double.parseDouble(aRetentionTimeStr.trim());
					if(aRetentionTime != 0){
						aDefaultParamObj.setRetentionTime(aRetentionTimeStr);						
						aFileDefaultParamObj.setRetentionTime(aRetentionTimeStr);
					}
				}
			}else{
				aDefaultParamObj.setRetentionTime(aRetentionTimeStr);				
				aFileDefaultParamObj.setRetentionTime(aRetentionTimeStr);
			}
			
			aPStmt.setInt(17,aDefaultParamObj.getMSLevel());			
			aPStmt.setObject(18,aDefaultParamObj);			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			//Store the raw data profile details
			Utility.writeRAWDataProfileDetails(aLastProfileNo, theProfileDetails,5,theChargeStateCount);
			if(aPStmt!=null){
				aPStmt.close();
			}
		}catch(Exception theException){
			theException.printStackTrace();
		}return aLastProfileNo;
	}
	
	/* Function used to get the selected scan numbers for each file parent name.
	 * @param theParentname
	 * @param theFileType
	 * @return map of file parent name to its list of scan numbers
	 * */
	public Map getFileParentNameAlreadySelectedScanNoListMapForFid(String theParentname,String theFileType){
		// Insertion order keeps the parent names in the order the rows come back.
		Map aFileParentNameAlreadySelectedScanNoListMap = new LinkedHashMap();
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_FILE_PARENT_NAME_AND_SCAN_NO_QRY");
			// For example, a name O'Neil is placed in the query as 'O''Neil'.
			HashMap aPMap = new HashMap();
			// Single quotes are doubled so the values stay inside the SQL literals
			aPMap.put("#PARENT_NAME#","'"+(theParentname == null ? null : theParentname.replace("'", "''"))+"'");
			// The profile type is an int and goes in unquoted.
			aPMap.put("#PROFILETYPE#",5);
			aPMap.put("#FILETYPE#","'"+(theFileType == null ? null : theFileType.replace("'", "''"))+"'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			String aFileParentName ="";
			List aScanNoList = null;
			while(aRSet.next()){
				aFileParentName = aRSet.getString("FILE_PARENT_NAME");
				// SHEET_SCAN must hold an integer. Other text throws NumberFormatException, which
				// the SQLException handler does not catch, so it reaches the caller.
				int aScanNo = Integer.parseInt(aRSet.getString("SHEET_SCAN"));
				// A repeated parent name collects all its scan numbers in one list, duplicates
				// included.
				if(aFileParentNameAlreadySelectedScanNoListMap.containsKey(aFileParentName)){
					aScanNoList = (List)aFileParentNameAlreadySelectedScanNoListMap.get(aFileParentName);
					aScanNoList.add(aScanNo);	
				}else{
					aScanNoList = new ArrayList();
					aScanNoList.add(aScanNo);
					aFileParentNameAlreadySelectedScanNoListMap.put(aFileParentName, aScanNoList);
				}
			}
			if(aRSet != null){
				aRSet.close();
			}
			return aFileParentNameAlreadySelectedScanNoListMap;
		}catch(SQLException theException){
			theException.printStackTrace();
		}
	    return aFileParentNameAlreadySelectedScanNoListMap;
	}
	
	/* Function  used here to get the file type.
	 * @param theProfileNo int
	 * */
		public String getFileType(int theProfileNo){
			// This stays empty when no row matches or the query fails.
			String aFileType = "";
				try{
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_TYPE");
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", String.valueOf(theProfileNo));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet != null)	{
					if(aRSet.next()){
						aFileType = aRSet.getString(1);
					}
					aRSet.close();
				}
			}catch(Exception theEx){
				theEx.printStackTrace();
		  }
           return aFileType;
   }
	
	//Thermo Raw Data
	public boolean addThermoData(Integer theParentScanNo ,LoadScanMZIntensityData theLoadScanMZIntensityData,ScanData theScanDataObj,SMProgressBarDlg theProgressBarDlg,int theProfileNo,PreparedStatement theMSProfileInfoPreparedStatement,ProfileDetails theProfileDetails, int theSpectrumType, int theChargeStateCount) {
		// The caller prepares this statement and owns it. Only parameters 1, 2, 9, 11, 13, 17 and
		// 18 are set here, so every other parameter must already be set by the caller and keeps
		// its value from row to row. The statement is not closed here.
		try{
			// This uses three decimals, against four in addBrukerData, so the same m/z can give
			// different names: 445.12345 becomes 445.123 here.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.###");
			theMSProfileInfoPreparedStatement.setInt(1,theProfileNo);			
			String aProfileName = "";
			double aPrecursorMZ =  theScanDataObj.getPrecursorMZ();
			if(theScanDataObj.getChargeStateList() != null && theScanDataObj.getChargeStateList().size() != 0){
				String aChargeTemp = theScanDataObj.getDefaultChargeState()+"";			 
				if(aPrecursorMZ > 0){ 					
					// Thermo names start with the SCAN label and the parent scan number instead of
					// the file name.
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue()+MenuBundle.getValue("AT_THE_RATE_LBL")+aDecimalFormat.format(aPrecursorMZ)+"_"+aChargeTemp;		
				}else{
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue();							
				}
			}else{				
				if(aPrecursorMZ > 0){
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue()+MenuBundle.getValue("AT_THE_RATE_LBL")+aDecimalFormat.format(aPrecursorMZ);
				}else{
					aProfileName = MenuBundle.getValue("SCAN")+theParentScanNo.intValue();					
				}
			}			
			theMSProfileInfoPreparedStatement.setString(2,aProfileName);				
			theMSProfileInfoPreparedStatement.setInt(9,theProfileNo);	
			theMSProfileInfoPreparedStatement.setString(11,theParentScanNo + "");
			theMSProfileInfoPreparedStatement.setInt(13,theProfileNo);
			
			//Now creating Default parameter object for this profile.
			DefaultParameter aDefaultParamObj = new DefaultParameter();
			aDefaultParamObj.setChargeList(theScanDataObj.getChargeStateList());
			aDefaultParamObj.setSelChargeState(theScanDataObj.getDefaultChargeState());
			aDefaultParamObj.setProfileName(aProfileName);
			if(aPrecursorMZ >=0 ){
				aDefaultParamObj.setPrecursorMbyZ(aPrecursorMZ + "");
			}
			aDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");
			aDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aDefaultParamObj.setIonMode(theLoadScanMZIntensityData.getIonMode());
			aDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime()+"");
			aDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aDefaultParamObj.setBasePeakIntensity(theScanDataObj.getBasePeakIntensity());
			aDefaultParamObj.setTotalIonCurrent(theScanDataObj.getTotalIonCurrent());
			aDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			aDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());			
			aDefaultParamObj.setSpectrumType(theSpectrumType);
			
			DefaultParameter aFileDefaultParamObj = new DefaultParameter();
			aFileDefaultParamObj.setProfileName(aProfileName);
			aFileDefaultParamObj.setPrecursorMbyZ(theScanDataObj.getFilePrecursorMZ()+"");
			aFileDefaultParamObj.setChargeList(theScanDataObj.getFileChargeStateList());
			aFileDefaultParamObj.setPrecursorIntensity(aDecimalFormat.format(theScanDataObj.getPrecursorIntensity()) +"");	
			aFileDefaultParamObj.setMSLevel(theScanDataObj.getMSLevel());
			aFileDefaultParamObj.setSpectrumId(theScanDataObj.getScanNo());
			aFileDefaultParamObj.setIonMode(theLoadScanMZIntensityData.getIonMode());
			aFileDefaultParamObj.setPeakCount(theLoadScanMZIntensityData.getPeaksCount());
			aFileDefaultParamObj.setRetentionTime(theScanDataObj.getRetentionTime()+"");
			aFileDefaultParamObj.setRetentionTimeUnit(theScanDataObj.getRetentionTimeUnit());
			aFileDefaultParamObj.setBasePeakIntensity(theScanDataObj.getBasePeakIntensity());
			aFileDefaultParamObj.setTotalIonCurrent(theScanDataObj.getTotalIonCurrent());
			aFileDefaultParamObj.setBPC(theLoadScanMZIntensityData.getBPC());
			aFileDefaultParamObj.setTIC(theLoadScanMZIntensityData.getTIC());
			aFileDefaultParamObj.setBasePeakMbyZ(theLoadScanMZIntensityData.getBasePeakMZ());			
			aFileDefaultParamObj.setSpectrumType(theSpectrumType);
			
			theMSProfileInfoPreparedStatement.setInt(17,aDefaultParamObj.getMSLevel());
			theMSProfileInfoPreparedStatement.setObject(18,aDefaultParamObj);			
			PAppDataBase.getDatabase().executeUpdate(theMSProfileInfoPreparedStatement);
			
			//Store the raw data profile details
			Utility.writeRAWDataProfileDetails(theProfileNo,theProfileDetails,13,theChargeStateCount);
			// The bar advances only after a successful insert. On an exception it is skipped, yet
			// the method still returns true.
			theProgressBarDlg.increasePRogressBarValue();
		}catch(Exception theException){
			theException.printStackTrace();
		}		
		return true;		
	}
		
	 /* Function used here to get FILE_TYPE profile count.
	 * @param theFileType String
	 * */
	public int getFileTypeProfilesCount(String theFileType){
		// The count stays 0 when no row comes back or the query fails.
		int aProfileCount  = 0;
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FILE_TYPE_PROFILE_COUNT_QRY");
			HashMap aMap = new HashMap();
			// Single quotes are doubled so the value stays inside the SQL literal
			aMap.put("#FILETYPE#", "'"+(theFileType == null ? null : theFileType.replace("'", "''"))+"'");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null)	{
				if(aRSet.next()){
					aProfileCount = aRSet.getInt(1);
				}
				aRSet.close();
			}
		}catch(Exception theException){
			theException.printStackTrace();	
		}
		return aProfileCount;
	}
	
	/**
	 * This method is used to get the Child Profile No and File Parent Name 
	 * @param theParentProfileNo
	 * @param theProfileType
	 * @return map of child profile number to file parent name
	 */
	public Map getChildProfileNoSampleNameMap(int theParentProfileNo,int theProfileType){
		// Keys are profile numbers, so a repeated number keeps the last name read. Order follows
		// the query rows.
		Map aChildProfileNoSampleNameMap = new LinkedHashMap();
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_AND_FILE_PARENT_NAME_QRY");
			HashMap aMap = new HashMap();
			// Both values are ints and go in unquoted.
			aMap.put("#PARENTPROFILENO#", theParentProfileNo);
			aMap.put("#PROFILETYPE#", theProfileType);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null)	{
				while(aRSet.next()){
					aChildProfileNoSampleNameMap.put(aRSet.getInt("PROFILENO"), aRSet.getString("FILE_PARENT_NAME"));
				}
				aRSet.close();
			}
		}catch(SQLException theException){
			theException.printStackTrace();
		}
		return aChildProfileNoSampleNameMap;
	}	
}
