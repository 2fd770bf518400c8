// Stands in for the maker's file manager library (com.galrivio.ap.components.filemanager): a file
// of the store; its id (folder/name) finds it again.
package com.galrivio.ap.components.filemanager.model;

public class FileData {

    private final String id;

    private final String folder;

    private final String name;

    private final long size;

    public FileData(String folder, String name, long size) {
        this.id = folder + "/" + name;
        this.folder = folder;
        this.name = name;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
