package com.ibm.cdz.common.extnpt.api;

/**
 * A variable that an IVariableSupportProvider recognizes, with its description.
 */
public class Variable {

	private String name;
	private String description;

	public Variable(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
