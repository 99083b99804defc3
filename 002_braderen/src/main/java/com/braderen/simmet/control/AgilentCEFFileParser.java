/*
 * Turns the spectra of a CEF XML file into scan records, either as ScanData for listing or as
 * stored profiles in the database. readFile is the only parsing step: each call reparses the whole
 * file and numbers spectra in file order, so scan numbers agree between parse and the storing
 * methods. parseFile and parseFileInBatchMode both delegate to store, which picks scans either by
 * a selection map or by an exclusion list with MS level flags. store numbers profiles after the
 * module's last one and records each stored scan under its compound in the caller's map.
 */
package com.braderen.simmet.control;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.braderen.product.database.PAppDataBase;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.AgilentCEFSpecifyRangeParams;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SeqInternalFrame;

/**
 * Reads an Agilent Compound Exchange Format file (.cef, the published XML layout):
 * CEF/CompoundList/Compound elements, each with a Location (m, rt) and Spectrum elements holding
 * MSDetails (scanType, p polarity "+"/"-"), an optional MzOfInterest/mz precursor and
 * MSPeaks/p peaks (x m/z, y intensity, z charge, s ion label). Every Spectrum in file order is a
 * scan numbered from 1; a Spectrum with a precursor (MzOfInterest) or a product ion scan type is
 * MS/MS. The compound to scan numbers map (compound numbers from 1) is filled as scans are stored.
 */
public class AgilentCEFFileParser extends Parser
{
	/**
	 * Module used by store when the caller passes none.
	 */
	private MSProfileModule itsMSProfileModule;

	/**
	 * Leaves the module null, so the storing methods then rely on the module passed to them.
	 */
	public AgilentCEFFileParser()
	{
	}

	public AgilentCEFFileParser(MSProfileModule theMSProfileModule)
	{
		itsMSProfileModule = theMSProfileModule;
	}

	/** One Spectrum of the file. */
	private static class CEFScan
	{
		/**
		 * Position of the spectrum among all spectra of the file, from 1; this is the key used
		 * whenever scans are selected or excluded.
		 */
		int itsScanNo;
		/**
		 * Index of the enclosing Compound element, from 1.
		 */
		int itsCompoundNo;
		/**
		 * Stays 1 unless readFile finds a precursor or a product ion scan type, which set it to 2.
		 */
		int itsMSLevel = 1;
		double itsPrecursorMZ;
		/**
		 * The compound's Location rt, shared by all of its spectra; 0 when it is absent.
		 */
		double itsRetentionTime;
		/**
		 * readFile sets -1 only for an exact "-" polarity.
		 */
		int itsPolarity = 1;
		/**
		 * Four parallel lists with one entry per peak in the same order: m/z and intensity as
		 * Double, charge as Integer (0 when there is no z attribute) and ion label as String.
		 */
		List itsMZList = new ArrayList();
		List itsIntensityList = new ArrayList();
		List itsChargeList = new ArrayList();
		List itsIonTypeList = new ArrayList();
	}

	/**
	 * Parses with no exclusions, so every spectrum of the file appears.
	 */
	public Object parse(File theFile)
	{
		return parse(theFile, (List) null);
	}

	/**
	 * @return file base name (before the first dot) mapped to a Map of Integer scan no to ScanData,
	 *         leaving out the already loaded scan numbers; null when the file cannot be read
	 */
	public Map parse(File theFile, List theAlreadyLoadedScanNoList)
	{
		List aScanList = readFile(theFile.getPath());
		if (aScanList == null)
			return null;
		Map aScanDataMap = new LinkedHashMap();
		for (Object aObject : aScanList)
		{
			CEFScan aScan = (CEFScan) aObject;
			// Exclusion compares by Integer equality, so the list must hold Integer scan numbers.
			if (theAlreadyLoadedScanNoList != null && theAlreadyLoadedScanNoList.contains(new Integer(aScan.itsScanNo)))
				continue;
			ScanData aScanData = new ScanData();
			aScanData.setScanNo(aScan.itsScanNo);
			aScanData.setMSLevel(aScan.itsMSLevel);
			aScanData.setPrecursorMZ(aScan.itsPrecursorMZ);
			// The default charge is the first distinct non-zero peak charge; a scan whose peaks
			// are all uncharged gets none.
			aScanData.setChargeStateList(getChargeStates(aScan));
			if (!getChargeStates(aScan).isEmpty())
				aScanData.setDefaultChargeState(((Integer) getChargeStates(aScan).get(0)).intValue());
			aScanData.setRetentionTime(String.valueOf(aScan.itsRetentionTime));
			aScanData.setRetentionTimeUnit(MenuBundle.getValue("UNIT_MINUTES"));
			aScanData.setPolarity(aScan.itsPolarity);
			aScanDataMap.put(new Integer(aScan.itsScanNo), aScanData);
		}
		// The result holds a single entry because each call reads one file.
		Map aResultMap = new LinkedHashMap();
		aResultMap.put(getBaseName(theFile.getName()), aScanDataMap);
		return aResultMap;
	}

