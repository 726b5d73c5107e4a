package com.evdevan.xun.securityarea.activity;

/**
 * The zone list of efence version 0 (EFID1..EFID10 circle zones): the same list SecurityZoneActivity
 * keeps, opened under the name the version-0 entries use.
 */
public class SecurityZoneOldActivity extends SecurityZoneActivity {
}
