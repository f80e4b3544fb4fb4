package com.ic.innovationvent.modules.listeners;

import com.ic.innovationvent.modules.enums.Parameter;

/**
 * Callback interface notified with the Parameter whose value changed; it has one method.
 */
public interface OnBasicParameterChangedListener {
    public abstract void onValueChanged(Parameter parameter);
}
