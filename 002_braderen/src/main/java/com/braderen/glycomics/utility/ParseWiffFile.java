/*
 * Builds the converter's argument list from the fields and the chosen sample numbers, runs it as a
 * child process and blocks until it exits. generateFinalTextFile first resolves the program path
 * from user.dir and three MenuBundle entries, and getSampleList supplies the -samples value. When
 * no explicit sample numbers are passed, setSampleMap must have been called first, or the sample
 * list is empty.
 */
package com.braderen.glycomics.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import com.braderen.product.data.MenuBundle;

/**
 * Converts the selected samples of a SCIEX wiff file into a text peak file by running the
 * outside SCIEX converter (user.dir/NativeLib/CXT/ParseWiffFile.exe, the program that also
 * writes the scan headers with -getScansHeaders). The command is
 * <pre>&lt;exe&gt; -getScansData "&lt;wiff path&gt;" -samples &lt;n1,n2,...&gt; [-precursorIonMzOnly] -o "&lt;output txt&gt;"</pre>
 * with 1-based sample numbers. Without the converter nothing is written and a message is printed.
 */
public class ParseWiffFile
{
    private final String itsWiffFilePath;
    private final String itsOutputFilePath;
    private final boolean isLoadWithPrecursorIonMzOnly;
    /** Selected samples, keyed by sample number. */
    private TreeMap itsSampleMap = new TreeMap();

    public ParseWiffFile(String theWiffFilePath, String theOutputFilePath, boolean theIsLoadWithPrecursorIonMzOnly)
    {
        itsWiffFilePath = theWiffFilePath;
        itsOutputFilePath = theOutputFilePath;
        isLoadWithPrecursorIonMzOnly = theIsLoadWithPrecursorIonMzOnly;
    }

    public void setSampleMap(TreeMap theSampleMap)
    {
        // A null map becomes an empty one, so getSampleList never iterates over null.
        itsSampleMap = theSampleMap == null ? new TreeMap() : theSampleMap;
    }

    /**
     * Runs the converter for theSampleNos (or, when none are given, for the sample numbers of the
     * sample map) and waits until it has written the output file.
     */
    public void generateFinalTextFile(int[] theSampleNos)
    {
        String aFileSep = System.getProperty("file.separator");
        File aExe = new File(System.getProperty("user.dir") + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
                + aFileSep + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep
                + MenuBundle.getValue("WIFF_EXE_NAME"));
        // isFile is false both for a missing path and for a directory. In either case no process
        // starts and no output file appears.
        if (!aExe.isFile())
        {
            System.out.println("SCIEX converter not found: " + aExe.getPath() + "; " + itsWiffFilePath + " not converted.");
            return;
        }
        // ProcessBuilder passes each element as one argument, so paths that hold spaces need no
        // quoting here.
        List<String> aCommand = new ArrayList<String>();
        aCommand.add(aExe.getPath());
        aCommand.add("-getScansData");
        aCommand.add(itsWiffFilePath);
        aCommand.add("-samples");
        aCommand.add(getSampleList(theSampleNos));
        if (isLoadWithPrecursorIonMzOnly)
            aCommand.add("-precursorIonMzOnly");
        aCommand.add("-o");
        aCommand.add(itsOutputFilePath);
        try
        {
            // Standard error is merged into standard output, so the single read loop below
            // consumes both streams.
            Process aProcess = new ProcessBuilder(aCommand).redirectErrorStream(true).start();
            BufferedReader aReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            // Drained so the converter cannot stall on a full pipe.
            while (aReader.readLine() != null)
            {
            }
            aReader.close();
            // Waits only after the output is drained; once this returns, the converter has exited.
            aProcess.waitFor();
        }
        catch (Exception theEx)
        {
            // A failure to start, or an interrupted wait, ends here with a printed trace. The
            // method returns normally either way.
            theEx.printStackTrace();
        }
    }

    private String getSampleList(int[] theSampleNos)
    {
        StringBuilder aList = new StringBuilder();
        // Given numbers keep their given order, so {3, 1} gives "3,1". Otherwise the map keys
        // follow TreeMap order, so keys 3 and 1 give "1,3". With neither, the value is an empty
        // string.
        if (theSampleNos != null && theSampleNos.length > 0)
        {
            for (int aSampleNo : theSampleNos)
                aList.append(aList.length() > 0 ? "," : "").append(aSampleNo);
        }
        else
        {
            for (Iterator aIt = itsSampleMap.keySet().iterator(); aIt.hasNext();)
                aList.append(aList.length() > 0 ? "," : "").append(aIt.next());
        }
        return aList.toString();
    }
}
