package com.ic.innovationvent.modules.listeners;

/**
 * Callback interface whose one method takes an int; interface methods are implicitly public.
 */
public interface WriteEEPROMListener {

    abstract void onWriteEEPROM(final int value);

}
