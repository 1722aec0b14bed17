package tallatro.util;

import javax.swing.SwingUtilities;

/** 
* Desc: A background task which can execute a method
* call and/or runnable asynchronously in the background.
*/
public abstract class BackgroundTask {
	
	// result of doInBackground
	private Object result;  
	
	// never assigned; the worker thread is held by threadVar
	private Thread thread;  
	
	// private class allows for null assignment
	private ThreadVar threadVar;

	protected synchronized Object getResult() { 
		return result; 
	}   

	private synchronized void setResult(Object o) { 
		result = o; 
	}
  
	// Subclass must implement this to perform its task
	public abstract Object doInBackground();
  
	// Called when doInBackground has succesfully finished
	public void done() { }

	// Cancel the background operation
	public void cancel() { 
		Thread t = threadVar.getThread();
		if (t != null)
			t.interrupt();
		threadVar.clear();
	}

	// Wait for the background operation to finish and return its result.        
	public Object get() {       
		while (true) {           
			Thread t = threadVar.getThread();
			if (t == null) 
				return getResult();
			try {   
				t.join();           
			} catch (InterruptedException e) {
				// Propagate interrupt
				Thread.currentThread().interrupt(); 
				return null;
			}   
		}   
	}   

	// Create a background task and prepare it for execution   
	public BackgroundTask() {       
		// Runnable to execute done on event-dispatching thread
		final Runnable doneRunnable =           
			new Runnable() {  
				final BackgroundTask task=BackgroundTask.this;          
			        public void run() { task.done(); }
			};   
   
		Runnable r =        
			 new Runnable() {  
			 	final BackgroundTask task=BackgroundTask.this; 
			 	final Runnable doneTask = doneRunnable;          
				public void run() { 
					try {       
						storeResult(task,task.doInBackground());           
					} finally {
						// Allow GC           
						getThreadVar(task).clear();          
					}           
					SwingUtilities.invokeLater(doneTask);
				}   
			 };  
  
		// Notice that this Runnable runs on the background thread.       
		Thread t = new Thread(r);       
		threadVar = new ThreadVar(t);  
	}  
  
	public void execute() {       
		Thread t = threadVar.getThread();   
		if (t != null) 
			t.start();   
	} 

	// Store result in BackgroundTask.  
	static void storeResult(BackgroundTask task, Object result) {       
		task.setResult(result);
	}   

	// get ThreadVar from BackgroundTask  
	static ThreadVar getThreadVar(BackgroundTask task) { 
		return task.threadVar; 
	}
   
	// Holder for worker thread in BackgroundTask.
	private static class ThreadVar {    
		private Thread thread;        
 		ThreadVar(Thread t) {  
		   thread = t; 
		}         
		synchronized Thread getThread() {         
			return thread;       
		}          
		// Allow garbage collection        
		synchronized void clear() {  
			thread = null;  
		}  
	}  
}
