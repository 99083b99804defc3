/*
 * Shows a chemical taxonomy as four side-by-side check-box lists (kingdom, superclass, class and
 * subclass) and keeps them consistent with each other and with the selection saved in an
 * MSMSDataSearchParameters object. Construction parses three parent-child XML files into name maps
 * and position maps. It then builds one pre-ticked check box per name, restores the saved ticks,
 * disables the superclasses in PApplication's exclusion list unless in HTP mode, and lays the
 * lists out. Each item carries a ChangeListener that uses the position maps to enable or disable,
 * and tick or untick, the matching entries of the next list. Those setSelected calls fire the
 * child boxes' own listeners, so a change ripples down to the subclasses. The shared isParamSet
 * flag stops that ripple from auto-ticking children while saved ticks are restored, and four
 * mark-all boxes track whether a whole list is ticked.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.ChemicalTaxonomyXMLFileParser;
import com.braderen.simmet.data.MSMSDataSearchParameters;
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
 * Callers read the user's choice through the list and mark-all getters; nothing in this class
 * writes the ticks back into the parameters object.
 */
public class MSMSDataSearchChemicalTaxamonyPanel extends JPanel
{

	/**
	 * Source of the saved ticks and mark-all states read by setParameters;
	 * setMSMSDataSearchParameters can replace it.
	 */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters = null ;
	/**
	 * Each array holds one list's JCheckBox items in display order and is also that list's model
	 * data; the Integer positions in the index maps point into these arrays.
	 */
	private Object[] itsKingdomObjArray, itsSuperClassObjArray, itsClassObjArray, itsSubClassObjArray ;
	private JCheckBoxList itsMetaboliteKingdomCheckBoxList, itsMetaboliteSuperClassCheckBoxList, itsMetaboliteClassCheckBoxList, itsMetaboliteSubClassCheckBoxList ; 
	private JLabel itsMetaboliteKingdomLabel, itsMetaboliteSuperClassLabel, itsMetaboliteClassLabel, itsMetaboliteSubClassLabel ;
	private JScrollPane itsMetaboliteKingdomCheckBoxListScrollPane, itsMetaboliteSuperClassCheckBoxListScrollPane, itsMetaboliteClassCheckBoxListScrollPane, itsMetaboliteSubClassCheckBoxListScrollPane ;

	/**
	 * Preferred sizes in pixels for each scroll pane and separator. initializeComponents lowers
	 * the heights to 85 and 110 in HTP mode before any Dimension is built from them, so these act
	 * as per-instance settings rather than constants.
	 */
	private int CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH = 200, CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT = 100, SEPARATOR_HEIGHT = 125 ;
	/**
	 * When false, the item listeners still enable a parent's children but leave their ticks alone,
	 * so a restore can set each level's ticks from its own saved list; it starts false and
	 * setParameters sets it true at its end.
	 */
	private boolean isParamSet ;
	/**
	 * Set once by the constructor; in HTP mode the superclass exclusion list is ignored and the
	 * scroll panes are shorter.
	 */
	private boolean itsIsHTPDialog ;
	private TopFrame itsTopFrame ;

	/**
	 * Parser value maps whose keys, in iteration order, become the kingdom, superclass and class
	 * items; only itsClassMap's values (lists of subclass names) are read here, to build the
	 * subclass items.
	 */
	private Map itsKingdomMap, itsSuperClassMap, itsClassMap ;
	/**
	 * Each maps a parent name to a List of Integer positions in the next level's list; listeners
	 * look parents up by check box name, so every parent name must be a key.
	 */
	private Map itsKingdom_SuperClassIndexMap, itsSuperClass_ClassIndexMap, itsClass_SubClassIndexMap ;
	/**
	 * Length of the subclass array, taken from the class-subclass parser; it must equal the summed
	 * sizes of itsClassMap's value lists.
	 */
	private int itsTotalNoOfSubClass ;
	/**
	 * Mark-all boxes: a user click ticks or clears a whole list, while the item listeners tick
	 * them when every item is ticked and clear them when one is unticked.
	 */
	private JCheckBox itsKingdomCheckBoxListMarkAllChkBox, itsSuperClassCheckBoxListMarkAllChkBox, itsClassCheckBoxListMarkAllChkBox, itsSubClassCheckBoxListMarkAllChkBox ;

