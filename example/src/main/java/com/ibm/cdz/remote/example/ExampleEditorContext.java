package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.editor.DefaultIncludeHandler;
import com.ibm.cdz.remote.core.editor.NullEditorContext;
import com.ibm.cdz.remote.core.editor.RemoteScannerInfo;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;

/**
 * The example's editor context: the default one of the core (resource resolver, action handler,
 * system macros) with its own type ("example") and an include handler that also searches the
 * folder example_include beside the file, right after the file's own folder.
 */
public class ExampleEditorContext extends NullEditorContext {

	public static final String TYPE = "example"; //$NON-NLS-1$
	public static final String INCLUDE_FOLDER = "example_include"; //$NON-NLS-1$

	private final IIncludeHandler _includeHandler = new IncludeHandler();

	public ExampleEditorContext(IFile primarySource) {
		super(primarySource);
		// asked without a context (the scanner info provider), the handler answers for this one
		_includeHandler.setDefaultContext(this);
	}

	public String getName() {
		return "Example context for " + getPrimarySource().getName(); //$NON-NLS-1$
	}

	public String getContextType() {
		return TYPE;
	}

	public IIncludeHandler getIncludeHandler() {
		return _includeHandler;
	}

	/** Contexts of the same file are the same (the properties dialog lists them again). */
	public boolean equals(Object o) {
		return o instanceof ExampleEditorContext && getPrimarySource().equals(((ExampleEditorContext) o).getPrimarySource());
	}

	public int hashCode() {
		return getPrimarySource().hashCode();
	}

	/** The core's include handler, with example_include added to the user include paths. */
	static class IncludeHandler extends DefaultIncludeHandler {
		public IScannerInfo getIncludeInformation(IFile file, IEditorContext context, IContextUpdateListener listener) {
			IScannerInfo info = super.getIncludeInformation(file, context, listener);
			if (!(info instanceof RemoteScannerInfo))
				return info;
			RemoteScannerInfo remote = (RemoteScannerInfo) info;
			List<String> user = new ArrayList<String>(Arrays.asList(remote.getLocalIncludePath()));
			if (user.isEmpty() || user.contains(user.get(0) + "/" + INCLUDE_FOLDER)) //$NON-NLS-1$
				return info;
			user.add(1, user.get(0) + "/" + INCLUDE_FOLDER); //$NON-NLS-1$
			return new RemoteScannerInfo(remote.getIncludePaths(), user.toArray(new String[user.size()]),
					remote.getUserSymbols(), remote.getSystemSymbols());
		}
	}
}
