/*
 * Shows a reusable bottom dialog with a title, a subtitle line, content text and a confirm action.
 * The helper cannot be instantiated. Its listener interface lets onClick lambdas be passed
 * wherever a Runnable is expected.
 */
package com.evdevan.xun.utils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brarovia.ui_component.dialog.XunBottomSingleDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * describe : 全局公用的， 带文字的单按钮弹框的快捷显示
 */
public final class XunBottomSingleDialogHelper {
    /**
     * The private constructor keeps the class static-only.
     */
    private XunBottomSingleDialogHelper(){}

    /** The confirm callback as the notice rows write it (onClick). */
    public interface DialogCommListener extends Runnable {
        void onClick();

        @Override
        default void run() {
            onClick();
        }
    }

    /**
     * 展示一个带标题、副标题、内容，有确认按钮的弹框
     */
    public static void showTitleSubtitleContentDialog(@NonNull AppCompatActivity activity,
                                                            @NonNull String title,
                                                            @NonNull String subtitle,
                                                            @NonNull String content,
                                                            @NonNull String confirm,
                                                            @NonNull Runnable callback) {
        // Title and confirm fill the title and up text, subtitle becomes the item name and content
        // the down text; the subtitle, hint and icon are hidden.
        final XunBottomSingleDialog dialog = new XunBottomSingleDialog(activity, title)
                .setSubtitleVisible(false)
                .setItemName(subtitle)
                .setItemHintVisible(false)
                .setIconVisible(false)
                .setUpText(confirm)
                .setDownText(content);
        // The dialog is dismissed before the callback runs. Unit.INSTANCE satisfies Kotlin's
        // Function0<Unit>.
        dialog.setUpCallback((Function0<Unit>) () -> {
            dialog.dismiss();
            callback.run();
            return Unit.INSTANCE;
        });
        // The down action only dismisses and never calls the callback.
        dialog.setDownCallback((Function0<Unit>) () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
        dialog.show();
    }
}
