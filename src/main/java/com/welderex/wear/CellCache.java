/*
 * Caches AmapCell entries through BaseCache, taking capacity and time-to-live from
 * LocationCacheConfig and overriding the key, signal and timestamp accessors.
 */
package com.welderex.wear;

import com.amap.location.support.bean.cell.AmapCell;

public final class CellCache
  extends BaseCache<AmapCell>
{
  public CellCache(String name, CacheCallback callback)
  {
    super(name, callback);
  }
  
  @Override
  int getCapacity()
  {
    return LocationCacheConfig.cellCapacity;
  }
  
  @Override
  long getTtl()
  {
    return LocationCacheConfig.cellTtl;
  }
  
  @Override
  public String getKey(AmapCell cell)
  {
    if (cell == null) {
      return "";
    }
    return cell.getKey();
  }
  
  @Override
  int getSignal(AmapCell cell)
  {
    if (cell == null) {
      // A null cell reports signal 99 rather than throwing.
      return 99;
    }
    return cell.signalStrength;
  }
  
  @Override
  long getLastUpdate(AmapCell cell)
  {
    if (cell == null) {
      return 0L;
    }
    return cell.lastUpdateUtcMills;
  }
  
  @Override
  void setLastUpdate(AmapCell minResult, long locationTime, boolean reset)
  {
    if (minResult == null) {
      return;
    }
    // With timeAlign on, a newApi cell is back-dated by its age: locationTime 10,000, now 5,000
    // and timeStamp 4,000 give 10,000 − 1,000 = 9,000.
    if (LocationCacheConfig.timeAlign) {
      // cells from the newer API carry their own timestamp; shift by the time elapsed since then
      minResult.lastUpdateUtcMills = minResult.newApi
              ? locationTime - (TimeProvider.getInstance().now() - minResult.timeStamp)
              : locationTime;
    } else {
      minResult.lastUpdateUtcMills = locationTime;
    }
  }
  
  @Override
  boolean isChanged(AmapCell cell, int signal)
  {
    // Under timeAlign every newApi cell counts as changed; otherwise only a signal different from
    // the cell's stored strength does.
    if ((LocationCacheConfig.timeAlign) && (cell.newApi)) {
      return true;
    }
    return signal != getSignal(cell);
  }
}
