/*
 * Pairs a status text with its display colour, both strings. Build one either empty and fill it
 * through the setters, or all at once with the two-argument constructor.
 */
package com.galrivio.ea.core.controller.dto.facility;

/**
 * A status text and the colour it is shown in.
 */
public class StatusDTO {

    private String status;
    private String color;

    public StatusDTO() {
    }

    /**
     * Arguments in field order: the status, then the colour.
     */
    public StatusDTO(String status, String color) {
        this.status = status;
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "StatusDTO [status=" + status + ", color=" + color + "]";
    }
}
