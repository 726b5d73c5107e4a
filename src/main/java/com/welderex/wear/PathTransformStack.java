/*
 * Collects path transforms and applies them to a Path in reverse order of addition, like nested
 * transforms where the last one added acts on the path first.
 */
package com.welderex.wear;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * 路径变换栈。
 * 存储一组路径变换，并按逆序依次应用于 Path。
 */
public class PathTransformStack {

    private final List<PathTransform> transforms = new ArrayList<>();

    void addTransform(PathTransform transform) {
        this.transforms.add(transform);
    }

    public void apply(Path path) {
        // Walks from the end, so for transforms added A then B, B is applied before A.
        for (int i = transforms.size() - 1; i >= 0; i--) {
            PathUtils.applyTransform(path, transforms.get(i));
        }
    }
}
