// Stands in for the maker's settings library (com.galrivio.ap.services.settings): a log file entry
// of a paged file list; the project pages such lists without reading an entry.
package com.galrivio.ap.services.settings.dto;

public class LogFileObject {
}
