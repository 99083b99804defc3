package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Internal frame that turns the profile data of the selected project tree node into table rows and
 * column headers. Each row builder reads its own node field or the current tree selection, so that
 * source must be set before the builder runs.
 */
public class SeqInternalFrame extends JInternalFrame
{
    private MetaboliteQuantitationTreeNode itsMetaboliteQuantitationTreeNode = null;
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode = null;
    private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode = null;
	private TopFrame itsTopFrame = null;
	
	/**
	 * This returns the vector containing the MS profile data from the profile details
	 * object associated with the selected LCMS data analysis profile.
	 * 
	 * @return The vector containing the MS profile data from the profile details
	 *         object associated with the selected LCMS data analysis profile
	 */
	private Vector getLCMSDataAnalysisMSProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
		//get the profile details object associated with the profile
		ProfileDetails aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
		List aMByZList = aProfileDetails.getMByZList();
		List aIntensityList = aProfileDetails.getIntensityList();
		List aChargeStateList = aProfileDetails.getChargeList();
		List aRowIndexList = aProfileDetails.getRowIndexList();
		// Without both m/z and intensity lists the result is an empty vector, not null.
		if(aMByZList!=null && aIntensityList!=null)
		{
			List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
			List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
			List aIonTypeList = aProfileDetails.getIonTypeList();
			List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
			List aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
			List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			String aIonType = "";
			boolean aIsIonTypeAvailable = false;
			// An optional column is filled only when its list is present and exactly as long as
			// the m/z list. Otherwise every row gets "" in that cell, so all rows keep eleven
			// cells in the same order.
			if(aIonTypeList!=null && aIonTypeList.size()==aMByZList.size())
			{
				aIsIonTypeAvailable = true;
			}
			boolean aIsRTAvailable = false;
			boolean aIsMatchedMSMSDataFileCountAvailable = false;
			boolean aIsIsotopeLabelAvailable = false;
			boolean aIsBaseFileNameAvailable = false;
			if(aRetentionTimeList!=null && aRetentionTimeList.size()==aMByZList.size())
			{
				aIsRTAvailable = true;
			}
			if(aMatchedMSMSDataFileCountList!=null && aMatchedMSMSDataFileCountList.size()==aMByZList.size())
			{
				aIsMatchedMSMSDataFileCountAvailable = true;
			}
			if(aIsotopeLabelList!=null && aIsotopeLabelList.size()==aMByZList.size())
			{
				aIsIsotopeLabelAvailable = true;
			}
			if(aBaseFileNameList!=null && aBaseFileNameList.size()==aMByZList.size())
			{
				aIsBaseFileNameAvailable = true;
			}
			// "0.0###" keeps one to four decimals, so 5 prints as "5.0" and 123.456789 as
			// "123.4568".
			DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
			for(int i=0;i<aMByZList.size();i++)
			{
				aTempDataVector = new Vector();
				// Row numbers start at 1, not at the list index.
				aTempDataVector.add(new Integer(i+1));
				aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
				if(aIsRTAvailable)
				{
					aTempDataVector.add(aDecimalFormat.format(aRetentionTimeList.get(i)));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsBaseFileNameAvailable)
				{
					aTempDataVector.add(aBaseFileNameList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsIonTypeAvailable)
				{
					aIonType = (String)aIonTypeList.get(i);
					// An ion type equal to the bundle's NOT_AVAILABLE text shows as a blank cell,
					// just like a missing list.
					if(aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE")))
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aIonType);
					}
				}
				else
				{
					aTempDataVector.add("");
				}				
				aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
				ArrayList aList = (ArrayList)aChargeStateList.get(i);
				String aChargeStr = "";
				for(int j=0;j<aList.size();j++)
				{
					aChargeStr = aChargeStr+aList.get(j)+", ";
				}
				aChargeStr = aChargeStr.trim();
				// Charge states are joined as "a, b, ". Trimming leaves one trailing comma and the
				// substring drops it, so [1, 2] becomes "1, 2". Each peak needs at least one
				// charge: an empty list leaves "" here, and substring(0, -1) throws.
				aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
				// The hits, charge and row index lists have no size check, so each must hold at
				// least one entry per m/z value.
				aTempDataVector.add(aNoOfHitsList.get(i));
				if(aIsMatchedMSMSDataFileCountAvailable)
				{
					aTempDataVector.add(aMatchedMSMSDataFileCountList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsIsotopeLabelAvailable)
				{
					aTempDataVector.add(aIsotopeLabelList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				aTempDataVector.add(aRowIndexList.get(i));
				aDataRowVector.add(aTempDataVector);
			}
			aTempDataVector = null;
			aMByZList = null;
			aRetentionTimeList = null;
			aIntensityList = null;
			aChargeStateList = null;
			aNoOfHitsList = null;
			aIonTypeList = null;
			aMatchedMSMSDataFileCountList = null;
			aIsotopeLabelList = null;
		}	
		return aDataRowVector;
	}
	
	/**
	 * This returns the vector containing the MS/MS profile data for the selected LCMS data analysis profile.
	 * 
	 * @return The vector containing the MS/MS profile data for the selected LCMS data analysis profile
	 */
	private Vector getLCMSDataAnalysisMSMSProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		// getProfileInfo returns m/z values at index 0, intensities at 1 and per-peak charge lists
		// at 2. The intensity and charge lists must hold at least one entry per m/z value.
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		aTempDataVector = null;
		aProfileInfoList = null;
		aMByZList = null;
		aIntensityList = null;
		aChargeStateList = null;
		return aDataRowVector;
	}
	  
	/**
	 * This returns the vector containing the MS/MS profile data for the selected differential analysis profile.
	 * 
	 * @return The vector containing the MS/MS profile data for the selected differential analysis profile
	 */
	private Vector getPCADataAnalysisMSMSProfileDataRowVector()
	{
		// The row layout matches the LCMS MS/MS rows; only the profile number comes from the
		// differential analysis node instead.
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		aTempDataVector = null;
		aProfileInfoList = null;
		aMByZList = null;
		aIntensityList = null;
		aChargeStateList = null;
		return aDataRowVector;
	} 
	
	/**
	 * This returns the vector containing the m/z values and the intensities of all processed data
	 * profiles under the selected metabolite quantitation node.
	 * 
	 * @return The vector containing the m/z values and the intensities of all processed data
	 *         profiles under the selected metabolite quantitation node
	 */
	private Vector getMetaboliteQuantitationProfilePanelDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = new Vector();
        Vector aProfileVector = itsTopFrame.getProfileManager().getAllProcessedDataProfileTreeVector();
        DefaultMutableTreeNode aSelectedMetaboliteQuantitationNode = null;
        ProcessedDataProfileTreeNode aProfileNode = null;
        List aProfileNoList = new ArrayList();
        for(int j=0;j<aProfileVector.size();j++)
        {
	        	// A null quantitation node matches nothing, so the result is empty.
	        	aSelectedMetaboliteQuantitationNode = itsMetaboliteQuantitationTreeNode;
	        	aProfileNode = (ProcessedDataProfileTreeNode)aProfileVector.get(j);
	        	// A profile belongs to the selected node when its parent name equals the node's
	        	// text. Matches keep the order of the processed data profile vector.
	        	if (aProfileNode!=null && aSelectedMetaboliteQuantitationNode!=null && aProfileNode.getParentName().equals(aSelectedMetaboliteQuantitationNode.toString()))
	        	{					
	        		aProfileNoList.add(new Integer(aProfileNode.getProcessedDataProfileNumber()));
	        	}
        }
        // With no matching profile the result is an empty vector, not null.
        if(aProfileNoList.size()>0)
        {
			DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
			// The m/z column comes from the first matching profile only, so every other matching
			// profile's intensity list must have at least as many entries.
			int aProfileNo = Integer.parseInt(aProfileNoList.get(0).toString());
			List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
			List aMByZList = (List)aProfileInfoList.get(0);
			List aIntensityList = new ArrayList();
			for(int i=0;i<aProfileNoList.size();i++)
			{
				aProfileNo = Integer.parseInt(aProfileNoList.get(i).toString());
				aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
				List aTempIntensityList = (List)aProfileInfoList.get(1);
				aIntensityList.add(aTempIntensityList);
			}

			for(int i=0;i<aMByZList.size();i++)
			{
				aTempDataVector = new Vector();
				aTempDataVector.add(new Integer(i+1));
				// The m/z value goes in unformatted here, unlike the intensities.
				aTempDataVector.add(aMByZList.get(i));
				// There is one intensity column per matching profile. With three profiles, a row
				// is number, m/z, then three intensities.
				for(int j=0;j<aIntensityList.size();j++)
				{
					aTempDataVector.add(aDecimalFormat.format(((List)aIntensityList.get(j)).get(i)));
				}
				aDataRowVector.add(aTempDataVector);
			}
        }
		return aDataRowVector;
	}
	
