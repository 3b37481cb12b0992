package com.ibm.cdz.remote.example;

import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.FrameworkUtil;

/**
 * The example's store of the compiler's predefined macros (one store for all files), kept in the
 * plug-in's state folder so that it survives a restart. Dirty until macros are loaded or set.
 */
public class ExampleSystemMacros implements ISystemMacroDefinition {

	private HashMap _macros = new HashMap();
	private String _buildOptions = ""; //$NON-NLS-1$
	private String _host;
	private boolean _dirty = true;

	private File getFile() {
		return Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).append("systemMacros.properties").toFile(); //$NON-NLS-1$
	}

	public void save() {
		Properties properties = new Properties();
		properties.putAll(_macros);
		try (OutputStream out = new FileOutputStream(getFile())) {
			properties.store(out, "system macros"); //$NON-NLS-1$
		} catch (IOException e) {
			TPFCommonConsole.write("Example: system macros not saved: " + e); //$NON-NLS-1$
		}
	}

	public boolean load() {
		File file = getFile();
		if (!file.isFile())
			return false;
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException e) {
			return false;
		}
		_macros = new HashMap(properties);
		_dirty = false;
		return true;
	}

	public void setMacros(HashMap macros) {
		_macros = macros == null ? new HashMap() : macros;
		_dirty = false;
	}

	public HashMap getMacros() {
		return _macros;
	}

	public void setBuildOptions(String buildOptions) {
		_buildOptions = buildOptions;
	}

	public String getBuildOptions() {
		return _buildOptions;
	}

	public void setHost(String hostName) {
		_host = hostName;
	}

	public String getHost() {
		return _host;
	}

	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	public boolean isDirty() {
		return _dirty;
	}

	/** Other build options predefine other macros: the stored ones are then out of date. */
	public void setDefinitionsDirtyByBuildOptions(String buildOptions) {
		if (buildOptions != null && !buildOptions.equals(_buildOptions)) {
			_buildOptions = buildOptions;
			_dirty = true;
		}
	}
}
