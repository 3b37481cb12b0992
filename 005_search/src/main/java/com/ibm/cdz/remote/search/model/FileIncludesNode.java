package com.ibm.cdz.remote.search.model;

import com.ibm.etools.remote.search.model.ISearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This  class represents a node in the include tree view.
 * Each node in the include tree view corresponds to a 
 * C/C++ or header file.
 * The relationship between all the nodes under the same 
 * parent is "includes". The relationship between child 
 * and parent is "included by".
 */

public class FileIncludesNode implements ISearchNode {

	private String _fileName;
	/**
	 * Both lists hold FileIncludesNode objects; the print methods cast their elements to that
	 * type.
	 */
	private List _includes;
	private List _includedBy;
	private ISearchSubSystem _ss;
	private String _parentPath;

	/**
	 * Constructor
	 * @param fileName - Name of the file represented by the node
	 * @param ss - SubSystem used to do the search
	 */
	public FileIncludesNode(String fileName, ISearchSubSystem ss) {	
		_fileName = fileName;		
		_includes = new ArrayList();
		_includedBy = new ArrayList();
		_ss = ss;
		
	}

	/** 
	 * Return the subsystem of the node
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getSubSystem()
	 */
	public ISearchSubSystem getSubSystem() {
		return _ss;
	}

	/**
	 * Return the fully qualified name of the file represented by the 
	 * node
	 */
	public String getFileName() {
		return _fileName;
	}
	
	/**
	 * Return the list of children (including)
	 */
	public List getIncludes() {
		return _includes;
	}
	
	/**
	 * Return the parent list (included by)
	 */
	public List getIncludedBy() {
		return _includedBy;
	}
	
	/**
	 * Indicate whether it is included by other files
	 * @return true/false
	 */
	public boolean isIncluded() {
		return !_includedBy.isEmpty();
	}
	
	/**
	 * Indicate whether it includes other files
	 * @return true/false
	 */
	public boolean includes() {
		return !_includes.isEmpty();
	}
	
	/**
	 * Add this node as a parent
	 * @param parent 
	 */
	public void addIncludedBy(FileIncludesNode parent) {
		// Duplicates are found with equals() and skipped. Only this node's list changes; the
		// parent's addInclude is a separate call.
		if (!_includedBy.contains(parent))
			_includedBy.add(parent);
	}
	
	/**
	 * Add this node as a child
	 * @param child 
	 */
	public void addInclude(FileIncludesNode child) {
		// Duplicates are found with equals() and skipped; the child's addIncludedBy is a separate
		// call.
		if (!_includes.contains(child))
			_includes.add(child);
	}
	
	/**
	 * Print the whole tree in a downward recursive way
	 * @param head 
	 */
	public void printIncludesHierarchy(String head) {
		// Each level adds one tab, so a grandchild prints with two more tabs than this node.
		System.out.println(head + _fileName);
		
		List children = getIncludes();
		if(children.size() > 0){
			for(int i=0;i<children.size();i++)
				((FileIncludesNode)children.get(i)).printIncludesHierarchy(head + "\t"); //$NON-NLS-1$
		}
	}
	
	public void printIncludedByHierarchy(String head) {
		// Walks upward through the files that include this one, one extra tab per level.
		System.out.println(head + _fileName);
		
		List parents = getIncludedBy();
		if(parents.size() > 0){
			for(int i=0;i<parents.size();i++)
				((FileIncludesNode)parents.get(i)).printIncludedByHierarchy(head + "\t"); //$NON-NLS-1$
		}
	}

	/* 
	 * Return the text in case of copy for example
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getText()
	 */
	public String getText() {
		return _fileName;
	}

	/* 
	 * Return the file name
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getAbsoluteName()
	 */
	public String getAbsoluteName() {
		return _fileName;
	}

	/* 
	 * Return the path of the parent
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getParentAbsoluteName()
	 */
	public String getParentAbsoluteName() {
		// Computed once and cached. "/u/src/a.c" gives "/u/src"; any backslashes become '/'.
		if (_parentPath == null) {
			File file = new File(_fileName);
			_parentPath = file.getParent().replace('\\', '/');
		}
		return _parentPath;
	}

	/* 
	 * Return the parent for this node (null)
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getParent()
	 */
	public ISearchNode getParent() {
		// These nodes have no single search parent; the include relations live in the two lists.
		return null;
	}

	/* 
	 * Indicate whether the node has children
	 * @see com.ibm.etools.remote.search.model.ISearchNode#hasChildren()
	 */
	public boolean hasChildren() {
		// Always true, even when the includes list is empty, so getChildren may return an empty
		// list.
		return true;
	}

	/* 
	 * Return the list of children
	 * @see com.ibm.etools.remote.search.model.ISearchNode#getChildren()
	 */
	public List getChildren() {
		// Children are the files this one includes, not the files that include it.
		return getIncludes();
	}

}
