/*
 * Presents a CDT translation unit through a wrapper that passes almost every ITranslationUnit call
 * on unchanged to the unit it was built with. The departures are what set it apart: the
 * shared-working-copy methods that take a factory use the buffer factory from CDZUtility instead
 * of the caller's, and every getSharedWorkingCopy form hands its result back wrapped through
 * RemoteTranslationUnitFactory. getFile always reports null, and isOpen tolerates a missing inner
 * unit. RemoteWorkingCopy extends it for working copies, and the factory caches instances keyed by
 * the inner unit, which getSavedUnit exposes.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.CDZUtility;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.model.BufferChangedEvent;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBuffer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.cdt.core.model.ICModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.model.INamespace;
import org.eclipse.cdt.core.model.IProblemRequestor;
import org.eclipse.cdt.core.model.ISourceRange;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IUsing;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.parser.CodeReader;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Besides the inner unit and a buffer factory it keeps no state, so model queries, edits, AST
 * access and lifecycle calls such as open, close, save and delete act on the inner unit directly,
 * and their results describe that unit rather than this wrapper.
 */
public class RemoteTranslationUnit implements ITranslationUnit{
	/**
	 * Set in the constructor and not reassigned in this class; RemoteWorkingCopy casts it to
	 * IWorkingCopy, so for that subclass it has to hold a working copy.
	 */
	protected ITranslationUnit _unit;
	/**
	 * Fetched from CDZUtility when the wrapper is built and read only by getBufferFactory, which
	 * the factory-taking shared-working-copy requests use.
	 */
	protected IBufferFactory _bufferFactory;
	
	public RemoteTranslationUnit(ITranslationUnit originalUnit) {
		_unit = originalUnit;
		_bufferFactory = CDZUtility.getBufferFactory();
	}
	
	/**
	 * RemoteTranslationUnitFactory looks up a RemoteWorkingCopy's cache entry by this value, the
	 * inner object it was stored under.
	 */
	public ITranslationUnit getSavedUnit(){
		return _unit;
	}
	
	public IInclude createInclude(String name, boolean isStd, ICElement sibling, IProgressMonitor monitor) throws CModelException{
		return _unit.createInclude(name, isStd, sibling, monitor);
	}
	
	public IUsing createUsing(String name, boolean isDirective, ICElement sibling, IProgressMonitor monitor) throws CModelException{
		return _unit.createUsing(name, isDirective, sibling, monitor);
	}
	
	public INamespace createNamespace(String namespace, ICElement sibling, IProgressMonitor monitor) throws CModelException{
		return _unit.createNamespace(namespace, sibling, monitor);
	}
	
	public IWorkingCopy findSharedWorkingCopy(IBufferFactory fact){
		return _unit.findSharedWorkingCopy(fact);
	}
	
	public char[] getContents(){
		return _unit.getContents();
	}
	
	public ICElement getElementAtLine(int line) throws CModelException {
		return _unit.getElementAtLine(line);
	}
	
	public ICElement getElementAtOffset(int offset) throws CModelException{
		return _unit.getElementAtOffset(offset);
	}
	
	public ICElement[] getElementsAtOffset(int offset) throws CModelException {
		return _unit.getElementsAtOffset(offset);
	}
	
	public ICElement getElement(String name) throws CModelException {
		return _unit.getElement(name);
	}
	
	public IInclude getInclude(String name) {
		return _unit.getInclude(name);
	}
	
	public IInclude[] getIncludes() throws CModelException {
		return _unit.getIncludes();
	}
	
	/**
	 * The factory argument is ignored: the call goes to the three-argument form with this
	 * wrapper's own buffer factory and no problem requestor.
	 */
	public IWorkingCopy getSharedWorkingCopy(IProgressMonitor monitor, IBufferFactory factory) throws CModelException{
		return getSharedWorkingCopy(monitor, getBufferFactory(), null);
	}

