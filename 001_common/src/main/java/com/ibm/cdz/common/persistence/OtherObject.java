/*
 * Holds three free-text compiler option strings, for C, for C++ and for either language, and
 * stores them under "Compile.Other." keys through AbstractObject's setValue and loadValue.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IOtherObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * The three strings are independent: nothing here combines them or checks one against another.
 */
public class OtherObject extends AbstractObject implements IOtherObject {

	private String cOptions;
	private String cppOptions;
	private String cOrCppOptions;

	public OtherObject(ISubSystem subSystem) {
		super(subSystem);
	}

	public OtherObject(IRemoteFile remoteFile) {
		super(remoteFile);
	}

	@Override
	public String getCOptions() {
		return cOptions;
	}

	@Override
	public void setCOptions(String options) {
		cOptions = options;
	}

	@Override
	public String getCOrCppOptions() {
		return cOrCppOptions;
	}

	@Override
	public void setCOrCppOptions(String orCppOptions) {
		cOrCppOptions = orCppOptions;
	}

	@Override
	public String getCppOptions() {
		return cppOptions;
	}

	@Override
	public void setCppOptions(String cppOptions) {
		this.cppOptions = cppOptions;
	}
	
	@Override
	public void save() {
		
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		// The key casing (COptions, CPPOptions, COrCPPOptions) differs from the accessor names.
		// save() and load() must spell each key identically, or the value is lost on reload.
		setValue("Compile.Other.COptions", cOptions); //$NON-NLS-1$
		setValue("Compile.Other.CPPOptions", cppOptions); //$NON-NLS-1$
		setValue("Compile.Other.COrCPPOptions", cOrCppOptions); //$NON-NLS-1$
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	@Override
	public void load() {

		TraceUtil.getInstance().write(this.getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		// No second argument is passed, so each field takes exactly what loadValue returns for its
		// key, with no parsing or fallback applied here.
		cOptions = loadValue("Compile.Other.COptions"); //$NON-NLS-1$
		cppOptions = loadValue("Compile.Other.CPPOptions"); //$NON-NLS-1$
		cOrCppOptions = loadValue("Compile.Other.COrCPPOptions"); //$NON-NLS-1$
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}
}
