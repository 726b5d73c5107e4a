package com.welderex.wear

import android.content.Context

/**
 * Asks before the low heart-rate fatigue option is chosen: [cancel] runs on Cancel, [sure] on
 * Confirm. [timedMode] (watches that take the alert duration in minutes) tells of the fatigue
 * hours; otherwise the general hint is shown.
 */
class SettingOptionDialog(
    context: Context,
    cancel: () -> Unit,
    sure: () -> Unit,
    timedMode: Boolean
) : ConfirmDialog(context, context.getString(R.string.fatigue_monitor_fatigue_alert_title),
    context.getString(if (timedMode) R.string.special_fatigue_hours else R.string.health_fatigue_special_hint),
    ConfirmDialog.ButtonClickListener { cancel() }, ConfirmDialog.ButtonClickListener { sure() })
