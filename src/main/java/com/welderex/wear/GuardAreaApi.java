package com.welderex.wear;

/**
 * The guard-area requests (area settings, the day's trace, opening the guard page) under the name
 * most callers use; SafeAreaNavigator holds them.
 */
public class GuardAreaApi extends SafeAreaNavigator {
}
