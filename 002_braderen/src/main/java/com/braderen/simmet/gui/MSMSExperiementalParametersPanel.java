/*
 * Builds and drives the Swing panel where a user sets experimental search parameters for an MS
 * search, an MS/MS search, their template variants or an HTP search, and moves those values
 * between the widgets and a MSDataSearchParameters or MSMSDataSearchParameters object. Each
 * constructor records the mode through the isMSSearch, isHtpDlg, isMSAndMSMS and template flags,
 * then calls initializeComponents, setParameters and setLayout in that order. Loading values and
 * laying out both need the widgets built first, and all three steps branch on the flags. The
 * adduct table, its select-all check box and its polarity combo keep each other in step through
 * listeners. On an OK command, actions gathers the checked adducts, instruments, instrument types
 * and ionizations into the parameter object and then checks the m/z and tolerance text, while
 * setValues writes the remaining field values back.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class MSMSExperiementalParametersPanel extends JPanel
{
	private JLabel itsPrecursorIonMzLabel;
	private JLabel itsErrorToleranceLabel;
	private JLabel itsPrecursorIonErrTolLabel;

	/**
	 * Two unit groups of three buttons, one for the precursor ion tolerance and one for the
	 * tolerance row that MS and MS/MS modes share. Each group sits in its own ButtonGroup, so only
	 * one unit per row is selected. The selected button's text is compared with the bundle's DA,
	 * MDA and PPM texts to decide the unit.
	 */
	private JRadioButton itsPrecursorIonDARadioBtn,itsPrecursorIonPPMRadioBtn,itsPrecursorIonMDARadioBtn;
	private JRadioButton itsMSMSErrTolDARadioBtn,itsMSMSErrTolPPMRadioBtn,itsMSMSErrTolMDARadioBtn;

	/**
	 * itsMSMSErrorToleranceTextField also holds the MS error tolerance when the panel is in MS
	 * mode, and its allowed range is swapped whenever its unit button changes.
	 */
	private FloatField itsPrecursorIonMzTextField;
	private FloatField itsMSMSErrorToleranceTextField;
	private FloatField itsPrecursorIonErrTolTxtFld;

	/**
	 * Only preferred sizes are set from these pixel values, so the enclosing FlowLayout rows
	 * decide the final placement.
	 */
	private final int TXT_BOX_WIDTH = 48;
	private final int TXT_BOX_HEIGHT = 20;
	private final int PRECURSORMZ_TXT_BOX_WIDTH=85;
	private final int COMBO_BOX_WIDTH = 90;

	/**
	 * Read and written in MS/MS and HTP modes; the two MS constructors never assign it, so MS-mode
	 * paths use itsMSDataSearchParameters instead.
	 */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;

	/**
	 * itsSelectAllChkBx is the adduct header check box: unticking it clears every row, and the
	 * table's mouse listener ticks it again only when every row is checked.
	 */
	private JCheckBox itsInSourceVoltageChkBx,itsCollisionEnergyRangeChkBx,itsSelectAllChkBx;
	private IntegerField  itsInSourceVoltageToField,itsInSourceVoltageFromField;
	private FloatField  itsCollisionEnergyRangeFromField,itsCollisionEnergyRangeToField;
	private JLabel itsInSourceVoltageFromLabel,itsInSourceVoltageToLabel,itsCollisionEnergyRangeFromLabel,itsCollisionEnergyRangeToLabel,itsVoltLabel;
	private JTable itsAdductsListTable;
	private TableModel itsTableModel;
	/**
	 * Ion mode mapped to a list of adduct names; getDataVector turns each list entry into one
	 * table row, and actions builds the selection the other way round, as bracketed adduct name
	 * mapped to ion mode.
	 */
	private Map itsPositiveNegativeAdductMap;
	private JScrollPane itsScrollPane;
	private int ADDUCT_SCROLLPANE_WIDTH=200;
	private int ADDUCT_SCROLLPANE_HEIGHT=100;
	private MSMSDataSearchTechniqueParamsPanel itsMSMSDataSearchTechniqueParamsPanel;
	/**
	 * Filled only by actions on an OK command, from the technique panel's check boxes and the
	 * adduct table; each OK starts with new, empty collections.
	 */
	private List itsSelectedInstrumentList,itsSelectedInstrumentTypeList,itsSelectedIonizationList;
	private Map itsSelectedAdductMap;
	/**
	 * Mode flags fixed by whichever constructor ran; initializeComponents, setParameters,
	 * setLayout and setValues all branch on them, so they must be set before initializeComponents
	 * is called.
	 */
	private boolean isHtpDlg=false,isMSSearch=false,isMSAndMSMS = false,isMSTemplate,isMSMSTemplate;
	private MSDataSearchParameters itsMSDataSearchParameters;
	private DoubleField itsMZRangeFromDoubleField,itsMZRangeToDoubleField;
	private JCheckBox itsMZRangeCheckBox;
	/**
	 * Bounds handed to both m/z range fields; only the MS search constructor with profile values
	 * sets them, so in every other mode both keep the default 0.0.
	 */
	private double itsProfileMinMZValue;
	private double itsProfileMaxMZValue;
	/**
	 * Set only by the MS/MS constructor; setParameters checks it to decide whether an unset
	 * precursor m/z field should be emptied.
	 */
	private JDialog itsParentDlg;
	/**
	 * When true, setLayout leaves the score filter button off the panel.
	 */
	private boolean isLcmsHtpSearch = false;

	private static final int COLLISION_ENERGY_FIELD_WIDTH = 7 ;

	private PComboBox itsCollisionEnergyUnit;
	private JButton itsScoreFilterBtn;
	/**
	 * Replaced by a newly built dialog on every click of itsScoreFilterBtn.
	 */
	private MSMSExperimetalScoreFilterDlg itsMSMSExperimetalScoreFilterDlg;
	/**
	 * Adduct filter combo whose indexes 0, 1 and 2 mean all, positive and negative; in MS/MS modes
	 * the index is stored in and restored from the parameter object.
	 */
	private PComboBox itsAdductComboBox;

 //this constructor is used for MS/MS search
  public MSMSExperiementalParametersPanel(JDialog theParentDlg, TopFrame theFrame,MSMSDataSearchParameters theMSMSDataSearchParameters,Map thePositiveNegativeAdductMap, boolean theisMSMSTemplate)
  {
	// Single MS/MS search: itsMSDataSearchParameters stays null and isMSTemplate keeps its default
	// false. The parent dialog is kept so setParameters can look at its template check box.
	itsPositiveNegativeAdductMap = thePositiveNegativeAdductMap;
    itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
    isMSSearch = false;
    isHtpDlg = false;
    itsParentDlg = theParentDlg;
    isMSMSTemplate = theisMSMSTemplate;
    initializeComponents();
    setParameters();
    setLayout();
  }

 //this constructor is used for MS search
  public MSMSExperiementalParametersPanel(TopFrame theFrame, MSDataSearchParameters theMSDataSearchParameters,Map thePositiveNegativeAdductMap,double theProfileMinMZValue,double theProfileMaxMZValue)
  {
	// Unlike the template constructor, this one receives the profile's m/z bounds, which become
	// the range of both m/z range fields. itsParentDlg and itsMSMSDataSearchParameters stay null.
	itsPositiveNegativeAdductMap = thePositiveNegativeAdductMap;
	itsMSDataSearchParameters = theMSDataSearchParameters;
	isMSSearch = true;
	isHtpDlg = false;
	isMSMSTemplate = false;
	itsProfileMinMZValue = theProfileMinMZValue;
	itsProfileMaxMZValue = theProfileMaxMZValue;
	isMSTemplate = false;
	initializeComponents();
    setParameters();
    setLayout();
  }

