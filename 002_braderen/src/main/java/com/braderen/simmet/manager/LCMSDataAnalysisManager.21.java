package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.AverageProfileDetails;
import com.braderen.simmet.data.AverageProfilesParameters;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.LCMSModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class LCMSDataAnalysisManager implements Runnable {

  protected TopFrame itsTopFrame;

  private LCMSModule itsLCMSModule;

  /**
   * The aFinal* lists, aTIC, aBPI and aAveragedRT carry the current group's averaged values into
   * the save step.
   */
  private class AveragePeakListPrgBarClass implements Runnable {

    private SMProgressBarDlg aSMPrgBarDlg;

    private String aFileType;

    private String aAveragedRT = "";

    private List aFinalMZList;

    private List aFinalAverageItensityList;

    private List aFinalAverageChargeStateList;

    private List aFinalNoOfHitsList;

    private AverageProfileDetails aAverageProfileDetails;

    private double aTIC = 0;

    private double aBPI = 0;

    /**
     * These are positions within each scan's parameter list.
     */
    private int PRECURSOR_MZ_INDEX = 1;

    private int RETENTION_TIME_INDEX = 4;

    private int MS_LEVEL_INDEX = 5;

    private int CHARGE_STATE_INDEX = 6;

    /**
     * Set once any group has produced a non-empty average.
     */
    boolean isProfilesAveraged = false;

    /**
     * For each peak list and each of its CID profiles, this groups MS/MS scans by precursor m/z
     * and averages each group into a new profile. It then saves that profile and adds a tree node
     * for it. Map levels are peak list name → CID profile number → MS/MS profile number → scan
     * parameter list.
     */
    public void getProcessedScanAfterSorting(
        Map<String, Map<Integer, Map<Integer, List>>> theSortedMSMSScanMap,
        AverageProfilesParameters aAverageProfilesParameters)
    {
      DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
      Map<Integer, Map<Integer, List>> aSortedCidMSMSScanforPeaklist = null;
      String aPeaklistName = null;
      int aCidProfileNo;
      String aCIDProfileName = null;
      Map<Integer, List> aCidMSMSMap;
      List aMSMSFilteredDefaultParamList = null;
      Iterator aPeaklistIterator = theSortedMSMSScanMap.keySet().iterator();
      float aPrecursorMzOfMaxTicScan = 0;
      double aPrecursorMZofOtherScan = 0;
      double aDeltaPPM_DaltonValue = 0;
      List<Integer> aGroupMSMSProfileNoList;
      List<Integer> aTempMSMSProfileNoList;
      List aGroupProfileNoList;
      int aGroupNo = 0;
      Map<Integer, List> aGroupNoAndProfileNosMap;
      List aSelectedProfileNoListInGroup;
      int aPeaklistId;
      int aProfileNoOfPeaklist;
      String aPrecursorErrorUnit = aAverageProfilesParameters.getPrecursorIonUnit();
      double aPrecursorErrorTol =
          aAverageProfilesParameters.getPrecursorErrorTolValue();
      aAverageProfilesParameters.getMSMSErrTolUnit();
      aAverageProfilesParameters.getMSMSErrorTolValue();
      String aProfileType = null;
      int aMaxScanProfileNoForGroup;
      Vector aProfileDataVector;
      int aLastProfileNo;
      int aLastSortProfileNo;
      String aNewAverageProfileName;
      DefaultMutableTreeNode aPeaklistNode = null;
      boolean IsRANSANAligner = false;
      List aAverageScansProfileNoList;
      while (aPeaklistIterator.hasNext()) {
        aPeaklistName = (String) aPeaklistIterator.next();
        aPeaklistId = itsLCMSModule.getPeakListId(aPeaklistName);
        aProfileNoOfPeaklist =
            itsLCMSModule.getCorrespondingProfileIDForPeakList(aPeaklistId);
        aProfileType = itsLCMSModule.getPeakListType(aPeaklistId);
        aAverageScansProfileNoList = new ArrayList();
        aSortedCidMSMSScanforPeaklist = theSortedMSMSScanMap.get(aPeaklistName);
        aPeaklistNode = (LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .searchNodeForPeaklist(aPeaklistName);
        if (aProfileType.equals("PeakListType")) {
          IsRANSANAligner = true;
        } else {
          IsRANSANAligner = false;
        }
        Iterator aScansIterator = aSortedCidMSMSScanforPeaklist.keySet().iterator();
        // Opened once per peak list and closed only after all its CID profiles and the PCA update
        // are done.
        Utility.openLCMSProfileDetailsStream("" + aProfileNoOfPeaklist, IsRANSANAligner);
        while (aScansIterator.hasNext()) {
          aCidProfileNo = (Integer) aScansIterator.next();
          aCIDProfileName =
              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                  .getProfileName(aCidProfileNo);
          aCidMSMSMap = aSortedCidMSMSScanforPeaklist.get(aCidProfileNo);
          aMSMSFilteredDefaultParamList = new ArrayList();
          aPrecursorMzOfMaxTicScan = 0;
          aPrecursorMZofOtherScan = 0;
          aDeltaPPM_DaltonValue = 0;
          aGroupMSMSProfileNoList = new ArrayList<Integer>();
          aGroupMSMSProfileNoList.addAll(aCidMSMSMap.keySet());
          aGroupNo = 0;
          aGroupNoAndProfileNosMap = new LinkedHashMap<Integer, List>();
          int aMSMSProfileno = 0;
          // Each group takes the first remaining scan and every scan whose precursor m/z
          // lies within the precursor tolerance of it.
          while (aGroupMSMSProfileNoList.size() > 0) {
            aGroupProfileNoList = new ArrayList<Integer>();
            aTempMSMSProfileNoList = new ArrayList<Integer>();
            aTempMSMSProfileNoList.addAll(aGroupMSMSProfileNoList);
            // This walks a snapshot so that removing grouped scans from the working list does not
            // shift the indices. Each pass removes at least the first scan, so the outer loop
            // always ends.
            for (int i = 0; i < aTempMSMSProfileNoList.size(); i++) {
              if (i == 0) {
                aMSMSProfileno = aTempMSMSProfileNoList.get(0);
                aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMSMSProfileno);
                aPrecursorMzOfMaxTicScan =
                    Float.parseFloat(aMSMSFilteredDefaultParamList.get(PRECURSOR_MZ_INDEX)
                        .toString());
                aGroupProfileNoList.add(aMSMSProfileno);
                // remove(Object) is needed to drop the profile number by value; remove(int) would
                // treat the number as a list position.
                aGroupMSMSProfileNoList.remove(new Integer(aMSMSProfileno));
              } else {
                aMSMSProfileno = aTempMSMSProfileNoList.get(i);
                aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMSMSProfileno);
                aPrecursorMZofOtherScan =
                    Float.parseFloat(aMSMSFilteredDefaultParamList.get(PRECURSOR_MZ_INDEX)
                        .toString());
                if (aPrecursorErrorUnit.equals(MenuBundle.getValue("PPM"))) {
                  // PPM is taken relative to the other scan's m/z. For example, 500.0 against
                  // 500.005 gives 0.005 / 500.005 × 10^6 ≈ 10 ppm. A zero m/z here gives Infinity
                  // or NaN, which never passes the check below.
                  aDeltaPPM_DaltonValue =
                      Math.pow(10, 6)
                          * (Math.abs(aPrecursorMzOfMaxTicScan
                              - aPrecursorMZofOtherScan) / aPrecursorMZofOtherScan);
                } else {
                  aDeltaPPM_DaltonValue =
                      Math.abs(aPrecursorMzOfMaxTicScan - aPrecursorMZofOtherScan);
                }
                // The bound is inclusive. Scans are compared only with the group's first scan, so
                // grouping is not transitive: a scan close to another member but outside tolerance
                // of the first one starts a later group.
                if (aDeltaPPM_DaltonValue <= aPrecursorErrorTol) {
                  aGroupProfileNoList.add(aMSMSProfileno);
                  aGroupMSMSProfileNoList.remove(new Integer(aMSMSProfileno));
                }
              }
            }
            // Group numbers start at 1, and LinkedHashMap keeps the groups in creation order for
            // saving.
            aGroupNo++;
            aGroupNoAndProfileNosMap.put(aGroupNo, aGroupProfileNoList);
          }
          try {
            Iterator aIterator = aGroupNoAndProfileNosMap.keySet().iterator();
            while (aIterator.hasNext()) {
              int aGroupCount = (Integer) aIterator.next();
              aSelectedProfileNoListInGroup = aGroupNoAndProfileNosMap.get(aGroupCount);

              // The first profile of each group is its reference scan. Its parameters supply the
              // averaged profile's MS level, precursor m/z, retention time and charge.
              aMaxScanProfileNoForGroup = (Integer) aSelectedProfileNoListInGroup.get(0);
              aMSMSFilteredDefaultParamList = aCidMSMSMap.get(aMaxScanProfileNoForGroup);
              aProfileDataVector =
                  averageScans(aSelectedProfileNoListInGroup, aCidMSMSMap);
              aLastProfileNo =
                  itsTopFrame.getProfileManager().getProfileModule().lastProfileNo();
              aLastSortProfileNo =
                  ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                      .getLastSortProfileNo();
              // The new number is one past the larger of the two counters, so it clashes with
              // neither sequence.
              if (aLastSortProfileNo > aLastProfileNo) {
                aLastProfileNo = aLastSortProfileNo;
              }

              aLastProfileNo++;
              aSMPrgBarDlg.disableStopOrCloseButton();
              // These lists are set to null after each save, so a later group passes this check
              // only if they have been assigned again by then. A null list throws, and the outer
              // catch then drops the remaining groups of this CID profile.
              if (aFinalMZList.size() > 0) {
                isProfilesAveraged = true;
                DefaultParameter aDefaultParam = new DefaultParameter();
                aDefaultParam.setRetentionTime(aAveragedRT);
                aDefaultParam.setMSLevel(Integer.parseInt(aMSMSFilteredDefaultParamList
                    .get(MS_LEVEL_INDEX).toString()));
                aDefaultParam.setTotalIonCurrent(aTIC);
                aDefaultParam.setBasePeakIntensity(aBPI);
                aDefaultParam.setRetentionTime(aAveragedRT);
                aDefaultParam.setPrecursorMbyZ(aMSMSFilteredDefaultParamList
                    .get(PRECURSOR_MZ_INDEX).toString());
                // Rounds to at most four decimals and drops trailing zeros before the value goes
                // into the profile name. For example, 523.276891 becomes 523.2769 and 12.50
                // becomes 12.5.
                double aPrecursorIonMz =
                    new Double(aDecimalFormat.format(Double
                        .parseDouble(aMSMSFilteredDefaultParamList.get(
                            PRECURSOR_MZ_INDEX).toString())));
                double aRetentionTime =
                    new Double(aDecimalFormat.format(Double
                        .parseDouble(aMSMSFilteredDefaultParamList.get(
                            RETENTION_TIME_INDEX).toString())));
                int aChargeState =
                    Integer.parseInt(aMSMSFilteredDefaultParamList.get(
                        CHARGE_STATE_INDEX).toString());
                int aMSLevel =
                    Integer.parseInt(aMSMSFilteredDefaultParamList.get(MS_LEVEL_INDEX)
                        .toString());
                // Parses the text between the CID label prefix and the first "@" of the profile
                // name. A name lacking either one throws, which ends this CID profile's groups
                // through the outer catch.
                int aCID =
                    Integer.parseInt(aCIDProfileName.substring(MenuBundle
                        .getValue("CID_LBL").length(), aCIDProfileName.indexOf("@")));
                aNewAverageProfileName =
                    MenuBundle.getValue("CID_LBL") + aCID
                        + MenuBundle.getValue("UNDERSCORE_LBL")
                        + MenuBundle.getValue("AVERAGE_MSMS_SCAN_NODE_LABEL")
                        + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aPrecursorIonMz + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aRetentionTime + MenuBundle.getValue("UNDERSCORE_LBL")
                        + aChargeState;
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .addAverageMSMSScansPeakListData(aFinalMZList,
                        aFinalAverageItensityList, aFinalAverageChargeStateList,
                        aFinalNoOfHitsList, aDefaultParam, aPeaklistName,
                        aLastProfileNo, aMSLevel, aNewAverageProfileName,
                        aCidProfileNo);
                ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                    .addAverageProfileDetails(aLastProfileNo, aAverageProfileDetails);
                aFinalMZList = null;
                aFinalAverageItensityList = null;
                aFinalAverageChargeStateList = null;
                aFinalNoOfHitsList = null;
                try {
                  ((MSProfileModule) itsTopFrame.getProfileManager()
                      .getProfileModule()).getParentName(aLastProfileNo);
                  String aFileType =
                      ((MSProfileModule) itsTopFrame.getProfileManager()
                          .getProfileModule()).getFileType(aLastProfileNo);
                  itsTopFrame
                      .getProjectGUIPanel()
                      .getProjectTreePanel()
                      .loadAverageMSMSScanDataAnlaysNodes(aFileType, aLastProfileNo,
                          aProfileDataVector, aCidProfileNo,
                        aMaxScanProfileNoForGroup, aProfileType,
                          aCIDProfileName, aNewAverageProfileName, aPeaklistNode,
                          aDefaultParam);
                  // Only profiles whose tree node loaded are recorded here. A profile that was
                  // saved but failed to load its node is left out of the PCA update below.
                  aAverageScansProfileNoList.add(aLastProfileNo);
                } catch (Exception theException) {
                  theException.printStackTrace();
                }
                itsTopFrame.setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
              }
            }
          } catch (Exception theException) {
            theException.printStackTrace();
          }
        }
        // For this peak list type, the new averaged profile numbers are added to every PCA
        // parameter set under the peak list's profile, and each set is then registered again.
        if (IsRANSANAligner) {
          List<Integer> aPCAProfileNoList =
              ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
                  .getProfileNoListForParentProfileNoAndFileType(aProfileNoOfPeaklist);
          if (aPCAProfileNoList.size() > 0) {
            for (int aListIndex = 0; aListIndex < aPCAProfileNoList.size(); aListIndex++) {

              DifferentialAnalysisPCAParameter aPCAParameters =
                  itsTopFrame
                      .getDifferentialAnalysisManager()
                      .getDifferentialAnalysisModule()
                      .getDiffAnalysisDataSearchParam(
                          aPCAProfileNoList.get(aListIndex),
                          17);
              aPCAParameters.getSelectedPCDataCIDProfileNoSet().addAll(
                  aAverageScansProfileNoList);
              itsTopFrame
                  .getDifferentialAnalysisManager()
                  .addPCAProfileSearchParam(aPCAProfileNoList.get(aListIndex),
                      aPCAParameters);
            }
          }
        }
        Utility.closeLCMSProfileDetailsStream(IsRANSANAligner);
      }
      theSortedMSMSScanMap = null;
      // aPeaklistNode holds only the last peak list's node, so only that node is reloaded. If the
      // node was not found, or the map was empty, the whole tree is reloaded instead.
      if (aPeaklistNode != null) {
        ((ProjectTreeModel) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .getProjectTree().getModel()).reload(aPeaklistNode);
      } else {
        ((ProjectTreeModel) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
            .getProjectTree().getModel()).reload();
      }
    }
  }

}
