package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.HTPSearchPrecursorMZAdductInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HTPMetaboliteSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private JTable itsProfileTable;
	
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	
	private int itsMSLevelColIndex;
	
	private int itsPrecursorMZColIndex;
	
	private int itsIonSpeciesColIndex;
	
	private int itsRetentionTimeColIndex;
	
	private JPanel itsMSSearchParametersPanel;
	
	private MSMSDataSearchChemicalTaxamonyPanel itsMSMSDataSearchChemicalTaxamonyPanel;
	
	private List itsClassListToBeIgnoredForMSMSSearch;
	
	private List itsSubClassListToBeIgnoredForMSMSSearch;
	
	//background task that matches precursor mz values from a file and sets the ion species in the profile table.
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {

		private SMProgressBarDlg aSMProgressBarDlg;
		
		private float itsPrecursoMZErrorTolValue;
		
		private float itsRetentionTimeErrorTolValue;

		private String itsSelectedFilePath;
		
		private boolean isRetentionTimeToBeMatch;

		private boolean isAnyMatchFound;
		
		public HTPSearchMatchPrecursoMZAdductPrgBar(SMProgressBarDlg theSMProgressBarDlg,
				float thePrecursorMZErrorTolValue, boolean theIsRetentionTimeToCheck, 
				float theRetentionTimeErrorTolValue, String theSelectedFilePath) {

			aSMProgressBarDlg = theSMProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}
		
		public void run() {

			try {
				
				execute();
				
				// With option value 2 the completion message, finite bar and Close title are
				// skipped.
				if (aSMProgressBarDlg.getOption() == 2) {
					return;
				}
				
				aSMProgressBarDlg.setProgressBarFinite();
				aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				// The dialog closes on its own only when its check box is selected; otherwise it
				// stays open with the Close button.
				if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
					aSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				aSMProgressBarDlg.dispose();
			}
		}
		
		@SuppressWarnings("unchecked")
		public void execute() {

			//read the list of precursor mz values along with their ion species value from the parsed file object.
			HTPSearchPrecursorMZAdductXLSFileParser aFileParser = new HTPSearchPrecursorMZAdductXLSFileParser(itsMetaboliteParamXMLParser);
			Map aPrecursorMZObjectInfoMap = aFileParser.parse(new File(itsSelectedFilePath));
			
			// Any error sheet aborts the search before the table is touched. isAnyMatchFound is
			// still set to true, so getIsAnyMatchFound reports true after this return.
			if (aFileParser.getErrorSheetsList().size() > 0) {
				isAnyMatchFound = true;
				if (aSMProgressBarDlg.isVisible()) {
					aSMProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("INCOMPATIBLE_FILE_MSG"),
				        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
				return;
			}
			
			//used to maintain the unique precursor mz  and respective ion species to avoid duplicates in tabular row data.
			Map aPrecursorMZAdductMap = new TreeMap();
			int aMatchCounter = 0;
			int aMSLevelOne = 1; //check for ms level and place ion species value only for msmsnumber > 1.
			Iterator aIterator = null;
			float aMatchDifference = -1;
			float aPreviousMatchDifference = -1;
			HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;
			
			//if RT value needs to be match also. 
			if (isRetentionTimeToBeMatch) {
				
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					//keep resetting value first.
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// The MS level, precursor mz and retention time cells must hold Strings. A
					// non-numeric MS level throws, which ends the whole run in the catch in run().
					if (Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {

						String aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if (! aProfilePrecursorMZStringValue.equals("")) {
							//retrive profile mz value from data table to compare with the mapped data.
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							
							//retrive value from -delta to + delta (error range) and find unique value for the match.
							float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
							float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;

							String aProfileRetentionTimeStringValue = (String)itsProfileTable.getValueAt(i, itsRetentionTimeColIndex);
							if (! aProfileRetentionTimeStringValue.equals("")) {
								//retrive profile retention time value from data table to compare with the mapped data.
								float aProfileRetentionTime = Float.parseFloat(aProfileRetentionTimeStringValue);
								
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								
								//retention time error value range, for comparision.
								float aProfileRetentionTimeFromValue = aProfileRetentionTime - itsRetentionTimeErrorTolValue;
								float aProfileRetentionTimeToValue = aProfileRetentionTime + itsRetentionTimeErrorTolValue;
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;
								
								while (aIterator.hasNext()) {
									
									// The early break below assumes the keys come out in ascending
									// order; once a key passes the upper bound, no later key can
									// fall in range.
									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										
										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											
											aMatchCounter ++;
											
											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											// A first candidate that fails the retention time
											// check resets the counter to 0, so the next in-range
											// key is again treated as the first match.
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												// A map entry with an empty retention time matches
												// on precursor mz alone, even in this retention time
												// mode.
												if (! aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													//retrive this map element retention time and check for its error val.
													float aMapPrecursorMZRetentionTime = Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if (aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime
															&& aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
																i, itsIonSpeciesColIndex);
													} else {
														//if RT value is not within the error range then reset the counter.
														aMatchCounter = 0;
													}
												} else {
													//if RT value is not there, consider this as a match.
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
															i, itsIonSpeciesColIndex);
												}
											} else if (aMatchDifference < aPreviousMatchDifference) {
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												if (! aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													//retrive this map element retention time and check for its error val.
													float aMapPrecursorMZRetentionTime = Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if (aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime
															&& aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														aPreviousMatchDifference = aMatchDifference;
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
																i, itsIonSpeciesColIndex);
													} 
												} else {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
															i, itsIonSpeciesColIndex);
												} 
											} else {
												// Stops at the first candidate whose difference does
												// not shrink, so the closest key wins, and on a tie
												// the lower key is kept. Example: profile 200.00,
												// tolerance 0.05, keys 199.96, 199.99, 200.02 give
												// differences 0.04, 0.01, 0.02, and the loop ends at
												// 200.02 with 199.99's ion species set.
												break;
											}
										}
									} else {
										break; //we cannot comapre further as mz value is beyond the error range.
									}
								}
							} else {
								//if no RT value and its related data, only check for adduct species and its precursor mz value.
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;
								
								while (aIterator.hasNext()) {
									
									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										
										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											
											aMatchCounter ++;
											
											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
											} else if (aMatchDifference < aPreviousMatchDifference) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
											} else {
												break;
											}
										}
									} else {
										break; //we cannot compare further as mz value is beyond the error range.
									}
								}
							}
						}
					}
				}
			} else {
				//if only mz value needs to be match. (No check for Rt value).
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					if (Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {

						String aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if (! aProfilePrecursorMZStringValue.equals("")) {
							//retrive profile mz value from data table to compare with the mapped data.
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							
							// Rows with an identical precursor mz reuse the ion species found for
							// the first such row. Only matched values are stored, so a value with
							// no match is searched again on every row that carries it. This cache
							// is used only when retention time is not checked.
							if (! aPrecursorMZAdductMap.containsKey(aProfilePrecursorMZ)) {

								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
								float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;

								while (aIterator.hasNext()) {

									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {

										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {

											aMatchCounter ++;

											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i,  itsIonSpeciesColIndex);

												//maintain a map of unique precursor mz and ion species values.
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo) 
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies());

											} else if (aMatchDifference < aPreviousMatchDifference) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo) 
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies());
											} else {
												break;
											}
										}
									} else {
										break; //we cannot comapre further as mz value is beyond the error range.
									}
								}
							} else {
								//if map value contains the same. Pick from the map and set for tabular row.
								isAnyMatchFound = true;
								itsProfileTable.setValueAt(aPrecursorMZAdductMap.get(aProfilePrecursorMZ).toString(), 
										i, itsIonSpeciesColIndex);
							}
						}
					}
				}
			}
		}
		
		/**
		 * Valid only after run() has finished; it is never reset, so it reflects every match set
		 * during this runnable's life.
		 */
		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}
	}
	
	
	
	/**
	 * Rebuilds both ignore lists from scratch on each call. A class or subclass is added once for
	 * each ignored super class that lists it, so duplicates can occur.
	 */
	public void getIgnoredClass_SubClassListForMSMSSearch() {
		
		itsClassListToBeIgnoredForMSMSSearch = new ArrayList();
		itsSubClassListToBeIgnoredForMSMSSearch = new ArrayList();
		List aClassListToIgnore = new ArrayList();
		List aSubClassListToIgnore = new ArrayList();
		
		// Assumes the super class map and the check box list model have the same size and order,
		// since index i is read from the model.
		for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size(); i++) {

			JCheckBox aSuperClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel
					.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);

			//retrive the actual name for super class type
			String aSuperClassActualName = Utility.getActualChemicalTaxonomyName(aSuperClassCheckBox.getName(), 
					"SuperClass");

			//if chemical taxmonomy is to be ignored for msms search	
			if (PApplication.SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.
					contains(aSuperClassActualName.toUpperCase())) {
				
				// retrive the class list of this super class
				List aClassNameList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap()
						.get(aSuperClassCheckBox.getName());

				for (int j = 0; j < aClassNameList.size(); j++) {

					//used to retrive list of subclass information from classmap object.
					List aSubClassNameList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.getClassMap()
							.get(aClassNameList.get(j));
					for (int k = 0; k < aSubClassNameList.size(); k++) {

						//retrive the actual name for subclass type
						String aSubClassActualName = aSubClassNameList.get(k).toString();
						
						// store subclass in the list.
						aSubClassListToIgnore.add(aSubClassActualName);
					}
					//retrive the actual name for class type
					String aClassActualName = aClassNameList.get(j).toString();
					
					// store class in the list.
					aClassListToIgnore.add(aClassActualName);
				}
			}
		}
		//used to get the list of class and subclass which need to be ignored for matching finally.
		itsClassListToBeIgnoredForMSMSSearch.addAll(aClassListToIgnore);
		itsSubClassListToBeIgnoredForMSMSSearch.addAll(aSubClassListToIgnore);
	}

	
	//used for swapping the panel.
	private class TabbedPaneChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent theEvent) {

			JTabbedPane aTabbedPane = (JTabbedPane)theEvent.getSource();
			int aIndex = aTabbedPane.getSelectedIndex();
			// The selected index is -1 when no tab is selected.
			if (aIndex != -1) {
				//clear the other tab and show the search parameters panel in the selected one.
				if (aIndex == 1) {
					// A Swing component can have only one parent, so the shared parameters panel
					// moves to the selected tab and the other tab gets an empty placeholder. Only
					// tabs 0 and 1 are handled this way.
					aTabbedPane.setComponentAt(0, new JPanel());
				}
				if (aIndex == 0) {
					aTabbedPane.setComponentAt(1, new JPanel());
				}
				aTabbedPane.setComponentAt(aIndex, itsMSSearchParametersPanel);
			}
		}
	}
}
