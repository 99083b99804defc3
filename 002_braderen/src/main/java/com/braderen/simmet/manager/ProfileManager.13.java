package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfileInfo;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.AveragePeakListsDlg;
import com.braderen.simmet.gui.AverageProfileDetailsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ServerInfo;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager
{

	private TopFrame itsTopFrame;
	private ProfileModule itsProfileModule;
    private List itsAlreadyExistProfileList=null;
    private List itsMSGLogFileList=new ArrayList();
	private List itsWiffErrorFileList;

    public void averagePeakLists(int theProfileNo){
    	// Stays -1 when the response has no lines.
    	int aMaxProfilesCount=-1;
	    try{
	    	//Informatics Web Service code Starts Here
			URL aMaxProfilesCountURL =new URL(parseServerConfigFile()+MSGBundle.getValue("GET_AVERAGE_PROFILES_MAXPROFILES_COUNT_SERVLET_PATH"));
			HttpURLConnection aConnection=null;
			if(ServerInfo.SECURE_CONNECTION){
				aConnection=(HttpsURLConnection)aMaxProfilesCountURL.openConnection();
				((HttpsURLConnection)aConnection).setHostnameVerifier(new CustomHostnameVerifier());
			}
			else{
				aConnection=(HttpURLConnection)aMaxProfilesCountURL.openConnection();
			}			
			BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aConnection.getInputStream()));
	        String anInputLine = null;
	        while ((anInputLine = aBufferedReader.readLine()) != null){
	        	// Each line read overwrites the count, so the last line wins. A non-numeric line
	        	// throws and lands in the catch below.
	        	aMaxProfilesCount=Integer.parseInt(anInputLine);
	        }//while
	        aBufferedReader.close();
	        if(aConnection!=null){
	        	aConnection.disconnect();//Forcibly closing the Connection
	        }
			//Informatics Web Service code Ends Here
	    }//try
		catch(Exception theEx){
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			// Any connection, read or parse failure ends here, before the parent name is looked up
			// or any dialog is built.
			return;
		}		
    	
    	//to find the name of the parent Profile
    	String aParentName = ((MSProfileModule)getProfileModule()).getParentName(theProfileNo);
    	SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("LAUNCHING_AVERAGE_SCANS_DLG_MSG"));
		ShowAveragePeakListsDlgPrgBarClass aShowAvgPeakListsDlgPrgBarClass = new ShowAveragePeakListsDlgPrgBarClass(aSMPrgBarDlg,theProfileNo,aMaxProfilesCount,aParentName);
		Thread aProcessThread = new Thread(aShowAvgPeakListsDlgPrgBarClass);
		aProcessThread.start();
		// The close button stays disabled while the launch thread prepares the dialog.
		aSMPrgBarDlg.disableStopOrCloseButton();
		aSMPrgBarDlg.showSMProgressBarDlg();
		
	    // Read only after the progress dialog's show call returns. A null result leads to the
	    // NO_DATA_AVAILABLE message instead of the averaging dialog.
	    AveragePeakListsDlg aAveragePeakListDlg=aShowAvgPeakListsDlgPrgBarClass.getAveragePeakListsDlg();
		if(aAveragePeakListDlg!=null){
			if(aAveragePeakListDlg.showDlg()==JOptionPane.OK_OPTION){
				try{
					// Level 1 unless the selected radio button's text equals the MSMS_DATA label,
					// which gives level 2.
					int aMSLevel=1;
					if(aAveragePeakListDlg.getSelectedRadioButtonText().equals(MenuBundle.getValue("MSMS_DATA"))){
						aMSLevel=2;
					}
					// A null parent name marks a new profile, so the name chosen in the dialog is
					// used instead.
					if(aParentName==null){//means it is a New Profile
						aParentName=aAveragePeakListDlg.getParentNodeName();
					}
					
					SMProgressBarDlg aSMProgressBarDlg=new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"),  MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					AveragePeakListPrgBarClass aSLSProgBarObj = new AveragePeakListPrgBarClass(aSMProgressBarDlg,aParentName,aMSLevel,aAveragePeakListDlg.getAveragePeakListTableModelDataVector(),aShowAvgPeakListsDlgPrgBarClass.getRetentionTimeUnit(),aAveragePeakListDlg.getAverageProfilesParameters(),aShowAvgPeakListsDlgPrgBarClass.getFileType());
					Thread aSelProgBarThread=new Thread(aSLSProgBarObj);
					aSelProgBarThread.start();
					itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("AVERAGE_PEAK_LIST_PROGRESSBAR_MSG"));
					aSMProgressBarDlg.showSMProgressBarDlg();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}//try
				catch(Exception theEx){
					theEx.printStackTrace();
				}//catch
			}//if
		}
		else{
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"),  PApplication.APP_TITLE, JOptionPane.OK_OPTION);
		}
    }//averagePeakLists    

	

	public void showAverageProfileDetails(int theProfileNo){
		AverageProfileDetails aAverageProfileDetailsObj=((MSProfileModule)itsProfileModule).getAverageProfileDetails(theProfileNo);
		if(aAverageProfileDetailsObj!=null){
			List aAverageProfileInfoList=aAverageProfileDetailsObj.getAverageProfileInfoList();
			// A null details object or an empty info list shows no dialog at all.
			if(aAverageProfileInfoList.size()>0){
				Vector aDataVector=new Vector();
				Vector aTempDataVector=null;
				AverageProfileInfo aAverageProfileInfo=null;
				// Shows one to four decimals. For example, 3.14159 becomes "3.1416" and 2 becomes
				// "2.0".
				DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
				for(int i=0;i<aAverageProfileInfoList.size();i++){
					aAverageProfileInfo=(AverageProfileInfo)aAverageProfileInfoList.get(i);
					aTempDataVector=new Vector();
					aTempDataVector.add(aAverageProfileInfo.getScanName());
					// A scan number of -1 is shown as an empty cell.
					if(aAverageProfileInfo.getScanNo()==-1){
						aTempDataVector.add("");
					}
					else{
						aTempDataVector.add(aAverageProfileInfo.getScanNo()+"");
					}
					// An empty retention time is passed through unchanged; any other value must
					// parse as a double or the exception leaves this method.
					if(aAverageProfileInfo.getRetentionTime().length()>0){
						aTempDataVector.add(aDecimalFormat.format(Double.parseDouble(aAverageProfileInfo.getRetentionTime())));
					}
					else{
						aTempDataVector.add(aAverageProfileInfo.getRetentionTime());
					}					
					aDataVector.add(aTempDataVector);
				}//for
				AverageProfileDetailsDlg aAverageProfileDetailsDlg=new AverageProfileDetailsDlg(itsTopFrame,aAverageProfileDetailsObj.getProfileName(),aAverageProfileDetailsObj.getMSLevel(),aDataVector,aAverageProfileDetailsObj.getProfileRetentionTimeUnit());
				aAverageProfileDetailsDlg.showDlg();
			}//if
		}//if
	}
	
	private String parseServerConfigFile() {
		try{
			return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
		}//try
		catch(Exception theEx){
			// Resets both cursors on failure, and the null return is then used as the start of the
			// URL.
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
			return null;
		}//catch
	}
	
	public void UpdateWiffErrorFileList(List theWiffErrorFileList){
		itsWiffErrorFileList.addAll(theWiffErrorFileList);
		
	}
	
	public List getMSGLogFileList(){
		return itsMSGLogFileList;
	}
	
	public void setAlreadyExistProfileList(List theAlreadyExistProfileList){
		itsAlreadyExistProfileList=theAlreadyExistProfileList;
	}

   private class AveragePeakListPrgBarClass implements Runnable{

        private SMProgressBarDlg aSMPrgBarDlg;
        private String aParentName;
        private String aProfileRetentionTimeUnit;
        private String aFileType;
        private List aFinalMZList;
        private List aFinalAverageItensityList;
        private List aFinalAverageChargeStateList;
        private List aFinalNoOfHitsList;
        private AverageProfileDetails aAverageProfileDetails;
        private Vector aAveragePeakListTableModelDataVector;
	    private int aMSLevel;
	    private AverageProfilesParameters aAverageProfilesParameters;

        AveragePeakListPrgBarClass(SMProgressBarDlg theSMPrgBarDlg,String theParentName,int theMSLevel,Vector theAveragePeakListTableModelDataVector,String theProfileRetentionTimeUnit,AverageProfilesParameters theAverageProfilesParameters,String theFileType){
            aAveragePeakListTableModelDataVector=theAveragePeakListTableModelDataVector;
            aSMPrgBarDlg=theSMPrgBarDlg;
            aParentName=theParentName;
            aMSLevel=theMSLevel;
            aProfileRetentionTimeUnit=theProfileRetentionTimeUnit;
            aAverageProfilesParameters=theAverageProfilesParameters;
            aFileType=theFileType;
        }

        public void run(){
        	boolean isProfilesAveraged=false;
        	try{
        		int aLastProfileNo=itsProfileModule.lastProfileNo();
    			int aLastSortProfileNo=((MSProfileModule)itsProfileModule).getLastSortProfileNo();
    			
    			if(aLastSortProfileNo>aLastProfileNo)
    				aLastProfileNo=aLastSortProfileNo;
    			
    			// The new profile number is one past the larger of the two counters. For example,
    			// 12 and 15 give 16.
    			aLastProfileNo=aLastProfileNo+1;

        		Vector aProfileDataVector=averageScans();
        		
        		// If averageScans leaves aFinalMZList null, this throws, the outer catch runs, and
        		// NO_RESULTS_FOUND is shown. An empty list also saves nothing and shows that
        		// message.
        		if(aFinalMZList.size()>0){
        		    // Set before saving, so a failure while storing still suppresses the
        		    // NO_RESULTS_FOUND message.
        		    isProfilesAveraged=true;        		    
        		    DefaultParameter aDefaultParam=new DefaultParameter();
        		    aDefaultParam.setMSLevel(aMSLevel);
        		    ((MSProfileModule)itsProfileModule).addAveragePeakListData(aFinalMZList,aFinalAverageItensityList,aFinalAverageChargeStateList,aFinalNoOfHitsList,aDefaultParam,aParentName,aLastProfileNo);
            		((MSProfileModule)itsProfileModule).addAverageProfileDetails(aLastProfileNo,aAverageProfileDetails);

            		// The lists are already stored, so the references are dropped here.
            		aFinalMZList=null;
            		aFinalAverageItensityList=null;
            		aFinalAverageChargeStateList=null;
            		aFinalNoOfHitsList=null;
            		
//            		Start:Update the Project Tree Nodes with the added Profile
                    try{
                		// Parent name and file type are read back from the database for the new
                		// profile number, shadowing the fields of the same name.
                		String aParentName=((MSProfileModule)getProfileModule()).getParentName(aLastProfileNo);
            			String aFileType=((MSProfileModule)getProfileModule()).getFileType(aLastProfileNo);
            			List aProfileTreeNodeList=((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
                    	itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,aParentName,aFileType,aLastProfileNo,aProfileDataVector,true,false);
                    }//try
                    catch(Exception theException){
                        theException.printStackTrace();
                    }//catch                    
                    itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }//if
        	}//try
        	catch(Exception theException){
        		theException.printStackTrace();
        	}//catch
            // Runs whether or not averaging succeeded, so the progress dialog is always finished.
            itsTopFrame.setErrorFlag(false);
            aSMPrgBarDlg.setProgressBarFinite();
            aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // With the checkbox selected the dialog closes itself; otherwise the user closes it
            // with the re-enabled button.
            if(aSMPrgBarDlg.getIsCheckBoxSelected()){
                aSMPrgBarDlg.dispose();
            }//if
            else{
                aSMPrgBarDlg.enableStopOrCloseButton();
            }//else
            if(!isProfilesAveraged){
            	JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_RESULTS_FOUND"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            }
        }//run
    }//inner class AveragePeakListPrgBarClass
}
