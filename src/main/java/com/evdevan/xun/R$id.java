/*
 * Holds nothing but named int constants on one final class whose only constructor is private, so
 * the class can be neither instantiated nor extended, and each value is read as a static field.
 * Every field is a compile-time constant given as a hexadecimal or decimal literal, so a referring
 * class gets the value copied into its own bytecode, and reading it does not run any
 * initialization here. Values rise strictly from the first declaration to the last, so no two
 * names share a number. No field reads another, so the order of declarations changes no value.
 */
package com.evdevan.xun;

// Generated integer identifiers that map view and layout names to resource ids.
public final class R$id {
	/**
	 * The first constant, 0x7f0a0395, is 2131362709 in decimal: 0x7f0a0000 is 2131361792, and
	 * 0x395 adds 917. Every literal in the class stays below 0x80000000, so every value is a
	 * positive int; a hex literal at or above that bound would still compile but would read as a
	 * negative number. From here to deltaRelative the values climb by exactly one per line: 466
	 * constants from 0x395 to 0x566, a difference of 465.
	 */
	public static final int chart_sport_dura = 0x7f0a0395;
	public static final int chart_step = 0x7f0a0396;
	public static final int chart_step_no_data_layout = 0x7f0a0397;
	public static final int chart_step_no_data_layout_movement = 0x7f0a0398;
	public static final int chart_steps = 0x7f0a0399;
	public static final int chart_stride = 0x7f0a039a;
	public static final int chart_test_all = 0x7f0a039b;
	public static final int chart_train = 0x7f0a039c;
	public static final int chart_type_count = 0x7f0a039d;
	public static final int chart_walk = 0x7f0a039e;
	public static final int chart_week_no_data_layout = 0x7f0a039f;
	public static final int chart_words_history = 0x7f0a03a0;
	/**
	 * chat (0x3a1) follows chart_words_history (0x3a0) because the two names first differ at their
	 * fourth character, where 'r' sorts below 't'. The five chat names end with chatlayout at
	 * 0x3a5, after chat_send_time, because '_' (0x5f) is below 'l' (0x6c).
	 */
	public static final int chat = 0x7f0a03a1;
	public static final int chat_list = 0x7f0a03a2;
	public static final int chat_nickname = 0x7f0a03a3;
	public static final int chat_send_time = 0x7f0a03a4;
	public static final int chatlayout = 0x7f0a03a5;
	public static final int check = 0x7f0a03a6;
	public static final int check_auto_verify = 0x7f0a03a7;
	public static final int check_detail_btn = 0x7f0a03a8;
	public static final int check_disable_config = 0x7f0a03a9;
	public static final int check_function = 0x7f0a03aa;
	public static final int check_iv = 0x7f0a03ab;
	public static final int check_test_env = 0x7f0a03ac;
	/**
	 * checkbox takes 0x3ad and checkbox_1 to checkbox_3 take 0x3ae to 0x3b0, so checkbox_n equals
	 * checkbox + n only for n from 1 to 3. The next value, 0x3b1, belongs to checked, which sorts
	 * after the checkbox names because 'b' is below 'e'.
	 */
	public static final int checkbox = 0x7f0a03ad;
	public static final int checkbox_1 = 0x7f0a03ae;
	public static final int checkbox_2 = 0x7f0a03af;
	public static final int checkbox_3 = 0x7f0a03b0;
	public static final int checked = 0x7f0a03b1;
	/**
	 * The four chip_order_ ids are asc 0x3b2, book 0x3b3, desc 0x3b4 and random 0x3b5. Their
	 * numeric order follows the spelling of the suffixes, not any ascending or descending meaning.
	 * Compare these ids only for equality, and never read their distance from one another as a
	 * sort direction.
	 */
	public static final int chip_order_asc = 0x7f0a03b2;
	public static final int chip_order_book = 0x7f0a03b3;
	public static final int chip_order_desc = 0x7f0a03b4;
	public static final int chip_order_random = 0x7f0a03b5;
	/**
	 * chkboxGpsOn (0x3b6) and chkboxSleepOff (0x3b7) are ordered by the uppercase letter after
	 * chkbox, 'G' (0x47) before 'S' (0x53). Java names are case-sensitive, so a reference must
	 * match this exact mix of cases.
	 */
	public static final int chkboxGpsOn = 0x7f0a03b6;
	public static final int chkboxSleepOff = 0x7f0a03b7;
	public static final int chronometer = 0x7f0a03b8;
	public static final int circleIndicator = 0x7f0a03b9;
	public static final int circle_center = 0x7f0a03ba;
	/**
	 * Sixteen city_ constants fill 0x3bb to 0x3ca. Each base name with a 1-suffixed partner sits
	 * directly before it, as city_download_btn 0x3bb and city_download_btn1 0x3bc, because a name
	 * sorts below any longer name that it begins. city_list and city_state_btn have no partner,
	 * and city_update1 closes the group at 0x3ca.
	 */
	public static final int city_download_btn = 0x7f0a03bb;
	public static final int city_download_btn1 = 0x7f0a03bc;
	public static final int city_download_ring = 0x7f0a03bd;
	public static final int city_download_ring1 = 0x7f0a03be;
	public static final int city_download_text = 0x7f0a03bf;
	public static final int city_download_text1 = 0x7f0a03c0;
	public static final int city_layout = 0x7f0a03c1;
	public static final int city_layout1 = 0x7f0a03c2;
	public static final int city_list = 0x7f0a03c3;
	public static final int city_name = 0x7f0a03c4;
	public static final int city_name1 = 0x7f0a03c5;
	public static final int city_size = 0x7f0a03c6;
	public static final int city_size1 = 0x7f0a03c7;
	public static final int city_state_btn = 0x7f0a03c8;
	public static final int city_update = 0x7f0a03c9;
	public static final int city_update1 = 0x7f0a03ca;
	/**
	 * The cl_ group is the largest in this stretch: 144 constants from cl_0 at 0x3cb (decimal
	 * 2131362763) to 0x45a, since 0x45a − 0x3cb is 143. Digits sort below letters, so cl_0, cl_1,
	 * cl_2 and cl_3d_building_intro lead the group.
	 */
	public static final int cl_0 = 0x7f0a03cb;
	public static final int cl_1 = 0x7f0a03cc;
	public static final int cl_2 = 0x7f0a03cd;
	public static final int cl_3d_building_intro = 0x7f0a03ce;
	public static final int cl_add_arrive_item = 0x7f0a03cf;
	public static final int cl_add_leave_item = 0x7f0a03d0;
	public static final int cl_add_member = 0x7f0a03d1;
	public static final int cl_after_school_setting = 0x7f0a03d2;
	public static final int cl_afternoon_arrival = 0x7f0a03d3;
	public static final int cl_afternoon_leave = 0x7f0a03d4;
	public static final int cl_am_arrive = 0x7f0a03d5;
	/**
	 * cl_app_control_TSetting_name keeps an uppercase T inside the name, so a reference spelled
	 * with a lowercase t would not compile. Its value 0x3d6 falls between cl_am_arrive (0x3d5) and
	 * cl_area (0x3d7), because 'm' < 'p' and 'p' < 'r' at the differing positions.
	 */
	public static final int cl_app_control_TSetting_name = 0x7f0a03d6;
	public static final int cl_area = 0x7f0a03d7;
	public static final int cl_area_guard = 0x7f0a03d8;
	public static final int cl_area_guard_all_floor = 0x7f0a03d9;
	public static final int cl_area_guard_ble = 0x7f0a03da;
	public static final int cl_area_guard_build = 0x7f0a03db;
	public static final int cl_area_guard_desc = 0x7f0a03dc;
	public static final int cl_area_guard_floor = 0x7f0a03dd;
	public static final int cl_area_guard_name = 0x7f0a03de;
	public static final int cl_area_guard_radius = 0x7f0a03df;
	public static final int cl_area_guard_wifi = 0x7f0a03e0;
	public static final int cl_area_home = 0x7f0a03e1;
	public static final int cl_area_school = 0x7f0a03e2;
	public static final int cl_arrive_school_setting = 0x7f0a03e3;
	public static final int cl_back = 0x7f0a03e4;
	/**
	 * The eight cl_bmi names run from 0x3e5 to 0x3ec. Each 2-suffixed variant directly follows its
	 * base: cl_bmi_data is 0x3e7 and cl_bmi_data2 is 0x3e8, cl_bmi_legend is 0x3e9 and
	 * cl_bmi_legend2 is 0x3ea. So within these pairs the variant is always the base + 1.
	 */
	public static final int cl_bmi = 0x7f0a03e5;
	public static final int cl_bmi_center = 0x7f0a03e6;
	public static final int cl_bmi_data = 0x7f0a03e7;
	public static final int cl_bmi_data2 = 0x7f0a03e8;
	public static final int cl_bmi_legend = 0x7f0a03e9;
	public static final int cl_bmi_legend2 = 0x7f0a03ea;
	public static final int cl_bmi_no_data = 0x7f0a03eb;
	public static final int cl_bmi_title = 0x7f0a03ec;
	public static final int cl_city_area = 0x7f0a03ed;
	public static final int cl_click = 0x7f0a03ee;
	public static final int cl_container = 0x7f0a03ef;
	public static final int cl_content = 0x7f0a03f0;
	/**
	 * cl_control_0 to cl_control_2 take 0x3f1 to 0x3f3, and cl_control_sub_0 and cl_control_sub_1
	 * take 0x3f4 and 0x3f5. The digit suffixes come first because '0' to '2' (0x30 to 0x32) are
	 * below 's'. Adding 3 to cl_control_0 therefore gives cl_control_sub_0, not a fourth control.
	 */
	public static final int cl_control_0 = 0x7f0a03f1;
	public static final int cl_control_1 = 0x7f0a03f2;
	public static final int cl_control_2 = 0x7f0a03f3;
	public static final int cl_control_sub_0 = 0x7f0a03f4;
	public static final int cl_control_sub_1 = 0x7f0a03f5;
	public static final int cl_danger = 0x7f0a03f6;
	public static final int cl_danger_area = 0x7f0a03f7;
	public static final int cl_day_container = 0x7f0a03f8;
	public static final int cl_description = 0x7f0a03f9;
	public static final int cl_deviation = 0x7f0a03fa;
	public static final int cl_device_check = 0x7f0a03fb;
	public static final int cl_end_time_area = 0x7f0a03fc;
	public static final int cl_exact_container = 0x7f0a03fd;
	public static final int cl_fatigue_monitor_auth = 0x7f0a03fe;
	/**
	 * The weekday names are scattered by spelling: cl_fri 0x3ff, cl_mon 0x41c, cl_sat 0x431,
	 * cl_sun 0x442, cl_thus 0x443, cl_tues 0x44a and cl_wed 0x450. Their ids carry no calendar
	 * order. Code that walks the days must name all seven constants rather than add offsets to one
	 * of them.
	 */
	public static final int cl_fri = 0x7f0a03ff;
	public static final int cl_go_school_setting = 0x7f0a0400;
	public static final int cl_guard_school = 0x7f0a0401;
	public static final int cl_head = 0x7f0a0402;
	public static final int cl_health_code = 0x7f0a0403;
	public static final int cl_heart_monitor = 0x7f0a0404;
	/**
	 * cl_heart_monitor (0x404), cl_heart_monitor_schedule (0x405), and the schedule's _daily
	 * (0x406) and _highfrequency (0x407) variants show the prefix rule over three levels. Each
	 * shorter name comes first, then its extensions in the order of their suffixes.
	 */
	public static final int cl_heart_monitor_schedule = 0x7f0a0405;
	public static final int cl_heart_monitor_schedule_daily = 0x7f0a0406;
	public static final int cl_heart_monitor_schedule_highfrequency = 0x7f0a0407;
	/**
	 * cl_height, cl_height_center, cl_height_no_data and cl_height_title take 0x408 to 0x40b. The
	 * cl_weight group with the same four suffixes takes 0x451 to 0x454. Each weight id is its
	 * height partner + 0x49 (73), but only because no other name sorts between the members of
	 * either group.
	 */
	public static final int cl_height = 0x7f0a0408;
	public static final int cl_height_center = 0x7f0a0409;
	public static final int cl_height_no_data = 0x7f0a040a;
	public static final int cl_height_title = 0x7f0a040b;
	public static final int cl_hour_minute = 0x7f0a040c;
	public static final int cl_info_layout = 0x7f0a040d;
	public static final int cl_item_member = 0x7f0a040e;
	public static final int cl_items = 0x7f0a040f;
	public static final int cl_latest_time = 0x7f0a0410;
	public static final int cl_layout_item_0 = 0x7f0a0411;
	public static final int cl_layout_item_1 = 0x7f0a0412;
	public static final int cl_layout_num = 0x7f0a0413;
	public static final int cl_leave_time = 0x7f0a0414;
	public static final int cl_lesson = 0x7f0a0415;
	public static final int cl_line_height = 0x7f0a0416;
	public static final int cl_line_weight = 0x7f0a0417;
	public static final int cl_long_battery = 0x7f0a0418;
	public static final int cl_long_battery_2 = 0x7f0a0419;
	public static final int cl_map = 0x7f0a041a;
	public static final int cl_minute = 0x7f0a041b;
	public static final int cl_mon = 0x7f0a041c;
	public static final int cl_monitor_switch = 0x7f0a041d;
	/**
	 * cl_morning_arrival (0x41e) and cl_morning_leave (0x41f) are adjacent, as are
	 * cl_afternoon_arrival (0x3d3) and cl_afternoon_leave (0x3d4), because "arrival" sorts before
	 * "leave". The morning and afternoon pairs sit 75 apart (0x41e − 0x3d3) only because of the
	 * names that fall between them alphabetically.
	 */
	public static final int cl_morning_arrival = 0x7f0a041e;
	public static final int cl_morning_leave = 0x7f0a041f;
	public static final int cl_no_list_data = 0x7f0a0420;
	public static final int cl_noon_return = 0x7f0a0421;
	public static final int cl_normal_area = 0x7f0a0422;
	public static final int cl_nucleic_acid_code = 0x7f0a0423;
	public static final int cl_pm_arrive = 0x7f0a0424;
	public static final int cl_poiInfo = 0x7f0a0425;
	public static final int cl_radius_setting = 0x7f0a0426;
	public static final int cl_record_share = 0x7f0a0427;
	public static final int cl_record_title = 0x7f0a0428;
	public static final int cl_rectify_location = 0x7f0a0429;
	public static final int cl_refuse_disturb_area = 0x7f0a042a;
	public static final int cl_report = 0x7f0a042b;
	public static final int cl_report_am_area = 0x7f0a042c;
	public static final int cl_report_pm_area = 0x7f0a042d;
	public static final int cl_report_score_area = 0x7f0a042e;
	public static final int cl_report_stop_area = 0x7f0a042f;
	public static final int cl_review_root = 0x7f0a0430;
	public static final int cl_sat = 0x7f0a0431;
	public static final int cl_school_city = 0x7f0a0432;
	public static final int cl_school_class = 0x7f0a0433;
	public static final int cl_school_grade = 0x7f0a0434;
	public static final int cl_school_name = 0x7f0a0435;
	/**
	 * cl_school_time_setting_1 and _2 are 0x436 and 0x437. The numeric suffix agrees with the
	 * value order here, but only because '1' sorts below '2'; a suffix of 10 would land between
	 * them.
	 */
	public static final int cl_school_time_setting_1 = 0x7f0a0436;
	public static final int cl_school_time_setting_2 = 0x7f0a0437;
	public static final int cl_school_zone = 0x7f0a0438;
	public static final int cl_secuity_welcome = 0x7f0a0439;
	public static final int cl_sight_level = 0x7f0a043a;
	public static final int cl_sleep_morning_area = 0x7f0a043b;
	public static final int cl_sleep_night_area = 0x7f0a043c;
	public static final int cl_smart_holiday = 0x7f0a043d;
	public static final int cl_sport_lesson_all = 0x7f0a043e;
	public static final int cl_sport_record_all = 0x7f0a043f;
	public static final int cl_start_time_area = 0x7f0a0440;
	public static final int cl_states = 0x7f0a0441;
	public static final int cl_sun = 0x7f0a0442;
	public static final int cl_thus = 0x7f0a0443;
	public static final int cl_time = 0x7f0a0444;
	public static final int cl_time_reset = 0x7f0a0445;
	public static final int cl_title = 0x7f0a0446;
	public static final int cl_toast = 0x7f0a0447;
	public static final int cl_top = 0x7f0a0448;
	public static final int cl_travel_time = 0x7f0a0449;
	public static final int cl_tues = 0x7f0a044a;
	public static final int cl_usage_layout_0 = 0x7f0a044b;
	public static final int cl_watch_app_info = 0x7f0a044c;
	public static final int cl_watch_time_control = 0x7f0a044d;
	public static final int cl_watch_useage = 0x7f0a044e;
	public static final int cl_water_area = 0x7f0a044f;
	public static final int cl_wed = 0x7f0a0450;
	public static final int cl_weight = 0x7f0a0451;
	public static final int cl_weight_center = 0x7f0a0452;
	public static final int cl_weight_no_data = 0x7f0a0453;
	public static final int cl_weight_title = 0x7f0a0454;
	public static final int cl_welcom = 0x7f0a0455;
	public static final int cl_wordbook_bottom = 0x7f0a0456;
	public static final int cl_wordbook_check = 0x7f0a0457;
	public static final int cl_wordbook_list = 0x7f0a0458;
	public static final int cl_wordbook_title = 0x7f0a0459;
	public static final int cl_xiaomi_login = 0x7f0a045a;
	/**
	 * class_edit_view (0x45b) comes after the whole cl_ group because '_' (0x5f) in cl_ sorts
	 * below 'a' (0x61) in class. class_show_view takes 0x45c.
	 */
	public static final int class_edit_view = 0x7f0a045b;
	public static final int class_show_view = 0x7f0a045c;
	public static final int clear = 0x7f0a045d;
	public static final int clear_button = 0x7f0a045e;
	public static final int clear_text = 0x7f0a045f;
	public static final int clear_watch_friend = 0x7f0a0460;
	public static final int click_ly = 0x7f0a0461;
	public static final int click_txt = 0x7f0a0462;
	public static final int clip_horizontal = 0x7f0a0463;
	public static final int clip_vertical = 0x7f0a0464;
	public static final int clockwise = 0x7f0a0465;
	/**
	 * Six names begin with close: close 0x466, closeArea 0x467, closeButton 0x468, closeTimer
	 * 0x469, close_btn 0x46a and close_sos 0x46b. The camel-case forms precede the underscore
	 * forms because 'A', 'B' and 'T' (0x41 to 0x54) are below '_' (0x5f). closest (0x46c) follows
	 * because '_' is below 's'.
	 */
	public static final int close = 0x7f0a0466;
	public static final int closeArea = 0x7f0a0467;
	public static final int closeButton = 0x7f0a0468;
	public static final int closeTimer = 0x7f0a0469;
	public static final int close_btn = 0x7f0a046a;
	public static final int close_sos = 0x7f0a046b;
	public static final int closest = 0x7f0a046c;
	public static final int clost_time_layer = 0x7f0a046d;
	/**
	 * cly_heartRate, cly_mood, cly_oxy and cly_pressure take 0x46e to 0x471. The capital R in
	 * cly_heartRate matters only for spelling, since the order is decided at the first differing
	 * letter of each suffix.
	 */
	public static final int cly_heartRate = 0x7f0a046e;
	public static final int cly_mood = 0x7f0a046f;
	public static final int cly_oxy = 0x7f0a0470;
	public static final int cly_pressure = 0x7f0a0471;
	public static final int clyt_rank = 0x7f0a0472;
	public static final int clyt_step = 0x7f0a0473;
	public static final int collapseActionView = 0x7f0a0474;
	public static final int collapsing_title = 0x7f0a0475;
	public static final int collapsing_title_bar = 0x7f0a0476;
	public static final int collapsing_toolbar = 0x7f0a0477;
	public static final int collision_msg_onoff = 0x7f0a0478;
	public static final int collision_notice_view = 0x7f0a0479;
	/**
	 * column (0x47a) and column_reverse (0x47b) are consecutive. Much later, row is 0x7f0a14ce and
	 * row_reverse is 0x7f0a14d3. The same suffix does not give the same offset in both pairs,
	 * because other names (row_index_key and the row_member_ names) sort between row and
	 * row_reverse.
	 */
	public static final int column = 0x7f0a047a;
	public static final int column_reverse = 0x7f0a047b;
	public static final int comment_count = 0x7f0a047c;
	public static final int comment_edit_root = 0x7f0a047d;
	public static final int comment_fen = 0x7f0a047e;
	/**
	 * The eight common_ constants run from 0x47f to 0x486. common_area_iv and common_area_iv_arrow
	 * take 0x47f and 0x480, then common_area_tv and common_area_tv_right take 0x481 and 0x482,
	 * with the arrow and right variants each directly after their base.
	 */
	public static final int common_area_iv = 0x7f0a047f;
	public static final int common_area_iv_arrow = 0x7f0a0480;
	public static final int common_area_tv = 0x7f0a0481;
	public static final int common_area_tv_right = 0x7f0a0482;
	public static final int common_question_door = 0x7f0a0483;
	public static final int common_question_support_city = 0x7f0a0484;
	public static final int common_question_swipe = 0x7f0a0485;
	public static final int common_question_transit = 0x7f0a0486;
	public static final int compatible = 0x7f0a0487;
	public static final int compliance_content = 0x7f0a0488;
	public static final int compliance_content_area = 0x7f0a0489;
	public static final int compress = 0x7f0a048a;
	/**
	 * con1 0x48b, con2 0x48c, con2_tv 0x48d, con3 0x48e. con2_tv sits between con2 and con3
	 * because con2 is a prefix of it, and '2' sorts below '3'. So con1 + 2 is con2_tv, not con3.
	 */
	public static final int con1 = 0x7f0a048b;
	public static final int con2 = 0x7f0a048c;
	public static final int con2_tv = 0x7f0a048d;
	public static final int con3 = 0x7f0a048e;
	/**
	 * confirm, confirmBtn, confirm_btn and confirm_button take 0x48f to 0x492. confirmBtn and
	 * confirm_btn differ only in case and separator, yet they are unrelated fields with distinct
	 * ids. A caller must use exactly the name it means.
	 */
	public static final int confirm = 0x7f0a048f;
	public static final int confirmBtn = 0x7f0a0490;
	public static final int confirm_btn = 0x7f0a0491;
	public static final int confirm_button = 0x7f0a0492;
	public static final int constraint = 0x7f0a0493;
	public static final int consum_balance = 0x7f0a0494;
	public static final int consum_date = 0x7f0a0495;
	public static final int consum_station_tv = 0x7f0a0496;
	public static final int contain = 0x7f0a0497;
	public static final int container = 0x7f0a0498;
	public static final int container_viewpager = 0x7f0a0499;
	/**
	 * Sixteen content names run from content at 0x49a (decimal 2131362970) to content_tv_title at
	 * 0x4a9. content2 leads the variants because '2' (0x32) is below 'P' and 'T', and those are
	 * below '_'. That gives content2, contentPanel, contentText, then the content_ names.
	 */
	public static final int content = 0x7f0a049a;
	public static final int content2 = 0x7f0a049b;
	public static final int contentPanel = 0x7f0a049c;
	public static final int contentText = 0x7f0a049d;
	public static final int content_cardview = 0x7f0a049e;
	public static final int content_container = 0x7f0a049f;
	public static final int content_imageview = 0x7f0a04a0;
	public static final int content_layout = 0x7f0a04a1;
	public static final int content_ly = 0x7f0a04a2;
	public static final int content_mul = 0x7f0a04a3;
	public static final int content_resource = 0x7f0a04a4;
	public static final int content_root = 0x7f0a04a5;
	public static final int content_status = 0x7f0a04a6;
	public static final int content_text = 0x7f0a04a7;
	public static final int content_tv_content = 0x7f0a04a8;
	public static final int content_tv_title = 0x7f0a04a9;
	public static final int contiguous = 0x7f0a04aa;
	public static final int continuousVelocity = 0x7f0a04ab;
	public static final int control_ly = 0x7f0a04ac;
	public static final int convert = 0x7f0a04ad;
	public static final int convert2 = 0x7f0a04ae;
	public static final int coordinator = 0x7f0a04af;
	public static final int coordinatorLayout = 0x7f0a04b0;
	public static final int copy_text = 0x7f0a04b1;
	/**
	 * cos is 0x4b2. counter_web (0x4b3) comes before counterclockwise (0x4b4) because '_' is below
	 * 'c'. clockwise is far off at 0x465, so related words need not have nearby ids.
	 */
	public static final int cos = 0x7f0a04b2;
	public static final int counter_web = 0x7f0a04b3;
	public static final int counterclockwise = 0x7f0a04b4;
	public static final int country_code_listview = 0x7f0a04b5;
	/**
	 * Nine coupon_ ids run from 0x4b6 to 0x4be. coupon_number (0x4bb) is directly followed by
	 * coupon_number0 (0x4bc) and coupon_number1 (0x4bd), since a name precedes any longer name
	 * that begins with it.
	 */
	public static final int coupon_arrow = 0x7f0a04b6;
	public static final int coupon_fee = 0x7f0a04b7;
	public static final int coupon_item_date_txt = 0x7f0a04b8;
	public static final int coupon_item_txt = 0x7f0a04b9;
	public static final int coupon_list = 0x7f0a04ba;
	public static final int coupon_number = 0x7f0a04bb;
	public static final int coupon_number0 = 0x7f0a04bc;
	public static final int coupon_number1 = 0x7f0a04bd;
	public static final int coupon_title = 0x7f0a04be;
	public static final int cover = 0x7f0a04bf;
	public static final int cover_add_call_member = 0x7f0a04c0;
	public static final int cover_add_watch_friend = 0x7f0a04c1;
	public static final int cover_sms = 0x7f0a04c2;
	public static final int cover_wechat = 0x7f0a04c3;
	public static final int cp_task_completion = 0x7f0a04c4;
	/**
	 * cpv_end_time_hour 0x4c5, cpv_end_time_minute 0x4c6, cpv_start_time_hour 0x4c7,
	 * cpv_start_time_minute 0x4c8. The end ids come before the start ids because 'e' is below 's'.
	 * Each start id is its end partner + 2 in this group, a fact of spelling alone.
	 */
	public static final int cpv_end_time_hour = 0x7f0a04c5;
	public static final int cpv_end_time_minute = 0x7f0a04c6;
	public static final int cpv_start_time_hour = 0x7f0a04c7;
	public static final int cpv_start_time_minute = 0x7f0a04c8;
	public static final int cpv_sub_select = 0x7f0a04c9;
	public static final int cradle = 0x7f0a04ca;
	public static final int create_family_selection_iv = 0x7f0a04cb;
	public static final int create_family_watch_iv = 0x7f0a04cc;
	public static final int crop_overlay = 0x7f0a04cd;
	public static final int crop_view = 0x7f0a04ce;
	public static final int currentState = 0x7f0a04cf;
	public static final int current_battery = 0x7f0a04d0;
	public static final int current_battery_time = 0x7f0a04d1;
	public static final int curtain = 0x7f0a04d2;
	public static final int cus_ranks_calo = 0x7f0a04d3;
	public static final int cus_ranks_kilo = 0x7f0a04d4;
	public static final int cus_ranks_steps = 0x7f0a04d5;
	public static final int custom = 0x7f0a04d6;
	public static final int customPanel = 0x7f0a04d7;
	public static final int custom_family_recyc = 0x7f0a04d8;
	/**
	 * Nine custom_notify_ ids run from 0x4d9 to 0x4e1. The iv_ trio (battery, head, setting) comes
	 * first, then the layout_ pair, then the tv_ quartet, because 'i' < 'l' < 't' at the first
	 * differing position.
	 */
	public static final int custom_notify_iv_battery = 0x7f0a04d9;
	public static final int custom_notify_iv_head = 0x7f0a04da;
	public static final int custom_notify_iv_setting = 0x7f0a04db;
	public static final int custom_notify_layout_battery = 0x7f0a04dc;
	public static final int custom_notify_layout_head = 0x7f0a04dd;
	public static final int custom_notify_tv_battery = 0x7f0a04de;
	public static final int custom_notify_tv_location = 0x7f0a04df;
	public static final int custom_notify_tv_name = 0x7f0a04e0;
	public static final int custom_notify_tv_timestamp = 0x7f0a04e1;
	public static final int custom_rate = 0x7f0a04e2;
	public static final int custom_switch_family_title = 0x7f0a04e3;
	public static final int cut = 0x7f0a04e4;
	/**
	 * The 88 cv_ constants span 0x4e5 to 0x53c (decimal 2131363045 to 2131363132). As constant
	 * variables, any of them may serve as a case label. Because every value in the class is
	 * distinct, a switch over several of these ids cannot contain the duplicate labels that Java
	 * rejects.
	 */
	public static final int cv_add = 0x7f0a04e5;
	public static final int cv_app_limit = 0x7f0a04e6;
	public static final int cv_app_whitelist = 0x7f0a04e7;
	public static final int cv_atuo_update = 0x7f0a04e8;
	public static final int cv_barchart = 0x7f0a04e9;
	public static final int cv_base = 0x7f0a04ea;
	public static final int cv_basic_layout = 0x7f0a04eb;
	public static final int cv_bg = 0x7f0a04ec;
	public static final int cv_books_content = 0x7f0a04ed;
	public static final int cv_bottom_1 = 0x7f0a04ee;
	public static final int cv_bottom_2 = 0x7f0a04ef;
	public static final int cv_checking_words = 0x7f0a04f0;
	public static final int cv_contact_list_layout = 0x7f0a04f1;
	public static final int cv_content = 0x7f0a04f2;
	public static final int cv_content_info = 0x7f0a04f3;
	public static final int cv_control_center = 0x7f0a04f4;
	public static final int cv_control_status = 0x7f0a04f5;
	public static final int cv_danger = 0x7f0a04f6;
	public static final int cv_dictation_content = 0x7f0a04f7;
	public static final int cv_end_time = 0x7f0a04f8;
	public static final int cv_first = 0x7f0a04f9;
	/**
	 * cv_flag_0 to cv_flag_3 take 0x4fa to 0x4fd, and cv_func_0 to cv_func_5 take 0x4fe to 0x503
	 * right after them. A loop that adds an index to cv_flag_0 therefore runs into cv_func_0 at
	 * index 4 instead of failing. The valid range for flags is 0 to 3.
	 */
	public static final int cv_flag_0 = 0x7f0a04fa;
	public static final int cv_flag_1 = 0x7f0a04fb;
	public static final int cv_flag_2 = 0x7f0a04fc;
	public static final int cv_flag_3 = 0x7f0a04fd;
	public static final int cv_func_0 = 0x7f0a04fe;
	public static final int cv_func_1 = 0x7f0a04ff;
	public static final int cv_func_2 = 0x7f0a0500;
	public static final int cv_func_3 = 0x7f0a0501;
	public static final int cv_func_4 = 0x7f0a0502;
	public static final int cv_func_5 = 0x7f0a0503;
	public static final int cv_grade_class = 0x7f0a0504;
	public static final int cv_guide_0 = 0x7f0a0505;
	public static final int cv_guide_1 = 0x7f0a0506;
	public static final int cv_head_icon = 0x7f0a0507;
	/**
	 * cv_heart_0, cv_heart_1 and cv_heart_2 are 0x508, 0x509 and 0x50a, so cv_heart_n equals 0x508
	 * + n for n from 0 to 2. The next value, 0x50b, is cv_high_limit, not a fourth heart entry.
	 */
	public static final int cv_heart_0 = 0x7f0a0508;
	public static final int cv_heart_1 = 0x7f0a0509;
	public static final int cv_heart_2 = 0x7f0a050a;
	public static final int cv_high_limit = 0x7f0a050b;
	public static final int cv_holiday_safe = 0x7f0a050c;
	public static final int cv_icon = 0x7f0a050d;
	public static final int cv_img = 0x7f0a050e;
	public static final int cv_item_content = 0x7f0a050f;
	public static final int cv_layout_0 = 0x7f0a0510;
	public static final int cv_layout_bg = 0x7f0a0511;
	public static final int cv_layout_bottom = 0x7f0a0512;
	public static final int cv_layout_trace = 0x7f0a0513;
	public static final int cv_motion = 0x7f0a0514;
	public static final int cv_normal = 0x7f0a0515;
	public static final int cv_outside = 0x7f0a0516;
	public static final int cv_piechart = 0x7f0a0517;
	public static final int cv_power_status = 0x7f0a0518;
	public static final int cv_practice = 0x7f0a0519;
	public static final int cv_public_info = 0x7f0a051a;
	public static final int cv_repeat = 0x7f0a051b;
	public static final int cv_rest_limit = 0x7f0a051c;
	public static final int cv_rest_low_limit = 0x7f0a051d;
	public static final int cv_reward_set_layout = 0x7f0a051e;
	public static final int cv_safe = 0x7f0a051f;
	public static final int cv_school = 0x7f0a0520;
	public static final int cv_second = 0x7f0a0521;
	public static final int cv_show = 0x7f0a0522;
	public static final int cv_show_add_bg = 0x7f0a0523;
	public static final int cv_show_info = 0x7f0a0524;
	public static final int cv_signin_rule = 0x7f0a0525;
	public static final int cv_stage_layout = 0x7f0a0526;
	public static final int cv_start_time = 0x7f0a0527;
	public static final int cv_state = 0x7f0a0528;
	public static final int cv_step = 0x7f0a0529;
	public static final int cv_super_saving = 0x7f0a052a;
	public static final int cv_text = 0x7f0a052b;
	public static final int cv_time = 0x7f0a052c;
	public static final int cv_time_limit = 0x7f0a052d;
	public static final int cv_time_lock_title = 0x7f0a052e;
	public static final int cv_time_set_layout = 0x7f0a052f;
	public static final int cv_tip = 0x7f0a0530;
	public static final int cv_title = 0x7f0a0531;
	public static final int cv_top_title = 0x7f0a0532;
	/**
	 * cv_top_title (0x532) and cv_top_title_back (0x533) are adjacent because the second name
	 * extends the first. cv_travel_mode follows at 0x534.
	 */
	public static final int cv_top_title_back = 0x7f0a0533;
	public static final int cv_travel_mode = 0x7f0a0534;
	public static final int cv_units_content = 0x7f0a0535;
	public static final int cv_updatebin_only_wifi = 0x7f0a0536;
	public static final int cv_warnning_layout = 0x7f0a0537;
	public static final int cv_wear_status = 0x7f0a0538;
	public static final int cv_white_list = 0x7f0a0539;
	public static final int cv_white_list_app = 0x7f0a053a;
	public static final int cv_white_list_title = 0x7f0a053b;
	public static final int cv_xunscore_layout = 0x7f0a053c;
	/**
	 * danger_click, danger_image, danger_tip and danger_title take 0x53d to 0x540. The
	 * dangerous_to_guard_hint_ pair follows at 0x541 and 0x542, because '_' after danger sorts
	 * below 'o'.
	 */
	public static final int danger_click = 0x7f0a053d;
	public static final int danger_image = 0x7f0a053e;
	public static final int danger_tip = 0x7f0a053f;
	public static final int danger_title = 0x7f0a0540;
	public static final int dangerous_to_guard_hint_0 = 0x7f0a0541;
	public static final int dangerous_to_guard_hint_1 = 0x7f0a0542;
	public static final int dataBinding = 0x7f0a0543;
	public static final int date_ly = 0x7f0a0544;
	public static final int date_picker_actions = 0x7f0a0545;
	/**
	 * day 0x546, dayChart 0x547, day_pv 0x548. The camel-case name precedes the underscore one
	 * because 'C' (0x43) is below '_' (0x5f).
	 */
	public static final int day = 0x7f0a0546;
	public static final int dayChart = 0x7f0a0547;
	public static final int day_pv = 0x7f0a0548;
	public static final int deadline = 0x7f0a0549;
	public static final int debug_appinfo = 0x7f0a054a;
	public static final int debug_position = 0x7f0a054b;
	public static final int debug_signal_strength = 0x7f0a054c;
	public static final int decelerate = 0x7f0a054d;
	public static final int decelerateAndComplete = 0x7f0a054e;
	/**
	 * decode 0x54f, decode_failed 0x550, decode_succeeded 0x551: the outcome ids are the base id +
	 * 1 and + 2. The twelve constants from 0x1517 to 0x1522 later in the class repeat this naming
	 * pattern with their own separate values.
	 */
	public static final int decode = 0x7f0a054f;
	public static final int decode_failed = 0x7f0a0550;
	public static final int decode_succeeded = 0x7f0a0551;
	public static final int decor_content_parent = 0x7f0a0552;
	public static final int deepsleep_exit_steps = 0x7f0a0553;
	public static final int deepsleep_exit_steps_text = 0x7f0a0554;
	public static final int def_ly = 0x7f0a0555;
	public static final int defaultButton = 0x7f0a0556;
	public static final int default_activity_button = 0x7f0a0557;
	public static final int default_card = 0x7f0a0558;
	public static final int default_mode = 0x7f0a0559;
	/**
	 * del through deleteitem fill 0x55a to 0x565, twelve ids. deleteitem sorts after
	 * delete_schedule_time because '_' is below 'i'. del, delete and delete_button are three
	 * unrelated constants despite their shared prefix.
	 */
	public static final int del = 0x7f0a055a;
	public static final int delete = 0x7f0a055b;
	public static final int delete_button = 0x7f0a055c;
	public static final int delete_capcha = 0x7f0a055d;
	public static final int delete_group_member = 0x7f0a055e;
	public static final int delete_img = 0x7f0a055f;
	public static final int delete_keyword = 0x7f0a0560;
	public static final int delete_line = 0x7f0a0561;
	public static final int delete_line2 = 0x7f0a0562;
	public static final int delete_phone_member = 0x7f0a0563;
	public static final int delete_schedule_time = 0x7f0a0564;
	public static final int deleteitem = 0x7f0a0565;
	/**
	 * deltaRelative closes this tab-indented stretch at 0x566, decimal 2131363174.
	 */
	public static final int deltaRelative = 0x7f0a0566;

