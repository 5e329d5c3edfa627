/*
 * Screen that sends the device profile to the server in three background steps. A send click starts
 * CategoryLoadThread, which fetches server info, fills categoryValues and calls onCategoriesLoaded.
 * onCategoriesLoaded shows a progress dialog and starts SendTabFirstPartThread, whose completion
 * callback starts SendTabSecondPartThread through startSecondPart. The threads read and write this
 * fragment's package-visible fields directly, so apiClient, profileManager and targetedCompanyId
 * must be set in onCreateView before any step runs. The static agent field is shared with those
 * helpers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lantemex.agent.k.LanteMexSettingsActivity;
import com.lantemex.agent.k.R;

import java.util.HashMap;

import org.json.JSONObject;

public class SendProfileFragment extends SherlockFragment {

    /**
     * Static pointer to the latest fragment, assigned in onCreateView; onDestroy does not clear
     * it.
     */
    public static SendProfileFragment instance;

    /**
     * Shared with the worker threads, which call setServerInfo and setProfileSendState on it; it is
     * null until the first onCreateView.
     */
    static AgentState agent = null;

    CcClient apiClient;

    JSONObject serverInfo;

    /**
     * Raw map from category key to Integer, filled by CategoryLoadThread and passed unchanged to
     * both send parts. It is never cleared here, so keys from an earlier send stay unless
     * overwritten.
     */
    HashMap categoryValues = new HashMap();

    /**
     * Read from an integer resource in onCreateView; it stays zero until then, and
     * CategoryLoadThread sends it to the server.
     */
    int targetedCompanyId = 0;

    private static PausableHandler handler = new DialogMessageHandler();

    private Button sendButton = null;
    TextView noteView = null;

    void loadCategories() {
        new CategoryLoadThread(this).start();
    }

    /**
     * The dialog is added under the tag "pbar", which hideProgressDialog uses to find it again.
     */
    void showProgressDialog() {
        ProgressFragment dialog = ProgressFragment.newInstance(R.string.gathering_data);
        dialog.show(getFragmentManager(), "pbar");
    }

    /**
     * Called from worker threads as well as the UI thread, so failures are logged rather than
     * thrown. dismissAllowingStateLoss lets the dialog close even after the activity has saved its
     * state.
     */
    void hideProgressDialog() {
        try {
            DialogFragment frag = (DialogFragment) getFragmentManager().findFragmentByTag("pbar");
            if (frag != null) {
                frag.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.warn("CCMainAcme", "hideProgressDialog exception" + e.toString());
        }
    }

    /**
     * Enabled shows the send label; disabled shows the thanks label, used after a successful send.
     * sendButton must already be set by onCreateView.
     */
    void setSendButtonState(boolean enabled) {
        if (enabled) {
            this.sendButton.setText(R.string.kobo_send_btn);
            this.sendButton.setEnabled(true);
        } else {
            this.sendButton.setText(R.string.Thanks);
            this.sendButton.setEnabled(false);
        }
    }

    private ViewGroup mainView;

    ProfileManager profileManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.debug("CCMainAcme", "onCreateView");

        // Without this flag onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        instance = this;

        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied.
        mainView = (ViewGroup)inflater.inflate(R.layout.kobo_main, null);

        sendButton = (Button)mainView.findViewById(R.id.btnKoboSend);
        noteView = (TextView) mainView.findViewById(R.id.PleaseNote);
        // Each new view starts with the button enabled.
        setSendButtonState(true);
        sendButton.setOnClickListener(new SendClickListener(this));

        mainView.findViewById(R.id.sendContactLayout).setOnClickListener(new SendContactClickListener(this));

        agent = AgentState.getInstance();
        apiClient = agent.getServerClient();
        targetedCompanyId = getResources().getInteger(R.integer.targeted_company_id);

        profileManager = new ProfileManager(agent.getApplicationContext());

        // handle any arguments
        applyArguments(getArguments());

        return mainView;
    }

    public void applyArguments(Bundle args) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("CCMainAcme", "onResume");
    }

    /**
     * The try matters because onDetach can run when no view, and so no sendButton, was ever
     * created.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try{
            setSendButtonState(true);
        } catch (Exception e) {
            Logger.error("CCMainAcme", e);
        }
    }

    /**
     * Leaving the screen restores the send label, so the thanks state lasts only while the
     * fragment stays resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("CCMainAcme", "onPause");
        setSendButtonState(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("CCMainAcme", "onDestroy");
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.main_context_menu, menu);
    }

    /**
     * Only the settings item is handled here. FLAG_ACTIVITY_CLEAR_TOP reuses a settings activity
     * already in the task instead of stacking another. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed = false;

        switch (item.getItemId()) {

            case R.id.menu_settings:
                Intent intent = new Intent(getActivity(), LanteMexSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                eventConsumed = true;
                break;

            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }

        return eventConsumed;
    }

    /**
     * Called on the CategoryLoadThread, not the UI thread. It copies the server info that thread
     * just stored on agent, then shows the dialog and starts the second step.
     */
    void onCategoriesLoaded() {
        this.serverInfo = agent.getServerInfo();
        Logger.debug("CCMainAcme", "Activity finished! Creating dialog");
        showProgressDialog();
        new SendTabFirstPartThread(this).start();
    }

    /**
     * Called on the UI thread by SendTabFirstPartDoneRunnable with the company id and reference
     * from the second step; it starts the final step.
     */
    void startSecondPart(int companyId, String reference) {
        new SendTabSecondPartThread(this, companyId, reference).start();
    }

}
