/*
 * Ends a running app process named by params. It finds the process's pid, asks the activity
 * manager to kill it, and sends kill and quit signals. It then rescans the process list, and that
 * rescan decides the result.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.List;

public class KillProcessFix extends FixAction{
	@Override
	protected void performFix(String params) {
		//Step 1: Verify process exists
		//List the currently running processes
		List<ActivityManager.RunningAppProcessInfo> procList = SystemServices.activityManager.getRunningAppProcesses();
		
		//Search the process by name
		boolean found = false;
		// Stays 0 unless a match is found, and the signals are sent only in that case.
		int procId = 0;
		
		for (int i = 0; i < procList.size(); i++){
			if(procList.get(i).processName.equals(params)){
				found = true;
				procId = procList.get(i).pid;
				break;
			}
		}
		
		if(found){
			//Step 2: Kill the process
			//Kill the process
			SystemServices.activityManager.killBackgroundProcesses(params);
				
			//Ensure the process is dead
			android.os.Process.sendSignal(procId, android.os.Process.SIGNAL_KILL); 
			android.os.Process.sendSignal(procId, android.os.Process.SIGNAL_QUIT);
		}else{
			Logger.warn("Fixes", "Process not found: "+params);
			setHint("Process not found: "+params);
			setEnabled(false);
			return;
		}
		
		//Step 3: Verify process is dead
		//List the currently running processes
		procList = SystemServices.activityManager.getRunningAppProcesses();
		
		//Search the process by name
		found = false;
		// This rescan runs only for a process that was found, and its outcome sets the final
		// enabled state and hint.
		for(int i = 0; i < procList.size(); i++){
			if(procList.get(i).processName.equals(params)){
				// Unlike the first loop, this one does not stop at the first match, but any match
				// counts.
				found = true;
			}
		}
		
		if(found){
			Logger.warn("Fixes", "Failed to end given process @proc "+params);
			setHint("Failed to stop process: "+params);
			setEnabled(false);
		}else{
			setEnabled(true);
			Logger.debug("Fixes", "Process: "+params+" stopped successfully");
		}
	}
}
