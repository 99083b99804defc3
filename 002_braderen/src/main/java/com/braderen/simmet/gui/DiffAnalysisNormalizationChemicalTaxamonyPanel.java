/*
 * Builds a four-level chemical taxonomy picker (Kingdom, SuperClass, Class, SubClass) as check box
 * lists, each with its own 'mark all' box. Names and parent-to-child links come from three XML
 * files read by ChemicalTaxonomyXMLFileParser, which yields name maps and index maps; an index map
 * gives the positions of a parent's children in the next level's list. Each box's change listener
 * cascades down one level: checking a parent enables its children, and unchecking disables and
 * unchecks them, which fires the children's own listeners in turn. Names held in the IS map cannot
 * be unchecked, the calibration map supplies the starting selection, and the shared isParamSet
 * flag decides whether an enabled child is also checked.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.ChemicalTaxonomyXMLFileParser;
import com.braderen.simmet.utility.JCheckBoxList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The class is responsible for defining panel which provides 
 * the chemical taxonomy option for Differential Analysis Normalization
 * menu item.
 *
 */
public class DiffAnalysisNormalizationChemicalTaxamonyPanel extends JPanel 
{
	/**
	 * Each array holds the JCheckBox objects of one level and is also that list's data, so element
	 * i here and element i of the list model are the same box; the loops elsewhere size themselves
	 * from these arrays.
	 */
	private Object[] itsKingdomObjArray;
	private Object[] itsSuperClassObjArray;
	private Object[] itsClassObjArray;
	private Object[] itsSubClassObjArray;
	
	/**
	 * List widgets for the four levels; their model elements are the boxes from the arrays above,
	 * and the listeners find child boxes by position in these models.
	 */
	private JCheckBoxList itsMetaboliteKingdomCheckBoxList;
	private JCheckBoxList itsMetaboliteSuperClassCheckBoxList;
	private JCheckBoxList itsMetaboliteClassCheckBoxList;
	private JCheckBoxList itsMetaboliteSubClassCheckBoxList;
	
	private JLabel itsMetaboliteKingdomLabel;
	private JLabel itsMetaboliteSuperClassLabel;
	private JLabel itsMetaboliteClassLabel;
	private JLabel itsMetaboliteSubClassLabel;
	
	private JScrollPane itsMetaboliteKingdomCheckBoxListScrollPane;
	private JScrollPane itsMetaboliteSuperClassCheckBoxListScrollPane;
	private JScrollPane itsMetaboliteClassCheckBoxListScrollPane;
	private JScrollPane itsMetaboliteSubClassCheckBoxListScrollPane;
	
	/**
	 * Preferred size in pixels shared by all four scroll panes.
	 */
	private final int CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH = 200;
	private final int CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT = 100;

	/**
	 * When true, checking a parent also checks each child it enables; when false the children are
	 * only enabled. It starts false, so the constructor's first setParameters call runs with it
	 * off, and it is turned off around calls that should only change enabled state.
	 */
	private boolean isParamSet;

	private TopFrame itsTopFrame;
	
	/**
	 * Parent-to-children name maps from the parser. Only the keys of the first two are read here;
	 * the Class map's values, Lists of subclass names, also build the SubClass array in key order.
	 */
	private Map itsKingdomMap;
	private Map itsSuperClassMap;
	private Map itsClassMap;
	
	/**
	 * Parent name to a List of Integer positions of its children in the next level's list, read by
	 * the change listeners.
	 */
	private Map itsKingdom_SuperClassIndexMap;
	private Map itsSuperClass_ClassIndexMap;
	private Map itsClass_SubClassIndexMap;
	
	/**
	 * Length of the SubClass array, taken from the parser's child count; it has to equal the
	 * summed sizes of the Class map's lists for the fill loop to stay in bounds.
	 */
	private int itsTotalNoOfSubClass;
	
	/**
	 * One 'mark all' box per list; they start checked and get actions only when the application is
	 * activated and the panel is editable.
	 */
	private JCheckBox itsKingdomCheckBoxListMarkAllChkBox;
	private JCheckBox itsSuperClassCheckBoxListMarkAllChkBox;
	private JCheckBox itsClassCheckBoxListMarkAllChkBox;
	private JCheckBox itsSubClassCheckBoxListMarkAllChkBox;
	
	/**
	 * IS map: under each level key ("Kingdom", "SuperClass", "Class", "SubClass") a value whose
	 * string form is compared with box names, and a box with that name snaps back to checked when
	 * unchecked. Calibration map: under the same keys, Lists of names to check at start; null
	 * leaves every box checked.
	 */
	private Map itsChemicalTaxonomyMapForIS;
	private Map itsChemicalTaxonomyMapForCalibration;
	
	/**
	 * False makes every list use the disabled renderer and disables the 'mark all' boxes.
	 */
	private boolean itsIsEditable;

	/**
	 * Constructor with arguments which builds the chemical taxonomy
	 * check box lists and lays them out.
	 */
	public DiffAnalysisNormalizationChemicalTaxamonyPanel(TopFrame theTopFrame, 
												Map theChemicalTaxonomyMapForIS, 
												Map theChemicalTaxonomyMapForCalibration,
												boolean isEditable)
	{
		itsTopFrame = theTopFrame;
		itsChemicalTaxonomyMapForIS = theChemicalTaxonomyMapForIS;
		itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
		itsIsEditable = isEditable;
		
		// Order matters: the boxes and maps must exist before setParameters reads them, and
		// setLayout places the components built here.
		initializeComponents();
		//setParameters method is invoked to replace the default selection of 
		//the chemical taxonomy checkboxes with the calibration selection
		setParameters(false);
		setLayout();
		
		//if the module is not activated disable all the checkboxes
		//initially even the marked ones to avoid confusion to the user.
		if(!itsTopFrame.getApp().isActivated())
		{
			// Disabling a box changes its button model, which fires its change listener; clearing
			// the flag keeps those listeners from checking children. Parents are disabled before
			// children because a checked parent's listener re-enables its children, and the later
			// loops disable them again. Example: disabling a checked Kingdom re-enables its
			// SuperClasses, then the SuperClass loop disables them.
			isParamSet = false;
			for(int i=0; i<itsKingdomObjArray.length; i++)
			{
				JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);
				aKingdomCheckBox.setEnabled(false);
			}

			for(int i=0; i<itsSuperClassObjArray.length; i++)
			{
				JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);
				aSuperClassCheckBox.setEnabled(false);
			}
			