	public IWorkingCopy getSharedWorkingCopy( IProgressMonitor monitor, IBufferFactory factory, IProblemRequestor requestor) throws CModelException {
		// Again passes this wrapper's buffer factory in place of the given one, then wraps the
		// inner unit's shared copy; the factory returns its cached RemoteWorkingCopy for that copy
		// when one exists, so calls that get the same copy back get the same wrapper.
		return RemoteTranslationUnitFactory.createWrapper(_unit.getSharedWorkingCopy(monitor, getBufferFactory(), requestor));
	}

	public IUsing getUsing(String name) {
		return _unit.getUsing(name);
	}


	public IUsing[] getUsings() throws CModelException {
		return _unit.getUsings();
	}

	public INamespace getNamespace(String name)  {
		return _unit.getNamespace(name);
	}


	public INamespace[] getNamespaces() throws CModelException {
		return _unit.getNamespaces();
	}


	public boolean isHeaderUnit() {
		return _unit.isHeaderUnit();
	}

	
	
	public boolean isSourceUnit() {
		return _unit.isSourceUnit();
	}
	
	public boolean isCLanguage(){
		return _unit.isCLanguage();
	}
	
	public boolean isCXXLanguage(){
		return _unit.isCXXLanguage();
	}
	
	public boolean isASMLanguage(){
		return _unit.isASMLanguage();
	}

	/**
	 * Unlike getSharedWorkingCopy, these working copies are returned as the inner unit produces
	 * them, without a RemoteWorkingCopy around them.
	 */
	public IWorkingCopy getWorkingCopy() throws CModelException {
		return _unit.getWorkingCopy();
	}

	public IWorkingCopy getWorkingCopy(IProgressMonitor monitor, IBufferFactory factory) throws CModelException {
		return _unit.getWorkingCopy(monitor, factory);
	}

	public String getContentTypeId() {
		return _unit.getContentTypeId();
	}
	
	
	public boolean isWorkingCopy() {
		return _unit.isWorkingCopy();
	}
	
	public Map parse() {
		return _unit.parse();
	}

	public boolean exists() {
		return _unit.exists();
	}
	
	public ICElement getAncestor(int ancestorType) {
		return _unit.getAncestor(ancestorType);
	}

	public String getElementName() {
		return _unit.getElementName();
	}

	public int getElementType() {
		return _unit.getElementType();
	}

	public ICModel getCModel() {
		return _unit.getCModel();
	}
	
	public ICProject getCProject() {
		return _unit.getCProject();
	}

	public ICElement getParent() {
		return _unit.getParent();
	}

	public IPath getPath() {
		return _unit.getPath();
	}

	public IResource getUnderlyingResource() {
		return _unit.getUnderlyingResource();
	}

	public IResource getResource() {
		return _unit.getResource();
	}

	public boolean isReadOnly() {
		return _unit.isReadOnly();
	}

	public boolean isStructureKnown() throws CModelException {
		return _unit.isStructureKnown();
	}

	public void accept( ICElementVisitor visitor) throws CoreException {
		_unit.accept(visitor);
	}
	public Object getAdapter(Class adapter) {
		return _unit.getAdapter(adapter);
	}
	
	public ICElement[] getChildren() throws CModelException {
		return _unit.getChildren();
	}

	/**
	 * Returns null whatever the inner unit holds, so callers reaching for an IFile through a
	 * wrapped unit get none.
	 */
	public IFile getFile(){
		return null;
	}
	
	private IBufferFactory getBufferFactory(){
		return _bufferFactory;
	}

	public List getChildrenOfType(int type) throws CModelException {
		return _unit.getChildrenOfType(type);
	}
	
	public boolean hasChildren() {
		return _unit.hasChildren();
	}

	public void close() throws CModelException {
		_unit.close();
		
	}

	public IBuffer getBuffer() throws CModelException{
		return _unit.getBuffer();
	}
	
	
	public boolean hasUnsavedChanges() throws CModelException {
		return _unit.hasUnsavedChanges();
	}