        /**
         * Indentation switches to spaces from here; whitespace has no meaning in Java, so these
         * declarations act exactly like the tab-indented ones. All 430 constants in this stretch
         * begin with iv_, from iv_emoji_naughty at 0x90e (decimal 2131364110) to iv_sleep_off_icon
         * at 0xabb, one apart, since 0xabb − 0x90e is 429.
         */
        public static final int iv_emoji_naughty = 0x7f0a090e;
        /**
         * iv_emoji_nose_1 to iv_emoji_nose_3 take 0x90f to 0x911. Right after them, iv_emoji_smile
         * is 0x912 and iv_emoji_snot is 0x913, so iv_emoji_nose_1 + 3 is a different emoji, not a
         * fourth nose.
         */
        public static final int iv_emoji_nose_1 = 0x7f0a090f;
        public static final int iv_emoji_nose_2 = 0x7f0a0910;
        public static final int iv_emoji_nose_3 = 0x7f0a0911;
        public static final int iv_emoji_smile = 0x7f0a0912;
        public static final int iv_emoji_snot = 0x7f0a0913;
        /**
         * iv_end (0x914), iv_end_arrow (0x915), iv_end_icon (0x916) and iv_end_time_arrow (0x917)
         * are ordered by suffix spelling. The variants follow the base because each extends it.
         */
        public static final int iv_end = 0x7f0a0914;
        public static final int iv_end_arrow = 0x7f0a0915;
        public static final int iv_end_icon = 0x7f0a0916;
        public static final int iv_end_time_arrow = 0x7f0a0917;
        public static final int iv_error_icon = 0x7f0a0918;
        public static final int iv_error_prompt_cancel = 0x7f0a0919;
        public static final int iv_error_prompt_close = 0x7f0a091a;
        public static final int iv_exce_no_chart_data = 0x7f0a091b;
        public static final int iv_execise_i = 0x7f0a091c;
        public static final int iv_ext_set_repeat_icon = 0x7f0a091d;
        public static final int iv_ext_set_time_icon = 0x7f0a091e;
        public static final int iv_fail_icon = 0x7f0a091f;
        public static final int iv_faimliy_head = 0x7f0a0920;
        public static final int iv_family = 0x7f0a0921;
        public static final int iv_family_onoff = 0x7f0a0922;
        public static final int iv_figure = 0x7f0a0923;
        public static final int iv_figure_switch = 0x7f0a0924;
        public static final int iv_file_thumb = 0x7f0a0925;
        public static final int iv_find = 0x7f0a0926;
        public static final int iv_find_watch = 0x7f0a0927;
        public static final int iv_floating_watch_head = 0x7f0a0928;
        public static final int iv_floor_hint_icon = 0x7f0a0929;
        public static final int iv_footprint_icon = 0x7f0a092a;
        public static final int iv_fun_buttion = 0x7f0a092b;
        public static final int iv_function_icon = 0x7f0a092c;
        public static final int iv_gif = 0x7f0a092d;
        public static final int iv_go_school_next = 0x7f0a092e;
        public static final int iv_goto_weixin = 0x7f0a092f;
        public static final int iv_grade_arrow = 0x7f0a0930;
        public static final int iv_guard_end = 0x7f0a0931;
        public static final int iv_guard_school_arrow = 0x7f0a0932;
        public static final int iv_guard_start = 0x7f0a0933;
        public static final int iv_guard_status = 0x7f0a0934;
        /**
         * iv_guide1_content (0x935) comes before iv_guide_0 (0x936) because the digit '1' (0x31)
         * sorts below '_' (0x5f). A guide name written with or without an underscore before its
         * number is a different field with a different id.
         */
        public static final int iv_guide1_content = 0x7f0a0935;
        public static final int iv_guide_0 = 0x7f0a0936;
        public static final int iv_guide_1_title = 0x7f0a0937;
        public static final int iv_guide_bg = 0x7f0a0938;
        public static final int iv_guide_image = 0x7f0a0939;
        public static final int iv_happy = 0x7f0a093a;
        public static final int iv_has_clock = 0x7f0a093b;
        /**
         * Seven iv_head names run from 0x93c to 0x942. iv_head_eidt_hint (0x93f) keeps its
         * spelling as declared; any reference must spell it the same way or the code will not
         * compile.
         */
        public static final int iv_head = 0x7f0a093c;
        public static final int iv_head_aver = 0x7f0a093d;
        public static final int iv_head_baby = 0x7f0a093e;
        public static final int iv_head_eidt_hint = 0x7f0a093f;
        public static final int iv_head_icon = 0x7f0a0940;
        public static final int iv_head_image = 0x7f0a0941;
        public static final int iv_head_round_icon = 0x7f0a0942;
        public static final int iv_health = 0x7f0a0943;
        public static final int iv_health_code = 0x7f0a0944;
        public static final int iv_health_setting = 0x7f0a0945;
        public static final int iv_heart = 0x7f0a0946;
        public static final int iv_heart_monitor = 0x7f0a0947;
        public static final int iv_heartrate = 0x7f0a0948;
        public static final int iv_height_bg = 0x7f0a0949;
        public static final int iv_height_icon = 0x7f0a094a;
        public static final int iv_height_tip = 0x7f0a094b;
        public static final int iv_help = 0x7f0a094c;
        public static final int iv_hidden_onoff = 0x7f0a094d;
        /**
         * iv_high is 0x94e and iv_low is 0x993, 69 apart. iv_high_set is 0x950 and iv_low_set is
         * 0x994, only 68 apart. No fixed offset links a high id to its low partner, so each must
         * be named directly.
         */
        public static final int iv_high = 0x7f0a094e;
        public static final int iv_high_limit_arrow = 0x7f0a094f;
        public static final int iv_high_set = 0x7f0a0950;
        public static final int iv_hint = 0x7f0a0951;
        public static final int iv_holiday_onoff = 0x7f0a0952;
        /**
         * iv_icon (0x953), iv_icon_1 to iv_icon_4 (0x954 to 0x957), then iv_icon_mask,
         * iv_icon_no_data and iv_icon_view (0x958 to 0x95a). Digits sort below letters, so the
         * numbered icons always come before the named ones here.
         */
        public static final int iv_icon = 0x7f0a0953;
        public static final int iv_icon_1 = 0x7f0a0954;
        public static final int iv_icon_2 = 0x7f0a0955;
        public static final int iv_icon_3 = 0x7f0a0956;
        public static final int iv_icon_4 = 0x7f0a0957;
        public static final int iv_icon_mask = 0x7f0a0958;
        public static final int iv_icon_no_data = 0x7f0a0959;
        public static final int iv_icon_view = 0x7f0a095a;
        public static final int iv_image = 0x7f0a095b;
        public static final int iv_image_thumbnail = 0x7f0a095c;
        public static final int iv_img = 0x7f0a095d;
        /**
         * iv_index_0 to iv_index_3 take 0x95e to 0x961, then iv_index_left, iv_index_mid and
         * iv_index_right take 0x962 to 0x964. The order left, mid, right matches screen order only
         * because 'l' < 'm' < 'r'.
         */
        public static final int iv_index_0 = 0x7f0a095e;
        public static final int iv_index_1 = 0x7f0a095f;
        public static final int iv_index_2 = 0x7f0a0960;
        public static final int iv_index_3 = 0x7f0a0961;
        public static final int iv_index_left = 0x7f0a0962;
        public static final int iv_index_mid = 0x7f0a0963;
        public static final int iv_index_right = 0x7f0a0964;
        public static final int iv_indicator = 0x7f0a0965;
        public static final int iv_info = 0x7f0a0966;
        public static final int iv_inputnumber = 0x7f0a0967;
        public static final int iv_insert_mode = 0x7f0a0968;
        public static final int iv_intelligence = 0x7f0a0969;
        public static final int iv_intelligent = 0x7f0a096a;
        public static final int iv_intelligent_arrow = 0x7f0a096b;
        public static final int iv_intro = 0x7f0a096c;
        /**
         * iv_is_select_1 to iv_is_select_7 are 0x96d to 0x973, so iv_is_select_n equals 0x96c + n
         * only for n from 1 to 7. The next id, 0x974, is iv_is_set_icon: "select" vs "set" differ
         * at 'l' < 't'.
         */
        public static final int iv_is_select_1 = 0x7f0a096d;
        public static final int iv_is_select_2 = 0x7f0a096e;
        public static final int iv_is_select_3 = 0x7f0a096f;
        public static final int iv_is_select_4 = 0x7f0a0970;
        public static final int iv_is_select_5 = 0x7f0a0971;
        public static final int iv_is_select_6 = 0x7f0a0972;
        public static final int iv_is_select_7 = 0x7f0a0973;
        public static final int iv_is_set_icon = 0x7f0a0974;
        public static final int iv_is_set_tail_icon = 0x7f0a0975;
        public static final int iv_item_callinfo = 0x7f0a0976;
        public static final int iv_item_select = 0x7f0a0977;
        /**
         * Six iv_last_used_ ids run from 0x978 to 0x97d, one per suffix in alphabetical order. Any
         * code that maps a choice to one of them has to list the six constants, since their order
         * follows spelling only.
         */
        public static final int iv_last_used_alipay = 0x7f0a0978;
        public static final int iv_last_used_mi = 0x7f0a0979;
        public static final int iv_last_used_qq = 0x7f0a097a;
        public static final int iv_last_used_wx = 0x7f0a097b;
        public static final int iv_last_used_xiaomi = 0x7f0a097c;
        public static final int iv_last_used_xun = 0x7f0a097d;
        public static final int iv_latest_time_next = 0x7f0a097e;
        public static final int iv_leave_next = 0x7f0a097f;
        public static final int iv_leave_school_bg = 0x7f0a0980;
        public static final int iv_leave_time_next = 0x7f0a0981;
        /**
         * iv_left_image_content (0x982) and iv_left_image_play (0x983) pair with
         * iv_right_image_content (0xa56) and iv_right_image_play (0xa57). Both pairs happen to sit
         * 212 apart (0xa56 − 0x982), but that distance comes only from the names that sort between
         * them.
         */
        public static final int iv_left_image_content = 0x7f0a0982;
        public static final int iv_left_image_play = 0x7f0a0983;
        public static final int iv_light = 0x7f0a0984;
        public static final int iv_line = 0x7f0a0985;
        public static final int iv_listen = 0x7f0a0986;
        public static final int iv_loading = 0x7f0a0987;
        public static final int iv_location_icon = 0x7f0a0988;
        public static final int iv_location_nearby = 0x7f0a0989;
        public static final int iv_location_onoff = 0x7f0a098a;
        public static final int iv_location_type = 0x7f0a098b;
        /**
         * The seven iv_login names run from 0x98c to 0x992. iv_loginback (0x992) follows every
         * iv_login_ name because '_' is below 'b'.
         */
        public static final int iv_login_alipay = 0x7f0a098c;
        public static final int iv_login_botom = 0x7f0a098d;
        public static final int iv_login_brand_logo = 0x7f0a098e;
        public static final int iv_login_qq = 0x7f0a098f;
        public static final int iv_login_wechat = 0x7f0a0990;
        public static final int iv_login_xiaomi = 0x7f0a0991;
        public static final int iv_loginback = 0x7f0a0992;
        public static final int iv_low = 0x7f0a0993;
        public static final int iv_low_set = 0x7f0a0994;
        public static final int iv_main_picture = 0x7f0a0995;
        public static final int iv_mall_icon = 0x7f0a0996;
        public static final int iv_manual_add_wifi = 0x7f0a0997;
        public static final int iv_map = 0x7f0a0998;
        public static final int iv_map_linshi_move = 0x7f0a0999;
        public static final int iv_map_report_icon = 0x7f0a099a;
        public static final int iv_map_setting_icon = 0x7f0a099b;
        public static final int iv_mark = 0x7f0a099c;
        public static final int iv_mask_1 = 0x7f0a099d;
        public static final int iv_masking = 0x7f0a099e;
        public static final int iv_me_arrow = 0x7f0a099f;
        public static final int iv_me_head = 0x7f0a09a0;
        public static final int iv_me_head_no_login = 0x7f0a09a1;
        /**
         * Nine iv_member_ ids span 0x9a2 to 0x9aa, ordered by suffix: avatar, change_admin_arrow,
         * detail_avatar, head, main_phone_arrow, next, relation_arrow, sub_phone_arrow, type.
         */
        public static final int iv_member_avatar = 0x7f0a09a2;
        public static final int iv_member_change_admin_arrow = 0x7f0a09a3;
        public static final int iv_member_detail_avatar = 0x7f0a09a4;
        public static final int iv_member_head = 0x7f0a09a5;
        public static final int iv_member_main_phone_arrow = 0x7f0a09a6;
        public static final int iv_member_next = 0x7f0a09a7;
        public static final int iv_member_relation_arrow = 0x7f0a09a8;
        public static final int iv_member_sub_phone_arrow = 0x7f0a09a9;
        public static final int iv_member_type = 0x7f0a09aa;
        public static final int iv_menu = 0x7f0a09ab;
        public static final int iv_menu_0 = 0x7f0a09ac;
        public static final int iv_menu_1 = 0x7f0a09ad;
        public static final int iv_message_head = 0x7f0a09ae;
        public static final int iv_message_head_lv = 0x7f0a09af;
        public static final int iv_miai_door = 0x7f0a09b0;
        public static final int iv_miai_prompt_0 = 0x7f0a09b1;
        public static final int iv_middle = 0x7f0a09b2;
        public static final int iv_middle_fail_icon = 0x7f0a09b3;
        public static final int iv_middle_line = 0x7f0a09b4;
        public static final int iv_minimize = 0x7f0a09b5;
        public static final int iv_model_show_1 = 0x7f0a09b6;
        public static final int iv_monitor_switch = 0x7f0a09b7;
        public static final int iv_month_chart_no_data = 0x7f0a09b8;
        public static final int iv_month_title = 0x7f0a09b9;
        public static final int iv_mood = 0x7f0a09ba;
        public static final int iv_mood_img = 0x7f0a09bb;
        public static final int iv_more_share = 0x7f0a09bc;
        public static final int iv_motion_kal = 0x7f0a09bd;
        public static final int iv_motion_time = 0x7f0a09be;
        public static final int iv_name_arrow = 0x7f0a09bf;
        public static final int iv_name_eidt_hint = 0x7f0a09c0;
        public static final int iv_navi = 0x7f0a09c1;
        public static final int iv_navi_icon = 0x7f0a09c2;
        public static final int iv_navigation_icon = 0x7f0a09c3;
        public static final int iv_navigation_notice_head = 0x7f0a09c4;
        public static final int iv_nervous = 0x7f0a09c5;
        public static final int iv_netdisk_authorization = 0x7f0a09c6;
        public static final int iv_new_msg_bg = 0x7f0a09c7;
        public static final int iv_new_spam_sms = 0x7f0a09c8;
        /**
         * iv_next_to is 0x9cd, and iv_next_to_0 to iv_next_to_3 are 0x9ce to 0x9d1, so
         * iv_next_to_n equals 0x9ce + n for n from 0 to 3. iv_next_month sits earlier at 0x9cc,
         * while iv_prev_month is 0xa20, 84 above it.
         */
        public static final int iv_next = 0x7f0a09c9;
        public static final int iv_next_arrow = 0x7f0a09ca;
        public static final int iv_next_arrow_1 = 0x7f0a09cb;
        public static final int iv_next_month = 0x7f0a09cc;
        public static final int iv_next_to = 0x7f0a09cd;
        public static final int iv_next_to_0 = 0x7f0a09ce;
        public static final int iv_next_to_1 = 0x7f0a09cf;
        public static final int iv_next_to_2 = 0x7f0a09d0;
        public static final int iv_next_to_3 = 0x7f0a09d1;
        public static final int iv_nfc_loading = 0x7f0a09d2;
        public static final int iv_nickname_next = 0x7f0a09d3;
        /**
         * Fourteen iv_no_ names run from iv_no_call_log at 0x9d4 to iv_no_watch at 0x9e1.
         * iv_no_chart_data (0x9d5) and iv_no_chart_data_movement (0x9d6) are adjacent because the
         * second extends the first.
         */
        public static final int iv_no_call_log = 0x7f0a09d4;
        public static final int iv_no_chart_data = 0x7f0a09d5;
        public static final int iv_no_chart_data_movement = 0x7f0a09d6;
        public static final int iv_no_data = 0x7f0a09d7;
        public static final int iv_no_data_chart1 = 0x7f0a09d8;
        public static final int iv_no_data_chart2 = 0x7f0a09d9;
        public static final int iv_no_device = 0x7f0a09da;
        public static final int iv_no_media = 0x7f0a09db;
        public static final int iv_no_network_icon = 0x7f0a09dc;
        public static final int iv_no_record = 0x7f0a09dd;
        public static final int iv_no_search_info = 0x7f0a09de;
        public static final int iv_no_story = 0x7f0a09df;
        public static final int iv_no_use_list = 0x7f0a09e0;
        public static final int iv_no_watch = 0x7f0a09e1;
        public static final int iv_normal = 0x7f0a09e2;
        public static final int iv_normal_area_arrow = 0x7f0a09e3;
        public static final int iv_normal_mode = 0x7f0a09e4;
        public static final int iv_normal_sel_bg = 0x7f0a09e5;
        public static final int iv_not_use_icon = 0x7f0a09e6;
        public static final int iv_not_use_title = 0x7f0a09e7;
        public static final int iv_note = 0x7f0a09e8;
        public static final int iv_notice_disable = 0x7f0a09e9;
        public static final int iv_notice_setting = 0x7f0a09ea;
        public static final int iv_noword_tip = 0x7f0a09eb;
        public static final int iv_nucleic_acid_code = 0x7f0a09ec;
        public static final int iv_offline_location_tip = 0x7f0a09ed;
        public static final int iv_only_moring_onoff = 0x7f0a09ee;
        /**
         * iv_onoff_check_0 to _2 take 0x9ef to 0x9f1, then iv_onoff_check_sub_0 and _sub_1 take
         * 0x9f2 and 0x9f3. This repeats the layout of the cl_control group: the digit suffixes
         * come before the _sub_ names.
         */
        public static final int iv_onoff_check_0 = 0x7f0a09ef;
        public static final int iv_onoff_check_1 = 0x7f0a09f0;
        public static final int iv_onoff_check_2 = 0x7f0a09f1;
        public static final int iv_onoff_check_sub_0 = 0x7f0a09f2;
        public static final int iv_onoff_check_sub_1 = 0x7f0a09f3;
        public static final int iv_op_arrow = 0x7f0a09f4;
        public static final int iv_op_mode_icon = 0x7f0a09f5;
        public static final int iv_out_class_time = 0x7f0a09f6;
        public static final int iv_outside_icon = 0x7f0a09f7;
        /**
         * iv_oxy_legend_light, _middle, _normal and _severe are 0x9f9 to 0x9fc. The values follow
         * the alphabet, not a severity scale, so no comparison of these ids can rank the levels.
         */
        public static final int iv_oxy = 0x7f0a09f8;
        public static final int iv_oxy_legend_light = 0x7f0a09f9;
        public static final int iv_oxy_legend_middle = 0x7f0a09fa;
        public static final int iv_oxy_legend_normal = 0x7f0a09fb;
        public static final int iv_oxy_legend_severe = 0x7f0a09fc;
        public static final int iv_oxy_monitor = 0x7f0a09fd;
        /**
         * iv_password (0x9fe), iv_password_confirm_line (0x9ff) and iv_password_line (0xa00) are
         * consecutive. The step from 0x9ff to 0xa00 is an ordinary +1 with a carry.
         */
        public static final int iv_password = 0x7f0a09fe;
        public static final int iv_password_confirm_line = 0x7f0a09ff;
        public static final int iv_password_line = 0x7f0a0a00;
        public static final int iv_password_tips = 0x7f0a0a01;
        public static final int iv_password_warning = 0x7f0a0a02;
        public static final int iv_peace = 0x7f0a0a03;
        public static final int iv_pengyouquan_share = 0x7f0a0a04;
        public static final int iv_performence_mode = 0x7f0a0a05;
        public static final int iv_performence_sel_bg = 0x7f0a0a06;
        /**
         * Nine iv_phone ids fill 0xa07 to 0xa0f. iv_phone_number (0xa0a) is directly followed by
         * iv_phone_number_next and iv_phone_number_warning. iv_phone_subnumber_next (0xa0d)
         * follows them because "number" sorts below "subnumber".
         */
        public static final int iv_phone = 0x7f0a0a07;
        public static final int iv_phone_bottom_line = 0x7f0a0a08;
        public static final int iv_phone_location = 0x7f0a0a09;
        public static final int iv_phone_number = 0x7f0a0a0a;
        public static final int iv_phone_number_next = 0x7f0a0a0b;
        public static final int iv_phone_number_warning = 0x7f0a0a0c;
        public static final int iv_phone_subnumber_next = 0x7f0a0a0d;
        public static final int iv_phone_wifi_nothing = 0x7f0a0a0e;
        public static final int iv_phone_wifi_scaning = 0x7f0a0a0f;
        public static final int iv_photo = 0x7f0a0a10;
        public static final int iv_pin_to_top = 0x7f0a0a11;
        public static final int iv_placeholder = 0x7f0a0a12;
        /**
         * iv_play (0xa13) through iv_play_pre (0xa18) come before iv_player_list (0xa19), because
         * '_' is below 'e'. So iv_play + 6 is iv_player_list, a different control family.
         */
        public static final int iv_play = 0x7f0a0a13;
        public static final int iv_play_button = 0x7f0a0a14;
        public static final int iv_play_mode = 0x7f0a0a15;
        public static final int iv_play_next = 0x7f0a0a16;
        public static final int iv_play_pause = 0x7f0a0a17;
        public static final int iv_play_pre = 0x7f0a0a18;
        public static final int iv_player_list = 0x7f0a0a19;
        public static final int iv_player_next = 0x7f0a0a1a;
        public static final int iv_player_play = 0x7f0a0a1b;
        public static final int iv_player_track_icon = 0x7f0a0a1c;
        public static final int iv_pre = 0x7f0a0a1d;
        public static final int iv_press_animation = 0x7f0a0a1e;
        public static final int iv_pressure_tips = 0x7f0a0a1f;
        public static final int iv_prev_month = 0x7f0a0a20;
        public static final int iv_prompt = 0x7f0a0a21;
        public static final int iv_prompt_pic = 0x7f0a0a22;
        public static final int iv_publish_pic = 0x7f0a0a23;
        public static final int iv_qq_share = 0x7f0a0a24;
        public static final int iv_qzone_share = 0x7f0a0a25;
        public static final int iv_radio = 0x7f0a0a26;
        public static final int iv_rank_icon = 0x7f0a0a27;
        public static final int iv_realtime = 0x7f0a0a28;
        public static final int iv_reboot = 0x7f0a0a29;
        public static final int iv_record = 0x7f0a0a2a;
        public static final int iv_record_arrow = 0x7f0a0a2b;
        public static final int iv_record_arrow_month = 0x7f0a0a2c;
        public static final int iv_rectify_location_icon = 0x7f0a0a2d;
        /**
         * iv_red_point (0xa2e), iv_red_point_0 (0xa2f), iv_red_point_1 (0xa30), iv_red_remind
         * (0xa31) and iv_redpoint (0xa32). iv_red_point and iv_redpoint differ only by the
         * underscore and are unrelated fields.
         */
        public static final int iv_red_point = 0x7f0a0a2e;
        public static final int iv_red_point_0 = 0x7f0a0a2f;
        public static final int iv_red_point_1 = 0x7f0a0a30;
        public static final int iv_red_remind = 0x7f0a0a31;
        public static final int iv_redpoint = 0x7f0a0a32;
        public static final int iv_refresh = 0x7f0a0a33;
        public static final int iv_refresh_wifi_list = 0x7f0a0a34;
        public static final int iv_refresh_wifi_list2 = 0x7f0a0a35;
        public static final int iv_refuse_handmove_onoff = 0x7f0a0a36;
        public static final int iv_refuse_schedule_onoff = 0x7f0a0a37;
        public static final int iv_relation_avatar = 0x7f0a0a38;
        public static final int iv_relax = 0x7f0a0a39;
        public static final int iv_remake_bg = 0x7f0a0a3a;
        public static final int iv_remake_money_icon = 0x7f0a0a3b;
        public static final int iv_remake_remind_bg = 0x7f0a0a3c;
        public static final int iv_remind_watch_onoff = 0x7f0a0a3d;
        public static final int iv_remove = 0x7f0a0a3e;
        /**
         * Seven iv_repair_ ids run from 0xa3f to 0xa45: name, no, photo, start, status, subject,
         * update, in alphabetical order.
         */
        public static final int iv_repair_name = 0x7f0a0a3f;
        public static final int iv_repair_no = 0x7f0a0a40;
        public static final int iv_repair_photo = 0x7f0a0a41;
        public static final int iv_repair_start = 0x7f0a0a42;
        public static final int iv_repair_status = 0x7f0a0a43;
        public static final int iv_repair_subject = 0x7f0a0a44;
        public static final int iv_repair_update = 0x7f0a0a45;
        public static final int iv_repeat_arrow = 0x7f0a0a46;
        public static final int iv_report = 0x7f0a0a47;
        public static final int iv_report_arrow = 0x7f0a0a48;
        public static final int iv_report_run = 0x7f0a0a49;
        public static final int iv_rest_limit_arrow = 0x7f0a0a4a;
        public static final int iv_rest_low_limit_arrow = 0x7f0a0a4b;
        /**
         * The ten iv_reward ids span 0xa4c to 0xa55. iv_reward_attr_icon_0 to _2 are 0xa4c to
         * 0xa4e, and iv_reward_show_icon_0 to _2 are 0xa53 to 0xa55. The four clothing and dialog
         * ids sit between the two numbered trios.
         */
        public static final int iv_reward_attr_icon_0 = 0x7f0a0a4c;
        public static final int iv_reward_attr_icon_1 = 0x7f0a0a4d;
        public static final int iv_reward_attr_icon_2 = 0x7f0a0a4e;
        public static final int iv_reward_clothing_icon = 0x7f0a0a4f;
        public static final int iv_reward_dialog_bg = 0x7f0a0a50;
        public static final int iv_reward_dialog_button = 0x7f0a0a51;
        public static final int iv_reward_dialog_cancel = 0x7f0a0a52;
        public static final int iv_reward_show_icon_0 = 0x7f0a0a53;
        public static final int iv_reward_show_icon_1 = 0x7f0a0a54;
        public static final int iv_reward_show_icon_2 = 0x7f0a0a55;
        public static final int iv_right_image_content = 0x7f0a0a56;
        public static final int iv_right_image_play = 0x7f0a0a57;
        public static final int iv_rule_remind_bg = 0x7f0a0a58;
        public static final int iv_save = 0x7f0a0a59;
        public static final int iv_save_info = 0x7f0a0a5a;
        public static final int iv_save_mode = 0x7f0a0a5b;
        public static final int iv_saved_wifi_list = 0x7f0a0a5c;
        public static final int iv_scan_code = 0x7f0a0a5d;
        public static final int iv_scan_qr_icon = 0x7f0a0a5e;
        public static final int iv_schedule_bg = 0x7f0a0a5f;
        public static final int iv_schedule_week_add_icon = 0x7f0a0a60;
        public static final int iv_school_bg = 0x7f0a0a61;
        public static final int iv_school_name_delete = 0x7f0a0a62;
        public static final int iv_school_next_to = 0x7f0a0a63;
        public static final int iv_score_gmall = 0x7f0a0a64;
        public static final int iv_score_record = 0x7f0a0a65;
        public static final int iv_search = 0x7f0a0a66;
        public static final int iv_search_clear = 0x7f0a0a67;
        public static final int iv_search_icon = 0x7f0a0a68;
        public static final int iv_securitypro_icon = 0x7f0a0a69;
        public static final int iv_secutity_warnning_head = 0x7f0a0a6a;
        public static final int iv_sel_bg = 0x7f0a0a6b;
        /**
         * iv_select is 0xa6c. iv_select_1 to iv_select_4 are 0xa6d to 0xa70, and iv_select_6 is
         * 0xa71. The name steps from 4 to 6 while the value steps by one, so iv_select_1 + 4 is
         * iv_select_6. The layout_select, selected and tv_select groups repeat this pattern.
         */
        public static final int iv_select = 0x7f0a0a6c;
        public static final int iv_select_1 = 0x7f0a0a6d;
        public static final int iv_select_2 = 0x7f0a0a6e;
        public static final int iv_select_3 = 0x7f0a0a6f;
        public static final int iv_select_4 = 0x7f0a0a70;
        public static final int iv_select_6 = 0x7f0a0a71;
        public static final int iv_select_chart_type = 0x7f0a0a72;
        public static final int iv_select_chart_type2 = 0x7f0a0a73;
        public static final int iv_select_end = 0x7f0a0a74;
        public static final int iv_select_item = 0x7f0a0a75;
        public static final int iv_select_left = 0x7f0a0a76;
        public static final int iv_select_mode = 0x7f0a0a77;
        public static final int iv_select_privacy = 0x7f0a0a78;
        public static final int iv_select_right = 0x7f0a0a79;
        public static final int iv_select_start = 0x7f0a0a7a;
        public static final int iv_select_status = 0x7f0a0a7b;
        public static final int iv_select_time = 0x7f0a0a7c;
        public static final int iv_select_wifi = 0x7f0a0a7d;
        public static final int iv_selected = 0x7f0a0a7e;
        public static final int iv_selectimg1 = 0x7f0a0a7f;
        public static final int iv_selection_checkmark = 0x7f0a0a80;
        public static final int iv_selector = 0x7f0a0a81;
        public static final int iv_selector_view = 0x7f0a0a82;
        public static final int iv_selector_watch = 0x7f0a0a83;
        public static final int iv_selecttext1 = 0x7f0a0a84;
        public static final int iv_send_admin_ok = 0x7f0a0a85;
        /**
         * iv_serious (0xa86) and iv_seriuos (0xa87) are two separate fields with consecutive ids.
         * The compiler links nothing between them, so each reference resolves only to the exact
         * spelling written.
         */
        public static final int iv_serious = 0x7f0a0a86;
        public static final int iv_seriuos = 0x7f0a0a87;
        public static final int iv_set_class_name = 0x7f0a0a88;
        public static final int iv_set_class_time = 0x7f0a0a89;
        public static final int iv_set_onoff = 0x7f0a0a8a;
        public static final int iv_setting = 0x7f0a0a8b;
        /**
         * iv_setting_0 to iv_setting_6 are 0xa8c to 0xa92, so iv_setting_n equals 0xa8c + n for n
         * from 0 to 6. iv_setting itself is 0xa8b, one below, and iv_setting_check follows at
         * 0xa93.
         */
        public static final int iv_setting_0 = 0x7f0a0a8c;
        public static final int iv_setting_1 = 0x7f0a0a8d;
        public static final int iv_setting_2 = 0x7f0a0a8e;
        public static final int iv_setting_3 = 0x7f0a0a8f;
        public static final int iv_setting_4 = 0x7f0a0a90;
        public static final int iv_setting_5 = 0x7f0a0a91;
        public static final int iv_setting_6 = 0x7f0a0a92;
        public static final int iv_setting_check = 0x7f0a0a93;
        public static final int iv_setting_icon = 0x7f0a0a94;
        public static final int iv_shake_template = 0x7f0a0a95;
        /**
         * The five iv_share names fill 0xa96 to 0xa9a, with iv_share first and iv_share_bg next.
         * iv_sharing_state (0xa9b) follows because '_' is below 'i'.
         */
        public static final int iv_share = 0x7f0a0a96;
        public static final int iv_share_bg = 0x7f0a0a97;
        public static final int iv_share_pengyouquan = 0x7f0a0a98;
        public static final int iv_share_qzone = 0x7f0a0a99;
        public static final int iv_share_weixin = 0x7f0a0a9a;
        public static final int iv_sharing_state = 0x7f0a0a9b;
        /**
         * Thirteen iv_show ids span 0xa9c to 0xaa8: iv_show_0 to _3 at 0xa9c to 0xa9f,
         * iv_show_icon with _1 and _2 at 0xaa0 to 0xaa2, iv_show_info_0 to _2 at 0xaa3 to 0xaa5,
         * then ipc_next, onoff and pic.
         */
        public static final int iv_show_0 = 0x7f0a0a9c;
        public static final int iv_show_1 = 0x7f0a0a9d;
        public static final int iv_show_2 = 0x7f0a0a9e;
        public static final int iv_show_3 = 0x7f0a0a9f;
        public static final int iv_show_icon = 0x7f0a0aa0;
        public static final int iv_show_icon_1 = 0x7f0a0aa1;
        public static final int iv_show_icon_2 = 0x7f0a0aa2;
        public static final int iv_show_info_0 = 0x7f0a0aa3;
        public static final int iv_show_info_1 = 0x7f0a0aa4;
        public static final int iv_show_info_2 = 0x7f0a0aa5;
        public static final int iv_show_ipc_next = 0x7f0a0aa6;
        public static final int iv_show_onoff = 0x7f0a0aa7;
        public static final int iv_show_pic = 0x7f0a0aa8;
        /**
         * iv_sight (0xaa9), iv_sight_brain_normal (0xaaa), and the six iv_sight_legend_ ids from
         * 0xaab to 0xab0 (abit, light, middle, normal, obvious, tiny). The legend levels are
         * spelled in alphabetical order, not by degree.
         */
        public static final int iv_sight = 0x7f0a0aa9;
        public static final int iv_sight_brain_normal = 0x7f0a0aaa;
        public static final int iv_sight_legend_abit = 0x7f0a0aab;
        public static final int iv_sight_legend_light = 0x7f0a0aac;
        public static final int iv_sight_legend_middle = 0x7f0a0aad;
        public static final int iv_sight_legend_normal = 0x7f0a0aae;
        public static final int iv_sight_legend_obvious = 0x7f0a0aaf;
        public static final int iv_sight_legend_tiny = 0x7f0a0ab0;
        public static final int iv_signin_bg = 0x7f0a0ab1;
        public static final int iv_signin_help = 0x7f0a0ab2;
        public static final int iv_signin_money_icon = 0x7f0a0ab3;
        public static final int iv_silence_add = 0x7f0a0ab4;
        public static final int iv_simulate = 0x7f0a0ab5;
        public static final int iv_simulate_arrow = 0x7f0a0ab6;
        /**
         * Five iv_sleep_ ids end this stretch: bg 0xab7, morning_arrow 0xab8, night_arrow 0xab9,
         * off_arrow 0xaba, off_icon 0xabb.
         */
        public static final int iv_sleep_bg = 0x7f0a0ab7;
        public static final int iv_sleep_morning_arrow = 0x7f0a0ab8;
        public static final int iv_sleep_night_arrow = 0x7f0a0ab9;
        public static final int iv_sleep_off_arrow = 0x7f0a0aba;
        public static final int iv_sleep_off_icon = 0x7f0a0abb;

  /**
   * Declarations are separated by blank lines from here on, which the compiler ignores. The 336
   * constants in this stretch run from ksad_install_tips_close at 0xc51 (decimal 2131364945) to
   * 0xda0, one per declaration, since 0xda0 − 0xc51 is 335.
   */
  public static final int ksad_install_tips_close = 0x7f0a0c51;

  public static final int ksad_install_tips_content = 0x7f0a0c52;

  public static final int ksad_install_tips_icon = 0x7f0a0c53;

  public static final int ksad_install_tips_install = 0x7f0a0c54;

  public static final int ksad_install_tv = 0x7f0a0c55;

  /**
   * Twenty-seven ksad_interstitial_ ids span 0xc56 to 0xc70. The four ksad_interstitial_aggregate_
   * names lead, because "aggregate" sorts below "auto", and ksad_interstitial_video_blur closes
   * the run.
   */
  public static final int ksad_interstitial_aggregate_convert = 0x7f0a0c56;

  public static final int ksad_interstitial_aggregate_cut = 0x7f0a0c57;

  public static final int ksad_interstitial_aggregate_refresh = 0x7f0a0c58;

  public static final int ksad_interstitial_auto_close = 0x7f0a0c59;

  public static final int ksad_interstitial_close_outer = 0x7f0a0c5a;

