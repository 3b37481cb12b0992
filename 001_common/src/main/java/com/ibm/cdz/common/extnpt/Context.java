package com.ibm.cdz.common.extnpt;

import com.ibm.cdz.common.extnpt.api.ICommandHandler;
import com.ibm.cdz.common.extnpt.api.IContext;
import com.ibm.cdz.common.extnpt.api.IMakeObject;
import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;
import com.ibm.cdz.common.util.PropertyUtil;
import com.ibm.cdz.common.util.zOSActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.parser.ExtendedScannerInfo;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * The context of one remote file: its name and paths, its stored compile, assemble and make
 * settings, its include paths and macros as scanner info, and a command handler that runs
 * commands in the file's folder on the remote system.
 */
public class Context implements IContext {

	private IRemoteFile file;

	public Context(IRemoteFile file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	/**
	 * The extension without the dot, or null when the name has none: "hello.c" gives "c".
	 */
	public String getExtension() {
		String extension = file.getExtension();
		if (extension == null || extension.length() == 0)
			return null;
		return extension;
	}

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	public String getParentAbsolutePath() {
		return file.getParentPath();
	}

	public IRemoteFileSubSystem getRemoteFileSubSystem() {
		return file.getParentRemoteFileSubSystem();
	}

	/**
	 * System includes as the include paths, user includes as the local (quote) include path and the
	 * macros used in compile as the defined symbols, all from the file's stored settings. The
	 * lists are comma lists; a macro is NAME or NAME=VALUE, and one stored with the suffix
	 * ":false" is not used in compile and left out.
	 */
	public IScannerInfo getScannerInfo() {
		String[] sysIncludes = split(PropertyUtil.getSystemIncludes(file));
		String[] userIncludes = split(PropertyUtil.getUserIncludes(file));
		Map<String, String> symbols = new LinkedHashMap<String, String>();
		for (String symbol : split(PropertyUtil.getDefinedSymbols(file))) {
			if (symbol.endsWith(":false")) //$NON-NLS-1$
				continue;
			int eq = symbol.indexOf('=');
			if (eq < 0)
				symbols.put(symbol, null);
			else
				symbols.put(symbol.substring(0, eq), symbol.substring(eq + 1));
		}
		return new ExtendedScannerInfo(symbols, sysIncludes, null, null, userIncludes);
	}

	private static String[] split(String list) {
		List<String> items = new ArrayList<String>();
		if (list != null) {
			for (String item : list.split(",")) { //$NON-NLS-1$
				item = item.trim();
				if (item.length() > 0)
					items.add(item);
			}
		}
		return items.toArray(new String[items.size()]);
	}

	/**
	 * Runs the command in the file's folder on the file's connection, with the given variables
	 * exported; the output is returned when asked for.
	 */
	public ICommandHandler getCommandHandler() {
		return new ICommandHandler() {
			public String handleCommand(String command, HashMap context, boolean synchronously) {
				return zOSActionUtil.getInstance().runRemoteCommand(file, getRemoteFileSubSystem(), command, context,
						synchronously);
			}
		};
	}

	public IRemoteCompileObject getRemoteCompileObject() {
		return PropertyUtil.getRemoteCompileSettings(file);
	}

	public IRemoteAssembleObject getRemoteAssembleObject() {
		return PropertyUtil.getRemoteAssembleSettings(file);
	}

	public IMakeObject getMakeObject() {
		return PropertyUtil.getMakeObject(file);
	}

	/**
	 * Adapts a remote file, or the workspace copy of one, to its Context (registered in the UI
	 * plug-in's plugin.xml); anything else gives null.
	 */
	public static class AdapterFactory implements IAdapterFactory {

		public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
			if (adapterType != IContext.class)
				return null;
			IRemoteFile file = null;
			if (adaptableObject instanceof IRemoteFile) {
				file = (IRemoteFile) adaptableObject;
			} else if (adaptableObject instanceof IFile) {
				SystemIFileProperties properties = new SystemIFileProperties((IFile) adaptableObject);
				String path = properties.getRemoteFilePath();
				String subSystemName = properties.getRemoteFileSubSystem();
				ISubSystem ss = subSystemName == null ? null
						: RSECorePlugin.getTheSystemRegistry().getSubSystem(subSystemName);
				if (path != null && ss instanceof IRemoteFileSubSystem) {
					try {
						file = ((IRemoteFileSubSystem) ss).getRemoteFileObject(path, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return file == null ? null : adapterType.cast(new Context(file));
		}

		public Class<?>[] getAdapterList() {
			return new Class<?>[] { IContext.class };
		}
	}
}
