package com.ibm.cdz.remote.debug;

public final class CopyRight 
{
	/**
	 * transient has no effect here, since static fields are never serialized.
	 */
	public final static transient String IBMCopyRight = "\u00a9 Copyright Example Vendor Inc. 2018, 2025. All rights reserved."; 
	
}
