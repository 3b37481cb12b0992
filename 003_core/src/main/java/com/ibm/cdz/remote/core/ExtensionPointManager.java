package com.ibm.cdz.remote.core;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.ISecondaryLanguageParser;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroRetriever;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Lazily created singleton for lookups on this plug-in's extension points. Each point is read once,
 * on first use; a contribution whose class cannot be created is traced and skipped.
 */
public class ExtensionPointManager {

	public static final String INFO_PROVIDERS = "infoProviders"; //$NON-NLS-1$
	public static final String OPEN_DECLARATION_PROVIDERS = "openDeclarationProviders"; //$NON-NLS-1$
	public static final String COMPLETION_CONTRIBUTORS = "completionContributors"; //$NON-NLS-1$
	public static final String SECONDARY_LANGUAGE_PARSERS = "secondaryLanguageParsers"; //$NON-NLS-1$
	public static final String SYSTEM_MACRO_DEFINITION = "systemMacroDefinition"; //$NON-NLS-1$
	public static final String SYSTEM_MACRO_RETRIEVER = "systemMacroRetriever"; //$NON-NLS-1$

	private static ExtensionPointManager mgr;

	private Vector<IInfoProvider> _providers;
	private Vector<Object> _completionContributors;
	private List<ISecondaryLanguageParser> _secondaryLanguageParsers;
	private ISystemMacroDefinition _systemMacroDefinition;
	private ISystemMacroRetriever _systemMacroRetriever;
	private boolean _systemMacroDefinitionRead;
	private boolean _systemMacroRetrieverRead;

	private ExtensionPointManager() {
	}

	public static synchronized ExtensionPointManager getInstance() {
		if (mgr == null) {
			mgr = new ExtensionPointManager();
		}
		return mgr;
	}

	/**
	 * The objects made from the "class" attribute of every element contributed to the point, in
	 * registry order.
	 */
	private List<Object> createAll(String point) {
		List<Object> result = new ArrayList<Object>();
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, point);
		for (int i = 0; i < elements.length; i++) {
			try {
				result.add(elements[i].createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				TraceUtil.getInstance().write(getClass().getName(), "Contribution to " + point + " not loaded: " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return result;
	}

	/**
	 * The info providers (point infoProviders); empty when there are none.
	 */
	public synchronized Vector<?> getProviders() {
		if (_providers == null) {
			_providers = new Vector<IInfoProvider>();
			for (Object o : createAll(INFO_PROVIDERS)) {
				if (o instanceof IInfoProvider) {
					_providers.add((IInfoProvider) o);
				}
			}
		}
		return _providers;
	}

	/**
	 * A new provider from the first element of point openDeclarationProviders whose attribute
	 * contextType equals the given type, or null.
	 */
	public IOpenDeclOrDefProvider getOpenDeclOrDefProvider(String contextType) {
		if (contextType == null) {
			return null;
		}
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(CDZPlugin.PLUGIN_ID, OPEN_DECLARATION_PROVIDERS);
		for (int i = 0; i < elements.length; i++) {
			if (contextType.equals(elements[i].getAttribute("contextType"))) { //$NON-NLS-1$
				try {
					Object o = elements[i].createExecutableExtension("class"); //$NON-NLS-1$
					if (o instanceof IOpenDeclOrDefProvider) {
						return (IOpenDeclOrDefProvider) o;
					}
				} catch (CoreException e) {
					TraceUtil.getInstance().write(getClass().getName(), "Open declaration provider not loaded: " + e.getMessage()); //$NON-NLS-1$
				}
			}
		}
		return null;
	}

	/**
	 * The content assist contributors (point completionContributors): CDT completion proposal
	 * computers, some of them remote (deferrable) ones.
	 */
	public synchronized Vector getCompletionContributors() {
		if (_completionContributors == null) {
			_completionContributors = new Vector<Object>(createAll(COMPLETION_CONTRIBUTORS));
		}
		return _completionContributors;
	}

	/**
	 * The secondary language parsers (point secondaryLanguageParsers); empty when there are none.
	 */
	public synchronized List<ISecondaryLanguageParser> getSecondaryLanguageParsers() {
		if (_secondaryLanguageParsers == null) {
			_secondaryLanguageParsers = new ArrayList<ISecondaryLanguageParser>();
			for (Object o : createAll(SECONDARY_LANGUAGE_PARSERS)) {
				if (o instanceof ISecondaryLanguageParser) {
					_secondaryLanguageParsers.add((ISecondaryLanguageParser) o);
				}
			}
		}
		return _secondaryLanguageParsers;
	}

	/**
	 * The system macro definition of the first contribution to point systemMacroDefinition, or
	 * null.
	 */
	public synchronized ISystemMacroDefinition getSystemMacroDefinition() {
		if (!_systemMacroDefinitionRead) {
			_systemMacroDefinitionRead = true;
			for (Object o : createAll(SYSTEM_MACRO_DEFINITION)) {
				if (o instanceof ISystemMacroDefinition) {
					_systemMacroDefinition = (ISystemMacroDefinition) o;
					break;
				}
			}
		}
		return _systemMacroDefinition;
	}

	/**
	 * The system macro retriever of the first contribution to point systemMacroRetriever, or null.
	 */
	public synchronized ISystemMacroRetriever getSystemMacroRetriever() {
		if (!_systemMacroRetrieverRead) {
			_systemMacroRetrieverRead = true;
			for (Object o : createAll(SYSTEM_MACRO_RETRIEVER)) {
				if (o instanceof ISystemMacroRetriever) {
					_systemMacroRetriever = (ISystemMacroRetriever) o;
					break;
				}
			}
		}
		return _systemMacroRetriever;
	}
}
