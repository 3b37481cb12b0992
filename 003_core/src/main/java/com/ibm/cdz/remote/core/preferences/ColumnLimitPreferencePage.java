/*
 * Builds a preference page that lets the user turn a column limit on or off and enter its value,
 * which is stored as a string under the com.ibm.cdz.remote.core.columnLimit key in the CDT UI
 * preference store. createOtherTab builds the widgets and initValues fills them from the store.
 * validate runs whenever the checkbox or text changes and marks the page invalid with an error
 * message when the input is bad. performOk writes the text back or resets the key to its default,
 * and performDefaults reloads the store's default. When AdditionalCPPOptions reports
 * configurations, an AdditionalCPPOptions instance is placed below the column limit controls and
 * uses the same store for loading, saving and defaults.
 */
package com.ibm.cdz.remote.core.preferences;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.ui.PreferenceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class ColumnLimitPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, IRemoteCEditorOptionsComposite {

    private Button enableColumnLimit;
    private Text columnLimit;
    /**
     * Null unless AdditionalCPPOptions.hasConfigurations() was true when the contents were built,
     * so every use checks for null.
     */
    private AdditionalCPPOptions _options;
	/**
	 * Label/value pairs collected by addToList, which performDefaults passes one by one to
	 * _options.
	 */
	private List<Item> _items = new ArrayList<Item>();
	private Label columnLimitLabel;

    protected Control createContents(Composite parent) {
        Control control = createOtherTab(parent);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.ibm.cdz.remote.core.editorpage"); //$NON-NLS-1$

        return control;
    }
  
    private Control createOtherTab(Composite folder) {
        GridLayout gl;

        gl = new GridLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        // The parameter is rebound to a new zero-margin wrapper composite, so everything below,
        // including the extra options, is added to that wrapper and not directly to the dialog's
        // parent.
        folder = new Composite(folder, SWT.NONE);
        folder.setLayout(gl);
        folder.setLayoutData(new GridData(GridData.FILL_BOTH));

        Composite composite = new Composite(folder, SWT.NONE);
        gl = new GridLayout(2, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        composite.setLayout(gl);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        enableColumnLimit = new Button(composite, SWT.CHECK);
        enableColumnLimit.setLayoutData(new GridData());
        enableColumnLimit.setText(Messages.ContextFormPage_8); 
        enableColumnLimit.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                // do nothing
            }

            public void widgetSelected(SelectionEvent e) {
                // The label and text field follow the checkbox, and validate runs so that
                // unchecking clears any error left by bad text.
                columnLimit.setEnabled(enableColumnLimit.getSelection());
                columnLimitLabel.setEnabled(enableColumnLimit.getSelection());
                validate();
            }
        });
        
        Composite cl = CommonControls.createComposite(composite, 2, true, false, true, 2);
        columnLimitLabel = CommonControls.createLabel(cl, Messages.ContextFormPage_8_1);
        columnLimit = new Text(cl, SWT.SINGLE | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        columnLimit.setLayoutData(gd);

        // This listener is attached before initValues runs, so the setText call there also
        // triggers validate when a stored limit exists.
        columnLimit.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validate();
            }
          });

        // Must run after both the checkbox and the text field exist, since it sets their state
        // from the store.
        initValues();

        
        // The two empty labels add vertical spacing between the column limit row and the extra
        // options.
        CommonControls.createLabel(folder, ""); //$NON-NLS-1$
        CommonControls.createLabel(folder, ""); //$NON-NLS-1$
        
        // load the configuration extensions into the AdditionalCPPOptions class
        if (AdditionalCPPOptions.hasConfigurations()) {
        	_options = new AdditionalCPPOptions(this, folder);
    		_options.initializeValues(PreferenceConstants.getPreferenceStore());
        }
        
        // A trailing empty composite that fills vertically; this, not the outer wrapper, is what
        // createOtherTab returns to createContents.
        composite = new Composite(folder, SWT.NONE);
        gl = new GridLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        composite.setLayout(gl);
        composite.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        return composite;
    }

	public void addToList(String label, Object value) {
		Item item = new Item(label, value);
		_items.add(item);
	}

    /**
     * When the box is checked, the text must parse as a positive int. "80" passes, while "", "0",
     * "-5", "8a", " 80" and values beyond Integer.MAX_VALUE all fail with the same message. When
     * the box is unchecked, the text is ignored and the page is valid.
     */
    private void validate() {
        if (enableColumnLimit.getSelection()) {
            String lengthValue = columnLimit.getText();

            // if no value then invalid
            if (lengthValue == null || lengthValue.length() <= 0) {
                setErrorMessage(Messages.RemoteCEditorPreferencePage_1);
                setValid(false);
                return;
            }
            // if value is not a positive integer then invalid
            try {
                int intValue = Integer.valueOf(lengthValue);
                if (intValue <= 0) {
                    setErrorMessage(Messages.RemoteCEditorPreferencePage_1);
                    setValid(false);
                    return;
                }
            } catch (NumberFormatException e) {
                setErrorMessage(Messages.RemoteCEditorPreferencePage_1);
                setValid(false);
                return;
            }
        }
        setErrorMessage(null);
        setValid(true);
    }
    
    public boolean performOk() {
        IPreferenceStore ps = PreferenceConstants.getPreferenceStore();
        if (enableColumnLimit.getSelection()) {
            // The text is stored as typed, e.g. "80"; initValues later treats any non-empty stored
            // string as turning the limit on.
            ps.setValue("com.ibm.cdz.remote.core.columnLimit", columnLimit.getText()); //$NON-NLS-1$
        } else {
        	// Resetting to the default, rather than storing an empty string, means an unchecked
        	// box is represented by whatever default the store holds.
        	ps.setToDefault("com.ibm.cdz.remote.core.columnLimit"); //$NON-NLS-1$
        }
        
        if (_options != null) {
        	_options.performOk(PreferenceConstants.getPreferenceStore());
        }
       
        return super.performOk();
    }
    
    private void initValues() {
        IPreferenceStore ps = PreferenceConstants.getPreferenceStore();
        String limitValue = ps.getString("com.ibm.cdz.remote.core.columnLimit"); //$NON-NLS-1$
        // Any non-empty stored value checks the box and fills the field; otherwise the field is
        // disabled and its text is left as created.
        if (limitValue != null && limitValue.length() > 0) {
            enableColumnLimit.setSelection(true);
            columnLimit.setEnabled(true);
            columnLimit.setText(limitValue);
        } else {
            enableColumnLimit.setSelection(false);
            columnLimit.setEnabled(false);
        }
    }
    
    public void init(IWorkbench workbench) {
        // do nothing
    }

    protected void performDefaults() {
        super.performDefaults();
        // getPreferenceStore resolves through doGetPreferenceStore to the same CDT store that
        // initValues and performOk use.
        String limitValue = getPreferenceStore().getDefaultString("com.ibm.cdz.remote.core.columnLimit"); //$NON-NLS-1$
        // An empty default leaves the checkbox cleared; any other default checks it and shows that
        // value.
        enableColumnLimit.setSelection(!limitValue.equals("")); //$NON-NLS-1$
        columnLimit.setText(limitValue);
        columnLimit.setEnabled(enableColumnLimit.getSelection());

        if (_options != null) {
        	// Each registered item is reset against the same store, in the order addToList
        	// received them.
        	for (Item item : _items) {
            	_options.performDefaults(getPreferenceStore(), item);
        	}
        }
    }
    
    protected IPreferenceStore doGetPreferenceStore() {
    	return PreferenceConstants.getPreferenceStore();
    }
}
