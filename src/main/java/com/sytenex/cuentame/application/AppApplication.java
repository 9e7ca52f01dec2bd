/*
 * On startup, ensures a downloads folder exists inside the app's private files directory and holds
 * it, with a shared list of configuration models, behind plain getters and setters.
 */
package com.sytenex.cuentame.application;

import com.sytenex.cuentame.model.AppConfiguratorModel;
import com.sytenex.stats.StatsLib;

import java.io.File;
import java.util.List;

/**
 * Application b√†sica
 *
 */
public class AppApplication extends StatsLib {

	private File dirToDownloadData = null;
	
	/**
	 * Public and never filled here, so it stays null until a setter or another class assigns it.
	 */
	public List<AppConfiguratorModel> listaConfiguracionPortada;
	
	@Override
	public void onCreate() {
		super.onCreate();
		dirToDownloadData = new File(getFilesDir().getAbsolutePath() + "/downloads/");
		if (!dirToDownloadData.exists()) {
			// The mkdirs result is ignored, so a failed creation goes unnoticed.
			dirToDownloadData.mkdirs();
		}
	}

	public File getDirToDownloadData() {
		return dirToDownloadData;
	}

	public void setDirToDownloadData(File dirToDownloadData) {
		this.dirToDownloadData = dirToDownloadData;
	}

	public List<AppConfiguratorModel> getListaConfiguracionPortada() {
		return listaConfiguracionPortada;
	}

	public void setListaConfiguracionPortada(List<AppConfiguratorModel> listaConfiguracionPortada) {
		this.listaConfiguracionPortada = listaConfiguracionPortada;
	}
	
}
