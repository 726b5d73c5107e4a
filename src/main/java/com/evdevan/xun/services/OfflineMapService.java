/*
 * Bound background service that manages offline map packages for one of two map SDKs, chosen in
 * onCreate from the stored "change_map" value. It acts as the download and update listener for
 * both SDKs and relays progress, removal and update-check results as ConnectEvents on the
 * "connect" bus. It also listens on that bus for connectivity changes. networkType, set by
 * detectNetworkType, decides what happens next: queued work resumes and city updates are requested
 * only on Wi-Fi or Ethernet, AMap downloads stop on mobile data, and a toast appears with no
 * network. The service's own LifecycleRegistry, advanced in onCreate, onStart and onDestroy, owns
 * the bus subscription, and bound clients reach the map managers through LocalBinder.
 */
package com.evdevan.xun.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OfflineMapService extends Service
    implements OfflineMapManager.OfflineMapDownloadListener, MKOfflineMapListener, LifecycleOwner {

  public class LocalBinder extends Binder {//定义公共的会话类，打包曝光接口

    /**
     * Returns the enclosing instance, so a bound client can call getOfflineMapManager or
     * getBaiduOfflineMap directly; either may be null depending on the map choice made in
     * onCreate.
     */
    public OfflineMapService getService() {
      return OfflineMapService.this;
    }
  }

  /**
   * Marked CREATED, STARTED and DESTROYED by the lifecycle callbacks below; observeConnectEvents
   * registers against it, so the subscription's life follows the service's.
   */
  private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
  private final String tag = this.getClass().getSimpleName();
  private Handler handler;
  /**
   * City names in the order update checks reported them, duplicates included; cleared only after
   * refreshAmapOfflineCities finishes requesting updates.
   */
  private ArrayList<String> updatedCityNames;
  /**
   * Latest hasNew per city name; a later report for the same city overwrites the earlier flag, and
   * the map is never cleared.
   */
  private HashMap<String, Boolean> cityUpdateFlags;
  private OfflineMapManager offlineMapManager;
  private MKOfflineMap baiduOfflineMap;
  private final IBinder binder;
  private BralalorApp app;
  int networkType;  // 当前连接的网络类型 0 断网 1 1移动2 wifi3 Ethernet

  /**
   * These static wrappers are what the delayed runnables posted in onCreate call, so the work runs
   * two seconds after creation.
   */
  static void delayedResumeAmap(OfflineMapService offlineMapService) {
    offlineMapService.resumeAmapDownloads();
  }

  static void delayedResumeBaidu(OfflineMapService offlineMapService) {
    offlineMapService.resumeBaiduDownloads();
  }

  static void delayedRefreshAmap(OfflineMapService offlineMapService) {
    offlineMapService.refreshAmapOfflineCities();
  }

  static void delayedCountAmap(OfflineMapService offlineMapService) {
    offlineMapService.countAmapOfflineCities();
  }

  public OfflineMapService() {
    // The Handler binds to the looper of the thread that constructs the service; onDestroy clears
    // its pending callbacks.
    handler = new Handler();
    updatedCityNames = new ArrayList<String>();
    cityUpdateFlags = new HashMap<String, Boolean>();
    offlineMapManager = null;
    baiduOfflineMap = null;
    binder = new LocalBinder();
    networkType = 0;
  }

  private void observeConnectEvents() {
    LiveEventBus.get("connect", ConnectEvent.class)
            .observe(this, this::onConnectEvent);
  }

  /**
   * Mobile wins over Wi-Fi when both report connected, and a connected Ethernet overrides both.
   * networkType is only set here, from onCreate and from each connectivity-change event.
   */
  private void detectNetworkType() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(
                                    ConnectivityManager.TYPE_MOBILE);
    NetworkInfo mWiFiNetInfo = connectivityManager.getNetworkInfo(
                                   ConnectivityManager.TYPE_WIFI);
    if ((mobileNetInfo != null) && (mobileNetInfo.isConnected()))
    {
      networkType =1;
    }
    else if ((mWiFiNetInfo != null) && (mWiFiNetInfo.isConnected())) {
      networkType =2;
    }
    else
      networkType = 0;

    // devices without Ethernet support end up in the catch block
    try {
      NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
      if (NetworkInfo.State.CONNECTED == state)
      {
        networkType =3;
      }
    } catch(Exception e) {
      LogUtil.e("Do not support Ethernet Exp:"+e.getMessage());
    }
  }

  private void onConnectEvent(ConnectEvent event) {
    // Only connectivity changes are handled: the network type is re-read first so that
    // resumeAmapDownloads sees the new value.
    if (event.getEventName().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
      detectNetworkType();
      resumeAmapDownloads();
    }
  }

  private void logDownloadingCities() {
    List<OfflineMapCity> offlineMapCities = offlineMapManager.getDownloadingCityList();
    OfflineMapCity offlineMapCity;
    for (Iterator iterator2 = offlineMapCities.iterator(); iterator2.hasNext();) {
      offlineMapCity = (OfflineMapCity) iterator2.next();
      LogUtil.i("amap-city-loading:   " + offlineMapCity.getCity() + "," + offlineMapCity.getState());
    }
    offlineMapCities = offlineMapManager.getDownloadOfflineMapCityList();
    for (Iterator iterator = offlineMapCities.iterator(); iterator.hasNext();) {
      offlineMapCity = (OfflineMapCity) iterator.next();
      StringBuilder stringBuffer = new StringBuilder();
      stringBuffer.append(offlineMapCity.getCity());
      stringBuffer.append(",");
      stringBuffer.append(offlineMapCity.getState());
    }
  }

  /**
   * Called for the one onDownload status routed here; stores the check time, records the package
   * size, then asks for updates of all downloaded cities.
   */
  private void onAmapDownloadSuccess(String downName) {
    String time = TimeUtil.getTimeStampLocal();
    // getItemByCityName is looked up twice, once for the version and again for the size below.
    String version = offlineMapManager.getItemByCityName(downName).getVersion();
    LogUtil.d((new StringBuilder())
              .append( tag)
              .append("OfflineMap_Download_Success:  downName:")
              .append(downName)
              .append("  time:")
              .append(time).append("  version:")
              .append(version).toString());
    app.setValue(AppConfig3.OFFLINE_MAP_CHECK_TIME, time);
    app.updateDownFileSize(AppConfig3.AMAP_DOWN_FILE_SIZE,
                                    offlineMapManager.getItemByCityName(downName)
                                    .getSize());
    refreshAmapOfflineCities();
  }

  /**
   * Acts only when AMap has queued cities; with no manager, for instance when its constructor
   * threw in onCreate, this returns at once.
   */
  private void resumeAmapDownloads() {
    if(offlineMapManager == null) return;
    if (offlineMapManager.getDownloadingCityList().size() > 0) {
      OfflineMapCity offlineMapCity;
      switch (networkType){
        case 0:
        {
          ToastUtil3.show(OfflineMapService.this, getString(R.string.tips_no_network), Toast.LENGTH_SHORT);
          break;
        }
        case 1: {
          // On mobile data (networkType 1) queued downloads are halted instead of resumed.
          stopAmapDownloads();
          break;
        }
        case 2:
        case 3:
          for (Iterator iterator = offlineMapManager.getDownloadingCityList().iterator();
              iterator.hasNext();) {
            offlineMapCity = (OfflineMapCity) iterator.next();
            LogUtil.i("start waiting : loading  " + offlineMapManager.getDownloadingCityList().size() + ":" + offlineMapCity.getCity() +
                      ":" + offlineMapCity.getState());
            // Only cities whose state is 0, 2, 3 or 101 are re-requested; others, such as ones
            // already downloading, are left alone.
            if (offlineMapCity.getState() == 0 || offlineMapCity.getState() == 2
                || offlineMapCity.getState() == 3 || offlineMapCity.getState() == 101) {
              try {
                offlineMapManager.downloadByCityName(offlineMapCity.getCity());
              } catch (AMapException e) {
                e.printStackTrace();
              }
            }
          }
      default:
        break;
      }
    }
  }

  private void resumeBaiduDownloads() {
    LogUtil.e("this is loading Baidu");
    if(baiduOfflineMap == null) return;
    // A null or empty update list means nothing was ever queued with Baidu, so there is nothing to
    // resume.
    if (baiduOfflineMap.getAllUpdateInfo() == null || baiduOfflineMap.getAllUpdateInfo()
        .size() <= 0) {
      return;
    }
    switch (networkType){
      case 0:
      {
        ToastUtil3.show(OfflineMapService.this, getString(R.string.tips_no_network), Toast.LENGTH_SHORT);
        break;
      }
      case 1: {
        onBaiduNoop();
        break;
      }
      case 2:
      case 3:
        Iterator iterator;
        MKOLUpdateElement mkolUpdateElement;
        iterator = baiduOfflineMap.getAllUpdateInfo().iterator();
        while (iterator.hasNext()) {
          mkolUpdateElement = (MKOLUpdateElement) iterator.next();
          LogUtil.i("start waiting : loading  " + baiduOfflineMap.getAllUpdateInfo().size()
              + ":" + mkolUpdateElement.cityName + ":" + mkolUpdateElement.status);
          // Status 1, 2, 3 or 6 restarts the city directly; status 8 removes the city's data first
          // and then starts it again; every other status is skipped.
          if (mkolUpdateElement.status != 1
              && mkolUpdateElement.status != 2
              && mkolUpdateElement.status != 3
              && mkolUpdateElement.status != 6) {
            if (mkolUpdateElement.status == 8) {
              baiduOfflineMap.remove(mkolUpdateElement.cityID);
              baiduOfflineMap.start(mkolUpdateElement.cityID);
            }
          } else {
            baiduOfflineMap.start(mkolUpdateElement.cityID);
          }
        }
      default:
        break;
    }
  }

  /**
   * Requests an update for every downloaded AMap city, but only on Wi-Fi or Ethernet; on other
   * network types nothing is requested and updatedCityNames is kept.
   */
  private void refreshAmapOfflineCities() {
    if(offlineMapManager == null) return;
    if (offlineMapManager.getDownloadOfflineMapCityList()
        .size() > 0) {
      if (networkType == 2 || networkType == 3) {
        try {
          OfflineMapCity offlinemapcity;
          for (Iterator iterator1 = offlineMapManager.getDownloadOfflineMapCityList()
               .iterator(); iterator1.hasNext();
               offlineMapManager.updateOfflineCityByName(offlinemapcity.getCity())) {
            offlinemapcity = (OfflineMapCity) iterator1.next();
          }

          // Clearing happens only when every request succeeded; an AMapException skips the
          // remaining cities and keeps the names gathered so far.
          updatedCityNames.clear();
        } catch (AMapException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void countAmapOfflineCities() {
    if(offlineMapManager == null) return;
    offlineMapManager.getDownloadOfflineMapCityList()
        .size();
  }

  private void stopAmapDownloads() {
    if(offlineMapManager != null)
      offlineMapManager.stop();
  }

  private void onBaiduNoop() {
  }

  /**
   * Sets OFFLINE_MAP_HAS_UPDATE to true as soon as any listed city's latest flag is true,
   * otherwise to false. For names [A, B] with A=false and B=true the result is true. With an empty
   * name list it is false.
   */
  private void refreshHasNewUpdate(ArrayList<String> citynames, HashMap<String, Boolean> cityUpdateFlags) {
    for (String cityName : citynames) {
      Boolean hasNewBoolean = cityUpdateFlags.get(cityName);
      if (hasNewBoolean != null && hasNewBoolean.booleanValue()) {
        app.setValue(AppConfig3.OFFLINE_MAP_HAS_UPDATE, true);
        return;
      }
    }
    app.setValue(AppConfig3.OFFLINE_MAP_HAS_UPDATE, false);
  }

  public OfflineMapManager getOfflineMapManager() {
    return offlineMapManager;
  }

  public MKOfflineMap getBaiduOfflineMap() {
    return baiduOfflineMap;
  }

  @NonNull @Override public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @Override public IBinder onBind(Intent intent) {
    return binder;
  }

  /**
   * Each check result is stored and the app-wide "has update" flag is recomputed from all names
   * collected since the last clear.
   */
  @Override public void onCheckUpdate(boolean hasNew, String cityName) {
    LogUtil.i(
      (new StringBuilder())
      .append(tag)
      .append("OfflineMap_CheckUpdate:  cityName：")
      .append(cityName).append("  hasNew:")
      .append(hasNew).toString());
    String time = TimeUtil.getTimeStampLocal();
    app.setValue(AppConfig3.OFFLINE_MAP_CHECK_TIME, time);
    updatedCityNames.add(cityName);
    cityUpdateFlags.put(cityName, hasNew);
    refreshHasNewUpdate(updatedCityNames, cityUpdateFlags);
  }

  @Override public void onCreate() {
    super.onCreate();
    // Marked before observeConnectEvents registers at the end of onCreate, so the subscription
    // starts on an already created owner.
    lifecycleRegistry.markState(Lifecycle.State.CREATED);
    LogUtil.i(tag + "  onCreate");
    app = (BralalorApp) getApplication();
    // Read before any manager is built, so the delayed resume below works from the current
    // connection type.
    detectNetworkType();
    // 1: AMap, 2: Baidu
    int amapOrBaidu = app.getIntValue("change_map", 1);

    // Any value other than 1 or 2 builds neither manager, and the null checks in the resume and
    // refresh methods then make them no-ops.
    if (amapOrBaidu == 1) {
      try {
        offlineMapManager = new OfflineMapManager(this, this);
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      // The two-second delay gives the freshly built manager time before queued downloads are
      // resumed and updates requested.
      handler.postDelayed(new Runnable() {
        public void run() {
          delayedResumeAmap(OfflineMapService.this);
          delayedRefreshAmap(OfflineMapService.this);
        }
      }, 2000L);
    } else if (amapOrBaidu == 2) {
      baiduOfflineMap = new MKOfflineMap();
      baiduOfflineMap.init(this);
      // The Baidu path resumes Baidu downloads and then runs the AMap count, which returns at once
      // here because no AMap manager was built.
      handler.postDelayed(new Runnable() {
        public void run() {
          delayedResumeBaidu(OfflineMapService.this);
          delayedCountAmap(OfflineMapService.this);
        }
      }, 2000L);
    }
    // Posted on every creation so listeners learn that the map managers are now available.
    ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.mapmanager.finish.notify");
    LiveEventBus.get("connect").postOrderly( connectEvent);
    observeConnectEvents();
  }

  @Override public void onDestroy() {
    if (offlineMapManager != null) {
      offlineMapManager.destroy();
    }
    if (baiduOfflineMap != null) {
      baiduOfflineMap.destroy();
    }
    // Pending delayed runnables are dropped so they cannot run against managers destroyed just
    // above.
    handler.removeCallbacksAndMessages(null);
    LogUtil.i(tag + "  onDestroy");
    super.onDestroy();
    // DESTROYED is marked last, after the managers are released and super.onDestroy has run.
    lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
  }

  /**
   * Every progress callback is broadcast with its status, completion code and city name before the
   * success check.
   */
  @Override public void onDownload(int status, int completeCode, String downName) {
    LogUtil.i(tag + "downLoad by Services:  " + status  + ":" + completeCode + ":" + downName + ":");
    logDownloadingCities();
    ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.offlinemap.notify");
    connectEvent.putExtra("status", status);
    connectEvent.putExtra("completecode", completeCode);
    connectEvent.putExtra("downname", downName);
    LiveEventBus.get("connect").postOrderly(  connectEvent);
    // Status 4 is the only value that triggers onAmapDownloadSuccess.
    if (status == 4) {
      onAmapDownloadSuccess(downName);
    }
  }

  @Override public void onGetOfflineMapState(int type, int ratio) {
    // The second callback argument is used as the key for getUpdateInfo; if no element matches,
    // nothing is posted or recorded.
    MKOLUpdateElement updateElement = baiduOfflineMap.getUpdateInfo(ratio);
    if (updateElement == null) {
      return;
    }
    // An element status of 1 is broadcast as status 0; the city name is attached only when type is
    // 0.
    if (updateElement.status == 1) {
      ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.offlinemap.notify");
      connectEvent.putExtra("status", 0);
      if (type == 0) {
        connectEvent.putExtra("downname", updateElement.cityName);
      }
      LiveEventBus.get("connect").postOrderly(  connectEvent);
    }
    // The server-side size is recorded only for type 0 with element status 10 or 4.
    if((type ==0) && (updateElement.status == 10 || updateElement.status == 4)){
      app.updateDownFileSize(AppConfig3.BAIDU_DOWN_FILE_SIZE, updateElement.serversize);
    }
  }

  @Override public void onRemove(boolean success, String name, String describe) {
    LogUtil.i("mapService  onRemove");
    // An empty describe is replaced by the literal "11" before posting; a null describe passes
    // through unchanged because "".equals(null) is false.
    if("".equals(describe))
      describe = "11";
    ConnectEvent connectEvent = new ConnectEvent(
      "com.evdevan.xun.action.remove.finish.notify");
    connectEvent.putExtra("success", success);
    connectEvent.putExtra("name", name);
    connectEvent.putExtra("describe", describe);
    LiveEventBus.get("connect").postOrderly( connectEvent);
  }

  @Override public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    lifecycleRegistry.markState(Lifecycle.State.STARTED);
    LogUtil.i(tag + "  onStart");

    // Repeats the notification posted in onCreate, so every start request tells listeners again
    // that the managers are ready.
    ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.mapmanager.finish.notify");
    LiveEventBus.get("connect").postOrderly(connectEvent);
  }

  @Override public boolean onUnbind(Intent intent) {
    LogUtil.i(tag + "  onUnbind");
    return super.onUnbind(intent);
  }
}
