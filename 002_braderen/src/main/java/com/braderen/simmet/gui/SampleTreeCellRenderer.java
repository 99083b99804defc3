/*
 * Renders each node of a Swing JTree as a new ProjectTreeCellLabel whose text comes from the tree,
 * whose HTML tooltip is built from profile and peak-list data fetched through the TopFrame's
 * managers, and whose icon, text color and font depend on the node's kind and state.
 * getTreeCellRendererComponent picks a branch by node class: ProfileTreeNode with a
 * default-parameter object, ProcessedDataProfileTreeNode, LCMSDataAnalysisTreeNode,
 * DifferentialAnalysisTreeNode, and then any other DefaultMutableTreeNode. Nodes that carry a
 * search type have their text colored by getSearchStatusNodeColor. The two folder icons are loaded
 * once when the class is initialised. A branch that sets a tooltip first registers the tree with
 * the shared ToolTipManager, because a JTree shows no tooltips unless it is registered.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GUIConstants;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Swing calls getTreeCellRendererComponent for every visible row, so every store lookup below runs
 * again on each repaint.
 */
public class SampleTreeCellRenderer extends DefaultTreeCellRenderer
{
	protected static Font itsDefaultFont;
	
	/**
	 * Both folder icons use ImageIcon's file-name constructor, so the path is resolved against the
	 * working directory, while leaf icons further down are loaded as class-path resources.
	 */
	protected static ImageIcon itsCollapsedIcon;
	
	protected static ImageIcon itsExpandedIcon;
	
	/**
	 * Formats with up to four fraction digits and no trailing zeros, e.g. 523.123456 becomes
	 * "523.1235" and 12.50 becomes "12.5"; it is used for drift time, precursor m/z and intensity,
	 * and for some retention times.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	
	/**
	 * Has the same name as DefaultTreeCellRenderer's protected field and hides it; the render
	 * method's parameter hides this one in turn, so it is set through this.selected at the end of
	 * each call.
	 */
	protected boolean selected;
	
	/**
	 * Each render asks this frame for the profile manager, the LCMS data analysis manager and the
	 * differential analysis manager.
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * Any exception is only printed, so a failure here leaves the static fields null and the class
	 * still loads.
	 */
	static 
	{
		try 
		{
			itsDefaultFont = new Font("SansSerif",Font.PLAIN,12);
			
			itsCollapsedIcon = new ImageIcon("images/collapsed.gif");
			
			itsExpandedIcon = new ImageIcon("images/expanded.gif");
		} 
		catch (Exception theExcep) 
		{
			theExcep.printStackTrace();
		}
	}
	
	public SampleTreeCellRenderer(TopFrame theTopFrame) 
	{
		itsTopFrame = theTopFrame;
	}
	
