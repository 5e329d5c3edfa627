/*
 * Second step of the profile send, run on its own thread. It reads companyId and ref from the
 * fragment's server info, sends the first profile part, and passes a callback that later starts
 * the third step. On any failure it resets the agent's send state and shows the connection dialog
 * on the UI thread if an activity is still attached. It then closes the progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;

import org.json.JSONException;

class SendTabFirstPartThread extends Thread {

    final SendProfileFragment fragment;

    SendTabFirstPartThread(SendProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Looper.prepare attaches a message queue to this thread; the thread never calls
            // Looper.loop, so nothing queued on it is processed.
            Looper.prepare();

            // getInt and getString throw JSONException when the key is missing, and the first
            // catch handles that case.
            int companyId = fragment.serverInfo.getInt("companyId");
            String ref = fragment.serverInfo.getString("ref");
            LanteMexProfile.sendFirstPartWithSelector(
                    fragment.categoryValues,
                    SendProfileFragment.agent.getApplicationContext(),
                    companyId,
                    ref,
                    fragment.profileManager,
                    fragment.apiClient,
                    new SendTabFirstPartCallback(this, companyId,ref));
        } catch (JSONException je) {
            Logger.error("CCMainAcme", "JSON response is incorrect... this should never happen", je);
            SendProfileFragment.agent.setProfileSendState(0);
            Activity a = fragment.getActivity();
            if (a != null)
                a.runOnUiThread(new ConnectionErrorDialogOnJsonError(this));

            fragment.hideProgressDialog();
        } catch (NetworkException e) {
            Logger.error("CCMainAcme", e);
            SendProfileFragment.agent.setProfileSendState(0);
            Activity a = fragment.getActivity();
            if (a != null)
                a.runOnUiThread(new ConnectionErrorDialogOnError(this));
            fragment.hideProgressDialog();
        } catch (Exception ce) {
            Logger.error("CCMainAcme", ce);
            SendProfileFragment.agent.setProfileSendState(0);
            Activity a = fragment.getActivity();
            if (a != null)
                a.runOnUiThread(new ConnectionErrorDialogOnException(this));
            fragment.hideProgressDialog();
        }
    }
}
