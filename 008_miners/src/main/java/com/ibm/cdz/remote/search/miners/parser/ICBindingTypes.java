package com.ibm.cdz.remote.search.miners.parser;

/**
 * Marks a class that types CDT bindings as the miner's "Ctype_" elements.
 */
public interface ICBindingTypes {
}
