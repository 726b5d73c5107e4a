// Stand-in for the iHuman AI sport SDK (com.ihuman.ai): a pose detector with no pose engine and no camera: it
// sends no frames, finds no body key points, and so never detects a body or counts calories.
package com.ihuman.ai.sport.sdk;

import android.content.Context;

import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.ihuman.ai.sport.camera.ICameraUseCase;
import com.ihuman.ai.sport.game.GameType;
import com.ihuman.ai.sport.model.HumanPoint;

import java.util.concurrent.ConcurrentHashMap;

public class PoseAiSportDetector implements IAiSportDetector {
    public PoseAiSportDetector(Context context, PreviewView previewView) {
    }

    @Override
    public void initCameraProvider(ICameraUseCase useCase) {
    }

    @Override
    public ConcurrentHashMap<Integer, HumanPoint> analysisPose(ImageProxy imageProxy) {
        return new ConcurrentHashMap<>();
    }

    /** A body counts as found when the pose holds any key point (this stand-in never finds one). */
    @Override
    public boolean detectBody(ConcurrentHashMap<Integer, HumanPoint> pose, boolean landscape) {
        return pose != null && !pose.isEmpty();
    }

    @Override
    public int getCalorieByGameType(GameType type, int score) {
        return 0;
    }
}
