/*
 * Checked exception, so callers must catch or declare it; the message is optional.
 */
package com.ic.innovationvent.modules.exceptions;

public class ConfigurationRegsException extends Exception {
    public ConfigurationRegsException () {}
    public ConfigurationRegsException(String message)
    {
        super(message);
    }
}
