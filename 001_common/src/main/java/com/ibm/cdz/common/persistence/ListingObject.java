/*
 * Holds the compile listing options for a subsystem or remote file: nine flags plus the listing
 * file name. save() writes each value under a "Compile.Listing." key, with flags written as "true"
 * or "false". load() reads the same ten keys back into every field, so save and load must use
 * identical key strings.
 */
package com.ibm.cdz.common.persistence;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IListingObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Setters only change fields. Changes persist only when save() is called, and load() replaces all
 * ten values.
 */
public class ListingObject extends AbstractObject implements IListingObject {

	private boolean AGGREGATE;
	private boolean ATTRIBUTE;
	private boolean FULL;
	private boolean OFFSET;
	private boolean SHOWINC;
	private boolean XREF;
	private boolean EXPMAC;
	private boolean LIST;
	/**
	 * Kept under the key LIST_FILENAME, independent of the LIST flag, so it is saved and loaded
	 * even when LIST is false.
	 */
	private String filename;
	private boolean SOURCE;
	
	public ListingObject(ISubSystem subSystem) {
		super(subSystem);
	}
	
	public ListingObject(IRemoteFile remoteFile) {
		super(remoteFile);
	}
		
	@Override
	public boolean isAGGREGATE() {
		return AGGREGATE;
	}

	@Override
	public void setAGGREGATE(boolean aggregate) {
		this.AGGREGATE = aggregate;
	}
	
	@Override
	public boolean isATTRIBUTE() {
		return ATTRIBUTE;
	}

	@Override
	public void setATTRIBUTE(boolean attribute) {
		this.ATTRIBUTE = attribute;
	}

	@Override
	public boolean isEXPMAC() {
		return EXPMAC;
	}

	@Override
	public void setEXPMAC(boolean expmac) {
		this.EXPMAC = expmac;
	}

	@Override
	public String getFilename() {
		return filename;
	}


	@Override
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	@Override
	public boolean isFULL() {
		return FULL;
	}

	@Override
	public void setFULL(boolean full) {
		this.FULL = full;
	}

	@Override
	public boolean isLIST() {
		return LIST;
	}

	@Override
	public void setLIST(boolean list) {
		this.LIST = list;
	}

	@Override
	public boolean isOFFSET() {
		return OFFSET;
	}

	@Override
	public void setOFFSET(boolean offset) {
		this.OFFSET = offset;
	}

	@Override
	public boolean isSHOWINC() {
		return SHOWINC;
	}

	@Override
	public void setSHOWINC(boolean showinc) {
		this.SHOWINC = showinc;
	}
	
	@Override
	public boolean isSOURCE() {
		return SOURCE;
	}

	@Override
	public void setSOURCE(boolean source) {
		this.SOURCE = source;
	}

	@Override
	public boolean isXREF() {
		return XREF;
	}

	@Override
	public void setXREF(boolean xref) {
		this.XREF = xref;
	}
	
	/**
	 * Booleans go through String.valueOf, so the store holds exactly "true" or "false". The file
	 * name is passed as is, including when it is null.
	 */
	@Override
	public void save() {
		
		TraceUtil.getInstance().write(this.getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		setValue("Compile.Listing.AGGREGATE", String.valueOf(AGGREGATE)); //$NON-NLS-1$
		setValue("Compile.Listing.ATTRIBUTE", String.valueOf(ATTRIBUTE)); //$NON-NLS-1$
		setValue("Compile.Listing.FULL", String.valueOf(FULL)); //$NON-NLS-1$
		setValue("Compile.Listing.OFFSET", String.valueOf(OFFSET)); //$NON-NLS-1$
		setValue("Compile.Listing.SHOWINC", String.valueOf(SHOWINC)); //$NON-NLS-1$
		setValue("Compile.Listing.XREF", String.valueOf(XREF)); //$NON-NLS-1$
		setValue("Compile.Listing.EXPMAC", String.valueOf(EXPMAC)); //$NON-NLS-1$
		setValue("Compile.Listing.LIST", String.valueOf(LIST)); //$NON-NLS-1$
		setValue("Compile.Listing.SOURCE", String.valueOf(SOURCE)); //$NON-NLS-1$
		setValue("Compile.Listing.LIST_FILENAME", filename); //$NON-NLS-1$

		TraceUtil.getInstance().write(this.getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * Every flag except LIST is read with no second argument, so anything other than the text
	 * "true" in any letter case, including null, becomes false.
	 */
	@Override
	public void load() {
		
		TraceUtil.getInstance().write(this.getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		AGGREGATE = Boolean.valueOf(loadValue("Compile.Listing.AGGREGATE")); //$NON-NLS-1$
		ATTRIBUTE = Boolean.valueOf(loadValue("Compile.Listing.ATTRIBUTE")); //$NON-NLS-1$
		FULL = Boolean.valueOf(loadValue("Compile.Listing.FULL")); //$NON-NLS-1$
		OFFSET = Boolean.valueOf(loadValue("Compile.Listing.OFFSET")); //$NON-NLS-1$
		SHOWINC = Boolean.valueOf(loadValue("Compile.Listing.SHOWINC")); //$NON-NLS-1$
		XREF = Boolean.valueOf(loadValue("Compile.Listing.XREF")); //$NON-NLS-1$
		EXPMAC = Boolean.valueOf(loadValue("Compile.Listing.EXPMAC")); //$NON-NLS-1$
		// LIST alone passes "true" as loadValue's second argument. A saved "false" still reads
		// back as false, because Boolean.valueOf("false") is false.
		LIST = Boolean.valueOf(loadValue("Compile.Listing.LIST", "true")); //$NON-NLS-1$ //$NON-NLS-2$
		SOURCE = Boolean.valueOf(loadValue("Compile.Listing.SOURCE")); //$NON-NLS-1$
		// The ${remote_RX} placeholder is kept as literal text, and nothing in this class expands
		// it.
		filename = loadValue("Compile.Listing.LIST_FILENAME", "${remote_RX}.lst"); //$NON-NLS-1$ //$NON-NLS-2$
		
		TraceUtil.getInstance().write(this.getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}
}