			for(int i=0; i<itsClassObjArray.length; i++)
			{
				JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
				aClassCheckBox.setEnabled(false);
			}
			
			for(int i=0; i<itsSubClassObjArray.length; i++)
			{
				JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);
				aSubClassCheckBox.setEnabled(false);
			}
			// Restored so that later user clicks cascade selection again.
			isParamSet = true;
		}
		
		//Setting the fields non-editable
		//if the itsIsEditable flag is false
		if(!itsIsEditable)
		{
			// Only the 'mark all' boxes change here; the list items are greyed by the disabled
			// renderer picked in initializeComponents.
			setAllFieldsNonEditable();
		}
	}
	
	/**
	 * The method is responsible for initializing the components.
	 */
	protected void initializeComponents() 
	{
		// Any exception, such as a missing file or map key, is printed and swallowed, so any field
		// not yet assigned stays null.
		try
		{
			Object[] aKingdomNameArray = null;
			Object[] aSuperClassNameArray = null;
			Object[] aClassNameArray = null;
				
			// Fills the three name maps, the three index maps and the SubClass count from the XML
			// files; everything below depends on them.
			getChemicalTaxonomyInformation();
			
			// Key order sets list order, and the listeners read the parser's index maps as
			// positions in this same order.
			aKingdomNameArray = itsKingdomMap.keySet().toArray();
			
			//Checkboxes for Kingdom
			itsKingdomObjArray = new Object[itsKingdomMap.size()];
			for(int i=0; i<itsKingdomObjArray.length; i++)
			{
				JCheckBox aKingdomCheckBox = new JCheckBox((String)aKingdomNameArray[i]);
				// Each box starts checked before its listener is added, so no cascade runs while
				// the lists are being built. The name keeps the taxonomy name used for IS and
				// calibration matching, since the disabled renderer replaces the displayed text.
				aKingdomCheckBox.setSelected(true);
				aKingdomCheckBox.addChangeListener(new KingdomCheckBoxChangeListener());
				aKingdomCheckBox.setName((String)aKingdomNameArray[i]);			
				itsKingdomObjArray[i] = aKingdomCheckBox;
			}
			
			aSuperClassNameArray = itsSuperClassMap.keySet().toArray();

			//Checkboxes for Super Class
			itsSuperClassObjArray = new Object[itsSuperClassMap.size()];
			for(int i=0; i<itsSuperClassObjArray.length; i++)
			{
				JCheckBox aSuperClassCheckBox = new JCheckBox((String)aSuperClassNameArray[i]);
				aSuperClassCheckBox.setSelected(true);
				aSuperClassCheckBox.addChangeListener(new SuperClassCheckBoxChangeListener());
				aSuperClassCheckBox.setName((String)aSuperClassNameArray[i]);
				itsSuperClassObjArray[i] = aSuperClassCheckBox;
			}
		
			aClassNameArray = itsClassMap.keySet().toArray();
		
			//Checkboxes for Class
			itsClassObjArray = new Object[itsClassMap.size()];
			for(int i=0; i<itsClassObjArray.length; i++)
			{
				JCheckBox aClassCheckBox = new JCheckBox((String)aClassNameArray[i]);
				aClassCheckBox.setSelected(true);
				aClassCheckBox.addChangeListener(new ClassCheckBoxChangeListener());
				aClassCheckBox.setName((String)aClassNameArray[i]);
				itsClassObjArray[i] = aClassCheckBox;
			}
			
			//Checkboxes for Sub Class
			itsSubClassObjArray = new Object[itsTotalNoOfSubClass];
			// Subclasses are laid out class by class in the Class map's key order, with aIndex
			// running across all classes. Example: Class A with [x, y] and Class B with [z] give
			// x=0, y=1, z=2, so A's subclasses sit at positions 0 and 1 and B's at 2.
			int aIndex = 0;
			for(int i=0; i<itsClassMap.size(); i++)
			{
				List aTempList = (List)itsClassMap.get(aClassNameArray[i]);
				for(int j=0; j<aTempList.size(); j++)
				{
					JCheckBox aSubClassCheckBox = new JCheckBox((String)aTempList.get(j));
					aSubClassCheckBox.setSelected(true);
					aSubClassCheckBox.addChangeListener(new SubClassCheckBoxChangeListener());
					aSubClassCheckBox.setName((String)aTempList.get(j));
					itsSubClassObjArray[aIndex++] = aSubClassCheckBox;
				}
			}
						
			// Each of the four lists goes through the same steps: wrap it in a fixed-size scroll
			// pane, load its boxes, label it from MenuBundle and pick a renderer.
			itsMetaboliteKingdomCheckBoxList = new JCheckBoxList();
			itsMetaboliteKingdomCheckBoxListScrollPane = new JScrollPane(itsMetaboliteKingdomCheckBoxList);
			itsMetaboliteKingdomCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteKingdomCheckBoxList.setListData(itsKingdomObjArray);
			itsMetaboliteKingdomLabel = new JLabel(MenuBundle.getValue("KINGDOM_TITLE").trim() + ":");
			itsMetaboliteKingdomLabel.setLabelFor(itsMetaboliteKingdomCheckBoxList);
			
			//Setting the renderer based on the value of itsIsEditable
			if(itsIsEditable)
			{
				itsMetaboliteKingdomCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			}
			else
			{
				itsMetaboliteKingdomCheckBoxList.setCellRenderer(new ChemicalTaxonomyDisabledCheckBoxListRenderer());
			}
			// The list stays enabled even when the panel is not editable; the renderer is what
			// greys its items.
			itsMetaboliteKingdomCheckBoxList.setEnabled(true);
			
			itsMetaboliteSuperClassCheckBoxList = new JCheckBoxList();
			itsMetaboliteSuperClassCheckBoxListScrollPane = new JScrollPane(itsMetaboliteSuperClassCheckBoxList);
			itsMetaboliteSuperClassCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteSuperClassCheckBoxList.setListData(itsSuperClassObjArray);
			// The SuperClass and Class labels add a second bundle value after the title; Kingdom
			// and SubClass do not.
			itsMetaboliteSuperClassLabel = new JLabel(MenuBundle.getValue("SUPERCLASS_TITLE").trim() + MenuBundle.getValue("SUPERCLASS_IDENTIFIER") + ":");
			itsMetaboliteSuperClassLabel.setLabelFor(itsMetaboliteSuperClassCheckBoxList);
			
			//Setting the renderer based on the value of itsIsEditable
			if(itsIsEditable)
			{
				itsMetaboliteSuperClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			}
			else
			{
				itsMetaboliteSuperClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyDisabledCheckBoxListRenderer());
			}
			itsMetaboliteSuperClassCheckBoxList.setEnabled(true);
			
			itsMetaboliteClassCheckBoxList = new JCheckBoxList();
			itsMetaboliteClassCheckBoxListScrollPane = new JScrollPane(itsMetaboliteClassCheckBoxList);
			itsMetaboliteClassCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteClassCheckBoxList.setListData(itsClassObjArray);
			itsMetaboliteClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim() + MenuBundle.getValue("CLASS_IDENTIFIER") + ":");
			itsMetaboliteClassLabel.setLabelFor(itsMetaboliteClassCheckBoxList);
			
			//Setting the renderer based on the value of itsIsEditable
			if(itsIsEditable)
			{
				itsMetaboliteClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			}
			else
			{
				itsMetaboliteClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyDisabledCheckBoxListRenderer());
			}
			itsMetaboliteClassCheckBoxList.setEnabled(true);
			
			itsMetaboliteSubClassCheckBoxList = new JCheckBoxList();
			itsMetaboliteSubClassCheckBoxListScrollPane = new JScrollPane(itsMetaboliteSubClassCheckBoxList);
			itsMetaboliteSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteSubClassCheckBoxList.setListData(itsSubClassObjArray);
			itsMetaboliteSubClassLabel = new JLabel(MenuBundle.getValue("SUBCLASS_TITLE").trim() + ":");
			itsMetaboliteSubClassLabel.setLabelFor(itsMetaboliteSubClassCheckBoxList);
			
			//Setting the renderer based on the value of itsIsEditable
			if(itsIsEditable)
			{
				itsMetaboliteSubClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			}
			else
			{
				itsMetaboliteSubClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyDisabledCheckBoxListRenderer());
			}
			itsMetaboliteSubClassCheckBoxList.setEnabled(true);

			// Checked to match the all-checked starting lists; after that the per-box listeners
			// tick or clear them as boxes change.
			itsKingdomCheckBoxListMarkAllChkBox = new JCheckBox();
			itsKingdomCheckBoxListMarkAllChkBox.setSelected(true);

			itsSuperClassCheckBoxListMarkAllChkBox = new JCheckBox();
			itsSuperClassCheckBoxListMarkAllChkBox.setSelected(true);

			itsClassCheckBoxListMarkAllChkBox = new JCheckBox();
			itsClassCheckBoxListMarkAllChkBox.setSelected(true);
			
			itsSubClassCheckBoxListMarkAllChkBox = new JCheckBox();
			itsSubClassCheckBoxListMarkAllChkBox.setSelected(true);

			// 'Mark all' actions exist only when the application is activated and the panel is
			// editable; otherwise the four boxes are disabled and have no listener.
			if(itsTopFrame.getApp().isActivated() && itsIsEditable)
			{
				itsKingdomCheckBoxListMarkAllChkBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						// Unchecking clears every box, disabled ones too; each change fires that
						// box's listener, which cascades down and re-checks a box named in the IS
						// map. Checking marks only enabled boxes, so children of unchecked parents
						// stay clear. As this is an ActionListener, setSelected calls made
						// elsewhere on this box do not run it.
						if(!itsKingdomCheckBoxListMarkAllChkBox.isSelected())
						{
							for(int i=0; i<itsMetaboliteKingdomCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);
								aKingdomCheckBox.setSelected(false);
							}
						}
						else
						{
							for(int i=0; i<itsMetaboliteKingdomCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);
								if(aKingdomCheckBox.isEnabled())
								{
									aKingdomCheckBox.setSelected(true);
								}
							}
						}
						// The boxes are list data, not child components, so the list has to be
						// repainted for the renderer to show their new states.
						itsMetaboliteKingdomCheckBoxList.revalidate();
						itsMetaboliteKingdomCheckBoxList.repaint();
					}
				});
	
				// Same as the Kingdom action, applied to the SuperClass list.
				itsSuperClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						if(!itsSuperClassCheckBoxListMarkAllChkBox.isSelected())
						{
							for(int i=0; i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);
								aSuperClassCheckBox.setSelected(false);
							}
						}
						else
						{
							for(int i=0; i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);
								if(aSuperClassCheckBox.isEnabled())
								{
									aSuperClassCheckBox.setSelected(true);
								}
							}
						}
						itsMetaboliteSuperClassCheckBoxList.revalidate();
						itsMetaboliteSuperClassCheckBoxList.repaint();
					}
				});
				
				// Same as the Kingdom action, applied to the Class list.
				itsClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						if(!itsClassCheckBoxListMarkAllChkBox.isSelected())
						{
							for(int i=0; i<itsMetaboliteClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
								aClassCheckBox.setSelected(false);
							}
						}
						else
						{
							for(int i=0; i<itsMetaboliteClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
								if(aClassCheckBox.isEnabled())
								{
									aClassCheckBox.setSelected(true);
								}
							}
						}
						itsMetaboliteClassCheckBoxList.revalidate();
						itsMetaboliteClassCheckBoxList.repaint();
					}
				});

				// Same as the Kingdom action, applied to the SubClass list, whose boxes have no
				// children to cascade to.
				itsSubClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						if(!itsSubClassCheckBoxListMarkAllChkBox.isSelected())
						{
							for(int i=0; i<itsMetaboliteSubClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);
								aSubClassCheckBox.setSelected(false);
							}
						}
						else
						{
							for(int i=0; i<itsMetaboliteSubClassCheckBoxList.getModel().getSize(); i++)
							{
								JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);
								if(aSubClassCheckBox.isEnabled())
								{
									aSubClassCheckBox.setSelected(true);
								}
							}
						}
						itsMetaboliteSubClassCheckBoxList.revalidate();
						itsMetaboliteSubClassCheckBoxList.repaint();
					}
				});
			}
			else
			{
				itsKingdomCheckBoxListMarkAllChkBox.setEnabled(false);
				itsSuperClassCheckBoxListMarkAllChkBox.setEnabled(false);
				itsClassCheckBoxListMarkAllChkBox.setEnabled(false);
				itsSubClassCheckBoxListMarkAllChkBox.setEnabled(false);
			}
		}
		catch(Exception theEx)
		{
			// Errors are only printed; the constructor carries on with whatever was built.
			theEx.printStackTrace();
		}
	}

	/**
	 * The method is responsible for setting the parameters.
	 */
	public void setParameters(boolean isToSetTemplateParam)
	{
		try
		{
			// Template loading turns the flag off so that re-checking a parent below only enables
			// its children. Otherwise the flag keeps its value, which is still the default false
			// during the constructor's call.
			if(isToSetTemplateParam == true)
			{
				//setting this flag as false to avoid enabling of checkboxes
				//during template loading.
				isParamSet = false;
			}

			// A null calibration map leaves the current selection as it is.
			if(itsChemicalTaxonomyMapForCalibration != null)
			{
				//setting all the kingdom arraylist item to false
				for(int j=0; j<itsKingdomObjArray.length; j++)
				{
					JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(j);
					aKingdomCheckBox.setSelected(false);
				}

				//setting all the superclass arraylist item to false
				for(int j=0; j<itsSuperClassObjArray.length; j++)
				{
					JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(j);
					aSuperClassCheckBox.setSelected(false);
				}
				
				//setting all the class arraylist item to false
				for(int j=0; j<itsClassObjArray.length; j++)
				{
					JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(j);
					aClassCheckBox.setSelected(false);
				}
				
				//setting all the subclass arraylist item to false
				for(int j=0; j<itsSubClassObjArray.length; j++)
				{
					JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(j);
					aSubClassCheckBox.setSelected(false);
				}
				
				// An empty map leaves everything unchecked except the IS names; a level whose key
				// is missing is skipped.
				if(itsChemicalTaxonomyMapForCalibration.size() > 0)
				{
					Map aSelectedChemicalTaxonomyMapForCalibration = itsChemicalTaxonomyMapForCalibration;
	
					// Boxes are matched by getName(), not by their displayed text, against the
					// names listed under each level key.
					List aSelectedKingdomList = (List)aSelectedChemicalTaxonomyMapForCalibration.get("Kingdom");
					List aSelectedSuperClassList = (List)aSelectedChemicalTaxonomyMapForCalibration.get("SuperClass");
					List aSelectedClassList = (List)aSelectedChemicalTaxonomyMapForCalibration.get("Class");
					List aSelectedSubClassList = (List)aSelectedChemicalTaxonomyMapForCalibration.get("SubClass");
					
					if(aSelectedKingdomList != null)
					{
						// Checking a Kingdom here fires its listener, which re-enables its
						// SuperClasses; whether they are also checked depends on isParamSet. With
						// the flag false, only the SuperClasses named in the calibration list end
						// up checked by the next loop.
						for(int j=0; j<itsKingdomObjArray.length; j++)
						{
							JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(j);
	
							if(aSelectedKingdomList.contains(aKingdomCheckBox.getName()))
							{
								aKingdomCheckBox.setSelected(true);
							}
						}
					}
					
					if(aSelectedSuperClassList != null)
					{
						for(int j=0; j<itsSuperClassObjArray.length; j++)
						{
							JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedSuperClassList.contains(aSuperClassCheckBox.getName()))
							{
								aSuperClassCheckBox.setSelected(true);
							}
						}
					}
					
					if(aSelectedClassList != null)
					{
						for(int j=0; j<itsClassObjArray.length; j++)
						{
							JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedClassList.contains(aClassCheckBox.getName()))
							{
								aClassCheckBox.setSelected(true);
							}
						}
					}
					
					if(aSelectedSubClassList != null)
					{
						for(int j=0; j<itsSubClassObjArray.length; j++)
						{
							JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedSubClassList.contains(aSubClassCheckBox.getName()))
							{
								aSubClassCheckBox.setSelected(true);
							}
						}
					}
				}
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}

		// Set after the try, so it is true on return even when an exception was caught.
		isParamSet = true;
	}

	/**
	 * The method is responsible for laying the components of the 
	 * Chemical Taxamony panel.
	 */
	protected void setLayout() 
	{
		// Two rows: Kingdom and SuperClass on top, Class and SubClass below. Each column is a
		// header, with the label at left and the 'mark all' label and box at right, above its
		// list's scroll pane.
		JPanel aChemicalTaxamonyLabelPanel_TOP = new JPanel();
		aChemicalTaxamonyLabelPanel_TOP.setLayout(new BoxLayout(aChemicalTaxamonyLabelPanel_TOP, BoxLayout.X_AXIS));
		
		JPanel aChemicalTaxamonyLabelPanel_BOTTOM = new JPanel();
		aChemicalTaxamonyLabelPanel_BOTTOM.setLayout(new BoxLayout(aChemicalTaxamonyLabelPanel_BOTTOM, BoxLayout.X_AXIS));

		// A zero vertical gap keeps headers and lists close together; these two layout objects are
		// shared by all the small panels below.
		FlowLayout aLeftCustomFlowLayout = new FlowLayout(FlowLayout.LEFT);
		aLeftCustomFlowLayout.setVgap(0);
		
		FlowLayout aRightCustomFlowLayout = new FlowLayout(FlowLayout.RIGHT);
		aRightCustomFlowLayout.setVgap(0);
		
		//Kingdom
		JPanel aKingdomPanel = new JPanel();
		aKingdomPanel.setLayout(new BoxLayout(aKingdomPanel, BoxLayout.Y_AXIS));
			//This panel has Label at left and 'Mark All' Check Box at Right
			JPanel aLabelPanel = new JPanel(aLeftCustomFlowLayout);
			aLabelPanel.add(itsMetaboliteKingdomLabel);
			
			JPanel aMarkAllPanel = new JPanel(aRightCustomFlowLayout);
			aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
			aMarkAllPanel.add(itsKingdomCheckBoxListMarkAllChkBox);
			
			JPanel aListPanel = new JPanel(aLeftCustomFlowLayout);
			aListPanel.add(itsMetaboliteKingdomCheckBoxListScrollPane);
			
			JPanel aLabelMarkAllPanel = new JPanel();
			aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel, BoxLayout.X_AXIS));
			aLabelMarkAllPanel.add(aLabelPanel);
			aLabelMarkAllPanel.add(aMarkAllPanel);
		aKingdomPanel.add(aLabelMarkAllPanel);
		aKingdomPanel.add(aListPanel);			
		aChemicalTaxamonyLabelPanel_TOP.add(aKingdomPanel);
				
		// Vertical rule, 2 by 120 pixels, between the two columns of a row.
		JSeparator aJSeparator = new JSeparator(SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,120));
		aChemicalTaxamonyLabelPanel_TOP.add(aJSeparator);
		
		//SuperClass		
		JPanel aSuperClassPanel = new JPanel();
		aSuperClassPanel.setLayout(new BoxLayout(aSuperClassPanel, BoxLayout.Y_AXIS));
			//This panel has Label at left and 'Mark All' Check Box at Right
			aLabelPanel = new JPanel(aLeftCustomFlowLayout);
			aLabelPanel.add(itsMetaboliteSuperClassLabel);
			
			aMarkAllPanel = new JPanel(aRightCustomFlowLayout);
			aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
			aMarkAllPanel.add(itsSuperClassCheckBoxListMarkAllChkBox);
			
			aListPanel = new JPanel(aLeftCustomFlowLayout);
			aListPanel.add(itsMetaboliteSuperClassCheckBoxListScrollPane);
			
			aLabelMarkAllPanel = new JPanel();
			aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel, BoxLayout.X_AXIS));
			aLabelMarkAllPanel.add(aLabelPanel);
			aLabelMarkAllPanel.add(aMarkAllPanel);
		aSuperClassPanel.add(aLabelMarkAllPanel);
		aSuperClassPanel.add(aListPanel);			
		aChemicalTaxamonyLabelPanel_TOP.add(aSuperClassPanel);
	
		aJSeparator = new JSeparator(SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,120));

		//Class
		JPanel aClassPanel = new JPanel();
		aClassPanel.setLayout(new BoxLayout(aClassPanel, BoxLayout.Y_AXIS));
			//This panel has Label at left and 'Mark All' Check Box at Right
			aLabelPanel = new JPanel(aLeftCustomFlowLayout);
			aLabelPanel.add(itsMetaboliteClassLabel);
			
			aMarkAllPanel = new JPanel(aRightCustomFlowLayout);
			aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
			aMarkAllPanel.add(itsClassCheckBoxListMarkAllChkBox);
			
			aListPanel = new JPanel(aLeftCustomFlowLayout);
			aListPanel.add(itsMetaboliteClassCheckBoxListScrollPane);
			
			aLabelMarkAllPanel = new JPanel();
			aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel, BoxLayout.X_AXIS));
			aLabelMarkAllPanel.add(aLabelPanel);
			aLabelMarkAllPanel.add(aMarkAllPanel);
		aClassPanel.add(aLabelMarkAllPanel);
		aClassPanel.add(aListPanel);			
		aChemicalTaxamonyLabelPanel_BOTTOM.add(aClassPanel);
				
		aJSeparator = new JSeparator(SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,120));
		aChemicalTaxamonyLabelPanel_BOTTOM.add(aJSeparator);

		//Sub-Class
		JPanel aSubClassPanel = new JPanel();
		aSubClassPanel.setLayout(new BoxLayout(aSubClassPanel, BoxLayout.Y_AXIS));
			//This panel has Label at left and 'Mark All' Check Box at Right
			aLabelPanel = new JPanel(aLeftCustomFlowLayout);
			aLabelPanel.add(itsMetaboliteSubClassLabel);
			
			aMarkAllPanel = new JPanel(aRightCustomFlowLayout);
			aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
			aMarkAllPanel.add(itsSubClassCheckBoxListMarkAllChkBox);
			
			aListPanel = new JPanel(aLeftCustomFlowLayout);
			aListPanel.add(itsMetaboliteSubClassCheckBoxListScrollPane);
			
			aLabelMarkAllPanel = new JPanel();
			aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel, BoxLayout.X_AXIS));
			aLabelMarkAllPanel.add(aLabelPanel);
			aLabelMarkAllPanel.add(aMarkAllPanel);
		aSubClassPanel.add(aLabelMarkAllPanel);
		aSubClassPanel.add(aListPanel);			
		aChemicalTaxamonyLabelPanel_BOTTOM.add(aSubClassPanel);
		
		// Calls Container's setLayout(LayoutManager); this no-argument method is a separate
		// overload, so the call does not recurse.
		setLayout(new BorderLayout());
		
		JPanel aCombinedPanel = new JPanel();
		aCombinedPanel.setLayout(new BoxLayout(aCombinedPanel, BoxLayout.Y_AXIS));
		aCombinedPanel.add(aChemicalTaxamonyLabelPanel_TOP);
		// The blank label works as a vertical spacer between the two rows.
		aCombinedPanel.add(new JLabel("   "));
		aCombinedPanel.add(aChemicalTaxamonyLabelPanel_BOTTOM);
		
		// Etched titled border around the whole panel, with the title from MenuBundle.
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("CHEMICAL_TAXAMONY_TITLE")));
		this.add(aCombinedPanel, BorderLayout.CENTER);
	}
	
	/**
 	* The method is responsible for calling ChemicalTaxonomyXMLFileParser 
 	* for the Kingdom-SuperClass, SuperClass-Class and Class-SubClass 
 	* relations and storing the parent-child value maps and index maps
 	* produced by the parser.
 	*/
	public void getChemicalTaxonomyInformation()
	{
		// Each parser gets the parent and child tag names of one level pair, is run on its file,
		// and its value map and index map are kept. The three runs do not depend on each other,
		// except that the SubClass count comes from the last one.
		ChemicalTaxonomyXMLFileParser aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("KINGDOM", "SUPERCLASS");
		
		// Path is working directory, separator, data folder, separator, file name, with the folder
		// from MenuBundle and the file name from FileBundle.
		String aKingdom_SuperClassFileName = System.getProperty("user.dir") + 
											System.getProperty("file.separator") + 
											MenuBundle.getValue("DATA_FILES_FOLDER") +
											System.getProperty("file.separator") +
											FileBundle.getValue("KINGDOM_XML_FILE");
		
		aChemicalTaxonomyXMLFileParser.executeParser(aKingdom_SuperClassFileName);
		itsKingdomMap = new LinkedHashMap();
		itsKingdom_SuperClassIndexMap = new LinkedHashMap();
		
		itsKingdomMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsKingdom_SuperClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
		
		// Second pair: SuperClass to Class, read from its own file.
		aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("SUPERCLASS", "CLASS");
		
		String aSuperClass_ClassFileName = System.getProperty("user.dir") + 
										System.getProperty("file.separator") + 
										MenuBundle.getValue("DATA_FILES_FOLDER") +
										System.getProperty("file.separator") +
										FileBundle.getValue("SUPERCLASS_XML_FILE");
		
		aChemicalTaxonomyXMLFileParser.executeParser(aSuperClass_ClassFileName);
		
		itsSuperClassMap = new LinkedHashMap();
		itsSuperClass_ClassIndexMap = new LinkedHashMap();
		
		itsSuperClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsSuperClass_ClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
		
		// Third pair: Class to SubClass; its value map also drives the SubClass list order in
		// initializeComponents.
		aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("CLASS", "SUBCLASS");
		
		String aClass_SubClassFileName = System.getProperty("user.dir") + 
										System.getProperty("file.separator") + 
										MenuBundle.getValue("DATA_FILES_FOLDER") +
										System.getProperty("file.separator") +
										FileBundle.getValue("CLASS_XML_FILE");
		
		aChemicalTaxonomyXMLFileParser.executeParser(aClass_SubClassFileName);
		
		itsClassMap = new LinkedHashMap();
		itsClass_SubClassIndexMap = new LinkedHashMap();
		
		itsClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsClass_SubClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
		
		// Child count from the Class-to-SubClass parse; initializeComponents sizes the SubClass
		// array with it.
		itsTotalNoOfSubClass = aChemicalTaxonomyXMLFileParser.getNoOfChilds();
	}

	/**
	 * Renders each list item as its check box, keeping the check box's
	 * own enabled state.
	 */
	protected class ChemicalTaxonomyCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		/**
		 * Empty one-pixel border used on rows that are not selected.
		 */
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		/**
		 * Returns the stored box itself as the painted component. Its colours follow the box's
		 * checked state, while the highlight border follows the list's row selection; colours and
		 * font come from this renderer JList's defaults, not from the list argument.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JCheckBox checkbox = (JCheckBox)value;
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return checkbox;
		}
	}

	/**
	 * Renders each list item as a disabled check box showing its name
	 * as HTML text.
	 */
	protected class ChemicalTaxonomyDisabledCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		/**
		 * Empty one-pixel border used on rows that are not selected.
		 */
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JCheckBox checkbox = (JCheckBox)value;
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
			// When setEnabled changes the state it fires the box's change listener; with the flag
			// off for that call, a checked parent's listener only re-enables its children and does
			// not check them, and the old value is then restored.
			boolean aWasParamSet = isParamSet;
			isParamSet = false;
			checkbox.setEnabled(false);
			isParamSet = aWasParamSet;
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			// Text is rebuilt from the name on each paint, so the tags never pile up; Swing
			// renders label text that opens with this tag as HTML.
			checkbox.setText("<HTML>" + checkbox.getName() + "</HTML>");
			return checkbox;
		}
	}	
	
	/**
	 * Returns the Kingdom check box list.
	 */
	public JCheckBoxList getMetaboliteKingdomCheckBoxList()
	{
		// Returns the live list; its model elements are the JCheckBox objects, so callers read the
		// selection through isSelected on each element.
		return itsMetaboliteKingdomCheckBoxList;
	}

	/**
	 * Returns the SuperClass check box list.
	 */
	public JCheckBoxList getMetaboliteSuperClassCheckBoxList()
	{
		return itsMetaboliteSuperClassCheckBoxList;
	}

	/**
	 * Returns the Class check box list.
	 */
	public JCheckBoxList getMetaboliteClassCheckBoxList()
	{
		return itsMetaboliteClassCheckBoxList;
	}
		
	/**
	 * Returns the SubClass check box list.
	 */
	public JCheckBoxList getMetaboliteSubClassCheckBoxList()
	{
		return itsMetaboliteSubClassCheckBoxList;
	}