	public boolean isConsistent() throws CModelException {
		return _unit.isConsistent();
	}

	/**
	 * With no inner unit this reports the wrapper as closed instead of throwing; the forwarding
	 * methods would throw NullPointerException in that case.
	 */
	public boolean isOpen() {
		if(_unit != null && _unit.isOpen()){
			return true;
		}
		return false;
	}

	public void makeConsistent( IProgressMonitor progress) throws CModelException {
		_unit.makeConsistent(progress);
	}

	public void makeConsistent(IProgressMonitor progress, boolean forced) throws CModelException {
		_unit.makeConsistent(progress, forced);
	}

	public void open( IProgressMonitor progress) throws CModelException {
		_unit.open(progress);
	}

	public void save( IProgressMonitor progress, boolean force) throws CModelException{
		_unit.save(progress, force);
	}

	/**
	 * Buffer notifications go to the inner unit, which owns the buffer that getBuffer returns.
	 */
	public void bufferChanged(BufferChangedEvent event) {
		_unit.bufferChanged(event);
	}

	public String getSource() throws CModelException {
		return _unit.getSource();
	}

	public ISourceRange getSourceRange() throws CModelException {
		return _unit.getSourceRange();
	}

	public ITranslationUnit getTranslationUnit() {
		return _unit.getTranslationUnit();
	}

	public void copy( ICElement container, ICElement sibling, String rename, boolean replace, IProgressMonitor monitor) throws CModelException {
		_unit.copy(container, sibling, rename, replace, monitor);
	}

	public void delete( boolean force, IProgressMonitor monitor) throws CModelException {
		_unit.delete(force, monitor);
	}

	public void move( ICElement container, ICElement sibling, String rename, boolean replace, IProgressMonitor monitor) throws CModelException {
		_unit.move(container, sibling, rename, replace, monitor);
	}

	public void rename(String name, boolean replace, IProgressMonitor monitor) throws CModelException {
		_unit.rename(name, replace, monitor);
	}

	public ILanguage getLanguage() throws CoreException {
		return _unit.getLanguage();
	}
		
	public void setIsStructureKnown(boolean isKnown){
		_unit.setIsStructureKnown(isKnown);
	}

	public IASTTranslationUnit getAST() throws CoreException {
		return _unit.getAST();
	}

	public IASTTranslationUnit getAST(IIndex index, int style) throws CoreException {
		return _unit.getAST(index, style);
	}

	public CodeReader getCodeReader(){
		return _unit.getCodeReader();
	}

	public IPath getLocation() {
		return _unit.getLocation();
	}

	public IScannerInfo getScannerInfo(boolean force) {
		return _unit.getScannerInfo(force);
	}

	public IASTCompletionNode getCompletionNode(IIndex index, int style, int offset) throws CoreException {
		return _unit.getCompletionNode(index, style, offset);
	}

	public URI getLocationURI() {
		return _unit.getLocationURI();
	}

	public String getHandleIdentifier() {
		return _unit.getHandleIdentifier();
	}

	public IWorkingCopy findSharedWorkingCopy() {
		return _unit.findSharedWorkingCopy();
	}

	/**
	 * Wrapped like the other shared-copy results, but this form takes no factory, so
	 * _bufferFactory plays no part and the inner unit chooses its buffer.
	 */
	public IWorkingCopy getSharedWorkingCopy(IProgressMonitor monitor, IProblemRequestor requestor) throws CModelException {
		return RemoteTranslationUnitFactory.createWrapper(_unit.getSharedWorkingCopy(monitor, requestor));
	}

	public IWorkingCopy getWorkingCopy(IProgressMonitor monitor) throws CModelException {
		return _unit.getWorkingCopy(monitor);
	}

	public int getIndex() {
		return _unit.getIndex();
	}

	public boolean isActive() {
		return _unit.isActive();
	}

}