  public static final int ksad_interstitial_count_down = 0x7f0a0c5b;

  public static final int ksad_interstitial_desc = 0x7f0a0c5c;

  public static final int ksad_interstitial_download_btn = 0x7f0a0c5d;

  public static final int ksad_interstitial_full_bg = 0x7f0a0c5e;

  /**
   * Six intercept ids run from 0xc5f to 0xc64. The two app_ names come before the four dialog_
   * names because 'a' is below 'd'.
   */
  public static final int ksad_interstitial_intercept_app_icon = 0x7f0a0c5f;

  public static final int ksad_interstitial_intercept_app_title = 0x7f0a0c60;

  public static final int ksad_interstitial_intercept_dialog_btn_continue = 0x7f0a0c61;

  public static final int ksad_interstitial_intercept_dialog_btn_deny = 0x7f0a0c62;

  public static final int ksad_interstitial_intercept_dialog_desc = 0x7f0a0c63;

  public static final int ksad_interstitial_intercept_dialog_detail = 0x7f0a0c64;

  public static final int ksad_interstitial_logo = 0x7f0a0c65;

  public static final int ksad_interstitial_mute = 0x7f0a0c66;

  public static final int ksad_interstitial_name = 0x7f0a0c67;

  public static final int ksad_interstitial_native = 0x7f0a0c68;

  public static final int ksad_interstitial_native_container = 0x7f0a0c69;

  public static final int ksad_interstitial_native_video_container = 0x7f0a0c6a;

  public static final int ksad_interstitial_play_end = 0x7f0a0c6b;

  public static final int ksad_interstitial_playable_timer = 0x7f0a0c6c;

  public static final int ksad_interstitial_playing = 0x7f0a0c6d;

  public static final int ksad_interstitial_tail_frame = 0x7f0a0c6e;

  public static final int ksad_interstitial_toast_container = 0x7f0a0c6f;

  public static final int ksad_interstitial_video_blur = 0x7f0a0c70;

  /**
   * Nine ksad_js_ ids fill 0xc71 to 0xc79. ksad_js_reward_card (0xc75) and
   * ksad_js_reward_image_card (0xc76) are adjacent because "card" sorts below "image".
   */
  public static final int ksad_js_container = 0x7f0a0c71;

  public static final int ksad_js_full_card = 0x7f0a0c72;

  public static final int ksad_js_interact = 0x7f0a0c73;

  public static final int ksad_js_live_card = 0x7f0a0c74;

  public static final int ksad_js_reward_card = 0x7f0a0c75;

  public static final int ksad_js_reward_image_card = 0x7f0a0c76;

  public static final int ksad_js_task = 0x7f0a0c77;

  public static final int ksad_js_tk_back_dialog = 0x7f0a0c78;

  public static final int ksad_js_topfloor = 0x7f0a0c79;

  public static final int ksad_kwad_titlebar = 0x7f0a0c7a;

  public static final int ksad_kwad_titlebar_title = 0x7f0a0c7b;

  public static final int ksad_kwad_web_navi_back = 0x7f0a0c7c;

  public static final int ksad_kwad_web_navi_close = 0x7f0a0c7d;

  public static final int ksad_kwad_web_title_bar = 0x7f0a0c7e;

  /**
   * ksad_land_page_logo (0xc7f) and ksad_land_page_root (0xc80) come before
   * ksad_landing_page_container (0xc81), because '_' is below 'i'. The land_ and landing_ names
   * are separate families with no fixed offset between them.
   */
  public static final int ksad_land_page_logo = 0x7f0a0c7f;

  public static final int ksad_land_page_root = 0x7f0a0c80;

  public static final int ksad_landing_page_container = 0x7f0a0c81;

  public static final int ksad_landing_page_root = 0x7f0a0c82;

  public static final int ksad_landing_page_webview = 0x7f0a0c83;

  /**
   * Fifty-seven ksad_live_ ids span 0xc84 to 0xcbc (decimal 2131365000 to 2131365056).
   * ksad_live_actionbar_btn opens the run and ksad_live_video_container closes it.
   */
  public static final int ksad_live_actionbar_btn = 0x7f0a0c84;

  public static final int ksad_live_ad_container = 0x7f0a0c85;

  public static final int ksad_live_author_icon = 0x7f0a0c86;

  public static final int ksad_live_bg_img = 0x7f0a0c87;

  public static final int ksad_live_comments_container = 0x7f0a0c88;

  public static final int ksad_live_comments_recyclerview = 0x7f0a0c89;

  public static final int ksad_live_container = 0x7f0a0c8a;

  public static final int ksad_live_end_bg_mantle = 0x7f0a0c8b;

  /**
   * Each ksad_live_end_ name that has a _landscape twin is followed directly by it, as
   * bottom_action_btn 0xc8c and bottom_action_btn_landscape 0xc8d. So every twin here is its base
   * + 1. ksad_live_end_page_close_btn (0xca0) and ksad_live_end_text (0xca3) have no twin, so the
   * spacing between bases varies.
   */
  public static final int ksad_live_end_bottom_action_btn = 0x7f0a0c8c;

  public static final int ksad_live_end_bottom_action_btn_landscape = 0x7f0a0c8d;

  public static final int ksad_live_end_bottom_des_btn = 0x7f0a0c8e;

  public static final int ksad_live_end_bottom_des_btn_landscape = 0x7f0a0c8f;

  public static final int ksad_live_end_bottom_divider = 0x7f0a0c90;

  public static final int ksad_live_end_bottom_divider_landscape = 0x7f0a0c91;

  public static final int ksad_live_end_bottom_title = 0x7f0a0c92;

  public static final int ksad_live_end_bottom_title_landscape = 0x7f0a0c93;

  public static final int ksad_live_end_detail_layout = 0x7f0a0c94;

  public static final int ksad_live_end_detail_layout_landscape = 0x7f0a0c95;

  public static final int ksad_live_end_detail_like_person_count = 0x7f0a0c96;

  public static final int ksad_live_end_detail_like_person_count_landscape = 0x7f0a0c97;

  public static final int ksad_live_end_detail_watch_person_count = 0x7f0a0c98;

  public static final int ksad_live_end_detail_watch_person_count_landscape = 0x7f0a0c99;

  public static final int ksad_live_end_detail_watch_time = 0x7f0a0c9a;

  public static final int ksad_live_end_detail_watch_time_landscape = 0x7f0a0c9b;

  public static final int ksad_live_end_page_author_icon = 0x7f0a0c9c;

  public static final int ksad_live_end_page_author_icon_landscape = 0x7f0a0c9d;

  public static final int ksad_live_end_page_bg = 0x7f0a0c9e;

  public static final int ksad_live_end_page_bg_landscape = 0x7f0a0c9f;

  public static final int ksad_live_end_page_close_btn = 0x7f0a0ca0;

  public static final int ksad_live_end_page_layout_root = 0x7f0a0ca1;

  public static final int ksad_live_end_page_layout_root_landscape = 0x7f0a0ca2;

  public static final int ksad_live_end_text = 0x7f0a0ca3;

  public static final int ksad_live_end_top_divider = 0x7f0a0ca4;

  public static final int ksad_live_end_top_divider_landscape = 0x7f0a0ca5;

  public static final int ksad_live_end_txt = 0x7f0a0ca6;

  public static final int ksad_live_end_txt_landscape = 0x7f0a0ca7;

  public static final int ksad_live_frag_root = 0x7f0a0ca8;

  /**
   * The three ksad_live_history_comment_tip_ ids are background_view 0xca9, container_view 0xcaa
   * and text_view 0xcab, ordered by suffix spelling.
   */
  public static final int ksad_live_history_comment_tip_background_view = 0x7f0a0ca9;

  public static final int ksad_live_history_comment_tip_container_view = 0x7f0a0caa;

  public static final int ksad_live_history_comment_tip_text_view = 0x7f0a0cab;

  public static final int ksad_live_horizontal_swipe_layout = 0x7f0a0cac;

  /**
   * ksad_live_subscribe_dialog_ takes eight ids, 0xcad to 0xcb4, and ksad_live_subscribe_end_
   * takes seven, 0xcb5 to 0xcbb, because "dialog" sorts below "end".
   */
  public static final int ksad_live_subscribe_dialog_btn_close = 0x7f0a0cad;

  public static final int ksad_live_subscribe_dialog_btn_continue = 0x7f0a0cae;

  public static final int ksad_live_subscribe_dialog_btn_deny = 0x7f0a0caf;

  public static final int ksad_live_subscribe_dialog_content = 0x7f0a0cb0;

  public static final int ksad_live_subscribe_dialog_content_txt = 0x7f0a0cb1;

  public static final int ksad_live_subscribe_dialog_icon = 0x7f0a0cb2;

  public static final int ksad_live_subscribe_dialog_title = 0x7f0a0cb3;

  public static final int ksad_live_subscribe_dialog_vide_detail = 0x7f0a0cb4;

  public static final int ksad_live_subscribe_end_btn_close = 0x7f0a0cb5;

  public static final int ksad_live_subscribe_end_btn_subscribe = 0x7f0a0cb6;

  public static final int ksad_live_subscribe_end_icon = 0x7f0a0cb7;

  public static final int ksad_live_subscribe_end_root = 0x7f0a0cb8;

  public static final int ksad_live_subscribe_end_start_time = 0x7f0a0cb9;

  public static final int ksad_live_subscribe_end_subscribe_count = 0x7f0a0cba;

  public static final int ksad_live_subscribe_end_title = 0x7f0a0cbb;

  public static final int ksad_live_video_container = 0x7f0a0cbc;

  /**
   * ksad_logo_container, ksad_logo_icon and ksad_logo_text are 0xcbd to 0xcbf.
   */
  public static final int ksad_logo_container = 0x7f0a0cbd;

  public static final int ksad_logo_icon = 0x7f0a0cbe;

  public static final int ksad_logo_text = 0x7f0a0cbf;

  public static final int ksad_manual_tips_view = 0x7f0a0cc0;

  public static final int ksad_merchant_web_container = 0x7f0a0cc1;

  public static final int ksad_message_toast_txt = 0x7f0a0cc2;

  public static final int ksad_middle_end_card = 0x7f0a0cc3;

  public static final int ksad_middle_end_card_webview_container = 0x7f0a0cc4;

  public static final int ksad_multi_ad_container = 0x7f0a0cc5;

  public static final int ksad_multi_ad_indicator = 0x7f0a0cc6;

  public static final int ksad_native_container_stub = 0x7f0a0cc7;

  public static final int ksad_native_tk_container = 0x7f0a0cc8;

  /**
   * The five ksad_no_title_common_ ids span 0xcc9 to 0xccd. negative_btn (0xccc) precedes
   * positive_btn (0xccd) because 'n' is below 'p'.
   */
  public static final int ksad_no_title_common_content_layout = 0x7f0a0cc9;

  public static final int ksad_no_title_common_content_text = 0x7f0a0cca;

  public static final int ksad_no_title_common_dialog_layout = 0x7f0a0ccb;

  public static final int ksad_no_title_common_negative_btn = 0x7f0a0ccc;

  public static final int ksad_no_title_common_positive_btn = 0x7f0a0ccd;

  public static final int ksad_normal_text = 0x7f0a0cce;

  public static final int ksad_origin_live_bottom_layout = 0x7f0a0ccf;

  public static final int ksad_origin_live_bottom_text = 0x7f0a0cd0;

  public static final int ksad_outside_circle = 0x7f0a0cd1;

  public static final int ksad_play_detail_top_toolbar = 0x7f0a0cd2;

  public static final int ksad_play_end_top_toolbar = 0x7f0a0cd3;

  public static final int ksad_play_end_web_card_container = 0x7f0a0cd4;

  public static final int ksad_play_right_area = 0x7f0a0cd5;

  public static final int ksad_play_right_area_bg_img = 0x7f0a0cd6;

  public static final int ksad_play_right_area_container = 0x7f0a0cd7;

  public static final int ksad_play_web_card_webView = 0x7f0a0cd8;

  /**
   * ksad_playabale_ names (from 0xcd9), ksad_playabel_ names (0xce4, 0xce5) and ksad_playable_
   * names (from 0xce6) are three distinct prefixes. They are ordered by the letter after
   * ksad_playab: 'a' < 'e' < 'l'.
   */
  public static final int ksad_playabale_end_blur_img = 0x7f0a0cd9;

  public static final int ksad_playabale_end_btn_action = 0x7f0a0cda;

  public static final int ksad_playabale_end_btn_container = 0x7f0a0cdb;

  public static final int ksad_playabale_end_card = 0x7f0a0cdc;

  public static final int ksad_playabale_end_content = 0x7f0a0cdd;

  public static final int ksad_playabale_end_desc = 0x7f0a0cde;

  public static final int ksad_playabale_end_icon = 0x7f0a0cdf;

  public static final int ksad_playabale_end_title = 0x7f0a0ce0;

  public static final int ksad_playabale_logo = 0x7f0a0ce1;

  public static final int ksad_playabale_middle_divider = 0x7f0a0ce2;

  public static final int ksad_playabale_try = 0x7f0a0ce3;

  public static final int ksad_playabel_pre_tips_icon = 0x7f0a0ce4;

  public static final int ksad_playabel_pre_tips_text = 0x7f0a0ce5;

  public static final int ksad_playable_activity_root = 0x7f0a0ce6;

  public static final int ksad_playable_end_stub = 0x7f0a0ce7;

  public static final int ksad_playable_end_tags = 0x7f0a0ce8;

  public static final int ksad_playable_pre_tips_root = 0x7f0a0ce9;

  public static final int ksad_playable_pre_tips_stub = 0x7f0a0cea;

  public static final int ksad_playable_webview = 0x7f0a0ceb;

  public static final int ksad_playend_native_container = 0x7f0a0cec;

  public static final int ksad_playend_native_jinniu = 0x7f0a0ced;

  public static final int ksad_pre_form_card = 0x7f0a0cee;

  public static final int ksad_preload_left_container = 0x7f0a0cef;

  public static final int ksad_preload_right_container = 0x7f0a0cf0;

  /**
   * The five ksad_preview_topbar_ ids fill 0xcf1 to 0xcf5: close, progress, reward_count,
   * reward_gift_icon, reward_tips.
   */
  public static final int ksad_preview_topbar_close = 0x7f0a0cf1;

  public static final int ksad_preview_topbar_progress = 0x7f0a0cf2;

  public static final int ksad_preview_topbar_reward_count = 0x7f0a0cf3;

  public static final int ksad_preview_topbar_reward_gift_icon = 0x7f0a0cf4;

  public static final int ksad_preview_topbar_reward_tips = 0x7f0a0cf5;

  public static final int ksad_preview_webview_container = 0x7f0a0cf6;

  public static final int ksad_product_price = 0x7f0a0cf7;

  public static final int ksad_progress_bar = 0x7f0a0cf8;

  public static final int ksad_progress_bg = 0x7f0a0cf9;

  public static final int ksad_push_ad_contaiber = 0x7f0a0cfa;

  public static final int ksad_recycler_container = 0x7f0a0cfb;

  public static final int ksad_recycler_view = 0x7f0a0cfc;

  /**
   * The ksad_reward_ family is the largest here: 124 ids from ksad_reward_apk_info_card_h5 at
   * 0xcfd (decimal 2131365117) to ksad_reward_time_close_dialog_title at 0xd78, since 0xd78 −
   * 0xcfd is 123.
   */
  public static final int ksad_reward_apk_info_card_h5 = 0x7f0a0cfd;

  public static final int ksad_reward_apk_info_card_native_container = 0x7f0a0cfe;

  /**
   * The thirteen ksad_reward_apk_info_ ids run from 0xcfd to 0xd09. ksad_reward_apk_info_desc
   * (0xd00) and ksad_reward_apk_info_desc_2 (0xd01) are adjacent because the second extends the
   * first.
   */
  public static final int ksad_reward_apk_info_card_root = 0x7f0a0cff;

  public static final int ksad_reward_apk_info_desc = 0x7f0a0d00;

  public static final int ksad_reward_apk_info_desc_2 = 0x7f0a0d01;

  public static final int ksad_reward_apk_info_icon = 0x7f0a0d02;

  public static final int ksad_reward_apk_info_install_action = 0x7f0a0d03;

  public static final int ksad_reward_apk_info_install_container = 0x7f0a0d04;

  public static final int ksad_reward_apk_info_install_start = 0x7f0a0d05;

  public static final int ksad_reward_apk_info_name = 0x7f0a0d06;

  public static final int ksad_reward_apk_info_score = 0x7f0a0d07;

  public static final int ksad_reward_apk_info_stub = 0x7f0a0d08;

  public static final int ksad_reward_apk_info_tags = 0x7f0a0d09;

  public static final int ksad_reward_app_download_btn = 0x7f0a0d0a;

  public static final int ksad_reward_btn_for_live_cover = 0x7f0a0d0b;

  /**
   * Four ksad_reward_close_extend_dialog_ ids take 0xd0c to 0xd0f: btn_continue, btn_deny, gift,
   * play_time_tips.
   */
  public static final int ksad_reward_close_extend_dialog_btn_continue = 0x7f0a0d0c;

  public static final int ksad_reward_close_extend_dialog_btn_deny = 0x7f0a0d0d;

  public static final int ksad_reward_close_extend_dialog_gift = 0x7f0a0d0e;

  public static final int ksad_reward_close_extend_dialog_play_time_tips = 0x7f0a0d0f;

  /**
   * ksad_reward_deep_task_count_down (0xd10) and ksad_reward_deep_task_count_down_playend (0xd11)
   * are adjacent. ksad_reward_deep_task_sound_switch follows at 0xd12.
   */
  public static final int ksad_reward_deep_task_count_down = 0x7f0a0d10;

  public static final int ksad_reward_deep_task_count_down_playend = 0x7f0a0d11;

  public static final int ksad_reward_deep_task_sound_switch = 0x7f0a0d12;

  /**
   * Thirty ids from 0xd13 to 0xd30 share the prefix that starts here. Their dialog_ members (0xd19
   * to 0xd20) and end_ members (0xd21 to 0xd28) form unbroken runs inside the group.
   */
  public static final int ksad_reward_jinniu_btn_buy = 0x7f0a0d13;

  public static final int ksad_reward_jinniu_card = 0x7f0a0d14;

  public static final int ksad_reward_jinniu_coupon = 0x7f0a0d15;

  public static final int ksad_reward_jinniu_coupon_layout = 0x7f0a0d16;

  public static final int ksad_reward_jinniu_coupon_prefix = 0x7f0a0d17;

  public static final int ksad_reward_jinniu_desc = 0x7f0a0d18;

  public static final int ksad_reward_jinniu_dialog_btn_close = 0x7f0a0d19;

  public static final int ksad_reward_jinniu_dialog_btn_continue = 0x7f0a0d1a;

  public static final int ksad_reward_jinniu_dialog_btn_deny = 0x7f0a0d1b;

  public static final int ksad_reward_jinniu_dialog_desc = 0x7f0a0d1c;

  public static final int ksad_reward_jinniu_dialog_detail = 0x7f0a0d1d;

  public static final int ksad_reward_jinniu_dialog_icon = 0x7f0a0d1e;

  public static final int ksad_reward_jinniu_dialog_play_time_tips = 0x7f0a0d1f;

  public static final int ksad_reward_jinniu_dialog_title = 0x7f0a0d20;

  public static final int ksad_reward_jinniu_end_btn_buy = 0x7f0a0d21;

  public static final int ksad_reward_jinniu_end_btn_vide_detail = 0x7f0a0d22;

  public static final int ksad_reward_jinniu_end_card = 0x7f0a0d23;

  public static final int ksad_reward_jinniu_end_card_root = 0x7f0a0d24;

  public static final int ksad_reward_jinniu_end_desc = 0x7f0a0d25;

  public static final int ksad_reward_jinniu_end_icon = 0x7f0a0d26;

  public static final int ksad_reward_jinniu_end_price = 0x7f0a0d27;

  public static final int ksad_reward_jinniu_end_title = 0x7f0a0d28;

  public static final int ksad_reward_jinniu_icon = 0x7f0a0d29;

  public static final int ksad_reward_jinniu_light_sweep = 0x7f0a0d2a;

  public static final int ksad_reward_jinniu_price = 0x7f0a0d2b;

  public static final int ksad_reward_jinniu_price_layout = 0x7f0a0d2c;

  public static final int ksad_reward_jinniu_right_label = 0x7f0a0d2d;

  public static final int ksad_reward_jinniu_root = 0x7f0a0d2e;

  public static final int ksad_reward_jinniu_text_area = 0x7f0a0d2f;

  public static final int ksad_reward_jinniu_title = 0x7f0a0d30;

  /**
   * The five ksad_reward_land_page_open_ ids are colon 0xd31, desc 0xd32, minute 0xd33, second
   * 0xd34 and tip 0xd35. minute precedes second here by spelling alone.
   */
  public static final int ksad_reward_land_page_open_colon = 0x7f0a0d31;

  public static final int ksad_reward_land_page_open_desc = 0x7f0a0d32;

  public static final int ksad_reward_land_page_open_minute = 0x7f0a0d33;

  public static final int ksad_reward_land_page_open_second = 0x7f0a0d34;

  public static final int ksad_reward_land_page_open_tip = 0x7f0a0d35;

  public static final int ksad_reward_live_kwai_logo = 0x7f0a0d36;

  /**
   * Fourteen ksad_reward_live_subscribe_ ids span 0xd37 to 0xd44. follower_icon1 to follower_icon3
   * are 0xd3c to 0xd3e, right after follower_area at 0xd3b.
   */
  public static final int ksad_reward_live_subscribe_badge = 0x7f0a0d37;

  public static final int ksad_reward_live_subscribe_btn_follow = 0x7f0a0d38;

  public static final int ksad_reward_live_subscribe_count = 0x7f0a0d39;

  public static final int ksad_reward_live_subscribe_desc = 0x7f0a0d3a;

  public static final int ksad_reward_live_subscribe_follower_area = 0x7f0a0d3b;

  public static final int ksad_reward_live_subscribe_follower_icon1 = 0x7f0a0d3c;

  public static final int ksad_reward_live_subscribe_follower_icon2 = 0x7f0a0d3d;

  public static final int ksad_reward_live_subscribe_follower_icon3 = 0x7f0a0d3e;

  public static final int ksad_reward_live_subscribe_icon = 0x7f0a0d3f;

  public static final int ksad_reward_live_subscribe_kwai_logo = 0x7f0a0d40;

  public static final int ksad_reward_live_subscribe_name = 0x7f0a0d41;

  public static final int ksad_reward_live_subscribe_right = 0x7f0a0d42;

  public static final int ksad_reward_live_subscribe_root = 0x7f0a0d43;

  public static final int ksad_reward_live_subscribe_stub = 0x7f0a0d44;

  /**
   * The twenty-three ksad_reward_order_ ids fill 0xd45 to 0xd5b, ordered btn_buy, card, coupon,
   * coupon_list, the dialog_ ids, the end_ ids, then icon, logo, price, root, text_area, title.
   */
  public static final int ksad_reward_order_btn_buy = 0x7f0a0d45;

  public static final int ksad_reward_order_card = 0x7f0a0d46;

  public static final int ksad_reward_order_coupon = 0x7f0a0d47;

  public static final int ksad_reward_order_coupon_list = 0x7f0a0d48;

  public static final int ksad_reward_order_dialog_btn_close = 0x7f0a0d49;

  public static final int ksad_reward_order_dialog_btn_deny = 0x7f0a0d4a;

  public static final int ksad_reward_order_dialog_btn_view_detail = 0x7f0a0d4b;

  public static final int ksad_reward_order_dialog_desc = 0x7f0a0d4c;

  public static final int ksad_reward_order_dialog_icon = 0x7f0a0d4d;

  public static final int ksad_reward_order_end_btn_buy = 0x7f0a0d4e;

  public static final int ksad_reward_order_end_btn_close = 0x7f0a0d4f;

  public static final int ksad_reward_order_end_card = 0x7f0a0d50;

  public static final int ksad_reward_order_end_card_root = 0x7f0a0d51;

  public static final int ksad_reward_order_end_desc = 0x7f0a0d52;

  public static final int ksad_reward_order_end_icon = 0x7f0a0d53;

  public static final int ksad_reward_order_end_price = 0x7f0a0d54;

  public static final int ksad_reward_order_end_title = 0x7f0a0d55;

  public static final int ksad_reward_order_icon = 0x7f0a0d56;

  public static final int ksad_reward_order_kwai_logo = 0x7f0a0d57;

  public static final int ksad_reward_order_price = 0x7f0a0d58;

  public static final int ksad_reward_order_root = 0x7f0a0d59;

  public static final int ksad_reward_order_text_area = 0x7f0a0d5a;

  public static final int ksad_reward_order_title = 0x7f0a0d5b;

  /**
   * ksad_reward_origin_live_base1 (0xd5c) precedes ksad_reward_origin_live_base_stub (0xd5d)
   * because '1' (0x31) is below '_' (0x5f).
   */
  public static final int ksad_reward_origin_live_base1 = 0x7f0a0d5c;

  public static final int ksad_reward_origin_live_base_stub = 0x7f0a0d5d;

  /**
   * ksad_reward_origin_live_end_page_stub (0xd5e) is followed directly by its _landscape twin
   * (0xd5f), matching the live_end_ twins earlier.
   */
  public static final int ksad_reward_origin_live_end_page_stub = 0x7f0a0d5e;

  public static final int ksad_reward_origin_live_end_page_stub_landscape = 0x7f0a0d5f;

  public static final int ksad_reward_origin_live_relative = 0x7f0a0d60;

  public static final int ksad_reward_origin_live_root = 0x7f0a0d61;

  public static final int ksad_reward_origin_live_shop_stub = 0x7f0a0d62;

  public static final int ksad_reward_play_layout = 0x7f0a0d63;

  public static final int ksad_reward_preview_hand_slide = 0x7f0a0d64;

  public static final int ksad_reward_preview_hand_slide_container = 0x7f0a0d65;

  public static final int ksad_reward_preview_logo = 0x7f0a0d66;

  public static final int ksad_reward_preview_topbar = 0x7f0a0d67;

  public static final int ksad_reward_right_arrow = 0x7f0a0d68;

  /**
   * ksad_reward_task_dialog_ has five ids (0xd69 to 0xd6d), and ksad_reward_task_step_item_ has
   * three (0xd6e to 0xd70).
   */
  public static final int ksad_reward_task_dialog_abandon = 0x7f0a0d69;

  public static final int ksad_reward_task_dialog_continue = 0x7f0a0d6a;

  public static final int ksad_reward_task_dialog_icon = 0x7f0a0d6b;

  public static final int ksad_reward_task_dialog_steps = 0x7f0a0d6c;

  public static final int ksad_reward_task_dialog_title = 0x7f0a0d6d;

  public static final int ksad_reward_task_step_item_icon = 0x7f0a0d6e;

  public static final int ksad_reward_task_step_item_icon_text = 0x7f0a0d6f;

  public static final int ksad_reward_task_step_item_text = 0x7f0a0d70;

  public static final int ksad_reward_text_aera = 0x7f0a0d71;

  /**
   * The seven ksad_reward_time_close_dialog_ ids run from 0xd72 to 0xd78 and close the reward
   * family.
   */
  public static final int ksad_reward_time_close_dialog_btn_continue = 0x7f0a0d72;

  public static final int ksad_reward_time_close_dialog_btn_deny = 0x7f0a0d73;

  public static final int ksad_reward_time_close_dialog_desc = 0x7f0a0d74;

  public static final int ksad_reward_time_close_dialog_detail = 0x7f0a0d75;

  public static final int ksad_reward_time_close_dialog_icon = 0x7f0a0d76;

  public static final int ksad_reward_time_close_dialog_play_time_tips = 0x7f0a0d77;

  public static final int ksad_reward_time_close_dialog_title = 0x7f0a0d78;

  public static final int ksad_right_area_webview = 0x7f0a0d79;

  public static final int ksad_right_area_webview_container = 0x7f0a0d7a;

  public static final int ksad_right_close = 0x7f0a0d7b;

  public static final int ksad_root_container = 0x7f0a0d7c;

  public static final int ksad_root_live_container = 0x7f0a0d7d;

  /**
   * The thirteen ksad_rotate_ ids span 0xd7e to 0xd8a. The nine rotate_combo_ names sit between
   * ksad_rotate_action and ksad_rotate_layout because "action" < "combo" < "layout".
   */
  public static final int ksad_rotate_action = 0x7f0a0d7e;

  public static final int ksad_rotate_combo_action_text = 0x7f0a0d7f;

  public static final int ksad_rotate_combo_layout = 0x7f0a0d80;

  public static final int ksad_rotate_combo_root = 0x7f0a0d81;

  public static final int ksad_rotate_combo_rotate_view = 0x7f0a0d82;

  public static final int ksad_rotate_combo_slide_action_text = 0x7f0a0d83;

  public static final int ksad_rotate_combo_slide_arrow_bottom = 0x7f0a0d84;

  public static final int ksad_rotate_combo_slide_arrow_top = 0x7f0a0d85;

  public static final int ksad_rotate_combo_slide_round_img = 0x7f0a0d86;

  public static final int ksad_rotate_layout = 0x7f0a0d87;

  public static final int ksad_rotate_root = 0x7f0a0d88;

  public static final int ksad_rotate_text = 0x7f0a0d89;

  public static final int ksad_rotate_view = 0x7f0a0d8a;

  /**
   * ksad_score_fifth is 0xd8b and ksad_score_fourth is 0xd8c: fifth comes before fourth because
   * 'i' is below 'o'. The values carry no ranking.
   */
  public static final int ksad_score_fifth = 0x7f0a0d8b;

  public static final int ksad_score_fourth = 0x7f0a0d8c;

  /**
   * The four ksad_second_confirm_ ids take 0xd8d to 0xd90: cancle, content_view, ensure,
   * root_view.
   */
  public static final int ksad_second_confirm_cancle = 0x7f0a0d8d;

  public static final int ksad_second_confirm_content_view = 0x7f0a0d8e;

  public static final int ksad_second_confirm_ensure = 0x7f0a0d8f;

  public static final int ksad_second_confirm_root_view = 0x7f0a0d90;

  /**
   * The sixteen ksad_shake_ ids fill 0xd91 to 0xda0 and end this stretch. ksad_shake_center_ takes
   * 0xd92 to 0xd97 and ksad_shake_combo_ takes 0xd98 to 0xda0.
   */
  public static final int ksad_shake_action = 0x7f0a0d91;

  public static final int ksad_shake_center_circle_area = 0x7f0a0d92;

  public static final int ksad_shake_center_circle_area_bg = 0x7f0a0d93;

  public static final int ksad_shake_center_icon = 0x7f0a0d94;

  public static final int ksad_shake_center_root = 0x7f0a0d95;

  public static final int ksad_shake_center_sub_title = 0x7f0a0d96;

  public static final int ksad_shake_center_title = 0x7f0a0d97;

  public static final int ksad_shake_combo_button_background = 0x7f0a0d98;

  public static final int ksad_shake_combo_button_spread = 0x7f0a0d99;

  public static final int ksad_shake_combo_layout = 0x7f0a0d9a;

  public static final int ksad_shake_combo_root = 0x7f0a0d9b;

  public static final int ksad_shake_combo_shake_icon = 0x7f0a0d9c;

  public static final int ksad_shake_combo_shake_main_text = 0x7f0a0d9d;

  public static final int ksad_shake_combo_slide_action_text = 0x7f0a0d9e;

  public static final int ksad_shake_combo_slide_arrow_bottom = 0x7f0a0d9f;

  public static final int ksad_shake_combo_slide_arrow_top = 0x7f0a0da0;

