package com.ibm.sysmgt.cim.cdm;

/**
 * Runs construct() on a thread of its own, so that long work (running a
 * test) does not hold up the event thread. interrupt() stops the work.
 */
public abstract class SwingWorker
{
	private Thread thread;

	/**
	 * The work, done on the worker thread.
	 * @return the result of the work
	 */
	public abstract Object construct();

	/**
	 * Starts the worker thread.
	 */
	public void start()
	{
		thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		});
		thread.start();
	}

	/**
	 * Interrupts the worker thread.
	 */
	public void interrupt()
	{
		if (thread != null)
			thread.interrupt();
	}
}
