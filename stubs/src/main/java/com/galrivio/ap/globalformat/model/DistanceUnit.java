// Stands in for the maker's global format library (com.galrivio.ap.globalformat): the length units,
// each with the label facilities and preferences use and its size in millimetres.
package com.galrivio.ap.globalformat.model;

public enum DistanceUnit {

    DISTANCE_MILLIMETER("mm", 1.0),
    DISTANCE_CENTIMETER("cm", 10.0),
    DISTANCE_INCH("inch", 25.4),
    /** A tenth of an inch. */
    ONE_TENTH_INCH("inch/10", 2.54),
    /** A hundredth of an inch. */
    CENTI_INCH("inch/100", 0.254);

    private final String label;

    private final double millimetres;

    DistanceUnit(String label, double millimetres) {
        this.label = label;
        this.millimetres = millimetres;
    }

    public String getLabel() {
        return label;
    }

    public double getMillimetres() {
        return millimetres;
    }
}
