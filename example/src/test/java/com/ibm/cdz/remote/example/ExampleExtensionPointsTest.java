/*
 * Starts the core inside OSGi and checks that each extension-point registry holds exactly the
 * example's contributions. It then drives each contribution as the core would: partitioning a
 * document with the SQL parser, building scanner info and Open Declaration results, listing
 * template contexts and option blocks, and resolving a marker's quick fix. The tests share the
 * singleton MANAGER. They write to disk under the cdz.remote.root property and to a workspace
 * project named example, whose file a.sqc must not exist yet.
 */
package com.ibm.cdz.remote.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.cdz.common.OsgiTestRunner;
import com.ibm.cdz.remote.core.CDZPlugin;
import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.ExtensionPointManager;
import com.ibm.cdz.remote.core.editor.SecondaryLanguageParserUtils;
import com.ibm.cdz.remote.core.editor.actions.ResourceLocation;
import com.ibm.cdz.remote.core.extensionpoints.api.ICDZInlineQuickFixMarkerResolution;
import com.ibm.cdz.remote.core.extensionpoints.api.ICustomScannerInfo;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.ISystemMacroDefinition;
import com.ibm.cdz.remote.core.preferences.AdditionalCPPOptions;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;
import com.ibm.cdz.remote.core.templates.CPPTemplateUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.LanguageManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFile;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.ide.IDE;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The core reads each of its extension points (and the TPF editor's option point) and finds the
 * example's contributions; what it then does with each.
 */
@RunWith(OsgiTestRunner.class)
public class ExampleExtensionPointsTest {

	static final ExtensionPointManager MANAGER = ExtensionPointManager.getInstance();

	@Test
	public void infoProvidersAndOpenDeclarationProvidersByContextType() {
		// Exactly one info provider may be registered; a second contribution fails this count.
		assertEquals(1, MANAGER.getProviders().size());
		assertTrue(MANAGER.getProviders().get(0) instanceof ExampleInfoProvider);
		assertTrue(MANAGER.getOpenDeclOrDefProvider(ExampleEditorContext.TYPE) instanceof ExampleOpenDeclProvider);
		// An unregistered context type gives no provider rather than a default one.
		assertNull(MANAGER.getOpenDeclOrDefProvider("other")); //$NON-NLS-1$
		// the plug-in's general provider is the last one loaded
		assertTrue(CDZPlugin.getDefault().getOpenDeclOrDefProvider() instanceof ExampleOpenDeclProvider);
	}

	@Test
	public void secondaryParserRegionsBecomePartitionsThatFollowEdits() throws Exception {
		// Relies on the example's parser being first in the list; otherwise the cast fails.
		ExampleSqlParser parser = (ExampleSqlParser) MANAGER.getSecondaryLanguageParsers().get(0);
		assertEquals(Arrays.asList(ExampleSqlParser.CONTENT_TYPE), SecondaryLanguageParserUtils.getSecondaryLanguageParserContentTypes());
		String sql = "EXEC SQL SELECT A INTO :a FROM T;"; //$NON-NLS-1$
		Document document = new Document("int a;\n" + sql + "\nint b;\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// The parser reads only the document it is given and finds nothing while it has none, so
		// the document is set before the partitioner is set up.
		parser.setDocument(document);
		SecondaryLanguageParserUtils.setupDocument(document, null);
		// The text before the statement, int a and a newline, is 7 characters. The statement is 33
		// characters ending with its ';', so the SQL region runs from 7 to 40. The remaining
		// newline, int b and newline are 8 characters, from 40 to 48.
		assertEquals("[__dftl_partition_content_type 0 7, __example_sql 7 33, __dftl_partition_content_type 40 8]", partitions(document)); //$NON-NLS-1$
		// Appending a second statement at offset 48 must add a region from 48 to 81 without a new
		// setup, so the partitioner has to follow document changes.
		document.replace(document.getLength(), 0, sql);
		assertEquals("[__dftl_partition_content_type 0 7, __example_sql 7 33, __dftl_partition_content_type 40 8, __example_sql 48 33]", partitions(document)); //$NON-NLS-1$
	}

	static String partitions(Document document) throws Exception {
		StringBuilder result = new StringBuilder();
		// Zero-length partitions are left out, so each entry is a region with text.
		for (ITypedRegion region : TextUtilities.computePartitioning(document, SecondaryLanguageParserUtils.PARTITIONING, 0, document.getLength(), false))
			result.append(result.length() == 0 ? "[" : ", ").append(region.getType() + " " + region.getOffset() + " " + region.getLength()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return result.append("]").toString(); //$NON-NLS-1$
	}

	@Test
	public void exampleContextGivesMacrosIncludeFolderAndOpenDeclaration() throws Exception {
		assertTrue(MANAGER.getSystemMacroRetriever() instanceof ExampleMacroRetriever);
		ISystemMacroDefinition definition = MANAGER.getSystemMacroDefinition();
		HashMap<String, String> macros = new HashMap<String, String>();
		macros.put("__EXAMPLE__", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		// The single system macro is expected back below as a system symbol of the scanner info.
		definition.setMacros(macros);
		definition.setDirty(false);

		File source = new File(System.getProperty("cdz.remote.root"), "sql/orders.sqc"); //$NON-NLS-1$ //$NON-NLS-2$
		// Parent folders are created first so that the write finds its folder.
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), "int a;\n".getBytes()); //$NON-NLS-1$
		// ORDERS follows 7 characters of the first line and 17 of EXEC SQL DECLARE plus a space,
		// so it starts at 24, the offset Open Declaration must return.
		String header = "int b;\nEXEC SQL DECLARE ORDERS TABLE (ID INTEGER);\n"; //$NON-NLS-1$
		new File(source.getParentFile(), "example_include").mkdirs(); //$NON-NLS-1$
		Files.write(new File(source.getParentFile(), "example_include/orders.h").toPath(), header.getBytes()); //$NON-NLS-1$
		FileServiceSubSystem files = null;
		// Takes the last file service subsystem of the first host; with none, files stays null and
		// the next call throws.
		for (ISubSystem ss : RSECorePlugin.getTheSystemRegistry().getHosts()[0].getSubSystems())
			if (ss instanceof FileServiceSubSystem)
				files = (FileServiceSubSystem) ss;
		// These symbols are expected back as A=1, B with an empty value and C=2: the :x after A's
		// value is dropped, and a name without = gets an empty string.
		files.setVendorAttribute("com.ibm.cdz", "symbols", "A=1:x,B,C=2"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile(new RemoteFile(files, source));
		// The download copies the remote file into a local workspace resource, which the rest of
		// the test works on.
		editable.download(null);
		IFile file = editable.getLocalResource();
		// the editor stores the info provider's language for the file in the project's CDT settings
		CCorePlugin.getDefault().getCProjectDescription(file.getProject(), true);
		// The language comes from the info provider's choice for this file, and the project's
		// mappings must then name gcc.
		CDZUtility.configureFileLanguage(file, new ExampleInfoProvider().getLanguageIdForFile(file));
		assertTrue(LanguageManager.getInstance().getLanguageConfiguration(file.getProject()).getFileMappings().toString().contains("gcc")); //$NON-NLS-1$

		ExampleEditorContext context = new ExampleEditorContext(file);
		// asked without a context, as the scanner info provider asks
		ICustomScannerInfo info = (ICustomScannerInfo) context.getIncludeHandler().getIncludeInformation(file, null);
		assertEquals("1", info.getSystemSymbols().get("__EXAMPLE__")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("{A=1, B=, C=2}", new java.util.TreeMap<Object, Object>(info.getUserSymbols()).toString()); //$NON-NLS-1$
		// Two backslashes, the host name and the source's folder: the first two include entries
		// must be that folder and its example_include subfolder, in that order.
		String folder = "\\\\" + files.getHost().getHostName() + source.getParent(); //$NON-NLS-1$
		assertEquals(Arrays.asList(folder, folder + "/example_include"), Arrays.asList(info.getLocalIncludePath()).subList(0, 2)); //$NON-NLS-1$

		// Open Declaration's provider for the context's type finds the table in the include folder
		IRemoteEditor editor = (IRemoteEditor) Proxy.newProxyInstance(IRemoteEditor.class.getClassLoader(), new Class[] { IRemoteEditor.class },
				(proxy, method, args) -> method.getName().equals("getEditorContext") ? context : null); //$NON-NLS-1$
		// 6 is the length of ORDERS, as 9 below is that of CUSTOMERS.
		ResourceLocation location = MANAGER.getOpenDeclOrDefProvider(context.getContextType()).search(editor, file, "ORDERS", 0, 6, false, null); //$NON-NLS-1$
		assertEquals("orders.h", location.getResource().getName()); //$NON-NLS-1$
		assertEquals(header.indexOf("ORDERS"), location.getASTFileLocation().getNodeOffset()); //$NON-NLS-1$
		// A name the header does not declare gives null.
		assertNull(MANAGER.getOpenDeclOrDefProvider(context.getContextType()).search(editor, file, "CUSTOMERS", 0, 9, false, null)); //$NON-NLS-1$
	}

	@Test
	public void templateContextTypeAndPreferencePageOptionBlock() {
		assertEquals(Arrays.asList(ExampleTemplateExtension.CONTEXT_TYPE), CPPTemplateUtils.getContextTypes());
		// The registry maps the context id to its declared name.
		assertEquals("Example SQL", RemoteCTemplatePreferencePage.getRegistry().getContextType(ExampleTemplateExtension.CONTEXT_TYPE).getName()); //$NON-NLS-1$
		// Exactly one option block is contributed, and it is ExampleOptions.
		assertEquals(1, AdditionalCPPOptions.getConfigurations().size());
		assertTrue(AdditionalCPPOptions.getConfigurations().get(0) instanceof ExampleOptions);
	}

	@Test
	public void markerHasOneInlineQuickFix() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("example"); //$NON-NLS-1$
		// The project may remain from an earlier run, so it is created only when absent; it must
		// be open either way before files can be made in it.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("a.sqc"); //$NON-NLS-1$
		String text = "int a;\nexec sql COMMIT;\n"; //$NON-NLS-1$
		// IFile.create throws when a.sqc already exists, so this test needs a workspace without
		// it.
		file.create(new ByteArrayInputStream(text.getBytes()), true, null);
		ExampleInfoProvider.markLowerCaseExecSql(file, new Document(text));
		IMarker[] markers = file.findMarkers(ExampleInfoProvider.MARKER, false, IResource.DEPTH_ZERO);
		assertEquals(1, markers.length);
		// The marker starts at 7, right after the first line, and covers the 8 characters of exec
		// sql, as the fix's length shows.
		assertEquals(text.indexOf("exec sql"), markers[0].getAttribute(IMarker.CHAR_START, -1)); //$NON-NLS-1$
		// Resolutions come through the IDE's marker help registry, so this checks the generator's
		// registration for the marker type as well as its result.
		IMarkerResolution[] resolutions = IDE.getMarkerHelpRegistry().getResolutions(markers[0]);
		assertEquals(1, resolutions.length);
		ICDZInlineQuickFixMarkerResolution fix = (ICDZInlineQuickFixMarkerResolution) resolutions[0];
		assertEquals(8, fix.getErrorLength(markers[0]));
		// A null document is accepted because the replacement text never reads it.
		assertEquals("EXEC SQL", fix.getReplacementText(markers[0], null)); //$NON-NLS-1$
	}
}
