/*
 * Declares an empty ViewModel with no state or loaders of its own.
 */
package com.evdevan.xun.WatchAppStore.V2.ViewModel;

import androidx.lifecycle.ViewModel;

public class WAppMainRotsViewModel extends ViewModel {
}
