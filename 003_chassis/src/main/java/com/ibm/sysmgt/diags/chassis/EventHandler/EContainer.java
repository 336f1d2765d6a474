/*
 * Keeps one Store per file name so that repeated requests for the same log file share an object.
 * AddStore scans the vector in order. A match is reopened for appending and given the new size
 * limit and action. If nothing matches, or the reopen throws, a new Store is appended and its
 * settings are traced. finalize closes every listed store.
 */
package com.ibm.sysmgt.diags.chassis.EventHandler;

import com.tivoli.twg.log.TWGRas;

import java.io.IOException;
import java.util.Vector;

//Manages a list of store objects
//Responsible for creating/grabbing stores when requested

class EContainer {
  private Vector List = new Vector();

  public EContainer(){

    }

   public Store AddStore(String Filename, long MaxFileSize, int Action) {
  	   int Size = List.size();

    Store findStore = null;

	try {
		for (int loop = 0; loop < Size; loop ++)
	   {
		  Store theStore = (Store)List.elementAt(loop);
		  if(theStore.getFilename().equals(Filename))	{
			   // Reopen the existing store and refresh its settings
	           theStore.Open(Filename);
			   theStore.setMaxFileSize(MaxFileSize);
			   theStore.setAction(Action);
			   return theStore;
	   }
	}
	} catch (IOException ioe) {
			TWGRas.entryExit(2147483648L,"========== File could not be opened ========== ");
			TWGRas.entryExit(2147483648L,"========== " + Filename + " ========== ");
	}

	Store findStore1 = new Store(Filename , MaxFileSize,  Action);
	List.addElement(findStore1);
	findStore1.Print();
	return findStore1;
   }

  protected void finalize () throws IOException {
	int Size = List.size();
	for (int loop = 0; loop < Size; loop ++)
	{
	   ((Store)List.elementAt(loop)).Close();
    }
  }
 }
