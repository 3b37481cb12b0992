package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IMakeObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class MakefileObject extends AbstractObject implements IMakeObject {

	private String options;

	public MakefileObject(ISubSystem subSystem) {
		super(subSystem);
	}

	public MakefileObject(IRemoteFile remoteFile) {
		super(remoteFile);
		// Only the remote-file constructor calls loadChoice. The subsystem constructor never calls
		// setUseSubSystemProperties here.
		loadChoice();
	}

	@Override
	public String getOptions() {
		return options;
	}

	@Override
	public void setOptions(String options) {
		this.options = options;
	}
	
	@Override
	public void save() {	
		setValue("Make.Option", options); //$NON-NLS-1$
	}

	@Override
	public void load() {
		options = loadValue("Make.Option"); //$NON-NLS-1$
	}

	private void loadChoice(){
		// The key is built per file, so each remote file has its own choice. For example, path
		// /u/app/makefile gives "com.ibm.cdz/u/app/makefile".
		String vendorKey = "com.ibm.cdz"+file.getAbsolutePath(); //$NON-NLS-1$
			
		// check how the "Make.Option" property has been set for the selected remote file
		String useSubSystem = file.getParentRemoteFileSubSystem().getVendorAttribute(vendorKey, "Make.Option"); //$NON-NLS-1$
		TraceUtil.getInstance().write(this.getClass().getName(), "loadChoice() - useSubSystem = "+ useSubSystem); //$NON-NLS-1$
		
		// this property has been set to something other than "true" for this remote file
		if (useSubSystem != null && !Boolean.valueOf(useSubSystem)){
			super.setUseSubSystemProperties(false);
		} else {
			// the property hasn't been set for this remote file,
			// or it has been set to "true"
			super.setUseSubSystemProperties(true);
		}
	}
}
