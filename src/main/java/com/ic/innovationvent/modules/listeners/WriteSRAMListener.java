package com.ic.innovationvent.modules.listeners;

/**
 * Callback interface with one no-argument method, implicitly public like every interface method.
 */
public interface WriteSRAMListener {
    abstract void onWriteSRAM();
}
