package com.braderen.simmet.manager;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FetchFragmentsXMLParser;
import com.braderen.simmet.control.FetchMetaboliteDataTxtFileBuilder;
import com.braderen.simmet.control.FetchMetabolitesXMLParser;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ScreenImage;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.jfree.braderen.data.SMChartBundle;

/**
 * Fetches metabolite structures and fragments from the server and writes metabolite images using
 * the panels held by itsTopFrame.
 */
public class ExportResultsManager {

	private TopFrame itsTopFrame;

	
	/**
	 * Both fetch methods catch and print every exception, so a failure never reaches the caller.
	 */
	private class ExportRTAlignedMSMSSearchResultsThread implements Runnable{

		/**
		 * The skip-existing check lists this folder, but images are written under itsImgFilePath,
		 * so both must name the same folder or existing images are drawn again.
		 */
		File itsImageOutputFolder;
		String itsImgFilePath = "";
	
	
		/**
		 * Fetches structures for metabolites the module filter passes, loads them into the module,
		 * then writes one image per non-zero number in theCommonMetaboliteNoSet.
		 */
		private void fetchMetabolitesAndDrawImage(Set theCommonMetaboliteNoSet){

			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;

			// These flags mark resources already released on the normal path so the catch block
			// does not close them a second time.
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;	

			try {
				
				MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
				
				// The filter gets a copy, so whatever it does to its argument leaves
				// theCommonMetaboliteNoSet whole for the drawing loop below.
				Set aMetaboliteNoSet = new HashSet(theCommonMetaboliteNoSet);
				
				Set aFilteredMetaboliteNoSetForMetabolites = aMetaboliteModule.getFilteredMetaboliteNoSet(aMetaboliteNoSet);
				
				String aUserDir = System.getProperty("user.dir"); 
				String aFileSep = System.getProperty("file.separator"); 

				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}

				// When the filter returns null or an empty set, no request is sent and drawing
				// uses only what the module already holds.
				if(aFilteredMetaboliteNoSetForMetabolites!=null && aFilteredMetaboliteNoSetForMetabolites.size()>0){
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
					
					String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
													+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME");
					
					String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
													+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME");
					
					FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aFilteredMetaboliteNoSetForMetabolites, aTextFilePath);

					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

					byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

					URL aURL = new URL(aURLStr);

					if(ServerInfo.SECURE_CONNECTION){
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else{
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					// All request settings must come before getOutputStream, which connects;
					// setRequestMethod after connecting throws IllegalStateException.
					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type","text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");

					aOutputStream = aConnection.getOutputStream();

					// The body is the gzip file's bytes, not the plain text request file.
					aOutputStream.write(aFileBytes);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;

					String aMetaboliteOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
														+ aFileSep + FileBundle.getValue("FETCHMETABOLITES_OUTPUT_FILE");
					
					// Reading the response waits for the server; an HTTP error status throws
					// IOException here and ends the whole method in the catch block, so no images
					// are drawn.
					aInputStream = aConnection.getInputStream();

					URLZipFileCreater aZipper = new URLZipFileCreater();
					aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);

					if(aInputStream!=null){
						aInputStream.close();	
					}
					isInputStreamClosed = true;

					if(aConnection!=null){
						aConnection.disconnect();	
					}
					isConnectionClosed = true;

					// The request files are deleted only after a full response; on failure they
					// stay in the output folder and are overwritten next time.
					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();

					File aMetaboliteOutputFile = new File(aMetaboliteOutputFilePath);
					FetchMetabolitesXMLParser aFetchMetabolitesXMLParser = new FetchMetabolitesXMLParser();
					aFetchMetabolitesXMLParser.parseXML(aMetaboliteOutputFile);

					List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
					
					// Molecules, bonds and charges must all be in the module before the loop below
					// reads them back per metabolite.
					for(int i=0;i<aMoleculesList.size();i++){
						aMetaboliteModule.addMoleculeInfo((List)aMoleculesList.get(i));
					}

					List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
					for(int i=0;i<aBondsList.size();i++){
						aMetaboliteModule.addBondInfo((List)aBondsList.get(i));
					}

					List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
					for(int i=0;i<aChargeList.size();i++){
						aMetaboliteModule.addChargeInfo((List)aChargeList.get(i));
					}
					
					if(aMetaboliteOutputFile!=null){
						aMetaboliteOutputFile.delete();
					}

					aZipper = null;
					aInputStream = null;
					aFileCompresser = null;
					aFetchMetaboliteDataTxtFileBuilder = null;
					aFetchMetabolitesXMLParser = null;
				}
				
				int aMetaboliteNo = 0;
				Vector aMoleculeVector = null;
				Map aChargeInfoMap = null;
				Map aMoleculeNoConnectedMoleculesNoListMap = null;
				List aBondInfoList = null;
				MetaboliteInfo aMetaboliteInfo = null;
				
				Iterator aMetaboliteNoIterator = theCommonMetaboliteNoSet.iterator();
				while(aMetaboliteNoIterator.hasNext()){
					
					aMetaboliteNo = ((Integer) aMetaboliteNoIterator.next()).intValue();
					
					// Metabolite number 0 is skipped and gets no image.
					if(aMetaboliteNo!=0){
						
						aMoleculeVector = aMetaboliteModule.getMoleculeInfoVector(aMetaboliteNo);
						aChargeInfoMap = aMetaboliteModule.getChargeInfoMap(aMetaboliteNo);
						aBondInfoList = aMetaboliteModule.getBondsInfoList(aMetaboliteNo);
						aMetaboliteInfo = aMetaboliteModule.getMetaboliteInfo(aMetaboliteNo);

						Utility.interpretMolecules(aMoleculeVector, aBondInfoList, aChargeInfoMap);

						aMoleculeNoConnectedMoleculesNoListMap = aMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(aMetaboliteNo);
						
	                    MetaboliteDrawingPanel aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(aMoleculeVector,
	                    																					aBondInfoList, 
	                    																					aMetaboliteInfo.getAbbreviation(),
	                    																					aMetaboliteInfo.getMetaboliteID(), 
	                    																					aMoleculeNoConnectedMoleculesNoListMap);

	                    Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
	                    
	                    // A failure here loses only this image; the loop goes on with the next
	                    // metabolite.
	                    try{
		            		if(!itsImageOutputFolder.exists()) {
		            			itsImageOutputFolder.mkdirs();
		            		}
		            		
		        			// For metabolite 42 the name is the METABOLITE text, then 42, then the
		        			// JPEG_EXT text.
		        			String aImageName = MenuBundle.getValue("METABOLITE") + aMetaboliteNo + SMChartBundle.getValue("JPEG_EXT");		        			
		        			String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;
		        			
		        			// If the folder cannot be listed, list() returns null and
		        			// Arrays.asList throws, which the catch below treats as a failed
		        			// image.
		        			List aFilesList = Arrays.asList(itsImageOutputFolder.list());
		        			
		        			// An image that already exists is never overwritten.
		        			if(!aFilesList.contains(aImageName)){
		        				// The image is 25 pixels taller than the panel's preferred height.
		        				ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, 
		        						(int)aMetaboliteDrawingPanel.getPreferredSize().getWidth(),
		        						(int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);
		        			}
	        			
	            		} catch(Exception theEx){
	            			theEx.printStackTrace();
	            		}
	                    
					}
				}
				
			} catch (Exception theException) {
				// Any failure before the drawing loop also skips every image, since the loop sits
				// in this same try.
				theException.printStackTrace();
				try{
					if(aOutputStream!=null && !isOutputStreamClosed){
						aOutputStream.close();	
					}
					if(aInputStream!=null && !isInputStreamClosed){
						aInputStream.close();	
					}
					if(aConnection!=null && !isConnectionClosed){
						aConnection.disconnect();	
					}
				}
				catch(Exception theExc){
					theExc.printStackTrace();
				}
			}
		}

		
		/**
		 * Same request flow as fetchMetabolitesAndDrawImage, but for fragments, which go into the
		 * fragment module per metabolite number; no images are drawn.
		 */
		private void fetchFragments(Set theCommonMetaboliteNoSet){

			OutputStream aOutputStream = null;
			InputStream aInputStream = null;
			HttpURLConnection aConnection = null;

			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;	

			try {
				
				// Copied for the same reason as in fetchMetabolitesAndDrawImage.
				Set aFragmentMetaboliteNoSet = new HashSet(theCommonMetaboliteNoSet);
				Set aFilteredMetaboliteNoSetForFragments = itsTopFrame.getFragmentManager().getFragmentModule().getFilteredMetaboliteNoSet(aFragmentMetaboliteNoSet);
				
				String aUserDir = System.getProperty("user.dir"); 
				String aFileSep = System.getProperty("file.separator"); 

				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}

				if(aFilteredMetaboliteNoSetForFragments!=null && aFilteredMetaboliteNoSetForFragments.size()>0){
					String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITE_FRAGMENTS_SERVLET_PATH");

					String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME");

					String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME");

					FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
					aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aFilteredMetaboliteNoSetForFragments, aTextFilePath);

					FileCompresser aFileCompresser = new FileCompresser();
					aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

					byte[] aFileBytes = aFileCompresser.getFile(aZipFilePath);

					URL aURL = new URL(aURLStr);

					if(ServerInfo.SECURE_CONNECTION){
						aConnection = (HttpsURLConnection) aURL.openConnection();
						((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
					}
					else{
						aConnection = (HttpURLConnection) aURL.openConnection();
					}

					aConnection.setDoOutput(true);
					aConnection.setDoInput(true);
					aConnection.setRequestProperty("Content-Type","text/xml");
					aConnection.setUseCaches(false);
					aConnection.setRequestMethod("POST");

					aOutputStream = aConnection.getOutputStream();

					aOutputStream.write(aFileBytes);
					aOutputStream.flush();
					aOutputStream.close();
					isOutputStreamClosed = true;

					String aFragmentsOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") 
					+ aFileSep + FileBundle.getValue("FETCHFRAGMENTS_OUTPUT_FILE");

					aInputStream = aConnection.getInputStream();

					URLZipFileCreater aZipper = new URLZipFileCreater();
					aZipper.getFileFromStream(aInputStream, aFragmentsOutputFilePath);

					if(aInputStream!=null){
						aInputStream.close();	
					}
					isInputStreamClosed = true;

					if(aConnection!=null){
						aConnection.disconnect();	
					}
					isConnectionClosed = true;

					File aRequestTextFile = new File(aTextFilePath);
					File aRequestZIPFile = new File(aZipFilePath);
					aRequestTextFile.delete();
					aRequestZIPFile.delete();

					File aFragmentOutputFile = new File(aFragmentsOutputFilePath);
					FetchFragmentsXMLParser aFetchFragmentsXMLParser = new FetchFragmentsXMLParser(aFragmentOutputFile);

					aFetchFragmentsXMLParser.parseXML();

					Map aMetaboliteNoFragmentInfoMap = aFetchFragmentsXMLParser.getMetaboliteNoFragmentMap();

					// The keys are copied into an array before the loop reads values from the map.
					Object[] aMetaboliteNoObjectArray = aMetaboliteNoFragmentInfoMap.keySet().toArray();

					int aMetaboliteNo = 0;
					for(int i=0; i<aMetaboliteNoObjectArray.length; i++){
						aMetaboliteNo = ((Integer)aMetaboliteNoObjectArray[i]).intValue();
						// The int key is autoboxed back to Integer, matching the Integer keys cast
						// above.
						List aFragmentsInfoList = (List) aMetaboliteNoFragmentInfoMap.get(aMetaboliteNo);
						itsTopFrame.getFragmentManager().getFragmentModule().addFragmentsInfo(aFragmentsInfoList, aMetaboliteNo);
					}

					
					if(aFragmentOutputFile!=null){
						aFragmentOutputFile.delete();
					}

					aZipper = null;
					aInputStream = null;
					aFileCompresser = null;
					aFetchMetaboliteDataTxtFileBuilder = null;
					aFetchFragmentsXMLParser = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				try{
					if(aOutputStream!=null && !isOutputStreamClosed){
						aOutputStream.close();	
					}
					if(aInputStream!=null && !isInputStreamClosed){
						aInputStream.close();	
					}
					if(aConnection!=null && !isConnectionClosed){
						aConnection.disconnect();	
					}
				}
				catch(Exception theExc){
					theExc.printStackTrace();
				}
			}
			// Runs whether the fetch succeeded or failed.
			System.gc();
		}

		
	}
	
}
