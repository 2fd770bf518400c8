// Stands in for the maker's shared models (com.galrivio.as.models): one object of a search result with
// its barcodes, user-defined fields and image URLs (keyed by device).
package com.galrivio.as.models.common.v1;

import java.util.List;
import java.util.Map;

@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
@com.fasterxml.jackson.annotation.JsonIgnoreProperties(ignoreUnknown = true)
public class ActivityTableDTO {

    private ObjectDetailsDTO objectDetailsDTO;

    private List<BarcodeDTO> barcodeDTOS;

    private List<UdfDataDTO> udfDataDTOS;

    private Map<String, String> fullImageUrls;

    private Map<String, String> thumbImageUrls;

    public ObjectDetailsDTO getObjectDetailsDTO() {
        return objectDetailsDTO;
    }

    public void setObjectDetailsDTO(ObjectDetailsDTO objectDetailsDTO) {
        this.objectDetailsDTO = objectDetailsDTO;
    }

    public List<BarcodeDTO> getBarcodeDTOS() {
        return barcodeDTOS;
    }

    public void setBarcodeDTOS(List<BarcodeDTO> barcodeDTOS) {
        this.barcodeDTOS = barcodeDTOS;
    }

    public List<UdfDataDTO> getUdfDataDTOS() {
        return udfDataDTOS;
    }

    public void setUdfDataDTOS(List<UdfDataDTO> udfDataDTOS) {
        this.udfDataDTOS = udfDataDTOS;
    }

    public Map<String, String> getFullImageUrls() {
        return fullImageUrls;
    }

    public void setFullImageUrls(Map<String, String> fullImageUrls) {
        this.fullImageUrls = fullImageUrls;
    }

    public Map<String, String> getThumbImageUrls() {
        return thumbImageUrls;
    }

    public void setThumbImageUrls(Map<String, String> thumbImageUrls) {
        this.thumbImageUrls = thumbImageUrls;
    }
}
