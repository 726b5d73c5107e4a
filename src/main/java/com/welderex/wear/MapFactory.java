package com.welderex.wear;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A map as a child fragment (the main map tab): the fragment shows the MapViewProvider's view and
 * forwards its lifecycle to it; the map's MapAdapterApi goes to the callback once the view exists.
 */
public class MapFactory {
    private final MapViewProvider provider;
    private Context context;

    public MapFactory(MapViewProvider provider) {
        this.provider = provider;
    }

    public Fragment createMapFragment(Context context) {
        this.context = context;
        MapHolderFragment fragment = new MapHolderFragment();
        fragment.provider = provider;
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void initMap(Context context) {
        setContext(context);
    }

    public void getMapAsync(MapReadyCallback callback) {
        provider.getMapAsync(new MapViewProvider.MapReadyCallback() {
            @Override
            public void onMapReady(MapAdapterApi adapter) {
                callback.onMapReady(adapter);
            }
        });
    }

    public void setMapReadyCallback(MapReadyCallback callback) {
        getMapAsync(callback);
    }

    public interface MapReadyCallback {
        void onMapReady(MapAdapterApi adapter);
    }

    /** Holds the map view; a fragment the system made again without a provider shows nothing. */
    public static class MapHolderFragment extends Fragment {
        MapViewProvider provider;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            if (provider == null) {
                return new View(inflater.getContext());
            }
            View view = provider.getMapView(inflater.getContext());
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (provider != null) provider.onResume();
        }

        @Override
        public void onPause() {
            if (provider != null) provider.onPause();
            super.onPause();
        }

        @Override
        public void onDestroy() {
            if (provider != null) provider.onDestroy();
            super.onDestroy();
        }
    }
}
