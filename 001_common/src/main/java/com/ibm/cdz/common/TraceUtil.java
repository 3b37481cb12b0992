/*
 * Keeps one trace file per workspace, named CDZ.trace under the workspace .metadata folder, and
 * adds a time-stamped line to it for each call to write. The file is opened the first time
 * getInstance is called, and the same stream is reused after that.
 */
package com.ibm.cdz.common;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class TraceUtil {

	private static TraceUtil util;
	
	private OutputStream stream;
	
	private TraceUtil() {
		IPath workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		workspace = workspace.append(".metadata"); //$NON-NLS-1$
		workspace = workspace.append("CDZ.trace"); //$NON-NLS-1$

		try {
			// Passing false empties any existing trace file, so each run starts fresh. If the file
			// cannot be opened, stream stays null and write does nothing.
			stream = new FileOutputStream(workspace.toOSString(), false);
		} catch (FileNotFoundException e) {
			
		}
	}
	
	public static TraceUtil getInstance() {
		if (util == null)
			util = new TraceUtil();
		return util;
	}
	
	public void write(String className, String message) {
		// Output is written only when the plug-in runs in debug mode and the trace file is open.
		if (Activator.getDefault().isDebugging() && stream != null) {
			Calendar cal = Calendar.getInstance();
			// Month gets +1 because Calendar.MONTH counts from zero. No field is zero-padded, so
			// 09:07:02 prints as 9:7:2.
			String date = "[" //$NON-NLS-1$
			+ cal.get(Calendar.DAY_OF_MONTH)
			+ "/" //$NON-NLS-1$
			+ (cal.get(Calendar.MONTH) + 1)
			+ "/" //$NON-NLS-1$
	        + cal.get(Calendar.YEAR)
	        + "-" //$NON-NLS-1$
	        + cal.get(Calendar.HOUR_OF_DAY) 
	        + ":" //$NON-NLS-1$
	        + cal.get(Calendar.MINUTE)
	        + ":" //$NON-NLS-1$
	        + cal.get(Calendar.SECOND) 
	        + "]"; //$NON-NLS-1$
			try {
				stream.write((date 
						+ ':' 
						+ className 
						+ " - " //$NON-NLS-1$
						+ message + "\r\n").getBytes()); //$NON-NLS-1$
				// Flushing after each entry puts the line on disk at once instead of leaving it in
				// a buffer.
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
