/*
 * Adds the IWorkingCopy operations to the translation-unit wrapper, forwarding each one to the
 * inner unit cast to IWorkingCopy, which is the type the constructor takes. destroy also drops the
 * factory's cache entry, and equals and hashCode follow the inner copy so that this wrapper can be
 * found in hash maps keyed by it.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.WorkingCopy;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class RemoteWorkingCopy extends RemoteTranslationUnit implements IWorkingCopy {

	public RemoteWorkingCopy(IWorkingCopy copy) {
		super(copy);
	}

	
	public void commit(boolean force, IProgressMonitor monitor) throws CModelException {
		((IWorkingCopy)_unit).commit(force, monitor);
	}

	/**
	 * The cache entry keyed by the inner copy is removed before that copy is destroyed, so a later
	 * createWrapper for it builds a fresh wrapper instead of returning this one.
	 */
	@Override
	public void destroy() {
		RemoteTranslationUnitFactory.clearWrapper((IWorkingCopy)_unit);
		((IWorkingCopy)_unit).destroy();
	}

	public ICElement getOriginal(ICElement workingCopyElement) {
		return ((IWorkingCopy)_unit).getOriginal(workingCopyElement);
	}

	public ITranslationUnit getOriginalElement() {
		return ((IWorkingCopy)_unit).getOriginalElement();
	}

	public boolean isBasedOn(IResource resource) {
		return ((IWorkingCopy)_unit).isBasedOn(resource);
	}

	public IMarker[] reconcile() throws CModelException {
		return ((IWorkingCopy)_unit).reconcile();
	}

	public IASTTranslationUnit reconcile(boolean computeAST, boolean forceProblemDetection, IProgressMonitor monitor) throws CModelException {
		return ((IWorkingCopy)_unit).reconcile(computeAST, forceProblemDetection, monitor);
	}

	public void restore() throws CModelException {
		((IWorkingCopy)_unit).restore();
	}

	public void reconcile(boolean forceProblemDetection, IProgressMonitor monitor) throws CModelException {
		((IWorkingCopy)_unit).reconcile(forceProblemDetection, monitor);
	}
	
	
	

	/**
	 * True for this instance itself, or for an internal CDT WorkingCopy that equals the inner
	 * unit; any other RemoteWorkingCopy compares unequal even if it wraps the same copy.
	 */
	public boolean equals(Object workingCopy){
		if(this == workingCopy){
			return true;
		}
		if(workingCopy instanceof WorkingCopy){
			return ((WorkingCopy)workingCopy).equals(_unit);
		}
		return false;
	}

	/**
	 * Hashing as the inner unit puts the wrapper in the same map bucket as the copy it wraps.
	 */
	public int hashCode(){
		return _unit.hashCode();
	}


}
