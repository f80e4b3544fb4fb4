/*
 * Checked exception that always carries the fixed message "Device is not supported".
 */
package com.ic.innovationvent.modules.exceptions;

public class DeviceNotSupportedException extends Exception{
    public DeviceNotSupportedException() {
        super("Device is not supported");
    }
}
