package com.ibm.cdz.common.extnpt.api;

import com.ibm.cdz.common.TraceUtil;

/**
 * This class extends {@link PersistableObject} and implements {@link IOtherObject}.<br/>
 * <br/>
 * It keeps the other compile options in memory and saves and loads them as
 * <code>Compile.Other.*</code> values.
 */
public abstract class AbstractOtherObject extends PersistableObject implements IOtherObject {

	// In-memory values of the other compile options
	protected String cOptions;
	protected String cppOptions;
	protected String cOrCppOptions;
	
	public AbstractOtherObject() {
		super();
	}
	
	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#getCOptions()
	 */
	@Override
	public String getCOptions() {
		// An unset option reads as an empty string. The setters store null as given, and the
		// getters hide it.
		if (this.cOptions == null)
			return ""; //$NON-NLS-1$
			return this.cOptions;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#setCOptions(java.lang.String)
	 */
	@Override
	public void setCOptions(String options) {
		cOptions = options;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#getCOrCppOptions()
	 */
	@Override
	public String getCOrCppOptions() {
		if (this.cOrCppOptions == null)
			return ""; //$NON-NLS-1$
			return this.cOrCppOptions;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#setCOrCppOptions(java.lang.String)
	 */
	@Override
	public void setCOrCppOptions(String orCppOptions) {
		this.cOrCppOptions = orCppOptions;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#getCppOptions()
	 */
	@Override
	public String getCppOptions() {
		if (this.cppOptions == null)
			return ""; //$NON-NLS-1$
			return this.cppOptions;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IOtherObject#setCppOptions(java.lang.String)
	 */
	@Override
	public void setCppOptions(String cppOptions) {
		this.cppOptions = cppOptions;
	}

	/**
	 * This method is called to store the in-memory other settings as
	 * Compile.Other.* values.
	 */
	@Override
	public void save() {
		TraceUtil.getInstance().write(getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		// Keys must match those read in load(). Values are passed as stored and may be null even
		// when the getter shows an empty string.
		this.setValue("Compile.Other.COptions", this.cOptions);//$NON-NLS-1$
		this.setValue("Compile.Other.CPPOptions", this.cppOptions);//$NON-NLS-1$
		this.setValue("Compile.Other.COrCPPOptions", this.cOrCppOptions);//$NON-NLS-1$
		
		TraceUtil.getInstance().write(getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * This method is called to load the Compile.Other.* values into the
	 * in-memory other settings.
	 */
	@Override
	public void load() {
		TraceUtil.getInstance().write(getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		// All three fields are replaced, so edits made through setters since the last load are
		// discarded unless they were saved first.
		this.cOptions = this.loadValue("Compile.Other.COptions"); //$NON-NLS-1$
		this.cppOptions = this.loadValue("Compile.Other.CPPOptions"); //$NON-NLS-1$
		this.cOrCppOptions = this.loadValue("Compile.Other.COrCPPOptions"); //$NON-NLS-1$
		
		TraceUtil.getInstance().write(getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}

}
