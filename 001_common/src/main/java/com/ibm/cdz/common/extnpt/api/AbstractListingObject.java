/*
 * Holds the listing compile options, nine Boolean flags and one listing file name, in nullable
 * fields that move to and from Compile.Listing.* keys through the inherited setValue and
 * loadValue. Getters return false or "" for null, setters replace a field, save() writes all ten
 * keys and load() reads the same ten back, overwriting every field.
 */
package com.ibm.cdz.common.extnpt.api;

import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.util.PropertyUtil;

/**
 * This class extends {@link PersistableObject} and implements {@link IListingObject}<br/>
 * <br/>
 * It keeps the listing compile options in memory and saves and loads them as
 * <code>Compile.Listing.*</code> values.
 */
public abstract class AbstractListingObject extends PersistableObject implements IListingObject {

	// In-memory values of the listing compile options
    protected Boolean AGGREGATE;
    protected Boolean ATTRIBUTE;
    protected Boolean FULL;
    protected Boolean OFFSET;
    protected Boolean SHOWINC;
    protected Boolean XREF;
    protected Boolean EXPMAC;
    protected Boolean LIST;
    /**
     * The only String option; saved under Compile.Listing.LIST_FILENAME rather than a key named
     * after the field.
     */
    protected String filename;
    protected Boolean SOURCE;
    
