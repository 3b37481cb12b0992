package com.ibm.cdz.common.util;

import com.ibm.cdz.common.extnpt.api.IMakeObject;
import com.ibm.cdz.common.extnpt.api.IRemoteAssembleObject;
import com.ibm.cdz.common.extnpt.api.IRemoteCompileObject;
import com.ibm.cdz.common.persistence.MakefileObject;
import com.ibm.cdz.common.persistence.RemoteAssembleObject;
import com.ibm.cdz.common.persistence.RemoteCompileObject;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;

/**
 * "restriction" silences Eclipse's discouraged-access warnings for the RSE types used here.
 */
@SuppressWarnings("restriction")
public class PropertyUtil {

	/**
     * Given an IRemoteFile, the stored compile settings for that remote file
     * are loaded and returned.
     * 
     * @return IRemoteCompileObject in which properties are contained
     * 
     * @param file
     */
	public static IRemoteCompileObject getRemoteCompileSettings(IRemoteFile file)
	{
		// load() fills the object from the stored properties before it is handed back.
		RemoteCompileObject compileobj = new RemoteCompileObject(file);
		compileobj.load();
		return compileobj;
	}
	
	/**
     * Given an IRemoteFile, the stored assemble settings for that remote file
     * are loaded and returned.
     * 
     * @return IRemoteAssembleObject in which properties are contained
     * 
     * @param file
     */
	public static IRemoteAssembleObject getRemoteAssembleSettings(IRemoteFile file)
	{
		RemoteAssembleObject assemblyobj = new RemoteAssembleObject(file);
		assemblyobj.load();
		return assemblyobj;
	}
	
