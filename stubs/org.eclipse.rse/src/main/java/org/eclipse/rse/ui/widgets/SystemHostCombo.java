/*
 * Stand-in for RSE's connection combo: a labelled, read-only combo of the registry's connections
 * of the given system types.
 */
package org.eclipse.rse.ui.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SystemHostCombo extends Composite {

	private final Combo combo;
	private final List<IHost> hosts = new ArrayList<IHost>();

	/** defaultHost (or else the first connection) is selected; showNewButton is not used. */
	public SystemHostCombo(Composite parent, int style, IRSESystemType[] systemTypes, IHost defaultHost, boolean showNewButton) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(this, SWT.NONE).setText("Connection:"); //$NON-NLS-1$
		combo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		List<IRSESystemType> types = systemTypes == null ? null : Arrays.asList(systemTypes);
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts())
			if (types == null || types.contains(host.getSystemType())) {
				hosts.add(host);
				combo.add(host.getAliasName());
			}
		if (!select(defaultHost) && !hosts.isEmpty())
			combo.select(0);
	}

	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	/** Selects the connection; false when the combo does not list it. */
	public boolean select(IHost host) {
		int index = hosts.indexOf(host);
		if (index < 0)
			return false;
		combo.select(index);
		return true;
	}

	/** The selected connection, or null. */
	public IHost getHost() {
		int index = combo.getSelectionIndex();
		return index < 0 ? null : hosts.get(index);
	}
}
