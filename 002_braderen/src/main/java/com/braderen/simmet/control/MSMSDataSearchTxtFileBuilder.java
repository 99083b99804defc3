/*
 * Writes a plain-text request file of key=value lines and START/END delimited lists that describes
 * an MS/MS data search. createRequestTxtFile opens the file and writes product and activation
 * details. It then writes a true/false flag for each of the source-database and
 * experimental-database sections, calling appendSourceDBParameters and
 * appendExperimentalParameters to fill in each enabled section. If either section is enabled,
 * appendMZAndIntensityValues filters the peak lists, writes the retained m/z and intensity pairs,
 * and its result becomes the return value. Every key label comes from MenuBundle, so the file's
 * text depends on that bundle; the helpers share only the writer passed to them.
 */
package com.braderen.simmet.control;

import com.braderen.product.SMActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so one instance can build any number of files; each call works only on its
 * arguments and on the writer it opens itself.
 */
public class MSMSDataSearchTxtFileBuilder 
{	
	/**
	 * @description prepare Data Search request parameters text file for external source.
	 * @param theMSMSDataSearchParameters
	 * @param theFilePath
	 * @param theMBYZList
	 * @param theIntensityList
	 * @param theParentPeakListType
	 * @return
	 */
	public boolean createRequestTxtFile(MSMSDataSearchParameters theMSMSDataSearchParameters, String theFilePath ,List theMBYZList, List theIntensityList, String theParentPeakListType)
	{
		// Declared outside the try so the writer can be closed at the end of the block; the
		// returned flag starts false, so a failure before the m/z block reports no valid peaks.
		BufferedWriter aBufferedWriter=null;
		boolean isAnyValidMZ=false;
		ProductInformation aProdInfo;
		try
		{
			// FileWriter creates or truncates the file at theFilePath and writes in the platform
			// default charset; a bad path throws here, and the method returns false without
			// writing anything.
			aBufferedWriter=new BufferedWriter(new FileWriter(theFilePath));
			aProdInfo=ProductInformation.getInstance(Application.IS_RUNNING_IDE);

			//append product registration key in file
			aBufferedWriter.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY")+"=");
			// Each header entry is a bundle label, an equals sign, then the value on the same
			// line; values are joined by string concatenation, so a null getter result appears as
			// the text null.
			aBufferedWriter.write(aProdInfo.getProdRegKey()+"\n");
			//append product registration key in file

			//append product version in file
			aBufferedWriter.write(MenuBundle.getValue("PRODUCT_VERSION")+"=");
			aBufferedWriter.write(aProdInfo.getVersion()+"\n");
			//append product version in file

			//append email Id in file
			aBufferedWriter.write(MenuBundle.getValue("EMAIL_ID")+"=");
			aBufferedWriter.write(aProdInfo.getEmailId()+"\n");
			//append email Id in file

			//append machine id in file
			aBufferedWriter.write(MenuBundle.getValue("MACHINE_ID")+"=");
			aBufferedWriter.write(aProdInfo.getMachineId()+"\n");
			//append machine id in file

			//append activation mode in file
			aBufferedWriter.write(MenuBundle.getValue("ACT_MODE")+"=");
			aBufferedWriter.write(aProdInfo.getActMode()+"\n");
			//append activation mode in file

			//append is run ide flag in file
			aBufferedWriter.write(MenuBundle.getValue("RUN_IDE")+"=");

			// The IDE flag is written in uppercase TRUE/FALSE, unlike the database flags below,
			// which use lowercase true/false.
			if(Application.IS_RUNNING_IDE)
				aBufferedWriter.write("TRUE\n");
			else
				if(!Application.IS_RUNNING_IDE)
					aBufferedWriter.write("FALSE\n");
			//append is run ide flag in file

			aBufferedWriter.write(MenuBundle.getValue("IS_SOURCE_DB")+"=");
			//append source db parameters
			if(theMSMSDataSearchParameters.getDBSourceList()!=null && theMSMSDataSearchParameters.getDBSourceList().size()>0)
			{
				// The flag line is written before the section body, so a reader sees
				// IS_SOURCE_DB=true immediately followed by the source-database block.
				aBufferedWriter.write("true\n");
				appendSourceDBParameters(aBufferedWriter, theMSMSDataSearchParameters);	
			}				
			else
				aBufferedWriter.write("false\n");

			aBufferedWriter.write(MenuBundle.getValue("IS_NIST_DB")+"=");
			//append experimental db parameters
			if(theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList()!=null && theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size()>0)
			{
				aBufferedWriter.write("true\n");
				appendExperimentalParameters(aBufferedWriter,theMSMSDataSearchParameters);
			}	
			else
				aBufferedWriter.write("false\n");

			// The m/z data is appended only when at least one database section is enabled; with
			// both lists null or empty, the file ends after the two false flags and the method
			// returns false.
			if((theMSMSDataSearchParameters.getDBSourceList()!=null && theMSMSDataSearchParameters.getDBSourceList().size()>0)
					|| (theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList()!=null && theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size()>0))
				isAnyValidMZ=appendMZAndIntensityValues(aBufferedWriter,theMSMSDataSearchParameters, theMBYZList, theIntensityList, isAnyValidMZ, theParentPeakListType);

			// The helpers catch their own exceptions, so a failure inside a section still reaches
			// this close, and the file may hold that section cut short.
			aBufferedWriter.close();
			aProdInfo=null;
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
		// Returns the flag from appendMZAndIntensityValues, or false when no section is enabled or
		// an exception is thrown before that call.
		return isAnyValidMZ;
	}
	/**
	 * @description append source db search parameters, chemical taxonomy and taxonomy source in file.
	 * @param theBufferedWriter
	 * @param theMSMSDataSearchParameters
	 */
	private void appendSourceDBParameters(BufferedWriter theBufferedWriter
			,MSMSDataSearchParameters theMSMSDataSearchParameters)
	{		
		List aSelectedKingdomList;
		List aSelectedSuperClassList;
		List aSelectedClassList;
		List aSelectedSubClassList;
		List aSelectedSourceList;
		Map aChemicalTaxonomyMap;
		try
		{
			//get chemical taxonomy information and taxonomy source from ui
			aChemicalTaxonomyMap=theMSMSDataSearchParameters.getChemicalTaxonomyMap();
			// Each taxonomy level is looked up by a fixed key (Kingdom, SuperClass, Class,
			// SubClass) and converted through Utility; a null map throws here, the catch below
			// prints it, and the whole source block, including SOURCE_DB_PARAM_FINISH, is then
			// absent from the file.
			aSelectedKingdomList=Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
			aSelectedSuperClassList=Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
			aSelectedClassList=Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("Class"), "Class");
			aSelectedSubClassList=Utility.getActualChemicalTaxonomyNameList((List)aChemicalTaxonomyMap.get("SubClass"), "SubClass");
			aSelectedSourceList=theMSMSDataSearchParameters.getDBSourceList();
			//get chemical taxonomy information and taxonomy source from ui

			//append all parameters from ui into file
			theBufferedWriter.write(MenuBundle.getValue("PRECUSORION_MBYZ_VALUE")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonMzValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_ERROR_TOL")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonErrTolValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("PRECURSOR_ION_UNIT")+"=");
			// trim strips surrounding whitespace from the unit text; a null unit throws, and the
			// catch below leaves the rest of this block unwritten.
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonUnit().trim()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("CHARGE_STATE_VALUE")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPrecursorIonChargeState()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("MSMS_ERROR_TOL")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("MSMS_ERR_TOL_UNIT")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getMSMSErrTolUnit().trim()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("POLARITY")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getPolarity()+"\n");
			//append all parameters from ui into file

			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_START")+"=\n");
			
			// The polarity must equal the bundle's POSITIVE text exactly; any other value,
			// including one that differs only in case, writes the negative-mode adducts.
			if(theMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				theBufferedWriter.write(theMSMSDataSearchParameters.getPositiveModeValue()+"\n");
			else
				theBufferedWriter.write(theMSMSDataSearchParameters.getNegativeModeValue()+"\n");
			
			theBufferedWriter.write(MenuBundle.getValue("ADDUCT_LIST_END")+"\n");			

			// Each list block is a START line ending in '=', then one item per line, then an END
			// line with no '='; an empty list gives just the START and END lines.
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_START")+"=\n");
			for (int i = 0; i < aSelectedKingdomList.size(); i++)//append kingdom list
			{				
				theBufferedWriter.write(aSelectedKingdomList.get(i)+"\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_START")+"=\n");
			for (int i = 0; i < aSelectedSuperClassList.size(); i++)//append super class list
			{				
				theBufferedWriter.write(aSelectedSuperClassList.get(i)+"\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("CLASS_START")+"=\n");
			for (int i = 0; i < aSelectedClassList.size(); i++)//append class list
			{				
				theBufferedWriter.write(aSelectedClassList.get(i)+"\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("CLASS_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_START")+"=\n");
			for (int i = 0; i < aSelectedSubClassList.size(); i++)//append sub class list
			{				
				theBufferedWriter.write(aSelectedSubClassList.get(i)+"\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("SOURCE_START")+"=\n");

			// Source entries are written in the order getDBSourceList returns them; the caller has
			// already checked that this list is non-null and non-empty.
			for (int i = 0; i < aSelectedSourceList.size(); i++)//append taxonomy source list
			{				
				theBufferedWriter.write(aSelectedSourceList.get(i)+"\n");
			}			
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_END")+"\n");
			// SOURCE_DB_PARAM_FINISH closes the whole source-database section, after all of its
			// list blocks.
			theBufferedWriter.write(MenuBundle.getValue("SOURCE_DB_PARAM_FINISH")+"\n");
			aChemicalTaxonomyMap=null;
			aSelectedKingdomList=null;
			aSelectedSuperClassList=null;
			aSelectedClassList=null;
			aSelectedSubClassList=null;
			aSelectedSourceList=null;
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	/**
	 * @description append filtered m/z values and their intensity values in file.
	 * @param theBufferedWriter
	 * @param theMSMSDataSearchParameters
	 * @param theMBYZList
	 * @param theIntensityList
	 * @param IsAnyValidMZ
	 * @param theParentPeakListType
	 * @return
	 */
	private boolean appendMZAndIntensityValues(BufferedWriter theBufferedWriter, MSMSDataSearchParameters theMSMSDataSearchParameters, List theMBYZList, List theIntensityList, boolean IsAnyValidMZ, String theParentPeakListType)
	{
		List aFilteredMByZList;
		List aFilteredIntensityList;
		double aThresholdIntensity;
		// Starts from the caller's value, so a true passed in stays true even when no peak passes
		// the threshold.
		boolean isAnyValidMZ=IsAnyValidMZ;
		double aMaxIntensity;	double TempIntensity;
		try
		{
			aFilteredMByZList=new ArrayList();
			aFilteredIntensityList=new ArrayList();
			// Utility fills the two empty lists and returns the intensity threshold. The loops
			// below read both lists by the same index, so the lists must have equal length, and
			// the intensity entries must be Double for the casts to work.
			aThresholdIntensity=Utility.prepareFilteredMSMSDataMZIntensityList(theMSMSDataSearchParameters, theMBYZList, theIntensityList, aFilteredMByZList, aFilteredIntensityList);
			// This start label is followed by ' =' with a space, unlike the other START lines.
			theBufferedWriter.write(MenuBundle.getValue("M_BY_Z_START")+" =\n");
			aMaxIntensity=0.0;
			TempIntensity=0.0;
			
			// For the PeakListType parent, only the most intense filtered peaks are kept. The max
			// starts at 0.0, so if no intensity exceeds 0.0, only peaks equal to 0.0 can match.
			// Example: intensities 5.0, 12.0, 12.0, 3.0 give a max of 12.0, and both 12.0 peaks
			// are written.
			if("PeakListType".equals(theParentPeakListType)){
				
				for (int i = 0; i < aFilteredIntensityList.size(); i++){
					
					TempIntensity = (Double)aFilteredIntensityList.get(i);
					if(TempIntensity > aMaxIntensity)
						aMaxIntensity = TempIntensity;
				}
			}
			
			
			// With a positive threshold, a peak is written only if its intensity is at least the
			// threshold, and the flag turns true only when something is written. Example:
			// threshold 4.0 with intensities 5.0, 12.0, 12.0, 3.0 writes three peaks for other
			// parent types and two for PeakListType; threshold 20.0 writes none.
			if(aThresholdIntensity > 0.0)
			{
				for (int i = 0; i < aFilteredMByZList.size(); i++) 
				{//append m/z values and their intensity into file
					if(((Double)aFilteredIntensityList.get(i)>=aThresholdIntensity))
					{
						// Unlike the check above, this equals call throws on a null type; the
						// catch prints the exception, and M_BY_Z_END is then not written.
						if(theParentPeakListType.equals("PeakListType")){
							// Exact double equality works here because aMaxIntensity was copied
							// from this same list.
							if(aMaxIntensity == ((Double)aFilteredIntensityList.get(i)).doubleValue())
							{
								// Each peak takes two lines: the m/z value first, then its
								// intensity.
								theBufferedWriter.write(aFilteredMByZList.get(i)+"\n");
								theBufferedWriter.write(aFilteredIntensityList.get(i)+"\n");
								isAnyValidMZ=true;
							}
						}
						else
						{
							theBufferedWriter.write(aFilteredMByZList.get(i)+"\n");
							theBufferedWriter.write(aFilteredIntensityList.get(i)+"\n");
							isAnyValidMZ=true;
						}
					}
				}//append m/z values and their intensity into file				
			}
			else
			{
				// With no positive threshold, every filtered peak is written, or only the maximum
				// ones for PeakListType.
				for (int i = 0; i < aFilteredMByZList.size(); i++) 
				{
					if(theParentPeakListType.equals("PeakListType")){
						if(aMaxIntensity == ((Double)aFilteredIntensityList.get(i)).doubleValue())
						{
							theBufferedWriter.write(aFilteredMByZList.get(i)+"\n");
							theBufferedWriter.write(aFilteredIntensityList.get(i)+"\n");
						}
					}
					else
					{
						theBufferedWriter.write(aFilteredMByZList.get(i)+"\n");
						theBufferedWriter.write(aFilteredIntensityList.get(i)+"\n");
					}
				}
				// Set true even when the filtered list is empty and nothing was written.
				isAnyValidMZ=true;
			}
			theBufferedWriter.write(MenuBundle.getValue("M_BY_Z_END")+"\n");
			aFilteredMByZList=null;
			aFilteredIntensityList=null;
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
		return isAnyValidMZ;
	}
	
	/**
	 * @description append experimental MS/MS database search parameters in file.
	 * @param theBufferedWriter
	 * @param theMSMSDataSearchParameters
	 */
	private void appendExperimentalParameters(BufferedWriter theBufferedWriter, MSMSDataSearchParameters theMSMSDataSearchParameters)
	{	
		try
		{
			// This START label carries a trailing space after '=', unlike the source-database list
			// labels.
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_START")+"= \n");
			for (int i = 0; i < theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size(); i++) 
			{
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().get(i)+"\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_PRECURSOR_MZ")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_PRECURSOR_ERROR_TOL")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_PRECURSOR_ERROR_TOL_UNIT")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MSMS_ERROR_TOL")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalMSMSErrTolValue()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MSMS_ERROR_TOL_UNIT")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_SELECT_EXP_IN_SOURCE_VOLTAGE")+"=");
			// The in-source voltage and collision energy selection flags are always written as
			// true, each followed by its from/to values.
			theBufferedWriter.write("true"+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MIN_SOURCE_VOLTAGE")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalInSource_From_Value()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MAX_SOURCE_VOLTAGE")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalInSource_To_Value()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_SELECT_EXP_COLLISION_ENERGY")+"=");
			theBufferedWriter.write("true"+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MIN_COLLISION_ENERGY")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_MAX_COLLISION_ENERGY")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("UNIT_OF_COLLISION_ENERGY")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_ION_MODE_START")+"=\n");
			// Written as START, then the key line followed by its value line for each map entry,
			// then END. The order follows the map's key iteration, and a null or empty map leaves
			// only START and END. Keys and values are cast to String.
			if(theMSMSDataSearchParameters.getExperimentalSelectedAdductMap()!=null && theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().size()>0)
			{
				Iterator aMapIterator=theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().keySet().iterator();
				String aAdductKey="";
				String aInvalidAdduct="";
				String aValue;
				int aCount=0;
				//set selected adduct.
				while(aMapIterator.hasNext())
				{
					aAdductKey=(String)aMapIterator.next();
					
					theBufferedWriter.write(aAdductKey+"\n");
					aValue=(String)theMSMSDataSearchParameters.getExperimentalSelectedAdductMap().get(aAdductKey);
					theBufferedWriter.write(aValue+"\n");

				}//set selected adduct.
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_ADDUCT_ION_MODE_END")+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_START")+"=\n");
			if(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList()!=null && theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().size()>0)
			{
				for (int i = 0; i < theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().size(); i++) 
				{
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().get(i)+"\n");
				}
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_END")+"\n");

			//append experimental instrument type
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_TYPE_START")+"=\n");
			if(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList()!=null && theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().size()>0)
			{
				for (int i = 0; i < theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().size(); i++) 
				{
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().get(i)+"\n");
				}
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_INSTRUMENT_TYPE_END")+"\n");
			//append experimental instrument type

			//append experimental ionization type
			theBufferedWriter.write(MenuBundle.getValue("EXP_IONIZATION_START")+"=\n");
			if(theMSMSDataSearchParameters.getExperimentalSelectedIonizationList()!=null && theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().size()>0)
			{
				for (int i = 0; i < theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().size(); i++) 
				{
					theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSelectedIonizationList().get(i)+"\n");
				}
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_IONIZATION_END")+"\n");
			//append experimental ionization type


			//append match score and other fields value
			theBufferedWriter.write(MenuBundle.getValue("EXP_THRESHOLD_SCORE")+"=");

			// The score is written only when metabolite reporting is selected; otherwise the text
			// 0.0 is written, so the key line is always present.
			if(theMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue()+"\n");
			else
				theBufferedWriter.write("0.0"+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_METABOLITE_SELECTED")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_MSMS_IDENTIFICATION")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.IsExperimentalMSMIdentificationSelected()+"\n");            

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_PATTERN_MATCHING")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isNotPattenMatchingSelected()+"\n");            

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_UNIQUE_MASS_TABLE")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_PATTERN_MATCHING_RI_TOL")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_PATTERN_MATCHING_RI_TOL_VALUE")+"=");
			// As with the score, the RI tolerance value here and the remove-peak value below are
			// written only when their flag is true, and 0.0 otherwise; each flag itself is written
			// on the line before.
			if(theMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue()+"\n");
			else
				theBufferedWriter.write("0.0"+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_REMOVE_PEAK")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected()+"\n");

			theBufferedWriter.write(MenuBundle.getValue("EXP_REMOVE_PEAK")+"=");
			if(theMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected())
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue()+"\n");
			else
				theBufferedWriter.write("0.0"+"\n");

			theBufferedWriter.write(MenuBundle.getValue("IS_EXP_REPORT_FRAGMENT_SELECTED")+"=");
			theBufferedWriter.write(theMSMSDataSearchParameters.isExperimentalReportFragmentsSelected()+"\n");

			// The fragment-count line appears only when fragment reporting is selected, so a
			// reader must treat EXP_REPORT_NO_OF_FRAGMENTS as optional.
			if(theMSMSDataSearchParameters.isExperimentalReportFragmentsSelected())
			{
				theBufferedWriter.write(MenuBundle.getValue("EXP_REPORT_NO_OF_FRAGMENTS")+"=");
				theBufferedWriter.write(theMSMSDataSearchParameters.getExperimentalReportFragmentsValue()+"\n");
			}
			//append match score and other fields value
			theBufferedWriter.write(MenuBundle.getValue("NIST_DB_PARAM_FINISH")+"\n");
		}
		catch(Exception theException)
		{
			// An exception stops this section partway, so NIST_DB_PARAM_FINISH is not written, yet
			// createRequestTxtFile still goes on to the m/z block.
			theException.printStackTrace();
		}
	}
}