    /**
     * From here, declarations put no spaces around '=' and write the hex letters in mixed case.
     * Java hex literals ignore letter case, so 0x7f0A0F42 equals 0x7f0a0f42, decimal 2131365698.
     * The 456 constants in this stretch run one apart up to 0x7f0A1109.
     */
    public static final int layout_no_data=0x7f0A0F42;
    public static final int layout_no_network=0x7f0A0F43;
    public static final int layout_no_notice=0x7f0A0F44;
    public static final int layout_no_spam_msg=0x7f0A0F45;
    public static final int layout_no_story=0x7f0A0F46;
    public static final int layout_no_use=0x7f0A0F47;
    public static final int layout_no_watch=0x7f0A0F48;
    public static final int layout_normal=0x7f0A0F49;
    /**
     * The literal 0x7f0A0F4a mixes uppercase A and F with a lowercase a, and each hex letter means
     * the same in either case. The value is 0x7f0a0f4a, one above layout_noti_onoff's neighbor
     * layout_normal at 0x0F49.
     */
    public static final int layout_noti_onoff=0x7f0A0F4a;
    public static final int layout_noti_onoff_cardview=0x7f0A0F4b;
    public static final int layout_num=0x7f0A0F4c;
    public static final int layout_offline_location=0x7f0A0F4d;
    public static final int layout_offline_map=0x7f0A0F4e;
    public static final int layout_one_btn=0x7f0A0F4f;
    public static final int layout_operation_mode=0x7f0A0F50;
    public static final int layout_operation_mode_remmind=0x7f0A0F51;
    public static final int layout_output_item=0x7f0A0F52;
    public static final int layout_partial_access_ui=0x7f0A0F53;
    public static final int layout_password=0x7f0A0F54;
    public static final int layout_password_confirm=0x7f0A0F55;
    public static final int layout_perssion=0x7f0A0F56;
    /**
     * layout_phone_auth_1 to layout_phone_auth_6 are 0x0F57 to 0x0F5c, so layout_phone_auth_n
     * equals 0x0F56 + n for n from 1 to 6. The next id, 0x0F5d, is layout_phone_location.
     */
    public static final int layout_phone_auth_1=0x7f0A0F57;
    public static final int layout_phone_auth_2=0x7f0A0F58;
    public static final int layout_phone_auth_3=0x7f0A0F59;
    public static final int layout_phone_auth_4=0x7f0A0F5a;
    public static final int layout_phone_auth_5=0x7f0A0F5b;
    public static final int layout_phone_auth_6=0x7f0A0F5c;
    public static final int layout_phone_location=0x7f0A0F5d;
    public static final int layout_phone_number=0x7f0A0F5e;
    public static final int layout_phone_subnumber=0x7f0A0F5f;
    public static final int layout_photo=0x7f0A0F60;
    public static final int layout_play_mode=0x7f0A0F61;
    public static final int layout_player_tool=0x7f0A0F62;
    public static final int layout_power_center=0x7f0A0F63;
    public static final int layout_power_group=0x7f0A0F64;
    public static final int layout_preson_0=0x7f0A0F65;
    public static final int layout_preson_1=0x7f0A0F66;
    public static final int layout_preson_2=0x7f0A0F67;
    public static final int layout_privacy=0x7f0A0F68;
    public static final int layout_privacy_person_info=0x7f0A0F69;
    public static final int layout_privacy_rule_baby=0x7f0A0F6a;
    public static final int layout_privacy_three_sdk=0x7f0A0F6b;
    public static final int layout_profile=0x7f0A0F6c;
    public static final int layout_progress=0x7f0A0F6d;
    public static final int layout_push_manager=0x7f0A0F6e;
    public static final int layout_pwd=0x7f0A0F6f;
    public static final int layout_radar_chart=0x7f0A0F70;
    public static final int layout_rank=0x7f0A0F71;
    public static final int layout_rank_0=0x7f0A0F72;
    public static final int layout_rating_row=0x7f0A0F73;
    public static final int layout_receive_reward=0x7f0A0F74;
    public static final int layout_record_0=0x7f0A0F75;
    public static final int layout_record_1=0x7f0A0F76;
    public static final int layout_record_map=0x7f0A0F77;
    public static final int layout_recycler=0x7f0A0F78;
    public static final int layout_refresh=0x7f0A0F79;
    public static final int layout_refresh_location=0x7f0A0F7a;
    public static final int layout_remake=0x7f0A0F7b;
    public static final int layout_remake_remind=0x7f0A0F7c;
    public static final int layout_remind_info=0x7f0A0F7d;
    public static final int layout_reward_video=0x7f0A0F7e;
    public static final int layout_right_content=0x7f0A0F7f;
    public static final int layout_rignt_video=0x7f0A0F80;
    public static final int layout_ring_vibrate=0x7f0A0F81;
    public static final int layout_rule_remind=0x7f0A0F82;
    public static final int layout_safe_state=0x7f0A0F83;
    public static final int layout_save=0x7f0A0F84;
    public static final int layout_save_power_state=0x7f0A0F85;
    public static final int layout_save_to_gallery=0x7f0A0F86;
    public static final int layout_scan_code=0x7f0A0F87;
    public static final int layout_scan_qr=0x7f0A0F88;
    /**
     * The eight layout_schedule ids fill 0x0F89 to 0x0F90: layout_schedule first, then cardview,
     * class, msg, school, show, text, time in spelling order.
     */
    public static final int layout_schedule=0x7f0A0F89;
    public static final int layout_schedule_cardview=0x7f0A0F8a;
    public static final int layout_schedule_class=0x7f0A0F8b;
    public static final int layout_schedule_msg=0x7f0A0F8c;
    public static final int layout_schedule_school=0x7f0A0F8d;
    public static final int layout_schedule_show=0x7f0A0F8e;
    public static final int layout_schedule_text=0x7f0A0F8f;
    public static final int layout_schedule_time=0x7f0A0F90;
    public static final int layout_school=0x7f0A0F91;
    public static final int layout_school_content=0x7f0A0F92;
    public static final int layout_school_family=0x7f0A0F93;
    public static final int layout_school_repeat=0x7f0A0F94;
    public static final int layout_school_security=0x7f0A0F95;
    public static final int layout_school_type=0x7f0A0F96;
    public static final int layout_school_watch=0x7f0A0F97;
    public static final int layout_score=0x7f0A0F98;
    public static final int layout_score_signin=0x7f0A0F99;
    public static final int layout_score_task=0x7f0A0F9a;
    public static final int layout_scroll=0x7f0A0F9b;
    public static final int layout_sdk_intro=0x7f0A0F9c;
    public static final int layout_search=0x7f0A0F9d;
    public static final int layout_search_album_item=0x7f0A0F9e;
    public static final int layout_search_bar=0x7f0A0F9f;
    public static final int layout_search_empty=0x7f0A0Fa0;
    public static final int layout_search_history=0x7f0A0Fa1;
    public static final int layout_search_no_input=0x7f0A0Fa2;
    public static final int layout_security_below_200=0x7f0A0Fa3;
    public static final int layout_security_zone=0x7f0A0Fa4;
    public static final int layout_sedentary=0x7f0A0Fa5;
    /**
     * layout_select_1 to layout_select_4 are 0x0Fa7 to 0x0Faa, and layout_select_6 is 0x0Fab, so
     * layout_select_1 + 4 is layout_select_6. layout_select itself is 0x0Fa6.
     */
    public static final int layout_select=0x7f0A0Fa6;
    public static final int layout_select_1=0x7f0A0Fa7;
    public static final int layout_select_2=0x7f0A0Fa8;
    public static final int layout_select_3=0x7f0A0Fa9;
    public static final int layout_select_4=0x7f0A0Faa;
    public static final int layout_select_6=0x7f0A0Fab;
    public static final int layout_select_date=0x7f0A0Fac;
    public static final int layout_select_func=0x7f0A0Fad;
    public static final int layout_select_image=0x7f0A0Fae;
    public static final int layout_select_preview_bar=0x7f0A0Faf;
    public static final int layout_select_server=0x7f0A0Fb0;
    public static final int layout_send_photo=0x7f0A0Fb1;
    public static final int layout_send_video=0x7f0A0Fb2;
    public static final int layout_serch_info=0x7f0A0Fb3;
    public static final int layout_set_time=0x7f0A0Fb4;
    public static final int layout_set_time_custom=0x7f0A0Fb5;
    public static final int layout_set_time_school=0x7f0A0Fb6;
    public static final int layout_set_top_item=0x7f0A0Fb7;
    public static final int layout_seven_group=0x7f0A0Fb8;
    public static final int layout_sex=0x7f0A0Fb9;
    public static final int layout_short_msg=0x7f0A0Fba;
    public static final int layout_show_0=0x7f0A0Fbb;
    public static final int layout_show_1=0x7f0A0Fbc;
    public static final int layout_show_2=0x7f0A0Fbd;
    public static final int layout_show_3=0x7f0A0Fbe;
    public static final int layout_show_hidden=0x7f0A0Fbf;
    public static final int layout_show_scatter=0x7f0A0Fc0;
    public static final int layout_sleep=0x7f0A0Fc1;
    public static final int layout_sleep_family=0x7f0A0Fc2;
    public static final int layout_sleep_holiday=0x7f0A0Fc3;
    public static final int layout_sleep_moring=0x7f0A0Fc4;
    public static final int layout_sleep_watch=0x7f0A0Fc5;
    public static final int layout_smart_holiday=0x7f0A0Fc6;
    public static final int layout_sms=0x7f0A0Fc7;
    public static final int layout_sos_bottom=0x7f0A0Fc8;
    public static final int layout_sos_chat_empty=0x7f0A0Fc9;
    public static final int layout_spam_sms=0x7f0A0Fca;
    public static final int layout_speaker_control=0x7f0A0Fcb;
    public static final int layout_sport=0x7f0A0Fcc;
    public static final int layout_statusbar=0x7f0A0Fcd;
    public static final int layout_step=0x7f0A0Fce;
    public static final int layout_step_0=0x7f0A0Fcf;
    public static final int layout_step_1=0x7f0A0Fd0;
    public static final int layout_steps_info=0x7f0A0Fd1;
    public static final int layout_switch_local_camera=0x7f0A0Fd2;
    public static final int layout_switch_watch_camera=0x7f0A0Fd3;
    public static final int layout_system_msg=0x7f0A0Fd4;
    /**
     * layout_tab1 to layout_tab3 (0x0Fd5 to 0x0Fd7) come before layout_tab_0 to layout_tab_2
     * (0x0Fd8 to 0x0Fda), because digits sort below '_'. A number written with or without an
     * underscore belongs to a different constant.
     */
    public static final int layout_tab1=0x7f0A0Fd5;
    public static final int layout_tab2=0x7f0A0Fd6;
    public static final int layout_tab3=0x7f0A0Fd7;
    public static final int layout_tab_0=0x7f0A0Fd8;
    public static final int layout_tab_1=0x7f0A0Fd9;
    public static final int layout_tab_2=0x7f0A0Fda;
    public static final int layout_tab_select=0x7f0A0Fdb;
    public static final int layout_takephoto=0x7f0A0Fdc;
    public static final int layout_task_stat_day_info=0x7f0A0Fdd;
    public static final int layout_task_stat_rank_info=0x7f0A0Fde;
    public static final int layout_task_stat_week_info=0x7f0A0Fdf;
    public static final int layout_telcost_content=0x7f0A0Fe0;
    public static final int layout_temp_action=0x7f0A0Fe1;
    public static final int layout_temp_chart_stat=0x7f0A0Fe2;
    public static final int layout_temp_help=0x7f0A0Fe3;
    public static final int layout_text_input=0x7f0A0Fe4;
    public static final int layout_thing=0x7f0A0Fe5;
    public static final int layout_time=0x7f0A0Fe6;
    public static final int layout_time_insterval=0x7f0A0Fe7;
    public static final int layout_time_select=0x7f0A0Fe8;
    public static final int layout_timeline=0x7f0A0Fe9;
    public static final int layout_tingting=0x7f0A0Fea;
    public static final int layout_title=0x7f0A0Feb;
    public static final int layout_title_container=0x7f0A0Fec;
    public static final int layout_title_hint=0x7f0A0Fed;
    public static final int layout_title_info=0x7f0A0Fee;
    public static final int layout_title_text=0x7f0A0Fef;
    public static final int layout_toggle_control=0x7f0A0Ff0;
    public static final int layout_toggle_control_expanded=0x7f0A0Ff1;
    public static final int layout_toolbar=0x7f0A0Ff2;
    public static final int layout_toolbar_right_actions=0x7f0A0Ff3;
    public static final int layout_toolbar_title_container=0x7f0A0Ff4;
    public static final int layout_track_commit=0x7f0A0Ff5;
    public static final int layout_track_item=0x7f0A0Ff6;
    public static final int layout_track_query=0x7f0A0Ff7;
    public static final int layout_tracking=0x7f0A0Ff8;
    public static final int layout_tv1=0x7f0A0Ff9;
    public static final int layout_tv2=0x7f0A0Ffa;
    public static final int layout_tv3=0x7f0A0Ffb;
    public static final int layout_two=0x7f0A0Ffc;
    public static final int layout_two_btns=0x7f0A0Ffd;
    public static final int layout_unbinging_reset=0x7f0A0Ffe;
    /**
     * layout_updataphonenumber is 0x7f0A0Fff and layout_update_lastest_0 is 0x7f0A1000: an
     * ordinary +1 with a carry into the next hex digit. The two names order by 'a' < 'e' at their
     * seventh letter after layout_.
     */
    public static final int layout_updataphonenumber=0x7f0A0Fff;
    public static final int layout_update_lastest_0=0x7f0A1000;
    public static final int layout_update_lastest_1=0x7f0A1001;
    public static final int layout_update_lastest_2=0x7f0A1002;
    public static final int layout_update_nettype=0x7f0A1003;
    public static final int layout_updatebin_only_wifi=0x7f0A1004;
    public static final int layout_usable_onoff=0x7f0A1005;
    public static final int layout_use_call=0x7f0A1006;
    public static final int layout_user_agreement=0x7f0A1007;
    public static final int layout_user_settinginfo=0x7f0A1008;
    public static final int layout_userscore=0x7f0A1009;
    public static final int layout_verify_code=0x7f0A100a;
    public static final int layout_versionNumber=0x7f0A100b;
    public static final int layout_version_detail=0x7f0A100c;
    public static final int layout_video_call=0x7f0A100d;
    public static final int layout_video_play=0x7f0A100e;
    public static final int layout_video_record=0x7f0A100f;
    public static final int layout_video_view=0x7f0A1010;
    public static final int layout_videocall_control=0x7f0A1011;
    public static final int layout_videocall_location=0x7f0A1012;
    public static final int layout_videocall_map=0x7f0A1013;
    public static final int layout_videochanger=0x7f0A1014;
    public static final int layout_videoview=0x7f0A1015;
    public static final int layout_view=0x7f0A1016;
    public static final int layout_viewpage_chart=0x7f0A1017;
    public static final int layout_volte_background=0x7f0A1018;
    public static final int layout_waiting=0x7f0A1019;
    public static final int layout_watch_app=0x7f0A101a;
    /**
     * The names sort as text, so layout_watch_auth_1 (0x101c) is followed by layout_watch_auth_10
     * to _16 (0x101d to 0x1023), and only then by layout_watch_auth_2 at 0x1024. Index arithmetic
     * therefore fails: layout_watch_auth_1 + 1 is _10, not _2. The _bluetooth and _protection ids
     * follow _9 at 0x102c and 0x102d.
     */
    public static final int layout_watch_auth=0x7f0A101b;
    public static final int layout_watch_auth_1=0x7f0A101c;
    public static final int layout_watch_auth_10=0x7f0A101d;
    public static final int layout_watch_auth_11=0x7f0A101e;
    public static final int layout_watch_auth_12=0x7f0A101f;
    public static final int layout_watch_auth_13=0x7f0A1020;
    public static final int layout_watch_auth_14=0x7f0A1021;
    public static final int layout_watch_auth_15=0x7f0A1022;
    public static final int layout_watch_auth_16=0x7f0A1023;
    public static final int layout_watch_auth_2=0x7f0A1024;
    public static final int layout_watch_auth_3=0x7f0A1025;
    public static final int layout_watch_auth_4=0x7f0A1026;
    public static final int layout_watch_auth_5=0x7f0A1027;
    public static final int layout_watch_auth_6=0x7f0A1028;
    public static final int layout_watch_auth_7=0x7f0A1029;
    public static final int layout_watch_auth_8=0x7f0A102a;
    public static final int layout_watch_auth_9=0x7f0A102b;
    public static final int layout_watch_auth_bluetooth=0x7f0A102c;
    public static final int layout_watch_auth_protection=0x7f0A102d;
    public static final int layout_watch_chart=0x7f0A102e;
    public static final int layout_watch_cur_power=0x7f0A102f;
    public static final int layout_watch_download_auth=0x7f0A1030;
    public static final int layout_watch_imei=0x7f0A1031;
    public static final int layout_watch_item=0x7f0A1032;
    public static final int layout_watch_move=0x7f0A1033;
    public static final int layout_watch_name=0x7f0A1034;
    public static final int layout_watch_password_unlock=0x7f0A1035;
    public static final int layout_watch_power=0x7f0A1036;
    public static final int layout_watch_privacy=0x7f0A1037;
    public static final int layout_watch_state=0x7f0A1038;
    public static final int layout_watch_state_high=0x7f0A1039;
    public static final int layout_watch_storage=0x7f0A103a;
    public static final int layout_watch_title=0x7f0A103b;
    public static final int layout_watch_version_name=0x7f0A103c;
    public static final int layout_weather=0x7f0A103d;
    public static final int layout_weather_icon_row=0x7f0A103e;
    public static final int layout_web_view=0x7f0A103f;
    public static final int layout_wechat=0x7f0A1040;
    public static final int layout_week=0x7f0A1041;
    public static final int layout_week_show=0x7f0A1042;
    public static final int layout_week_show_title=0x7f0A1043;
    public static final int layout_weight=0x7f0A1044;
    public static final int layout_welfare=0x7f0A1045;
    public static final int layout_white_mask=0x7f0A1046;
    public static final int layout_wifi_item=0x7f0A1047;
    public static final int layout_wifi_name=0x7f0A1048;
    public static final int layout_wifi_none=0x7f0A1049;
    public static final int layout_wifi_pwd=0x7f0A104a;
    public static final int layout_wifi_title=0x7f0A104b;
    public static final int layout_zoom=0x7f0A104c;
    /**
     * lb_battery (0x104d) follows layout_zoom (0x104c), because 'a' is below 'b'.
     */
    public static final int lb_battery=0x7f0A104d;
    public static final int leave_inteval_lab=0x7f0A104e;
    public static final int leave_time=0x7f0A104f;
    public static final int leave_time_arrow=0x7f0A1050;
    public static final int leave_time_inteval=0x7f0A1051;
    public static final int leave_time_ly=0x7f0A1052;
    public static final int leave_time_title=0x7f0A1053;
    /**
     * The ten left names span 0x1054 to 0x105d: left, leftLine, leftToRight, then the left_ names.
     * The camel-case ones come first because 'L' and 'T' are below '_'.
     */
    public static final int left=0x7f0A1054;
    public static final int leftLine=0x7f0A1055;
    public static final int leftToRight=0x7f0A1056;
    public static final int left_anim=0x7f0A1057;
    public static final int left_chat_content=0x7f0A1058;
    public static final int left_duration=0x7f0A1059;
    public static final int left_head=0x7f0A105a;
    public static final int left_icon=0x7f0A105b;
    public static final int left_notify_text=0x7f0A105c;
    public static final int left_retry=0x7f0A105d;
    public static final int legacy=0x7f0A105e;
    /**
     * level_hard_title_1 to _4 take 0x105f to 0x1062, and level_import_title_1 to _4 take 0x1063
     * to 0x1066. Each import id is its hard partner + 4.
     */
    public static final int level_hard_title_1=0x7f0A105f;
    public static final int level_hard_title_2=0x7f0A1060;
    public static final int level_hard_title_3=0x7f0A1061;
    public static final int level_hard_title_4=0x7f0A1062;
    public static final int level_import_title_1=0x7f0A1063;
    public static final int level_import_title_2=0x7f0A1064;
    public static final int level_import_title_3=0x7f0A1065;
    public static final int level_import_title_4=0x7f0A1066;
    public static final int light_title=0x7f0A1067;
    /**
     * line (0x1068), line1 (0x1069) and line3 (0x106a) have consecutive values. The digit inside a
     * name says nothing about its position in the numbering.
     */
    public static final int line=0x7f0A1068;
    public static final int line1=0x7f0A1069;
    public static final int line3=0x7f0A106a;
    public static final int line_0=0x7f0A106b;
    public static final int line_1=0x7f0A106c;
    public static final int line_2=0x7f0A106d;
    public static final int line_chare_view=0x7f0A106e;
    public static final int line_chart=0x7f0A106f;
    public static final int line_chart_bmi=0x7f0A1070;
    public static final int line_chart_height=0x7f0A1071;
    public static final int line_chart_weight=0x7f0A1072;
    public static final int line_divide=0x7f0A1073;
    public static final int line_head=0x7f0A1074;
    public static final int line_heart_monitor=0x7f0A1075;
    public static final int line_view=0x7f0A1076;
    public static final int linear=0x7f0A1077;
    public static final int linearLayout=0x7f0A1078;
    public static final int linear_night=0x7f0A1079;
    public static final int linear_unsupport=0x7f0A107a;
    public static final int linear_web=0x7f0A107b;
    public static final int liner_swipe_template=0x7f0A107c;
    public static final int link=0x7f0A107d;
    /**
     * list (0x107e), list01, listMode, then the list_ names, and finally listbtn and listbtn_ly at
     * 0x1088 and 0x1089. The b in listbtn sorts above '_', so those two come after every list_
     * name.
     */
    public static final int list=0x7f0A107e;
    public static final int list01=0x7f0A107f;
    public static final int listMode=0x7f0A1080;
    public static final int list_card_img=0x7f0A1081;
    public static final int list_contact_layout=0x7f0A1082;
    public static final int list_container=0x7f0A1083;
    public static final int list_content=0x7f0A1084;
    public static final int list_divide=0x7f0A1085;
    public static final int list_item=0x7f0A1086;
    public static final int list_ly=0x7f0A1087;
    public static final int listbtn=0x7f0A1088;
    public static final int listbtn_ly=0x7f0A1089;
    public static final int listview_slect_bell=0x7f0A108a;
    public static final int live_comment_bottom_container=0x7f0A108b;
    /**
     * ll (0x108c) and llTabContainer (0x108d) precede the ll_ names because 'T' is below '_'. The
     * fifty-six ll_ ids then run from ll_add_member at 0x108e to 0x10c5.
     */
    public static final int ll=0x7f0A108c;
    public static final int llTabContainer=0x7f0A108d;
    public static final int ll_add_member=0x7f0A108e;
    public static final int ll_app_info=0x7f0A108f;
    public static final int ll_application_size=0x7f0A1090;
    public static final int ll_back=0x7f0A1091;
    public static final int ll_bar=0x7f0A1092;
    public static final int ll_book_title_content=0x7f0A1093;
    public static final int ll_bottom=0x7f0A1094;
    public static final int ll_bottom_control=0x7f0A1095;
    public static final int ll_bottom_control2=0x7f0A1096;
    public static final int ll_call_member=0x7f0A1097;
    public static final int ll_check_root=0x7f0A1098;
    public static final int ll_checkbox_desc=0x7f0A1099;
    public static final int ll_column_head=0x7f0A109a;
    public static final int ll_content=0x7f0A109b;
    public static final int ll_copyright=0x7f0A109c;
    public static final int ll_device_connect_wifi=0x7f0A109d;
    public static final int ll_device_current_wifilist=0x7f0A109e;
    public static final int ll_device_family_wifi=0x7f0A109f;
    public static final int ll_device_saved_wifilist=0x7f0A10a0;
    public static final int ll_drag_container=0x7f0A10a1;
    public static final int ll_edit=0x7f0A10a2;
    public static final int ll_edit_latlng=0x7f0A10a3;
    public static final int ll_end=0x7f0A10a4;
    public static final int ll_family_member=0x7f0A10a5;
    public static final int ll_full_score_content=0x7f0A10a6;
    public static final int ll_function_buttons=0x7f0A10a7;
    public static final int ll_group_member=0x7f0A10a8;
    public static final int ll_height=0x7f0A10a9;
    public static final int ll_high_score_content=0x7f0A10aa;
    public static final int ll_image_content=0x7f0A10ab;
    public static final int ll_indicator=0x7f0A10ac;
    public static final int ll_info=0x7f0A10ad;
    public static final int ll_introduce=0x7f0A10ae;
    public static final int ll_net_work_error=0x7f0A10af;
    public static final int ll_next_step=0x7f0A10b0;
    public static final int ll_no_net=0x7f0A10b1;
    public static final int ll_no_reply=0x7f0A10b2;
    public static final int ll_point=0x7f0A10b3;
    public static final int ll_report_root=0x7f0A10b4;
    public static final int ll_root=0x7f0A10b5;
    public static final int ll_run_item=0x7f0A10b6;
    public static final int ll_scan=0x7f0A10b7;
    public static final int ll_schedule=0x7f0A10b8;
    public static final int ll_search=0x7f0A10b9;
    public static final int ll_select=0x7f0A10ba;
    public static final int ll_share_context=0x7f0A10bb;
    public static final int ll_star=0x7f0A10bc;
    public static final int ll_step=0x7f0A10bd;
    public static final int ll_steps_ranks=0x7f0A10be;
    public static final int ll_time=0x7f0A10bf;
    public static final int ll_toolbar_title=0x7f0A10c0;
    public static final int ll_top=0x7f0A10c1;
    public static final int ll_watch_friend=0x7f0A10c2;
    public static final int ll_week=0x7f0A10c3;
    public static final int ll_weight=0x7f0A10c4;
    public static final int ll_xun_search_box=0x7f0A10c5;
    /**
     * llhealth_no_net, _no_permission and _refreshing are 0x10c6 to 0x10c8, and the llsport_ names
     * with the same suffixes are 0x10c9 to 0x10cb. Each sport id is its health partner + 3.
     */
    public static final int llhealth_no_net=0x7f0A10c6;
    public static final int llhealth_no_permission=0x7f0A10c7;
    public static final int llhealth_refreshing=0x7f0A10c8;
    public static final int llsport_no_net=0x7f0A10c9;
    public static final int llsport_no_permission=0x7f0A10ca;
    public static final int llsport_refreshing=0x7f0A10cb;
    public static final int load_more_load_end_view=0x7f0A10cc;
    public static final int load_more_load_fail_view=0x7f0A10cd;
    public static final int load_more_loading_view=0x7f0A10ce;
    public static final int loadingBar=0x7f0A10cf;
    public static final int loadingBarWait=0x7f0A10d0;
    public static final int loadingBar_admin=0x7f0A10d1;
    public static final int loading_progress=0x7f0A10d2;
    public static final int loading_text=0x7f0A10d3;
    /**
     * The five loc_ ids span 0x10d4 to 0x10d8, followed by local_video_view (0x10d9) and locale
     * (0x10da). loc_ comes first because '_' is below 'a'.
     */
    public static final int loc_3d_toggle=0x7f0A10d4;
    public static final int loc_building_assitant=0x7f0A10d5;
    public static final int loc_policy_cfg=0x7f0A10d6;
    public static final int loc_store=0x7f0A10d7;
    public static final int loc_trace_filter_test=0x7f0A10d8;
    public static final int local_video_view=0x7f0A10d9;
    public static final int locale=0x7f0A10da;
    /**
     * The ten location ids fill 0x10db to 0x10e4, with location first and location_type last.
     */
    public static final int location=0x7f0A10db;
    public static final int location_detail_view=0x7f0A10dc;
    public static final int location_ly=0x7f0A10dd;
    public static final int location_nearby_distance=0x7f0A10de;
    public static final int location_nearby_listview=0x7f0A10df;
    public static final int location_notice_view=0x7f0A10e0;
    public static final int location_onoff=0x7f0A10e1;
    public static final int location_text=0x7f0A10e2;
    public static final int location_tips=0x7f0A10e3;
    public static final int location_type=0x7f0A10e4;
    public static final int log_img=0x7f0A10e5;
    public static final int log_in_ly=0x7f0A10e6;
    public static final int log_in_me_head=0x7f0A10e7;
    public static final int log_update_robot=0x7f0A10e8;
    public static final int logout_layout=0x7f0A10e9;
    public static final int lon=0x7f0A10ea;
    public static final int lottieFrameLayout=0x7f0A10eb;
    public static final int lottie_layer_name=0x7f0A10ec;
    public static final int lout_alipay_bind=0x7f0A10ed;
    public static final int lout_alipay_pwderror=0x7f0A10ee;
    public static final int lout_me_about=0x7f0A10ef;
    public static final int lout_me_add=0x7f0A10f0;
    public static final int lout_me_head=0x7f0A10f1;
    public static final int low_cl=0x7f0A10f2;
    public static final int low_set=0x7f0A10f3;
    public static final int lp_progress=0x7f0A10f4;
    public static final int ltr=0x7f0A10f5;
    public static final int luying=0x7f0A10f6;
    /**
     * The ten lv_ ids span 0x10f7 to 0x1100. The value crosses from 0x10ff to 0x1100 between
     * lv_show_reply and lv_tab, an ordinary carry.
     */
    public static final int lv_chart_legend=0x7f0A10f7;
    public static final int lv_device_current_wifi_list=0x7f0A10f8;
    public static final int lv_device_saved_wifi_list=0x7f0A10f9;
    public static final int lv_info=0x7f0A10fa;
    public static final int lv_intro=0x7f0A10fb;
    public static final int lv_no_data=0x7f0A10fc;
    public static final int lv_poi_search=0x7f0A10fd;
    public static final int lv_selector_list=0x7f0A10fe;
    public static final int lv_show_reply=0x7f0A10ff;
    public static final int lv_tab=0x7f0A1100;
    /**
     * The ly_ family begins with ly_abnormal at 0x1101. Nine ly_ names appear here, and 271 more
     * follow without a gap through ly_zoom at 0x1218, 280 in all, since 0x1218 − 0x1101 is 279.
     */
    public static final int ly_abnormal=0x7f0A1101;
    public static final int ly_addr=0x7f0A1102;
    public static final int ly_all_day=0x7f0A1103;
    public static final int ly_altitude=0x7f0A1104;
    public static final int ly_avg_cadence=0x7f0A1105;
    public static final int ly_avg_data=0x7f0A1106;
    public static final int ly_avg_heart_rate=0x7f0A1107;
    public static final int ly_avg_pacing=0x7f0A1108;
    public static final int ly_avg_speed=0x7f0A1109;

