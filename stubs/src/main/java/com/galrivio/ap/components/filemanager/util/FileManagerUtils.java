// Stands in for the maker's file manager library (com.galrivio.ap.components.filemanager): the
// content type of the one file extension the program asks for (zip).
package com.galrivio.ap.components.filemanager.util;

import java.util.Map;

public final class FileManagerUtils {

    public static final Map<String, String> mimetypes = Map.of("zip", "application/zip");

    private FileManagerUtils() {
    }
}
