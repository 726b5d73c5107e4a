package com.evdevan.xun.securityarea.activity;

/**
 * School guard of school guard version 0 (and of efence version 1): the school guard screen of
 * SecuritySchoolActivity, opened under the name those entries use.
 */
public class SchoolGuardianActivity extends SecuritySchoolActivity {
}
