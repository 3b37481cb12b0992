/*
 * Collects the predefined macros of a given compiler and compile options and adds each one as a
 * "macro" child of the status element. run picks one of two paths: for gcc or g++ it writes an
 * empty program and preprocesses it with "-dM -E"; for any other compiler it writes a C program
 * from xlcMacros.dat, compiles, links and runs it. Both paths yield lines of the form "name:value"
 * (gcc lines are rewritten into that form). All commands go through /bin/sh with quoted arguments,
 * and the scratch files are deleted at the end of every run.
 */
package com.ibm.cdz.remote.search.miners.parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.server.SecuredThread;
import org.eclipse.rse.dstore.universal.miners.ICancellableHandler;
import org.eclipse.rse.dstore.universal.miners.UniversalServerUtilities;

public class SystemMacroDefinitionProcessor extends SecuredThread implements ICancellableHandler
{
    /**
     * Base name for the scratch source file, object file and executable created in the target
     * directory.
     */
    private static String FILENAME = "macro";
    /**
     * Relative to the server's working directory; createMacroSourceFile also tries
     * "../lib/xlcMacros.dat".
     */
    private static String MACROFILE = "./lib/xlcMacros.dat";
    
    /**
     * Volatile because isDone and isCancelled may be read by threads other than the one executing
     * run.
     */
    private volatile boolean _isDone = false;
    private volatile boolean _isCancelled = false;
    private DataElement _status = null;
    
    private String _compiler = "";
    private String _compileOptions = "";
    private String _targetDirectory = "";
    private String _targetFile = "";
    private String _fileExtension = "";

    /**
     * This class is used to process the retrieval of
     * macro definitions from a given system (for a given
     * compiler and compiler options combination).
     * 
     * For gcc and g++ the macros are retrieved with
     * "-dM -E"; for other compilers a program printing
     * the macros listed in xlcMacros.dat is compiled and run.
     */
    public SystemMacroDefinitionProcessor(DataElement status, String compiler, String compileOptions, String targetDirectory)
    {
        _status = status;
        _compiler = compiler;
        _compileOptions = compileOptions;
        _targetDirectory = targetDirectory;
        // Plain string concatenation adds no separator, so the target directory must end in one:
        // "/tmp/" gives "/tmp/macro", while "/tmp" gives "/tmpmacro".
        _targetFile = _targetDirectory + FILENAME;
        _fileExtension = ".c";
        // Exact, case-sensitive match; any other name, including null, keeps the ".c" suffix.
        if (compiler != null && (compiler.equals("cxx") || compiler.equals("xlC")))
        {
            _fileExtension = ".C"; 
        }
	}

	public void run() 
    {
        // Only this branch uses the preprocessor; every other compiler name takes the compile,
        // link and run path below.
        if (_compiler.equalsIgnoreCase("gcc") || _compiler.equalsIgnoreCase("g++"))
        {
            if (createGCCMacroSourceFile())
            {
            	List macros = new ArrayList();
            	// For example, compiler gcc and options "-O2 -DX" give "'gcc' -dM -E '-O2' '-DX'
            	// '/tmp/macro.c'".
            	String command = quoteArgument(_compiler) + " -dM -E " + quoteOptions(_compileOptions) + " " + quoteArgument(_targetFile + _fileExtension);
            	if (getMacroDefinitions(command, macros))
            	{
            		parseGCCMacros(macros);
            	}
            }
		} 
        else
        {
            if (createMacroSourceFile() && compileMacroFile())
            {
            	List macros = new ArrayList();
            	// Runs the linked executable by its full path, so it does not depend on the
            	// shell's working directory.
            	if (getMacroDefinitions(quoteArgument(_targetFile), macros))
            	{
            		parseMacros(macros);
            	}
            }
        }
        
        // Runs whether or not the steps above succeeded, so no scratch files are left behind.
        cleanUpFiles();
	}
	
