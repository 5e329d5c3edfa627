/*
 * Receives stats for LoadApplicationsSectionThread, parses them into profile children and posts
 * AppendProfileItemsRunnable to the list view, so the group is changed on the UI thread.
 */
package unnamed;

import com.lantemex.agent.k.LanteMexProfile;

import java.util.ArrayList;

import org.json.JSONObject;

class ProfileFetchCallback implements StatsListener {
    final LoadApplicationsSectionThread thread;

    ProfileFetchCallback(LoadApplicationsSectionThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onStatsReady(JSONObject json, int type, int errorMessageResId) {
        Logger.debug("CCProfile", "Done: " + json.toString());
        final ArrayList<ProfileChild> children = LanteMexProfile.buildChildList(json);
        // A nonzero type appends one blank name/value row after the parsed items.
        if (type != 0) {
            ProfileChild statusLine = new ProfileChild();
            statusLine.name = "";
            statusLine.value = "";
            children.add(statusLine);
        }

        // The group is not touched on this callback's thread; the whole list is handed to the UI
        // thread.
        LanteMexProfile.getListView().post(new AppendProfileItemsRunnable(this, children));
    }
}
