/*
 * Single-method callback interface handed one int value, newg, when the group tab changes.
 */
package com.ic.innovationvent.modules.listeners;

public interface GroupTabChangeListener {
    public abstract void onGroupTabChange(int newg);
}
