// Stands in for the maker's global format library (com.galrivio.ap.globalformat): the volume units,
// each with its label and its size in cubic millimetres.
package com.galrivio.ap.globalformat.model;

public enum VolumeUnit {

    VOLUME_MM3("mm3", 1.0),
    VOLUME_CM3("cm3", 1000.0),
    VOLUME_INCH3("inch3", 25.4 * 25.4 * 25.4);

    private final String label;

    private final double cubicMillimetres;

    VolumeUnit(String label, double cubicMillimetres) {
        this.label = label;
        this.cubicMillimetres = cubicMillimetres;
    }

    public String getLabel() {
        return label;
    }

    public double getCubicMillimetres() {
        return cubicMillimetres;
    }
}
