/*
 * Checked exception whose only constructor sets the fixed message "Source error".
 */
package com.ic.innovationvent.modules.exceptions;

public class SourceException extends Exception{
    public SourceException() {
        super("Source error");
    }
}