//																***************** KingdomCheckBoxChangeListener *****************
	private class KingdomCheckBoxChangeListener implements ChangeListener
	{
		/**
		 * Runs on any change of a Kingdom box's button model, enable changes included, so it reads
		 * the current checked state rather than what changed. Checking enables the linked
		 * SuperClasses and checks them when allowed; unchecking disables and unchecks them, and
		 * each of those changes fires the SuperClass listener, which carries on to Class and
		 * SubClass.
		 */
		public void stateChanged(ChangeEvent e)
		{
			List aTempPositionList = new ArrayList();

			JCheckBox aTempKingdomCheckBox = (JCheckBox)e.getSource();
			// The IS Kingdom's string form is compared with this box's name; on a match the box
			// cannot be unchecked and its children are not auto-checked here.
			String aSelectedKingdomForIS = itsChemicalTaxonomyMapForIS.get("Kingdom").toString();

			boolean isToRestrictAction = false;
			if(aSelectedKingdomForIS.equals(aTempKingdomCheckBox.getName()))
			{
				isToRestrictAction = true;
			}

			// Positions of this Kingdom's SuperClasses in the SuperClass list. Example: a list [0,
			// 2] touches SuperClass boxes 0 and 2 only.
			aTempPositionList = (List)itsKingdom_SuperClassIndexMap.get(aTempKingdomCheckBox.getName());
				
			if(aTempKingdomCheckBox.isSelected())
			{
				for(int i=0; i<aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();

					JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(aIndex);
					aSuperClassCheckBox.setEnabled(true);		
					
					//select the enabled SuperClass only once the parameters are set
					//and the Kingdom is not the one selected for IS.
					if(isParamSet && !isToRestrictAction)
					{
						aSuperClassCheckBox.setSelected(true);
					}
				}
				
				// Ticks 'mark all' only if every Kingdom box is checked, disabled ones included; a
				// single unchecked box leaves it unchanged.
				boolean isAllKingdomCheckBoxChecked = true;
				
				for(int i=0; i<itsMetaboliteKingdomCheckBoxList.getModel().getSize(); i++)
				{
					JCheckBox aKingdomCheckBox  = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);

					if(!aKingdomCheckBox.isSelected())
					{
						isAllKingdomCheckBoxChecked = false;
						break;
					}
				}
				
				if(isAllKingdomCheckBoxChecked)
				{
					itsKingdomCheckBoxListMarkAllChkBox.setSelected(true);
				}

				//This will take care of enabling the checkbox only when system is activated as well as 
				//editable.
				if(itsTopFrame.getApp().isActivated() && itsIsEditable)
				{
					// Checking a Kingdom can make SuperClass, Class and SubClass boxes enabled
					// again, so their 'mark all' boxes are re-enabled too.
					itsSuperClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);
				}
			}
			else
			{
				if(isToRestrictAction)
				{
					// Re-checking from inside the listener fires it again with the box checked,
					// which re-enables the children without checking them because the action is
					// restricted; this call then returns before any cascade.
					aTempKingdomCheckBox.setSelected(true);
					itsMetaboliteKingdomCheckBoxList.revalidate();
   					itsMetaboliteKingdomCheckBoxList.repaint();
					return;
				}
				else
				{
					// Any uncheck of a non-IS Kingdom clears this list's 'mark all'.
					itsKingdomCheckBoxListMarkAllChkBox.setSelected(false);
					for(int i=0; i<aTempPositionList.size(); i++)
					{
						int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
						
						JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(aIndex);
						aSuperClassCheckBox.setEnabled(false);
						
						if(aSuperClassCheckBox.isSelected())
						{
							// Unchecking a checked SuperClass fires its listener, which in turn
							// disables and unchecks its Classes.
							aSuperClassCheckBox.setSelected(false);
						}					
					}
				}
			}				
			// Both lists are repainted, since this listener also changed boxes in the SuperClass
			// list.
			itsMetaboliteKingdomCheckBoxList.revalidate();
			itsMetaboliteKingdomCheckBoxList.repaint();

			itsMetaboliteSuperClassCheckBoxList.revalidate();
			itsMetaboliteSuperClassCheckBoxList.repaint();
		}
	}

