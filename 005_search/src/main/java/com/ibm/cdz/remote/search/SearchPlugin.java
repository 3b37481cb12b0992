/*
 * Plug-in activator for the search bundle, also serving as its image helper. It records itself as
 * the shared instance when constructed and clears that instance when stopped. Starting the bundle
 * starts the RemoteWorkingCopySynchronizer singleton, and stopping it stops that synchronizer's
 * syncing. It also maps string type codes such as "Ctype_Class" to CDT element image descriptors
 * and resolves them to images through CUIPlugin's descriptor registry. The completion contributor
 * passes each proposal's type code here to pick its icon.
 */
package com.ibm.cdz.remote.search;

import com.ibm.cdz.remote.search.util.RemoteWorkingCopySynchronizer;

import org.eclipse.cdt.core.parser.ast.ASTAccessVisibility;
import org.eclipse.cdt.internal.ui.viewsupport.CElementImageProvider;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class SearchPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static SearchPlugin plugin;

	/**
	 * The constructor.
	 */
	public SearchPlugin() {
		super();
		// Set here so getDefault works as soon as the framework has created the activator.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 * 
	 * @exception java.lang.Exception
	 */
    public void start(BundleContext context) throws Exception {
		super.start(context);
    	// Runs once per activation, after the base class has started; stop undoes it.
    	RemoteWorkingCopySynchronizer.getInstance().start();

	}

	/**
	 * This method is called when the plug-in is stopped
	 * 
	 * @exception java.lang.Exception
	 */
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		// From here on getDefault returns null until a new instance is constructed.
		plugin = null;
		RemoteWorkingCopySynchronizer.getInstance().stopSynching();
	}

	/**
	 * Returns the shared instance.
	 */
	public static SearchPlugin getDefault() {
		return plugin;
	}
	
	public static ImageDescriptor getImageDescriptor(String imageID) {
		// Resolves imageID as a path inside this bundle.
		return imageDescriptorFromPlugin("com.ibm.cdz.remote.search", imageID); //$NON-NLS-1$
	}
	
	
	/**
	 * Returns null whenever getCImageDescriptor finds no descriptor, so callers must handle a
	 * missing icon.
	 */
	public static Image getCImage(String imageName)
	{
		ImageDescriptor descriptor = getCImageDescriptor(imageName);
		if (descriptor != null)
		{
			return CUIPlugin.getImageDescriptorRegistry().get(descriptor);	
		}
		return null;
		
	}
	
	/**
	 * Matching is exact and case-sensitive; an unknown name leaves the descriptor null. A null
	 * name throws inside the try and is swallowed, so it also yields null. Any exception from the
	 * CDT image provider is swallowed the same way.
	 */
	public static ImageDescriptor getCImageDescriptor(String imageName)
	{
		ImageDescriptor imageDescriptor = null;
		
		try {
			if (imageName.equals("Ctype_TypeDef")) //$NON-NLS-1$
			{	
				imageDescriptor = CElementImageProvider.getTypedefImageDescriptor();
			} 
			else if (imageName.equals("Ctype_Class")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getClassImageDescriptor();
			}
			else if (imageName.equals("Ctype_Struct")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getStructImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Union")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getUnionImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Function")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getFunctionImageDescriptor();				
			}
			else if (imageName.equals("Ctype_CPP_Function")) //$NON-NLS-1$
			{
				// C++ functions, function templates and plain functions all share the same
				// function image.
				imageDescriptor = CElementImageProvider.getFunctionImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Field_Private")) //$NON-NLS-1$
			{
				// The field images differ only by the visibility passed: private, protected or
				// public.
				imageDescriptor = CElementImageProvider.getFieldImageDescriptor(ASTAccessVisibility.PRIVATE);				
			}
			else if (imageName.equals("Ctype_Field_Protected")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getFieldImageDescriptor(ASTAccessVisibility.PROTECTED);				
			}
			else if (imageName.equals("Ctype_Field_Public")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getFieldImageDescriptor(ASTAccessVisibility.PUBLIC);				
			}
			else if (imageName.equals("Ctype_Variable")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getVariableImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Enumerator")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getEnumeratorImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Namespace")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getNamespaceImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Function_Template")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getFunctionImageDescriptor();				
			}
			else if (imageName.equals("Ctype_Macro")) //$NON-NLS-1$
			{
				imageDescriptor = CElementImageProvider.getMacroImageDescriptor();				
			}
			
		}
		catch (Exception e) 
		{
			
		}
		// Null when no name matched or the lookup threw.
		return imageDescriptor;
	}
}
