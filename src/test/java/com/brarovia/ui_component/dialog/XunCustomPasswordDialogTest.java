package com.brarovia.ui_component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.ScreenWalker;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.brarovia.ui_component.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XunCustomPasswordDialogTest {

    @Test
    public void confirmHandsOnTheTextOnlyWhenTheValidatorLetsItThrough() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        AppCompatActivity activity = controller.setup().get();

        List<String> confirmed = new ArrayList<>();
        XunCustomPasswordDialog dialog = new XunCustomPasswordDialog(activity, "Password", "hint")
                .setInputValidator(s -> s.length() < 6 ? "too short" : "")
                .setConfirmCallback(s -> {
                    confirmed.add(s);
                    return Unit.INSTANCE;
                });
        dialog.show();
        ShadowLooper.idleMainLooper();
        View root = dialog.getPasswordInputField().getRootView();
        TextView confirm = root.findViewById(R.id.tvConfirm);
        assertFalse(confirm.isEnabled());

        dialog.setInputText("abc");
        assertFalse(confirm.isEnabled());
        assertTrue(ScreenWalker.tap(confirm));
        assertTrue(confirmed.isEmpty());

        // Typing reaches the dialog through the field's own text listener.
        dialog.getPasswordInputField().getXunEditText().setText("abcdef");
        assertTrue(confirm.isEnabled());
        assertTrue(ScreenWalker.tap(confirm));
        assertEquals("[abcdef]", confirmed.toString());
        assertEquals("abcdef", dialog.getInputText());
    }
}