	/**
	 * This utility method extracts the system includes from the vendor data/attributes.
	 * @param subsystem
	 * @param path  the remote path to the file
	 * @return the set of system include items, or null if the path is null
	 */
	public static String getSystemIncludes(ISubSystem subsystem, String path)
	{		
		// Per-file attributes use the key "com.ibm.cdz" followed by the absolute path, e.g.
		// "/src/a.c" gives "com.ibm.cdz/src/a.c". Subsystem-wide attributes use "com.ibm.cdz"
		// alone.
		if(path != null)
		{
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			// Only the exact, case-sensitive string "false" selects the per-file list. A missing
			// attribute or any other value falls back to the subsystem-wide list. The per-file
			// value is returned as stored and may be null.
			if(value != null && value.equals("false"))
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "system.includes");
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  , "system.includes");
				// A missing or empty subsystem-wide list defaults to "/usr/include".
				if(incs == null || incs.length() == 0)
					incs = "/usr/include";
				return incs;
			}
			
		}
		
		return null;
	}
	
	/**
	 * This utility method extracts the user includes from the vendor data/attribute.
	 * @param subsystem
	 * @param path the remote path to the file
	 * @return the set of user include items, or null if the path is null
	 */
	public static String getUserIncludes(ISubSystem subsystem, String path)
	{
		if(path != null)
		{
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			if(value != null && value.equals("false"))
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "user.includes");
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  ,"user.includes");
				// With no subsystem-wide user includes, the given path itself is returned.
				if(incs == null || incs.length() == 0)
					incs = path;
				
				return incs;
			}
		}
		
		return null;
	}

	/**
	 * This utility method extracts the system includes from the vendor data/attribute.
	 * @param tempFile - where the include properties are retrieved
	 * @return the set of system include items, or null if the file is null
	 */
	public static String getSystemIncludes(IRemoteFile tempFile)
	{		
		if(tempFile != null)
		{
			// The subsystem is used without a null check, so the file must belong to a file
			// subsystem.
			ISubSystem subsystem = tempFile.getParentRemoteFileSubSystem();
			String path = tempFile.getAbsolutePath();
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			if(value != null && value.equals("false"))
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "system.includes");
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  , "system.includes");
				if(incs == null || incs.length() == 0)
					incs = "/usr/include";
				return incs;
			}
		}	
		return null;
	}
	
	/**
	 * This utility method extracts the system includes from the vendor data/attribute.
	 * @param tempFile - where the include properties are retrieved
	 * @return the set of system include items, or null if the file is null
	 */
	public static String getSystemIncludes(ISystemEditableRemoteObject tempFile)
	{		
		if(tempFile != null)
		{
			ISubSystem subsystem = tempFile.getSubSystem();
			String path = tempFile.getAbsolutePath();
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			if(value != null && value.equals("false"))
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "system.includes");
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  , "system.includes");
				if(incs == null || incs.length() == 0)
					incs = "/usr/include";
				return incs;
			}
		}	
		return null;
	}
	
	/**
	 * This utility method extracts the user includes from the vendor data/attribute.
	 * @param tempFile - where the include properties are retrieved
	 * @return the set of user include items, or null if the file is null
	 */
	public static String getUserIncludes(IRemoteFile tempFile)
	{
		if(tempFile != null)
		{
			ISubSystem subsystem = tempFile.getParentRemoteFileSubSystem();
			String path = tempFile.getAbsolutePath();
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			if(value != null && value.equals("false")){
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "user.includes");
			}
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  , "user.includes");

				// The default is the directory itself, or for a file its parent, e.g. "/src/a.c"
				// gives "/src".
				if(incs == null || incs.length() == 0)
					if (tempFile.isDirectory())
						incs = path;
					else
						incs = tempFile.getParentPath();

				return incs;
			}
		}	
		return null;
	}

	/**
	 * This utility method extracts the user includes from the vendor data/attribute.
	 * @param tempFile - where the include properties are retrieved
	 * @return the set of user include items, or null if the file is null
	 */
	public static String getUserIncludes(ISystemEditableRemoteObject tempFile)
	{
		if(tempFile != null)
		{
			ISubSystem subsystem = tempFile.getSubSystem();
			String path = tempFile.getAbsolutePath();
			String value = subsystem.getVendorAttribute("com.ibm.cdz" + path, "Include.UseSubSystem.Properties");
			if(value != null && value.equals("false"))
				return subsystem.getVendorAttribute("com.ibm.cdz" + path, "user.includes");
			else
			{
				String incs = subsystem.getVendorAttribute("com.ibm.cdz"  , "user.includes");

				// The default is the file's parent folder, e.g. "/src/a.c" gives "/src".
				if(incs == null || incs.length() == 0)
					incs = path.substring(0, Math.max(path.lastIndexOf('/'), 1));

				return incs;
			}
		}	
		return null;
	}
	/**
	 * Used when the subsystem-wide symbols are missing or empty. The entries are comma-separated
	 * name=value pairs.
	 */
	private static final String DEFAULT_SYMBOL_COMPILER = "errno=(*__errno()),__TARGET_LIB__=0x20000000";//$NON-NLS-1$

	/**
	 * Given the subsystem and the remote path
	 * this utility method can be used to determine the defined symbols
	 * or macro names used in compilation
	 * 
	 * @param subSystem
	 * @param path
	 * @return
	 */
	public static String getDefinedSymbols(ISubSystem subSystem, String path)
	{
		String symbolsStr = null;
		// A null path or subsystem returns null.
		if(path != null && subSystem != null)
		{

			String useSubSystemProperties = subSystem.getVendorAttribute("com.ibm.cdz" + path, "Symbol.UseSubSystem.Properties");
			// The default runs the other way from includes. A missing attribute or exactly "true"
			// selects the subsystem-wide symbols; any other value selects the per-file ones.
			boolean useSSProperties = useSubSystemProperties == null || useSubSystemProperties.equals("true");
			if(useSSProperties){
				symbolsStr = subSystem.getVendorAttribute("com.ibm.cdz", "symbols");	 	
				if (symbolsStr == null || symbolsStr.length() == 0)
				{
					symbolsStr = DEFAULT_SYMBOL_COMPILER;
				}
			}
			else
			{	    		
				// The per-file value is returned as stored, with no default, so it may be null or
				// empty.
				symbolsStr = subSystem.getVendorAttribute("com.ibm.cdz" + path, "symbols");
			}
		}

		return symbolsStr;
	}

	/**
	 * Given an IRemoteFile which represents the file to be
	 * compiled, the symbols or macro
	 * names used in the compilation and stored in the remote file
	 * properties are retrieved
	 * 
	 * @param tempFile
	 * @return
	 */
	public static String getDefinedSymbols(IRemoteFile tempFile)
	{
		String symbolsStr = null;
		if(tempFile != null)
		{
			ISubSystem ss = tempFile.getParentRemoteFileSubSystem();
			String path = tempFile.getAbsolutePath();



			// A file without a parent subsystem yields null rather than the default symbols.
			if(ss != null)
			{ 
				String useSubSystemProperties = ss.getVendorAttribute("com.ibm.cdz" + path, "Symbol.UseSubSystem.Properties");
				boolean useSSProperties = useSubSystemProperties == null || useSubSystemProperties.equals("true");
				if(useSSProperties){
					symbolsStr = ss.getVendorAttribute("com.ibm.cdz"  , "symbols");
					if (symbolsStr == null || symbolsStr.length() == 0)
						symbolsStr = DEFAULT_SYMBOL_COMPILER;

				}
				else
				{	    		
					symbolsStr = ss.getVendorAttribute("com.ibm.cdz" + path, "symbols");
				}
			}
		}	
		return symbolsStr;
	}

	/**
	 * Given an editable remote object which represents the file to be
	 * compiled, the symbols or macro
	 * names used in the compilation and stored in the remote file
	 * properties are retrieved
	 * 
	 * @param tempFile
	 * @return
	 */
	public static String getDefinedSymbols(ISystemEditableRemoteObject tempFile)
	{
		String symbolsStr = null;
		if(tempFile != null)
		{
			ISubSystem ss = tempFile.getSubSystem();
			String path = tempFile.getAbsolutePath();

			if(ss != null)
			{ 
				String useSubSystemProperties = ss.getVendorAttribute("com.ibm.cdz" + path, "Symbol.UseSubSystem.Properties");
				boolean useSSProperties = useSubSystemProperties == null || useSubSystemProperties.equals("true");
				if(useSSProperties){
					symbolsStr = ss.getVendorAttribute("com.ibm.cdz"  , "symbols");
					if (symbolsStr == null || symbolsStr.length() == 0)
						symbolsStr = DEFAULT_SYMBOL_COMPILER;

				}
				else
				{	    		
					symbolsStr = ss.getVendorAttribute("com.ibm.cdz" + path, "symbols");
				}
			}
		}	
		return symbolsStr;
	}

	/**
	 * Convert the specified property to a Boolean value
	 * 
	 * @param property
	 * @return
	 */
	public static Boolean convertToBoolean(String property)
	{
		// Null stays distinct from false. Otherwise the result is true only for "true" in any
		// letter case.
		if(property == null)
			return null;
		else
			return Boolean.valueOf(property);
	}
	
	

		
	   /**
	     * Given an IRemoteFile Makefile, the stored make settings for that
	     * remote Makefile are loaded and returned.
	     * 
	     * @return IMakeObject for the make file properties
	     * 
	     * @param remoteFile
	     */
		public static IMakeObject getMakeObject(IRemoteFile remoteFile)
		{
			// Loaded before returning, like the compile and assemble settings.
			MakefileObject makeobj = new MakefileObject(remoteFile);
			makeobj.load();
			return makeobj;
		}
	}