	/**
	 * Order matters: the components must exist before setParameters and the exclusion pass touch
	 * them, and the exclusion pass runs after the restore so excluded superclasses end up disabled
	 * and unticked.
	 */
	public MSMSDataSearchChemicalTaxamonyPanel (TopFrame theTopFrame, MSMSDataSearchParameters theMSMSDataSearchParameters, boolean isHTPDlg)
	{

		this.itsTopFrame = theTopFrame ;
		this.itsMSMSDataSearchParameters = theMSMSDataSearchParameters ;
		this.itsIsHTPDialog = isHTPDlg ;

		initializeComponents () ;
		setParameters (false) ;
		disableSuperClassesCheckBoxNotConsideredForMSMSSearch () ;
		setLayout () ;
		// When the application is not activated, every item is disabled so the lists are
		// read-only. Lists are disabled top-down because disabling a ticked parent fires its
		// listener, which re-enables that parent's children; the later loops then disable those.
		// isParamSet is held false so these listener runs tick no children.
		if(!this.itsTopFrame.getApp().isActivated())
		{
			isParamSet = false ;
			for (int i = 0; i < itsKingdomObjArray.length; i++)
			{
				((JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (i)).setEnabled (false) ;
			}
			for (int i = 0; i < itsSuperClassObjArray.length; i++)
			{
				((JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (i)).setEnabled (false) ;
			}
			for (int i = 0; i < itsClassObjArray.length; i++)
			{
				((JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (i)).setEnabled (false) ;
			}
			for (int i = 0; i < itsSubClassObjArray.length; i++)
			{
				((JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (i)).setEnabled (false) ;
			}
			isParamSet = true ;
		}
	}

	/**
	 * Builds every item and widget from the parsed taxonomy; any exception is only printed, so
	 * fields after the failing step stay unset.
	 */
	protected void initializeComponents()
	{
		try
		{		

			// HTP mode uses shorter scroll panes and separators, changed here before any Dimension
			// is created from them.
			if (itsIsHTPDialog)
			{
				this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT = 85 ;
				this.SEPARATOR_HEIGHT = 110 ;				
			}

			Object[] aKingdomNameArray = null ;
			Object[] aSuperClassNameArray = null ;
			Object[] aClassNameArray = null ;

			// Must run first, since it fills the maps and the subclass count that every loop below
			// reads.
			getChemicalTaxonomyInformation () ;

			aKingdomNameArray = itsKingdomMap.keySet ().toArray () ;
			itsKingdomObjArray = new Object [itsKingdomMap.size ()];
			for (int i = 0; i < itsKingdomObjArray.length; i++)
			{
				JCheckBox aKingdomCheckBox = new JCheckBox ((String) aKingdomNameArray [i]) ;
				// Each item is ticked before its listener is attached, so no cascade fires here;
				// the listeners refer to the next level's list, which does not exist yet at this
				// point.
				aKingdomCheckBox.setSelected (true) ;
				aKingdomCheckBox.addChangeListener (new KingdomCheckBoxChangeListener ()) ;
				// The name repeats the label text and is the key used for index-map lookups and
				// for matching saved selections.
				aKingdomCheckBox.setName ((String)aKingdomNameArray [i]) ;
				itsKingdomObjArray [i] = aKingdomCheckBox ;
			}

			aSuperClassNameArray = itsSuperClassMap.keySet ().toArray () ;
			itsSuperClassObjArray = new Object [itsSuperClassMap.size ()];
			for (int i = 0; i < itsSuperClassObjArray.length; i++)
			{
				JCheckBox aSuperClassCheckBox = new JCheckBox ((String) aSuperClassNameArray [i]) ;
				aSuperClassCheckBox.setSelected (true) ;
				aSuperClassCheckBox.addChangeListener (new SuperClassCheckBoxChangeListener ()) ;
				aSuperClassCheckBox.setName ((String)aSuperClassNameArray [i]) ;
				itsSuperClassObjArray [i] = aSuperClassCheckBox ;
			}

			aClassNameArray = itsClassMap.keySet ().toArray () ;
			itsClassObjArray = new Object [itsClassMap.size ()];
			for (int i = 0; i < itsClassObjArray.length; i++)
			{
				JCheckBox aClassCheckBox = new JCheckBox ((String) aClassNameArray [i]) ;
				aClassCheckBox.setSelected (true) ;
				aClassCheckBox.addChangeListener (new ClassCheckBoxChangeListener ()) ;
				aClassCheckBox.setName ((String)aClassNameArray [i]) ;
				itsClassObjArray [i] = aClassCheckBox ;
			}

			// Subclasses are flattened in class order. For classes A with [a1, a2] and B with
			// [b1], the array becomes a1, a2, b1 and aIndex ends at 3, which must match
			// itsTotalNoOfSubClass; the class-subclass position map must number them the same way.
			itsSubClassObjArray = new Object [itsTotalNoOfSubClass];
			int aIndex = 0 ;
			for (int i = 0; i < itsClassMap.size (); i++)
			{
				List aTempList = (List)itsClassMap.get (aClassNameArray [i]) ;
				for (int j = 0; j < aTempList.size (); j++)
				{
					JCheckBox aSubClassCheckBox = new JCheckBox ((String) aTempList.get (j)) ;
					aSubClassCheckBox.setSelected (true) ;
					aSubClassCheckBox.addChangeListener (new SubClassCheckBoxChangeListener ()) ;
					aSubClassCheckBox.setName ((String)aTempList.get (j)) ;
					itsSubClassObjArray [aIndex++] = aSubClassCheckBox ;
				}
			}

			// Header texts come from MenuBundle keys, with a colon appended.
			itsMetaboliteKingdomLabel = new JLabel (MenuBundle.getValue ("KINGDOM_TITLE").trim () + ":") ;
			itsMetaboliteKingdomCheckBoxList = new JCheckBoxList () ;
			itsMetaboliteKingdomCheckBoxListScrollPane = new JScrollPane (itsMetaboliteKingdomCheckBoxList) ;		
			itsMetaboliteKingdomCheckBoxListScrollPane.setPreferredSize (new Dimension (this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT)) ;
			itsMetaboliteKingdomCheckBoxList.setListData (itsKingdomObjArray) ;
			// Every list gets its own instance of the same renderer, which draws the stored
			// JCheckBox objects themselves.
			itsMetaboliteKingdomCheckBoxList.setCellRenderer (new ChemicalTaxonomyCheckBoxListRenderer ());

			itsMetaboliteSuperClassCheckBoxList = new JCheckBoxList () ;
			itsMetaboliteSuperClassCheckBoxListScrollPane = new JScrollPane (itsMetaboliteSuperClassCheckBoxList) ;		
			itsMetaboliteSuperClassCheckBoxListScrollPane.setPreferredSize (new Dimension (this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT)) ;
			itsMetaboliteSuperClassCheckBoxList.setListData (itsSuperClassObjArray) ;			

			// The superclass and class headers append an extra MenuBundle identifier string to the
			// title; the kingdom and subclass headers do not.
			itsMetaboliteSuperClassLabel = new JLabel (MenuBundle.getValue ("SUPERCLASS_TITLE").trim ()+ MenuBundle.getValue ("SUPERCLASS_IDENTIFIER") +":");
			itsMetaboliteSuperClassCheckBoxList.setEnabled (true) ;
			itsMetaboliteSuperClassCheckBoxList.setCellRenderer (new ChemicalTaxonomyCheckBoxListRenderer ());

			itsMetaboliteClassCheckBoxList = new JCheckBoxList () ;
			itsMetaboliteClassCheckBoxListScrollPane = new JScrollPane (itsMetaboliteClassCheckBoxList) ;		
			itsMetaboliteClassCheckBoxListScrollPane.setPreferredSize (new Dimension (this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT)) ;
			itsMetaboliteClassCheckBoxList.setListData (itsClassObjArray) ;

			itsMetaboliteClassLabel = new JLabel (MenuBundle.getValue ("CLASS_TITLE").trim ()+ MenuBundle.getValue ("CLASS_IDENTIFIER") + ":");
			itsMetaboliteClassCheckBoxList.setEnabled (true) ;
			itsMetaboliteClassCheckBoxList.setCellRenderer (new ChemicalTaxonomyCheckBoxListRenderer ()) ;


			itsMetaboliteSubClassCheckBoxList = new JCheckBoxList () ;
			itsMetaboliteSubClassCheckBoxListScrollPane = new JScrollPane (itsMetaboliteSubClassCheckBoxList) ;		
			itsMetaboliteSubClassCheckBoxListScrollPane.setPreferredSize (new Dimension (this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT)) ;
			itsMetaboliteSubClassCheckBoxList.setListData (itsSubClassObjArray) ;

			itsMetaboliteSubClassLabel = new JLabel (MenuBundle.getValue ("SUBCLASS_TITLE").trim ()+  ":");
			itsMetaboliteSubClassCheckBoxList.setEnabled (true) ;
			itsMetaboliteSubClassCheckBoxList.setCellRenderer (new ChemicalTaxonomyCheckBoxListRenderer ()) ;

			// The mark-all boxes start ticked to match the all-ticked lists; setParameters later
			// overwrites their state from the parameters.
			itsKingdomCheckBoxListMarkAllChkBox = new JCheckBox ();
			itsKingdomCheckBoxListMarkAllChkBox.setSelected (true) ;

			itsSuperClassCheckBoxListMarkAllChkBox = new JCheckBox ();
			itsSuperClassCheckBoxListMarkAllChkBox.setSelected (true) ;

			itsClassCheckBoxListMarkAllChkBox = new JCheckBox ();
			itsClassCheckBoxListMarkAllChkBox.setSelected (true) ;

			itsSubClassCheckBoxListMarkAllChkBox = new JCheckBox ();
			itsSubClassCheckBoxListMarkAllChkBox.setSelected (true) ;

			// Mark-all actions are wired only when the application is activated; otherwise the
			// boxes are disabled and have no handler.
			if(this.itsTopFrame.getApp().isActivated())
			{				
				itsKingdomCheckBoxListMarkAllChkBox.addActionListener (
						new ActionListener () {
							public void actionPerformed (ActionEvent theActionEvent)
							{ 
								// ActionEvent fires on clicks, not on setSelected calls, so this
								// runs after the box has already flipped; an unticked box means
								// clear the whole list.
								if( !itsKingdomCheckBoxListMarkAllChkBox.isSelected ())
								{
									// Each setSelected(false) fires that kingdom's listener, which
									// disables and clears its superclasses and, through their
									// listeners, the lower lists.
									for (int i = 0; i < itsMetaboliteKingdomCheckBoxList.getModel ().getSize (); i++)
									{
										((JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (i)).setSelected (false) ;
									}
								}
								else
								{
									// Re-ticking skips disabled items, so entries held off by an
									// unticked parent stay off; each tick re-enables that item's
									// children and, with isParamSet true, ticks them too.
									for (int i = 0; i < itsMetaboliteKingdomCheckBoxList.getModel ().getSize (); i++)
									{
										JCheckBox aKingdomCheckBox = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (i);
										if (aKingdomCheckBox.isEnabled ())
										{
											aKingdomCheckBox.setSelected (true) ;
										}
									}
								}

								// The items are renderer components, not children of the list, so
								// the list must be repainted to show their new state.
								itsMetaboliteKingdomCheckBoxList.revalidate ();
								itsMetaboliteKingdomCheckBoxList.repaint ();
							}
						}
						) ;

				// Same pattern as the kingdom mark-all box, one level down; clearing a superclass
				// clears its classes and subclasses through the listeners.
				itsSuperClassCheckBoxListMarkAllChkBox.addActionListener (
						new ActionListener () {
							public void actionPerformed (ActionEvent theActionEvent)
							{ 
								if( !itsSuperClassCheckBoxListMarkAllChkBox.isSelected ())
								{
									for (int i = 0; i < itsMetaboliteSuperClassCheckBoxList.getModel ().getSize (); i++)
									{
										((JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (i)).setSelected (false) ;
									}
								}
								else
								{
									for (int i = 0; i < itsMetaboliteSuperClassCheckBoxList.getModel ().getSize (); i++)
									{
										JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (i);
										if (aSuperClassCheckBox.isEnabled ())
										{
											aSuperClassCheckBox.setSelected (true) ;
										}
									}
								}

								itsMetaboliteSuperClassCheckBoxList.revalidate ();
								itsMetaboliteSuperClassCheckBoxList.repaint ();
							}
						}
						) ;

				// Same pattern again for the class list, whose ticks and clears ripple to the
				// subclass list.
				itsClassCheckBoxListMarkAllChkBox.addActionListener (
						new ActionListener () {
							public void actionPerformed (ActionEvent theActionEvent)
							{ 
								if( !itsClassCheckBoxListMarkAllChkBox.isSelected ())
								{
									for (int i = 0; i < itsMetaboliteClassCheckBoxList.getModel ().getSize (); i++)
									{
										((JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (i)).setSelected (false) ;
									}
								}
								else
								{
									for (int i = 0; i < itsMetaboliteClassCheckBoxList.getModel ().getSize (); i++)
									{
										JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (i);
										if (aClassCheckBox.isEnabled ())
										{
											aClassCheckBox.setSelected (true) ;
										}
									}
								}

								itsMetaboliteClassCheckBoxList.revalidate ();
								itsMetaboliteClassCheckBoxList.repaint ();
							}
						}
						) ;

				itsSubClassCheckBoxListMarkAllChkBox.addActionListener (
						new ActionListener () {
							public void actionPerformed (ActionEvent theActionEvent)
							{ 
								// Subclass items have no children, so this changes only the
								// subclass list; the subclass listener merely keeps this box's
								// state in step.
								if( !itsSubClassCheckBoxListMarkAllChkBox.isSelected ())
								{
									for (int i = 0; i < itsMetaboliteSubClassCheckBoxList.getModel ().getSize (); i++)
									{
										((JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (i)).setSelected (false) ;
									}
								}
								else
								{
									for (int i = 0; i < itsMetaboliteSubClassCheckBoxList.getModel ().getSize (); i++)
									{
										JCheckBox aSubClassCheckBox = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (i);
										if (aSubClassCheckBox.isEnabled ())
										{
											aSubClassCheckBox.setSelected (true) ;
										}
									}
								}

								itsMetaboliteSubClassCheckBoxList.revalidate ();
								itsMetaboliteSubClassCheckBoxList.repaint ();
							}
						}
						) ;
			}
			else
			{
				// Disabled mark-all boxes pair with the constructor disabling every item when the
				// application is not activated.
				itsKingdomCheckBoxListMarkAllChkBox.setEnabled (false );
				itsSuperClassCheckBoxListMarkAllChkBox.setEnabled (false);
				itsClassCheckBoxListMarkAllChkBox.setEnabled (false);
				itsSubClassCheckBoxListMarkAllChkBox.setEnabled (false);
			}
		}

		catch (Exception theEx)
		{
			theEx.printStackTrace ();
		}
	}

	/**
	 * Restores ticks from the parameters' taxonomy map. If the map is present, every item is first
	 * cleared; then, if it is non-empty, items whose names appear in its Kingdom, SuperClass,
	 * Class and SubClass lists are ticked. A null map leaves the ticks as they are, while an empty
	 * map leaves everything cleared. Pass true when loading a template so isParamSet is false
	 * during the restore.
	 */
	public void setParameters(boolean isToSetTemplateParam)
	{
		try
		{
			if(isToSetTemplateParam)
			{
				isParamSet = false;
			}
			if (this.itsMSMSDataSearchParameters.getChemicalTaxonomyMap () != null)
			{
				// Clearing top-down fires the cascades first: unticking a kingdom disables and
				// clears its superclasses, and so on down, so most items end up disabled as well
				// as unticked.
				for (int j = 0; j < itsKingdomObjArray.length ; j++)
				{
					JCheckBox aKingdomCheckBox = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (j) ;
					aKingdomCheckBox.setSelected (false) ;
				}

				for (int j = 0; j < itsSuperClassObjArray.length ; j++)
				{
					JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (j) ;
					aSuperClassCheckBox.setSelected (false) ;

				}
				for (int j = 0; j < itsClassObjArray.length ; j++)
				{
					JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (j) ;
					aClassCheckBox.setSelected (false) ;
				}
				for (int j = 0; j < itsSubClassObjArray.length ; j++)
				{
					JCheckBox aSubClassCheckBox = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (j) ;
					aSubClassCheckBox.setSelected (false) ;
				}

				// Ticking a kingdom below re-enables its superclasses. With isParamSet false they
				// stay unticked, so each level's ticks come only from its own saved list. For
				// example, saved Kingdom [K] and SuperClass [S1], where K's children are S1 and
				// S2, leaves S1 ticked and S2 enabled but clear.
				if (this.itsMSMSDataSearchParameters.getChemicalTaxonomyMap ().size () > 0)
				{
					Map aSelectedChemicalTaxonomyMap = this.itsMSMSDataSearchParameters.getChemicalTaxonomyMap () ;
					// The keys Kingdom, SuperClass, Class and SubClass are fixed strings; a
					// missing key skips that level, leaving it cleared.
					List aSelectedKingdomList 		 = (List) aSelectedChemicalTaxonomyMap.get ("Kingdom") ;
					List aSelectedSuperClassList 	 = (List) aSelectedChemicalTaxonomyMap.get ("SuperClass") ;
					List aSelectedClassList 		 = (List) aSelectedChemicalTaxonomyMap.get ("Class") ;
					List aSelectedSubClassList 		 = (List) aSelectedChemicalTaxonomyMap.get ("SubClass") ;					

					if (aSelectedKingdomList != null)
					{
						for (int j = 0; j < itsKingdomObjArray.length ; j++)
						{
							JCheckBox aKingdomCheckBox = (JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (j) ;
							if (aSelectedKingdomList.contains (aKingdomCheckBox.getName ()))
							{
								aKingdomCheckBox.setSelected (true) ;
							}
						}
					}

					if (aSelectedSuperClassList != null)
					{
						for (int j = 0; j < itsSuperClassObjArray.length ; j++)
						{
							JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (j) ;
							if (aSelectedSuperClassList.contains (aSuperClassCheckBox.getName ()))
							{
								// Outside HTP mode, excluded superclasses are not re-ticked. The
								// name is converted by Utility and upper-cased before the lookup,
								// so the exclusion list must hold upper-case names to match.
								String aSuperClassActualName = Utility.getActualChemicalTaxonomyName (aSuperClassCheckBox.getName (), "SuperClass") ;
								if (this.itsIsHTPDialog || !(PApplication.SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.contains (aSuperClassActualName.toUpperCase ())))
								{
									aSuperClassCheckBox.setSelected (true) ;
								}
							}
						}
					}

					if (aSelectedClassList != null)
					{
						for (int j = 0; j < itsClassObjArray.length ; j++)
						{
							JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (j) ;
							if (aSelectedClassList.contains (aClassCheckBox.getName ()))
							{
								aClassCheckBox.setSelected (true) ;
							}
						}
					}

					if (aSelectedSubClassList != null)
					{
						for (int j = 0; j < itsSubClassObjArray.length ; j++)
						{
							JCheckBox aSubClassCheckBox = (JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (j) ;
							if (aSelectedSubClassList.contains (aSubClassCheckBox.getName ()))
							{
								aSubClassCheckBox.setSelected (true ) ;
							}
						}
					}
				}
			}

			// Mark-all states come straight from the parameters, not from the item ticks;
			// setSelected fires no ActionEvent, so this does not change the lists.
			itsKingdomCheckBoxListMarkAllChkBox.setSelected (this.itsMSMSDataSearchParameters.getKingdomMarkAllOption());
			itsSuperClassCheckBoxListMarkAllChkBox.setSelected (this.itsMSMSDataSearchParameters.getSuperClassMarkAllOption());
			itsClassCheckBoxListMarkAllChkBox.setSelected (this.itsMSMSDataSearchParameters.getMetaboliteClassMarkAllOption());
			itsSubClassCheckBoxListMarkAllChkBox.setSelected (this.itsMSMSDataSearchParameters.getSubClassMarkAllOption());
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace ();
		}
				// Runs after the catch, so the flag is set true again even when the restore fails
				// part way.
				isParamSet = true;
	}

	/**
	 * Runs three parser passes, one per parent-child file. Each file is named by a FileBundle key
	 * and resolved under the MenuBundle data folder inside the working directory (user.dir). Each
	 * pass yields a name map and a position map for one pair of levels, and only the
	 * class-subclass pass supplies the subclass count.
	 */
	public void getChemicalTaxonomyInformation()
	{

		//Get Kingdom value and SuperClass value....
		ChemicalTaxonomyXMLFileParser aChemicalTaxonomyXMLFileParser  = new ChemicalTaxonomyXMLFileParser("KINGDOM","SUPERCLASS");
		String aKingdom_SuperClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + (String)MenuBundle.getValue ("DATA_FILES_FOLDER") + System.getProperty("file.separator") + (String)FileBundle.getValue ("KINGDOM_XML_FILE") ;
		aChemicalTaxonomyXMLFileParser.executeParser(aKingdom_SuperClassFileName);
		itsKingdomMap = new LinkedHashMap() ;
		itsKingdom_SuperClassIndexMap = new LinkedHashMap() ;
		// Positions in the kingdom-superclass index map are used as indexes into the superclass
		// list, which is built from itsSuperClassMap's key order, so the two files must list
		// superclasses in matching order.
		itsKingdomMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsKingdom_SuperClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();


		// Get SuperClass value and Class value from SUPERCLASS Xml file....
		aChemicalTaxonomyXMLFileParser  = new ChemicalTaxonomyXMLFileParser("SUPERCLASS","CLASS");
		String aSuperClass_ClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + (String)MenuBundle.getValue ("DATA_FILES_FOLDER") + System.getProperty("file.separator") + (String)FileBundle.getValue ("SUPERCLASS_XML_FILE") ;
		aChemicalTaxonomyXMLFileParser.executeParser(aSuperClass_ClassFileName);
		itsSuperClassMap = new LinkedHashMap() ;
		itsSuperClass_ClassIndexMap = new LinkedHashMap() ;
		// Likewise, the superclass-class positions index the class list built from itsClassMap's
		// key order.
		itsSuperClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsSuperClass_ClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();


		// Get Class value and SubClass value....
		aChemicalTaxonomyXMLFileParser  = new ChemicalTaxonomyXMLFileParser("CLASS","SUBCLASS");
		String aClass_SubClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + (String)MenuBundle.getValue ("DATA_FILES_FOLDER") + System.getProperty("file.separator") + (String)FileBundle.getValue ("CLASS_XML_FILE") ;
		aChemicalTaxonomyXMLFileParser.executeParser(aClass_SubClassFileName);
		itsClassMap = new LinkedHashMap() ;
		itsClass_SubClassIndexMap = new LinkedHashMap() ;
		itsClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsClass_SubClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
		// Only this last parser knows the total number of subclass entries, which sizes the
		// subclass array.
		itsTotalNoOfSubClass = aChemicalTaxonomyXMLFileParser.getNoOfChilds();
	}

	/**
	 * A no-argument method, separate from JPanel.setLayout(LayoutManager), which it calls at its
	 * end. It builds a horizontal strip of four columns, each with a header row (title on the
	 * left, mark-all label and box on the right) above its scroll pane, and vertical separators
	 * between columns.
	 */
	protected void setLayout ()
	{

		JPanel aChemicalTaxamonyLabelPanel = new JPanel ();		
		aChemicalTaxamonyLabelPanel.setLayout (new BoxLayout (aChemicalTaxamonyLabelPanel, BoxLayout.X_AXIS));

		// These two FlowLayout objects are reused by every header and list panel; a vertical gap
		// of 0 keeps each header close to its list.
		FlowLayout aLeftCustomFlowLayout = new FlowLayout (FlowLayout.LEFT);
		aLeftCustomFlowLayout.setVgap (0) ;

		FlowLayout aRightCustomFlowLayout = new FlowLayout (FlowLayout.RIGHT) ;
		aRightCustomFlowLayout.setVgap (0) ;

		JPanel aKingdomPanel = new JPanel ();		
		aKingdomPanel.setLayout (new BoxLayout (aKingdomPanel, BoxLayout.Y_AXIS));

		JPanel aLabelPanel = new JPanel (aLeftCustomFlowLayout);
		aLabelPanel.add (itsMetaboliteKingdomLabel);
		JPanel aMarkAllPanel = new JPanel (aRightCustomFlowLayout);
		aMarkAllPanel.add (new JLabel (MenuBundle.getValue ("MARK_ALL_LBL")));

		aMarkAllPanel.add (itsKingdomCheckBoxListMarkAllChkBox);

		JPanel aListPanel = new JPanel (aLeftCustomFlowLayout) ;
		aListPanel.add (itsMetaboliteKingdomCheckBoxListScrollPane);

		JPanel aLabelMarkAllPanel = new JPanel ();
		aLabelMarkAllPanel.setLayout (new BoxLayout (aLabelMarkAllPanel, BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add (aLabelPanel);
		aLabelMarkAllPanel.add (aMarkAllPanel);

		aKingdomPanel.add (aLabelMarkAllPanel);
		aKingdomPanel.add (aListPanel);

		aChemicalTaxamonyLabelPanel.add (aKingdomPanel);

		// Separator height follows SEPARATOR_HEIGHT, which HTP mode lowers together with the
		// scroll panes.
		JSeparator aJSeparator = new JSeparator (SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize (new Dimension (2, this.SEPARATOR_HEIGHT)) ;
		aChemicalTaxamonyLabelPanel.add (aJSeparator) ;

		JPanel aSuperClassPanel = new JPanel ();		
		aSuperClassPanel.setLayout (new BoxLayout (aSuperClassPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel (aLeftCustomFlowLayout) ;
		aLabelPanel.add (itsMetaboliteSuperClassLabel);
		aMarkAllPanel = new JPanel (aRightCustomFlowLayout) ;
		aMarkAllPanel.add (new JLabel (MenuBundle.getValue ("MARK_ALL_LBL"))) ;
		aMarkAllPanel.add (itsSuperClassCheckBoxListMarkAllChkBox) ;

		aListPanel = new JPanel (aLeftCustomFlowLayout) ;
		aListPanel.add (itsMetaboliteSuperClassCheckBoxListScrollPane);

		aLabelMarkAllPanel = new JPanel ();
		aLabelMarkAllPanel.setLayout (new BoxLayout (aLabelMarkAllPanel, BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add (aLabelPanel);
		aLabelMarkAllPanel.add (aMarkAllPanel);

		aSuperClassPanel.add (aLabelMarkAllPanel) ;
		aSuperClassPanel.add (aListPanel) ;
		aChemicalTaxamonyLabelPanel.add (aSuperClassPanel) ;

		aJSeparator = new JSeparator (SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize (new Dimension (2, SEPARATOR_HEIGHT));
		aChemicalTaxamonyLabelPanel.add (aJSeparator);

		JPanel aClassPanel = new JPanel ();		
		aClassPanel.setLayout (new BoxLayout (aClassPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel (aLeftCustomFlowLayout) ;
		aLabelPanel.add (itsMetaboliteClassLabel);
		aMarkAllPanel = new JPanel (aRightCustomFlowLayout) ;
		aMarkAllPanel.add (new JLabel (MenuBundle.getValue ("MARK_ALL_LBL"))) ;
		aMarkAllPanel.add (itsClassCheckBoxListMarkAllChkBox) ;

		aListPanel = new JPanel (aLeftCustomFlowLayout) ;
		aListPanel.add (itsMetaboliteClassCheckBoxListScrollPane);

		aLabelMarkAllPanel = new JPanel ();
		aLabelMarkAllPanel.setLayout (new BoxLayout (aLabelMarkAllPanel, BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add (aLabelPanel);
		aLabelMarkAllPanel.add (aMarkAllPanel);

		aClassPanel.add (aLabelMarkAllPanel) ;
		aClassPanel.add (aListPanel) ;
		aChemicalTaxamonyLabelPanel.add (aClassPanel) ;

		aJSeparator = new JSeparator (SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize (new Dimension (2, this.SEPARATOR_HEIGHT));
		aChemicalTaxamonyLabelPanel.add (aJSeparator);

		JPanel aSubClassPanel = new JPanel ();		
		aSubClassPanel.setLayout (new BoxLayout (aSubClassPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel (aLeftCustomFlowLayout) ;
		aLabelPanel.add (itsMetaboliteSubClassLabel);
		aMarkAllPanel = new JPanel (aRightCustomFlowLayout) ;
		aMarkAllPanel.add (new JLabel (MenuBundle.getValue ("MARK_ALL_LBL"))) ;
		aMarkAllPanel.add (itsSubClassCheckBoxListMarkAllChkBox) ;

		aListPanel = new JPanel (aLeftCustomFlowLayout) ;
		aListPanel.add (itsMetaboliteSubClassCheckBoxListScrollPane);

		aLabelMarkAllPanel = new JPanel ();
		aLabelMarkAllPanel.setLayout (new BoxLayout (aLabelMarkAllPanel, BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add (aLabelPanel);
		aLabelMarkAllPanel.add (aMarkAllPanel);

		aSubClassPanel.add (aLabelMarkAllPanel) ;
		aSubClassPanel.add (aListPanel) ;

		aChemicalTaxamonyLabelPanel.add (aSubClassPanel) ;

		setLayout (new BorderLayout ());
		setBorder (BorderFactory.createTitledBorder (BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue ("CHEMICAL_TAXAMONY_TITLE")));
		// Placing the strip at NORTH keeps it at its preferred height when the panel is taller.
		add (aChemicalTaxamonyLabelPanel, BorderLayout.NORTH);
	}

	/**
	 * The list getters return the live lists; callers read the user's ticks from their model
	 * items.
	 */
	public JCheckBoxList getMetaboliteKingdomCheckBoxList()
	{
		return itsMetaboliteKingdomCheckBoxList;
	}

	public JCheckBoxList getMetaboliteSuperClassCheckBoxList()
	{
		return itsMetaboliteSuperClassCheckBoxList;
	}

	public JCheckBoxList getMetaboliteClassCheckBoxList()
	{
		return itsMetaboliteClassCheckBoxList;
	}

	public JCheckBoxList getMetaboliteSubClassCheckBoxList()
	{
		return itsMetaboliteSubClassCheckBoxList;
	}

	/**
	 * Extends JList only to borrow its default colours and font; of the cell arguments, only
	 * isSelected affects the styling.
	 */
	protected class ChemicalTaxonomyCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		protected Border noFocusBorder = new EmptyBorder (1, 1, 1, 1);

		public ChemicalTaxonomyCheckBoxListRenderer()
		{
			super ();
		}

		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Returns the stored JCheckBox itself, so every model value must be a JCheckBox; this
			// method only styles it.
			JCheckBox checkbox = (JCheckBox) value;

			// The highlight colour follows the box's own tick, not the list selection; the list
			// selection changes only the border below.
			checkbox.setBackground (checkbox.isSelected () ? getSelectionBackground() : getBackground());
			checkbox.setForeground (checkbox.isSelected () ? getSelectionForeground() : getForeground());

			checkbox.setEnabled (checkbox.isEnabled());
			checkbox.setFont (getFont());
			checkbox.setFocusPainted (false);
			checkbox.setBorderPainted (true);
			checkbox.setBorder (isSelected ? UIManager.getBorder ("List.focusCellHighlightBorder") : noFocusBorder);

			return checkbox;
		}
	}

	/**
	 * Runs on every ButtonModel change of a kingdom box, including enable changes and not only
	 * ticks, so each run acts on the box's current tick state.
	 */
	private class KingdomCheckBoxChangeListener implements ChangeListener
	{

		public void stateChanged (ChangeEvent e)
		{

			JCheckBox aTempKingdomCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();
			// Children are found by the box name, and their positions index into the superclass
			// list.
			aTempPositionList = (List)itsKingdom_SuperClassIndexMap.get (aTempKingdomCheckBox.getName());

			if (aTempKingdomCheckBox.isSelected ())
			{
				for (int i = 0; i < aTempPositionList.size (); i++)
				{										
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();															
					JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (aIndex);

					String aSuperClassActualName = Utility.getActualChemicalTaxonomyName (aSuperClassCheckBox.getName (), "SuperClass") ;
					// Excluded superclasses stay disabled outside HTP mode; the others are
					// enabled, and ticked only when isParamSet is true.
					if (itsIsHTPDialog || !(PApplication.SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.contains (aSuperClassActualName.toUpperCase ())))
					{
						aSuperClassCheckBox.setEnabled (true);
						if (isParamSet)
						{
							aSuperClassCheckBox.setSelected (true);
						}
					}
				}

				// The mark-all box is ticked only when every kingdom is ticked; if any is clear,
				// the box is left unchanged rather than cleared.
				boolean isAllKingdomCheckBoxChecked = true ;
				for (int i = 0; i < itsMetaboliteKingdomCheckBoxList.getModel ().getSize () ; i++)
				{
					if (!((JCheckBox) itsMetaboliteKingdomCheckBoxList.getModel ().getElementAt (i)).isSelected ())
					{
						isAllKingdomCheckBoxChecked = false ;
						break ;
					}
				}

				if (isAllKingdomCheckBoxChecked)
				{
					itsKingdomCheckBoxListMarkAllChkBox.setSelected (true) ;		
				}

				// Ticking a kingdom re-enables the lower mark-all boxes, including the subclass
				// one, which the class listener disables when no class is ticked.
				if(itsTopFrame.getApp().isActivated())
				{
					itsSuperClassCheckBoxListMarkAllChkBox.setEnabled (true ) ;
					itsClassCheckBoxListMarkAllChkBox.setEnabled (true) ;
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled (true) ;
				}
			}
			else
			{
				// Unticking any kingdom clears the mark-all box. Each child setSelected(false)
				// fires the superclass listener, carrying the clear down to classes and
				// subclasses.
				itsKingdomCheckBoxListMarkAllChkBox.setSelected (false);
				for (int i = 0; i < aTempPositionList.size (); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();
					JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (aIndex);
					aSuperClassCheckBox.setEnabled (false);

					if (aSuperClassCheckBox.isSelected ())
					{
						aSuperClassCheckBox.setSelected (false);
					}
				}
			}

			itsMetaboliteSuperClassCheckBoxList.revalidate ();
			itsMetaboliteSuperClassCheckBoxList.repaint ();
		}
	}

	/**
	 * Same scheme as the kingdom listener one level down, using the superclass-class positions; no
	 * exclusion check applies to classes.
	 */
	private class SuperClassCheckBoxChangeListener implements ChangeListener
	{
		public void stateChanged (ChangeEvent e)
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList ();
			aTempPositionList = (List)itsSuperClass_ClassIndexMap.get (aTempCheckBox.getName ());

			if (aTempCheckBox.isSelected())
			{												
				for (int i = 0; i < aTempPositionList.size (); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();
					JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (aIndex);
					aClassCheckBox.setEnabled(true);
					// With isParamSet false, as during a restore, children are only enabled and
					// keep whatever tick the restore gives them.
					if (isParamSet)
					{
						aClassCheckBox.setSelected (true);
					}					
				}

				boolean isAllSuperClassCheckBoxChecked = true ;
				for (int i = 0; i < itsMetaboliteSuperClassCheckBoxList.getModel ().getSize (); i++)
				{
					if (!((JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (i)).isSelected ())
					{
						isAllSuperClassCheckBoxChecked = false ;
						break ;
					}
				}

				if (isAllSuperClassCheckBoxChecked)
				{
					itsSuperClassCheckBoxListMarkAllChkBox.setSelected (true) ;		
				}

				if(itsTopFrame.getApp().isActivated())
				{
					itsClassCheckBoxListMarkAllChkBox.setEnabled (true) ;
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled (true) ;
				}
			}
			else
			{
				// Clearing each child class fires the class listener, which disables and clears
				// that class's subclasses.
				itsSuperClassCheckBoxListMarkAllChkBox.setSelected (false) ;							
				for (int i = 0; i < aTempPositionList.size (); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();
					JCheckBox aClassCheckBox = (JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (aIndex);
					aClassCheckBox.setEnabled (false);
					if (aClassCheckBox.isSelected ())
					{
						aClassCheckBox.setSelected (false);
					}					
				}		
			}

			itsMetaboliteClassCheckBoxList.revalidate ();
			itsMetaboliteClassCheckBoxList.repaint ();
		}
	}

	/**
	 * Same scheme for classes and subclasses, plus disabling the subclass mark-all box once no
	 * class is ticked.
	 */
	private class ClassCheckBoxChangeListener implements ChangeListener
	{
		public void stateChanged (ChangeEvent e)
		{
			JCheckBox aTempCheckBox = (JCheckBox)e.getSource () ;
			List aTempPositionList = new ArrayList ();
			aTempPositionList = (List)itsClass_SubClassIndexMap.get (aTempCheckBox.getName ());

			if (aTempCheckBox.isSelected ())
			{
				for (int i = 0; i < aTempPositionList.size (); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();
					JCheckBox aSubClassCheckBox = (JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (aIndex);
					aSubClassCheckBox.setEnabled (true);
					if (isParamSet)
					{
						aSubClassCheckBox.setSelected (true);
					}
				}

				boolean isAllClassCheckBoxChecked = true ;
				for (int i = 0; i < itsMetaboliteClassCheckBoxList.getModel ().getSize () ; i++)
				{
					if (!((JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (i)).isSelected ())
					{
						isAllClassCheckBoxChecked = false ;
						break ;
					}
				}

				if (isAllClassCheckBoxChecked)
				{
					itsClassCheckBoxListMarkAllChkBox.setSelected (true) ;		
				}

				if(itsTopFrame.getApp().isActivated())
				{
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled (true) ;
				}
			}
			else
			{
				itsClassCheckBoxListMarkAllChkBox.setSelected (false);	
				for (int i = 0; i < aTempPositionList.size (); i++)
				{
					int aIndex = ((Integer) aTempPositionList.get (i)).intValue ();

					JCheckBox aSubClassCheckBox = (JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (aIndex);
					aSubClassCheckBox.setEnabled (false);
					if (aSubClassCheckBox.isSelected ())
					{
						aSubClassCheckBox.setSelected (false);											
					}
				}

				// Example: with classes A and B where B is already clear, unticking A leaves none
				// ticked, so the subclass mark-all box is disabled until a class or a parent is
				// ticked again.
				boolean isAnyClassCheckBoxChecked = false ;
				for (int i = 0; i < itsMetaboliteClassCheckBoxList.getModel ().getSize (); i++)
				{
					if (((JCheckBox) itsMetaboliteClassCheckBoxList.getModel ().getElementAt (i)).isSelected ())
					{
						isAnyClassCheckBoxChecked = true ;
						break ;
					}
				}

				if (!isAnyClassCheckBoxChecked)
				{
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled (false) ;
				}
			}

			itsMetaboliteSubClassCheckBoxList.revalidate ();
			itsMetaboliteSubClassCheckBoxList.repaint ();
		}
	}

	/**
	 * Subclasses have no children, so this only keeps the subclass mark-all box in step: ticked
	 * when all subclasses are ticked, cleared when any is unticked.
	 */
	private class SubClassCheckBoxChangeListener implements ChangeListener
	{

		public void stateChanged (ChangeEvent e)
		{

			JCheckBox aTempCheckBox = (JCheckBox)e.getSource ();

			if (aTempCheckBox.isSelected ())
			{				
				boolean isAllSubClassCheckBoxChecked = true ;
				for (int i = 0; i < itsMetaboliteSubClassCheckBoxList.getModel ().getSize (); i++)
				{
					if (!((JCheckBox) itsMetaboliteSubClassCheckBoxList.getModel ().getElementAt (i)).isSelected ())
					{
						isAllSubClassCheckBoxChecked = false ;
						break ;
					}
				}

				if (isAllSubClassCheckBoxChecked)
				{
					itsSubClassCheckBoxListMarkAllChkBox.setSelected (true) ;
				}
			}
			else
			{
				itsSubClassCheckBoxListMarkAllChkBox.setSelected (false) ;
			}

		}
	}  	

	/**
	 * The map getters return the same map references the parser produced, not copies.
	 */
	public Map getKingdomMap()
	{
		return itsKingdomMap;
	}

	public Map getSuperClassMap()
	{
		return itsSuperClassMap ;
	}

	public Map getClassMap()
	{
		return itsClassMap;
	}

	public Map getKingdom_SuperClassIndexMap()
	{
		return itsKingdom_SuperClassIndexMap;
	}

	public Map getSuperClass_ClassIndexMap()
	{
		return itsSuperClass_ClassIndexMap;
	}

	public Map getClass_SubClassIndexMap()
	{
		return itsClass_SubClassIndexMap ;
	}

	/**
	 * Only swaps the reference; the lists change when setParameters is next called.
	 */
	public void setMSMSDataSearchParameters( MSMSDataSearchParameters theMSMSDataSearchParameters)
	{
		this.itsMSMSDataSearchParameters = theMSMSDataSearchParameters ;
	}

	/**
	 * Outside HTP mode, disables and clears each superclass in the exclusion list. Clearing fires
	 * that box's listener, which disables and clears its classes and, in turn, their subclasses.
	 */
	private void disableSuperClassesCheckBoxNotConsideredForMSMSSearch()
	{
		for (int i = 0; i < itsSuperClassObjArray.length ; i++)
		{
			JCheckBox aSuperClassCheckBox = (JCheckBox) itsMetaboliteSuperClassCheckBoxList.getModel ().getElementAt (i);

			String aSuperClassActualName = Utility.getActualChemicalTaxonomyName (aSuperClassCheckBox.getName (), "SuperClass") ;
			if (!itsIsHTPDialog && (PApplication.SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.contains (aSuperClassActualName.toUpperCase ())))
			{
				aSuperClassCheckBox.setEnabled (false);
				aSuperClassCheckBox.setSelected (false);
			}	
		}
	}

	/**
	 * The mark-all getters let callers read whether each list is marked as a whole.
	 */
	public JCheckBox getKingdomCheckBoxListMarkAllChkBox()
	{
		return itsKingdomCheckBoxListMarkAllChkBox;
	}

	public JCheckBox getSuperClassCheckBoxListMarkAllChkBox()
	{
		return itsSuperClassCheckBoxListMarkAllChkBox;
	}

	public JCheckBox getClassCheckBoxListMarkAllChkBox()
	{
		return itsClassCheckBoxListMarkAllChkBox;
	}

	public JCheckBox getSubClassCheckBoxListMarkAllChkBox()
	{
		return itsSubClassCheckBoxListMarkAllChkBox;
	}	
}
