// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): receives camera frames to analyse.
package com.ihuman.ai.sport.camera;

import androidx.camera.core.ImageProxy;

public interface ICameraUseCase {
    void analysisUseCase(ImageProxy imageProxy);
}
