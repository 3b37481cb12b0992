/*
 * Builds an IRISConfigurationSaveHandler from the first configurationSaveHandler element
 * contributed to the extension point RISConfigurationSaveHandler of com.ibm.cdz.common, or returns
 * null. Each lookup creates a new handler object, and one lazily created manager serves callers.
 */
package com.ibm.cdz.common.extnpt;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IRISConfigurationSaveHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointManager {
	/**
	 * Holds the single instance, set on the first getInstance call.
	 */
	private static ExtensionPointManager mgr;

	private ExtensionPointManager(){
		TraceUtil.getInstance().write(getClass().getName(), "started constructor");
		TraceUtil.getInstance().write(getClass().getName(), "ending constructor");
	}
	
	public static ExtensionPointManager getInstance(){
		if (mgr==null){
			mgr = new ExtensionPointManager();
		}
		return mgr;
	}
	
	
	public IRISConfigurationSaveHandler getRemoteIndexSearchConfigurationSaveHandler(){
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint("com.ibm.cdz.common", "RISConfigurationSaveHandler");
			if (point != null) {
				IExtension[] exs = point.getExtensions();
				for (int i=0;i<exs.length;i++){
					IExtension ex = exs[i];
					IConfigurationElement[] elements =  ex.getConfigurationElements();
					for (int j=0;j<elements.length;j++){
						IConfigurationElement element = elements[j];
						// The first element with this name ends the search, whether or not
						// creating it succeeds.
						if (element.getName().equals("configurationSaveHandler")){
							try {
								// Instantiates the class named by the element's class attribute.
								IRISConfigurationSaveHandler saveHandler = (IRISConfigurationSaveHandler)element.createExecutableExtension("class");
								return saveHandler;
							} catch (CoreException e) {
								return null;
							}
						}
					}
				}
			} 
			// Reached when the extension point is not declared or no contribution has a matching
			// element.
			return null;
		}
}
