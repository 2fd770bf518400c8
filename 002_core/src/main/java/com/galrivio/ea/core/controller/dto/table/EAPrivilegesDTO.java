/*
 * Holds two permission flags fixed by the constructor. There are no setters, so a changed
 * permission needs a new instance.
 */
package com.galrivio.ea.core.controller.dto.table;

/**
 * Whether the signed-in user may edit and delete the rows of a table.
 */
public class EAPrivilegesDTO {

    private boolean canEdit;
    private boolean canDelete;

    /**
     * Arguments in order: edit, then delete. Both are booleans, so swapping them still compiles.
     */
    public EAPrivilegesDTO(boolean canEdit, boolean canDelete) {
        this.canEdit = canEdit;
        this.canDelete = canDelete;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    @Override
    public String toString() {
        return "EAPrivilegesDTO [canEdit=" + canEdit + ", canDelete=" + canDelete + "]";
    }
}