  /**
   * Spaced "name = value" form with lowercase hex resumes here. ly_avg_stride is 0x7f0a110a
   * (decimal 2131366154), exactly one above ly_avg_speed, so the numbering carries straight across
   * the change of style. This stretch holds 448 constants, ending at 0x12c9.
   */
  public static final int ly_avg_stride = 0x7f0a110a;
  public static final int ly_bar_chart = 0x7f0a110b;
  public static final int ly_bg = 0x7f0a110c;
  /**
   * ly_bmi_legend_ has eight ids from 0x110d to 0x1114: fat, fat2, normal, normal2, overweight,
   * overweight2, thin, thin2. Each 2-twin is its base + 1, and the bases step by 2.
   */
  public static final int ly_bmi_legend_fat = 0x7f0a110d;
  public static final int ly_bmi_legend_fat2 = 0x7f0a110e;
  public static final int ly_bmi_legend_normal = 0x7f0a110f;
  public static final int ly_bmi_legend_normal2 = 0x7f0a1110;
  public static final int ly_bmi_legend_overweight = 0x7f0a1111;
  public static final int ly_bmi_legend_overweight2 = 0x7f0a1112;
  public static final int ly_bmi_legend_thin = 0x7f0a1113;
  public static final int ly_bmi_legend_thin2 = 0x7f0a1114;
  public static final int ly_bottom = 0x7f0a1115;
  /**
   * Thirteen ly_brain ids fill 0x1116 to 0x1122. ly_brain_legend_sereve (0x111f) and
   * ly_brain_legend_severe (0x1120) are separate fields, ordered by 'r' < 'v' at their fourth
   * suffix letter.
   */
  public static final int ly_brain = 0x7f0a1116;
  public static final int ly_brain_advise = 0x7f0a1117;
  public static final int ly_brain_analys = 0x7f0a1118;
  public static final int ly_brain_count = 0x7f0a1119;
  public static final int ly_brain_data = 0x7f0a111a;
  public static final int ly_brain_legend = 0x7f0a111b;
  public static final int ly_brain_legend_light = 0x7f0a111c;
  public static final int ly_brain_legend_middle = 0x7f0a111d;
  public static final int ly_brain_legend_normal = 0x7f0a111e;
  public static final int ly_brain_legend_sereve = 0x7f0a111f;
  public static final int ly_brain_legend_severe = 0x7f0a1120;
  public static final int ly_brain_nodata = 0x7f0a1121;
  public static final int ly_brain_tip = 0x7f0a1122;
  public static final int ly_btm = 0x7f0a1123;
  public static final int ly_btn = 0x7f0a1124;
  public static final int ly_cadence = 0x7f0a1125;
  public static final int ly_cal = 0x7f0a1126;
  public static final int ly_card_edit = 0x7f0a1127;
  public static final int ly_card_face = 0x7f0a1128;
  public static final int ly_chat_name = 0x7f0a1129;
  public static final int ly_check_privacy = 0x7f0a112a;
  public static final int ly_cicle_data = 0x7f0a112b;
  public static final int ly_circle = 0x7f0a112c;
  public static final int ly_clear_chat = 0x7f0a112d;
  public static final int ly_click = 0x7f0a112e;
  public static final int ly_contact = 0x7f0a112f;
  public static final int ly_content = 0x7f0a1130;
  public static final int ly_cover = 0x7f0a1131;
  public static final int ly_daily = 0x7f0a1132;
  public static final int ly_data = 0x7f0a1133;
  public static final int ly_date = 0x7f0a1134;
  public static final int ly_day_chart = 0x7f0a1135;
  public static final int ly_desc = 0x7f0a1136;
  /**
   * ly_disable2_old (0x1139) sits between ly_disable2 (0x1138) and ly_disable3 (0x113a). So
   * ly_disable1 + 2 is ly_disable2_old, not ly_disable3, and the numbered disables cannot be
   * reached by index.
   */
  public static final int ly_disable1 = 0x7f0a1137;
  public static final int ly_disable2 = 0x7f0a1138;
  public static final int ly_disable2_old = 0x7f0a1139;
  public static final int ly_disable3 = 0x7f0a113a;
  public static final int ly_disable4 = 0x7f0a113b;
  public static final int ly_disatace = 0x7f0a113c;
  public static final int ly_dispirited = 0x7f0a113d;
  public static final int ly_distance = 0x7f0a113e;
  public static final int ly_door_card_indicator = 0x7f0a113f;
  public static final int ly_duration = 0x7f0a1140;
  public static final int ly_dynamic_content = 0x7f0a1141;
  public static final int ly_emoji = 0x7f0a1142;
  public static final int ly_end = 0x7f0a1143;
  public static final int ly_end_time = 0x7f0a1144;
  public static final int ly_execise = 0x7f0a1145;
  public static final int ly_execise_duration = 0x7f0a1146;
  public static final int ly_fatigue_enable = 0x7f0a1147;
  public static final int ly_feature_onoff = 0x7f0a1148;
  public static final int ly_festival = 0x7f0a1149;
  public static final int ly_first_row = 0x7f0a114a;
  public static final int ly_fixed_content = 0x7f0a114b;
  public static final int ly_fragments = 0x7f0a114c;
  public static final int ly_guard_progress = 0x7f0a114d;
  public static final int ly_guard_status = 0x7f0a114e;
  public static final int ly_happy = 0x7f0a114f;
  public static final int ly_head = 0x7f0a1150;
  public static final int ly_health = 0x7f0a1151;
  /**
   * ly_heartRate (0x1153) and its _data and _nodata variants precede ly_heart_ave (0x1156),
   * because 'R' (0x52) is below '_' (0x5f). ly_heart itself is 0x1152.
   */
  public static final int ly_heart = 0x7f0a1152;
  public static final int ly_heartRate = 0x7f0a1153;
  public static final int ly_heartRate_data = 0x7f0a1154;
  public static final int ly_heartRate_nodata = 0x7f0a1155;
  public static final int ly_heart_ave = 0x7f0a1156;
  public static final int ly_heart_count = 0x7f0a1157;
  public static final int ly_heart_high = 0x7f0a1158;
  public static final int ly_heart_low = 0x7f0a1159;
  public static final int ly_heart_monitor = 0x7f0a115a;
  public static final int ly_heart_rate = 0x7f0a115b;
  public static final int ly_high = 0x7f0a115c;
  public static final int ly_high_altitude = 0x7f0a115d;
  public static final int ly_indoor = 0x7f0a115e;
  public static final int ly_intelligence = 0x7f0a115f;
  public static final int ly_intro = 0x7f0a1160;
  public static final int ly_intro_high = 0x7f0a1161;
  public static final int ly_intro_middle = 0x7f0a1162;
  public static final int ly_intro_peace = 0x7f0a1163;
  public static final int ly_intro_relax = 0x7f0a1164;
  public static final int ly_is_set = 0x7f0a1165;
  public static final int ly_is_set_wifi = 0x7f0a1166;
  public static final int ly_keyword_value = 0x7f0a1167;
  public static final int ly_last = 0x7f0a1168;
  public static final int ly_left_content = 0x7f0a1169;
  public static final int ly_left_pay_content = 0x7f0a116a;
  /**
   * ly_legend_1 to _5 are 0x116b to 0x116f, and ly_legend_pie_1 to _5 are 0x1170 to 0x1174. Each
   * pie legend is its plain partner + 5. ly_legend_rope1 and ly_legend_rope4 follow at 0x1175 and
   * 0x1176.
   */
  public static final int ly_legend_1 = 0x7f0a116b;
  public static final int ly_legend_2 = 0x7f0a116c;
  public static final int ly_legend_3 = 0x7f0a116d;
  public static final int ly_legend_4 = 0x7f0a116e;
  public static final int ly_legend_5 = 0x7f0a116f;
  public static final int ly_legend_pie_1 = 0x7f0a1170;
  public static final int ly_legend_pie_2 = 0x7f0a1171;
  public static final int ly_legend_pie_3 = 0x7f0a1172;
  public static final int ly_legend_pie_4 = 0x7f0a1173;
  public static final int ly_legend_pie_5 = 0x7f0a1174;
  public static final int ly_legend_rope1 = 0x7f0a1175;
  public static final int ly_legend_rope4 = 0x7f0a1176;
  public static final int ly_legend_run = 0x7f0a1177;
  public static final int ly_legend_situp = 0x7f0a1178;
  public static final int ly_legends = 0x7f0a1179;
  public static final int ly_light = 0x7f0a117a;
  public static final int ly_limit_high = 0x7f0a117b;
  public static final int ly_limit_high_rate = 0x7f0a117c;
  public static final int ly_limit_notice = 0x7f0a117d;
  public static final int ly_line_chart = 0x7f0a117e;
  public static final int ly_list = 0x7f0a117f;
  public static final int ly_low = 0x7f0a1180;
  public static final int ly_low_altitude = 0x7f0a1181;
  public static final int ly_main_setting = 0x7f0a1182;
  public static final int ly_map_content = 0x7f0a1183;
  public static final int ly_mask = 0x7f0a1184;
  public static final int ly_mask1 = 0x7f0a1185;
  public static final int ly_mask2 = 0x7f0a1186;
  public static final int ly_mask3 = 0x7f0a1187;
  /**
   * ly_max_cadence is 0x1188 and ly_avg_cadence was 0x1105, 131 apart. ly_max_heart_rate is 0x1189
   * and ly_avg_heart_rate was 0x1107, only 130 apart. Max and average ids have no common offset.
   */
  public static final int ly_max_cadence = 0x7f0a1188;
  public static final int ly_max_heart_rate = 0x7f0a1189;
  public static final int ly_max_pacing = 0x7f0a118a;
  public static final int ly_max_speed = 0x7f0a118b;
  public static final int ly_max_stride = 0x7f0a118c;
  public static final int ly_menu = 0x7f0a118d;
  public static final int ly_message_right = 0x7f0a118e;
  public static final int ly_middle = 0x7f0a118f;
  public static final int ly_mode = 0x7f0a1190;
  public static final int ly_month_chart = 0x7f0a1191;
  public static final int ly_month_entry = 0x7f0a1192;
  public static final int ly_mood = 0x7f0a1193;
  public static final int ly_mood_data = 0x7f0a1194;
  public static final int ly_mood_nodata = 0x7f0a1195;
  public static final int ly_motion = 0x7f0a1196;
  public static final int ly_motion_data = 0x7f0a1197;
  public static final int ly_movement = 0x7f0a1198;
  public static final int ly_nodata = 0x7f0a1199;
  public static final int ly_normal = 0x7f0a119a;
  public static final int ly_notice = 0x7f0a119b;
  public static final int ly_notice_high_title = 0x7f0a119c;
  public static final int ly_notice_low_title = 0x7f0a119d;
  public static final int ly_outside_all_dura = 0x7f0a119e;
  public static final int ly_outside_highest_lvl = 0x7f0a119f;
  public static final int ly_outside_title = 0x7f0a11a0;
  /**
   * Thirteen ly_oxy ids span 0x11a1 to 0x11ad. The four ly_oxy_legend_ levels (light, middle,
   * normal, severe) take 0x11a7 to 0x11aa in spelling order.
   */
  public static final int ly_oxy = 0x7f0a11a1;
  public static final int ly_oxy_ave = 0x7f0a11a2;
  public static final int ly_oxy_count = 0x7f0a11a3;
  public static final int ly_oxy_data = 0x7f0a11a4;
  public static final int ly_oxy_high = 0x7f0a11a5;
  public static final int ly_oxy_legend = 0x7f0a11a6;
  public static final int ly_oxy_legend_light = 0x7f0a11a7;
  public static final int ly_oxy_legend_middle = 0x7f0a11a8;
  public static final int ly_oxy_legend_normal = 0x7f0a11a9;
  public static final int ly_oxy_legend_severe = 0x7f0a11aa;
  public static final int ly_oxy_low = 0x7f0a11ab;
  public static final int ly_oxy_monitor = 0x7f0a11ac;
  public static final int ly_oxy_nodata = 0x7f0a11ad;
  public static final int ly_pacing = 0x7f0a11ae;
  public static final int ly_pb_guard = 0x7f0a11af;
  public static final int ly_peace = 0x7f0a11b0;
  public static final int ly_phone_ble_nothing = 0x7f0a11b1;
  public static final int ly_phone_wifi = 0x7f0a11b2;
  public static final int ly_phone_wifi_nothing = 0x7f0a11b3;
  public static final int ly_pie_chart = 0x7f0a11b4;
  public static final int ly_pie_data = 0x7f0a11b5;
  public static final int ly_pie_legend = 0x7f0a11b6;
  public static final int ly_pie_sign = 0x7f0a11b7;
  public static final int ly_practice_data = 0x7f0a11b8;
  public static final int ly_pressure = 0x7f0a11b9;
  public static final int ly_pressure_data = 0x7f0a11ba;
  public static final int ly_pressure_nodata = 0x7f0a11bb;
  public static final int ly_pv = 0x7f0a11bc;
  public static final int ly_range = 0x7f0a11bd;
  public static final int ly_realtime = 0x7f0a11be;
  public static final int ly_rectify_floor = 0x7f0a11bf;
  public static final int ly_rectify_location_icon = 0x7f0a11c0;
  public static final int ly_relax = 0x7f0a11c1;
  public static final int ly_repeat = 0x7f0a11c2;
  public static final int ly_right_content = 0x7f0a11c3;
  public static final int ly_ring = 0x7f0a11c4;
  public static final int ly_ring_data = 0x7f0a11c5;
  public static final int ly_ring_summary = 0x7f0a11c6;
  public static final int ly_secondt_row = 0x7f0a11c7;
  public static final int ly_sedentary = 0x7f0a11c8;
  public static final int ly_select = 0x7f0a11c9;
  public static final int ly_selected = 0x7f0a11ca;
  public static final int ly_serious = 0x7f0a11cb;
  public static final int ly_set_content = 0x7f0a11cc;
  public static final int ly_setting1 = 0x7f0a11cd;
  public static final int ly_setting2 = 0x7f0a11ce;
  public static final int ly_setting_content = 0x7f0a11cf;
  /**
   * Twelve ly_sight ids fill 0x11d0 to 0x11db. ly_sight_legend_tight (0x11d9) sorts between
   * obvious and tiny because 'o' < 't', and within the t names "ig" < "in".
   */
  public static final int ly_sight = 0x7f0a11d0;
  public static final int ly_sight_advise = 0x7f0a11d1;
  public static final int ly_sight_analys = 0x7f0a11d2;
  public static final int ly_sight_count = 0x7f0a11d3;
  public static final int ly_sight_data = 0x7f0a11d4;
  public static final int ly_sight_legend = 0x7f0a11d5;
  public static final int ly_sight_legend_abit = 0x7f0a11d6;
  public static final int ly_sight_legend_normal = 0x7f0a11d7;
  public static final int ly_sight_legend_obvious = 0x7f0a11d8;
  public static final int ly_sight_legend_tight = 0x7f0a11d9;
  public static final int ly_sight_legend_tiny = 0x7f0a11da;
  public static final int ly_sight_nodata = 0x7f0a11db;
  public static final int ly_speed = 0x7f0a11dc;
  public static final int ly_sport = 0x7f0a11dd;
  public static final int ly_sport_record = 0x7f0a11de;
  public static final int ly_sport_record_data = 0x7f0a11df;
  public static final int ly_sport_record_month = 0x7f0a11e0;
  public static final int ly_sport_record_week = 0x7f0a11e1;
  public static final int ly_sport_report = 0x7f0a11e2;
  public static final int ly_sport_report_data = 0x7f0a11e3;
  public static final int ly_sport_type_info = 0x7f0a11e4;
  public static final int ly_start = 0x7f0a11e5;
  public static final int ly_start_time = 0x7f0a11e6;
  public static final int ly_step = 0x7f0a11e7;
  public static final int ly_step_bottom = 0x7f0a11e8;
  public static final int ly_step_calorie = 0x7f0a11e9;
  public static final int ly_step_count = 0x7f0a11ea;
  public static final int ly_step_data = 0x7f0a11eb;
  public static final int ly_step_distance = 0x7f0a11ec;
  public static final int ly_steps = 0x7f0a11ed;
  public static final int ly_steps_ave = 0x7f0a11ee;
  public static final int ly_steps_count = 0x7f0a11ef;
  public static final int ly_steps_sum = 0x7f0a11f0;
  public static final int ly_stride = 0x7f0a11f1;
  public static final int ly_suitable = 0x7f0a11f2;
  public static final int ly_summery = 0x7f0a11f3;
  public static final int ly_swipe = 0x7f0a11f4;
  public static final int ly_swipe_content = 0x7f0a11f5;
  public static final int ly_switch = 0x7f0a11f6;
  public static final int ly_tab = 0x7f0a11f7;
  public static final int ly_target_title = 0x7f0a11f8;
  /**
   * ly_test is 0x11f9 and ly_test_run_1000 is 0x11fa. The 1000 is only text in the name and plays
   * no part in the value.
   */
  public static final int ly_test = 0x7f0a11f9;
  public static final int ly_test_run_1000 = 0x7f0a11fa;
  public static final int ly_time = 0x7f0a11fb;
  public static final int ly_time_list = 0x7f0a11fc;
  public static final int ly_time_setting = 0x7f0a11fd;
  public static final int ly_tips = 0x7f0a11fe;
  public static final int ly_title = 0x7f0a11ff;
  public static final int ly_title_select = 0x7f0a1200;
  public static final int ly_title_shadow = 0x7f0a1201;
  public static final int ly_top = 0x7f0a1202;
  public static final int ly_trace_off = 0x7f0a1203;
  public static final int ly_train = 0x7f0a1204;
  public static final int ly_trip_deviation_switch = 0x7f0a1205;
  public static final int ly_trip_end = 0x7f0a1206;
  public static final int ly_trip_mode = 0x7f0a1207;
  public static final int ly_trip_start = 0x7f0a1208;
  /**
   * The five ly_type_count_legend_ ids are ride 0x1209, rope 0x120a, run 0x120b, situp 0x120c and
   * walk 0x120d.
   */
  public static final int ly_type_count_legend_ride = 0x7f0a1209;
  public static final int ly_type_count_legend_rope = 0x7f0a120a;
  public static final int ly_type_count_legend_run = 0x7f0a120b;
  public static final int ly_type_count_legend_situp = 0x7f0a120c;
  public static final int ly_type_count_legend_walk = 0x7f0a120d;
  public static final int ly_value = 0x7f0a120e;
  public static final int ly_walk = 0x7f0a120f;
  public static final int ly_watch_select = 0x7f0a1210;
  public static final int ly_watch_wifi = 0x7f0a1211;
  public static final int ly_watch_wifi_nothing = 0x7f0a1212;
  public static final int ly_week_chart = 0x7f0a1213;
  public static final int ly_week_entry = 0x7f0a1214;
  public static final int ly_wifi = 0x7f0a1215;
  public static final int ly_wifi_choose = 0x7f0a1216;
  public static final int ly_wifi_name = 0x7f0a1217;
  public static final int ly_zoom = 0x7f0a1218;
  public static final int lycreat_tips = 0x7f0a1219;
  /**
   * m3_side_sheet (0x121a) precedes mContent because '3' (0x33) is below 'C' (0x43). The
   * camel-case m names (0x121b to 0x121f) precede main (0x1220) because uppercase letters sort
   * below lowercase 'a'.
   */
  public static final int m3_side_sheet = 0x7f0a121a;
  public static final int mContent = 0x7f0a121b;
  public static final int mDeleteImageView = 0x7f0a121c;
  public static final int mEdit = 0x7f0a121d;
  public static final int mImageView = 0x7f0a121e;
  public static final int mMapView = 0x7f0a121f;
  public static final int main = 0x7f0a1220;
  public static final int mainTitleLarge = 0x7f0a1221;
  public static final int mainTitleSmall = 0x7f0a1222;
  public static final int main_line = 0x7f0a1223;
  public static final int main_ly = 0x7f0a1224;
  public static final int main_page = 0x7f0a1225;
  public static final int make_phonecall = 0x7f0a1226;
  public static final int manager = 0x7f0a1227;
  /**
   * The seven map_ ids run from 0x1228 to 0x122e. map_fct_battery (0x122b) and
   * map_fct_battery_range (0x122c) are adjacent because the second extends the first.
   */
  public static final int map_amap = 0x7f0a1228;
  public static final int map_baidu = 0x7f0a1229;
  public static final int map_container = 0x7f0a122a;
  public static final int map_fct_battery = 0x7f0a122b;
  public static final int map_fct_battery_range = 0x7f0a122c;
  public static final int map_trace_filter_test = 0x7f0a122d;
  public static final int map_view = 0x7f0a122e;
  public static final int margin_bottom = 0x7f0a122f;
  public static final int marker_image = 0x7f0a1230;
  public static final int marker_image_3d = 0x7f0a1231;
  public static final int marker_title = 0x7f0a1232;
  public static final int marquee = 0x7f0a1233;
  public static final int mask_view = 0x7f0a1234;
  public static final int masked = 0x7f0a1235;
  public static final int match_constraint = 0x7f0a1236;
  public static final int match_parent = 0x7f0a1237;
  /**
   * The twenty material_ ids span 0x1238 to 0x124b. material_clock_period_am_button (0x123d) and
   * material_clock_period_pm_button (0x123e) are adjacent, with material_clock_period_toggle
   * following at 0x123f.
   */
  public static final int material_clock_display = 0x7f0a1238;
  public static final int material_clock_display_and_toggle = 0x7f0a1239;
  public static final int material_clock_face = 0x7f0a123a;
  public static final int material_clock_hand = 0x7f0a123b;
  public static final int material_clock_level = 0x7f0a123c;
  public static final int material_clock_period_am_button = 0x7f0a123d;
  public static final int material_clock_period_pm_button = 0x7f0a123e;
  public static final int material_clock_period_toggle = 0x7f0a123f;
  public static final int material_hour_text_input = 0x7f0a1240;
  public static final int material_hour_tv = 0x7f0a1241;
  public static final int material_label = 0x7f0a1242;
  public static final int material_minute_text_input = 0x7f0a1243;
  public static final int material_minute_tv = 0x7f0a1244;
  public static final int material_textinput_timepicker = 0x7f0a1245;
  public static final int material_timepicker_cancel_button = 0x7f0a1246;
  public static final int material_timepicker_container = 0x7f0a1247;
  public static final int material_timepicker_mode_button = 0x7f0a1248;
  public static final int material_timepicker_ok_button = 0x7f0a1249;
  public static final int material_timepicker_view = 0x7f0a124a;
  public static final int material_value_index = 0x7f0a124b;
  public static final int matrix = 0x7f0a124c;
  public static final int mb_movement = 0x7f0a124d;
  public static final int media_actions = 0x7f0a124e;
  public static final int media_controller_compat_view_tag = 0x7f0a124f;
  public static final int media_group = 0x7f0a1250;
  public static final int media_recyclerview = 0x7f0a1251;
  public static final int media_view_frame = 0x7f0a1252;
  public static final int member_change_admin = 0x7f0a1253;
  public static final int member_list = 0x7f0a1254;
  public static final int menu_container = 0x7f0a1255;
  public static final int menu_item_icon = 0x7f0a1256;
  public static final int menu_item_text = 0x7f0a1257;
  public static final int menu_list = 0x7f0a1258;
  public static final int message = 0x7f0a1259;
  public static final int message_detail = 0x7f0a125a;
  public static final int message_watch_recyclerview = 0x7f0a125b;
  public static final int mi_image_file_id_tag = 0x7f0a125c;
  public static final int miai_custom_head = 0x7f0a125d;
  public static final int miai_head = 0x7f0a125e;
  public static final int miai_service_head = 0x7f0a125f;
  public static final int middle = 0x7f0a1260;
  public static final int min = 0x7f0a1261;
  public static final int mini = 0x7f0a1262;
  public static final int mins_pv = 0x7f0a1263;
  public static final int mode_all = 0x7f0a1264;
  public static final int mode_duration = 0x7f0a1265;
  public static final int mode_fix = 0x7f0a1266;
  public static final int mode_only_current = 0x7f0a1267;
  public static final int model_2_gif_touch_screen = 0x7f0a1268;
  public static final int mon = 0x7f0a1269;
  public static final int monkey_test_mode = 0x7f0a126a;
  public static final int monospace = 0x7f0a126b;
  /**
   * month (0x126c), monthChart (0x126d), month_grid (0x126e), the four month_navigation_ ids
   * (0x126f to 0x1272), month_pv (0x1273) and month_title (0x1274). monthChart comes before
   * month_grid because 'C' is below '_'.
   */
  public static final int month = 0x7f0a126c;
  public static final int monthChart = 0x7f0a126d;
  public static final int month_grid = 0x7f0a126e;
  public static final int month_navigation_bar = 0x7f0a126f;
  public static final int month_navigation_fragment_toggle = 0x7f0a1270;
  public static final int month_navigation_next = 0x7f0a1271;
  public static final int month_navigation_previous = 0x7f0a1272;
  public static final int month_pv = 0x7f0a1273;
  public static final int month_title = 0x7f0a1274;
  public static final int more_function_layout = 0x7f0a1275;
  public static final int more_watch = 0x7f0a1276;
  public static final int more_watch_head = 0x7f0a1277;
  public static final int more_watch_image = 0x7f0a1278;
  public static final int more_watch_line = 0x7f0a1279;
  public static final int more_watch_mask = 0x7f0a127a;
  public static final int more_watch_name = 0x7f0a127b;
  public static final int moring_hour_pv = 0x7f0a127c;
  public static final int moring_mins_pv = 0x7f0a127d;
  public static final int morning_class_time = 0x7f0a127e;
  /**
   * The twenty motion_ ids fill 0x127f to 0x1292. motion_info (0x1284) is followed by motion_info1
   * to motion_info3 (0x1285 to 0x1287), and only then by motion_info_name, since digits sort below
   * '_'.
   */
  public static final int motion_base = 0x7f0a127f;
  public static final int motion_cl = 0x7f0a1280;
  public static final int motion_fun_1 = 0x7f0a1281;
  public static final int motion_fun_2 = 0x7f0a1282;
  public static final int motion_fun_3 = 0x7f0a1283;
  public static final int motion_info = 0x7f0a1284;
  public static final int motion_info1 = 0x7f0a1285;
  public static final int motion_info2 = 0x7f0a1286;
  public static final int motion_info3 = 0x7f0a1287;
  public static final int motion_info_name = 0x7f0a1288;
  public static final int motion_info_top = 0x7f0a1289;
  public static final int motion_info_tv = 0x7f0a128a;
  public static final int motion_info_tv_3 = 0x7f0a128b;
  public static final int motion_info_tv_4 = 0x7f0a128c;
  public static final int motion_iv = 0x7f0a128d;
  public static final int motion_ring = 0x7f0a128e;
  public static final int motion_sport_0 = 0x7f0a128f;
  public static final int motion_sport_1 = 0x7f0a1290;
  public static final int motion_target_tv = 0x7f0a1291;
  public static final int motion_tv = 0x7f0a1292;
  /**
   * The twenty-three mtrl_ ids span 0x1293 to 0x12a9. The nine mtrl_picker_ ids, 0x12a0 to 0x12a8,
   * form one unbroken run.
   */
  public static final int mtrl_anchor_parent = 0x7f0a1293;
  public static final int mtrl_calendar_day_selector_frame = 0x7f0a1294;
  public static final int mtrl_calendar_days_of_week = 0x7f0a1295;
  public static final int mtrl_calendar_frame = 0x7f0a1296;
  public static final int mtrl_calendar_main_pane = 0x7f0a1297;
  public static final int mtrl_calendar_months = 0x7f0a1298;
  public static final int mtrl_calendar_selection_frame = 0x7f0a1299;
  public static final int mtrl_calendar_text_input_frame = 0x7f0a129a;
  public static final int mtrl_calendar_year_selector_frame = 0x7f0a129b;
  public static final int mtrl_card_checked_layer_id = 0x7f0a129c;
  public static final int mtrl_child_content_container = 0x7f0a129d;
  public static final int mtrl_internal_children_alpha_tag = 0x7f0a129e;
  public static final int mtrl_motion_snapshot_view = 0x7f0a129f;
  public static final int mtrl_picker_fullscreen = 0x7f0a12a0;
  public static final int mtrl_picker_header = 0x7f0a12a1;
  public static final int mtrl_picker_header_selection_text = 0x7f0a12a2;
  public static final int mtrl_picker_header_title_and_selection = 0x7f0a12a3;
  public static final int mtrl_picker_header_toggle = 0x7f0a12a4;
  public static final int mtrl_picker_text_input_date = 0x7f0a12a5;
  public static final int mtrl_picker_text_input_range_end = 0x7f0a12a6;
  public static final int mtrl_picker_text_input_range_start = 0x7f0a12a7;
  public static final int mtrl_picker_title_text = 0x7f0a12a8;
  public static final int mtrl_view_tag_bottom_padding = 0x7f0a12a9;
  public static final int multi_mode = 0x7f0a12aa;
  public static final int multiply = 0x7f0a12ab;
  public static final int mv_guard_pb = 0x7f0a12ac;
  /**
   * myCustomConfigSeekBar (0x12ad) and myCustomSeekBar (0x12ae) precede my_back (0x12af), because
   * 'C' is below '_'.
   */
  public static final int myCustomConfigSeekBar = 0x7f0a12ad;
  public static final int myCustomSeekBar = 0x7f0a12ae;
  public static final int my_back = 0x7f0a12af;
  public static final int my_device_bg = 0x7f0a12b0;
  public static final int my_device_num = 0x7f0a12b1;
  public static final int my_edit = 0x7f0a12b2;
  public static final int my_icon = 0x7f0a12b3;
  public static final int my_title = 0x7f0a12b4;
  public static final int my_title_content = 0x7f0a12b5;
  /**
   * n1 to n6 are 0x12b6 to 0x12bb, so nK equals 0x12b5 + K for K from 1 to 6. The next id, name,
   * is 0x12bc.
   */
  public static final int n1 = 0x7f0a12b6;
  public static final int n2 = 0x7f0a12b7;
  public static final int n3 = 0x7f0a12b8;
  public static final int n4 = 0x7f0a12b9;
  public static final int n5 = 0x7f0a12ba;
  public static final int n6 = 0x7f0a12bb;
  public static final int name = 0x7f0a12bc;
  public static final int name_size = 0x7f0a12bd;
  public static final int nav_bar = 0x7f0a12be;
  public static final int navi_item_txt = 0x7f0a12bf;
  public static final int navi_location_txt = 0x7f0a12c0;
  /**
   * The six navigation_bar_item_ ids run from 0x12c1 to 0x12c6. navigation_item_0_icon at 0x12c9
   * ends this stretch.
   */
  public static final int navigation_bar_item_active_indicator_view = 0x7f0a12c1;
  public static final int navigation_bar_item_icon_container = 0x7f0a12c2;
  public static final int navigation_bar_item_icon_view = 0x7f0a12c3;
  public static final int navigation_bar_item_labels_group = 0x7f0a12c4;
  public static final int navigation_bar_item_large_label_view = 0x7f0a12c5;
  public static final int navigation_bar_item_small_label_view = 0x7f0a12c6;
  public static final int navigation_content_layout = 0x7f0a12c7;
  public static final int navigation_header_container = 0x7f0a12c8;
  public static final int navigation_item_0_icon = 0x7f0a12c9;

    /**
     * Values here are padded into a column with spaces, which the compiler ignores. right_head at
     * 0x7f0a1499 (decimal 2131367065) opens 473 consecutive constants ending at 0x1671, since
     * 0x1671 − 0x1499 is 472.
     */
    public static final int right_head                           = 0x7f0a1499;
    public static final int right_icon                           = 0x7f0a149a;
    public static final int right_retry                          = 0x7f0a149b;
    public static final int right_side                           = 0x7f0a149c;
    public static final int right_waiting                        = 0x7f0a149d;
    public static final int riv_head                             = 0x7f0a149e;
    /**
     * The twenty-six rl_ ids span 0x149f to 0x14b8. rl_item (0x14ab) and rl_item_1 (0x14ac) are
     * adjacent, and rl_groupName keeps its capital N.
     */
    public static final int rl_blank_card                        = 0x7f0a149f;
    public static final int rl_block_record                      = 0x7f0a14a0;
    public static final int rl_card_manager_common_question      = 0x7f0a14a1;
    public static final int rl_card_manager_question_fixed       = 0x7f0a14a2;
    public static final int rl_comment                           = 0x7f0a14a3;
    public static final int rl_con                               = 0x7f0a14a4;
    public static final int rl_content                           = 0x7f0a14a5;
    public static final int rl_date                              = 0x7f0a14a6;
    public static final int rl_first                             = 0x7f0a14a7;
    public static final int rl_groupName                         = 0x7f0a14a8;
    public static final int rl_input                             = 0x7f0a14a9;
    public static final int rl_intelligent                       = 0x7f0a14aa;
    public static final int rl_item                              = 0x7f0a14ab;
    public static final int rl_item_1                            = 0x7f0a14ac;
    public static final int rl_list                              = 0x7f0a14ad;
    public static final int rl_middle                            = 0x7f0a14ae;
    public static final int rl_multiSelect                       = 0x7f0a14af;
    public static final int rl_obvious                           = 0x7f0a14b0;
    public static final int rl_pop                               = 0x7f0a14b1;
    public static final int rl_reward_dialog_bg                  = 0x7f0a14b2;
    public static final int rl_score                             = 0x7f0a14b3;
    public static final int rl_score_task                        = 0x7f0a14b4;
    public static final int rl_set_auto_call                     = 0x7f0a14b5;
    public static final int rl_simulate                          = 0x7f0a14b6;
    public static final int rl_title                             = 0x7f0a14b7;
    public static final int rl_version                           = 0x7f0a14b8;
    /**
     * root (0x14b9), root_layout, root_scroll_view and root_view (0x14bc) form one run. The first
     * differing letters after root_ give the order l < s < v.
     */
    public static final int root                                 = 0x7f0a14b9;
    public static final int root_layout                          = 0x7f0a14ba;
    public static final int root_scroll_view                     = 0x7f0a14bb;
    public static final int root_view                            = 0x7f0a14bc;
    public static final int rotate_alpha_phone                   = 0x7f0a14bd;
    public static final int rotate_bg                            = 0x7f0a14be;
    public static final int rotate_line                          = 0x7f0a14bf;
    public static final int rotate_phone                         = 0x7f0a14c0;
    public static final int round_progressbar_1                  = 0x7f0a14c1;
    public static final int round_progressbar_photo              = 0x7f0a14c2;
    public static final int round_progressbar_value              = 0x7f0a14c3;
    public static final int round_progressbar_view               = 0x7f0a14c4;
    public static final int rounded                              = 0x7f0a14c5;
    /**
     * The eight rout_ ids fill 0x14c6 to 0x14cd.
     */
    public static final int rout_alipay_lock                     = 0x7f0a14c6;
    public static final int rout_inputnumber                     = 0x7f0a14c7;
    public static final int rout_jump                            = 0x7f0a14c8;
    public static final int rout_main_pagetab                    = 0x7f0a14c9;
    public static final int rout_migration                       = 0x7f0a14ca;
    public static final int rout_other_login                     = 0x7f0a14cb;
    public static final int rout_updatepwd_on                    = 0x7f0a14cc;
    public static final int rout_verificationcode                = 0x7f0a14cd;
    public static final int row                                  = 0x7f0a14ce;
    public static final int row_index_key                        = 0x7f0a14cf;
    public static final int row_member_main_phone                = 0x7f0a14d0;
    public static final int row_member_relation                  = 0x7f0a14d1;
    public static final int row_member_sub_phone                 = 0x7f0a14d2;
    public static final int row_reverse                          = 0x7f0a14d3;
    public static final int rtl                                  = 0x7f0a14d4;
    /**
     * rv is 0x14d5, and the thirty-eight rv_ ids follow through 0x14fb (decimal 2131367163).
     * rv_folder (0x14de) and rv_folder_list (0x14df) are adjacent, as are rv_heads (0x14e1) and
     * rv_heads_layout (0x14e2).
     */
    public static final int rv                                   = 0x7f0a14d5;
    public static final int rv_area                              = 0x7f0a14d6;
    public static final int rv_arrive_time                       = 0x7f0a14d7;
    public static final int rv_books                             = 0x7f0a14d8;
    public static final int rv_calendar                          = 0x7f0a14d9;
    public static final int rv_contact_list                      = 0x7f0a14da;
    public static final int rv_dangerous_to_guard                = 0x7f0a14db;
    public static final int rv_familiar_list                     = 0x7f0a14dc;
    public static final int rv_floors                            = 0x7f0a14dd;
    public static final int rv_folder                            = 0x7f0a14de;
    public static final int rv_folder_list                       = 0x7f0a14df;
    public static final int rv_grade                             = 0x7f0a14e0;
    public static final int rv_heads                             = 0x7f0a14e1;
    public static final int rv_heads_layout                      = 0x7f0a14e2;
    public static final int rv_holiday_list                      = 0x7f0a14e3;
    public static final int rv_icon                              = 0x7f0a14e4;
    public static final int rv_image                             = 0x7f0a14e5;
    public static final int rv_image_list                        = 0x7f0a14e6;
    public static final int rv_input_search_result               = 0x7f0a14e7;
    public static final int rv_leave_time                        = 0x7f0a14e8;
    public static final int rv_list                              = 0x7f0a14e9;
    public static final int rv_loc_list                          = 0x7f0a14ea;
    public static final int rv_location_nearby                   = 0x7f0a14eb;
    public static final int rv_members                           = 0x7f0a14ec;
    public static final int rv_monitor_list                      = 0x7f0a14ed;
    public static final int rv_options                           = 0x7f0a14ee;
    public static final int rv_page_items                        = 0x7f0a14ef;
    public static final int rv_parent_list                       = 0x7f0a14f0;
    public static final int rv_phone_wifi_list                   = 0x7f0a14f1;
    public static final int rv_relations                         = 0x7f0a14f2;
    public static final int rv_report_list                       = 0x7f0a14f3;
    public static final int rv_reports_list                      = 0x7f0a14f4;
    public static final int rv_score_list                        = 0x7f0a14f5;
    public static final int rv_search_results                    = 0x7f0a14f6;
    public static final int rv_sports_list                       = 0x7f0a14f7;
    public static final int rv_topbar                            = 0x7f0a14f8;
    public static final int rv_watch_group                       = 0x7f0a14f9;
    public static final int rv_watch_wifi_list                   = 0x7f0a14fa;
    public static final int rv_word_details                      = 0x7f0a14fb;
    /**
     * safe_click, safe_image, safe_tip and safe_title take 0x14fc to 0x14ff. safeviewicon follows
     * at 0x1500, crossing from 0x14ff with a carry.
     */
    public static final int safe_click                           = 0x7f0a14fc;
    public static final int safe_image                           = 0x7f0a14fd;
    public static final int safe_tip                             = 0x7f0a14fe;
    public static final int safe_title                           = 0x7f0a14ff;
    public static final int safeviewicon                         = 0x7f0a1500;
    public static final int sans                                 = 0x7f0a1501;
    public static final int sat                                  = 0x7f0a1502;
    public static final int save                                 = 0x7f0a1503;
    public static final int save_and_goto_wechat                 = 0x7f0a1504;
    public static final int save_non_transition_alpha            = 0x7f0a1505;
    public static final int save_overlay_view                    = 0x7f0a1506;
    public static final int save_to_gallery                      = 0x7f0a1507;
    public static final int sawtooth                             = 0x7f0a1508;
    public static final int sb_seek                              = 0x7f0a1509;
    public static final int scale                                = 0x7f0a150a;
    public static final int scale_line                           = 0x7f0a150b;
    public static final int scale_text                           = 0x7f0a150c;
    public static final int scanLayout                           = 0x7f0a150d;
    public static final int scan_line                            = 0x7f0a150e;
    public static final int scan_line_container                  = 0x7f0a150f;
    public static final int scan_line_view                       = 0x7f0a1510;
    public static final int scan_mask_view                       = 0x7f0a1511;
    public static final int scan_parent_view                     = 0x7f0a1512;
    public static final int scan_tips                            = 0x7f0a1513;
    public static final int scan_title                           = 0x7f0a1514;
    public static final int scan_title_landscape                 = 0x7f0a1515;
    public static final int scan_title_layout                    = 0x7f0a1516;
    /**
     * The twelve constants from 0x1517 to 0x1522 share the prefix on this line. Their _decode,
     * _decode_failed and _decode_succeeded ids (0x1518 to 0x151a) repeat the pattern of decode,
     * decode_failed and decode_succeeded at 0x54f to 0x551, with unrelated values.
     */
    public static final int scankit_back_img_in_land             = 0x7f0a1517;
    public static final int scankit_decode                       = 0x7f0a1518;
    public static final int scankit_decode_failed                = 0x7f0a1519;
    public static final int scankit_decode_succeeded             = 0x7f0a151a;
    public static final int scankit_img_btn_in_land              = 0x7f0a151b;
    public static final int scankit_launch_product_query         = 0x7f0a151c;
    public static final int scankit_quit                         = 0x7f0a151d;
    public static final int scankit_restart_preview              = 0x7f0a151e;
    public static final int scankit_return_scan_result           = 0x7f0a151f;
    public static final int scankit_title_frame                  = 0x7f0a1520;
    public static final int scankit_title_scan_land              = 0x7f0a1521;
    public static final int scankit_title_scan_land_level_two    = 0x7f0a1522;
    public static final int scatter_view                         = 0x7f0a1523;
    public static final int schedule_item_time                   = 0x7f0a1524;
    public static final int schedule_msg_onoff                   = 0x7f0a1525;
    public static final int schedule_notice_list_scroll          = 0x7f0a1526;
    public static final int schedule_notice_root                 = 0x7f0a1527;
    public static final int schedule_notice_view                 = 0x7f0a1528;
    public static final int schedule_show_view                   = 0x7f0a1529;
    public static final int schedule_week_info_group             = 0x7f0a152a;
    /**
     * The twenty-five school_ ids span 0x152b to 0x1543. school_class (0x152f) is followed by
     * school_class_0 to school_class_6 at 0x1530 to 0x1536, so school_class_n equals 0x1530 + n
     * for n from 0 to 6.
     */
    public static final int school_address                       = 0x7f0a152b;
    public static final int school_address_ly                    = 0x7f0a152c;
    public static final int school_address_title                 = 0x7f0a152d;
    public static final int school_city                          = 0x7f0a152e;
    public static final int school_class                         = 0x7f0a152f;
    public static final int school_class_0                       = 0x7f0a1530;
    public static final int school_class_1                       = 0x7f0a1531;
    public static final int school_class_2                       = 0x7f0a1532;
    public static final int school_class_3                       = 0x7f0a1533;
    public static final int school_class_4                       = 0x7f0a1534;
    public static final int school_class_5                       = 0x7f0a1535;
    public static final int school_class_6                       = 0x7f0a1536;
    public static final int school_click                         = 0x7f0a1537;
    public static final int school_family_recyc                  = 0x7f0a1538;
    public static final int school_grade                         = 0x7f0a1539;
    public static final int school_image                         = 0x7f0a153a;
    public static final int school_ly                            = 0x7f0a153b;
    public static final int school_name                          = 0x7f0a153c;
    public static final int school_tip                           = 0x7f0a153d;
    public static final int school_title                         = 0x7f0a153e;
    public static final int school_to_guard_hint2                = 0x7f0a153f;
    public static final int school_to_guard_setting_1            = 0x7f0a1540;
    public static final int school_to_guard_setting_2            = 0x7f0a1541;
    public static final int school_txt                           = 0x7f0a1542;
    public static final int school_zone                          = 0x7f0a1543;
    public static final int score_only_show_layot                = 0x7f0a1544;
    public static final int score_star                           = 0x7f0a1545;
    public static final int score_store_view                     = 0x7f0a1546;
    public static final int score_view_watch_app                 = 0x7f0a1547;
    public static final int scoreratingbar                       = 0x7f0a1548;
    public static final int screen                               = 0x7f0a1549;
    /**
     * scrollView (0x154d) and scrollview (0x1555) differ only in case and are unrelated ids.
     * scrollable and scrollview come after every scroll_ name because lowercase letters sort above
     * '_'.
     */
    public static final int scroll                               = 0x7f0a154a;
    public static final int scrollIndicatorDown                  = 0x7f0a154b;
    public static final int scrollIndicatorUp                    = 0x7f0a154c;
    public static final int scrollView                           = 0x7f0a154d;
    public static final int scroll_category_layout               = 0x7f0a154e;
    public static final int scroll_content                       = 0x7f0a154f;
    public static final int scroll_intro                         = 0x7f0a1550;
    public static final int scroll_layout                        = 0x7f0a1551;
    public static final int scroll_view_info                     = 0x7f0a1552;
    public static final int scroll_view_layout                   = 0x7f0a1553;
    public static final int scrollable                           = 0x7f0a1554;
    public static final int scrollview                           = 0x7f0a1555;
    /**
     * The twenty-four search_ ids fill 0x1556 to 0x156d. search_word1 to search_word7 are 0x1567
     * to 0x156d, so search_wordN equals 0x1566 + N for N from 1 to 7.
     */
    public static final int search_badge                         = 0x7f0a1556;
    public static final int search_bar                           = 0x7f0a1557;
    public static final int search_bar_backgroud                 = 0x7f0a1558;
    public static final int search_button                        = 0x7f0a1559;
    public static final int search_card                          = 0x7f0a155a;
    public static final int search_close_btn                     = 0x7f0a155b;
    public static final int search_edit_frame                    = 0x7f0a155c;
    public static final int search_go_btn                        = 0x7f0a155d;
    public static final int search_history_title                 = 0x7f0a155e;
    public static final int search_history_zone1                 = 0x7f0a155f;
    public static final int search_icon                          = 0x7f0a1560;
    public static final int search_input                         = 0x7f0a1561;
    public static final int search_mag_icon                      = 0x7f0a1562;
    public static final int search_plate                         = 0x7f0a1563;
    public static final int search_src_text                      = 0x7f0a1564;
    public static final int search_voice_btn                     = 0x7f0a1565;
    public static final int search_watch_view                    = 0x7f0a1566;
    public static final int search_word1                         = 0x7f0a1567;
    public static final int search_word2                         = 0x7f0a1568;
    public static final int search_word3                         = 0x7f0a1569;
    public static final int search_word4                         = 0x7f0a156a;
    public static final int search_word5                         = 0x7f0a156b;
    public static final int search_word6                         = 0x7f0a156c;
    public static final int search_word7                         = 0x7f0a156d;
    public static final int second                               = 0x7f0a156e;
    public static final int security_50                          = 0x7f0a156f;
    public static final int security_add_btn                     = 0x7f0a1570;
    public static final int security_phone_location              = 0x7f0a1571;
    public static final int security_title                       = 0x7f0a1572;
    public static final int security_warnning_title              = 0x7f0a1573;
    public static final int security_watch_location              = 0x7f0a1574;
    public static final int security_zone_image                  = 0x7f0a1575;
    public static final int security_zone_list                   = 0x7f0a1576;
    public static final int security_zone_next                   = 0x7f0a1577;
    /**
     * Six sedentary_ ids run from 0x1578 to 0x157d, with the three silence_ names before the
     * switch names because 's' + 'i' < 's' + 'w'.
     */
    public static final int sedentary_silence_ly                 = 0x7f0a1578;
    public static final int sedentary_silence_switch             = 0x7f0a1579;
    public static final int sedentary_silence_title              = 0x7f0a157a;
    public static final int sedentary_switch                     = 0x7f0a157b;
    public static final int sedentary_switch_ly                  = 0x7f0a157c;
    public static final int sedentary_tips                       = 0x7f0a157d;
    /**
     * seek_bar (0x157e), the three seek_radius_level names (0x157f to 0x1581), then seekbar
     * (0x1582) and seekbar_value (0x1583). seek_bar and seekbar are distinct fields.
     */
    public static final int seek_bar                             = 0x7f0a157e;
    public static final int seek_radius_level                    = 0x7f0a157f;
    public static final int seek_radius_level_hard               = 0x7f0a1580;
    public static final int seek_radius_level_import             = 0x7f0a1581;
    public static final int seekbar                              = 0x7f0a1582;
    public static final int seekbar_value                        = 0x7f0a1583;
    public static final int seelct_time_layout                   = 0x7f0a1584;
    public static final int sel                                  = 0x7f0a1585;
    public static final int select                               = 0x7f0a1586;
    public static final int selectLayout                         = 0x7f0a1587;
    public static final int select_box                           = 0x7f0a1588;
    public static final int select_checkbox                      = 0x7f0a1589;
    public static final int select_dialog_listview               = 0x7f0a158a;
    public static final int select_img                           = 0x7f0a158b;
    public static final int selected                             = 0x7f0a158c;
    public static final int selectedCountText                    = 0x7f0a158d;
    /**
     * selected_1 to selected_4 are 0x158e to 0x1591, and selected_6 is 0x1592, one above _4.
     * selectedCountText (0x158d) sits between selected (0x158c) and selected_1, because 'C' is
     * below '_'.
     */
    public static final int selected_1                           = 0x7f0a158e;
    public static final int selected_2                           = 0x7f0a158f;
    public static final int selected_3                           = 0x7f0a1590;
    public static final int selected_4                           = 0x7f0a1591;
    public static final int selected_6                           = 0x7f0a1592;
    public static final int selection_type                       = 0x7f0a1593;
    public static final int selector                             = 0x7f0a1594;
    public static final int selector_dialog1                     = 0x7f0a1595;
    public static final int selector_dialog2                     = 0x7f0a1596;
    public static final int selector_dialog3                     = 0x7f0a1597;
    public static final int selector_tips                        = 0x7f0a1598;
    public static final int selector_view                        = 0x7f0a1599;
    /**
     * self_define_aotuloc_interval (0x159a) and self_define_autoloc_interval_value (0x159b) use
     * different spellings and are unrelated fields. Each reference must match its declaration
     * exactly.
     */
    public static final int self_define_aotuloc_interval         = 0x7f0a159a;
    public static final int self_define_autoloc_interval_value   = 0x7f0a159b;
    public static final int self_define_loc_interval             = 0x7f0a159c;
    public static final int self_define_loc_interval_value       = 0x7f0a159d;
    public static final int self_set                             = 0x7f0a159e;
    public static final int self_set_divide                      = 0x7f0a159f;
    public static final int self_set_divide_bottom               = 0x7f0a15a0;
    public static final int send_all_policy                      = 0x7f0a15a1;
    public static final int send_photo                           = 0x7f0a15a2;
    public static final int send_policy                          = 0x7f0a15a3;
    public static final int send_sms_btn                         = 0x7f0a15a4;
    public static final int send_time                            = 0x7f0a15a5;
    public static final int send_video                           = 0x7f0a15a6;
    public static final int sepline_dialog                       = 0x7f0a15a7;
    public static final int serif                                = 0x7f0a15a8;
    public static final int server_txt                           = 0x7f0a15a9;
    public static final int set_area_tips                        = 0x7f0a15aa;
    public static final int set_name_cardview                    = 0x7f0a15ab;
    public static final int set_onoff_layout                     = 0x7f0a15ac;
    public static final int set_time_left_cardview               = 0x7f0a15ad;
    public static final int set_time_name_layout                 = 0x7f0a15ae;
    public static final int set_time_repeat_layout               = 0x7f0a15af;
    public static final int set_time_right_cardview              = 0x7f0a15b0;
    /**
     * Fourteen setting_ ids span 0x15b1 to 0x15be. The long name on
     * setting_watch_intelligent_powersaving breaks the column padding but changes nothing, since
     * whitespace is ignored.
     */
    public static final int setting_button                       = 0x7f0a15b1;
    public static final int setting_cloud_photos_onoff           = 0x7f0a15b2;
    public static final int setting_icon                         = 0x7f0a15b3;
    public static final int setting_layout                       = 0x7f0a15b4;
    public static final int setting_report_fault_onoff           = 0x7f0a15b5;
    public static final int setting_rl                           = 0x7f0a15b6;
    public static final int setting_sos_sms                      = 0x7f0a15b7;
    public static final int setting_state                        = 0x7f0a15b8;
    public static final int setting_text                         = 0x7f0a15b9;
    public static final int setting_tip                          = 0x7f0a15ba;
    public static final int setting_title                        = 0x7f0a15bb;
    public static final int setting_watch_fcm                    = 0x7f0a15bc;
    public static final int setting_watch_intelligent_powersaving = 0x7f0a15bd;
    public static final int setting_watch_white_list             = 0x7f0a15be;
    public static final int seven_average_info                   = 0x7f0a15bf;
    public static final int seven_average_rela                   = 0x7f0a15c0;
    public static final int seven_chart_view                     = 0x7f0a15c1;
    public static final int sever_checkbox                       = 0x7f0a15c2;
    public static final int sever_fee                            = 0x7f0a15c3;
    public static final int sever_fee_title                      = 0x7f0a15c4;
    public static final int shake_area                           = 0x7f0a15c5;
    public static final int share_date                           = 0x7f0a15c6;
    public static final int share_layout                         = 0x7f0a15c7;
    public static final int share_ranks_content                  = 0x7f0a15c8;
    public static final int share_to_gallery                     = 0x7f0a15c9;
    /**
     * sharedValueSet (0x15ca) and sharedValueUnset (0x15cb) are adjacent because 'S' is below 'U'.
     */
    public static final int sharedValueSet                       = 0x7f0a15ca;
    public static final int sharedValueUnset                     = 0x7f0a15cb;
    public static final int shool_to_guard_hint                  = 0x7f0a15cc;
    public static final int short_msg_onoff                      = 0x7f0a15cd;
    public static final int shortcut                             = 0x7f0a15ce;
    public static final int showCustom                           = 0x7f0a15cf;
    public static final int showHome                             = 0x7f0a15d0;
    public static final int showTitle                            = 0x7f0a15d1;
    public static final int show_all                             = 0x7f0a15d2;
    public static final int show_all_dot                         = 0x7f0a15d3;
    public static final int show_area                            = 0x7f0a15d4;
    public static final int show_list_view                       = 0x7f0a15d5;
    public static final int show_track_list                      = 0x7f0a15d6;
    public static final int shrink                               = 0x7f0a15d7;
    public static final int shutdown_picker_view                 = 0x7f0a15d8;
    public static final int sidebar                              = 0x7f0a15d9;
    public static final int sign                                 = 0x7f0a15da;
    /**
     * sign is 0x15da, and sign_week_1 to sign_week_7 are 0x15db to 0x15e1, so sign_week_n equals
     * sign + n for n from 1 to 7. signal follows at 0x15e2.
     */
    public static final int sign_week_1                          = 0x7f0a15db;
    public static final int sign_week_2                          = 0x7f0a15dc;
    public static final int sign_week_3                          = 0x7f0a15dd;
    public static final int sign_week_4                          = 0x7f0a15de;
    public static final int sign_week_5                          = 0x7f0a15df;
    public static final int sign_week_6                          = 0x7f0a15e0;
    public static final int sign_week_7                          = 0x7f0a15e1;
    public static final int signal                               = 0x7f0a15e2;
    public static final int signin_layout                        = 0x7f0a15e3;
    /**
     * The sixteen silence_ ids fill 0x15e4 to 0x15f3. silence_endtime_title and
     * silence_endtime_title_detail (0x15e9, 0x15ea) mirror silence_startime_title and
     * silence_startime_title_detail (0x15ed, 0x15ee), 4 apart.
     */
    public static final int silence_advance_op                   = 0x7f0a15e4;
    public static final int silence_advance_op_divider           = 0x7f0a15e5;
    public static final int silence_advance_op_title             = 0x7f0a15e6;
    public static final int silence_end_time_next                = 0x7f0a15e7;
    public static final int silence_end_time_view                = 0x7f0a15e8;
    public static final int silence_endtime_title                = 0x7f0a15e9;
    public static final int silence_endtime_title_detail         = 0x7f0a15ea;
    public static final int silence_start_time_next              = 0x7f0a15eb;
    public static final int silence_start_time_view              = 0x7f0a15ec;
    public static final int silence_startime_title               = 0x7f0a15ed;
    public static final int silence_startime_title_detail        = 0x7f0a15ee;
    public static final int silence_time_recyclerview            = 0x7f0a15ef;
    public static final int silence_time_title                   = 0x7f0a15f0;
    public static final int silence_view_next                    = 0x7f0a15f1;
    public static final int silence_week_detail                  = 0x7f0a15f2;
    public static final int silence_week_view                    = 0x7f0a15f3;
    public static final int simOp                                = 0x7f0a15f4;
    public static final int simno                                = 0x7f0a15f5;
    public static final int simulate_iv                          = 0x7f0a15f6;
    public static final int simulate_range_table_ll              = 0x7f0a15f7;
    public static final int simulate_range_tips_tv               = 0x7f0a15f8;
    public static final int simulate_range_title_back_iv         = 0x7f0a15f9;
    public static final int simulate_range_title_rl              = 0x7f0a15fa;
    public static final int simulate_range_use_tip_tv            = 0x7f0a15fb;
    public static final int simulate_tip_tv                      = 0x7f0a15fc;
    public static final int simulate_title_back_iv               = 0x7f0a15fd;
    public static final int simulate_title_rl                    = 0x7f0a15fe;
    public static final int sin                                  = 0x7f0a15ff;
    public static final int single_mode                          = 0x7f0a1600;
    public static final int sketch                               = 0x7f0a1601;
    public static final int skipCollapsed                        = 0x7f0a1602;
    public static final int skipped                              = 0x7f0a1603;
    /**
     * Eighteen sleep_ ids span 0x1604 to 0x1615. sleep_startime_title (0x1612) is the endtime
     * partner at 0x1606 + 12, which holds only for this pair.
     */
    public static final int sleep_end_time_view                  = 0x7f0a1604;
    public static final int sleep_endtime_arrow                  = 0x7f0a1605;
    public static final int sleep_endtime_title                  = 0x7f0a1606;
    public static final int sleep_endtime_title_detail           = 0x7f0a1607;
    public static final int sleep_family_recyc                   = 0x7f0a1608;
    public static final int sleep_interval                       = 0x7f0a1609;
    public static final int sleep_interval_text                  = 0x7f0a160a;
    public static final int sleep_mode_msg                       = 0x7f0a160b;
    public static final int sleep_mode_title                     = 0x7f0a160c;
    public static final int sleep_motion_check_params            = 0x7f0a160d;
    public static final int sleep_motion_steps                   = 0x7f0a160e;
    public static final int sleep_motion_steps_text              = 0x7f0a160f;
    public static final int sleep_start_time_view                = 0x7f0a1610;
    public static final int sleep_startime_arrow                 = 0x7f0a1611;
    public static final int sleep_startime_title                 = 0x7f0a1612;
    public static final int sleep_startime_title_detail          = 0x7f0a1613;
    public static final int sleep_switch_family_onoff            = 0x7f0a1614;
    public static final int sleep_to_flight_steps                = 0x7f0a1615;
    public static final int slide                                = 0x7f0a1616;
    public static final int slot_alt                             = 0x7f0a1617;
    public static final int slot_health                          = 0x7f0a1618;
    public static final int slot_sport                           = 0x7f0a1619;
    public static final int smallTitleBar                        = 0x7f0a161a;
    public static final int sms_notice_view                      = 0x7f0a161b;
    public static final int snackbar_action                      = 0x7f0a161c;
    public static final int snackbar_text                        = 0x7f0a161d;
    public static final int snap                                 = 0x7f0a161e;
    public static final int snapMargins                          = 0x7f0a161f;
    public static final int software                             = 0x7f0a1620;
    public static final int sortbtn                              = 0x7f0a1621;
    public static final int sos_item_txt                         = 0x7f0a1622;
    public static final int sos_location_txt                     = 0x7f0a1623;
    public static final int sos_time                             = 0x7f0a1624;
    public static final int south                                = 0x7f0a1625;
    public static final int sp_list                              = 0x7f0a1626;
    public static final int sp_school_name                       = 0x7f0a1627;
    /**
     * space_around, space_between and space_evenly are 0x1628 to 0x162a; spacer (0x162b) follows
     * because '_' is below 'e'.
     */
    public static final int space_around                         = 0x7f0a1628;
    public static final int space_between                        = 0x7f0a1629;
    public static final int space_evenly                         = 0x7f0a162a;
    public static final int spacer                               = 0x7f0a162b;
    public static final int spam_message_layout                  = 0x7f0a162c;
    public static final int spam_msg_list_recyclerview           = 0x7f0a162d;
    public static final int special_effects_controller_view_tag  = 0x7f0a162e;
    public static final int spherical_gl_surface_view            = 0x7f0a162f;
    public static final int spinner                              = 0x7f0a1630;
    public static final int splashAd                             = 0x7f0a1631;
    public static final int splash_end_card_view                 = 0x7f0a1632;
    public static final int splash_full_tk_play_card_view        = 0x7f0a1633;
    public static final int splash_holder                        = 0x7f0a1634;
    public static final int splash_play_card_view                = 0x7f0a1635;
    public static final int splash_tk_play_card_view             = 0x7f0a1636;
    public static final int spline                               = 0x7f0a1637;
    public static final int split_action_bar                     = 0x7f0a1638;
    public static final int sport_cur_step                       = 0x7f0a1639;
    public static final int sport_cur_step_unit                  = 0x7f0a163a;
    public static final int sport_target                         = 0x7f0a163b;
    public static final int sport_text                           = 0x7f0a163c;
    public static final int sport_time                           = 0x7f0a163d;
    public static final int sport_update_time                    = 0x7f0a163e;
    public static final int spread                               = 0x7f0a163f;
    public static final int spread_inside                        = 0x7f0a1640;
    public static final int spring                               = 0x7f0a1641;
    public static final int square                               = 0x7f0a1642;
    /**
     * src_atop, src_in and src_over are 0x1643 to 0x1645, ordered by the first letter of each
     * suffix.
     */
    public static final int src_atop                             = 0x7f0a1643;
    public static final int src_in                               = 0x7f0a1644;
    public static final int src_over                             = 0x7f0a1645;
    public static final int srl_classics_arrow                   = 0x7f0a1646;
    public static final int srl_classics_center                  = 0x7f0a1647;
    public static final int srl_classics_progress                = 0x7f0a1648;
    public static final int srl_classics_title                   = 0x7f0a1649;
    public static final int srl_classics_update                  = 0x7f0a164a;
    public static final int srl_tag                              = 0x7f0a164b;
    public static final int ssv_make_target_0                    = 0x7f0a164c;
    public static final int ssv_make_target_1                    = 0x7f0a164d;
    public static final int ssv_make_target_2                    = 0x7f0a164e;
    public static final int ssv_motion_0                         = 0x7f0a164f;
    public static final int ssv_motion_1                         = 0x7f0a1650;
    public static final int ssv_motion_2                         = 0x7f0a1651;
    public static final int st_slogan                            = 0x7f0a1652;
    public static final int standard                             = 0x7f0a1653;
    public static final int start                                = 0x7f0a1654;
    public static final int startHorizontal                      = 0x7f0a1655;
    public static final int startToEnd                           = 0x7f0a1656;
    public static final int startVertical                        = 0x7f0a1657;
    public static final int start_end_time_afternoon             = 0x7f0a1658;
    public static final int start_end_time_morning               = 0x7f0a1659;
    public static final int start_hour_pv                        = 0x7f0a165a;
    public static final int start_hour_pv_hour                   = 0x7f0a165b;
    public static final int start_min_pv                         = 0x7f0a165c;
    public static final int start_min_pv_min                     = 0x7f0a165d;
    public static final int start_policy                         = 0x7f0a165e;
    public static final int start_time_arr                       = 0x7f0a165f;
    public static final int start_time_ly                        = 0x7f0a1660;
    public static final int start_time_title                     = 0x7f0a1661;
    public static final int start_time_txt                       = 0x7f0a1662;
    public static final int staticLayout                         = 0x7f0a1663;
    public static final int staticPostLayout                     = 0x7f0a1664;
    public static final int status                               = 0x7f0a1665;
    public static final int status1                              = 0x7f0a1666;
    public static final int status2                              = 0x7f0a1667;
    public static final int status_bar_latest_event_content      = 0x7f0a1668;
    public static final int status_bar_spacer                    = 0x7f0a1669;
    public static final int statusbar_seat                       = 0x7f0a166a;
    public static final int step_collapsing_title                = 0x7f0a166b;
    public static final int step_onoff                           = 0x7f0a166c;
    /**
     * steps_Count (0x166d) keeps a capital C and sorts before steps_calories (0x166e) because 'C'
     * (0x43) is below 'c' (0x63). steps_share_no1 closes this stretch at 0x1671.
     */
    public static final int steps_Count                          = 0x7f0a166d;
    public static final int steps_calories                       = 0x7f0a166e;
    public static final int steps_notice_view                    = 0x7f0a166f;
    public static final int steps_percent                        = 0x7f0a1670;
    public static final int steps_share_no1                      = 0x7f0a1671;

