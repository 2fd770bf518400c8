/*
 * Holds a hint's text, icon, visibility and duration, all fixed by the constructor and read
 * through getters; there are no setters.
 */
package com.galrivio.ea.core.controller.dto.table;

/**
 * A hint shown with a table: its text, its icon, whether it is shown, and for how many seconds.
 */
public class TipDTO {

    private String message;
    private String icon;
    private Boolean isVisible;
    /**
     * A primitive int counted in seconds. Nothing here keeps it positive, so 0 or a negative value
     * passes through.
     */
    private int duration;

    /**
     * message and icon are both strings, so keep them in this order at call sites.
     */
    public TipDTO(String message, String icon, Boolean isVisible, int duration) {
        this.message = message;
        this.icon = icon;
        this.isVisible = isVisible;
        this.duration = duration;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * getIsVisible keeps the JSON property name isVisible, as in ColumnDTO.
     */
    public Boolean getIsVisible() {
        return isVisible;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "TipDTO [message=" + message + ", icon=" + icon + ", isVisible=" + isVisible + ", duration="
                + duration + "]";
    }
}
