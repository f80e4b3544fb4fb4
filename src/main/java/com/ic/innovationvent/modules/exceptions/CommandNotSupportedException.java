/*
 * Checked exception carrying an optional message; without one, getMessage returns null.
 */
package com.ic.innovationvent.modules.exceptions;

public class CommandNotSupportedException extends Exception {
    public CommandNotSupportedException() {}
    public CommandNotSupportedException(String message)
    {
        super(message);
    }
}
