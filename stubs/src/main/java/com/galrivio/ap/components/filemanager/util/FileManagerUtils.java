// Stands in for the maker's file manager library (com.galrivio.ap.components.filemanager): the
// content type of each file extension the store hands out.
package com.galrivio.ap.components.filemanager.util;

import java.util.Map;

public final class FileManagerUtils {

    public static final Map<String, String> mimetypes = Map.of(
            "zip", "application/zip",
            "csv", "text/csv",
            "txt", "text/plain",
            "json", "application/json",
            "pdf", "application/pdf",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    private FileManagerUtils() {
    }
}
