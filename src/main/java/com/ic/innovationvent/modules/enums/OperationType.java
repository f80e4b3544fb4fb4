/*
 * Defines three operation kinds: READ, WRITE and READ_FIRST, with no data or behavior.
 */
package com.ic.innovationvent.modules.enums;

public enum OperationType {
    READ,
    WRITE,
    READ_FIRST
}
