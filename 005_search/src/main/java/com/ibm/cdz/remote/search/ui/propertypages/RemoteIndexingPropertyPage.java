package com.ibm.cdz.remote.search.ui.propertypages;

import com.ibm.etools.remote.search.Messages;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.files.ui.actions.SystemSelectRemoteFolderAction;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page for the directory where the index is. 
 */

public class RemoteIndexingPropertyPage extends PropertyPage implements
		SelectionListener, ModifyListener {

	private Text _indexLocation;
	private Button _browseButton;
	
	/**
	 * False for null or empty text; any other text, whitespace included, passes.
	 */
	protected boolean verifyPageContents() {
		String s = _indexLocation.getText();
		if (s == null || s.length() == 0)
			return false;
		return true;
	}

	
	/**
	 * Read from the vendor attribute that performOk writes on the file subsystem, where the search
	 * subsystem reads it; initValues leaves the field empty when this is null.
	 */
	protected String getInitialIndexingDirectory() {
		String initialValue = getFileSubSystem()
				.getVendorAttribute("com.ibm.etools.remote.search", "index.directory"); //$NON-NLS-1$ //$NON-NLS-2$
		return initialValue;
	}

	/* 
	 * Sstore the changes when the user click on "Ok" 
	 * @see org.eclipse.jface.dialogs.IDialogPage#performOk()
	 */
	public boolean performOk() {
		String indexLocation = _indexLocation.getText();
		// An empty field is still stored, replacing any directory saved before.
		if (indexLocation != null){
			getFileSubSystem().setVendorAttribute("com.ibm.etools.remote.search",
					"index.directory", indexLocation);			 //$NON-NLS-1$ //$NON-NLS-2$			
            
		}
				
		return true;
	}

	/**
	 * Return the SubSystem associated to the property page
	 */
	public SubSystem getSubSystem() {
		// Null when the page element is not a SubSystem.
		IAdaptable selection = getElement();
		SubSystem subSystem = null;
		if (selection instanceof SubSystem) {			
			subSystem = (SubSystem) selection;			
		}
		return subSystem;
	}
		
	/**
	 * Return the FileSubSystem associated to the property page
	 */	
	public IRemoteFileSubSystem getFileSubSystem() {
		SubSystem subSystem = getSubSystem();
		// Otherwise the file subsystem of the same connection is looked up in the system registry.
		if (subSystem instanceof IRemoteFileSubSystem) {
			return (IRemoteFileSubSystem)subSystem;
		} else {
			IHost sc = subSystem.getHost();
			return RemoteFileUtility.getFileSubSystem(sc);
		}

	}
	/* 
	 * Create the controls for this page
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		
		Group g = new Group(parent, SWT.NONE);
		g.setText(Messages.PropertyPage_Index_location);
		g.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two columns with the text spanning both, so the Browse button sits alone on the next
		// row.
		g.setLayout(new GridLayout(2, false));
		_indexLocation = new Text(g, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		_indexLocation.setLayoutData(data);
		_indexLocation.addModifyListener(this);

		_browseButton = new Button(g, SWT.PUSH);
		_browseButton.setText(com.ibm.cdz.remote.search.Messages.RemoteIndexingPropertyPage_2);
		GridData data2 = new GridData();
		_browseButton.setLayoutData(data2);
		_browseButton.addSelectionListener(this);

		// The modify listener is already attached, so filling the field here also runs
		// verifyPageContents.
		initValues();

		// Without Apply, values are stored only when performOk runs.
		noDefaultAndApplyButton();
		return g;
	}
	
	/**
	 * Init the page values 
	 */
	private void initValues() {
		String indexDirectory = getInitialIndexingDirectory();
		if (indexDirectory != null) {
			_indexLocation.setText(indexDirectory);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {	
	}
	
	/* 
	 * Launch a dialog to chosse the location of the index
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		// Only the Browse button opens the dialog; the check at the end runs for any widget.
		if (e.widget == _browseButton) {
			
			SubSystem subsys = getSubSystem();
			SystemSelectRemoteFolderAction action = new SystemSelectRemoteFolderAction(getShell());
			action.setDefaultConnection(subsys.getHost());
			action.setHost(subsys.getHost());

			// set up the action with the current directory so the action can
			// expand it
			String currentDir = _indexLocation.getText();
			// Preselect the typed directory only when it resolves to an existing remote file; a
			// lookup error just leaves no preselection.
			if (currentDir != null) {
				try {
					IRemoteFile currentFile = getFileSubSystem().getRemoteFileObject(currentDir, null);
					if (currentFile != null && currentFile.exists()) {
						action.setPreSelection(currentFile);
					}
				} catch (Exception exc) {
				}
			}

			// One folder only, from this page's connection, with no prompt to create a connection.
			action.setShowNewConnectionPrompt(false);
			action.setMultipleSelectionMode(false);
			action.setAllowForMultipleParents(false);
			action.run();
			IRemoteFile selection = action.getSelectedFolder();
			// Without a selected folder the field keeps its current text.
			if (selection != null) {
				_indexLocation.setText(selection.getAbsolutePath());
			}
		}

		setValid(verifyPageContents());	
					
	}

	public void modifyText(ModifyEvent e) {
		setValid(verifyPageContents());
	}

	
	

}
