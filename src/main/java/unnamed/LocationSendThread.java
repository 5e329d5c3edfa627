/*
 * Builds and sends a location report on a worker thread. A null location yields a JSON object
 * holding only location_success set to false. Otherwise the object also carries accuracy,
 * latitude, longitude, provider and fix time. The tracker's listener is unregistered only after
 * the send returns, so a send that throws leaves the listener registered.
 */
package unnamed;

import android.location.Location;

import org.json.JSONObject;

class LocationSendThread extends Thread
{
  final LocationUpdateHandler parent;
  final Location location;
  
  LocationSendThread(LocationUpdateHandler handler, Location location)
  {
    this.parent = handler;
    this.location = location;
  }
  
  @Override
  public void run()
  {
    Logger.debug("CCProfile", "Sending third part");
    JSONObject json = new JSONObject();
    // A missing location is still reported, flagged as unsuccessful
    if (this.location == null)
    {
      try
      {
        json.put("location_success", false);
      }
      catch (Exception e)
      {
        Logger.error("CCProfile", e);
      }
    }
    else
    {
      // If one put fails, the keys added before it stay in the object, and that partial object is
      // still logged and sent.
      try
      {
        json.put("location_success", true);
        json.put("location_accuracy", this.location.getAccuracy());
        json.put("location_latitude", this.location.getLatitude());
        json.put("location_longitude", this.location.getLongitude());
        json.put("location_provider", this.location.getProvider());
        json.put("location_time", this.location.getTime());
      }
      catch (Exception e)
      {
        Logger.error("CCProfile", e);
      }
    }
    Logger.debug("CCProfile", json.toString());
    try
    {
      this.parent.sender.sendDeviceLocation(this.parent.companyId, this.parent.refId, json);
      this.parent.tracker.unregisterListener();
      Logger.debug("CCProfile", "Third part sent!");
    }
    catch (Exception e)
    {
      Logger.error("CCProfile", e);
    }
  }
}
