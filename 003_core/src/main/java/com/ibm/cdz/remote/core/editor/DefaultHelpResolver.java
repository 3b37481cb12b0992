/*
 * Resolves a help token to a help resource path by looking it up in properties files shipped in a
 * documentation bundle, then asks the workbench help system to display that path. getHelp first
 * tries the token as given, then with a "_help" suffix, and uses "default_help" when the token is
 * null. Each properties map is loaded lazily into an instance field. A failed load resets the
 * field to null, so the next lookup tries again. The runtime library map is consulted only when
 * the default map cannot be loaded.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.osgi.framework.Bundle;

/**
 * This is the default help resolver for the platform, and is used when other components have not specified a value.
 */
public class DefaultHelpResolver implements IHelpResolver {
	/**
	 * Bundle whose entries hold the .properties help maps; if it is not installed, getInputStream
	 * returns null and every lookup answers false.
	 */
	private static final String BASE_PLUGIN_ID = "com.ibm.tpf.toolkit.doc.index.base";
	/**
	 * Null means not loaded yet or the last load failed; either way the next access reloads it.
	 */
	private Properties libMap;
	private Properties defaultMap;

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver#getHelp(org.eclipse.core.resources.IFile, java.lang.String)
	 */
	public boolean getHelp(IFile file, String token) {
		// For a token "printf", this looks up "printf" and then "printf_help", returning true for
		// the first one found.
		if (token != null) {
    	boolean success = getInternalHelp(token);
    	if (!success) { // Try with suffix
				return (getInternalHelp(token + "_help")); //$NON-NLS-1$
			} else {
				return success;
			}
		} else { // no token: show the default help
			return getInternalHelp("default_help");
		}
	}
	
	/**
	 * Returns true only when a value is found and displayHelpResource runs without throwing; any
	 * exception, including a missing workbench, is logged and gives false.
	 */
	private boolean getInternalHelp(String token) {
  	try {
  		IWorkbenchHelpSystem system = CDZPlugin.getDefault().getWorkbench().getHelpSystem();
		  Properties prop = getDefaultProperties();
		  String value = null;
		  
		  if (prop != null) {
			  value = (String)prop.get(token); //$NON-NLS-1$
			  if (value != null) {
				  system.displayHelpResource(value); 
				  return true;
			  }
		  } else {
        // library help is only consulted when the default map is unavailable
        prop = getLibProperties();
      }
			  	  
		  // Null here means neither properties file could be loaded.
		  if (prop == null) {
		  	return false;
		  }
		  
			// When the default map was loaded but lacked the token, this second lookup uses that
			// same map and so also misses.
			value = (String)prop.get(token); //$NON-NLS-1$
		  if (value == null) {
			  return false;
		  }
			 
			system.displayHelpResource(value);
			
			return true;
  	} catch (Exception e) { 
  		SystemBasePlugin.logError("Unexpected error loading C/C++ help", e); 
  		return false;
  	}
	}
	
	private Properties getLibProperties() {
		if (libMap == null) {
  		libMap = new Properties();
  		try {
  			String helpFile = "CRuntimeLIB"; //$NON-NLS-1$
  			// Try-with-resources accepts a null resource and skips close for it, so the null check
  			// inside is enough.
  			try (InputStream in = getInputStream(helpFile)) {
  				if (in == null) {
  					libMap = null;
  				} else {
  					libMap.load(in);
  				}
  			}
  		} catch (FileNotFoundException e) {
  			libMap = null;
  			SystemBasePlugin.logError("CRuntimeLIB.properties not found.", e); //$NON-NLS-1$
  		} catch (IOException e) {
  			libMap = null;
  			SystemBasePlugin.logError("CRuntimeLIB.properties not found.", e); //$NON-NLS-1$
  		}		
		}
  	return libMap;
	}
	
	private Properties getDefaultProperties() {
		if (defaultMap == null) {
  		defaultMap = new Properties();
  		try {
  			String helpFile = "Clsh"; //$NON-NLS-1$
   			try (InputStream in = getInputStream(helpFile)) {
   				if (in == null) {
   					defaultMap = null;
   				} else {
   					defaultMap.load(in);
   				}
   			}
  		} catch (FileNotFoundException e) {
  			defaultMap = null;
  			SystemBasePlugin.logError("Clsh.properties not found.", e); //$NON-NLS-1$
  		} catch (IOException e) {
  			defaultMap = null;
  			SystemBasePlugin.logError("Clsh.properties not found.", e);  //$NON-NLS-1$
  		}		
		}
  	return defaultMap;
	}
	
	/**
	 * Appends the extension when it is missing, so "Clsh" becomes "Clsh.properties".
	 */
	private InputStream getInputStream(String helpFile) {
		if (!helpFile.endsWith(".properties")) {
			helpFile += ".properties";
		}
		
  	Bundle bundle = Platform.getBundle(BASE_PLUGIN_ID);
  	if (bundle != null) {
  		try {
  			// getEntry returns null for a missing entry; the resulting NullPointerException lands
  			// in the catch, which logs it and returns null.
  			return bundle.getEntry(helpFile).openStream();
  		} catch (Exception e) {
  			SystemBasePlugin.logError("Unable to find help file for " + helpFile, e);
  			return null;
  		}
  	} else {
  		SystemBasePlugin.logInfo("Unable to find help plugin for " + helpFile);
  		return null;
  	}
	}

	/**
	 * @see com.ibm.cdz.remote.core.extensionpoints.api.IHelpResolver#getError()
	 */
	public SystemMessage getError() {
		// The default resolver never supplies an error message.
		return null;
	}
}
