/*
 * Maps rows of ea_localized_messages_file_status, each a file name with a status flag; the
 * generated id has no getter, so callers only ever see the name and the flag.
 */
package com.galrivio.ea.core.db.rdbms.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Records that a localized-messages file (by its bare name) has been imported, so it is not
 * imported again on the next start.
 */
@Entity
@Table(name = "ea_localized_messages_file_status")
public class LocalizedMessagesFileStatusEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Long id;

    /**
     * The mapping requires a name but declares no unique constraint, so nothing here stops two
     * rows for the same file.
     */
    @Column(name = "file_name", nullable = false)
    private String fileName;

    /**
     * A primitive boolean, so a new entity starts with false and the column never receives null
     * from this class.
     */
    @Column(name = "run_status", nullable = false)
    private boolean runStatus;

    public LocalizedMessagesFileStatusEntity() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isRunStatus() {
        return runStatus;
    }

    public void setRunStatus(boolean runStatus) {
        this.runStatus = runStatus;
    }

    @Override
    public String toString() {
        return "LocalizedMessagesFileStatusEntity [id=" + id + ", fileName=" + fileName + ", runStatus=" + runStatus
                + "]";
    }
}
