/*
 * Turns a 3D model algorithm on while the device is inside one of a set of downloaded fences. Each
 * location update is posted to a handler and first goes to the fence loader, whose applyFence
 * parses the fence file into fences and fenceIndex. Inside a fence, with LocationUtils2.getState()
 * equal to 2, the model zip for that fence's md5Id is requested. onFileReady unzips it and calls
 * init3dma, and leaving the fence calls destroy3dma. Mode 8 switches both download URLs and turns
 * on debug logging.
 */
package com.welderex.wear;

import android.util.Base64;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreeDmaDetector {


    private final List<Fence> fences = new CopyOnWriteArrayList<Fence>();  //围栏信息

    private volatile boolean fenceReady = false;                        //围栏信息是否可用
    private String modelDir = "";
    /**
     * modelLoaded becomes true only when init3dma returns 1, and goes false after destroy3dma.
     */
    private boolean modelLoaded = false;
    /**
     * Counts init3dma calls in a row that did not return 1. Init is no longer tried at 5, until a
     * success or leaving the fence resets it.
     */
    private int retryCount;

    //围栏信息
    private final AbstractFenceLoader fenceLoader;

    //模型库下载器
    private final BaseFenceLoader modelLoader;

    private final InitResult fenceLoaderHost;
    private final CacheCallback handler;
    private final GeoFenceIndex fenceIndex;
    /**
     * Set while the location lies in a fence with state 2, and cleared on the first update
     * outside.
     */
    private boolean active;

    public ThreeDmaDetector(final InitResult callbackHost) {
        this.fenceLoaderHost = callbackHost;
        // With a null handler, onLocation returns at once.
        handler = ServiceLocator.getHandlerProvider().obtainHandler(fenceLoaderHost, null);

        String filePath = FileUtils.getBaseDir() + "/3dma/model/";

        modelLoader = new BaseFenceLoader("3dmaMode", filePath + ConfigConstants.MODEL_SUBPATH, fenceLoaderHost) {
            @Override
            public String getBaseUrl() {
                if (AppConfig.getMode() == 8) {
                    return "https://storage.example/gnss-3model";
                }

                return ConfigConstants.MODEL_URL;
            }

            @Override
            public void onFileReady(File file, boolean override) {
                if (AppConfig.getMode() == 8) {
                    Logger2.debug("GnssAlgo3DMADetector", "mModelDownLoader parseFile, file" + (file == null ? null : file.getAbsolutePath()));
                }
                boolean ready = false;
                if (file == null) {
                    return;
                }
                String filePath = file.getAbsolutePath();
                int index = filePath.indexOf("m.zip");
                // The zip path must contain "m.zip", or indexOf gives -1 and substring throws. For
                // example, ".../model/abc/m.zip" gives modelDir ".../model/abc/out".
                modelDir = filePath.substring(0, index) + "out";
                File dir = new File(modelDir);
                int fileSize = 3; //判断out里边是否有三个文件
                File[] files = dir.listFiles();
                if (files != null && files.length >= fileSize) {
                    ready = true;
                }
                //如果文件夹存在且文件完整，不需要再去覆盖文件
                if (!ready || override) {
                    try {
                        FileUtils.unzip(file.getAbsolutePath(), modelDir, true);
                        // A failed unzip leaves ready unchanged, so an earlier complete folder can
                        // still be used.
                        ready = true;
                    } catch (Throwable t) {
                        Logger2.error(t);
                    }
                }
                // Init runs only when the files are ready, no model is loaded and fewer than five
                // attempts in a row have failed. Status 1 means success.
                if (ready && !modelLoaded && retryCount < 5) {
                    int status = ServiceLocator.getGnssAlgoService().init3dma(modelDir);
                    if (AppConfig.getMode() == 8) {
                        Logger2.debug("GnssAlgo3DMADetector", "init3DMA:" + modelDir + ", init:" + status);
                    }
                    modelLoaded = (status == 1);
                    retryCount = modelLoaded ? 0 : retryCount + 1;
                }
            }
        };

        String fenceFilePath = FileUtils.getBaseDir() + "/3dma/fences";

        fenceLoader = new AbstractFenceLoader("3dmaFence", fenceFilePath, fenceLoaderHost) {
            @Override
            public String getBaseUrl() {
                if (AppConfig.getMode() == 8) {
                    return "https://storage.example/gnss-3fence";
                }
                return ConfigConstants.FENCE_URL;
            }

            @Override
            public boolean isUserScoped() {
                return true;
            }

            @Override
            public void applyFence(File file, AmapLocation location) {
                if (AppConfig.getMode() == 8) {
                    Logger2.debug("GnssAlgo3DMADetector", "mFenceLoader parseFile, file" + (file == null ? null : file.getAbsolutePath()));
                }
                if (file == null) {
                    Logger2.warn("GnssAlgo3DMADetector", "file is null");
                    return;
                }
                String content = FileUtils.readText(file);

                if (StringUtils2.isEmpty(content)) {
                    Logger2.warn("GnssAlgo3DMADetector", "file read is null");
                    return;
                }

                try {
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject object = (JSONObject) array.get(i);
                            Fence fence = Fence.parse(object.optString("fence", ""));
                            if (fence != null) {
                                fence.md5Id = object.optString("md5id", "");
                                // Parsed fences are appended, so fences from earlier files stay in
                                // the list. An element that fails to parse is logged and skipped.
                                fences.add(fence);
                            }
                        } catch (Exception ex) {
                            Logger2.error(ex);
                        }
                    }

                    if (fences.size() > 0) {
                        // Nothing in this class clears fenceReady, so once set it stays true.
                        fenceReady = true;
                    }

                    fenceIndex.setFences(fences);
                } catch (Exception ex) {
                    Logger2.error(ex);
                }
            }
        };
        // fenceIndex is assigned after both loaders are built. Their methods read it through the
        // enclosing instance when called, not at creation.
        fenceIndex = new GeoFenceIndex("3dma", 2, 2);
    }


    public void onLocation(final AmapLocation location) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (AppConfig.getMode() == 8) {
                    Logger2.debug("GnssAlgo3DMADetector", "feedLocation, adcode:" + AppConfig.getAdcode());
                }
                if (fenceLoader != null) {
                    if (AppConfig.getMode() == 8) {
                        Logger2.debug("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                    }
                    // The fence loader gets every update, null included, before the readiness
                    // check below.
                    fenceLoader.onLocationUpdate(location);
                }

                if (!fenceReady || location == null) {
                    return;
                }

                if (fenceIndex.contains(location.getLatitude(), location.getLongitude()) && LocationUtils2.getState() == 2) {
                    Fence fence = (Fence) fenceIndex.getCurrent();

                    // Because active was just set, !isActive() here equals !modelLoaded. The model
                    // zip is therefore requested on each update inside a fence until init
                    // succeeds.
                    active = true;

                    if (!isActive() && fence != null) {
                        if (AppConfig.getMode() == 8) {
                            Logger2.debug("GnssAlgo3DMADetector", "mModelDownLoader.loadFile" + fence.md5Id);
                        }
                        modelLoader.loadFile(fence.md5Id, "m.zip");
                    }
                } else if (active) {
                    if (AppConfig.getMode() == 8) {
                        Logger2.debug("GnssAlgo3DMADetector", "destroy3DMA");
                    }
                    if (modelLoaded) {
                        ServiceLocator.getGnssAlgoService().destroy3dma();
                        modelLoaded = false;
                    }
                    retryCount = 0;
                    active = false;
                }
            }
        });
    }

    //判断是否激活了
    public boolean isActive() {
        return active && modelLoaded;
    }

    public String getFenceId() {
        Fence fence = (Fence) fenceIndex.getCurrent();
        // Returns an empty string when the index has no current fence.
        return fence != null ? fence.md5Id : "";
    }

    //围栏
    static class Fence extends GeoRect {
        public String md5Id = "";

        public Fence(double lat1, double lat2, double lon1, double lon2) {
            super(lat1, lat2, lon1, lon2);
        }

        /**
         * The content is Base64 text of comma-separated numbers lat1,lon1,lat2,lon2. They go to
         * the constructor as lat1, lat2, lon1, lon2, so "30.1,120.2,30.3,120.4" becomes
         * Fence(30.1, 30.3, 120.2, 120.4). Extra parts are ignored. Empty input, too few parts or
         * a parse error give null.
         */
        private static Fence parse(String content) {
            if (AppConfig.getMode() == 8) {
                Logger2.debug("GnssAlgo3DMADetector", "getLocationFenceFromString" + content);
            }
            if (StringUtils2.isEmpty(content)) {
                return null;
            }
            try {
                byte[] decode = Base64Codec.decode(content, Base64.NO_WRAP);
                String val = new String(decode);
                String[] split = val.split(",");
                if (split.length >= 4) {
                    double lat1 = Double.parseDouble(split[0].trim());
                    double lon1 = Double.parseDouble(split[1].trim());
                    double lat2 = Double.parseDouble(split[2].trim());
                    double lon2 = Double.parseDouble(split[3].trim());
                    return new Fence(lat1, lat2, lon1, lon2);
                }
            } catch (Exception ex) {
                Logger2.error(ex);
            }
            return null;
        }

    }

}