	/**
	 * Stores the scans whose numbers are keys of the selected scan map.
	 * @return the last profile number stored; 0 when none
	 */
	public int parseFile(String theFilePath, Map theSelectedScanInfoMap, MSProfileModule theMSProfileModule, SMProgressBarDlg theSMProgressBarDlg,
			int theTotalScansToLoad, AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams, Map theCompoundNoScanNosListMap)
	{
		List aProfileNoList = store(theFilePath, theMSProfileModule, theSMProgressBarDlg, theAgilentCEFSpecifyRangeParams, null,
				theSelectedScanInfoMap, false, false, theCompoundNoScanNosListMap);
		// Profile numbers grow by one per stored scan, so the last entry is the highest one
		// stored.
		return aProfileNoList.isEmpty() ? 0 : ((Integer) aProfileNoList.get(aProfileNoList.size() - 1)).intValue();
	}

	/**
	 * Stores every scan of the file not loaded before, keeping to the MS only / MS/MS only choice
	 * and the range settings.
	 * @return the profile numbers stored
	 */
	public List parseFileInBatchMode(String theFilePath, MSProfileModule theMSProfileModule, SMProgressBarDlg theSMProgressBarDlg,
			int theAlreadyLoadedProfiles, AgilentCEFSpecifyRangeParams theAgilentCEFSpecifyRangeParams, List theAlreadyLoadedScanNoList,
			boolean isMSDataOnlyToBeLoaded, boolean isMSMSDataOnlyToBeLoaded, Map theCompoundNoScanNosListMap)
	{
		return store(theFilePath, theMSProfileModule, theSMProgressBarDlg, theAgilentCEFSpecifyRangeParams, theAlreadyLoadedScanNoList,
				null, isMSDataOnlyToBeLoaded, isMSMSDataOnlyToBeLoaded, theCompoundNoScanNosListMap);
	}