//this constructor is used for MS search used in Template
  public MSMSExperiementalParametersPanel(TopFrame theFrame, MSDataSearchParameters theMSDataSearchParameters,Map thePositiveNegativeAdductMap,boolean theisMSTemplate)
  {
  	// Same as the MS search constructor but without m/z bounds; with isMSTemplate true,
  	// getLeftSearchFieldParmeterPanel leaves the m/z range row out.
  	itsPositiveNegativeAdductMap = thePositiveNegativeAdductMap;
  	itsMSDataSearchParameters = theMSDataSearchParameters;
  	isMSSearch = true;
  	isHtpDlg = false;
  	isMSTemplate = theisMSTemplate;
  	isMSMSTemplate = false;
  	initializeComponents();
      setParameters();
      setLayout();
  }

  //this constructor is used for HTP search
  public MSMSExperiementalParametersPanel(TopFrame theFrame, MSMSDataSearchParameters theMSMSDataSearchParameters,MSDataSearchParameters theMSDataSearchParameters,Map thePositiveNegativeAdductMap, boolean theISMSAndMSMS,boolean isLCMSHtp)
  {
    // HTP search receives both parameter objects. isMSAndMSMS true makes the panel behave as MS/MS
    // (isMSSearch false), and setValues then also copies the tolerance into the MS parameters.
    // false makes it a plain MS panel.
    itsPositiveNegativeAdductMap = thePositiveNegativeAdductMap;
    itsMSDataSearchParameters = theMSDataSearchParameters;
    itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
    isMSAndMSMS = theISMSAndMSMS;
    if(isMSAndMSMS)
    {
    	isMSSearch = false;
    }
    else
    {
    	isMSSearch = true;
    }
    isLcmsHtpSearch = isLCMSHtp;
    isHtpDlg = true;
    isMSTemplate = false;
    isMSMSTemplate = false;
    initializeComponents();
    setParameters();
    setLayout();
  }

  protected void initializeComponents()
  {
	  // Rows come from the ion-mode map with every check mark off, so setParameters must run
	  // afterwards to restore a saved selection.
	  itsTableModel =new DefaultTableModel(getDataVector(itsPositiveNegativeAdductMap),getColNameVector());

	  itsAdductsListTable = new JTable(itsTableModel)
	  {
		  // Column class is taken from row 0, so column 0, holding Boolean values, renders as a
		  // check box; this lookup needs the table to have at least one row.
		  public Class<?> getColumnClass(int thecolumn)
		  {
			  return getValueAt(0,thecolumn).getClass();
		  }

		  // No cell is editable; check marks change only through the mouse listener below and the
		  // select-all and combo listeners.
		  public boolean isCellEditable(int row, int column)
		  {
			  return false;
		  }
	  };


	  itsAdductsListTable.addMouseListener(new MouseAdapter()
	  {
		  // Toggling happens on mouse release instead of through a cell editor. A click in column
		  // 0 flips that row's Boolean, then the select-all box is ticked only if every row is now
		  // checked. With three rows and the first two checked, checking the third ticks it, and
		  // unchecking any row unticks it. JCheckBox.setSelected fires no ActionEvent, so this
		  // sync does not trigger the select-all listener's mass update.
		  public void mouseReleased(MouseEvent e)
		  {
			  int aEditingRow = itsAdductsListTable.getSelectedRow();
			  int aEditingCol = itsAdductsListTable.getSelectedColumn();

			  // Clicks on the name or mode columns only select the row and leave its check mark
			  // unchanged.
			  if(aEditingRow > -1 && aEditingCol == 0)
			  {
				  Boolean aValue = (Boolean) itsAdductsListTable.getValueAt(aEditingRow,0);
				  if(aValue)
				  {
					  itsAdductsListTable.setValueAt(false,aEditingRow,aEditingCol);
				  }
				  else
				  {
					  itsAdductsListTable.setValueAt(true,aEditingRow,aEditingCol);
				  }

				  boolean isSelectAllChkBx = true;
				  for(int i=0;i<itsAdductsListTable.getRowCount();i++)
				  {
					  Boolean aCheckBoxValue  = (Boolean)itsAdductsListTable.getValueAt(i,0);
					  if(aCheckBoxValue)
					  {
						  continue;
					  }
					  else
					  {
						  isSelectAllChkBx = false;
						  break;
					  }
				  }

				  if(isSelectAllChkBx)
				  {
					  itsSelectAllChkBx.setSelected(true);
				  }
				  else
				  {
					  itsSelectAllChkBx.setSelected(false);
				  }

			  }
		  }
	  });

	  // Reordering is disabled because every listener reads columns by the fixed indexes 0, 1 and
	  // 2.
	  itsAdductsListTable.getTableHeader().setReorderingAllowed(false);
	  itsScrollPane = new JScrollPane(itsAdductsListTable);
	  itsScrollPane.setPreferredSize(new Dimension(ADDUCT_SCROLLPANE_WIDTH,ADDUCT_SCROLLPANE_HEIGHT));

	  itsPrecursorIonMzLabel = new JLabel(MenuBundle.getValue("PARENT_ION_MZ")+":");
	  itsErrorToleranceLabel =  new JLabel();

	  // One label serves the MS tolerance in MS mode and the MS/MS tolerance otherwise, matching
	  // how itsMSMSErrorToleranceTextField is reused.
	  if(isMSSearch)
	  {
		  itsErrorToleranceLabel.setText(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");
	  }
	  else
	  {
		  itsErrorToleranceLabel.setText(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
	  }


	  itsPrecursorIonErrTolLabel=new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");

	  itsPrecursorIonDARadioBtn=new JRadioButton(MenuBundle.getValue("DA"));
	  itsPrecursorIonDARadioBtn.setSelected(true);
	  itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
	  // Each button gets its own listener instance; the listener works out the unit from the
	  // button's text, so all three can share one class.
	  itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

	  itsPrecursorIonMDARadioBtn=new JRadioButton(MenuBundle.getValue("MDA"));
	  itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
	  itsPrecursorIonPPMRadioBtn=new JRadioButton(MenuBundle.getValue("PPM"));
	  itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
	  itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());


	  // Grouping makes the three precursor unit buttons mutually exclusive; DA starts selected
	  // until setParameters applies the stored unit.
	  ButtonGroup aPrecursorButtonGroup=new ButtonGroup();
	  aPrecursorButtonGroup.add(itsPrecursorIonDARadioBtn);
	  aPrecursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);
	  aPrecursorButtonGroup.add(itsPrecursorIonMDARadioBtn);

	  itsMSMSErrTolDARadioBtn=new JRadioButton(MenuBundle.getValue("DA"));
	  itsMSMSErrTolDARadioBtn.setSelected(true);
	  itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
	  itsMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());

	  itsMSMSErrTolMDARadioBtn=new JRadioButton(MenuBundle.getValue("MDA"));
	  itsMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
	  itsMSMSErrTolPPMRadioBtn=new JRadioButton(MenuBundle.getValue("PPM"));
	  itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
	  itsMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());

	  ButtonGroup aButtonGroup=new ButtonGroup();
	  aButtonGroup.add(itsMSMSErrTolDARadioBtn);
	  aButtonGroup.add(itsMSMSErrTolMDARadioBtn);
	  aButtonGroup.add(itsMSMSErrTolPPMRadioBtn);


	  // Everything up to the catch builds the range-checked fields and their listeners. An
	  // exception is only printed, and the technique panel and score button below are still
	  // created afterwards.
	  try
	  {
 		 // Both m/z range fields take the profile bounds and start disabled until the m/z range
 		 // check box is ticked.
 		 itsMZRangeFromDoubleField = new DoubleField(itsProfileMinMZValue,itsProfileMaxMZValue,10);
		 itsMZRangeFromDoubleField.setPreferredSize(new Dimension(64,TXT_BOX_HEIGHT));
		 itsMZRangeFromDoubleField.setEnabled(false);
		 itsMZRangeToDoubleField = new DoubleField(itsProfileMinMZValue,itsProfileMaxMZValue,10);
		 itsMZRangeToDoubleField.setPreferredSize(new Dimension(64,TXT_BOX_HEIGHT));
		 itsMZRangeToDoubleField.setEnabled(false);
		 itsMZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE")+":");
		 itsMZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
		 itsMZRangeCheckBox.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent theActionEvent)
			 {

				 // Ticking enables both bounds and focuses the lower one. Unticking also clears
				 // their text, so a later tick starts from empty fields.
				 if(itsMZRangeCheckBox.isSelected())
				 {
					 itsMZRangeFromDoubleField.setEnabled(true);
					 itsMZRangeToDoubleField.setEnabled(true);
					 itsMZRangeFromDoubleField.grabFocus();
				 }
				 else
				 {
					 itsMZRangeFromDoubleField.setText("");
					 itsMZRangeToDoubleField.setText("");
					 itsMZRangeFromDoubleField.setEnabled(false);
					 itsMZRangeToDoubleField.setEnabled(false);
				 }
			 }
		 });

		 itsInSourceVoltageFromLabel=new JLabel(MenuBundle.getValue("IN_SOURCE_VOLTAGE_RANGE"));
		 itsInSourceVoltageFromLabel.setDisplayedMnemonic(KeyEvent.VK_F);
         itsInSourceVoltageToLabel=new JLabel(MenuBundle.getValue("TO_LBL"));
         itsInSourceVoltageToLabel.setDisplayedMnemonic(KeyEvent.VK_T);
	     itsCollisionEnergyRangeFromLabel=new JLabel(MenuBundle.getValue("COLLISION_ENERGY_RANGE"));
         itsCollisionEnergyRangeFromLabel.setDisplayedMnemonic(KeyEvent.VK_B);
	     itsCollisionEnergyRangeToLabel=new JLabel(MenuBundle.getValue("TO_LBL"));
	     itsCollisionEnergyRangeToLabel.setDisplayedMnemonic(KeyEvent.VK_L);

	     itsVoltLabel = new JLabel("Unit");

		  // MS/MS and combined HTP modes size every field from the MS/MS parameter object's
		  // experimental ranges and defaults.
		  if(!isMSSearch)
		  {
			  itsPrecursorIonMzTextField=new FloatField(itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzDefaultValue(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzMinValue(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzMaxValue(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzDefaultValue(),9);

			  // The precursor tolerance range is picked by matching the stored precursor unit
			  // against the bundle's DA and MDA texts; any other unit falls through to PPM.
			  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			  {
				  itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValueDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValueDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValueDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValueDA(),7);
			  }
			  else if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			  {
				  itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValueMDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValueMDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValueMDA(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValueMDA(),7);
			  }
			  else
			  {
				  itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValuePPM(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValuePPM(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValuePPM(),itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolDefaultValuePPM(),7);
			  }

			  itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			  // The first range of the MS/MS tolerance field also follows the stored precursor
			  // unit; setParameters later resets its minimum and maximum from the stored MS/MS
			  // tolerance unit.
			  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			  {
				  itsMSMSErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultDA(),7);
			  }
			  else if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			  {
				  itsMSMSErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultMDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinMDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxMDA(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultMDA(),7);

			  }
			  else
			  {
				  itsMSMSErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultPPM(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinPPM(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxPPM(),itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultPPM(),7);
			  }


			  // In-source voltage bounds use IntegerField, while collision energy bounds use
			  // FloatField.
			  itsInSourceVoltageFromField=new IntegerField(itsMSMSDataSearchParameters.getInSourceRangeFromDefaultValue(),itsMSMSDataSearchParameters.getInSourceVoltageRangeMinValue(),itsMSMSDataSearchParameters.getInSourceVoltageRangeMaxValue(),itsMSMSDataSearchParameters.getInSourceRangeFromDefaultValue());
	  	      itsInSourceVoltageToField=new IntegerField(itsMSMSDataSearchParameters.getInSourceRangeToDefault_Value(),itsMSMSDataSearchParameters.getInSourceVoltageRangeMinValue(),itsMSMSDataSearchParameters.getInSourceVoltageRangeMaxValue(),itsMSMSDataSearchParameters.getInSourceRangeToDefault_Value());


		      itsCollisionEnergyRangeFromField=new FloatField(itsMSMSDataSearchParameters.getCollisionEnergyRangeFromDefault_Value(),itsMSMSDataSearchParameters.getCollisionEnergyRangeMinValue(),itsMSMSDataSearchParameters.getCollisionEnergyRangeMaxValue(),itsMSMSDataSearchParameters.getCollisionEnergyRangeFromDefault_Value(),7);

		      itsCollisionEnergyRangeToField=new FloatField(itsMSMSDataSearchParameters.getCollisionEnergyRangeToDefault_Value(),itsMSMSDataSearchParameters.getCollisionEnergyRangeMinValue(),itsMSMSDataSearchParameters.getCollisionEnergyRangeMaxValue(),itsMSMSDataSearchParameters.getCollisionEnergyRangeToDefault_Value(),7);
		  }
		  else
		  {
			  // In MS mode the precursor fields are built empty, since
			  // getLeftSearchFieldParmeterPanel adds their rows only in MS/MS modes. The shared
			  // tolerance field takes its range from the stored MS tolerance unit.
			  itsPrecursorIonMzTextField=new FloatField();
			  itsPrecursorIonErrTolTxtFld=new FloatField();
			  itsMSMSErrorToleranceTextField=new FloatField(itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultPPM(),7);

			  if(itsMSDataSearchParameters.getExperimentalMSErrTolUnit().equals(MenuBundle.getValue("DA")))
	    	  {
				  itsMSMSErrorToleranceTextField=new FloatField(itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultDA(),7);
	    	  }
			  else if(itsMSDataSearchParameters.getExperimentalMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
	    	  {
				  itsMSMSErrorToleranceTextField=new FloatField(itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultMDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinMDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxMDA(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultMDA(),7);
	    	  }
	    	  else
	    	  {
	    		  itsMSMSErrorToleranceTextField=new FloatField(itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxPPM(),itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultPPM(),7);
	    	  }

			    itsInSourceVoltageFromField=new IntegerField(itsMSDataSearchParameters.getInSourceRangeFromDefaultValue(),itsMSDataSearchParameters.getInSourceVoltageRangeMinValue(),itsMSDataSearchParameters.getInSourceVoltageRangeMaxValue(),itsMSDataSearchParameters.getInSourceRangeFromDefaultValue());
		  	    itsInSourceVoltageToField=new IntegerField(itsMSDataSearchParameters.getInSourceRangeToDefault_Value(),itsMSDataSearchParameters.getInSourceVoltageRangeMinValue(),itsMSDataSearchParameters.getInSourceVoltageRangeMaxValue(),itsMSDataSearchParameters.getInSourceRangeToDefault_Value());

	    	    itsCollisionEnergyRangeFromField=new FloatField(itsMSDataSearchParameters.getCollisionEnergyRangeFromDefault_Value(),itsMSDataSearchParameters.getCollisionEnergyRangeMinValue(),itsMSDataSearchParameters.getCollisionEnergyRangeMaxValue(),itsMSDataSearchParameters.getCollisionEnergyRangeFromDefault_Value(),7);
		        itsCollisionEnergyRangeToField=new FloatField(itsMSDataSearchParameters.getCollisionEnergyRangeToDefault_Value(),itsMSDataSearchParameters.getCollisionEnergyRangeMinValue(),itsMSDataSearchParameters.getCollisionEnergyRangeMaxValue(),itsMSDataSearchParameters.getCollisionEnergyRangeToDefault_Value(),7);

		  }

		  itsPrecursorIonMzTextField.setPreferredSize(new Dimension(PRECURSORMZ_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		  itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		  itsPrecursorIonMzLabel.setDisplayedMnemonic(KeyEvent.VK_U);

		  // Precursor labels are bound to their fields only in MS/MS modes, where those fields are
		  // shown; setLabelFor lets the label's mnemonic move focus to the field.
		  if(!isMSSearch)
		  {
			  itsPrecursorIonMzLabel.setLabelFor(itsPrecursorIonMzTextField);
		  }

		  itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
		  // The tolerance label's mnemonic moves focus to the shared tolerance field in every
		  // mode.
		  itsErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
		  itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_I);

		  if(!isMSSearch)
		  {
			  itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		  }

		  // In-source range starts unticked and collision energy range ticked. setParameters then
		  // sets both from the stored flags and enables or disables their fields to match.
		  itsInSourceVoltageChkBx = new JCheckBox();
		  itsInSourceVoltageChkBx.setMnemonic(KeyEvent.VK_O);
		  itsInSourceVoltageChkBx.addActionListener(new ActionListener()
		  {
			  public void actionPerformed(ActionEvent arg0)
			  {
				  if(itsInSourceVoltageChkBx.isSelected())
				  {
					  itsInSourceVoltageFromField.setEnabled(true);
					  itsInSourceVoltageToField.setEnabled(true);
				  }
				  else
				  {
					  itsInSourceVoltageFromField.setEnabled(false);
					  itsInSourceVoltageToField.setEnabled(false);
				  }

			  }
		  });

		  itsCollisionEnergyRangeChkBx = new JCheckBox();
		  itsCollisionEnergyRangeChkBx.setSelected(true);
		  itsCollisionEnergyRangeChkBx.setMnemonic(KeyEvent.VK_C);
		  itsCollisionEnergyRangeChkBx.addActionListener(new ActionListener()
		  {
			 public void actionPerformed(ActionEvent e)
			 {
				 if(itsCollisionEnergyRangeChkBx.isSelected())
				 {
					 itsCollisionEnergyRangeFromField.setEnabled(true);
					 itsCollisionEnergyRangeToField.setEnabled(true);
					 itsVoltLabel.setEnabled(true);
					 itsCollisionEnergyUnit.setEnabled(true);
				 }
				 else
				 {
				  		itsCollisionEnergyRangeFromField.setEnabled(false);
					 	itsCollisionEnergyRangeToField.setEnabled(false);
					 	itsVoltLabel.setEnabled(false);
					 	itsCollisionEnergyUnit.setEnabled(false);
				 }
			}
		 });

		 itsInSourceVoltageFromField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
	     itsInSourceVoltageToField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
	     itsCollisionEnergyRangeFromField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
	     itsCollisionEnergyRangeToField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		 itsInSourceVoltageFromLabel.setLabelFor(itsInSourceVoltageFromField);
		 itsInSourceVoltageToLabel.setLabelFor(itsInSourceVoltageToField);
		 itsCollisionEnergyRangeFromLabel.setLabelFor(itsCollisionEnergyRangeFromField);
		 itsCollisionEnergyRangeToLabel.setLabelFor(itsCollisionEnergyRangeToField);

		 // Unit combo starts at the bundle's VOLT entry; in MS/MS modes setParameters replaces it
		 // with the stored unit.
		 itsCollisionEnergyUnit = new PComboBox(IAppParameters.UNIT_OF_COLLISION_ENERGY);
		 itsCollisionEnergyUnit.setSelectedItem(MenuBundle.getValue("VOLT"));

		 String[] aAdductSelectOptions = new String[]{MenuBundle.getValue("SELECT_ALL_LABEL"),MenuBundle.getValue("POSITIVE"),MenuBundle.getValue("NEGATIVE")};
		 itsAdductComboBox = new PComboBox(aAdductSelectOptions);

		 itsAdductComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,TXT_BOX_HEIGHT));
		 // Index 0 is the select-all option; in MS/MS modes setParameters may replace it with the
		 // stored index.
		 itsAdductComboBox.setSelectedIndex(0);

		 // Rewrites every row's check mark from column 2, the ion mode. The select-all option
		 // checks every row; otherwise only rows whose mode text equals the bundle's POSITIVE or
		 // NEGATIVE text are checked, and the rest are cleared. With row modes positive, negative,
		 // positive and the positive option chosen, rows 0 and 2 end checked and row 1 unchecked.
		 // The map's ion mode keys must equal those bundle texts for the filter to match a row.
		 // Nothing happens while the combo is disabled.
		 itsAdductComboBox.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 if(itsAdductComboBox.isEnabled())
				 {
					 if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("SELECT_ALL_LABEL")))
					 {
						 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
						 {
							 itsAdductsListTable.setValueAt(true,i,0);
						 }
					 }
					 else if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					 {
						 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
						 {
							 if(itsAdductsListTable.getValueAt(i,2).equals(MenuBundle.getValue("POSITIVE")))
							 {
								 itsAdductsListTable.setValueAt(true,i,0);
							 }
							 else
							 {
								 itsAdductsListTable.setValueAt(false,i,0);
							 }
						 }
					 }
					 else if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					 {
						 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
						 {
							 if(itsAdductsListTable.getValueAt(i,2).equals(MenuBundle.getValue("NEGATIVE")))
							 {
								 itsAdductsListTable.setValueAt(true,i,0);
							 }
							 else
							 {
								 itsAdductsListTable.setValueAt(false,i,0);
							 }
						 }
					 }
				 }
			 }
		 });

		 // Unticking disables the combo and clears every row. Ticking re-enables the combo and
		 // reapplies its current option with the same rules as the combo listener.
		 itsSelectAllChkBx = new JCheckBox(MenuBundle.getValue("ADDUCTS")+":");

		 itsSelectAllChkBx.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 if(!itsSelectAllChkBx.isSelected())
				 {
					 itsAdductComboBox.setEnabled(false);

					 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
					 {
						 itsAdductsListTable.setValueAt(false,i,0);
					 }
				 }
				 else
				 {
					 itsAdductComboBox.setEnabled(true);

					 if(itsAdductComboBox.isEnabled())
					 {
						 if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("SELECT_ALL_LABEL")))
						 {
							 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
							 {
								 itsAdductsListTable.setValueAt(true,i,0);
							 }
						 }
						 else if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
						 {
							 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
							 {
								 if(itsAdductsListTable.getValueAt(i,2).equals(MenuBundle.getValue("POSITIVE")))
								 {
									 itsAdductsListTable.setValueAt(true,i,0);
								 }
								 else
								 {
									 itsAdductsListTable.setValueAt(false,i,0);
								 }
							 }
						 }
						 else if(itsAdductComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
						 {
							 for(int i=0;i<itsAdductsListTable.getRowCount();i++)
							 {
								 if(itsAdductsListTable.getValueAt(i,2).equals(MenuBundle.getValue("NEGATIVE")))
								 {
									 itsAdductsListTable.setValueAt(true,i,0);
								 }
								 else
								 {
									 itsAdductsListTable.setValueAt(false,i,0);
								 }
							 }
						 }
					 }

				 }
			 }
		 });

		 itsSelectAllChkBx.setMnemonic(KeyEvent.VK_R) ;
	  }
	  catch(Exception theException)
	  {
		  theException.printStackTrace();
	  }

	  // The technique panel is built from whichever parameter objects the mode has; actions and
	  // setValues read its instrument, instrument type, ionization and mark-all check boxes back.
	  if(isMSSearch)
	  {
		  itsMSMSDataSearchTechniqueParamsPanel = new MSMSDataSearchTechniqueParamsPanel(PApplication.itsTopFrame,itsMSDataSearchParameters);
	  }
	  else if(isHtpDlg)
	  {
		  itsMSMSDataSearchTechniqueParamsPanel = new MSMSDataSearchTechniqueParamsPanel(PApplication.itsTopFrame,itsMSMSDataSearchParameters,itsMSDataSearchParameters,isMSAndMSMS);
	  }
	  else
	  {
		  itsMSMSDataSearchTechniqueParamsPanel = new MSMSDataSearchTechniqueParamsPanel(PApplication.itsTopFrame,itsMSMSDataSearchParameters);
	  }


	  itsScoreFilterBtn = new JButton(MenuBundle.getValue("SCORE_FILTERS"));
	  itsScoreFilterBtn.setMnemonic(KeyEvent.VK_E);
	  itsScoreFilterBtn.addActionListener(new ActionListener()
	  {
		  public void actionPerformed(ActionEvent e)
		  {
			  // A new score filter dialog is built and shown on each click, receiving both
			  // parameter objects and the MS flag; one of the objects may be null depending on the
			  // constructor used.
			  itsMSMSExperimetalScoreFilterDlg = new MSMSExperimetalScoreFilterDlg(PApplication.itsTopFrame,MenuBundle.getValue("SCORE_FILTERS"),itsMSDataSearchParameters,itsMSMSDataSearchParameters,isMSSearch);
			  itsMSMSExperimetalScoreFilterDlg.showDlg();
		  }
	  });
  }

  protected void actions(ActionEvent theActionEvent)
  {
    // Only the OK command is handled. The checked selections are written into the parameter object
    // first and the m/z and tolerance text is validated afterwards, so a failed check still leaves
    // the new selections stored.
    if(theActionEvent.getActionCommand().equals("OK"))
    {
		itsSelectedInstrumentList = new ArrayList();
		itsSelectedInstrumentTypeList = new ArrayList();
		itsSelectedIonizationList = new ArrayList();
        itsSelectedAdductMap = new HashMap();

      // Each checked row becomes bracketed adduct name mapped to ion mode. If one name appears
      // under both modes, the later row overwrites the earlier, so the map keeps one mode per
      // name.
      for(int i=0;i<itsAdductsListTable.getRowCount();i++)
      {
		  if(((Boolean)itsAdductsListTable.getValueAt(i,0)).booleanValue())
		  {
			  String aAdductName = (String)itsAdductsListTable.getValueAt(i,1);
			  String aIonMode = (String)itsAdductsListTable.getValueAt(i,2);
			  itsSelectedAdductMap.put(aAdductName,aIonMode);

		  }
      }

      // An empty selection writes nothing and leaves any earlier stored adduct map in place; the
      // instrument, instrument type and ionization steps below follow the same rule.
      if(!itsSelectedAdductMap.isEmpty())
      {
		  if(isMSSearch)
		  {
			  itsMSDataSearchParameters.setExperimentalSelectedAdductMap(itsSelectedAdductMap);
		  }
		  else
		  {
			  itsMSMSDataSearchParameters.setExperimentalSelectedAdductMap(itsSelectedAdductMap);
		  }

      }

      // The loop bound comes from the technique panel's data list while the check box is read from
      // its JList model at the same index, so both must have the same size and order. The check
      // box's name is what gets stored.
      for(int i=0;i<itsMSMSDataSearchTechniqueParamsPanel.getInstrumentDataList().size();i++)
      {
		  JCheckBox aInstrumentCheckBox = (JCheckBox) itsMSMSDataSearchTechniqueParamsPanel.getInstrumentCheckBoxList().getModel().getElementAt(i);

		  if(aInstrumentCheckBox.isSelected())
		  {
			  itsSelectedInstrumentList.add(aInstrumentCheckBox.getName());
		  }
      }

      if(itsSelectedInstrumentList.size() > 0 )
      {
		  if(isMSSearch)
		  {
			  itsMSDataSearchParameters.setExperimentalSelectedInstrumentList(itsSelectedInstrumentList);
		  }
		  else
		  {
			  itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentList(itsSelectedInstrumentList);
		  }
      }

      for(int i=0;i<itsMSMSDataSearchTechniqueParamsPanel.getInstrumentTypeDataList().size();i++)
      {
		  JCheckBox aInstrumentTypeCheckBox = (JCheckBox) itsMSMSDataSearchTechniqueParamsPanel.getInstrumentTypeCheckBoxList().getModel().getElementAt(i);

		  if(aInstrumentTypeCheckBox.isSelected())
		  {
			  itsSelectedInstrumentTypeList.add(aInstrumentTypeCheckBox.getName());
		  }
      }

      if(itsSelectedInstrumentTypeList.size() > 0 )
      {
		  if(isMSSearch)
		  {
			  itsMSDataSearchParameters.setExperimentalSelectedInstrumentTypeList(itsSelectedInstrumentTypeList);
		  }
		  else
		  {
			  itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentTypeList(itsSelectedInstrumentTypeList);
		  }
      }

      for(int i=0;i<itsMSMSDataSearchTechniqueParamsPanel.getIonizationDataList().size();i++)
      {
		  JCheckBox aIonizationCheckBox = (JCheckBox) itsMSMSDataSearchTechniqueParamsPanel.getIonizationCheckBoxList().getModel().getElementAt(i);

		  if(aIonizationCheckBox.isSelected())
		  {
			    itsSelectedIonizationList.add(aIonizationCheckBox.getName());
		  }
      }

      if(itsSelectedIonizationList.size() > 0 )
      {
		  if(isMSSearch)
		  {
			  itsMSDataSearchParameters.setExperimentalSelectedIonizationList(itsSelectedIonizationList);
		  }
		  else
		  {
			  itsMSMSDataSearchParameters.setExperimentalSelectedIonizationList(itsSelectedIonizationList);
		  }
      }

      // Validation is nested. A blank precursor m/z or a lone '.' shows an error, clears the field
      // and focuses it. Only a filled, valid m/z goes on to the precursor tolerance check, and
      // only that goes on to the tolerance check. validateText returning false ends the method
      // without showing a message here.
      if(!(itsPrecursorIonMzTextField.getText().trim().equals("")||itsPrecursorIonMzTextField.getText().trim().equals(".")))
      {
		  if(!(itsPrecursorIonMzTextField.validateText())){return;}

          if(!(itsPrecursorIonErrTolTxtFld.getText().trim().equals("")||itsPrecursorIonErrTolTxtFld.getText().trim().equals(".")))
          {
			  if(!(itsPrecursorIonErrTolTxtFld.validateText())){return;}

              if(!(itsMSMSErrorToleranceTextField.getText().trim().equals("")||itsMSMSErrorToleranceTextField.getText().trim().equals(".")))
              {
				  if(!(itsMSMSErrorToleranceTextField.validateText())){return;}
              }
              else
              {
                JOptionPane.showMessageDialog(PApplication.itsTopFrame,MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                itsMSMSErrorToleranceTextField.setText("");
                itsMSMSErrorToleranceTextField.grabFocus();
                return;
              }
          }
          else
          {
            JOptionPane.showMessageDialog(PApplication.itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
            itsPrecursorIonErrTolTxtFld.setText("");
            itsPrecursorIonErrTolTxtFld.grabFocus();
            return;
          }
      }
      else
      {
        JOptionPane.showMessageDialog(PApplication.itsTopFrame,MSGBundle.getValue("SELECT_MZ_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        itsPrecursorIonMzTextField.setText("");
        itsPrecursorIonMzTextField.grabFocus();
        return;
      }

  }
  }

  /**
   * Header texts for the three columns (check mark, adduct, ion mode), in the same order as the
   * row vectors from getDataVector.
   */
  public Vector getColNameVector()
  {
	  Vector aColNameVc = new Vector();
	  aColNameVc.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
	  aColNameVc.add(MenuBundle.getValue("ADDUCT_TABLE_ADDUCT_COL"));
	  aColNameVc.add(MenuBundle.getValue("ADDUCT_TABLE_ADDUCT_MODE"));

	  return aColNameVc;
  }

  /**
   * One row per adduct: an unchecked Boolean, the adduct name wrapped in the bundle's opening and
   * closing bracket texts, and the ion mode key. A map with two positive adducts and one negative
   * gives three rows, grouped by key in the map's key iteration order. The bracketed name is what
   * actions stores and setParameters matches, so stored adduct keys must carry the same brackets.
   */
  public Vector getDataVector(Map<String,List>thePositiveNegativeAdductMap)
  {
	  Vector aDataVector = new Vector();

	  for(String aIonMode : thePositiveNegativeAdductMap.keySet())
	  {
		  List aAdductList = (List) thePositiveNegativeAdductMap.get(aIonMode);

		  for(int i=0;i<aAdductList.size();i++)
		  {
			  Vector aVector = new Vector();
			  aVector.add(new Boolean(false));
			  aVector.add(MenuBundle.getValue("OPENING_BRKT")+aAdductList.get(i)+MenuBundle.getValue("CLOSING_BRKT"));
			  aVector.add(aIonMode);
			  aDataVector.add(aVector);
		  }
	  }
	  return aDataVector;
  }

  protected void setLayout()
  {
	  // Left side: the parameter rows, a fixed 170-pixel gap, then the adduct check box and combo
	  // above the scrolling adduct table.
	  JPanel aLeftSearchFieldParamPanel =  getLeftSearchFieldParmeterPanel();
	  JPanel aLeftSearchParamPanel = new JPanel();

	  aLeftSearchParamPanel.setLayout(new BoxLayout(aLeftSearchParamPanel,BoxLayout.X_AXIS));

	  aLeftSearchParamPanel.add(aLeftSearchFieldParamPanel);

	  aLeftSearchParamPanel.add(Box.createHorizontalStrut(170));

	  JPanel aScrollPanePanel = new JPanel();
	  aScrollPanePanel.setLayout(new BorderLayout());

	  JPanel aPanel = new JPanel();
	  aPanel.setLayout(new  FlowLayout(FlowLayout.LEFT));
	  aPanel.add(itsSelectAllChkBx);
	  aPanel.add(itsAdductComboBox);

	  aScrollPanePanel.add(aPanel,BorderLayout.NORTH);
	  aScrollPanePanel.add(itsScrollPane,BorderLayout.CENTER);
	  aLeftSearchParamPanel.add(aScrollPanePanel);

	  JPanel aMainPanel = new JPanel();
	  aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));

	  // Parameter rows and the technique panel share one titled box; the score filter button goes
	  // below it unless isLcmsHtpSearch is set.
	  JPanel aSearchParameterPanel = new JPanel();
	  aSearchParameterPanel.setLayout(new BoxLayout(aSearchParameterPanel,BoxLayout.Y_AXIS));
	  aSearchParameterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
	  aSearchParameterPanel.add(aLeftSearchParamPanel);
	  aSearchParameterPanel.add(itsMSMSDataSearchTechniqueParamsPanel);

	  aMainPanel.add(aSearchParameterPanel);


	  JPanel aScoreButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	  aScoreButtonPanel.add(itsScoreFilterBtn);

	  if(!isLcmsHtpSearch)
	  {
		  aMainPanel.add(aScoreButtonPanel);
	  }



  	  // This is the inherited setLayout(LayoutManager); the no-argument setLayout is this class's
  	  // own method, so the call does not recurse.
  	  setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
  	  add(aMainPanel);
    }

	/**
	 * Builds six row panels and adds only those the mode needs. The m/z range row appears for a
	 * single MS search outside templates. The precursor tolerance row appears in any MS/MS mode.
	 * The tolerance, in-source and collision energy rows are always added. Rows that are built but
	 * not added keep their widgets off screen.
	 */
	public JPanel getLeftSearchFieldParmeterPanel()
	{
		JPanel aPrecIonMZTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aPrecIonMZTextFieldPanel.add(Box.createHorizontalStrut(1));
		aPrecIonMZTextFieldPanel.add(itsPrecursorIonMzLabel);
	    aPrecIonMZTextFieldPanel.add(Box.createHorizontalStrut(10));
		aPrecIonMZTextFieldPanel.add(itsPrecursorIonMzTextField);
		JPanel aMZRangeTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aMZRangeTextFieldPanel.add(itsMZRangeCheckBox);
		aMZRangeTextFieldPanel.add(Box.createHorizontalStrut(10));
		aMZRangeTextFieldPanel.add(itsMZRangeFromDoubleField);
		aMZRangeTextFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aMZRangeTextFieldPanel.add(itsMZRangeToDoubleField);

		JPanel aPrecursorIonErrTolRadioBtnTxtFieldPanel = new JPanel();
		aPrecursorIonErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aPrecursorIonErrTolRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));

		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsPrecursorIonErrTolLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsPrecursorIonDARadioBtn);
		aPanel.add(itsPrecursorIonMDARadioBtn);
		aPanel.add(itsPrecursorIonPPMRadioBtn);
		aPanel.add(itsPrecursorIonErrTolTxtFld);
		aPrecursorIonErrTolRadioBtnTxtFieldPanel.add(aPanel);

		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel();
		aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));

		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsErrorToleranceLabel);
		aPanel.add(Box.createHorizontalStrut(43));
		aPanel.add(itsMSMSErrTolDARadioBtn);
		aPanel.add(itsMSMSErrTolMDARadioBtn);
		aPanel.add(itsMSMSErrTolPPMRadioBtn);
		aPanel.add(itsMSMSErrorToleranceTextField);
		aErrTolRadioBtnTxtFieldPanel.add(aPanel);

		JPanel aIN_SourceRangePanel = new JPanel();
		aIN_SourceRangePanel.setLayout(new BoxLayout(aIN_SourceRangePanel,BoxLayout.X_AXIS));

		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsInSourceVoltageChkBx);
		aPanel.add(itsInSourceVoltageFromLabel);
		aPanel.add(itsInSourceVoltageFromField);
		aPanel.add(itsInSourceVoltageToLabel);
		aPanel.add(itsInSourceVoltageToField);
		aIN_SourceRangePanel.add(aPanel);

		JPanel aCollisionEnergyRangePanel = new JPanel();
		aCollisionEnergyRangePanel.setLayout(new BoxLayout(aCollisionEnergyRangePanel,BoxLayout.X_AXIS));
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsCollisionEnergyRangeChkBx);
		aPanel.add(itsCollisionEnergyRangeFromLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsCollisionEnergyRangeFromField);
		aPanel.add(itsCollisionEnergyRangeToLabel);
		aPanel.add(itsCollisionEnergyRangeToField);

	    aPanel.add(itsVoltLabel);
		aPanel.add(itsCollisionEnergyUnit);
		aCollisionEnergyRangePanel.add(aPanel);

		JPanel aLeftSearchFieldParamPanel = new JPanel();
		aLeftSearchFieldParamPanel.setLayout(new BoxLayout(aLeftSearchFieldParamPanel,BoxLayout.Y_AXIS));

		// The precursor m/z field is shown only for a single MS/MS search outside templates
		if(!isHtpDlg && !isMSSearch && !isMSMSTemplate)
		{
			aLeftSearchFieldParamPanel.add(aPrecIonMZTextFieldPanel);
		}
		else if(isMSSearch & !isHtpDlg && !isMSTemplate)		// This will check for the Mass Spectrum Search in case of Single Search
		{
			aLeftSearchFieldParamPanel.add(aMZRangeTextFieldPanel);
		}

	  	if(!isMSSearch)
		{
			aLeftSearchFieldParamPanel.add(aPrecursorIonErrTolRadioBtnTxtFieldPanel);
		}

		aLeftSearchFieldParamPanel.add(aErrTolRadioBtnTxtFieldPanel);
		aLeftSearchFieldParamPanel.add(aIN_SourceRangePanel);
		aLeftSearchFieldParamPanel.add(aCollisionEnergyRangePanel);

		return aLeftSearchFieldParamPanel;
	}


  public void setParameters()
  {
	  try
	  {
		  if(!isMSSearch)
		  {
			  if(!isHtpDlg)
			  {
				  // Only the single MS/MS dialog gets this m/z handling; a stored value of zero or
				  // less leads to the parent dialog check below.
				  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue() > 0.0f)
				  {
					  itsPrecursorIonMzTextField.setText(""+itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue());
				  }
				  else
				  {
					  // the panel belongs to a regular single compound search dialog
					  if(itsParentDlg instanceof MSMSDataSearchDlg)
					  {
						  // without a selected template the parent ion m/z field starts empty
						  if(!((MSMSDataSearchDlg)itsParentDlg).getTemplateNameChkBx().isSelected())
						  {
							  itsPrecursorIonMzTextField.setText("");
						  }
					  }
				  }
			  }

			  // A stored adduct map replaces the defaults: all rows are unchecked first, then each
			  // row whose bracketed name is a key of the stored map is checked.
			  if(itsMSMSDataSearchParameters.getExperimentalSelectedAdductMap() != null)
			  {
				  for(int i=0;i<itsAdductsListTable.getRowCount();i++)
				  {
					  itsAdductsListTable.setValueAt(false,i,0);
				  }

				  for(int i=0;i<itsAdductsListTable.getRowCount();i++)
				  {
					  if(itsMSMSDataSearchParameters.getExperimentalSelectedAdductMap().keySet().contains(itsAdductsListTable.getValueAt(i,1)))
					  {
						  itsAdductsListTable.setValueAt(true,i,0);
					  }
				  }
			  }

			  // The combo listener acts only while the combo is enabled. With the stored adduct
			  // box unticked, selecting the stored index below therefore cannot change the
			  // restored check marks.
			  if(!itsMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected())
			  {
				  itsAdductComboBox.setEnabled(false);
			  }

			  itsSelectAllChkBx.setSelected(itsMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected());
			  itsAdductComboBox.setSelectedIndex(itsMSMSDataSearchParameters.getExperimentalAdductSelectedOption());


			  // JRadioButton.setSelected fires no ActionEvent, so the unit listeners do not run
			  // here. The field's range is set directly for the stored unit instead, and the text
			  // stays as constructed until the value checks below.
			  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			  {
				  itsPrecursorIonDARadioBtn.setSelected(true);
				  itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValueDA());
				  itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValueDA());
			  }
			  else if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			  {
				  itsPrecursorIonMDARadioBtn.setSelected(true);
				  itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValueMDA());
				  itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValueMDA());
			  }
			  else
			  {
				  itsPrecursorIonPPMRadioBtn.setSelected(true);
				  itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMinValuePPM());
				  itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolMaxValuePPM());
			  }

			  if(itsMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
			  {
				  itsMSMSErrTolDARadioBtn.setSelected(true);
				  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinDA());
				  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxDA());
			  }
			  else if(itsMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
			  {
				  itsMSMSErrTolMDARadioBtn.setSelected(true);
				  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinMDA());
				  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxMDA());
			  }
			  else
			  {
				  itsMSMSErrTolPPMRadioBtn.setSelected(true);
				  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinPPM());
				  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxPPM());
			  }

			  // Stored values replace field text only when greater than zero, so zero or negative
			  // values keep the constructor defaults. This m/z step also runs in the HTP dialog,
			  // which skips the block at the start of this branch.
			  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue() > 0.0f)
			  {
				  itsPrecursorIonMzTextField.setText(""+itsMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue() >0.0f)
			  {
				  itsPrecursorIonErrTolTxtFld.setText(""+itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue() >0.0f)
			  {
				  itsMSMSErrorToleranceTextField.setText(""+itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalInSource_From_Value() >0)
			  {
				  itsInSourceVoltageFromField.setText(""+itsMSMSDataSearchParameters.getExperimentalInSource_From_Value());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalInSource_To_Value() > 0)
			  {
				  itsInSourceVoltageToField.setText(""+itsMSMSDataSearchParameters.getExperimentalInSource_To_Value());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value() > 0.0f)
			  {
				  itsCollisionEnergyRangeFromField.setText(""+itsMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value());
			  }
			  if(itsMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value() > 0.0f)
			  {
				  itsCollisionEnergyRangeToField.setText(""+itsMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value());
			  }

			  // Each check box and its fields' enabled state are set together, because setSelected
			  // alone would not run the check box listeners that enable or disable the fields.
			  itsCollisionEnergyUnit.setSelectedItem(itsMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit());
			  itsInSourceVoltageChkBx.setSelected(itsMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected());

			  if(itsMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected())
			  {
				  itsInSourceVoltageFromField.setEnabled(true);
				  itsInSourceVoltageToField.setEnabled(true);
			  }
			  else
			  {
				  itsInSourceVoltageFromField.setEnabled(false);
				  itsInSourceVoltageToField.setEnabled(false);
			  }

			  itsCollisionEnergyRangeChkBx.setSelected(itsMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected());

			  if(itsMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected())
			  {
				  itsCollisionEnergyRangeFromField.setEnabled(true);
				  itsCollisionEnergyRangeToField.setEnabled(true);
				  itsVoltLabel.setEnabled(true);
				  itsCollisionEnergyUnit.setEnabled(true);
			  }
			  else
			  {
				  itsCollisionEnergyRangeFromField.setEnabled(false);
				  itsCollisionEnergyRangeToField.setEnabled(false);
				  itsVoltLabel.setEnabled(false);
				  itsCollisionEnergyUnit.setEnabled(false);
			  }
		  }
		  else
		  {
			  // MS branch: a stored m/z range flag ticks the box and shows the saved bounds;
			  // without it the fields stay disabled and empty.
			  if(itsMSDataSearchParameters.isExperimentalMZRangeToBeCheck())
			  {
			 	itsMZRangeCheckBox.setSelected(true);
			 	itsMZRangeFromDoubleField.setEnabled(true);
			 	itsMZRangeToDoubleField.setEnabled(true);
			 	itsMZRangeFromDoubleField.setText(itsMSDataSearchParameters.getExperimentalMinimumMZRangeValue()+"");
			 	itsMZRangeToDoubleField.setText(itsMSDataSearchParameters.getExperimentalMaximumMZRangeValue()+"");
			  }

			  // Rows are only checked here, never cleared first; they start unchecked from
			  // getDataVector.
			  if(itsMSDataSearchParameters.getExperimentalSelectedAdductMap() != null)
			  {
				  for(int i=0;i<itsAdductsListTable.getRowCount();i++)
				  {
					  if(itsMSDataSearchParameters.getExperimentalSelectedAdductMap().keySet().contains(itsAdductsListTable.getValueAt(i,1)))
					  {
						  itsAdductsListTable.setValueAt(true,i,0);
					  }
				  }
			  }

			  // This branch restores the select-all box but not the combo index or its enabled
			  // state, so the combo keeps index 0 and stays enabled.
			  itsSelectAllChkBx.setSelected(itsMSDataSearchParameters.isExperimentalAdductSelectAllSelected());

		      if(itsMSDataSearchParameters.getExperimentalMSErrTolUnit().equals(MenuBundle.getValue("DA")))
		      {
		    	  itsMSMSErrTolDARadioBtn.setSelected(true);
		    	  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinDA());
		    	  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxDA());
		      }
		      else if(itsMSDataSearchParameters.getExperimentalMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
		      {
		    	  itsMSMSErrTolMDARadioBtn.setSelected(true);
		    	  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinMDA());
		    	  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxMDA());
		      }
		      else
		      {
		    	  itsMSMSErrTolPPMRadioBtn.setSelected(true);
		    	  itsMSMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinPPM());
		    	  itsMSMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxPPM());
		      }

		      if(itsMSDataSearchParameters.getExperimentalMSErrTolValue() >0.0f)
			  {
		    	  itsMSMSErrorToleranceTextField.setText(""+itsMSDataSearchParameters.getExperimentalMSErrTolValue());
			  }

		      if(itsMSDataSearchParameters.getExperimentalInSource_From_Value() >0)
			  {
				  itsInSourceVoltageFromField.setText(""+itsMSDataSearchParameters.getExperimentalInSource_From_Value());
			  }
			  if(itsMSDataSearchParameters.getExperimentalInSource_To_Value() > 0)
			  {
				  itsInSourceVoltageToField.setText(""+itsMSDataSearchParameters.getExperimentalInSource_To_Value());
			  }
			  if(itsMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value() > 0)
			  {
				  itsCollisionEnergyRangeFromField.setText(""+itsMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value());
			  }
			  if(itsMSDataSearchParameters.getExperimentalCollisionRange_To_Value() > 0)
			  {
				  itsCollisionEnergyRangeToField.setText(""+itsMSDataSearchParameters.getExperimentalCollisionRange_To_Value());
			  }

			  itsInSourceVoltageChkBx.setSelected(itsMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected());

			  if(itsMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected())
			  {
				  itsInSourceVoltageFromField.setEnabled(true);
				  itsInSourceVoltageToField.setEnabled(true);
			  }
			  else
			  {
				  itsInSourceVoltageFromField.setEnabled(false);
				  itsInSourceVoltageToField.setEnabled(false);
			  }


			  // Unlike the MS/MS branch, the collision energy unit combo is neither enabled nor
			  // disabled here.
			  itsCollisionEnergyRangeChkBx.setSelected(itsMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected());

			  if(itsMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected())
			  {
				  itsCollisionEnergyRangeFromField.setEnabled(true);
				  itsCollisionEnergyRangeToField.setEnabled(true);
				  itsVoltLabel.setEnabled(true);
			  }
			  else
			  {
				  itsCollisionEnergyRangeFromField.setEnabled(false);
				  itsCollisionEnergyRangeToField.setEnabled(false);
				  itsVoltLabel.setEnabled(false);
			  }


	  	}
	  }
	  catch(Exception theException)
	  {
		  theException.printStackTrace();
	  }
  }

  /**
   * Copies widget values into the mode's parameter object. It always returns true. An exception
   * while reading a field is printed, and the values after that point are not written.
   */
  public boolean setValues()
  {
	  try
	  {
		    if(!isMSSearch)
		    {
				// Templates do not store a precursor m/z, matching the layout, which hides that
				// row for MS/MS templates.
				if(!isMSMSTemplate)
	    		{
					itsMSMSDataSearchParameters.setExperimentalPrecursorIonMzValue(itsPrecursorIonMzTextField.getValue());
	    		}
            itsMSMSDataSearchParameters.setExperimentalMSMSErrTolValue(itsMSMSErrorToleranceTextField.getValue());

            // For a combined MS and MS/MS HTP search, the one tolerance field and its selected
            // unit feed both parameter objects.
            if(isMSAndMSMS)
            {
            	itsMSDataSearchParameters.setExperimentalMSErrTolValue(itsMSMSErrorToleranceTextField.getValue());

            	if(itsMSMSErrTolDARadioBtn.isSelected())
		        {
		        	itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("DA"));
		        }
		        else if(itsMSMSErrTolMDARadioBtn.isSelected())
		        {
		        	itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("MDA"));
		        }
		        else
		        {
		        	itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("PPM"));
		        }
            }

	        if(itsPrecursorIonDARadioBtn.isSelected())
	    	{
	    		itsMSMSDataSearchParameters.setExperimentalPrecursorIonUnit(MenuBundle.getValue("DA"));
	    	}
	        else if(itsPrecursorIonMDARadioBtn.isSelected())
	        {
	        	itsMSMSDataSearchParameters.setExperimentalPrecursorIonUnit(MenuBundle.getValue("MDA"));
	        }
	    	else
	    	{
	    		itsMSMSDataSearchParameters.setExperimentalPrecursorIonUnit(MenuBundle.getValue("PPM"));
	    	}

	        if(itsMSMSErrTolDARadioBtn.isSelected())
	    	{
	    		itsMSMSDataSearchParameters.setExperimentalMSMSErrTolUnit(MenuBundle.getValue("DA"));
	    	}
	    	else if(itsMSMSErrTolMDARadioBtn.isSelected())
	    	{
	    		itsMSMSDataSearchParameters.setExperimentalMSMSErrTolUnit(MenuBundle.getValue("MDA"));
	    	}
	    	else
	    	{
	    		itsMSMSDataSearchParameters.setExperimentalMSMSErrTolUnit(MenuBundle.getValue("PPM"));
	    	}

	        // The precursor tolerance is stored in every MS/MS mode, templates included.
	        itsMSMSDataSearchParameters.setExperimentalPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());

    		itsMSMSDataSearchParameters.setExperimentalInSourceVoltageRangeSelected(itsInSourceVoltageChkBx.isSelected());

    		// An unticked range is stored as the full allowed span, the in-source voltage minimum
    		// and maximum, rather than as the field text.
    		if(itsInSourceVoltageChkBx.isSelected())
    		{
    			itsMSMSDataSearchParameters.setExperimentalInSource_From_Value(itsInSourceVoltageFromField.getValue());
        		itsMSMSDataSearchParameters.setExperimentalInSource_To_Value(itsInSourceVoltageToField.getValue());
    		}
    		else
    		{
    			itsMSMSDataSearchParameters.setExperimentalInSource_From_Value(itsMSMSDataSearchParameters.getInSourceVoltageRangeMinValue());
        		itsMSMSDataSearchParameters.setExperimentalInSource_To_Value(itsMSMSDataSearchParameters.getInSourceVoltageRangeMaxValue());
    		}

    		itsMSMSDataSearchParameters.setExperimentalCollisionEnergyRangeSelected(itsCollisionEnergyRangeChkBx.isSelected());

    		// The energy unit is stored only while the range is ticked; otherwise the full
    		// collision energy span is stored and the unit is left as it was.
    		if(itsCollisionEnergyRangeChkBx.isSelected())
    		{
    			itsMSMSDataSearchParameters.setExperimentalCollisionRange_FROM_Value(itsCollisionEnergyRangeFromField.getValue());
        		itsMSMSDataSearchParameters.setExperimentalCollisionRange_To_Value(itsCollisionEnergyRangeToField.getValue());
        		itsMSMSDataSearchParameters.setExperimentalCollisionEnergyUnit((String)itsCollisionEnergyUnit.getSelectedItem());
    		}
    		else
    		{
    			itsMSMSDataSearchParameters.setExperimentalCollisionRange_FROM_Value(itsMSMSDataSearchParameters.getCollisionEnergyRangeMinValue());
        		itsMSMSDataSearchParameters.setExperimentalCollisionRange_To_Value(itsMSMSDataSearchParameters.getCollisionEnergyRangeMaxValue());
    		}



    		// Check box and combo states are saved, including the technique panel's three mark-all
    		// boxes, so setParameters can restore them later.
    		itsMSMSDataSearchParameters.setExperimentalAdductCheckBoxSelected(itsSelectAllChkBx.isSelected());
    		itsMSMSDataSearchParameters.setExperimentalAdductSelectedOption(itsAdductComboBox.getSelectedIndex());
    		itsMSMSDataSearchParameters.setExperimentalInstrumentSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getInstrumentMarkAllChkBox().isSelected());
    		itsMSMSDataSearchParameters.setExperimentalInstrumentTypeSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getInstrumentTypeMarkAllChkBox().isSelected());
    		itsMSMSDataSearchParameters.setExperimentalIonizationSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getIonizationMarkAllChkBox().isSelected());
	      }
	      else if(isMSSearch)
	      {
	    	    // In MS mode the shared tolerance field and its unit go into the MS parameters;
	    	    // the precursor widgets are not read.
	    	    itsMSDataSearchParameters.setExperimentalMSErrTolValue(itsMSMSErrorToleranceTextField.getValue());

	    	    if(itsMSMSErrTolDARadioBtn.isSelected())
		    	{
		    		itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("DA"));
		    	}
		    	else if(itsMSMSErrTolMDARadioBtn.isSelected())
		    	{
		    		itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("MDA"));
		    	}
		    	else
		    	{
		    		itsMSDataSearchParameters.setExperimentalMSErrTolUnit(MenuBundle.getValue("PPM"));
		    	}

	    	    // Unlike the MS/MS branch, an unticked range here leaves the previously stored
	    	    // from and to values untouched.
	    	    itsMSDataSearchParameters.setExperimentalInSourceVoltageRangeSelected(itsInSourceVoltageChkBx.isSelected());

	    		if(itsInSourceVoltageChkBx.isSelected())
	    		{
	    			itsMSDataSearchParameters.setExperimentalInSource_From_Value(itsInSourceVoltageFromField.getValue());
	        		itsMSDataSearchParameters.setExperimentalInSource_To_Value(itsInSourceVoltageToField.getValue());
	    		}

	    		itsMSDataSearchParameters.setExperimentalCollisionEnergyRangeSelected(itsCollisionEnergyRangeChkBx.isSelected());

	    		if(itsCollisionEnergyRangeChkBx.isSelected())
	    		{
	    			// Collision energies are cast to int, which drops the fraction: 12.7 is stored
	    			// as 12.
	    			itsMSDataSearchParameters.setExperimentalCollisionRange_FROM_Value((int)itsCollisionEnergyRangeFromField.getValue());
	    			itsMSDataSearchParameters.setExperimentalCollisionRange_To_Value((int)itsCollisionEnergyRangeToField.getValue());
	    		}

	    		itsMSDataSearchParameters.setExperimentalAdductSelectAllSelected(itsSelectAllChkBx.isSelected());
	    		itsMSDataSearchParameters.setExperimentalInstrumentSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getInstrumentMarkAllChkBox().isSelected());
	    		itsMSDataSearchParameters.setExperimentalInstrumentTypeSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getInstrumentTypeMarkAllChkBox().isSelected());
	    		itsMSDataSearchParameters.setExperimentalIonizationSelectAllChkBxSelected(itsMSMSDataSearchTechniqueParamsPanel.getIonizationMarkAllChkBox().isSelected());
	    		// The flag is written before any parsing, so text that Double cannot parse throws,
	    		// is printed, and leaves the old bounds stored under the new flag.
	    		itsMSDataSearchParameters.setIsExperimentalMZRangeToBeCheck(itsMZRangeCheckBox.isSelected());
	    		double aFromValue=0.0d,aToValue=0.0d;
	    		if(itsMZRangeCheckBox.isSelected())
	    		{
	    			aFromValue = new Double(itsMZRangeFromDoubleField.getText()).doubleValue();
	    			aToValue =  new Double(itsMZRangeToDoubleField.getText()).doubleValue();

	    			// swap the bounds so that the range runs from the smaller value
	    			if(aFromValue > aToValue)
	    			{
	    				// Swap without a temporary: from 500 and to 100 give from 400, then to
	    				// 500, then from 100, so the minimum written is the smaller value.
	    				aFromValue = aFromValue -aToValue;
	    				aToValue = aFromValue +aToValue;
	    				aFromValue = aToValue-aFromValue;
	    			}
	    			itsMSDataSearchParameters.setExperimentalMinimumMZRangeValue(aFromValue);
	    			itsMSDataSearchParameters.setExperimentalMaximumMZRangeValue(aToValue);
	    		}
	    		else
	    		{
	    			// With the box unticked, both bounds are stored as 0.0.
	    			itsMSDataSearchParameters.setExperimentalMinimumMZRangeValue(aFromValue);
	    			itsMSDataSearchParameters.setExperimentalMaximumMZRangeValue(aToValue);
	    		}
	      }
	  }
	  catch(Exception theException)
	  {
		  theException.printStackTrace();
	  }

	  return true;
	 }


  public MSMSDataSearchParameters getMSMSDataSearchParams(){
    return itsMSMSDataSearchParameters;
  }

  public void setMSMSDataSearchParams(MSMSDataSearchParameters theMSMSDataSearchParams)
  {
    itsMSMSDataSearchParameters=theMSMSDataSearchParams;
  }

  public MSDataSearchParameters getMSDataSearchParams(){
	    return itsMSDataSearchParameters;
	  }

	  public void setMSDataSearchParams(MSDataSearchParameters theMSDataSearchParams)
	  {
	    itsMSDataSearchParameters = theMSDataSearchParams;
	  }

  /**
   * Returned as a JPanel, so a caller needs a cast to reach the technique panel's own methods.
   */
  public JPanel getMSMSDataSearchTechniqueParamsPanel()
  {
    return itsMSMSDataSearchTechniqueParamsPanel;
  }

  /**
   * The live table is returned, so any change a caller makes to its check marks is what actions
   * and setParameters work with afterwards.
   */
  public JTable getAllAdductTable()
  {
    return itsAdductsListTable;
  }

  public FloatField getPrecursorIonMzTextField()
  {
    return itsPrecursorIonMzTextField;
  }

  public FloatField getMSMSErrorToleranceTextField()
  {
    return itsMSMSErrorToleranceTextField;
  }

  public FloatField getPrecursorIonErrTolTxtFld()
  {
    return itsPrecursorIonErrTolTxtFld;
  }

  /**
   * Changes the mode after construction. The widgets, labels and layout keep the mode they were
   * built for, while the listeners, actions and setValues follow the new flag.
   */
  public void setIsMSSearch(boolean theIsMSSearch)
  {
	  isMSSearch = theIsMSSearch;
  }


	public IntegerField getInSourceVoltageToField() {
		return itsInSourceVoltageToField;
	}


	public IntegerField getInSourceVoltageFromField() {
		return itsInSourceVoltageFromField;
	}


	public FloatField getCollisionEnergyRangeFromField() {
		return itsCollisionEnergyRangeFromField;
	}


	public FloatField getCollisionEnergyRangeToField() {
		return itsCollisionEnergyRangeToField;
	}

	public JCheckBox getInSourceVoltageChkBx()
	{
		return itsInSourceVoltageChkBx;
	}

	public JCheckBox getCollisionEnergyRangeChkBx()
	{
		return itsCollisionEnergyRangeChkBx;
	}

	public JCheckBox getMZRangeCheckBox()
	{
		return itsMZRangeCheckBox;
	}

	public DoubleField getMZRangeFromDoubleField()
	{
		return itsMZRangeFromDoubleField;
	}

	public DoubleField getMZRangeToDoubleField()
	{
		return itsMZRangeToDoubleField;
	}


	/**
	 * Reacts to a precursor unit button by swapping the precursor tolerance field's range and
	 * value. The unit is found by comparing the button text with the bundle's DA and PPM texts,
	 * and anything else counts as MDA. It reads the non-experimental precursor getters of the
	 * MS/MS parameters.
	 */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try
			{
				float aPrecursorIonErrTolMinValueDA,aPrecursorIonErrTolMaxValueDA,aPrecursorIonErrTolValue,aPrecursorIonErrDefaultValueDA,
				      aPrecursorIonErrTolMinValuePPM,aPrecursorIonErrTolMaxValuePPM,aPrecursorIonErrDefaultValuePPM;

				float aPrecursorIonErrTolMinValueMDA,aPrecursorIonErrTolMaxValueMDA,aPrecursorIonErrDefaultValueMDA;

				aPrecursorIonErrTolMinValueDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA();
				aPrecursorIonErrTolMaxValueDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA();
				aPrecursorIonErrTolValue=itsMSMSDataSearchParameters.getPrecursorIonErrTolValue();
				aPrecursorIonErrDefaultValueDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA();

				aPrecursorIonErrTolMinValuePPM=itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM();
				aPrecursorIonErrTolMaxValuePPM=itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM();
				aPrecursorIonErrDefaultValuePPM=itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM();

				aPrecursorIonErrTolMinValueMDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA();
				aPrecursorIonErrTolMaxValueMDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA();
				aPrecursorIonErrDefaultValueMDA=itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA();

				// Bounds are applied first, then the value. The stored value is kept when the
				// chosen unit equals the stored precursor unit; otherwise that unit's default is
				// used. For PPM a default of exactly 3.0 is replaced by 5.0, and for MDA a maximum
				// of exactly 3.0 gives 500.0, so switching from DA to PPM with a PPM default of
				// 3.0 shows 5.0.
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(aPrecursorIonErrTolMinValueDA);
	   		        itsPrecursorIonErrTolTxtFld.setMaximumValue(aPrecursorIonErrTolMaxValueDA);

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrTolValue);
					}
					else
					{
						itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrDefaultValueDA);
					}
	   		    }
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(aPrecursorIonErrTolMinValuePPM);
					itsPrecursorIonErrTolTxtFld.setMaximumValue(aPrecursorIonErrTolMaxValuePPM);

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrTolValue);
					}
					else
					{
						if(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM() == 3.0f)
						{
							itsPrecursorIonErrTolTxtFld.setValue(5.0f);
						}
						else
						{
							itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrDefaultValuePPM);
						}
					}
				}
				else
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(aPrecursorIonErrTolMinValueMDA);
	   		        itsPrecursorIonErrTolTxtFld.setMaximumValue(aPrecursorIonErrTolMaxValueMDA);

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrTolValue);
					}
					else
					{
						if(aPrecursorIonErrTolMaxValueMDA == 3.0f)
						{
							itsPrecursorIonErrTolTxtFld.setValue(500.0f);
						}
						else
						{
							itsPrecursorIonErrTolTxtFld.setValue(aPrecursorIonErrDefaultValueMDA);
						}
					}
				}

				itsPrecursorIonErrTolTxtFld.grabFocus();
			}
			catch(TKOutOfRangeException theTKOutOfRangeException)
			{
				// Range exceptions from the field are only printed; bounds already applied stay in
				// place and focus is not moved.
				theTKOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}
		}
	}

	/**
	 * The same unit switch for the shared tolerance field, reading MS parameters in MS mode and
	 * MS/MS parameters otherwise.
	 */
	class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try
			{
				float aMSMSErrorToleranceMinDA,aMSMSErrorToleranceMaxDA,aMSMSErrTolValue,aMSMSErrorToleranceDefaultDA,aMSMSErrorToleranceMinPPM,aMSMSErrorToleranceMaxPPM,aMSMSErrorToleranceDefaultPPM;
				float aMSMSErrorToleranceMinMDA,aMSMSErrorToleranceMaxMDA,aMSMSErrorToleranceDefaultMDA;
				String aMSMSErrTolUnit;

				// aMSMSErrTolUnit decides whether the stored value or a default is shown; it comes
				// from getErrorToleranceUnit in MS mode and from getMSMSErrTolUnit otherwise.
				if(isMSSearch)
				{
					aMSMSErrorToleranceMinDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinDA();
					aMSMSErrorToleranceMaxDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxDA();
					aMSMSErrTolValue         = itsMSDataSearchParameters.getExperimentalMSErrTolValue();
					aMSMSErrorToleranceDefaultDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultDA();
					aMSMSErrorToleranceMinPPM = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinPPM();
					aMSMSErrorToleranceMaxPPM = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxPPM();
					aMSMSErrorToleranceDefaultPPM = itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultPPM();
					aMSMSErrorToleranceMinMDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMinMDA();
					aMSMSErrorToleranceMaxMDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceMaxMDA();
					aMSMSErrorToleranceDefaultMDA = itsMSDataSearchParameters.getExperimentalMSErrorToleranceDefaultMDA();

					aMSMSErrTolUnit          =itsMSDataSearchParameters.getErrorToleranceUnit();
				}
				else
				{
					aMSMSErrorToleranceMinDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinDA();
					aMSMSErrorToleranceMaxDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxDA();
					aMSMSErrTolValue = itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue();
					aMSMSErrorToleranceDefaultDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultDA();

					aMSMSErrorToleranceMinPPM=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinPPM();
					aMSMSErrorToleranceMaxPPM=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxPPM();
					aMSMSErrorToleranceDefaultPPM=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultPPM();

					aMSMSErrorToleranceMinMDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMinMDA();
					aMSMSErrorToleranceMaxMDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceMaxMDA();
					aMSMSErrorToleranceDefaultMDA=itsMSMSDataSearchParameters.getExperimentalMSMSErrorToleranceDefaultMDA();

					aMSMSErrTolUnit=itsMSMSDataSearchParameters.getMSMSErrTolUnit();
				}


				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSMSErrorToleranceTextField.setMinimumValue(aMSMSErrorToleranceMinDA);
		   	        itsMSMSErrorToleranceTextField.setMaximumValue(aMSMSErrorToleranceMaxDA);

		   	        if(aMSMSErrTolUnit.equals(MenuBundle.getValue("DA")))
					{
		   	        	itsMSMSErrorToleranceTextField.setValue(aMSMSErrTolValue);

					}
					else
					{
						itsMSMSErrorToleranceTextField.setValue(aMSMSErrorToleranceDefaultDA);
					}
		      	}
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSMSErrorToleranceTextField.setMinimumValue(aMSMSErrorToleranceMinPPM);
		   	        itsMSMSErrorToleranceTextField.setMaximumValue(aMSMSErrorToleranceMaxPPM);

		   	        if(aMSMSErrTolUnit.equals(MenuBundle.getValue("PPM")))
					{
						itsMSMSErrorToleranceTextField.setValue(aMSMSErrTolValue);
					}
					else
					{
						// The special defaults follow the same pattern as the precursor listener:
						// a PPM default of exactly 3.0 shows 5.0. Here the MDA rule tests the MDA
						// default against 3.0 and then shows 500.0.
						if(aMSMSErrorToleranceDefaultPPM == 3.0f)
						{
							itsMSMSErrorToleranceTextField.setValue(5.0f);
						}
						else
						{
							itsMSMSErrorToleranceTextField.setValue(aMSMSErrorToleranceDefaultPPM);
						}

					}
		      	}
				else
				{
					itsMSMSErrorToleranceTextField.setMinimumValue(aMSMSErrorToleranceMinMDA);
		   	        itsMSMSErrorToleranceTextField.setMaximumValue(aMSMSErrorToleranceMaxMDA);

		   	        if(aMSMSErrTolUnit.equals(MenuBundle.getValue("MDA")))
					{
						itsMSMSErrorToleranceTextField.setValue(aMSMSErrTolValue);

					}
					else
					{
						if(aMSMSErrorToleranceDefaultMDA == 3.0f)
						{
							itsMSMSErrorToleranceTextField.setValue(500.0f);
						}
						else
						{
							itsMSMSErrorToleranceTextField.setValue(aMSMSErrorToleranceDefaultMDA);
						}

					}
		      	}
				itsMSMSErrorToleranceTextField.grabFocus();
			}
			catch(TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}
		}
	}

