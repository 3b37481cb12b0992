package com.ibm.cdz.remote.search.miners.parser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTPreprocessorIncludeStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;

/**
 * Puts the include tree of each parsed file under the status element: a file element (name: file
 * name, value: its folder) holding a "Ctype_Include" element for each of its include directives
 * (name: the name as written, value: the resolved path or, unresolved, the name; source:
 * "offset<<>>length"; attribute 5: the line), which in turn holds the includes of that header.
 */
public abstract class IncludeHierarchyThread extends AbstractParseThread {

	public IncludeHierarchyThread(String primaryContainer, String[] secondaryContainers, String fileFilterStr, String[] properties, DataElement status) {
		super(primaryContainer, secondaryContainers, fileFilterStr, properties, status);
	}

	protected void processTranslationUnit(String filePath, String filetype, IASTTranslationUnit unit) {
		int slashIndex = filePath.lastIndexOf('/');
		DataElement fileElement = _status.getDataStore().createObject(_status, filetype, filePath.substring(slashIndex + 1));
		fileElement.setAttribute(DE.A_VALUE, filePath.substring(0, slashIndex));

		// the element of each file in the tree, so the includes of a header go under its directive
		Map elements = new HashMap();
		elements.put(filePath, fileElement);
		IASTPreprocessorIncludeStatement[] includes = unit.getIncludeDirectives();
		for (int i = 0; i < includes.length; i++) {
			IASTPreprocessorIncludeStatement include = includes[i];
			DataElement parent = (DataElement) elements.get(include.getContainingFilename());
			if (parent != null) {
				String name = include.getName().toString();
				DataElement element = _status.getDataStore().createObject(parent, "Ctype_Include", name); //$NON-NLS-1$
				element.setAttribute(DE.A_VALUE, include.isResolved() ? include.getPath() : name);
				IASTFileLocation location = include.getFileLocation();
				if (location != null) {
					element.setAttribute(DE.A_SOURCE, location.getNodeOffset() + "<<>>" + location.getNodeLength()); //$NON-NLS-1$
					element.setAttribute(DE.A_SOURCE_LOCATION, "" + location.getStartingLineNumber()); //$NON-NLS-1$
				}
				if (include.isResolved() && !elements.containsKey(include.getPath())) {
					elements.put(include.getPath(), element);
				}
			}
		}
	}
}
