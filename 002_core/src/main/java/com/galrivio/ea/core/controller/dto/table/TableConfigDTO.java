package com.galrivio.ea.core.controller.dto.table;

import java.util.List;

/**
 * <p>
 * This class hold the configuration of table.
 * </p>
 *
 */
public class TableConfigDTO {

    /**
     * Type of table will be hold in this variable.
     */
    private String type;

    /**
     * Name of this table will be held in this variable.
     */
    private String name;

    /**
     * Header details of the table will be hold in this variable
     */
    private HeaderDTO header;

    /**
     * List of operations details of the table will be hold in this variable
     */
    private List<TableOperationsDTO> operations;

    /**
     * tip and tableTimer may be null. tableTimer is an Integer, so it must be checked before
     * unboxing.
     */
    private TipDTO tip;

    private Integer tableTimer;

    /**
     * <p>
     * This is the constructor to initialize the values.
     * </p>
     *
     * @param type
     *            - this is the type
     * @param name
     *            - this is the name
     * @param header
     *            - this is the header
     * @param operations
     *            - these are the operations
     * @param tip
     *            - table tip object
     * @param tableTimer
     *            - the table timer
     */
    public TableConfigDTO(String type, String name, HeaderDTO header, List<TableOperationsDTO> operations, TipDTO tip, Integer tableTimer) {
        // There is no no-argument constructor, so every instance needs all six values. The
        // operations list is kept by reference, not copied.
        super();
        this.type = type;
        this.name = name;
        this.header = header;
        this.operations = operations;
        this.tip = tip;
        this.tableTimer = tableTimer;
    }

    public TipDTO getTip() {
        return this.tip;
    }

    public void setTip(TipDTO tip) {
        this.tip = tip;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HeaderDTO getHeader() {
        return this.header;
    }

    public void setHeader(HeaderDTO header) {
        this.header = header;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this configuration.
     */
    public List<TableOperationsDTO> getOperations() {
        return this.operations;
    }

    public void setOperations(List<TableOperationsDTO> operations) {
        this.operations = operations;
    }

    public Integer getTableTimer() {
        return this.tableTimer;
    }

    public void setTableTimer(Integer tableTimer) {
        this.tableTimer = tableTimer;
    }

    /**
     * header, operations and tip are printed through their own toString methods.
     */
    @Override
    public String toString() {
        return "TableConfigDTO [type=" + this.type + ", name=" + this.name + ", header=" + this.header + ", operations=" + this.operations + ", tip=" + this.tip
                + ", tableTimer=" + this.tableTimer + "]";
    }

}
