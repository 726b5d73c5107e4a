package com.evdevan.xun.activitys;

/**
 * The coin mall: HelpWebActivity showing the mall page the score screen gives as "help_url".
 */
public class XunScoreGmallActivity extends HelpWebActivity {
}
