/*
 * Opens a resizable dialog that shows a tabbed property sheet for the editor's current selection,
 * and hooks that action into an LPEX view. Each run builds a new dialog. Its dialog area makes a
 * property sheet page that remembers every tab it creates, so the dialog can reach each tab's
 * sections later. The page gets a minimal page site and is fed the editor's selection. Each active
 * tab is then shown once, to measure it and to hand the dialog to general-properties sections.
 * When OK is pressed, each ICPropertiesSection of the active tabs is told before the dialog
 * closes.
 */
package com.ibm.cdz.remote.core.editor.rdt;

import com.ibm.cdz.remote.core.Messages;
import com.ibm.cdz.remote.core.extensionpoints.api.IEditorContext;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabContents;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class RemoteCPropertyDialogAction extends SelectionProviderAction
{
    /**
     * Name under which the action is registered in the LPEX view; the Alt+Enter key binding refers
     * to the action by this name.
     */
    private static final String PROPERTIES_ACTION = "CpropertiesAction";  //$NON-NLS-1$
    
    /**
     * Set by the constructor; the dialog takes its parent shell, its selection and its workbench
     * window from this editor.
     */
    private ITextEditor _editor;
    private ITabbedPropertySheetPageContributor _contributor;

    class RemoteCEditorTabbedPropertySheetPage extends TabbedPropertySheetPage
    {
        /**
         * Filled only by createTab. A descriptor whose tab was never created has no entry here.
         */
        private HashMap<ITabDescriptor, TabContents> _map = new HashMap<ITabDescriptor, TabContents>();
        
        public RemoteCEditorTabbedPropertySheetPage (
                ITabbedPropertySheetPageContributor tabbedPropertySheetPageContributor)
        {
            super(tabbedPropertySheetPageContributor);
        }

        /**
         * Records each tab as it is created, since the dialog needs the tab's sections later.
         */
        @Override
        protected TabContents createTab(ITabDescriptor tabDescriptor) {
            TabContents tab = tabDescriptor.createTab();
            _map.put(tabDescriptor, tab);
            return tab;
        }
        
        /**
         * Returns an empty array rather than null for a tab not yet created, so callers can loop
         * over the result without a check.
         */
        public ISection[] getSectionsForTab(ITabDescriptor tabDescriptor) {
            if (_map.containsKey(tabDescriptor)) {
                TabContents contents = _map.get(tabDescriptor);
                return contents.getSections();
            }
            return new ISection[0];
        }
    }
    
    class RemoteCPropertyDialog extends TrayDialog 
    {
        private RemoteCEditorTabbedPropertySheetPage _page;

        /**
         * The parent shell comes from the outer action's editor, which its constructor sets before
         * any dialog is built.
         */
        public RemoteCPropertyDialog() {
            super(_editor.getSite().getShell());
        }

        protected boolean isResizable() {
            return true;
        }

        /**
         * Keeps the width at 600 or more: a computed width of 450 becomes 600, while 720 stays
         * 720.
         */
        protected Point getInitialSize() {
            Point size = super.getInitialSize();
            size.x = Math.max(600, size.x);
            return size;
        }

        /**
         * Sections are told before super.okPressed closes the dialog and disposes its widgets, so
         * they can still read their controls.
         */
        protected void okPressed() {
            ITabDescriptor[] desc = _page.getActiveTabs();
            for (int i = 0; i < desc.length; i++) {
                ISection [] sections = _page.getSectionsForTab(desc[i]);
                for (int j = 0; j < sections.length; j++) {
                    if (sections[j] instanceof ICPropertiesSection) {
                        ((ICPropertiesSection)sections[j]).okPressed();
                    }
                }
            }
            super.okPressed();
        }

        protected Control createDialogArea(Composite parent) {
            getShell().setText(Messages.MultiPageRemoteCEditor_1);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.cdz.remote.core.editorproperties"); //$NON-NLS-1$
            
            Composite main = CommonControls.createComposite(parent, 1, false, false, true, 1, true );
            GridData gd = new GridData(GridData.FILL_BOTH);
            main.setLayoutData(gd);
            main.setLayout(new FormLayout());

            // The page is rebuilt each time the dialog area is created, and okPressed and
            // notifyAllSectionsOfContextChange both read it.
            _page = new RemoteCEditorTabbedPropertySheetPage(_contributor);
            
            // Only the workbench window is real here; every other service, shell, page and action
            // bar lookup gives null or false.
            _page.init(new IPageSite(){
                public boolean hasService(Class api) {
                    return false;
                }

                public Object getService(Class api) {
                    return null;
                }
                public Object getAdapter(Class adapter) {
                    return null;
                }
                public void setSelectionProvider(ISelectionProvider provider) { }
                public IWorkbenchWindow getWorkbenchWindow() {
                    return _editor.getSite().getWorkbenchWindow();
                }
                public Shell getShell() {
                    return null;
                }
                public ISelectionProvider getSelectionProvider() {
                    return null;
                }
                public IWorkbenchPage getPage() {
                    return null;
                }
                public void registerContextMenu(String menuId, MenuManager menuManager,
                        ISelectionProvider selectionProvider) { }
                public IActionBars getActionBars() {
                    return null;
                }
            });
            
            // The control is created after init and before the selection is set, so the page has
            // somewhere to build its tabs.
            _page.createControl(main);

            // The editor's current selection decides which tabs become active.
            _page.selectionChanged(_editor, _editor.getSelectionProvider().getSelection());

            ITabDescriptor [] des = _page.getActiveTabs();
            
            // Each tab is selected in turn so computeSize measures it, and the largest width and
            // height are kept. For tabs of 500x300 and 650x420 the result is 650x420; only the
            // width is used below.
            Point size = new Point(0,0);
            for (int i = 0; i < des.length; i++) {
                _page.setSelectedTab(des[i].getId());
                Point pageSize = parent.computeSize(-1, -1);
                size = new Point(Math.max(size.x, pageSize.x), Math.max(size.y, pageSize.y));
                ISection [] sections = _page.getSectionsForTab(des[i]);
                for (int j = 0; j < sections.length; j++) {
                    // Gives each general-properties section a reference to this dialog.
                    if (sections[j] instanceof RemoteCEditorGeneralProperties) {
                        ((RemoteCEditorGeneralProperties)sections[j]).setOwningDialog(this);
                    }
                }
            }
            
            // After the measuring pass, the dialog opens on the general tab rather than on the
            // last tab measured.
            _page.setSelectedTab("com.ibm.cdz.remote.core.editor.rdt.RemoteCEditorInfoProvider.general"); //$NON-NLS-1$
            
            // The height is fixed at 500 and the width follows the widest tab; getInitialSize
            // still raises the width to at least 600.
            gd.heightHint = 500;
            gd.widthHint = size.x;

            return main;
        }
        
        /**
         * Passes a new context to every ICPropertiesSection in the active tabs through
         * contextComboUpdated.
         */
        public void notifyAllSectionsOfContextChange(IEditorContext context) {
            ITabDescriptor [] des = _page.getActiveTabs();
            
            for (int i = 0; i < des.length; i++) {
                ISection [] sections = _page.getSectionsForTab(des[i]);
                for (int j = 0; j < sections.length; j++) {
                    if (sections[j] instanceof ICPropertiesSection) {
                        ((ICPropertiesSection)sections[j]).contextComboUpdated(context);
                    }
                }
            }
        }
    }
    
    public RemoteCPropertyDialogAction(ITabbedPropertySheetPageContributor contributor,
            ITextEditor editor) {
        // The label is the workbench's standard property dialog text, and the editor's selection
        // provider feeds the action.
        super(editor.getSelectionProvider(), WorkbenchMessages.PropertyDialog_text);
        _editor = editor;
        _contributor = contributor;
    }
    
    public void run() {
        RemoteCPropertyDialog dialog = new RemoteCPropertyDialog();
        if (dialog != null) {
            dialog.open();
        }
    }
    
    /**
     * Does nothing if the view already holds an action under this name. Otherwise it registers the
     * action, binds Alt+Enter to it and appends the key hint to the action's label.
     */
    public void define(LpexView view) {
        LpexAction action = view.action(PROPERTIES_ACTION);
        if (action == null) {
            action = new LpexAction() {
                public void doAction(LpexView lpexView) {
                    run();
                }
                public boolean available(LpexView lpexView) {
                    return true;
                }
            };
            view.defineAction(PROPERTIES_ACTION, action);
            // The LPEX command binds the Alt+Enter key to the action's registered name.
            view.doDefaultCommand("set keyAction.a-enter " + PROPERTIES_ACTION);  //$NON-NLS-1$
            setText(getText() + "@Alt+Enter"); //$NON-NLS-1$
        }
    }
}
