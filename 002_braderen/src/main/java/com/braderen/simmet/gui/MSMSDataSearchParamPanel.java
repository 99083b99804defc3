/*
 * Builds and fills a Swing panel of MS/MS search settings. At the top is a database selector with
 * source and experimental checkbox lists. Below it, a tabbed pane shows the source search fields
 * (charge state, precursor m/z, two error tolerances with unit choice, polarity and adduct lists)
 * on its first tab and a separate experimental parameters panel on its second. Each constructor
 * stores the shared parameters object, parser and parent dialog, then calls initializeComponents,
 * setParameters and setLayout in that order, because the later two write into and arrange the
 * widgets the first creates. Listeners then keep the polarity lists, database lists, tab
 * enablement and tolerance ranges in step with each other. A constructor-set flag chooses the
 * search-dialog or template-dialog variant, which differ in layout, sizes and the parent dialog
 * type cast to.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps every widget in a field because setParameters, setLayout, the listeners and the public
 * getters all reach them after initializeComponents has created them. The code here only calls
 * getters on the parameters object, so edits made in the widgets are not copied back into it by
 * this class.
 */
public class MSMSDataSearchParamPanel extends JPanel 
{
	/** The label for Precursor Ion m/z. */
	private JLabel itsPrecursorIonMzLabel;
	
	/** The label for Charge State. */
	private JLabel itsChargeStateLabel;
	
	/** The Label Error Tolerance for MSMS Error Tolerance . */
	private JLabel itsErrorToleranceLabel;
	
	/** The label for polarity. */
	private JLabel itsPolarityLabel;
	
	/** The label for positive mode. */
	private JLabel itsPositiveModeLabel;
	
	/** The label for negative mode. */
	private JLabel itsNegativeModeLabel;
	
	/** This is used to display percentage (%) sign of the thresholdintensity. */
	private JLabel itsPercentageSignLabel;
	
	/** The label for Precursor Ion Err Tol Label. */
	private JLabel itsPrecursorIonErrTolLabel;
	
	/** The label for Threshold Intensity. */
	private JLabel itsThresholdIntensityLabel;
	
	/** The label for data source. */
	private JLabel itsSourceLabel;
	
	/** The label for experimental MSMS Database. */
	private JLabel itsExperimentalMSMSDatabaseLabel;
	
	/** The Label for select Box. */
	private JLabel itsMSMSSelectLabel;
		
	/** The polarity combo box. */
	private PComboBox itsPolarityComboBox;
	
	/** The charge state combo box. */
	private PComboBox itsChargeStateComboBox;
	
	/** The DA Radio Button for Precursor Ion Error Tolerance. */
	private JRadioButton itsPrecursorIonDARadioBtn;	
	
	/** The PPM RadioButton for Precursor Ion Error Tolerance. */	
	private JRadioButton itsPrecursorIonPPMRadioBtn;
	
	/** The MDA RadioButton for Precursor Ion Error Tolerance. */
	private JRadioButton itsPrecursorIonMDARadioBtn;
	
	/** The DA Radio Button for MSMS Error Tolerance. */
	private JRadioButton itsMSMSErrTolDARadioBtn;
	
	/** The PPM Radio Button for MSMS Error Tolerance. */
	private JRadioButton itsMSMSErrTolPPMRadioBtn;
	
	/** The MDA Radio Button for MSMS Error Tolerance. */
	private JRadioButton itsMSMSErrTolMDARadioBtn;
	
	/**Threshold Intensity Relative Radiobutton. */
	private JRadioButton itsRelativeRadioButton;
	
	/** Threshold Intensity Value Radiobutton. */
	private JRadioButton itsValueRadioButton;
	
	/** The Precursor Ion m/z. */
	private FloatField itsPrecursorIonMzTextField;
		
	/** The MSMS Error Tolerance Text Field. */
	private FloatField itsErrorToleranceTextField;
	
	/** The Precursor Ion Error Tolerance Text Field. */
	private FloatField itsPrecursorIonErrTolTxtFld;
	
	/** The Metabolite XML Parameter Parser. */
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	
	/** The Positive Mode List. */
	private List  itsPositiveModeList;
	
	/** The Negative Mode List. */
	private List itsNegativeModeList;
	
	/** The Final field constant of integer data type, if at any case size of text box required to changed. */
	private final int TXT_BOX_WIDTH=100;
	
	/** The Final field constant of integer data type it is height of textbox. */
	private final int TXT_BOX_HEIGHT=20;
	
	/** The Final field constant of integer data type, if at any case size of Polarity text box required to changed. */
	private final int POLARITY_TXT_BOX_WIDTH=101;
	
	/** The Final field constant of integer data type, if at any case size of scroll pane required to changed. */
	private final int SCROLL_PANE_WIDTH=165;
	
	/** The Final field constant of integer data type, if at any case height of scroll pane  required to changed. */
	private final int SCROLL_PANE_HEIGHT=100;
	
	/** The Final field constant of integer data type, if at any case width of percentage label  required to changed. */
	private final int PERCENTAGE_LABEL_WIDTH = 45;
	
	/** The Final field constant of integer data type,Tab Index for source. */
	private final int SOURCE_TAB_INDEX = 0;
	
	/** The Final field constant of integer data type,Tab Index for experimental. */
	private final int EXPERIMENTAL_TAB_INDEX = 1;
	
	/** negative Mode Radio button List Scroll Pane  */
	private JScrollPane itsNegModRadioButtonListScrollPane;
	
	/** positive Mode Radio button List Scroll Pane  */
	private JScrollPane itsPosModRadioButtonListScrollPane;	
	
	/** source Option CheckBox ListScroll Pane */
	private JScrollPane itsSourceOptionCheckBoxListScrollPane;
	
	/** The ExperimentalMSMS Database Scroll Pane. */
	private JScrollPane itsExperimentalMSMSDatabseScrollPane;
	
	/** The RadioButton List of Positive mode. */
	private JRadioButtonList itsPositiveModeRadioButtonList;
	
	/** The RadioButton List of negative mode. */
	private JRadioButtonList itsNegativeModeRadioButtonList;
	
	/** The Object Array to set source list. */
	private Object[] itsSourceObjArray;
	
	/** The checkbox List of source option. */
	private JCheckBoxList itsSourceOptionCheckBoxList;
	
	/** The Checkbox List of Experimental MSMS Database. */
	private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;

	/**The Object Array of Experimental_MSMS_Database. */
	private Object[] itsExperimental_MSMS_DatabaseArray;
	
	/** MSMS data search parameters. */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	
	/** The Maximum Intensity Value. */
	private double itsMaxIntensityValue;
	
	/** The field for Threshold Intensity Value. */
	private DoubleField itsThresholdIntensityDoubleField;
	
	/** Boolean to decide which type of dialog is calling.  
	 * False - Advanced MS/MS Data Search Dialog.
	 * True - MSMS Data Search Template Dialog.*/
	private boolean isMSMSSearchTemplateDialog;
	
	/** The parent dialog. */
	private JDialog itsParentDlg;
	
	/**The MSMS Experiemental Panel Parameters. */
	private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;
	
	/**The Mapping of polarity to its list of adduct strings. */
	private Map itsPositiveNegativeAdductMap;
	
	/** The tabbed Pane. */
	private JTabbedPane itsDataBaseParmertersTabbedPane;
	
	/** The flag variable for checking whether search is performed for first time or not. */
	private boolean isSearchPerformedForFirstTime=false;
	
	/**The flag to check whether Template is used or not. */
	private boolean isTemplateUsed = true;
	  
	/** Select Combo Box. */
	private PComboBox itsSelectComboBox;
	
	/**The variable for checking whether source database is selected or not. */
	private boolean isSourceSelected;
	
	/**The variable for checking whether Experiemental database is selected or not. */
	private boolean isExperimentalSelected;
	
