package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPMetaboliteSearchModel;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class HTPMetaboliteSearchDlg extends PAbstractDlg {
	private TopFrame itsTopFrame;
	private JLabel itsMSPolarityLabel;
	private JLabel itsMSPositiveModeLabel;
	private JLabel itsMSNegativeModeLabel;
	private JLabel itsProfilePerScanLabel;
	private JLabel itsMSTemplateNameLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsMSPrecursorIonErrTolLabel;
	private JLabel itsMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSTemplateNameLabel;
	private JLabel itsMSAndMSMSPolarityLabel ;
	private JLabel itsMSAndMSMSPositiveModeLabel ;
	private JLabel itsMSAndMSMSNegativeModeLabel;
	private JLabel itsMSAndMSMSErrorToleranceLabel ;
	private JLabel itsMSAndMSMSThreshholdIntensityLabel ;
	private JLabel itsMSAndMSMSPrecIonErrTolLabel ;
	private JLabel itsMSAndMSMSPercentageSignLabel;
	private JLabel itsMSSelectLabel; 
	private JLabel itsMSMSSelectLabel; 
	private PComboBox itsMSPolarityComboBox;
	private PComboBox itsMSTemplateNameComboBox ;
	private PComboBox itsMSAndMSMSTemplateNameComboBox ;
	private PComboBox itsMSAndMSMSPolarityComboBox ;
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn ;
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn ;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	private JRadioButton itsMSAndMSMSRelativeRadioBtn ;
	private JRadioButton itsMSAndMSMSValueRadioBtn ;
	private JRadioButton itsMSSearchRadioButton ;
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	private JCheckBox itsMSSearchMonoIsotopicPeakOnlyCheckBx;
	private JCheckBox itsMSMSSearchMonoIsotopicPeakOnlyCheckBx;
	
	
	private List itsMSMSTemplateNameList;
	private List itsMSMSPositiveModeList;
	private List itsMSMSNegativeModeList;
	private List itsMSTemplateNameList ;
	private List itsMSPositiveModeList;
	private List itsMSNegativeModeList;

	
	private List itsEditedProfileNoList;
	
	private List itsRejectedProfileNosListForIntensity;
	private List itsRejectedProfileNosListForPrecursorMZ;
	
	private JButton itsEditButton;
	
	private JButton itsSpecifyRangeButton;
	
	private HTPMetaboliteSearchModel itsHTPMetaboliteSearchTableModel;
	private JTable itsProfileTable;
	private JScrollPane itsProfileTableScrollPane;
	
	private JScrollPane itsMSPosModCheckBoxListScrollPane;
	private JScrollPane itsMSNegModCheckBoxListScrollPane;
	private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	private JCheckBoxList itsMSNegativeModeCheckBoxList;
	
	private String itsHelpIndex = "";
	
	//Formated text fields
	private FloatField itsMSErrorToleranceTextField;
	private FloatField itsMSThresholdIntensityTextField;
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld ;
	private FloatField itsMSAndMSMSErrorTolTxtFld ;
	private DoubleField itsMSAndMSMSThresholdIntensityTextField ;
	
	private int itsTotalNoOfProfiles = 0;
	
	private String itsProfilePerScanLabelText;
	private Map itsCheckedProfileNoProfileDataVectorMap;
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	private MSDataSearchParameters itsMSDataSearchParameters;
	
	private Vector itsDataVector;
	
	private JButton itsImportIonSpeciesButton;
	private JButton itsAgilentCEFIButton;
	
	
	
	@Override
	protected void initializeComponents() {
		
		super.initializeComponents();
		itsSource_Experimental_TabbePane = new JTabbedPane();
		itsSource_Experimental_MS_TabbePane = new JTabbedPane();
		
		// Agilent search has no ion species column, so every index from intensity onward is one
		// lower than in other searches. In Agilent mode itsIonSpeciesColIndex shares index 5 with
		// intensity. It is read only when isAgilentHTPSearch is false.
		itsSNoColIndex = 0;
		itsProfileParentNameColIndex = 1;		
		itsProfileNameColIndex = 2;
		itsMSLevelColIndex = 3;		
		itsPrecursorMZColIndex = 4;
		itsIonSpeciesColIndex = 5;
		if(isAgilentHTPSearch){
			itsPrecursorIntensityColIndex = 5;
			itsRetentionTimeColIndex = 6;
			itsChargeStateColIndex = 7;
			itsCheckBoxColIndex = 8;
			itsProfileNoHiddenColIndex = 9;
		}else{
			itsPrecursorIntensityColIndex = 6;
			itsRetentionTimeColIndex = 7;
			itsChargeStateColIndex = 8;
			itsCheckBoxColIndex = 9;
			itsProfileNoHiddenColIndex = 10;
		}
		
		// Ion names in all lists are wrapped in these brackets.
		final String OPENING_BRKT = MenuBundle.getValue("OPENING_BRKT");
		final String CLOSING_BRKT = MenuBundle.getValue("CLOSING_BRKT");
		itsEditedProfileNoList = new ArrayList();
		itsRejectedProfileNosListForIntensity = new ArrayList();
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		
		
		
		if(isAgilentHTPSearch){
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		}else{
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		}
	
		// The label starts at 0 and is rewritten once the row count is known.
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+0);
		
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.setMinimumSize(new Dimension(70,23));
		itsEditButton.setMaximumSize(new Dimension(70,23));
		itsEditButton.setPreferredSize(new Dimension(70,23));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.addActionListener(itsBtnListener);
		
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			// Ion species import is offered only outside Agilent and LC-MS search, and is disabled
			// unless the application is activated.
			if(!itsTopFrame.getApp().isActivated()) {
				itsImportIonSpeciesButton.setEnabled(false);
			}
		}
		
		// The action command changes together with the text, so listeners see SEARCH_LBL.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
		
		String[] aPolarityArray = null;
		
		// The same polarity array feeds both polarity combos, in the parser's order.
		List aPolarityList = itsMetaboliteParamXMLParser.getPolarityList();
		aPolarityArray = new String[aPolarityList.size()];
		for(int i =0; i<aPolarityArray.length; i++){
			aPolarityArray[i] = (String) aPolarityList.get(i);
		}
		
		itsMSMSPositiveModeList = itsMetaboliteParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsMetaboliteParamXMLParser.getNegativeIonList();
		
		//For positive and negative Radio List
		Object[] aTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aTempPosObjArray[i] = new JRadioButton(OPENING_BRKT+itsMSMSPositiveModeList.get(i)+CLOSING_BRKT);
		}

		Object[] aTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aTempNegObjArray[i] = new JRadioButton(OPENING_BRKT+ itsMSMSNegativeModeList.get(i) +CLOSING_BRKT);
		}
		
		// The placeholder is inserted into the list itself at index 0, so real template names
		// start at index 1. The template combo is enabled only when the list holds more than the
		// placeholder.
		itsMSMSTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aMSMSTemplateName = itsMSMSTemplateNameList.toArray();
		// Headers must follow the same order as the column indices above. The ion species header
		// is added only outside Agilent search.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
		if(isAgilentHTPSearch){
		aHeaderVector.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		}else{
		aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		}
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		
		if(!isAgilentHTPSearch){
		aHeaderVector.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		}
		
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		// The two unnamed headers are the checkbox column and the hidden profile-number column,
		// which hold the last two indices.
		aHeaderVector.add("");
		aHeaderVector.add("");
		
		itsHTPMetaboliteSearchTableModel = new HTPMetaboliteSearchModel(itsDataVector,aHeaderVector);
		if(isAgilentHTPSearch){
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(1);
		}else if(isWatersHTPSearch){
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(2);
		}else{
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(3);
		}
		
		itsProfileTable = new JTable(itsHTPMetaboliteSearchTableModel)
		{
			// When the column has no renderer of its own and its class is Object, the renderer is
			// chosen by the cell value's class. This lets mixed cell types in one column each get
			// a matching default renderer. A null cell keeps the Object renderer.
			public TableCellRenderer getCellRenderer(int row, int col)
			{
				TableColumn tableColumn = getColumnModel().getColumn(col);
				TableCellRenderer renderer = tableColumn.getCellRenderer();

				if (renderer == null)
				{
					Class c = getColumnClass(col);

					if (c.equals(Object.class))
					{
						Object o = getValueAt(row, col);

						if (o != null)
							c = getValueAt(row, col).getClass();
					}

					renderer = getDefaultRenderer(c);
				}

				return renderer;
			}

			// Any editor set on the column is ignored. The editor always comes from the defaults
			// for the column class, or for the cell value's class when the column class is Object.
			// JComponent cells map to ProfileTableCellEditor, which is registered below.
			public TableCellEditor getCellEditor(int row, int col)
			{
				TableColumn tableColumn = getColumnModel().getColumn(col);
				TableCellEditor editor = tableColumn.getCellEditor();
				Class c = getColumnClass(col);

				if (c.equals(Object.class))
				{
					Object o = getValueAt(row, col);

					if (o != null)
						c = getValueAt(row, col).getClass();
				}

				editor = getDefaultEditor(c);
				return editor;
			}
		};
		
		// The total is the model's row count at construction. The selected part starts from the
		// current itsNoOfSelectedProfilesCounter.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();
		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
		itsProfileTable.setDefaultRenderer(Object.class,new ProfileTableCellRenderer());
		itsProfileTable.setDefaultEditor(JComponent.class,new ProfileTableCellEditor());
		// Reordering stays off because the handlers read cells through the view using model column
		// indices.
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsHTPMetaboliteSearchTableModel.setColumnIdentifiers(aHeaderVector);
		// The column is removed from the view only; the model keeps it. This runs after
		// setColumnIdentifiers: if that call triggers a structure change, JTable rebuilds all
		// columns and the hidden one would return.
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));
		
		int[] aEditingCols={itsCheckBoxColIndex};
		itsHTPMetaboliteSearchTableModel.setEditingColumns(aEditingCols);
		itsHTPMetaboliteSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		setHeaderImages();
		
		HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(aCheckBoxHeader);
		
		itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);

		// The checkbox column is fixed at 19 pixels.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);
		
		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
		{
			public void mouseMoved(MouseEvent e2) 
			{
				int col = itsProfileTable.getTableHeader().columnAtPoint(new Point(e2.getX(), e2.getY()));
				String name = itsProfileTable.getColumnName(col);
				// Columns with an empty header, such as the checkbox column, get no tooltip.
				if(!name.equals("")){
					itsProfileTable.getTableHeader().setToolTipText(name);
				}else{
					itsProfileTable.getTableHeader().setToolTipText(null);
				}
			}
		});
		
		itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();
		// setRowSelectionInterval throws on an empty table, hence the row-count guard.
		if( itsTotalNoOfProfiles > 0)
		{
		itsProfileTable.setRowSelectionInterval(0, 0);
		}
		
		boolean aIsApplicationActivated = itsTopFrame.getApp().isActivated();
		
		if(aIsApplicationActivated){
			// Only an activated application ties the edit button's enabled state to the row
			// selection.
			itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent theListSelectionEvent)
				{
					if(itsProfileTable.getSelectedRow()!=-1)
					{
						itsEditButton.setEnabled(true);
					}
					else
					{
						itsEditButton.setEnabled(false);
					}
				}
			});
		}
		
		final String MSLEVEL_ONE_STR = "1";
		final String MSLEVEL_ZERO_STR = "0";
		
		itsProfileTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent theMouseEvent)
			{
				int aSelectedRowNumber = -1;
				int aProfileNumber = -1;
				// mouseReleased fires after the checkbox editor has toggled the cell. A true value
				// therefore means the user has just checked this profile.
				if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex)
				{
					aSelectedRowNumber = itsProfileTable.getSelectedRow();
					// The profile number is read through getModel() because its column was removed
					// from the view. It is the key of itsCheckedProfileNoProfileDataVectorMap.
					aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
					if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue())
					{
						// The cap is checked before a row is accepted. At the cap the cell is
						// reset to false and the counter is held at itsMaxProfileAllowedCount. For
						// example, with a cap of 50 and 50 rows checked, a 51st check shows the
						// message and the row stays unchecked.
						if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
						{
							// View and model column indices agree for every visible column. The
							// hidden column is the last one and reordering is off, so the same
							// index constants serve both.
							String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
							String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
							// A row with no precursor m/z may be checked directly only at MS level
							// "1" or "0". Any other level must first get a precursor m/z through
							// HTPEditDlg. Answering No, or cancelling that dialog, unchecks the
							// row and drops it from the map.
							if((aPrecursorMZValue).equals(""))
							{
								if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
								{
									if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
									{
										// The view row is also used as the index into
										// itsDataVector. No row sorter is installed here, so view
										// rows and model rows match. The LinkedHashMap keeps
										// profiles in the order they were checked.
										itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
										// MS levels "1" and "0" count toward the level-one
										// counter, and every other level string counts as level
										// two. The test is exact string equality, so " 1" counts
										// as level two.
										itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
										itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
									}
								}
								else
								{
									int aOption = JOptionPane.showConfirmDialog(itsParentFrame,
											MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,
											JOptionPane.YES_NO_OPTION);
									if(aOption==JOptionPane.YES_OPTION)
									{
										String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
										String aIonSpeciesValue = "";
										if(!isAgilentHTPSearch){
											aIonSpeciesValue =  (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
										}
										HTPEditDlg aEditPrecusorMZChargeStateDlg =  new HTPEditDlg(itsTopFrame,itsMetaboliteParamXMLParser,
													aPrecursorMZValue,
													aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
										if(aEditPrecusorMZChargeStateDlg.showDlg()==0)//if ok dlg
										{
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
											itsProfileTable.getModel().setValueAt(true, aSelectedRowNumber, itsCheckBoxColIndex);
											if(!isAgilentHTPSearch){
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
											}
											// After an accepted edit the row is stored and counted
											// as level two. Its profile number is recorded in
											// itsEditedProfileNoList only once.
											itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
											if(!itsEditedProfileNoList.contains(aProfileNumber))
											{
												itsEditedProfileNoList.add(aProfileNumber);
											}
											itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
											itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
										}
									}
									else
									{
										itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
										itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
									}
								}
							}
							else
							{
								if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
								{
									itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
									if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
									{
										itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
									}
									else
									{
										itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
									}
									itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
								}
							}
						}
						else
						{
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
							itsNoOfSelectedProfilesCounter=itsMaxProfileAllowedCount;
						}
					}
					else
					{
						// Counters drop only for profiles that are in the map. Unchecking a row
						// that was never accepted leaves them unchanged.
						if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
						{
							itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
							String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
							if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
							{
								itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
							}
							else
							{
								itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
							}
							itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter-1;
						}
					}
					// The label reads selected/total, for example "...: 3/12".
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}
			}
		});
			
		itsProfileTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent theKeyEvent)
			{
				if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int aSelectedRowNumber = -1;
					int aProfileNumber = -1;
					if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex)
					{
						aSelectedRowNumber = itsProfileTable.getSelectedRow();
						aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
						// This key listener runs before the table's own space handling toggles the
						// cell, so the tests are the inverse of mouseReleased. An unchecked value
						// here means the profile is about to be checked.
						if(!((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue())
						{
							if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
							{
								String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
								String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
								if((aPrecursorMZValue).equals(""))
								{
									if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
									{
										if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
										{
											itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
											itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
											itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
										}
									}
									else
									{
										int aOption = JOptionPane.showConfirmDialog(itsParentFrame,
												MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,
												JOptionPane.YES_NO_OPTION);
										if(aOption==JOptionPane.YES_OPTION)
										{
											String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
											String aIonSpeciesValue = "";
											if(!isAgilentHTPSearch){
												aIonSpeciesValue =  (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
											}
											
											HTPEditDlg aEditPrecusorMZChargeStateDlg =  new HTPEditDlg(itsTopFrame,itsMetaboliteParamXMLParser,
													aPrecursorMZValue,
													aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
											if(aEditPrecusorMZChargeStateDlg.showDlg()==0)//if ok dlg
											{
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
												itsProfileTable.getModel().setValueAt(true, aSelectedRowNumber, itsCheckBoxColIndex);
												if(!isAgilentHTPSearch){
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
												}
												itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
												if(!itsEditedProfileNoList.contains(aProfileNumber))
												{
													itsEditedProfileNoList.add(aProfileNumber);
												}
												itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
												itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
											}
											else
											{
												itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
												itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
											}
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
										}
									}
								}
								else
								{
									if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
										if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
										{
											itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
										}
										else
										{
											itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
										}
										itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
									}
								}
							}
							else
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
								// At the cap the row is reset and the counter is held at the
								// maximum, as in the mouse handler.
								itsNoOfSelectedProfilesCounter=itsMaxProfileAllowedCount;
							}

						}
						else
						{
							// Same rule as the mouse handler: only profiles present in the map
							// decrement the counters.
							if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
							{
								itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
								String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
								if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
								{
									itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
								}
								else
								{
									itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
								}
								itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter-1;
							}
						}
					}
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}
			}
		});
		
		
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);
		itsProfileTableScrollPane.setMaximumSize(new Dimension(900,90));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(900,90));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(900,90));
		
		itsEditButton.setMnemonic(KeyEvent.VK_E);
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_Y);
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		itsMSPositiveModeCheckBox = new JCheckBox(MenuBundle.getValue("POSITIVE_MODE")+":"); 
		// The select-all boxes start disabled and are enabled only by picking the matching
		// polarity.
		itsMSPositiveModeCheckBox.setEnabled(false);
		itsMSNegativeModeCheckBox = new JCheckBox(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsMSNegativeModeCheckBox.setEnabled(false);
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		
		itsMSDARadioBtn = new JRadioButton(MenuBundle.getValue("DA")); 
		itsMSDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		itsMSPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		
		itsMSMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA")); 
		itsMSMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aMSButtonGroup = new ButtonGroup();
		aMSButtonGroup.add(itsMSDARadioBtn);
		aMSButtonGroup.add(itsMSMDARadioBtn);
		aMSButtonGroup.add(itsMSPPMRadioBtn);
		
		itsMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_R);
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		
		ButtonGroup aRelativeValueBtnGroup = new ButtonGroup();
		aRelativeValueBtnGroup.add(itsMSRelativeRadioBtn);
		aRelativeValueBtnGroup.add(itsMSValueRadioBtn);
		
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent theActionEvent){
				if(itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent theActionEvent){
				if(itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		

		//The value of error tolerance text field is set on basis of the error tolerance unit
		//of the MS search parameters.
		try{
			// The field's default, minimum and maximum follow the stored unit. Any unit other than
			// DA or MDA uses the PPM bounds.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(), itsMSDataSearchParameters.getErrorToleranceMin_DA(), itsMSDataSearchParameters.getErrorToleranceMax_DA(),itsMSDataSearchParameters.getErrorToleranceDefault_DA(),7);
			}else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){

				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), itsMSDataSearchParameters.getErrorToleranceMin_MDA(), itsMSDataSearchParameters.getErrorToleranceMax_MDA(),itsMSDataSearchParameters.getErrorToleranceDefault_MDA(),7);
			}else {
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), itsMSDataSearchParameters.getErrorToleranceMin_PPM(), itsMSDataSearchParameters.getErrorToleranceMax_PPM(),itsMSDataSearchParameters.getErrorToleranceDefault_PPM(),7);	
			}
			
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(), itsMSDataSearchParameters.getThresholdValueMax(),itsMSDataSearchParameters.getThresholdValueDefault(),10);
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		}catch(Exception theException){
			theException.printStackTrace();
		}
		itsMSPrecursorIonErrTolLabel  = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsMSPrecursorIonErrTolLabel.setLabelFor(itsMSErrorToleranceTextField);
		
		
		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);
		
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		Object[] aMSTemplateName = itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(aMSTemplateName);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		itsMSTemplateNameComboBox.setEnabled(true);	
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){	
			public void actionPerformed(final ActionEvent theActionEvent){

				// Only a real template (index above 0) chosen on an enabled combo is loaded.
				if(itsMSTemplateNameComboBox.isEnabled() && itsMSTemplateNameComboBox.getSelectedIndex() >0){
					MSDataSearchParameters aMSDataSearchParameters;
					final String FILE_SEPARATOR = System.getProperty("file.separator");
					// Templates are looked up under the working directory. For a template named T1
					// the file is <user.dir>/<TEMPLATES_FOLDER>/<MSSEARCH_FOLDER>/T1 followed by
					// DAT_EXTENTION.
					final File aMSSearchFile = new File(new StringBuilder().append(System.getProperty("user.dir")).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("MSSEARCH_FOLDER")).toString());
					aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(new StringBuilder().append(aMSSearchFile.getAbsolutePath()).append(FILE_SEPARATOR).append((String)itsMSTemplateNameComboBox.getSelectedItem()).append(MenuBundle.getValue("DAT_EXTENTION")).toString());
					// The loaded object replaces itsMSDataSearchParameters before the panels below
					// are updated. This way every panel receives the same instance.
					itsMSDataSearchParameters = aMSDataSearchParameters;
					
					isMSParamSet = false;
					isTemplateSelected = true;
					setMSParameters(true);
					
					//MSMS and Chemical Taxonomy
					itsMSMSExperiementalParametersPanel.setIsMSSearch(true);
					itsMSMSExperiementalParametersPanel.setMSDataSearchParams(itsMSDataSearchParameters);
					itsMSMSExperiementalParametersPanel.setParameters();
					//MSMSExperiementalParametersPanel
					((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setMSDataSearchParameters(itsMSDataSearchParameters);
					((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
					//MSDataSearchChemicalTaxamonyPanel
					itsMSDataSearchChemicalTaxamonyPanel.setMSDataSearchParameters(itsMSDataSearchParameters);
					itsMSDataSearchChemicalTaxamonyPanel.setParameters(true);
					HTPMetaboliteSearchDlg.this.repaint();
				}

			}
		});
			
		if(itsMSTemplateNameList.size()>1)
		{
			itsMSTemplateNameComboBox.setEnabled(true);	
		}
		else
		{
			itsMSTemplateNameComboBox.setEnabled(false);	
		}	
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);
		
		itsMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT")+MenuBundle.getValue("COLON_LBL"));
		itsMSMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT")+MenuBundle.getValue("COLON_LBL"));
		itsMSPositiveModeList = itsMetaboliteParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsMetaboliteParamXMLParser.getNegativeIonList();
		itsMSPolarityComboBox  = new PComboBox(aPolarityArray);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		itsMSPolarityComboBox.addActionListener(new ActionListener(){	
			public void actionPerformed(final ActionEvent theActionEvent){
				
				// Choosing one polarity clears and disables the other polarity's list and its
				// select-all box. Any other choice clears and disables both.
				if (itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) 
				{
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBox.setEnabled(true);
					
					// The loop bound equals the list's length because the list data was built from
					// this same ion list.
					for (int i = 0; i <  itsMSPositiveModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					
					itsMSPositiveModeCheckBoxList.setEnabled(false);
					itsMSPositiveModeCheckBox.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setSelected(false);
					
				} else if (itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) 
				{
					itsMSPositiveModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBox.setEnabled(true);
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for (int i = 0; i <  itsMSNegativeModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					itsMSNegativeModeCheckBoxList.setEnabled(false);
					itsMSNegativeModeCheckBox.setEnabled(false);
					
					itsMSNegativeModeCheckBox.setSelected(false);
					

				} else {
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for (int i = 0; i <  itsMSPositiveModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					for (int i = 0; i <  itsMSNegativeModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					
					itsMSPositiveModeCheckBoxList.setEnabled(false);
					itsMSNegativeModeCheckBoxList.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setEnabled(false);
					itsMSNegativeModeCheckBox.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setSelected(false);
					itsMSNegativeModeCheckBox.setSelected(false);
				}

			}
		});
		
		itsMSPositiveModeCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				JCheckBox aCB = (JCheckBox) theItemEvent.getSource();
				// The mode checkbox selects or clears every ion checkbox in its list.
				if (aCB.isSelected()) {
				
					for (int j = 0; j <  itsMSPositiveModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(true);
					} 
					
				} else {
					
					for (int j = 0; j <  itsMSPositiveModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(false);
					}
					
				}
				itsMSPositiveModeCheckBoxList.revalidate();
				itsMSPositiveModeCheckBoxList.repaint();
			}
		});
		
		itsMSNegativeModeCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(
					ItemEvent theItemEvent) {
				JCheckBox aCB = (JCheckBox) theItemEvent.getSource();
				if (aCB.isSelected()) {
					
					for (int j = 0; j <  itsMSNegativeModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(true);
					} 
					
				} else {
					
					for (int j = 0; j <  itsMSNegativeModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(false);
					}
				}
				itsMSNegativeModeCheckBoxList.revalidate();
				itsMSNegativeModeCheckBoxList.repaint();
			}
		});
		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);
		
		Object[] itsMSTempPosObjArray = new Object[itsMSPositiveModeList.size()];
		for (int i = 0; i < itsMSTempPosObjArray.length; i++) {
			itsMSTempPosObjArray[i] = new JCheckBox(OPENING_BRKT+itsMSPositiveModeList.get(i)+CLOSING_BRKT);
		}
		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(200,65));
		itsMSPositiveModeCheckBoxList.setListData(itsMSTempPosObjArray);
		
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
	    itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
	    itsMSPositiveModeCheckBoxList.setEnabled(false);

	    Object[] itsMSTempNegObjArray = new Object[itsMSNegativeModeList.size()];
		for (int i = 0; i < itsMSTempNegObjArray.length; i++) {
			itsMSTempNegObjArray[i] = new JCheckBox(OPENING_BRKT+itsMSNegativeModeList.get(i)+CLOSING_BRKT);
		}
		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(200,65));
		itsMSNegativeModeCheckBoxList.setListData(itsMSTempNegObjArray);
	
	    itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
	    itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
	    itsMSNegativeModeCheckBoxList.setEnabled(false);
	    
  //MS and MS/MS JComponents
		    
		    itsMSAndMSMSPolarityLabel  = new JLabel(MenuBundle.getValue("POLARITY")+":");
		    itsMSAndMSMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
			itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
			itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
			
			itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");
		
			itsMSAndMSMSErrorToleranceLabel  = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
			
			itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
			
			itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA")); 
		    itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		    itsMSAndMSMSPrecIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		    itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    	   
		    itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		    
		    itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		    itsMSAndMSMSPrecIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		    itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    
		    
		    ButtonGroup aMSAndMSMSPrecursorButtonGroup = new ButtonGroup();
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonDARadioBtn);
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonMDARadioBtn);
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		    
		    itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		    itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		    itsMSAndMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		    itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
			
		   
		    itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA")); 
		    itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		    
		    itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		    itsMSAndMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		    itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		    
		    ButtonGroup aMSAndMSMSErrTolButtonGroup = new ButtonGroup();
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolDARadioBtn);
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolMDARadioBtn);
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolPPMRadioBtn);
		   
		    itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		    
		    itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		    itsMSAndMSMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_I);
		    itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		    
		    itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		    itsMSAndMSMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		    
		    ButtonGroup aMSAndMSMSRelativeValueBtnGroup = new ButtonGroup();
		    aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSRelativeRadioBtn);
		    aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSValueRadioBtn);
		    
		    
		    itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener() {
		    	public void actionPerformed(final ActionEvent theActionEvent) 
		    	
		    	{
		    		if(itsMSAndMSMSRelativeRadioBtn.isSelected()){
		    			itsMSAndMSMSPercentageSignLabel.setEnabled(true);
		    		}
		    		itsMSAndMSMSThresholdIntensityTextField.grabFocus();
		    	}
		    });
		    itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
		    	public void actionPerformed (final ActionEvent theActionEvent) {
		    		if(itsMSAndMSMSValueRadioBtn.isSelected()){
		    			itsMSAndMSMSPercentageSignLabel.setEnabled(false);
		    		}
		    		itsMSAndMSMSThresholdIntensityTextField.grabFocus();
		    	}
		    	
		    });
			
		    itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");
		    itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		    itsMSAndMSMSTemplateNameComboBox = new PComboBox(aMSMSTemplateName);
			itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
			itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){	
				public void actionPerformed(final ActionEvent theActionEvent){


					// Only a real MS/MS template (index above 0) chosen on an enabled combo is
					// loaded. The file is resolved under MSMSSEARCH_FOLDER in the same way as MS
					// templates.
					if(itsMSAndMSMSTemplateNameComboBox.isEnabled() && itsMSAndMSMSTemplateNameComboBox.getSelectedIndex() >0){
						MSMSDataSearchParameters aMSMSDataSearchParameters;
						final String FILE_SEPARATOR = System.getProperty("file.separator");
						final File aMSMSSearchFile = new File(new StringBuilder().append(System.getProperty("user.dir")).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("MSMSSEARCH_FOLDER")).toString());
						aMSMSDataSearchParameters = (MSMSDataSearchParameters)readObjectFromFile(new StringBuilder().append(aMSMSSearchFile.getAbsolutePath()).append(FILE_SEPARATOR).append((String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem()).append(MenuBundle.getValue("DAT_EXTENTION")).toString());
						// The field is replaced before the panels below read it, so all of them
						// share the loaded instance.
						itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
						
						isMSAndMSMSParamSet = false;
						isTemplateSelected = true;
						setMSAndMSMSParameters(true);
						//MSMS and Chemical Taxonomy
						itsMSMSExperiementalParametersPanel.setIsMSSearch(false);
						itsMSMSExperiementalParametersPanel.setMSMSDataSearchParams(itsMSMSDataSearchParameters);
						itsMSMSExperiementalParametersPanel.setParameters();
						//MSMSExperiementalParametersPanel
						((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setMSMSDataSearchParameters(itsMSMSDataSearchParameters);
						((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
						//MSMSDataSearchChemicalTaxamonyPanel
						itsMSMSDataSearchChemicalTaxamonyPanel.setMSMSDataSearchParameters(itsMSMSDataSearchParameters);
						itsMSMSDataSearchChemicalTaxamonyPanel.setParameters(true);
						
						HTPMetaboliteSearchDlg.this.repaint();
					}
					
					}
			});
			
			if(itsMSMSTemplateNameList.size()>1)
			{
				itsMSAndMSMSTemplateNameComboBox.setEnabled(true);	
			}
			else
			{
				itsMSAndMSMSTemplateNameComboBox.setEnabled(false);	
			}	
			itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);
			
			itsMSAndMSMSPolarityComboBox  = new PComboBox(aPolarityArray);
			itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
			itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){	
				// These groups belong to the listener instance and persist across calls. A
				// polarity's buttons join its group when that polarity is chosen and leave it when
				// another choice is made.
				ButtonGroup aNegGroup = new ButtonGroup();
				ButtonGroup aPosGroup = new ButtonGroup();
				
				public void actionPerformed(final ActionEvent theActionEvent){
					
					if (itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) 
					{	
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							// Grouping makes the ion radio buttons of the active polarity mutually
							// exclusive.
							aPosGroup.add(aRadioButton);
						}
						
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							// The button must leave the group before it is deselected. ButtonGroup
							// ignores setSelected(false) on its selected member, so without the
							// removal the old polarity's choice would stay selected.
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
						
					} 
				
					else if (itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) 
					{	
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
						
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.add(aRadioButton);
						}
						
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();//To remove/reset the earlier selected values
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
					} 
				
					else 
					{
						
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
						
					}

				}
			});
			itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
			
			
		    Object[] aMSAndMSMSTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
			// aTempPosObjArray was sized from itsMSMSPositiveModeList, so the bound matches the
			// new array's length.
			for (int i = 0; i < aTempPosObjArray.length; i++) {
				aMSAndMSMSTempPosObjArray[i] = new JRadioButton(OPENING_BRKT+itsMSMSPositiveModeList.get(i)+CLOSING_BRKT);
			}
			itsMSAndMSMSPosModeRadioButtonList = new JRadioButtonList();
			itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
			itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(200,65));
			itsMSAndMSMSPosModeRadioButtonList.setListData(aMSAndMSMSTempPosObjArray);
			itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
			

		    Object[] aMSAndMSMSTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
			// aTempNegObjArray was sized from itsMSMSNegativeModeList, so the bound matches the
			// new array's length.
			for (int i = 0; i < aTempNegObjArray.length; i++) {
				aMSAndMSMSTempNegObjArray [i] = new JRadioButton(OPENING_BRKT+itsMSMSNegativeModeList.get(i)+CLOSING_BRKT);
			}
			itsMSAndMSMSNegModeRadioButtonList = new JRadioButtonList();
			itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSNegModeRadioButtonList);
			itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(200,65));
			itsMSAndMSMSNegModeRadioButtonList.setListData(aMSAndMSMSTempNegObjArray);
			itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
			
			
			try{
				
				// The MS/MS tolerance field gets only the default for its unit. The precursor ion
				// field below also gets min and max bounds. A unit other than DA or MDA falls back
				// to PPM.
				if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
				}
				else if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
				}else{
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
				}
				itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
				if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),7);
				}
				else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),7);
				}
				else
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),7);
				}
				itsMSAndMSMSThresholdIntensityTextField = new DoubleField(itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),itsMSMSDataSearchParameters.getThresholdIntensityValueMin(),itsMSMSDataSearchParameters.getThresholdIntensityValueMax(),itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),10);

				// Always at least one integer digit and one to eight fraction digits. For example,
				// 12 shows as "12.0", 0.5 as "0.5", and 0.000000123 as "0.00000012".
				final DecimalFormat aDecimalFormat=new DecimalFormat("#0.0#######");
				itsMSAndMSMSThresholdIntensityTextField.setCustomisedDecimalFormat(aDecimalFormat);
				itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_N);
				itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);
				
				itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_R);
				itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);
				
				
				itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
				itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
				
		    }catch(TKOutOfRangeException theTKOutOfRangeException){
		    	theTKOutOfRangeException.printStackTrace();
		    }
		  
		    // Matching fragment ions up to the precursor m/z starts checked.
		    itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"),true);
		    itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic(KeyEvent.VK_F);
		    
	  //Radio buttons for MS search and MS and MS/MS search
			
			itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
			itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
			itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
			itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
			itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
			itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
			
			ButtonGroup aMSAndMSMSSearchButtonGroup = new ButtonGroup();
			aMSAndMSMSSearchButtonGroup.add(itsMSSearchRadioButton);
			aMSAndMSMSSearchButtonGroup.add(itsMSAndMSMSSearchRadioButton);
			
			// MS profiles only: MS search is forced and both radios are locked. MS/MS profiles
			// only: MS and MS/MS search is forced and both are locked. Mixed or no profiles: MS
			// and MS/MS is the default and both radios stay enabled.
			if(itsMSProfileCounter>0 && itsMSMSProfileCounter==0)
			{
				itsMSSearchRadioButton.setSelected(true);
				itsMSSearchRadioButton.setEnabled(false);
				itsMSAndMSMSSearchRadioButton.setEnabled(false);
			}
			else if(itsMSProfileCounter==0 && itsMSMSProfileCounter>0)
			{
				itsMSAndMSMSSearchRadioButton.setSelected(true);
				itsMSSearchRadioButton.setEnabled(false);
				itsMSAndMSMSSearchRadioButton.setEnabled(false);
			}
			else
			{
				itsMSAndMSMSSearchRadioButton.setSelected(true);
			}
			
			itsSearchTypeLbl = new JLabel(MenuBundle.getValue("HTP_METABOLITE_SEARCH_TYPE_LABEL"));

		//Against Source CheckBox List
			itsMSSourceLabel = new JLabel(MenuBundle.getValue("SOURCE_LBL").trim()+":");
			itsMSSourceLabel.setLabelFor(itsMSSourceOptionCheckBoxList);
			
			
			itsMSSourceObjArray = new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			JCheckBox aSourceNameCheckBox;
			for(int aSrcIndex =0;aSrcIndex < IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex ++)
			{
				aSourceNameCheckBox = new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				// Every source starts checked. Each checkbox is named with its source label so it
				// can be found by that text.
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName((IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]));
				itsMSSourceObjArray[aSrcIndex] = aSourceNameCheckBox;
			}
			itsMSSourceOptionCheckBoxList = new JCheckBoxList();
			itsMSSourceOptionCheckBoxListScrollPane = new JScrollPane(itsMSSourceOptionCheckBoxList);
			itsMSSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(125,35));
			itsMSSourceOptionCheckBoxList.setListData(itsMSSourceObjArray);
			
			//Against MS/MS source database for search
			
			itsMSAndMSMSSourceLabel = new JLabel(MenuBundle.getValue("SOURCE_LBL").trim()+":");
			itsMSAndMSMSSourceLabel.setLabelFor(itsMSAndMSMSSourceOptionCheckBoxList);
			
			itsMSAndMSMSSourceObjArray = new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			for(int aSrcIndex =0;aSrcIndex < IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex ++)
			{
				aSourceNameCheckBox = new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName((IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]));
				itsMSAndMSMSSourceObjArray[aSrcIndex] = aSourceNameCheckBox;
			}
			itsMSAndMSMSSourceOptionCheckBoxList = new JCheckBoxList();
			itsMSAndMSMSSourceOptionCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSSourceOptionCheckBoxList);
			itsMSAndMSMSSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(125,35));
			itsMSAndMSMSSourceOptionCheckBoxList.setListData(itsMSAndMSMSSourceObjArray);
	
		itsMSDataSearchChemicalTaxamonyPanel = new MSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSDataSearchParameters);
		boolean isHTPDlg=true;
		itsMSMSDataSearchChemicalTaxamonyPanel =  new MSMSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSMSDataSearchParameters, isHTPDlg);
		
		// The adduct lists are keyed by the POSITIVE and NEGATIVE labels, the same strings the
		// polarity combos compare against.
		itsPositiveNegativeAdductMap = new HashMap();
		itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"), itsMSPositiveModeList);
		itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"), itsMSNegativeModeList);
		
		boolean isMSMSRadioBtnSelected = false;
		// When the stored search is not MS, MS/MS is assumed for range level -1, 2 or 3. When the
		// stored search is MS, MS/MS is assumed only for level 2.
		if(!itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			if (itsMSLevelFromSpecifyRangeDlg == -1) {
				isMSMSRadioBtnSelected = true;
			} else if (itsMSLevelFromSpecifyRangeDlg == 2
					|| itsMSLevelFromSpecifyRangeDlg == 3) {
				isMSMSRadioBtnSelected = true;
			}

		}else if(itsMSLevelFromSpecifyRangeDlg == 2){
			isMSMSRadioBtnSelected = true;
		}
		
		//MSMSExperiementalParametersPanel
		itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel(itsTopFrame,
				itsMSMSDataSearchParameters, itsMSDataSearchParameters, itsPositiveNegativeAdductMap,
				isMSMSRadioBtnSelected, itsIsLCMSHTPSearch);
		itsExperimentalMSMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
		itsExperimentalMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
		
		//For MSMS
		itsExperimental_MSMS_DatabaseArray = new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
		JCheckBox aExperimentalMSMSDatabaseNameChkBx;
		for(int i =0;i < IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i ++)
		{
			aExperimentalMSMSDatabaseNameChkBx = new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
			// Every experimental database starts checked and is named with its label.
			aExperimentalMSMSDatabaseNameChkBx.setSelected(true);
			aExperimentalMSMSDatabaseNameChkBx.setName((IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]));
			itsExperimental_MSMS_DatabaseArray[i] = aExperimentalMSMSDatabaseNameChkBx;
		}
		//For MS
		itsExperimental_MS_DatabaseArray = new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
		JCheckBox aExperimentalMSDatabaseNameChkBx;
		for(int i =0;i < IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i ++)
		{
			aExperimentalMSDatabaseNameChkBx = new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
			aExperimentalMSDatabaseNameChkBx.setSelected(true);
			aExperimentalMSDatabaseNameChkBx.setName((IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]));
			itsExperimental_MS_DatabaseArray[i] = aExperimentalMSDatabaseNameChkBx;
		}
		
		itsExperimentalMSDatabaseCheckBoxList = new JCheckBoxList();
		itsExperimentalMSDatabseScrollPane = new JScrollPane(itsExperimentalMSDatabaseCheckBoxList);
		itsExperimentalMSDatabseScrollPane.setPreferredSize(new Dimension(125,35));
		itsExperimentalMSDatabaseCheckBoxList.setListData(itsExperimental_MS_DatabaseArray);
		itsExperimentalMSDatabaseCheckBoxList.setEnabled(true);
		
		itsExperimentalMSMSDatabaseCheckBoxList = new JCheckBoxList();
		itsExperimentalMSMSDatabseScrollPane = new JScrollPane(itsExperimentalMSMSDatabaseCheckBoxList);
		itsExperimentalMSMSDatabseScrollPane.setPreferredSize(new Dimension(125,35));
		itsExperimentalMSMSDatabaseCheckBoxList.setListData(itsExperimental_MSMS_DatabaseArray);
		itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
		
		itsMSSearchParametersPanel = new JPanel();
		itsMSAndMSMSSearchParametersPanel = new JPanel();
		
		
		// Height of the search parameters panels
		if(itsIsLCMSHTPSearch){
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,285));
			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,285));
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,285));
			
		}else if(!itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,310));

			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,310));
			
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,330));
		}else{
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,330));
			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,330));
			
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,330));
		}
		
		// Tab order matters: index 0 is the source tab and index 1 the experimental tab, which is
		// what the setEnabledAt calls below address. The MS pane's experimental tab is an empty
		// panel.
		itsSource_Experimental_MS_TabbePane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), itsMSSearchParametersPanel);
		itsSource_Experimental_MS_TabbePane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), new JPanel());
		itsSource_Experimental_TabbePane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), itsMSAndMSMSSearchParametersPanel);
		itsSource_Experimental_TabbePane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), itsMSMSExperiementalParametersPanel);
		
		itsSource_Experimental_MS_TabbePane.addChangeListener(new TabbedPaneChangeListener());
		itsMSMSIdentificaationChkBx = new JCheckBox(MenuBundle.getValue("FOR_MSMS_IDENTIFICATION_LIMIT_THE_COMPOUND_STRUCTUTRE_LABEL"));
		
		Vector aArrayList = new Vector();
		
		// With the experimental database disabled, only the first SELECT_DATABASE entry is
		// offered.
		if(!PApplication.isDisableExperimentalDatabase) {
			for(int i=0;i<IAppParameters.SELECT_DATABASE.length;i++)
			{
				aArrayList.add(IAppParameters.SELECT_DATABASE[i]);	
			}
		} else {
			aArrayList.add(IAppParameters.SELECT_DATABASE[0]);
		}
		
		itsMSComboBox = new PComboBox(aArrayList);
		itsMSAndMSMSComboBox = new PComboBox(aArrayList);
		
		if(itsIsLCMSHTPSearch){
			itsScoreFilterBtn = new JButton(MenuBundle.getValue("SCORE_FILTERS"));
			itsScoreFilterBtn.setMnemonic(KeyEvent.VK_E);
			itsScoreFilterBtn.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					itsMSMSExperimetalScoreFilterDlg = new MSMSExperimetalScoreFilterDlg(
							PApplication.itsTopFrame,
							MenuBundle.getValue("SCORE_FILTERS"),
							itsMSDataSearchParameters,
							itsMSMSDataSearchParameters,
							        itsMSSearchRadioButton.isSelected()
								);
					itsMSMSExperimetalScoreFilterDlg.showDlg();
				}
			});
		}
		
		itsExperimentalMSMSDatabaseCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Acts only on the final event of a change. The selection is then cleared
						// so that clicking the same row again raises a new event.
						if (!e.getValueIsAdjusting()) {
							// When the experimental tab must be disabled, the dependent components
							// go with it. Otherwise the identification checkbox is re-enabled only
							// under the both-databases choice.
							if(disableExperimentTabForMSAndMSMS())
							{
								setSelectiononExperimentalDisable(itsSource_Experimental_TabbePane);
								disableComponents();
							}
							else
							{
								if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
									itsMSMSIdentificaationChkBx.setEnabled(true);
								}
								enableComponents();
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		
		itsMSAndMSMSSourceOptionCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// The same final-event handling and clearing applies to the source list.
						if (!e.getValueIsAdjusting()) {
							if(disableSourceTabForMSAndMSMS())
							{
								setSelectiononSourceTabDisable(itsSource_Experimental_TabbePane);
								enableComponents();
							}
							else if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
								itsMSMSIdentificaationChkBx.setEnabled(true);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});

		itsExperimentalMSDatabaseCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// The MS panes react only by disabling a tab. There is no identification
						// checkbox to update.
						if (!e.getValueIsAdjusting()) {
							if(disableExperimentTabForMSAndMSMS())
							{
								setSelectiononExperimentalDisable(itsSource_Experimental_MS_TabbePane);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		itsMSSourceOptionCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							if(disableSourceTabForMSAndMSMS())
							{
								setSelectiononSourceTabDisable(itsSource_Experimental_MS_TabbePane);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		
		
		// The default is set before the listener is attached, so the initial choice runs no
		// handler.
		itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_BOTH_DB"));
		
		itsMSComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if(itsMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
				{
					isSourceSelected = true;
					isExperimentalSelected = false;
					setSelectiononExperimentalDisable(itsSource_Experimental_MS_TabbePane);
				}
				else if(itsMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
				{
					isSourceSelected = false;
					isExperimentalSelected = true;
					setSelectiononSourceTabDisable(itsSource_Experimental_MS_TabbePane);
				}
				else
				{
					isSourceSelected = true;
					isExperimentalSelected= true;
					itsSource_Experimental_MS_TabbePane.setEnabledAt(1, true);
					itsSource_Experimental_MS_TabbePane.setEnabledAt(0, true);
				}
				// isSourceSelected and isExperimentalSelected are left holding this combo's last
				// choice.
				setSelectionForMSDatabase(isSourceSelected,isExperimentalSelected);
			}
			
		});
		
		// The default is set before the listener is attached, so the initial choice runs no
		// handler.
		itsMSAndMSMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_BOTH_DB"));
		
		itsMSAndMSMSComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
				{
					isSourceSelected = true;
					isExperimentalSelected = false;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononExperimentalDisable(itsSource_Experimental_TabbePane);
					disableComponents();
				}
				else if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
				{
					isSourceSelected = false;
					isExperimentalSelected = true;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononSourceTabDisable(itsSource_Experimental_TabbePane);
					enableComponents();
				}
				else
				{
					isSourceSelected = true;
					isExperimentalSelected= true;
					itsSource_Experimental_TabbePane.setEnabledAt(1, true);
					itsSource_Experimental_TabbePane.setEnabledAt(0, true);
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					boolean isdisableExperimentTab = disableExperimentTabForMSAndMSMS();
					boolean isdisableSourceTab = disableSourceTabForMSAndMSMS();
					
					// The identification checkbox is enabled only when neither tab needs to be
					// disabled.
					if(isdisableExperimentTab || isdisableSourceTab)
					{
						itsMSMSIdentificaationChkBx.setEnabled(false);
					}
					else
					{
						itsMSMSIdentificaationChkBx.setEnabled(true);
					}
					// Component state follows the experimental tab only. A disabled source tab
					// alone does not disable them.
					if(!isdisableExperimentTab)
					{
						enableComponents();
					}
					else
					{
						disableComponents();
					}
				}
				
			}
			
		});
		
		// Stored parameters are applied first. The MS radio is then selected only if MS profiles
		// exist.
		if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()) {
			isMSParamSet = false;
			setMSParameters(false);
			
			if(itsMSProfileCounter>0)
			{
				itsMSSearchRadioButton.setSelected(true);
			}
		}else{
			isMSAndMSMSParamSet = false;
			setMSAndMSMSParameters(false);
		}
		
		getIgnoredClass_SubClassListForMSMSSearch();
		
		ImageIcon aNormalIcon = null;
		// Standard searches get the ignore-imported-ions checkbox. Agilent and LC-MS searches get
		// the specified-ion checkboxes and the info button instead. LC-MS adds the mono-isotopic
		// checkboxes, which start checked.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS")); 
			if(!itsTopFrame.getApp().isActivated()) {
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		}else{
			if(isAgilentHTPSearch){
				setMSAndMSMSPolarityAndAdductForCEF();
			itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH"));
			itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH"));
			}else{
				itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSSearchMonoIsotopicPeakOnlyCheckBx =
					new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_MONO_ISOTOPIC_PEAK_SEARCH")+".",true); 
				itsMSMSSearchMonoIsotopicPeakOnlyCheckBx =
					new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_MONO_ISOTOPIC_PEAK_SEARCH")+".",true); 
			itsMSSearchMonoIsotopicPeakOnlyCheckBx.setMnemonic(KeyEvent.VK_M);
			itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.setMnemonic(KeyEvent.VK_M);
			}
			itsMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			
			// The icons are loaded from the classpath. ImageIcon cannot be built from a null URL,
			// so the image resources must be present.
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			aNormalIcon = new ImageIcon(aImageLoader.getResource("images/Info.png"));
			itsAgilentCEFIButton = new JButton(aNormalIcon);
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			
			itsAgilentCEFIButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theActionEvent) { 
				AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
				aDlg.showDlg();
			}
			});
		}
		// The identification checkbox is enabled only for the both-databases choice. It also needs
		// both database lists to be present, unless no HTP parameters were persisted.
		if(itsMSMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
			if((itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null && itsMSMSDataSearchParameters.getDBSourceList() != null) || !itsIsHTPSearchParamPersisted)
			{
				itsMSMSIdentificaationChkBx.setSelected(itsHTPSearchParameters.IsExperimentalMSMSIdentificationSelected());
				itsMSMSIdentificaationChkBx.setEnabled(true);
			}
			else
			{
				itsMSMSIdentificaationChkBx.setEnabled(false);
			}
		}else
		{
			itsMSMSIdentificaationChkBx.setEnabled(false);
		}
		// The identification checkbox is shown only for MS and MS/MS search.
		if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			itsMSMSIdentificaationChkBx.setVisible(false);
		}
		else{
			itsMSMSIdentificaationChkBx.setVisible(true);
		}
	}

	
	
}
