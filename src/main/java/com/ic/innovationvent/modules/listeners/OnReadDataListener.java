package com.ic.innovationvent.modules.listeners;

import com.ic.innovationvent.modules.enums.Parameter;

import java.util.List;

/**
 * Callback interface that receives a whole list of Parameter values in one call.
 */
public interface OnReadDataListener {
    public abstract void setReadData(List<Parameter> dataList);
}
