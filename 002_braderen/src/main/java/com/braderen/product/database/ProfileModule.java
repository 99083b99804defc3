/*
 * Abstract contract for a data module over profile records. The constructor sets the inherited
 * itsSectionName to "MSPROFILEINFO", and subclasses supply every operation. These cover adding,
 * deleting and counting profiles, listing them and their names, and reading scan lists, charge
 * lists and search details.
 */
package com.braderen.product.database;

import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;

import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public abstract class ProfileModule extends AbstractDataModule
{
    /**
     * Not set here, so it stays 0 unless a subclass assigns it.
     */
    protected int itsAppMode;
   public ProfileModule()
   {
      itsSectionName = "MSPROFILEINFO";
   }

  public abstract void delete(int theProfileNo,String theProfileType);

  public abstract void deleteDataBaseSearchNode(int theProfileNo);

  public abstract void add(int theProfileNo);

  public abstract int getTotalPrjMSProfiles()throws SQLException;

  public abstract int getMaxProfileNumber()throws SQLException;

  public abstract List getAllProfile();

  public abstract Vector getAllProfileNodesVector();

  public abstract Vector getDataBaseSearchInfo();

  public abstract List  getProfileInfo(int theProfileNo);

  public abstract int getMaxProfileNodeNo();

  public abstract int lastProfileNo()throws SQLException;

  public abstract boolean checkIfFileExists(String theFileName);

    /**
     * This overload takes a String and an int. The next one takes a String, an int and a String,
     * whose first argument is a profile number passed as text.
     */
    public abstract List getAlreadyLoadedScanNoList(String theProfileType,int theProfileType2);

    public abstract List getAlreadyLoadedScanNoList(String theProfileNo,int theFileNo,String theParamType);

  public abstract List getProfileNames();

  public abstract void updateChargeList(int theProfileNo,ProfileDetails theProfileDetails);

  public abstract void addDataBaseSearchDetails(int theProfileNo,String theDBSearchDetails);

	public abstract ProfileDetails getProcessedDataProfileDetails(int theProfileNo);

	/**
	 * Arguments are positional. The DefaultParameter is fourth here and in the PCA method below,
	 * so check the order when calling either one.
	 */
	public abstract void addLCMSProfileSearchDetails(int theAlignedPeakListNo, int theMSLevel, String theMZErrorWindow , DefaultParameter theRTErrorWindow,  boolean theIsMZAlignment, String theAlignmentWindow,String theAlignmentPeakList);

	public abstract void addPCAProfileSearchDetails(int theAlignedPeakListNo, int theGroupColumn, String theGroup1Value , DefaultParameter theGroup2Column,   boolean theHeaderRow, String theLobPreptreatment, String theGroupScaling, int theNoOfClusters);


}