//																***************** SuperClassCheckBoxChangeListener *****************
	private class SuperClassCheckBoxChangeListener implements ChangeListener
	{
		/**
		 * Same pattern one level down, using the SuperClass-to-Class index map and the IS map's
		 * "SuperClass" entry; at the end only the Class list is repainted.
		 */
		public void stateChanged(ChangeEvent e)
		{
			List aTempPositionList = new ArrayList();

			JCheckBox aTempCheckBox = (JCheckBox)e.getSource();
			String aSelectedSuperClassForIS = itsChemicalTaxonomyMapForIS.get("SuperClass").toString();

			boolean isToRestrictAction = false;
			
			if(aSelectedSuperClassForIS.equals(aTempCheckBox.getName()))
			{
				isToRestrictAction = true;
			}

			// Positions of this SuperClass's Classes in the Class list.
			aTempPositionList = (List)itsSuperClass_ClassIndexMap.get(aTempCheckBox.getName());
				
			if(aTempCheckBox.isSelected())
			{
				for(int i=0; i<aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();

					JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					
					//select the enabled Class only once the parameters are set
					//and the SuperClass is not the one selected for IS.
					if(isParamSet && !isToRestrictAction)
					{
						aClassCheckBox.setSelected(true);
					}
				}
				
				boolean isAllSuperClassCheckBoxChecked = true;
				
				for(int i=0; i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize(); i++)
				{
					JCheckBox aSuperClassCheckBox  = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);
					if(!aSuperClassCheckBox.isSelected())
					{
						isAllSuperClassCheckBoxChecked = false;
						break;
					}
				}
				
				if(isAllSuperClassCheckBoxChecked)
				{
					itsSuperClassCheckBoxListMarkAllChkBox.setSelected(true);
				}

				//This will take care of enabling the checkbox only when system is activated as well as 
				//editable.
				if(itsTopFrame.getApp().isActivated() && itsIsEditable)
				{
					// From this level only the Class and SubClass 'mark all' boxes are re-enabled.
					itsClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);
				}
			}
			else
			{
				if(isToRestrictAction)
				{
					// Snaps the IS SuperClass back to checked; the nested call re-enables its
					// Classes without checking them.
					aTempCheckBox.setSelected(true);
					itsMetaboliteSuperClassCheckBoxList.revalidate();
   					itsMetaboliteSuperClassCheckBoxList.repaint();
					return;
				}
				else
				{
					itsSuperClassCheckBoxListMarkAllChkBox.setSelected(false);
					for(int i=0; i<aTempPositionList.size(); i++)
					{
						int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
						
						JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(aIndex);
						aClassCheckBox.setEnabled(false);
						
						if(aClassCheckBox.isSelected())
						{
							aClassCheckBox.setSelected(false);
						}
					}
				}
			}
			itsMetaboliteClassCheckBoxList.revalidate();
			itsMetaboliteClassCheckBoxList.repaint();
		}
	}
	
