/*
 * Runs on the UI thread after a successful send and marks it done: the button switches to its
 * disabled thanks state and the note shows a dated confirmation.
 */
package unnamed;

import com.lantemex.agent.k.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DiagnosticsTextUpdater implements Runnable {

    final SendTabSecondPartCallback callback;

    DiagnosticsTextUpdater(SendTabSecondPartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.thread.fragment.setSendButtonState(false);

        if (callback.thread.fragment.noteView != null) {
            String m = callback.thread.fragment.getString(R.string.Diagnostics_confirmation);
            Date d = Calendar.getInstance().getTime();
            // The month name and day fill the resource string's placeholder, and the 12-hour time
            // with AM/PM is appended after a space; for example, 21:05 becomes "09:05 PM".
            String s = new SimpleDateFormat("MMMM d").format(d);
            String t = new SimpleDateFormat("hh:mm a").format(d);
            m = String.format(m, s);
            callback.thread.fragment.noteView.setText(m + " " + t);
        }
    }
}
