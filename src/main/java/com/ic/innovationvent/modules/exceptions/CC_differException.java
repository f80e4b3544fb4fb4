/*
 * Checked exception with an optional message; the empty constructor leaves it null.
 */
package com.ic.innovationvent.modules.exceptions;

public class CC_differException extends Exception {
    public CC_differException () {}
    public CC_differException(String message)
    {
        super(message);
    }
}
