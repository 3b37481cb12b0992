package com.ibm.cdz.common.extnpt.api;

/**
 * This interface sets no rule for text that names no recognized variable.
 */
public interface IVariableSupportProvider {

    /**
     * Gets all recognized variables
     */
    public Variable[] getRecognizedVariables();
    
    /**
     * Resolves a variable with the given args against the recognized variables
     */
    public String resolve(String string, Object[] args);
}
