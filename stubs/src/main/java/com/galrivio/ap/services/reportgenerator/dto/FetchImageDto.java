// Stands in for the maker's report generator (com.galrivio.ap.services.reportgenerator): a report
// cell that shows an image, fetched while the report is built.
package com.galrivio.ap.services.reportgenerator.dto;

public class FetchImageDto {

    /** Where the image is: a URL when itInApi, otherwise a file path. Tried first. */
    private String path;

    /** A second location of the image (e.g. the full-size one), tried when path gives none. */
    private String secondPath;

    /** False for a cell that has no image at all. */
    private boolean itHasImageData;

    /** True when the paths are HTTP(S) URLs of a web API rather than local files. */
    private boolean itInApi;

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

    public boolean isItInApi() {
        return itInApi;
    }

    public void setItInApi(boolean itInApi) {
        this.itInApi = itInApi;
    }
}
