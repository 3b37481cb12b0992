/*
 * Tabbed property section for a remote editor, with a read-only combo of editor contexts and a
 * read-only text showing the column limit. `setInput` binds it to a text editor and registers it
 * as a context listener on the editor's `IRemoteEditor` adapter. Choosing a context only records
 * it and notifies the owning dialog; `okPressed` later applies it. A new limit from the edit
 * dialog is applied to the editor at once and recorded again for `okPressed`. When the editor
 * reports a context update, the context list is rebuilt from the info provider extensions.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.cdz.remote.core.extensionpoints.api.IInfoProvider;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class RemoteCEditorGeneralProperties extends AbstractPropertySection implements IContextUpdateListener, ICPropertiesSection {

	/**
	 * The bound editor; every provider lookup goes through its `IRemoteEditor` adapter.
	 */
	private ITextEditor _part;

	private Label _contextLabel;
	private Combo _contextCombo;

	private Button _editLimit;
    private Text _limitText;
    /**
     * Pending edits: `_limit` holds the displayed limit text, and the two flags mark what
     * `okPressed` must apply and also freeze rebinding in `setInput`.
     */
    protected String _limit;
    protected boolean _limitChanged;
    protected boolean _contextChanged;
    protected String _contextName;
    
    /**
     * Must be set through `setOwningDialog` before the user picks a context, since the combo
     * listener calls it when a name matches.
     */
    private RemoteCPropertyDialogAction.RemoteCPropertyDialog _dialog;

    /**
     * True only while `contextUpdated` runs, so `refreshContextList` skips `resetContext`.
     */
    private boolean _updatingContext;
	
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
	
		final TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		Composite formComposite = factory.createFlatFormComposite(parent);
		
		Section contexts = factory.createSection(formComposite, Section.TITLE_BAR | Section.EXPANDED);

		contexts.setText(Messages.ContextFormPage_0);
		FormData sectionData = new FormData();
		sectionData.left = new FormAttachment(0,0);
		sectionData.right = new FormAttachment(100, 0);
		// The first section is pinned to the form's left, right and top edges with a 4 pixel top
		// margin.
		sectionData.top = new FormAttachment(0, 4);
		contexts.setLayoutData(sectionData);
		contexts.setText(Messages.ContextFormPage_0);

		Composite contextComposite = factory.createComposite(contexts);
		contextComposite.setLayout(new GridLayout(3,false));
		contexts.setClient(contextComposite);

		// The label spans all three grid columns, so the combo starts on a new row below it.
		_contextLabel = new Label(contextComposite,SWT.READ_ONLY);
		GridData td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan =3;
		_contextLabel.setLayoutData(td);
		
		_contextCombo = new Combo(contextComposite,SWT.READ_ONLY);
		td = new GridData(GridData.FILL_HORIZONTAL);
		td.horizontalSpan = 1;
		_contextCombo.setLayoutData(td);
		_contextCombo.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			
			}

			// Records the chosen name, then notifies the dialog with the first provider context
			// whose name matches; with no provider or no match, only the pending name is kept.
			public void widgetSelected(SelectionEvent e) {
				int index = _contextCombo.getSelectionIndex();
				_contextName = _contextCombo.getItem(index);
				_contextChanged = true;
				
				IRemoteEditor provider = getProvider();
				if (provider!=null)
				{
					IEditorContext[] contexts = provider.getEditorContexts();
					for (int i=0;i<contexts.length;i++)
					{
						IEditorContext context = contexts[i];
						if (_contextName.equals(context.getName()))
						{
							_dialog.notifyAllSectionsOfContextChange(context);
							return;
						}
					}
				}
			}
		});
		

		// The combo has no items yet, so the label shows just the prefix until `setInput` fills
		// it.
		_contextLabel.setText(Messages.ContextFormPage_16 + " " + _contextCombo.getText()); //$NON-NLS-1$
		
		//Section for the column limit override
		
		Section additionalSection = factory.createSection(formComposite, Section.TITLE_BAR | Section.EXPANDED);
		FormData additionalSectionData = new FormData();
		additionalSectionData.left = new FormAttachment(0,0);
		additionalSectionData.right = new FormAttachment(100, 0);
		// Anchored to the bottom of the contexts section with a 4 pixel gap.
		additionalSectionData.top = new FormAttachment(contexts, 4, SWT.BOTTOM);
		additionalSection.setLayoutData(additionalSectionData);
		
		additionalSection.setText(Messages.ContextFormPage_7);
		
		Composite propComp = factory.createComposite(additionalSection);
		propComp.setLayout(new GridLayout(3,false));
		factory.createLabel(propComp, Messages.ContextFormPage_8);
		
		_limitText = factory.createText(propComp, ""); //$NON-NLS-1$
		td = new GridData();
		td.widthHint = 50;
		_limitText.setLayoutData(td);
		// Kept disabled, so the limit changes only through the Edit button's dialog.
		_limitText.setEnabled(false);
		_editLimit = factory.createButton(propComp,Messages.ContextFormPage_9,SWT.PUSH);
		_editLimit.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				IRemoteEditor provider = getProvider();
				if (provider != null)
				{
					// The current limit seeds the dialog, so "no limit" appears as "-1".
					int limit =provider.getColumnLimit();
					
					
					//Launch a Dialog (NOT WINDOW!!!) for setting the 
					//Column Tab Stop Limit
					
			        InputDialog dlg = new InputDialog(provider.getSite().getShell(),
			        		Messages.ContextFormPage_12,
			        		Messages.ContextFormPage_13,String.valueOf(limit),numberValidator);
			        dlg.create();
			        
			        // -1, -1 (`SWT.DEFAULT`) asks for the preferred size, which is then widened by
			        // 100 pixels.
			        Point point = dlg.getShell().computeSize(-1, -1);
			        //widen the dialog
			        point.x += 100;
			        dlg.getShell().setSize(point);
			        PlatformUI.getWorkbench().getHelpSystem().setHelp(dlg.getShell(), "com.ibm.cdz.remote.core.editcolumn");
			        if (dlg.open() == Window.OK) {
			            //user pressed ok button
			        	limit = Integer.parseInt(dlg.getValue());
			        	provider.setColumnLimit(limit);
			        	_limit = getLimitString(limit);
			        	_limitChanged = !_limitText.getText().equals(_limit); 
			        	_limitText.setText(_limit);
			        }
					
					
				}
			}
			
			//Input Validator to make sure that the 
			//user enters a valid number.
			//If it is not a valid number, tell them
			
			private IInputValidator numberValidator = new IInputValidator(){
				// Accepts any integer of -1 or more: "-2" gets the range message, and "abc" or an
				// empty string gets the number message.
				public String isValid(String newText) {
					try{
						
						//If a valid number is entered, make sure a valid
						//number range is entered
						
						int i = Integer.parseInt(newText);    
						if(i < -1){
							return Messages.ContextFormPage_10;
						}
					}catch(Exception ex1){
						return Messages.ContextFormPage_11;
					}
					
					//if a valid number is entered, and a valid range
					//number is entered, then accept it
					
					return null;
				}
			}; 
		});
		
		additionalSection.setClient(propComp);
	}

	
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		
		// Once the user has a pending context or limit change, a new selection does not rebind the
		// section, so the edits stay tied to their editor.
		if (part instanceof ITextEditor && !_contextChanged && !_limitChanged) {
			IRemoteEditor oldProvider = getProvider();
			if (oldProvider != null) {
				// Detaches from the previous editor before `_part` changes; otherwise that editor
				// would keep notifying this section.
				oldProvider.removeContextListener(this);
			}
			_part = (ITextEditor)part;

			IRemoteEditor provider = getProvider();
			if (provider != null)
			{
				_contextLabel.setText(Messages.ContextFormPage_16+ " " + provider.getEditorContext().getName()); //$NON-NLS-1$
				addContexts(_contextCombo,provider);
				refreshLimit();
				refreshEnabled();
				provider.addContextListener(this);
			}
		}
	}
	
	private void refreshLimit()
	{
		IRemoteEditor provider = getProvider();
		if (provider != null)
		{
			int limit =provider.getColumnLimit();
            String columnLimit = getLimitString(limit);

			_limitText.setText(columnLimit);
		}
	}


	/**
	 * -1 shows as the "no limit" message text; `okPressed` maps that text back to -1.
	 */
	private String getLimitString(int limit) {
		String columnLimit = (limit != -1) ? String.valueOf(limit) : Messages.ContextFormPage_14;
		return columnLimit;
	}
	

	private void refreshEnabled() {
		IRemoteEditor provider = getProvider();
		if (provider != null)
		{
			// A read-only editor disables both the context combo and the limit button.
			boolean readonly = provider.getReadOnly();
			_contextCombo.setEnabled(!readonly);
			_editLimit.setEnabled(!readonly);
		}
	}

    private void addContexts(Combo combo, IRemoteEditor editor) {
    	// Guards against context updates that arrive after the section's widgets are gone.
    	if (combo.isDisposed())
    		return;
		combo.removeAll();
		
		IEditorContext[] contexts = editor.getEditorContexts();						
		for (int i=0;i<contexts.length;i++)
		{
			IEditorContext context = contexts[i];
			combo.add(context.getName());
		}		
		
		// On a read-only combo, this selects the item whose name equals the current context.
		combo.setText(editor.getEditorContext().getName());
	}

    /**
     * Remembers the current context, clears the contexts of file inputs and lets each
     * `IInfoProvider` extension add contexts for the file again. It keeps the old context if an
     * equal one is still listed, otherwise it takes the last listed one, then refreshes the combo
     * and label.
     */
    private void refreshContextList() {
    	IRemoteEditor provider = getProvider();
		if (provider != null)
		{

			IEditorContext context = provider.getEditorContext();
			
			IEditorInput editorInput = provider.getEditorInput();
			if (editorInput instanceof IFileEditorInput )
			{
	    		provider.removeEditorContexts();
				IFile file = ((IFileEditorInput)editorInput).getFile();
					Vector<?> providers = ExtensionPointManager.getInstance().getProviders();
					for (Object p : providers)
					{
						if (p instanceof IInfoProvider)
						{
							((IInfoProvider)p).findAndAddContexts(provider,file);
						}
					}
			}
			
			IEditorContext[] updatedContexts = provider.getEditorContexts();
			boolean exists = false;
			for (IEditorContext con : updatedContexts)
			{
				if (con.equals(context))
				{
					provider.setEditorContext(context);
					exists = true;
				}
			}
			if (!exists)
			{
				provider.setEditorContext(updatedContexts[updatedContexts.length-1]);
			}
			addContexts(_contextCombo,provider);
			
			// The label may already be disposed when the editor fires a late update.
			if (!_contextLabel.isDisposed()) {
				_contextLabel.setText(Messages.ContextFormPage_16+ " " + provider.getEditorContext().getName());
			}
			
			if (!_updatingContext)
				provider.resetContext();
		}     	
    }




	/**
	 * Removes the context listener so the editor stops calling into a disposed section.
	 */
	public void dispose() {
		IRemoteEditor provider = getProvider();
		if (provider != null)
		{
			provider.removeContextListener(this);
		}
		super.dispose();
	}

	/**
	 * Null until `setInput` binds an editor, or when the editor has no `IRemoteEditor` adapter.
	 */
	private IRemoteEditor getProvider() {
		IRemoteEditor provider = null;
		if (_part != null)
		{
			provider = (IRemoteEditor)_part.getAdapter(IRemoteEditor.class);
		}
		return provider;
	}




	/**
	 * The flag brackets the refresh so a context update from the editor is not followed by
	 * `resetContext`.
	 */
	public void contextUpdated() {
		_updatingContext = true;
		refreshContextList();
		_updatingContext = false;
	}




	@Override
	public void contextComboUpdated(IEditorContext context) {
		//Ignore
	}




	/**
	 * Applies pending edits: the "no limit" text becomes -1, any other text is parsed as an
	 * integer, and a pending context name selects the first context with that name.
	 */
	public void okPressed() {
		IRemoteEditor provider = getProvider();
		if (provider != null)
		{
	        if (_limitChanged)
			{	    
	        	if (_limit.equals(Messages.ContextFormPage_14))
	        	{
	        		provider.setColumnLimit(-1);
	        	}
	        	else
	        	{
	        		int limit = Integer.parseInt(_limit);
					provider.setColumnLimit(limit);
				}
			}
			
			if (_contextChanged)
			{
				IEditorContext[] contexts = provider.getEditorContexts();
				for (int i=0;i<contexts.length;i++)
				{
					IEditorContext context = contexts[i];
					if (_contextName.equals(context.getName()))
					{
						provider.setEditorContext(context);
						return;
					}
				}
			}
		}
		
	}


	public void setOwningDialog(RemoteCPropertyDialogAction.RemoteCPropertyDialog remoteCPropertyDialog) {
		_dialog = remoteCPropertyDialog;
	}
}