//																***************** ClassCheckBoxChangeListener *****************
	private class ClassCheckBoxChangeListener implements ChangeListener
	{
		/**
		 * Same pattern for Class to SubClass. Unchecking a non-IS Class also checks whether any
		 * Class stays checked, and if none does the SubClass 'mark all' box is disabled.
		 */
		public void stateChanged(ChangeEvent e)
		{
			boolean isToRestrictAction = false;

			JCheckBox aTempCheckBox = (JCheckBox)e.getSource();
			String aSelectedClassForIS = itsChemicalTaxonomyMapForIS.get("Class").toString();

			if(aSelectedClassForIS.equals(aTempCheckBox.getName()))
			{
				isToRestrictAction = true;
			}

			List aTempPositionList = new ArrayList();

			// Positions in the SubClass list, which follow the fill order in initializeComponents.
			aTempPositionList = (List)itsClass_SubClassIndexMap.get(aTempCheckBox.getName());
				
			if(aTempCheckBox.isSelected())
			{
				for(int i=0; i<aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();

					JCheckBox aSubClassCheckBox = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(aIndex);
					aSubClassCheckBox.setEnabled(true);

					//select the enabled SubClass only once the parameters are set
					//and the Class is not the one selected for IS.
					if(isParamSet && !isToRestrictAction)
					{
						aSubClassCheckBox.setSelected(true);
					}
				}

				boolean isAllClassCheckBoxChecked = true;
				
				for(int i=0; i<itsMetaboliteClassCheckBoxList.getModel().getSize(); i++)
				{
					JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
					if(!aClassCheckBox.isSelected())
					{
						isAllClassCheckBoxChecked = false;
						break;
					}
				}
				
				if(isAllClassCheckBoxChecked)
				{
					itsClassCheckBoxListMarkAllChkBox.setSelected(true);
				}

				//This will take care of enabling the checkbox only when system is activated as well as 
				//editable.
				if(itsTopFrame.getApp().isActivated() && itsIsEditable)
				{
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);
				}
			}
			else
			{
				if(isToRestrictAction)
				{
					aTempCheckBox.setSelected(true);
					itsMetaboliteClassCheckBoxList.revalidate();
   					itsMetaboliteClassCheckBoxList.repaint();
					return; 
				}
				else
				{
					itsClassCheckBoxListMarkAllChkBox.setSelected(false);
					for(int i=0; i<aTempPositionList.size(); i++)
					{
						int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
						
						JCheckBox aSubClassCheckBox = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(aIndex);
						aSubClassCheckBox.setEnabled(false);
						
						if(aSubClassCheckBox.isSelected())
						{
							// Unchecking a SubClass fires its listener, which clears the SubClass
							// 'mark all' unless that SubClass is the IS one.
							aSubClassCheckBox.setSelected(false);
						}
					}
					
					boolean isAnyClassCheckBoxChecked = false;
					
					for(int i=0; i<itsMetaboliteClassCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aClassCheckBox  = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
						if(aClassCheckBox.isSelected())
						{
							isAnyClassCheckBoxChecked = true;
							break;
						}
					}
					
					if(!isAnyClassCheckBoxChecked)
					{
						itsSubClassCheckBoxListMarkAllChkBox.setEnabled(false);
					}
				}
			}
			itsMetaboliteSubClassCheckBoxList.revalidate();
			itsMetaboliteSubClassCheckBoxList.repaint();
		}
	}

