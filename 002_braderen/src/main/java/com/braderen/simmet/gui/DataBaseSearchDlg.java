/*
 * Lets the user set up a metabolite database search by abbreviation, composition, ID or mass, with
 * an optional range filter on carbon count and double-bond count, and writes the choice into a
 * shared DataBaseSearchParameters object. The constructor builds the widgets, lays them out and
 * then restores their state from that parameter object. Radio-button clicks go through
 * EnableDisableActionListener, which enables the input for the chosen mode and resets the other
 * inputs. When the application reports it is not activated, the inputs are disabled and filled
 * from the saved search or from the selected row of the active frame's results table. Pressing
 * Search runs a chain of checks in actions, and then setValues copies the inputs into the
 * parameter object, which callers read back through getSearchParams.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The search mode is stored in the parameter object as the label text from MenuBundle, so every
 * mode test is a string comparison. The radio buttons show the same label, trimmed and with a
 * colon appended.
 */
public class DataBaseSearchDlg extends PAbstractDlg
{
	/** Variable to store help index */
	private	String	itsHelpIndex = "";
	
	/** Instance of DataBaseSearchParameters. This object holds the search parameters for metabolite */
	private DataBaseSearchParameters itsDataBaseSearchParameters;
	
	/** instance of MetaboliteParamXMLParser */
	private MetaboliteParamXMLParser		itsMetaboliteParamXMLParser;
	
	/********************************************************
	 * components for Search By group
	 ********************************************************/
	/** radio button for Metabolite Abbrivation option */
	private JRadioButton		itsMetaboliteAbbrRadioBtn;
	
	/** radio button for Metabolite Compostion option */
	private JRadioButton		itsMetaboliteComposRadioBtn;
	
	/** radio button for Metabolite ID option */
	private JRadioButton		itsMetaboliteIDRadioBtn;
	
	/** radio button for Metabolite Mass option */
	private JRadioButton		itsMetaboliteMassRadioBtn;
	
	/** button group for four radio buttons */
	private ButtonGroup 		itsRadioBtnGroup;
	
	/**
	 * Unit label and plus/minus label placed around the mass and tolerance fields on the mass row.
	 * Their text comes from MenuBundle.
	 */
	private JLabel              itsDALabel;
	private JLabel              itsPlusMinSignLabel;
	
	/** text field for metabolite mass */
	private FloatField			itsMetaboliteMassFloatField;
	
	/** text field for metabolite mass tolerance */
	private FloatField			itsMetaboliteMassToleranceFloatField;
	
	/**
	 * Lower and upper bounds of the optional carbon-count and double-bond filters. A blank From
	 * field means no filter, and setParametersForCarbonAndDoubleBondCount stores that as -1.
	 */
	private IntegerField			itsTotalNoOfCarbonsFromIntegerField;
	private IntegerField			itsTotalNoOfDoubleBondsFromIntegerField;
	/**
	 * Each To field pairs with the From field above it. actions rejects a pair in which only one
	 * side holds text.
	 */
	private IntegerField			itsTotalNoOfCarbonsToIntegerField;
	private IntegerField			itsTotalNoOfDoubleBondsToIntegerField;
	
	/** combo box for metabolite mass range oprators */
	private JComboBox			itsMetaboliteMassRangeComboBox;
	
	/** text field for metabolite abbreviation */
	private JTextField			itsMetaboliteAbbrTextField;
	
	/** text field for metabolite composition */
	private JTextField			itsMetaboliteComposTextField;
	
	/** text field for metabolite ID */
	private JTextField			itsMetaboliteIDTextField;
	
	/** width of text boxes */
	private final int			TXT_BOX_WIDTH = 	202;

	/** height of text boxes */
	private final int			TXT_BOX_HEIGHT = 	22;
	
	/** width of number fields */
	private final int			FLOAT_FIELD_WIDTH = 	50;

	/** height of number fields */
	private final int			FLOAT_FIELD_HEIGHT = 	22;
	
	/**
	 * Passed as the last FloatField argument when the mass field is built. The tolerance field
	 * passes the literal 4 in the same position.
	 */
	private final int 			MASS_MAX_DIGITES = 7;
	
	/**
	 * Contstuctor.
	 * 
	 * @param theTopFrame		parent frame
	 */
	public DataBaseSearchDlg (TopFrame theTopFrame, String theHelpFileName, DataBaseSearchParameters theDataBaseSearchParameters,
			MetaboliteParamXMLParser theMetaboliteParamXMLParser)
	{
		// The window title is looked up through MenuBundle rather than written into the code.
		super(theTopFrame, MenuBundle.getValue("FIND_METABOLITES_LBL"));
		
		// The parameter object is kept by reference, so setValues writes straight into the
		// caller's instance.
		itsParentFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsDataBaseSearchParameters = theDataBaseSearchParameters;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		
		// The order matters. setLayout adds the fields created here. setEnableDisableComponents
		// then selects a radio button and fills values. pack sizes the window last, from the
		// preferred sizes set on the fields.
		initializeComponents();
		setLayout();
		setEnableDisableComponents();
		this.pack();
	}
	
