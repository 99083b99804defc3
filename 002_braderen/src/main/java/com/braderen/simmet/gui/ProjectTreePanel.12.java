package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.Component;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;

public class ProjectTreePanel extends JPanel {
    private TopFrame itsTopFrame = null;
    
    private Icon itsMSDataSearchIcon;
    

    
    /**
     * Inner class declaration
     * 
     * Renderer for ProjectTree
     */
    private class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Constructor
         */
        public ProjectTreeCellRenderer() { }

        /**
         * Returns a label with an icon and text for a tree node.
         * 
         * @param tree The <code>JTree</code> in which the label is used
         * @param value An <code>Object</code> value for the current node
         * @param sel <code>true</code> if the node is selected, else <code>false</code>
         * @param expanded <code>true</code> if the node is in an expanded
         *                 state, else <code>false</code>
         * @param leaf <code>true</code> if the node is a leaf, else
         *             <code>false</code>
         * @param row An integer specifying the display row, where 0 is the first row in the display
         * @param hasFocus <code>true</code> if the node has the focus,
         *                 else <code>false</code>
         * @return Component A Component with text and icon
         * 
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            
            // The label set up by super is reused, and only its font and icon are changed.
            Component aComponent = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            aComponent.setFont(new Font("Arial", Font.PLAIN, 12));
            //Check if the node is a root
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
           
            // An empty root shows the closed icon and a root with children shows the open one.
            // Every non-root node shows itsMSDataSearchIcon.
            if(node.isRoot() && node.getChildCount() == 0) {
                //Set the closed icon
                setIcon(getDefaultClosedIcon());
            } else if(node.isRoot() && node.getChildCount() != 0) {
                //Set the open icon
               setIcon(getDefaultOpenIcon());                  
            } else {
                 
                setIcon(itsMSDataSearchIcon);                 
            }
             
            // Returning this works because super returns this same label.
            return this;
        }    
    }

    /**
     * Inner class declaration
     * 
     *  ProjectTreeCellEditor to edit the name of the file 
     */ 
    private class SimMetaboliteProjectTreeCellEditor extends DefaultTreeCellEditor {
    	
    	DefaultMutableTreeNode itsDefMutableTreeNode;
        
        Component itsEditorComponent;
        
        String itsOriginalProfileName;

        String itsAverageString;
        
        /**
         * Default constructor
         * 
         * @param tree JTree
         * @param renderer TreeCellRenderer 
         * @param editor TreeCellEditor 
         * 
         */
        private SimMetaboliteProjectTreeCellEditor(JTree tree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
            
            super(tree, renderer, editor);            
        }

        /**
         * Gets the specified editor component
         * 
         * @param tree An <code>JTree</code> in which the label is used
         * @param value An <code>Object</code> value for the current node
         * @param isSelected Selected or deselected
         * @param expanded <code>true</code> if the node is in an expanded state
         * @param leaf <code>true</code> if the node is a leaf
         * @param row An <code>int</code> specifying the display row
         * @return Components
         * 
         */
        @Override
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
            itsDefMutableTreeNode = (DefaultMutableTreeNode)value;
            
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {

            	String aProfileName = ((ProfileTreeNode)value).getProfileName().trim();
                // The trimmed full name is kept so cancelCellEditing can put back the part that is
                // stripped below.
                itsOriginalProfileName = aProfileName;
                
            	// A name containing '@' is split so that only one part is edited. For average
            	// files the text before the last '@' is kept in itsAverageString and the text
            	// after it is edited, so "A@B" edits as "B". For other file types the suffix is
            	// dropped, so "A@B" edits as "A". The node's name is changed here, before the
            	// editor opens.
            	int aSpecialCharIndex = aProfileName.lastIndexOf('@');
            	if(aSpecialCharIndex != -1) {
            	    String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(((ProfileTreeNode)itsDefMutableTreeNode).getProfileNumber());
                	if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                		itsAverageString = aProfileName.substring(0, aSpecialCharIndex);
                		aProfileName = aProfileName.substring(aSpecialCharIndex + 1, aProfileName.length());
                	} else {
                		aProfileName = aProfileName.substring(0, aSpecialCharIndex);
                	}
            	    ((ProfileTreeNode)value).setProfileName(aProfileName);                	
            	}
            	
            	itsDefMutableTreeNode = (DefaultMutableTreeNode)value;
                
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                    
            	itsOriginalProfileName = ((DataBaseSearchTreeNode)value).getDataBaseSearchName();

            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                
            	itsOriginalProfileName = ((MetaboliteQuantitationTreeNode)value).getMetaboliteQuantitationNodeName();
            	
            } else if(itsDefMutableTreeNode instanceof DifferentialAnalysisTreeNode) {
                
            	String aProfileName = ((DifferentialAnalysisTreeNode)value).getDifferentialAnalysisNodeName();
                itsOriginalProfileName = aProfileName;
            	
            }                            
            
