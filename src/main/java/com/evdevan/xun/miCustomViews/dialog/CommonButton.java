/*
 * Builds a button whose rounded background and text color follow its enabled and pressed state.
 * The constructor runs in a fixed order: loadColors fills every color and the corner radius from
 * resources, readAttributes lets XML override the text, the enabled flag and the three background
 * colors, and applyDefaultStyle turns those fields into a StateListDrawable and a ColorStateList.
 * Each setter changes a field and then rebuilds the drawable or the color list, because both are
 * snapshots of the fields taken when they were built.
 */
package com.evdevan.xun.miCustomViews.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.evdevan.xun.R;

public class CommonButton extends AppCompatButton {
    private int normalBackgroundColor;
    private int pressedBackgroundColor;
    private int disabledBackgroundColor;
    private int normalTextColor;
    private int disabledTextColor;
    private float cornerRadius;
    /**
     * Holds the first text given to the button; setText fills it only while it is still null, so
     * later text changes leave it as it was.
     */
    private CharSequence lastText;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults must load before readAttributes, because each getColor there falls back to the
        // current field value.
        this.loadColors();
        this.readAttributes(attrs);
        // Runs last so the background and text colors are built from the final fields, after any
        // XML overrides.
        this.applyDefaultStyle();
    }

    private void applyDefaultStyle() {
        this.setBackground(this.createStateDrawable());
        this.setTextColor(this.createTextColorList());
        //设置文本字号
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(2131165288));
        //设置padding
        final int padding = this.getResources().getDimensionPixelSize(2131165287);
        this.setPadding(padding, padding, padding, padding);

    }

    private void loadColors() {
        //默认背景color
        this.normalBackgroundColor = ContextCompat.getColor(this.getContext(), 2131099787);
        this.pressedBackgroundColor = ContextCompat.getColor(this.getContext(), 2131099789);
        this.disabledBackgroundColor = ContextCompat.getColor(this.getContext(), 2131099781);
        //默认文本color
        this.normalTextColor = ContextCompat.getColor(this.getContext(), 2131099788);
        this.disabledTextColor = ContextCompat.getColor(this.getContext(), 2131099782);
        //默认圆角半径
        this.cornerRadius = this.getResources().getDimension(2131165286);
    }

    private void readAttributes(final AttributeSet attrs) {
        // With no attributes, as when the button is built in code, the resource defaults stay as
        // loaded.
        if (attrs != null) {
            TypedArray attributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.CommonButton);
            // Indexes follow the order of the CommonButton styleable; an absent text attribute
            // gives null and leaves the text unset.
            final String text = attributes.getString(1);
            if (text != null) {
                this.setText(text);
                this.lastText = text;
            }
            // Enabled defaults to true when the attribute is absent.
            this.setEnabled(attributes.getBoolean(0, true));
            this.normalBackgroundColor = attributes.getColor(3,
                    this.normalBackgroundColor);
            this.pressedBackgroundColor = attributes.getColor(4,
                    this.pressedBackgroundColor);
            this.disabledBackgroundColor = attributes.getColor(2,
                    this.disabledBackgroundColor);
            // Recycling hands the TypedArray back to the shared pool, so it must not be read after
            // this line.
            attributes.recycle();
        }

    }

    private StateListDrawable createStateDrawable() {
        final StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so disabled must come before
        // pressed: a disabled button that is pressed still shows the disabled color. The empty
        // state set last matches every state and acts as the fallback.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, this.createRoundDrawable(this.disabledBackgroundColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}, this.createRoundDrawable(this.pressedBackgroundColor));
        drawable.addState(new int[]{}, this.createRoundDrawable(this.normalBackgroundColor));
        return drawable;
    }

    private GradientDrawable createRoundDrawable(int color) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The radius is read from the field at build time, so a new radius only shows after a
        // rebuild, which setCornerRadius triggers.
        drawable.setCornerRadius(this.cornerRadius);
        return drawable;
    }

    /**
     * Replaces the whole background with fresh drawables built from the current fields; every
     * background setter ends here.
     */
    private void updateBackground() {
        this.setBackground(this.createStateDrawable());
    }

    public void setAllBackgroundColors(int normal, int pressed, int disabled) {
        this.normalBackgroundColor = normal;
        this.pressedBackgroundColor = pressed;
        this.disabledBackgroundColor = disabled;
        this.updateBackground();
    }

    public void setButtonEnabled(final boolean enabled) {
        this.setEnabled(enabled);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        this.updateBackground();
    }

    public void setDisabledBackgroundColor(int disabledBackgroundColor) {
        this.disabledBackgroundColor = disabledBackgroundColor;
        this.updateBackground();
    }

    /**
     * Sets the text and the disabled-state color together, and keeps the normal color.
     */
    public void setDisabledTextWithColor(CharSequence text, int color) {
        this.setText(text);
        this.disabledTextColor = color;
        this.setTextColor(this.createTextColorList());
    }

    public void setNormalBackgroundColor(int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        this.updateBackground();
    }

    public void setNormalTextWithColor(CharSequence text, int normalTextColor) {
        this.setText(text);
        this.normalTextColor = normalTextColor;
        this.setTextColor(this.createTextColorList());
    }

    public void setPressedBackgroundColor(int pressedBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.updateBackground();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // Only the first text is kept: setting "A" and then "B" leaves lastText as "A".
        if (this.lastText == null) {
            this.lastText = text;
        }

    }

    @Override
    public void setTextColor(int color) {
        // Overrides the single-color setter so one color fills both the disabled and the normal
        // slot, then calls the ColorStateList overload, which is a different method and does not
        // recurse.
        this.disabledTextColor = color;
        this.normalTextColor = color;
        this.setTextColor(this.createTextColorList());
    }

    private ColorStateList createTextColorList() {
        // As in the background, the disabled entry comes first and the empty set last catches
        // every other state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        int[] colors = new int[]{
                this.disabledTextColor,
                this.normalTextColor
        };

        ColorStateList csl = new ColorStateList(states, colors);
        return csl;
    }

}
