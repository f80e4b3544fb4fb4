package com.ic.innovationvent;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int no_transition = 2130772012;
  }

  public static final class animator {
    private animator() {}

    public static int bouncing = 2130837504;
  }

  public static final class color {
    private color() {}

    public static int background = 2131034141;
    public static int background_blue = 2131034142;
    public static int black = 2131034147;
    public static int blue = 2131034148;
    public static int card_green = 2131034159;
    public static int card_green_background = 2131034160;
    public static int card_yellow_label = 2131034161;
    public static int card_yellow_value = 2131034162;
    public static int dark_gray = 2131034167;
    public static int dark_gray_2 = 2131034168;
    public static int gray = 2131034215;
    public static int ic_launcher_background = 2131034218;
    public static int label_bg = 2131034219;
    public static int label_text = 2131034220;
    public static int light_blue = 2131034221;
    public static int red = 2131034886;
    public static int white = 2131034901;
    public static int yellow = 2131034902;
  }

  public static final class drawable {
    private drawable() {}

    public static int active_tab = 2131165304;
    public static int card_background = 2131165315;
    public static int card_black = 2131165316;
    public static int card_blue = 2131165317;
    public static int card_blue_activity_switch = 2131165318;
    public static int card_gray = 2131165319;
    public static int card_green = 2131165320;
    public static int card_green_foreground = 2131165321;
    public static int card_red = 2131165322;
    public static int card_white = 2131165323;
    public static int card_yellow = 2131165324;
    public static int ic_alarm = 2131165330;
    public static int ic_baseline_clear_24 = 2131165332;
    public static int ic_baseline_error_outline = 2131165333;
    public static int ic_connect_background = 2131165342;
    public static int ic_connecting2 = 2131165343;
    public static int ic_error = 2131165344;
    public static int ic_failed = 2131165345;
    public static int ic_icon_night_mode = 2131165346;
    public static int ic_icon_ok = 2131165347;
    public static int ic_icon_safe_mode = 2131165348;
    public static int ic_iko_telefon = 2131165349;
    public static int ic_iko_telefon2 = 2131165350;
    public static int ic_launcher_background = 2131165352;
    public static int ic_launcher_foreground = 2131165353;
    public static int ic_minus = 2131165357;
    public static int ic_nie = 2131165362;
    public static int ic_night = 2131165363;
    public static int ic_off = 2131165364;
    public static int ic_on = 2131165365;
    public static int ic_phone = 2131165366;
    public static int ic_plus = 2131165367;
    public static int ic_success = 2131165369;
    public static int ic_success2 = 2131165370;
    public static int ic_tak = 2131165371;
    public static int ic_white_dot = 2131165372;
    public static int inactive_tab = 2131165373;
    public static int logo_vent = 2131165375;
    public static int logo_vent_color = 2131165376;
    public static int round_check_ok = 2131165449;
    public static int splash_screen = 2131165450;
    public static int splashimg = 2131165451;
    public static int switch_thumb_nie = 2131165452;
    public static int switch_thumb_off = 2131165453;
    public static int switch_thumb_on = 2131165454;
    public static int switch_thumb_on_off = 2131165455;
    public static int switch_thumb_tak = 2131165456;
    public static int switch_thumb_tak_nie = 2131165457;
    public static int switch_track = 2131165458;
    public static int underline = 2131165462;
  }

  public static final class font {
    private font() {}

    public static int shentox = 2131230720;
    public static int shentox_bold = 2131230721;
    public static int shentox_medium = 2131230722;
    public static int shentox_semibold = 2131230723;
  }

  public static final class id {
    private id() {}

    public static int animationConnect = 2131296334;
    public static int animationError = 2131296335;
    public static int animationExclamation = 2131296336;
    public static int animationFirst = 2131296337;
    public static int animationFirstNfc = 2131296338;
    public static int animationSuccess = 2131296339;
    public static int btn_alarm_steering_minus = 2131296361;
    public static int btn_alarm_steering_plus = 2131296362;
    public static int btn_const_expenditure_minus = 2131296363;
    public static int btn_const_expenditure_plus = 2131296364;
    public static int btn_language = 2131296365;
    public static int btn_night_steering_minus = 2131296366;
    public static int btn_night_steering_plus = 2131296367;
    public static int btn_reading = 2131296368;
    public static int btn_saving = 2131296369;
    public static int btn_set_pressure_minus = 2131296370;
    public static int btn_set_pressure_plus = 2131296371;
    public static int btn_set_work_mode = 2131296372;
    public static int container = 2131296399;
    public static int fragment3 = 2131296472;
    public static int imageView2 = 2131296498;
    public static int ll_alarm = 2131296519;
    public static int ll_const_expenditure = 2131296520;
    public static int ll_const_steering = 2131296521;
    public static int ll_night = 2131296522;
    public static int ll_night_en_time = 2131296523;
    public static int ll_night_end_time = 2131296524;
    public static int ll_night_mode_setting = 2131296525;
    public static int ll_night_power = 2131296526;
    public static int ll_night_start_time = 2131296527;
    public static int ll_night_steering = 2131296528;
    public static int ll_read_alarm_steering = 2131296529;
    public static int ll_read_work_mode = 2131296530;
    public static int ll_save_alarm_steering = 2131296531;
    public static int ll_set_pressure = 2131296532;
    public static int ll_timestamp = 2131296533;
    public static int message = 2131296561;
    public static int rl_main = 2131296661;
    public static int scrollView = 2131296672;
    public static int switch_alarm = 2131296726;
    public static int switch_night_mode = 2131296727;
    public static int topbar = 2131296765;
    public static int tv_const_expenditure = 2131296778;
    public static int tv_control_signal = 2131296779;
    public static int tv_firmware_version = 2131296780;
    public static int tv_manaufacturer_label = 2131296781;
    public static int tv_manaufacturer_label2 = 2131296782;
    public static int tv_manaufacturer_label3 = 2131296783;
    public static int tv_manaufacturer_label4 = 2131296784;
    public static int tv_manufacturer = 2131296785;
    public static int tv_model = 2131296786;
    public static int tv_night = 2131296787;
    public static int tv_read_alarm = 2131296788;
    public static int tv_read_alarm_steering = 2131296789;
    public static int tv_read_const_steering = 2131296790;
    public static int tv_read_night_end = 2131296791;
    public static int tv_read_night_mode = 2131296792;
    public static int tv_read_night_mode_setting = 2131296793;
    public static int tv_read_night_start = 2131296794;
    public static int tv_read_night_steering = 2131296795;
    public static int tv_read_pressure = 2131296796;
    public static int tv_read_set_pressure = 2131296797;
    public static int tv_read_time = 2131296798;
    public static int tv_read_work_mode = 2131296799;
    public static int tv_save_alarm_steering = 2131296800;
    public static int tv_set_alarm = 2131296801;
    public static int tv_set_night_end_time = 2131296802;
    public static int tv_set_night_start_time = 2131296803;
    public static int tv_set_night_steering = 2131296804;
    public static int tv_set_pressure = 2131296805;
    public static int tv_set_work_mode = 2131296806;
    public static int tv_succesMsg = 2131296807;
  }

  public static final class layout {
    private layout() {}

    public static int alert_dialog = 2131492892;
    public static int fragment_connecting = 2131492909;
    public static int fragment_error = 2131492910;
    public static int fragment_exclamation = 2131492911;
    public static int fragment_read_data = 2131492912;
    public static int fragment_read_data2 = 2131492913;
    public static int fragment_read_first = 2131492914;
    public static int fragment_success = 2131492915;
    public static int fragment_write_data = 2131492916;
    public static int fragment_write_data2 = 2131492917;
    public static int item_topbar = 2131492920;
    public static int main_activity = 2131492926;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int card_green = 2131623936;
    public static int card_green_round = 2131623937;
    public static int ic_launcher = 2131623938;
    public static int ic_launcher_foreground = 2131623939;
    public static int ic_launcher_round = 2131623940;
  }

  public static final class string {
    private string() {}

    public static int EN = 2131755008;
    public static int PL = 2131755009;
    public static int active = 2131755037;
    public static int active2 = 2131755038;
    public static int active3 = 2131755039;
    public static int air_density = 2131755040;
    public static int alarm = 2131755041;
    public static int alarm_detecion = 2131755042;
    public static int alarm_steering = 2131755043;
    public static int app_name = 2131755045;
    public static int automatic_time_change = 2131755047;
    public static int badDevice = 2131755048;
    public static int check_device = 2131755065;
    public static int choose = 2131755066;
    public static int chooseLanguage = 2131755067;
    public static int common = 2131755069;
    public static int communication_id = 2131755070;
    public static int communication_state = 2131755071;
    public static int configurationSeparatedOrCommon = 2131755072;
    public static int configurator_nfc = 2131755073;
    public static int connecting = 2131755074;
    public static int connection = 2131755075;
    public static int connection_error = 2131755076;
    public static int connection_failure = 2131755077;
    public static int connection_if_fault = 2131755078;
    public static int connection_if_ok = 2131755079;
    public static int connection_ok = 2131755080;
    public static int const_expense = 2131755081;
    public static int controlSignalLimitation = 2131755082;
    public static int control_signal = 2131755083;
    public static int controller_mode_fast = 2131755084;
    public static int controller_mode_flow = 2131755085;
    public static int controller_mode_medium = 2131755086;
    public static int controller_mode_pressure = 2131755087;
    public static int controller_mode_slow = 2131755088;
    public static int defaultSteering = 2131755089;
    public static int default_font = 2131755090;
    public static int device_configuration_group = 2131755091;
    public static int device_connection_group = 2131755092;
    public static int device_not_support_NFC = 2131755093;
    public static int device_status_group = 2131755094;
    public static int disabled_NFC = 2131755095;
    public static int emptyLabel = 2131755096;
    public static int error = 2131755097;
    public static int fabricSettings = 2131755103;
    public static int fan = 2131755104;
    public static int fault = 2131755105;
    public static int first_equation = 2131755106;
    public static int flow_equation = 2131755107;
    public static int fourth_equation = 2131755108;
    public static int get_data_first = 2131755109;
    public static int go_to_settings = 2131755110;
    public static int gsmCoverage = 2131755111;
    public static int impulse = 2131755114;
    public static int inverter_wave = 2131755115;
    public static int io_normal = 2131755116;
    public static int io_state = 2131755117;
    public static int io_tristate = 2131755118;
    public static int io_type = 2131755119;
    public static int kv_coeff = 2131755121;
    public static int label_advanced = 2131755122;
    public static int label_input1 = 2131755123;
    public static int label_input2 = 2131755124;
    public static int label_output1 = 2131755125;
    public static int label_output2 = 2131755126;
    public static int lack = 2131755127;
    public static int lackOfCoverage = 2131755128;
    public static int manufacturer = 2131755145;
    public static int max = 2131755168;
    public static int measured_flow = 2131755169;
    public static int measured_pressure = 2131755170;
    public static int model = 2131755171;
    public static int monday_friday = 2131755172;
    public static int negative_coeff = 2131755235;
    public static int night_end_time = 2131755236;
    public static int night_end_time_weekend = 2131755237;
    public static int night_mode = 2131755238;
    public static int night_mode_group = 2131755239;
    public static int night_mode_setting = 2131755240;
    public static int night_start_time = 2131755241;
    public static int night_start_time_weekend = 2131755242;
    public static int night_steering_const_expenditure = 2131755243;
    public static int night_steering_const_expenditure_weekend = 2131755244;
    public static int night_steering_regulator = 2131755245;
    public static int night_steering_regulator_weekend = 2131755246;
    public static int no = 2131755247;
    public static int no_nc = 2131755248;
    public static int noactive = 2131755249;
    public static int noactive2 = 2131755250;
    public static int noactive3 = 2131755251;
    public static int ok = 2131755252;
    public static int other_wave = 2131755253;
    public static int output_voltage = 2131755254;
    public static int overpressure = 2131755255;
    public static int ping_state = 2131755261;
    public static int positive_coeff = 2131755262;
    public static int power = 2131755263;
    public static int power_supply = 2131755264;
    public static int read_time = 2131755265;
    public static int reading = 2131755266;
    public static int regulator = 2131755267;
    public static int regulator_direction = 2131755268;
    public static int regulator_mode = 2131755269;
    public static int resistor = 2131755270;
    public static int restoreDefault = 2131755271;
    public static int saturday_sunday = 2131755272;
    public static int saving = 2131755273;
    public static int second_equation = 2131755278;
    public static int separate = 2131755279;
    public static int serverConnectionStatus = 2131755280;
    public static int set_flow = 2131755281;
    public static int set_pressure = 2131755282;
    public static int show_advanced = 2131755283;
    public static int sinus_wave = 2131755286;
    public static int software = 2131755287;
    public static int steering1Label = 2131755289;
    public static int steering2Label = 2131755290;
    public static int steering3Label = 2131755291;
    public static int steeringEnable = 2131755292;
    public static int steeringEndTime = 2131755293;
    public static int steeringStartTime = 2131755294;
    public static int steeringValue = 2131755295;
    public static int steering_in_const_expenditure = 2131755296;
    public static int successRead = 2131755297;
    public static int successWrite = 2131755298;
    public static int switch_option = 2131755299;
    public static int test_state = 2131755300;
    public static int third_equation = 2131755301;
    public static int transistor_switch = 2131755302;
    public static int turn_off_alarm = 2131755303;
    public static int uid = 2131755304;
    public static int umin = 2131755305;
    public static int umin_control = 2131755306;
    public static int undefined = 2131755307;
    public static int underpressure = 2131755308;
    public static int update = 2131755309;
    public static int versionName = 2131755310;
    public static int voltage_u_phase = 2131755311;
    public static int voltage_v_phase = 2131755312;
    public static int voltage_w_phase = 2131755313;
    public static int workModeComplex = 2131755314;
    public static int workModeSimple = 2131755315;
    public static int work_mode = 2131755316;
    public static int work_mode_group = 2131755317;
    public static int work_mode_off = 2131755318;
    public static int yes = 2131755319;
    public static int zoneEndError = 2131755320;
    public static int zonesOverlap = 2131755321;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131820555;
    public static int AppTheme_Launcher = 2131820556;
    public static int ButtonActive = 2131820833;
    public static int ButtonNoActive = 2131820834;
    public static int CardStyle = 2131820835;
    public static int NoActivityTransition = 2131820859;
    public static int PropertyText = 2131820874;
    public static int Theme_CPR_nfc = 2131821096;
    public static int ValueControlButton = 2131821294;
    public static int ValueText = 2131821295;
    public static int question_dialog = 2131821680;
    public static int question_dialog_title = 2131821681;
  }
}
