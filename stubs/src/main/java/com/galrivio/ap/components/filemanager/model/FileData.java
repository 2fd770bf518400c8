// Stands in for the maker's file manager library (com.galrivio.ap.components.filemanager): a file
// of the store; its id (folder/name) finds it again.
package com.galrivio.ap.components.filemanager.model;

public class FileData {

    private final String id;

    private final String name;

    public FileData(String folder, String name) {
        this.id = folder + "/" + name;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
