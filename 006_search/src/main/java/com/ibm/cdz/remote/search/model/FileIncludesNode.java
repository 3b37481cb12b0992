/*
 * Node in a graph of file inclusions, holding the files this one includes and the files that
 * include it. Callers link nodes with addInclude and addIncludedBy, which skip an entry already
 * present. Because no equals is defined here, that check compares references. The print methods
 * walk either direction depth first. As a search node, its children are its includes, and
 * compareTo orders nodes by case-insensitive absolute name.
 */
package com.ibm.cdz.remote.search.model;

import com.ibm.etools.remote.search.model.ISearchNode;
import com.ibm.etools.remote.search.subsystem.ISearchSubSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileIncludesNode implements ISearchNode
{
	private List _includes, _includedBy; // FileIncludesNode
	private String _fileName, _parentPath; // absolute path
	private ISearchSubSystem _ss;
	
	public FileIncludesNode(String fileName, ISearchSubSystem ss)
	{
		_fileName = fileName;
		_includes = new ArrayList();
		_includedBy = new ArrayList();
		_ss = ss;
	}
	
	public ISearchSubSystem getSubSystem()
	{
		return _ss;
	}
	
	public String getFileName()
	{
		return _fileName;
	}
	
	public List getIncludes()
	{
		return _includes;
	}
	
	public List getIncludedBy()
	{
		return _includedBy;
	}
	
	public boolean isIncluded()
	{
		return !_includedBy.isEmpty();
	}
	
	public boolean includes()
	{
		return !_includes.isEmpty();
	}
	
	public void addIncludedBy(FileIncludesNode node)
	{
		if (!_includedBy.contains(node))
			_includedBy.add(node);
	}
	
	public void addInclude(FileIncludesNode node)
	{
		if (!_includes.contains(node))
			_includes.add(node);
	}
	
	public void printIncludesHierarchy(String indent)
	{
		// Prints this name, then recurses into each include with one more tab, so indentation in
		// the output matches include depth.
		System.out.println(indent + _fileName);
		List list;
		if ((list = getIncludes()).size() > 0)
		{
			FileIncludesNode inc;
			for (int l = 0; l < list.size(); l++)
			{
				inc = (FileIncludesNode)list.get(l);
				inc.printIncludesHierarchy(indent + "\t");
			}
		}
	}
	
	public void printIncludedByHierarchy(String indent)
	{
		// Same walk as printIncludesHierarchy, but it follows the files that include this one.
		System.out.println(indent + _fileName);
		List list;
		if ((list = getIncludedBy()).size() > 0)
		{
			FileIncludesNode inc;
			for (int l = 0; l < list.size(); l++)
			{
				inc = (FileIncludesNode)list.get(l);
				inc.printIncludedByHierarchy(indent + "\t");
			}
		}
	}
	
	public String getText()
	{
		return _fileName;
	}
	
	public String getAbsoluteName()
	{
		return _fileName;
	}
	
	public String getParentAbsoluteName()
	{
		if (_parentPath == null)
		{
			File file = new File(_fileName);
			// The parent is computed once and cached, with backslashes turned into forward
			// slashes, so "/u/src/a.h" gives "/u/src".
			_parentPath = file.getParent().replace('\\', '/');
		}
		return _parentPath;
	}
	public ISearchNode getParent()
	{
		return null;
	}
	
	public boolean hasChildren()
	{
		// Reports children even when the include list is empty.
		return true;
	}
	
	public List getChildren()
	{
		return getIncludes();
	}
	
	public void sortChildren()
	{
		if (hasChildren())
			Collections.sort(getIncludes());
	}
	
	public int compareTo(ISearchNode other)
	{
		if (other == null)
			return 1;
		
		String myName = getAbsoluteName();
		String otherName = other.getAbsoluteName();
		// Names compare case-insensitively, so "a.h" sorts before "B.h". A null other sorts first,
		// and a null name sorts before any non-null name.
		if (myName != null &&
			otherName != null)
			return myName.toUpperCase().compareTo(otherName.toUpperCase());
		else if (myName == null)
			return otherName == null ? 0 : -1;
		else
			return 1;
	}
}
