package com.galrivio.ea.core.controller.dto.ruleengine;

/**
 * Adds no fields or behaviour to BaseInfoDTO; only the type differs.
 */
public class GroupInfoDTO extends BaseInfoDTO {

    /**
     * <p>
     * Extended class for Group name
     * </p>
     */
    public GroupInfoDTO() {
        super();
    }
}