	/**
	 * Tab-indented again. steps_share_no2 is 0x7f0a1672 (decimal 2131367538), one above
	 * steps_share_no1, so steps_share_no1 to no5 form one unbroken run, 0x1671 to 0x1675, across
	 * the change of layout. This stretch holds 462 constants and ends at 0x183f.
	 */
	public static final int steps_share_no2 = 0x7f0a1672;
	public static final int steps_share_no3 = 0x7f0a1673;
	public static final int steps_share_no4 = 0x7f0a1674;
	public static final int steps_share_no5 = 0x7f0a1675;
	public static final int steps_tag = 0x7f0a1676;
	public static final int steps_target = 0x7f0a1677;
	public static final int steps_update_time = 0x7f0a1678;
	public static final int steps_value = 0x7f0a1679;
	/**
	 * The seven stop ids are stop (0x167a) and the six stop_ names up to stop_times at 0x1680.
	 */
	public static final int stop = 0x7f0a167a;
	public static final int stop_count = 0x7f0a167b;
	public static final int stop_date = 0x7f0a167c;
	public static final int stop_desc = 0x7f0a167d;
	public static final int stop_duration = 0x7f0a167e;
	public static final int stop_place = 0x7f0a167f;
	public static final int stop_times = 0x7f0a1680;
	public static final int stretch = 0x7f0a1681;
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
	/**
	 * The twenty-eight sv_ ids span 0x1691 to 0x16ac. Its last nine names, the sv_test_ ids, take
	 * 0x16a4 to 0x16ac.
	 */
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
	/**
	 * The seventeen switch_ ids fill 0x16b4 to 0x16c4, after switchButton (0x16b2) and
	 * switchWidget (0x16b3). switch_auto_focustime (0x16b5) and switch_auto_focustime_old (0x16b6)
	 * are adjacent.
	 */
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
	public static final int tabMode = 0x7f0a16cb;
	public static final int tab_book_category = 0x7f0a16cc;
	public static final int tab_layout = 0x7f0a16cd;
	public static final int tab_photo_indicator = 0x7f0a16ce;
	public static final int tab_red_point = 0x7f0a16cf;
	/**
	 * tab_select_line_0 to _2 are 0x16d0 to 0x16d2, and tab_tv_title_0 to _2 are 0x16d5 to 0x16d7.
	 * Each title is its line partner + 5, because tab_signs and tab_text sort between them.
	 */
	public static final int tab_select_line_0 = 0x7f0a16d0;
	public static final int tab_select_line_1 = 0x7f0a16d1;
	public static final int tab_select_line_2 = 0x7f0a16d2;
	public static final int tab_signs = 0x7f0a16d3;
	public static final int tab_text = 0x7f0a16d4;
	public static final int tab_tv_title_0 = 0x7f0a16d5;
	public static final int tab_tv_title_1 = 0x7f0a16d6;
	public static final int tab_tv_title_2 = 0x7f0a16d7;
	/**
	 * The sixteen tag_ ids span 0x16d8 to 0x16e7, from tag_accessibility_actions to
	 * tag_window_insets_animation_callback.
	 */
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
	/**
	 * The eighteen tb_ ids fill 0x16ef to 0x1700. tb_watch_useage_0 (0x16ff) to tb_water (0x1700)
	 * is an ordinary carry into the next hex digit.
	 */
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
	public static final int tb_watch_useage_0 = 0x7f0a16ff;
	public static final int tb_water = 0x7f0a1700;
	/**
	 * te03 to te07 are 0x1701 to 0x1705, so teNN equals 0x16fe + NN for NN from 3 to 7.
	 */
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
	 * text is 0x1717, and text0 to text7 are 0x1718 to 0x171f, so textN equals text0 + N for N
	 * from 0 to 7. textContainer follows at 0x1720.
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
	/**
	 * text_input_end_icon, text_input_error_icon and text_input_start_icon (0x172a to 0x172c) come
	 * before the textinput_ names (0x172f to 0x1734), because '_' is below 'i'.
	 */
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
	 * three_watch is 0x1745. Each slot three_watch_k takes six ids (the base plus head, image,
	 * line, mask, name), so three_watch_k equals 0x1746 + 6(k − 1): 0x1746, 0x174c and 0x1752 for
	 * k = 1, 2, 3.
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
	/**
	 * time_rank_info1 (0x175e), time_rank_info11 (0x175f), time_rank_info2 (0x1760) and
	 * time_rank_info22 (0x1761): 11 sorts between 1 and 2 as text. time_show_info1, 11, 2, 22
	 * repeat the pattern at 0x1764 to 0x1767.
	 */
	public static final int time_rank_info1 = 0x7f0a175e;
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
	/**
	 * The forty-three title ids span 0x1781 (decimal 2131368065) to titleh at 0x17ab. The
	 * camel-case titleDividerNoCustom, titleText and titleView come first because uppercase
	 * letters sort below '_'.
	 */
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
	/**
	 * The eight toggle ids fill 0x17b4 to 0x17bb: toggle, then the seven toggle_bt_ names in
	 * suffix order.
	 */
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
	/**
	 * top_round_bottom_straight (0x17c8) and top_straight_bottom_round (0x17c9) are adjacent
	 * because 'r' is below 's'.
	 */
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
	/**
	 * The twenty tt_ ids span 0x17e8 to 0x17fb. The twelve tt_appdownloader_ names lead, then the
	 * five tt_install_ names, then three more.
	 */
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
	 * tvArrowText to tvTitle (0x17fc to 0x1807) precede every tv_ name because uppercase letters
	 * are below '_'.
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
	 * tv_0 is 0x1808, tv_1 0x1809, tv_2 0x180a, tv_2_des 0x180b and tv_3 0x180c. A _des twin
	 * separates the numbers, so tv_0 + n gives tv_n only for n from 0 to 2. tv_86 follows tv_7 at
	 * 0x1813.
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
	/**
	 * tv_album_name (0x1839) is followed by tv_album_name10 (0x183a), then name4, name6 and name7
	 * (0x183b to 0x183d). 10 sorts before 4 as text.
	 */
	public static final int tv_album = 0x7f0a1836;
	public static final int tv_album_hot_show = 0x7f0a1837;
	public static final int tv_album_info = 0x7f0a1838;
	public static final int tv_album_name = 0x7f0a1839;
	public static final int tv_album_name10 = 0x7f0a183a;
	public static final int tv_album_name4 = 0x7f0a183b;
	public static final int tv_album_name6 = 0x7f0a183c;
	public static final int tv_album_name7 = 0x7f0a183d;
	public static final int tv_album_size = 0x7f0a183e;
	public static final int tv_alipay_title = 0x7f0a183f;

