/*
 * Builds a Swing panel of search settings and keeps its controls consistent with each other. The
 * settings are polarity with positive and negative adduct check lists, an error tolerance in DA,
 * MDA or PPM, an intensity threshold given as relative or absolute, an optional m/z range, and a
 * choice between source and experimental databases. Both constructors call initializeComponents to
 * create widgets and wire listeners, then setParameters to copy an MSDataSearchParameters object
 * into them, then setLayout to arrange them. That order is required because each step reads fields
 * the earlier step creates. Callers read the user's choices back through the getters.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MSDataSearchParamPanel extends JPanel
{
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	private MSDataSearchParameters itsMSDataSearchParameters;
	/**
	 * Elements of the positive adduct list model, each a JCheckBox whose text is the parser's name
	 * wrapped in the localized brackets; code elsewhere casts model elements back to JCheckBox.
	 */
	private Object[] itsTempPosObjArray;
	private Object[] itsTempNegObjArray;
	/**
	 * One checkbox per SOURCE_DB_TYPE_ARRAY_FOR_SEARCH entry, with its name set to the raw entry;
	 * setParameters matches stored source names against getName, not against the displayed text.
	 */
	private Object[] itsSourceObjArray;
	private JComboBox itsPolarityComboBox;
	private JCheckBoxList itsPositiveModeCheckBoxList;
	private JCheckBoxList itsNegativeModeCheckBoxList;
	
	private JCheckBoxList itsSourceOptionCheckBoxList;
	private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;
	
	private JLabel itsPolarityLabel;
	private JLabel itsErrorToleranceLabel;
	private JLabel itsPositiveModeLabel;
	private JLabel itsNegativeModeLabel;
	private JLabel itsThresholdIntensityLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsSourceLabel;
	private JLabel itsExperimentalMSMSDatabaseLabel;
	private JLabel itsMSSelectLabel;
	
	private FloatField itsErrorToleranceTextField;
	
	private FloatField itsThresholdIntensityTextField;
	private JScrollPane itsNegModCheckBoxListScrollPane;
	private JScrollPane itsPosModCheckBoxListScrollPane;
	private JScrollPane itsSourceOptionCheckBoxListScrollPane;
	private JScrollPane itsExperimentalMSMSDatabseScrollPane;
	
	/**
	 * The loops over the adduct check list models are bounded by the sizes of these parser lists,
	 * so the lists must stay the same length as the arrays handed to setListData.
	 */
	private List itsPolarityList;
	private List itsPositiveModeList;
	private List itsNegativeModeList;
	
	/**sets the max character width and height for JTextField*/
	private final int TXT_BOX_WIDTH = 80;
	private final int TXT_BOX_HEIGHT = 20;
	/**
	 * Applied as the preferred, minimum and maximum width of the polarity combo, so its width is
	 * fixed at 82 by 20.
	 */
	private final int POLARITY_TXT_BOX_WIDTH = 82;
	/**constant for Source Tab*/
	private final int SOURCE_TAB_INDEX = 0;
	/**constant for Experimental Tab*/
	private final int EXPERIMENTAL_TAB_INDEX = 1;

	private ButtonGroup itsButtonGroup;
	private ButtonGroup itsRadioBtnButtonGroup;
	private JRadioButton itsDARadioButton;
	private JRadioButton itsPPMRadioButton;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	private JRadioButton itsMDARadioButton;
	/**
	 * Becomes the threshold field's upper bound when the stored threshold is an absolute value;
	 * the template constructor never sets it, so there it keeps the default 0.
	 */
	private float itsMaxIntensityValue;
	private JCheckBox itsMZRangeCheckBox;
	private DoubleField itsMZRangeFromDoubleField;
	private DoubleField itsMZRangeToDoubleField;
	/**
	 * Bounds for both m/z DoubleFields; the template constructor leaves them at 0, and in that
	 * dialog setLayout leaves the m/z row out.
	 */
	private double itsProfileMinMZValue;
	private double itsProfileMaxMZValue;
	/**Boolean vagriable to indicate the Dialog from where panel is called*/
	private boolean isMSMSSearchTemplateDialog;
	/**Hold the temporary array for checkboxes*/
	private Object[] itsExperimental_MSMS_DatabaseArray;
	/**
	 * Maps the localized POSITIVE and NEGATIVE names to the ion lists read from the parser.
	 */
	private Map itsPositiveNegativeAdductMap;
	private JPanel itsSourcePanel;
	private JPanel itsMsSearchParameterPanel;
	private PComboBox itsSelectComboBox;
	/**
	 * Two tabs that share the single itsMsSearchParameterPanel; a change listener moves that panel
	 * into whichever tab is selected.
	 */
	private JTabbedPane itsDataBaseParmertersTabbedPane;
	/**
	 * Added below the parameter rows of itsMsSearchParameterPanel by setLayout.
	 */
	private MSDataSearchChemicalTaxamonyPanel itsMSDataSearchChemicalTaxamonyPanel;

	
	
	
	
	/**
	 * Constructor for a search run: it receives the maximum intensity and the profile m/z bounds,
	 * and clears the template flag so the m/z row is shown and the adduct scroll panes are 156
	 * wide.
	 */
	public MSDataSearchParamPanel(MetaboliteParamXMLParser theMetaboliteParamXMLParser, 
								  MSDataSearchParameters theMSDataSearchParameters,
								  float theMaxIntensityValue,
								  double theProfileMinMZValue,
								  double theProfileMaxMZValue,
								  boolean theisSearchPerformedForFirstTime,
								  MSDataSearchChemicalTaxamonyPanel theChemicalTaxonomyPanel)
	{
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsProfileMinMZValue = theProfileMinMZValue;
		itsProfileMaxMZValue = theProfileMaxMZValue;
		itsMSDataSearchChemicalTaxamonyPanel = theChemicalTaxonomyPanel;
		// Together with isSearchPerformedForFirstTime, this decides in setParameters whether a
		// null stored database list unchecks every database box. They are unchecked when this is
		// not the first search or a template is used.
		isTemplateUsed = false;
		isSearchPerformedForFirstTime = theisSearchPerformedForFirstTime;
		isMSMSSearchTemplateDialog = false;
		// The order matters because setParameters selects items in the combos and check lists that
		// initializeComponents creates, and setLayout places them.
		initializeComponents();
		setParameters();
		setLayout();
	}
	
	/**
	 * Constructor for the template dialog: no intensity or m/z bounds are given, so the m/z row is
	 * omitted and the adduct scroll panes are 150 wide.
	 */
	public MSDataSearchParamPanel(MetaboliteParamXMLParser theMetaboliteParamXMLParser, 
								  MSDataSearchParameters theMSDataSearchParameters,
								  boolean theisTemplateUsed,
								  MSDataSearchChemicalTaxamonyPanel theChemicalTaxonomyPanel)
	{
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		isMSMSSearchTemplateDialog = true;
		itsMSDataSearchChemicalTaxamonyPanel = theChemicalTaxonomyPanel;
		isTemplateUsed = theisTemplateUsed;
		// Forced true here, so in setParameters only theisTemplateUsed decides whether null
		// database lists clear the boxes.
		isSearchPerformedForFirstTime = true;
		initializeComponents();
		setParameters();
		setLayout();
	}
	
	
	/**
	 * Creates every widget and attaches its listener. Any exception is printed and the remaining
	 * steps are skipped, so the fields created after the failing step stay null.
	 */
	protected void initializeComponents()
	{
		try 
		{
			itsDataBaseParmertersTabbedPane = new JTabbedPane();
			
			String[] aStrArray = null;
			
			int aIndex = 0;
			// The polarity names are copied into a String array for the JComboBox constructor; the
			// cast assumes every entry is a String.
			itsPolarityList = itsMetaboliteParamXMLParser.getPolarityList();
			aStrArray = new String[itsPolarityList.size()];
			
			for (int i = 0; i < aStrArray.length; i++) 
			{
				aStrArray[i] = (String)(itsPolarityList.get(i));
			}
			
			itsPositiveModeList = itsMetaboliteParamXMLParser.getPositiveIonList();
			itsNegativeModeList = itsMetaboliteParamXMLParser.getNegativeIonList();
			itsPositiveNegativeAdductMap = new HashMap();
			itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"), itsPositiveModeList);
			itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"), itsNegativeModeList);
//			comboBox according to the value of the polarity enum 
			itsPolarityComboBox = new JComboBox(aStrArray);
			itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMaximumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMinimumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// Enables only the adduct list that matches the chosen polarity. NEGATIVE empties and
			// disables the positive list, POSITIVE does the reverse, and any other item empties
			// and disables both.
			itsPolarityComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					// The handler reads check lists that are created further down this method. It
					// still works because it first fires when setParameters selects a polarity,
					// after initializeComponents has finished.
					if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					{
						itsNegativeModeCheckBoxList.setEnabled(true);
						// clearSelection resets the list's selection model, but the checked state
						// lives on each JCheckBox, so the loop must also uncheck the boxes one by
						// one.
						itsPositiveModeCheckBoxList.clearSelection();
						
						for (int i = 0; i < itsPositiveModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
							
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
					}
					else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsPositiveModeCheckBoxList.setEnabled(true);
						itsNegativeModeCheckBoxList.clearSelection();
						
						for (int i = 0; i < itsNegativeModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							
							if(aCBox.isSelected()){
								aCBox.setSelected(false);
							}
						}
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{
						// Any polarity other than the two named ones leaves no adduct list usable,
						// so both are cleared and disabled.
						itsPositiveModeCheckBoxList.clearSelection();
						itsNegativeModeCheckBoxList.clearSelection();
						for (int i = 0; i < itsPositiveModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsPositiveModeCheckBoxList.getModel().getElementAt(i);
							
							if(aCBox.isSelected())
							{
								aCBox.setSelected(false);
							}
						}
						
						for (int i = 0; i < itsNegativeModeList.size(); i++)
						{
							JCheckBox aCBox = (JCheckBox) itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							
							if(aCBox.isSelected()){
								aCBox.setSelected(false);
							}
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
				}
			});
			
			itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim() + ":");
			itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);
			
			// For an entry "X" the label becomes OPENING_BRKT + "X" + CLOSING_BRKT. setParameters
			// compares stored adduct strings with this bracketed text, so stored adducts match
			// only if they carry the same brackets. The temporary checkbox is used only to read
			// the text back.
			itsTempPosObjArray = new Object[itsPositiveModeList.size()];
			
			for (int i = 0; i < itsTempPosObjArray.length; i++)
			{
				JCheckBox aTempCheckBox = new JCheckBox((String)itsPositiveModeList.get(i));
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempPosObjArray[i] = new JCheckBox(aCheckBoxText);
			}
			itsPositiveModeCheckBoxList = new JCheckBoxList();
			itsPosModCheckBoxListScrollPane = new JScrollPane(itsPositiveModeCheckBoxList);
			Dimension aDimension = null;
			
			if (isMSMSSearchTemplateDialog)
			{
				aDimension = new Dimension(150, 100);
			}
			else
			{
				aDimension = new Dimension(156, 100);
			}
			itsPosModCheckBoxListScrollPane.setPreferredSize(aDimension);
			itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);
			itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim() + ":");
			itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);
			// Both adduct lists start disabled; the polarity handler enables one of them once
			// setParameters selects a polarity.
			itsPositiveModeCheckBoxList.setEnabled(false);
			
			itsTempNegObjArray = new Object[itsNegativeModeList.size()];
			
			for (int i = 0; i < itsTempNegObjArray.length; i++)
			{
				JCheckBox aTempCheckBox = new JCheckBox((String)(itsNegativeModeList.get(i)));
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") + aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempNegObjArray[i] = new JCheckBox(aCheckBoxText);
			}
			itsNegativeModeCheckBoxList = new JCheckBoxList();
			itsNegModCheckBoxListScrollPane = new JScrollPane(itsNegativeModeCheckBoxList);
			itsNegModCheckBoxListScrollPane.setPreferredSize(aDimension);
			itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);
			itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim() + ":");
			itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
			itsNegativeModeCheckBoxList.setEnabled(false);
			
			itsSourceLabel = new JLabel(MenuBundle.getValue("SOURCE_LBL").trim() + ":");
			itsSourceLabel.setDisplayedMnemonic(KeyEvent.VK_O);
			
			itsSourceObjArray = new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			
			// Every source box starts checked, so on a first search with no stored source list all
			// sources remain selected.
			for (int aSrcIndex = 0; aSrcIndex < IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex++)
			{
				// Take CheckBox for Source options
				final JCheckBox aSourceNameCheckBox = new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				itsSourceObjArray[aSrcIndex] = aSourceNameCheckBox;
			}
			
			itsSourceOptionCheckBoxList = new JCheckBoxList();
			itsSourceLabel.setLabelFor(itsSourceOptionCheckBoxList);
			itsSourceOptionCheckBoxListScrollPane = new JScrollPane(itsSourceOptionCheckBoxList);
			itsSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(125, 35));
			itsSourceOptionCheckBoxList.setListData(itsSourceObjArray);
			
			// The stored unit picks the field's bounds and default: DA, MDA, and anything else
			// falls to PPM. setParameters and the radio listener repeat this same three-way test.
			if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(), itsMSDataSearchParameters.getErrorToleranceMin_DA(), itsMSDataSearchParameters.getErrorToleranceMax_DA(), itsMSDataSearchParameters.getErrorToleranceDefault_DA(), 7);
			
			}
			else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), itsMSDataSearchParameters.getErrorToleranceMin_MDA(), itsMSDataSearchParameters.getErrorToleranceMax_MDA(), itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), 7);
			}
			else
			{
				itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), itsMSDataSearchParameters.getErrorToleranceMin_PPM(), itsMSDataSearchParameters.getErrorToleranceMax_PPM(), itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), 7);
			
			}
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim() + ":");
			itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
			// The threshold field starts with the stored bounds and default. setParameters may
			// later lower its maximum to the intensity maximum or raise it to the stored
			// threshold.
			itsThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(), 
					   										itsMSDataSearchParameters.getThresholdValueMin(), 
															itsMSDataSearchParameters.getThresholdValueMax(), 
															itsMSDataSearchParameters.getThresholdValueDefault(), 
															10);
			itsThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
			
			itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
			
			// takes RADIO buttons for DA, MDA and PPM
			itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic(KeyEvent.VK_D);
			itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic(KeyEvent.VK_M);
			itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic(KeyEvent.VK_A);
			itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			/**create ButtonGroup to associate the Radiobuttuon*/
			itsButtonGroup = new ButtonGroup();
			// The three unit buttons form one exclusive group. The field is later reassigned to
			// the threshold group, which does not undo these memberships because the buttons stay
			// registered with this group object.
			itsButtonGroup.add(itsDARadioButton);
			itsButtonGroup.add(itsMDARadioButton);
			itsButtonGroup.add(itsPPMRadioButton);
			
			// takes RADIO buttons for Relative and Value
			itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			
			itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			/**create ButtonGroup to associate the Radiobuttuon*/
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsRelativeRadioButton);
			itsButtonGroup.add(itsValueRadioButton);
			/**adds action listener*/
			itsRelativeRadioButton.addActionListener(new ActionListener()
			{
				// Enables the percent sign only in relative mode. Neither threshold listener
				// changes the field's bounds; only setParameters applies itsMaxIntensityValue.
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsRelativeRadioButton.isSelected())
					{
						itsPercentageSignLabel.setEnabled(true);
					}
					itsThresholdIntensityTextField.grabFocus();
				}
			});
			/**adds action listener*/
			itsValueRadioButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if (itsValueRadioButton.isSelected())
					{
						itsPercentageSignLabel.setEnabled(false);
					}
					itsThresholdIntensityTextField.grabFocus();
				}
			});
			
			// Both range fields are bounded by the profile m/z limits and stay disabled until the
			// range checkbox is ticked.
			itsMZRangeFromDoubleField = new DoubleField(itsProfileMinMZValue, itsProfileMaxMZValue, 10);
			itsMZRangeFromDoubleField.setPreferredSize(new Dimension(64, TXT_BOX_HEIGHT));
			itsMZRangeFromDoubleField.setEnabled(false);
			
			itsMZRangeToDoubleField = new DoubleField(itsProfileMinMZValue, itsProfileMaxMZValue, 10);
			itsMZRangeToDoubleField.setPreferredSize(new Dimension(64, TXT_BOX_HEIGHT));
			itsMZRangeToDoubleField.setEnabled(false);
			
			itsMZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE") + ":");
			itsMZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
			itsMZRangeCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					
					// Ticking the box enables both fields and focuses the lower bound. Unticking
					// it blanks and disables them, so no range text remains once the option is
					// off.
					if (itsMZRangeCheckBox.isSelected())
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
			
			itsExperimentalMSMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
			// Set data base names
			itsExperimental_MSMS_DatabaseArray = new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
			
			// Experimental database boxes start checked and are named with the raw entry, which
			// setParameters uses for matching just as it does for the source boxes.
			for (int i = 0; i < IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i++)
			{
				JCheckBox aExperimentalMSMSDatabaseNameChkBx = new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
				aExperimentalMSMSDatabaseNameChkBx.setSelected(true);
				aExperimentalMSMSDatabaseNameChkBx.setName(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
				itsExperimental_MSMS_DatabaseArray[i] = aExperimentalMSMSDatabaseNameChkBx;
			} 
			
			itsExperimentalMSMSDatabaseCheckBoxList = new JCheckBoxList();
			itsExperimentalMSMSDatabseScrollPane = new JScrollPane(itsExperimentalMSMSDatabaseCheckBoxList);
			itsExperimentalMSMSDatabseScrollPane.setPreferredSize(new Dimension(125, 35));
			itsExperimentalMSMSDatabaseCheckBoxList.setListData(itsExperimental_MSMS_DatabaseArray);
			itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
			
			// Panel for all tab based parameter
			itsMsSearchParameterPanel = new JPanel(); // Panel to set MSMS Search
													  // parameters
			
			itsDataBaseParmertersTabbedPane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), 
												   itsMsSearchParameterPanel);
			
			// The second tab starts with an empty placeholder; the parameter panel first sits in
			// the source tab.
			itsDataBaseParmertersTabbedPane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), 
												   new JPanel());
			
			// A Swing component can have only one parent, so the shared parameter panel is moved
			// to the selected tab and the other tab gets a fresh empty panel. For example,
			// selecting index 1 puts a blank panel in tab 0 and the parameter panel in tab 1.
			itsDataBaseParmertersTabbedPane.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent theEvent)
				{
					int i = itsDataBaseParmertersTabbedPane.getSelectedIndex();
					
					if (i == SOURCE_TAB_INDEX)
					{
						itsDataBaseParmertersTabbedPane.setComponentAt(EXPERIMENTAL_TAB_INDEX, new JPanel());
					}
					else
					{
						itsDataBaseParmertersTabbedPane.setComponentAt(SOURCE_TAB_INDEX, new JPanel());
					}
					itsDataBaseParmertersTabbedPane.setComponentAt(i, itsMsSearchParameterPanel);
				}
			});
			
			// When a change leaves no experimental database checked, the panel falls back to
			// source-only mode.
			itsExperimentalMSMSDatabaseCheckBoxList.addListSelectionListener(new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e) 
				{
					if (!e.getValueIsAdjusting()) 
					{
						boolean isExperimentalTabDisable = true;
						
						int i = 0;
						while(true)
						{
							// The scan stops at the first checked box; only a list with none
							// checked reaches the fallback.
							if (i>=itsExperimentalMSMSDatabaseCheckBoxList.getModel().getSize()) 
							{
								break;
							}
							JCheckBox aExperimentalMSDatabaseCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(i);
							 
			                if (aExperimentalMSDatabaseCheckBox.isSelected())
			                {
			                	isExperimentalTabDisable = false;
			                	break;
			                }
			             	i++;
						}
						
						if(isExperimentalTabDisable)
						{
							// This selects and enables the source tab, disables the experimental
							// tab, and sets the select combo to source-only.
							setSelectiononExperimentalDisable();
						}
					}
				}
			});
			
			// This mirrors the experimental listener: when no source box is checked, the panel
			// switches to experimental-only mode.
			itsSourceOptionCheckBoxList.addListSelectionListener(new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e){
					if (!e.getValueIsAdjusting()) 
					{
						boolean isSourceTabDisable = true;
						int i=0;
						while(true)
						{
							if (i>=itsSourceOptionCheckBoxList.getModel().getSize()) 
							{
								break;
							}
			                JCheckBox aMSSourceOptionCheckBoxList = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(i);
			                
			                if (aMSSourceOptionCheckBoxList.isSelected())
			                {
			               	 isSourceTabDisable = false;
			               	 break;
			                }
			                i++;
						}
						if(isSourceTabDisable)
						{
							setSelectiononSourceTabDisable();
						}
					}
				}
			});
			
			itsMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT") +MenuBundle.getValue("COLON_LBL")); 
			
			// When PApplication.isDisableExperimentalDatabase is set, only the first
			// SELECT_DATABASE entry is offered.
			Vector aArrayList = new Vector();
			
			if(!PApplication.isDisableExperimentalDatabase)
			{
				for(int i=0 ;i<IAppParameters.SELECT_DATABASE.length ;i++)
					aArrayList.add(IAppParameters.SELECT_DATABASE[i]);
			}
			else
			{
				aArrayList.add(IAppParameters.SELECT_DATABASE[0]);
			}
			
			//select combo box : enable/disable source and experimental tab depending upon selection in this combo box
			itsSelectComboBox = new PComboBox(aArrayList);

			// Sets the two mode flags from the chosen item and then rechecks and enables the lists
			// through setSelectionForMSDatabase. Any item other than the two single-database
			// choices enables both tabs.
			itsSelectComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
					{
						isSourceSelected = true;
						isExperimentalSelected = false;
						setSelectiononExperimentalDisable();
					}
					else if(itsSelectComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
					{
						isSourceSelected = false;
						isExperimentalSelected = true;
						setSelectiononSourceTabDisable();
					}
					else
					{
						isExperimentalSelected = true;
						isSourceSelected = true;
						itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX, true);
						itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX, true);
					}
				setSelectionForMSDatabase(isSourceSelected, isExperimentalSelected);
				}
			});
		}
		catch(Exception theEx)
		{
			// Failures are only printed; the panel is then left with whatever widgets were created
			// before the error.
			theEx.printStackTrace();
		}
	}
	
	/**Sets selection for source tab disable*/
	private void setSelectiononSourceTabDisable()
	{
		
		// Switching to the experimental tab before disabling the source tab keeps the selected tab
		// an enabled one. Through the tab change listener, it also moves the parameter panel into
		// that tab.
		itsDataBaseParmertersTabbedPane.setSelectedIndex(EXPERIMENTAL_TAB_INDEX);
		itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX,false);
		// enable experimental tab
		itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX, true);
		// Keeps the select combo showing the choice that matches the tab state just set.
		itsSelectComboBox.setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
	}
	
	/**Sets selection for experimental tab disable*/
	private void setSelectiononExperimentalDisable()
	{	
		// The source tab is selected before the experimental tab is disabled, so the selection
		// never rests on a disabled tab.
		itsDataBaseParmertersTabbedPane.setSelectedIndex(SOURCE_TAB_INDEX);
		itsDataBaseParmertersTabbedPane.setEnabledAt(EXPERIMENTAL_TAB_INDEX,false);
		// enable Source tab
		itsDataBaseParmertersTabbedPane.setEnabledAt(SOURCE_TAB_INDEX, true);
		itsSelectComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
	
	}
	
	/**
	 * Returns false as soon as any box in either database list is checked. It returns true only
	 * when both lists have nothing checked, including when both are empty.
	 */
	private boolean disableSource_ExperimentTabForMS() 
	{
		for (int i=0; i<itsExperimentalMSMSDatabaseCheckBoxList.getModel().getSize();i++ ) 
		{
			JCheckBox aExperimentalMSDatabaseCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(i);
			 
            if (aExperimentalMSDatabaseCheckBox.isSelected())
            {
            	return false;
            }
        }
		
		for (int j=0; j<itsSourceOptionCheckBoxList.getModel().getSize();j++ ) 
		{
			JCheckBox aMSSourceOptionCheckBoxList = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
            if (aMSSourceOptionCheckBoxList.isSelected())
            {
           	 return false;
            }
        }
		return true;
	}
	
	/**
	 * Function to set the states of Experimental and Source databases for MSMS.
	 * 
	 * @param isSourceDBSelected
	 * 		  Set to true if source database is selected.
	 * @param isExperimentalDBSelected
	 * 		  Set to true if experimental database is selected.
	 */
	private void setSelectionForMSDatabase(boolean isSourceDBSelected, boolean isExperimentalDBSelected)
	{
		// Source-only: all source boxes are checked and enabled, and all experimental boxes are
		// unchecked and disabled. Experimental-only is the mirror case. Both: every box in both
		// lists is checked and both lists are enabled. Loop bounds come from the arrays given to
		// setListData, so they match the model sizes.
		if (isSourceDBSelected){
			if (!isExperimentalDBSelected){
				for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++)
				{
					JCheckBox aSourceCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			for (int j = 0; j < itsSourceObjArray.length; j++){
				JCheckBox aSourceCheckBox = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
				aSourceCheckBox.setSelected(true);
			}
			itsSourceOptionCheckBoxList.setEnabled(true);
			if (!isExperimentalDBSelected){itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(false);}	
		}
		if (isExperimentalDBSelected){
			if (!isSourceDBSelected){
				for (int j = 0; j < itsSourceObjArray.length; j++){
					JCheckBox aSourceCheckBox = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++){
				JCheckBox aSourceCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
				aSourceCheckBox.setSelected(true);
			}
			if (!isSourceDBSelected){itsSourceOptionCheckBoxList.setEnabled(false);}
			itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);	
		}
		
	}
	
	/**
	 * Copies the stored parameters into the widgets. Later steps depend on earlier ones: the
	 * polarity must be set before the adducts, and the select combo before the database lists.
	 * Exceptions are printed, and the steps after the failing one are skipped.
	 */
	public void setParameters()
	{
		try
		{
			// Selects the unit button and sets the tolerance field's bounds for that unit before
			// its value is set below.
			if (itsMSDataSearchParameters.getErrorToleranceUnit()
					.equals(MenuBundle.getValue("DA")))
			{
				itsDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
			
			}
			else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
			}
			else
			{
				itsPPMRadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
			}
			if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else
			{
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				// In absolute mode the threshold is capped at the profile's maximum intensity; in
				// relative mode the maximum from the parameters is kept.
				itsThresholdIntensityTextField.setMaximumValue(itsMaxIntensityValue);
			}
			itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
			
			// raise the maximum so that a stored threshold above it is still accepted
			if(itsMSDataSearchParameters.getThresholdValue() >= itsThresholdIntensityTextField.getMaximumValue())
				itsThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
			
			// For example, with a maximum of 1000 and a stored threshold of 1500, the maximum is
			// first raised to 1500, so the stored value fits the field's range.
			itsThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());
			// JComboBox.setSelectedItem fires the polarity action listener, which enables the
			// matching adduct list; the adduct loop below depends on that enabled state.
			itsPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
			
			// Only a set range flag fills and enables the fields. Otherwise they keep the
			// disabled, empty state from initializeComponents.
			if (itsMSDataSearchParameters.getIsMZRangeToBeCheck())
			{
				itsMZRangeCheckBox.setSelected(true);
				itsMZRangeFromDoubleField.setEnabled(true);
				itsMZRangeToDoubleField.setEnabled(true);
				itsMZRangeFromDoubleField.setText(itsMSDataSearchParameters.getMinimumMZRangeValue() + "");
				itsMZRangeToDoubleField.setText(itsMSDataSearchParameters.getMaximumMZRangeValue() + "");
			}
			
			// Every adduct box is unchecked first, so only stored adducts end up checked.
			for (int j = 0; j < itsPositiveModeList.size(); j++)
			{
				JCheckBox aCBox = (JCheckBox) (itsPositiveModeCheckBoxList.getModel().getElementAt(j));
				aCBox.setSelected(false);
			}
			
			for (int j = 0; j < itsNegativeModeList.size(); j++)
			{
				JCheckBox aCBox = (JCheckBox) (itsNegativeModeCheckBoxList.getModel().getElementAt(j));
				aCBox.setSelected(false);
			}
			
			// The regular adduct list takes precedence; the HTP-only experimental list is used
			// only when the regular one is null.
			if ((itsMSDataSearchParameters.getAdductList() != null) || 
					(itsMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly() != null))
			{
				List aAdductList = null;
				
				if (itsMSDataSearchParameters.getAdductList() != null)
				{
					aAdductList = itsMSDataSearchParameters.getAdductList();
				}
				else if(itsMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly() != null)
				{
					aAdductList = itsMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly();	
				}
				
				for (int i = 0; i < aAdductList.size(); i++)
				{
					String aData = (String) aAdductList.get(i);
					
					// The target list is chosen by which list the polarity handler enabled. When
					// neither is enabled, stored adducts are matched against the negative list.
					if (itsPositiveModeCheckBoxList.isEnabled())
					{
						for (int j = 0; j < itsPositiveModeList.size(); j++)
						{
							JCheckBox aCBox = (JCheckBox) (itsPositiveModeCheckBoxList.getModel().getElementAt(j));
							
							// This is an exact match against the bracketed label text, so a stored
							// name without the brackets selects nothing.
							if (aCBox.getText().equals(aData))
							{
								aCBox.setSelected(true);
							}
						}
					}
					else
					{
						for (int j = 0; j < itsNegativeModeList.size(); j++)
						{
							JCheckBox aCBox = (JCheckBox) (itsNegativeModeCheckBoxList.getModel().getElementAt(j));
						
							if(aCBox.getText().equals(aData))
							{
								aCBox.setSelected(true);
							}
						}
					}
				}
			}
			// Selecting a database choice can recheck whole lists through
			// setSelectionForMSDatabase, so the stored source and experimental lists are applied
			// after it and override those defaults.
			itsSelectComboBox.setSelectedItem(itsMSDataSearchParameters.getSelectedDataBase());
			// Example: on a first search without a template the condition is false, so a null
			// stored list leaves every source box checked. On a later search the same null list
			// unchecks them all.
			if((itsMSDataSearchParameters.getDBSourceList() == null)&&(!isSearchPerformedForFirstTime||isTemplateUsed))
			{
				for (int j = 0; j < itsSourceObjArray.length; j++)
				{
					JCheckBox aSourceCheckBox = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			
			if((itsMSDataSearchParameters.getExperimetalMSDatabaseList() == null)&&(!isSearchPerformedForFirstTime||isTemplateUsed))
			{
				for (int j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++)
				{
					JCheckBox aSourceCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
			}
			
			// A non-null stored list fully replaces the checked state: everything is unchecked,
			// then each box whose name is in the list is checked. Stored names with no matching
			// box are ignored.
			if(itsMSDataSearchParameters.getDBSourceList() != null)
			{
				for(int j= 0; j < itsSourceObjArray.length;j++)
				{
					JCheckBox aSourceCheckBox = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					aSourceCheckBox.setSelected(false);
				}
				List aSelectedSourceList = itsMSDataSearchParameters.getDBSourceList();
				for(int j = 0; j< itsSourceObjArray.length;j++)
				{
					JCheckBox aSourceCheckBox = (JCheckBox)itsSourceOptionCheckBoxList.getModel().getElementAt(j);
					if(aSelectedSourceList.contains(aSourceCheckBox.getName())) 
						aSourceCheckBox.setSelected(true);
				}
			}
			
			if(itsMSDataSearchParameters.getExperimetalMSDatabaseList() != null)
			{	
				for(int j= 0; j< itsExperimental_MSMS_DatabaseArray.length;j++)
				{
					JCheckBox aExperimentalDBCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					aExperimentalDBCheckBox.setSelected(false);
				}
				
				
				List aExperimetalMSMSDatabaseList = itsMSDataSearchParameters.getExperimetalMSDatabaseList();
				
				for(int j = 0; j< itsExperimental_MSMS_DatabaseArray.length;j++)
				{
					JCheckBox aExperimentalDBCheckBox = (JCheckBox)itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
					
					if(aExperimetalMSMSDatabaseList.contains(aExperimentalDBCheckBox.getName())) 
						aExperimentalDBCheckBox.setSelected(true);
				}
			}
			
			// The mode flags follow the stored selected database; any value other than the two
			// single-database choices counts as both.
			if(itsMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
			{
				isSourceSelected = true;
				isExperimentalSelected = false;
			}
			else if(itsMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
			{
				isSourceSelected = false;
				isExperimentalSelected = true;
			}
			else
			{
				isSourceSelected = true;
				isExperimentalSelected = true;
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	/**
	 * Sets the layout 
	 */
	protected void setLayout()
	{
		// Builds two separate trees. itsSourcePanel holds the database select combo and the source
		// and experimental lists, and itsMsSearchParameterPanel holds the tolerance, threshold,
		// range, polarity and taxonomy controls. Neither is added to this panel here; they are
		// reachable through getSourcePanel and getTabbedPane.
		JPanel aSourceLabelPanel = new JPanel();
		aSourceLabelPanel.setLayout(new BoxLayout(aSourceLabelPanel, BoxLayout.Y_AXIS));
		aSourceLabelPanel.add(itsSourceLabel);
		// Each label and the combo sit in a vertical box with a 10-pixel strut beneath them, which
		// gives them the same extra height in the source row.
		aSourceLabelPanel.add(Box.createVerticalStrut(10));
		
		itsSourcePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		itsSourcePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
		JPanel aComboPanel = new JPanel();
		JPanel aLabelPanel = new JPanel();
		aLabelPanel.setLayout(new BoxLayout(aLabelPanel, BoxLayout.Y_AXIS));
		aLabelPanel.add(itsMSSelectLabel);
		aLabelPanel.add(Box.createVerticalStrut(10));
		JPanel aComboBoxPanel = new JPanel();
		aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel, BoxLayout.Y_AXIS));
		aComboBoxPanel.add(itsSelectComboBox);
		aComboBoxPanel.add(Box.createVerticalStrut(10));
		aComboPanel.add(aLabelPanel);
		aComboPanel.add(Box.createHorizontalStrut(10));
		aComboPanel.add(aComboBoxPanel);
		itsSourcePanel.add(Box.createHorizontalStrut(10));
		itsSourcePanel.add(aComboPanel);
		itsSourcePanel.add(Box.createHorizontalStrut(15));
		itsSourcePanel.add(aSourceLabelPanel);
		itsSourcePanel.add(Box.createHorizontalStrut(10));
		itsSourcePanel.add(itsSourceOptionCheckBoxListScrollPane);
		itsSourcePanel.add(Box.createHorizontalStrut(10));
		JPanel aExperimentalDatabasesLabelPanel = new JPanel();
		aExperimentalDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalDatabasesLabelPanel, BoxLayout.Y_AXIS));
		aExperimentalDatabasesLabelPanel.add(itsExperimentalMSMSDatabaseLabel);
		aExperimentalDatabasesLabelPanel.add(Box.createVerticalStrut(10));
		itsSourcePanel.add(aExperimentalDatabasesLabelPanel);
		itsSourcePanel.add(Box.createHorizontalStrut(10));
		itsSourcePanel.add(itsExperimentalMSMSDatabseScrollPane);
		
		JPanel aMZRangeTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMZRangeTextFieldPanel.add(itsMZRangeCheckBox);
		aMZRangeTextFieldPanel.add(Box.createHorizontalStrut(10));
		aMZRangeTextFieldPanel.add(itsMZRangeFromDoubleField);
		aMZRangeTextFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aMZRangeTextFieldPanel.add(itsMZRangeToDoubleField);
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel();
		aErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsErrorToleranceLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsDARadioButton);
		aPanel.add(itsMDARadioButton);
		aPanel.add(itsPPMRadioButton);
		aPanel.add(itsErrorToleranceTextField);
		aErrTolRadioBtnTxtFieldPanel.add(aPanel);
		JPanel aThresholdRadioBtnTxtFieldPanel = new JPanel();
		aThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aThresholdRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(Box.createHorizontalStrut(1));
		// Giving the threshold label the error tolerance label's preferred size makes the radio
		// buttons of both rows start at the same x position.
		itsThresholdIntensityLabel.setPreferredSize(itsErrorToleranceLabel.getPreferredSize());
		aPanel.add(itsThresholdIntensityLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsRelativeRadioButton);
		aPanel.add(itsValueRadioButton);
		aPanel.add(Box.createHorizontalStrut(15));
		aPanel.add(itsThresholdIntensityTextField);
		aPanel.add(itsPercentageSignLabel);
		aThresholdRadioBtnTxtFieldPanel.add(aPanel);
		JPanel aLeftSearchFieldParamPanel = new JPanel();
		aLeftSearchFieldParamPanel.setLayout(new BoxLayout(aLeftSearchFieldParamPanel, BoxLayout.Y_AXIS));
		// The m/z range row appears only outside the template dialog, whose constructor supplies
		// no profile bounds.
		if (!isMSMSSearchTemplateDialog)
		{
			aLeftSearchFieldParamPanel.add(aMZRangeTextFieldPanel);
		}
		aLeftSearchFieldParamPanel.add(aErrTolRadioBtnTxtFieldPanel);
		aLeftSearchFieldParamPanel.add(aThresholdRadioBtnTxtFieldPanel);
		JPanel aPolarityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPolarityPanel.add(itsPolarityLabel);
		aPolarityPanel.add(Box.createHorizontalStrut(10));
		aPolarityPanel.add(itsPolarityComboBox);
		// A one-row, two-column grid splits the width equally, so each mode label sits above its
		// own scroll pane in the grid below.
		JPanel aModePolarityTypeLblPanel = new JPanel(new GridLayout(1, 2));
		JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPositiveModeLabel);
		aModePolarityTypeLblPanel.add(aTempPanel);
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegativeModeLabel);
		aModePolarityTypeLblPanel.add(aTempPanel);
		JPanel aModPolarityTypeScrollPanePanel = new JPanel(new GridLayout(1, 2));
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPosModCheckBoxListScrollPane);
		aModPolarityTypeScrollPanePanel.add(aTempPanel);
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegModCheckBoxListScrollPane);
		aModPolarityTypeScrollPanePanel.add(aTempPanel);
		JPanel aLeftSearchParamPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLeftSearchParamPanel.add(aLeftSearchFieldParamPanel);
		JPanel aRightSearchParamPanel = new JPanel();
		aRightSearchParamPanel.setLayout(new BoxLayout(aRightSearchParamPanel, BoxLayout.Y_AXIS));
		aRightSearchParamPanel.add(aPolarityPanel);
		aRightSearchParamPanel.add(aModePolarityTypeLblPanel);
		aRightSearchParamPanel.add(aModPolarityTypeScrollPanePanel);
		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.X_AXIS));
		aTopPanel.add(aLeftSearchParamPanel);
		aTopPanel.add(aRightSearchParamPanel);

		
		// This is the panel the tab change listener moves between tabs; the parameter rows are
		// placed above the taxonomy panel.
		itsMsSearchParameterPanel.setLayout(new BoxLayout(itsMsSearchParameterPanel, BoxLayout.Y_AXIS));
		itsMsSearchParameterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
																			MenuBundle.getValue("SEARCH_PARAMTER_TITLE")));
		itsMsSearchParameterPanel.add(aTopPanel);
		itsMsSearchParameterPanel.add(itsMSDataSearchChemicalTaxamonyPanel);

	}
	/**
	 * Returns the live tabbed pane; callers that add or reorder tabs would break the fixed indices
	 * 0 and 1 that the listeners use.
	 */
	public JTabbedPane getTabbedPane() 
	{
		return itsDataBaseParmertersTabbedPane;
	}

	public JPanel getSourcePanel() 
	{
		return itsSourcePanel;
	}

	public JComboBox getPolarityComboBox()
	{
		return itsPolarityComboBox;
	}

	public JCheckBoxList getPositiveModeCheckBoxList() 
	{
		return itsPositiveModeCheckBoxList;
	}

	public JCheckBoxList getNegativeModeCheckBoxList()
	{
		return itsNegativeModeCheckBoxList;
	}

	public FloatField getErrorToleranceTextField() 
	{
		return itsErrorToleranceTextField;
	}

	public FloatField getThresholdIntensityTextField()
	{
		return itsThresholdIntensityTextField;
	}
	public JRadioButton getDARadioButton()
	{
		return itsDARadioButton;
	}
	public JRadioButton getRelativeRadioButton() 
	{
		return itsRelativeRadioButton;
	}
	public JRadioButton getValueRadioButton() 
	{
		return itsValueRadioButton;
	}
	public JRadioButton getMDARadioButton()	
	{
		return itsMDARadioButton;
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
	 * Inner class: action listener for the error tolerance unit radio buttons
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener 
	    {
		  /**
		   * Rebounds the tolerance field for the clicked unit and then sets its value. The stored
		   * tolerance is reused only when the parameters' unit equals the clicked one; otherwise
		   * the unit's default is shown. Any button whose text is neither DA nor PPM falls to MDA.
		   */
		  public void actionPerformed(ActionEvent theActionEvent) 
		  {
		  JRadioButton aRadioButton = (JRadioButton)(theActionEvent.getSource());
		  try 
		  {
	    		if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) 
	    		{
	    			// The bounds are set before the value, so the new value is measured against
	    			// the chosen unit's range instead of the previous unit's range.
	    			itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
	    			itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
	    			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
	    				itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
	    			else
	    				itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_DA());

	    		}
	    		else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) 
	    		{
	    			itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
	    			itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
	    			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
	    				itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
	    			else if(itsMSDataSearchParameters.getErrorToleranceDefault_PPM() == 3)
	    				itsErrorToleranceTextField.setValue(5f);
	    			else
	    				itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_PPM());
	    		}
	    		else 
	    		{
	    			itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
	    			itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
	    			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
	    				itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
	    			else if(itsMSDataSearchParameters.getErrorToleranceDefault_MDA() == 3)
	    				itsErrorToleranceTextField.setValue(500.0f);
					else itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_MDA());
	    		}
		    	// Focus moves to the field so the user can type the value right after choosing a
		    	// unit.
		    	itsErrorToleranceTextField.grabFocus();
			  }
			  catch (TKOutOfRangeException theTKOutOfRangeException) 
			  {
				// Range errors are printed and the field keeps its prior state; the user sees no
				// message.
				theTKOutOfRangeException.printStackTrace();
			  }
			  catch (TKBadRangeException theTKBadRangeException) 
			  {
				theTKBadRangeException.printStackTrace();
			  }
		  }
	    }

	public JCheckBoxList getSourceOptionCheckBoxList()
	{
		return itsSourceOptionCheckBoxList;
	}

	public JCheckBoxList getExperimentalMSDatabaseCheckBoxList() 
	{
		return itsExperimentalMSMSDatabaseCheckBoxList;
	}

	/**
	 * Boolean flag to check whether as saved template used
	 */
	private boolean isTemplateUsed = true;

	/**
	 * Field initializers run before the constructor body, so both constructors' assignments
	 * replace these initial values.
	 */
	private boolean isSearchPerformedForFirstTime = false;

	public PComboBox getSelectComboBox() {
		return itsSelectComboBox;
	}

	/**
	 * The replacement combo is not added to itsSourcePanel and gets none of the listeners wired in
	 * initializeComponents.
	 */
	public void setItsSelectComboBox(PComboBox theSelectComboBox) {
		itsSelectComboBox = theSelectComboBox;
	}

	/**
	 * The flag is read only in setParameters, so it takes effect the next time setParameters runs.
	 */
	public void setIsTemplateSelected(boolean theisTemplateSelected) {
		isTemplateUsed = theisTemplateSelected;
	}
	
	/**
	 * Sets the search parameters.
	 */
	public void setMSDataSearchParameters(MSDataSearchParameters theMSDataSearchParameters)
	{
		// The widgets are not refreshed here; call setParameters to show the new values. The unit
		// radio listener reads this object on its next click.
		itsMSDataSearchParameters = theMSDataSearchParameters;
	}
	
	/**
	 * Set by setParameters and the select combo handler, then passed to setSelectionForMSDatabase.
	 */
	private boolean isSourceSelected;

	private boolean isExperimentalSelected;
}
