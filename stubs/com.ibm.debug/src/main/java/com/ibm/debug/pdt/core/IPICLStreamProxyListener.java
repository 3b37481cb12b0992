/*
 * Stand-in for PDT's listener to the input written to a debug target's streams proxy.
 */
package com.ibm.debug.pdt.core;

public interface IPICLStreamProxyListener {

	void write(String input, Object source);
}
