/*
 * Shows the 2D structure of one metabolite. It loads atoms, bonds, charges and metabolite details
 * from the local database, or downloads them from the metabolite server on a worker thread when no
 * atoms are stored. It then draws them either in a sized dialog or inside a reusable scroll panel.
 * Callers set the metabolite number, the mode flags and the identifiers through the setters, then
 * call showMetabolite or showMetaboliteWithFragment. The molecule, bond, charge and info fields
 * are shared state: the load paths, including the worker thread, write them, and the drawing
 * methods read them.
 */
package com.braderen.simmet.drawing.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.analysis.MetaboliteFetchAnalysis;
import com.braderen.simmet.control.MetaboliteFetchXMLParser;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.FragmentModule;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.drawing.gui.MetabolitePanel;
import com.braderen.simmet.drawing.gui.MetaboliteStrcutureDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.manager.ConnectionManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Metabolite drawing Panel Manager class.
 */

public class MetaboliteDrawingManager
{
    /**
     * Parent application frame.
     */
    private TopFrame itsTopFrame;
    
    /**
     * Static, so every manager shares it, and each constructor replaces it with a new module.
     */
    private static MetaboliteModule itsMetaboliteModule;
    
    /**
     * Key for every module lookup and for the fetch URL; set it before any show or fetch call.
     */
    private int itsMetaboliteNo;
    
    /**
     * Read only by showMetaboliteWithFragment, to look up fragment data and the NIST check.
     */
    private int itsFragmentNo;
        
    /**
     * Source of the metabolite number, ID, abbreviation and peptide sequence used for panels and
     * titles outside quantitation mode.
     */
    private  MetaboliteInfo itsMetaboliteInfo;
    
    private  MetaboliteFetchAnalysis itsMetaboliteFetchAnalysis;
    
    /**
     * An empty vector is the signal that the structure must be fetched from the server.
     */
    private Vector itsMoleculeVector;
    
    /**
     * Null until a load method runs, because the constructor does not set it.
     */
    private List itsBondInfoList;
    
    private Map itsChargeInfoMap;
    
    /**
     * Checked first in showStructure, so it wins over quantitation mode;
     * showMetaboliteWithFragment does not set it itself.
     */
    private boolean isFragmentToDraw = false; 
    
    private static FragmentModule itsFragmentModule;
    
    private FragmentsInfo itsFragmentsInfo;
    
    /**
     * When true, the panel and dialog title use the caller-supplied ID and abbreviation instead of
     * the loaded metabolite info.
     */
    private boolean isMetaboliteQuantitationSearch = false;
    
    /**
     * True means fetchMetabolite skips its own database read and connection check because
     * showMetabolite has done them. Nothing here resets it, so it stays true until
     * setIsThreadCalled changes it.
     */
    private boolean isThreadCalled = false;
    
    private String itsMetaboliteID = ""; 
    
    private String itsMetaboliteAbbr = "";
    
    private String itsFragmentNameToShow = "";
    
    /**
     * Created once per manager; each showStructureOnPanel call adds another drawing panel to this
     * same container.
     */
    private MetabolitePanel itsMetabolitePanel = new MetabolitePanel(); 
    
    /**
     * Chooses, in showMetabolite, between filling itsMetabolitePanel and opening a dialog.
     */
    private boolean isMetaboliteStructureToBeShownOnPanel; 
    
    private boolean isNistSearch;    
    /**
     * Parameterized constructor.
     * @param theTopFrame parent top frame.
     */     
    
    public MetaboliteDrawingManager(TopFrame theTopFrame)
    {        
        itsTopFrame = theTopFrame;
        // Recreating the static modules here also swaps the modules used by any manager built
        // earlier.
        itsMetaboliteModule = new MetaboliteModule();        
        itsMoleculeVector = new Vector();        
        itsMetaboliteInfo = new MetaboliteInfo(); 
        itsFragmentModule = new FragmentModule();
        itsFragmentsInfo = new FragmentsInfo();
        // Defaults to true until showMetaboliteWithFragment reads the real value from the
        // database.
        isNistSearch = true; 
        
    }    
    /**
     * Method to get Molecules details from DB
     * pass it to the Utility and provide
     * a view from contents to display 
     * 
     */
    
