/*
 * Builds a simple alert dialog with one OK button. The factory methods store the message in the
 * argument bundle, either as text under "msg" or as a string resource id under "resId", and
 * onCreateDialog reads it back from there. The positive and cancel listeners are plain fields
 * rather than arguments, so they must be assigned before the dialog is created.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lantemex.agent.k.R;

public class BaseDialogFragment extends DialogFragment {
	DialogInterface.OnClickListener positiveListener;
	/**
	 * Null by default, since only createWithResIdAndCancel assigns it; onCancel checks for null
	 * before calling it.
	 */
	DialogInterface.OnCancelListener cancelListener = null;
	
	
	public static BaseDialogFragment createWithResId(int messageResId) {
		return BaseDialogFragment.createWithResIdAndCancel(messageResId, null);
	}
	public static BaseDialogFragment newInstance(int messageResId) {
		return createWithResId(messageResId);
	}
	public static BaseDialogFragment createWithResIdAndCancel(int messageResId, DialogInterface.OnCancelListener cancelListener) {
		BaseDialogFragment f = new BaseDialogFragment();
		Bundle b = new Bundle();
		b.putInt("resId", messageResId);
		f.setArguments(b);
		f.cancelListener = cancelListener;
		return f;
	}
	public static BaseDialogFragment createWithMessage(String message) {
		BaseDialogFragment f = new BaseDialogFragment();
		Bundle b = new Bundle();
		b.putString("msg", message);
		f.setArguments(b);
		return f;
	}
	
	public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity())
			.setPositiveButton(R.string.OK, positiveListener);
		// When both keys are present the text message wins; otherwise the resource id stored under
		// "resId" is used.
		if (args.containsKey("msg")) {
			build.setMessage(args.getString("msg"));
		} else {
			build.setMessage(args.getInt("resId"));
		}
		// The optional title may be an Integer resource id; any other value is cast to String.
		if (args.containsKey("title")) {
			Object title = args.get("title");
			if (title instanceof Integer) {
				build.setTitle(((Integer)title).intValue());
			} else {
				build.setTitle((String)title);
			}
		}
		return build.create();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.d("BaseDialogFragment", "onCancel");
		// Cancelling, for example with the back button, reaches the caller's listener only when
		// one was supplied.
		if (cancelListener != null) cancelListener.onCancel(dialog);
	}
}
