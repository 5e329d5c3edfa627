/*
 * Reports the outcome of a finished fix to the server from a background thread, and only for
 * messages whose msgActionStatus is P. A successful fixer sends status C. An unsuccessful one
 * builds a JSON report of succeeded and failed settings from FixManager.results, sends it with
 * status I, and then files a support message. The finally block disables the apply button again
 * whatever happened.
 */
package unnamed;

import android.view.View;

import com.lantemex.agent.k.LanteMexDetailedMessageFragment;
import com.lantemex.agent.k.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FixFinishedReportThread extends Thread
{
    final FixFinishedListener fixFinished;

    FixFinishedReportThread(FixFinishedListener fixFinished)
    {
        super();
        this.fixFinished = fixFinished;
    }

    @Override
    public void run()
    {
        try
        {
            String status = this.fixFinished.msgJson.getString("msgActionStatus");

            // Any other status sends nothing and only logs. A missing key throws JSONException,
            // which is logged by the outer catch.
            if (status.equals("P"))
            {
                // Reads the shared static fixer that FixerBuildThread assigned before it ran the
                // actions.
                if (LanteMexDetailedMessageFragment.fixManager.isSuccess())
                {
                    Logger.d("CCDetailedMessageFragment", "my fix is success");

                    try
                    {
                        LanteMexDetailedMessageFragment.getClient(this.fixFinished.listener.fragment).updateMessageStatus(this.fixFinished.msgJson.getInt("id"), "C", "");
                    }
                    catch (NetworkException e)
                    {
                        Logger.error("CCDetailedMessageFragment", e);
                    }
                }
                else
                {
                    Logger.d("CCDetailedMessageFragment", "Fix did not succeed");
                    // Report which settings were applied and which were not
                    JSONObject report = new JSONObject();
                    JSONArray succeeded = new JSONArray();
                    JSONArray failed = new JSONArray();
                    String supportText = "";
                    boolean allSucceeded = true;
                    // Each result adds "key=value" to one of the two arrays. For example, a=1
                    // applied and b=0 not applied give succeeded ["a=1"] and failed ["b=0"].
                    Iterator iterator = FixManager.results.iterator();

                    while (iterator.hasNext())
                    {
                        FixResult result = (FixResult)iterator.next();
                        String entry = result.action.getKey() + "=" + result.action.getValue();

                        if (result.succeeded)
                        {
                            succeeded.put(entry);
                        }
                        else
                        {
                            failed.put(entry);
                            // This is rebuilt on every failure, but the text is the same each
                            // time, since it only joins a fixed string resource with the message's
                            // msgTxt.
                            supportText = this.fixFinished.listener.fragment.getString(R.string.change_not_applied) + ": " + this.fixFinished.msgJson.getString("msgTxt");
                            allSucceeded = false;
                        }
                    }

                    report.put("succeeded", succeeded);
                    report.put("failed", failed);

                    try
                    {
                        // The report is sent even when every result succeeded; in that case failed
                        // is an empty array.
                        LanteMexDetailedMessageFragment.getClient(this.fixFinished.listener.fragment).updateMessageStatus(this.fixFinished.msgJson.getInt("id"), "I", report.toString());

                        // When no result failed, supportText is still empty and the visible
                        // support message is created with it. Any failure instead sends the hidden
                        // variant carrying the explanatory text.
                        if (allSucceeded)
                        {
                            LanteMexDetailedMessageFragment.getClient(this.fixFinished.listener.fragment).createSupportMessage(this.fixFinished.msgJson.getInt("companyId"), this.fixFinished.msgJson.getString("referenceNumber"), supportText);
                        }
                        else
                        {
                            LanteMexDetailedMessageFragment.getClient(this.fixFinished.listener.fragment).createHiddenSupportMessage(this.fixFinished.msgJson.getInt("companyId"), this.fixFinished.msgJson.getString("referenceNumber"), supportText);
                        }
                    }
                    catch (NetworkException e)
                    {
                        Logger.error("CCDetailedMessageFragment", e);
                    }

                    // Reads msgActionStatus again from the same JSON object and checks the action
                    // button for null before changing its visibility.
                    if (this.fixFinished.msgJson.getString("msgActionStatus").equals("C") && LanteMexDetailedMessageFragment.getActionButton(this.fixFinished.listener.fragment) != null)
                    {
                        LanteMexDetailedMessageFragment.getActionButton(this.fixFinished.listener.fragment).setVisibility(View.GONE);
                    }
                }
            }
            else
            {
                Logger.d("CCDetailedMessageFragment", "my fix returned no call to server");
            }
        }
        catch (JSONException e)
        {
            Logger.error("CCDetailedMessageFragment", e);
        }
        finally
        {
            // This runs on every path, including a status other than P and a JSON failure. Errors
            // from touching the view here are logged rather than propagated.
            try
            {
                this.fixFinished.view.setEnabled(false);
                this.fixFinished.view.setClickable(false);
            }
            catch (Exception e)
            {
                Logger.error("CCDetailedMessageFragment", e);
            }
        }
    }
}
