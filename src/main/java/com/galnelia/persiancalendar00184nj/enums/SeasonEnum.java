package com.galnelia.persiancalendar00184nj.enums;

/**
 * Names the four seasons from spring to winter. That order fixes their ordinals.
 */
public enum SeasonEnum {
    SPRING,
    SUMMER,
    FALL,
    WINTER
}
