/*
 * Opens the new-ticket screen when the contact row of the send tab is tapped, so the user can
 * write to support instead of sending a profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lantemex.agent.k.LanteMexSendNewMessage;

class SendContactClickListener implements View.OnClickListener {

    final SendProfileFragment fragment;

    SendContactClickListener(SendProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LanteMexSendNewMessage.class));
    }
}