    //parse the list into macro definitions
    private void parseGCCMacros(List macros)
    {
    	List macroList = new ArrayList();
    	for (int i = 0; i < macros.size(); i++)
    	{
    		if (macros.get(i) instanceof String)
    		{
    			String macro = (String)macros.get(i);
    			// Lines that do not start with "#define" are stored unchanged.
    			if (macro.startsWith("#define"))
                {
                    macro = macro.replaceFirst("#define ", "");
                    // Only the first space becomes a colon, which separates the name from its
                    // value: "#define A(x) x + 1" becomes "A(x):x + 1". A macro with no value,
                    // such as "#define FOO", becomes just "FOO".
                    macro = macro.replaceFirst(" ", ":");
	            }
    			DataElement element = _status.getDataStore().createObject(_status, "macro", macro);
    			macroList.add(element);	    			
    		}
    	}
    	if (macroList != null && macroList.size() > 0)
    	{
   			_status.addNestedData(macroList, true);
   			// Done is set only when at least one macro was added; an empty result leaves it false.
   			_isDone = true;
    		_status.getDataStore().refresh(_status);
    	}
    }
    
    /**
     * The running program already prints lines as "name:value", so they are stored as they are.
     */
    private void parseMacros(List macros)
    {
    	List macroList = new ArrayList();
    	for (int i = 0; i < macros.size(); i++)
    	{
    		if (macros.get(i) instanceof String)
    		{
    			String macro = (String)macros.get(i);
    			DataElement element = _status.getDataStore().createObject(_status, "macro", macro);
    			macroList.add(element);	    			
    		}
    	}
    	if (macroList != null && macroList.size() > 0)
    	{
   			_status.addNestedData(macroList, true);
   			_isDone = true;
    		_status.getDataStore().refresh(_status);
    	}
    	else
    	{
            UniversalServerUtilities.logInfo(this.getClass().getName(), "Macro retrieval completed succesfully, but returned no results.", _status.getDataStore());
    	}
    }
    
    //clean up the generated program, its object file and its source file
    private void cleanUpFiles()
    {
        File currentFile = new File(_targetFile);
        if (currentFile.exists())
        {
            currentFile.delete();
        }
        // The object file exists only on the compile path; on the gcc path only the source file is
        // present.
        currentFile = new File(_targetFile + ".o");
        if (currentFile.exists())
        {
            currentFile.delete();
        }
        currentFile = new File(_targetFile + _fileExtension);
        if (currentFile.exists())
        {
            currentFile.delete();
        }
    }
    