	/**
	 * No spaces around '=' here. tv_phone_wifi_nothing is 0x7f0a1b98 (decimal 2131368856) and
	 * opens 419 consecutive constants ending at tv_steps_ave_count, 0x1d3a, since 0x1d3a − 0x1b98
	 * is 418.
	 */
	public static final int tv_phone_wifi_nothing=0x7f0a1b98;
	public static final int tv_phone_wifi_title=0x7f0a1b99;
	public static final int tv_phonenumber=0x7f0a1b9a;
	public static final int tv_pic_back=0x7f0a1b9b;
	public static final int tv_pic_tran=0x7f0a1b9c;
	/**
	 * tv_pie_lvl1 to tv_pie_lvl5 are 0x1b9d to 0x1ba1, so tv_pie_lvlN equals 0x1b9c + N for N from
	 * 1 to 5. tv_pie_title follows at 0x1ba2.
	 */
	public static final int tv_pie_lvl1=0x7f0a1b9d;
	public static final int tv_pie_lvl2=0x7f0a1b9e;
	public static final int tv_pie_lvl3=0x7f0a1b9f;
	public static final int tv_pie_lvl4=0x7f0a1ba0;
	public static final int tv_pie_lvl5=0x7f0a1ba1;
	public static final int tv_pie_title=0x7f0a1ba2;
	public static final int tv_ping=0x7f0a1ba3;
	public static final int tv_ping2=0x7f0a1ba4;
	public static final int tv_plan_deadline=0x7f0a1ba5;
	public static final int tv_plan_size=0x7f0a1ba6;
	public static final int tv_player_track_name=0x7f0a1ba7;
	public static final int tv_pm_arrrive=0x7f0a1ba8;
	public static final int tv_point_time=0x7f0a1ba9;
	public static final int tv_policy_content=0x7f0a1baa;
	public static final int tv_policy_title=0x7f0a1bab;
	public static final int tv_pop_name=0x7f0a1bac;
	public static final int tv_power_app_usage=0x7f0a1bad;
	public static final int tv_power_help=0x7f0a1bae;
	public static final int tv_power_now=0x7f0a1baf;
	public static final int tv_power_num_digit=0x7f0a1bb0;
	public static final int tv_power_status=0x7f0a1bb1;
	public static final int tv_power_update_time=0x7f0a1bb2;
	public static final int tv_practice=0x7f0a1bb3;
	public static final int tv_pre_day=0x7f0a1bb4;
	public static final int tv_pressure_data_time=0x7f0a1bb5;
	public static final int tv_pressure_data_title=0x7f0a1bb6;
	public static final int tv_pressure_data_unit=0x7f0a1bb7;
	public static final int tv_pressure_data_value=0x7f0a1bb8;
	public static final int tv_pressure_nodata_content=0x7f0a1bb9;
	public static final int tv_pressure_nodata_title=0x7f0a1bba;
	public static final int tv_preview_count=0x7f0a1bbb;
	public static final int tv_privacy=0x7f0a1bbc;
	public static final int tv_privacy_hint=0x7f0a1bbd;
	public static final int tv_privacy_policy=0x7f0a1bbe;
	public static final int tv_privacy_protect=0x7f0a1bbf;
	public static final int tv_privacy_user=0x7f0a1bc0;
	public static final int tv_progress_value=0x7f0a1bc1;
	public static final int tv_prompt=0x7f0a1bc2;
	public static final int tv_public_title=0x7f0a1bc3;
	public static final int tv_publish_text=0x7f0a1bc4;
	public static final int tv_push_manager_subtitle=0x7f0a1bc5;
	public static final int tv_push_manager_title=0x7f0a1bc6;
	/**
	 * tv_pwd_four (0x1bc7), tv_pwd_one, tv_pwd_state, tv_pwd_three and tv_pwd_two (0x1bcb) are in
	 * alphabetical order, so the digit words do not map to ascending values. Code that fills
	 * digits in sequence must name each field.
	 */
	public static final int tv_pwd_four=0x7f0a1bc7;
	public static final int tv_pwd_one=0x7f0a1bc8;
	public static final int tv_pwd_state=0x7f0a1bc9;
	public static final int tv_pwd_three=0x7f0a1bca;
	public static final int tv_pwd_two=0x7f0a1bcb;
	public static final int tv_range_left=0x7f0a1bcc;
	public static final int tv_range_per=0x7f0a1bcd;
	public static final int tv_range_right=0x7f0a1bce;
	public static final int tv_range_right_per=0x7f0a1bcf;
	public static final int tv_range_title=0x7f0a1bd0;
	public static final int tv_rank_hint=0x7f0a1bd1;
	public static final int tv_rank_value=0x7f0a1bd2;
	public static final int tv_ranks_area=0x7f0a1bd3;
	public static final int tv_ranks_champoin=0x7f0a1bd4;
	public static final int tv_ranks_country=0x7f0a1bd5;
	public static final int tv_realtime_title=0x7f0a1bd6;
	public static final int tv_reboot_tips=0x7f0a1bd7;
	public static final int tv_record=0x7f0a1bd8;
	public static final int tv_record_details=0x7f0a1bd9;
	/**
	 * The thirteen tv_refuse_ ids fill 0x1bda to 0x1be6, ordered by the word after tv_refuse_:
	 * class, contact, edit, handmove, holiday, schedule, time.
	 */
	public static final int tv_refuse_class_nooff=0x7f0a1bda;
	public static final int tv_refuse_class_subtitle=0x7f0a1bdb;
	public static final int tv_refuse_class_title=0x7f0a1bdc;
	public static final int tv_refuse_contact_onoff=0x7f0a1bdd;
	public static final int tv_refuse_contact_title=0x7f0a1bde;
	public static final int tv_refuse_edit_schedule_title=0x7f0a1bdf;
	public static final int tv_refuse_handmove_title=0x7f0a1be0;
	public static final int tv_refuse_holiday_onoff=0x7f0a1be1;
	public static final int tv_refuse_holiday_title=0x7f0a1be2;
	public static final int tv_refuse_schedule_onoff=0x7f0a1be3;
	public static final int tv_refuse_schedule_subtitle=0x7f0a1be4;
	public static final int tv_refuse_schedule_title=0x7f0a1be5;
	public static final int tv_refuse_time_title=0x7f0a1be6;
	public static final int tv_register=0x7f0a1be7;
	public static final int tv_relation_name=0x7f0a1be8;
	public static final int tv_relationship_label=0x7f0a1be9;
	public static final int tv_relax=0x7f0a1bea;
	public static final int tv_relax_name=0x7f0a1beb;
	public static final int tv_remake_money_value=0x7f0a1bec;
	public static final int tv_remake_remind_action=0x7f0a1bed;
	public static final int tv_remake_remind_title=0x7f0a1bee;
	public static final int tv_remake_success_hint=0x7f0a1bef;
	public static final int tv_remake_title=0x7f0a1bf0;
	public static final int tv_remind_flow_value=0x7f0a1bf1;
	public static final int tv_remind_hint=0x7f0a1bf2;
	public static final int tv_remind_hint_0=0x7f0a1bf3;
	public static final int tv_remind_hint_1=0x7f0a1bf4;
	public static final int tv_remind_hint_2=0x7f0a1bf5;
	public static final int tv_remote_loss_title=0x7f0a1bf6;
	public static final int tv_repair_id=0x7f0a1bf7;
	public static final int tv_repair_loading=0x7f0a1bf8;
	public static final int tv_repair_photo=0x7f0a1bf9;
	public static final int tv_repair_photo_desc=0x7f0a1bfa;
	public static final int tv_repair_replay_count=0x7f0a1bfb;
	public static final int tv_repeat=0x7f0a1bfc;
	public static final int tv_repeat_day=0x7f0a1bfd;
	public static final int tv_repeat_now=0x7f0a1bfe;
	public static final int tv_repeat_title=0x7f0a1bff;
	public static final int tv_reply=0x7f0a1c00;
	public static final int tv_report_day=0x7f0a1c01;
	public static final int tv_report_days=0x7f0a1c02;
	public static final int tv_report_full_score=0x7f0a1c03;
	public static final int tv_report_high_score=0x7f0a1c04;
	public static final int tv_report_modify_time=0x7f0a1c05;
	public static final int tv_report_more=0x7f0a1c06;
	public static final int tv_report_score=0x7f0a1c07;
	public static final int tv_report_str=0x7f0a1c08;
	public static final int tv_report_title=0x7f0a1c09;
	public static final int tv_report_week=0x7f0a1c0a;
	public static final int tv_reset_password=0x7f0a1c0b;
	/**
	 * tv_rest_limit_intro, _num, _num_title and _title are 0x1c0c to 0x1c0f, and the
	 * tv_rest_low_limit_ ids with the same suffixes are 0x1c10 to 0x1c13. Each low id is its
	 * partner + 4.
	 */
	public static final int tv_rest_limit_intro=0x7f0a1c0c;
	public static final int tv_rest_limit_num=0x7f0a1c0d;
	public static final int tv_rest_limit_num_title=0x7f0a1c0e;
	public static final int tv_rest_limit_title=0x7f0a1c0f;
	public static final int tv_rest_low_limit_intro=0x7f0a1c10;
	public static final int tv_rest_low_limit_num=0x7f0a1c11;
	public static final int tv_rest_low_limit_num_title=0x7f0a1c12;
	public static final int tv_rest_low_limit_title=0x7f0a1c13;
	public static final int tv_result=0x7f0a1c14;
	/**
	 * The twenty-five tv_reward_ ids span 0x1c15 to 0x1c2d. tv_reward_attr_value (0x1c17) is
	 * followed by tv_reward_attr_value_0 to _2 (0x1c18 to 0x1c1a).
	 */
	public static final int tv_reward_attr_info=0x7f0a1c15;
	public static final int tv_reward_attr_title=0x7f0a1c16;
	public static final int tv_reward_attr_value=0x7f0a1c17;
	public static final int tv_reward_attr_value_0=0x7f0a1c18;
	public static final int tv_reward_attr_value_1=0x7f0a1c19;
	public static final int tv_reward_attr_value_2=0x7f0a1c1a;
	public static final int tv_reward_clothing_name=0x7f0a1c1b;
	public static final int tv_reward_clothing_title=0x7f0a1c1c;
	public static final int tv_reward_fail_days_title=0x7f0a1c1d;
	public static final int tv_reward_fail_days_value=0x7f0a1c1e;
	public static final int tv_reward_finish_days_title=0x7f0a1c1f;
	public static final int tv_reward_finish_days_value=0x7f0a1c20;
	public static final int tv_reward_hard=0x7f0a1c21;
	public static final int tv_reward_import=0x7f0a1c22;
	public static final int tv_reward_info_time=0x7f0a1c23;
	public static final int tv_reward_info_title=0x7f0a1c24;
	public static final int tv_reward_money_icon=0x7f0a1c25;
	public static final int tv_reward_money_title=0x7f0a1c26;
	public static final int tv_reward_money_value=0x7f0a1c27;
	public static final int tv_reward_repeat_time_title=0x7f0a1c28;
	public static final int tv_reward_repeat_time_value=0x7f0a1c29;
	public static final int tv_reward_stage_attr_title=0x7f0a1c2a;
	public static final int tv_reward_stage_attr_value=0x7f0a1c2b;
	public static final int tv_reward_stage_money_title=0x7f0a1c2c;
	public static final int tv_reward_stage_money_value=0x7f0a1c2d;
	public static final int tv_rhr=0x7f0a1c2e;
	public static final int tv_ride=0x7f0a1c2f;
	public static final int tv_ride_mode=0x7f0a1c30;
	public static final int tv_right_chat_content=0x7f0a1c31;
	public static final int tv_right_line=0x7f0a1c32;
	public static final int tv_right_settime_title=0x7f0a1c33;
	public static final int tv_right_title=0x7f0a1c34;
	public static final int tv_rise=0x7f0a1c35;
	public static final int tv_rise_title=0x7f0a1c36;
	public static final int tv_rise_unit=0x7f0a1c37;
	public static final int tv_robot=0x7f0a1c38;
	public static final int tv_robot1=0x7f0a1c39;
	public static final int tv_rope_skip=0x7f0a1c3a;
	public static final int tv_round_lvl=0x7f0a1c3b;
	public static final int tv_round_lvl_lab=0x7f0a1c3c;
	public static final int tv_run=0x7f0a1c3d;
	public static final int tv_safe_state=0x7f0a1c3e;
	public static final int tv_save=0x7f0a1c3f;
	public static final int tv_save_info=0x7f0a1c40;
	public static final int tv_save_mode_content=0x7f0a1c41;
	public static final int tv_save_mode_title=0x7f0a1c42;
	public static final int tv_scan_code_info=0x7f0a1c43;
	public static final int tv_scan_code_title=0x7f0a1c44;
	public static final int tv_scan_tips=0x7f0a1c45;
	public static final int tv_schedule=0x7f0a1c46;
	public static final int tv_schedule_class=0x7f0a1c47;
	public static final int tv_schedule_hour=0x7f0a1c48;
	public static final int tv_schedule_num=0x7f0a1c49;
	public static final int tv_schedule_title=0x7f0a1c4a;
	public static final int tv_schedule_week_name_title=0x7f0a1c4b;
	public static final int tv_school_hint=0x7f0a1c4c;
	public static final int tv_school_hint0=0x7f0a1c4d;
	public static final int tv_school_hint2=0x7f0a1c4e;
	public static final int tv_school_status=0x7f0a1c4f;
	public static final int tv_school_title=0x7f0a1c50;
	/**
	 * The twelve tv_score ids fill 0x1c51 to 0x1c5c. tv_score_title_0 and _1 (0x1c58, 0x1c59) come
	 * directly before tv_score_value (0x1c5a), which is followed by tv_score_value_0 and _1.
	 */
	public static final int tv_score=0x7f0a1c51;
	public static final int tv_score_desc=0x7f0a1c52;
	public static final int tv_score_gmall=0x7f0a1c53;
	public static final int tv_score_number_me=0x7f0a1c54;
	public static final int tv_score_signin=0x7f0a1c55;
	public static final int tv_score_signin_desc=0x7f0a1c56;
	public static final int tv_score_task=0x7f0a1c57;
	public static final int tv_score_title_0=0x7f0a1c58;
	public static final int tv_score_title_1=0x7f0a1c59;
	public static final int tv_score_value=0x7f0a1c5a;
	public static final int tv_score_value_0=0x7f0a1c5b;
	public static final int tv_score_value_1=0x7f0a1c5c;
	public static final int tv_screen_time=0x7f0a1c5d;
	public static final int tv_screen_time_hint=0x7f0a1c5e;
	public static final int tv_screenon_time=0x7f0a1c5f;
	public static final int tv_screenon_title=0x7f0a1c60;
	public static final int tv_search_cancel=0x7f0a1c61;
	public static final int tv_search_cancle=0x7f0a1c62;
	public static final int tv_search_result_path=0x7f0a1c63;
	public static final int tv_search_result_title=0x7f0a1c64;
	public static final int tv_second=0x7f0a1c65;
	public static final int tv_security_distance=0x7f0a1c66;
	public static final int tv_security_zone_info=0x7f0a1c67;
	public static final int tv_sedentary_count=0x7f0a1c68;
	public static final int tv_sedentary_spand=0x7f0a1c69;
	public static final int tv_sel_per=0x7f0a1c6a;
	/**
	 * tv_select_1 to tv_select_4 are 0x1c6b to 0x1c6e, and tv_select_6 is 0x1c6f. As with
	 * iv_select and layout_select, the name skips a number but the value does not.
	 */
	public static final int tv_select_1=0x7f0a1c6b;
	public static final int tv_select_2=0x7f0a1c6c;
	public static final int tv_select_3=0x7f0a1c6d;
	public static final int tv_select_4=0x7f0a1c6e;
	public static final int tv_select_6=0x7f0a1c6f;
	public static final int tv_select_date=0x7f0a1c70;
	public static final int tv_select_num=0x7f0a1c71;
	public static final int tv_select_ok=0x7f0a1c72;
	public static final int tv_select_region=0x7f0a1c73;
	public static final int tv_select_status=0x7f0a1c74;
	public static final int tv_select_status_value=0x7f0a1c75;
	public static final int tv_select_str1=0x7f0a1c76;
	public static final int tv_select_time=0x7f0a1c77;
	public static final int tv_select_value=0x7f0a1c78;
	public static final int tv_select_value_left=0x7f0a1c79;
	public static final int tv_select_value_right=0x7f0a1c7a;
	public static final int tv_select_value_unit=0x7f0a1c7b;
	public static final int tv_selected_date=0x7f0a1c7c;
	public static final int tv_selected_day=0x7f0a1c7d;
	public static final int tv_selected_hour=0x7f0a1c7e;
	public static final int tv_selected_lvl=0x7f0a1c7f;
	public static final int tv_selected_lvl_dura=0x7f0a1c80;
	public static final int tv_selector=0x7f0a1c81;
	public static final int tv_send_admin_ok=0x7f0a1c82;
	public static final int tv_send_req=0x7f0a1c83;
	public static final int tv_send_verify_code=0x7f0a1c84;
	public static final int tv_set_auto_call_title=0x7f0a1c85;
	public static final int tv_set_top_item=0x7f0a1c86;
	public static final int tv_set_value=0x7f0a1c87;
	public static final int tv_settime_name=0x7f0a1c88;
	public static final int tv_settime_name_value=0x7f0a1c89;
	public static final int tv_settime_repeat=0x7f0a1c8a;
	public static final int tv_settime_repeat_value=0x7f0a1c8b;
	public static final int tv_settime_type=0x7f0a1c8c;
	/**
	 * tv_setting_0 to tv_setting_6 are 0x1c8d to 0x1c93, so tv_setting_n equals 0x1c8d + n for n
	 * from 0 to 6. tv_setting_allow_flow_update follows at 0x1c94.
	 */
	public static final int tv_setting_0=0x7f0a1c8d;
	public static final int tv_setting_1=0x7f0a1c8e;
	public static final int tv_setting_2=0x7f0a1c8f;
	public static final int tv_setting_3=0x7f0a1c90;
	public static final int tv_setting_4=0x7f0a1c91;
	public static final int tv_setting_5=0x7f0a1c92;
	public static final int tv_setting_6=0x7f0a1c93;
	public static final int tv_setting_allow_flow_update=0x7f0a1c94;
	public static final int tv_setting_auto_by_child=0x7f0a1c95;
	public static final int tv_setting_auto_update=0x7f0a1c96;
	public static final int tv_setting_child_hint=0x7f0a1c97;
	public static final int tv_setting_hint=0x7f0a1c98;
	public static final int tv_setting_input_name=0x7f0a1c99;
	public static final int tv_setting_name=0x7f0a1c9a;
	public static final int tv_setting_remind_flow=0x7f0a1c9b;
	public static final int tv_setting_text=0x7f0a1c9c;
	public static final int tv_seven_title=0x7f0a1c9d;
	public static final int tv_severe=0x7f0a1c9e;
	public static final int tv_shake_first_content=0x7f0a1c9f;
	public static final int tv_shake_second_content=0x7f0a1ca0;
	public static final int tv_share_text=0x7f0a1ca1;
	public static final int tv_share_text_hint=0x7f0a1ca2;
	public static final int tv_share_title=0x7f0a1ca3;
	/**
	 * The twenty-eight tv_show_ ids span 0x1ca4 to 0x1cbf. tv_show_subtitle1 (0x1cb2) and
	 * tv_show_subtitle_1 (0x1cb3) are separate fields, ordered by '1' < '_'.
	 */
	public static final int tv_show_context=0x7f0a1ca4;
	public static final int tv_show_hint_0=0x7f0a1ca5;
	public static final int tv_show_hint_1=0x7f0a1ca6;
	public static final int tv_show_info=0x7f0a1ca7;
	public static final int tv_show_info_0=0x7f0a1ca8;
	public static final int tv_show_info_1=0x7f0a1ca9;
	public static final int tv_show_info_2=0x7f0a1caa;
	public static final int tv_show_ipc=0x7f0a1cab;
	public static final int tv_show_num_0=0x7f0a1cac;
	public static final int tv_show_num_1=0x7f0a1cad;
	public static final int tv_show_num_2=0x7f0a1cae;
	public static final int tv_show_repeat=0x7f0a1caf;
	public static final int tv_show_score=0x7f0a1cb0;
	public static final int tv_show_subtitle=0x7f0a1cb1;
	public static final int tv_show_subtitle1=0x7f0a1cb2;
	public static final int tv_show_subtitle_1=0x7f0a1cb3;
	public static final int tv_show_subtitle_2=0x7f0a1cb4;
	public static final int tv_show_time_0=0x7f0a1cb5;
	public static final int tv_show_time_1=0x7f0a1cb6;
	public static final int tv_show_title=0x7f0a1cb7;
	public static final int tv_show_title_0=0x7f0a1cb8;
	public static final int tv_show_title_1=0x7f0a1cb9;
	public static final int tv_show_title_2=0x7f0a1cba;
	/**
	 * tv_show_title_new_0 to _2 (0x1cbb to 0x1cbd) come directly after tv_show_title_2 (0x1cba),
	 * because '0' to '2' sort below 'n'.
	 */
	public static final int tv_show_title_new_0=0x7f0a1cbb;
	public static final int tv_show_title_new_1=0x7f0a1cbc;
	public static final int tv_show_title_new_2=0x7f0a1cbd;
	public static final int tv_show_url=0x7f0a1cbe;
	public static final int tv_show_use_info=0x7f0a1cbf;
	/**
	 * The twenty-one tv_sight_ ids fill 0x1cc0 to 0x1cd4. Among the legend names, abit, normal,
	 * obvious and tiny each have a _dura twin at base + 1, while middle (0x1cc9) has none.
	 */
	public static final int tv_sight_analys_normal=0x7f0a1cc0;
	public static final int tv_sight_analys_title=0x7f0a1cc1;
	public static final int tv_sight_count=0x7f0a1cc2;
	public static final int tv_sight_data_time=0x7f0a1cc3;
	public static final int tv_sight_data_title=0x7f0a1cc4;
	public static final int tv_sight_data_value=0x7f0a1cc5;
	public static final int tv_sight_latest=0x7f0a1cc6;
	public static final int tv_sight_legend_abit=0x7f0a1cc7;
	public static final int tv_sight_legend_abit_dura=0x7f0a1cc8;
	public static final int tv_sight_legend_middle=0x7f0a1cc9;
	public static final int tv_sight_legend_normal=0x7f0a1cca;
	public static final int tv_sight_legend_normal_dura=0x7f0a1ccb;
	public static final int tv_sight_legend_obvious=0x7f0a1ccc;
	public static final int tv_sight_legend_obvious_dura=0x7f0a1ccd;
	public static final int tv_sight_legend_tiny=0x7f0a1cce;
	public static final int tv_sight_legend_tiny_dura=0x7f0a1ccf;
	public static final int tv_sight_level=0x7f0a1cd0;
	public static final int tv_sight_nodata_content=0x7f0a1cd1;
	public static final int tv_sight_nodata_title=0x7f0a1cd2;
	public static final int tv_sight_reference=0x7f0a1cd3;
	public static final int tv_sight_title=0x7f0a1cd4;
	public static final int tv_sign_fail_value=0x7f0a1cd5;
	public static final int tv_sign_no_value=0x7f0a1cd6;
	public static final int tv_sign_success_value=0x7f0a1cd7;
	public static final int tv_signin_money_value=0x7f0a1cd8;
	public static final int tv_signin_success_hint=0x7f0a1cd9;
	public static final int tv_simulate_title=0x7f0a1cda;
	public static final int tv_simulate_title_content=0x7f0a1cdb;
	public static final int tv_single_distance=0x7f0a1cdc;
	public static final int tv_single_distance_title=0x7f0a1cdd;
	public static final int tv_sit_up=0x7f0a1cde;
	public static final int tv_sleep_hint=0x7f0a1cdf;
	public static final int tv_sleep_morning_time=0x7f0a1ce0;
	public static final int tv_sleep_morning_title=0x7f0a1ce1;
	public static final int tv_sleep_night_time=0x7f0a1ce2;
	public static final int tv_sleep_night_title=0x7f0a1ce3;
	public static final int tv_sleep_off_content=0x7f0a1ce4;
	public static final int tv_sleep_off_title=0x7f0a1ce5;
	public static final int tv_sleep_title=0x7f0a1ce6;
	public static final int tv_sleeptime_desc=0x7f0a1ce7;
	public static final int tv_slide_cancel=0x7f0a1ce8;
	public static final int tv_small_clock=0x7f0a1ce9;
	public static final int tv_sms=0x7f0a1cea;
	public static final int tv_sos_title=0x7f0a1ceb;
	public static final int tv_sound_name=0x7f0a1cec;
	public static final int tv_spam_sms_content=0x7f0a1ced;
	public static final int tv_spam_sms_notice=0x7f0a1cee;
	public static final int tv_spam_sms_time=0x7f0a1cef;
	public static final int tv_spam_sms_title=0x7f0a1cf0;
	public static final int tv_speaker_control=0x7f0a1cf1;
	public static final int tv_speed=0x7f0a1cf2;
	public static final int tv_speed_title=0x7f0a1cf3;
	public static final int tv_speed_unit=0x7f0a1cf4;
	/**
	 * The thirty-two tv_sport ids span 0x1cf5 to 0x1d14. tv_sport_message_title1/2, unit1/2 and
	 * value1/2 take 0x1cfd to 0x1d02 in that order.
	 */
	public static final int tv_sport=0x7f0a1cf5;
	public static final int tv_sport_compare_last=0x7f0a1cf6;
	public static final int tv_sport_compare_last_title=0x7f0a1cf7;
	public static final int tv_sport_data=0x7f0a1cf8;
	public static final int tv_sport_dura=0x7f0a1cf9;
	public static final int tv_sport_dura_title=0x7f0a1cfa;
	public static final int tv_sport_lesson_all_str=0x7f0a1cfb;
	public static final int tv_sport_max_dura=0x7f0a1cfc;
	public static final int tv_sport_message_title1=0x7f0a1cfd;
	public static final int tv_sport_message_title2=0x7f0a1cfe;
	public static final int tv_sport_message_unit1=0x7f0a1cff;
	public static final int tv_sport_message_unit2=0x7f0a1d00;
	public static final int tv_sport_message_value1=0x7f0a1d01;
	public static final int tv_sport_message_value2=0x7f0a1d02;
	public static final int tv_sport_permission_des=0x7f0a1d03;
	public static final int tv_sport_record_all_str=0x7f0a1d04;
	public static final int tv_sport_record_month=0x7f0a1d05;
	public static final int tv_sport_record_month_time=0x7f0a1d06;
	public static final int tv_sport_record_str=0x7f0a1d07;
	public static final int tv_sport_record_time=0x7f0a1d08;
	public static final int tv_sport_record_title=0x7f0a1d09;
	public static final int tv_sport_record_unit=0x7f0a1d0a;
	public static final int tv_sport_record_value=0x7f0a1d0b;
	public static final int tv_sport_record_week=0x7f0a1d0c;
	public static final int tv_sport_record_week_time=0x7f0a1d0d;
	public static final int tv_sport_refresh_tips=0x7f0a1d0e;
	public static final int tv_sport_report_value=0x7f0a1d0f;
	public static final int tv_sport_slogan=0x7f0a1d10;
	public static final int tv_sport_test=0x7f0a1d11;
	public static final int tv_sport_title=0x7f0a1d12;
	public static final int tv_sport_type_slogan=0x7f0a1d13;
	public static final int tv_sport_type_title=0x7f0a1d14;
	public static final int tv_sports_select=0x7f0a1d15;
	public static final int tv_spread=0x7f0a1d16;
	public static final int tv_staff_desc=0x7f0a1d17;
	public static final int tv_staff_name=0x7f0a1d18;
	public static final int tv_start=0x7f0a1d19;
	public static final int tv_start_info=0x7f0a1d1a;
	public static final int tv_start_time=0x7f0a1d1b;
	public static final int tv_start_time_title=0x7f0a1d1c;
	public static final int tv_start_tips=0x7f0a1d1d;
	public static final int tv_start_title=0x7f0a1d1e;
	/**
	 * tv_stat_lost_num_0 to _2 (0x1d1f to 0x1d21), tv_stat_lost_vlue_0 to _2, tv_stat_num_0 to _2
	 * (0x1d25 to 0x1d27) and tv_stat_vlue_0 to _2 form twelve consecutive ids. Each tv_stat_num_k
	 * is its lost partner + 6.
	 */
	public static final int tv_stat_lost_num_0=0x7f0a1d1f;
	public static final int tv_stat_lost_num_1=0x7f0a1d20;
	public static final int tv_stat_lost_num_2=0x7f0a1d21;
	public static final int tv_stat_lost_vlue_0=0x7f0a1d22;
	public static final int tv_stat_lost_vlue_1=0x7f0a1d23;
	public static final int tv_stat_lost_vlue_2=0x7f0a1d24;
	public static final int tv_stat_num_0=0x7f0a1d25;
	public static final int tv_stat_num_1=0x7f0a1d26;
	public static final int tv_stat_num_2=0x7f0a1d27;
	public static final int tv_stat_vlue_0=0x7f0a1d28;
	public static final int tv_stat_vlue_1=0x7f0a1d29;
	public static final int tv_stat_vlue_2=0x7f0a1d2a;
	public static final int tv_state=0x7f0a1d2b;
	public static final int tv_state_text=0x7f0a1d2c;
	public static final int tv_status=0x7f0a1d2d;
	public static final int tv_status_null=0x7f0a1d2e;
	public static final int tv_step=0x7f0a1d2f;
	public static final int tv_step_avg_day_unit=0x7f0a1d30;
	public static final int tv_step_calorie=0x7f0a1d31;
	public static final int tv_step_count=0x7f0a1d32;
	public static final int tv_step_count_title=0x7f0a1d33;
	public static final int tv_step_distance=0x7f0a1d34;
	public static final int tv_step_tag=0x7f0a1d35;
	public static final int tv_step_target=0x7f0a1d36;
	public static final int tv_step_title=0x7f0a1d37;
	/**
	 * tv_steps_all (0x1d38), tv_steps_ave (0x1d39) and tv_steps_ave_count (0x1d3a) end this
	 * stretch.
	 */
	public static final int tv_steps_all=0x7f0a1d38;
	public static final int tv_steps_ave=0x7f0a1d39;
	public static final int tv_steps_ave_count=0x7f0a1d3a;

    /**
     * From here on, values are decimal literals and the modifiers read "public final static",
     * which Java treats the same as "public static final". 2131369275 − 2131361792 is 7483, which
     * is 0x1d3b, one above tv_steps_ave_count. The 406 constants in this stretch run one apart to
     * 2131369680.
     */
    public final static int tv_steps_avg_day = 2131369275;

    public final static int tv_steps_avg_day_title = 2131369276;

    public final static int tv_steps_count = 2131369277;

    public final static int tv_steps_date = 2131369278;

    public final static int tv_steps_kilo_unit = 2131369279;

    public final static int tv_steps_slogan = 2131369280;

    public final static int tv_steps_slogan1 = 2131369281;

    public final static int tv_steps_target = 2131369282;

    public final static int tv_steps_title = 2131369283;

    public final static int tv_storage_progress = 2131369284;

    public final static int tv_str_light = 2131369285;

    public final static int tv_str_normal = 2131369286;

    public final static int tv_strong = 2131369287;

    public final static int tv_strong_name = 2131369288;

    public final static int tv_study_deadline = 2131369289;

    public final static int tv_sub_desc = 2131369290;

    public final static int tv_sub_text = 2131369291;

    /**
     * tv_sub_title is 2131369292, and tv_sub_title_0 is 2131369293, followed by tv_sub_title_0_sub
     * at 2131369294. So tv_sub_title_1 is 2131369295, not tv_sub_title_0 + 1.
     */
    public final static int tv_sub_title = 2131369292;

    public final static int tv_sub_title_0 = 2131369293;

    public final static int tv_sub_title_0_sub = 2131369294;

    public final static int tv_sub_title_1 = 2131369295;

    public final static int tv_sub_title_2 = 2131369296;

    public final static int tv_sub_title_3 = 2131369297;

    public final static int tv_sub_title_4 = 2131369298;

    public final static int tv_subject = 2131369299;

    public final static int tv_subtitle = 2131369300;

    public final static int tv_subway_line = 2131369301;

    public final static int tv_subway_station = 2131369302;

    public final static int tv_success = 2131369303;

    public final static int tv_success_tips = 2131369304;

    public final static int tv_suggest_title = 2131369305;

    public final static int tv_suit = 2131369306;

    public final static int tv_suitable_name = 2131369307;

    public final static int tv_summary = 2131369308;

    public final static int tv_super_saving = 2131369309;

    public final static int tv_switch_onoff = 2131369310;

    public final static int tv_switch_setting = 2131369311;

    public final static int tv_switch_tips = 2131369312;

    public final static int tv_switch_title = 2131369313;

    public final static int tv_sync_tip = 2131369314;

    public final static int tv_sys_content = 2131369315;

    public final static int tv_system_app_title = 2131369316;

    /**
     * The seven tv_tab_ ids are 2131369317 to 2131369323: all, app, day, hardware, month, title,
     * week. Day, month and week are spread by spelling, with hardware and title between them.
     */
    public final static int tv_tab_all = 2131369317;

    public final static int tv_tab_app = 2131369318;

    public final static int tv_tab_day = 2131369319;

    public final static int tv_tab_hardware = 2131369320;

    public final static int tv_tab_month = 2131369321;

    public final static int tv_tab_title = 2131369322;

    public final static int tv_tab_week = 2131369323;

    public final static int tv_target_steps = 2131369324;

    /**
     * The twenty-eight tv_task_ ids span 2131369325 to 2131369352. tv_task_fail and
     * tv_task_fail_num (…333, …334) and tv_task_finish and tv_task_finish_num (…335, …336) are
     * adjacent pairs.
     */
    public final static int tv_task_attar_repeat = 2131369325;

    public final static int tv_task_completion = 2131369326;

    public final static int tv_task_count_num = 2131369327;

    public final static int tv_task_count_value = 2131369328;

    public final static int tv_task_desc = 2131369329;

    public final static int tv_task_detail_desc = 2131369330;

    public final static int tv_task_detail_name = 2131369331;

    public final static int tv_task_enddate = 2131369332;

    public final static int tv_task_fail = 2131369333;

    public final static int tv_task_fail_num = 2131369334;

    public final static int tv_task_finish = 2131369335;

    public final static int tv_task_finish_num = 2131369336;

    public final static int tv_task_friend_num = 2131369337;

    public final static int tv_task_friend_value = 2131369338;

    public final static int tv_task_goal = 2131369339;

    public final static int tv_task_hot = 2131369340;

    public final static int tv_task_hot_icon = 2131369341;

    public final static int tv_task_main_title = 2131369342;

    public final static int tv_task_name = 2131369343;

    public final static int tv_task_progress = 2131369344;

    public final static int tv_task_rank_num = 2131369345;

    public final static int tv_task_rank_zone_value = 2131369346;

    public final static int tv_task_show_time = 2131369347;

    public final static int tv_task_stat_days_no_info = 2131369348;

    public final static int tv_task_stat_days_title = 2131369349;

    public final static int tv_task_stat_rank_title = 2131369350;

    public final static int tv_task_stat_week_title = 2131369351;

    public final static int tv_task_time = 2131369352;

    public final static int tv_telcost_bottom_desc = 2131369353;

    /**
     * tv_temp_hint_0 to tv_temp_hint_3 are 2131369354 to 2131369357, so tv_temp_hint_n equals
     * 2131369354 + n for n from 0 to 3.
     */
    public final static int tv_temp_hint_0 = 2131369354;

    public final static int tv_temp_hint_1 = 2131369355;

    public final static int tv_temp_hint_2 = 2131369356;

    public final static int tv_temp_hint_3 = 2131369357;

    public final static int tv_temp_no_data = 2131369358;

    public final static int tv_temp_num = 2131369359;

    public final static int tv_temp_req = 2131369360;

    public final static int tv_temp_state = 2131369361;

    public final static int tv_temp_update_time = 2131369362;

    public final static int tv_test = 2131369363;

    public final static int tv_test_content = 2131369364;

    public final static int tv_test_slogan = 2131369365;

    public final static int tv_test_title = 2131369366;

    public final static int tv_thing_2 = 2131369367;

    public final static int tv_third_alipay_state = 2131369368;

    public final static int tv_third_apple_state = 2131369369;

    public final static int tv_third_data_share_info = 2131369370;

    public final static int tv_third_mi_state = 2131369371;

    public final static int tv_third_qq_state = 2131369372;

    public final static int tv_third_wechat_state = 2131369373;

    public final static int tv_this_time_title = 2131369374;

    public final static int tv_this_time_value = 2131369375;

    public final static int tv_tight = 2131369376;

    public final static int tv_tight_desc = 2131369377;

    public final static int tv_time = 2131369378;

    public final static int tv_time_content = 2131369379;

    public final static int tv_time_lock = 2131369380;

    public final static int tv_time_lock_content = 2131369381;

    public final static int tv_time_lock_title = 2131369382;

    public final static int tv_time_range = 2131369383;

    public final static int tv_time_sel = 2131369384;

    public final static int tv_time_title = 2131369385;

    public final static int tv_timecount_admin = 2131369386;

    public final static int tv_timecount_watch = 2131369387;

    /**
     * tv_tip is 2131369388, then tv_tip1 and its three variants (…389 to …392), then tv_tip2 and
     * two variants (…393 to …395), then tv_tip3 to tv_tip6 (…396 to …399). So tv_tip1 + 1 is a
     * content variant, not tv_tip2.
     */
    public final static int tv_tip = 2131369388;

    public final static int tv_tip1 = 2131369389;

    public final static int tv_tip1_content = 2131369390;

    public final static int tv_tip1_content1 = 2131369391;

    public final static int tv_tip1_title = 2131369392;

    public final static int tv_tip2 = 2131369393;

    public final static int tv_tip2_content = 2131369394;

    public final static int tv_tip2_title = 2131369395;

    public final static int tv_tip3 = 2131369396;

    public final static int tv_tip4 = 2131369397;

    public final static int tv_tip5 = 2131369398;

    public final static int tv_tip6 = 2131369399;

    public final static int tv_tip_subtitle_1 = 2131369400;

    public final static int tv_tip_subtitle_2 = 2131369401;

    public final static int tv_tip_subtitle_3 = 2131369402;

    public final static int tv_tip_title = 2131369403;

    public final static int tv_tip_title_1 = 2131369404;

    public final static int tv_tip_title_2 = 2131369405;

    public final static int tv_tip_title_3 = 2131369406;

    public final static int tv_tip_visible = 2131369407;

    public final static int tv_tips = 2131369408;

    public final static int tv_tips1 = 2131369409;

    public final static int tv_tips2 = 2131369410;

    public final static int tv_tips_content = 2131369411;

    public final static int tv_tips_title = 2131369412;

    /**
     * tv_title is 2131369413, which is 0x7f0a1dc5. The thirty-nine tv_title ids end at
     * tv_title_weight, 2131369451.
     */
    public final static int tv_title = 2131369413;

    public final static int tv_title1 = 2131369414;

    public final static int tv_title2 = 2131369415;

    public final static int tv_title3 = 2131369416;

    public final static int tv_title_0 = 2131369417;

    public final static int tv_title_1 = 2131369418;

    public final static int tv_title_2 = 2131369419;

    public final static int tv_title_3 = 2131369420;

    public final static int tv_title_4 = 2131369421;

    /**
     * tv_title_8 is 2131369422, one above tv_title_4, because tv_title_album_name and the rest
     * come only after the digit names.
     */
    public final static int tv_title_8 = 2131369422;

    public final static int tv_title_album_name = 2131369423;

    /**
     * The altitude, cadence, heart_rate, pacing, speed and stride titles each sit directly before
     * their _unit twin, as tv_title_altitude 2131369424 and tv_title_altitude_unit 2131369425.
     */
    public final static int tv_title_altitude = 2131369424;

    public final static int tv_title_altitude_unit = 2131369425;

    public final static int tv_title_bmi = 2131369426;

    public final static int tv_title_cadence = 2131369427;

    public final static int tv_title_cadence_unit = 2131369428;

    public final static int tv_title_cancle = 2131369429;

    public final static int tv_title_heart_rate = 2131369430;

    public final static int tv_title_heart_rate_unit = 2131369431;

    public final static int tv_title_height = 2131369432;

    public final static int tv_title_hint_0 = 2131369433;

    public final static int tv_title_hint_1 = 2131369434;

    public final static int tv_title_hint_2 = 2131369435;

    public final static int tv_title_large = 2131369436;

    public final static int tv_title_layout = 2131369437;

    public final static int tv_title_menu_about = 2131369438;

    public final static int tv_title_pacing = 2131369439;

    public final static int tv_title_pacing_unit = 2131369440;

    public final static int tv_title_speed = 2131369441;

    public final static int tv_title_speed_unit = 2131369442;

    public final static int tv_title_stride = 2131369443;

    public final static int tv_title_stride_unit = 2131369444;

    public final static int tv_title_sub = 2131369445;

    public final static int tv_title_sub_0 = 2131369446;

    public final static int tv_title_sub_1 = 2131369447;

    public final static int tv_title_v2 = 2131369448;

    public final static int tv_title_view = 2131369449;

    public final static int tv_title_visible = 2131369450;

    public final static int tv_title_weight = 2131369451;

    public final static int tv_toast = 2131369452;

    public final static int tv_today_btn = 2131369453;

    public final static int tv_toggle_status = 2131369454;

    public final static int tv_toggle_status_expanded = 2131369455;

    public final static int tv_toolbar_hint = 2131369456;

    public final static int tv_toolbar_title = 2131369457;

    public final static int tv_top_cancle = 2131369458;

    public final static int tv_top_confirm = 2131369459;

    public final static int tv_top_title = 2131369460;

    public final static int tv_total_time = 2131369461;

    public final static int tv_trace_filter_stats = 2131369462;

    public final static int tv_trace_filter_title = 2131369463;

    public final static int tv_trace_off_title = 2131369464;

    public final static int tv_track_count = 2131369465;

    public final static int tv_track_duration = 2131369466;

    public final static int tv_track_name = 2131369467;

    public final static int tv_track_size = 2131369468;

    public final static int tv_track_sort = 2131369469;

    public final static int tv_track_status = 2131369470;

    public final static int tv_tracking_countdown = 2131369471;

    public final static int tv_tracking_title = 2131369472;

    public final static int tv_trael_mode = 2131369473;

    public final static int tv_train = 2131369474;

    public final static int tv_trip_mode = 2131369475;

    /**
     * The five tv_type_legend_ ids are ride 2131369477, rope …478, run …479, situp …480 and walk
     * …481, matching the ly_type_count_legend_ order.
     */
    public final static int tv_type = 2131369476;

    public final static int tv_type_legend_ride = 2131369477;

    public final static int tv_type_legend_rope = 2131369478;

    public final static int tv_type_legend_run = 2131369479;

    public final static int tv_type_legend_situp = 2131369480;

    public final static int tv_type_legend_walk = 2131369481;

    public final static int tv_type_split = 2131369482;

    public final static int tv_type_title = 2131369483;

    public final static int tv_unbind_tips = 2131369484;

    public final static int tv_unbind_title = 2131369485;

    public final static int tv_unbind_watch_tips = 2131369486;

    public final static int tv_unbinding_reset = 2131369487;

    public final static int tv_uninstall_hint = 2131369488;

    public final static int tv_unit = 2131369489;

    public final static int tv_unit1 = 2131369490;

    public final static int tv_unit2 = 2131369491;

    public final static int tv_unit_1 = 2131369492;

    public final static int tv_unit_cm = 2131369493;

    public final static int tv_unit_kg = 2131369494;

    public final static int tv_unit_point = 2131369495;

    public final static int tv_unsupported_link = 2131369496;

    public final static int tv_update_lastest_more = 2131369497;

    public final static int tv_update_lastest_title = 2131369498;

    public final static int tv_update_text = 2131369499;

    public final static int tv_update_time = 2131369500;

    public final static int tv_update_time_2 = 2131369501;

    public final static int tv_update_time_desc = 2131369502;

    public final static int tv_updatebin_onlywifi_desc = 2131369503;

    public final static int tv_updatebin_onlywifi_title = 2131369504;

    public final static int tv_updatepwd_on = 2131369505;

    public final static int tv_upload_tips = 2131369506;

    public final static int tv_use_ave = 2131369507;

    public final static int tv_use_dura_time = 2131369508;

    public final static int tv_use_dura_title = 2131369509;

    public final static int tv_use_tips_title = 2131369510;

    public final static int tv_useage_hour_unit = 2131369511;

    public final static int tv_useage_hour_value = 2131369512;

    public final static int tv_useage_min_unit = 2131369513;

    public final static int tv_useage_min_value = 2131369514;

    public final static int tv_useage_time = 2131369515;

    public final static int tv_useage_update_time = 2131369516;

    public final static int tv_user_desc = 2131369517;

    public final static int tv_user_name = 2131369518;

    public final static int tv_user_rank = 2131369519;

    public final static int tv_user_rank_title_0 = 2131369520;

    public final static int tv_user_rank_title_1 = 2131369521;

    public final static int tv_user_recommend = 2131369522;

    public final static int tv_username = 2131369523;

    /**
     * tv_value_0 to tv_value_2 are 2131369527 to 2131369529, and tv_vaule_0 to tv_vaule_2 are
     * 2131369531 to 2131369533. The two families are separate fields, and each vaule id is its
     * value partner + 4.
     */
    public final static int tv_value = 2131369524;

    public final static int tv_value1 = 2131369525;

    public final static int tv_value2 = 2131369526;

    public final static int tv_value_0 = 2131369527;

    public final static int tv_value_1 = 2131369528;

    public final static int tv_value_2 = 2131369529;

    public final static int tv_value_unit = 2131369530;

    public final static int tv_vaule_0 = 2131369531;

    public final static int tv_vaule_1 = 2131369532;

    public final static int tv_vaule_2 = 2131369533;

    /**
     * The five tv_verify_code ids run from 2131369534 to 2131369538: the base, then desc,
     * receive_fail, title and warning.
     */
    public final static int tv_verify_code = 2131369534;

    public final static int tv_verify_code_desc = 2131369535;

    public final static int tv_verify_code_receive_fail = 2131369536;

    public final static int tv_verify_code_title = 2131369537;

    public final static int tv_verify_code_warning = 2131369538;

    public final static int tv_version = 2131369539;

    public final static int tv_versionNumber = 2131369540;

    public final static int tv_version_detail = 2131369541;

    public final static int tv_version_title = 2131369542;

    public final static int tv_video_call = 2131369543;

    public final static int tv_video_record = 2131369544;

    public final static int tv_video_time = 2131369545;

    public final static int tv_videocall_location = 2131369546;

    public final static int tv_videocall_state = 2131369547;

    public final static int tv_videocall_state_desc = 2131369548;

    public final static int tv_videocall_time = 2131369549;

    public final static int tv_volte_tips = 2131369550;

    public final static int tv_wait_admin = 2131369551;

    public final static int tv_waiting_answer = 2131369552;

    public final static int tv_walk = 2131369553;

    public final static int tv_walk_mode = 2131369554;

    public final static int tv_warm_body_per = 2131369555;

    public final static int tv_warn_tips = 2131369556;

    public final static int tv_watch = 2131369557;

    public final static int tv_watch_age_title = 2131369558;

    public final static int tv_watch_age_value = 2131369559;

    public final static int tv_watch_app_desc = 2131369560;

    public final static int tv_watch_app_digit = 2131369561;

    public final static int tv_watch_app_install = 2131369562;

    public final static int tv_watch_app_install_sum = 2131369563;

    public final static int tv_watch_app_name = 2131369564;

    public final static int tv_watch_app_rank = 2131369565;

    public final static int tv_watch_app_score = 2131369566;

    public final static int tv_watch_app_size = 2131369567;

    public final static int tv_watch_app_type = 2131369568;

    public final static int tv_watch_app_usetime = 2131369569;

    public final static int tv_watch_auth = 2131369570;

    public final static int tv_watch_auth_desc = 2131369571;

    /**
     * tv_watch_auth_subtitle_1 is 2131369572, and _10 to _16 follow at …573 to …579, so _2 is
     * 2131369580. tv_watch_auth_title_1 is 2131369590. Each title is its subtitle partner + 18,
     * because both families have the same eighteen suffixes in the same order.
     */
    public final static int tv_watch_auth_subtitle_1 = 2131369572;

    public final static int tv_watch_auth_subtitle_10 = 2131369573;

    public final static int tv_watch_auth_subtitle_11 = 2131369574;

    public final static int tv_watch_auth_subtitle_12 = 2131369575;

    public final static int tv_watch_auth_subtitle_13 = 2131369576;

    public final static int tv_watch_auth_subtitle_14 = 2131369577;

    public final static int tv_watch_auth_subtitle_15 = 2131369578;

    public final static int tv_watch_auth_subtitle_16 = 2131369579;

    public final static int tv_watch_auth_subtitle_2 = 2131369580;

    public final static int tv_watch_auth_subtitle_3 = 2131369581;

    public final static int tv_watch_auth_subtitle_4 = 2131369582;

    public final static int tv_watch_auth_subtitle_5 = 2131369583;

    public final static int tv_watch_auth_subtitle_6 = 2131369584;

    public final static int tv_watch_auth_subtitle_7 = 2131369585;

    public final static int tv_watch_auth_subtitle_8 = 2131369586;

    public final static int tv_watch_auth_subtitle_9 = 2131369587;

    public final static int tv_watch_auth_subtitle_bluetooth = 2131369588;

    public final static int tv_watch_auth_subtitle_protection = 2131369589;

    public final static int tv_watch_auth_title_1 = 2131369590;

    public final static int tv_watch_auth_title_10 = 2131369591;

    public final static int tv_watch_auth_title_11 = 2131369592;

    public final static int tv_watch_auth_title_12 = 2131369593;

    public final static int tv_watch_auth_title_13 = 2131369594;

    public final static int tv_watch_auth_title_14 = 2131369595;

    public final static int tv_watch_auth_title_15 = 2131369596;

    public final static int tv_watch_auth_title_16 = 2131369597;

    public final static int tv_watch_auth_title_2 = 2131369598;

    public final static int tv_watch_auth_title_3 = 2131369599;

    public final static int tv_watch_auth_title_4 = 2131369600;

    public final static int tv_watch_auth_title_5 = 2131369601;

    public final static int tv_watch_auth_title_6 = 2131369602;

    public final static int tv_watch_auth_title_7 = 2131369603;

    public final static int tv_watch_auth_title_8 = 2131369604;

    public final static int tv_watch_auth_title_9 = 2131369605;

    public final static int tv_watch_auth_title_bluetooth = 2131369606;

    public final static int tv_watch_auth_title_protection = 2131369607;

    public final static int tv_watch_change_tip = 2131369608;

    public final static int tv_watch_desc = 2131369609;

    public final static int tv_watch_detail = 2131369610;

    public final static int tv_watch_download_auth = 2131369611;

    public final static int tv_watch_friend = 2131369612;

    public final static int tv_watch_imei = 2131369613;

    public final static int tv_watch_jiantou = 2131369614;

    public final static int tv_watch_location_desc = 2131369615;

    public final static int tv_watch_location_inteval = 2131369616;

    public final static int tv_watch_location_refresh = 2131369617;

    public final static int tv_watch_location_subtitle = 2131369618;

    public final static int tv_watch_location_time = 2131369619;

    public final static int tv_watch_member_count = 2131369620;

    public final static int tv_watch_move_status = 2131369621;

    public final static int tv_watch_name = 2131369622;

