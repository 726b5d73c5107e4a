/*
 * Empty ViewModel that CDBMeFragment obtains for its own scope; it holds no state.
 */
package com.evdevan.xun.cdb.fragments.me;

import androidx.lifecycle.ViewModel;

public class CDBMeViewModel extends ViewModel {
}
