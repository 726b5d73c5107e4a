package com.evdevan.xun.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;

import com.evdevan.xun.BR;
import com.evdevan.xun.R;
import com.evdevan.xun.base.adapter.BaseBindingAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bound row's taps and long presses reach the adapter's item listener through the binding's dispatchers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingCallbacksTest {

    @Test
    public void rowTapAndLongPressReachTheItemListenerWithTheRowsItem() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FrameLayout list = new FrameLayout(context);
        View root = LayoutInflater.from(context).inflate(R.layout.item_bottom_tips, list, false);
        list.addView(root);
        ItemBottomTipsBindingImpl binding = new ItemBottomTipsBindingImpl(null, root);
        Pair<MutableLiveData<Boolean>, String> item = new Pair<>(new MutableLiveData<>(false), "Only admins can change this");
        List<Object> taps = new ArrayList<>();
        List<Object> presses = new ArrayList<>();
        // The adapter hands its listener and each row's item in through the BR ids.
        assertTrue(binding.setVariable(BR.itemData, item));
        assertTrue(binding.setVariable(BR.itemListener, new BaseBindingAdapter.OnItemListener<Pair<MutableLiveData<Boolean>, String>>() {
            @Override
            public void onClick(View v, Pair<MutableLiveData<Boolean>, String> clicked) {
                taps.add(clicked);
            }

            @Override
            public boolean onLongClick(View v, Pair<MutableLiveData<Boolean>, String> pressed) {
                presses.add(pressed);
                return true;
            }
        }));
        binding.executePendingBindings();
        assertEquals("Only admins can change this", binding.tipsText.getText().toString());

        root.performClick();
        assertTrue(root.performLongClick());
        assertEquals(1, taps.size());
        assertSame(item, taps.get(0));
        assertEquals(1, presses.size());
        assertSame(item, presses.get(0));

        // Without a listener a tap goes nowhere and a long press is not consumed.
        binding.setItemListener(null);
        binding.executePendingBindings();
        root.performClick();
        assertFalse(root.performLongClick());
        assertEquals(1, taps.size());
    }
}
