package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.type.gnss.Satellite;
import com.amap.location.type.location.LocationMatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssLossMonitor {
    private boolean running = false;
    private CacheCallback handler;

    private static int intervalMs = 1 * 60 * 1000;
    private NmeaCollector nmeaCollector = new NmeaCollector();
    private SatelliteCollector satelliteCollector = new SatelliteCollector();

    private int sequence;
    private long startTime;

    public GnssLossMonitor(InitResult initResult) {
        handler = ServiceLocator.handlers().create(initResult, null);
    }

    private Runnable reportTask = new Runnable() {

        private long lastResetTime;
        private byte lastLinkType;

        @Override
        public void run() {
            long curTime = ServiceLocator.clock().now();

            int state = currentState();

            StringBuffer logs = new StringBuffer();

            logs.append("v3");
            logs.append("#");
            logs.append(state);
            logs.append("#");
            logs.append(startTime);
            logs.append("_");
            logs.append(sequence++);
            logs.append("#");

            if (state >= 0) {
                int[] stats = satelliteCollector.collectSatelliteStats();
                int fixing = classifyFix(stats);
                
                logs.append(ServiceLocator.system().device().getStatusCode());
                logs.append(",");
                int nettype = LocationUtils2.getNetworkType();
                logs.append(nettype);
                logs.append(",");
                logs.append(LocationUtils2.isForeground() ? 1 : 0);
                logs.append(",");
                logs.append(ServiceLocator.system().device().isInteractive() ? 1 : 0);
                logs.append(",");
                logs.append(ServiceLocator.system().device().isLocationEnabled() ? 1 : 0);
                logs.append(",");
                ResultEvent result = LocationGuarder.getInstance().getLatestState();
                logs.append(result != null ? result.getCode() : "0");
                logs.append(",");
                logs.append(fixing);
                logs.append(",");
                logs.append(LocationUtils2.getSourceType());
                logs.append(",");
                logs.append(LocationUtils2.getModeType());
                logs.append("#");

                logs.append(joinIntArray(satelliteCollector.collectSatelliteStats()));
                logs.append("#");

                LocationMatch match = LocationUtils2.getLocationMatch();
                logs.append(match != null ? (int) LocationUtils2.getLocationMatch().getRoadClass() : -1);
                logs.append("#");

                logs.append((curTime - LocationUtils2.getLastLocationTime()) / 1000L);
                logs.append("#");
                boolean isReady = LocationGuarder.getInstance().isReady();
                logs.append(isReady ? 1 : 0);
                logs.append("#");
                logs.append(ServiceLocator.clock().getSummary());
                logs.append("#");

                byte linkType = LocationUtils2.getLocationMatch() != null ? LocationUtils2.getLocationMatch().getLinkType() : -1;
                logs.append(linkType);
                logs.append("#");

                logs.append(LocationUtils2.getLocationMatch() != null ? (int) LocationUtils2.getLocationMatch().getFormWay() : -1);
                logs.append("#");

                try {
                    boolean matchTunnel = LocationUtils2.getLocationMatch() != null && LocationUtils2.getLocationMatch().getLinkType() == '\u0002';
                    JSONObject jcond = new JSONObject();
                    jcond.put("matchTunnel", matchTunnel);
                    jcond.put("networktrace", isReady);
                    jcond.put("satelliteinfo", fixing);
                    jcond.put("foreground", LocationUtils2.isForeground());
                    jcond.put("locationOn", ServiceLocator.system().device().isLocationEnabled());
                    jcond.put("permissionOn", ServiceLocator.system().device().hasLocationPermission());
                } catch (Exception e) {
                    Logger2.exception(e);
                }
                logs.append("-1");
                logs.append("#");

                if (linkType != '\u0002' && (nettype == 5 || nettype == 6 || nettype == 7 || nettype == 11)) {
                    try {
                        // coming out of a tunnel and a periodic reset are each enabled by their own switch
                        boolean resettable = lastLinkType == '\u0002'
                                ? ConfigManager2.getInstance().getInt("engnssresetup", 0) == 1
                                : (sequence > 1 && (curTime - lastResetTime) > 5 * 60 * 1000 && ConfigManager2.getInstance().getInt("engnssresetcn", 0) == 1);
                        if (resettable) {
                            if (ConfigManager2.getInstance().getInt("engnssresetall", 0) == 1) {
                                SharedInstanceHolder.getInstance().dispatch("gnssreset_all", 0L, 0L, null);
                            } else {
                                ServiceLocator.system().gnss().reset();
                            }
                            lastResetTime = curTime;
                            String repr = lastLinkType == '\u0002' ? "reset gps as come out from tunnel" : "reset gps as iod 2";
                            Logger2.warn("gnssloss", repr);
                        }
                    } catch (Exception e) {
                        Logger2.exception(e);
                    }
                }
                lastLinkType = linkType;
            }

            byte[] data = logs.toString().getBytes();
            LogRouter.writeCompressed(110133, data);

            if (handler != null && running) {
                handler.postDelayed(reportTask, intervalMs);
            }
        }
    };
    
    private int classifyFix(int[] stats) {
        if (stats[0] == 0) {
            return 0;
        } else if (stats[0] == 1) {
            return 1;
        } else {
            if (stats[1] == 0) {
                return 2;
            } else {
                if (stats[2] == 0) {
                    return 3;
                } else {
                    if (stats[3] < 3) {
                        return 4;
                    } else {
                        return 5;
                    }
                }
            }
        }
    }

    private static String joinIntArray(int[] stats) {
        if (stats != null && stats.length > 0) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < stats.length; ++i) {
                int st = stats[i];
                builder.append(st);
                if (i < stats.length - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    private int currentState() {
        if (!ServiceLocator.system().gnss().isSupported()) {
            return -1;
        } else if (!ServiceLocator.system().device().isLocationAllowed()) {
            return -2;
        } else if (!ServiceLocator.system().gnss().isStarted()) {
            return -3;
        } else {
            return SignalQuality.getLevel() != -1 ? 10 + SignalQuality.getLevel() : 0;
        }
    }

    public void start() {
        if (!this.running) {
            this.startTime = ServiceLocator.clock().now();
            this.sequence = 0;

            ServiceLocator.system().gnss().addStatusListener(satelliteCollector, this.handler.getLooper());

            int state = currentState();
            this.handler.cancel(reportTask);
            this.handler.postDelayed(reportTask, state < 0 ? 0L : 2 * 1000L);

            Logger2.info("gnssloss", "gnss gpsloss start: " + this.startTime);
        }
        this.running = true;
    }

    public void stop() {
        if (this.running) {
            this.handler.cancel(reportTask);
            ServiceLocator.system().gnss().removeStatusListener(this.satelliteCollector);
            Logger2.info("gnssloss", "gnss gpsloss stop: " + this.startTime);
        }
        this.running = false;
    }

    private static class NmeaCollector implements NmeaCallback {
        private long lastGsvTime;
        private long lastTimestamp;
        private List<String> previousSentences;
        private List<String> currentSentences;
        private ReentrantReadWriteLock lock;

        private NmeaCollector() {
            this.lastGsvTime = 0L;
            this.lastTimestamp = 0L;
            this.previousSentences = new ArrayList<String>();
            this.currentSentences = new ArrayList<String>();
            this.lock = new ReentrantReadWriteLock();
        }

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            if (nmea != null && nmea.contains("GSV")) {
                if (timestamp != this.lastTimestamp) {
                    this.lock.readLock().lock();

                    try {
                        this.lastGsvTime = ServiceLocator.clock().now();
                        this.previousSentences.clear();
                        this.previousSentences.addAll(this.currentSentences);
                    } finally {
                        this.lock.readLock().unlock();
                    }
                    this.currentSentences.clear();
                }

                this.lastTimestamp = timestamp;
                this.currentSentences.add(nmea);
            }
        }
    }

    private static class SatelliteCollector implements GnssStatusListener {
        private long lastUpdateTime = 0;
        private List<AmapSatellite> satellites;

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onFirstFix(int i) {
        }

        @Override
        public void onSatelliteChanged(int satelliteNum, float info, List<AmapSatellite> list) {
            lastUpdateTime = ServiceLocator.clock().now();
            satellites = list;
        }

        public int[] collectSatelliteStats() {
            int[] stats = new int[5];
            List<AmapSatellite> list = satellites;

            long curTime = ServiceLocator.clock().now();

            if ((curTime - lastUpdateTime < 5000L) && list != null) {
                try {
                    stats[0] = -1;

                    Iterator<AmapSatellite> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        Satellite satellite = iterator.next();
                        if (satellite != null) {
                            ++stats[1];

                            if (satellite.getCn0() > 0.0f) {
                                ++stats[2];

                                if (satellite.getCn0() > 20.0f) {
                                    ++stats[3];
                                }
                            }

                            if (satellite.isUsedInFix()) {
                                stats[0] = 1;
                                ++stats[4];
                            }
                        }
                    }
                } catch (Exception error) {
                    Logger2.error("gnssloss", error);
                }
            }

            return stats;
        }
    }
}
