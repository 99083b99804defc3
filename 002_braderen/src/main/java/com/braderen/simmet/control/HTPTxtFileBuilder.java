package com.braderen.simmet.control;

import com.braderen.product.SMActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.HTPProfileDetails;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * This class writes the updated configuration to the queue request txt file
 **/
 
public class HTPTxtFileBuilder 
{
	/**
	 * Outcome of the latest createRequestCEFMSTxtFile call on this instance, read through
	 * getIsCEFProfileRejected. It is instance state, so it has to be read before the same builder
	 * writes another CEF profile.
	 */
	boolean itsIsCEFProfileRejected = true;
	
	/**
	 * @param theFilePath path of request txt file
	 **/
	public void createParametersTxtFile(String theFilePath) 
	{
		try 
		{
			// FileWriter truncates an existing file, so each call replaces the previous request.
			// Exceptions are printed and swallowed, which can leave the file partly written.
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			
			//Writing the PRODUCT_REGISTRATION_KEY tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") +"=");
			// String concatenation writes a null getter result as the text "null".
			aBufferedWriter.write(aProdInfo.getProdRegKey() + "\n");
			
			//Writing the PRODUCT_VERSION tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
			aBufferedWriter.write(aProdInfo.getVersion() + "\n");
			
			//Writing the EMAIL_ID tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("EMAIL_ID") +"=");
			aBufferedWriter.write(aProdInfo.getEmailId() + "\n");
			
			//Writing the MACHINE_ID tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("MACHINE_ID") + "=");
			aBufferedWriter.write(aProdInfo.getMachineId() + "\n");
			
			//Writing the ACT_MODE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("ACT_MODE") + "=");
			aBufferedWriter.write(aProdInfo.getActMode() + "\n");
			
			//Writing the IS_RUNNING_IDE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("RUN_IDE") +"=");
			// The IDE flag is written in upper case, unlike the lowercase true/false values in the
			// search parameter files.
			if(Application.IS_RUNNING_IDE)
				aBufferedWriter.write("TRUE" + "\n");
			else if(!Application.IS_RUNNING_IDE)
				aBufferedWriter.write("FALSE" + "\n");

			
			aBufferedWriter.close();
			aBufferedWriter = null;	
			aProdInfo = null;	
		} 
		catch(Exception theException) 
		{			
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * This function is used to write the selected MS search parameters to mssearchparam txt file.
	 * This function  writes the selected MS search parameters, selected database information and new database information to the mssearchparam txt file.  
	 * @param theMSDataSearchParameters contains all MS search parameters and database information 
	 * @param theFilePath Path of the mssearchparam txt file. 
	 **/	
	public void createMSParametersTxtFile(MSDataSearchParameters theMSDataSearchParameters, String theFilePath) 
	{
		try 
		{
			// Layout: three scalar values, then IS_SOURCE_DB, then IS_NIST_DB. When a flag is
			// true, its block follows it directly. A flag is true only for a non-null, non-empty
			// list, and its block is written only then.
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			//Writing the ERROR_TOLERANCE_METABOLITE tag value to the file		
			aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_METABOLITE") +"=");
			aBufferedWriter.write(theMSDataSearchParameters.getErrorTolerance() + "\n");
			
			//Writing the ERROR_TOLERANCE_UNIT tag value to the file		
			aBufferedWriter.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=");
			aBufferedWriter.write(theMSDataSearchParameters.getErrorToleranceUnit() + "\n");
			
			//Writing the POLARITY tag value to the file		
			aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
			aBufferedWriter.write(theMSDataSearchParameters.getPolarity() + "\n");	

			//Writing the IS_SOURCE_DB tag value to the file		
			aBufferedWriter.write(MenuBundle.getValue("IS_SOURCE_DB") + "=");
			//To check whether the source database is selected or not
			if(theMSDataSearchParameters.getDBSourceList() != null && theMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				aBufferedWriter.write("true" + "\n");
				// Exceptions inside the block are caught there, so this method goes on to write
				// IS_NIST_DB even after a partly written block.
				appendMSSourceDBParameters(aBufferedWriter, theMSDataSearchParameters);
			}
			else
				aBufferedWriter.write("false" + "\n");
			
			//Writing the IS_NIST_DB tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("IS_NIST_DB") + "=");
			
			//To check whether the new database is selected or not
			if(theMSDataSearchParameters.getExperimetalMSDatabaseList() != null && theMSDataSearchParameters.getExperimetalMSDatabaseList().size() > 0)
			{
				aBufferedWriter.write("true" + "\n");
				appendMSExperimentalParameters(aBufferedWriter, theMSDataSearchParameters);
			}
			else
				aBufferedWriter.write("false" + "\n");
			aBufferedWriter.close();
			aBufferedWriter = null;
		} 
		catch(Exception theException) 
		{			
			theException.printStackTrace();
		}
	}

	
	/**
	 * This function is used to write the selected database information to the mssearchparam txt file.
	 * This function  writes the selected database information to the mssearchparam txt file.
	 * @param theBufferedWriter writer of the mssearchparam txt file 
	 * @param theMSDataSearchParameters contains all MS search parameters and database information 
	 **/	
	private void appendMSSourceDBParameters(BufferedWriter theBufferedWriter,  MSDataSearchParameters theMSDataSearchParameters)
	{
		try
		{
			//Writing the ADDUCT_LIST_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
			// Adducts are written through toString, one per line, between ADDUCT_LIST_START= and
			// ADDUCT_LIST_END.
			List aIONList = theMSDataSearchParameters.getAdductList();
			for(int i=0; i<aIONList.size(); i++)
				theBufferedWriter.write(aIONList.get(i) + "\n");
			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			
			// The taxonomy map is read here without a null check, so it must be non-null whenever
			// sources are selected. The experimental block below accepts null.
			Map aChemicalTaxonomyMap = theMSDataSearchParameters.getChemicalTaxonomyMap();

			// Each taxonomy list is passed through Utility with its level name. The literal keys
			// Kingdom, SuperClass, Class and SubClass must match those used to fill the map.
			List aSelectedKingdomList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
			List aSelectedSuperClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
			List aSelectedClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Class"), "Class");
			List aSelectedSubClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SubClass"),"SubClass");
			List aSelectedSourceList = theMSDataSearchParameters.getDBSourceList();
			
			//Writing the KINGDOM_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_START") + "=" + "\n");
			for(int i=0; i<aSelectedKingdomList.size(); i++)
				theBufferedWriter.write((String)aSelectedKingdomList.get(i)  + "\n");
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_END") + "\n");
			
			//Writing the SUPERCLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedSuperClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedSuperClassList.get(i)  + "\n");
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_END") + "\n");
			
			//Writing the CLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("CLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedClassList.get(i)  + "\n");
			theBufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");
			
			//Writing the SUBCLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedSubClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedSubClassList.get(i) + "\n");
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_END") + "\n");
			
			//Writing the SOURCE_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_START") + "=" + "\n");
			for(int i=0; i<aSelectedSourceList.size(); i++)
				theBufferedWriter.write((String)aSelectedSourceList.get(i) + "\n");
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_END") + "\n");
			
			//Writing the SOURCE_DB_PARAM_FINISH tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_DB_PARAM_FINISH") + "\n");
			
			aChemicalTaxonomyMap = null;
			aSelectedKingdomList = null;
			aSelectedSuperClassList = null;
			aSelectedClassList = null;
			aSelectedSubClassList = null;
			aSelectedSourceList = null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}
	}
	
	/**
	 * This function is used to write the selected experimental database information to the mssearchparam txt file.
	 * This function  writes the selected experimental database information and adduct information to the mssearchparam txt file.
	 * @param theBufferedWriter writer of the mssearchparam txt file 
	 * @param theMSDataSearchParameters contains all MS search parameters and database information 
	 **/	
	private void appendMSExperimentalParameters(BufferedWriter theBufferedWriter,  MSDataSearchParameters theMSDataSearchParameters)
	{
		try
		{
			Map aChemicalTaxonomyMap = theMSDataSearchParameters.getChemicalTaxonomyMap();
			
			// A null taxonomy map skips all four taxonomy sections, so the experimental block can
			// begin directly with the database list.
			if(aChemicalTaxonomyMap != null)
			{
				List aSelectedKingdomList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
				List aSelectedSuperClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
				List aSelectedClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Class"), "Class");
				List aSelectedSubClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SubClass"), "SubClass");
				theMSDataSearchParameters.getDBSourceList();
				
				//Writing the KINGDOM_START tag value to the file	
				theBufferedWriter.write(MenuBundle.getValue("KINGDOM_START") + "=" + "\n");
				for(int i=0; i<aSelectedKingdomList.size(); i++)
					theBufferedWriter.write((String)aSelectedKingdomList.get(i)  + "\n");
				theBufferedWriter.write(MenuBundle.getValue("KINGDOM_END") + "\n");
				
				//Writing the SUPERCLASS_START tag value to the file	
				theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_START") + "=" + "\n");
				for(int i=0; i<aSelectedSuperClassList.size(); i++)
					theBufferedWriter.write((String)aSelectedSuperClassList.get(i)  + "\n");
				theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_END") + "\n");
				
				//Writing the CLASS_START tag value to the file	
				theBufferedWriter.write(MenuBundle.getValue("CLASS_START") + "=" + "\n");
				for(int i=0; i<aSelectedClassList.size(); i++)
					theBufferedWriter.write((String)aSelectedClassList.get(i)  + "\n");
				theBufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");
				
				//Writing the SUBCLASS_START tag value to the file	
				theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_START") + "=" + "\n");
				for(int i=0; i<aSelectedSubClassList.size(); i++)
					theBufferedWriter.write((String)aSelectedSubClassList.get(i) + "\n");
				theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_END") + "\n");
			}
			//Writing the EXP_NIST_DB_LIST_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_START") + "= " + "\n");
			for(int i=0; i<theMSDataSearchParameters.getExperimetalMSDatabaseList().size(); i++)
				theBufferedWriter.write(theMSDataSearchParameters.getExperimetalMSDatabaseList().get(i) + "\n");					
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_END")+ "\n");
			
			//Writing the EXP_ADDUCT_LIST_START tag value to the file, To write the adduct selected by the user. 
			if(theMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly() != null && theMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly().size() > 0)
			{
				String aAdductKey = "";
				theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_LIST_START") + "= " + "\n");
				Iterator aListIterator = theMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly().iterator();
				while( aListIterator.hasNext() )
				{
					aAdductKey = (String)aListIterator.next();
				    theBufferedWriter.write(aAdductKey + "\n");
				}
				theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_LIST_END")+ "\n");
			}
			
			// NIST_DB_PARAM_FINISH ends the experimental block whether or not taxonomy or adducts
			// were written.
			theBufferedWriter.write(MenuBundle.getValue("NIST_DB_PARAM_FINISH") + "\n");
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}
	}

	/**
	 * This function is used to write the selected MSMS search parameters to msmssearchparam txt file.
	 * This function  writes the selected MSMS search parameters, selected database information, and new database information to the msmssearchparam txt file.  
	 * @param theMSMSDataSearchParameters contains all MSMS search parameters and new database information
	 * @param theFilePath contains the path of the msmssearchparam txt file
	 **/	
	public void createMSMSParametersTxtFile(MSMSDataSearchParameters theMSMSDataSearchParameters	, String theFilePath)
	{
		try
		{ 
			// Same flag-then-block layout as the MS file, but with no leading scalar values: the
			// tolerances and polarity are written inside the source block.
			BufferedWriter aBufferedWriter = new BufferedWriter  (new FileWriter(theFilePath));
			
			//Writing the IS_SOURCE_DB tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("IS_SOURCE_DB") + "=");
			if(theMSMSDataSearchParameters.getDBSourceList() != null && theMSMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				aBufferedWriter.write("true" + "\n");
				appendMSMSSourceDBParameters(aBufferedWriter, theMSMSDataSearchParameters);
			}
			else
				aBufferedWriter.write("false" + "\n");
			
			//Writing the IS_NIST_DB tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("IS_NIST_DB") + "=");
			if(theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null && theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size() > 0)
			{
				aBufferedWriter.write("true" + "\n");
				appendMSMSExperimentalParameters(aBufferedWriter, theMSMSDataSearchParameters);
			}
			else
				aBufferedWriter.write("false" + "\n");
			aBufferedWriter.close();
			aBufferedWriter = null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();	
		}
	}


	/**
	 * This function is used to write the selected database information to the msmssearchparam txt file.
	 * This function  writes the selected database information to the msmssearchparam txt file.
	 * @param theBufferedWriter writer of the msmssearchparam txt file 
	 * @param theMSMSDataSearchParameters contains all MSMS search parameters and new  database information 
	 **/	
	private void appendMSMSSourceDBParameters(BufferedWriter theBufferedWriter, MSMSDataSearchParameters theMSMSDataSearchParameters )
	{
		try
		{
			Map aChemicalTaxonomyMap = theMSMSDataSearchParameters.getChemicalTaxonomyMap();
			List aSelectedKingdomList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
			List aSelectedSuperClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
			List aSelectedClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Class"), "Class");
			List aSelectedSubClassList  = Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SubClass"), "SubClass");
			List aSelectedSourceList = theMSMSDataSearchParameters.getDBSourceList();
			
			//Writing the PRECURSOR_ION_ERROR_TOL tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_ERROR_TOL") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonErrTolValue() + "\n");
			
			//Writing the PRECURSOR_ION_UNIT tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_UNIT") + "=");
			// Both unit values are trimmed, so their getters must return non-null.
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonUnit().trim() + "\n");
			
			//Writing the MSMS_ERROR_TOL tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("MSMS_ERROR_TOL") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolValue() + "\n");
			
			//Writing the MSMS_ERR_TOL_UNIT tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("MSMS_ERR_TOL_UNIT") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolUnit().trim() + "\n");
			
			//Writing the POLARITY tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPolarity()+ "\n");
			
			//Writing the ADDUCT_LIST_START tag value to the file
			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
			
			//Writing adducts to the file
			if(theMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				theBufferedWriter.write(theMSMSDataSearchParameters.getPositiveModeValue() + "\n");
			else
				theBufferedWriter.write(theMSMSDataSearchParameters.getNegativeModeValue() + "\n");
			
			//Writing the ADDUCT_LIST_END tag value to the file
			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");		
			
						
			//Writing the KINGDOM_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_START") + "=" + "\n");
			for(int i=0; i<aSelectedKingdomList.size(); i++)
				theBufferedWriter.write((String)aSelectedKingdomList.get(i)  + "\n");
			//Writing the KINGDOM_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_END") + "\n");
			
			//Writing the SUPERCLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedSuperClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedSuperClassList.get(i)  + "\n");
			//Writing the SUPERCLASS_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_END") + "\n");
			
			//Writing the CLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("CLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedClassList.get(i)  + "\n");
			//Writing the CLASS_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");
			
			//Writing the SUBCLASS_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_START") + "=" + "\n");
			for(int i=0; i<aSelectedSubClassList.size(); i++)
				theBufferedWriter.write((String)aSelectedSubClassList.get(i) + "\n");
			//Writing the SUBCLASS_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_END") + "\n");
			
			//Writing the SOURCE_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_START") + "=" + "\n");
			for(int i=0; i<aSelectedSourceList.size(); i++)
				theBufferedWriter.write((String)aSelectedSourceList.get(i) + "\n");
				
			//Writing the SOURCE_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_END") + "\n");		
			
			//Writing the SOURCE_DB_PARAM_FINISH tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_DB_PARAM_FINISH") + "\n");
			
			aChemicalTaxonomyMap = null;
			aSelectedKingdomList = null;
			aSelectedSuperClassList = null;
			aSelectedClassList = null;
			aSelectedSubClassList = null;
			aSelectedSourceList = null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}
	}

	
	/**
	 * This function is used to write the selected experimental database information to the msmssearchparam txt file.
	 * This function  writes the selected experimental database information to the msmssearchparam txt file.
	 * @param theBufferedWriter writer of the msmssearchparam txt file 
	 * @param theMSMSDataSearchParameters contains all MSMS search parameters and database information 
	 **/		
	private void appendMSMSExperimentalParameters(BufferedWriter theBufferedWriter,  MSMSDataSearchParameters theMSMSDataSearchParameters)
	{
		try
		{
			//Writing the EXP_NIST_DB_LIST_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_START") + "= "+ "\n");
			for(int i=0; i<theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size(); i++)
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().get(i) + "\n");					
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_END")+ "\n");
		
			//Writing the EXP_PRECURSOR_ERROR_TOL tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_PRECURSOR_ERROR_TOL") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue() + "\n");
		
			//Writing the EXP_PRECURSOR_ERROR_TOL_UNIT tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_PRECURSOR_ERROR_TOL_UNIT") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalPrecursorIonUnit() + "\n");
			
			//Writing the EXP_MSMS_ERROR_TOL tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MSMS_ERROR_TOL") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalMSMSErrTolValue() + "\n");
			
			//Writing the EXP_MSMS_ERROR_TOL_UNIT tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MSMS_ERROR_TOL_UNIT") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit() + "\n");
			
			//Writing the IS_SELECT_EXP_IN_SOURCE_VOLTAGE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_SELECT_EXP_IN_SOURCE_VOLTAGE") + "=");
			// Both range flags are always written as true, each followed by its from and to
			// values.
			theBufferedWriter.write("true" + "\n");
			
			//Writing the EXP_MIN_SOURCE_VOLTAGE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MIN_SOURCE_VOLTAGE") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalInSource_From_Value() + "\n");
			
			//Writing the EXP_MAX_SOURCE_VOLTAGE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MAX_SOURCE_VOLTAGE") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalInSource_To_Value()  + "\n");
			
			//Writing the IS_SELECT_EXP_COLLISION_ENERGY tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_SELECT_EXP_COLLISION_ENERGY") + "=");
			theBufferedWriter.write("true" + "\n");
			
			//Writing the EXP_MIN_COLLISION_ENERGY tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MIN_COLLISION_ENERGY") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value() + "\n");
			
			//Writing the EXP_MAX_COLLISION_ENERGY tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_MAX_COLLISION_ENERGY") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value() + "\n");
			
			//Writing the UNIT_OF_COLLISION_ENERGY tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("UNIT_OF_COLLISION_ENERGY") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit() + "\n");
			
			//Writing the EXP_ADDUCT_ION_MODE_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_ION_MODE_START") + "=" + "\n");
			
			// Each selected adduct takes two lines, key then value, in the map's iteration order.
			// An empty or null map still gets its start and end markers.
			if(theMSMSDataSearchParameters.getExperimentalSelectedAdductMap() != null && theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().size() > 0)
			{
				Iterator aMapIterator = theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().keySet().iterator();
				String aAdductKey= "", aValue = "";
				
				while( aMapIterator.hasNext() )
				{
					aAdductKey = (String)aMapIterator.next();
				    theBufferedWriter.write(aAdductKey + "\n");
				    
				    aValue = (String)theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().get(aAdductKey);
				    theBufferedWriter.write(aValue + "\n");				    
				}
			}
			
			//Writing the EXP_ADDUCT_ION_MODE_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_ION_MODE_END") + "\n");
			
			//Writing the EXP_INSTRUMENT_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_START") + "=" + "\n");
			// The instrument, instrument type and ionization sections always have their start and
			// end markers; only the entries depend on the lists.
			if(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList() != null && theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().size() > 0)
			{
				for(int aIndex=0; aIndex < theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().size(); aIndex++)
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().get(aIndex) + "\n");
			}
			
			//Writing the EXP_INSTRUMENT_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_END") + "\n");
			//Writing the EXP_INSTRUMENT_TYPE_START tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_TYPE_START") + "=" + "\n");
			if(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList() != null && theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().size() > 0)
			{
				for(int aIndex=0; aIndex < theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().size(); aIndex++)
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().get(aIndex) + "\n");
			}
			
			//Writing the EXP_INSTRUMENT_TYPE_END tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_TYPE_END") + "\n");
			
			//Writing the IONIZATION tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_IONIZATION_START") + "=" + "\n");
			if(theMSMSDataSearchParameters.getExperimentalSelectedIonizationList() != null && theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().size() > 0)
			{
				for(int aIndex=0; aIndex < theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().size(); aIndex++)
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().get(aIndex) + "\n");
			}
			
