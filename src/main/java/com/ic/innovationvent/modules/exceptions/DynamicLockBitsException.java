/*
 * Checked exception with an optional message, which is null when built without arguments.
 */
package com.ic.innovationvent.modules.exceptions;

public class DynamicLockBitsException extends Exception {
    public DynamicLockBitsException() {}
    public DynamicLockBitsException(String message)
    {
        super(message);
    }
}
