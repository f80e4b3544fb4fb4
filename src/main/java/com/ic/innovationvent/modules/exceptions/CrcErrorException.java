/*
 * Checked exception whose message is always the fixed text "CRC error".
 */
package com.ic.innovationvent.modules.exceptions;

public class CrcErrorException extends Exception {
    public CrcErrorException() {
        super("CRC error");
    }
}