	protected void initializeComponents()
	{
		try
		{
			// The base-class step runs before anything else. itsOkBtn, which is relabelled further
			// down, is an inherited field.
			super.initializeComponents();
			String[] aStrArray = null;
			
			// The radio text is the trimmed label plus a colon. EnableDisableActionListener
			// rebuilds the same string to tell which button fired, so the two must stay in step.
			itsMetaboliteAbbrRadioBtn = new JRadioButton(MenuBundle.getValue("METABOLITE_ABBR_LBL").trim() + ":");
			itsMetaboliteAbbrRadioBtn.setMnemonic(KeyEvent.VK_A);
			itsMetaboliteAbbrTextField = new JTextField();
			itsMetaboliteAbbrTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			itsMetaboliteComposRadioBtn = new JRadioButton(MenuBundle.getValue ("METABOLITE_COMPOS_LBL").trim() + ":");
			itsMetaboliteComposRadioBtn.setMnemonic(KeyEvent.VK_C);
			itsMetaboliteComposTextField = new JTextField();
			itsMetaboliteComposTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			itsMetaboliteIDRadioBtn = new JRadioButton(MenuBundle.getValue ("METABOLITE_ID_LBL").trim() + ":");
			itsMetaboliteIDRadioBtn.setMnemonic(KeyEvent.VK_L);
			itsMetaboliteIDTextField = new JTextField();
			itsMetaboliteIDTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			itsMetaboliteMassRadioBtn = new JRadioButton(MenuBundle.getValue ("METABOLITE_MASS_LBL").trim() + ":");
			itsMetaboliteMassRadioBtn.setMnemonic(KeyEvent.VK_M);
			// The item order matters. Index 0 ('=') is the only operator that enables the
			// tolerance field. The read-only mass branch of the listener picks index 4, which is
			// '>='.
			aStrArray = new String[]{"=","<",">","<=",">="};
			itsMetaboliteMassRangeComboBox = new JComboBox(aStrArray);
			itsMetaboliteMassRangeComboBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e) 
				{
					// Tolerance can be edited only for an equality search on mass. For any other
					// operator, or when another mode is selected, it is reset to the default and
					// disabled. Example: switching from '=' to '<' while mass is selected puts the
					// default tolerance back and greys the field out.
					if(itsMetaboliteMassRadioBtn.isSelected() && itsMetaboliteMassRangeComboBox.getSelectedIndex() == 0)
					{
						itsMetaboliteMassToleranceFloatField.setEnabled(true);
					}
					else
					{
						try 
						{
							itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceDefault());
							itsMetaboliteMassToleranceFloatField.setEnabled(false);
						} 
						catch (TKOutOfRangeException theEx) 
						{
							// If setValue throws TKOutOfRangeException, the exception is only
							// printed, and the setEnabled(false) after it is skipped.
							theEx.printStackTrace();
						}
					}
				}
			});
			
			// A leading space separates the unit label from the mass field.
			itsDALabel = new JLabel(" " + (MenuBundle.getValue("DA")));
			itsPlusMinSignLabel = new JLabel(MenuBundle.getValue("PLUS_MIN_SIGN_LBL"));
			// The mass and tolerance fields take their default, minimum and maximum from the
			// parameter object, so the caller's instance fixes the ranges.
			itsMetaboliteMassFloatField = new FloatField(itsDataBaseSearchParameters.getMassValueDefault(),
					itsDataBaseSearchParameters.getMassValueMin(), itsDataBaseSearchParameters.getMassValueMax(),
					itsDataBaseSearchParameters.getMassValueDefault(), MASS_MAX_DIGITES);
			itsMetaboliteMassFloatField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			itsMetaboliteMassToleranceFloatField = new FloatField(itsDataBaseSearchParameters.getMassToleranceDefault(),
					itsDataBaseSearchParameters.getMassToleranceMin(), itsDataBaseSearchParameters.getMassToleranceMax(),
					itsDataBaseSearchParameters.getMassToleranceDefault(), 4);
			itsMetaboliteMassToleranceFloatField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			
			// Grouping makes the four modes mutually exclusive. No mode is selected until
			// setEnableDisableComponents picks one from the saved search type.
			itsRadioBtnGroup = new ButtonGroup();
			itsRadioBtnGroup.add(itsMetaboliteAbbrRadioBtn);
			itsRadioBtnGroup.add(itsMetaboliteComposRadioBtn);
			itsRadioBtnGroup.add(itsMetaboliteIDRadioBtn);
			itsRadioBtnGroup.add(itsMetaboliteMassRadioBtn);
			
			// Each button gets its own listener instance. The listener class has no fields, so the
			// instances behave identically.
			itsMetaboliteAbbrRadioBtn.addActionListener(new EnableDisableActionListener());
			itsMetaboliteComposRadioBtn.addActionListener(new EnableDisableActionListener());
			itsMetaboliteIDRadioBtn.addActionListener(new EnableDisableActionListener());
			itsMetaboliteMassRadioBtn.addActionListener(new EnableDisableActionListener());
			
			// The text and the action command both become the Search label. actions matches on
			// this command string to start validation and saving.
			itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
			
			// The carbon and double-bond fields follow the same default/minimum/maximum pattern as
			// the mass fields, drawn from the parameter object.
			itsTotalNoOfCarbonsFromIntegerField = new IntegerField(itsDataBaseSearchParameters.getTotalNoOfCarbonsDefault(),
					itsDataBaseSearchParameters.getTotalNoOfCarbonsMin(), itsDataBaseSearchParameters.getTotalNoOfCarbonsMax(),
					itsDataBaseSearchParameters.getTotalNoOfCarbonsDefault(), false);
			itsTotalNoOfCarbonsFromIntegerField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			itsTotalNoOfCarbonsToIntegerField = new IntegerField(itsDataBaseSearchParameters.getTotalNoOfCarbonsDefault(),
					itsDataBaseSearchParameters.getTotalNoOfCarbonsMin(), itsDataBaseSearchParameters.getTotalNoOfCarbonsMax(),
					itsDataBaseSearchParameters.getTotalNoOfCarbonsDefault(), false);
			itsTotalNoOfCarbonsToIntegerField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			itsTotalNoOfDoubleBondsFromIntegerField = new IntegerField(itsDataBaseSearchParameters.getTotalNoOfDoubleBondsDefault(),
					itsDataBaseSearchParameters.getTotalNoOfDoubleBondsMin(), itsDataBaseSearchParameters.getTotalNoOfDoubleBondsMax(),
					itsDataBaseSearchParameters.getTotalNoOfDoubleBondsDefault(), false);
			itsTotalNoOfDoubleBondsFromIntegerField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			itsTotalNoOfDoubleBondsToIntegerField = new IntegerField(itsDataBaseSearchParameters.getTotalNoOfDoubleBondsDefault(),
					itsDataBaseSearchParameters.getTotalNoOfDoubleBondsMin(), itsDataBaseSearchParameters.getTotalNoOfDoubleBondsMax(),
					itsDataBaseSearchParameters.getTotalNoOfDoubleBondsDefault(), false);
			itsTotalNoOfDoubleBondsToIntegerField.setPreferredSize(new Dimension(FLOAT_FIELD_WIDTH, FLOAT_FIELD_HEIGHT));
			
			// The text is cleared after construction so that the filters start blank. A blank From
			// field later maps to -1, meaning no filter.
			itsTotalNoOfCarbonsFromIntegerField.setText("");
			
			itsTotalNoOfCarbonsToIntegerField.setText("");
			
			itsTotalNoOfDoubleBondsFromIntegerField.setText("");
			
			itsTotalNoOfDoubleBondsToIntegerField.setText("");
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	private void setEnableDisableComponents()
	{
		// There are two regimes. When the application is not activated, every search input starts
		// disabled except possibly the abbreviation field, and no radio button is selected. When
		// it is activated, the saved search type chooses the radio button and refills its input.
		if (!itsParentFrame.getApp().isActivated())
		{
			// The abbreviation field stays disabled when the tree's selected node is the database
			// search root. It is enabled for any other selected node.
			if(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().equals(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode()))
			{
				itsMetaboliteAbbrTextField.setEnabled(false);
				itsMetaboliteComposTextField.setEnabled(false);
				itsMetaboliteIDTextField.setEnabled(false);
				itsMetaboliteMassRangeComboBox.setEnabled(false);
				itsMetaboliteMassFloatField.setEnabled(false);
				itsMetaboliteMassToleranceFloatField.setEnabled(false);
			}
			else
			{
				itsMetaboliteAbbrTextField.setEnabled(true);
				itsMetaboliteComposTextField.setEnabled(false);
				itsMetaboliteIDTextField.setEnabled(false);
				itsMetaboliteMassRangeComboBox.setEnabled(false);
				itsMetaboliteMassFloatField.setEnabled(false);
				itsMetaboliteMassToleranceFloatField.setEnabled(false);
			}
		}
		else
		{
			// The search type holds the untrimmed label, so it is compared with the MenuBundle
			// values directly, not with the radio text that has a colon added. A type that matches
			// none of the four labels leaves every radio button unselected.
			if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_ABBR_LBL")))
			{
				itsMetaboliteAbbrRadioBtn.setSelected(true);
				itsMetaboliteAbbrTextField.setEnabled(true);
				itsMetaboliteAbbrTextField.setText(itsDataBaseSearchParameters.getSearchValue());
				itsMetaboliteAbbrTextField.grabFocus();
				itsMetaboliteComposTextField.setEnabled(false);
				itsMetaboliteIDTextField.setEnabled(false);
				itsMetaboliteMassRangeComboBox.setEnabled(false);
				itsMetaboliteMassFloatField.setEnabled(false);
				itsMetaboliteMassToleranceFloatField.setEnabled(false);
				
				// Abbreviation and mass searches keep the carbon and double-bond filters, so their
				// saved ranges are restored here. Composition and ID searches disable those fields
				// instead.
				setValuesOfCarbonAndDoubleBondCount();
			}
			else if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_COMPOS_LBL")))
			{
				itsMetaboliteComposRadioBtn.setSelected(true);
				itsMetaboliteComposRadioBtn.setFocusable(true);
				itsMetaboliteAbbrTextField.setEnabled(false);
				itsMetaboliteComposTextField.setEnabled(true);
				itsMetaboliteComposTextField.setText(itsDataBaseSearchParameters.getSearchValue());
				itsMetaboliteComposTextField.grabFocus();
				itsMetaboliteIDTextField.setEnabled(false);
				itsMetaboliteMassRangeComboBox.setEnabled(false);
				itsMetaboliteMassFloatField.setEnabled(false);
				itsMetaboliteMassToleranceFloatField.setEnabled(false);
				
				itsTotalNoOfCarbonsFromIntegerField.setEnabled(false);
				itsTotalNoOfCarbonsToIntegerField.setEnabled(false);
				itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(false);
				itsTotalNoOfDoubleBondsToIntegerField.setEnabled(false);
			}
			else if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_ID_LBL")))
			{
				itsMetaboliteIDRadioBtn.setSelected(true);
				itsMetaboliteIDRadioBtn.setFocusable(true);
				itsMetaboliteAbbrTextField.setEnabled(false);
				itsMetaboliteComposTextField.setEnabled(false);
				itsMetaboliteIDTextField.setEnabled(true);
				itsMetaboliteIDTextField.setText(itsDataBaseSearchParameters.getSearchValue());
				itsMetaboliteIDTextField.grabFocus();
				itsMetaboliteMassRangeComboBox.setEnabled(false);
				itsMetaboliteMassFloatField.setEnabled(false);
				itsMetaboliteMassToleranceFloatField.setEnabled(false);
				
				itsTotalNoOfCarbonsFromIntegerField.setEnabled(false);
				itsTotalNoOfCarbonsToIntegerField.setEnabled(false);
				itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(false);
				itsTotalNoOfDoubleBondsToIntegerField.setEnabled(false);
			}
			else if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_MASS_LBL")))
			{
				try
				{
					itsMetaboliteMassRadioBtn.setSelected(true);
					itsMetaboliteMassRadioBtn.setFocusPainted(true);
					itsMetaboliteAbbrTextField.setEnabled(false);
					itsMetaboliteComposTextField.setEnabled(false);
					itsMetaboliteIDTextField.setEnabled(false);
					itsMetaboliteMassRangeComboBox.setEnabled(true);
					// setSelectedItem fires the combo's item listener when the selection changes.
					// Because mass is already selected, that listener may enable the tolerance or
					// reset and disable it. The branch below then sets the final tolerance state
					// explicitly.
					itsMetaboliteMassRangeComboBox.setSelectedItem(itsDataBaseSearchParameters.getMassSearchType());
					itsMetaboliteMassFloatField.setEnabled(true);
					itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMass());
					
					// This test uses the EQUAL_VALUE bundle entry, while the combo listener checks
					// index 0. The saved tolerance is shown only for that operator; otherwise the
					// minimum is shown in a disabled field.
					if(itsDataBaseSearchParameters.getMassSearchType().equals(MenuBundle.getValue("EQUAL_VALUE")))
					{
						itsMetaboliteMassToleranceFloatField.setEnabled(true);
						itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassTolerance());
					}
					else
					{
						itsMetaboliteMassToleranceFloatField.setEnabled(false);
						itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceMin());
					}
					itsMetaboliteMassRangeComboBox.grabFocus();
					
					setValuesOfCarbonAndDoubleBondCount();
				}
				catch (Exception theEx)
				{
					theEx.printStackTrace();
				}
			}
		}
	}

	protected void setLayout()
	{
		Container aContentPane = this.getContentPane();
		// The content pane stacks three blocks vertically: the search-by group, the filter group
		// and the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		
		/**********************************************************
		 * Set layout for top level panel
		 **********************************************************/
		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder, 
				MenuBundle.getValue("SEARCH_BY_TITLE"));
		aTitle.setTitleJustification(TitledBorder.LEFT);
		
		// Four rows by two columns, filled left to right. Each row is a radio button followed by
		// its input, with 5 pixels between the columns.
		JPanel aUpperPanel = new JPanel(new GridLayout(4,2,5,0));
		
		JPanel aNameLablePanel = null;
		JPanel aRadioBtnPanel = null;
		JPanel aTempTextPanel = null;
		
		aRadioBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioBtnPanel.add(itsMetaboliteAbbrRadioBtn);
		aUpperPanel.add(aRadioBtnPanel);
		
		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempTextPanel.add(itsMetaboliteAbbrTextField);
		aUpperPanel.add(aTempTextPanel);
		
		aRadioBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioBtnPanel.add(itsMetaboliteComposRadioBtn);
		aUpperPanel.add(aRadioBtnPanel);
		
		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempTextPanel.add(itsMetaboliteComposTextField);
		aUpperPanel.add(aTempTextPanel);
		
		aRadioBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioBtnPanel.add(itsMetaboliteIDRadioBtn);
		aUpperPanel.add(aRadioBtnPanel);
		
		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempTextPanel.add(itsMetaboliteIDTextField);
		aUpperPanel.add(aTempTextPanel);
		
		aRadioBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioBtnPanel.add(itsMetaboliteMassRadioBtn);
		aUpperPanel.add(aRadioBtnPanel);
		
		// The mass row packs the operator, the value, the unit label, a 3-pixel gap, the
		// plus/minus label and the tolerance into one grid cell.
		aTempTextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempTextPanel.add(itsMetaboliteMassRangeComboBox);
		aTempTextPanel.add(itsMetaboliteMassFloatField);
		aTempTextPanel.add(itsDALabel);
		aTempTextPanel.add(Box.createHorizontalStrut(3));
		aTempTextPanel.add(itsPlusMinSignLabel);
		aTempTextPanel.add(itsMetaboliteMassToleranceFloatField);
		aUpperPanel.add(aTempTextPanel);
		
		aUpperPanel.setBorder(aTitle);
		
		// Two rows, each a label followed by a From/To pair, make up the optional filter group.
		JPanel aLowerPanel = new JPanel(new GridLayout(2,2,5,0));
		
		JPanel aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aTotalNoOfCarbonLabel = new JLabel(" " + MenuBundle.getValue("TOTAL_NO_OF_CARBON_ATOMS") + ":");
		// Alt+B and Alt+D move focus to the From field of each range, through setLabelFor.
		aTotalNoOfCarbonLabel.setDisplayedMnemonic(KeyEvent.VK_B);
		aTotalNoOfCarbonLabel.setLabelFor(itsTotalNoOfCarbonsFromIntegerField);
		aLabelPanel.add(aTotalNoOfCarbonLabel);
		aLowerPanel.add(aLabelPanel);
		
		JPanel aIntegerFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntegerFieldPanel.add(itsTotalNoOfCarbonsFromIntegerField);
		aIntegerFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aIntegerFieldPanel.add(itsTotalNoOfCarbonsToIntegerField);
		aLowerPanel.add(aIntegerFieldPanel);
		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aTotalNoOfDoubleBondLabel = new JLabel(" " + MenuBundle.getValue("TOTAL_NO_OF_DOUBLE_BONDS") + ":");
		aTotalNoOfDoubleBondLabel.setDisplayedMnemonic(KeyEvent.VK_D);
		aTotalNoOfDoubleBondLabel.setLabelFor(itsTotalNoOfDoubleBondsFromIntegerField);
		aLabelPanel.add(aTotalNoOfDoubleBondLabel);
		aLowerPanel.add(aLabelPanel);
		
		aIntegerFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntegerFieldPanel.add(itsTotalNoOfDoubleBondsFromIntegerField);
		aIntegerFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aIntegerFieldPanel.add(itsTotalNoOfDoubleBondsToIntegerField);
		aLowerPanel.add(aIntegerFieldPanel);
		
		// Reuses the etched border created for the upper panel, under a different title.
		TitledBorder aLowerPanelTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder, 
				MenuBundle.getValue("FILTER_BY_TITLE"));
		aLowerPanelTitle.setTitleJustification(TitledBorder.LEFT);
		aLowerPanel.setBorder(aLowerPanelTitle);
		
		aContentPane.add(aUpperPanel);
		aContentPane.add(aLowerPanel);
		// The buttons are inherited fields; createButtonPanel only arranges them.
		aContentPane.add(createButtonPanel());
	}
	
	/**
	 * This method creates the panel which holds the OK, Cancel and Help buttons
	 * 
	 * @return 	panel which holds OK, Cancel & Help buttons 	
	 */
	private JPanel createButtonPanel()
	{
		JPanel aAllBtnPanel = new JPanel(new BorderLayout());
		aAllBtnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	   
		// One row of three equal cells keeps OK, Cancel and Help the same width. The empty border
		// adds 5 pixels at the top, bottom and right.
		JPanel aButtonPanel = new JPanel(new GridLayout(1, 3,5,5));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
	    aButtonPanel.add(itsHelpBtn);
	     
	   	/** 
	   	 * Add mouse listeners to the help button
		 */     
		TKFldMouseListener aMouseListener = new TKFldMouseListener();	
	   	// TKFldMouseListener is attached only to the help button.
	   	itsHelpBtn.addMouseListener(aMouseListener);
	   	
	   	JPanel aBtnPanel = new JPanel(new BorderLayout());
	   	// Placing the buttons at BorderLayout.EAST in nested panels pins the button row to the
	   	// right edge at any dialog width.
	   	aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
	   	aAllBtnPanel.add(aBtnPanel, BorderLayout.EAST);
	   	// The returned panel is aBtnPanel, the one that holds the buttons, and setLayout adds it
	   	// to the content pane.
	   	return aBtnPanel;
	}
	
	/**
	 * Method to display dialog box.
	 * 
	 * @return integer value indicating the action been taken by the user.
	 * 			its returns an integer value 0 if the search is confirmed
	 */
	public int showDlg()
	{
		// This runs on each call, not only at construction, so enablement changed by earlier radio
		// clicks is reset before the dialog appears. Focus goes to the selected radio button
		// because its input is disabled.
		if (!itsParentFrame.getApp().isActivated())
		{
			itsMetaboliteMassToleranceFloatField.setEnabled(false);
			itsMetaboliteAbbrTextField.setEnabled(false);
			itsMetaboliteComposTextField.setEnabled(false);
			itsMetaboliteIDTextField.setEnabled(false);
			itsMetaboliteMassRangeComboBox.setEnabled(false);
			itsMetaboliteMassFloatField.setEnabled(false);
			
			if(itsMetaboliteAbbrRadioBtn.isSelected())
			{
				itsMetaboliteAbbrRadioBtn.grabFocus();
			}
			if(itsMetaboliteComposRadioBtn.isSelected())
			{
				itsMetaboliteComposRadioBtn.grabFocus();
			}
			if(itsMetaboliteIDRadioBtn.isSelected())
			{
				itsMetaboliteIDRadioBtn.grabFocus();
			}
			if(itsMetaboliteMassRadioBtn.isSelected())
			{
				itsMetaboliteMassRadioBtn.grabFocus();
			}
		}
		else
		{
			// With the application activated, focus lands in the input of the chosen mode. The
			// button group allows at most one selected radio, so at most one of these calls takes
			// effect.
			if(itsMetaboliteAbbrRadioBtn.isSelected())
			{
				itsMetaboliteAbbrTextField.grabFocus();
			}
			if(itsMetaboliteComposRadioBtn.isSelected())
			{
				itsMetaboliteComposTextField.grabFocus();
			}
			if(itsMetaboliteIDRadioBtn.isSelected())
			{
				itsMetaboliteIDTextField.grabFocus();
			}
			if(itsMetaboliteMassRadioBtn.isSelected())
			{
				itsMetaboliteMassFloatField.grabFocus();
			}
		}
		// itsOption is read after setVisible returns. actions sets it to 0 when a search is
		// accepted.
		setVisible(true);
		return itsOption;
	}
	
	/**
	 * This routine handles all events for this java dialog.
	 * 
	 * @param theEvent 	the action 
	 */
	protected void actions (ActionEvent theEvent)
	{
		// Search command. The checks run in a fixed order. The first failure shows a message,
		// focuses the field at fault and returns, which leaves the dialog open with nothing
		// written to the parameter object.
		if(theEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL")))
		{
			try 
			{
				// The text modes only need a non-blank value. trim makes a field holding only
				// spaces count as empty.
				if(itsMetaboliteAbbrRadioBtn.isSelected() && itsMetaboliteAbbrTextField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("ENTER_METABOLITE_ABBR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMetaboliteAbbrTextField.grabFocus();
					return;
				}
				else if(itsMetaboliteComposRadioBtn.isSelected() && itsMetaboliteComposTextField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("ENTER_METABOLITE_COMPOS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMetaboliteComposTextField.grabFocus();
					return;
				}
				else if(itsMetaboliteIDRadioBtn.isSelected() && itsMetaboliteIDTextField.getText().trim().equals(""))
				{
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("ENTER_METABOLITE_ID"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMetaboliteIDTextField.grabFocus();
					return;
				}
				else if(itsMetaboliteMassRadioBtn.isSelected() && !itsMetaboliteMassToleranceFloatField.validateText())
				{
					// In mass mode the tolerance is validated first. Then the mass text must be
					// neither empty nor a lone decimal point, then it must pass the mass field's
					// own validation, and finally it must not be zero.
					itsMetaboliteMassToleranceFloatField.grabFocus();
					return;
				}
				else if((itsMetaboliteMassRadioBtn.isSelected() && itsMetaboliteMassFloatField.getText().trim().equals(""))
						|| itsMetaboliteMassFloatField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("ENTER_METABOLITE_MASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMetaboliteMassFloatField.setText("");
					itsMetaboliteMassFloatField.grabFocus();
					return;
				}
				else if(itsMetaboliteMassRadioBtn.isSelected() && !itsMetaboliteMassFloatField.validateText())
				{
					// A false result from validateText ends the search here, without a message
					// from this method.
					return;
				}
				else if(itsMetaboliteMassRadioBtn.isSelected() && itsMetaboliteMassFloatField.getValue() == 0)
				{
					// A mass of exactly zero is rejected with its own message, even after it has
					// passed the field's validation.
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("MASS_GREATER_THAN_ZERO"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMetaboliteMassFloatField.grabFocus();
					return;
				}
				else if((itsTotalNoOfCarbonsFromIntegerField.getText().trim().equals("") 
						&& !itsTotalNoOfCarbonsToIntegerField.getText().trim().equals(""))
						|| (!itsTotalNoOfCarbonsFromIntegerField.getText().trim().equals("") 
								&& itsTotalNoOfCarbonsToIntegerField.getText().trim().equals("")))
				{
					// Each range must be either fully filled or fully blank. Example: From 16 with
					// To blank shows this message and focuses To, while both blank skips the
					// filter.
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("PLEASE_ENTER_VALUE"), 
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					if (itsTotalNoOfCarbonsFromIntegerField.getText().trim().equals(""))
					{
						itsTotalNoOfCarbonsFromIntegerField.grabFocus();
					}
					else
					{
						itsTotalNoOfCarbonsToIntegerField.grabFocus();
					}
					return;
				}
				else if((itsTotalNoOfDoubleBondsFromIntegerField.getText().trim().equals("") 
						&& !itsTotalNoOfDoubleBondsToIntegerField.getText().trim().equals(""))
						|| (!itsTotalNoOfDoubleBondsFromIntegerField.getText().trim().equals("") 
								&& itsTotalNoOfDoubleBondsToIntegerField.getText().trim().equals("")))
				{
					JOptionPane.showMessageDialog(this, MSGBundle.getValue("PLEASE_ENTER_VALUE"), 
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					if (itsTotalNoOfDoubleBondsFromIntegerField.getText().trim().equals(""))
					{
						itsTotalNoOfDoubleBondsFromIntegerField.grabFocus();
					}
					else
					{
						itsTotalNoOfDoubleBondsToIntegerField.grabFocus();
					}
					return;
				}
				else if(itsTotalNoOfCarbonsFromIntegerField.isEnabled()
						&& !itsTotalNoOfCarbonsFromIntegerField.getText().trim().equals("")
						&& !itsTotalNoOfCarbonsToIntegerField.getText().trim().equals(""))
				{
					// Carbon bounds are range-checked only when the fields are enabled and both
					// hold text. A disabled pair is ignored.
					if (!itsTotalNoOfCarbonsFromIntegerField.validateText())
					{
						itsTotalNoOfCarbonsFromIntegerField.grabFocus();
						return;
					}
					else if(!itsTotalNoOfCarbonsToIntegerField.validateText())
					{
						itsTotalNoOfCarbonsToIntegerField.grabFocus();
						return;
					}
				}
			}
			catch (Exception theEx) 
			{
				theEx.printStackTrace();
			}
			// Reached only when no check returned. setValues always returns true, so a search that
			// passes validation sets itsOption to 0 and closes the dialog.
			if(setValues())
			{
				itsOption = 0;
				dispose();
			}
		}
		// Help is a separate if, not an else, so it is tested even after the search branch has
		// run. The help index passed to the constructor selects the topic.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}
	
	/**
	 * Copies the selected mode into the shared parameter object. For the three text modes, the
	 * mass and tolerance are set to their minimums and the operator to an empty string, so the
	 * stored mass settings no longer reflect an earlier mass search.
	 */
	private boolean setValues()
	{
		if(itsMetaboliteAbbrRadioBtn.isSelected())
		{
			itsDataBaseSearchParameters.setSearchType(MenuBundle.getValue("METABOLITE_ABBR_LBL"));
			itsDataBaseSearchParameters.setSearchValue(itsMetaboliteAbbrTextField.getText());
			itsDataBaseSearchParameters.setMass(itsDataBaseSearchParameters.getMassValueMin());
			itsDataBaseSearchParameters.setMassTolerance(itsDataBaseSearchParameters.getMassToleranceMin());
			itsDataBaseSearchParameters.setMassSearchType("");
			setParametersForCarbonAndDoubleBondCount();
		}
		else if(itsMetaboliteComposRadioBtn.isSelected())
		{
			itsDataBaseSearchParameters.setSearchType(MenuBundle.getValue("METABOLITE_COMPOS_LBL"));
			itsDataBaseSearchParameters.setSearchValue(itsMetaboliteComposTextField.getText());
			itsDataBaseSearchParameters.setMass(itsDataBaseSearchParameters.getMassValueMin());
			itsDataBaseSearchParameters.setMassTolerance(itsDataBaseSearchParameters.getMassToleranceMin());
			itsDataBaseSearchParameters.setMassSearchType("");
			setParametersForCarbonAndDoubleBondCount();
		}
		else if(itsMetaboliteIDRadioBtn.isSelected())
		{
			itsDataBaseSearchParameters.setSearchType(MenuBundle.getValue("METABOLITE_ID_LBL"));
			itsDataBaseSearchParameters.setSearchValue(itsMetaboliteIDTextField.getText());
			itsDataBaseSearchParameters.setMass(itsDataBaseSearchParameters.getMassValueMin());
			itsDataBaseSearchParameters.setMassTolerance(itsDataBaseSearchParameters.getMassToleranceMin());
			itsDataBaseSearchParameters.setMassSearchType("");
			setParametersForCarbonAndDoubleBondCount();
		}
		else if(itsMetaboliteMassRadioBtn.isSelected())
		{
			itsDataBaseSearchParameters.setSearchType(MenuBundle.getValue("METABOLITE_MASS_LBL"));
			// The operator is stored as the combo's visible string, for example '<='.
			// setEnableDisableComponents later passes it back to setSelectedItem.
			itsDataBaseSearchParameters.setMassSearchType((String)itsMetaboliteMassRangeComboBox.getSelectedItem());
			
			String aMetaboliteMassStr = itsMetaboliteMassFloatField.getText();
			// parseFloat depends on the checks in actions having already ruled out empty text and
			// a lone '.'.
			itsDataBaseSearchParameters.setMass(Float.parseFloat(aMetaboliteMassStr));
			
			String aMetaboliteTolStr = itsMetaboliteMassToleranceFloatField.getText();
			// A blank tolerance falls back to the default. Example: empty text gives
			// getMassToleranceDefault(), and '0.5' gives 0.5.
			float aMetaboliteTolerance = itsDataBaseSearchParameters.getMassToleranceDefault();
			if(!aMetaboliteTolStr.equals(""))
			{
				aMetaboliteTolerance = Float.parseFloat(aMetaboliteTolStr);
			}
			
			itsDataBaseSearchParameters.setMassTolerance(aMetaboliteTolerance);
			// Mass mode has no text value, so the search value is blanked.
			itsDataBaseSearchParameters.setSearchValue("");
			setParametersForCarbonAndDoubleBondCount();
		}
		return true;
	}
	
	
	/**
	 * Reacts to a radio-button click by matching the button's text against each label. It then
	 * enables that mode's input and clears and disables the others. When the application is not
	 * activated, the input is filled but left disabled. The value comes from the saved search if
	 * the type matches; otherwise it comes from the selected row of the active frame's results
	 * table.
	 */
	protected class EnableDisableActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent theActionEvent)
		{
			// Only the four radio buttons register this listener, so the cast holds.
			JRadioButton aSource = (JRadioButton) theActionEvent.getSource();
			DataBaseSearchResultsModel aDatabaseSearchResultsModel = null;
			DataBaseSearchResultsPanel aDatabaseSearchResultsPanel = null;
			try
			{
				if(aSource.getText().equals(MenuBundle.getValue("METABOLITE_ABBR_LBL").trim() + ":"))
				{
					if(!itsParentFrame.getApp().isActivated())
					{
						if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_ABBR_LBL")))
						{
							itsMetaboliteAbbrTextField.setText(itsDataBaseSearchParameters.getSearchValue());
						}
						else
						{
							// When the tree's selected node is the database search root, the field
							// is left empty and disabled. For any other node, the value is copied
							// from the results table.
							if(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().equals(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode()))
							{
								itsMetaboliteAbbrTextField.setEnabled(false);
							}
							else
							{
								aDatabaseSearchResultsModel = (DataBaseSearchResultsModel)TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel();
								aDatabaseSearchResultsPanel = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel();
								// aSelRow stays -1 when the table has no rows. Otherwise it is the
								// table's selected row, which is passed straight to the model.
								int aSelRow = -1;
								int aRowCount = aDatabaseSearchResultsPanel.getTable().getRowCount();
								
								if(aRowCount > 0)
								{
									aSelRow = aDatabaseSearchResultsPanel.getTable().getSelectedRow();
								}
								// Column 6 of the results model supplies the abbreviation. The
								// composition and ID branches read columns 2 and 1, and the mass
								// branch reads column 7.
								itsMetaboliteAbbrTextField.setText((String)aDatabaseSearchResultsModel.getValueAt(aSelRow, 6));
							}
						}
						// This runs on every not-activated path, so the field is read-only
						// whichever source filled it.
						itsMetaboliteAbbrTextField.setEnabled(false);
					}
					else
					{
						itsMetaboliteAbbrTextField.setEnabled(true);
						itsMetaboliteAbbrTextField.grabFocus();
					}
					
					itsMetaboliteComposTextField.setEnabled(false);
					itsMetaboliteIDTextField.setEnabled(false);
					itsMetaboliteMassRangeComboBox.setEnabled(false);
					itsMetaboliteMassFloatField.setEnabled(false);
					itsMetaboliteMassToleranceFloatField.setEnabled(false);
					
					// Switching modes clears the other text inputs and puts the mass controls back
					// to '=', with the default mass and tolerance.
					itsMetaboliteComposTextField.setText("");
					itsMetaboliteIDTextField.setText("");
					itsMetaboliteMassRangeComboBox.setSelectedIndex(0);
					itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMassValueDefault());
					itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceDefault());
					
					// Abbreviation and mass modes both allow the filters. The filter fields are
					// re-enabled and cleared only when coming from a mode that disabled them, so
					// values typed in mass mode survive a switch to abbreviation.
					if(!itsTotalNoOfCarbonsFromIntegerField.isEnabled())
					{
						itsTotalNoOfCarbonsFromIntegerField.setEnabled(true);
						itsTotalNoOfCarbonsToIntegerField.setEnabled(true);
						itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(true);
						itsTotalNoOfDoubleBondsToIntegerField.setEnabled(true);
						itsTotalNoOfCarbonsFromIntegerField.setText("");
						itsTotalNoOfCarbonsToIntegerField.setText("");
						itsTotalNoOfDoubleBondsFromIntegerField.setText("");
						itsTotalNoOfDoubleBondsToIntegerField.setText("");
					}
				}
				
				else if(aSource.getText().equals(MenuBundle.getValue ("METABOLITE_COMPOS_LBL").trim() + ":"))
				{
					if(!itsParentFrame.getApp().isActivated())
					{
						if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_COMPOS_LBL")))
						{
							itsMetaboliteComposTextField.setText(itsDataBaseSearchParameters.getSearchValue());
						}
						else
						{
							if(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().equals(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode()))
							{
								itsMetaboliteComposTextField.setEnabled(false);
							}
							else
							{
								aDatabaseSearchResultsModel = (DataBaseSearchResultsModel)TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel();
								aDatabaseSearchResultsPanel = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel();
								int aSelRow = -1;
								int aRowCount = aDatabaseSearchResultsPanel.getTable().getRowCount();
								
								if(aRowCount > 0)
								{
									aSelRow = aDatabaseSearchResultsPanel.getTable().getSelectedRow();
								}
								itsMetaboliteComposTextField.setText((String)aDatabaseSearchResultsModel.getValueAt(aSelRow, 2));
							}
						}
						itsMetaboliteComposTextField.setEnabled(false);
					}
					else
					{
						itsMetaboliteComposTextField.setEnabled(true);
						itsMetaboliteComposTextField.grabFocus();
					}
					itsMetaboliteAbbrTextField.setEnabled(false);
					itsMetaboliteIDTextField.setEnabled(false);
					itsMetaboliteMassRangeComboBox.setEnabled(false);
					itsMetaboliteMassFloatField.setEnabled(false);
					itsMetaboliteMassToleranceFloatField.setEnabled(false);
					
					itsMetaboliteAbbrTextField.setText("");
					itsMetaboliteIDTextField.setText("");
					itsMetaboliteMassRangeComboBox.setSelectedIndex(0);
					itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMassValueDefault());
					itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceDefault());
					
					// Composition and ID searches take no carbon or double-bond filter, so these
					// fields are blanked and disabled. The blank text later maps to -1.
					itsTotalNoOfCarbonsFromIntegerField.setEnabled(false);
					itsTotalNoOfCarbonsFromIntegerField.setText("");
					itsTotalNoOfCarbonsToIntegerField.setEnabled(false);
					itsTotalNoOfCarbonsToIntegerField.setText("");
					itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(false);
					itsTotalNoOfDoubleBondsFromIntegerField.setText("");
					itsTotalNoOfDoubleBondsToIntegerField.setEnabled(false);
					itsTotalNoOfDoubleBondsToIntegerField.setText("");
				}
				
				else if(aSource.getText().equals(MenuBundle.getValue ("METABOLITE_ID_LBL").trim() + ":"))
				{
					if(!itsParentFrame.getApp().isActivated())
					{
						if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_ID_LBL")))
						{
							itsMetaboliteIDTextField.setText(itsDataBaseSearchParameters.getSearchValue());
						}
						else
						{
							if(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().equals(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode()))
							{
								itsMetaboliteIDTextField.setEnabled(false);
							}
							else
							{
								aDatabaseSearchResultsModel = (DataBaseSearchResultsModel)TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel();
								aDatabaseSearchResultsPanel = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel();
								int aSelRow = -1;
								int aRowCount = aDatabaseSearchResultsPanel.getTable().getRowCount();
								
								if(aRowCount > 0)
								{
									aSelRow = aDatabaseSearchResultsPanel.getTable().getSelectedRow();
								}
								itsMetaboliteIDTextField.setText((String)aDatabaseSearchResultsModel.getValueAt(aSelRow, 1));
							}
						}
						itsMetaboliteIDTextField.setEnabled(false);
					}
					else
					{
						itsMetaboliteIDTextField.setEnabled(true);
						itsMetaboliteIDTextField.grabFocus();
					}
					itsMetaboliteAbbrTextField.setEnabled(false);
					itsMetaboliteComposTextField.setEnabled(false);
					itsMetaboliteMassRangeComboBox.setEnabled(false);
					itsMetaboliteMassFloatField.setEnabled(false);
					itsMetaboliteMassToleranceFloatField.setEnabled(false);
					
					itsMetaboliteAbbrTextField.setText("");
					itsMetaboliteComposTextField.setText("");
					itsMetaboliteMassRangeComboBox.setSelectedIndex(0);
					itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMassValueDefault());
					itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceDefault());
					
					itsTotalNoOfCarbonsFromIntegerField.setEnabled(false);
					itsTotalNoOfCarbonsFromIntegerField.setText("");
					itsTotalNoOfCarbonsToIntegerField.setEnabled(false);
					itsTotalNoOfCarbonsToIntegerField.setText("");
					itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(false);
					itsTotalNoOfDoubleBondsFromIntegerField.setText("");
					itsTotalNoOfDoubleBondsToIntegerField.setEnabled(false);
					itsTotalNoOfDoubleBondsToIntegerField.setText("");
				}
				
				else if(aSource.getText().equals(MenuBundle.getValue("METABOLITE_MASS_LBL").trim() + ":"))
				{
					if(!itsParentFrame.getApp().isActivated())
					{
						if(itsDataBaseSearchParameters.getSearchType().equals(MenuBundle.getValue("METABOLITE_MASS_LBL")))
						{
							// Restores the saved operator, mass and tolerance. The saved tolerance
							// is shown only when the operator is EQUAL_VALUE; otherwise the
							// minimum is shown.
							itsMetaboliteMassRangeComboBox.setSelectedItem(itsDataBaseSearchParameters.getMassSearchType());
							itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMass());
							
							if(itsDataBaseSearchParameters.getMassSearchType().equals(MenuBundle.getValue("EQUAL_VALUE")))
							{
								itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassTolerance());
							}
							else
							{
								itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceMin());
							}
						}
						else
						{
							if(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().equals(itsParentFrame.getProjectGUIPanel().getProjectTreePanel().getDataBaseSearchRootNode()))
							{
								itsMetaboliteMassRangeComboBox.setEnabled(false);
								itsMetaboliteMassFloatField.setEnabled(false);
								itsMetaboliteMassToleranceFloatField.setEnabled(false);
							}
							else
							{
								aDatabaseSearchResultsModel = (DataBaseSearchResultsModel)TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsModel();
								aDatabaseSearchResultsPanel = TopFrame.ACTIVE_FRAME.getDatabaseSearchResultsPanel();
								int aSelRow = -1;
								int aRowCount = aDatabaseSearchResultsPanel.getTable().getRowCount();
								
								if(aRowCount > 0)
								{
									aSelRow = aDatabaseSearchResultsPanel.getTable().getSelectedRow();
								}
								
								int aSelectedMetaboliteNo = 0;
								// Column 7 holds the metabolite number as a string. It is parsed
								// and used to fetch MetaboliteInfo from the metabolite module,
								// which supplies the mass. Text that does not parse throws, and
								// the catch below prints the exception.
								aSelectedMetaboliteNo = new Integer((String)aDatabaseSearchResultsModel.getValueAt(aSelRow, 7));
								
								MetaboliteInfo aMetaboliteInfo = itsParentFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aSelectedMetaboliteNo);
								
								// Index 4 selects '>=', with the selected metabolite's mass as the
								// value. The tolerance is set to its minimum because only '=' uses
								// it.
								itsMetaboliteMassRangeComboBox.setSelectedIndex(4);
								itsMetaboliteMassFloatField.setValue((float)aMetaboliteInfo.getMass());
								itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceMin());
							}
						}
						itsMetaboliteMassRangeComboBox.setEnabled(false);
						itsMetaboliteMassFloatField.setEnabled(false);
						itsMetaboliteMassToleranceFloatField.setEnabled(false);
					}
					else
					{
						// When activated, all three mass controls are enabled and reset to '=',
						// the default mass and the default tolerance. The tolerance is enabled
						// directly because '=' becomes the selected operator.
						itsMetaboliteMassRangeComboBox.setEnabled(true);
						itsMetaboliteMassFloatField.setEnabled(true);
						itsMetaboliteMassToleranceFloatField.setEnabled(true);
						itsMetaboliteMassFloatField.grabFocus();
						itsMetaboliteMassRangeComboBox.setSelectedIndex(0);
						itsMetaboliteMassFloatField.setValue(itsDataBaseSearchParameters.getMassValueDefault());
						itsMetaboliteMassToleranceFloatField.setValue(itsDataBaseSearchParameters.getMassToleranceDefault());
						
					}
					itsMetaboliteAbbrTextField.setEnabled(false);
					itsMetaboliteComposTextField.setEnabled(false);
					itsMetaboliteIDTextField.setEnabled(false);
					
					itsMetaboliteAbbrTextField.setText("");
					itsMetaboliteComposTextField.setText("");
					itsMetaboliteIDTextField.setText("");
					
					if(!itsTotalNoOfCarbonsFromIntegerField.isEnabled())
					{
						itsTotalNoOfCarbonsFromIntegerField.setEnabled(true);
						itsTotalNoOfCarbonsToIntegerField.setEnabled(true);
						itsTotalNoOfDoubleBondsFromIntegerField.setEnabled(true);
						itsTotalNoOfDoubleBondsToIntegerField.setEnabled(true);
						itsTotalNoOfCarbonsFromIntegerField.setText("");
						itsTotalNoOfCarbonsToIntegerField.setText("");
						itsTotalNoOfDoubleBondsFromIntegerField.setText("");
						itsTotalNoOfDoubleBondsToIntegerField.setText("");
					}
				}
			}
			catch (Exception theEx)
			{
				theEx.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Writes each range into the parameter object, ordering the bounds so that From is never above
	 * To. Example: From 20 and To 16 stores 16 to 20. Only the From field is tested for blank
	 * text, because actions has already rejected a pair with one side blank. A blank From field
	 * stores -1 for both bounds.
	 */
	public void setParametersForCarbonAndDoubleBondCount()
	{
		try
		{
			if(!itsTotalNoOfCarbonsFromIntegerField.getText().trim().equals(""))
			{
				if(itsTotalNoOfCarbonsFromIntegerField.getValue() <= itsTotalNoOfCarbonsToIntegerField.getValue())
				{
					itsDataBaseSearchParameters.setTotalNoOfFromCarbons(itsTotalNoOfCarbonsFromIntegerField.getValue());
					itsDataBaseSearchParameters.setTotalNoOfToCarbons(itsTotalNoOfCarbonsToIntegerField.getValue());
				}
				else
				{
					itsDataBaseSearchParameters.setTotalNoOfFromCarbons(itsTotalNoOfCarbonsToIntegerField.getValue());
					itsDataBaseSearchParameters.setTotalNoOfToCarbons(itsTotalNoOfCarbonsFromIntegerField.getValue());
				}
			}
			else
			{
				itsDataBaseSearchParameters.setTotalNoOfFromCarbons(-1);
				itsDataBaseSearchParameters.setTotalNoOfToCarbons(-1);
			}
			
			if(!itsTotalNoOfDoubleBondsFromIntegerField.getText().trim().equals(""))
			{
				if(itsTotalNoOfDoubleBondsFromIntegerField.getValue() <= itsTotalNoOfDoubleBondsToIntegerField.getValue())
				{
					itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(itsTotalNoOfDoubleBondsFromIntegerField.getValue());
					itsDataBaseSearchParameters.setTotalNoOfToDoubleBonds(itsTotalNoOfDoubleBondsToIntegerField.getValue());
				}
				else
				{
					itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(itsTotalNoOfDoubleBondsToIntegerField.getValue());
					itsDataBaseSearchParameters.setTotalNoOfToDoubleBonds(itsTotalNoOfDoubleBondsFromIntegerField.getValue());
				}
			}
			else
			{
				itsDataBaseSearchParameters.setTotalNoOfFromDoubleBonds(-1);
				itsDataBaseSearchParameters.setTotalNoOfToDoubleBonds(-1);
			}
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Refills the filter fields from the parameter object. It is the reverse of
	 * setParametersForCarbonAndDoubleBondCount, and it is used when restoring an abbreviation or
	 * mass search.
	 */
	public void setValuesOfCarbonAndDoubleBondCount()
	{
		try
		{
			// Carbons are shown only when the stored From count is above 0, and double bonds when
			// it is 0 or more, so the -1 sentinel leaves both blank. Example: a double-bond range
			// of 0 to 2 is restored, while a carbon range starting at 0 is not.
			if(itsDataBaseSearchParameters.getTotalNoOfFromCarbons() > 0)
			{
				itsTotalNoOfCarbonsFromIntegerField.setValue(itsDataBaseSearchParameters.getTotalNoOfFromCarbons());
				itsTotalNoOfCarbonsToIntegerField.setValue(itsDataBaseSearchParameters.getTotalNoOfToCarbons());
			}
			if(itsDataBaseSearchParameters.getTotalNoOfFromDoubleBonds() >= 0)
			{
				itsTotalNoOfDoubleBondsFromIntegerField.setValue(itsDataBaseSearchParameters.getTotalNoOfFromDoubleBonds());
				itsTotalNoOfDoubleBondsToIntegerField.setValue(itsDataBaseSearchParameters.getTotalNoOfToDoubleBonds());
			}
		}
		catch (TKOutOfRangeException theEx)
		{
			// A stored value outside a field's range is printed and skipped. A failure on a From
			// field also leaves its To field and any later pair unset.
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns the same object passed to the constructor. setValues updates it only when a search
	 * has been accepted.
	 */
	public DataBaseSearchParameters getSearchParams()
	{
		return itsDataBaseSearchParameters;
	}
}
