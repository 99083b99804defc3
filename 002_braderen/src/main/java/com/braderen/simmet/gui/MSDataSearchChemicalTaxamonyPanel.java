/*
 * Shows four side-by-side checkbox columns for metabolite kingdom, superclass, class and subclass,
 * filled from three parent-child XML files that are read when the panel is built. Ticking or
 * unticking a box enables or disables the boxes of the next level through parser index maps, and
 * each child change fires its own listener, so one change cascades down to subclasses.
 * setParameters copies a saved selection from the search parameters onto the boxes while
 * isParamSet is false, so restored parents only enable their children rather than also ticking
 * them. A mark-all box above each column ticks or clears that whole column. When the application
 * is not activated, every box and every mark-all box is disabled.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.ChemicalTaxonomyXMLFileParser;
import com.braderen.simmet.data.MSDataSearchParameters;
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
 * Building happens in a fixed order: components, then the saved selection, then layout; the inner
 * listener classes read the index maps and list fields, so those must be set before any checkbox
 * changes state.
 */
public 	class MSDataSearchChemicalTaxamonyPanel extends JPanel{

	/**
	 * Source of the saved taxonomy selection that setParameters reads; swapping it through
	 * setMSDataSearchParameters does not by itself change any box.
	 */
	private MSDataSearchParameters itsMSDataSearchParameters;
	/**
	 * JCheckBox items for each level, in the same order they are placed into the list models, so a
	 * position in an array is the same position in its list; the subclass array is every class's
	 * child list joined end to end in class-key order.
	 */
	private Object [] itsKingdomObjArray;
	private Object [] itsSuperClassObjArray;
	private Object [] itsClassObjArray;
	private Object [] itsSubClassObjArray;

	/**
	 * Lists whose model items are the JCheckBox components themselves, drawn by
	 * ChemicalTaxonomyCheckBoxListRenderer.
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
	 * Preferred size in pixels of each of the four scroll panes: 200 wide by 80 high.
	 */
	private final int CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH=200;
	private final int CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT=80;
	
	/**
	 * Stays false while setParameters restores a saved selection, so ticking a parent only enables
	 * its children instead of also ticking them; it is set true at the end of every setParameters
	 * call, even after an exception.
	 */
	private boolean isParamSet;
	private TopFrame itsTopFrame;
	
	/**
	 * Parent-to-children maps from the parser: their key order gives the names and order of a
	 * level's checkboxes, and for the class map each value is the List of subclass names used to
	 * build the subclass boxes.
	 */
	private Map itsKingdomMap;
	private Map itsSuperClassMap;
	private Map itsClassMap;
	/**
	 * Each parent name maps to a List of Integer positions in the next level's list model; the
	 * listeners use these directly as model indices, so they must match the order in which
	 * initializeComponents built that level.
	 */
	private Map itsKingdom_SuperClassIndexMap;
	private Map itsSuperClass_ClassIndexMap;
	private Map itsClass_SubClassIndexMap;
	/**
	 * Child count reported by the class-to-subclass parser; it sizes the subclass array, so it
	 * must equal the combined length of all class-map child lists for every slot to be filled
	 * exactly once.
	 */
	private int itsTotalNoOfSubClass;
	
	/**
	 * Code elsewhere changes these with setSelected, which fires no action event, so the change
	 * listeners can update them without starting the select-all handlers.
	 */
	private JCheckBox itsKingdomCheckBoxListMarkAllChkBox;
	private JCheckBox itsSuperClassCheckBoxListMarkAllChkBox;
	private JCheckBox itsClassCheckBoxListMarkAllChkBox;
	private JCheckBox itsSubClassCheckBoxListMarkAllChkBox;

	/**
	 * setParameters needs the list models built by initializeComponents, and setLayout needs the
	 * labels, scroll panes and mark-all boxes it created, so these three calls cannot be
	 * reordered.
	 */
	public MSDataSearchChemicalTaxamonyPanel(TopFrame theTopFrame,MSDataSearchParameters theMSDataSearchParameters){
		
		itsTopFrame=theTopFrame;
		itsMSDataSearchParameters=theMSDataSearchParameters;
		
		initializeComponents();
		setParameters(false);
		setLayout();
		// Without activation, every box in all four lists is disabled after the saved selection
		// has been applied, so the restored ticks stay visible but cannot be changed; array
		// lengths equal model sizes because each model was filled from its array.
		if(!itsTopFrame.getApp().isActivated()){
				for(int i=0;i<itsKingdomObjArray.length;i++){
					JCheckBox aKingdomCheckBox=(JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);
					aKingdomCheckBox.setEnabled(false);
				}
			
				for(int i=0;i<itsSuperClassObjArray.length;i++){
					JCheckBox aSuperClassCheckBox=(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);
					aSuperClassCheckBox.setEnabled(false);
				}
				
				for(int i=0;i<itsClassObjArray.length;i++){
					JCheckBox aClassCheckBox=(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);
					aClassCheckBox.setEnabled(false);
				}
				
				for(int i=0;i<itsSubClassObjArray.length;i++){
					JCheckBox aSubClassCheckBox=(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);
					aSubClassCheckBox.setEnabled(false);
				}			
		}

	}

