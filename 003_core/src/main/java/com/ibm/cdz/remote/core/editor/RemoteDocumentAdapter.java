/*
 * Adapts the shared file buffer of a workspace file to CDT's IBuffer, so a working copy reads and
 * edits the same document the editor shows. The constructor connects to the text file buffer
 * manager and starts listening to the document. Each change to the document is then passed to the
 * registered buffer listeners as a BufferChangedEvent. close undoes the connection, sends one last
 * empty event and drops the listeners. After close, reads of the whole content give null or zero,
 * while reads and edits by position turn a bad location into ArrayIndexOutOfBoundsException.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.BufferChangedEvent;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBuffer;
import org.eclipse.cdt.core.model.IBufferChangedListener;
import org.eclipse.cdt.core.model.IOpenable;
import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextUtilities;

/**
 * The buffer of a remote C/C++ working copy: the document the editor shows (the shared text file
 * buffer of the workspace copy). Changes of the document are reported to the buffer's listeners as
 * buffer changed events.
 */
public class RemoteDocumentAdapter implements IBuffer, IDocumentListener {

	private final IOpenable _owner;
	private final IFile _file;
	private ITextFileBuffer _textFileBuffer;
	private IDocument _document;
	/**
	 * Every access goes through synchronized(_listeners).
	 */
	private final List<IBufferChangedListener> _listeners = new ArrayList<IBufferChangedListener>();

	public RemoteDocumentAdapter(IOpenable owner, IFile file) throws CoreException {
		_owner = owner;
		_file = file;
		ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
		// Connections to the buffer manager are reference-counted, so each adapter must be matched
		// by one close to release its hold. The editor's own connection to the same file shares
		// this buffer and document.
		manager.connect(file.getFullPath(), LocationKind.IFILE, null);
		_textFileBuffer = manager.getTextFileBuffer(file.getFullPath(), LocationKind.IFILE);
		_document = _textFileBuffer.getDocument();
		// Because the adapter listens here, edits typed in the editor reach the working copy's
		// listeners, not only edits made through replace.
		_document.addDocumentListener(this);
	}

	public IDocument getDocument() {
		return _document;
	}

	/** The line delimiter of the document (its first line's, or the default). */
	public String getLineSeparator() {
		return _document == null ? System.getProperty("line.separator") : TextUtilities.getDefaultLineDelimiter(_document); //$NON-NLS-1$
	}

	public void addBufferChangedListener(IBufferChangedListener listener) {
		synchronized (_listeners) {
			// Duplicates are ignored, so a listener that is added twice still gets each event
			// once.
			if (!_listeners.contains(listener))
				_listeners.add(listener);
		}
	}

	public void removeBufferChangedListener(IBufferChangedListener listener) {
		synchronized (_listeners) {
			_listeners.remove(listener);
		}
	}

	private void fire(BufferChangedEvent event) {
		IBufferChangedListener[] listeners;
		synchronized (_listeners) {
			// Listeners are copied under the lock and notified outside it, so a listener may add
			// or remove listeners while it handles an event.
			listeners = _listeners.toArray(new IBufferChangedListener[_listeners.size()]);
		}
		for (IBufferChangedListener listener : listeners)
			listener.bufferChanged(event);
	}

	public void documentAboutToBeChanged(DocumentEvent event) {
	}

	public void documentChanged(DocumentEvent event) {
		// The event carries the replaced range and the new text. For example, replacing 3
		// characters at offset 5 with "ab" gives offset 5, length 3 and text "ab".
		fire(new BufferChangedEvent(this, event.getOffset(), event.getLength(), event.getText()));
	}

	public void append(char[] text) {
		append(new String(text));
	}

	public void append(String text) {
		// Appending replaces the empty range at the end of the document.
		replace(getLength(), 0, text);
	}

	public void close() {
		if (isClosed())
			return;
		// _document is set to null before the final event is sent, so a listener that handles the
		// close event sees isClosed() return true and getContents() return null.
		_document.removeDocumentListener(this);
		_document = null;
		try {
			FileBuffers.getTextFileBufferManager().disconnect(_file.getFullPath(), LocationKind.IFILE, null);
		} catch (CoreException e) {
			// the buffer is gone already
		}
		_textFileBuffer = null;
		// The close event has offset 0, length 0 and null text.
		fire(new BufferChangedEvent(this, 0, 0, null));
		synchronized (_listeners) {
			_listeners.clear();
		}
	}

	public char getChar(int position) {
		try {
			return _document.getChar(position);
		} catch (BadLocationException e) {
			// The BadLocationException is turned into an unchecked index exception that carries
			// the position.
			throw new ArrayIndexOutOfBoundsException(position);
		}
	}

	public char[] getCharacters() {
		return isClosed() ? null : _document.get().toCharArray();
	}

	public String getContents() {
		return isClosed() ? null : _document.get();
	}

	public int getLength() {
		return isClosed() ? 0 : _document.getLength();
	}

	public IOpenable getOwner() {
		return _owner;
	}

	public String getText(int offset, int length) {
		try {
			return _document.get(offset, length);
		} catch (BadLocationException e) {
			throw new ArrayIndexOutOfBoundsException(offset);
		}
	}

	public IResource getUnderlyingResource() {
		return _file;
	}

	public boolean hasUnsavedChanges() {
		// Dirty state belongs to the shared buffer, so edits made in the editor also count as
		// unsaved changes here.
		return _textFileBuffer != null && _textFileBuffer.isDirty();
	}

	public boolean isClosed() {
		return _document == null;
	}

	public boolean isReadOnly() {
		// Read-only follows the workspace file's attribute, not the read-only state that the
		// document provider can set.
		return _file.isReadOnly();
	}

	public void replace(int position, int length, char[] text) {
		replace(position, length, new String(text));
	}

	public void replace(int position, int length, String text) {
		try {
			_document.replace(position, length, text);
		} catch (BadLocationException e) {
			throw new ArrayIndexOutOfBoundsException(position);
		}
	}

	public void save(IProgressMonitor progress, boolean force) throws CModelException {
		try {
			// Commits the shared buffer to the workspace file, which also saves the editor's
			// changes because the editor uses the same buffer. force is passed as the overwrite
			// flag.
			_textFileBuffer.commit(progress, force);
		} catch (CoreException e) {
			throw new CModelException(e);
		}
	}

	public void setContents(char[] contents) {
		setContents(new String(contents));
	}

	public void setContents(String contents) {
		// Setting the whole text fires documentChanged once, with offset 0, the length of the old
		// text and the new text.
		_document.set(contents);
	}
}
