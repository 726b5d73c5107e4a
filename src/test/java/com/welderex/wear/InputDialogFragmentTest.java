package com.welderex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evdevan.xun.ScreenWalker;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The learning module's number dialog (the review plan's words a day): it hands on a number and refuses 0. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogFragmentTest {
    @Test
    public void confirmHandsOnTheTypedNumberAndZeroKeepsTheDialogOpen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InputDialogFragment dialog = new InputDialogFragment();
        Bundle args = new Bundle();
        args.putString("extra_title", "Words a day");
        args.putInt("extra_default", 20);
        dialog.setArguments(args);
        List<Integer> got = new ArrayList<>();
        dialog.setCallback(value -> {
            got.add(value);
            return Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "input");
        shadowOf(Looper.getMainLooper()).idle();

        DialogCommonInputBinding binding = dialog.getMDatabind();
        assertEquals("Words a day", binding.title.getText().toString());
        assertEquals("20", binding.input.getText().toString());

        binding.input.setText("0");
        assertTrue(ScreenWalker.tap(binding.buttons.confirmButton));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.isEmpty());
        assertTrue(dialog.isAdded());

        binding.input.setText("35");
        assertTrue(ScreenWalker.tap(binding.buttons.confirmButton));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(35), got);
        assertFalse(dialog.isAdded());
    }
}
