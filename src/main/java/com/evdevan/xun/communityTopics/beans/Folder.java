package com.evdevan.xun.communityTopics.beans;

import java.util.ArrayList;

/**
 * One album of the phone as the image pickers list it: its name, its images (newest first) and
 * whether the picker shows the take-photo tile in front of them (only the "all photos" album).
 */
public class Folder {
    private final String name;
    private ArrayList<Image> images;
    private final boolean useCamera;

    public Folder(String name, ArrayList<Image> images, boolean useCamera) {
        this.name = name;
        this.images = images;
        this.useCamera = useCamera;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public boolean isUseCamera() {
        return useCamera;
    }
}