			//Writing the IONIZATION tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_IONIZATION_END") + "\n");
			
			//Writing the EXP_THRESHOLD_SCORE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_THRESHOLD_SCORE") + "=");
			// When the option is off, the value is written as 0.0 instead of being left out. The
			// RI tolerance and remove-peak values follow the same rule.
			if(theMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue() + "\n");
			else
				theBufferedWriter.write("0.0" + "\n");
			
			//Writing the IS_EXP_METABOLITE_SELECTED tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_METABOLITE_SELECTED") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected() + "\n");
			
			//Writing the IS_EXP_MSMS_IDENTIFICATION tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_MSMS_IDENTIFICATION") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.IsExperimentalMSMIdentificationSelected() + "\n");
			
			//Writing the IS_EXP_PATTERN_MATCHING tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_PATTERN_MATCHING") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isNotPattenMatchingSelected() + "\n");
			
			//Writing the IS_EXP_UNIQUE_MASS_TABLE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_UNIQUE_MASS_TABLE") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected() + "\n");		
			
			//Writing the IS_EXP_PATTERN_MATCHING_RI_TOL tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_PATTERN_MATCHING_RI_TOL") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected() + "\n");
		
			//Writing the EXP_PATTERN_MATCHING_RI_TOL_VALUE tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_PATTERN_MATCHING_RI_TOL_VALUE") + "=");
			if(theMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue() + "\n");
			else
				theBufferedWriter.write("0.0" + "\n");

