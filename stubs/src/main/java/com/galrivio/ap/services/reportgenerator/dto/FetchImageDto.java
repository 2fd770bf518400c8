// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): a report
// cell that shows an image, fetched from its URL while the report is built.
package com.galrivio.ap.services.reportgenerator.dto;

public class FetchImageDto {

    /** The URL of the image. Tried first. */
    private String path;

    /** A second location of the image (e.g. the full-size one), tried when path gives none. */
    private String secondPath;

    /** False for a cell that has no image at all. */
    private boolean itHasImageData;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSecondPath() {
        return secondPath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    public boolean isItHasImageData() {
        return itHasImageData;
    }

    public void setItHasImageData(boolean itHasImageData) {
        this.itHasImageData = itHasImageData;
    }

    /** The project marks its URL paths so; the builders fetch only HTTP(S) URLs anyway. */
    public void setItInApi(boolean itInApi) {
        // nothing to keep
    }
}
