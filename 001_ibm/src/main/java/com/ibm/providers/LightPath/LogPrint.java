/*
 * Writes messages to a log file, but only if that file already exists; the stream is opened once,
 * and getLoggingStream returns System.out when no stream was opened.
 */
package com.ibm.providers.LightPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class LogPrint {
	private File file = null;
	private PrintStream testLog = null;
	
	public LogPrint() {
		setLogParameters(".\\Diagnostic.log");
	}
	
	public LogPrint(String filepath) {
		setLogParameters(filepath);
	}
	
	public void setLogParameters(String filepath) {
		
		try {
			// Only the first path sets the file, so later calls keep the first path.
			if (file == null) {
				file = new File(filepath);
				if (file.exists()) {
					if (testLog == null)
						testLog = new PrintStream(new FileOutputStream(file));
				}
			}
		} catch (Exception e) { }
	}
	
	public int printToLog(String msg) {
		return printToLog(testLog, file, msg);
	}
	
	public int printToLog(PrintStream testLog, File filepath, String msg) {
	 
		try {
			if (filepath != null) {
				if (filepath.exists()) {
					testLog.println(msg);
					return msg.length();
				}
				// A missing file returns 0, while a null file returns the message length without
				// writing anything.
				return 0;
			}
		} catch (Exception e) { }
		
		return msg.length();
	}
	
	public PrintStream getLoggingStream() {
		if (testLog == null)
			return System.out;
		
		return testLog;
	}
	
	public File getFile() {
		return file;
	}
}
