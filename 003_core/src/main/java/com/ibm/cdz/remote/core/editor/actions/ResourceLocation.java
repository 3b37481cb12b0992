package com.ibm.cdz.remote.core.editor.actions;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.core.resources.IResource;

/**
 * An object which represents a location within a file. A ResourceLocation
 * maps a location to an IResource
 */
public class ResourceLocation {
	private IASTFileLocation _location;
	private IResource _resource;
	
	/**
	 * Both values are held as given; neither is checked for null.
	 */
	public ResourceLocation(IASTFileLocation location, IResource resource) {
		_location = location;
		_resource = resource;
	}
	
	public IResource getResource() {
		return _resource;
	}
	
	public IASTFileLocation getASTFileLocation() {
		return _location;
	}
}
