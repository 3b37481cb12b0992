package com.ibm.cdz.remote.core.editor.rdt;

import static org.junit.Assert.assertEquals;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The column limit in the General section of the editor's properties dialog: the limit the
 * section shows is what OK applies to the editor, "no limit" included.
 */
@RunWith(OsgiTestRunner.class)
public class RemoteCEditorGeneralPropertiesTest {

	private final List<Integer> limits = new ArrayList<Integer>();

	@Test
	public void okAppliesTheShownLimitAndNoLimit() throws Exception {
		assertEquals("[72]", applied(72).toString()); //$NON-NLS-1$
		assertEquals("[-1]", applied(-1).toString()); //$NON-NLS-1$
	}

	@Test
	public void okLeavesAnUnchangedLimit() throws Exception {
		RemoteCEditorGeneralProperties section = section();
		section._limit = shown(section, 72);
		section.okPressed();
		assertEquals("[]", limits.toString()); //$NON-NLS-1$
	}

	/** The limits the editor gets when the section shows the limit as chosen and OK is pressed. */
	private List<Integer> applied(int limit) throws Exception {
		limits.clear();
		RemoteCEditorGeneralProperties section = section();
		section._limit = shown(section, limit);
		section._limitChanged = true;
		section.okPressed();
		return limits;
	}

	/** The section's text of a limit (as its Edit button sets it). */
	private static String shown(RemoteCEditorGeneralProperties section, int limit) throws Exception {
		Method text = RemoteCEditorGeneralProperties.class.getDeclaredMethod("getLimitString", int.class); //$NON-NLS-1$
		text.setAccessible(true);
		return (String) text.invoke(section, limit);
	}

	/** A section whose editor adapts to a remote editor that records the limits it is given. */
	private RemoteCEditorGeneralProperties section() throws Exception {
		final IRemoteEditor remote = (IRemoteEditor) Proxy.newProxyInstance(IRemoteEditor.class.getClassLoader(),
				new Class<?>[] { IRemoteEditor.class }, (proxy, method, args) -> {
					if ("setColumnLimit".equals(method.getName())) //$NON-NLS-1$
						limits.add((Integer) args[0]);
					return null;
				});
		ITextEditor part = (ITextEditor) Proxy.newProxyInstance(ITextEditor.class.getClassLoader(),
				new Class<?>[] { ITextEditor.class }, (proxy, method, args) -> "getAdapter".equals(method.getName()) ? remote : null); //$NON-NLS-1$
		RemoteCEditorGeneralProperties section = new RemoteCEditorGeneralProperties();
		Field field = RemoteCEditorGeneralProperties.class.getDeclaredField("_part"); //$NON-NLS-1$
		field.setAccessible(true);
		field.set(section, part);
		return section;
	}
}
