package com.welderex.wear;

import com.evdevan.xun.BralalorApp;

/**
 * Keeps when the user last opened the message tab's notice help page
 * (preference "help_prompt_opened_time", milliseconds).
 */
public class HelpPromptRecorder {
    public static void recordPromptOpened(BralalorApp app) {
        app.setValue("help_prompt_opened_time", System.currentTimeMillis());
    }
}
