/*
 * Fetches the configuration file named by the url_opml string resource into the application's data
 * download folder and parses it with XMLConfiguratorParser. It stores the resulting list in the
 * AppApplication through setListaConfiguracionPortada. It returns true only when a file was
 * obtained and parsed without an exception.
 */
package com.sytenex.cuentame.managers;

import com.sytenex.cuentame.R;
import com.sytenex.cuentame.application.AppApplication;
import com.sytenex.cuentame.parsers.XMLConfiguratorParser;
import com.sytenex.cuentame.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OpmlManager {

	public static boolean loadOpmlSplash(AppApplication tabletApplication){

		boolean parseado=false;
		String rutaOpml = tabletApplication.getResources().getString(R.string.url_opml);

		File sOpml = ConnectionManager.downloadFileIfUpdated(rutaOpml, tabletApplication.getDirToDownloadData().getAbsolutePath(), true);
		// The first call passes true; only if that yields no file is the download retried with
		// false.
		if (sOpml == null) {
			sOpml = ConnectionManager.downloadFileIfUpdated(rutaOpml, tabletApplication.getDirToDownloadData().getAbsolutePath(), false);
		}
		if (sOpml != null) {
			XMLConfiguratorParser xmlHandler = new XMLConfiguratorParser(tabletApplication.getApplicationContext());

			try {
				if (sOpml != null) {
					xmlHandler.parse(new InputSource(new FileInputStream(sOpml)));
				} else {
					xmlHandler.parse(new InputSource(tabletApplication.getApplicationContext().getAssets().open("Cuentame_fake.xml")));
				}
			} catch (FileNotFoundException e1) {
				// Each caught failure logs the error and returns false before
				// setListaConfiguracionPortada runs, so a failed parse leaves the application's
				// stored list untouched.
				e1.printStackTrace();
				Log.d("FALLO", "ERROR PARSEANDO XML: "+e1.toString());
				return parseado;
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.d("FALLO", "ERROR PARSEANDO XML: "+e1.toString());
				return parseado;
			} catch (SAXException e) {
				e.printStackTrace();
				Log.d("FALLO", "ERROR PARSEANDO XML: "+e.toString());
				return parseado;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				Log.d("FALLO", "ERROR PARSEANDO XML: "+e.toString());
				return parseado;
			}

			// Reached only after a successful parse, so the stored list always comes from a
			// complete parse.
			tabletApplication.setListaConfiguracionPortada(xmlHandler.getListaConfiguracionPortada());
			parseado=true;
		}

		return parseado;
	}

}
