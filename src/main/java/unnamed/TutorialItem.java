/*
 * One recommendation parsed from a server JSON object; it is serializable so it can be passed as
 * an intent extra.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TutorialItem
    implements Serializable
{

    public TutorialItem(JSONObject obj) throws JSONException
    {
        expanded = false;
        try
        {
            subject = obj.getString("rulesetSubject");
            message = obj.getString("rulesetMsg");
            url = obj.getString("rulesetUrl");
            // Multiplied by 5 for the rating bar; for example, 0.6 becomes 3.0.
            rating = obj.getDouble("rating") * 5D;
            relevance = obj.getDouble("relevance");
            ruleClass = obj.getString("rulesetClass");
            String msgType = obj.getString("rulesetMsgtype");
            // Maps low, medium and high to 1, 2 and 3; any other value leaves type at 0, which the
            // adapter logs as unknown.
            if(msgType.equals("low"))
            {
                type = 1;
            } else
            {
                if(msgType.equals("medium"))
                    type = 2;
                else
                if(msgType.equals("high"))
                    type = 3;
            }
        }
        catch(JSONException e)
        {
            Logger.error("CCTutorial", e);
            throw e;
        }
    }

    public String subject;
    public String message;
    public String url;
    String ruleClass;
    int type;
    protected boolean expanded;
    double rating;
    double relevance;
}