			//Writing the IS_EXP_REMOVE_PEAK tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_REMOVE_PEAK") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected() + "\n");			
			
			//Writing the EXP_REMOVE_PEAK tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("EXP_REMOVE_PEAK") + "=");
			if(theMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue() + "\n");
			else
				theBufferedWriter.write("0.0" + "\n");			
			
			//Writing the IS_EXP_REPORT_FRAGMENT_SELECTED tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_REPORT_FRAGMENT_SELECTED") + "=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalReportFragmentsSelected() + "\n");
			
			//Writing the EXP_REPORT_NO_OF_FRAGMENTS tag value to the file	
			if(theMSMSDataSearchParameters.isExperimentalReportFragmentsSelected())
			{
				theBufferedWriter.write(MenuBundle.getValue("EXP_REPORT_NO_OF_FRAGMENTS") + "=");
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalReportFragmentsValue() + "\n");
			}
			//Writing the NIST_DB_PARAM_FINISH tag value to the file	
			theBufferedWriter.write(MenuBundle.getValue("NIST_DB_PARAM_FINISH") + "\n");
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}
	}

	/**
	 * This function is used to write the user defined threshold values selected by the user to the pushproflist txt file.
	 * This function  writes the user defined MSLevelTag, Profileno, profile m/z list and the user defined thresold m/z list to pushproflist  txt file.  
	 * @param theProfileDetails contains the user defined m/z list 
	 * @param theProfileNo contains the user defined profile no 
	 * @param theThresholdValue contains the thresold value
	 * @param theIsThresholdRelativeIntensity contains the status for relative thresold or not
	 * @param theFilePath contains the file path
	 * @param theFileType contains the type of the profile file
	 * @return aHTPProfileDetails profile detail information	
	 **/	
	public HTPProfileDetails createRequestMSTxtFile(ProfileDetails theProfileDetails, int theProfileNo, float theThresholdValue,
			boolean theIsThresholdRelativeIntensity, String theFilePath, String theFileType)
	{
		HTPProfileDetails aHTPProfileDetails = null;
		// These lists are read before the try block, so a null theProfileDetails throws to the
		// caller instead of being printed. The m/z, intensity and charge lists are indexed
		// together and must have the same length.
		List aMbyZList = theProfileDetails.getMByZList();		
		List aChargeStateList = theProfileDetails.getChargeList();
		List aTempChargeStateList = null; 
		
		try
		{	
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			
			//Writing the MSLevelTag value to the file			
			aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG")+"=");
			aBufferedWriter.write("1" + "\n");
			
			//Writing the PROFILE_NO tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO")+"=");
			aBufferedWriter.write(theProfileNo + "\n");
		
			//Writing the FILE_TYPE_LABEL tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			aBufferedWriter.write(theFileType+ "\n");
			
			//Writing the M_BY_Z_START value to the file
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
			
			//To write the m/z and intensity values that are greater than or equal to threshold value to pushproflist txt file
			if(theThresholdValue != 0.0)
			{			
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				List aDriftTimeList = theProfileDetails.getDriftTimeList();
			
				List aNoiseMByZIndexList = new ArrayList();
				/*
				                            The code stores the m/z values, intensity values, charge state list values that are greater than or equal to the threshodl value to new lists
				                             */
					List aNewMbyZList = new ArrayList();
				List aNewIntensityList = new ArrayList();
				List aNewChargeStateList = new ArrayList();
					
				List aNewRetentionTimeList = null;
				List aNewDriftTimeList = null;
					// Retention and drift times are carried over only when both lists are present.
					// If either one is missing, the result has neither.
					if(aRetentionTimeList != null && aDriftTimeList != null)
					{
						aNewRetentionTimeList = new ArrayList();
						aNewDriftTimeList = new ArrayList();
					}
						
				double aMaxIntensity =0.0, aThresholdIntensity = 0.0;
						
			if(theIsThresholdRelativeIntensity)	
			{
						List aTempIntensityList = new ArrayList(aIntensityList);
				Collections.sort(aTempIntensityList);
				// The relative threshold is a percentage of the largest intensity. The maximum is
				// found by sorting a copy, so the caller's list keeps its order. A threshold of 10
				// with a maximum of 4500.0 gives 450.0. The maximum passes through float, and the
				// list must be non-empty.
				aMaxIntensity = Float.parseFloat(aTempIntensityList.get(aTempIntensityList.size()-1).toString());
				aThresholdIntensity = (theThresholdValue/100.0)*aMaxIntensity;
				aTempIntensityList = null;
			}
			else
			aThresholdIntensity = theThresholdValue;
			
						String aChargeStr = "";
			//Inserting the mby Z values into the profile List
			for(int i=0; i<aMbyZList.size(); i++)
			{	
				// Intensities must be Double. A peak at or above the cut-off is written; a peak
				// below it is recorded in the noise list by its original index.
				if(((Double)aIntensityList.get(i)).doubleValue() >= aThresholdIntensity)
				{
							aTempChargeStateList = (List)aChargeStateList.get(i);
					aNewMbyZList.add((Double)aMbyZList.get(i));
					aNewIntensityList.add((Double)aIntensityList.get(i));
					aNewChargeStateList.add(aTempChargeStateList);
					if(aRetentionTimeList != null && aDriftTimeList != null)
					{
						aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
						aNewDriftTimeList.add((Double)aDriftTimeList.get(i));
					}
							
							aBufferedWriter.write(aMbyZList.get(i)+ "\n");
							aChargeStr = "";
							for(int j=0; j<aTempChargeStateList.size(); j++)
								aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
							aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
						}
						else
							aNoiseMByZIndexList.add(i);
					}
					aHTPProfileDetails = new HTPProfileDetails();
					aHTPProfileDetails.setMByZList(aNewMbyZList);
					aHTPProfileDetails.setIntensityList(aNewIntensityList);
					aHTPProfileDetails.setChargeList(aNewChargeStateList);
					aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);
					if(aRetentionTimeList != null && aDriftTimeList != null)
					{
						aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
						aHTPProfileDetails.setDriftTimeList(aNewDriftTimeList);
					}
				}
			else
			{
				String aChargeStr = "";
					//Inserting the mby Z values into the profile List
					for(int i=0; i<aMbyZList.size(); i++)
					{	
						aBufferedWriter.write(aMbyZList.get(i)+ "\n");
						aTempChargeStateList = (List)aChargeStateList.get(i);
						
						aChargeStr = "";
						for(int j=0; j<aTempChargeStateList.size(); j++)
							aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
					
						aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
					}
				}
			
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");
			aBufferedWriter.close();	
			aBufferedWriter = null;
		
			aMbyZList = null;		
			aChargeStateList = null;		
			aTempChargeStateList = null;		
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
		// Null when the threshold is 0.0, or when an exception stopped the writing before the
		// result was built.
		return aHTPProfileDetails; 
	}
	
	/**
	 * This function is used to write the selected m/z and intensity values from CEF file to the pushproflist txt file.
	 * This function  writes the selected MSLevelTag, Profileno, profile file type,  agilent CEF based search label, m/z list and intensity list to the pushproflist txt file.
	 * @param theProfileDetails contains the m/z and intensity list 
	 * @param theProfileNo contains the user defined profile no 
	 * @param theThresholdValue contains the thresold value
	 * @param theIsThresholdRelativeIntensity contains the status for relative thresold or not
	 * @param theFilePath contains the file path
	 * @param theFileType to indicate the type of file is a CEF file
	 * @param theIsSpecifiedIonBasedSearch to indicate what type of CEF based search is required for the profile selected
	 * @param theIsSearchMonoIsotopicPeakOnly contains the status for monoisotopic search or not
	 * @param theParentPeakListType contains the peak up option
	 * @return aHTPProfileDetails profile detail information	
	 **/	
	public HTPProfileDetails createRequestCEFMSTxtFile(ProfileDetails theProfileDetails, int theProfileNo, float theThresholdValue,
			boolean theIsThresholdRelativeIntensity, String theFilePath, String theFileType, boolean theIsSpecifiedIonBasedSearch,
			boolean theIsSearchMonoIsotopicPeakOnly, String theParentPeakListType)	
	{
		// Writes one CEF profile as an MS level 1 request. Peaks pass, in this order, the
		// intensity threshold (unless it is 0.0), adduct presence (without a specified ion), the
		// M+0 label (when mono-only) and the maximum-intensity match (PeakListType).
		// theParentPeakListType must be non-null once the loops run, since equals is called on it
		// there.
		HTPProfileDetails aHTPProfileDetails = null;
		// Reset on every call so the flag describes only this profile. It turns false as soon as
		// any peak line is written. It stays true when every peak is filtered out, or when an
		// exception ends the method before the first peak is written.
		itsIsCEFProfileRejected = true;
		try
		{	
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			
			//Writing the MSLevelTag value to the file			
			aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG")+"=");
			aBufferedWriter.write("1" + "\n");
			
			//Writing the PROFILE_NO tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO")+"=");
			aBufferedWriter.write(theProfileNo + "\n");
		
			//Writing the FILE_TYPE_LABEL tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			aBufferedWriter.write(theFileType+ "\n");
			
			//Writing the CEF_IS_GLOBAL_ADDUCT tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("CEF_IS_GLOBAL_ADDUCT") + "=");
			// With a specified ion, each peak record below is two lines: m/z, then charges.
			// Otherwise each record gets a third line with its CEF adduct. This value is the only
			// marker in the file of which layout follows.
			aBufferedWriter.write(theIsSpecifiedIonBasedSearch + "\n");
			
			//Writing the M_BY_Z_START value to the file
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
			
			List aMbyZList = theProfileDetails.getMByZList();
			List aIntensityList = theProfileDetails.getIntensityList();
			List aChargeStateList = theProfileDetails.getChargeList();
			List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
			List aCEFAdductList = theProfileDetails.getCEFAdductList();
			List aIsotopeLevelList = theProfileDetails.getIsotopeLabelList();
			List aPeakListFileNameList = theProfileDetails.getBaseFileNameList();
			
			List aNoiseMByZIndexList = new ArrayList();
			List aNewMbyZList = new ArrayList();
			List aNewIntensityList = new ArrayList();
			List aNewChargeStateList = new ArrayList();
			List aNewRetentionTimeList = new ArrayList();
			List aNewCEFAdductList = new ArrayList();
			List aNewIsotopeLevelList = new ArrayList();
			List aNewPeakListFileNameList = new ArrayList();
			List aHigherIsotopeMByZIndexList = new ArrayList();
				
			List aTempChargeStateList = null;
			String aMZAdduct = "";
			String aChargeStr = "";
			
			double aMaximunIntensity = 0.0;		
			double aTepmIntensity = 0.0;
			// The maximum is found only for PeakListType; for every other type it stays 0.0 and is
			// never compared. Several peaks that share the maximum are all written, because the
			// match is exact equality on the same Double values.
			if("PeakListType".equals(theParentPeakListType))
			{
				for(int j=0; j<aIntensityList.size(); j++)
				{
					aTepmIntensity = (Double)aIntensityList.get(j);
					if(aTepmIntensity > aMaximunIntensity)
						aMaximunIntensity = aTepmIntensity;
				}	
			}			
			
			// A threshold of exactly 0.0 turns intensity filtering off. In this branch, when a
			// specified ion is used, peaks are written but no HTPProfileDetails is built, so the
			// method returns null. Only the adduct branch below returns the filtered lists.
			if(theThresholdValue == 0.0)
			{
				if(theIsSpecifiedIonBasedSearch == true) // To write the peak when a global ion is selected for the database search
				{
					for(int i=0; i<aMbyZList.size(); i++)
					{
						//To check whether monoisotopic peak only to be send or all isotopic peaks
						//If monoisotopic peak only to send then filter the its higher isotopic peaks	
						if(theIsSearchMonoIsotopicPeakOnly)
						{
							// Mono-isotopic filtering needs isotope labels. When the label list is
							// null, neither this test nor the higher-isotope test below matches.
							// No peak is then written or indexed, and the profile stays rejected.
							if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0"))
							{	
								if(theParentPeakListType.equals("PeakListType") == false)
								{
									aBufferedWriter.write(aMbyZList.get(i)+ "\n");
									aTempChargeStateList = (ArrayList)aChargeStateList.get(i);
									
									// A single charge is written as it is. Several charges are
									// joined with commas: [1, 2] builds "1,2," and the substring
									// drops the last comma to give "1,2". Every charge list must
									// hold at least one entry.
									if(aTempChargeStateList.size() > 1)
									{
										aChargeStr = "";
										for(int j=0; j<aTempChargeStateList.size(); j++)
											aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
										aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
									}
									else
										aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										itsIsCEFProfileRejected = false;
								}
								else
								{
									// In PeakListType mode a peak is written only when its
									// intensity equals the maximum over the whole profile. That
									// maximum is taken before any isotope filter. With M+0 at
									// 500.0 and M+1 at 800.0 the maximum is 800.0. The M+0 peak
									// then goes to the higher-isotope list, the M+1 peak is
									// dropped as well, nothing is written and the profile stays
									// rejected.
									if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
									{	
										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										aTempChargeStateList = (ArrayList)aChargeStateList.get(i);
										
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
										
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
											
										itsIsCEFProfileRejected = false;
									}
									else
										aHigherIsotopeMByZIndexList.add(i);
								}
							}
							else
							{
								// Non-M+0 peaks are recorded by their index in the input lists,
								// apart from the noise indices; one index never lands in both
								// lists.
								if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0")==false)
									aHigherIsotopeMByZIndexList.add(i);
							}	
						}
						else
						{
							if(theParentPeakListType.equals("PeakListType") == false)
							{
								aBufferedWriter.write(aMbyZList.get(i)+ "\n");
								aTempChargeStateList = (ArrayList)aChargeStateList.get(i);
								if(aTempChargeStateList.size() > 1)
								{
									aChargeStr = "";
									for(int j=0; j<aTempChargeStateList.size(); j++)
										aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
									aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
								}
								else
									aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
								itsIsCEFProfileRejected = false;
							}
							else
							{
								if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
								{
									aBufferedWriter.write(aMbyZList.get(i)+ "\n");
									aTempChargeStateList = (ArrayList)aChargeStateList.get(i);
									if(aTempChargeStateList.size() > 1)
									{
										aChargeStr = "";
										for(int j=0; j<aTempChargeStateList.size(); j++)
											aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
										aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
									}
									else
										aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
									itsIsCEFProfileRejected = false;
								}
								else
									aHigherIsotopeMByZIndexList.add(i);
							}
						}
					}
				}
				else // To write the peak when a global ion is not selected for the database search 
				{
					//Inserting the mbyz values into the profile List
					for(int i=0; i<aMbyZList.size(); i++)
					{
						// Without a specified ion, the per-peak adduct decides inclusion: a peak
						// whose adduct text is empty is recorded as noise and nothing is written
						// for it. The adduct list runs parallel to the m/z list.
						aMZAdduct = aCEFAdductList.get(i).toString();
												
						if(aMZAdduct.equals("") == false)
						{
							if(theIsSearchMonoIsotopicPeakOnly)
							{
								if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0"))
								{	
									if(theParentPeakListType.equals("PeakListType") == false)
									{
										aTempChargeStateList = (List)aChargeStateList.get(i);
										aNewMbyZList.add((Double)aMbyZList.get(i));	
										aNewIntensityList.add((Double)aIntensityList.get(i));
										aNewChargeStateList.add(aTempChargeStateList);
										if(aRetentionTimeList != null)
											aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
										if(aIsotopeLevelList != null)
											aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
										if(aPeakListFileNameList != null)
											aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
										aNewCEFAdductList.add(aMZAdduct);
										
										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										// This adduct line completes the three-line record that
										// CEF_IS_GLOBAL_ADDUCT=false announces.
										aBufferedWriter.write(aMZAdduct + "\n");
										itsIsCEFProfileRejected = false;
									}
									else
									{
										if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
										{	
											aTempChargeStateList = (List)aChargeStateList.get(i);
											aNewMbyZList.add((Double)aMbyZList.get(i));	
											aNewIntensityList.add((Double)aIntensityList.get(i));
											aNewChargeStateList.add(aTempChargeStateList);
											if(aRetentionTimeList != null)
												aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
											if(aIsotopeLevelList != null)
												aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
											if(aPeakListFileNameList != null)
												aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
											aNewCEFAdductList.add(aMZAdduct);
											
											aBufferedWriter.write(aMbyZList.get(i)+ "\n");
											if(aTempChargeStateList.size() > 1)
											{
												aChargeStr = "";
												for(int j=0; j<aTempChargeStateList.size(); j++)
													aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
												aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
											}
											else
												aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
											aBufferedWriter.write(aMZAdduct + "\n");

											itsIsCEFProfileRejected = false;
										}
										else
											aHigherIsotopeMByZIndexList.add(i);
									}
								}
								else
								{
									if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0")==false)
										aHigherIsotopeMByZIndexList.add(i);
								}	
							}
							else
							{
								if(theParentPeakListType.equals("PeakListType") == false)
								{
									aTempChargeStateList = (List)aChargeStateList.get(i);
									aNewMbyZList.add((Double)aMbyZList.get(i));	
									aNewIntensityList.add((Double)aIntensityList.get(i));
									aNewChargeStateList.add(aTempChargeStateList);
									if(aRetentionTimeList != null)
										aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
									if(aIsotopeLevelList != null)
										aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
									if(aPeakListFileNameList != null)
										aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
									aNewCEFAdductList.add(aMZAdduct);
									
									aBufferedWriter.write(aMbyZList.get(i)+ "\n");
									if(aTempChargeStateList.size() > 1)
									{
										aChargeStr = "";
										for(int j=0; j<aTempChargeStateList.size(); j++)
											aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
										aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
									}
									else
										aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
									aBufferedWriter.write(aMZAdduct + "\n");
									itsIsCEFProfileRejected = false;
									
								}
								else
								{
									if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
									{	
										aTempChargeStateList = (List)aChargeStateList.get(i);
										aNewMbyZList.add((Double)aMbyZList.get(i));	
										aNewIntensityList.add((Double)aIntensityList.get(i));
										aNewChargeStateList.add(aTempChargeStateList);
										if(aRetentionTimeList != null)
											aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
										if(aIsotopeLevelList != null)
											aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
										if(aPeakListFileNameList != null)
											aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
										aNewCEFAdductList.add(aMZAdduct);
										
										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										aBufferedWriter.write(aMZAdduct + "\n");

										itsIsCEFProfileRejected = false;
									}
									else
										aHigherIsotopeMByZIndexList.add(i);
								}
							}
						}	
						else
							aNoiseMByZIndexList.add(i);
					} 
					// The new lists hold only the written peaks, in input order. The noise and
					// higher-isotope lists instead hold indices into the original lists, so the
					// two index spaces differ. Retention time, isotope label and file name lists
					// are set only when the input had them.
					aHTPProfileDetails = new HTPProfileDetails();
					aHTPProfileDetails.setMByZList(aNewMbyZList);
					aHTPProfileDetails.setIntensityList(aNewIntensityList);
					aHTPProfileDetails.setChargeList(aNewChargeStateList);
					aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);
					aHTPProfileDetails.setHigherIsotopeMByZIndexList(aHigherIsotopeMByZIndexList);
					if(aRetentionTimeList != null)
						aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
					if(aIsotopeLevelList != null)
						aHTPProfileDetails.setIsotopeLabelList(aNewIsotopeLevelList);
					if(aPeakListFileNameList != null)
						aHTPProfileDetails.setBaseFileNameList(aNewPeakListFileNameList);
				}
			}
			else
			{
				double aTepm = 0.0;
				double aThresholdIntensity = 0.0;
				
				// A relative threshold is a percentage of the largest intensity in the whole
				// profile. A threshold of 5 with a maximum of 2000.0 gives a cut-off of 100.0. The
				// maximum passes through float, so digits beyond float precision are lost. The
				// intensity list must be non-empty, and its elements must be comparable with each
				// other for the sort.
				if(theIsThresholdRelativeIntensity)	
				{
					List aTempIntensityList = new ArrayList(aIntensityList);
					Collections.sort(aTempIntensityList);
					float aMaxIntensity = Float.parseFloat(aTempIntensityList.get(aTempIntensityList.size()-1).toString());
					aTepm = (theThresholdValue/100.0)*aMaxIntensity;
					aThresholdIntensity = aTepm;
					aTempIntensityList = null;
				}
				else
					aThresholdIntensity = theThresholdValue;
				
				if(theIsSpecifiedIonBasedSearch == true) // To write the peak when a global ion is selected for the database search
				{
					//Inserting the mby Z values into the profile List
					for(int i=0; i<aMbyZList.size(); i++)
					{	
						// The test is inclusive: an intensity equal to the cut-off is kept; one
						// below is recorded as noise by its original index.
						if(((Double)aIntensityList.get(i)).doubleValue() >= aThresholdIntensity)
						{
							if(theIsSearchMonoIsotopicPeakOnly)
							{
								if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0"))	
								{
									if(theParentPeakListType.equals("PeakListType") == false)
									{
										aTempChargeStateList = (List)aChargeStateList.get(i);
										aNewMbyZList.add((Double)aMbyZList.get(i));
										aNewIntensityList.add((Double)aIntensityList.get(i));
										aNewChargeStateList.add(aTempChargeStateList);
										if(aRetentionTimeList != null)
											aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
										aNewCEFAdductList.add(aCEFAdductList.get(i).toString());
										if(aIsotopeLevelList != null)
											aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
										if(aPeakListFileNameList != null)
											aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());

										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										itsIsCEFProfileRejected = false;
									}
									else
									{
										if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
										{	
											aTempChargeStateList = (List)aChargeStateList.get(i);
											aNewMbyZList.add((Double)aMbyZList.get(i));
											aNewIntensityList.add((Double)aIntensityList.get(i));
											aNewChargeStateList.add(aTempChargeStateList);
											if(aRetentionTimeList != null)
												aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
											aNewCEFAdductList.add(aCEFAdductList.get(i).toString());
											if(aIsotopeLevelList != null)
												aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
											if(aPeakListFileNameList != null)
												aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
											
											aBufferedWriter.write(aMbyZList.get(i)+ "\n");
											if(aTempChargeStateList.size() > 1)
											{
												aChargeStr = "";
												for(int j=0; j<aTempChargeStateList.size(); j++)
													aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
												aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
											}
											else
												aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
											itsIsCEFProfileRejected = false;
										}
										else
											aHigherIsotopeMByZIndexList.add(i);
									}
								}
								else
								{
									if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0")==false)
										aHigherIsotopeMByZIndexList.add(i);
								}
							}
							else
							{
								if(theParentPeakListType.equals("PeakListType") == false)
								{
									aTempChargeStateList = (List)aChargeStateList.get(i);
									aNewMbyZList.add((Double)aMbyZList.get(i));
									aNewIntensityList.add((Double)aIntensityList.get(i));
									aNewChargeStateList.add(aTempChargeStateList);
									if(aRetentionTimeList != null)
										aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
									aNewCEFAdductList.add(aCEFAdductList.get(i).toString());
									if(aIsotopeLevelList != null)
										aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
									if(aPeakListFileNameList != null)
										aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
									
									aBufferedWriter.write(aMbyZList.get(i)+ "\n");
									if(aTempChargeStateList.size() > 1)
									{
										aChargeStr = "";
										for(int j=0; j<aTempChargeStateList.size(); j++)
											aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
										aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
									}
									else
										aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
									itsIsCEFProfileRejected = false;
								}
								else
								{
									if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
									{	
										aTempChargeStateList = (List)aChargeStateList.get(i);
										aNewMbyZList.add((Double)aMbyZList.get(i));
										aNewIntensityList.add((Double)aIntensityList.get(i));
										aNewChargeStateList.add(aTempChargeStateList);
										if(aRetentionTimeList != null)
											aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
										aNewCEFAdductList.add(aCEFAdductList.get(i).toString());
										if(aIsotopeLevelList != null)
											aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
										if(aPeakListFileNameList != null)
											aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
										
										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										itsIsCEFProfileRejected = false;
									}
									else
										aHigherIsotopeMByZIndexList.add(i);
								}
							}
						}
						else
							aNoiseMByZIndexList.add(i);
					}
				}
				else // To write the peak when a global ion is not selected for the database search 
				{
					//Inserting the mbyz values into the profile List
					for(int i=0; i<aMbyZList.size(); i++)
					{
						aMZAdduct = aCEFAdductList.get(i).toString();
						// The intensity test runs first, so a peak below the cut-off counts as
						// noise whatever its adduct. A peak above the cut-off that has an empty
						// adduct is noise too.
						if(((Double)aIntensityList.get(i)).doubleValue() >= aThresholdIntensity)
						{
							if(aMZAdduct.equals("") == false)
							{
								if(theIsSearchMonoIsotopicPeakOnly)
								{
									if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0"))	
									{
										if(theParentPeakListType.equals("PeakListType") == false)
										{
											aTempChargeStateList = (List)aChargeStateList.get(i);
											aNewMbyZList.add((Double)aMbyZList.get(i));
											aNewIntensityList.add((Double)aIntensityList.get(i));
											aNewChargeStateList.add(aTempChargeStateList);
											if(aRetentionTimeList != null)
												aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
											if(aIsotopeLevelList != null)
												aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
											if(aPeakListFileNameList != null)
												aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
											aNewCEFAdductList.add(aMZAdduct);

											aBufferedWriter.write(aMbyZList.get(i)+ "\n");
											if(aTempChargeStateList.size() > 1)
											{
												aChargeStr = "";
												for(int j=0; j<aTempChargeStateList.size(); j++)
													aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
												aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
											}
											else
												aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
											aBufferedWriter.write(aMZAdduct + "\n");
											itsIsCEFProfileRejected = false;
										}
										else
										{
											if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
											{
												aTempChargeStateList = (List)aChargeStateList.get(i);
												aNewMbyZList.add((Double)aMbyZList.get(i));
												aNewIntensityList.add((Double)aIntensityList.get(i));
												aNewChargeStateList.add(aTempChargeStateList);
												if(aRetentionTimeList != null)
													aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
												if(aIsotopeLevelList != null)
													aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
												if(aPeakListFileNameList != null)
													aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
												aNewCEFAdductList.add(aMZAdduct);
												
												aBufferedWriter.write(aMbyZList.get(i)+ "\n");
												if(aTempChargeStateList.size() > 1)
												{
													aChargeStr = "";
													for(int j=0; j<aTempChargeStateList.size(); j++)
														aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
													aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
												}
												else
													aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
												aBufferedWriter.write(aMZAdduct + "\n");
												itsIsCEFProfileRejected = false;
											}
											else
												aHigherIsotopeMByZIndexList.add(i);
										}
									}
									else
									{
										if(aIsotopeLevelList != null && aIsotopeLevelList.get(i).equals("M+0")==false)
											aHigherIsotopeMByZIndexList.add(i);
									}
								}
								else
								{
									if(theParentPeakListType.equals("PeakListType") == false)
									{
										aTempChargeStateList = (List)aChargeStateList.get(i);
										aNewMbyZList.add((Double)aMbyZList.get(i));
										aNewIntensityList.add((Double)aIntensityList.get(i));
										aNewChargeStateList.add(aTempChargeStateList);

										if(aRetentionTimeList != null)
											aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
										if(aIsotopeLevelList != null)
											aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
										if(aPeakListFileNameList != null)
											aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
										aNewCEFAdductList.add(aMZAdduct);
										
										aBufferedWriter.write(aMbyZList.get(i)+ "\n");
										if(aTempChargeStateList.size() > 1)
										{
											aChargeStr = "";
											for(int j=0; j<aTempChargeStateList.size(); j++)
												aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
											aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
										}
										else
											aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
										aBufferedWriter.write(aMZAdduct + "\n");
										itsIsCEFProfileRejected = false;
									}
									else
									{
										if(aMaximunIntensity == ((Double)aIntensityList.get(i)).doubleValue())
										{
											aTempChargeStateList = (List)aChargeStateList.get(i);
											aNewMbyZList.add((Double)aMbyZList.get(i));
											aNewIntensityList.add((Double)aIntensityList.get(i));
											aNewChargeStateList.add(aTempChargeStateList);
											if(aRetentionTimeList != null)
												aNewRetentionTimeList.add((Double)aRetentionTimeList.get(i));
											if(aIsotopeLevelList != null)
												aNewIsotopeLevelList.add(aIsotopeLevelList.get(i).toString());
											if(aPeakListFileNameList != null)
												aNewPeakListFileNameList.add(aPeakListFileNameList.get(i).toString());
											aNewCEFAdductList.add(aMZAdduct);
											
											aBufferedWriter.write(aMbyZList.get(i)+ "\n");
											if(aTempChargeStateList.size() > 1)
											{
												aChargeStr = "";
												for(int j=0; j<aTempChargeStateList.size(); j++)
													aChargeStr = aChargeStr + aTempChargeStateList.get(j) + ",";
												aBufferedWriter.write(aChargeStr.substring(0, aChargeStr.length()-1) + "\n");
											}
											else
												aBufferedWriter.write(aTempChargeStateList.get(0) + "\n");
											aBufferedWriter.write(aMZAdduct + "\n");
											itsIsCEFProfileRejected = false;
										}
										else
											aHigherIsotopeMByZIndexList.add(i);
									}
								}
							}
							else
								aNoiseMByZIndexList.add(i);
						}
						else
							aNoiseMByZIndexList.add(i);
					}
				}
				// Once a threshold is set, this is built for both search modes. At a zero
				// threshold, only the adduct mode builds one.
				aHTPProfileDetails = new HTPProfileDetails();	
				aHTPProfileDetails.setChargeList(aNewChargeStateList);
				aHTPProfileDetails.setMByZList(aNewMbyZList);
				aHTPProfileDetails.setIntensityList(aNewIntensityList);
				aHTPProfileDetails.setNoiseMByZIndexList(aNoiseMByZIndexList);
				aHTPProfileDetails.setHigherIsotopeMByZIndexList(aHigherIsotopeMByZIndexList);
				if(aRetentionTimeList != null)
					aHTPProfileDetails.setRetentionTimeList(aNewRetentionTimeList);
				if(aIsotopeLevelList != null)
					aHTPProfileDetails.setIsotopeLabelList(aNewIsotopeLevelList);
				if(aPeakListFileNameList != null)
					aHTPProfileDetails.setBaseFileNameList(aNewPeakListFileNameList);
			}
			
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");
			aBufferedWriter.close();	
			aBufferedWriter = null;
		
			aMbyZList = null;
			aIntensityList = null;
			aTempChargeStateList = null;
			aRetentionTimeList = null;
		} 
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
		return aHTPProfileDetails;
	}	
	
	/**
	 * This function is used to write the whole or threshold m/z value and intensity list values to the pushproflist txt file for MS/MS search.
	 * This function  writes the use defined mslevel value, profile number, profile m/z list and intensity list, threshold m/z and intensity list to pushproflist txt file.
	 * @param theMByZList contains the user defined m/z list
	 * @param theIntensityList contains the original intensity list
	 * @param theProfileNo contains the user defined profile no
	 * @param theFilePath contains the path of the pushproflist txt file
	 **/	
	public void createRequestMSMSTxtFile(List theMByZList, List theIntensityList, double thePrecursorMZ,			
			boolean theIsMZLessThanEqualToPrecursorMz, int theProfileNo, String theChargeState, String theFilePath,
			String thePolarity, String theAdduct, MSMSDataSearchParameters theMSMSDataSearchParameters	)
	{
		try
		{
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			//Writing the MSLevelTag value to the file
			aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG")+"=");
			// MS level 2 marks an MS/MS profile; the MS level 1 writers put 1 here.
			aBufferedWriter.write("2" + "\n");
			
			//Writing the PROFILE_NO tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO")+"=");
			aBufferedWriter.write(theProfileNo + "\n");
			
			//Writing the PRECUSORION_MBYZ_VALUE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") +"=");
			// The precursor uses Java's double formatting, so 301.14 is written as "301.14" and
			// 12345678.0 as "1.2345678E7".
			aBufferedWriter.write(thePrecursorMZ + "\n");
		
			//Writing the CHARGE_STATE_VALUE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") +"=");
			aBufferedWriter.write(theChargeState + "\n");
			
			//Writing the adduct to the file in case of Advanced Query option otherwise nothing to be written.
			if(theAdduct.length() >0 && thePolarity.length() >0)
			{
				//Writing the POLARITY tag value to the file	
				aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
				aBufferedWriter.write(thePolarity + "\n");
			
				//Writing the ADDUCT_LIST_START tag value to the file
				aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");
			
				//Writing adducts to the file
				aBufferedWriter.write(theAdduct + "\n");
			
				//Writing the ADDUCT_LIST_END tag value to the file
				aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			}
			//Writing the M_BY_Z_START tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");
			
			/*
			                	on the basis of the selection (threshold value, Peak up option), the peaks are filtered according to it and 
			                	prepares the mass and its relative intensity list for MSMS search and stores in another list
			                 */				
			List aFilteredMByZList = new ArrayList();
			List aFilteredIntensityList = new ArrayList();
									
			//To filter the peaks and stores the results in toher list
			
			double aThresholdIntensity = Utility.prepareFilteredMSMSDataMZIntensityList(theMSMSDataSearchParameters, 
					theMByZList, theIntensityList, aFilteredMByZList, aFilteredIntensityList);
		
			//To write the m/z and intensity values that are greater than or equal to threshold value to pushproflist txt file
			if(aThresholdIntensity > 0)
			{			
				
				//Inserting the mbyz values into the profile List

				for(int i=0; i<aFilteredMByZList.size(); i++)
				{	
					if(((Double)aFilteredIntensityList.get(i)).doubleValue() >= aThresholdIntensity)
					{
						aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
						// Each peak is two lines, m/z then intensity, unlike the MS profile file,
						// which pairs each m/z with its charges.
						aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n"); 
					}
				}
			} 
			//To write all m/z and intensity values to pushproflist text file
			else 
			{	
				for(int i=0; i<aFilteredMByZList.size(); i++)
				{	
					aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
					aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n"); 
				}
			}
			
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");			
			
			aFilteredMByZList = null;
			aFilteredIntensityList = null;
			aBufferedWriter.close();	
			aBufferedWriter = null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}		
	}
	
	/**
	 * This function is used to write the peak parent mz value, intensity and user selected threshold list values to the pushproflist txt file for MS/MS search based on CEF file.
	 * This function  writes the MSLevelTag, profile number, CEF peak parent m/z value and its intensity list, threshold m/z and intensity list to the pushproflist txt file.
	 * @param theMByZList contains the selected m/z list
	 * @param theIntensityList contains the selected Intensity list
	 * @param thePrecursorMZ contains the precursor m/z value for the ms/ms search
	 * @param theProfileNo contains the selected profile no
	 * @param theFilePath contains the path of the pushproflist txt file
	 * @param theAgilentCEFProfilePolarity contains the polarity for cef file
	 * @param theAgilentCEFProfileAdduct contains the adduct for the cef file
	 * @param theParentPeakListType contains peak up option
	 **/	
	public void createRequestCEFMSMSTxtFile(List theMByZList, List theIntensityList, double thePrecursorMZ,			
			boolean theIsMZLessThanEqualToPrecursorMz, int theProfileNo, String theChargeState, String theFilePath,
			String theAgilentCEFProfilePolarity, String theAgilentCEFProfileAdduct, String theParentPeakListType,
			MSMSDataSearchParameters theMSMSDataSearchParameters)
	{
		try
		{
			BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
			
			//Writing the MSLevelTag value to the file
			aBufferedWriter.write(MenuBundle.getValue("MSLEVEL_TAG")+"=");
			aBufferedWriter.write("2" + "\n");

			//Writing the PROFILE_NO tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("PROFILE_NO")+"=");
			aBufferedWriter.write(theProfileNo + "\n");

			//Writing the PRECUSORION_MBYZ_VALUE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE") +"=");
			aBufferedWriter.write(thePrecursorMZ + "\n");

			//Writing the CHARGE_STATE_VALUE tag value to the file
			aBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE") +"=");
			aBufferedWriter.write(theChargeState + "\n");

			//Writing the adduct to the file in case of CEF Query option otherwise nothing
			if(theAgilentCEFProfileAdduct.length() >0 && theAgilentCEFProfilePolarity.length() >0)
			{
				//Writing the POLARITY tag value to the file	
				aBufferedWriter.write(MenuBundle.getValue("POLARITY") + "=");
				aBufferedWriter.write(theAgilentCEFProfilePolarity + "\n");

				//Writing the ADDUCT_LIST_START tag value to the file
				aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=" + "\n");

				//Writing adducts to the file
				aBufferedWriter.write(theAgilentCEFProfileAdduct + "\n");

				//Writing the ADDUCT_LIST_END tag value to the file
				aBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			}

			//Writing the M_BY_Z_START tag value to the file	
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START") + "=" + "\n");

			double aMaxIntensity = 0.0;		
			double aTepmIntensity = 0.0;
		
			/*
		                	on the basis of the selection (threshold value, Peak up option), the peaks are filtered according to it and 
		                	prepares the mass and its relative intensity list for MSMS search and stores in another list
		                 */				
			List aFilteredMByZList = new ArrayList();
			List aFilteredIntensityList = new ArrayList();
									
			//To filter the peaks and stores the results in toher list
			double aThresholdIntensity = Utility.prepareFilteredMSMSDataMZIntensityList(theMSMSDataSearchParameters, 
					theMByZList, theIntensityList, aFilteredMByZList, aFilteredIntensityList);
			
			// Here the maximum is taken over the peaks left after filtering, not over the raw
			// input. In PeakListType mode only the peak or peaks equal to that maximum are
			// written, in both the thresholded and the unthresholded path.
			if("PeakListType".equals(theParentPeakListType))
			{
				for(int  aIntensityListIndex=0; aIntensityListIndex<aFilteredIntensityList.size(); aIntensityListIndex++)
				{
					aTepmIntensity = (Double)aFilteredIntensityList.get(aIntensityListIndex);
					if(aTepmIntensity > aMaxIntensity)
						aMaxIntensity = aTepmIntensity;
				}	
			}
			
			//To write the m/z and intensity values that are greater than or equal to threshold value to pushproflist txt file
			if(aThresholdIntensity > 0)
			{			
				//Inserting the mbyz values into the profile List
				for(int i=0; i<aFilteredMByZList.size(); i++)
				{	
					if(((Double)aFilteredIntensityList.get(i)).doubleValue() >= aThresholdIntensity)
					{
						if(theParentPeakListType.equals("PeakListType") == false)
						{
							aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
							aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n");
						}
						else
						{
							if(aMaxIntensity == ((Double)aFilteredIntensityList.get(i)).doubleValue())
							{	
								aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
								aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n");
							}
						}
					}
				}
			}
			//To write all m/z and intensity values to pushproflist text file
			else 
			{					
				//Inserting the mbyz values into the profile List
				for(int i=0; i<aFilteredMByZList.size(); i++)
				{
					if(theParentPeakListType.equals("PeakListType") == false)
					{
						aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
						aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n");
					}
					else
					{
						if(aMaxIntensity == ((Double)aFilteredIntensityList.get(i)).doubleValue())
						{	
							aBufferedWriter.write(aFilteredMByZList.get(i)+ "\n");
							aBufferedWriter.write(aFilteredIntensityList.get(i)+ "\n");
						}
					}
				}
			} 
		
			aBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");	
			aBufferedWriter.close();
			aBufferedWriter = null;
			aFilteredMByZList = null;
			aFilteredIntensityList = null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();			
		}		
	}

	/**
	 * This function is used to write the random no and the profile no list to the requestID_request txt file
	 * This function  writes the random no and profile no list to requestID_request txt file
	 * @param theRandomNoStr contains the random no
	 * @param theProfileNoList contains the profile no	list
	 * @param theFilePath contains the path of the requestID_request txt file
	 **/	
	public void createRequestFileForResponse(String theRandomNoStr, List theProfileNoList, String theFilePath) throws Exception
	{
		// Unlike most writers in this class, this one lets exceptions reach the caller.
		BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
		aBufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") +"=");
		aBufferedWriter.write(theRandomNoStr + "\n");
		
		aBufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=" + "\n");
		for(int i=0; i<theProfileNoList.size(); i++)
			aBufferedWriter.write(theProfileNoList.get(i).toString() + "\n");
		// This is the last line of the file, so it has no trailing newline.
		aBufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL"));
		aBufferedWriter.close();
	}
	
	/**
	 * This function is used to create requestID_request txt file for a particular search job.
	 * This function  writes the random no, Process id and respective profile no list to requestID_request txt file  for a particular search job.
	 * @param theRandomNoProcessIDProfileNoListMap contains  random no, profile no and process id list
	 * @param theFilePath contains the path of the requestID_request txt file
	 **/	
	public void createRequestFileForHTPSearchStatus(Map theRandomNoProcessIDProfileNoListMap, String theFilePath) throws Exception
	{
		Map aProcessIDProfileNoListMap = null;
		List aProfileNoList = null;
		String aRandomNoStr = "";
		
		BufferedWriter aBufferedWriter = new BufferedWriter (new FileWriter(theFilePath));
		
		// One block is written per process ID. A random number mapped to two process IDs gives two
		// blocks that repeat the same random number. The process ID itself is not written, and the
		// block order follows the maps' iteration order.
		Iterator aIterator = theRandomNoProcessIDProfileNoListMap.keySet().iterator();
	
		while(aIterator.hasNext())
		{
			aRandomNoStr = (String)aIterator.next();
			aProcessIDProfileNoListMap = (Map)theRandomNoProcessIDProfileNoListMap.get(aRandomNoStr);
			
			Iterator aProcessIDIterator = aProcessIDProfileNoListMap.keySet().iterator();
			
			while(aProcessIDIterator.hasNext())
			{
				// Values of the inner map must be Lists of profile numbers; each one is written
				// through toString.
				aProfileNoList = (List)aProcessIDProfileNoListMap.get(aProcessIDIterator.next());
				
				aBufferedWriter.write(MenuBundle.getValue("RANDOMNO_LBL") + "=");
				aBufferedWriter.write(aRandomNoStr + "\n");
				
				aBufferedWriter.write(MenuBundle.getValue("PROFILENO_START_LBL") + "=" + "\n");
				for(int i=0; i<aProfileNoList.size(); i++)
					aBufferedWriter.write(aProfileNoList.get(i).toString() + "\n");
				aBufferedWriter.write(MenuBundle.getValue("PROFILENO_END_LBL")+ "\n");
			}
			aProcessIDIterator = null;
		}
		aBufferedWriter.close();
		aIterator = null;
		aProfileNoList = null;
		aProcessIDProfileNoListMap = null;
		aBufferedWriter = null;
	}

	/**
	 * This function is used to read the HTPSearchStatusoutputfile_process ID txt file to check the remaining job to be shown to the user.
	 * This function  reads the HTPSearchStatusoutputfile_process ID txt file to identify the current status of the search jobs. Main task is To 
	 * identify whether result is completed or not for the individual profile no having respect to their process ID  .
	 * @param theOutputFilePath contains the HTPSearchStatusoutputfile_process ID txt file path
	 * @param theRandomeNoProcessIDProfileNoListMap contains random no, process id. profile no list map
	 * @return aProcessIDPendingSearchProfileNoListMap map containing the process id and the rest profile no list for to show to the user.
	 **/	
	public Map readHTPSearchStatusOutputFile(String theOutputFilePath, Map theRandomeNoProcessIDProfileNoListMap)	
	{
		// Keyed by Integer process ID, so the TreeMap returns entries in ascending numeric order.
		Map aProcessIDPendingSearchProfileNoListMap = new TreeMap();
		List aPendingSearchProfileNoList = null;
		StringTokenizer aStringTokenizer= null;
		
		try	
		{
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(theOutputFilePath));
			String aLine= null, aRandomNoStr = "";
			int aProcessID = -1;
			List aProfileNoList = null;
			Map aProcessIDProfileNoListMap = null;
			Iterator aProcessIDIterator = null;
			
			while((aLine = aBufferedReader.readLine()) != null)
			{
				// Lines are matched by substring, so a label anywhere in a line counts; the
				// random-number test is tried first.
				if(aLine.indexOf(MenuBundle.getValue("RANDOMNO_LBL")) != -1)
				{
					// Every random-number line starts a new pending list. A profile block has to
					// follow its random-number line, because the list is set to null once it is
					// stored.
					aPendingSearchProfileNoList = new ArrayList();
					
					// The value is the text after the first '='. StringTokenizer skips empty
					// tokens, so a line with nothing after '=' keeps the previous random number.
					aStringTokenizer = new StringTokenizer(aLine, "=");
					aStringTokenizer.nextToken();
					if(aStringTokenizer.hasMoreTokens())
						aRandomNoStr = aStringTokenizer.nextToken();
					
					aStringTokenizer = null;	
				}
				else if(aLine.indexOf(MenuBundle.getValue("PROFILENO_START_LBL")) != -1)
				{
					// Reads profile numbers until the end label or the end of the file. Each line
					// must parse as an integer after trimming. Otherwise reading stops, the map
					// built so far is returned and the file is not deleted.
					while(((aLine = aBufferedReader.readLine()) != null) && aLine.indexOf(MenuBundle.getValue("PROFILENO_END_LBL")) ==-1)
						aPendingSearchProfileNoList.add(Integer.parseInt(aLine.trim()));
			
					if(aRandomNoStr.trim().length() > 0)
					{
						aProcessID = -1;
						// Every random number in the file must be a key of the given map. Only the
						// first process ID of its inner map is used.
						aProcessIDProfileNoListMap = (Map)theRandomeNoProcessIDProfileNoListMap.get(aRandomNoStr);
						
						
						//To get the process id corresponding to the random no and its corresponding profile no list
						aProcessIDIterator = aProcessIDProfileNoListMap.keySet().iterator();
						
						if(aProcessIDIterator.hasNext())
						{
							aProcessID = (Integer)aProcessIDIterator.next();
							aProfileNoList = (List)aProcessIDProfileNoListMap.get(aProcessID);
						}
						//To put the process id and its corresponding pending profile no to a new map. It is mainly needed for the no of profile whose result is not yet found.
						if(aProcessID > 0 && aProfileNoList != null)
						{
							aProcessIDPendingSearchProfileNoListMap.put(aProcessID, aPendingSearchProfileNoList);
							aPendingSearchProfileNoList = null;
						}
					}
				}
			}
			aBufferedReader.close();
			aBufferedReader = null;
			
			// The status file is consumed: it is deleted only after a full read, and any exception
			// during reading leaves it on disk.
			File aOutputFile = new File(theOutputFilePath);
		
			if(aOutputFile != null && aOutputFile.exists())
				aOutputFile.delete();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();	
		}
		return aProcessIDPendingSearchProfileNoListMap;
	}
	
	/**
	 * This function is used to get whether the last CEF profile was rejected.
	 *@return itsIsCEFProfileRejected status for the CEF profile
	 *
	 **/
	public boolean getIsCEFProfileRejected()
	{
		// Reflects only the latest createRequestCEFMSTxtFile call. It is true when no peak was
		// written, including before the first call.
		return itsIsCEFProfileRejected;
	}
}
