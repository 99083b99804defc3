package com.braderen.product.gui;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.manager.ProfileManager;
import javax.swing.Action;
import javax.swing.JFrame;

public class TopFrame
  extends JFrame
{
  
  //HTP Search
  private Action itsLCMSHTPSearchAction , itsPCAHTPSearchAction ;

  private Action itsPCANormDefineInternalStandardsAddTemplateAction;
  private Action itsLCMSFillMissingPeakFromRawAction;
  private Action itsPCAFillMissingPeakFromRawAction;

 

  private Action itsResponseTabViewStructureAction,
			  itsResponseTabEditReferenceSampleAction ,
			  itsResponseTabEditNormalizationFactorAction,
			  itsExportResponseTableAction,
			  itsResponseTabViewPCACalculationsAction;


  /**
   * Stays null until assigned, so the LCMS enable method cannot run before then.
   */
  private ProfileManager itsProfileManager = null;
    
  protected Action itsLCMSPeakDetectionPickingAction;

    protected Action itsLCMSPeakAlignmentAction;

    private Action itsExportAlignedPeakListAction;
    private Action itsCreateFilterPeakListAction;
    private Action itsViewTICAction;

    private Action itsPrincipalComponentAnalysisAction;
    private Action itsCalculatePValueAction;
    private Action itsTransformDataAction;
    private Action itsUpdatePCAAction;
	/**
	 * Defaults to false, since the field has no initializer.
	 */
	private boolean isNormalizationCalledFromPeakAlignmentDialog;
	protected Action openShimadzuQtofFileAction;
	/**
	 * Defaults to 1. It has no setter here, so only this class or a subclass can change it.
	 */
	protected int shimadzuLcdFileType = 1;
	protected Action viewIsotopesAction;

    /**
     * Recomputes the LCMS enabled states from three counts: loaded profiles, peak lists from
     * profiles and aligned peak lists. Any count other than zero counts as loaded. Every action
     * used here and the profile manager must be assigned before the call, or it throws
     * NullPointerException.
     */
    public void setEnableDisableLCMSPeakDataAnalysisActions()
    {   
        boolean isAnyProfileLoaded = false;
	boolean isAnyPeaklistLoaded = false;
	boolean isAnyAlignedPeaklistLoaded = false;
	
	// Total number of spectral profiles loaded.
	int aTotalProfilesLoaded = ((MSProfileModule) (Object) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();

	// Total number of peak lists loaded from profiles.
	int aTotalPeaklistsLoaded  = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("ProfileType");

	// Total number of aligned peak lists loaded.
	int aAlignedPeakListLoaded = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("PeakListType");

	if(aTotalProfilesLoaded != 0)
	{
	    isAnyProfileLoaded = true;
	}
	
	if(aTotalPeaklistsLoaded != 0)
	{
	    isAnyPeaklistLoaded = true;
	}
	
	if(aAlignedPeakListLoaded != 0)
	{
	    isAnyAlignedPeaklistLoaded = true;
	}
	
	// With both profiles and peak lists loaded, HTP search is enabled even when no aligned peak
	// list is loaded.
	if(isAnyProfileLoaded && isAnyPeaklistLoaded )
	{  
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(true);
	    itsLCMSPeakAlignmentAction.setEnabled(true);
	    itsLCMSHTPSearchAction.setEnabled(true);
	}
	else if(isAnyProfileLoaded && !isAnyPeaklistLoaded )
	{   
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(true);
        
	    itsLCMSPeakAlignmentAction.setEnabled(false);
        
	    // Without peak lists, HTP search is available only when aligned peak lists are loaded.
	    if(isAnyAlignedPeaklistLoaded)
	    {
		itsLCMSHTPSearchAction.setEnabled(true);
	    }
	    else
	    {
		itsLCMSHTPSearchAction.setEnabled(false);
	    }
	    
	}
	else if(!isAnyProfileLoaded && isAnyPeaklistLoaded)
	{
	    
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(false);
	    itsLCMSPeakAlignmentAction.setEnabled(true);
	    itsLCMSHTPSearchAction.setEnabled(true);
		
	}
	
	else 
	{
	    itsLCMSPeakDetectionPickingAction.setEnabled(false);
	    itsLCMSPeakAlignmentAction.setEnabled(false);
	    if(isAnyAlignedPeaklistLoaded)
	    {
		getLCMSDropDownButton().setEnabled(true);
		itsLCMSHTPSearchAction.setEnabled(true);
	    }
	    else
	    {
		getLCMSDropDownButton().setEnabled(false);
		itsLCMSHTPSearchAction.setEnabled(false);
	    }
	}
    }
	 
 /**
  * Also turns off fill-missing-peak, which setEnableDisableLCMSPeakDataAnalysisActions leaves
  * untouched.
  */
 public void disableLCMSPeakDataAnalysisActions()
 {
	getLCMSDropDownButton().setEnabled(false);
    itsLCMSPeakDetectionPickingAction.setEnabled(false);
    itsLCMSPeakAlignmentAction.setEnabled(false);
    itsLCMSHTPSearchAction.setEnabled(false);
    itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
    
 }

  
  /**
   * PCA follows the aligned peak list count, and PCA HTP search follows the PCA result count.
   * These are two separate checks, so one can be on while the other is off. The fill-missing-peak
   * action for PCA is not changed here.
   */
  public void setEnableDisableDifferentialAnalysisActions()
  {
	    boolean isAnyAlignedPeaklistLoaded = false;

	    // Total number of aligned peak lists loaded.
	    int aAlignedPeakListLoaded = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("PeakListType");

	    if(aAlignedPeakListLoaded != 0)
	    {
	    	isAnyAlignedPeaklistLoaded = true;
	    }
	    if(isAnyAlignedPeaklistLoaded)
	    {
	    	itsPrincipalComponentAnalysisAction.setEnabled(true);
	    }
	    else
	    {
	    	itsPrincipalComponentAnalysisAction.setEnabled(false);
	    }
	    
	    boolean isAnyPCALoaded = false;
		// Total number of PCA results loaded.
		int aPCALoaded = getDifferentialAnalysisManager().getDifferentialAnalysisModule().getTotalPCALoaded();
		if(aPCALoaded != 0)
		{
		    isAnyPCALoaded = true;
		}
		if(isAnyPCALoaded)
		{
			itsPCAHTPSearchAction.setEnabled(true);
		}
		else
		{
			itsPCAHTPSearchAction.setEnabled(false);
		}
  }
  /**
   * Unlike the enable method, this also turns off the PCA fill-missing-peak action.
   */
  public void disableDifferentialAnalysisActions(){
	    
    
    itsPrincipalComponentAnalysisAction.setEnabled(false);
    itsPCAFillMissingPeakFromRawAction.setEnabled(false);
    itsPCAHTPSearchAction.setEnabled(false);
	  
  }

  
 

    public Action getResponseTabViewStructureAction()
    {
        return  itsResponseTabViewStructureAction;
    }

    public Action getResponseTabEditReferenceSampleAction()
    {
        return  itsResponseTabEditReferenceSampleAction;
    }

	public Action getResponseTabEditNormalizationFactorAction()
	{
	    return itsResponseTabEditNormalizationFactorAction;
	}

	public Action getExportResponseTableAction()
	{
		return itsExportResponseTableAction;
	}

     public Action getResponseTabViewPCACalculationsAction()
     {
	 return itsResponseTabViewPCACalculationsAction;

     }

    public Action getDefineInternalStandardsAddTemplateAction()
    {
        return itsPCANormDefineInternalStandardsAddTemplateAction;
    }
	
     /**
      * The setter is private, so this action can only be assigned from inside this class.
      */
     private void setExportAlignedPeakListAction(Action theExportAlignedPeakListAction)
     {
     	itsExportAlignedPeakListAction = theExportAlignedPeakListAction;
     }
     
     public Action getExportAlignedPeakListAction()
     {
     	return itsExportAlignedPeakListAction;
     }
     
     
     private void setCreateFilterPeakListAction(Action theCreateFilterPeakListAction)
     {
    	 itsCreateFilterPeakListAction = theCreateFilterPeakListAction;
     }
     
     public Action getCreateFilterPeakListAction()
     {
    	 return itsCreateFilterPeakListAction;
     }
     
     public Action getViewTICAction()
     {
      return itsViewTICAction;
     }
     
     public void setViewTICAction(Action theViewTICAction)
     {
      itsViewTICAction = theViewTICAction;
     }
     
     public Action getCalculatePValueAction()
     {
    	 return itsCalculatePValueAction;
     }
     
     public void setEnableDisablePValueAction(boolean isEnabled)
     {
    	itsCalculatePValueAction.setEnabled(isEnabled);
     }
     
     
     public Action getTransformDataAction()
     {
    	 return itsTransformDataAction;
     }
     
     public Action getUpdatePCAAction()
     {
    	 return itsUpdatePCAAction;
     }
     
    public boolean isNormalizationCalledFromPeakAlignmentDialog() {
		return isNormalizationCalledFromPeakAlignmentDialog;
	}

	public void setNormalizationCalledFromPeakAlignmentDialog(
			boolean isNormalizationCalledFromPeakAlignmentDialog) {
		this.isNormalizationCalledFromPeakAlignmentDialog = isNormalizationCalledFromPeakAlignmentDialog;
	}

	public int getShimadzuLcdFileType() {
		return shimadzuLcdFileType;
	}

	public Action getOpenShimadzuQtofFileAction() {
		return openShimadzuQtofFileAction;
	}
	
	public Action getViewIsotopesAction(){
		return viewIsotopesAction;
	}

}
