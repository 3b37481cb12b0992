/*
 * Stand-in for RSE's view adapters of remote elements: the workbench adapter (label, image,
 * children, parent) of the registry, its connections, their subsystems and remote files, which
 * the Remote Systems view draws with and which name filters of contributions test (a remote
 * file's label is its name). The files subsystem's children are the entries of its remote root.
 */
package org.eclipse.rse.ui.view;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SystemViewAdapterFactory implements IAdapterFactory, IWorkbenchAdapter {

	private static final Object[] NONE = new Object[0];

	/**
	 * The stub gives only an IWorkbenchAdapter (this factory itself) and null for every other
	 * type, while RSE's factory also gives its view element and remote element adapters.
	 */
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adapterType == IWorkbenchAdapter.class ? adapterType.cast(this) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { IWorkbenchAdapter.class };
	}

	public Object[] getChildren(Object o) {
		if (o instanceof ISystemRegistry)
			return ((ISystemRegistry) o).getHosts();
		if (o instanceof IHost)
			return ((IHost) o).getSubSystems();
		if (o instanceof FileServiceSubSystem)
			return getChildren(((FileServiceSubSystem) o).getRemoteRoot());
		if (o instanceof IRemoteFile && ((IRemoteFile) o).isDirectory()) {
			IRemoteFile folder = (IRemoteFile) o;
			// The stub reads the folder's path on the local disk with java.io.File instead of
			// querying the subsystem's file service as RSE does.
			File[] files = new File(folder.getAbsolutePath()).listFiles();
			if (files == null)
				return NONE;
			Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareTo(b.getName()));
			List<Object> children = new ArrayList<Object>();
			for (File file : files)
				if (!file.getName().startsWith(".")) //$NON-NLS-1$
					children.add(new RemoteFile(folder.getParentRemoteFileSubSystem(), file));
			return children.toArray();
		}
		return NONE;
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		if (o instanceof IHost)
			return images.getImageDescriptor(IDE.SharedImages.IMG_OBJ_PROJECT);
		if (o instanceof ISubSystem || o instanceof IRemoteFile && ((IRemoteFile) o).isDirectory())
			return images.getImageDescriptor(ISharedImages.IMG_OBJ_FOLDER);
		return images.getImageDescriptor(ISharedImages.IMG_OBJ_FILE);
	}

	public String getLabel(Object o) {
		if (o instanceof IHost)
			return ((IHost) o).getAliasName();
		if (o instanceof ISubSystem)
			return ((ISubSystem) o).getName();
		if (o instanceof IRemoteFile)
			return ((IRemoteFile) o).getName();
		return String.valueOf(o);
	}

	public Object getParent(Object o) {
		if (o instanceof ISubSystem)
			return ((ISubSystem) o).getHost();
		if (o instanceof IRemoteFile) {
			IRemoteFile file = (IRemoteFile) o;
			IRemoteFileSubSystem ss = file.getParentRemoteFileSubSystem();
			if (ss instanceof FileServiceSubSystem
					&& ((FileServiceSubSystem) ss).getRemoteRoot().getAbsolutePath().equals(file.getParentPath()))
				return ss;
			return file.getParentRemoteFile();
		}
		return null;
	}
}
