// Stands in for the maker's global format library (com.galrivio.ap.globalformat): formats the time
// of day of a Date in the JVM's default zone and locale.
package com.galrivio.ap.globalformat.core;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;

public final class APDateTimeFormatter {

    private APDateTimeFormatter() {
    }

    public static String formatDateTimeToString(Date date, TimeFormatEnum format) {
        return new SimpleDateFormat(format.getPattern()).format(date);
    }
}
