package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ExportResultsManager
{
  /**
   * The flag fields choose the optional columns. The same flags drive the group row, the header
   * row and each data row.
   */
  private class ExportRTAlignedMSMSSearchResultsThread
    implements Runnable
  {
    boolean itsIsMetaboliteMass = false;
    boolean itsIsChemicalComposition = false;
    boolean itsIsMByZ = false;
    boolean itsIsIntensity = false;
    boolean itsIsDeltaMass = false;
    boolean itsIsMetaboliteRank = false;
    boolean itsIsMetaboliteScore = false;
    boolean itsIsCarbonDoubleBondCount = false;
    boolean itsIsMatchedFragments = false;
    String itsFileOneName = "";
    String itsFileTwoName = "";
    List itsNoParentProfileNameList;

    /**
     * Writes one block for a pair of profiles: two name lines, a group row, a column header row,
     * one data row per result set row, and two blank lines. The group row, header row and data
     * rows must emit the same optional columns in the same order, or the cells stop lining up.
     */
    private void writeRTAlignedMSMSSearchResultsCSVXLSReport(ResultSet theResultSet, Float theRetentionTime, DefaultParameter theProfileOneDefaultParameter, DefaultParameter theProfileTwoDefaultParameter, BufferedWriter theFileWriter, MSMSDataSearchParameters theProfileOneMSMSDataSearchParams, MSMSDataSearchParameters theProfileTwoMSMSDataSearchParams, int theProfileOneProfileNo, int theProfileTwoProfileNo, Map theIONMassMap, double theHydrogenMass, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsMZXMLProfile)
    {
      String aProfileOneAdductName = "";
      String aProfileTwoAdductName = "";
      String aProfileOneMSMSErrorErrorToleranceUnit = "";
      String aProfileTwoMSMSErrorErrorToleranceUnit = "";

      boolean aIsProfileOnePositiveIonMode = false;
      boolean aIsProfileTwoPositiveIonMode = false;
      boolean aIsProfileOnePositiveHydrogenAdduct = false;
      boolean aIsProfileOnePositiveAmmoniumAdduct = false;
      boolean aIsProfileTwoPositiveHydrogenAdduct = false;
      boolean aIsProfileTwoPositiveAmmoniumAdduct = false;
      boolean aIsProfileOneNegativeHydrogenAdduct = false;
      boolean aIsProfileTwoNegativeHydrogenAdduct = false;

      float aProfileOneMSMSErrorTolerance = 0.0F;
      float aProfileTwoMSMSErrorTolerance = 0.0F;

      double aProfileOneAdductMass = 0.0D;
      double aProfileTwoAdductMass = 0.0D;
      double aMethylMass = 0.0D;

      // -1 means not read yet. It is replaced only when matched fragments are exported.
      int aProfileOneChargeState = -1;
      int aProfileTwoChargeState = -1;

      // The adduct, tolerance, charge and methyl values are needed only by matchFragments, so they
      // are read only when that column is on. This block is outside the try: an adduct missing
      // from the ion mass map, or a charge state that is not an integer, throws to the caller
      // before anything is written.
      if (this.itsIsMatchedFragments)
      {
        aProfileOneMSMSErrorTolerance = theProfileOneMSMSDataSearchParams.getMSMSErrTolValue();

        if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        {
          aIsProfileOnePositiveIonMode = true;
          aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
        }
        else
        {
          aIsProfileOnePositiveIonMode = false;
          aProfileOneAdductName = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
        }

        aProfileOneAdductMass = Double.parseDouble(theIONMassMap.get(aProfileOneAdductName).toString());

        aProfileOneChargeState = Integer.parseInt(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState());

        aProfileOneMSMSErrorErrorToleranceUnit = theProfileOneMSMSDataSearchParams.getMSMSErrTolUnit();

        // The bracketed and unbracketed forms of each adduct name are treated the same. At most
        // one of these flags is set, and any other adduct leaves all three false.
        if ((aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOnePositiveHydrogenAdduct = true;
        }
        else if ((aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOnePositiveAmmoniumAdduct = true;
        }
        else if ((aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))) || (aProfileOneAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileOneNegativeHydrogenAdduct = true;
        }

        aProfileTwoMSMSErrorTolerance = theProfileTwoMSMSDataSearchParams.getMSMSErrTolValue();

        if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
        {
          aIsProfileTwoPositiveIonMode = true;
          aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
        }
        else
        {
          aIsProfileTwoPositiveIonMode = false;
          aProfileTwoAdductName = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
        }

        aProfileTwoAdductMass = Double.parseDouble(theIONMassMap.get(aProfileTwoAdductName).toString());

        aProfileTwoChargeState = Integer.parseInt(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState());

        aProfileTwoMSMSErrorErrorToleranceUnit = theProfileTwoMSMSDataSearchParams.getMSMSErrTolUnit();

        if ((aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoPositiveHydrogenAdduct = true;
        }
        else if ((aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoPositiveAmmoniumAdduct = true;
        }
        else if ((aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT"))) || (aProfileTwoAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))))
        {
          aIsProfileTwoNegativeHydrogenAdduct = true;
        }

        // The absolute value is taken, so the sign stored in the map for the methyl fragment does
        // not matter. Both profiles use the same value.
        aMethylMass = Math.abs(new Double(theIONMassMap.get(MenuBundle.getValue("METHYL_FRAGMENT_NAME")).toString()).doubleValue());
      }

      try
      {
        String aTabSeparator = new String("\t");

        String aProfileOneName = "";
        String aProfileTwoName = "";

        // The format gives at least one and at most four decimals, for example 3 -> "3.0", 12.5 ->
        // "12.5" and 1.234567 -> "1.2346".
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        boolean aIsFileNameWritten = false;

        // A file in the no-parent list is shown by its bare name. Any other file is shown as
        // file@profile, for example "run1" with profile "P1" gives "run1@P1". The list must be
        // non-null.
        if ((this.itsNoParentProfileNameList.size() > 0) && (this.itsNoParentProfileNameList.contains(this.itsFileOneName)))
        {
          aProfileOneName = this.itsFileOneName;
        }
        else
        {
          aProfileOneName = new StringBuilder(String.valueOf(this.itsFileOneName)).append("@").append(theProfileOneDefaultParameter.getProfileName()).toString();
        }
        if ((this.itsNoParentProfileNameList.size() > 0) && (this.itsNoParentProfileNameList.contains(this.itsFileTwoName)))
        {
          aProfileTwoName = this.itsFileTwoName;
        }
        else
        {
          aProfileTwoName = new StringBuilder(String.valueOf(this.itsFileTwoName)).append("@").append(theProfileTwoDefaultParameter.getProfileName()).toString();
        }

        // The first two lines pair each profile label with the name chosen above.
        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PROFILE_ONE"))).append(" : ").append(aTabSeparator).toString());
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());
        theFileWriter.newLine();

        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("PROFILE_TWO"))).append(" : ").append(aTabSeparator).toString());
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileTwoName)).append(aTabSeparator).toString());
        theFileWriter.newLine();

        // Group row: these two tabs skip the retention time and metabolite id columns so the
        // profile names sit above their own columns.
        theFileWriter.write(aTabSeparator);

        theFileWriter.write(aTabSeparator);

        if (this.itsIsMetaboliteMass)
        {
          theFileWriter.write(aTabSeparator);
        }

        // Two cells, matching the separate carbon and double bond columns.
        if (this.itsIsCarbonDoubleBondCount)
        {
          theFileWriter.write(aTabSeparator);

          theFileWriter.write(aTabSeparator);
        }

        // Profile one's name is written once, above the first of its enabled columns. Each later
        // enabled column gets an empty cell. If none is enabled, the name is left out and profile
        // two follows directly.
        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

          aIsFileNameWritten = true;
        }

        if (this.itsIsMByZ)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsIntensity)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsDeltaMass)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMetaboliteScore)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        if (this.itsIsMatchedFragments)
        {
          if (!aIsFileNameWritten)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aProfileOneName)).append(aTabSeparator).toString());

            aIsFileNameWritten = true;
          }
          else
          {
            theFileWriter.write(aTabSeparator);
          }
        }

        // Profile two's name always sits above its retention time column, because that column is
        // written in every data row.
        theFileWriter.write(new StringBuilder(String.valueOf(aProfileTwoName)).append(aTabSeparator).toString());

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsDeltaMass)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(aTabSeparator);
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(aTabSeparator);
        }

        theFileWriter.newLine();

        // Column header row. The order here is the order every data row uses.
        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RETENTION_TIME"))).append(aTabSeparator).toString());

        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("METABOLITE_ID_LBL"))).append(aTabSeparator).toString());

        if (this.itsIsMetaboliteMass)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("METABOLITEMASS"))).append(aTabSeparator).toString());
        }

        if (this.itsIsCarbonDoubleBondCount)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_CARBON"))).append(aTabSeparator).toString());

          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"))).append(aTabSeparator).toString());
        }

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("EXPERIMENTAL_MBYZ"))).append(aTabSeparator).toString());
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTENSITY"))).append(aTabSeparator).toString());
        }

        if (this.itsIsDeltaMass)
        {
          // The precursor ion unit is added to the label only when search parameters exist for the
          // profile.
          if (theProfileOneMSMSDataSearchParams != null)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(").append(theProfileOneMSMSDataSearchParams.getPrecursorIonUnit()).append(")").append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append(aTabSeparator).toString());
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RANK"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCORE"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"))).append(aTabSeparator).toString());
        }

        theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RETENTION_TIME"))).append(aTabSeparator).toString());

        if (this.itsIsChemicalComposition)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMByZ)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("EXPERIMENTAL_MBYZ"))).append(aTabSeparator).toString());
        }

        if (this.itsIsIntensity)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("INTENSITY"))).append(aTabSeparator).toString());
        }

        if (this.itsIsDeltaMass)
        {
          // This matches line 341, using profile two's own search parameters.
          if (theProfileTwoMSMSDataSearchParams != null)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append("(").append(theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit()).append(")").append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("DELTA_MASS"))).append(aTabSeparator).toString());
          }
        }

        if (this.itsIsMetaboliteRank)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("RANK"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMetaboliteScore)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("SCORE"))).append(aTabSeparator).toString());
        }

        if (this.itsIsMatchedFragments)
        {
          theFileWriter.write(new StringBuilder(String.valueOf(MenuBundle.getValue("MATCHED_FRAGMENTS_LBL"))).append(aTabSeparator).toString());
        }

        theFileWriter.newLine();

        int aCounter = 1;
        int aMIndex = -1;
        String aModestr = "";
        String aAdductStr = "";
        String aTempString = "";
        String aComposition = "";
        StringBuffer aStringBuffer = null;

        // The first row is written from the current position without advancing the result set.
        while ((aCounter == 1) || (theResultSet.next()))
        {
          // Incrementing the counter ends the first-pass shortcut; without it the loop would
          // rewrite the current row forever. The caller must position the result set on a valid
          // row before this call, because that first row is read without next().
          aCounter++;

          // Every row of profile one shows the same retention time. A null retention time throws
          // and is caught below, which ends the block.
          theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())))).append(aTabSeparator).toString());

          theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getString("METABOLITEID"))).append(aTabSeparator).toString());

          if (this.itsIsMetaboliteMass)
          {
            // The mass is formatted and then parsed back, so the cell uses Double.toString. For
            // example 1.23456 prints "1.2346", and values of ten million or more switch to
            // exponent form.
            theFileWriter.write(new StringBuilder(String.valueOf(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))))).append(aTabSeparator).toString());
          }

          if (this.itsIsCarbonDoubleBondCount)
          {
            // A negative count means no value, and an empty cell keeps the column in place. A
            // count of zero is still written.
            if (theResultSet.getInt("CARBON_COUNT") > -1)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("CARBON_COUNT"))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(aTabSeparator);
            }

            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("DOUBLEBOND_COUNT"))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(aTabSeparator);
            }
          }

          if (this.itsIsChemicalComposition)
          {
            // Columns ending in 1 belong to profile one, and the unsuffixed columns belong to
            // profile two.
            aComposition = theResultSet.getString("COMPOSITION1");

            // Without search parameters the raw composition is written. Otherwise the composition
            // replaces the first 'M' in the adduct and the charge and polarity are appended. For
            // example, adduct "[M+H]+", composition "C6H12O6" and charge "1" give "[C6H12O6+H]+
            // 1+". An empty adduct, or one with no 'M', leaves just the composition.
            if (theProfileOneMSMSDataSearchParams != null)
            {
              if (theProfileOneMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
              {
                aModestr = "+";

                aAdductStr = theProfileOneMSMSDataSearchParams.getPositiveModeValue();
              }
              else
              {
                aModestr = "-";

                aAdductStr = theProfileOneMSMSDataSearchParams.getNegativeModeValue();
              }

              if (aAdductStr.length() > 0)
              {
                aMIndex = aAdductStr.indexOf('M');

                if (aMIndex != -1)
                {
                  aStringBuffer = new StringBuffer(aAdductStr);
                  aTempString = new StringBuilder(String.valueOf(aStringBuffer.substring(0, aMIndex))).append(aComposition).append(aStringBuffer.substring(aMIndex + 1, aStringBuffer.length())).toString();
                }
                else
                {
                  aTempString = aComposition;
                }
              }
              else
              {
                aTempString = aComposition;
              }

              aComposition = new StringBuilder(String.valueOf(aTempString)).append(" ").append(theProfileOneMSMSDataSearchParams.getPrecursorIonChargeState()).append(aModestr).toString();
            }

            theFileWriter.write(new StringBuilder(String.valueOf(aComposition)).append(aTabSeparator).toString());
          }

          if (this.itsIsMByZ)
          {
            // A zero or negative m/z is written as an empty cell so the columns stay aligned.
            if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsIntensity)
          {
            // A zero or negative intensity is written as an empty cell.
            if (theProfileOneDefaultParameter.getPrecursorIntensity() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsDeltaMass)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteRank)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getInt("RANK1"))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteScore)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMatchedFragments)
          {
            // Profile one is matched using its own profile number, adduct, tolerance and charge,
            // together with the shared methyl and hydrogen masses.
            theFileWriter.write(new StringBuilder(String.valueOf(matchFragments(theProfileOneProfileNo, theResultSet.getInt("METABOLITENO"), theResultSet.getString("METABOLITEID"), theProfileOneMSMSDataSearchParams, aProfileOneAdductName, aProfileOneMSMSErrorTolerance, aProfileOneAdductMass, aMethylMass, theHydrogenMass, aIsProfileOnePositiveIonMode, aIsProfileOnePositiveHydrogenAdduct, aIsProfileOnePositiveAmmoniumAdduct, aProfileOneChargeState, aProfileOneMSMSErrorErrorToleranceUnit, aDecimalFormat, theFragmentParamXMLParser, aIsProfileOneNegativeHydrogenAdduct))).append(aTabSeparator).toString());
          }

          // An empty retention time string gives an empty cell. A string that is not numeric
          // throws, and the block ends at this row.
          if (theProfileTwoDefaultParameter.getRetentionTime().length() > 0)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())))).append(aTabSeparator).toString());
          }
          else
          {
            theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
          }

          if (this.itsIsChemicalComposition)
          {
            aComposition = theResultSet.getString("COMPOSITION");

            if (theProfileTwoMSMSDataSearchParams != null)
            {
              if (theProfileTwoMSMSDataSearchParams.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
              {
                aModestr = "+";

                aAdductStr = theProfileTwoMSMSDataSearchParams.getPositiveModeValue();
              }
              else
              {
                aModestr = "-";

                aAdductStr = theProfileTwoMSMSDataSearchParams.getNegativeModeValue();
              }

              if (aAdductStr.length() > 0)
              {
                aMIndex = aAdductStr.indexOf('M');

                if (aMIndex != -1)
                {
                  aStringBuffer = new StringBuffer(aAdductStr);
                  aTempString = new StringBuilder(String.valueOf(aStringBuffer.substring(0, aMIndex))).append(aComposition).append(aStringBuffer.substring(aMIndex + 1, aStringBuffer.length())).toString();
                }
                else
                {
                  aTempString = aComposition;
                }
              }
              else
              {
                aTempString = aComposition;
              }

              aComposition = new StringBuilder(String.valueOf(aTempString)).append(" ").append(theProfileTwoMSMSDataSearchParams.getPrecursorIonChargeState()).append(aModestr).toString();
            }

            theFileWriter.write(new StringBuilder(String.valueOf(aComposition)).append(aTabSeparator).toString());
          }

          if (this.itsIsMByZ)
          {
            if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsIntensity)
          {
            if (theProfileTwoDefaultParameter.getPrecursorIntensity() > 0.0F)
            {
              theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()))).append(aTabSeparator).toString());
            }
            else
            {
              theFileWriter.write(new StringBuilder().append(aTabSeparator).toString());
            }
          }

          if (this.itsIsDeltaMass)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteRank)
          {
            // This rank is read as a double, so it prints with a decimal part, for example "3.0".
            // Profile one's rank prints as "3".
            theFileWriter.write(new StringBuilder(String.valueOf(theResultSet.getDouble("RANK"))).append(aTabSeparator).toString());
          }

          if (this.itsIsMetaboliteScore)
          {
            theFileWriter.write(new StringBuilder(String.valueOf(aDecimalFormat.format(theResultSet.getDouble("SCORE")))).append(aTabSeparator).toString());
          }

          if (this.itsIsMatchedFragments)
          {
            // This matches the profile one call, using profile two's own number, adduct, tolerance
            // and charge.
            theFileWriter.write(new StringBuilder(String.valueOf(matchFragments(theProfileTwoProfileNo, theResultSet.getInt("METABOLITENO"), theResultSet.getString("METABOLITEID"), theProfileTwoMSMSDataSearchParams, aProfileTwoAdductName, aProfileTwoMSMSErrorTolerance, aProfileTwoAdductMass, aMethylMass, theHydrogenMass, aIsProfileTwoPositiveIonMode, aIsProfileTwoPositiveHydrogenAdduct, aIsProfileTwoPositiveAmmoniumAdduct, aProfileTwoChargeState, aProfileTwoMSMSErrorErrorToleranceUnit, aDecimalFormat, theFragmentParamXMLParser, aIsProfileTwoNegativeHydrogenAdduct))).append(aTabSeparator).toString());
          }

          theFileWriter.newLine();
        }

        // Two blank lines separate this block from whatever is written next. The writer is neither
        // flushed nor closed here.
        theFileWriter.newLine();
        theFileWriter.newLine();
      }
      catch (Exception theException)
      {
        // Any failure is printed and swallowed. Lines already written stay in the writer, and the
        // caller is not told.
        theException.printStackTrace();
      }
    }
  }
}
