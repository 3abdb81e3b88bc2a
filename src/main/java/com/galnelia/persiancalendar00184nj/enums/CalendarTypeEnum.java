package com.galnelia.persiancalendar00184nj.enums;

/**
 * Lists the three calendar systems to choose between. Declaration order fixes each ordinal.
 */
public enum CalendarTypeEnum {
    SHAMSI,
    ISLAMIC,
    GREGORIAN
}
