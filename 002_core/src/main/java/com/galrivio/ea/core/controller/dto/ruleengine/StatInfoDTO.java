package com.galrivio.ea.core.controller.dto.ruleengine;

/**
 * Adds no fields or behaviour to BaseInfoDTO; only the type differs.
 */
public class StatInfoDTO extends BaseInfoDTO {

    /**
     * <p>
     * Extended class for stat name
     * </p>
     */
    public StatInfoDTO() {
        super();
    }
}
