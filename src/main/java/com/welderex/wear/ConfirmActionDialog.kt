package com.welderex.wear

import android.content.Context

/**
 * The confirm dialog of the health settings: title and message; [action] runs on Cancel, [sureLit]
 * on Confirm.
 */
class ConfirmActionDialog(
    context: Context,
    title: String,
    message: String,
    action: () -> Unit,
    sureLit: () -> Unit
) : ConfirmDialog(context, title, message, ConfirmDialog.ButtonClickListener { action() },
    ConfirmDialog.ButtonClickListener { sureLit() })
