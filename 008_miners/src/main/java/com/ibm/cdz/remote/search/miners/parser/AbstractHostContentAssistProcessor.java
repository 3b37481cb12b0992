/*
 * Parses the file in completion mode through ASTUtility, with a CEnvironment built from the
 * properties and the subclass's code reader factory. It then takes the bindings of each completion
 * name and turns them into proposal elements. One set of "type:text" keys, shared across all
 * names, keeps each proposal from being added twice. Cancellation is checked between names.
 * Whatever happens, run ends by raising the done flag and telling CDTParserMiner the status is
 * done; a failure is logged first, so the client still gets its answer.
 */
package com.ibm.cdz.remote.search.miners.parser;

import com.ibm.cdz.remote.search.miners.CDTParserMiner;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.IASTCompletionContext;
import org.eclipse.cdt.core.dom.ast.IASTCompletionNode;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.parser.ParserMode;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

/**
 * Computes the completions at an offset of a file (its working copy when there is one) and puts
 * one proposal element under the status for each name that completes the prefix there: type from
 * ASTUtility, name and value the text to insert ("name()" for functions), source the function's
 * parameter types (empty otherwise), attribute 5 the file that declares it. Then marks the status
 * done.
 */
public abstract class AbstractHostContentAssistProcessor implements ICancellableHandler {

	protected String _path;
	protected String _prefix;
	protected String[] _properties;
	protected int _offset;
	protected DataElement _status;
	/**
	 * Volatile so that a cancel or done flag written by one thread is seen at once by another
	 * thread polling it, without locking.
	 */
	private volatile boolean _isCancelled = false;
	private volatile boolean _isDone = false;

	public AbstractHostContentAssistProcessor(String path, String prefix, String[] properties, int offset, DataElement status) {
		_path = path;
		_prefix = prefix;
		_properties = properties;
		_offset = offset;
		_status = status;
	}

	/**
	 * The factory the completion parse reads file contents through, so each subclass decides where
	 * the text of a file comes from.
	 */
	public abstract AbstractSearchFileCodeReaderFactory getCodeReaderFactory();

	public void run() {
		try {
			IASTCompletionNode completionNode = ASTUtility.getASTCompletionNode(_status, _path, _offset, new CEnvironment(_properties),
					ParserMode.COMPLETION_PARSE, ASTUtility.getLanguage(_path), getCodeReaderFactory());
			if (completionNode != null) {
				// Keys of the form type + ':' + text already turned into proposals during this
				// run.
				Set added = new HashSet();
				IASTName[] names = completionNode.getNames();
				// Cancellation is checked only here, so the bindings of the current name are still
				// all added after a cancel.
				for (int i = 0; i < names.length && !isCancelled(); i++) {
					IASTCompletionContext context = names[i].getCompletionContext();
					if (context != null) {
						// True makes this a prefix search, so bindings whose names start with the
						// typed text are returned, not only exact matches.
						IBinding[] bindings = context.findBindings(names[i], true);
						for (int j = 0; j < bindings.length; j++) {
							addProposal(bindings[j], completionNode.getTranslationUnit(), added);
						}
					}
				}
			}
		} catch (Exception e) {
			UniversalServerUtilities.logError(getClass().getName(), "content assist failed for " + _prefix + " in " + _path, e, _status.getDataStore()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			_isDone = true;
			CDTParserMiner.statusDone(_status);
		}
	}

	private void addProposal(IBinding binding, IASTTranslationUnit unit, Set added) {
		// A binding ASTUtility gives no type for has no proposal kind and is dropped.
		String type = ASTUtility.getTypeForBinding(binding);
		if (type == null) {
			return;
		}
		String text = binding.getName();
		String help = ""; //$NON-NLS-1$
		if (binding instanceof IFunction) {
			text += "()"; //$NON-NLS-1$
			help = ASTTypeUtil.getParameterTypeString(((IFunction) binding).getType());
		}
		// A binding reached through several names, or another binding with the same type and text,
		// adds nothing more; for example two overloads of foo both give "foo()".
		if (added.add(type + ':' + text)) {
			DataElement proposal = _status.getDataStore().createObject(_status, type, text, help);
			IASTName[] declarations = unit.getDeclarationsInAST(binding);
			// The file of the first declaration found in this unit, or the parsed file itself when
			// the unit holds no declaration of the binding.
			proposal.setAttribute(DE.A_SOURCE_LOCATION, declarations.length > 0 ? declarations[0].getFileLocation().getFileName() : _path);
		}
	}

	public void cancel() {
		_isCancelled = true;
	}

	public boolean isCancelled() {
		return _isCancelled;
	}

	public boolean isDone() {
		return _isDone;
	}
}
