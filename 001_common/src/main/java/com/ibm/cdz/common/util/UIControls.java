package com.ibm.cdz.common.util;

import com.ibm.cdz.common.Messages;
import com.ibm.cdz.common.TraceUtil;
import com.ibm.cdz.common.extnpt.api.IVariableSupportProvider;
import com.ibm.cdz.common.extnpt.api.Variable;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

/**
 * Factory helpers for text fields with '$'-triggered variable content assist, and for combo
 * selection.
 */
public class UIControls {
	
	/**
	 * Creates a single-line text UI control that provides content assist for variables,
	 * triggered by the '$' character.
	 * @param parent - control that will hold referenced control
	 * @param consumer - Description of the consumer who will be identifying the variables for this value
	 * @param colSpan - number of columns in the layout
	 * @return - Text object 
	 */
	public static Text createVariableTextBox(Composite parent, IVariableSupportProvider consumer, int colSpan)
		{
		return createVariableTextBox2(parent, consumer, colSpan, false);
		}
	
	/**
	 * Creates a multi-line text UI control that provides content assist for variables,
	 * triggered by the '$' character.
	 * @param parent - control that will hold referenced control
	 * @param consumer - Description of the consumer who will be identifying the variables for this value
	 * @param colSpan - number of columns in the layout
	 * @return - Text object 
	 */
	public static Text createVariableTextBoxMultiLine(Composite parent, IVariableSupportProvider consumer, int colSpan)
		{
		return createVariableTextBox2(parent, consumer, colSpan, true);
		}
	
	private static Text createVariableTextBox2(Composite parent, IVariableSupportProvider consumer, int colSpan, boolean multiLine)
	{
	Text text = null;

	if (!multiLine)
		text = CommonControls.createTextField(parent, colSpan);
	else
		text = CommonControls.createMultiLineTextArea(parent, colSpan);
	
	// The adapter attaches itself to the text control, so no reference is kept. Typing '$' opens
	// the proposals.
	new ContentAssistCommandAdapter(text, new TextContentAdapter(), 
		new VariableContentAssistProcessor(consumer), null, new char[] {'$'});
	
	return text;
	}
	
	/**
	 * Proposes the consumer's recognized variables as variable expressions matching the word at
	 * the cursor.
	 */
	private final static class VariableContentAssistProcessor implements IContentProposalProvider {

		private IStringVariableManager mgr = VariablesPlugin.getDefault().getStringVariableManager();
		private IVariableSupportProvider consumer;
		
		public VariableContentAssistProcessor(IVariableSupportProvider consumer) {
			this.consumer = consumer;
		}
		
		// adds a proposal for each recognized variable matching the prefix
		private void getProposals(Vector result, int offset, String prefix, String suffix) {
			
			int qlen = prefix.length();
			Variable[] variables = this.consumer.getRecognizedVariables();

			//	Add variable substitution proposals
			for (int i = 0; i < variables.length; i++) {
				Variable variable = variables[i];
				String name = mgr.generateVariableExpression(variable.getName(), null);
				// A variable whose full expression already surrounds the cursor (prefix plus
				// suffix) is not offered again.
				if (name.startsWith(prefix) && !(prefix+suffix).equals(name)) {
					int nameLen = name.length();
					// Only the untyped remainder is inserted. For name "${workspace_loc}" and
					// prefix "${work", the content is "space_loc}" and the cursor is 10, after it.
					CompletionProposal proposal = new CompletionProposal(name.substring(qlen), name.substring(qlen).length(), variable.getDescription(), name);
					result.add(proposal);
				}
			}
		}
		
		private String getPrefix(int offset, String content) throws BadLocationException {
			int i = offset;

			// Walks back to just after the nearest space or '}'. For "a ${x" at offset 5, the
			// prefix is "${x".
			for (i = offset; i > 0; i--) {
				char c = content.charAt(i-1);
				if (c == ' ' || c == '}') break;
			}
			return content.substring(i, offset);
		}
		
		private String getSuffix(int offset, String content) throws BadLocationException {
			int i = offset;
			
			// The suffix runs to the end or through the next space or '}', inclusive. For "${wo}"
			// at offset 4, it is "}".
			for (i = offset; i < content.length(); i++) {
				char c = content.charAt(i);
				if (c == ' ' || c == '}') {
					i++;
					break;
				}
			}
			return content.substring(offset, i);
		}
		
		public IContentProposal[] getProposals(String contents, int offset) {
			try {
				TraceUtil.getInstance().write(this.getClass().getName(), "started computerCompletionProposals() method");
				Vector result = new Vector();
				
				// get prefix for literal matching
				String prefix = getPrefix(offset, contents);
				String suffix = getSuffix(offset, contents);
				TraceUtil.getInstance().write(this.getClass().getName(), "computerCompletionProposals() - prefix = "+prefix);
	
				// get completion proposals
				getProposals(result, offset, prefix, suffix);
				// When nothing matches, every variable is listed with an empty prefix, so each
				// full expression would be inserted.
				if (result.size() == 0) {
					// Content assist can provide useful instructions so lets
					// deliver some even if it is just the format of the input buffer
					getProposals(result, offset, "", "");
					if (result.size() == 0) {
						// Placeholder that inserts nothing and only shows the no-completion
						// message as its label.
						result.add(new CompletionProposal("", 0, null, Messages.ContentAssist_NoCompletion));
					}
				}
				
				TraceUtil.getInstance().write(this.getClass().getName(), "ending computerCompletionProposals() method");
				return (IContentProposal[])result.toArray(new IContentProposal[result.size()]);
			}
			catch (Exception exc) {
				TraceUtil.getInstance().write(this.getClass().getName(), "error during content-assist proposal creation: "+exc.getMessage());
				// Any failure yields null instead of a proposal array.
				return null;
			}
		}
	}
	
	/**
	 * Sets the selection for a combo to the item matching the passed in string
	 * @param combo - the combo that should have it's selection set
	 * @param selection - The item to be selected
	 */
	public static void setComboSelection(Combo combo, String selection)
		{
		int index = getSelectionIndex(combo, selection);
		combo.select(index);
		}
	
	/**
	 * Find a particular string that should be a value in the combo list.
	 * @param combo The combo whose list should be evaluated.
	 * @param value The value to be found.
	 * @return int The index of the location of first entry in the combo that matches value.  Zero if no match found
	 */
	private static int getSelectionIndex(Combo combo, String value)
		{
		// Exact, case-sensitive match; the first equal item wins.
		for (int i=0; i < combo.getItemCount(); i++)
			{
			if (combo.getItem(i).equals(value))
				{
				return i;
				}
			}
		// No match selects index 0, the first item.
		return 0;
		}
	
	private final static class CompletionProposal implements IContentProposal {
		private String content;
		private int pos;
		private String desc;
		private String label;
		public CompletionProposal(String content, int pos, String desc, String label) {
			this.content = content;
			this.pos = pos;
			this.desc = desc;
			this.label = label;
		}
		public String getContent() {
			return content;
		}
	
		public int getCursorPosition() {
			return pos;
		}
	
		public String getDescription() {
			return desc;
		}
	
		public String getLabel() {
			return label;
		}
	}

}
