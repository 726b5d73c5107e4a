/*
 * Declares the data-binding contract for a map point-setting screen. It exposes fifteen view
 * references set once by the constructor and two bindable variables, a shared click listener and a
 * view model. The concrete subclass binds a subset of these views and implements setClickListener.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.evdevan.xun.allDayGuard.guardArea.GuardAreaPointSettingBaiduViewModel;

public abstract class GuardAreaPointSettingBinding extends ViewDataBinding {

    @NonNull
    public final MapView mapView;

    @NonNull
    public final ImageButton zoomInButton;

    @NonNull
    public final ImageButton zoomOutButton;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout addressLayout;

    @NonNull
    public final ConstraintLayout typeLayout;

    @NonNull
    public final ImageButton locateButton;

    @NonNull
    public final TextView radiusText;

    @NonNull
    public final ImageView pointIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout radiusLayout;

    @NonNull
    public final SeekBar radiusSeekBar;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final TextView saveText;

    /**
     * One listener is shared by the back button, the radius layout, both zoom buttons and the
     * confirm button in the subclass. It is read at click time, so replacing it needs no view
     * update.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Supplies the address description text and the address type that picks the zoom button
     * backgrounds. A null view model leaves the text null and the type treated as 0.
     */
    @Bindable
    protected GuardAreaPointSettingBaiduViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the binding may register. The subclass
     * passes 2: one for the address description and one for the address type.
     */
    protected GuardAreaPointSettingBinding(Object _bindingComponent, View _root,
        int _localFieldCount, MapView mapView, ImageButton zoomInButton,
        ImageButton zoomOutButton, Button confirmButton, ConstraintLayout contentLayout,
        ConstraintLayout addressLayout, ConstraintLayout typeLayout,
        ImageButton locateButton, TextView radiusText,
        ImageView pointIcon, TextView titleText, RelativeLayout radiusLayout,
        SeekBar radiusSeekBar, AppCompatImageView backButton, TextView saveText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapView = mapView;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.addressLayout = addressLayout;
        this.typeLayout = typeLayout;
        this.locateButton = locateButton;
        this.radiusText = radiusText;
        this.pointIcon = pointIcon;
        this.titleText = titleText;
        this.radiusLayout = radiusLayout;
        this.radiusSeekBar = radiusSeekBar;
        this.backButton = backButton;
        this.saveText = saveText;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