	/**The JPAnel for Parameter Tabbed panel.*/
	private JPanel itsTabbedPanePanel;
	
	/**JPanel for Threshold Field and RadioButton List .*/
	private JPanel itsThresholdRadioBtnTxtFieldPanel;
	
	/**
	 * Instantiates a new MSMS data search parameter panel for MSMS Search Dialog.
	 * 
	 * @param theParentDlg the parent dl,
	 * @param theMetaboliteParamXMLParser the Metabolite param xml parser,
	 */
	public MSMSDataSearchParamPanel(final JDialog theParentDlg, final MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			final MSMSDataSearchParameters theMSMSDataSearchParameters,final double theMaxIntensityValue, final boolean theisSearchPerformedForFirstTime)
	{
		// Search-dialog variant: the template flag and isTemplateUsed are forced false, and the
		// maximum intensity is kept for setParameters, which uses it as the threshold field's
		// upper bound in value mode.
		itsParentDlg=theParentDlg;
		itsMetaboliteParamXMLParser=theMetaboliteParamXMLParser;
		itsMSMSDataSearchParameters=theMSMSDataSearchParameters;
		isMSMSSearchTemplateDialog=false;
		isTemplateUsed=false;
		// setParameters reads this flag: when a stored database list is null, the checkboxes are
		// cleared only if this is not the first search or a template is in use.
		isSearchPerformedForFirstTime = theisSearchPerformedForFirstTime;
		itsMaxIntensityValue=theMaxIntensityValue;
		// The order is required: setParameters writes into and setLayout arranges the widgets
		// created here, and all three read the fields assigned above. Calling setParameters first
		// would hit null fields.
		initializeComponents();
		setParameters();
		setLayout();
	}
	
	/**
	 * Instantiates a new MSMS data search parameter panel for MSMS Template Dialog.
	 * 
	 * @param theParentDlg the parent dl,
	 * @param theMetaboliteParamXMLParser the Metabolite param xml parser,
	 * @param theMSMSDataSearchParameters the MSMS data search parameters
	 */
	public MSMSDataSearchParamPanel(final JDialog theParentDlg, final MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			final MSMSDataSearchParameters theMSMSDataSearchParameters, final boolean theisTemplateUsed)
	{

		// Template-dialog variant: the first-search flag is forced true, so null database lists
		// clear the checkboxes only when theisTemplateUsed is true. itsMaxIntensityValue is not
		// assigned and stays 0.0. In value mode setParameters therefore caps the threshold at 0.0
		// and then raises that cap to the stored threshold when the stored value is 0.0 or more.
		itsParentDlg=theParentDlg;
		itsMetaboliteParamXMLParser=theMetaboliteParamXMLParser;
		itsMSMSDataSearchParameters=theMSMSDataSearchParameters;
		isMSMSSearchTemplateDialog=true;
		isTemplateUsed=theisTemplateUsed;
		isSearchPerformedForFirstTime=true;
		initializeComponents();
		// Same required order as the other constructor: create the widgets, fill them from the
		// parameters, then lay them out.
		setParameters();
		setLayout();
	}
	
	/**
	 * Initializes private data members of this class. 
	 */
	protected void initializeComponents()
	{
		// A single try covers the whole build. Any exception stops the creation of every widget
		// after the failing step and is only printed. The constructor then goes on into
		// setParameters and setLayout with those fields still null.
		try 
		{
			// The tab indices used everywhere (SOURCE_TAB_INDEX 0, EXPERIMENTAL_TAB_INDEX 1) are
			// valid only because the two addTab calls further down add the source panel first and
			// the experimental panel second.
			itsDataBaseParmertersTabbedPane=new JTabbedPane();
			
			String[] aChargeStateArray=null;
			// Copies the parser's charge list into a String array for the combo. Each element is
			// cast, so a non-String entry throws ClassCastException and reaches the outer catch;
			// an empty list gives an empty combo.
			List itsChargeStateIonList=itsMetaboliteParamXMLParser.getChargeList();
			aChargeStateArray=new String[itsChargeStateIonList.size()];
			for(int i=0; i<aChargeStateArray.length; i++)
	       	{
				aChargeStateArray[i]=(String) itsChargeStateIonList.get(i);
	       	}
			
			itsChargeStateComboBox=new PComboBox(aChargeStateArray);
			itsChargeStateComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			
			// Label texts come from MenuBundle with a colon appended. The percentage label gets a
			// fixed preferred size so enabling or disabling it does not shift the threshold row.
			itsPrecursorIonMzLabel=new JLabel(MenuBundle.getValue("PARENT_ION_MZ")+":");
			itsChargeStateLabel=new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
			itsErrorToleranceLabel=new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")  + ":");
			itsPolarityLabel=new JLabel(MenuBundle.getValue("POLARITY") + ":");
			itsPositiveModeLabel=new JLabel(MenuBundle.getValue("POSITIVE_MODE") + ":");
			itsNegativeModeLabel=new JLabel(MenuBundle.getValue("NEGATIVE_MODE") + ":");
			itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
			itsPercentageSignLabel.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH, TXT_BOX_HEIGHT));
			itsPrecursorIonErrTolLabel= new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")  + ":");
			
