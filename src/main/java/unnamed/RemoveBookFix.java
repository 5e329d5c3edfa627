/*
 * Launches an external app's remove-book activity in a new task, either for one item described by
 * parsed key-value params or for a pipe-separated list of ids.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class RemoveBookFix extends FixAction{
	@Override
	protected void performFix(String params){
		Intent removeIntent;
		
		if(! params.contains("|")){
			removeIntent = new Intent();
			removeIntent.setAction("com.kobobooks.android.LaunchRemoveBook");
			removeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try{
				HashMap<String, String> valueMap = SystemServices.parseParams(params);
				removeIntent.putExtra("ContentID", valueMap.get("ContentID"));
				removeIntent.putExtra("RemoveParams", valueMap.get("RemoveParams"));
				Logger.debug("Fixes", "remove book:"+valueMap.get("ContentID"));
			}catch(Exception e){
				removeIntent.putExtra("ContentID", params);
				removeIntent.putExtra("RemoveParams", "DEVICE");
				
				Logger.error("Fixes", e);
			}
		}else{
			removeIntent = new Intent();
			removeIntent.setAction("com.kobobooks.android.LaunchRemoveMultipleBooks");
			removeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// split takes a regex, so the pipe is escaped; "a|b" gives the list [a, b], while the
			// library list stays empty.
			removeIntent.putExtra("DeviceRemoveIDList", new ArrayList<String>(Arrays.asList(params.split("\\|"))));
			removeIntent.putExtra("LibraryRemoveIDList", new ArrayList<String>());
		}
		
		getActivity().startActivity(removeIntent);
	}
}
