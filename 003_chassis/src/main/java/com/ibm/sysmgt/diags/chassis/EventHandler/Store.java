/*
 * Wraps one log file in the relative data directory, together with a size limit in bytes and an
 * action code. The constructor and Open resolve the path through resolveLogFile, which confines it
 * to that directory. write reads the current size on disk, may truncate the file through Reset,
 * then writes and flushes one line.
 */
package com.ibm.sysmgt.diags.chassis.EventHandler;

import com.tivoli.twg.log.TWGRas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

//Keeps track of the filestream and associated information
class Store {

  private String Filename;
  private long MaxFileSize;
  private int Action;
  private long fileSize;

  private File file;
  /**
   * resolveLogFile appends the file name to this string directly, so it must end with a separator.
   */
  private String logDir = ".\\..\\data\\";

  private FileOutputStream ostream;
  private PrintWriter fileWriter;

  public Store(String Filename, long MaxFileSize, int Action) {
     this.Filename = new String(Filename);
     // Callers pass kilobytes at 1000 bytes each, so 64 becomes 64000; setMaxFileSize uses the
     // same factor.
     this.MaxFileSize = MaxFileSize*1000;  //Convert to Bytes
     this.Action = Action;

     try {
          Open(this.Filename);
          fileSize = getFileSize();
     }
     catch (Exception e) {
           TWGRas.entryExit(2147483648L,"========== File could not be opened ========== ");
           TWGRas.entryExit(2147483648L,"========== " + this.Filename + " ========== ");
     }
  }

  public String getFilename()
          { return Filename; }
  public long getFileSize() throws Exception
          {
            File file = resolveLogFile();
            return file.length(); }
  public long getMaxFileSize()
              { return MaxFileSize; }
  public void setMaxFileSize(long FileSize)
              { MaxFileSize = FileSize*1000; } //Convert KB to Bytes
  public PrintWriter getFileStream()
              { return fileWriter; }

  public int getAction()
          { return Action; }
  public void setAction(int nAction)
          { Action = nAction; }

  public void Print()  {
          try {
          	 TWGRas.entryExit(2147483648L,"from Print: filename= " + getFilename());
          	 TWGRas.entryExit(2147483648L,"File Size= " + getFileSize());
          	 TWGRas.entryExit(2147483648L,"MaxFileSize= " + getMaxFileSize());
          	 TWGRas.entryExit(2147483648L,"Action= " + getAction());
       	 }
          catch (Exception e) {}
          }

  public void Reset()
    {
         try{
			  fileWriter.flush();
	  		 ostream.close();

			  //Following call will start over-writing the file
			  ostream = new FileOutputStream(resolveLogFile());
			  fileWriter = new PrintWriter(ostream);
			  fileSize = 0;

	        }
          catch (IOException ioe) {
				              TWGRas.entryExit(2147483648L,"=== File could not be opened ==== ");
          }
    }

   public void Open(String filename) throws IOException{
   	   TWGRas.entryExit(2147483648L,"Opening file ->" + Filename);
       // The true flag appends, so existing contents survive a reopen, while Reset opens without
       // it to truncate.
       ostream = new FileOutputStream(resolveLogFile(), true);
       fileWriter = new PrintWriter(ostream);
   }

   private File resolveLogFile() throws IOException {
       String basePath = new File(logDir).getCanonicalPath();
       File target = new File(logDir + Filename).getCanonicalFile();
       String targetPath = target.getPath();
       // Ending the prefix with a separator stops a sibling such as data2 from matching data as a
       // string prefix; the length check rejects the directory itself.
       String prefix = (basePath.endsWith(File.separator) || basePath.endsWith("\\"))
               ? basePath : basePath + File.separator;
       if (!targetPath.startsWith(prefix) || targetPath.length() == prefix.length())
           throw new IOException("File is outside the log directory: " + Filename);
       return target;
   }


  public void Close() throws IOException {
         fileWriter.flush();
  	 	 ostream.close();
  	 	 }


  public boolean isActionStatusChanged(int nAction)
          {
             if( Action == nAction)
                   return false;
            else
                   return true;
          }

  /**
   * Takes a Store rather than an Object, so collections calling equals(Object) do not use it; it
   * compares file names only.
   */
  public boolean equals(Store otherStore) {
        if(Filename.equals(otherStore.getFilename()))
                return true;
        else
                return false;
        }

  //Writes string into the file
  public boolean write(String sampleText) {
    try {
           // This local shadows the field and is read from disk on each call, so the traced size
           // is the one before any reset.
           long fileSize = getFileSize();
           // Action 1 truncates before every line, keeping only the latest. Otherwise truncation
           // waits for the limit: with 64000 bytes, a 64010-byte file is emptied and then gets
           // this line, so a file can exceed the limit by one line.
           if (Action == 1 || fileSize >=MaxFileSize)
		  		Reset();
           TWGRas.entryExit(2147483648L,"####Sample Text : " + sampleText);
           TWGRas.entryExit(2147483648L,"####File Size : " + fileSize);
           TWGRas.entryExit(2147483648L,"####Max File Size : " + MaxFileSize);
           TWGRas.entryExit(2147483648L,"####Action : " + Action);
      	   fileWriter.println(sampleText);
		   fileWriter.flush();
           return true;
           }//try
       catch (Exception e) { return false;  }
       }
  }
