// Stands in for the maker's global format library (com.galrivio.ap.globalformat): length and volume
// conversions (mm, cm, inch, tenth and hundredth of an inch; mm3, cm3, inch3) and rounding.
package com.galrivio.ap.globalformat.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.ap.globalformat.model.VolumeUnit;

public final class APUnitConverter {

    private APUnitConverter() {
    }

    /** The unit of a label: mm, cm, inch, inch/10 or inch/100 (case and surrounding blanks ignored). */
    public static DistanceUnit getDistanceUnit(String label) {
        if (label != null) {
            for (DistanceUnit unit : DistanceUnit.values()) {
                if (unit.getLabel().equalsIgnoreCase(label.trim())) {
                    return unit;
                }
            }
        }
        throw new NoSupportedUnitException("The distance unit " + label + " is not supported");
    }

    /** Converts a length, rounded half-up to precision decimals (no rounding when precision is null). */
    public static double convertDistance(Float value, DistanceUnit from, DistanceUnit to, Integer precision) {
        double converted = value.doubleValue() * from.getMillimetres() / to.getMillimetres();
        return precision == null ? converted : roundingValue(converted, precision);
    }

    public static double convertVolume(Float value, VolumeUnit from, VolumeUnit to) {
        return value.doubleValue() * from.getCubicMillimetres() / to.getCubicMillimetres();
    }

    /** Rounds half-up to the given number of decimals. */
    public static double roundingValue(double value, int precision) {
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }
}
