package com.sytenex.cuentame.managers;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryManager {
	
	// Context
	Context mContext;

	/*
	 * Constructor
	 */	public MemoryManager(Context context) {
			// Init the context
			mContext = context;
		}

	// Obtiene la cantidad de memoria interna disponible en el device.
	public long getAvailableInternalMemorySpace() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are widened to long before multiplying so large volumes do not
		// overflow int; e.g. 4096 * 262144 blocks = 1 GB gives 1024.
		long megAvailable = ((long)stat.getBlockSize()*(long)stat.getAvailableBlocks())/(1024*1024);
		return megAvailable;
    }
	
	// Obtiene la cantidad de memoria externa disponible en el device.
	public long getAvailableExternalMemorySpace() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long megAvailable = ((long)stat.getBlockSize()*(long)stat.getAvailableBlocks())/(1024*1024);
		return megAvailable;
    }

	// Obtiene el tamano del un fichero (enMb)
	public double getFileSize(File file) {
		// Size in megabytes: a 1572864-byte file gives 1.5.
		double fileSize = (double) file.length() / (1024 * 1024);
		if (fileSize == 0) {
			// An empty or missing file has zero size,
			// so this method returns 0.
			fileSize = 0;  
		}
		return fileSize;  
	}


}
