package com.ibm.cdz.remote.example;

import com.ibm.cdz.common.util.RemoteFileUtil;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.editor.actions.GetRemoteSystemMacroDefinitions;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroRetriever;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroSubSystem;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

/**
 * Gets the system macros of a file: from the store (ExampleSystemMacros), or, when asked to go to
 * the system (Reload on the properties dialog's system macro tab), from the file's remote system:
 * the macros its C compiler predefines ("cc -dM -E" run there by a job of the core).
 */
public class ExampleMacroRetriever implements ISystemMacroRetriever {

	public static final String COMPILER = "cc"; //$NON-NLS-1$

	public ISystemMacroDefinition getSystemMacroDefinitions(IFile resource, IEditorContext context,
			IContextUpdateListener listener, boolean isSystemCall) {
		ISystemMacroDefinition definition = ExtensionPointManager.getInstance().getSystemMacroDefinition();
		if (definition == null)
			return null;
		IRemoteFileSubSystem files = resource == null ? null : RemoteFileUtil.getRemoteFileSubSystem(resource);
		if (isSystemCall && files != null) {
			definition.setHost(files.getHost().getHostName());
			String options = definition.getBuildOptions() == null ? "" : definition.getBuildOptions(); //$NON-NLS-1$
			new GetRemoteSystemMacroDefinitions("Example: system macros", definition, //$NON-NLS-1$
					new CompilerMacros(RemoteCommandHelpers.getCmdSubSystem(files.getHost())), COMPILER, options, listener).schedule();
		} else if (definition.isDirty()) {
			definition.load();
		}
		return definition;
	}

	/** The macros a compiler of the remote system predefines, from its shell. */
	static class CompilerMacros implements ISystemMacroSubSystem {
		private final IRemoteCmdSubSystem _shell;

		CompilerMacros(IRemoteCmdSubSystem shell) {
			_shell = shell;
		}

		public HashMap getSystemMacros(String compiler, String buildOptions) {
			HashMap<String, String> macros = new HashMap<String, String>();
			SimpleCommandOperation command = new SimpleCommandOperation(_shell, null, true);
			try {
				command.runCommandInShell("", compiler + " -dM -E " + buildOptions + " -x c /dev/null", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			} catch (Exception e) {
				return macros;
			}
			for (String line = command.readLine(true); line != null; line = command.readLine(true)) {
				String[] define = line.split(" ", 3); //$NON-NLS-1$
				if (define.length >= 2 && define[0].equals("#define")) //$NON-NLS-1$
					macros.put(define[1], define.length == 3 ? define[2] : ""); //$NON-NLS-1$
			}
			return macros;
		}
	}
}
