package com.evdevan.xun;

/**
 * Each constant names one view identifier and holds its 32-bit resource ID. Layouts and code look
 * views up by these values, so a value here has to match the one packed into the app's compiled
 * resources. All fields are static final ints with constant initializers, so Java copies the
 * number into every class that reads one at compile time. A changed value only reaches classes
 * that are recompiled against this file.
 */
public final class R$id {
	/**
	 * The ID splits as 0xPPTTEEEE: package byte 0x7f (the app's own package), type byte 0x0a, and
	 * a 16-bit entry index. Here 0x7f0a1672 gives entry 0x1672 = 5746. The entries in this class
	 * run without gaps from 0x1672 to 0x183f (5746 to 6207), which is 462 constants, one per line.
	 */
	public static final int steps_share_no2 = 0x7f0a1672;
	public static final int steps_share_no3 = 0x7f0a1673;
	public static final int steps_share_no4 = 0x7f0a1674;
	public static final int steps_share_no5 = 0x7f0a1675;
	public static final int steps_tag = 0x7f0a1676;
	public static final int steps_target = 0x7f0a1677;
	public static final int steps_update_time = 0x7f0a1678;
	public static final int steps_value = 0x7f0a1679;
	public static final int stop = 0x7f0a167a;
	public static final int stop_count = 0x7f0a167b;
	public static final int stop_date = 0x7f0a167c;
	public static final int stop_desc = 0x7f0a167d;
	public static final int stop_duration = 0x7f0a167e;
	public static final int stop_place = 0x7f0a167f;
	public static final int stop_times = 0x7f0a1680;
	public static final int stretch = 0x7f0a1681;
	/**
	 * Entry indexes follow plain character-code order of the names, not a case-insensitive one.
	 * Uppercase 'T' (0x54) sorts before '_' (0x5F), so subTitleLarge and subTitleSmall come before
	 * sub_desc. Adding or renaming any identifier that sorts earlier shifts the numbers of
	 * everything after it, so a stored or hard-coded number does not survive that change.
	 */
	public static final int subTitleLarge = 0x7f0a1682;
	public static final int subTitleSmall = 0x7f0a1683;
	public static final int sub_desc = 0x7f0a1684;
	public static final int sub_settings = 0x7f0a1685;
	public static final int sub_title = 0x7f0a1686;
	public static final int submenuarrow = 0x7f0a1687;
	public static final int submit_area = 0x7f0a1688;
	public static final int subtitle = 0x7f0a1689;
	public static final int success_group = 0x7f0a168a;
	public static final int sun = 0x7f0a168b;
	public static final int supportScrollUp = 0x7f0a168c;
	public static final int support_adapt_screen = 0x7f0a168d;
	public static final int sure = 0x7f0a168e;
	public static final int surfaceView = 0x7f0a168f;
	public static final int surface_view = 0x7f0a1690;
	public static final int sv_avg_cadence = 0x7f0a1691;
	public static final int sv_avg_decrease = 0x7f0a1692;
	public static final int sv_avg_heartrate = 0x7f0a1693;
	public static final int sv_avg_pacing = 0x7f0a1694;
	public static final int sv_avg_skip = 0x7f0a1695;
	public static final int sv_avg_speed = 0x7f0a1696;
	public static final int sv_avg_stride = 0x7f0a1697;
	public static final int sv_calorie = 0x7f0a1698;
	public static final int sv_climb = 0x7f0a1699;
	public static final int sv_compare_last = 0x7f0a169a;
	public static final int sv_content = 0x7f0a169b;
	public static final int sv_count = 0x7f0a169c;
	public static final int sv_distance = 0x7f0a169d;
	public static final int sv_dura = 0x7f0a169e;
	public static final int sv_history_rate = 0x7f0a169f;
	public static final int sv_layout_content = 0x7f0a16a0;
	public static final int sv_max_skip = 0x7f0a16a1;
	public static final int sv_rate = 0x7f0a16a2;
	public static final int sv_step_count = 0x7f0a16a3;
	public static final int sv_test_four_min_rope = 0x7f0a16a4;
	public static final int sv_test_one_min_rope = 0x7f0a16a5;
	public static final int sv_test_one_min_situp = 0x7f0a16a6;
	public static final int sv_test_run = 0x7f0a16a7;
	public static final int sv_test_type_ride = 0x7f0a16a8;
	public static final int sv_test_type_rope = 0x7f0a16a9;
	public static final int sv_test_type_run = 0x7f0a16aa;
	public static final int sv_test_type_situp = 0x7f0a16ab;
	public static final int sv_test_type_walk = 0x7f0a16ac;
	public static final int swipeRefreshLayout = 0x7f0a16ad;
	public static final int swipe_container = 0x7f0a16ae;
	public static final int swipe_liner = 0x7f0a16af;
	public static final int swipe_refresh = 0x7f0a16b0;
	public static final int swipe_refresh_layout = 0x7f0a16b1;
	public static final int switchButton = 0x7f0a16b2;
	public static final int switchWidget = 0x7f0a16b3;
	public static final int switch_afternoon = 0x7f0a16b4;
	public static final int switch_auto_focustime = 0x7f0a16b5;
	public static final int switch_auto_focustime_old = 0x7f0a16b6;
	public static final int switch_data_share = 0x7f0a16b7;
	public static final int switch_fest = 0x7f0a16b8;
	public static final int switch_focustime = 0x7f0a16b9;
	public static final int switch_holiday = 0x7f0a16ba;
	public static final int switch_ly = 0x7f0a16bb;
	public static final int switch_morninig = 0x7f0a16bc;
	public static final int switch_noon_return = 0x7f0a16bd;
	public static final int switch_offlineLocation = 0x7f0a16be;
	public static final int switch_parent_msg = 0x7f0a16bf;
	public static final int switch_push_manager = 0x7f0a16c0;
	public static final int switch_school_to_guard = 0x7f0a16c1;
	public static final int switch_steps_notication_offon = 0x7f0a16c2;
	public static final int switch_steps_offon = 0x7f0a16c3;
	public static final int switch_wifi_only_offon = 0x7f0a16c4;
	public static final int synchrodata_view = 0x7f0a16c5;
	public static final int system_message_layout = 0x7f0a16c6;
	public static final int system_message_recyclerview = 0x7f0a16c7;
	public static final int system_msg_onoff = 0x7f0a16c8;
	public static final int system_notice_view = 0x7f0a16c9;
	public static final int system_update_ui = 0x7f0a16ca;
	/**
	 * tabMode sorts before tab_book_category for the same reason: 'M' is below '_'.
	 */
	public static final int tabMode = 0x7f0a16cb;
	public static final int tab_book_category = 0x7f0a16cc;
	public static final int tab_layout = 0x7f0a16cd;
	public static final int tab_photo_indicator = 0x7f0a16ce;
	public static final int tab_red_point = 0x7f0a16cf;
	/**
	 * The three tab_select_line_N ids, and the tab_tv_title_N ids below, are adjacent only because
	 * no other name currently sorts between them. Computing one from another, as in
	 * tab_select_line_0 + 2, holds only while that stays true.
	 */
	public static final int tab_select_line_0 = 0x7f0a16d0;
	public static final int tab_select_line_1 = 0x7f0a16d1;
	public static final int tab_select_line_2 = 0x7f0a16d2;
	public static final int tab_signs = 0x7f0a16d3;
	public static final int tab_text = 0x7f0a16d4;
	public static final int tab_tv_title_0 = 0x7f0a16d5;
	public static final int tab_tv_title_1 = 0x7f0a16d6;
	public static final int tab_tv_title_2 = 0x7f0a16d7;
	public static final int tag_accessibility_actions = 0x7f0a16d8;
	public static final int tag_accessibility_clickable_spans = 0x7f0a16d9;
	public static final int tag_accessibility_heading = 0x7f0a16da;
	public static final int tag_accessibility_pane_title = 0x7f0a16db;
	public static final int tag_chat_send_text_state = 0x7f0a16dc;
	public static final int tag_compat_insets_dispatch = 0x7f0a16dd;
	public static final int tag_on_apply_window_listener = 0x7f0a16de;
	public static final int tag_on_receive_content_listener = 0x7f0a16df;
	public static final int tag_on_receive_content_mime_types = 0x7f0a16e0;
	public static final int tag_screen_reader_focusable = 0x7f0a16e1;
	public static final int tag_state_description = 0x7f0a16e2;
	public static final int tag_system_bar_state_monitor = 0x7f0a16e3;
	public static final int tag_transition_group = 0x7f0a16e4;
	public static final int tag_unhandled_key_event_manager = 0x7f0a16e5;
	public static final int tag_unhandled_key_listeners = 0x7f0a16e6;
	public static final int tag_window_insets_animation_callback = 0x7f0a16e7;
	public static final int tail_icon = 0x7f0a16e8;
	public static final int tail_margin_bottom = 0x7f0a16e9;
	public static final int take_photo = 0x7f0a16ea;
	public static final int target_steps_finish = 0x7f0a16eb;
	public static final int task_list_addNewTask = 0x7f0a16ec;
	public static final int task_list_dataList = 0x7f0a16ed;
	public static final int task_list_noInfo = 0x7f0a16ee;
	public static final int tb_arrow = 0x7f0a16ef;
	public static final int tb_city = 0x7f0a16f0;
	public static final int tb_deviation = 0x7f0a16f1;
	public static final int tb_fatigue_monitor = 0x7f0a16f2;
	public static final int tb_fatigue_monitor_daily = 0x7f0a16f3;
	public static final int tb_fatigue_monitor_highfrequency = 0x7f0a16f4;
	public static final int tb_heart_monitor = 0x7f0a16f5;
	public static final int tb_high_limit = 0x7f0a16f6;
	public static final int tb_rate_monitor = 0x7f0a16f7;
	public static final int tb_rest_limit = 0x7f0a16f8;
	public static final int tb_rest_low_limit = 0x7f0a16f9;
	public static final int tb_switch = 0x7f0a16fa;
	public static final int tb_switch_allow_flow_update = 0x7f0a16fb;
	public static final int tb_switch_auto_by_child = 0x7f0a16fc;
	public static final int tb_switch_auto_call = 0x7f0a16fd;
	public static final int tb_switch_auto_update = 0x7f0a16fe;
	/**
	 * This is the only tb_ entry with a numeric suffix. tb_water follows it directly at
	 * 0x7f0a1700.
	 */
	public static final int tb_watch_useage_0 = 0x7f0a16ff;
	public static final int tb_water = 0x7f0a1700;
	public static final int te03 = 0x7f0a1701;
	public static final int te04 = 0x7f0a1702;
	public static final int te05 = 0x7f0a1703;
	public static final int te06 = 0x7f0a1704;
	public static final int te07 = 0x7f0a1705;
	public static final int temp_hint = 0x7f0a1706;
	public static final int test_begin = 0x7f0a1707;
	public static final int test_content = 0x7f0a1708;
	public static final int test_delaytime = 0x7f0a1709;
	public static final int test_end = 0x7f0a170a;
	public static final int test_history_trace = 0x7f0a170b;
	public static final int test_info = 0x7f0a170c;
	public static final int test_map = 0x7f0a170d;
	public static final int test_mode = 0x7f0a170e;
	public static final int tev_app_introduce = 0x7f0a170f;
	public static final int tev_app_name = 0x7f0a1710;
	public static final int tev_cancel = 0x7f0a1711;
	public static final int tev_content = 0x7f0a1712;
	public static final int tev_countdown = 0x7f0a1713;
	public static final int tev_determine = 0x7f0a1714;
	public static final int tev_receive_reward = 0x7f0a1715;
	public static final int tev_title = 0x7f0a1716;
	/**
	 * text sorts before text0 because it is a prefix of it. Digits sort before uppercase letters,
	 * so text0 through text7 (0x1718 to 0x171f) all come before textContainer (0x1720).
	 */
	public static final int text = 0x7f0a1717;
	public static final int text0 = 0x7f0a1718;
	public static final int text1 = 0x7f0a1719;
	public static final int text2 = 0x7f0a171a;
	public static final int text3 = 0x7f0a171b;
	public static final int text4 = 0x7f0a171c;
	public static final int text5 = 0x7f0a171d;
	public static final int text6 = 0x7f0a171e;
	public static final int text7 = 0x7f0a171f;
	/**
	 * textContainer and text_container are two distinct identifiers with different values (0x1720
	 * and 0x1728). The same holds for textureView and texture_view, and for swipeRefreshLayout and
	 * swipe_refresh_layout. Referencing the wrong spelling finds a different view, or none at all.
	 */
	public static final int textContainer = 0x7f0a1720;
	public static final int textEnd = 0x7f0a1721;
	public static final int textSpacerNoButtons = 0x7f0a1722;
	public static final int textSpacerNoTitle = 0x7f0a1723;
	public static final int textStart = 0x7f0a1724;
	public static final int textTop = 0x7f0a1725;
	public static final int textView = 0x7f0a1726;
	public static final int textWatcher = 0x7f0a1727;
	public static final int text_container = 0x7f0a1728;
	public static final int text_content = 0x7f0a1729;
	public static final int text_input_end_icon = 0x7f0a172a;
	public static final int text_input_error_icon = 0x7f0a172b;
	public static final int text_input_start_icon = 0x7f0a172c;
	public static final int text_security_setting = 0x7f0a172d;
	public static final int text_title = 0x7f0a172e;
	public static final int textinput_counter = 0x7f0a172f;
	public static final int textinput_error = 0x7f0a1730;
	public static final int textinput_helper_text = 0x7f0a1731;
	public static final int textinput_placeholder = 0x7f0a1732;
	public static final int textinput_prefix_text = 0x7f0a1733;
	public static final int textinput_suffix_text = 0x7f0a1734;
	public static final int textureView = 0x7f0a1735;
	public static final int texture_view = 0x7f0a1736;
	public static final int tg_abnormal_onoff = 0x7f0a1737;
	public static final int tg_all_day_onoff = 0x7f0a1738;
	public static final int tg_car_mode = 0x7f0a1739;
	public static final int tg_dispirited_onoff = 0x7f0a173a;
	public static final int tg_feature_onoff = 0x7f0a173b;
	public static final int tg_festival_switch = 0x7f0a173c;
	public static final int tg_limit_onoff = 0x7f0a173d;
	public static final int tg_onoff = 0x7f0a173e;
	public static final int tg_ride_mode = 0x7f0a173f;
	public static final int tg_switch = 0x7f0a1740;
	public static final int tg_walk_mode = 0x7f0a1741;
	public static final int theme_auther = 0x7f0a1742;
	public static final int theme_img = 0x7f0a1743;
	public static final int theme_name = 0x7f0a1744;
	/**
	 * three_watch and its three numbered groups share one prefix. Each group takes six consecutive
	 * entries, in the order base, head, image, line, mask, name. For example, three_watch_1 is
	 * 0x1746 and three_watch_1_name is 0x174b. three_watch_2 follows at 0x174c.
	 */
	public static final int three_watch = 0x7f0a1745;
	public static final int three_watch_1 = 0x7f0a1746;
	public static final int three_watch_1_head = 0x7f0a1747;
	public static final int three_watch_1_image = 0x7f0a1748;
	public static final int three_watch_1_line = 0x7f0a1749;
	public static final int three_watch_1_mask = 0x7f0a174a;
	public static final int three_watch_1_name = 0x7f0a174b;
	public static final int three_watch_2 = 0x7f0a174c;
	public static final int three_watch_2_head = 0x7f0a174d;
	public static final int three_watch_2_image = 0x7f0a174e;
	public static final int three_watch_2_line = 0x7f0a174f;
	public static final int three_watch_2_mask = 0x7f0a1750;
	public static final int three_watch_2_name = 0x7f0a1751;
	public static final int three_watch_3 = 0x7f0a1752;
	public static final int three_watch_3_head = 0x7f0a1753;
	public static final int three_watch_3_image = 0x7f0a1754;
	public static final int three_watch_3_line = 0x7f0a1755;
	public static final int three_watch_3_mask = 0x7f0a1756;
	public static final int three_watch_3_name = 0x7f0a1757;
	public static final int threedays = 0x7f0a1758;
	public static final int time = 0x7f0a1759;
	public static final int time_chall_info1 = 0x7f0a175a;
	public static final int time_chall_info2 = 0x7f0a175b;
	public static final int time_ly = 0x7f0a175c;
	public static final int time_mode_tab = 0x7f0a175d;
	public static final int time_rank_info1 = 0x7f0a175e;
	/**
	 * time_rank_info11 sorts between time_rank_info1 and time_rank_info2 because the order
	 * compares characters, not numbers. The same applies to time_show_info11 and time_show_info22
	 * below.
	 */
	public static final int time_rank_info11 = 0x7f0a175f;
	public static final int time_rank_info2 = 0x7f0a1760;
	public static final int time_rank_info22 = 0x7f0a1761;
	public static final int time_recyclerview = 0x7f0a1762;
	public static final int time_set_group = 0x7f0a1763;
	public static final int time_show_info1 = 0x7f0a1764;
	public static final int time_show_info11 = 0x7f0a1765;
	public static final int time_show_info2 = 0x7f0a1766;
	public static final int time_show_info22 = 0x7f0a1767;
	public static final int time_show_info3 = 0x7f0a1768;
	public static final int time_show_info_title = 0x7f0a1769;
	public static final int time_sleep_setting = 0x7f0a176a;
	public static final int time_sport_info1 = 0x7f0a176b;
	public static final int time_sport_info2 = 0x7f0a176c;
	public static final int time_sport_info3 = 0x7f0a176d;
	public static final int time_txt = 0x7f0a176e;
	public static final int timepicker = 0x7f0a176f;
	public static final int tingting = 0x7f0a1770;
	public static final int tip = 0x7f0a1771;
	public static final int tipTextView = 0x7f0a1772;
	public static final int tip_content_1 = 0x7f0a1773;
	public static final int tip_content_2 = 0x7f0a1774;
	public static final int tip_content_3 = 0x7f0a1775;
	public static final int tip_item_1 = 0x7f0a1776;
	public static final int tip_item_2 = 0x7f0a1777;
	public static final int tip_item_3 = 0x7f0a1778;
	public static final int tip_long_battery = 0x7f0a1779;
	public static final int tip_selector = 0x7f0a177a;
	public static final int tips1 = 0x7f0a177b;
	public static final int tips2 = 0x7f0a177c;
	public static final int tips3 = 0x7f0a177d;
	public static final int tips_container = 0x7f0a177e;
	public static final int tips_ly = 0x7f0a177f;
	public static final int tips_title_ly = 0x7f0a1780;
	public static final int title = 0x7f0a1781;
	public static final int titleDividerNoCustom = 0x7f0a1782;
	public static final int titleText = 0x7f0a1783;
	public static final int titleView = 0x7f0a1784;
	public static final int title_album = 0x7f0a1785;
	public static final int title_back = 0x7f0a1786;
	public static final int title_background = 0x7f0a1787;
	public static final int title_blank1 = 0x7f0a1788;
	public static final int title_cancel = 0x7f0a1789;
	public static final int title_container = 0x7f0a178a;
	public static final int title_custom_notification = 0x7f0a178b;
	public static final int title_del = 0x7f0a178c;
	public static final int title_del_confirm = 0x7f0a178d;
	public static final int title_delete = 0x7f0a178e;
	public static final int title_detail = 0x7f0a178f;
	public static final int title_edit = 0x7f0a1790;
	public static final int title_group = 0x7f0a1791;
	public static final int title_head = 0x7f0a1792;
	public static final int title_head_mask = 0x7f0a1793;
	public static final int title_include = 0x7f0a1794;
	public static final int title_iv = 0x7f0a1795;
	public static final int title_layout = 0x7f0a1796;
	public static final int title_line = 0x7f0a1797;
	public static final int title_ly = 0x7f0a1798;
	public static final int title_menu = 0x7f0a1799;
	public static final int title_motion = 0x7f0a179a;
	public static final int title_name = 0x7f0a179b;
	public static final int title_nice_name = 0x7f0a179c;
	public static final int title_nick_name = 0x7f0a179d;
	public static final int title_practice = 0x7f0a179e;
	public static final int title_scan = 0x7f0a179f;
	public static final int title_scan_level_two = 0x7f0a17a0;
	public static final int title_select_all = 0x7f0a17a1;
	public static final int title_share = 0x7f0a17a2;
	public static final int title_spinner = 0x7f0a17a3;
	public static final int title_step = 0x7f0a17a4;
	public static final int title_sx = 0x7f0a17a5;
	public static final int title_tab = 0x7f0a17a6;
	public static final int title_template = 0x7f0a17a7;
	public static final int title_text = 0x7f0a17a8;
	public static final int title_tv = 0x7f0a17a9;
	public static final int title_txt = 0x7f0a17aa;
	public static final int titleh = 0x7f0a17ab;
	public static final int tl_tab = 0x7f0a17ac;
	public static final int to_deepsleep_duration = 0x7f0a17ad;
	public static final int to_deepsleep_duration_text = 0x7f0a17ae;
	public static final int to_flight_duration = 0x7f0a17af;
	public static final int to_flight_duration_text = 0x7f0a17b0;
	public static final int to_flight_steps_text = 0x7f0a17b1;
	public static final int to_today = 0x7f0a17b2;
	public static final int to_wechatmini = 0x7f0a17b3;
	public static final int toggle = 0x7f0a17b4;
	public static final int toggle_bt_base = 0x7f0a17b5;
	public static final int toggle_bt_danger = 0x7f0a17b6;
	public static final int toggle_bt_holiday = 0x7f0a17b7;
	public static final int toggle_bt_item_check = 0x7f0a17b8;
	public static final int toggle_bt_normal = 0x7f0a17b9;
	public static final int toggle_bt_safe = 0x7f0a17ba;
	public static final int toggle_bt_school = 0x7f0a17bb;
	public static final int tool = 0x7f0a17bc;
	public static final int tool_bar = 0x7f0a17bd;
	public static final int toolbar = 0x7f0a17be;
	public static final int toolbar_action_container = 0x7f0a17bf;
	public static final int toolbar_include_review = 0x7f0a17c0;
	public static final int toolbar_left_btn = 0x7f0a17c1;
	public static final int toolbar_mask = 0x7f0a17c2;
	public static final int top = 0x7f0a17c3;
	public static final int topPanel = 0x7f0a17c4;
	public static final int topToBottom = 0x7f0a17c5;
	public static final int top_background = 0x7f0a17c6;
	public static final int top_ly = 0x7f0a17c7;
	public static final int top_round_bottom_straight = 0x7f0a17c8;
	public static final int top_straight_bottom_round = 0x7f0a17c9;
	public static final int top_view = 0x7f0a17ca;
	public static final int top_view2 = 0x7f0a17cb;
	public static final int total_fee = 0x7f0a17cc;
	public static final int touch_outside = 0x7f0a17cd;
	public static final int tpv_one = 0x7f0a17ce;
	public static final int tpv_two = 0x7f0a17cf;
	public static final int trace_list = 0x7f0a17d0;
	public static final int trace_statistics = 0x7f0a17d1;
	public static final int tracke_open = 0x7f0a17d2;
	public static final int train_cl = 0x7f0a17d3;
	public static final int train_iv = 0x7f0a17d4;
	public static final int train_ring = 0x7f0a17d5;
	public static final int train_target_tv = 0x7f0a17d6;
	public static final int train_tv = 0x7f0a17d7;
	public static final int trans_status_group = 0x7f0a17d8;
	public static final int transit_card_result_ll = 0x7f0a17d9;
	public static final int transitionToEnd = 0x7f0a17da;
	public static final int transitionToStart = 0x7f0a17db;
	public static final int transition_clip = 0x7f0a17dc;
	public static final int transition_current_scene = 0x7f0a17dd;
	public static final int transition_image_transform = 0x7f0a17de;
	public static final int transition_layout_save = 0x7f0a17df;
	public static final int transition_pause_alpha = 0x7f0a17e0;
	public static final int transition_position = 0x7f0a17e1;
	public static final int transition_scene_layoutid_cache = 0x7f0a17e2;
	public static final int transition_transform = 0x7f0a17e3;
	public static final int triangle = 0x7f0a17e4;
	public static final int triangleIndicator = 0x7f0a17e5;
	public static final int triangle_bottom = 0x7f0a17e6;
	public static final int triangle_top = 0x7f0a17e7;
	public static final int tt_appdownloader_action = 0x7f0a17e8;
	public static final int tt_appdownloader_desc = 0x7f0a17e9;
	public static final int tt_appdownloader_download_progress = 0x7f0a17ea;
	public static final int tt_appdownloader_download_progress_new = 0x7f0a17eb;
	public static final int tt_appdownloader_download_size = 0x7f0a17ec;
	public static final int tt_appdownloader_download_status = 0x7f0a17ed;
	public static final int tt_appdownloader_download_success = 0x7f0a17ee;
	public static final int tt_appdownloader_download_success_size = 0x7f0a17ef;
	public static final int tt_appdownloader_download_success_status = 0x7f0a17f0;
	public static final int tt_appdownloader_download_text = 0x7f0a17f1;
	public static final int tt_appdownloader_icon = 0x7f0a17f2;
	public static final int tt_appdownloader_root = 0x7f0a17f3;
	public static final int tt_install_button = 0x7f0a17f4;
	public static final int tt_install_desc = 0x7f0a17f5;
	public static final int tt_install_icon = 0x7f0a17f6;
	public static final int tt_install_root = 0x7f0a17f7;
	public static final int tt_install_subtitle = 0x7f0a17f8;
	public static final int tt_mediation_gdt_developer_view_logo_tag_key = 0x7f0a17f9;
	public static final int tt_mediation_gdt_developer_view_root_tag_key = 0x7f0a17fa;
	public static final int tt_mediation_gdt_developer_view_tag_key = 0x7f0a17fb;
	/**
	 * The tv-prefixed camelCase names (tvArrowText through tvTitle) all come before tv_0, because
	 * every uppercase letter is below '_'.
	 */
	public static final int tvArrowText = 0x7f0a17fc;
	public static final int tvCancel = 0x7f0a17fd;
	public static final int tvCheck = 0x7f0a17fe;
	public static final int tvConfirm = 0x7f0a17ff;
	public static final int tvContent = 0x7f0a1800;
	public static final int tvContent1 = 0x7f0a1801;
	public static final int tvCurrentMonth = 0x7f0a1802;
	public static final int tvDelete = 0x7f0a1803;
	public static final int tvDesc = 0x7f0a1804;
	public static final int tvHint = 0x7f0a1805;
	public static final int tvLeftHint = 0x7f0a1806;
	public static final int tvTitle = 0x7f0a1807;
	/**
	 * tv_0 through tv_7 are not a contiguous run. tv_2_des, tv_3_des and tv_4_des sort directly
	 * after their base names, so tv_0 + 3 is tv_2_des (0x180b), not tv_3 (0x180c). tv_86 lands
	 * after tv_7 because '8' is compared with '7' character by character.
	 */
	public static final int tv_0 = 0x7f0a1808;
	public static final int tv_1 = 0x7f0a1809;
	public static final int tv_2 = 0x7f0a180a;
	public static final int tv_2_des = 0x7f0a180b;
	public static final int tv_3 = 0x7f0a180c;
	public static final int tv_3_des = 0x7f0a180d;
	public static final int tv_4 = 0x7f0a180e;
	public static final int tv_4_des = 0x7f0a180f;
	public static final int tv_5 = 0x7f0a1810;
	public static final int tv_6 = 0x7f0a1811;
	public static final int tv_7 = 0x7f0a1812;
	public static final int tv_86 = 0x7f0a1813;
	public static final int tv_ability_info = 0x7f0a1814;
	public static final int tv_ability_no_info = 0x7f0a1815;
	public static final int tv_abnormal_high_title = 0x7f0a1816;
	public static final int tv_abnormal_title = 0x7f0a1817;
	public static final int tv_about = 0x7f0a1818;
	public static final int tv_account_third = 0x7f0a1819;
	public static final int tv_account_tips = 0x7f0a181a;
	public static final int tv_achieve_goal_title = 0x7f0a181b;
	public static final int tv_achieve_goal_value = 0x7f0a181c;
	public static final int tv_action_1 = 0x7f0a181d;
	public static final int tv_action_2 = 0x7f0a181e;
	public static final int tv_activate_hint = 0x7f0a181f;
	public static final int tv_add = 0x7f0a1820;
	public static final int tv_add_btn = 0x7f0a1821;
	public static final int tv_add_call_member = 0x7f0a1822;
	public static final int tv_add_info = 0x7f0a1823;
	public static final int tv_add_interval_title = 0x7f0a1824;
	public static final int tv_add_member_desc = 0x7f0a1825;
	public static final int tv_add_watch_friend = 0x7f0a1826;
	public static final int tv_addr = 0x7f0a1827;
	public static final int tv_addr_sel = 0x7f0a1828;
	public static final int tv_address = 0x7f0a1829;
	public static final int tv_addto_task = 0x7f0a182a;
	public static final int tv_adinfo = 0x7f0a182b;
	public static final int tv_admin = 0x7f0a182c;
	public static final int tv_admin_account = 0x7f0a182d;
	public static final int tv_aerobic_per = 0x7f0a182e;
	public static final int tv_after_school_time = 0x7f0a182f;
	public static final int tv_after_school_title = 0x7f0a1830;
	public static final int tv_aftering_title = 0x7f0a1831;
	public static final int tv_agreement_and_privacy = 0x7f0a1832;
	public static final int tv_agreement_privacy = 0x7f0a1833;
	public static final int tv_alarm_bells_detail = 0x7f0a1834;
	public static final int tv_alarm_reset_detail = 0x7f0a1835;
	public static final int tv_album = 0x7f0a1836;
	public static final int tv_album_hot_show = 0x7f0a1837;
	public static final int tv_album_info = 0x7f0a1838;
	public static final int tv_album_name = 0x7f0a1839;
	/**
	 * tv_album_name10 sorts before tv_album_name4 because its first differing character is '1'.
	 * Numeric suffixes in these names carry no numeric order.
	 */
	public static final int tv_album_name10 = 0x7f0a183a;
	public static final int tv_album_name4 = 0x7f0a183b;
	public static final int tv_album_name6 = 0x7f0a183c;
	public static final int tv_album_name7 = 0x7f0a183d;
	public static final int tv_album_size = 0x7f0a183e;
	/**
	 * This is the highest entry in this class, 0x7f0a183f, which is entry 6207.
	 */
	public static final int tv_alipay_title = 0x7f0a183f;
}
