package com.braderen.simmet.gui;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.manager.FragmentManager;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SeqInternalFrame extends JInternalFrame
{
    private ProfileTreeNode itsProfileTreeNode                  = null;
    private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
    private DifferentialAnalysisTreeNode					 itsDiffAnalysisTreeNode;
	private TopFrame itsTopFrame;
    private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
    private MSMSAnnotationPanel            itsMSMSAnnotationPanel;
    private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
    private PCADataAnalysisMSMSSearchResultsModel                   itsPCADataAnalysisMSMSSearchResultsModel;
    private LCMSDataAnalysisMSMSSearchResultsModel                  itsLCMSDataAnalysisMSMSSearchResultsModel;
    private LCMSDataAnalysisSearchResultsModel                      itsLCMSDataAnalysisSearchResultsModel;
    private JTabbedPane itsTabbedPane = new JTabbedPane();
    private JTabbedPane                   itsPeakListSearchResultsTabbedPane;
    private DiffAnalysisPCDataSearchResultsModel           itsDiffAnalysisPCDataSearchResultsModel;
    private  MSMSAnnotationPanel itsPCDataTabMSMSAnnotationPanel;
    
    // Annotates the MS/MS fragments of the selected search result row and shows them in the annotation panel.
	private class MSMSAnnotationThread implements Runnable
    {
		int itsSearchType;
        
        /**
         * Builds one or more table rows per observed peak of the profile, then installs a new
         * annotation panel in the tab chosen by the current tree selection.
         */
        private void performMSMSAnnotation(int theSelectedRow)
        {
            // Rounds to at most four decimals without trailing zeros. The text is parsed back with
            // new Double, which accepts only '.' as the decimal separator, while DecimalFormat
            // uses the default locale's symbols.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            
            boolean                   aIsAnyFragmentMatch         = false;
            String                  aAdductName                 = "";
            boolean                 aIsPositiveIonMode          = false;
            boolean                 isPositiveHydrogenAdduct    = false;
            boolean                 isPositiveAmmoniumAdduct    = false;
            boolean                 isFragmentToBeAdded         = false;
            boolean                 isNegativeHydrogenAdduct    = false;
            int                     aProfileNumber              =0;
    
            
            MSMSDataSearchParameters  aMSMSDataSearchParam        = null;
         
           // Type 6 reads from the LC/MS analysis node and models, and type 7 from the
           // differential analysis ones. Any other value uses the plain profile node and the MS/MS
           // results model.
           if(itsSearchType == 6){

        	   if(itsLCMSDataAnalysisTreeNode != null){
        	   
        	   // A parent profile number of 0 means the profile number comes from column 10 of the
        	   // selected row. Otherwise it comes from the node itself.
        	   if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
        		   aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        	   }else{
        		   aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();        		   
        	   }
        	
        	   aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
        	   }
           }
           else if(itsSearchType == 7){
        	if(itsDiffAnalysisTreeNode != null){
        	// Profile type 18 takes the profile number from the selected row of whichever results
        	// model matches the selected node's file type. Type 19 takes it from the node.
        	if(itsDiffAnalysisTreeNode.getProfileType() == 18){
        		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
        		  (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))))
              	   aProfileNumber = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        		else 
        			aProfileNumber = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        		aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
              } else   if(itsDiffAnalysisTreeNode.getProfileType() == 19){
                  aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
          		aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                  getMSMSDataSearchParam(aProfileNumber,8);

              }
        	}
           }
           else{
        	   aProfileNumber = itsProfileTreeNode.getProfileNumber();        		   

        	   aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
           }
                  
            // Every path above must have left aMSMSDataSearchParam non-null. The polarity decides
            // whether the positive-mode or negative-mode adduct name is used.
            if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
            {
                aIsPositiveIonMode  = true;
                aAdductName         = aMSMSDataSearchParam.getPositiveModeValue();               
            }
            else
            {
                aIsPositiveIonMode  = false;
                aAdductName         = aMSMSDataSearchParam.getNegativeModeValue();               
            }
            
            if(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || 
               aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                isPositiveHydrogenAdduct = true;
            }
            else if(aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) ||
                    aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
            {
                isPositiveAmmoniumAdduct = true;
            }
            else if(aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) ||
                    aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                 isNegativeHydrogenAdduct = true;
            }

            int     aMetaboliteNo = 0;
            String  aMetaboliteID = "";
            if(itsSearchType == 6){
            	if(itsLCMSDataAnalysisTreeNode != null){
            	   
            	   if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
            	   aMetaboliteNo =  Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            	   aMetaboliteID = (String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 16).toString();
            	   }else{
            		   aMetaboliteNo =  Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
                	   aMetaboliteID = (String)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();

            	   }
            	}
            	   
            }else if(itsSearchType == 7){
            	if(itsDiffAnalysisTreeNode != null){
            		if(itsDiffAnalysisTreeNode.getProfileType() == 18){

            			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
            					(((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))){

            				aMetaboliteNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            				aMetaboliteID = itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 15).toString();

            			}
            			else{

            				aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            				aMetaboliteID = itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 15).toString();

            			}
            		}
            		else if(itsDiffAnalysisTreeNode.getProfileType() == 19){
            			aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            			aMetaboliteID = itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();


            		}

            	}
            }
            else{
                // The plain MS/MS results model keeps the metabolite number in column 8 and the ID
                // in column 1.
                aMetaboliteNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 8).toString());
                aMetaboliteID = (String)itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 1).toString();
            }

           
            
            Map     aMSMSFragNoAndPatternScoreMap = (Map)itsTopFrame.getMetaboliteManager().getMetaboliteModule
                    ().getMSMSFragNoAndPatternScoreMap(aProfileNumber,aMetaboliteNo);
            
            List aNistFragmnetList = null;
            List    aFragmentList  = null;
            //fetches the MZ, intensity list.
            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().
            		getProfileInfo(aProfileNumber);
            // Index 0 holds the m/z values and index 1 the intensities. Both lists are indexed by
            // the same i, so they must be the same length.
            List    aProfileMBYZList       = (List)  aMSProfileDataList.get(0);
            List    aProfileIntensityList   = (List) aMSProfileDataList.get(1);          	
            
            double aMaximumIntensity = getMaximumIntensity(aProfileIntensityList);
            Iterator                aFragmentListIterator   = null;
            Vector                  aRowVector              = null;
            Vector                  aDataVector             = new Vector();
            FragmentsInfo           aFragmentsInfo          = null;
            NISTFragmentInfo        aNistFragmentInfo          = null;
            int                     aRowCounter             = 1;
            int                     aOldRowCounter          = 0;
            int                     aTotalMatchCount        = 0;
            int                     aFragmentMatchCount     = 0;
            String                  aDAUnitStr              = MenuBundle.getValue("DA");
            String                  aPPMUnitStr             = MenuBundle.getValue("PPM");
            
            double                  aMBYZValue              = 0D;
            
            // A non-empty pattern-score map selects annotation against stored unique fragment m/z
            // values. Otherwise theoretical fragment m/z values are computed from the fragment
            // list and the metabolite parameter file.
            if(aMSMSFragNoAndPatternScoreMap != null && !aMSMSFragNoAndPatternScoreMap.isEmpty())
            {    
            	Map aStandardRIIndexAndValueMap = null;
                Iterator<Integer> aFragmentNoItr = aMSMSFragNoAndPatternScoreMap.keySet().iterator();
              
               int aFragmentNoForMaxValue = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                  getMSMSFragmentForMaxValue(aProfileNumber,aMetaboliteNo);
               // Stored before the row loop because getPrecursorTypeForPrecursorMz reads it back
               // through the getter for every matched row.
               setMaxEnergyFragmentNoforAnnotation(aFragmentNoForMaxValue);
                
                int     aChargeState        = aMSMSDataSearchParam.getExperimentalPrecursorIonChargeState();
                String  aMSMSErrorTolUnit   = aMSMSDataSearchParam.getExperimentalMSMSErrTolUnit();
                double  aMSMSErrorTol       = aMSMSDataSearchParam.getExperimentalMSMSErrTolValue();
                // fetches the NIST fragment info of the scored fragments of the metabolite
          	
           		aNistFragmnetList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentInfoListForNIST(aMSMSFragNoAndPatternScoreMap.keySet(),aMetaboliteNo);
           		
           		// NIST fragment info is fetched only when scored fragments have NIST entries. The
           		// list is also passed to the precursor-type lookup below.
           		if(aNistFragmnetList != null && aNistFragmnetList.size() > 0){
           			
           			FragmentManager fmModule = new FragmentManager(itsTopFrame);
           			
           			  fmModule.setMetaboliteNo(aMetaboliteNo);
           			 fmModule.fetchNISTMetaboliteAndFragmentsInfo();      
           			
           			
           		}
           		  Map aMSMSUniqueMZRIValueMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule
                ().getMSMSUniqueMZAndRIMap(aProfileNumber,aMetaboliteNo);
           		    for(int i = 0; i< aProfileMBYZList.size(); i++)
                {    
                	aFragmentMatchCount = 0;
                	aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                    aRowVector     = null;

                   aNistFragmentInfo = null;
                   isFragmentToBeAdded =false;
                    
                   
                   float aCollisionEnergy =0;
                   // Each observed peak is compared against every unique fragment m/z of the
                   // metabolite.
                   Iterator<Double> aUniqueMapKeySetIterator = aMSMSUniqueMZRIValueMap.keySet().iterator();
 
                   		
                   		while(aUniqueMapKeySetIterator.hasNext())
                   		{   		
                   			aRowVector = new Vector();
                   			     			
                   			double aFragmentMZKey = (Double)aUniqueMapKeySetIterator.next();
                   		     double aStandardRIValue= Double.parseDouble(aMSMSUniqueMZRIValueMap.get(aFragmentMZKey).toString());

                   			// The match test below does not depend on s. Once a peak matches a
                   			// unique fragment m/z, the match repeats for every charge state from 1
                   			// to aChargeState.
                   			for(int s = 1; s<=aChargeState; s++)
                   			{
                   				boolean isFragmentMatch = false;
                   				double aMatchErrorTol = aMSMSErrorTol;
                   					
                   				// The unit decides the tolerance passed on. Da is used as given,
                   				// ppm is divided by 1,000,000 (5 ppm becomes 0.000005), and any
                   				// other unit is treated as mDa and divided by 1,000 (10 mDa
                   				// becomes 0.01). The scaled value is also what the precursor-type
                   				// lookup receives.
                   				if(aMSMSErrorTolUnit.equals(aDAUnitStr))
                   				{
                   					isFragmentMatch =getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);
                   				}
                   				else if(aMSMSErrorTolUnit.equals(aPPMUnitStr))
                   				{
                   					aMatchErrorTol = aMSMSErrorTol/1000000;

                   					isFragmentMatch = getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);
                   				}                        					
                   				else
                   				{
                   					aMatchErrorTol = aMSMSErrorTol/1000;
                   					isFragmentMatch = getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);                        					
                   				}
                   				
                   				if (isFragmentMatch)
                   				{
                   					
                   					
                   					// Rows are labelled per peak. The first match gets "n", and
                   					// further matches get "n.1", "n.2" and so on. Resetting
                   					// aRowCounter to aOldRowCounter before the increment means
                   					// that after any number of matches the next peak is labelled
                   					// n+1. For example, peak 3 matching three times gives "3",
                   					// "3.1", "3.2", then the next peak gets 4.
                   					if(aFragmentMatchCount == 0)
                   					{
                   						aRowVector.add(aRowCounter+"");
                   						aOldRowCounter = aRowCounter;
                   					}
                   					else
                   					{
                   						aRowVector.add(aOldRowCounter+"."+aFragmentMatchCount);  
                   						aRowCounter = aOldRowCounter;
                   					}
                   					
                   				// Column order is row label, observed m/z, observed intensity,
                   				// relative intensity, standard intensity, precursor type, charge
                   				// state, a Boolean starting false, and fragment number.
                   				aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                   					aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i)))); // observed intensity
                   					aRowVector.add(new Double(aDecimalFormat.format(calculateRelativeIntensity(Double.parseDouble(aProfileIntensityList.get(i).toString()),aMaximumIntensity)).toString())); // observed relative intensity
                   					aRowVector.add(aDecimalFormat.format(aStandardRIValue));//standard fragment intensity
                   					
                   					aRowVector.add(getPrecursorTypeForPrecursorMz(getMaxEnergyFragmentNoforAnnotation(),aNistFragmnetList,aMSMSDataSearchParam.getExperimentalPrecursorIonMzValue(),aFragmentMZKey,aMatchErrorTol));
                   					aRowVector.add(s+""); // charge state
                   					aRowVector.add(new Boolean(false));
                   					aRowVector.add(aFragmentNoForMaxValue);
                   					      					
                   					aDataVector.add(aRowVector);        
                   					aRowCounter++;
                   					aFragmentMatchCount++;
                   					aTotalMatchCount++;

                   					if(!aIsAnyFragmentMatch)
                   						aIsAnyFragmentMatch = true;
                   				}
                   			}
                   		
                			
                        }
                    	
                    
                    // Peaks with no match still get one row, with blank annotation columns and
                    // fragment number 0, so every observed peak appears in the table.
                    if (aFragmentMatchCount == 0)
                    {
                        aRowVector = new Vector();

                        aRowVector.add(aRowCounter+"");
                        aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                        aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i)))); // observed intensity
                        aRowVector.add(new Double(aDecimalFormat.format(calculateRelativeIntensity(Double.parseDouble(aProfileIntensityList.get(i).toString()),aMaximumIntensity)).toString())); // observed relative intensity
                        aRowVector.add("");//standard fragment intensity
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Integer(0));

                        aDataVector.add(aRowVector);      

                        aRowCounter++;
                    }
                }
            }
            else
            {
                // This path reads the charge state as text and parses it. A non-numeric value
                // throws NumberFormatException.
                int aChargeState        = Integer.parseInt(aMSMSDataSearchParam.getPrecursorIonChargeState());
                String  aErrorUnit      = aMSMSDataSearchParam.getMSMSErrTolUnit();
            
             
             
             double aMSMSErrorTol    = aMSMSDataSearchParam.getMSMSErrTolValue();
               
           	 aFragmentList  = itsTopFrame.getFragmentManager().getFragmentModule().
              getFragmentsInfoList(aMetaboliteNo);
           	 
           	 // An empty fragment list triggers a fetch for this metabolite, then the list is read
           	 // again.
           	 if(aFragmentList.size() == 0){
           		 
           		FragmentManager fmModule = new FragmentManager(itsTopFrame);
      			
       			  fmModule.setMetaboliteNo(aMetaboliteNo);
       			 fmModule.fetchMetaboliteAndFragments();

           		 aFragmentList  = itsTopFrame.getFragmentManager().getFragmentModule().
                         getFragmentsInfoList(aMetaboliteNo);

           	 }            
                  float aMSMSErrorTolerance = 
                    aMSMSDataSearchParam.getMSMSErrTolValue();
                
                MetaboliteParamXMLParser aMetaboliteParamXMLParser = new
                MetaboliteParamXMLParser();
                // The parameter file is parsed on every annotation, from
                // user.dir/DATA_FILES_FOLDER/METABOLITE_PARAMS_FILE.
                aMetaboliteParamXMLParser.executeParser(
                    System.getProperty("user.dir") + 
                    System.getProperty("file.separator") + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + 
                    System.getProperty("file.separator") + 
                    FileBundle.getValue("METABOLITE_PARAMS_FILE"));
                
                Map aIONMassMap = aMetaboliteParamXMLParser.getIonMassMap();

                Map aElementNameMassMap = aMetaboliteParamXMLParser.
                    getSupportedElementsNameMassMap();                                                    
                aMetaboliteParamXMLParser = null;
                
                Map aNewIONMassMap = new HashMap();
                Set aIonNameSet = aIONMassMap.keySet();
                Iterator aIt = aIonNameSet.iterator();
                String aIonName = "";
                
                // Adds a bracketed alias for every ion name, so the adduct name resolves whether
                // or not it was stored with brackets. The same two spellings are accepted when the
                // adduct flags are set above.
                while(aIt.hasNext())
                {
                    aIonName = (String)aIt.next();
                    aNewIONMassMap.put("["+aIonName+"]",(String)aIONMassMap.get(aIonName));
                }

                aIONMassMap.putAll(aNewIONMassMap);                
                aNewIONMassMap = null;
                
                // The adduct name must be a key in the ion map, in either form. Map.get returns
                // null otherwise, and toString then throws NullPointerException.
                double aAdductMass   = Double.parseDouble(
                            aIONMassMap.get(aAdductName).toString());
                
                double aHydrogenMass =  Double.parseDouble(
                                        aElementNameMassMap.get(MenuBundle.
                                        getValue("HYDROGEN_MOLECULE_NOTATION")
                                        ).toString());
                
                double aMethylMass =  Math.abs(new Double(aIONMassMap.get(
                                                MenuBundle.getValue("METHYL_FRAGMENT_NAME")).
                                                toString()).doubleValue());
                
                double aFAAdductMass = 0D; // FA-A Adduct
                if(aIsPositiveIonMode)
                    aFAAdductMass = aHydrogenMass;
                else
                    aFAAdductMass = -aHydrogenMass;

                
                boolean aIsAdditionOfHydrogenRequired     = false;
                boolean aIsSubtractionOfHydrogenRequired  = false;
                String  aNewAdductNameForGLOrGP           = "";
                List aPCList = null;
                List aPCHydrogenAddAdductList = null;
                List aPCHydrogenSubtractAdductList = null;
                
                String aMSMSErrorErrorToleranceUnit = aMSMSDataSearchParam.getMSMSErrTolUnit();
                // Holds the sign of the adduct mass: +1 when it is positive, otherwise -1. The
                // charge-state formula multiplies by it, so higher charges always add the
                // magnitude of the adduct mass.
                int aDelta = -1;
                
                if(aAdductMass > 0)
                    aDelta = 1;
                
                List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                    getProfileModule()).getProfileTypeInfoList(aProfileNumber);

                List aRetentionTimeList = null;
                List aDriftTimeList = null;
                boolean isRetentionDriftTimeAvailable = false;
                // Retention and drift times exist only for profiles whose type info starts with 4
                // followed by the MSE filter name. They sit at indices 3 and 4 of the profile
                // data, parallel to the m/z list, and add two trailing columns to every row.
                if(aProfileTypeInfoList.size()>0 &&(((Integer)aProfileTypeInfoList.get(0)).intValue() == 
                    4) && (aProfileTypeInfoList.get(1).equals(
                    MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
                {
                    aRetentionTimeList = (List)aMSProfileDataList.get(3);
                    aDriftTimeList = (List)aMSProfileDataList.get(4);
                    isRetentionDriftTimeAvailable = true;
                }
                
                // Only the local reference is dropped. The m/z, intensity and optional time lists
                // taken from it are still used below.
                aMSProfileDataList = null;
                
                int     i                           = 0;
                int     s                           = 0;
                int     aMolecule1                  = 0;
                int     aMolecule2                  = 0;
                int     aOxygenNegativeCount        = 0;
                int     aNitrogenPositiveCount      = 0;
                int     aSulphurPositiveCount       = 0;
                int     aOxygenIncludedCount        = 0;
                
                int XkINDEX                         = 2;
                int XiINDEX                         = 0;
                
                double  aFragmentMass                   = 0D;
                double  aFragmentMBYZ                   = 0D;
                String  aFragmentName                   = "";
                
                int aD1 = 1;
                int aD2 = 0;
                int aD3 = 0;
                double aRetentionTimeValue =0D, aDriftTimeValue = 0D;
                double aSM = 0D,aPPMSM = 0D,aPPMDeltaMass = 0D, aMDaErrorTol = 0D;
                double                      aMFragmentMZ                = 0D;
                        
                for(i = 0; i< aProfileMBYZList.size(); i++)
                {    
                	aFragmentMatchCount = 0;
                    aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                    
                    aRetentionTimeValue = 0D;
                    aDriftTimeValue = 0D;
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                        aRetentionTimeValue = Double.parseDouble(aRetentionTimeList.get(i).toString());
                        aDriftTimeValue = Double.parseDouble(aDriftTimeList.get(i).toString());
                    
                    }
                    
                    aFragmentListIterator       = aFragmentList.iterator();
                    aRowVector                  = null;
                    aFragmentsInfo              = null;
                    isFragmentToBeAdded         = false;
                
                    while(aFragmentListIterator.hasNext())
                    {
                        aFragmentsInfo  = (FragmentsInfo)aFragmentListIterator.next();
                        isFragmentToBeAdded     = false;
                        aRowVector              = new Vector();

                        // The theoretical fragment m/z is worked out only on the first peak and
                        // stored back on each FragmentsInfo. Later peaks read the stored name, m/z
                        // and flag, so these setters must run before any later peak reads them. An
                        // empty peak list computes nothing.
                        if(i==0)
                        {
                            aOxygenNegativeCount    = aFragmentsInfo.getOxygenNegativeCount();
                            aNitrogenPositiveCount  = aFragmentsInfo.getNitrogenPositiveCount();
                            aSulphurPositiveCount   = aFragmentsInfo.getSulphurPositiveCount();
                            aOxygenIncludedCount    = aFragmentsInfo.getOxygenIncludedCount();
                            aFragmentMass           = aFragmentsInfo.getFragmentMass();
                            aFragmentName           = aFragmentsInfo.getFragmentName();
                            aMolecule1              = aFragmentsInfo.getMolecule1();
                            aMolecule2              = aFragmentsInfo.getMolecule2();
                            aD1                     = 1;
                            aD2                     = 0;
                            aD3                     = 0;
                    
                            // A positive hydrogen adduct is left out of the fragment m/z when the
                            // fragment has any positive nitrogen or sulphur count.
                            if(isPositiveHydrogenAdduct && 
                               (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0))
                            {
                                aD1 = 0;                        
                            }
                    
                            // For an ammonium adduct, a fragment with negative oxygen loses one
                            // hydrogen mass.
                            if(isPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                            {
                                aD2 = 1;                                  
                            }
                            
                            if(aOxygenNegativeCount > 0)
                            {
                                aD3 = 1;                        
                            }
                    
                            // Theoretical m/z = fragment mass + (negative-oxygen count +
                            // included-oxygen count) * H + aD1 * adduct - aD2 * H. For example,
                            // mass 200.0 with one negative oxygen, H = 1.0078, adduct 1.0073 and
                            // aD1 = 1, aD2 = 0 gives 202.0151.
                            aFragmentMBYZ = aFragmentMass + 
                                            (aOxygenNegativeCount * aHydrogenMass) + 
                                            (aOxygenIncludedCount*aHydrogenMass) + (aD1 * aAdductMass) +
                                            (-1 * aD2 * aHydrogenMass);

                            if(aIsAdditionOfHydrogenRequired)
                            {
                                aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass;
                            }
                            else if(aIsSubtractionOfHydrogenRequired)
                            {
                                aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass;
                            }
                            
                            isFragmentToBeAdded = true;
                            
                            aFragmentsInfo.setFragmentName(aFragmentName);
                            aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                            aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);
                        }
                        else
                        {
                            aFragmentName   = aFragmentsInfo.getFragmentName();
                            aFragmentMBYZ   = aFragmentsInfo.getFragmentMZ();                                                
                            isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                        }

                        aSM                 = 0D;
                        aPPMSM              = 0D;
                        aPPMDeltaMass       = 0D;
                        aMDaErrorTol        = 0D;
                                        
                            for(s = 1; s<=aChargeState; s++)
                            {
                                // Each extra charge adds one absolute adduct mass before dividing
                                // by s, because aDelta*aAdductMass is never negative. For example,
                                // fragment m/z 301.0, adduct mass 1.0073 and s = 2 give (301.0 +
                                // 1.0073) / 2 = 151.00365; s = 1 always gives the fragment m/z
                                // unchanged.
                                aSM = (aFragmentMBYZ + (s-1)*aDelta*aAdductMass)/s;
                                
								boolean isFragmentMatch = false;

								
								if(aMSMSErrorErrorToleranceUnit.equals(aDAUnitStr))
								{	
								    if(Math.abs(aSM-aMBYZValue) <= aMSMSErrorTolerance)
		    		            	{
									    isFragmentMatch = true;
		    		            	}
								}							
								else if(aMSMSErrorErrorToleranceUnit.equals(aPPMUnitStr))
								{
								    // The ppm test compares the ratio observed/theoretical against
								    // 1 ± tolerance/1,000,000. For example, 10 ppm at a
								    // theoretical 500.0 accepts 499.995 to 500.005.
								    aPPMSM = (aMBYZValue)/aSM;
			                        aPPMDeltaMass = aMSMSErrorTolerance/1000000;
		    		            	if((aPPMSM <= 1+aPPMDeltaMass) && (aPPMSM >= 1-aPPMDeltaMass))
		    		            	{
									    isFragmentMatch = true;
		    		            	}
								}
								else
								{
								    // Any unit other than Da or ppm is taken as mDa, so 10 becomes
								    // an absolute window of 0.01.
								    aMDaErrorTol = aMSMSErrorTolerance/1000;
								    if(Math.abs(aSM-aMBYZValue) <= aMDaErrorTol)
								    {
									    isFragmentMatch = true;
									}					                                
            				    }							                                        
                               
                                if (isFragmentMatch && isFragmentToBeAdded)
                                {
                                    // Same labelling as the scored path: "n" for the first match
                                    // of a peak, "n.k" for later ones. The next peak still gets
                                    // n+1.
                                    if(aFragmentMatchCount == 0)
	                    	        {	                    		        
    	                    		    aRowVector.add(aRowCounter+"");
    	                    		    aOldRowCounter = aRowCounter;
	                    	        }
	                    	        else
	                    	        {	                    		        
    	                    		    aRowVector.add(aOldRowCounter+"."+aFragmentMatchCount);    
    	                    		    aRowCounter = aOldRowCounter;
	                    	        }

                                    // In this path the relative and standard intensity columns
                                    // stay blank, and the fragment name takes the precursor-type
                                    // column.
                                    aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                                    aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i))));
                                    aRowVector.add("");
                                    aRowVector.add("");
                                    aRowVector.add(aFragmentName);
                                    aRowVector.add(s+""); // charge state
                                    aRowVector.add(new Boolean(false));
                                    aRowVector.add(new Integer(aFragmentsInfo.getFragmentNo()));

                                    if(isRetentionDriftTimeAvailable)
                                    {
                                        aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                        aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                                    }
                                    
                                    aDataVector.add(aRowVector);                                    
                                    aRowCounter++;
                                    aFragmentMatchCount++;
                                    aTotalMatchCount++;

                                    if(!aIsAnyFragmentMatch)
                                    aIsAnyFragmentMatch = true;
                                }
                            }
                    }
                    
                    // Unmatched peaks keep the same column count as matched ones, including the
                    // optional time columns, so the table stays rectangular.
                    if (aFragmentMatchCount == 0)
                    {
                        aRowVector = new Vector();

                        aRowVector.add(aRowCounter+"");
                        aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                        aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i))));
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Integer(0));

                        if(isRetentionDriftTimeAvailable)
                        {
                            aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                            aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                        }
                        
                        aDataVector.add(aRowVector);                    
                        aRowCounter++;
                    }
                }
            }
            
            // A differential-analysis selection of profile type 18 with the PCA peak-list file
            // type gets its own panel, placed in tab 1 of the peak-list pane.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
                    (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 18)){
            	itsPCDataTabMSMSAnnotationPanel= null;
            	itsPCDataTabMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame,aMetaboliteNo,aIsAnyFragmentMatch);
            	// The same vector is given to both the table model and the panel, so both see the
            	// rows just built.
            	itsPCDataTabMSMSAnnotationPanel.getTableModel().setModel
                (aDataVector);
            	itsPCDataTabMSMSAnnotationPanel.setDataVector(aDataVector);
            	 itsPeakListSearchResultsTabbedPane.setComponentAt(1,
            	 itsPCDataTabMSMSAnnotationPanel);
            }else{
            	itsMSMSAnnotationPanel = null;
            	itsMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame, aMetaboliteNo, aIsAnyFragmentMatch);
            	itsMSMSAnnotationPanel.getTableModel().setModel
                (aDataVector);
            	itsMSMSAnnotationPanel.setDataVector(aDataVector);

                // && binds tighter than ||. The peak-list tab is used either for an LC/MS node
                // without a parent profile, or for any differential node once the peak-list tabbed
                // pane exists. Every other case goes to tab 2 of the main pane, and that tab index
                // must already exist.
                if(itsLCMSDataAnalysisTreeNode !=null && itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0 ||
                		(itsDiffAnalysisTreeNode != null && itsPeakListSearchResultsTabbedPane != null)){
                	
                	
                	itsPeakListSearchResultsTabbedPane.setComponentAt(1,
                    		itsMSMSAnnotationPanel);
                	
                }else
                itsTabbedPane.setComponentAt(2, 
                itsMSMSAnnotationPanel);
            }

            ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).
                    getComponent(0)).
                    setText(MSGBundle.getValue("NUMBER_OF_HITS")+
                        aTotalMatchCount);

            // The fragment structure view is enabled only when the metabolite has a non-zero
            // fragment-to-show value.
            if(itsTopFrame.getMetaboliteManager().getMetaboliteModule()
            	    .getMetaboliteInfo(aMetaboliteNo).getMSMSFragToShow() == 0){
            	
            	itsTopFrame.getMSMSAnnotViewFragmentStructAction().setEnabled(false);
            }
            else{
            	itsTopFrame.getMSMSAnnotViewFragmentStructAction().setEnabled(true);
            }
        }
    }
}