	/**
	 * This returns the vector containing the profile data for the processed data profile selected in the project tree.
	 * 
	 * @return The vector containing the profile data for the processed data profile selected in the project tree
	 */
	private Vector getProcessedDataProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		// This is valid only while a processed data profile node is selected; any other selected
		// node type fails this cast.
		int aProfileNo = ((ProcessedDataProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProcessedDataProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{	
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			// The m/z value goes in unformatted here, while the intensity is formatted.
			aTempDataVector.add(aMByZList.get(i));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		return aDataRowVector;
	}


	/**
	 * This returns the vector containing the column names for the metabolite quantitation search
	 * results table panel.
	 * 
	 * @param theErrorTolUnit The error tolerance unit
	 * @param theProcessedDataParamType The processed data parameter type; type 14 adds an intensity column
	 * @return The vector containing the column names for the metabolite quantitation search
	 *         results table panel
	 */
	private Vector getMetaboliteQuantitationSearchResultsColNameVector(String theErrorTolUnit, int theProcessedDataParamType)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));    
        aColNameVector.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		// A blank unit gives the plain header. Otherwise the unit is appended in parentheses
		// untrimmed, so "ppm" gives the DELTA_MASS text followed by "(ppm)". theErrorTolUnit must
		// not be null.
		if(theErrorTolUnit.trim().length()==0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit+")");
		}
		// Parameter type 14 inserts the intensity column after delta mass, which shifts every
		// later column index by one.
		if(theProcessedDataParamType==14)
		{
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		}
        aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELECT"));
        
		return aColNameVector;
	}

	/**
	 * This returns the vector containing the column names for the metabolite quantitation peak list
	 * panel.
	 * 
	 * @param theErrorTolUnit The error tolerance unit
	 * @return The vector containing the column names for the metabolite quantitation peak list
	 *         panel
	 */
	private Vector getMetaboliteQuantitationPeakListColNameVector(String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));    
        aColNameVector.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if(theErrorTolUnit.trim().length()==0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit+")");
		}
        aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("TYPE"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
       
		return aColNameVector;
	}


	/**
	 * This returns the vector containing the column names for the metabolite quantitation MS peak
	 * list table.
	 * 
	 * @param theIsPeakCorrectionPerformed True to show uncorrected and corrected intensity columns,
	 *             false to show a single intensity column
	 * @param theIsNeutralLossFragmentFormula True to show parent and product ion columns instead
	 *             of the chemical formula column
	 * @param theErrorTolUnit The error tolerance unit
	 * @return The vector containing the column names for the metabolite quantitation MS peak
	 *         list table
	 */
	private Vector getMetaboliteQuantitationMSPeakListColNameVector(boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula, String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
        if(theErrorTolUnit.trim().length()==0)
        {
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        }
        else
        {
			// Unlike the other header builders, this one trims the unit before putting it in the
			// parentheses.
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
        }
        // Peak correction and the neutral loss formula each add one column. That gives four header
        // layouts, and later column positions depend on both flags.
        if(theIsPeakCorrectionPerformed)
        {
			aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
        }
        else
        {
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));        	
        }
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        if(theIsNeutralLossFragmentFormula)
        {
			aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
	        aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
        }
        else
        {
            aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        }
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELET_MSMS_DATA"));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
      
		return aColNameVector;
	}

}