            itsEditorComponent = super.getTreeCellEditorComponent(tree, value, isSelected, expanded, leaf, row);
            return itsEditorComponent;
        }

        /**
         * This method gets cell editor value.
         * 
         * @return Object Cell Editor value.
         */
        @Override
        public Object getCellEditorValue() {
            
            // The returned string is the composed name even when the node keeps its old name
            // because isNameUnique returns false. For DifferentialAnalysisTreeNode the text is
            // only returned and the node is not renamed here.
            String aProfileName = ((String)super.getCellEditorValue()).trim();
            
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {
   
            	ProfileTreeNode aProfileTreeNode = (ProfileTreeNode)itsDefMutableTreeNode;
            	
                // Blank input falls back to the node's current name. At this point that is the
                // stripped name set when editing began, so the suffix is rebuilt below.
                if(aProfileName.length() < 1) {
                    aProfileName = aProfileTreeNode.getProfileName();
                }
                
                // The part stripped when editing began is built again only when the node has
                // default parameters. Without them the stripped name is kept.
                if(aProfileTreeNode.getDefaultParamObj() != null) {
                	String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getFileType(aProfileTreeNode.getProfileNumber());
                	if(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                		// Average files get their saved prefix back in front of the edited text.
                		aProfileName = itsAverageString + MenuBundle.getValue("AT_THE_RATE_LBL") + aProfileName;
                	} else if(aProfileTreeNode.getDefaultParamObj().getPrecursorMbyZ() > 0) {
	                	// With "0.####", 500.0 formats as "500" and 500.25 as "500.25", with at
	                	// most four decimals.
	                	DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
	                	aProfileName += MenuBundle.getValue("AT_THE_RATE_LBL") + aDecimalFormat.format(aProfileTreeNode.getDefaultParamObj().getPrecursorMbyZ());
	                	// The charge is appended only when a charge list exists, is non-empty and
	                	// has a selected state above zero, e.g. "_2".
	                	if(aProfileTreeNode.getDefaultParamObj().getChargeList() != null && aProfileTreeNode.getDefaultParamObj().getChargeList().size() > 0 && aProfileTreeNode.getDefaultParamObj().getSelChargeState() > 0) {
		                	aProfileName += "_" + aProfileTreeNode.getDefaultParamObj().getSelChargeState();
	                	}
	                	if((aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) || 
	                			aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) || 
	                			aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) || aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) && 
	                			aProfileTreeNode.getDefaultParamObj().getRetentionTime().trim().length() > 0) {
		                	// Only non-blank text reaches parseDouble. Text that is not numeric
		                	// throws NumberFormatException here. A retention time of zero adds no
		                	// suffix.
		                	double aRetentionTime = Double.parseDouble(aProfileTreeNode.getDefaultParamObj().getRetentionTime());
		                	if(aRetentionTime != 0) {
		                        aProfileName += "_" + aDecimalFormat.format(aRetentionTime);
		                	}
	                	}
                	}
                }
                if(isNameUnique(aProfileName)) {
                    aProfileTreeNode.setProfileName(aProfileName);
                }
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                
                DataBaseSearchTreeNode aDataBaseSearchTreeNode = (DataBaseSearchTreeNode)itsDefMutableTreeNode;
                if(aProfileName.length() < 1) {
                    aProfileName = aDataBaseSearchTreeNode.getDataBaseSearchName();
                }
                if(isNameUnique(aProfileName)) {
                    ((DataBaseSearchTreeNode)itsDefMutableTreeNode).setDataBaseSearchName(aProfileName);
                }
            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                
                MetaboliteQuantitationTreeNode aTreeNode = (MetaboliteQuantitationTreeNode)itsDefMutableTreeNode;
                if(aProfileName.length() < 1) {
                    aProfileName = aTreeNode.getMetaboliteQuantitationNodeName();
                }
                if(isNameUnique(aProfileName)) {
                    ((MetaboliteQuantitationTreeNode)itsDefMutableTreeNode).setMetaboliteQuantitationNodeName(aProfileName);
                }
            }
            
            return aProfileName;
        }
        
        

        /**
         * This is used to cancel the editing of the cell
         */
        @Override
        public void cancelCellEditing() {
            // This puts back the full name captured in getTreeCellEditorComponent, undoing the
            // strip of the '@' part. It must run before super.cancelCellEditing ends the edit.
            if(itsDefMutableTreeNode instanceof ProfileTreeNode) {
                ((ProfileTreeNode)itsDefMutableTreeNode).setProfileName(itsOriginalProfileName);
            } else if(itsDefMutableTreeNode instanceof DataBaseSearchTreeNode) {
                ((DataBaseSearchTreeNode)itsDefMutableTreeNode).setDataBaseSearchName(itsOriginalProfileName);
            } else if(itsDefMutableTreeNode instanceof MetaboliteQuantitationTreeNode) {
                ((MetaboliteQuantitationTreeNode)itsDefMutableTreeNode).setMetaboliteQuantitationNodeName(itsOriginalProfileName);
            }  else if(itsDefMutableTreeNode instanceof DifferentialAnalysisTreeNode) {
                ((DifferentialAnalysisTreeNode)itsDefMutableTreeNode).setDifferentialAnalysisNodeName(itsOriginalProfileName);
            }
            super.cancelCellEditing();
        }
    }
    
    /**
     * This Method loads the child nodes for the Data AnalysisTree node with Data Search results.
     * 
     * @param theParentTreeNode DifferentialAnalysisTreeNode
     * @param theToBeSelectedProfileNo int
     */
    public void loadPCAMSAndMSMSDataAnalysisChildNodesOnParentExpansion(DifferentialAnalysisTreeNode theParentTreeNode, 
    		int theToBeSelectedProfileNo, String theAlignedPeakListName, Set<Integer> thePCDataCIDProfileNumberSet, int theLCMSCompoundIDsNodeNumber, int thePCAProfileNumber) {
        
                DifferentialAnalysisTreeNode aCIDDifferentialAnalysisTreeNode = null;
                // Old children are cleared so that expanding the node again does not add duplicate
                // nodes.
                theParentTreeNode.removeAllChildren();
        		Map<Integer, DifferentialAnalysisTreeNode> aProfileNoParentPCADataAnalysisTreeNodeMap = new LinkedHashMap<Integer, DifferentialAnalysisTreeNode>();
        		DifferentialAnalysisTreeNode aParentNode = null;
                try {
                    ResultSet aResultSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisTreeNodeResultSetForProfile(theAlignedPeakListName);
                    if(aResultSet != null) {
                        while(aResultSet.next()) {
                        	// Column 1 holds the profile number and column 2 the node name.
                        	int aProfileNo = aResultSet.getInt(1);
                        	// Only rows whose profile number is in the given set and whose parent
                        	// profile number is non-zero become nodes.
                        	if(thePCDataCIDProfileNumberSet.contains(aProfileNo)) {
	                            int aParentProfileNo = aResultSet.getInt("PARENT_PROFILENO");
	                            if(aParentProfileNo != 0) {
	                            	aCIDDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aProfileNo, aResultSet.getString(2));
	                            	aCIDDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter) aResultSet.getObject("DEFAULTPARAM"));
	                            	aCIDDifferentialAnalysisTreeNode.setParentName(aResultSet.getString("PARENT_NAME"));
	                            	aCIDDifferentialAnalysisTreeNode.setParentProfileNo(aResultSet.getInt("PARENT_PROFILENO"));
	                            	aCIDDifferentialAnalysisTreeNode.setProfileNumber(aProfileNo);
	
	                            	int aProfileType = aResultSet.getInt("PROFILE_TYPE");
	                            	// Profile type 3 keeps type 3 with the average MS/MS file
	                            	// type. Every other value is stored as type 19.
	                            	if(aProfileType == 3) {
	                            		aCIDDifferentialAnalysisTreeNode.setFileType(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES"));
	                            		aCIDDifferentialAnalysisTreeNode.setProfileType(3);
	                            	} else {
		                            	aCIDDifferentialAnalysisTreeNode.setFileType(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"));
	                            		aCIDDifferentialAnalysisTreeNode.setProfileType(19);
	                            	}
	                            	aCIDDifferentialAnalysisTreeNode.setSearchType(aResultSet.getInt("SEARCH_TYPE"));
	                            	aCIDDifferentialAnalysisTreeNode.setPCAProfileNo(thePCAProfileNumber);
	                            	
	                                // Rows whose parent is the compound-IDs node go directly under
	                                // theParentTreeNode and are recorded in the map. Any other row
	                                // attaches only to a parent already recorded, so it needs that
	                                // parent earlier in the result set. Nodes added at this second
	                                // level are not recorded, so rows below them are dropped.
	                                if(theLCMSCompoundIDsNodeNumber == aParentProfileNo) {
	    	                            //Add it to proper parent
	    	                            theParentTreeNode.add(aCIDDifferentialAnalysisTreeNode);
	    	                            aProfileNoParentPCADataAnalysisTreeNodeMap.put(aProfileNo, aCIDDifferentialAnalysisTreeNode);
	                                } else {
	                                	aParentNode = aProfileNoParentPCADataAnalysisTreeNodeMap.get(aCIDDifferentialAnalysisTreeNode.getParentProfileNo());
	                                	if(aParentNode != null) {
	                                		aParentNode.add(aCIDDifferentialAnalysisTreeNode);
	                                	}
	                                }
	                            }
                        	}
                        }
                        aResultSet.close();
                    }
                } catch(Exception theException) {
                	// On an exception the children added so far stay in the tree and the result
                	// set is left open.
                	theException.printStackTrace();
                } 
                theParentTreeNode = null;
                aCIDDifferentialAnalysisTreeNode = null;
    }

}