    public final static int tv_watch_new_version = 2131369623;

    public final static int tv_watch_nickname = 2131369624;

    /**
     * tv_watch_open_auth_1 is 2131369625, which is 0x7f0a1e99. The sixteen numbered names end with
     * _9 at 2131369640, and tv_watch_open_auth_arrow_1 follows at …641, because "arrow" sorts
     * below the digit-free bluetooth and protection suffixes' letter 'b'.
     */
    public final static int tv_watch_open_auth_1 = 2131369625;

    public final static int tv_watch_open_auth_10 = 2131369626;

    public final static int tv_watch_open_auth_11 = 2131369627;

    public final static int tv_watch_open_auth_12 = 2131369628;

    public final static int tv_watch_open_auth_13 = 2131369629;

    public final static int tv_watch_open_auth_14 = 2131369630;

    public final static int tv_watch_open_auth_15 = 2131369631;

    public final static int tv_watch_open_auth_16 = 2131369632;

    public final static int tv_watch_open_auth_2 = 2131369633;

    public final static int tv_watch_open_auth_3 = 2131369634;

    public final static int tv_watch_open_auth_4 = 2131369635;

    public final static int tv_watch_open_auth_5 = 2131369636;

    public final static int tv_watch_open_auth_6 = 2131369637;

    public final static int tv_watch_open_auth_7 = 2131369638;

    public final static int tv_watch_open_auth_8 = 2131369639;

    public final static int tv_watch_open_auth_9 = 2131369640;

    /**
     * The eighteen tv_watch_open_auth_arrow_ ids run from 2131369641 to 2131369658.
     * tv_watch_open_auth_bluetooth (…659) and tv_watch_open_auth_protection (…660) come after
     * them, so open_auth_9 + 1 is an arrow, not bluetooth.
     */
    public final static int tv_watch_open_auth_arrow_1 = 2131369641;

    public final static int tv_watch_open_auth_arrow_10 = 2131369642;

    public final static int tv_watch_open_auth_arrow_11 = 2131369643;

    public final static int tv_watch_open_auth_arrow_12 = 2131369644;

    public final static int tv_watch_open_auth_arrow_13 = 2131369645;

    public final static int tv_watch_open_auth_arrow_14 = 2131369646;

    public final static int tv_watch_open_auth_arrow_15 = 2131369647;

    public final static int tv_watch_open_auth_arrow_16 = 2131369648;

    public final static int tv_watch_open_auth_arrow_2 = 2131369649;

    public final static int tv_watch_open_auth_arrow_3 = 2131369650;

    public final static int tv_watch_open_auth_arrow_4 = 2131369651;

    public final static int tv_watch_open_auth_arrow_5 = 2131369652;

    public final static int tv_watch_open_auth_arrow_6 = 2131369653;

    public final static int tv_watch_open_auth_arrow_7 = 2131369654;

    public final static int tv_watch_open_auth_arrow_8 = 2131369655;

    public final static int tv_watch_open_auth_arrow_9 = 2131369656;

    public final static int tv_watch_open_auth_arrow_bluetooth = 2131369657;

    public final static int tv_watch_open_auth_arrow_protection = 2131369658;

    public final static int tv_watch_open_auth_bluetooth = 2131369659;

    public final static int tv_watch_open_auth_protection = 2131369660;

    public final static int tv_watch_pay = 2131369661;

    public final static int tv_watch_sex_title = 2131369662;

    public final static int tv_watch_sex_value = 2131369663;

    public final static int tv_watch_state = 2131369664;

    public final static int tv_watch_state_0 = 2131369665;

    public final static int tv_watch_state_ly = 2131369666;

    public final static int tv_watch_status = 2131369667;

    public final static int tv_watch_storage_title = 2131369668;

    public final static int tv_watch_this_height = 2131369669;

    public final static int tv_watch_this_weight = 2131369670;

    public final static int tv_watch_txt = 2131369671;

    public final static int tv_watch_type = 2131369672;

    public final static int tv_watch_unbind = 2131369673;

    public final static int tv_watch_version = 2131369674;

    public final static int tv_watch_wear_state = 2131369675;

    public final static int tv_watch_wifi_nothing = 2131369676;

    public final static int tv_watch_wifi_title = 2131369677;

    public final static int tv_water_area_tips = 2131369678;

    public final static int tv_wear_set = 2131369679;

    /**
     * tv_wear_status is 2131369680, which is 0x7f0a1ed0: 7888 above 2131361792, and 7888 is
     * 0x1ed0.
     */
    public final static int tv_wear_status = 2131369680;

    /**
     * The empty private constructor is the only constructor, so no other class can create an R$id.
     * Together with final on the class, every use goes through the static fields. Its place among
     * the fields has no effect, because Java allows members in any order and no field reads
     * another.
     */
    private R$id() {
    }

    /**
     * Hexadecimal again. tv_weather_city is 0x7f0a1ed1 (decimal 2131369681), one above
     * tv_wear_status, so the numbering runs on across the constructor. The 462 constants through
     * zoom keep the one-per-line step, since 0x209e − 0x1ed1 is 461.
     */
    public static final int tv_weather_city = 0x7f0a1ed1;
    public static final int tv_weather_info = 0x7f0a1ed2;
    public static final int tv_weather_temp = 0x7f0a1ed3;
    public static final int tv_weather_title = 0x7f0a1ed4;
    public static final int tv_weather_value = 0x7f0a1ed5;
    public static final int tv_wechat = 0x7f0a1ed6;
    /**
     * tv_week is 0x1ed7 and tv_week_0 to tv_week_7 are 0x1ed8 to 0x1edf. tv_week_time_0 to _6 are
     * 0x1ee6 to 0x1eec, and tv_week_title_0 follows directly at 0x1eed, so indexing past
     * tv_week_time_6 lands on a title.
     */
    public static final int tv_week = 0x7f0a1ed7;
    public static final int tv_week_0 = 0x7f0a1ed8;
    public static final int tv_week_1 = 0x7f0a1ed9;
    public static final int tv_week_2 = 0x7f0a1eda;
    public static final int tv_week_3 = 0x7f0a1edb;
    public static final int tv_week_4 = 0x7f0a1edc;
    public static final int tv_week_5 = 0x7f0a1edd;
    public static final int tv_week_6 = 0x7f0a1ede;
    public static final int tv_week_7 = 0x7f0a1edf;
    public static final int tv_week_chart_no_data = 0x7f0a1ee0;
    public static final int tv_week_date = 0x7f0a1ee1;
    public static final int tv_week_lost_thing_no_info = 0x7f0a1ee2;
    public static final int tv_week_lost_thing_title = 0x7f0a1ee3;
    public static final int tv_week_love_thing_no_info = 0x7f0a1ee4;
    public static final int tv_week_love_thing_title = 0x7f0a1ee5;
    public static final int tv_week_time_0 = 0x7f0a1ee6;
    public static final int tv_week_time_1 = 0x7f0a1ee7;
    public static final int tv_week_time_2 = 0x7f0a1ee8;
    public static final int tv_week_time_3 = 0x7f0a1ee9;
    public static final int tv_week_time_4 = 0x7f0a1eea;
    public static final int tv_week_time_5 = 0x7f0a1eeb;
    public static final int tv_week_time_6 = 0x7f0a1eec;
    public static final int tv_week_title_0 = 0x7f0a1eed;
    public static final int tv_week_title_1 = 0x7f0a1eee;
    public static final int tv_week_title_2 = 0x7f0a1eef;
    public static final int tv_week_title_3 = 0x7f0a1ef0;
    public static final int tv_week_title_4 = 0x7f0a1ef1;
    public static final int tv_week_title_5 = 0x7f0a1ef2;
    public static final int tv_weekday = 0x7f0a1ef3;
    public static final int tv_weekly_title = 0x7f0a1ef4;
    /**
     * The fourteen tv_weight ids fill 0x1ef5 to 0x1f02. tv_weight_description (0x1ef6) is followed
     * by tv_weight_description_1 and _2, while tv_weight_weight_description closes the group.
     */
    public static final int tv_weight = 0x7f0a1ef5;
    public static final int tv_weight_description = 0x7f0a1ef6;
    public static final int tv_weight_description_1 = 0x7f0a1ef7;
    public static final int tv_weight_description_2 = 0x7f0a1ef8;
    public static final int tv_weight_info = 0x7f0a1ef9;
    public static final int tv_weight_large = 0x7f0a1efa;
    public static final int tv_weight_mid = 0x7f0a1efb;
    public static final int tv_weight_pv = 0x7f0a1efc;
    public static final int tv_weight_small = 0x7f0a1efd;
    public static final int tv_weight_time = 0x7f0a1efe;
    public static final int tv_weight_tip = 0x7f0a1eff;
    public static final int tv_weight_top2 = 0x7f0a1f00;
    public static final int tv_weight_value = 0x7f0a1f01;
    public static final int tv_weight_weight_description = 0x7f0a1f02;
    public static final int tv_white_edit = 0x7f0a1f03;
    public static final int tv_white_list = 0x7f0a1f04;
    public static final int tv_white_list_content = 0x7f0a1f05;
    public static final int tv_white_list_title = 0x7f0a1f06;
    public static final int tv_wifi_choose_title = 0x7f0a1f07;
    public static final int tv_wifi_desc = 0x7f0a1f08;
    public static final int tv_wifi_name = 0x7f0a1f09;
    public static final int tv_wifi_setting_tips = 0x7f0a1f0a;
    public static final int tv_wifi_title = 0x7f0a1f0b;
    public static final int tv_word_text = 0x7f0a1f0c;
    public static final int tv_wordbook_cn = 0x7f0a1f0d;
    public static final int tv_wordbook_en = 0x7f0a1f0e;
    public static final int tv_ximalaya_album = 0x7f0a1f0f;
    public static final int tv_ximalaya_story = 0x7f0a1f10;
    public static final int tv_xun_cancel = 0x7f0a1f11;
    public static final int tv_xunscore_add = 0x7f0a1f12;
    public static final int tv_xunscore_goal = 0x7f0a1f13;
    public static final int tv_xunscore_name = 0x7f0a1f14;
    public static final int tv_year_month = 0x7f0a1f15;
    public static final int tv_year_pv = 0x7f0a1f16;
    public static final int two_btns = 0x7f0a1f17;
    /**
     * two_watch is 0x1f18. As with three_watch, each slot takes six ids, so two_watch_1 is 0x1f19
     * and two_watch_2 is 0x1f1f.
     */
    public static final int two_watch = 0x7f0a1f18;
    public static final int two_watch_1 = 0x7f0a1f19;
    public static final int two_watch_1_head = 0x7f0a1f1a;
    public static final int two_watch_1_image = 0x7f0a1f1b;
    public static final int two_watch_1_line = 0x7f0a1f1c;
    public static final int two_watch_1_mask = 0x7f0a1f1d;
    public static final int two_watch_1_name = 0x7f0a1f1e;
    public static final int two_watch_2 = 0x7f0a1f1f;
    public static final int two_watch_2_head = 0x7f0a1f20;
    public static final int two_watch_2_image = 0x7f0a1f21;
    public static final int two_watch_2_line = 0x7f0a1f22;
    public static final int two_watch_2_mask = 0x7f0a1f23;
    public static final int two_watch_2_name = 0x7f0a1f24;
    /**
     * txt is 0x1f25, and the eighteen txt_ names follow through 0x1f37. Each name with a _result
     * twin is followed directly by it, as txt_app_id 0x1f26 and txt_app_id_result 0x1f27.
     */
    public static final int txt = 0x7f0a1f25;
    public static final int txt_app_id = 0x7f0a1f26;
    public static final int txt_app_id_result = 0x7f0a1f27;
    public static final int txt_app_info = 0x7f0a1f28;
    public static final int txt_app_key = 0x7f0a1f29;
    public static final int txt_app_key_result = 0x7f0a1f2a;
    public static final int txt_app_version = 0x7f0a1f2b;
    public static final int txt_app_version_result = 0x7f0a1f2c;
    public static final int txt_auto_verify_result = 0x7f0a1f2d;
    public static final int txt_dex_patch = 0x7f0a1f2e;
    public static final int txt_dex_patch_result = 0x7f0a1f2f;
    public static final int txt_intro = 0x7f0a1f30;
    public static final int txt_intro_title = 0x7f0a1f31;
    public static final int txt_lib_patch = 0x7f0a1f32;
    public static final int txt_lib_patch_result = 0x7f0a1f33;
    public static final int txt_log_info = 0x7f0a1f34;
    public static final int txt_patch_info = 0x7f0a1f35;
    public static final int txt_res_patch = 0x7f0a1f36;
    public static final int txt_res_patch_result = 0x7f0a1f37;
    /**
     * type_text (0x1f38), type_text1 (0x1f39) and type_text_2 (0x1f3a) are three separate fields;
     * '1' sorts below '_', so the underscore form comes last.
     */
    public static final int type_text = 0x7f0a1f38;
    public static final int type_text1 = 0x7f0a1f39;
    public static final int type_text_2 = 0x7f0a1f3a;
    public static final int unchecked = 0x7f0a1f3b;
    public static final int unclickable_view = 0x7f0a1f3c;
    public static final int under_line_view = 0x7f0a1f3d;
    public static final int underline = 0x7f0a1f3e;
    public static final int uniform = 0x7f0a1f3f;
    public static final int unit_txt = 0x7f0a1f40;
    public static final int unlabeled = 0x7f0a1f41;
    public static final int up = 0x7f0a1f42;
    public static final int updateCardButton = 0x7f0a1f43;
    public static final int upload_feedback_ly = 0x7f0a1f44;
    public static final int useLogo = 0x7f0a1f45;
    public static final int use_call = 0x7f0a1f46;
    public static final int use_call_text = 0x7f0a1f47;
    public static final int use_custom_rate = 0x7f0a1f48;
    public static final int utvBottomIconView = 0x7f0a1f49;
    public static final int utvLeftIconView = 0x7f0a1f4a;
    public static final int utvRightIconView = 0x7f0a1f4b;
    public static final int utvTopIconView = 0x7f0a1f4c;
    /**
     * The twenty-two v_ ids span 0x1f4d to 0x1f62. The colour names v_blue, v_green, v_orange and
     * v_red sit at 0x1f4e, 0x1f53, 0x1f5c and 0x1f5e, spaced only by the names that sort between
     * them.
     */
    public static final int v_behavior = 0x7f0a1f4d;
    public static final int v_blue = 0x7f0a1f4e;
    public static final int v_disable = 0x7f0a1f4f;
    public static final int v_divide = 0x7f0a1f50;
    public static final int v_divide1 = 0x7f0a1f51;
    public static final int v_divide2 = 0x7f0a1f52;
    public static final int v_green = 0x7f0a1f53;
    public static final int v_line = 0x7f0a1f54;
    public static final int v_line1 = 0x7f0a1f55;
    public static final int v_line2 = 0x7f0a1f56;
    public static final int v_line3 = 0x7f0a1f57;
    public static final int v_line_down = 0x7f0a1f58;
    public static final int v_link_underline = 0x7f0a1f59;
    public static final int v_mark_family = 0x7f0a1f5a;
    public static final int v_mask = 0x7f0a1f5b;
    public static final int v_orange = 0x7f0a1f5c;
    public static final int v_point = 0x7f0a1f5d;
    public static final int v_red = 0x7f0a1f5e;
    public static final int v_selected_bg = 0x7f0a1f5f;
    public static final int v_space = 0x7f0a1f60;
    public static final int v_today_dot = 0x7f0a1f61;
    public static final int v_weather_hero_dim = 0x7f0a1f62;
    public static final int value_layout = 0x7f0a1f63;
    public static final int value_ly = 0x7f0a1f64;
    public static final int value_picker_view = 0x7f0a1f65;
    public static final int value_pv = 0x7f0a1f66;
    public static final int vertical = 0x7f0a1f67;
    public static final int vertical_divider = 0x7f0a1f68;
    public static final int vertical_line = 0x7f0a1f69;
    public static final int vertical_line2 = 0x7f0a1f6a;
    public static final int vertical_line_1 = 0x7f0a1f6b;
    public static final int vertical_only = 0x7f0a1f6c;
    public static final int vf_show_rank = 0x7f0a1f6d;
    /**
     * videoPreview (0x1f6e) and video_preview (0x1f78) differ only in case and separator and are
     * unrelated ids. The thirteen video names run from 0x1f6e to 0x1f7a.
     */
    public static final int videoPreview = 0x7f0a1f6e;
    public static final int videoV = 0x7f0a1f6f;
    public static final int video_call = 0x7f0a1f70;
    public static final int video_cover = 0x7f0a1f71;
    public static final int video_decoder_gl_surface_view = 0x7f0a1f72;
    public static final int video_dump_before_mode = 0x7f0a1f73;
    public static final int video_dump_enable = 0x7f0a1f74;
    public static final int video_duration_text = 0x7f0a1f75;
    public static final int video_info_layout = 0x7f0a1f76;
    public static final int video_ll = 0x7f0a1f77;
    public static final int video_preview = 0x7f0a1f78;
    public static final int video_sign = 0x7f0a1f79;
    public static final int video_view = 0x7f0a1f7a;
    /**
     * view (0x1f7b), view2 (0x1f7c) and viewTabIndicator (0x1f7d) precede the ninety-nine view_
     * names, which run from view_0 at 0x1f7e to view_week_onclick_7 at 0x1fe0.
     */
    public static final int view = 0x7f0a1f7b;
    public static final int view2 = 0x7f0a1f7c;
    public static final int viewTabIndicator = 0x7f0a1f7d;
    public static final int view_0 = 0x7f0a1f7e;
    public static final int view_1 = 0x7f0a1f7f;
    public static final int view_add_bg = 0x7f0a1f80;
    public static final int view_app_install_detail = 0x7f0a1f81;
    public static final int view_bar = 0x7f0a1f82;
    public static final int view_basic_info = 0x7f0a1f83;
    public static final int view_bg = 0x7f0a1f84;
    public static final int view_blank = 0x7f0a1f85;
    public static final int view_bottom = 0x7f0a1f86;
    public static final int view_bottom_add = 0x7f0a1f87;
    public static final int view_bottom_margin = 0x7f0a1f88;
    public static final int view_center_flag = 0x7f0a1f89;
    public static final int view_custom_make = 0x7f0a1f8a;
    public static final int view_dec_0 = 0x7f0a1f8b;
    public static final int view_dec_1 = 0x7f0a1f8c;
    public static final int view_dec_2 = 0x7f0a1f8d;
    public static final int view_det = 0x7f0a1f8e;
    public static final int view_detail_repeatsum_line = 0x7f0a1f8f;
    public static final int view_divi_line = 0x7f0a1f90;
    public static final int view_divi_zoom = 0x7f0a1f91;
    public static final int view_divide = 0x7f0a1f92;
    public static final int view_divider = 0x7f0a1f93;
    public static final int view_division = 0x7f0a1f94;
    /**
     * view_division is 0x1f94, and view_division_1 to view_division_6 are 0x1f95 to 0x1f9a, so
     * view_division_n equals view_division + n for n from 1 to 6.
     */
    public static final int view_division_1 = 0x7f0a1f95;
    public static final int view_division_2 = 0x7f0a1f96;
    public static final int view_division_3 = 0x7f0a1f97;
    public static final int view_division_4 = 0x7f0a1f98;
    public static final int view_division_5 = 0x7f0a1f99;
    public static final int view_division_6 = 0x7f0a1f9a;
    public static final int view_end = 0x7f0a1f9b;
    public static final int view_ext_info = 0x7f0a1f9c;
    public static final int view_flow_select = 0x7f0a1f9d;
    public static final int view_folder_list_overlay = 0x7f0a1f9e;
    public static final int view_footer_color_block = 0x7f0a1f9f;
    public static final int view_goto_schedule = 0x7f0a1fa0;
    public static final int view_height = 0x7f0a1fa1;
    public static final int view_index_0 = 0x7f0a1fa2;
    public static final int view_index_1 = 0x7f0a1fa3;
    public static final int view_index_2 = 0x7f0a1fa4;
    public static final int view_left_division = 0x7f0a1fa5;
    public static final int view_lin_send = 0x7f0a1fa6;
    public static final int view_line = 0x7f0a1fa7;
    public static final int view_line_1 = 0x7f0a1fa8;
    public static final int view_line_2 = 0x7f0a1fa9;
    public static final int view_loading_indicator = 0x7f0a1faa;
    public static final int view_m = 0x7f0a1fab;
    /**
     * view_mask is 0x1fac, and view_mask1 to view_mask6 are 0x1fad to 0x1fb2, so view_maskN equals
     * view_mask + N for N from 1 to 6.
     */
    public static final int view_mask = 0x7f0a1fac;
    public static final int view_mask1 = 0x7f0a1fad;
    public static final int view_mask2 = 0x7f0a1fae;
    public static final int view_mask3 = 0x7f0a1faf;
    public static final int view_mask4 = 0x7f0a1fb0;
    public static final int view_mask5 = 0x7f0a1fb1;
    public static final int view_mask6 = 0x7f0a1fb2;
    public static final int view_no_data_show = 0x7f0a1fb3;
    public static final int view_no_search_blank = 0x7f0a1fb4;
    public static final int view_offset_helper = 0x7f0a1fb5;
    public static final int view_overlay = 0x7f0a1fb6;
    public static final int view_page = 0x7f0a1fb7;
    public static final int view_pager = 0x7f0a1fb8;
    public static final int view_process = 0x7f0a1fb9;
    public static final int view_progress = 0x7f0a1fba;
    public static final int view_progress_dit = 0x7f0a1fbb;
    public static final int view_reward_info = 0x7f0a1fbc;
    public static final int view_right_division = 0x7f0a1fbd;
    public static final int view_schedule = 0x7f0a1fbe;
    public static final int view_schedule1 = 0x7f0a1fbf;
    public static final int view_search_end_margin = 0x7f0a1fc0;
    public static final int view_segmentation = 0x7f0a1fc1;
    public static final int view_show_app_flow = 0x7f0a1fc2;
    public static final int view_slide_line = 0x7f0a1fc3;
    public static final int view_space = 0x7f0a1fc4;
    public static final int view_space_0 = 0x7f0a1fc5;
    public static final int view_space_1 = 0x7f0a1fc6;
    public static final int view_spacing_bottom = 0x7f0a1fc7;
    public static final int view_spacing_top = 0x7f0a1fc8;
    public static final int view_start = 0x7f0a1fc9;
    public static final int view_start_padding = 0x7f0a1fca;
    /**
     * view_stub_action_bar (0x1fcb) is followed directly by view_stub_action_bar_landscape
     * (0x1fcc), the same base + 1 pattern as the landscape twins earlier.
     */
    public static final int view_stub_action_bar = 0x7f0a1fcb;
    public static final int view_stub_action_bar_landscape = 0x7f0a1fcc;
    public static final int view_t = 0x7f0a1fcd;
    public static final int view_tag_first__ = 0x7f0a1fce;
    public static final int view_tag_second__ = 0x7f0a1fcf;
    public static final int view_task_progress = 0x7f0a1fd0;
    public static final int view_title = 0x7f0a1fd1;
    public static final int view_top = 0x7f0a1fd2;
    public static final int view_top_space = 0x7f0a1fd3;
    public static final int view_transition = 0x7f0a1fd4;
    public static final int view_tree_disjoint_parent = 0x7f0a1fd5;
    public static final int view_tree_lifecycle_owner = 0x7f0a1fd6;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a1fd7;
    public static final int view_tree_saved_state_registry_owner = 0x7f0a1fd8;
    public static final int view_tree_view_model_store_owner = 0x7f0a1fd9;
    /**
     * view_week_onclick_1 to view_week_onclick_7 are 0x1fda to 0x1fe0, so view_week_onclick_n
     * equals 0x1fd9 + n for n from 1 to 7.
     */
    public static final int view_week_onclick_1 = 0x7f0a1fda;
    public static final int view_week_onclick_2 = 0x7f0a1fdb;
    public static final int view_week_onclick_3 = 0x7f0a1fdc;
    public static final int view_week_onclick_4 = 0x7f0a1fdd;
    public static final int view_week_onclick_5 = 0x7f0a1fde;
    public static final int view_week_onclick_6 = 0x7f0a1fdf;
    public static final int view_week_onclick_7 = 0x7f0a1fe0;
    public static final int viewfinderView = 0x7f0a1fe1;
    public static final int viewpage_app_category = 0x7f0a1fe2;
    public static final int viewpage_detail = 0x7f0a1fe3;
    public static final int viewpage_rank = 0x7f0a1fe4;
    public static final int viewpager = 0x7f0a1fe5;
    public static final int visible = 0x7f0a1fe6;
    public static final int visible_removing_fragment_view_tag = 0x7f0a1fe7;
    public static final int volume_result_text = 0x7f0a1fe8;
    /**
     * The ten vp_ ids span 0x1fe9 to 0x1ff2, with vp alone first and vp_week last.
     */
    public static final int vp = 0x7f0a1fe9;
    public static final int vp_books = 0x7f0a1fea;
    public static final int vp_calendar = 0x7f0a1feb;
    public static final int vp_content = 0x7f0a1fec;
    public static final int vp_door_card_guide = 0x7f0a1fed;
    public static final int vp_image = 0x7f0a1fee;
    public static final int vp_month = 0x7f0a1fef;
    public static final int vp_photos = 0x7f0a1ff0;
    public static final int vp_share_items = 0x7f0a1ff1;
    public static final int vp_week = 0x7f0a1ff2;
    public static final int waitingText = 0x7f0a1ff3;
    public static final int waitingView = 0x7f0a1ff4;
    public static final int walk_cl = 0x7f0a1ff5;
    public static final int walk_info = 0x7f0a1ff6;
    public static final int walk_info1 = 0x7f0a1ff7;
    public static final int walk_info2 = 0x7f0a1ff8;
    public static final int walk_info3 = 0x7f0a1ff9;
    public static final int walk_info_top1 = 0x7f0a1ffa;
    public static final int walk_info_top2 = 0x7f0a1ffb;
    public static final int walk_info_top3 = 0x7f0a1ffc;
    /**
     * walk_info_tv_1 to walk_info_tv_8 are 0x1ffd to 0x2004, so walk_info_tv_n equals 0x1ffc + n
     * for n from 1 to 8. The value passes from 0x1fff to 0x2000 inside this run.
     */
    public static final int walk_info_tv_1 = 0x7f0a1ffd;
    public static final int walk_info_tv_2 = 0x7f0a1ffe;
    public static final int walk_info_tv_3 = 0x7f0a1fff;
    public static final int walk_info_tv_4 = 0x7f0a2000;
    public static final int walk_info_tv_5 = 0x7f0a2001;
    public static final int walk_info_tv_6 = 0x7f0a2002;
    public static final int walk_info_tv_7 = 0x7f0a2003;
    public static final int walk_info_tv_8 = 0x7f0a2004;
    public static final int walk_iv = 0x7f0a2005;
    public static final int walk_ring = 0x7f0a2006;
    public static final int walk_target_tv = 0x7f0a2007;
    public static final int walk_tv = 0x7f0a2008;
    public static final int walt_info_name = 0x7f0a2009;
    public static final int wapp_comm = 0x7f0a200a;
    public static final int wapp_detail_ = 0x7f0a200b;
    public static final int wapp_detail_desc = 0x7f0a200c;
    public static final int wapp_intro = 0x7f0a200d;
    public static final int wapp_mine = 0x7f0a200e;
    public static final int wapp_recommon = 0x7f0a200f;
    public static final int wapp_score = 0x7f0a2010;
    public static final int wapp_score_view = 0x7f0a2011;
    public static final int warn_ly = 0x7f0a2012;
    public static final int warning = 0x7f0a2013;
    public static final int warning_des = 0x7f0a2014;
    public static final int warning_info = 0x7f0a2015;
    public static final int warning_switch = 0x7f0a2016;
    public static final int warning_txt = 0x7f0a2017;
    public static final int warning_value = 0x7f0a2018;
    /**
     * The thirty-five watch_ ids span 0x2019 to 0x203b. watch_status (0x2035), watch_status0
     * (0x2036) and watch_status1 (0x2037) are consecutive, with watch_state just before at 0x2034.
     */
    public static final int watch_album_layout = 0x7f0a2019;
    public static final int watch_app_item = 0x7f0a201a;
    public static final int watch_app_list = 0x7f0a201b;
    public static final int watch_app_uninstall = 0x7f0a201c;
    public static final int watch_battery_progress = 0x7f0a201d;
    public static final int watch_change_bottom_btn = 0x7f0a201e;
    public static final int watch_change_tip = 0x7f0a201f;
    public static final int watch_change_tv = 0x7f0a2020;
    public static final int watch_connect_layout = 0x7f0a2021;
    public static final int watch_geocode = 0x7f0a2022;
    public static final int watch_head = 0x7f0a2023;
    public static final int watch_indexs_sign = 0x7f0a2024;
    public static final int watch_item_layout = 0x7f0a2025;
    public static final int watch_list = 0x7f0a2026;
    public static final int watch_loading_bar = 0x7f0a2027;
    public static final int watch_mode_detail = 0x7f0a2028;
    public static final int watch_mode_title = 0x7f0a2029;
    public static final int watch_mode_view = 0x7f0a202a;
    public static final int watch_name = 0x7f0a202b;
    public static final int watch_new_layout = 0x7f0a202c;
    public static final int watch_next_to = 0x7f0a202d;
    public static final int watch_notice_view = 0x7f0a202e;
    public static final int watch_offon_rela = 0x7f0a202f;
    public static final int watch_old_layout = 0x7f0a2030;
    public static final int watch_qr_info = 0x7f0a2031;
    public static final int watch_scroll = 0x7f0a2032;
    public static final int watch_setting_layout = 0x7f0a2033;
    public static final int watch_state = 0x7f0a2034;
    public static final int watch_status = 0x7f0a2035;
    public static final int watch_status0 = 0x7f0a2036;
    public static final int watch_status1 = 0x7f0a2037;
    public static final int watch_storage_progress = 0x7f0a2038;
    public static final int watch_tabs = 0x7f0a2039;
    public static final int watch_track_recyclerview = 0x7f0a203a;
    public static final int watch_update = 0x7f0a203b;
    public static final int weather_capability_layout = 0x7f0a203c;
    /**
     * webView (0x203d), web_view (0x203e), web_view_1 (0x203f), webcontent (0x2040), webview
     * (0x2041) and webview_show (0x2042) are six separate fields. webView, web_view and webview
     * differ only in case and separator.
     */
    public static final int webView = 0x7f0a203d;
    public static final int web_view = 0x7f0a203e;
    public static final int web_view_1 = 0x7f0a203f;
    public static final int webcontent = 0x7f0a2040;
    public static final int webview = 0x7f0a2041;
    public static final int webview_show = 0x7f0a2042;
    public static final int wechat_list = 0x7f0a2043;
    public static final int wechat_name = 0x7f0a2044;
    public static final int wechat_notice_bind_root = 0x7f0a2045;
    public static final int wechat_switch = 0x7f0a2046;
    /**
     * week1 (0x2047) and week2 (0x2048) differ from week_1 (0x204a) and week_2 (0x204b). week_1 to
     * week_7 run from 0x204a to 0x2050, so week_n equals 0x2049 + n for n from 1 to 7.
     */
    public static final int week1 = 0x7f0a2047;
    public static final int week2 = 0x7f0a2048;
    public static final int weekChart = 0x7f0a2049;
    public static final int week_1 = 0x7f0a204a;
    public static final int week_2 = 0x7f0a204b;
    public static final int week_3 = 0x7f0a204c;
    public static final int week_4 = 0x7f0a204d;
    public static final int week_5 = 0x7f0a204e;
    public static final int week_6 = 0x7f0a204f;
    public static final int week_7 = 0x7f0a2050;
    public static final int week_show_view = 0x7f0a2051;
    public static final int weight_pv = 0x7f0a2052;
    public static final int west = 0x7f0a2053;
    public static final int when_playing = 0x7f0a2054;
    public static final int white = 0x7f0a2055;
    public static final int wifi_title = 0x7f0a2056;
    /**
     * withText (0x2057), with_icon (0x2058), withinBounds (0x2059): 'T' < '_' < 'i' at the fifth
     * character gives this order.
     */
    public static final int withText = 0x7f0a2057;
    public static final int with_icon = 0x7f0a2058;
    public static final int withinBounds = 0x7f0a2059;
    public static final int wl_auto_answer_content = 0x7f0a205a;
    public static final int wl_auto_answer_state = 0x7f0a205b;
    public static final int wl_auto_answer_title = 0x7f0a205c;
    public static final int wl_content = 0x7f0a205d;
    public static final int wl_title = 0x7f0a205e;
    public static final int wordbook_bottom_large_btn = 0x7f0a205f;
    public static final int wordbook_bottom_sentence_btn = 0x7f0a2060;
    public static final int wordbook_bottom_word_btn = 0x7f0a2061;
    public static final int wrap = 0x7f0a2062;
    public static final int wrap_content = 0x7f0a2063;
    public static final int wrap_content_constrained = 0x7f0a2064;
    public static final int wrap_reverse = 0x7f0a2065;
    public static final int wv_content = 0x7f0a2066;
    public static final int wv_course = 0x7f0a2067;
    public static final int wv_online_music = 0x7f0a2068;
    public static final int wv_repair_commit = 0x7f0a2069;
    public static final int x_left = 0x7f0a206a;
    public static final int x_right = 0x7f0a206b;
    public static final int ximalaya_search_editText = 0x7f0a206c;
    public static final int ximalaya_search_hint_layer = 0x7f0a206d;
    public static final int ximalaya_search_layer = 0x7f0a206e;
    public static final int ximalaya_search_no_result_layer = 0x7f0a206f;
    public static final int ximalaya_search_no_result_pic = 0x7f0a2070;
    public static final int ximalaya_search_result_layer = 0x7f0a2071;
    public static final int ximalaya_search_thought_word = 0x7f0a2072;
    public static final int xm_album_recyclerview = 0x7f0a2073;
    public static final int xm_server_txt = 0x7f0a2074;
    public static final int xm_sever_checkbox = 0x7f0a2075;
    public static final int xm_story_recyclerview = 0x7f0a2076;
    public static final int xm_track_recyclerview = 0x7f0a2077;
    /**
     * xunPasswordInput (0x2078) precedes xun_btn_cancel (0x2079) because 'P' is below '_'.
     * xunmEdit (0x2093) follows every xun_ name because 'm' is above '_'.
     */
    public static final int xunPasswordInput = 0x7f0a2078;
    public static final int xun_btn_cancel = 0x7f0a2079;
    public static final int xun_button_v1 = 0x7f0a207a;
    public static final int xun_dpv_three = 0x7f0a207b;
    public static final int xun_input_clear = 0x7f0a207c;
    public static final int xun_input_container = 0x7f0a207d;
    public static final int xun_input_edit_text = 0x7f0a207e;
    public static final int xun_input_error = 0x7f0a207f;
    public static final int xun_input_password_toggle = 0x7f0a2080;
    public static final int xun_input_prefix = 0x7f0a2081;
    public static final int xun_input_root = 0x7f0a2082;
    public static final int xun_iv_loading = 0x7f0a2083;
    /**
     * The four xun_loading_button_ ids are content 0x2084, lottie 0x2085, root 0x2086 and text
     * 0x2087.
     */
    public static final int xun_loading_button_content = 0x7f0a2084;
    public static final int xun_loading_button_lottie = 0x7f0a2085;
    public static final int xun_loading_button_root = 0x7f0a2086;
    public static final int xun_loading_button_text = 0x7f0a2087;
    public static final int xun_root = 0x7f0a2088;
    public static final int xun_tab_item_label_group = 0x7f0a2089;
    public static final int xun_tab_item_red_dot = 0x7f0a208a;
    public static final int xun_tab_item_title = 0x7f0a208b;
    public static final int xun_text = 0x7f0a208c;
    public static final int xun_tp_place_two = 0x7f0a208d;
    public static final int xun_tpv_one = 0x7f0a208e;
    public static final int xun_tpv_two = 0x7f0a208f;
    public static final int xun_tv_content = 0x7f0a2090;
    public static final int xun_tv_subtitle = 0x7f0a2091;
    public static final int xun_tv_title = 0x7f0a2092;
    public static final int xunmEdit = 0x7f0a2093;
    public static final int year = 0x7f0a2094;
    public static final int year_pv = 0x7f0a2095;
    /**
     * The seven yf_ ids run from 0x2096 to 0x209c. yf_floating is followed by its five suffixed
     * forms, and yf_glide_custom_view_target_tag closes the group.
     */
    public static final int yf_floating = 0x7f0a2096;
    public static final int yf_floating_close = 0x7f0a2097;
    public static final int yf_floating_content = 0x7f0a2098;
    public static final int yf_floating_red = 0x7f0a2099;
    public static final int yf_floating_text_bottom = 0x7f0a209a;
    public static final int yf_floating_text_top = 0x7f0a209b;
    public static final int yf_glide_custom_view_target_tag = 0x7f0a209c;
    public static final int yuan = 0x7f0a209d;
    /**
     * zoom is the last constant, at 0x209e, decimal 2131370142.
     */
    public static final int zoom = 0x7f0a209e;
}
