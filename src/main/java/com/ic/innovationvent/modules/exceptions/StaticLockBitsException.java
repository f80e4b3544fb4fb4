/*
 * Checked exception with an optional message that stays null with the empty constructor.
 */
package com.ic.innovationvent.modules.exceptions;

public class StaticLockBitsException extends Exception {
    public StaticLockBitsException() {}
    public StaticLockBitsException(String message)
    {
        super(message);
    }
}