    //run the given command and collect its output lines as macro definitions
    private boolean getMacroDefinitions(String command, List macroList)
    {
    	Process currentProcess = null;
        Runtime currentRunTime = Runtime.getRuntime();
        UniversalServerUtilities.logInfo(this.getClass().getName(), "Compile command issued: " + command, _status.getDataStore());
        try
        {
            //run program
            String[] cmd = new String[] {"/bin/sh", "-c", command};
            // The command runs in the server's current directory; the gcc path passes full paths,
            // so that does not matter here.
            currentProcess = currentRunTime.exec(cmd);
            // Both output streams are read while the process runs, so it never waits on a full pipe.
            final BufferedReader errReader = new BufferedReader(new InputStreamReader(currentProcess.getErrorStream()));
            final StringBuffer errBuffer = new StringBuffer();
            // Standard error is drained on its own thread while this thread reads standard output.
            // Reading the two one after the other could stall if the process fills the pipe that
            // is not being read.
            Thread errThread = new Thread()
            {
                public void run()
                {
                    try
                    {
                        String line = null;
                        while ((line = errReader.readLine()) != null)
                        {
                            // Lines are appended with no separator between them.
                            errBuffer.append(line);
                        }
                    }
                    catch (IOException e)
                    {
                        // Whatever was read before the stream failed is kept.
                    }
                    finally
                    {
                        try
                        {
                            errReader.close();
                        }
                        catch (IOException e)
                        {
                            // Nothing more to read.
                        }
                    }
                }
            };
            errThread.start();
            List outputLines = new ArrayList();
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(currentProcess.getInputStream()));
            try
            {
                String outputLine = null;
                while ((outputLine = stdInput.readLine()) != null)
                {
                    outputLines.add(outputLine);
                }
            }
            finally
            {
                stdInput.close();
            }
            // Joining first ensures errBuffer is complete before it is read below.
            errThread.join();
            currentProcess.waitFor();
            int returnCode = currentProcess.exitValue();
            if (returnCode == 0)
            {
                // Use the collected process output.
                
                // add the macro to the macro list.
                macroList.addAll(outputLines);
         
                return true;
            }
            else
            {
            	String stdOut = "";
            	String stdErr = errBuffer.toString();
                for (int i = 0; i < outputLines.size(); i++)
                {
                    // Output lines are joined with no separator; this text is only used in the log
                    // message.
                    stdOut = stdOut + outputLines.get(i);
                }
                String errorMsg = "Output: " + ((stdOut.length() > 0)? stdOut: "none") + "\n";
                errorMsg += "Error: " + ((stdErr.length() > 0)? stdErr: "none");
                UniversalServerUtilities.logError(this.getClass().getName(), "Error occurred while retrieving macro definitions using the following command: " + command + "\n\n" + errorMsg, null, _status.getDataStore());

                // On a nonzero exit code nothing is added to the list. The caller therefore gets
                // an empty list and adds no macros.
                return true;
            }
        }
        catch (Exception e)
        {
        	UniversalServerUtilities.logError(this.getClass().getName(), "Exception occurred while retrieving macro definitions: ", e, _status.getDataStore());
        	// False is returned only when an exception is thrown, for example if the shell cannot
        	// be started or the thread is interrupted.
        	return false;
        }
    }

    //compile and link the source file in order to retrieve the macro definitions from a particular system    
    private boolean compileMacroFile()
    {
        // Compiling and linking are done in two steps: the source is compiled to macro.o, then
        // linked into an executable named macro. Both commands run in the target directory.
        String compileCommand = quoteArgument(_compiler) + " " + quoteOptions(_compileOptions) + " -o " + quoteArgument(_targetFile + ".o") + " -c " + quoteArgument(_targetFile + _fileExtension);
        String linkCommand = quoteArgument(_compiler) + " -o " + quoteArgument(_targetFile) + " " + quoteArgument(_targetFile + ".o");

        Process currentProcess = null;
        Runtime currentRunTime = Runtime.getRuntime();

        try
        {
	        //compile file
            UniversalServerUtilities.logInfo(this.getClass().getName(), "Compile command issued: " + compileCommand, _status.getDataStore());
	        String[] cmd = new String[] {"/bin/sh", "-c", compileCommand};
	        currentProcess = currentRunTime.exec(cmd, null, new File(_targetDirectory));
	        // Reads all of the error output before waitFor, so the exit status is taken only once
	        // the stream is exhausted.
	        String error = readErrorOutput(currentProcess);
	        currentProcess.waitFor();
	        int returnCode = currentProcess.exitValue();
	        // A failure is reported only when some error text was captured; a nonzero exit with no
	        // error output falls through to the link step.
	        if (returnCode != 0)
            {
                if (error != null) 
                {
	                UniversalServerUtilities.logError(this.getClass().getName(), "Error occurred compiling macro retrieval file: " + error, null, _status.getDataStore());
	                return false;
            	}
        	}
            
	        //link file
	        UniversalServerUtilities.logInfo(this.getClass().getName(), "Link command issued: " + linkCommand, _status.getDataStore());
	        String[] linkCmd = new String[] {"/bin/sh", "-c", linkCommand};
	        currentProcess = currentRunTime.exec(linkCmd, null, new File(_targetDirectory));
	        error = readErrorOutput(currentProcess);
	        currentProcess.waitFor();
	        returnCode = currentProcess.exitValue();
	 	    if (returnCode != 0)
	        {
	 	        if (error != null) 
                {
                    UniversalServerUtilities.logError(this.getClass().getName(), "Error occurred linking macro retrieval file: " + error, null, _status.getDataStore());
                    return false;
	            }
	        }
        }
        catch (Exception e)
        {
        	UniversalServerUtilities.logError(this.getClass().getName(), "Exception occurred while compiling/linking macro retrieval file.", e, _status.getDataStore());
        	return false;
        }
        
        return true;
    }

    //read the whole error output while the process runs, so it never waits on a full pipe; null when there is none
    private static String readErrorOutput(Process process) throws IOException
    {
        BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        try
        {
            String error = stdInput.readLine();
            String additionalErrorLines = null;
            // Lines are joined with no separator, so "a" and "b" become "ab". The result is null
            // when the stream is empty.
            while (error != null && (additionalErrorLines = stdInput.readLine()) != null)
            {
                error = error.concat(additionalErrorLines);
            }
            return error;
        }
        finally
        {
            stdInput.close();
        }
    }
    
    //quote a single argument for /bin/sh
    private static String quoteArgument(String arg)
    {
        // Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
        // reads it literally. For example, it's becomes 'it'\''s', and null becomes ''.
        return "'" + ((arg == null)? "": arg).replace("'", "'\\''") + "'";
    }

    //split the compile options on white space and quote each one for /bin/sh
    private static String quoteOptions(String options)
    {
        if (options == null || options.trim().length() == 0)
        {
            return "";
        }
        StringBuffer result = new StringBuffer();
        // For example, "  -O2   -DX=1 " becomes "'-O2' '-DX=1'". Quotes inside an option are
        // escaped, not interpreted, so an option that itself contains spaces cannot be passed as
        // one argument.
        String[] tokens = options.trim().split("\\s+");
        for (int i = 0; i < tokens.length; i++)
        {
            if (i > 0)
            {
                result.append(' ');
            }
            result.append(quoteArgument(tokens[i]));
        }
        return result.toString();
    }

    //create a source file that does nothing (used with gcc)
    private boolean createGCCMacroSourceFile()
    {
    	try
        {
        	File outFile = new File(_targetFile + _fileExtension);
            BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
            // The program only needs to exist; with -E it is preprocessed and never compiled.
            writer.write("int main(void){return 0;}");
            writer.close();
    	}
        catch (Exception e)
        {
            UniversalServerUtilities.logError(this.getClass().getName(), "Error occurred creating source file for macro retrieval:", e, _status.getDataStore());
        	return false;
        }
        return true;
    }

    //find xlcMacros.dat and write a source file that prints
    //each macro listed in it that is defined
    private boolean createMacroSourceFile()
    {
        File file = new File(MACROFILE);
        if (!file.exists())
        {
        	//try the same path one directory level up
        	file = new File("." + MACROFILE);
        }

		if(file.exists())
        {
        	try
            {
        		File outFile = new File(_targetFile + _fileExtension);
        		BufferedReader reader = new BufferedReader(new FileReader(file));
        		BufferedWriter writer = null;
        		try
        		{
        		writer = new BufferedWriter(new FileWriter(outFile));
        		
        		String input = null;
        		// PRINTMACRO prints the macro name as written (#T) and then its value. The value
        		// is stringized by EXPAND only after T has been expanded, so each output line
        		// looks like "name:value".
        		writer.write("#include <stdio.h>\n#define EXPAND(T) #T\n#define PRINTMACRO(T) printf(#T \":\" EXPAND(T) \"\\n\");\n\nint main(void) { \n");
        		// Each line of the file is taken as one macro name. It is wrapped in #ifdef, so
        		// names the compiler does not define produce no output.
        		while ((input = reader.readLine()) != null)
                {
                    writer.write("\t#ifdef "+input+"\n");
                    writer.write("\t\tPRINTMACRO("+ input+")\n");
                    writer.write("\t#endif\n");
                }
        		
                writer.write("}");
        		}
        		finally
        		{
        			try
        			{
        				if (writer != null)
        				{
        					writer.close();
        				}
        			}
        			finally
        			{
        				reader.close();
        			}
        		}
        	}
            catch (Exception e)
            {
                UniversalServerUtilities.logError(this.getClass().getName(), "Error occurred creating source file for macro retrieval.", e, _status.getDataStore());
        		return false;
        	}
        }
        else
        {
            UniversalServerUtilities.logInfo(this.getClass().getName(), "Could not find xlcMacros.dat.", _status.getDataStore());
            return false;
        }
        return true;
    }
    
    public void cancel()
    {
        // Only sets the flag that isCancelled reports.
        _isCancelled = true;
    }
    
    public boolean isCancelled()
    {
        return _isCancelled;
    }
    
    public boolean isDone()
    {
        return _isDone;
    }
}