//																***************** SubClassCheckBoxChangeListener *****************
	private class SubClassCheckBoxChangeListener implements ChangeListener
	{
		/**
		 * SubClass is the last level, so there is nothing to cascade; only the 'mark all' box and
		 * the IS guard are handled. The IS map is read only when a box is unchecked.
		 */
		public void stateChanged(ChangeEvent e)
		{
			JCheckBox aTempCheckBox = (JCheckBox)e.getSource();

			if(aTempCheckBox.isSelected())
			{
				boolean isAllSubClassCheckBoxChecked = true;
				
				// Ticks 'mark all' only if every SubClass box is checked, disabled ones included.
				for(int i=0; i<itsMetaboliteSubClassCheckBoxList.getModel().getSize(); i++)
				{
					JCheckBox aSubClassCheckBox  = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);
					if(!aSubClassCheckBox.isSelected())
					{
						isAllSubClassCheckBoxChecked = false;
						break;
					}
				}
				
				if(isAllSubClassCheckBoxChecked)
				{
					itsSubClassCheckBoxListMarkAllChkBox.setSelected(true);
				}
			}
			else
			{
				String aSelectedSubClassForIS = itsChemicalTaxonomyMapForIS.get("SubClass").toString();

				if(aSelectedSubClassForIS.equals(aTempCheckBox.getName()))
				{
					// Snaps back to checked; the nested call sees the box checked and may tick
					// 'mark all' again.
					aTempCheckBox.setSelected(true);
			    	itsMetaboliteSubClassCheckBoxList.revalidate();
					itsMetaboliteSubClassCheckBoxList.repaint();
					return;
				}
				else
				{
					itsSubClassCheckBoxListMarkAllChkBox.setSelected(false);
				}
			}
		}
	}

	/**
	 * Returns the Kingdom to SuperClass value map.
	 */
	public Map getKingdomMap()
	{
		// Returns the parser's map itself, so callers work on the panel's own instance.
		return itsKingdomMap;
	}
	
	/**
	 * Returns the SuperClass to Class value map.
	 */
	public Map getSuperClassMap()
	{
		return itsSuperClassMap;
	}
	
	/**
	 * Returns the Class to SubClass value map.
	 */
	public Map getClassMap()
	{
		return itsClassMap;
	}
	
	/**
	 * Returns the Kingdom to SuperClass index map.
	 */
	public Map getKingdom_SuperClassIndexMap()
	{
		// Values are Lists of Integer positions in the SuperClass list, keyed by Kingdom name.
		return itsKingdom_SuperClassIndexMap;
	}

	/**
	 * Returns the SuperClass to Class index map.
	 */	
	public Map getSuperClass_ClassIndexMap()
	{
		// Values are Lists of Integer positions in the Class list, keyed by SuperClass name.
		return itsSuperClass_ClassIndexMap;
	}

	/**
	 * Returns the Class to SubClass index map.
	 */	
	public Map getClass_SubClassIndexMap()
	{
		// Values are Lists of Integer positions in the SubClass list, keyed by Class name.
		return itsClass_SubClassIndexMap;
	}
	
	/**
	 * Makes all the fields of the dialog non editable.
	 */
	private void setAllFieldsNonEditable()
	{
		// Only the four 'mark all' boxes are disabled; the list items keep their own enabled state
		// and are greyed by the renderer.
		itsKingdomCheckBoxListMarkAllChkBox.setEnabled(false);
		itsSuperClassCheckBoxListMarkAllChkBox.setEnabled(false);
		itsClassCheckBoxListMarkAllChkBox.setEnabled(false);
		itsSubClassCheckBoxListMarkAllChkBox.setEnabled(false);
	}
}
