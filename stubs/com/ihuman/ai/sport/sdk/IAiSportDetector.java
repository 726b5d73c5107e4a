// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): the body pose detector.
package com.ihuman.ai.sport.sdk;

import androidx.camera.core.ImageProxy;

import com.ihuman.ai.sport.camera.ICameraUseCase;
import com.ihuman.ai.sport.game.GameType;
import com.ihuman.ai.sport.model.HumanPoint;

import java.util.concurrent.ConcurrentHashMap;

public interface IAiSportDetector {
    void initCameraProvider(ICameraUseCase useCase);

    ConcurrentHashMap<Integer, HumanPoint> analysisPose(ImageProxy imageProxy);

    boolean detectBody(ConcurrentHashMap<Integer, HumanPoint> pose, boolean landscape);

    int getCalorieByGameType(GameType type, int score);
}
