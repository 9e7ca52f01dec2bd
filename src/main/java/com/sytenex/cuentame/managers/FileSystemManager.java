package com.sytenex.cuentame.managers;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Builds paths under external storage as root + "/Cuentame" + "/Videos" + programId + "/" + file
 * name.
 */
public class FileSystemManager {

	
	// Inner variables
	final String APP_NAME = "/Cuentame";
	final String DOWNLOAD_FOLDER = "/Videos";

	private String programId = "/";

	
	// Context
	Context mContext;

	/*
	 * Constructor
	 */
	public FileSystemManager(Context context) {
		// Init the context
		mContext = context;
		// Replaces the default "/" with "-1", so program paths from this constructor end in
		// "/Videos-1" with no separating slash.
		programId = "-1";
	}


	/*
	 * Constructor
	 */
	public FileSystemManager(Context context, String programId) {
		// Init the context
		mContext = context;

		// Appends to the default "/", giving "/" + programId; e.g. "42" makes the program folder
		// ".../Cuentame/Videos/42".
		this.programId = this.programId + programId;

	}
	

	// Sets the folder id
	public void setProgramId(String programId) {
		// Replaces the id with "/" + programId, as the two-argument constructor builds it; e.g.
		// setProgramId("7") yields "/7".
		this.programId = "/" + programId;
	}

	// Looks into the storages of external devices to see if there is a
	// sdCard.Returns true if there is an external device, false if not.
	public boolean checkSdCardInserted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// Get the external storage path
	public String getSdCardRootPath() {
		File extStore = Environment.getExternalStorageDirectory();
		String AppFolder = extStore.getAbsolutePath();
		return AppFolder;
	}

	// Checks to see if the app folder is placed in external sdCard.Returns true
	// if exists, false if not.
	public boolean checkSdAppFolderExists() {
		File f = new File(getSdCardRootPath() + APP_NAME);
		if (f.exists() && f.isDirectory()) {
			return true;
		} else {
			return false;
		}

	}

	// Creates app folder in external sdCard.Returns true if created, false if
	// not.
	public boolean createAppFolderInSD() {
		File f = new File(getSdCardRootPath() + APP_NAME);
		// mkdir creates one level only and returns false if the folder already exists or the
		// storage root is missing.
		return f.mkdir();
	}

	public String getExternalAppPath() {
		File extStore = Environment.getExternalStorageDirectory();
		String AppFolder = extStore.getAbsolutePath();
		AppFolder = AppFolder + APP_NAME;
		return AppFolder;

	}
	
	// Creates downloads folder in external sdCard.Returns true if created, false if
	// not.
	public boolean createFolderInsideExternalAppPath() {
		// Returns existence rather than mkdir's result, so an already existing folder counts as
		// success.
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER);
		f.mkdir();
		return f.exists();

	}
	
	// Checks to see if the downloads folder is placed in external sdCard.Returns
	// true if exists, false if not.
	public boolean checkExternalFolderExistsInsideAppPath() {
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER);
		if (f.exists() && f.isDirectory()) {
			return true;
		} else {
			return false;
		}

	}
	
	// Gets downloads folder in external sdCard
    public String getExternalFolderInsideAppPath() {
            File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER);
            String downloadsPath = f.getAbsolutePath();
            return downloadsPath;
    }
    

   	// Creates the program folder inside the downloads folder.Returns true if created,
	// false if not.
   	public boolean createProgramFolderInsideExternalAppDescargasFolder() {
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER + programId);
		return f.mkdir();

	}
	
	// Checks to see if the program folder is placed inside the downloads folder.Returns
	// true if exists, false if not.
	public boolean checkExistsProgramFolderInsideExternalAppDescargasFolder() {
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER + programId);
		if (f.exists() && f.isDirectory()) {
			return true;
		} else {
			return false;
		}

	}
	
	// Checks to see if exists file inside the program folder.Returns true if exists,
	// false if not
    public boolean checkExistsFileToDownloadInExternal(String fileName){
            File f = new File(getSdCardRootPath() + APP_NAME  + DOWNLOAD_FOLDER + programId + "/" + fileName);
            if (f.exists()){
            	return true;
            }
            else{
            	return false;
            }
    }
    
    // Obtains the File
 	public File getFileById(String fileName) {
 		File f = new File(getSdCardRootPath() + APP_NAME  + DOWNLOAD_FOLDER + programId + "/" + fileName);
 		return f;
 	}

	
	// Gets the program folder inside the downloads folder
    public String getProgramFolderInsideExternalAppDescargasFolder() {
            File f = new File(getSdCardRootPath() + APP_NAME  + DOWNLOAD_FOLDER + programId);
            String downloadsPath = f.getAbsolutePath();
            return downloadsPath;
    }
    
    // Get All Directories inside descargas folder
	public String[] getAllDirectoriesInsideDescargasFolder() {
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER);
		// File.list returns null when the folder is missing or cannot be read.
		String[] files_string = f.list();
		return files_string;
	}

	// Get Folder numbers inside descargas folder
	public int getNumberOfDirectoriesInsideDescargasFolder() {
		int numFolders;
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER);
		// Returns 0 if the downloads folder does not exist, since list() then returns null.
		String[] folders = f.list();
		numFolders = folders == null ? 0 : folders.length;
		return numFolders;
	}
	
	// Get number of files inside folder
	public int getNumberOfFilesInsideFolder(String folder) {
		// folder is joined with an explicit "/", unlike programId, which already carries its
		// leading slash.
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER + "/" + folder);
		int numFiles = 0;
		numFiles = f.list().length;
		return numFiles;
	}
	
	// Get files inside a folder of the downloads folder
	public File[] getFilesInsideFolder(String folder) {
		File f = new File(getSdCardRootPath() + APP_NAME + DOWNLOAD_FOLDER + "/" + folder);
		File[] files;
		files = f.listFiles();
		return files;
	}
 
    // Checks if filesystem exists and creates it if required.Returns the downloads
	// folder path, "" if there is not enough space or "exit" if there is no sdCard
    public String createFilesystem(Context context){
            String status = "exit";
            FileSystemManager fm = new FileSystemManager(context, programId);
            // check for app sd path existance
            if (fm.checkSdCardInserted()) {
                    MemoryManager mm = new MemoryManager(context);
                    // Value is whole megabytes rounded down, so at least 2 MB free is required; a
                    // Toast is shown and "" returned otherwise.
                    if(mm.getAvailableExternalMemorySpace()>1){
                            if (!fm.checkSdAppFolderExists()){
                                    fm.createAppFolderInSD();
                            }
                            // check downloads folder existance
                            if (!fm.checkExternalFolderExistsInsideAppPath()) {
                                    fm.createFolderInsideExternalAppPath();

                            }
                            status = fm.getExternalFolderInsideAppPath(); 
                    } else {
                            Toast.makeText(mContext, "ERROR: No hay suficiente espacio disponible para grabar", Toast.LENGTH_SHORT).show();
                            status = "";
                    }
            } else {
            	status = "exit";
            }

            return status;
    }

	
	// Deletes a file
 	public boolean deleteFile(String path) {
 		File f = new File(path);
 		boolean deleted = f.delete();
 		return deleted;
 	}
	
}
