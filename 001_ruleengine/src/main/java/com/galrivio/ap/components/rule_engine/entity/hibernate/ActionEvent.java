/*
 * Concrete entity for the general event table. It adds timing, level and target ids to the shared
 * columns of BaseActionEvent. These three fields have setters only, so they are written through
 * this class but never read back through it.
 */
package com.galrivio.ap.components.rule_engine.entity.hibernate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An action event of any rule type, in the hourly-partitioned table action_event.
 */
@Entity
@Table(name = "action_event")
public class ActionEvent extends BaseActionEvent {

    private static final long serialVersionUID = 1L;

    @Column(name = "timing_type_id")
    private Integer timingTypeId;

    @Column(name = "level_type_id")
    private Integer levelTypeId;

    /**
     * The id of the device group, else of the device, else of the system the rule names.
     */
    @Column(name = "system_device_device_group_id")
    private Integer systemDeviceDeviceGroupId;

    public void setTimingTypeId(Integer timingTypeId) {
        this.timingTypeId = timingTypeId;
    }

    public void setLevelTypeId(Integer levelTypeId) {
        this.levelTypeId = levelTypeId;
    }

    public void setSystemDeviceDeviceGroupId(Integer systemDeviceDeviceGroupId) {
        this.systemDeviceDeviceGroupId = systemDeviceDeviceGroupId;
    }
}
