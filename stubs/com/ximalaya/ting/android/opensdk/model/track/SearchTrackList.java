// Stand-in for the Ximalaya audio SDK (com.ximalaya): tracks a query returned.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class SearchTrackList {
    private final List<Track> tracks = new ArrayList<>();

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return tracks.size();
    }
}
