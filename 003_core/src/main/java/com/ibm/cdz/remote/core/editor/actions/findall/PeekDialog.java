/*
 * Prompt dialog letting the user choose a new peek value for one line of an IPeekEditor. The
 * caller gives the line through setOffset before the content is built, because createInner asks
 * the editor for that line's current peek. The spinner then offers only values above the current
 * peek, up to 10, and getPeek returns the last one chosen.
 */
package com.ibm.cdz.remote.core.editor.actions.findall;

import com.ibm.cdz.remote.core.Messages;

import java.text.MessageFormat;

import org.eclipse.rse.ui.dialogs.SystemPromptDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

class PeekDialog extends SystemPromptDialog
{
	IPeekEditor _editor;
	/**
	 * Line passed to the editor's getCurrentPeek; stays 0 unless setOffset is called first.
	 */
	int _offset;
	Spinner _peekSpinner;
	/**
	 * Chosen peek, kept in step with the spinner; stays 1 if createInner never runs.
	 */
	int _peekValue = 1;

	public PeekDialog(Shell shell, IPeekEditor editor)
	{
		super(shell, Messages.peekDialog_title);
		_editor = editor;
	}
	
	
	/**
	 * Builds the dialog content: a label with a spinner for the peek value,
	 * an empty row and a wrapped hint text below.
	 */
	protected Control createInner(Composite parent)
	{
		int peek = _editor.getCurrentPeek(_offset);
		Composite top = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		top.setLayout(layout);

		Label label = new Label(top, SWT.NONE);
		label.setText(Messages.peekDialog_label);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		label.setLayoutData(gd);
		
		_peekSpinner = new Spinner(top, SWT.BORDER | SWT.READ_ONLY);
		_peekSpinner.setToolTipText(Messages.peekDialog_tooltip);
		_peekSpinner.setDigits(0);	
		_peekSpinner.setMaximum(10);
		// Only values above the current peek are offered, so a current peek of 2 gives a range of
		// 3 to 10.
		_peekSpinner.setMinimum(peek+1);
		_peekSpinner.setBackground(_peekSpinner.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		_peekSpinner.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent arg0) {
				_peekValue = _peekSpinner.getSelection();				
			}

			public void widgetSelected(SelectionEvent arg0) {
				_peekValue = _peekSpinner.getSelection();						
			}
		});
		_peekSpinner.setSelection(_peekSpinner.getMinimum());
		// Set directly because a programmatic setSelection fires no selection event, so the
		// listener would leave the old value.
		_peekValue = _peekSpinner.getMinimum();
		gd = new GridData();
		_peekSpinner.setLayoutData(gd);
		
		
		//These lines generate an empty line
		label = new Label(top, SWT.NONE);
		gd = new GridData();
		gd.horizontalSpan = 2;
		label.setLayoutData(gd);

		// Width of the label and spinner row, measured before the hint exists, so the wrapped hint
		// text is no wider than that row.
		int maxWidth = top.computeSize(-1, -1).x - layout.marginWidth * 2;
		String summaryText = MessageFormat.format(Messages.peekDialog_hint, Integer.valueOf(peek));
		Text infoText = new Text(top, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.widthHint = maxWidth;
		infoText.setLayoutData(gd);
		infoText.setText(summaryText);
		
		return top;
	}
	
	protected Control getInitialFocusControl()
	{
		return _peekSpinner;
	}
	
	/**
	 * Returns the last spinner value, or 1 before the content is built.
	 */
	public int getPeek()
	{
		return _peekValue;
	}
	
	public void setOffset(int offset)
	{
		_offset = offset;
	}
}
