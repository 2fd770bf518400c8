package com.galrivio.ea.core.controller.dto.ruleengine;

/**
 * Adds no fields or behaviour to BaseInfoDTO; only the type differs.
 */
public class EventTypeInfoDTO extends BaseInfoDTO {

    /**
     * <p>
     * Extended class for event type name
     * </p>
     */
    public EventTypeInfoDTO() {
        super();
    }
}
