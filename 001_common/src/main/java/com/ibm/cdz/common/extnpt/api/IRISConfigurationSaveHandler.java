/*
 * Contract for classes contributed as configurationSaveHandler elements, which are given an RSE
 * subsystem.
 */
package com.ibm.cdz.common.extnpt.api;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IRISConfigurationSaveHandler {
	public void configurationSaved(ISubSystem subsystem);
}
