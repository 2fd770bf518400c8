/*
 * Adds one int refresh-time value to the inherited locale-selection properties; it reads 0 when
 * never set.
 */
package com.galrivio.ea.core.controller.dto.setting;

public class RefereshTimeDTO extends UsersSelectedLocaleDTO {

    private int refereshTime;

    public int getRefereshTime() {
        return this.refereshTime;
    }

    public void setRefereshTime(int refereshTime) {
        this.refereshTime = refereshTime;
    }

    /**
     * The text reports only refereshTime, not inherited state.
     */
    @Override
    public String toString() {
        return "UsrSeltedLoclAndRefereshTimeDTO [refereshTime=" + this.refereshTime + "]";
    }

}