	public AbstractListingObject() {
		// No field has an initialiser, so all ten options are null until a setter or load() fills
		// them.
		super();
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isAGGREGATE()
	 */
	@Override
	public boolean isAGGREGATE() {
		// A null flag reads as false, so an unset flag and one set to false look the same here,
		// although save() writes them differently.
		if (this.AGGREGATE == null)
			return false;
			return this.AGGREGATE.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setAGGREGATE(boolean)
	 */
	@Override
	public void setAGGREGATE(boolean aggregate) {
		// Boolean.valueOf gives the shared TRUE or FALSE instance; after this call the field stays
		// non-null until load() replaces it.
		this.AGGREGATE = Boolean.valueOf(aggregate);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isATTRIBUTE()
	 */
	@Override
	public boolean isATTRIBUTE() {
		if (this.ATTRIBUTE == null)
			return false;
			return this.ATTRIBUTE.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setATTRIBUTE(boolean)
	 */
	@Override
	public void setATTRIBUTE(boolean attribute) {
		this.ATTRIBUTE = Boolean.valueOf(attribute);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isEXPMAC()
	 */
	@Override
	public boolean isEXPMAC() {
		if (this.EXPMAC == null)
			return false;
			return this.EXPMAC.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setEXPMAC(boolean)
	 */
	@Override
	public void setEXPMAC(boolean expmac) {
		this.EXPMAC = Boolean.valueOf(expmac);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#getFilename()
	 */
	@Override
	public String getFilename() {
		// Null becomes "", so callers get a usable string even before any load() or setter.
		if (this.filename == null)
			return ""; //$NON-NLS-1$
			return this.filename;	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setFilename(java.lang.String)
	 */
	@Override
	public void setFilename(String filename) {
		// The parameter shadows the field, so the this. prefix is what makes the assignment reach
		// the field.
		this.filename = filename;
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isFULL()
	 */
	@Override
	public boolean isFULL() {
		if (this.FULL == null)
			return false;
			return this.FULL.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setFULL(boolean)
	 */
	@Override
	public void setFULL(boolean full) {
		this.FULL = Boolean.valueOf(full);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isLIST()
	 */
	@Override
	public boolean isLIST() {
		// Nothing links this flag to the file name: a file name is kept and saved even when LIST
		// is false.
		if (this.LIST == null)
			return false;
			return this.LIST.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setLIST(boolean)
	 */
	@Override
	public void setLIST(boolean list) {
		this.LIST = Boolean.valueOf(list);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isOFFSET()
	 */
	@Override
	public boolean isOFFSET() {
		if (this.OFFSET == null)
			return false;
			return this.OFFSET.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setOFFSET(boolean)
	 */
	@Override
	public void setOFFSET(boolean offset) {
		this.OFFSET = Boolean.valueOf(offset);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isSHOWINC()
	 */
	@Override
	public boolean isSHOWINC() {
		if (this.SHOWINC == null)
			return false;
			return this.SHOWINC.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setSHOWINC(boolean)
	 */
	@Override
	public void setSHOWINC(boolean showinc) {
		this.SHOWINC = Boolean.valueOf(showinc);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isSOURCE()
	 */
	@Override
	public boolean isSOURCE() {
		if (this.SOURCE == null)
			return false;
			return this.SOURCE.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setSOURCE(boolean)
	 */
	@Override
	public void setSOURCE(boolean source) {
		this.SOURCE = Boolean.valueOf(source);
	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#isXREF()
	 */
	@Override
	public boolean isXREF() {
		if (this.XREF == null)
			return false;
			return this.XREF.booleanValue();	}

	/**
	 * @see com.ibm.cdz.common.extnpt.api.IListingObject#setXREF(boolean)
	 */
	@Override
	public void setXREF(boolean xref) {
		this.XREF = Boolean.valueOf(xref);
	}

	/**
	 * This method is called to store the in-memory listing settings as
	 * Compile.Listing.* values.
	 */
	@Override
	public void save() {
		// Start and end trace entries bracket the writes, so a failing setValue leaves a start
		// entry without its ending entry.
		TraceUtil.getInstance().write(getClass().getName(), "started save() method"); //$NON-NLS-1$
		
		// String.valueOf(Object) is chosen for a Boolean, so a never-set flag is written as the
		// text "null" rather than "false".
		this.setValue("Compile.Listing.AGGREGATE", String.valueOf(this.AGGREGATE));//$NON-NLS-1$
		this.setValue("Compile.Listing.ATTRIBUTE", String.valueOf(this.ATTRIBUTE));//$NON-NLS-1$
		this.setValue("Compile.Listing.FULL", String.valueOf(this.FULL));//$NON-NLS-1$
		this.setValue("Compile.Listing.OFFSET", String.valueOf(this.OFFSET));//$NON-NLS-1$
		this.setValue("Compile.Listing.SHOWINC", String.valueOf(this.SHOWINC));//$NON-NLS-1$
		this.setValue("Compile.Listing.XREF", String.valueOf(this.XREF));//$NON-NLS-1$
		this.setValue("Compile.Listing.EXPMAC", String.valueOf(this.EXPMAC));//$NON-NLS-1$
		this.setValue("Compile.Listing.LIST", String.valueOf(this.LIST));//$NON-NLS-1$
		this.setValue("Compile.Listing.SOURCE", String.valueOf(this.SOURCE));//$NON-NLS-1$
		// The file name goes out as stored, so a null field reaches setValue as null instead of
		// "".
		this.setValue("Compile.Listing.LIST_FILENAME", this.filename);//$NON-NLS-1$

		
		TraceUtil.getInstance().write(getClass().getName(), "ending save() method"); //$NON-NLS-1$
	}

	/**
	 * This method is called to load the Compile.Listing.* values into the
	 * in-memory listing settings.
	 */
	@Override
	public void load() {
		// Tracing mirrors save(), marking where a failed load stopped.
		TraceUtil.getInstance().write(getClass().getName(), "started load() method"); //$NON-NLS-1$
		
		// Each flag's text goes through PropertyUtil.convertToBoolean; its result, null included,
		// is stored as is and a null then reads as false.
		this.AGGREGATE = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.AGGREGATE")); //$NON-NLS-1$
		this.ATTRIBUTE = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.ATTRIBUTE")); //$NON-NLS-1$
		this.FULL = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.FULL")); //$NON-NLS-1$
		this.OFFSET = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.OFFSET")); //$NON-NLS-1$
		this.SHOWINC = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.SHOWINC")); //$NON-NLS-1$
		this.XREF = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.XREF")); //$NON-NLS-1$
		this.EXPMAC = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.EXPMAC")); //$NON-NLS-1$
		this.LIST = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.LIST")); //$NON-NLS-1$
		this.SOURCE = PropertyUtil.convertToBoolean(this.loadValue("Compile.Listing.SOURCE")); //$NON-NLS-1$
		// Read last; load() uses the same ten keys as save(), so a new option needs a line in both
		// methods.
		this.filename = this.loadValue("Compile.Listing.LIST_FILENAME"); //$NON-NLS-1$
		
		// Reached only when every field was read; an exception above leaves some fields updated
		// and others not.
		TraceUtil.getInstance().write(getClass().getName(), "ending load() method"); //$NON-NLS-1$
	}

}
