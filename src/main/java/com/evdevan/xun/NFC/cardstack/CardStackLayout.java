/*
 * Vertical ScrollView that holds a card stack inside one full-size CardStackContainer frame. Gap,
 * bottom gap, parallax scale and initial-animation flags come from XML attributes or resource
 * defaults and stay adjustable through setters. The adapter gets a reference to this layout in
 * setAdapter. Turning scrolling off stops the view from intercepting touches and from accepting
 * ACTION_DOWN, so cards receive the gestures. reset drops the adapter and empties the frame so a
 * new adapter can fill it.
 */
package com.evdevan.xun.NFC.cardstack;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.welderex.wear.CardStackAdapter;
import com.evdevan.xun.R;

public class CardStackLayout extends ScrollView {
    private boolean parallaxEnabled;
    private boolean showInitAnimation;
    private int parallaxScale;
    private float cardGap;
    private float cardGapBottom;
    private FrameLayout frame;
    private boolean scrollingEnabled = true;
    private CardStackAdapter adapter;

    public CardStackLayout(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public CardStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CardStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor routes here with defStyleRes 0. When there is no attribute set, the same
     * resource defaults apply as for missing XML attributes: parallax off and the initial
     * animation on.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        prepare();

        if (attrs != null) {
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes
                    (attrs, R.styleable.CardStackLayout, defStyleAttr, defStyleRes);
            parallaxEnabled = styledAttributes.getBoolean(R.styleable.CardStackLayout_parallax, false);
            showInitAnimation = styledAttributes.getBoolean(R.styleable.CardStackLayout_show_init_animation, true);
            parallaxScale = styledAttributes.getInteger(R.styleable.CardStackLayout_parallax_scale,
                    getResources().getInteger(R.integer.parallaxScale));
            cardGap = styledAttributes.getDimension(R.styleable.CardStackLayout_gap, getResources().getDimension(R.dimen.cardGap));
            cardGapBottom = styledAttributes.getDimension(R.styleable.CardStackLayout_gap_bottom, getResources().getDimension(R.dimen.cardGapBottom));
            // The TypedArray is recycled once all values are read, since it must not be used after
            // that.
            styledAttributes.recycle();
        } else {
            parallaxEnabled = false;
            showInitAnimation = true;
            parallaxScale = getResources().getInteger(R.integer.parallaxScale);
            cardGap = getResources().getDimension(R.dimen.cardGap);
            cardGapBottom = getResources().getDimension(R.dimen.cardGapBottom);
        }
        // Fill-viewport stretches the frame to at least the visible height even when the cards are
        // shorter.
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        // The frame is created after the attributes are read and becomes the single child that a
        // ScrollView permits.
        frame = new CardStackContainer(this);

        // LayoutParams resolves to FrameLayout.LayoutParams through ScrollView's superclass.
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void prepare() {

    }

    public CardStackAdapter getAdapter() {
        return adapter;
    }

    public float getCardGap() {
        return cardGap;
    }

    public float getCardGapBottom() {
        return cardGapBottom;
    }
    public FrameLayout getFrame(){
        return frame;
    }


    public int getParallaxScale() {
        return parallaxScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, the view never intercepts, so touches pass on to the cards.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN means the rest of that gesture is not delivered
                // here, so no drag can begin.
                if (scrollingEnabled) {
                    return super.onTouchEvent(ev);
                } else {
                    return false;
                }
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * The adapter must be non-null, because it receives a back-reference to this layout at once.
     */
    public void setAdapter(CardStackAdapter adapter) {
        this.adapter = adapter;
        adapter.setStackLayout(this);
    }

    /** Takes the cards off the stack; a new adapter shows the next ones. */
    public void reset() {
        adapter = null;
        frame.removeAllViews();
    }

    public void setCardGap(float cardGap) {
        this.cardGap = cardGap;
    }

    public void setCardGapBottom(float cardGapBottom) {
        this.cardGapBottom = cardGapBottom;
    }

    public void setOnCardSelectedListener(OnCardSelectedListener listener) {

    }

    public void setParallaxEnabled(boolean parallaxEnabled) {
        this.parallaxEnabled = parallaxEnabled;
    }

    public void setParallaxScale(int parallaxScale) {
        this.parallaxScale = parallaxScale;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public void setShowInitAnimation(boolean showInitAnimation) {
        this.showInitAnimation = showInitAnimation;
    }

    OnCardSelectedListener getOnCardSelectedListener() {
        return null;
    }

    public interface OnCardSelectedListener {

    }
}
