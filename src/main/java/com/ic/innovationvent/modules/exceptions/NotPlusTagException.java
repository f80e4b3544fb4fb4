/*
 * Checked exception; throwing methods must declare it, and the message is optional.
 */
package com.ic.innovationvent.modules.exceptions;

public class NotPlusTagException extends Exception {
    public NotPlusTagException() {}
    public NotPlusTagException(String message)
    {
        super(message);
    }
}
