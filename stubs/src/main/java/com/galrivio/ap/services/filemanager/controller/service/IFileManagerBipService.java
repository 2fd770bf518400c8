// Stands in for the maker's file manager service (com.galrivio.ap.services.filemanager): folders of
// files under the directory that the setting filemanager.dir names.
package com.galrivio.ap.services.filemanager.controller.service;

import java.io.File;
import java.util.List;

import com.galrivio.ap.components.filemanager.error.FileManagerException;
import com.galrivio.ap.components.filemanager.model.FileData;

public interface IFileManagerBipService {

    /**
     * The files of the folder, by name (the program passes no extension, and none is applied).
     * Throws while the folder does not exist.
     */
    List<FileData> actionReadFolder(String folder, String extension) throws FileManagerException;

    /** The file of a FileData id. */
    File actionDownload(String fileDataId) throws FileManagerException;

    /**
     * The folder's path followed by the file separator, at which the download clean-up of the
     * program cuts a path to find the folder to delete.
     */
    String getDownloadPath(String folder);
}
