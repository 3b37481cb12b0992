/*
 * Provides the launch configuration tab where the user picks the debug engine (the first combo
 * entry or DBX) and, for DBX, whether the engine executable is found automatically or given as an
 * explicit remote path with library paths. initializeFrom copies launch attributes into the
 * widgets, listeners keep the cached dbxEnginePath in step with the text field and ask the dialog
 * to refresh, isValid checks that cache, and performApply writes widget state back. The stored
 * engine attribute uses three values (ID_IDX, DT_IDX, DBX_IDX) while the combo has two entries, so
 * both directions translate. systemConnectionUpdated supplies the remote host used by the browse
 * dialog and the library path form. createControl must run before the methods that touch widgets.
 */
package com.ibm.cdz.remote.debug.ui;

import com.ibm.cdz.remote.debug.IUniversalPDTLaunchConstants;
import com.ibm.cdz.remote.debug.PDTLaunchPlugin;
import com.ibm.cdz.remote.debug.UniversalPDTLaunchEnginePathPreference;
import com.ibm.ftt.debug.ui.Labels;

import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Widget fields are all assigned in createControl; isValid, initializeFrom, performApply,
 * enableDBX and browseDebugEnginePath dereference them without null checks.
 */
public class UniversalPDTDebugTab extends AbstractLaunchConfigurationTab implements IUniversalPDTLaunchConstants {

    /**
     * Source of every label, tooltip and error message; ResourceBundle.getString throws
     * MissingResourceException for a key that is absent.
     */
    protected ResourceBundle stringsResourceBundle = PDTLaunchPlugin.getStringsResourceBundle();

    // Debug Engine variables.
    private Button automaticDebugEngineCheckBox;
    /**
     * Created as a radio button sharing a parent with automaticDebugEngineCheckBox, so SWT keeps
     * the two mutually exclusive.
     */
    private Button specificDebugEngineCheckBox;
    private Text alternateDBXExecutableTextField;
    private Button debugEnginePathBrowseButton;
    /**
     * Default passed to getAttribute for absent string attributes and the value compared against
     * to detect them.
     */
    private final static String EMPTY = "";//$NON-NLS-1$

    /**
     * Cached copy of the path field, refreshed by the modify listener, initializeFrom and
     * performApply; isValid reads this cache instead of the widget.
     */
    private String dbxEnginePath = null;

    /**
     * Holds the DBX library paths as one comma-separated string; initializeFrom and performApply
     * convert to and from the ';'-separated stored form.
     */
    private EnginePathsForm dbxLibPathForm = null;

    /**
     * Remote host for browsing and for the library form's file subsystem; null until
     * systemConnectionUpdated gives a different host.
     */
    private IHost systemConnection = null;

    /**
     * Values stored in the engine attribute; ID_IDX is also the fallback when a configuration has
     * neither the engine nor the legacy UseDebugTool attribute.
     */
    static public final int ID_IDX = 0;
    static public final int DT_IDX = 1;
    static public final int DBX_IDX = 2;

    /**
     * Read-only combo whose entry order, fixed by the add calls in createControl, must match
     * SELECTION_ZOS_IDX and SELECTION_DBX_IDX.
     */
    private Combo engine;
    private Label engineLabel;
    private Group DBXGroup;

    /**
     * Combo positions, distinct from the stored *_IDX values; initializeFrom and performApply
     * translate between them.
     */
    private static final int SELECTION_ZOS_IDX = 0;
    private static final int SELECTION_DBX_IDX = 1;

    /**
     * Assigned only in setDefaults; getEnginePathPreference fetches the store itself, so lookups
     * do not depend on this field.
     */
    private IPreferenceStore preferenceStore = null;
    /**
     * Built on first use by getEnginePathPreference and reused afterwards.
     */
    private UniversalPDTLaunchEnginePathPreference enginePathPreference = null;

