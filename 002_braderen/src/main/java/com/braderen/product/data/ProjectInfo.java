package com.braderen.product.data;

import com.braderen.product.utility.Utility;

import java.io.File;
import java.io.Serializable;

/*
 * The ProjectInfo Class contains information about the project that has been 
 * opened in the application. The information does not contain any
 * information about the Profiles, Libraries or Samples which are there within
 * the project.
 */
@SuppressWarnings("all")
public class ProjectInfo implements Serializable {
    //Holds the current name of the project.
    private String itsProjName = "";
    
    //Holds the extension of the database
    private String itsProjExtension = "";
    
    //holds the current mode the project is operating in.
    private int itsApp_Mode;
    
    //Holds the folder containing the project file
    private transient String itsProjectPath = "";
    

    /**
     * 
     * @param  theSelectedFile the project file
     * @param  theProjExtension the extension of the project file
     */
    public ProjectInfo(File theSelectedFile,String theProjExtension) {
        // The name starts as the full file name; a trailing extension is cut off below.
        itsProjExtension=theProjExtension;
        itsProjName = theSelectedFile.getName();//To get the name of the project
        //To get the path of the project
        itsProjectPath = theSelectedFile.getParent();        
        
        // The extension is cut only where its last occurrence ends the name and does not start it:
        // with extension db, "study.db.db" becomes "study.db", while "x.db.bak" and ".db" stay as
        // they are.
        int aIndex=itsProjName.lastIndexOf("."+itsProjExtension);
        
        if(aIndex > 0){
            String aExt=itsProjName.substring(aIndex);            
            if (aExt.equals("."+itsProjExtension)){ 
                itsProjName=itsProjName.substring(0, aIndex);                
            }
        }
        
        // Constructing an instance also sets the profile details folder to the database path plus
        // a trailing separator.
        Utility.setProfileDetailsFolderPath(this.getDatabasePath() +
                                             System.getProperty("file.separator"));                        
    }
       
    /**
     * Only the folder is taken from the file; the name stays the current one. The path is
     * transient, so after deserialization it is null until this runs.
     */
    public void setSelectedProject(File theProjectFile) {
        itsProjectPath = theProjectFile.getParent();
        
        int aIndex=itsProjName.lastIndexOf("."+itsProjExtension); 
        
        if(aIndex > 0){
            String aExt=itsProjName.substring(aIndex);            
            if (aExt.equals("."+itsProjExtension)){ 
                itsProjName=itsProjName.substring(0, aIndex);                
            }
        }
        
        Utility.setProfileDetailsFolderPath(this.getDatabasePath() +
                                             System.getProperty("file.separator"));
    }

        
    public void setMode(int theMode) {
        itsApp_Mode = theMode;
    }

    public int getMode() {
        return itsApp_Mode;
    }

    public String getProjectName() {
        return itsProjName;
    }

    /**
     * Function to set the current project name to theProjName.
     * @param  theProjName
     */
    public void setProjectName(String theProjName) {
        // The name is stored as given: no extension is stripped and the profile details folder is
        // not updated.
        itsProjName = theProjName;        
    }
    
    /**
     * Function to get the project path
     * @return the project path
     */
    public String getProjectPath() {
        return itsProjectPath;
    }

    /**
     * Function to get the name of the database/project. The name does not contain
     * the extension.
     * @return itsProjName
     */
    public String getDatabaseName() {
        return itsProjName;
    }

    /**
     * It returns the project path, project name and project extension combined.
     * @return the full project file path
     */
    public String getProjectFile() {
        // With path /data, name study and extension db on a system using slashes, this gives
        // /data/study.db.
        return itsProjectPath + System.getProperty("file.separator") + itsProjName + "." + itsProjExtension;
    }

    /**
     * It returns the project path including project name.
     * @return the database path
     */
    public String getDatabasePath() {
        return itsProjectPath + System.getProperty("file.separator") + itsProjName;
    }

    /**
     * Gives the client database path below the working directory
     * @return the client database path
     */
   
    public String getClientDataBasePath() {
        // Built from the working directory and bundle values only, independent of the opened
        // project.
        String aPath=System.getProperty("user.dir")+ 
                             System.getProperty("file.separator")+ FileBundle.getValue("SM_DATABASE_FOLDER")+
                             System.getProperty("file.separator")+ FileBundle.getValue("CLIENT_DB_INFO");
       
        return aPath;
    }

    public String toString() {
        return " ProjectName: " + itsProjName + ", PrjPath: " + itsProjectPath + ", Mode:" + itsApp_Mode;
    }


}