    public void showMetaboliteWithFragment()
    {
        //Get information of Molecules to drawing
        itsMoleculeVector = 
                itsMetaboliteModule.getMoleculeInfoVector(itsMetaboliteNo);
        // Unlike showMetabolite, this path reads everything from the database with no emptiness
        // check and no server fetch.
        itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(itsMetaboliteNo);
        itsBondInfoList = itsMetaboliteModule.getBondsInfoList(itsMetaboliteNo);
        itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);
        itsFragmentsInfo = itsFragmentModule.getFragmentsInfoList(itsMetaboliteNo, itsFragmentNo);
       
        // Passed to the fragment panel; it records whether NIST fragment data is stored for this
        // metabolite and fragment.
        isNistSearch = itsFragmentModule.isNistFragmentPresentInDB(itsMetaboliteNo, itsFragmentNo);
        // Must run after molecules, bonds and charges are all loaded and before any panel is built
        // from them.
        Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, 
                itsChargeInfoMap ); 
        //Create Metabolite Drawing Panel with Fragment
        showStructure(); 
    }
    
    /**
     * Checks connectivity only when the database has no atoms, then fetches and draws. Nothing is
     * drawn when the connection fails or the fetch is cancelled.
     */
    public void showMetabolite()
    {
        itsMoleculeVector = 
                itsMetaboliteModule.getMoleculeInfoVector(itsMetaboliteNo);
        if (itsMoleculeVector.size() == 0)
        {
            
            // Server base URL plus the search servlet path; used only to test reachability.
            String aURLStr = parseServerConfigFile()+ 
            MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
        
            if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
            {
                // Restores the default cursor before the modal error message; no fetch or drawing
                // follows.
                itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JOptionPane.showMessageDialog(itsTopFrame,
                    MSGBundle.getValue("NO_CONNECTION"),PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);                     
                return;
            }
        }
        
        // Tells fetchMetabolite that the database read and the connection check are already done.
        isThreadCalled = true;                        
        // Drawing happens only when fetchMetabolite returns true.
        if(fetchMetabolite())
        {
            if(isMetaboliteStructureToBeShownOnPanel)
            {
                showStructureOnPanel();
            }
            else
            {
                //Create Metabolite Drawing Panel
                showStructure();
            }
        }        
    }
        
    /**
     * Returns false on a failed connection or a cancelled download. Otherwise it fills the
     * molecule, bond, charge and info fields, interprets them and returns true.
     */
    public boolean fetchMetabolite()
    { 
        // Reached when the method is called directly rather than through showMetabolite.
        if(!isThreadCalled)
        {        
            itsMoleculeVector = 
                    itsMetaboliteModule.getMoleculeInfoVector(itsMetaboliteNo);
            if (itsMoleculeVector.size() == 0)
            {

                String aURLStr = parseServerConfigFile()+ 
                                MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");

                if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
                {
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame,
                        MSGBundle.getValue("NO_CONNECTION"),PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);     
                    return false;
                }
            }           
        }

        // With no stored atoms, the structure is downloaded; the worker refreshes all four data
        // fields itself.
        if (itsMoleculeVector.size() == 0)
        {            
            //If not,then fetch structure from server
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, 
            MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE"), 
                MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG")); 
            
            FetchMetabolitesFromServer aFetchMetabolitesFromServer = 
                    new FetchMetabolitesFromServer(aSMProgressBarDlg); 

            // The worker runs off the calling thread and writes the shared fields that this method
            // reads after the dialog returns.
            Thread aProcessThread = new Thread(aFetchMetabolitesFromServer);
            
            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue
                        ("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
            
            // The worker starts before the dialog is shown; the dialog was made modal when the
            // worker was constructed.
            aProcessThread.start();            
            aSMProgressBarDlg.showSMProgressBarDlg();            
            
            // After a cancel, the worker is left to finish its save on its own and nothing is
            // interpreted or drawn.
            if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {                
                // Nothing is interpreted or drawn after a cancel, even though the worker may still
                // save.
                return false;                
            }            
        }
        else
        {
            //Get information of Molecules to drawing
            itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(itsMetaboliteNo);
            // Atoms are already loaded in this branch, so only the remaining three lookups are
            // needed.
            itsBondInfoList = itsMetaboliteModule.getBondsInfoList(itsMetaboliteNo);
            itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);
        }
        
        // Both branches meet here. In the fetch branch, the fields hold whatever the worker
        // re-read from the database.
        Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, 
                itsChargeInfoMap ); 
        return true;               
    }
   
    /**
     * Parses the XML file written by the fetch, stores its atoms, bonds and charges, then deletes
     * the file. With user.dir "/app" and separator "/", the path is
     * /app/<OUTPUT_FOLDER_NAME>/<METABOLITE_INFO_OUTPUT_FILE>.
     */
    public void save()
    {
        String aOutputFilePath = System.getProperty("user.dir") +
                System.getProperty("file.separator") +
                MenuBundle.getValue("OUTPUT_FOLDER_NAME") + 
                System.getProperty("file.separator") +
                FileBundle.getValue("METABOLITE_INFO_OUTPUT_FILE");
       
        MetaboliteFetchXMLParser aMetaboliteFetchXMLParser = new 
                MetaboliteFetchXMLParser(new File(aOutputFilePath), itsMetaboliteNo); 
        // Parsing must finish before the three getters below hold any data.
        aMetaboliteFetchXMLParser.parseXML();
        
        itsMetaboliteModule.addMoleculeInfo(aMetaboliteFetchXMLParser.getMoleculesList());
        itsMetaboliteModule.addBondInfo(aMetaboliteFetchXMLParser.getBondsList());
        itsMetaboliteModule.addChargeInfo(aMetaboliteFetchXMLParser.getChargeList()); 
        
        File aOutputFile = new File(aOutputFilePath);

        if (aOutputFile != null)
        {
            // Removes the file only after its contents are stored.
            aOutputFile.delete();
        }
        
    }
    
    public void setMetaboliteNo(int theMetaboliteNo)
    {          
        itsMetaboliteNo = theMetaboliteNo;                
    }
    
    
    /**
     * Returns the server base URL held by the top frame. On any exception it resets the cursors on
     * the frame and the active tabbed pane, prints the trace and returns null, which callers
     * concatenate unchecked.
     */
    public String parseServerConfigFile() 
    {    
        String aMetaboliteServerUrl;
        
        try 
        {   
            aMetaboliteServerUrl = itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
            
        } 
        catch (Exception se) 
        {             
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));        
            se.printStackTrace();
            return null;
        }
                
        return aMetaboliteServerUrl ;
    }
    
    /**
     * Builds the drawing panel for the current mode, sizes a dialog from the structure's
     * coordinate extent and the frame size, and shows it.
     */
    private void showStructure()
    {
        MetaboliteDrawingPanel aMetaboliteDrawingPanel = null;        
        
        // Keyed by the number in the loaded metabolite info, not by itsMetaboliteNo.
        Map aMoleculeNoConnectedMoleculesNoListMap = 
                itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(itsMetaboliteInfo.getMetaboliteNo());
        if (isFragmentToDraw)
        {           
            aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, 
             itsBondInfoList, itsMetaboliteInfo.getAbbreviation(), itsMetaboliteInfo.getMetaboliteID(), 
             itsFragmentsInfo, itsFragmentNameToShow, aMoleculeNoConnectedMoleculesNoListMap, isNistSearch, itsMetaboliteInfo.getPeptideSequence());
        }
        else if (isMetaboliteQuantitationSearch)
        {
            // Quantitation mode passes the caller-set abbreviation and ID. The default branch
            // below passes the peptide sequence in that same position.
            aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, 
             itsBondInfoList, itsMetaboliteAbbr, 
                itsMetaboliteID, aMoleculeNoConnectedMoleculesNoListMap);
            
        }
        else
        {
            aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, 
             itsBondInfoList, itsMetaboliteInfo.getPeptideSequence(), 
             itsMetaboliteInfo.getMetaboliteID(), aMoleculeNoConnectedMoleculesNoListMap);
        }
        
        //Get Max.Coord. of Molecule to size the panel
        int aMaxXCoord = 650;                           
        // A 650 by 100 extent is used when the panel reports no coordinates.
        int aMaxYCoord = 100;                        
            
        // Collections.max throws on an empty collection, so both maxima are taken only when the X
        // set has entries; the Y set must be non-empty along with it.
        if(aMetaboliteDrawingPanel.getXSet().size() > 0)
        {                
            aMaxXCoord = (Integer)Collections.max(aMetaboliteDrawingPanel.getXSet());
            aMaxYCoord = (Integer)Collections.max(aMetaboliteDrawingPanel.getYSet());                   
        }            

        MetabolitePanel aMetabolitePanel = new MetabolitePanel();
        MetaboliteStrcutureDlg aMetaboliteStructDlg  = null;
        
        String metaboliteStrcutureDialogTitleL = "";        
        
        if (isMetaboliteQuantitationSearch)
        {
            // The title appends the ID in parentheses, for example "…( M1 )".
            metaboliteStrcutureDialogTitleL = 
            MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE") + 
            "( " + itsMetaboliteID + " )";
            aMetaboliteStructDlg  = 
                    new MetaboliteStrcutureDlg(metaboliteStrcutureDialogTitleL, itsTopFrame);
        }
        else
        {
            metaboliteStrcutureDialogTitleL = 
            MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE") + 
            "( " + itsMetaboliteInfo.getMetaboliteID() + " )";
            aMetaboliteStructDlg  = 
                    new MetaboliteStrcutureDlg(metaboliteStrcutureDialogTitleL, itsTopFrame); 
        }
        
        int aTopFrameWidth =itsTopFrame.getSize().width; 
        int aTopFrameHeight =itsTopFrame.getSize().height; 
        
        int aDlgWidth=0;
        int aDlgHeight=0;

         //Setting the height of Metabolite Structure Dialog according their metabolite structure
        if(aTopFrameHeight > aMaxYCoord+70)
        {
            // The height fits the structure plus a 70 px margin when the frame is taller. With
            // maxY 100 and a frame height of 700, the result is 170; with a frame height of 150,
            // it is 140.
            aDlgHeight = aMaxYCoord + 70;
        }
        else
        {
            aDlgHeight =aTopFrameHeight-10;
        }

        //Setting the width of Metabolite Structure Dialog according their metabolite structure
        if(aTopFrameWidth > aMaxXCoord+70)
        {
            // The same rule applies to width. With maxX 650 and a frame width of 1024, the result
            // is 720; with a frame width of 600, it is 590.
            aDlgWidth = aMaxXCoord + 70;
        }
        else
        {
            aDlgWidth = aTopFrameWidth-10;
        }
        int dialogTitleTextWidthL;
        int metaboliteStrcutureDialogWidthL;

        FontMetrics fontMetricsL = aMetaboliteStructDlg.getFontMetrics(itsTopFrame.getFont());
        dialogTitleTextWidthL = fontMetricsL.stringWidth(metaboliteStrcutureDialogTitleL);
        // Only the dialog is widened to fit its title. A title 800 px wide gives a dialog 850 px
        // wide, while the scroll panel keeps the size from aDlgWidth.
        if((dialogTitleTextWidthL + 50) > aDlgWidth)
        {
            metaboliteStrcutureDialogWidthL = dialogTitleTextWidthL+50; 
        }
        else 
        {
            metaboliteStrcutureDialogWidthL = aDlgWidth;
        }

        // The drawing gets a 20/10 px margin past its furthest point. The scroll panel is 30 px
        // smaller than the dialog in each direction.
        aMetaboliteDrawingPanel.setPreferredSize(
                new Dimension(aMaxXCoord + 20, aMaxYCoord + 10));
        aMetabolitePanel.setPreferredSize(
                new Dimension(aDlgWidth-30, aDlgHeight-30));        
        aMetaboliteStructDlg.setSize(
                new Dimension( metaboliteStrcutureDialogWidthL,aDlgHeight));
        aMetaboliteStructDlg.setPreferredSize(
                new Dimension( metaboliteStrcutureDialogWidthL,aDlgHeight)); 

        aMetabolitePanel.add(aMetaboliteDrawingPanel);

        // Setting the drawing as the viewport view makes a structure larger than the panel
        // scrollable.
        aMetabolitePanel.setViewportView(aMetaboliteDrawingPanel);

        aMetaboliteStructDlg.add(aMetabolitePanel);
        aMetaboliteStructDlg.setVisible(true);
    }
    /**
     * Builds the drawing into the shared itsMetabolitePanel for the caller to embed through
     * getMetabolitePanel; no dialog is opened.
     */
    private void showStructureOnPanel()
    {
    	//Metabolite Drawing Panel with Metabolite Structure
           
        Map aMoleculeNoConnectedMoleculesNoListMap = 
                itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(itsMetaboliteNo);

        // Keyed by itsMetaboliteNo and labelled with the caller-set ID.
        MetaboliteDrawingPanel aMetaboliteDrawingPanel = 
          new MetaboliteDrawingPanel(itsMoleculeVector, 
                  itsBondInfoList, itsMetaboliteID,
                   true, aMoleculeNoConnectedMoleculesNoListMap, itsMetaboliteInfo.getPeptideSequence());

    	//Get Max.Coord. of Molecule to size the panel
    	int aMaxXCoord = 300;                           
    	// A 300 by 100 extent is used when the panel reports no coordinates.
    	int aMaxYCoord = 100;                        
    	
    	
	    if(aMetaboliteDrawingPanel.getXSet().size() > 0)
	    {                
	        aMaxXCoord = (Integer)Collections.max(aMetaboliteDrawingPanel.getXSet());
	        aMaxYCoord = (Integer)Collections.max(aMetaboliteDrawingPanel.getYSet());
	    }            
	    
	    int aTopFrameWidth =itsTopFrame.getSize().width; 
	    int aTopFrameHeight =itsTopFrame.getSize().height; 
	    
	    int aDlgWidth=0;
	    int aDlgHeight=0;
	
	     //Setting the height of Metabolite Structure Dialog according their metabolite structure
	     if(aTopFrameHeight > aMaxYCoord+70)
	     {
	         // This uses the same sizing rule as showStructure. With maxY 100 the height is 170,
	         // and with maxX 300 the width is 370, whenever the frame is larger.
	         aDlgHeight = aMaxYCoord + 70;
	     }
	     else
	     {
	         aDlgHeight =aTopFrameHeight-10;
	     }
	
	     //Setting the width of Metabolite Structure Dialog according their metabolite structure
	     if(aTopFrameWidth > aMaxXCoord+70)
	     {
	         aDlgWidth = aMaxXCoord + 70;
	     }
	     else
	     {
	         aDlgWidth = aTopFrameWidth-10;
	     }	    
	    aMetaboliteDrawingPanel.setPreferredSize(
	            new Dimension(aMaxXCoord + 20, aMaxYCoord + 10));	    
	    // The dialog dimensions serve only to derive this panel size.
	    itsMetabolitePanel.setPreferredSize(
	            new Dimension(aDlgWidth-30, aDlgHeight-30));
	    
	    itsMetabolitePanel.add(aMetaboliteDrawingPanel);
	    itsMetabolitePanel.setViewportView(aMetaboliteDrawingPanel);	
        
    }
    
    /**
     * Returns the bonds from the most recent load, or null if nothing has been loaded.
     */
    public List getBondInfoList()
    {
        return itsBondInfoList;
    }
    
    /**
     * Set before showMetabolite; it selects the panel constructor and the title source.
     */
    public void setIsMetaboliteQuantitationSearch(boolean theMetaboliteQuantitationSearch)
    {
        isMetaboliteQuantitationSearch = theMetaboliteQuantitationSearch;
    }
    
    /**
     * Used in quantitation mode and by showStructureOnPanel.
     */
    public void setMetaboliteID(String theMetaboliteID)
    {
        itsMetaboliteID = theMetaboliteID; 
    }
    
    public void setMetaboliteAbbr(String theMetaboliteAbbr)
    {
        itsMetaboliteAbbr = theMetaboliteAbbr; 
    }
    
    
    /**
     * Read by showStructure; the fragment panel also uses the fragment data loaded by
     * showMetaboliteWithFragment.
     */
    public void setIsFragmentToDraw(boolean theIsFragmentToDraw)
    {
        isFragmentToDraw = theIsFragmentToDraw; 
    }
    
    public void setFragmentNo(int theFragmentNo)
    {
        itsFragmentNo = theFragmentNo;
    }
    
    /**
     * Setting false makes the next fetchMetabolite call do its own database read and connection
     * check.
     */
    public void setIsThreadCalled(boolean theThreadCalled)
    {
        isThreadCalled =theThreadCalled;
    }
    
     public void setFragmentNameToShow(String theFragmentNameToShow)
    {
         itsFragmentNameToShow = theFragmentNameToShow;
    }
    
     /**
      * Set before showMetabolite to fill the embeddable panel instead of opening a dialog.
      */
     public void setIsMetaboliteStructureToBeShownOnPanel(boolean theMetaboliteStructureToBeShownOnPanel)
     {
    	 isMetaboliteStructureToBeShownOnPanel = theMetaboliteStructureToBeShownOnPanel;
     }
     
     /**
      * Holds every drawing added by showStructureOnPanel calls on this manager.
      */
     public MetabolitePanel getMetabolitePanel()
     {
    	 return itsMetabolitePanel;
     }
    /**
     * Downloads one metabolite and stores it, then reloads the manager's shared data fields and
     * updates the progress dialog it was given.
     */
    private class FetchMetabolitesFromServer implements Runnable
    {
        SMProgressBarDlg aSMProgressBarDlg;
        
        /** Parameterized Constructor.*/

        public FetchMetabolitesFromServer(SMProgressBarDlg theSMPrgDlg)
        {
            aSMProgressBarDlg = theSMPrgDlg; 
            // Makes the progress dialog modal so the caller waits on it while this worker runs.
            aSMProgressBarDlg.setModal(true);
        }

        /** Fetches the metabolite from server in thread.*/

        @Override
        public void run()
        {            
            // Base URL plus the fetch servlet path plus the metabolite number; metabolite 42
            // appends "42".
            String aURLStr = parseServerConfigFile()+ 
                            MSGBundle.getValue("FETCH_METABOLITE_INFO_SERVLET_PATH") + 
                            itsMetaboliteNo;
            
            itsMetaboliteFetchAnalysis = 
                    new MetaboliteFetchAnalysis(itsTopFrame, aURLStr);            
            
            itsMetaboliteFetchAnalysis.fetchMetabolite();
            
            // Results are saved to the database only when the fetch reports success.
            if (itsMetaboliteFetchAnalysis.getProcessFlagStatus())
            {
                save();                
            }
            //Get information of Molecules to drawing
            itsMoleculeVector = 
                    itsMetaboliteModule.getMoleculeInfoVector(itsMetaboliteNo);
            // The reload happens even when the fetch failed, so the fields reflect whatever the
            // database holds.
            itsBondInfoList = itsMetaboliteModule.getBondsInfoList(itsMetaboliteNo);
            itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(itsMetaboliteNo);
            itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(itsMetaboliteNo);

            // After a cancel, the dialog is left untouched and no completion state is shown.
            if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) 
            {                
                return;
            }

            // Switches the dialog to its finished state, with a Close button for the user.
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            // With the checkbox selected, the dialog closes by itself and the status bar returns
            // to ready.
            if (aSMProgressBarDlg.getIsCheckBoxSelected())
            {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(
                        MSGBundle.getValue("READY"));
            }                        
        }                                
    }
}