/**
 * Renders a cell as a white label with black text, and column 0 as blank text; setOpaque is needed
 * because a JLabel paints no background by default.
 */
private class MyTableHeaderRenderer extends JLabel implements TableCellRenderer
 {
	public Component getTableCellRendererComponent(JTable thetable,Object thevalue, boolean isSelected, boolean thehasFocus, int therowIndex, int theColIndex)
	{
		setOpaque(true);

		if(theColIndex == 0)
		{
			setText("");
		}
		else
		{
			setText(thevalue.toString());
		}

		setBackground(Color.WHITE);
		setForeground(Color.BLACK);

		return this;
   }
 }

/**
 * This function is used for setting all objects to null.
 */
public void setAllVariablesToNull()
{
	 // After this call the widget references are gone, so no other method here may run. The
	 // parameter objects, combo boxes, score button, table model and parent dialog references are
	 // kept.
	 itsPrecursorIonMzLabel = null;
	 itsErrorToleranceLabel = null;
	 itsPrecursorIonErrTolLabel = null;

	 itsPrecursorIonDARadioBtn = null;
	 itsPrecursorIonPPMRadioBtn = null;
	 itsPrecursorIonMDARadioBtn = null;
	 itsMSMSErrTolDARadioBtn = null;
	 itsMSMSErrTolPPMRadioBtn = null;
	 itsMSMSErrTolMDARadioBtn = null;

	 itsPrecursorIonMzTextField = null;
	 itsMSMSErrorToleranceTextField = null;
	 itsPrecursorIonErrTolTxtFld = null;

	 itsInSourceVoltageChkBx = null;
	 itsCollisionEnergyRangeChkBx = null;
	 itsSelectAllChkBx = null;

	 itsInSourceVoltageToField = null;
	 itsInSourceVoltageFromField = null;
	 itsCollisionEnergyRangeFromField = null;
	 itsCollisionEnergyRangeToField = null;

	 itsInSourceVoltageFromLabel = null;
	 itsInSourceVoltageToLabel = null;
	 itsCollisionEnergyRangeFromLabel = null;
	 itsCollisionEnergyRangeToLabel= null;
	 itsVoltLabel = null;
	 itsAdductsListTable = null;

	 itsPositiveNegativeAdductMap = null;

	 itsScrollPane = null;
	 itsSelectedInstrumentList=null;
	 itsSelectedInstrumentTypeList=null;
	 itsSelectedIonizationList=null;
	 itsSelectedAdductMap=null;

	 itsMZRangeFromDoubleField = null;
	 itsMZRangeToDoubleField = null;
	 itsMZRangeCheckBox = null;

     // The technique panel clears its own references before this panel drops it, so it must not
     // already be null.
     itsMSMSDataSearchTechniqueParamsPanel.setVariablesTonull();
     itsMSMSDataSearchTechniqueParamsPanel =null;
}


}
