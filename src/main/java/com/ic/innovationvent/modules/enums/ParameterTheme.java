/*
 * Names the color schemes a Parameter can use; each constant starts as WHITE.
 */
package com.ic.innovationvent.modules.enums;

public enum ParameterTheme {
    BLACK,
    WHITE,
    ACTIVE_BLUE_ELSE_GRAY,
    ACTIVE_RED_ELSE_GRAY,
    YELLOW,
    BLACK_BLUE_TEXT, GREEN
}
