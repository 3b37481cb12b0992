package com.ibm.cdz.remote.core;

import com.ibm.cdz.remote.core.extensionpoints.api.IIncludeHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.AbstractCExtension;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfoChangeListener;
import org.eclipse.cdt.core.parser.IScannerInfoProvider;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

/**
 * The scanner info provider of the remote edit project (attached by CDZPlugin through the CDT
 * extension point org.eclipse.cdt.core.ScannerInfoProvider). The editor registers the include
 * handler of a file's editor context when the context is known; the include paths and macros of
 * the file come from that handler, under its default context. A file without a handler has none.
 */
public class CDZScannerInfoProvider extends AbstractCExtension implements IScannerInfoProvider {

	/**
	 * Shared by all instances: CDT makes a provider per project, the editors register per file.
	 */
	private static Map<IFile, IIncludeHandler> _handlers = new HashMap<IFile, IIncludeHandler>();

	public static synchronized void addEntry(IFile file, IIncludeHandler handler) {
		if (file != null && handler != null) {
			_handlers.put(file, handler);
		}
	}

	public static synchronized IIncludeHandler getHandlerForFile(IFile file) {
		return file == null ? null : _handlers.get(file);
	}

	public static synchronized void removeEntry(IFile file) {
		if (file != null) {
			_handlers.remove(file);
		}
	}

	public IScannerInfo getScannerInformation(IResource resource) {
		if (resource instanceof IFile) {
			IIncludeHandler handler = getHandlerForFile((IFile) resource);
			if (handler != null) {
				IScannerInfo info = handler.getIncludeInformation((IFile) resource, null);
				if (info != null) {
					return info;
				}
			}
		}
		return new ScannerInfo();
	}

	public void subscribe(IResource resource, IScannerInfoChangeListener listener) {
		// the information is asked for at each parse; there are no change notifications
	}

	public void unsubscribe(IResource resource, IScannerInfoChangeListener listener) {
	}
}
