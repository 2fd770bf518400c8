package com.galrivio.ea.core.constants;

/**
 * Levels of a statistic.
 */
public enum StatLevelEnum
{
    /**
     * Declaration order sets ordinal(); reordering changes ordinal values and compareTo results.
     */
    MATCHCODE,
    PRIMARY,
    SECONDARY,
    NONE
}