    /**
     * Builds the engine combo, then the DBX options group (radio pair, path field with browse
     * button, library path form), and wires one shared selection listener to the combo and both
     * radios.
     */
    public void createControl(Composite parent) {

        Composite debugComposite = new Composite(parent, SWT.NONE);
        this.setControl(debugComposite);

        GridLayout layout = new GridLayout();
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalSpan = 2;
        debugComposite.setLayout(layout);
        debugComposite.setLayoutData(data);

        // Top Debug Engine
        createVerticalSpacer(debugComposite, 4);
        Composite engineComposite = new Composite(debugComposite, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(3).applyTo(engineComposite);
        engineLabel = new Label(engineComposite, SWT.NONE);
        engineLabel.setText(Labels.ENGINE);
        engine = new Combo(engineComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        engine.add(Labels.ZDEBUG);
        engine.add("DBX"); //$NON-NLS-1$

        // Debug Engine Group, disabled & enabled
        createVerticalSpacer(debugComposite, 4);
        // Container of every DBX option; enableDBX toggles it together with the individual
        // controls inside.
        DBXGroup = new Group(debugComposite, SWT.NONE);
        DBXGroup.setText(Labels.DBX_OPTIONS);
        GridLayout topLayout = new GridLayout();
        data = new GridData(GridData.FILL_HORIZONTAL);
        DBXGroup.setLayout(topLayout);
        DBXGroup.setLayoutData(data);

        // Debug Engine Path
        int hostCompositeNumberOfColumns = 2;
        Group debugEngineGroup = SystemWidgetHelpers.createGroupComposite(DBXGroup, 1,
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.groupTitleDebugEngine.label"));
        data = (GridData) debugEngineGroup.getLayoutData();
        data.horizontalSpan = hostCompositeNumberOfColumns;

        createVerticalSpacer(debugEngineGroup, 1);

        // Both radios are created with no initial selection; initializeFrom selects exactly one of
        // them.
        automaticDebugEngineCheckBox = SystemWidgetHelpers.createRadioButton(debugEngineGroup, null,
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.automaticDebugEngine.label"),
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.automaticDebugEngine.tooltip"));

        specificDebugEngineCheckBox = SystemWidgetHelpers.createRadioButton(debugEngineGroup, null,
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.specifyDebugEngine.label"),
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.specifyDebugEngine.tooltip"));

        createVerticalSpacer(debugEngineGroup, 1);

        // Two columns: the label spans both, then the text field and browse button sit side by
        // side, and the library path form adds its widgets below.
        Composite enginePathComposite = new Composite(debugEngineGroup, SWT.NONE);
        GridLayout myLayout = new GridLayout();
        myLayout.numColumns = 2;
        myLayout.marginHeight = 0;
        myLayout.marginWidth = 0;
        enginePathComposite.setLayout(myLayout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        enginePathComposite.setLayoutData(gd);

        Label alternateDebugEngineLabel = new Label(enginePathComposite, SWT.NONE);
        alternateDebugEngineLabel.setText(stringsResourceBundle
                .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.pathOfDebugEngine.label"));
        gd = new GridData();
        gd.horizontalSpan = 2;
        alternateDebugEngineLabel.setLayoutData(gd);

        alternateDBXExecutableTextField = new Text(enginePathComposite, SWT.SINGLE | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        alternateDBXExecutableTextField.setLayoutData(gd);
        alternateDBXExecutableTextField.setToolTipText(stringsResourceBundle
                .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.pathOfDebugEngine.tooltip"));
        // SWT fires ModifyEvent for programmatic setText as well, so initializeFrom, browsing and
        // systemConnectionUpdated all refresh dbxEnginePath and the dialog through this listener.
        alternateDBXExecutableTextField.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent evt) {
                dbxEnginePath = alternateDBXExecutableTextField.getText();

                UniversalPDTDebugTab.this.updateLaunchConfigurationDialog();

            }
        });

        debugEnginePathBrowseButton = createPushButton(enginePathComposite,
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.browsePrompt"), null); //$NON-NLS-1$
        debugEnginePathBrowseButton.setToolTipText(stringsResourceBundle
                .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.mainTab.class.browse.tooltip"));//$NON-NLS-1$

        debugEnginePathBrowseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
                browseDebugEnginePath();
            }
        });

        // The form is given this tab and builds its controls inside enginePathComposite after the
        // path field and browse button.
        dbxLibPathForm = new EnginePathsForm(null, stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.libPath"),
                this);
        dbxLibPathForm.createContents(enginePathComposite);

        createVerticalSpacer(DBXGroup, 2);

        // One handler for three widgets: the combo toggles the whole DBX section through
        // enableDBX, while the radios toggle only the path field, browse button and library form.
        SelectionAdapter selectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {

                Widget sourceWidget = event.widget;

                // Debugger Specific Events
                if (sourceWidget == engine) {
                    enableDBX(engine.getSelectionIndex() == SELECTION_DBX_IDX);
                } else {
                    if (sourceWidget == automaticDebugEngineCheckBox) {
                        alternateDBXExecutableTextField.setEnabled(false);
                        debugEnginePathBrowseButton.setEnabled(false);
                        dbxLibPathForm.setEnabled(false);
                    } else if (sourceWidget == specificDebugEngineCheckBox) {
                        alternateDBXExecutableTextField.setEnabled(true);
                        debugEnginePathBrowseButton.setEnabled(true);
                        dbxLibPathForm.setEnabled(true);
                    }
                }

                // Refreshing after every selection lets the dialog rerun isValid and update its
                // buttons for the new choice.
                UniversalPDTDebugTab.this.updateLaunchConfigurationDialog();
            }
        };

        automaticDebugEngineCheckBox.addSelectionListener(selectionAdapter);
        specificDebugEngineCheckBox.addSelectionListener(selectionAdapter);
        engine.addSelectionListener(selectionAdapter);

        SystemWidgetHelpers.setCompositeHelp(debugComposite, "com.ibm.cdz.remote.debug.zosunix_adv");

    }

    /**
     * Path field and browse button end up enabled only when flag is true and the specific-path
     * radio is selected; the library form follows flag alone. Example: DBX chosen with automatic
     * resolution leaves the path field disabled but the library form enabled.
     */
    protected void enableDBX(boolean flag) {
        // disable/enable dbx options;
        DBXGroup.setEnabled(flag);
        alternateDBXExecutableTextField.setEnabled(flag);
        automaticDebugEngineCheckBox.setEnabled(flag);
        specificDebugEngineCheckBox.setEnabled(flag);
        alternateDBXExecutableTextField.setEnabled(flag && specificDebugEngineCheckBox.getSelection());
        debugEnginePathBrowseButton.setEnabled(flag && specificDebugEngineCheckBox.getSelection());
        dbxLibPathForm.setEnabled(flag);
    }

    // Browse Executable Text Field
    protected void browseDebugEnginePath() {
        SystemRemoteFileDialog dlg = new SystemRemoteFileDialog(PDTLaunchPlugin.getActiveWorkbenchShell(),
                stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.pathOfDebugEngineBrowse.label"),
                systemConnection);
        // we want remote progress monitor
        dlg.setNeedsProgressMonitor(true);
        dlg.setDefaultSystemConnection(systemConnection, true);
        String absolutePath = alternateDBXExecutableTextField.getText();
        if (absolutePath != null && absolutePath.length() > 0) {
            // Failure to resolve the current path is logged and the dialog still opens, just
            // without a preselection.
            IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(systemConnection);
            try {
                IRemoteFile selection = fs.getRemoteFileObject(absolutePath, new NullProgressMonitor());
                dlg.setPreSelection(selection);
            } catch (Exception e) {
                PDTLaunchPlugin.logError(e.getMessage(), e);
            }
        }

        if (dlg.open() != Window.OK)
            return;
        IRemoteFile result = (IRemoteFile) dlg.getSelectedObject();
        if (result == null)
            return;
        absolutePath = result.getAbsolutePath();
        // Setting the text triggers the modify listener, which updates dbxEnginePath and
        // revalidates.
        alternateDBXExecutableTextField.setText(absolutePath);

    }

    /**
     * Only DBX with an explicit path is checked: an empty path or one holding a space fails with
     * the same message. Example: "/usr/bin/dbx" passes, "/my dir/dbx" fails. The config argument
     * is not read.
     */
    public boolean isValid(ILaunchConfiguration config) {

        // Clearing first removes an earlier error once the user corrects the input.
        setErrorMessage(null);
        setMessage(null);

        if ((engine.getSelectionIndex() == SELECTION_DBX_IDX) && (!automaticDebugEngineCheckBox.getSelection())) {

            if (dbxEnginePath == null || dbxEnginePath.length() == 0) {
                setErrorMessage(stringsResourceBundle
                        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.error.invalidDebugEnginePath"));
                alternateDBXExecutableTextField.setFocus();
                return false;
            } else if (-1 != dbxEnginePath.indexOf(' ')) {
                setErrorMessage(stringsResourceBundle
                        .getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.error.invalidDebugEnginePath"));
                alternateDBXExecutableTextField.setFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Auto-resolution comes from the plugin preference: only the exact value engineSpecify turns
     * it off, so an unset preference (getString then gives "") leaves it on.
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy config) {

        preferenceStore = PDTLaunchPlugin.getDefault().getPreferenceStore();
        String preferenceEnginePath = preferenceStore.getString("com.ibm.cdz.remote.debug.preference.engineGroup");

        if (preferenceEnginePath.equals("com.ibm.cdz.remote.debug.preference.engineSpecify")) {
            config.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false);
        } else {
            config.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", true);
        }

        try {
            // An existing engine choice is kept; only a configuration lacking the attribute gets
            // DT_IDX plus the compatibility flag. hasAttribute can throw CoreException, which is
            // logged.
            if (!config.hasAttribute("com.ibm.cdz.remote.debug.attr.ENGINE")) {
                config.setAttribute("com.ibm.cdz.remote.debug.attr.debugToolCompatibility", true);
                config.setAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", DT_IDX);
            }
        } catch (CoreException e) {
            PDTLaunchPlugin.logError(e.getMessage(), e);
        }
    }

    /**
     * Order matters: radios first, then the path text and library paths, then the combo, and
     * enableDBX last because it reads the specific-path radio's selection.
     */
    public void initializeFrom(ILaunchConfiguration configuration) {

        /*
         * Debug Engine Values.
         */
        try {

            // A configuration without this attribute is treated as automatic resolution.
            boolean isAutoDebugEnginePath = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", true);

            // Resolve the debug engine path automatically
            if (isAutoDebugEnginePath == true) {
                automaticDebugEngineCheckBox.setSelection(true);
                specificDebugEngineCheckBox.setSelection(false);
                // The library form is not toggled here; the enableDBX call at the end sets its
                // state.
                alternateDBXExecutableTextField.setEnabled(false);
                debugEnginePathBrowseButton.setEnabled(false);
            } else {
                automaticDebugEngineCheckBox.setSelection(false);
                specificDebugEngineCheckBox.setSelection(true);
                alternateDBXExecutableTextField.setEnabled(true);
                debugEnginePathBrowseButton.setEnabled(true);
            }

            // Path precedence: the stored attribute, else the preference path for the connection
            // alias, else empty when the preference lookup returns null.
            String remoteDBXLocation = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", EMPTY);
            if (remoteDBXLocation.equals(EMPTY)) {
                // A missing alias attribute yields EMPTY, which is passed on to the preference
                // lookup unchanged.
                String systemConnectionAliasName = configuration.getAttribute("com.ibm.etools.systems.launch.attr.SystemConnectionAliasName", EMPTY);
                String preferenceEnginePath = EMPTY;
                preferenceEnginePath = getPreferenceEnginePath(systemConnectionAliasName);
                if (preferenceEnginePath == null) {
                    alternateDBXExecutableTextField.setText(EMPTY);
                } else {
                    alternateDBXExecutableTextField.setText(preferenceEnginePath);
                }

            } else {
                alternateDBXExecutableTextField.setText(remoteDBXLocation);
            }

            String remoteDBXLibpath = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.dbxLibPath", EMPTY);
            if (!remoteDBXLibpath.equals(EMPTY)) {
                // Stored lib paths are separated by ';' while the form uses ','. Example: "/a;/b"
                // becomes "/a,/b"; performApply reverses this. An empty stored value clears the
                // form's paths.
                String path = remoteDBXLibpath.replace(';', ',');
                dbxLibPathForm.setPaths(path);
                dbxLibPathForm.updatePaths();
            } else {
                dbxLibPathForm.setPaths(EMPTY);
                dbxLibPathForm.updatePaths();
            }

            // Syncs the cache with whatever source filled the field above.
            dbxEnginePath = alternateDBXExecutableTextField.getText();

            // Resolution order: the engine attribute if present, else the legacy UseDebugTool flag
            // (true gives DT_IDX, false gives DBX_IDX), else ID_IDX.
            int idx = ID_IDX;
            int defaultIdx = DT_IDX;

            // configurations with an engine attribute use it directly
            if (configuration.hasAttribute("com.ibm.cdz.remote.debug.attr.ENGINE"))
                idx = configuration.getAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", defaultIdx);
            // old configurations must react to old use_dt flag
            else if (configuration.hasAttribute("com.ibm.cdz.remote.debug.attr.UseDebugTool")) {
                if (configuration.getAttribute("com.ibm.cdz.remote.debug.attr.UseDebugTool", true))
                    idx = DT_IDX;
                else
                    idx = DBX_IDX;
            }

            // process translation from three to two combo box entries
            idx = (idx == DBX_IDX) ? SELECTION_DBX_IDX : SELECTION_ZOS_IDX;
            // Only DBX_IDX maps to the DBX entry; ID_IDX and DT_IDX both show the first entry.
            // Example: a legacy configuration with UseDebugTool=false selects DBX.
            engine.select(idx);
            enableDBX(idx == SELECTION_DBX_IDX);

        } catch (CoreException e) {
            // On CoreException the remaining steps are skipped, so some widgets may keep earlier
            // values.
            setErrorMessage(stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.msg.error.exception")); //$NON-NLS-1$
            PDTLaunchPlugin.logError("Failed to retrieve information from launch configuration", e); //$NON-NLS-1$
        }
    }

    /**
     * Combo position 0 is stored as DT_IDX and 1 as DBX_IDX; with no selection (index -1) ID_IDX
     * is stored. A configuration read as ID_IDX therefore shows the first entry and is written
     * back as DT_IDX.
     */
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {

        int selection_index = engine.getSelectionIndex();
        int debugger_index = ID_IDX;
        if (selection_index == SELECTION_ZOS_IDX)
            debugger_index = DT_IDX;
        else if (selection_index == SELECTION_DBX_IDX)
            debugger_index = DBX_IDX;
        configuration.setAttribute("com.ibm.cdz.remote.debug.attr.ENGINE", debugger_index);

        boolean isAutoDebugEnginePath = automaticDebugEngineCheckBox.getSelection();
        // DBX settings are written whatever engine is chosen, so they survive switching to the
        // other engine and back.
        if (isAutoDebugEnginePath == true) {
            configuration.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", true);
            // In automatic mode the explicit path is cleared but the stored library path attribute
            // is left as it was.
            configuration.setAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", EMPTY);
        }

        else {
            // Update the Engine Path
            dbxEnginePath = alternateDBXExecutableTextField.getText();
            configuration.setAttribute("com.ibm.cdz.remote.debug.attr.AutoResolveDebugEnginePath", false);
            configuration.setAttribute("com.ibm.cdz.remote.debug.attr.DebugEnginePath", dbxEnginePath);

            // Update the lib paths
            String paths = dbxLibPathForm.getPaths();
            // Reverses the conversion in initializeFrom: "/a,/b" is stored as "/a;/b".
            paths = paths.replace(',', ';');
            configuration.setAttribute("com.ibm.cdz.remote.debug.attr.dbxLibPath", paths);
        }
    }

    /**
     * May return null when the preference has no path for the alias; both callers turn null into
     * an empty field.
     */
    private String getPreferenceEnginePath(String systemConnectionAliasName) {
        return getEnginePathPreference().getPreferenceEnginePath(systemConnectionAliasName);
    }

    /**
     * Asks the dialog to revalidate and recompute its state; makes no other change.
     */
    public void pathsUpdated() {
        this.updateLaunchConfigurationDialog();
    }

    /**
     * Built from the plugin's preference store on first call and reused afterwards.
     */
    private UniversalPDTLaunchEnginePathPreference getEnginePathPreference() {
        if (enginePathPreference == null) {
            enginePathPreference = new UniversalPDTLaunchEnginePathPreference(PDTLaunchPlugin.getDefault().getPreferenceStore());
        }

        return enginePathPreference;
    }

    public String getName() {
        return stringsResourceBundle.getString("com.ibm.cdz.remote.debug.ui.tabs.debug.debugTab.label"); //$NON-NLS-1$
    }

    public Image getImage() {
        return PDTLaunchPlugin.getDefault().getImage("com.ibm.cdz.remote.debug.full/obj16/tab_adv.icon"); //$NON-NLS-1$ 
    }

    /**
     * Acts only when a different host object arrives: rebinds the library form to that host's file
     * subsystem and, while the path field is enabled (DBX with the specific-path radio), replaces
     * any typed path with that host's preference path or empty.
     */
    public void systemConnectionUpdated(IHost newSystemConnection) {

        if (systemConnection != newSystemConnection) {
            systemConnection = newSystemConnection;
            dbxLibPathForm.setFileSubSystem(RemoteFileUtility.getFileSubSystem(systemConnection));

            if (alternateDBXExecutableTextField != null && alternateDBXExecutableTextField.isEnabled()) {

                String preferencedPath = getPreferenceEnginePath(systemConnection.getAliasName());
                if (preferencedPath != null) {
                    // setText fires the modify listener, so dbxEnginePath and validation follow
                    // the new host.
                    alternateDBXExecutableTextField.setText(preferencedPath);
                } else {
                    alternateDBXExecutableTextField.setText(EMPTY);
                }
            }
        }
    }
}