	/**
	 * Parses the file, filters each spectrum and writes the kept ones through the module, reusing
	 * three prepared statements created once for the whole file. Returns the profile numbers
	 * added, in order. An exception is printed and ends the loop, keeping what was already stored,
	 * and the statements are closed in every case.
	 */
	private List store(String theFilePath, MSProfileModule theMSProfileModule, SMProgressBarDlg theSMProgressBarDlg,
			AgilentCEFSpecifyRangeParams theRangeParams, List theAlreadyLoadedScanNoList, Map theSelectedScanInfoMap,
			boolean isMSOnly, boolean isMSMSOnly, Map theCompoundNoScanNosListMap)
	{
		List aProfileNoList = new ArrayList();
		// A module passed in takes precedence over the one given to the constructor.
		MSProfileModule aModule = theMSProfileModule != null ? theMSProfileModule : itsMSProfileModule;
		List aScanList = readFile(theFilePath);
		// An unreadable file stores nothing and returns an empty list.
		if (aScanList == null)
			return aProfileNoList;
		String aFileName = getBaseName(new File(theFilePath).getName());
		PreparedStatement aProfileInfoPStmt = null, aProfileDtlsPStmt = null, aDefaultParamPStmt = null;
		try
		{
			// aFileNo is one above the last existing profile number and is the same for every scan
			// written in this call.
			int aProfileNo = aModule.lastProfileNo();
			int aFileNo = aProfileNo + 1;
			aProfileInfoPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_QRY"));
			// Values that do not change between scans are bound once here; within this method only
			// parameter 5 is bound again for each scan.
			aProfileInfoPStmt.setInt(3, 0);
			aProfileInfoPStmt.setInt(4, 15);
			aProfileInfoPStmt.setInt(6, 0);
			aProfileInfoPStmt.setInt(7, aFileNo);
			aProfileInfoPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aProfileInfoPStmt.setString(12, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			aProfileInfoPStmt.setInt(14, aFileNo);
			aProfileInfoPStmt.setString(16, "");
			aProfileDtlsPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", "ADD_PROPS_QRY"));
			aDefaultParamPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "ADD_DEFAULT_PARAM_QRY"));
			aDefaultParamPStmt.setInt(2, 0);
			aDefaultParamPStmt.setString(3, aFileName);
			for (Object aObject : aScanList)
			{
				CEFScan aScan = (CEFScan) aObject;
				Integer aScanNo = new Integer(aScan.itsScanNo);
				// Filters apply in order: selection map, exclusion list, MS level choice, then the
				// range settings.
				if (theSelectedScanInfoMap != null && !theSelectedScanInfoMap.containsKey(aScanNo))
					continue;
				if (theAlreadyLoadedScanNoList != null && theAlreadyLoadedScanNoList.contains(aScanNo))
					continue;
				if ((isMSOnly && aScan.itsMSLevel != 1) || (isMSMSOnly && aScan.itsMSLevel == 1) || !isInRange(aScan, theRangeParams))
					continue;
				// The dialog option is checked only for scans that pass the filters; a break keeps
				// the profiles already stored.
				if (theSMProgressBarDlg != null && theSMProgressBarDlg.getOption() == 2)
					break;
				ProfileDetails aProfileDetails = getProfileDetails(aScan, theRangeParams);
				// A scan whose peaks were all removed by the m/z or intensity limits is not
				// stored.
				if (aProfileDetails.getMByZList().isEmpty())
					continue;
				DefaultParameter aDefaultParameter = new DefaultParameter();
				// The profile name is the base file name plus the scan number, for example
				// sample_12.
				aDefaultParameter.setProfileName(aFileName + "_" + aScan.itsScanNo);
				aDefaultParameter.setMSLevel(aScan.itsMSLevel);
				aDefaultParameter.setPrecursorMbyZ(String.valueOf(aScan.itsPrecursorMZ));
				aDefaultParameter.setRetentionTime(String.valueOf(aScan.itsRetentionTime));
				aDefaultParameter.setRetentionTimeUnit(MenuBundle.getValue("UNIT_MINUTES"));
				List aChargeStates = getChargeStates(aScan);
				if (!aChargeStates.isEmpty())
				{
					aDefaultParameter.setChargeList(aChargeStates);
					aDefaultParameter.setSelChargeState(((Integer) aChargeStates.get(0)).intValue());
				}
				// The number is taken before the insert and given back when it fails, so stored
				// profiles get consecutive numbers.
				aProfileNo++;
				// The node number is read again from the module for each scan.
				aProfileInfoPStmt.setInt(5, aModule.getMaxProfileNodeNo() + 1);
				if (aModule.addAgilentData(aProfileNo, aScan.itsScanNo, aFileName, aDefaultParameter, aProfileDetails, aProfileInfoPStmt, aProfileDtlsPStmt, aDefaultParamPStmt))
				{
					aProfileNoList.add(new Integer(aProfileNo));
					Integer aCompoundNo = new Integer(aScan.itsCompoundNo);
					// The compound map must be non-null; each compound collects the numbers of its
					// stored scans in file order.
					List aScanNoList = (List) theCompoundNoScanNosListMap.get(aCompoundNo);
					if (aScanNoList == null)
					{
						aScanNoList = new ArrayList();
						theCompoundNoScanNosListMap.put(aCompoundNo, aScanNoList);
					}
					aScanNoList.add(aScanNo);
				}
				else
					aProfileNo--;
				if (theSMProgressBarDlg != null)
					theSMProgressBarDlg.increasePRogressBarValue();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		finally
		{
			try
			{
				if (aProfileInfoPStmt != null) aProfileInfoPStmt.close();
				if (aProfileDtlsPStmt != null) aProfileDtlsPStmt.close();
				if (aDefaultParamPStmt != null) aDefaultParamPStmt.close();
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		return aProfileNoList;
	}

	/**
	 * Every enabled range is inclusive at both ends, and a null parameter object accepts every
	 * scan. The precursor range applies only to MS/MS scans, so MS scans always pass it. Example:
	 * a scan range of 5 to 10 accepts 5 and 10 but rejects 11.
	 */
	private boolean isInRange(CEFScan theScan, AgilentCEFSpecifyRangeParams theParams)
	{
		if (theParams == null)
			return true;
		if (theParams.getIsScanNo() && (theScan.itsScanNo < theParams.getScanNoFromValue() || theScan.itsScanNo > theParams.getScanNoToValue()))
			return false;
		if (theParams.getIsRetentionTime() && (theScan.itsRetentionTime < theParams.getRetentionTimeFromValue() || theScan.itsRetentionTime > theParams.getRetentionTimeToValue()))
			return false;
		if (theParams.getIsPrecursorMByZ() && theScan.itsMSLevel > 1
				&& (theScan.itsPrecursorMZ < theParams.getPrecursorMByZFromValue() || theScan.itsPrecursorMZ > theParams.getPrecursorMByZToValue()))
			return false;
		return true;
	}

	/**
	 * Builds the stored peak lists, dropping peaks outside the m/z range or below the intensity
	 * threshold set for the scan's level. The five lists stay parallel. Each peak's charge becomes
	 * a list holding it, or an empty list when the charge is 0. Hit counts start at 0, and the ion
	 * label goes into the adduct list.
	 */
	private ProfileDetails getProfileDetails(CEFScan theScan, AgilentCEFSpecifyRangeParams theParams)
	{
		List aMByZList = new ArrayList(), aIntensityList = new ArrayList(), aChargeList = new ArrayList(), aNoOfHitsList = new ArrayList(), aAdductList = new ArrayList();
		boolean isMS = theScan.itsMSLevel == 1;
		for (int i = 0; i < theScan.itsMZList.size(); i++)
		{
			double aMZ = ((Double) theScan.itsMZList.get(i)).doubleValue();
			double aIntensity = ((Double) theScan.itsIntensityList.get(i)).doubleValue();
			if (theParams != null)
			{
				if (isMS && theParams.getIsMSMByZRange() && (aMZ < theParams.getMSMByZFromValue() || aMZ > theParams.getMSMByZToValue()))
					continue;
				if (!isMS && theParams.getIsMSMSMByZRange() && (aMZ < theParams.getMSMSMByZFromValue() || aMZ > theParams.getMSMSMByZToValue()))
					continue;
				if (isMS && theParams.getIsMSIntensity() && aIntensity < theParams.getMSIntensityValue())
					continue;
				if (!isMS && theParams.getIsMSMSIntensity() && aIntensity < theParams.getMSMSIntensityValue())
					continue;
			}
			aMByZList.add(new Double(aMZ));
			aIntensityList.add(new Double(aIntensity));
			ArrayList<Integer> aPeakCharges = new ArrayList<Integer>();
			int aCharge = ((Integer) theScan.itsChargeList.get(i)).intValue();
			if (aCharge != 0)
				aPeakCharges.add(new Integer(aCharge));
			aChargeList.add(aPeakCharges);
			aNoOfHitsList.add(new Integer(0));
			aAdductList.add(theScan.itsIonTypeList.get(i));
		}
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aMByZList);
		aProfileDetails.setIntensityList(aIntensityList);
		aProfileDetails.setChargeList(aChargeList);
		aProfileDetails.setNoOfHitsList(aNoOfHitsList);
		aProfileDetails.setCEFAdductList(aAdductList);
		return aProfileDetails;
	}

	/** The distinct non-zero peak charges of the scan, in order. */
	private List getChargeStates(CEFScan theScan)
	{
		// contains compares Integers by value, so repeated charges are kept once. Example: charges
		// 1, 2, 0, 1 give 1, 2.
		List aList = new ArrayList();
		for (Object aCharge : theScan.itsChargeList)
			if (((Integer) aCharge).intValue() != 0 && !aList.contains(aCharge))
				aList.add(aCharge);
		return aList;
	}

	/**
	 * Cuts at the first dot, so sample.v2.cef gives sample; a name without a dot is returned
	 * whole.
	 */
	private String getBaseName(String theFileName)
	{
		return theFileName.indexOf('.') != -1 ? theFileName.substring(0, theFileName.indexOf('.')) : theFileName;
	}

	/** The spectra of the file; null when it cannot be read. */
	private List readFile(String theFilePath)
	{
		List aScanList = new ArrayList();
		try
		{
			// These features turn off loading of external DTDs, external entities and XInclude, so
			// parsing does not read other resources named in the file.
			DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
			aFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			aFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			aFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			aFactory.setXIncludeAware(false);
			Document aDocument = aFactory.newDocumentBuilder().parse(new File(theFilePath));
			// getElementsByTagName searches the whole document, so Compound elements at any depth
			// are read, in document order.
			NodeList aCompoundList = aDocument.getElementsByTagName("Compound");
			for (int c = 0; c < aCompoundList.getLength(); c++)
			{
				Element aCompound = (Element) aCompoundList.item(c);
				Element aLocation = (Element) aCompound.getElementsByTagName("Location").item(0);
				double aCompoundRT = aLocation != null && aLocation.hasAttribute("rt") ? Double.parseDouble(aLocation.getAttribute("rt")) : 0;
				// Spectrum, MSDetails, mz and p elements are likewise found at any depth below
				// their parent.
				NodeList aSpectrumList = aCompound.getElementsByTagName("Spectrum");
				for (int s = 0; s < aSpectrumList.getLength(); s++)
				{
					Element aSpectrum = (Element) aSpectrumList.item(s);
					CEFScan aScan = new CEFScan();
					// The scan number counts spectra read so far plus one, continuing across
					// compounds.
					aScan.itsScanNo = aScanList.size() + 1;
					aScan.itsCompoundNo = c + 1;
					aScan.itsRetentionTime = aCompoundRT;
					Element aDetails = (Element) aSpectrum.getElementsByTagName("MSDetails").item(0);
					if (aDetails != null)
					{
						if ("-".equals(aDetails.getAttribute("p")))
							aScan.itsPolarity = -1;
						// A scan type containing "product" in any letter case marks the spectrum
						// as MS/MS.
						if (aDetails.getAttribute("scanType").toLowerCase().contains("product"))
							aScan.itsMSLevel = 2;
					}
					// Any mz element within the spectrum counts as a precursor: the first one's
					// trimmed text is used, and it forces MS level 2.
					NodeList aMZOfInterest = aSpectrum.getElementsByTagName("mz");
					if (aMZOfInterest.getLength() > 0)
					{
						aScan.itsPrecursorMZ = Double.parseDouble(aMZOfInterest.item(0).getTextContent().trim());
						aScan.itsMSLevel = 2;
					}
					// Each p element is a peak whose x and y must parse as numbers; a bad value
					// makes the whole file unreadable through the catch below.
					NodeList aPeakList = aSpectrum.getElementsByTagName("p");
					for (int p = 0; p < aPeakList.getLength(); p++)
					{
						Element aPeak = (Element) aPeakList.item(p);
						aScan.itsMZList.add(Double.valueOf(aPeak.getAttribute("x")));
						aScan.itsIntensityList.add(Double.valueOf(aPeak.getAttribute("y")));
						// A peak without z stores charge 0, which later means uncharged.
						aScan.itsChargeList.add(Integer.valueOf(aPeak.hasAttribute("z") ? aPeak.getAttribute("z") : "0"));
						aScan.itsIonTypeList.add(aPeak.getAttribute("s"));
					}
					aScanList.add(aScan);
				}
			}
		}
		catch (Exception theException)
		{
			// Any parse or number error discards every spectrum read so far; the null result makes
			// callers load nothing.
			theException.printStackTrace();
			return null;
		}
		return aScanList;
	}
}
