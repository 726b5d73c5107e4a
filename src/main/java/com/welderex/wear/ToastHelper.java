package com.welderex.wear;

/**
 * The app's toasts under the name some screens call them by (show, showToast): the same
 * operations as ToastUtil3.
 */
public class ToastHelper extends ToastUtil3 {
}