	/**
	 * Builds a new label on every call instead of reusing this renderer, so no state from a
	 * previous row leaks into the next one. Tooltip, icon, color and font are each chosen in their
	 * own pass below.
	 */
	public Component getTreeCellRendererComponent(JTree tree, 
			                                      Object value, 
			                                      boolean selected, 
			                                      boolean expanded, 
			                                      boolean leaf, 
			                                      int row, 
			                                      boolean hasFocus) 
	{
		// The label receives the selected flag of this row when it is created.
		ProjectTreeCellLabel aLabel = new ProjectTreeCellLabel(selected);

		String stringValue = tree.convertValueToText(value,selected, expanded,leaf, row, hasFocus);

		// One leading space and two trailing spaces pad the text away from the icon and the label
		// edge.
		aLabel.setText(" " + stringValue + "  ");
		
		// Used below to load leaf icons from the class path.
		ClassLoader aImageLoader = this.getClass().getClassLoader();
		
		//-- Indicate Searched node by changing Label Text Color.
		boolean isSearchedNode = false;
		
		// Stays null unless a branch below finds a node with a search type other than -1.
		Color aSearchStatusColorColor = null;
		
		// Only profile nodes that already hold a default-parameter object come here, but the
		// parameters shown are fetched again from the MS profile module by profile number, and
		// that lookup may return null.
		if(value instanceof ProfileTreeNode && ((ProfileTreeNode)value).getDefaultParamObj() != null)
		{
			// Registration is repeated on every render.
			ToolTipManager.sharedInstance().registerComponent(tree);
			
			// The cast requires the profile manager's module to be an MSProfileModule; any other
			// module throws ClassCastException.
			DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(((ProfileTreeNode)value).getProfileNumber()); 		
			
			@SuppressWarnings("unchecked")
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(((ProfileTreeNode)value).getProfileNumber());
			
			if(aProfileTypeInfoList != null && aProfileTypeInfoList.size() > 0 )
			{
				int aProfileType = Integer.parseInt(aProfileTypeInfoList.get(0).toString());
				
				String aFileType = aProfileTypeInfoList.get(1).toString();
				
				// Turns a file-filter label into a short display name such as TEXT or WIFF; a
				// label that matches none of the four is shown unchanged.
				if (aFileType.equals(MenuBundle.getValue("TXT_FILES")))
				{
					aFileType = MenuBundle.getValue("TEXT");
				}
				else if(aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
				{
					aFileType = MenuBundle.getValue("EXCEL");
				}
				else if(aFileType.equals(MenuBundle.getValue("T2D_FILES")))
				{
					aFileType = MenuBundle.getValue("T2D");
				}
				else if(aFileType.equals(MenuBundle.getValue("WIFF_FILES")))
				{
					aFileType = MenuBundle.getValue("WIFF");
				}
				if(aDefParamObj != null)
				{
					// Keeps between one and six fraction digits, e.g. 12 becomes "12.0" and
					// 3.14159265 becomes "3.141593".
					DecimalFormat aRTDecimalFormat  = new DecimalFormat("0.0#####");

					// Each field starts as the not-available label and is replaced only when the
					// parameter holds a usable value.
					String aRetentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aDriftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aPrecursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aScan = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					// Both branches format a non-blank retention time with the six-digit format,
					// and a null or blank value keeps the not-available label. Text that is not
					// numeric makes Double.parseDouble throw.
					if(aFileType.equals(MenuBundle.getValue("WIFF")) && aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0)
					{
						aRetentionTime = aRTDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
					}
					else if(aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0)
					{
						aRetentionTime = aRTDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
					}
					
					if(aDefParamObj.getDriftTime() != null && aDefParamObj.getDriftTime().trim().length() > 0)
					{
						aDriftTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getDriftTime()));
					}
					
					// A zero or negative m/z or intensity counts as missing.
					if(aDefParamObj.getPrecursorMbyZ() > 0 )
					{
						aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
					}
					if(aDefParamObj.getPrecursorIntensity() > 0 )
					{
						aPrecursorIonIntensity = itsDecimalFormat.format(aDefParamObj.getPrecursorIntensity());
					}
					
					if(aDefParamObj.getSpectrumId()> 0)
					{
						aScan = aDefParamObj.getSpectrumId()+"";
					}
					
					// For profile type 14 with the AVERAGE_FILES file type, the tooltip shows only
					// the profile name and MS level, and all other fields are skipped.
					if(aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
					{
						aLabel.setToolTipText
						(
						"<HTML><b>"+MenuBundle.getValue("PROFILE_NAME")+":</b> "+aDefParamObj.getProfileName()+"<br>" +
						"<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel()+
						"</HTML>"
						);	
						
					}
					else
					{
						
						// Collects WIFF-only lines; they reach the tooltip only through the MS
						// level > 1 suffix below.
						StringBuffer aSb= new StringBuffer("");
						
						if(aFileType.equals(MenuBundle.getValue("WIFF")))
						{
							String aPolarityString = "<B>"+MenuBundle.getValue("SAMPLE_POLARITY")+"</B>";
							
							String aInstrumentTypeString = "<B>"+MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")+":</B>";
							
							// Ion mode 0 is shown as POSITIVE and 1 as NEGATIVE; 255 adds only a
							// space, and any other value leaves the polarity label bare.
							if (aDefParamObj.getIonMode() == 0)
							{
								aPolarityString+= "&nbsp;"+MenuBundle.getValue("POSITIVE");
							}
							else if (aDefParamObj.getIonMode() == 1)
							{
								aPolarityString+="&nbsp;"+MenuBundle.getValue("NEGATIVE");
							}
							else if (aDefParamObj.getIonMode() == 255)
							{
								aPolarityString+="&nbsp;";
							}
							// getInstrumentType must not return null here, or length() throws.
							if (aDefParamObj.getInstrumentType().length()>0)
							{
								aInstrumentTypeString+= "&nbsp;"+aDefParamObj.getInstrumentType();
							}
							else
							{
								aInstrumentTypeString+="";
							}
							String aSpacer = "&nbsp;&nbsp;&nbsp;&nbsp;";

							aSb.append("<BR>" + MenuBundle.getValue("CYCLE_NO_IS") +aDefParamObj.getCycleNo()+aSpacer);

							aSb.append(MenuBundle.getValue("EXPERIMENT_NO_IS")+aDefParamObj.getExperimentNo()+"<BR>");

							aSb.append("<B>"+MenuBundle.getValue("WIFF_CENTROIDED_DATA")+":</B> "+aDefParamObj.isCentroidedData()+aSpacer);

							aSb.append(aPolarityString+"<BR>");

							aSb.append(aInstrumentTypeString+aSpacer);
							
						}
						// The base tooltip puts two fields on each line, separated by non-breaking
						// spaces, and ends with the file type.
						String aToolTip = "<HTML><b>"+MenuBundle.getValue("PROFILE_NAME")+":</b> "+aDefParamObj.getProfileName()+"&nbsp;&nbsp; "+
						"<b>"+MenuBundle.getValue("LOAD_SCAN_TABLE_SNO")+":</b> " + aScan+"<BR>" +
						"<b>"+MenuBundle.getValue("PARENT_ION_MZ")+":</b> " + aPrecursorIonMZ+" &nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("CHARGE_STATE_LBL")+":</b> " + aDefParamObj.getSelChargeState()+"<BR>" +
						"<b>"+MenuBundle.getValue("PARENT_ION_INTENSITY")+":</b> " + aPrecursorIonIntensity+" &nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel()+"<BR>" +
						"<b>"+MenuBundle.getValue("RETENTION_TIME_LABEL")+":</b> " +aRetentionTime+"&nbsp;&nbsp;" +
						"<b>"+MenuBundle.getValue("DRIFT_TIME")+":</b> " +aDriftTime+"<BR>" +
						"<b>"+MenuBundle.getValue("FILE_TYPE")+":</b> " + aFileType+"";
						
						
						// Above MS level 1, instrument details and the WIFF block are appended and
						// the HTML is closed.
						if(aDefParamObj.getMSLevel() > 1)
						{
							aToolTip+= " &nbsp;&nbsp;&nbsp;&nbsp; " +
							"<b>"+MenuBundle.getValue("COLLISION_ENERGY")+":</b> "+ aDefParamObj.getCollisionEnergy()+"<BR>" +
							"<b>"+MenuBundle.getValue("INSTRUMENT")+":</b> " + aDefParamObj.getInstrument() + 
							" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
							"<b>"+MenuBundle.getValue("IONISATION")+":</b> "+aDefParamObj.getIonisation() + "<BR>" +
							"<b>"+MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")+":</b> "+aDefParamObj.getInstrumentType() +
							" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
							"<b>"+MenuBundle.getValue("ION_MODE")+":</b> "+aDefParamObj.getIonMode()+"<BR>" +
							aSb.toString()+
							"</HTML>";
						}
						
						aLabel.setToolTipText
						(
								aToolTip
						);
					}
					// Search coloring for profile nodes happens only inside this branch, so it is
					// reached only when the type list is non-empty and parameters were found.
					if(((ProfileTreeNode)value).getSearchType() != -1)
					{
						isSearchedNode = true;	
						aSearchStatusColorColor = getSearchStatusNodeColor(((ProfileTreeNode)value).getSearchType());
					}
				}
			}
		
		}else if (value instanceof ProcessedDataProfileTreeNode) 
		{
			// Processed-data nodes are looked up by their processed-data profile number, not by a
			// profile number.
			int aProfileNo = ((ProcessedDataProfileTreeNode)value).getProcessedDataProfileNumber();
			
			ProfileModule aProfileModule= itsTopFrame.getProfileManager().getProfileModule();
			
			DefaultParameter aDefParamObj = ((MSProfileModule)aProfileModule).getDefaultParameters(aProfileNo);
			
			ToolTipManager.sharedInstance().registerComponent(tree);

			String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
			
			// Only the precursor m/z is formatted; the name, MS level and charge state are
			// inserted as they are.
			if(aDefParamObj != null && aDefParamObj.getPrecursorMbyZ() > 0 )
			{
				aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
			}
			if(aDefParamObj != null)
			{
				aLabel.setToolTipText
				(
						"<HTML><b>"+MenuBundle.getValue("PROFILE_NAME")+":</b> "+aDefParamObj.getProfileName()+"&nbsp;&nbsp; " +
								"<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel()+"<BR>" +
								"<b>"+MenuBundle.getValue("PARENT_ION_MZ")+":</b> " + aPrecursorIonMZ + "&nbsp;&nbsp; " +
								"<b>"+MenuBundle.getValue("CHARGE_STATE_LBL")+":</b> " + aDefParamObj.getSelChargeState()+
								"</HTML>"
				);
			}
		}else if (value instanceof LCMSDataAnalysisTreeNode) 
		{
			LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)value;
			
			// A peak-list id of -1 means the node has no peak list, and its tooltip is then built
			// from profile parameters in the else branch below.
			int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
			
			// The parent type is fetched before the -1 check, so this lookup also runs for nodes
			// without a peak list.
			String aParentType =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
			
			String aParentName = "";
			
			if(aPeakListID != -1)
			{
				// "PeakListType" means the peak list was built from other peak lists, whose names
				// are listed; "ProfileType" means it was built from a profile.
				if (aParentType.equals("PeakListType"))
				{
					String aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getBasePeaklistIDForPeakList(aPeakListID);
					
					// The id text must contain a bracketed, comma-separated list, e.g. "[3, 7]"
					// gives "3, 7" and then the tokens 3 and 7. Text without brackets makes
					// substring throw.
					String theListOfProfileNoList = aBasePeakListIDList.substring(aBasePeakListIDList.indexOf("[")+1, aBasePeakListIDList.indexOf("]"));
					
					StringTokenizer aStrTok = new StringTokenizer(theListOfProfileNoList, ",");
					
					while (aStrTok.hasMoreTokens())
					{
						String aParentPeakListNo = aStrTok.nextToken().trim();
						
						String aParentPeakListName = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(Integer.parseInt(aParentPeakListNo.trim()));
						
						// Empty names are skipped. Each kept name is prefixed with <BR>, so the
						// list starts on a new line below its label.
						if(aParentPeakListName.length() > 0)
						{
							if(aParentName.equals(""))
							{
								aParentName = "<BR>"+aParentPeakListName;
							}
							else
							{								
								aParentName += "<BR>"+aParentPeakListName;
							}
						}
					}
					
					ToolTipManager.sharedInstance().registerComponent(tree);
					
					aLabel.setToolTipText
					(
							"<HTML><b>"+MenuBundle.getValue("PEAKLIST_NAME")+":</b> "+aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName()+"<BR>" +
									"<b>"+MenuBundle.getValue("PARENT_PEAKLIST_NAME")+":</b> "+aParentName + "&nbsp;&nbsp; "+
									"</HTML>"
					);	
					
				}
				else if (aParentType.equals("ProfileType"))
				{
					// The base profile id comes back as text and is trimmed and parsed; text that
					// is not numeric throws.
					String aBasePeakListIDList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListBaseProfileID(aPeakListID);
					
					String aParentPeakListName = (((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())).getParentName(Integer.parseInt(aBasePeakListIDList.trim()));
					
					ToolTipManager.sharedInstance().registerComponent(tree);
					
					aLabel.setToolTipText
					(
							"<HTML><b>"+MenuBundle.getValue("PEAKLIST_NAME")+":</b> "+aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName()+"<BR>" +
									"<b>"+MenuBundle.getValue("PARENT_PROFILE_NAME")+":</b> "+aParentPeakListName+"&nbsp;&nbsp; "+
									"</HTML>"
					);	
				}
			}
			else
			{
				// Without a peak list, the node's own analysis number is used as the profile
				// number for the parameter lookup.
				ToolTipManager.sharedInstance().registerComponent(tree);
				
				DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber());
				
				if(aDefParamObj != null)
				{
					// Only the first '<' and the first '>' in the profile name are turned into
					// entities, so the name does not open a tag inside the HTML tooltip; "a<b>c"
					// becomes "a&lt;b&gt;c". The escaped name is stored back on aDefParamObj.
					StringBuffer aStrBuf = new StringBuffer(aDefParamObj.getProfileName());
					
					int aLessThanIndex = aStrBuf.indexOf("<");
					
					if (aLessThanIndex >= 0)
					{
						aStrBuf.replace(aLessThanIndex, aLessThanIndex+1, "&lt;");
					}
					
					int aGreaterThanIndex = aStrBuf.indexOf(">");
					
					if (aGreaterThanIndex >= 0)
					{
						aStrBuf.replace(aGreaterThanIndex, aGreaterThanIndex+1, "&gt;");
					}
					
					aDefParamObj.setProfileName(aStrBuf.toString());
					
					
					String aRetentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aDriftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");

					String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aPrecursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					// This branch formats retention time with the four-digit format, not the
					// six-digit format used for profile nodes.
					if(aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0)
					{
						aRetentionTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
					}
					
					if(aDefParamObj.getDriftTime() != null && aDefParamObj.getDriftTime().trim().length() > 0)
					{
						aDriftTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getDriftTime()));
					}
					
					if(aDefParamObj.getPrecursorMbyZ() > 0 )
					{
						aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
					}
					if(aDefParamObj.getPrecursorIntensity() > 0 )
					{
						aPrecursorIonIntensity = itsDecimalFormat.format(aDefParamObj.getPrecursorIntensity());
					}
					
					
					String aToolTip = "<HTML><b>"+MenuBundle.getValue("PROFILE_NAME")+":</b> "+aDefParamObj.getProfileName()+"<BR>";
					
					//-- check for ms level...
					//-- if ms level is greater than 1 then we need to show precursor ion's information.
					if(aDefParamObj.getMSLevel() > 1)
					{
						// Compared with the profile tooltip, this one adds the raw data file name
						// and leaves out the scan, the file type and the WIFF block.
						aToolTip+= "<b>"+MenuBundle.getValue("PARENT_ION_MZ")+":</b> " + aPrecursorIonMZ+" &nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("CHARGE_STATE_LBL")+":</b> " + aDefParamObj.getSelChargeState()+"<BR>" +
						"<b>"+MenuBundle.getValue("PARENT_ION_INTENSITY")+":</b> " + aPrecursorIonIntensity+" &nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel()+"<BR>" +
						"<b>"+MenuBundle.getValue("RETENTION_TIME_LABEL")+":</b> " +aRetentionTime+" &nbsp;&nbsp;" +
						"<b>"+MenuBundle.getValue("DRIFT_TIME")+":</b> " +aDriftTime+"<BR>" +
						"<b>"+MenuBundle.getValue("RAW_DATA_FILE_NAME")+":</b> " + aDefParamObj.getRawDataFileName()+" &nbsp;&nbsp;&nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("COLLISION_ENERGY")+":</b> "+ aDefParamObj.getCollisionEnergy()+"<BR>" +
						"<b>"+MenuBundle.getValue("INSTRUMENT")+":</b> " + aDefParamObj.getInstrument() + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("IONISATION")+":</b> "+aDefParamObj.getIonisation() + "<BR>" +
						"<b>"+MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")+":</b> "+aDefParamObj.getInstrumentType() + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("ION_MODE")+":</b> "+aDefParamObj.getIonMode()+"<BR>" +
						"</HTML>";							
					}
					else
					{
						// At MS level 1 or below, the tooltip holds only the name and the MS
						// level.
						aToolTip+="<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel();
					}
					
					aLabel.setToolTipText(aToolTip);
				}
				
			}
			
			// Search coloring for LCMS nodes is applied whichever tooltip path ran, even when no
			// parameters were found.
			if(aLCMSDataAnalysisTreeNode.getSearchType() != -1)
			{
				isSearchedNode = true;
				aSearchStatusColorColor = getSearchStatusNodeColor(aLCMSDataAnalysisTreeNode.getSearchType());
			}
		}
		else if (value instanceof DifferentialAnalysisTreeNode) 
		{
			DifferentialAnalysisTreeNode aDiffAnalysisTreeNode =  (DifferentialAnalysisTreeNode)value;
			String aDifferentialAnalysisTreeNodeName =  aDiffAnalysisTreeNode.getDifferentialAnalysisNodeName();
			
			//-- Only nodes with a parent profile number that are not one of the named PCA result nodes get a tooltip.
			if(aDiffAnalysisTreeNode.getParentProfileNo() != 0 && !aDifferentialAnalysisTreeNodeName.equalsIgnoreCase(MenuBundle.getValue("PCA_PROFILE_NAME_ALIGNED_PEAKLIST")) &&
					!aDifferentialAnalysisTreeNodeName.equalsIgnoreCase(MenuBundle.getValue("PCA_PROFILE_NAME_LOADING_SCORE")) &&
					!aDifferentialAnalysisTreeNodeName.equalsIgnoreCase(MenuBundle.getValue("PCA_PROFILE_NAME_PLOTS")) &&
					!aDifferentialAnalysisTreeNodeName.equalsIgnoreCase(MenuBundle.getValue("PCA_PROFILE_NAME_DATA_PEAKLIST"))
			)
			{
				ToolTipManager.sharedInstance().registerComponent(tree);
				
				// The node's differential-analysis number is used as the profile number for the
				// lookup.
				DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber());
				
				if(aDefParamObj != null)
				{
					
					// Applies the same one-time escaping of '<' and '>' as the LCMS branch and
					// writes the result back to the parameter object.
					StringBuffer aStrBuf = new StringBuffer(aDefParamObj.getProfileName());
					
					int aLessThanIndex = aStrBuf.indexOf("<");
					
					if (aLessThanIndex >= 0)
					{
						aStrBuf.replace(aLessThanIndex, aLessThanIndex+1, "&lt;");
					}
					
					int aGreaterThanIndex = aStrBuf.indexOf(">");
					
					if (aGreaterThanIndex >= 0)
					{
						aStrBuf.replace(aGreaterThanIndex, aGreaterThanIndex+1, "&gt;");
					}
					
					aDefParamObj.setProfileName(aStrBuf.toString());

					String aRetentionTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aDriftTime = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aPrecursorIonMZ = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					String aPrecursorIonIntensity = MenuBundle.getValue("NOT_AVAILABLE_LBL");
					
					
					// A null or blank time keeps the not-available label; any other text must
					// parse as a double.
					if(aDefParamObj.getRetentionTime() != null && aDefParamObj.getRetentionTime().trim().length() > 0)
					{
						aRetentionTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getRetentionTime()));
					}
					
					if(aDefParamObj.getDriftTime() != null && aDefParamObj.getDriftTime().trim().length() > 0)
					{
						aDriftTime = itsDecimalFormat.format(Double.parseDouble(aDefParamObj.getDriftTime()));
					}
					
					if(aDefParamObj.getPrecursorMbyZ() > 0 )
					{
						aPrecursorIonMZ = itsDecimalFormat.format(aDefParamObj.getPrecursorMbyZ());
					}
					if(aDefParamObj.getPrecursorIntensity() > 0 )
					{
						aPrecursorIonIntensity = itsDecimalFormat.format(aDefParamObj.getPrecursorIntensity());
					}

					String aToolTip = "<HTML><b>"+MenuBundle.getValue("PROFILE_NAME")+":</b> "+aDefParamObj.getProfileName()+"<BR>";					
					
					if(aDefParamObj.getMSLevel() > 1)
					{
						// This is the same field layout as the LCMS tooltip, apart from a shorter
						// gap after the raw data file name.
						aToolTip+= "<b>"+MenuBundle.getValue("PARENT_ION_MZ")+":</b> " + aPrecursorIonMZ+" &nbsp;&nbsp; " +						
						"<b>"+MenuBundle.getValue("CHARGE_STATE_LBL")+":</b> " + aDefParamObj.getSelChargeState()+"<BR>" +
						"<b>"+MenuBundle.getValue("PARENT_ION_INTENSITY")+":</b> " + aPrecursorIonIntensity+" &nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel()+"<BR>" +
						"<b>"+MenuBundle.getValue("RETENTION_TIME_LABEL")+":</b> " +aRetentionTime+" &nbsp;&nbsp;" +
						"<b>"+MenuBundle.getValue("DRIFT_TIME")+":</b> " +aDriftTime+"<BR>" +
						"<b>"+MenuBundle.getValue("RAW_DATA_FILE_NAME")+":</b> " + aDefParamObj.getRawDataFileName()+" &nbsp;&nbsp;" +
						"<b>"+MenuBundle.getValue("COLLISION_ENERGY")+":</b> "+ aDefParamObj.getCollisionEnergy()+"<BR>" +
						"<b>"+MenuBundle.getValue("INSTRUMENT")+":</b> " + aDefParamObj.getInstrument() + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("IONISATION")+":</b> "+aDefParamObj.getIonisation() + "<BR>"+
						"<b>"+MenuBundle.getValue("SAMPLE_INSTRUMENT_TYPE")+":</b> "+aDefParamObj.getInstrumentType() + " &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; " +
						"<b>"+MenuBundle.getValue("ION_MODE")+":</b> "+aDefParamObj.getIonMode()+"<BR>" +
						"</HTML>";						
					}
					else
					{
						aToolTip+="<b>"+MenuBundle.getValue("MSLEVEL")+":</b> " + aDefParamObj.getMSLevel();
					}
					
					aLabel.setToolTipText(aToolTip);
				}
				
			}
			
			//-- Check whether node has an associated search. If it does then change the node's color.
			if(aDiffAnalysisTreeNode.getSearchType() != -1)
			{
				isSearchedNode = true;
				aSearchStatusColorColor = getSearchStatusNodeColor(aDiffAnalysisTreeNode.getSearchType());
			}
		}
		else if (value instanceof DefaultMutableTreeNode )
		{
			// A root node that is a plain DefaultMutableTreeNode gets no tooltip change here.
			if(((DefaultMutableTreeNode)value).getParent() != null)
			{
				String aSelNodeParentName = ((DefaultMutableTreeNode)value).getParent().toString();
			
				// This matches only the category folders under the DIFFERENTIAL_ANALYSIS node,
				// which are described by their first child.
				if(aSelNodeParentName.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")))
				{
					// The folder must have at least one child, and that child must be a
					// DifferentialAnalysisTreeNode; otherwise getFirstChild or the cast throws.
					DifferentialAnalysisTreeNode aDiffAnalysisTreeNode =  (DifferentialAnalysisTreeNode)((DefaultMutableTreeNode)value).getFirstChild();
					
					// A PCA id of -1 means no PCA is linked to the parent profile, and no tooltip
					// is set.
					int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aDiffAnalysisTreeNode.getParentProfileNo());
					
					String aParentType =  itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAParentType(aPCAID);
					
					String aAllBasePeakListName = "";
					
					if(aPCAID != -1)
					{
						if (aParentType.equals("PeakListType"))
						{
							// The aligned peak list id is stored on the child node and resolved to
							// a name through the LCMS module.
							int aAlignedPeaklistID = aDiffAnalysisTreeNode.getSelAlignedPeaklistId();
							
							String aAlignedPeaklistName = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListName(aAlignedPeaklistID);
							
							List <String> aBasePeakNameList = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getBasePeakListNameList(aPCAID);
							
							for(int aIndex= 0; aIndex < aBasePeakNameList.size(); aIndex++)
							{
								String aBasePeakListName = aBasePeakNameList.get(aIndex);
								
								// Empty names are skipped, and each kept name gets its own <BR>
								// line, as in the LCMS parent list.
								if(aBasePeakListName.length() > 0)
								{
									if(aAllBasePeakListName.equals(""))
									{
										aAllBasePeakListName = "<BR>"+aBasePeakListName;
									}
									else
									{
										aAllBasePeakListName += "<BR>"+aBasePeakListName;
									}
								}
							}
							
							ToolTipManager.sharedInstance().registerComponent(tree);
														
							aLabel.setToolTipText
							(
									"<HTML><b>"+MenuBundle.getValue("PCA_NODE_NAME")+":</b> "+aDiffAnalysisTreeNode.getParentName()+"<BR>" +
											"<b>"+MenuBundle.getValue("PARENT_ALIGNED_PEAKLIST_NAME")+":</b> "+aAlignedPeaklistName+"&nbsp;&nbsp; "+
											"<BR>" +"<b>"+MenuBundle.getValue("BASE_PEAKLIST_NAME")+":</b> "+aAllBasePeakListName+"&nbsp;&nbsp; "+
											"</HTML>"
							);	
						}
					}
				}
				else
				{
					// Other plain nodes that have a parent get their tooltip cleared.
					aLabel.setToolTipText(null);
				}
			}
		}
		else
		{
			// Values that are not DefaultMutableTreeNodes get no tooltip.
			aLabel.setToolTipText(null);
		}
		
		// Icon precedence: an expanded row gets the expanded icon, even if it is a leaf; a
		// collapsed non-leaf gets the collapsed icon; only collapsed leaves get an icon for their
		// category.
		if (expanded) 
		{
			aLabel.setIcon(itsExpandedIcon);
			
		}else if (!leaf) 
		{
			aLabel.setIcon(itsCollapsedIcon);
			
		}				
		else 
		{
			// The cast requires every leaf value to be a DefaultMutableTreeNode. A leaf without a
			// parent keeps no icon.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			if(node.getParent() != null)
			{
				// A leaf gets its category's icon when its parent's text is that category's label,
				// or when the leaf is itself an empty node with that label.
				if (node.getParent().toString() == MenuBundle.getValue("RAWDATA_NODE") || node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("RAWDATA_NODE"))
				{
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/MSPeakList.gif")));
				}else if (node.getParent().toString() == MenuBundle.getValue("DATABASESEARCH_NODE") || node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("DATABASESEARCH_NODE"))
				{
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/DataBaseSearch.gif")));
				}else if (node.getParent().toString() == MenuBundle.getValue("METABOLITE_QUANTITATION") || node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("METABOLITE_QUANTITATION"))
				{
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/Isotopic_Correction.gif")));
				}else if (node.getParent().toString() == MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE") || node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))
				{
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/LCMS_PeakAlignment.gif")));
				}else if (node.getParent().toString() == MenuBundle.getValue("DIFFERENTIAL_ANALYSIS") || node.getChildCount() == 0 && node.toString() == MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))
				{
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/PCA.gif")));
				}
				else
				{
					// Leaves outside the five categories use the same peak-list icon as raw data.
					aLabel.setIcon(new ImageIcon(aImageLoader.getResource("images/MSPeakList.gif")));
				}
			
			}	
		}
		
		if (hasFocus) 
		{
			aLabel.setForeground(Color.white);
						
        }
		
		if (leaf) 
		{
			aLabel.setForeground(Color.black);           								
			
		}
		else 
		{
			aLabel.setForeground(Color.black);
			
		}
		// Later assignments win: the search color replaces black. If the search type has no color
		// mapping, the color is null, and a null foreground makes the label take its parent's
		// foreground.
		if (isSearchedNode)
		{
			aLabel.setForeground(aSearchStatusColorColor);
		}
		// On a selected row, white text is used unless the node carries a search color, which
		// stays visible against the fixed grey-blue background.
		if (selected) 
		{
			aLabel.setForeground(Color.white);
			
			if (isSearchedNode)
			{
				aLabel.setForeground(aSearchStatusColorColor);
			}
			aLabel.setBackground(new Color(178,180,191));
		}
		
		// The five category labels are drawn in bold, compared by the row text that the tree
		// returned.
		if(stringValue.equals(MenuBundle.getValue("RAWDATA_NODE")) || stringValue.equals(MenuBundle.getValue("DATABASESEARCH_NODE")) || stringValue.equals(MenuBundle.getValue("METABOLITE_QUANTITATION")) ||
				stringValue.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE")) || stringValue.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS")))
		{
			aLabel.setFont(new Font("Arial",Font.BOLD,12));
		}
		else 
		{
			// The cast requires any row that is not a category label to hold a
			// DefaultMutableTreeNode. The root is also drawn in bold, and every other row in plain
			// text.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			if(node != null && node.isRoot())
			{
				aLabel.setFont(new Font("Arial",Font.BOLD,12));	
			}
			else
			{
				aLabel.setFont(new Font("Arial",Font.PLAIN,12));		
			}		
		}
		
		// This records the flag of the row rendered last, not a value for each row.
		this.selected = selected;
		
		return aLabel;
	}
	
	/**
	 * Maps search type 2 to the MS/MS success color, 1 to the MS success color, -2 to the failure
	 * color and 3 to the average MS/MS scan color. Any other value returns null; callers never
	 * pass -1, because they check for it first.
	 */
	private Color getSearchStatusNodeColor(int theSearchType)
	{
		Color aSearchStatusColorColor = null;
		
		if (theSearchType == 2)
		{
			aSearchStatusColorColor = GUIConstants.SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR;
		}
		else if (theSearchType == 1)
		{
			aSearchStatusColorColor = GUIConstants.SUCCESS_MS_SEARCH_STATUS_NODE_COLOR;
		}
		else if (theSearchType == -2)
		{
			aSearchStatusColorColor = GUIConstants.FAILED_SEARCH_STATUS_NODE_COLOR;
		}
		else if (theSearchType == 3)
		{
			aSearchStatusColorColor = GUIConstants.AVERAGE_MSMS_SCAN_STATUS_NODE_COLOR;
		}
		
		return aSearchStatusColorColor;
	}
	
}
