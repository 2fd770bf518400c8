package com.galrivio.ea.core.controller.dto.table;

import com.galrivio.ap.services.settings.dto.RowDataDTO;
import com.galrivio.ea.core.service.objects.FacilityStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of table rows with a row count and message texts. Because it is Serializable, every
 * field value must also be serializable, or writing the object fails.
 */
public class DataDTO implements Serializable {

    /**
     * Class Serial version ID
     */
    private static final long serialVersionUID = 56456456L;

    private String id;

    private List<RowDataDTO> rows;

    /**
     * Stored separately from rows and never derived from rows.size(), so the two are not kept in
     * step.
     */
    private Long rowCount;

    private String message;

    private String delMsg;

    private String searchNotification;

    /**
     * Starts as an empty list so errors can be added without a null check. The setter can still
     * replace it with null.
     */
    private ArrayList<FacilityStatus> facilitiesError = new ArrayList<>();

    public String getDelMsg() {
        return this.delMsg;
    }

    public void setDelMsg(String delMsg) {
        this.delMsg = delMsg;
    }

    public DataDTO() {
        super();
    }

    /**
     * <p>
     * Parameterized Constructor
     * </p>
     *
     * @param id
     * @param rows
     * @param rowCount
     */
    public DataDTO(String id, List<RowDataDTO> rows, Long rowCount) {
        this.id = id;
        this.rows = rows;
        this.rowCount = rowCount;
    }

    /**
     * <p>
     * This method will return id
     * </p>
     *
     * @return id
     */
    public String getId() {
        return this.id;
    }

    /**
     * <p>
     * To set value of Id
     * </p>
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * <p>
     * This function will return the list of rowDataDTO
     * </p>
     *
     * @return list of rowDataDTO
     */
    public List<RowDataDTO> getRows() {
        return this.rows;
    }

    /**
     * <p>
     * To set the value of the rowDataDTO object
     * </p>
     *
     * @param rows
     */
    public void setRows(List<RowDataDTO> rows) {
        this.rows = rows;
    }

    /**
     * <p>
     * This function will return the row Count
     * </p>
     *
     * @return rowCount
     */
    public Long getRowCount() {
        return this.rowCount;
    }

    /**
     * <p>
     * To set the value of the rowCount
     * </p>
     *
     * @param rowCount
     */
    public void setRowCount(Long rowCount) {
        this.rowCount = rowCount;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSearchNotification() {
        return this.searchNotification;
    }

    public void setSearchNotification(String searchNotification) {
        this.searchNotification = searchNotification;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's additions change this object.
     */
    public ArrayList<FacilityStatus> getFacilitiesError() {
        return this.facilitiesError;
    }

    public void setFacilitiesError(ArrayList<FacilityStatus> facilitiesError) {
        this.facilitiesError = facilitiesError;
    }

    @Override
    public String toString() {
        return "DataDTO [id=" + this.id + ", rows=" + this.rows + ", rowCount=" + this.rowCount + ", message=" + this.message + ", delMsg=" + this.delMsg
                + ", searchNotification=" + this.searchNotification + ", facilitiesError=" + this.facilitiesError + "]";
    }

}