			//Setting up mz tolerance unit property 
			itsPrecursorIonDARadioBtn=new JRadioButton(MenuBundle.getValue("DA"));
			// Mnemonics differ between the precursor group (D, P) and the MS/MS group (A, M) so
			// the shortcuts on the same tab do not clash.
			itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
			// Each button gets its own listener instance. The listener picks the unit by comparing
			// the button's text with MenuBundle's DA, PPM and MDA values, so the button texts must
			// stay exactly those values.
			itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());	
			
			itsPrecursorIonMDARadioBtn=new JRadioButton(MenuBundle.getValue("MDA"));
			itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
			
			itsPrecursorIonPPMRadioBtn=new JRadioButton(MenuBundle.getValue("PPM"));
			itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);	
			itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
			
			// One group for the precursor units and a separate one for the MS/MS units lets each
			// tolerance keep its own unit independently.
			ButtonGroup aPrecursorButtonGroup=new ButtonGroup();
			aPrecursorButtonGroup.add(itsPrecursorIonDARadioBtn);
			aPrecursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);
			aPrecursorButtonGroup.add(itsPrecursorIonMDARadioBtn);
			
			itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
			itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
			itsMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());	
			
			itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
			
			itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
			itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);	
			itsMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
			
			// aButtonGroup is reused below for the threshold mode buttons; the units stay grouped
			// because the buttons keep the group they were added to.
			ButtonGroup aButtonGroup=new ButtonGroup();
			aButtonGroup.add(itsMSMSErrTolDARadioBtn);
			aButtonGroup.add(itsMSMSErrTolMDARadioBtn);
			aButtonGroup.add(itsMSMSErrTolPPMRadioBtn);

			
			// An out-of-range error while building the number fields is caught here, not by the
			// outer catch. Fields after the failing one in this block stay null, while the
			// polarity and list widgets below are still built.
			try 
			{
				// The precursor m/z field is bounded by the parameters' min and max, and the
				// default value is passed in both the first and fourth positions.
				itsPrecursorIonMzTextField=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),itsMSMSDataSearchParameters.getPrecursorIonMzMinValue(),itsMSMSDataSearchParameters.getPrecursorIonMzMaxValue(),itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),9);	
				itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			
				// The MS/MS tolerance field is created with the range of the stored unit. Any unit
				// text other than DA or MDA falls to the PPM branch; for example, a stored unit of
				// PPM uses the PPM default, min and max. setParameters sets the same range again
				// together with the radio button.
				if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
				{
					itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(),7);
				}
				else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
				{
					itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA(),itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(),7);
					
				}
				else
				{
					itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM(),itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM(),itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(),7);
				
				}
				itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
				
				// Same three-way choice for the precursor tolerance: DA, MDA, or PPM for any other
				// unit text.
				if((itsMSMSDataSearchParameters.getPrecursorIonUnit()).equals(MenuBundle.getValue("DA")))
				{
					itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),7);
				}
				else if((itsMSMSDataSearchParameters.getPrecursorIonUnit()).equals(MenuBundle.getValue("MDA")))
				{
					itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),7);
					
				}
				else
				{
					itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),7);
					
				}
				itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
				
				// Instantiating Threshold Intensity double field 
				// with its default, minimum and maximum value.
					
				itsThresholdIntensityDoubleField=new DoubleField(itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),
											itsMSMSDataSearchParameters.getThresholdIntensityValueMin(),
											itsMSMSDataSearchParameters.getThresholdIntensityValueMax(),
											itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),10);
				
				// 	Customizing threshold intensity value.	
				
				DecimalFormat aDecimalFormat = new DecimalFormat("#0.0#######");
				itsThresholdIntensityDoubleField.setCustomisedDecimalFormat(aDecimalFormat);
							
				itsThresholdIntensityDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
				
				itsThresholdIntensityLabel=new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
				// The label's mnemonic T moves focus to the threshold field through setLabelFor.
				itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
				itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityDoubleField);
				// Setting up threshold intensity mode property
				itsRelativeRadioButton=new JRadioButton(MenuBundle.getValue("RELATIVE"));
				itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			
				itsValueRadioButton=new JRadioButton(MenuBundle.getValue("VALUE"));
				itsValueRadioButton.setMnemonic(KeyEvent.VK_V);	
			
				aButtonGroup=new ButtonGroup();
				aButtonGroup.add(itsRelativeRadioButton);
				aButtonGroup.add(itsValueRadioButton);
			
				// Switching threshold mode only enables or disables the percent label and focuses
				// the field. The field's range is not changed here; only setParameters sets the
				// value-mode maximum.
				itsRelativeRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) 
					{
						if(itsRelativeRadioButton.isSelected())
						{
							itsPercentageSignLabel.setEnabled(true);
						}
						itsThresholdIntensityDoubleField.grabFocus();
					}
				});
				itsValueRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) 
					{
						if(itsValueRadioButton.isSelected())
						{
							itsPercentageSignLabel.setEnabled(false);
						}
						itsThresholdIntensityDoubleField.grabFocus();
					}
				});
			} 
			catch (TKOutOfRangeException theTKOutOfRangeException) 
			{
				theTKOutOfRangeException.printStackTrace();
			}
			
			// Polarity strings are copied to an array the same way as the charge list. The combo's
			// items must match MenuBundle's POSITIVE and NEGATIVE texts for the polarity listener
			// to enable an adduct list.
			List aPolarityList=itsMetaboliteParamXMLParser.getPolarityList();
			String[] aPolarityArray=null;
			
        	aPolarityArray=new String[aPolarityList.size()];
        	for(int i=0; i<aPolarityArray.length; i++)
        	{
        		aPolarityArray[i]=(String) aPolarityList.get(i);
        	}
        	
        	// These lists are kept because their sizes bound the loops over the radio-button list
        	// models. Those models are built from the same lists further down, so the sizes agree.
        	itsPositiveModeList=itsMetaboliteParamXMLParser.getPositiveIonList();
			itsNegativeModeList=itsMetaboliteParamXMLParser.getNegativeIonList();
        	
        	// The map is keyed by the localized POSITIVE and NEGATIVE texts and is passed to the
        	// experimental parameters panel, which receives the same adduct lists as this panel.
        	itsPositiveNegativeAdductMap=new HashMap();
        	itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"), itsPositiveModeList);
        	itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"), itsNegativeModeList);
        	
			itsPolarityComboBox=new PComboBox(aPolarityArray);
			itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			
			// The two ButtonGroups are fields of this one listener instance, so buttons added on
			// one event stay grouped for later events. JComboBox.setSelectedItem notifies action
			// listeners, so setParameters triggers this code when it restores the stored polarity.
			itsPolarityComboBox.addActionListener(new ActionListener()
			{
				ButtonGroup aNegGroup=new ButtonGroup();
				ButtonGroup aPosGroup=new ButtonGroup();
				
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					// Positive branch: enable the positive list and group its buttons so only one
					// adduct can be chosen. Then take the negative buttons out of their group,
					// deselect them and disable that list.
					if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsPositiveModeRadioButtonList.setEnabled(true);
					
						for(int i=0;i<itsPositiveModeList.size();i++)
						{
							JRadioButton aRadioButton=(JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.add(aRadioButton);
						}
						// Buttons are removed from their group before setSelected(false). While
						// grouped, a selected Swing toggle button cannot be deselected that way,
						// so the old choice would stay set.
						itsNegativeModeRadioButtonList.clearSelection();
						for(int i=0;i<itsNegativeModeList.size();i++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						itsNegativeModeRadioButtonList.setEnabled(false);
					}
					else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					{
						// Negative branch, mirroring the positive one: enable and group the
						// negative buttons, then ungroup, deselect and disable the positive list.
						itsNegativeModeRadioButtonList.setEnabled(true);
					
						for(int i=0;i<itsNegativeModeList.size();i++)
						{
							JRadioButton aRadioButton=(JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.add(aRadioButton);
						}
						itsNegativeModeRadioButtonList.clearSelection();
						for(int i=0;i<itsPositiveModeList.size();i++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						itsPositiveModeRadioButtonList.setEnabled(false);
					}
					else
					{
						// Any other polarity text, such as an empty or neutral entry, ungroups and
						// deselects every adduct button in both lists and disables both lists.
						itsPositiveModeRadioButtonList.clearSelection();
						itsNegativeModeRadioButtonList.clearSelection();
						for(int i=0;i<itsPositiveModeList.size();i++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						for(int i=0;i<itsNegativeModeList.size();i++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						itsPositiveModeRadioButtonList.setEnabled(false);
						itsNegativeModeRadioButtonList.setEnabled(false);
					}
					
				}
			});			
		
			// Each label's mnemonic is tied to its control with setLabelFor, so the key moves
			// focus to the matching field or combo.
			itsPrecursorIonMzLabel.setDisplayedMnemonic(KeyEvent.VK_U);
			itsPrecursorIonMzLabel.setLabelFor(itsPrecursorIonMzTextField);		

			itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		
			itsChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_C);
			itsChargeStateLabel.setLabelFor(itsChargeStateComboBox);
		
			itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
			itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_I);
			itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		
			//CHECKSTYLE:OFF
			Object[] aTempObjArray = new Object[itsPositiveModeList.size()];
			for(int i=0;i<aTempObjArray.length;i++)
			{
				JRadioButton aTempRadioButton = new JRadioButton((String)itsPositiveModeList.get(i));
				String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT")+aTempRadioButton.getText()+MenuBundle.getValue("CLOSING_BRKT");
				aTempObjArray[i]=new JRadioButton(aRadioButtonText);
			}
			itsPositiveModeRadioButtonList = new JRadioButtonList();
			itsPosModRadioButtonListScrollPane = new JScrollPane(itsPositiveModeRadioButtonList);
			Dimension aDimension = null;
			// The search dialog gives both adduct panes 165 by 100. The template dialog narrows
			// them to 130 by 100 (165 minus 35).
			if(!isMSMSSearchTemplateDialog)
			{
				aDimension = new Dimension(SCROLL_PANE_WIDTH,SCROLL_PANE_HEIGHT);
			}
			else
			{
				aDimension = new Dimension(SCROLL_PANE_WIDTH-35,SCROLL_PANE_HEIGHT);
			}
			itsPosModRadioButtonListScrollPane.setPreferredSize(aDimension);
			itsPositiveModeRadioButtonList.setListData(aTempObjArray);
			// Both adduct lists start disabled. The polarity listener enables the one that matches
			// the selected polarity.
			itsPositiveModeRadioButtonList.setEnabled(false);
			
			aTempObjArray= new Object[itsNegativeModeList.size()];
			for(int i=0;i<aTempObjArray.length;i++)
			{
				JRadioButton aTempRadioButton = new JRadioButton((String)itsNegativeModeList.get(i));
				String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT")+aTempRadioButton.getText()+MenuBundle.getValue("CLOSING_BRKT");
				aTempObjArray[i]=new JRadioButton(aRadioButtonText);
			}
			itsNegativeModeRadioButtonList = new JRadioButtonList();
			itsNegModRadioButtonListScrollPane = new JScrollPane(itsNegativeModeRadioButtonList);
			
			// The negative pane gets a copy of the Dimension, so the two panes never share one
			// mutable size object.
			itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(aDimension));
			itsNegativeModeRadioButtonList.setListData(aTempObjArray);
			itsNegativeModeRadioButtonList.setEnabled(false);
			
		//CHECKSTYLE:ON		
			itsSourceLabel=new JLabel(MenuBundle.getValue("SOURCE_LBL").trim()+":");
			itsSourceLabel.setDisplayedMnemonic(KeyEvent.VK_O);	
			itsSourceLabel.setLabelFor(itsPolarityComboBox);
			
			// One checkbox per configured source type, all checked at first. Each checkbox's name
			// is set to its label so setParameters can match names against the stored source list.
			itsSourceObjArray=new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			for(int aSrcIndex=0; aSrcIndex<IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex++)
			{
				JCheckBox aSourceNameCheckBox=new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				itsSourceObjArray[aSrcIndex]=aSourceNameCheckBox;
			}
			itsSourceOptionCheckBoxList=new JCheckBoxList();
			itsSourceOptionCheckBoxListScrollPane =new JScrollPane(itsSourceOptionCheckBoxList);
			itsSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH - 40,35));
			itsSourceOptionCheckBoxList.setListData(itsSourceObjArray);
			itsSourceOptionCheckBoxList.setEnabled(true);
		
			// Experimental database checkboxes are built the same way: all checked, each named
			// after its label for matching in setParameters.
			itsExperimentalMSMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
			itsExperimental_MSMS_DatabaseArray=new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
			for(int i=0; i<IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i++)
			{
				JCheckBox aExperimentalMSMSDatabaseNameChkBx=new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
				aExperimentalMSMSDatabaseNameChkBx.setSelected(true);
				aExperimentalMSMSDatabaseNameChkBx.setName(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
				itsExperimental_MSMS_DatabaseArray[i]=aExperimentalMSMSDatabaseNameChkBx;
			}
			itsExperimentalMSMSDatabaseCheckBoxList=new JCheckBoxList();
			itsExperimentalMSMSDatabseScrollPane =new JScrollPane(itsExperimentalMSMSDatabaseCheckBoxList);
			itsExperimentalMSMSDatabseScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH - 40,35));
			itsExperimentalMSMSDatabaseCheckBoxList.setListData(itsExperimental_MSMS_DatabaseArray);
			itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
			
			// The experimental tab's panel gets the parent dialog, the application top frame, the
			// same parameters object, the adduct map and the template flag.
			itsMSMSExperiementalParametersPanel=new MSMSExperiementalParametersPanel(itsParentDlg, PApplication.itsTopFrame, itsMSMSDataSearchParameters, itsPositiveNegativeAdductMap, isMSMSSearchTemplateDialog);
		
			itsTabbedPanePanel = new JPanel();
		
			itsMSMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT") + MenuBundle.getValue("COLON_LBL"));
			// The select combo lists every SELECT_DATABASE entry unless the application disables
			// experimental databases. In that case only the first entry is offered.
			Vector aArrayList=new Vector();
			
			if(PApplication.isDisableExperimentalDatabase == false)
			{
				for(int i = 0 ; i<IAppParameters.SELECT_DATABASE.length ; i++)
				{
					aArrayList.add(IAppParameters.SELECT_DATABASE[i]);
				}
			}
			else
			{
				aArrayList.add(IAppParameters.SELECT_DATABASE[0]);
			}
			
			itsSelectComboBox = new PComboBox(aArrayList);
			//CHECK STYLE:OFF
			itsDataBaseParmertersTabbedPane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), itsTabbedPanePanel);
			itsDataBaseParmertersTabbedPane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), itsMSMSExperiementalParametersPanel);
			//CHECK STYLE:ON

			itsExperimentalMSMSDatabaseCheckBoxList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) 
					{
						boolean isExperimentalTabDisable = true;
						for (int i = 0; i < itsExperimentalMSMSDatabaseCheckBoxList.getModel().getSize(); i++) 
						{
							JCheckBox aExperimentalMSMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
									.getModel().getElementAt(i);
							if (aExperimentalMSMSDatabaseCheckBox.isSelected() == true) 
							{
								isExperimentalTabDisable = false;
							}

						}
						if(isExperimentalTabDisable == true)
						{
							// Setting the combo to source-only inside this call also notifies the
							// select combo's action listener, which runs its source-only branch.
							setSelectiononExperimentalDisable();
						}
						else
						{
							if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB")) && itsParentDlg instanceof MSMSDataSearchDlg)
							{
								((MSMSDataSearchDlg)itsParentDlg).getMSMSIdentificationChkBx().setEnabled(true);
							}
						}
						((ListSelectionModel) e.getSource()).clearSelection();
					}
				}
			});
			
			// Mirror of the experimental handler for the source list: with no source checked, the
			// panel switches to experimental-only; otherwise "both" mode re-enables the
			// identification checkbox of a search dialog.
			itsSourceOptionCheckBoxList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) 
					{
						boolean isSourceTabDisable = true;
						for (int i = 0; i < itsSourceOptionCheckBoxList.getModel().getSize(); i++) 
						{
							JCheckBox aMSMSSourceOptionCheckBoxList = (JCheckBox) itsSourceOptionCheckBoxList
									.getModel().getElementAt(i);
							if (aMSMSSourceOptionCheckBoxList.isSelected() == true) 
							{
								isSourceTabDisable = false;
							}

						}
						if(isSourceTabDisable == true)
						{
							setSelectiononSourceTabDisable();
						}
						else
						{
							if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB")) && itsParentDlg instanceof MSMSDataSearchDlg)
									{
										((MSMSDataSearchDlg)itsParentDlg).getMSMSIdentificationChkBx().setEnabled(true);
									}
						}
						((ListSelectionModel) e.getSource()).clearSelection();
					}
				}
			});
			// Keeps the flags, checkbox lists, tabs and identification checkbox in step with the
			// chosen database mode. The single-database branches check every box of the chosen
			// list, clear the other list, then disable the other tab and reassert the combo item.
			itsSelectComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
				if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"))) 
				{
					isSourceSelected = true;
					isExperimentalSelected = false;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononExperimentalDisable();
				}
				else if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"))) 
				{
					isSourceSelected = false;
					isExperimentalSelected = true;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononSourceTabDisable();
				}
				else 
				{
					// "Both" (any item other than the two single modes) enables both tabs and
					// checks every box in both lists. Template dialogs stop there, so the casts
					// below only ever run for a search dialog.
					isExperimentalSelected = true;
					isSourceSelected = true;
					itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX, true);
					itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX, true);
					boolean isExpTabTabDisable = true;
					boolean isSourceTabDisable = true;

					setSelectionForMSMSDatabase(isSourceSelected,
							isExperimentalSelected);
					if (isMSMSSearchTemplateDialog) 
					{
						return;
					}
					// After checking every box above, both scans find a checked box whenever the
					// arrays are non-empty, so the identification checkbox ends up enabled. It is
					// disabled only if a list has no entries.
					for (int i = 0; i < itsExperimentalMSMSDatabaseCheckBoxList
							.getModel().getSize(); i++) {
						JCheckBox aExperimentalMSMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
								.getModel().getElementAt(i);

						if (aExperimentalMSMSDatabaseCheckBox.isSelected() == true) 
						{
							isExpTabTabDisable = false;
						}
					}
					for (int i = 0; i < itsSourceOptionCheckBoxList.getModel()
							.getSize(); i++) 
					{
						JCheckBox aMSMSSourceOptionCheckBoxList = (JCheckBox) itsSourceOptionCheckBoxList
								.getModel().getElementAt(i);
						if (aMSMSSourceOptionCheckBoxList.isSelected() == true) 
						{
							isSourceTabDisable = false;
						}
					}
					if (!(isExpTabTabDisable) && !(isSourceTabDisable)) 
					{
						((MSMSDataSearchDlg) itsParentDlg)
								.getMSMSIdentificationChkBx().setEnabled(true);
					} else 
					{
						((MSMSDataSearchDlg) itsParentDlg)
								.getMSMSIdentificationChkBx().setEnabled(false);
					}
				}
			}
		});
		} 
		catch (Exception theEx) 
		{
			// Any failure during the build is printed and swallowed; the constructor continues
			// with whatever widgets were created.
			theEx.printStackTrace();
		}
	}

	/**
	 * Sets the selection on source tab disable.
	 *
	 */
	private void setSelectiononSourceTabDisable(){
		// The experimental tab is selected before the source tab is disabled, so the visible tab
		// is always an enabled one. The combo item and the search dialog's identification checkbox
		// are then updated to match.
		itsDataBaseParmertersTabbedPane.setSelectedIndex(EXPERIMENTAL_TAB_INDEX);
		itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX, false);
		itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX, true);
		itsSelectComboBox.setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
		if(itsParentDlg instanceof MSMSDataSearchDlg)
		{
		((MSMSDataSearchDlg)itsParentDlg).getMSMSIdentificationChkBx().setEnabled(false);
		}
	}
	
	/**
	 * Sets the selection on experimental tab disable.
	 *
	 */
	private void setSelectiononExperimentalDisable(){
		// Mirror of setSelectiononSourceTabDisable: show and keep the source tab, disable the
		// experimental tab, set the combo to source-only, and disable the search dialog's
		// identification checkbox.
		itsDataBaseParmertersTabbedPane.setSelectedIndex(SOURCE_TAB_INDEX);
		itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX, false);
		itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX, true);
		itsSelectComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
		if(itsParentDlg instanceof MSMSDataSearchDlg)
		{
		((MSMSDataSearchDlg)itsParentDlg).getMSMSIdentificationChkBx().setEnabled(false);
		}
	}
	/**
	 * Sets the selection for msms database.
	 *
	 * @param isSourceDBSelected this checks whether source database is selected or not.
	 * @param isExperimentalDBSelected this checks whether experiemental database is selectd or not.
	 */
	private void setSelectionForMSMSDatabase(final boolean isSourceDBSelected, final boolean isExperimentalDBSelected)
	{
		// Worked cases: (true, false) unchecks all experimental boxes, checks all sources and
		// enables only the source list. (false, true) is the mirror. (true, true) checks and
		// enables both lists. (false, false) changes nothing. The loops index the list models by
		// the array lengths, which holds because each model was filled from its array.
		JCheckBox aSourceCheckBox = null;
		if(isSourceDBSelected)
		{
			if (!isExperimentalDBSelected) {
				for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++) {
					aSourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
							.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			for (int j = 0; j < itsSourceObjArray.length; j++) {
				aSourceCheckBox = (JCheckBox) itsSourceOptionCheckBoxList
						.getModel().getElementAt(j);
				aSourceCheckBox.setSelected(true);
			}
			itsSourceOptionCheckBoxList.setEnabled(true);
			if (!isExperimentalDBSelected) {
				itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(false);
			}
		}
		if(isExperimentalDBSelected)
		{
			if(!isSourceDBSelected)
			{
				for(int j = 0; j < itsSourceObjArray.length; j++)
				{
					aSourceCheckBox = (JCheckBox) itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++) {
				aSourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
						.getModel().getElementAt(j);
				aSourceCheckBox.setSelected(true);
			}
			if (!isSourceDBSelected) {
				itsSourceOptionCheckBoxList.setEnabled(false);
			}
			itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
		}
	}

	/* (non-Javadoc)
	 * Sets the initial state of the parameters to values obtained for past search. 
	 */
	public void setParameters()
	{
		// Restores the widgets from the parameters object. Calling setSelected on a radio button
		// does not fire its ActionListener, so the unit handlers do not run here; the matching min
		// and max are set directly next to each selection instead.
		try
		{
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsPrecursorIonDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsPrecursorIonMDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
			}
			else
			{
				itsPrecursorIonPPMRadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
			}
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				itsMSMSErrTolDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMSMSErrTolMDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
			}
			else
			{
				itsMSMSErrTolPPMRadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
			}
			// A positive m/z is shown as its string form, for example 445.12 becomes "445.12". A
			// zero or negative value blanks the field only in a search dialog whose template
			// checkbox is unticked; otherwise the field keeps its constructor default.
			if(itsMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
			{
				itsPrecursorIonMzTextField.setText(itsMSMSDataSearchParameters.getPrecursorIonMzValue()+"");
			}
			else if (itsParentDlg instanceof MSMSDataSearchDlg 
					&& !((MSMSDataSearchDlg)itsParentDlg).getTemplateNameChkBx().isSelected())
			{
				itsPrecursorIonMzTextField.setText("");
			}
			// Relative mode keeps the constructor's threshold range. Value mode caps the field at
			// itsMaxIntensityValue, which is 0.0 for the template constructor.
			if(itsMSMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else
			{
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue); 
			}
			//CHECKSTYLE:OFF
			if(itsMSMSDataSearchParameters.getThresholdIntensityValue()>= itsThresholdIntensityDoubleField.getMaximumValue())
			{
				itsThresholdIntensityDoubleField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			}
				//CHECKSTYLE:ON
			itsThresholdIntensityDoubleField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
			// Setting the polarity fires the polarity listener first. It enables and groups the
			// matching adduct list, so the stored adduct selected below joins that group.
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			itsChargeStateComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPrecursorIonChargeState());
			
			// An empty stored polarity skips adduct restore. POSITIVE uses the positive list, and
			// any other non-empty value uses the negative list. A button is selected only when its
			// bracketed text equals the stored value exactly.
			if(!itsMSMSDataSearchParameters.getPolarity().equals(""))
			{
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					if (!itsMSMSDataSearchParameters.getPositiveModeValue().equals(""))
					{
						for (int j = 0; j < itsPositiveModeList.size(); j++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
							if (aRadioButton.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue())) 
							{
								aRadioButton.setSelected(true);
							}
						}
					}
				}
				else
				{
					if (!itsMSMSDataSearchParameters.getNegativeModeValue().equals(""))
					{
						for (int j = 0; j < itsNegativeModeList.size(); j++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
							if (aRadioButton.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue())) 
							{
								aRadioButton.setSelected(true);
							}
						}
					}
				}
			}	
 
			// Setting the database mode fires the select combo handler, which checks every box in
			// the chosen lists. The stored lists below must be applied after this line or that
			// handler would overwrite them.
			itsSelectComboBox.setSelectedItem(itsMSMSDataSearchParameters.getSelectedDataBase());

			// A null stored source list leaves the boxes as the select handler set them on a first
			// search without a template. After an earlier search, or when a template is used, all
			// source boxes are cleared.
			if(itsMSMSDataSearchParameters.getDBSourceList()==null)
			{
				if (!isSearchPerformedForFirstTime || isTemplateUsed)
				{
					for (int j = 0; j < itsSourceObjArray.length; j++) 
					{
						JCheckBox aSourceCheckBox = (JCheckBox) itsSourceOptionCheckBoxList.getModel().getElementAt(j);
						aSourceCheckBox.setSelected(false);
					}
				}
			}
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() == null)
			{
				if (!isSearchPerformedForFirstTime || isTemplateUsed)
				{
					for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++) 
					{
						JCheckBox aSourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
						aSourceCheckBox.setSelected(false);
					}
				}
			}
			// A non-null source list first unchecks every source, then checks those whose name
			// appears in the list. An empty list therefore leaves every source unchecked.
			if(itsMSMSDataSearchParameters.getDBSourceList() != null)
			{
				for (int j = 0; j < itsSourceObjArray.length; j++) 
				{
					JCheckBox aSourceCheckBox = (JCheckBox) itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
				List aSelectedSourceList = itsMSMSDataSearchParameters.getDBSourceList();
				for (int j = 0; j < itsSourceObjArray.length; j++) 
				{
					JCheckBox aSourceCheckBox = (JCheckBox) itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					if(aSelectedSourceList.contains(aSourceCheckBox.getName()))
					{
						aSourceCheckBox.setSelected(true);
					}
				}
			}
			// Same uncheck-then-match restore for the experimental databases, comparing each
			// checkbox's name with the stored list.
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null)
			{
				for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++) 
				{
					JCheckBox aExperimentalDBCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					aExperimentalDBCheckBox.setSelected(false);
				}
				List aExperimetalMSMSDatabaseList = itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList();
				for(int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++)
				{
					JCheckBox aExperimentalDBCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					if(aExperimetalMSMSDatabaseList.contains(aExperimentalDBCheckBox.getName()))
					{
						aExperimentalDBCheckBox.setSelected(true);
					}
				}
			}
			// Only the two lists' enabled states follow the stored mode; tab enablement is left to
			// the select combo handler. Any mode other than the two single-database texts enables
			// both lists.
			if(itsMSMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
			{
				itsSourceOptionCheckBoxList.setEnabled(true);
				itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(false);
			}
			else if (itsMSMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
			{
				itsSourceOptionCheckBoxList.setEnabled(false);
				itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
			}
			else
			{
				itsSourceOptionCheckBoxList.setEnabled(true);
				itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
			}
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			// Range errors and any other exception are printed, leaving the remaining controls as
			// they were before the failing step.
			theTKOutOfRangeException.printStackTrace();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		
	}

	/* (non-Javadoc)
	 * Sets the mass search parameter layout.
	 */
	protected void setLayout()
	{
		/*
		 * 		panelGroup layout of Precursor ion m/z.
		 */
		JPanel aPrecIonMZTextFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecIonMZTextFieldPanel.add(Box.createHorizontalStrut(1));
		aPrecIonMZTextFieldPanel.add(itsPrecursorIonMzLabel);
		aPrecIonMZTextFieldPanel.add(Box.createHorizontalStrut(10));	
		aPrecIonMZTextFieldPanel.add(itsPrecursorIonMzTextField);
		
		/*
		 *  Padding a vertical strut below the source label
		 */
		JPanel aSourceLabelPanel = new JPanel();
		aSourceLabelPanel.setLayout(new BoxLayout(aSourceLabelPanel,BoxLayout.Y_AXIS));
		aSourceLabelPanel.add(itsSourceLabel);
		aSourceLabelPanel.add(Box.createVerticalStrut(10));
		/*
		 * PanelGroup layout for data source.	
		 */
		JPanel aSourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSourcePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
		/*
		 * Layout for combo panel.
		 */
		JPanel aComboPanel = new JPanel();
		/*
		 * Layout for Labels.
		 */
		JPanel aLabelPanel = new JPanel();
		aLabelPanel.setLayout(new BoxLayout(aLabelPanel,BoxLayout.Y_AXIS));
		aLabelPanel.add(itsMSMSSelectLabel);
		// The label and combo columns each get a 10-pixel bottom strut, so their tops line up with
		// the label columns beside the checkbox lists.
		aLabelPanel.add(Box.createVerticalStrut(10));
		
		aSourcePanel.add(Box.createHorizontalStrut(1));
		JPanel aComboBoxPanel = new JPanel();
		aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel,BoxLayout.Y_AXIS));
		aComboBoxPanel.add(itsSelectComboBox);
		aComboBoxPanel.add(Box.createVerticalStrut(10));
		aComboPanel.add(aLabelPanel);
		aComboPanel.add(Box.createHorizontalStrut(10));
		aComboPanel.add(aComboBoxPanel);
		aSourcePanel.add(aComboPanel);
		aSourcePanel.add(Box.createHorizontalStrut(15));
		
		aSourcePanel.add(aSourceLabelPanel);
		aSourcePanel.add(Box.createHorizontalStrut(10));	
		aSourcePanel.add(itsSourceOptionCheckBoxListScrollPane);
		aSourcePanel.add(Box.createHorizontalStrut(10));
		
	    JPanel aExperimentalDatabasesLabelPanel = new JPanel();
		aExperimentalDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalDatabasesLabelPanel,BoxLayout.Y_AXIS));
		aExperimentalDatabasesLabelPanel.add(itsExperimentalMSMSDatabaseLabel);
		aExperimentalDatabasesLabelPanel.add(Box.createVerticalStrut(10));
		aSourcePanel.add(aExperimentalDatabasesLabelPanel);
		aSourcePanel.add(Box.createHorizontalStrut(10));	
		aSourcePanel.add(itsExperimentalMSMSDatabseScrollPane);
		
		/*
		 * PanelGroup layout for charge state combo box.
		 */
		JPanel aChargeStateComboBoxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargeStateComboBoxPanel.add(Box.createHorizontalStrut(1));
		aChargeStateComboBoxPanel.add(itsChargeStateLabel);
		aChargeStateComboBoxPanel.add(Box.createHorizontalStrut(10));	
		aChargeStateComboBoxPanel.add(itsChargeStateComboBox); 
		
		
		JPanel aPrecursorIonErrTolRadioBtnTxtFieldPanel=new JPanel();
		aPrecursorIonErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aPrecursorIonErrTolRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));
		
		//	  	PanelGroup layout of Precursor Ion Error Tolerance Text Field.
		JPanel aPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		
		//CHECKSTYLE:OFF
		itsChargeStateLabel.setPreferredSize(itsPrecursorIonMzLabel.getPreferredSize());
		//CHECKSTYLE:ON
		aPanel.add(itsPrecursorIonErrTolLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsPrecursorIonDARadioBtn);
		aPanel.add(itsPrecursorIonMDARadioBtn);
		aPanel.add(itsPrecursorIonPPMRadioBtn);	
		aPanel.add(itsPrecursorIonErrTolTxtFld); 
		aPrecursorIonErrTolRadioBtnTxtFieldPanel.add(aPanel);
		
		
		JPanel aErrTolRadioBtnTxtFieldPanel=new JPanel();
		aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));
		
		//	  PanelGroup layout of Error Tolerance Text Field.		
		aPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsErrorToleranceLabel);
		aPanel.add(Box.createHorizontalStrut(10));                                                                             
		aPanel.add(itsMSMSErrTolDARadioBtn);
		aPanel.add(itsMSMSErrTolMDARadioBtn);
		aPanel.add(itsMSMSErrTolPPMRadioBtn);
		aPanel.add(itsErrorToleranceTextField);
		aPanel.add(itsErrorToleranceTextField);
		aErrTolRadioBtnTxtFieldPanel.add(aPanel);
		
		// The threshold row is built and kept in a field, but it is not placed in this panel's
		// hierarchy. Callers get it through getThreshHoldIntensityPanel.
		itsThresholdRadioBtnTxtFieldPanel = new JPanel();
		itsThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(itsThresholdRadioBtnTxtFieldPanel,BoxLayout.X_AXIS));
		
		// PanelGroup layout of Threshold Intensity  Text Field.
		aPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsThresholdIntensityLabel);
		aPanel.add(Box.createHorizontalStrut(1));                                                                           
		aPanel.add(itsRelativeRadioButton);
		aPanel.add(itsValueRadioButton);
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsThresholdIntensityDoubleField);
		aPanel.add(itsPercentageSignLabel);
		itsThresholdRadioBtnTxtFieldPanel.add(aPanel);
		
		//CHECKSTYLE:OFF
		itsErrorToleranceLabel.setPreferredSize(itsPrecursorIonErrTolLabel.getPreferredSize());
		//CHECKSTYLE:ON
		
		JPanel aLeftSearchFieldParamPanel=new JPanel();
		aLeftSearchFieldParamPanel.setLayout(new BoxLayout(aLeftSearchFieldParamPanel,BoxLayout.Y_AXIS));
		aLeftSearchFieldParamPanel.add(aSourcePanel);
		// The template dialog omits the charge-state and m/z rows and puts a 20-pixel strut
		// between the two tolerance rows instead.
		if(!isMSMSSearchTemplateDialog)
		{
			aLeftSearchFieldParamPanel.add(aChargeStateComboBoxPanel);
			aLeftSearchFieldParamPanel.add(aPrecIonMZTextFieldPanel);			
		}
		aLeftSearchFieldParamPanel.add(aPrecursorIonErrTolRadioBtnTxtFieldPanel);
		if(isMSMSSearchTemplateDialog)
		{
			aLeftSearchFieldParamPanel.add(Box.createVerticalStrut(20));
		}
		aLeftSearchFieldParamPanel.add(aErrTolRadioBtnTxtFieldPanel);
		
		JPanel aPolarityPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPolarityPanel.add(itsPolarityLabel);
		aPolarityPanel.add(Box.createHorizontalStrut(10));
		aPolarityPanel.add(itsPolarityComboBox);
		
		// A one-row, two-column grid gives the positive and negative columns equal width. The
		// label row and the scroll-pane row use the same grid, so each label sits over its list.
		JPanel aModePolarityTypeLblPanel=new JPanel(new GridLayout(1,2));
		JPanel aTempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPositiveModeLabel);
			aModePolarityTypeLblPanel.add(aTempPanel);
			
			aTempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
			aTempPanel.add(itsNegativeModeLabel);
			aModePolarityTypeLblPanel.add(aTempPanel);
			
			//PanelGroup layout for positive and negative mode of pane and radio buttons
			JPanel aModPolarityTypeScrollPanePanel=new JPanel(new GridLayout(1,2));
			aTempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			// adding radio buttons to panel to show them in a single line
			aTempPanel.add(itsPosModRadioButtonListScrollPane);
			aModPolarityTypeScrollPanePanel.add(aTempPanel);
			
			aTempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel.add(itsNegModRadioButtonListScrollPane);
			aModPolarityTypeScrollPanePanel.add(aTempPanel);
			
			//PanelGroup to separate panels of left and right parameters.
			JPanel aLeftSearchParamPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aLeftSearchParamPanel.add(aLeftSearchFieldParamPanel);

			JPanel aRightSearchParamPanel=new JPanel();
			aRightSearchParamPanel.setLayout(new BoxLayout(aRightSearchParamPanel,BoxLayout.Y_AXIS));
			aRightSearchParamPanel.add(aPolarityPanel);
			aRightSearchParamPanel.add(aModePolarityTypeLblPanel);	
			aRightSearchParamPanel.add(aModPolarityTypeScrollPanePanel);
			// The search dialog adds a 20-pixel strut under the adduct lists; the template dialog
			// does not.
			if(!isMSMSSearchTemplateDialog)
			{
				aRightSearchParamPanel.add(Box.createVerticalStrut(20));
			}		
			
			/*
			 * Setting Border for Parameter Tabbed Panel
			 */
			itsTabbedPanePanel.setLayout(new BoxLayout(itsTabbedPanePanel,BoxLayout.Y_AXIS));
			itsTabbedPanePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
					
			JPanel aTopPanel = new JPanel();
			aTopPanel.setLayout(new BoxLayout(aTopPanel,BoxLayout.X_AXIS));
			aTopPanel.add(aLeftSearchParamPanel);
			aTopPanel.add(aRightSearchParamPanel);
			itsTabbedPanePanel.add(aTopPanel);
			
			// The parent is cast by the template flag to supply the chemical taxonomy panel under
			// the search fields. A parent of the other type fails here with ClassCastException.
			if(!isMSMSSearchTemplateDialog)
			{
				itsTabbedPanePanel.add(((MSMSDataSearchDlg)itsParentDlg).getMSMSDataSearchChemicalTaxamonyPanel());
			}
			else
			{
				itsTabbedPanePanel.add(((AddTemplateMSMSDataSearchDlg)itsParentDlg).getMSMSDataSearchChemicalTaxamonyPanel());
			}
			// The panel stacks the database row above the tabbed pane. The source tab shows
			// itsTabbedPanePanel as filled above.
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			add(aSourcePanel);
			add(itsDataBaseParmertersTabbedPane);
			
		}
	
	/**
	 * Gets the polarity combo box.
	 *
	 * @return the polarity combo box
	 */
	public JComboBox getPolarityComboBox(){   
		// The panel's own combo is returned as its JComboBox supertype.
		return itsPolarityComboBox;
	}
	
	/**
	 * Gets the charge state combo box.
	 *
	 * @return the charge state combo box
	 */
	public JComboBox getChargeStateComboBox(){
		return itsChargeStateComboBox;
	}
	
	/**
	 * Gets the error tolerance text field.
	 *
	 * @return the error tolerance text field
	 */
	public FloatField getErrorToleranceTextField(){
		return itsErrorToleranceTextField;
	}
	
	/**
	 * Gets the precursor ion err tol txt fld.
	 *
	 * @return the precursor ion err tol txt fld
	 */
	public FloatField getPrecursorIonErrTolTxtFld(){
		return itsPrecursorIonErrTolTxtFld;
	}
	
	/**
	 * Gets the precursor ion mz text field.
	 *
	 * @return the precursor ion mz text field
	 */
	public FloatField getPrecursorIonMzTextField(){
		return itsPrecursorIonMzTextField;
	}
	
	/**
	 * Gets the Threshold Intensity text field.
	 *
	 * @return the threshold intensity text field
	 */
	public DoubleField getThresholdIntensityTextField(){
		return itsThresholdIntensityDoubleField;
	}
	
	/**
	 * Gets the MSMS error tol da radio button.
	 *
	 * @return the MSMS error tol da radio button
	 */
	public JRadioButton getMSMSErrTolDARadioButton(){
		return itsMSMSErrTolDARadioBtn;
	}
	
	/**
	 * Gets the Threshold Intensity Relative Radio Button.
	 *
	 * @return the Relative Radio Button
	 */
	public JRadioButton getRelativeRadioButton(){
		return itsRelativeRadioButton;
	}
	/**
	 * Gets the Threshold Intensit Value RadioButton.
	 *
	 * @return the Value Radio Button
	 */
	public JRadioButton getValueRadioButton(){
		return itsValueRadioButton;
	}
	/**
	 * Gets the MSMS error tol mda radio button.
	 *
	 * @return the MSMS error tol mda radio button
	 */
	public JRadioButton getMSMSErrTolMDARadioButton(){
		return itsMSMSErrTolMDARadioBtn;
	}
	
	/**
	 * Gets the precursor ion da radio button.
	 *
	 * @return the precursor ion da radio button
	 */
	public JRadioButton getPrecursorIonDARadioBtn(){
		return itsPrecursorIonDARadioBtn;
	}
	
	/**
	 * Gets the precursor ion mda radio button.
	 *
	 * @return the precursor ion mda radio button
	 */
	public JRadioButton getPrecursorIonMDARadioBtn(){
		return itsPrecursorIonMDARadioBtn;
	}
	
	/**
	 * Gets Positive Mode RadioButton list.
	 *
	 * @return the positive mode radio button List
	 */
	public JRadioButtonList getPositiveModeRadioButtonList()
	{
		return itsPositiveModeRadioButtonList;
	}
	
	/**
	 * Gets the NegativeMode Button List.
	 *
	 * @return the negative mode radio button list
	 */
	public JRadioButtonList getNegativeModeRadioButtonList()
	{
		return itsNegativeModeRadioButtonList;
	}
	
	/**
	 * Gets the SourceOption Check Box List.
	 *
	 * @return the SourceOption Check Box list
	 */
	public JCheckBoxList getSourceOptionCheckBoxList()
	{
		return itsSourceOptionCheckBoxList;
	}
	
	/**
	 * Gets the Experimental MSMS Search CheckBoxList.
	 *
	 * @return the Experimental MSMS database check box list
	 */
	public JCheckBoxList getExperimentalMSMSSearchCheckBoxList()
	{
		return itsExperimentalMSMSDatabaseCheckBoxList;
	}	
	
	/**
	 * gets Select Combo box.
	 * 
	 * @return the select Combo Box
	 */
	public PComboBox getSelectComboBox() {
		return itsSelectComboBox;
	}
	
	/**
	 * Sets  select Combo Box.
	 * 
	 * @param theSelectComboBox thes elect Combo Box to set
	 */
	public void setSelectComboBox(final PComboBox theSelectComboBox) {
		// Only the field is replaced. The combo that setLayout placed, and its action listener,
		// stay on the old instance, while handlers that read itsSelectComboBox afterwards see the
		// new one.
		itsSelectComboBox = theSelectComboBox;
	}
    /**
	 * Listener for error tolerance radio button of Precursor Ion Error Tolerance;
	 * setting error tolerance units for precursor ion error Tolerance.
	 *
	 */
    
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
    {
    	/**
    	 * The clicked unit is taken from the source button's text; texts other than DA and PPM
    	 * fall to the MDA branch. Bounds change first and then the value. The stored value is
    	 * restored only when the stored unit equals the clicked unit; otherwise that unit's
    	 * default is used.
    	 */
    	@Override
    	public void actionPerformed(final ActionEvent theActionEvent)
    	{
    		JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();
    		try
    		{
    			if((MenuBundle.getValue("DA")).equals(aRadioButton.getText()))
    			{
    				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
    				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
    				// For example, with stored unit DA and value 0.02, leaving for PPM shows the
    				// PPM default, and returning to DA shows 0.02 again.
    				if((itsMSMSDataSearchParameters.getPrecursorIonUnit()).equals(MenuBundle.getValue("DA")))
					{
    					itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
    				else
    				{
    					itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA());
    				}
    			}
    			else if ((MenuBundle.getValue("PPM")).equals(aRadioButton.getText()))
    			{	
    				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
    				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
    				if((itsMSMSDataSearchParameters.getPrecursorIonUnit()).equals(MenuBundle.getValue("PPM")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM() == 3)
				{
					//CHECKSTYLE:OFF
					itsPrecursorIonErrTolTxtFld.setValue(5.0f);
					//CHECKSTYLE:ON
				}
				else
				{
					itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());
				}
    		}
    			else
    			{
    				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
    				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
    				if((itsMSMSDataSearchParameters.getPrecursorIonUnit()).equals(MenuBundle.getValue("MDA")))
					{
    					itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
				else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA() == 3)
				{
					//CHECKSTYLE:OFF
					itsPrecursorIonErrTolTxtFld.setValue(500.0f);
					//CHECKSTYLE:ON
				}
				else
				{
					itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
				}
    			}
    			// Focus moves to the tolerance field only when every bound and value call
    			// succeeded; an exception skips this line.
    			itsPrecursorIonErrTolTxtFld.grabFocus();
    			
    		}
    		catch(TKOutOfRangeException theTKOutOfRangeException)
    		{
    			// Range errors from the new bounds or value are printed, and the field keeps
    			// whatever parts of the update succeeded.
    			theTKOutOfRangeException.printStackTrace();
    		}
			catch (TKBadRangeException theTKBadRangeException) 
			{
				theTKBadRangeException.printStackTrace();
			}
		}
    }
    
    
    /**
  	 * Listener for error tolerance radio button of MSMS Search;
  	 * setting error tolerance units for MSMS Error Tolerance.
  	 *
  	 */
      class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
      {
      	/**
      	 * Same scheme as the precursor listener, applied to the MS/MS tolerance field with the
      	 * MS/MS unit, value and ranges.
      	 */
      	@Override
      	public void actionPerformed(final ActionEvent theActionEvent)
      	{
      		JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();
      		try
      		{
      			if((MenuBundle.getValue("DA")).equals(aRadioButton.getText()))
      			{
      				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
      				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
      				if((itsMSMSDataSearchParameters.getMSMSErrTolUnit()).equals(MenuBundle.getValue("DA")))
					{
    					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());		
					}
    				else
    				{
    					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
    				}
    			}
    			else if ((MenuBundle.getValue("PPM")).equals(aRadioButton.getText()))
    			{	
    				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
    				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
    				if((itsMSMSDataSearchParameters.getMSMSErrTolUnit()).equals(MenuBundle.getValue("PPM")))
					{
    					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}
				else if(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM() == 3)
				{
					//CHECKSTYLE:OFF
					itsErrorToleranceTextField.setValue(5.0f);
					//CHECKSTYLE:ON
				}
				else
				{
					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
				}
    		}
    			else
    			{
    				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
    				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
    				if((itsMSMSDataSearchParameters.getMSMSErrTolUnit()).equals(MenuBundle.getValue("MDA")))
					{
    					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}
				else if(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA() == 3)
				{
					//CHECKSTYLE:OFF
					itsErrorToleranceTextField.setValue(500.0f);
					//CHECKSTYLE:ON
				}
				else
				{
					itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
				}
    			}
    			itsErrorToleranceTextField.grabFocus();
    			
    		}
    		catch(TKOutOfRangeException theTKOutOfRangeException)
    		{
    			theTKOutOfRangeException.printStackTrace();
    		}
    		catch (TKBadRangeException theTKBadRangeException) 
    		{
    			theTKBadRangeException.printStackTrace();
    		}
    	}
      }
    
    /**
     * Gets the experimental based parameters panel.
     *
     * @return the experiemental based parameters panel
     */
    public JPanel getMSMSExperiementalParametersPanel()
    {
    	// The experimental panel is returned typed as JPanel, the same instance shown on the
    	// second tab.
    	return itsMSMSExperiementalParametersPanel;
    }  
    
    /**
     * Gets the Threshold Intensity Panel.
     * 
     * @return the threshold intensity _ radio button_ txt field panel
     */
    public JPanel getThreshHoldIntensityPanel(){
    	return itsThresholdRadioBtnTxtFieldPanel;
    }
    
    /**
     * Sets the flag variable whether template is used or not.
     * 
     * @param theisTemplateSelected the is template selected
     */
    public void setIsTemplateSelected(final boolean theisTemplateSelected){
    	// Only later setParameters calls see this flag, where it decides whether null database
    	// lists clear the checkboxes.
    	isTemplateUsed = theisTemplateSelected;
    }
    /**
	 * Sets MS/MS data search Parameters.
	 * 
	 * @param theMSMSDataSearchParameters the new MS/MS data search parameters
	 */
	public void setMSMSDataSearchParameters(final MSMSDataSearchParameters theMSMSDataSearchParameters){
		// Replaces the object that setParameters and both unit listeners read. The widgets are not
		// refreshed until setParameters is called again.
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
	}
}
