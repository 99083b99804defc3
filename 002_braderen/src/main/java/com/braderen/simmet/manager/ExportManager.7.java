package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.gui.MSMSAnnotationPanel;
import com.braderen.simmet.report.ExportMSMSAnnotation;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager{
	
	private TopFrame itsTopFrame;
	private String itsSelFileName;
	private String itsImgFilePath;
	private Vector itsDataVector;	
	private Map itsSelRowMap;


	/*
	 * Function for MSMS Annotation Report
	 */
	public void exportMSMSAnnotation() {
		MSMSAnnotationPanel aMSMSAnnotationPanel=null;
		// The PC data tab's annotation panel is used only for a differential-analysis peak-list
		// node with profile type 18 while the annotated spectrum tab of the results pane is
		// selected. Every other case reads the default MSMS annotation panel.
		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType()==18 
				&& (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) { 
			aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel();
		}else  {
		 aMSMSAnnotationPanel = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel();
		}
		itsDataVector = ((PDefaultTableModel)aMSMSAnnotationPanel.getTableModel()).getDataVector();
		itsSelRowMap=new LinkedHashMap<>();
		Vector aRowDataVector;
		// Rows are collected only when one of these annotation tabs is active. Otherwise the map
		// stays empty and the user gets the no-fragment message.
		if((TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(
				TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
				.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION")))||(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")))||(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))||(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && (TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))) {
			// column 7 holds the selection flag, column 8 the fragment
			for(int i=0;i<itsDataVector.size();i++){
				aRowDataVector=(Vector) itsDataVector.get(i);
				// Column 7 must hold a non-null Boolean, or this cast or unboxing throws.
				if(((Boolean)aRowDataVector.get(7)).booleanValue()){
					// Keys are table row indexes, and the LinkedHashMap keeps them in table order.
					itsSelRowMap.put(new Integer(i), aRowDataVector.get(8));
				}
			}
		}
		if(itsSelRowMap.size()==0) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("NO_FRAG_SELECTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int fileStatus = browseFile();
		if(fileStatus == -1) {
			return;
		} 		
		// A name without the suffix gets it appended, so "run" becomes "run" plus the DOT_HTML
		// value.
		if(!this.itsSelFileName.endsWith(MenuBundle.getValue("DOT_HTML"))){
			this.itsSelFileName += MenuBundle.getValue("DOT_HTML");
		}		
		
		// Image files share the report's base name. With a ".html" suffix, "out/run.v2.html" gives
		// "out/run.v2".
		itsImgFilePath = this.itsSelFileName.substring(0,this.itsSelFileName.lastIndexOf("."));
		// Fragments are exported outside the try, so their exceptions reach the caller.
		// Report-writing failures below are only printed.
		ExportMSMSAnnotation aReportMetabolites = new ExportMSMSAnnotation(itsImgFilePath,itsTopFrame,itsSelRowMap);
		aReportMetabolites.exportFragments();
		try
		{
			File aReportFile = new File(this.itsSelFileName);
			writeHTMLImageReportForMSMSAnnotation(aReportFile);
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			SiteLauncher.displaySite(aReportFile.getAbsolutePath());
			System.gc();
		}catch(Exception theEx) {
			theEx.printStackTrace();
		}

	}
	
	 // Builds the JavaScript embedded in the HTML report
	 StringBuffer exportScript()
	  {
	    StringBuffer aStringBuffer = new StringBuffer();
	    aStringBuffer.append("\t\tfunction load() {\n");
	    aStringBuffer.append("\t\t  alert('Page has been loaded.');\n");
	    aStringBuffer.append("\t\t}\n");
	    aStringBuffer.append("\t\tfunction show(){\n");
	    aStringBuffer.append("\t\t  alert('This is javascript');\n");
	    aStringBuffer.append("\t\t}\n\n");
	    aStringBuffer.append("\t\tfunction toggle_image(id) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tvar tr = document.getElementById(id);\n" +
	    		"\t\t\tif (tr==null) \n" +
	    		"\t\t\t{ \n" +
	    		"\t\t\t\treturn; \n" +
	    		"\t\t\t}\n" +
	    		"\t\t\tvar bExpand = tr.style.display == '';\n" +
	    		"\t\t\ttr.style.display = (bExpand ? 'none' : '');\n" +
	    		"\t\t}\n\n");
	    aStringBuffer.append("\t\tfunction changeimage(id, sMinus, sPlus) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tvar img = document.getElementById(id);\n" +
	    		"\t\t\tif (img!=null)\n" +
	    		"\t\t\t{\n" +
	    		"\t\t\t\tvar bExpand = img.src.indexOf('Plus') >= 0;\n" +
	    		"\t\t\t\tif (!bExpand)\n" +
	    		"\t\t\t\t\timg.src = sPlus; \n" +
	    		"\t\t\t\telse \n" +
	    		"\t\t\t\t\timg.src = sMinus; \n" +
	    		"\t\t\t} \n" +
	    		"\t\t}\n\n");
	    // The third argument is an image folder prefix, so "img" swaps between "img/Minus.gif" and
	    // "img/Plus.gif". changeimage treats any src containing "Plus" as collapsed.
	    aStringBuffer.append("\t\tfunction Toggle_trGrpHeader1(plus_minus_img, toggle_img,minus_img) \n" +
	    		"\t\t{\n" +
	    		"\t\t\tchangeimage(plus_minus_img, minus_img+'/Minus.gif', minus_img+'/Plus.gif');\n" +
	    		"\t\t\ttoggle_image(toggle_img);\n" +
	    		"\t\t}");

	    
	    return aStringBuffer;
	  }
	
	

	
	}