	/**
	 * Reads the taxonomy, then creates the boxes for each level; each box starts ticked and is
	 * named with its taxonomy name, which is the key used by the index maps and by setParameters.
	 * Any exception is printed and swallowed, so a failure leaves the fields after it unassigned.
	 */
	protected void initializeComponents(){

		try{
			Object [] aKingdomNameArray=null;
			Object [] aSuperClassNameArray=null;
			Object [] aClassNameArray=null;

			//Get chemical taxamony information
			getChemicalTaxonomyInformation();

			//Create check box for Metabolite Kingdom
			aKingdomNameArray=itsKingdomMap.keySet().toArray();
			// The key order of the kingdom map decides the top-to-bottom order of the kingdom
			// column.
			itsKingdomObjArray=new Object[itsKingdomMap.size()];

			for(int i=0;i<itsKingdomObjArray.length;i++){
				JCheckBox aKingdomCheckBox=new JCheckBox((String)aKingdomNameArray[i]);
				// The box is ticked before its listener is added, so creating it starts no
				// cascade.
				aKingdomCheckBox.setSelected(true);
				aKingdomCheckBox.addChangeListener(new KingdomCheckBoxChangeListener());
				// This name, not the displayed text, is what the index maps and the saved
				// selection lists are matched against.
				aKingdomCheckBox.setName((String)aKingdomNameArray[i]);		
				itsKingdomObjArray[i]=aKingdomCheckBox;
			}

			//Create check box for Metabolite SuperClass
			aSuperClassNameArray=itsSuperClassMap.keySet().toArray();
			itsSuperClassObjArray=new Object[itsSuperClassMap.size()];

			for(int i=0;i<itsSuperClassObjArray.length;i++){
				JCheckBox aSuperClassCheckBox=new JCheckBox((String)aSuperClassNameArray[i]);
				aSuperClassCheckBox.setSelected(true);
				aSuperClassCheckBox.addChangeListener(new SuperClassCheckBoxChangeListener());
				aSuperClassCheckBox.setName((String)aSuperClassNameArray[i]);
				itsSuperClassObjArray[i]=aSuperClassCheckBox;
			}

			//Create check box for Metabolite Class
			aClassNameArray=itsClassMap.keySet().toArray();
			// Class boxes follow class-map key order, the same order that the subclass loop below
			// walks.
			itsClassObjArray=new Object[itsClassMap.size()];

			for(int i=0;i<itsClassObjArray.length;i++){
				JCheckBox aClassCheckBox=new JCheckBox((String)aClassNameArray[i]);
				aClassCheckBox.setSelected(true);
				aClassCheckBox.addChangeListener(new ClassCheckBoxChangeListener());				
				aClassCheckBox.setName((String)aClassNameArray[i]);
				itsClassObjArray[i]=aClassCheckBox;
			}

			//Create check box for Metabolite SubClass
			itsSubClassObjArray=new Object[itsTotalNoOfSubClass];
			// Running position in the subclass array across all classes.
			int aIndex=0;
			for(int i=0;i<itsClassMap.size();i++){
				List aTempList=(List)itsClassMap.get(aClassNameArray[i]);
				for(int j=0;j<aTempList.size();j++){
					JCheckBox aSubClassCheckBox=new JCheckBox((String)aTempList.get(j));
					aSubClassCheckBox.setSelected(true);
					aSubClassCheckBox.addChangeListener(new SubClassCheckBoxChangeListener());
					aSubClassCheckBox.setName((String)aTempList.get(j));
					itsSubClassObjArray[aIndex++]=aSubClassCheckBox;
				}//End of Loop for each Sub Class
				
			}//End of Loop for each Class

			// The list model holds components rather than strings, so the custom renderer below is
			// what draws them.
			itsMetaboliteKingdomCheckBoxList=new JCheckBoxList();
			itsMetaboliteKingdomCheckBoxListScrollPane=new JScrollPane(itsMetaboliteKingdomCheckBoxList);
			itsMetaboliteKingdomCheckBoxListScrollPane.setPreferredSize(new Dimension(this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteKingdomCheckBoxList.setListData(itsKingdomObjArray);

			// Label text comes from the menu bundle: the trimmed title followed by the colon
			// label.
			itsMetaboliteKingdomLabel=new JLabel(MenuBundle.getValue("KINGDOM_TITLE").trim()+MenuBundle.getValue("COLON_LBL"));
			itsMetaboliteKingdomLabel.setLabelFor(itsMetaboliteKingdomCheckBoxList);			

			itsMetaboliteKingdomCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			itsMetaboliteKingdomCheckBoxList.setEnabled(true);

			itsMetaboliteSuperClassCheckBoxList=new JCheckBoxList();
			itsMetaboliteSuperClassCheckBoxListScrollPane=new JScrollPane(itsMetaboliteSuperClassCheckBoxList);
			itsMetaboliteSuperClassCheckBoxListScrollPane.setPreferredSize(new Dimension(this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteSuperClassCheckBoxList.setListData(itsSuperClassObjArray);

			// The superclass and class labels also insert an identifier string from the bundle
			// between the title and the colon.
			itsMetaboliteSuperClassLabel=new JLabel(MenuBundle.getValue("SUPERCLASS_TITLE").trim()+MenuBundle.getValue("SUPERCLASS_IDENTIFIER")+MenuBundle.getValue("COLON_LBL"));
			itsMetaboliteSuperClassLabel.setLabelFor(itsMetaboliteSuperClassCheckBoxList);
			itsMetaboliteSuperClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			itsMetaboliteSuperClassCheckBoxList.setEnabled(true);

			itsMetaboliteClassCheckBoxList=new JCheckBoxList();
			itsMetaboliteClassCheckBoxListScrollPane=new JScrollPane(itsMetaboliteClassCheckBoxList);
			itsMetaboliteClassCheckBoxListScrollPane.setPreferredSize(new Dimension(this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));			
			itsMetaboliteClassCheckBoxList.setListData(itsClassObjArray);

			itsMetaboliteClassLabel=new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+MenuBundle.getValue("CLASS_IDENTIFIER")+MenuBundle.getValue("COLON_LBL"));
			itsMetaboliteClassLabel.setLabelFor(itsMetaboliteClassCheckBoxList);
			itsMetaboliteClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			itsMetaboliteClassCheckBoxList.setEnabled(true);

			itsMetaboliteSubClassCheckBoxList=new JCheckBoxList();
			itsMetaboliteSubClassCheckBoxListScrollPane=new JScrollPane(itsMetaboliteSubClassCheckBoxList);
			itsMetaboliteSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(this.CHEMICAL_TEXAMONY_SCROLLPANE_WIDTH, this.CHEMICAL_TEXAMONY_SCROLLPANE_HEIGHT));
			itsMetaboliteSubClassCheckBoxList.setListData(itsSubClassObjArray);

			itsMetaboliteSubClassLabel=new JLabel(MenuBundle.getValue("SUBCLASS_TITLE").trim()+MenuBundle.getValue("COLON_LBL"));
			itsMetaboliteSubClassLabel.setLabelFor(itsMetaboliteSubClassCheckBoxList);
			itsMetaboliteSubClassCheckBoxList.setCellRenderer(new ChemicalTaxonomyCheckBoxListRenderer());
			itsMetaboliteSubClassCheckBoxList.setEnabled(true);
			
			// The mark-all boxes start ticked to match the fully ticked columns.
			itsKingdomCheckBoxListMarkAllChkBox=new JCheckBox();
			itsKingdomCheckBoxListMarkAllChkBox.setSelected(true);
			
			itsSuperClassCheckBoxListMarkAllChkBox=new JCheckBox();
			itsSuperClassCheckBoxListMarkAllChkBox.setSelected(true);
			
			itsClassCheckBoxListMarkAllChkBox=new JCheckBox();
			itsClassCheckBoxListMarkAllChkBox.setSelected(true);
			
			itsSubClassCheckBoxListMarkAllChkBox=new JCheckBox();
			itsSubClassCheckBoxListMarkAllChkBox.setSelected(true);
			
			// Select-all handlers are attached only when the application is activated; otherwise
			// all four mark-all boxes are disabled and have no listener.
			if(itsTopFrame.getApp().isActivated()){
				itsKingdomCheckBoxListMarkAllChkBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						// Clearing unticks every kingdom box; each untick fires that box's change
						// listener, which disables and clears its superclasses, and the cascade
						// continues down to subclasses.
						if(!itsKingdomCheckBoxListMarkAllChkBox.isSelected()){
							for(int i=0;i<itsMetaboliteKingdomCheckBoxList.getModel().getSize();i++){
								JCheckBox aKingdomCheckBox=(JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);							
								aKingdomCheckBox.setSelected(false);
							}
						}else{
							// Selecting turns on enabled boxes only, so entries whose parent is
							// unticked stay cleared and disabled.
							for(int i=0;i<itsMetaboliteKingdomCheckBoxList.getModel().getSize();i++){
								JCheckBox aKingdomCheckBox=(JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i);							
								if(aKingdomCheckBox.isEnabled()){
									aKingdomCheckBox.setSelected(true);
								}
							}

						}
						// The list does not observe its checkbox items, so it is revalidated and
						// repainted to show their new states.
						itsMetaboliteKingdomCheckBoxList.revalidate();
						itsMetaboliteKingdomCheckBoxList.repaint();
					}					
				});

				itsSuperClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						// Uses the same clear and select rules as the kingdom column; clearing
						// cascades to classes and then subclasses.
						if(!itsSuperClassCheckBoxListMarkAllChkBox.isSelected()){
							for(int i=0;i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aSuperClassCheckBox=(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);							
								aSuperClassCheckBox.setSelected(false);
							}
						}else{
							for(int i=0;i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aSuperClassCheckBox=(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i);							
								if(aSuperClassCheckBox.isEnabled()){
									aSuperClassCheckBox.setSelected(true);
								}
							}

						}
						itsMetaboliteSuperClassCheckBoxList.revalidate();
						itsMetaboliteSuperClassCheckBoxList.repaint();
					}					
				});

				itsClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						// Clearing classes cascades to their subclasses; the last untick also
						// disables the subclass mark-all box via the class listener.
						if(!itsClassCheckBoxListMarkAllChkBox.isSelected()){
							for(int i=0;i<itsMetaboliteClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aClassCheckBox=(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);							
								aClassCheckBox.setSelected(false);
							}
						}else{
							for(int i=0;i<itsMetaboliteClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aClassCheckBox=(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(i);							
								if(aClassCheckBox.isEnabled()){
									aClassCheckBox.setSelected(true);
								}
							}

						}
						itsMetaboliteClassCheckBoxList.revalidate();
						itsMetaboliteClassCheckBoxList.repaint();
					}					
				});
				
				itsSubClassCheckBoxListMarkAllChkBox.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						// Subclass boxes have no children, so each untick only fires the subclass
						// listener, which keeps this box cleared.
						if(!itsSubClassCheckBoxListMarkAllChkBox.isSelected()){
							for(int i=0;i<itsMetaboliteSubClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aSubClassCheckBox=(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);							
								aSubClassCheckBox.setSelected(false);
							}
						}else{
							for(int i=0;i<itsMetaboliteSubClassCheckBoxList.getModel().getSize();i++){
								JCheckBox aSubClassCheckBox=(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i);							
								if(aSubClassCheckBox.isEnabled()){
									aSubClassCheckBox.setSelected(true);
								}
							}

						}
						itsMetaboliteSubClassCheckBoxList.revalidate();
						itsMetaboliteSubClassCheckBoxList.repaint();
					}					
				});			
				
			}else{
				// Without activation the mark-all boxes stay ticked but cannot be used.
				itsKingdomCheckBoxListMarkAllChkBox.setEnabled(false);
				itsSuperClassCheckBoxListMarkAllChkBox.setEnabled(false);
				itsClassCheckBoxListMarkAllChkBox.setEnabled(false);
				itsSubClassCheckBoxListMarkAllChkBox.setEnabled(false);
			}
						
		}catch(Exception theEx){
			// Errors are only printed, and construction continues with whatever was built so far.
			theEx.printStackTrace();
		}

	}

	/**
	 * Copies the saved taxonomy selection onto the boxes. A null map leaves every box as it is, an
	 * empty map clears every box, and otherwise every box is cleared and then only names found in
	 * the saved lists are ticked.
	 */
	public void  setParameters(boolean isToSetTemplateParam){

		try{
			
			// The constructor passes false and relies on isParamSet's default false; passing true
			// resets it so that a later reload also restores without auto-ticking children.
			if(isToSetTemplateParam){
				isParamSet=false;
			}
			
			if(itsMSDataSearchParameters.getChemicalTaxonomyMap()!=null){
				
				
				
				// Clearing kingdoms first cascades through the listeners, disabling and clearing
				// the superclasses, classes and subclasses listed in the index maps before any
				// saved name is applied.
				for(int j=0;j<itsKingdomObjArray.length;j++){
					JCheckBox aKingdomCheckBox=(JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(j);
					aKingdomCheckBox.setSelected(false);
				}
				
				for(int j=0;j<itsSuperClassObjArray.length;j++){
					JCheckBox aSuperClassCheckBox=(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(j);
					aSuperClassCheckBox.setSelected(false);
				}
				
				for(int j=0;j<itsClassObjArray.length;j++){
					JCheckBox aClassCheckBox=(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(j);
					aClassCheckBox.setSelected(false);
				}
				
				for(int j=0;j<itsSubClassObjArray.length;j++){
					JCheckBox aSubClassCheckBox=(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(j);
					aSubClassCheckBox.setSelected(false);
				}	

				
				if(itsMSDataSearchParameters.getChemicalTaxonomyMap().size()>0){
					
					Map aSelectedChemicalTaxonomyMap=itsMSDataSearchParameters.getChemicalTaxonomyMap();
				
					// The keys are the fixed strings Kingdom, SuperClass, Class and SubClass; a
					// missing key leaves that level fully cleared.
					List aSelectedKingdomList=(List)aSelectedChemicalTaxonomyMap.get("Kingdom");
					List aSelectedSuperClassList=(List)aSelectedChemicalTaxonomyMap.get("SuperClass");
					List aSelectedClassList=(List)aSelectedChemicalTaxonomyMap.get("Class");
					List aSelectedSubClassList=(List)aSelectedChemicalTaxonomyMap.get("SubClass");
					
					// Levels are restored from the top down. Ticking a saved kingdom re-enables
					// its superclasses without ticking them, because isParamSet is false, and only
					// then are the saved superclasses ticked. Example: Kingdom=[K] and
					// SuperClass=[S] under K, with no Class entry, leave K and S ticked and S's
					// classes enabled but clear.
					if(aSelectedKingdomList!=null){
						for(int j=0;j<itsKingdomObjArray.length;j++){
							JCheckBox aKingdomCheckBox=(JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(j);
							
							// The match is made on the checkbox name, the taxonomy name given when
							// the box was created.
							if(aSelectedKingdomList.contains(aKingdomCheckBox.getName())){
								aKingdomCheckBox.setSelected(true);
							}
						}
					}
					
					if(aSelectedSuperClassList!=null){					
						for(int j=0;j<itsSuperClassObjArray.length;j++){
							JCheckBox aSuperClassCheckBox=(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedSuperClassList.contains(aSuperClassCheckBox.getName())){
								aSuperClassCheckBox.setSelected(true);
							}
						}
					}
					
					if(aSelectedClassList!=null){					
						for(int j=0;j<itsClassObjArray.length;j++){
							JCheckBox aClassCheckBox=(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedClassList.contains(aClassCheckBox.getName())){
								aClassCheckBox.setSelected(true);
							}
						}
					}

					// Subclasses come last because the class step above is what re-enables them.
					if(aSelectedSubClassList!=null){						
						for(int j=0;j<itsSubClassObjArray.length;j++){
							JCheckBox aSubClassCheckBox=(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(j);
							
							if(aSelectedSubClassList.contains(aSubClassCheckBox.getName())){
								aSubClassCheckBox.setSelected(true);
							}
						}
					}
					
				}//End if Selected ChemicalTaxonomy Map is not empty
				
			}
					
			
		}catch(Exception theEx){
			
			// The exception is printed only; the flag below is still set.
			theEx.printStackTrace();
		}
		
		// Set after the restore so that user ticks on a parent from now on also tick its children.
		isParamSet=true;

	}

	/**
	 * Places the four levels in a horizontal box, one column per level. Each column has a top row
	 * with the label on the left and the mark-all label and box on the right, and the scroll pane
	 * below it. Vertical separators of 2 by 120 pixels divide the columns, and the whole sits in
	 * the centre of an etched, titled border.
	 */
	protected void setLayout(){

		//Chemical taxamony Panel
		JPanel aChemicalTaxamonyLabelPanel=new JPanel();

		aChemicalTaxamonyLabelPanel.setLayout(new BoxLayout(aChemicalTaxamonyLabelPanel,BoxLayout.X_AXIS));
		
		FlowLayout aLeftCustomFlowLayout=new FlowLayout(FlowLayout.LEFT);
		// A zero vertical gap keeps each label row close to its list.
		aLeftCustomFlowLayout.setVgap(0);
		
		FlowLayout aRightCustomFlowLayout=new FlowLayout(FlowLayout.RIGHT);
		aRightCustomFlowLayout.setVgap(0);
		
		JPanel aKingdomPanel=new JPanel();
		aKingdomPanel.setLayout(new BoxLayout(aKingdomPanel,BoxLayout.Y_AXIS));
		JPanel aLabelPanel=new JPanel(aLeftCustomFlowLayout);
		aLabelPanel.add(itsMetaboliteKingdomLabel);
		
		JPanel aMarkAllPanel=new JPanel(aRightCustomFlowLayout);		
		aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
		aMarkAllPanel.add(itsKingdomCheckBoxListMarkAllChkBox);
		
		// The scroll pane keeps the 200 by 80 preferred size set in initializeComponents.
		JPanel aListPanel=new JPanel(aLeftCustomFlowLayout);
		aListPanel.add(itsMetaboliteKingdomCheckBoxListScrollPane);
		
		JPanel aLabelMarkAllPanel=new JPanel();
		aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel,BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add(aLabelPanel);
		aLabelMarkAllPanel.add(aMarkAllPanel);
		aKingdomPanel.add(aLabelMarkAllPanel);
		aKingdomPanel.add(aListPanel);
		
		aChemicalTaxamonyLabelPanel.add(aKingdomPanel);
		
		
		JSeparator aJSeparator=new JSeparator(SwingConstants.VERTICAL);		
		aJSeparator.setPreferredSize(new Dimension(2, 120));
		aChemicalTaxamonyLabelPanel.add(aJSeparator);

		JPanel aSuperClassPanel=new JPanel();
		aSuperClassPanel.setLayout(new BoxLayout(aSuperClassPanel,BoxLayout.Y_AXIS));
		// The local panel variables are reused for each column with fresh panels, while the two
		// FlowLayout objects are shared by all of them.
		aLabelPanel=new JPanel(aLeftCustomFlowLayout);
		aLabelPanel.add(itsMetaboliteSuperClassLabel);
		aMarkAllPanel=new JPanel(aRightCustomFlowLayout);		
		aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
		aMarkAllPanel.add(itsSuperClassCheckBoxListMarkAllChkBox);
		aListPanel=new JPanel(aLeftCustomFlowLayout);
		aListPanel.add(itsMetaboliteSuperClassCheckBoxListScrollPane);
		aLabelMarkAllPanel=new JPanel();
		aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel,BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add(aLabelPanel);
		aLabelMarkAllPanel.add(aMarkAllPanel);
		aSuperClassPanel.add(aLabelMarkAllPanel);
		aSuperClassPanel.add(aListPanel);
				
		aChemicalTaxamonyLabelPanel.add(aSuperClassPanel);

		aJSeparator=new JSeparator(SwingConstants.VERTICAL);		
		aJSeparator.setPreferredSize(new Dimension(2, 120));
		aChemicalTaxamonyLabelPanel.add(aJSeparator);

		JPanel aClassPanel=new JPanel();
		aClassPanel.setLayout(new BoxLayout(aClassPanel,BoxLayout.Y_AXIS));
		aLabelPanel=new JPanel(aLeftCustomFlowLayout);
		aLabelPanel.add(itsMetaboliteClassLabel);
		aMarkAllPanel=new JPanel(aRightCustomFlowLayout);		
		aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
		aMarkAllPanel.add(itsClassCheckBoxListMarkAllChkBox);
		aListPanel=new JPanel(aLeftCustomFlowLayout);
		aListPanel.add(itsMetaboliteClassCheckBoxListScrollPane);
		aLabelMarkAllPanel=new JPanel();
		aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel,BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add(aLabelPanel);
		aLabelMarkAllPanel.add(aMarkAllPanel);		
		aClassPanel.add(aLabelMarkAllPanel);
		aClassPanel.add(aListPanel);
		
		aChemicalTaxamonyLabelPanel.add(aClassPanel);

		aJSeparator=new JSeparator(SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2, 120));
		aChemicalTaxamonyLabelPanel.add(aJSeparator);

		JPanel aSubClassPanel=new JPanel();
		aSubClassPanel.setLayout(new BoxLayout(aSubClassPanel,BoxLayout.Y_AXIS));
		aLabelPanel=new JPanel(aLeftCustomFlowLayout);
		aLabelPanel.add(itsMetaboliteSubClassLabel);
		aMarkAllPanel=new JPanel(aRightCustomFlowLayout);		
		aMarkAllPanel.add(new JLabel(MenuBundle.getValue("MARK_ALL_LBL")));
		aMarkAllPanel.add(itsSubClassCheckBoxListMarkAllChkBox);
		aListPanel=new JPanel(aLeftCustomFlowLayout);
		aListPanel.add(itsMetaboliteSubClassCheckBoxListScrollPane);		
		aLabelMarkAllPanel=new JPanel();
		aLabelMarkAllPanel.setLayout(new BoxLayout(aLabelMarkAllPanel,BoxLayout.X_AXIS));
		aLabelMarkAllPanel.add(aLabelPanel);
		aLabelMarkAllPanel.add(aMarkAllPanel);		
		aSubClassPanel.add(aLabelMarkAllPanel);
		aSubClassPanel.add(aListPanel);
		
		aChemicalTaxamonyLabelPanel.add(aSubClassPanel);

		// Calls the inherited setLayout(LayoutManager), not this no-argument method.
		setLayout(new BorderLayout());		
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),MenuBundle.getValue("CHEMICAL_TAXAMONY_TITLE")));
		add(aChemicalTaxamonyLabelPanel,BorderLayout.CENTER);

	}
	
	/**
	 * Parses three XML files, each pairing a parent element with a child element: kingdom to
	 * superclass, superclass to class, and class to subclass. For each it keeps the parser's name
	 * map and index map. Every path is the working directory, then the data folder name from the
	 * menu bundle, then the file name from the file bundle, joined with the system separator.
	 */
	public void getChemicalTaxonomyInformation(){
		
		/* Call the XML file parser to obtain information */		
		ChemicalTaxonomyXMLFileParser aChemicalTaxonomyXMLFileParser=new ChemicalTaxonomyXMLFileParser("KINGDOM","SUPERCLASS");
		
		// Example: with working directory /w, folder data and file k.xml on a system whose
		// separator is /, this gives /w/data/k.xml.
		String aKingdom_SuperClassFileName=System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("KINGDOM_XML_FILE");
		aChemicalTaxonomyXMLFileParser.executeParser(aKingdom_SuperClassFileName);
		
		itsKingdomMap=new LinkedHashMap();
		itsKingdom_SuperClassIndexMap=new LinkedHashMap();
		
		itsKingdomMap=aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsKingdom_SuperClassIndexMap=aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
				
		// A new parser is made for each file, so no parsed state carries over between levels.
		aChemicalTaxonomyXMLFileParser=new ChemicalTaxonomyXMLFileParser("SUPERCLASS","CLASS");
		String aSuperClass_ClassFileName=System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("SUPERCLASS_XML_FILE");
		aChemicalTaxonomyXMLFileParser.executeParser(aSuperClass_ClassFileName);
		
		itsSuperClassMap=new LinkedHashMap();
		itsSuperClass_ClassIndexMap=new LinkedHashMap();
		
		itsSuperClassMap=aChemicalTaxonomyXMLFileParser.getParentChildValueMap();
		itsSuperClass_ClassIndexMap=aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();		
		
		aChemicalTaxonomyXMLFileParser=new ChemicalTaxonomyXMLFileParser("CLASS","SUBCLASS");
		String aClass_SubClassFileName=System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("CLASS_XML_FILE");
		aChemicalTaxonomyXMLFileParser.executeParser(aClass_SubClassFileName);
		
		itsClassMap=new LinkedHashMap();
		itsClass_SubClassIndexMap=new LinkedHashMap();
		
		itsClassMap=aChemicalTaxonomyXMLFileParser.getParentChildValueMap();		
		itsClass_SubClassIndexMap=aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();
		// Only the last parser's child count is kept, since it gives the number of subclass boxes.
		itsTotalNoOfSubClass=aChemicalTaxonomyXMLFileParser.getNoOfChilds();
		
	}

	/**
	 * Extends JList only to borrow the default list colours and font, and returns the checkbox
	 * item itself as the cell. Colours follow the checkbox's ticked state, not list selection,
	 * while the list's selected row gets the focus highlight border.
	 */
	protected class ChemicalTaxonomyCheckBoxListRenderer extends JList implements ListCellRenderer{

		protected Border noFocusBorder =
			new EmptyBorder(1, 1, 1, 1);

		public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected,boolean cellHasFocus){
			
			// This cast holds because every model in this panel is filled only with JCheckBox
			// items.
			JCheckBox checkbox = (JCheckBox) value;
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(
					isSelected ? UIManager.getBorder("List.focusCellHighlightBorder"): noFocusBorder);
			return checkbox;
		}//End of Method
	}//End of Class
	
	/**
	 * Returns the live list, whose model items are the checkboxes, so callers read the current
	 * ticks directly.
	 */
	public JCheckBoxList getMetaboliteKingdomCheckBoxList(){
		return itsMetaboliteKingdomCheckBoxList;
	}

	public JCheckBoxList getMetaboliteSuperClassCheckBoxList(){
		return itsMetaboliteSuperClassCheckBoxList;
	}
	
	public JCheckBoxList getMetaboliteClassCheckBoxList(){
		return itsMetaboliteClassCheckBoxList;
	}
	
	public JCheckBoxList getMetaboliteSubClassCheckBoxList(){
		return itsMetaboliteSubClassCheckBoxList;
	}

	/**
	 * Keeps the superclass column in step with a kingdom box. A tick enables the superclasses
	 * listed for it and, outside a restore, ticks them; an untick disables and clears them.
	 * ChangeListener is notified on every button-model change, not just selection, so this can run
	 * several times for one click.
	 */
	private class KingdomCheckBoxChangeListener implements ChangeListener{

		public void stateChanged(ChangeEvent e){
			
			JCheckBox aTempKingdomCheckBox=(JCheckBox)e.getSource();
			List aTempPositionList=new ArrayList();
			// Positions of this kingdom's superclasses in the superclass list model.
			aTempPositionList=(List)itsKingdom_SuperClassIndexMap.get(aTempKingdomCheckBox.getName());
			
			if(aTempKingdomCheckBox.isSelected()){
				
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					// Each position is a model index: positions [0, 2] enable the first and third
					// superclass boxes.
					JCheckBox aSuperClassCheckBox =(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(aIndex);
					aSuperClassCheckBox.setEnabled(true);
					// While isParamSet is false only enablement changes, so the saved selection
					// decides which children are ticked.
					if(isParamSet){
						aSuperClassCheckBox.setSelected(true);
					}
				}
				
				// Mark-all is set only if every kingdom box is ticked; the loop stops at the first
				// clear box.
				boolean isAllKingdomCheckBoxChecked=true;
				
				for(int i=0;i<itsMetaboliteKingdomCheckBoxList.getModel().getSize();i++){
					if(!((JCheckBox)itsMetaboliteKingdomCheckBoxList.getModel().getElementAt(i)).isSelected()){
						isAllKingdomCheckBoxChecked=false;
						break;
					}
				}
				
				if(isAllKingdomCheckBoxChecked){
					itsKingdomCheckBoxListMarkAllChkBox.setSelected(true);
				}
				
				// The lower mark-all boxes are re-enabled only when activated, since otherwise
				// they must stay disabled.
				if(itsTopFrame.getApp().isActivated()){
					itsSuperClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);					
				}
				
			}else{
				// Any unticked kingdom means the column is no longer fully marked.
				itsKingdomCheckBoxListMarkAllChkBox.setSelected(false);
				
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aSuperClassCheckBox =(JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(aIndex);
					aSuperClassCheckBox.setEnabled(false);
					// Only ticked boxes are cleared, so boxes that are already clear get no extra
					// selection change or cascade.
					if(aSuperClassCheckBox.isSelected()){
						aSuperClassCheckBox.setSelected(false);
					}
				}
			}
			
			// Only the superclass list is refreshed here; the deeper lists are refreshed by the
			// listeners the cascade fires.
			itsMetaboliteSuperClassCheckBoxList.revalidate();
			itsMetaboliteSuperClassCheckBoxList.repaint();
		
		}//End stateChanged method
	}//End KingdomCheckBoxChangeListener class
	
	/**
	 * The same rules one level lower: superclass ticks enable and, outside a restore, tick the
	 * listed classes, and unticks disable and clear them.
	 */
	private class SuperClassCheckBoxChangeListener implements ChangeListener{

		public void stateChanged(ChangeEvent e){

			JCheckBox aTempCheckBox=(JCheckBox)e.getSource();
			List aTempPositionList=new ArrayList();
			aTempPositionList=(List)itsSuperClass_ClassIndexMap.get(aTempCheckBox.getName());			

			if(aTempCheckBox.isSelected()){
				
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox =(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					// During a restore the classes are only enabled; setParameters ticks the saved
					// ones afterwards.
					if(isParamSet){
						aClassCheckBox.setSelected(true);
					}
				}
				
				boolean isAllSuperClassCheckBoxChecked=true;
				for(int i=0;i<itsMetaboliteSuperClassCheckBoxList.getModel().getSize();i++){
					if(!((JCheckBox)itsMetaboliteSuperClassCheckBoxList.getModel().getElementAt(i)).isSelected()){
						isAllSuperClassCheckBoxChecked=false;
						break;
					}
				}
				
				if(isAllSuperClassCheckBoxChecked){
					itsSuperClassCheckBoxListMarkAllChkBox.setSelected(true);
				}
				
				// The class and subclass mark-all boxes are re-enabled only when activated.
				if(itsTopFrame.getApp().isActivated()){
					itsClassCheckBoxListMarkAllChkBox.setEnabled(true);
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);
				}
				
			}else{
				itsSuperClassCheckBoxListMarkAllChkBox.setSelected(false);
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox =(JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(false);
					if(aClassCheckBox.isSelected()){
						aClassCheckBox.setSelected(false);
					}
				}
			}
			
			itsMetaboliteClassCheckBoxList.revalidate();
			itsMetaboliteClassCheckBoxList.repaint();

		}//End stateChanged method
	}//End SuperClassCheckBoxChangeListener class

	/**
	 * The same rules for classes and their subclasses, plus one more step: when an untick leaves
	 * no class ticked, the subclass mark-all box is disabled.
	 */
	private class ClassCheckBoxChangeListener implements ChangeListener{

		public void stateChanged(ChangeEvent e){

			JCheckBox aTempCheckBox=(JCheckBox)e.getSource();
			List aTempPositionList=new ArrayList();
			aTempPositionList=(List)itsClass_SubClassIndexMap.get(aTempCheckBox.getName());			

			if(aTempCheckBox.isSelected()){
				
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aSubClassCheckBox =(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(aIndex);
					aSubClassCheckBox.setEnabled(true);
					if(isParamSet){
						aSubClassCheckBox.setSelected(true);
					}
				}
				
				boolean isAllClassCheckBoxChecked=true;
				for(int i=0;i<itsMetaboliteClassCheckBoxList.getModel().getSize();i++){
					if(!((JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(i)).isSelected()){
						isAllClassCheckBoxChecked=false;
						break;
					}
				}
				
				if(isAllClassCheckBoxChecked){
					itsClassCheckBoxListMarkAllChkBox.setSelected(true);
				}
				
				if(itsTopFrame.getApp().isActivated()){
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(true);
				}
				
			}else{
				itsClassCheckBoxListMarkAllChkBox.setSelected(false);
				for(int i=0;i<aTempPositionList.size();i++){
					int aIndex=((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aSubClassCheckBox =(JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(aIndex);
					aSubClassCheckBox.setEnabled(false);
					if(aSubClassCheckBox.isSelected()){
						aSubClassCheckBox.setSelected(false);
					}
				}
				
				// Searches for any ticked class; a single ticked class keeps the subclass mark-all
				// box usable.
				boolean isAnyClassCheckBoxChecked=false;
				for(int i=0;i<itsMetaboliteClassCheckBoxList.getModel().getSize();i++){
					if(((JCheckBox)itsMetaboliteClassCheckBoxList.getModel().getElementAt(i)).isSelected()){
						isAnyClassCheckBoxChecked=true;
						break;
					}
				}
								
				if(!isAnyClassCheckBoxChecked){
					itsSubClassCheckBoxListMarkAllChkBox.setEnabled(false);
				}
			}

			itsMetaboliteSubClassCheckBoxList.revalidate();
			itsMetaboliteSubClassCheckBoxList.repaint();

		}//End stateChanged method
	}//End ClassCheckBoxChangeListener class
	
	/**
	 * Subclasses have no children, so this only keeps the subclass mark-all box in step: cleared
	 * on any untick, and ticked when every subclass is ticked.
	 */
	private class SubClassCheckBoxChangeListener implements ChangeListener{
		
		public void stateChanged(ChangeEvent e){

			JCheckBox aTempCheckBox=(JCheckBox)e.getSource();
						
			if(aTempCheckBox.isSelected()){
				
				boolean isAllSubClassCheckBoxChecked=true;
				for(int i=0;i<itsMetaboliteSubClassCheckBoxList.getModel().getSize();i++){
					if(!((JCheckBox)itsMetaboliteSubClassCheckBoxList.getModel().getElementAt(i)).isSelected()){
						isAllSubClassCheckBoxChecked=false;
						break;
					}
				}
				
				if(isAllSubClassCheckBoxChecked){
					itsSubClassCheckBoxListMarkAllChkBox.setSelected(true);
				}
			}else{
				itsSubClassCheckBoxListMarkAllChkBox.setSelected(false);
			}
			
		}		
	}
	
	/**
	 * Returns the stored map directly, so a caller that changes it changes what the listeners
	 * read.
	 */
	public Map getKingdomMap(){
		return itsKingdomMap;
	}
	
	public Map getSuperClassMap(){
		return itsSuperClassMap;
	}
	
	public Map getClassMap(){
		return itsClassMap;
	}
	
	public Map getKingdom_SuperClassIndexMap(){
		return itsKingdom_SuperClassIndexMap;
	}
	
	public Map getSuperClass_ClassIndexMap(){
		return itsSuperClass_ClassIndexMap;
	}
	
	public Map getClass_SubClassIndexMap(){
		return itsClass_SubClassIndexMap;
	}
	
	/**
	 * Only stores the new parameters; setParameters must be called afterwards for the boxes to
	 * reflect them.
	 */
	public void setMSDataSearchParameters(MSDataSearchParameters theMSDataSearchParameters){
		itsMSDataSearchParameters=theMSDataSearchParameters;
	}


}//End of main class
