/*
 * Takes network location results for a LocationTask2 and stores them on the task when they pass
 * its filters. Only result code 1 with an array holding the network location and then the fps data
 * is used. The task's type filter and interval throttle can drop a result, and only immediate
 * tasks are dispatched at once.
 */
package com.welderex.wear;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class LocationCallback extends BaseDispatcher<LocationTask2> {

  public LocationCallback(LocationTask2 session, InitResult initResult) {
    super(session, initResult);
  }

  @Override
  public void onResult(int result, int code, int instant, Object obj) {
    if (result == 1 && obj != null) {
      Object[] objs = (Object[]) obj;
      // Arrays with fewer than two elements are logged and ignored.
      if (objs.length < 2) {
        Logger2.log("nl", "objs size:" + objs.length);
        return;
      }
      AmapLocationNetwork location = (AmapLocationNetwork) objs[0];
      AmapFps fps = (AmapFps) objs[1];
      LocationTask2 locationTask3 = getTask();
      if (locationTask3.isTypeFilterEnabled() && location != null && location.getLocType() != 1) {
        return;
      }
      long time = LocationContext.getTimeSource().currentTime();
      // Tasks that are not immediate are throttled by their interval
      if (!locationTask3.isImmediate()) {
        // e.g. interval 10000, last 5000, now 12000: 7000 < 10000, so the result is dropped.
        if (time - locationTask3.getLastTime()
            < locationTask3.getInterval()) {
          return;
        }
      }

      locationTask3.setLastTime(time);
      locationTask3.setResult(location, fps);
      try {
        if (locationTask3.isImmediate()) {
          LocationContext.getDispatcher().dispatch(locationTask3);
        }
      } catch (Exception ex) {
        Logger2.error(ex);
      }
    }
  }
}
