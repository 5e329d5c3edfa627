/*
 * Third and last send step, run on its own thread. It sends the second profile part with the
 * category values and the company id and reference from the earlier step, plus a callback for
 * success. On failure it closes the progress dialog and resets the send state. A network error is
 * neither logged nor shown; other exceptions are logged.
 */
package unnamed;

import android.os.Looper;

import com.lantemex.agent.k.LanteMexProfile;

class SendTabSecondPartThread extends Thread {

    final SendProfileFragment fragment;
    final int companyId;
    final String reference;

    SendTabSecondPartThread(SendProfileFragment fragment, int companyId, String reference) {
        this.fragment = fragment;
        this.companyId = companyId;
        this.reference = reference;
    }

    @Override
    public void run() {
        try{
            Looper.prepare();
            LanteMexProfile.sendSecondPartWithSelector(
                    fragment.categoryValues,
                    companyId,
                    reference,
                    fragment.apiClient,
                    fragment.profileManager,
                    new SendTabSecondPartCallback(this));
        } catch (NetworkException ne) {
            fragment.hideProgressDialog();
            SendProfileFragment.agent.setProfileSendState(0);
        } catch (Exception e) {
            Logger.wtf("CCMainAcme", e);
            SendProfileFragment.agent.setProfileSendState(0);
            fragment.hideProgressDialog();
        }
    }
}
