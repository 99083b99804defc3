package com.braderen.simmet.gui;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPMetaboliteSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Dialog that gathers HTP metabolite search options: output format, MS or MS/MS search templates
 * and parameters, and the checked profiles. Callers read the results through the getters.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg
{
	private PComboBox itsMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private JRadioButton itsHTMLRadioButton;
	private JRadioButton itsCSVRadioButton;
	private JRadioButton itsMSExcelRadioButton;
	private JRadioButton itsMSSearchRadioButton;
	private JCheckBox itsGenerateReportAfterHTPChkBox;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private List itsRejectedProfileNosListForIntensity;
	private List itsRejectedProfileNosListForPrecursorMZ;
	private JTable itsProfileTable;
	
	private Map itsCheckedProfileNoProfileDataVectorMap;
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	private MSDataSearchParameters itsMSDataSearchParameters;
	
	/**
	 * These counters start at zero, and the getters return them as stored without recounting.
	 */
	private int itsCheckedMSLevelOneProfileCounter = 0; 
	private int itsCheckedMSLevelTwoProfileCounter = 0;
	private int itsNoOfSelectedProfilesCounter = 0;
	
	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSHTPSearchResultsParam;
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;

	

	public String getFileFormat()
	{
		// Returns the label text of the selected format button, checked in the order HTML, CSV,
		// Excel. The result is empty when none of the three is selected.
		String aFileFormat = "";
		if (itsHTMLRadioButton.isSelected())
			aFileFormat = itsHTMLRadioButton.getText();
		else if (itsCSVRadioButton.isSelected())
			aFileFormat = itsCSVRadioButton.getText();
		else if (itsMSExcelRadioButton.isSelected())
			aFileFormat = itsMSExcelRadioButton.getText();
		return aFileFormat;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()	{
		return itsGenerateReportHTPSearchResultsParam;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSHTPSearchResultsParam() {
		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSAndMSMSHTPSearchResultsParam()
	{
		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}
	
	/**
	 * Returns null on any failure, such as a missing file, a read error or an unknown class.
	 */
	private Object readObjectFromFile(String theFilePath){
		try {
			ObjectInputStream aObjectInputStream = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aObjectInputStream.readObject();
			aObjectInputStream.close();
			return aReadObject;
		} catch (Exception theEx) {
			return null;
		} 
	}
	
	public Map getCheckedProfilesMap()
	{
		return itsCheckedProfileNoProfileDataVectorMap;
	}	
	
	public MSDataSearchParameters getMSDataSearchParameter()
	{
		return itsMSDataSearchParameters;
	}	
	
	public MSMSDataSearchParameters getMSMSDataSearchParameter()
	{
		return itsMSMSDataSearchParameters;
	}
	
	public List getRejectedProfileNosForValueIntensityList()
	{
		return itsRejectedProfileNosListForIntensity;
	}
	
	public List getRejectedProfileNosForPrecursorMZList()
	{
		return itsRejectedProfileNosListForPrecursorMZ;
	}
	
	public int getTotalNoOfProfilesSelected()
	{
		return itsNoOfSelectedProfilesCounter;
	}
	
	public int getNoOfMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelOneProfileCounter;
	}	
	
	public int getNoOfMSMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelTwoProfileCounter;
	}
	
	public JCheckBox getGenerateReportAfterHTPChkBox()
	{
		return itsGenerateReportAfterHTPChkBox;
	}
	
	public boolean isMSSearchRadioButtonSelected()
	{
		return itsMSSearchRadioButton.isSelected();
	}
	
	//Compares the parameters stored in the selected template file with the dialog's current parameters.
	private boolean isTemplateAndDlgParamSame(boolean aIsMSSearchParameter)
	{
		String aTemplateName = "";
		String aDestinationFolder = "";
		if(aIsMSSearchParameter)
		{
			aTemplateName = (String)itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder= FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else
		{
			aTemplateName = (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder= FileBundle.getValue("MSMSSEARCH_FOLDER");
		}	
		String FILE_SEPARATOR = System.getProperty("file.separator");
		// The template path is built from the working directory. For example, with user.dir
		// "/home/u" and separator "/", template "T" resolves to "/home/u/" + TEMPLATES_FOLDER +
		// "/" + MSSEARCH_FOLDER or MSMSSEARCH_FOLDER + "/T" + DAT_EXTENTION.
		String aTemplateFilePath = System.getProperty("user.dir")+FILE_SEPARATOR+FileBundle.getValue("TEMPLATES_FOLDER")+ 
									FILE_SEPARATOR+aDestinationFolder+FILE_SEPARATOR+
									aTemplateName+ MenuBundle.getValue("DAT_EXTENTION");
		
		// Checks stop at the first differing parameter and return false. Reaching the end means no
		// compared parameter differed.
		if(aIsMSSearchParameter)
		{
			MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
			
			if(! aMSDataSearchParameters.getSelectedDataBase().equals(itsMSDataSearchParameters.getSelectedDataBase()))
				return false;
				
			// Tolerance, threshold, polarity, adduct, taxonomy and source settings are compared
			// only when the template has a non-empty DB source list; otherwise they are not
			// examined.
			if(aMSDataSearchParameters.getDBSourceList() != null && aMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				if(!aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit()))
					return false;
				if(aMSDataSearchParameters.getErrorTolerance() !=itsMSDataSearchParameters.getErrorTolerance())
					return false;
				if(aMSDataSearchParameters.getIsThresholdRelativeIntensity() !=itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
					return false;
				if(aMSDataSearchParameters.getThresholdValue() !=itsMSDataSearchParameters.getThresholdValue())
					return false;
				if(!aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity()))
					return false;
				if(!aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList()))
					return false;		
				if(!itsMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSDataSearchParameters.getChemicalTaxonomyMap()))
					return false;
		
				if(!aMSDataSearchParameters.getDBSourceList().equals(itsMSDataSearchParameters.getDBSourceList()))
					return false;
					
			}
			// Likewise, the experimental database list is compared only when the template's list
			// is non-empty.
			if(aMSDataSearchParameters.getExperimetalMSDatabaseList() != null && aMSDataSearchParameters.getExperimetalMSDatabaseList().size() > 0)
			{
				if(!aMSDataSearchParameters.getExperimetalMSDatabaseList().equals(itsMSDataSearchParameters.getExperimetalMSDatabaseList()))
					return false;	
			}
		}	
		else
		{
			MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aTemplateFilePath);
			if(!aMSMSDataSearchParameters.getSelectedDataBase().equals(itsMSMSDataSearchParameters.getSelectedDataBase()))
				return false;
			
			if(aMSMSDataSearchParameters.getDBSourceList() != null && aMSMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				if(!aMSMSDataSearchParameters.getPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getPrecursorIonUnit()))
					return false;
				if(aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getPrecursorIonErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getMSMSErrTolUnit()))
					return false;
				if(aMSMSDataSearchParameters.getMSMSErrTolValue() != itsMSMSDataSearchParameters.getMSMSErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity()))
					return false;
				// Polarity has already been checked equal, so this branch picks the same mode
				// value on both sides. The taxonomy map is compared in either branch.
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					if(!aMSMSDataSearchParameters.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
						return false;
					if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSMSDataSearchParameters.getChemicalTaxonomyMap()))
						return false;
				}	
				else
				{
					if(!aMSMSDataSearchParameters.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
						return false;
					if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSMSDataSearchParameters.getChemicalTaxonomyMap()))
						return false;
				}
				
				if(!aMSMSDataSearchParameters.getDBSourceList().equals(itsMSMSDataSearchParameters.getDBSourceList()))
					return false;
			}
			// This block is gated on the dialog's own experimental MS/MS list being non-empty, not
			// on the template's list.
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null && itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size() > 0)
			{
				if(!aMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()))
					return false;					
				if(aMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit()))
					return false;
				if(aMSMSDataSearchParameters.getExperimentalMSMSErrTolValue() != itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue())
					return false;
				
				// The template flag is boxed so that equals compares its value with the dialog's
				// flag.
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected()))
					return false;
				
				if((aMSMSDataSearchParameters.getExperimentalInSource_From_Value() != itsMSMSDataSearchParameters.getExperimentalInSource_From_Value()) ||
					(aMSMSDataSearchParameters.getExperimentalInSource_To_Value() != itsMSMSDataSearchParameters.getExperimentalInSource_To_Value()))
					return false;
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected())).equals(itsMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected()))
					return false;
					
				if(( aMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value() != itsMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value()) ||
					(aMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value() != itsMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value()))
					 return false;
					 
				if(!aMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit().equals(itsMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit()))
					return false;
					
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected()))
					return false;
				// A null map in the template counts as a match and skips this comparison. The same
				// holds for the instrument, instrument type and ionization lists below.
				if(aMSMSDataSearchParameters.getExperimentalSelectedAdductMap() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedAdductMap().equals(itsMSMSDataSearchParameters.getExperimentalSelectedAdductMap()))
						return false;
				}
				
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInstrumentSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInstrumentSelectAllChkBxSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSelectedInstrumentList() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentList()))
						return false;
				}
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected()))
					return false;	
				if(aMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList() != null)
				{		
					if(!aMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList()))
						return false;
				}
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalIonizationSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalIonizationSelectAllChkBxSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSelectedIonizationList() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedIonizationList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedIonizationList()))
						return false;	
				}
			
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected())).equals(itsMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected()))
					return false;
				
				
				if((aMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue() != itsMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue()))
					return false;	
					
									
				if(!aMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().equals(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList()))
					return false;	
					
				if(!( new Boolean(aMSMSDataSearchParameters.isNotPattenMatchingSelected())).equals(itsMSMSDataSearchParameters.isNotPattenMatchingSelected()))
					return false;

				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected())).equals(itsMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected()))
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected())).equals(itsMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue() != itsMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue())
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected())).equals(itsMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue() != itsMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue())
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalReportFragmentsSelected())).equals(itsMSMSDataSearchParameters.isExperimentalReportFragmentsSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalReportFragmentsValue() != itsMSMSDataSearchParameters.getExperimentalReportFragmentsValue())
					return false;			
			}
		
		}
		return true;
	}
	
	public boolean getIsSearchSpecifiedIonIgnoringImportedIon()
	{
		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}
	
	
	private void setHeaderImages()
	{
		// The table model must be an HTPMetaboliteSearchModel, otherwise this cast throws
		// ClassCastException.
		SortButtonRenderer aHeaderRenderer = (( HTPMetaboliteSearchModel)itsProfileTable.getModel()).getHeaderRenderer();
		// The loop stops one short of the column count, so the last column keeps its default
		// header renderer and gets no sort arrows.
		for(int i=0; i<itsProfileTable.getColumnCount()-1; i++)
		{
			
			// All these columns share one renderer instance, and the arrow images are registered
			// per column index.
			itsProfileTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component aCell = null;
			aCell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
			// The renderer component is reused for every cell, so foreground and background are
			// set on each call to avoid carrying colours over from the previous cell.
			aCell.setForeground(Color.black);
			if( isSelected )
			{
				aCell.setForeground( Color.white );
				aCell.setBackground( new Color(178, 180, 191) );
			}
			else
			{
				// Rows are striped by the row index passed in, so even and odd rows alternate in
				// displayed order.
				if( row % 2 == 0)
					aCell.setBackground( new Color(255, 240, 250));
				else
					aCell.setBackground( new Color(234, 255, 255));
			}
			return aCell;
		}
	}
	
	/**
	 * Editor for cells whose values are Swing components; the value component itself is shown as
	 * the editor.
	 */
	private class ProfileTableCellEditor implements TableCellEditor, Serializable
	{
		protected EventListenerList aListenerList = new EventListenerList();
		/**
		 * This field is transient, so after deserialization it is null and the fire methods
		 * recreate it on demand.
		 */
		protected transient ChangeEvent aChangeEvent = null;
		protected javax.swing.JComponent aEditorComponent = null;
		protected javax.swing.JComponent aContainer = null;
		
		//Returns the editor component.
		public Component getComponent()
		{
		      return aEditorComponent;
		}
		
		//Returns the value contained in the editor.
		public Object getCellEditorValue()
		{
		      // The edited value is the editor component itself, so the table model receives that
		      // same component object when editing stops.
		      return aEditorComponent;
		}
		
		//Asks the editor if it can start editing using anEvent.
		public boolean isCellEditable( EventObject anEvent )
		{
		      // Every event, including a single click, starts editing.
		      return true;
		}
		
		//Forwards a mouse press as release and click events to the editor's inner component; never selects the cell.
		public boolean shouldSelectCell( EventObject theEvent )
		{
		      // A mouse press on the cell is replayed as a release and a click on the component
		      // found at point (3,3) inside the editor. One press therefore both starts editing
		      // and acts on that embedded component, such as toggling a check box.
		      if( ((aEditorComponent != null)) && (theEvent instanceof MouseEvent) && (((MouseEvent)theEvent).getID() == MouseEvent.MOUSE_PRESSED ) )
		      {
		           // The point is fixed at (3,3) in editor coordinates and is not taken from the
		           // press. The event goes to whatever component sits at the editor's top-left
		           // corner, not necessarily the one under the mouse.
		           Component aDispatchComponent = SwingUtilities.getDeepestComponentAt(aEditorComponent, 3, 3);
		           MouseEvent aEvent1 = (MouseEvent)theEvent;
		           // The synthetic times are 100000 and 100001 ms after the press, so the release
		           // is always stamped before the click and both come after the press.
		           MouseEvent aEvent2 = new MouseEvent(aDispatchComponent, MouseEvent.MOUSE_RELEASED, aEvent1.getWhen() + 100000, aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(), aEvent1.isPopupTrigger() );
		           aDispatchComponent.dispatchEvent(aEvent2);
		           // The click count is forced to 1 here, whereas the release above copies the
		           // press's count.
		           aEvent2 = new MouseEvent(aDispatchComponent, MouseEvent.MOUSE_CLICKED, aEvent1.getWhen() + 100001, aEvent1.getModifiers(), 3, 3, 1, aEvent1.isPopupTrigger() );
		           aDispatchComponent.dispatchEvent(aEvent2);
		      }
		      // Returning false means presses on this editor never change the table's row
		      // selection.
		      return false;
		}
		
		//Tells the editor to stop editing and accept any partially edited value as the value of the editor.
		public boolean stopCellEditing()
		{
		      fireEditingStopped();
		      return true;
		}
		
		//Tells the editor to cancel editing and not accept any partially edited value.
		public void cancelCellEditing()
		{
		      fireEditingCanceled();
		}
		
		//Adds a listener to the list that's notified when the editor stops, or cancels editing.
		public void addCellEditorListener( CellEditorListener theCellEditorListener )
		{
		      aListenerList.add( CellEditorListener.class, theCellEditorListener );
		}
		
		//Removes a listener from the list that's notified.
		public void removeCellEditorListener( CellEditorListener theCellEditorListener )
		{
		      aListenerList.remove( CellEditorListener.class, theCellEditorListener );
		}
		
		//Notifies all listeners that have registered interest for notification on this event type
		protected void fireEditingStopped()
		{
		      Object[] aListenersList = aListenerList.getListenerList();
		      // EventListenerList stores pairs of listener class and listener, so the walk steps
		      // by two from the last pair and notifies the most recently added listener first.
		      for( int i = (aListenersList.length - 2); i >= 0; i -= 2 )
		      {
		           if( aListenersList[i] == CellEditorListener.class )
		           {
		                // One ChangeEvent is created on first use and reused for every later
		                // notification, since its source is always this editor.
		                if( aChangeEvent == null )
		                     aChangeEvent = new ChangeEvent( this );
		                 ((CellEditorListener)aListenersList[i + 1]).editingStopped( aChangeEvent );
		           }
		      }
		}
		
		//Notifies all listeners that have registered interest for notification on this event type.
		protected void fireEditingCanceled()
		{
		     Object[] aListenersList = aListenerList.getListenerList();
		     for( int i = (aListenersList.length - 2); i >= 0; i -= 2 )
		     {
		          if( aListenersList[i] == CellEditorListener.class )
		          {
		               if( aChangeEvent == null )
		                    aChangeEvent = new ChangeEvent( this );
		               ((CellEditorListener)aListenersList[i + 1]).editingCanceled( aChangeEvent );
		          }
		     }
		}
		//Sets an initial value for the editor.
		public Component getTableCellEditorComponent( JTable    theTable,
		                                              Object    theValue,
		                                              boolean   isSelected,
		                                              int       theRow,
		                                              int       theColumn )
		{
		     // Cell values must be JComponent instances, and any other value throws
		     // ClassCastException here. The component becomes both what is shown and what
		     // getCellEditorValue returns.
		     aEditorComponent = (javax.swing.JComponent)theValue;
		     aContainer = theTable;
		     return aEditorComponent;
		}
	}
}
