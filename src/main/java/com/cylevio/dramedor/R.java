package com.cylevio.dramedor;

public final class R {

	public static final class anim {
		public static final int anim_alpha = 0x7f040000;
		public static final int anim_enter = 0x7f040001;
		public static final int anim_exit = 0x7f040002;
		public static final int back_enter = 0x7f040003;
		public static final int back_exit = 0x7f040004;
		public static final int fade_out = 0x7f040005;
		public static final int right_in = 0x7f040006;
		public static final int right_out = 0x7f040007;
	}
	public static final class array {
		public static final int advises = 0x7f0c0005;
		public static final int cancelReason = 0x7f0c0007;
		public static final int flightCertificates = 0x7f0c0001;
		public static final int lastCheckInTimes = 0x7f0c0003;
		public static final int menuPhotoAdd = 0x7f0c0008;
		public static final int menuPhotoUpload = 0x7f0c0009;
		public static final int menuPortraitChoose = 0x7f0c0000;
		public static final int prices = 0x7f0c0004;
		public static final int returnReason = 0x7f0c0006;
		public static final int roomAmounts = 0x7f0c0002;
	}
	public static final class attr {

		public static final int bottom_height = 0x7f010006;
		public static final int bottom_width = 0x7f010007;
		public static final int left_height = 0x7f010000;
		public static final int left_width = 0x7f010001;
		public static final int right_height = 0x7f010002;
		public static final int right_width = 0x7f010003;
		public static final int top_height = 0x7f010004;
		public static final int top_width = 0x7f010005;

	}
	public static final class color {



		public final static int A_orange = 0x7f0b0048;

		public final static int B_A = 0x7f0b0033;
		public final static int B_B = 0x7f0b0034;
		public final static int B_C = 0x7f0b0035;
		public final static int B_D = 0x7f0b0036;
		public final static int B_E = 0x7f0b0037;
		public final static int B_F = 0x7f0b0038;
		public final static int B_G = 0x7f0b0039;
		public final static int B_H = 0x7f0b003a;
		public final static int B_black_prop_value = 0x7f0b0061;


		public final static int C_white = 0x7f0b004a;
		public final static int D_black_light_1 = 0x7f0b0047;
		public final static int D_half_black_light_1 = 0x7f0b0062;
		public final static int E_black_light_3 = 0x7f0b005f;

		public final static int F_A = 0x7f0b0027;
		public final static int F_B = 0x7f0b0028;
		public final static int F_C = 0x7f0b0029;
		public final static int F_D = 0x7f0b002a;
		public final static int F_E = 0x7f0b002b;
		public final static int F_F = 0x7f0b002c;
		public final static int F_G = 0x7f0b002d;
		public final static int F_Ga = 0x7f0b0032;
		public final static int F_H = 0x7f0b002e;
		public final static int F_I = 0x7f0b002f;
		public final static int F_J = 0x7f0b0026;
		public final static int F_K = 0x7f0b0025;
		public final static int F_L = 0x7f0b0030;
		public final static int F_M = 0x7f0b0031;
		public final static int F_black_light_4 = 0x7f0b004b;
		public final static int K_black_light_6 = 0x7f0b0049;
		public final static int L_A = 0x7f0b003b;
		public final static int L_B = 0x7f0b003c;
		public final static int L_C = 0x7f0b003d;
		public final static int L_D = 0x7f0b003e;
		public final static int L_E = 0x7f0b003f;
		public final static int L_F = 0x7f0b0040;
		public final static int L_black_light_2 = 0x7f0b005e;

		public final static int TextColorBlack = 0x7f0b0000;
		public final static int TextColorGray = 0x7f0b0002;
		public final static int TextColorWhite = 0x7f0b0001;
		public final static int ToastBgColor = 0x7f0b0003;
		public final static int bgColor = 0x7f0b0008;
		public final static int big_G = 0x7f0b0041;
		public final static int big_H = 0x7f0b0042;
		public final static int big_I = 0x7f0b0043;
		public final static int big_J = 0x7f0b0044;
		public final static int big_K = 0x7f0b0045;
		public final static int big_L = 0x7f0b0046;

		public final static int black = 0x7f0b0068;

		public final static int blue1 = 0x7f0b007b;
		public final static int blue2 = 0x7f0b007d;
		public final static int btnBlue = 0x7f0b0013;
		public final static int btnColor = 0x7f0b0004;
		public final static int calendar_active_month_bg = 0x7f0b0080;
		public final static int calendar_bg = 0x7f0b0081;
		public final static int calendar_bg_selector = 0x7f0b008c;
		public final static int calendar_divider = 0x7f0b0082;
		public final static int calendar_inactive_month_bg = 0x7f0b0083;
		public final static int calendar_selected_day_bg = 0x7f0b0084;
		public final static int calendar_text_active = 0x7f0b0086;
		public final static int calendar_text_inactive = 0x7f0b0085;
		public final static int calendar_text_selected = 0x7f0b0087;
		public final static int calendar_text_selector = 0x7f0b008d;
		public final static int calendar_text_unselectable = 0x7f0b0088;
		public final static int cart_group_color = 0x7f0b0063;
		public final static int colorBlack = 0x7f0b0089;
		public final static int colorEnableFalse = 0x7f0b008a;
		public final static int colorWhite = 0x7f0b0065;

		public static final int detail_background = 0x7f0b004f;
		//detail tab bar
		public static final int detail_tab_line = 0x7f0b004c;
		//order list tab text color
		public static final int orderlistitem_tab = 0x7f0b004d;

		public static final int tab_unselected_text = 0x7f0b004e;
		//comment text color
		public static final int detail_comment_filter_btntext_checked = 0x7f0b0050;
		public static final int detail_comment_bg = 0x7f0b0051;
		public static final int detail_comment_nick = 0x7f0b0052;
		public static final int detail_comment_content = 0x7f0b0053;
		public static final int detail_comment_sku = 0x7f0b0054;
		public static final int detail_comment_additional = 0x7f0b0055;
		public static final int detail_comment_explain = 0x7f0b0056;
		public static final int detail_comment_item_bg = 0x7f0b0057;
		public static final int detail_comment_item_imgbg = 0x7f0b0058;
		//recommendation text color
		public static final int detail_recommendation_title = 0x7f0b0059;
		public static final int detail_recommendation_price = 0x7f0b005a;
		public static final int detail_recommendation_bg = 0x7f0b005b;
		public static final int detail_pcdetail_btn_text = 0x7f0b005c;
		//pc detail bg
		public static final int detail_shop_high_bg = 0x7f0b005d;
		public static final int detail_comment_filter_btntext_normal = 0x7f0b0060;
		//list checker
		public static final int filter_list_select_color = 0x7f0b0064;
		public static final int filter_itembg_line_bottom1 = 0x7f0b0066;

		public final static int spescolor = 0x7f0b0067;
		public final static int transport = 0x7f0b007a;
		public final static int transportblack = 0x7f0b008b;

		public final static int grayGreen = 0x7f0b007f;

		public final static int white = 0x7f0b0069;

		public final static int gray0 = 0x7f0b006a;
		public final static int gray1 = 0x7f0b006b;
		public final static int gray2 = 0x7f0b006c;
		public final static int gray3 = 0x7f0b006d;
		public final static int gray4 = 0x7f0b006e;
		public final static int gray5 = 0x7f0b006f;
		public final static int gray6 = 0x7f0b0070;
		public final static int gray7 = 0x7f0b0071;
		public final static int gray8 = 0x7f0b0072;
		public final static int gray9 = 0x7f0b0073;

		public final static int gray10 = 0x7f0b0075;
		public final static int gray11 = 0x7f0b0074;
		public final static int gray12 = 0x7f0b0076;
		public final static int gray13 = 0x7f0b0077;
		public final static int gray14 = 0x7f0b0078;
		public final static int gray15 = 0x7f0b0079;

		public final static int lightGreen = 0x7f0b007e;
		public final static int orange = 0x7f0b0014;
		public final static int orangeRed = 0x7f0b007c;


		public final static int dialog_tiltle_blue = 0x7f0b000e;
		public final static int lightGray = 0x7f0b0011;
		public final static int textBlue = 0x7f0b0012;
		public final static int green = 0x7f0b001a;
		public final static int downLoadBackFocus = 0x7f0b000c;
		public final static int downLoadBackNomal = 0x7f0b000b;
		public final static int downLoadBackPressed = 0x7f0b000d;
		public final static int downLoadTextNomal = 0x7f0b0009;
		public final static int downLoadTextPressed = 0x7f0b000a;
		public final static int font_black = 0x7f0b001d;
		public final static int font_gray = 0x7f0b001c;
		public final static int global_background = 0x7f0b0022;
		public final static int font_orange = 0x7f0b001e;
		public final static int font_white = 0x7f0b001b;
		public final static int gray = 0x7f0b0010;
		public final static int headBroadColor = 0x7f0b0018;
		public final static int headColor = 0x7f0b0017;
		public final static int middleBlack = 0x7f0b000f;
		public final static int lightorange = 0x7f0b0015;
		public final static int pink = 0x7f0b0019;
		public final static int red = 0x7f0b0016;
		public final static int possible_result_points = 0x7f0b0021;
		public final static int result_view = 0x7f0b001f;
		public final static int semitransparent = 0x7f0b0024;
		public final static int transparent = 0x7f0b0023;
		public final static int viewfinder_mask = 0x7f0b0020;
		public final static int secondbtntextColor = 0x7f0b0006;
		public final static int textColorforCheckBox = 0x7f0b0007;
		public final static int textColorforItemTitle = 0x7f0b0005;
	}
	public static final class dimen {
		/** 系统预定义默认边界（规定在你的布局容器外围留下多少白边） */
		public static final int activity_horizontal_margin = 0x7f07001c;
		public static final int activity_vertical_margin = 0x7f07001d;

		public final static int TS_0 = 0x7f07001e;
		public final static int TS_1 = 0x7f07001f;
		public final static int TS_2 = 0x7f070020;
		public final static int TS_3 = 0x7f070021;
		public final static int TS_4 = 0x7f070022;
		public final static int TS_5 = 0x7f070023;
		public final static int TS_6 = 0x7f070024;
		public final static int TS_7 = 0x7f070025;
		public final static int TS_8 = 0x7f070026;
		public final static int TS_9 = 0x7f070027;


		//评论页面
		public final static int detail_comment_headimg_size = 0x7f070029;
		public final static int detail_comment_headimg_bg_size = 0x7f07002a;
		public final static int detail_comment_nicktext_size = 0x7f07002b;
		public final static int detail_comment_contenttext_size = 0x7f07002c;
		public final static int detail_comment_image_height = 0x7f07002d;
		public final static int detail_comment_images_height = 0x7f07002e;
		public final static int detail_comment_sku_textsize = 0x7f07002f;
		public final static int detail_comment_addtional_textsize = 0x7f070030;
		public final static int detail_comment_explain_textsize = 0x7f070031;

		/** 过滤按钮 */
		public final static int detail_filter_btn_width = 0x7f070032;
		public final static int detail_filter_btn_height = 0x7f070033;
		public final static int detail_filter_btn_textsize = 0x7f070034;
		/** 推荐商品样式 */
		public final static int detail_recommendation_title_textsize = 0x7f070035;
		public final static int detail_recommendation_price_textsize = 0x7f070036;
		public final static int detail_recommendation_sold_textsize = 0x7f070037;


		public final static int tab_text_size = 0x7f070028;
		public static final int dp5 = 0x7f070038;
		public static final int dp10 = 0x7f070039;
		public static final int dp2 = 0x7f07003a;
		public static final int dp80 = 0x7f070050;
		public static final int dp50 = 0x7f07004f;
		public static final int dp3 = 0x7f07004e;
		public static final int sp13 = 0x7f07004d;
		public static final int dp1 = 0x7f070044;
		public static final int sp12 = 0x7f07003b;
		public static final int sp16 = 0x7f07003c;
		public static final int sp18 = 0x7f07003d;

		public static final int dp0 = 0x7f070047;
		public static final int dp15 = 0x7f070042;
		public static final int dp30 = 0x7f070045;

		public static final int sp10 = 0x7f070046;
		public static final int sp20 = 0x7f07003e;
		public static final int sp25 = 0x7f070040;
		public static final int sp30 = 0x7f070041;

		public static final int dp20 = 0x7f070043;


		public static final int dp8 = 0x7f070052;
		public static final int sp15 = 0x7f070051;


		public static final int sp14 = 0x7f07003f;
		public final static int calendar_day_headers_paddingbottom = 0x7f070048;
		public final static int calendar_month_title_bottommargin = 0x7f07004a;
		public final static int calendar_month_topmargin = 0x7f070049;
		public final static int calendar_text_medium = 0x7f07004b;
		public final static int calendar_text_small = 0x7f07004c;


		public final static int upomp_lthj_big_button_textsize = 0x7f070006;
		public final static int upomp_lthj_input_h = 0x7f070004;
		public final static int upomp_lthj_key_letter_btn_width = 0x7f070016;
		public final static int upomp_lthj_keyboard_fontsize = 0x7f070014;
		public final static int upomp_lthj_keyboard_padding = 0x7f070017;
		public final static int upomp_lthj_lineframe_h = 0x7f070000;
		public final static int upomp_lthj_lineframe_textsize = 0x7f070008;
		public final static int upomp_lthj_listview_item_h = 0x7f070013;
		public final static int upomp_lthj_logo_w = 0x7f070005;
		public final static int upomp_lthj_margin_bottom = 0x7f07000f;
		public final static int upomp_lthj_margin_right = 0x7f07000e;
		public final static int upomp_lthj_margin_top = 0x7f07000c;

		public final static int upomp_lthj_num_sign_keyboard_padding = 0x7f070015;

		public final static int upomp_lthj_progressBar_size = 0x7f07001a;

		public final static int upomp_lthj_infobutton_h = 0x7f070011;
		public final static int upomp_lthj_infobutton_margin = 0x7f070012;
		public final static int upomp_lthj_infobutton_w = 0x7f070010;
		public final static int upomp_lthj_lineframe_image_pad = 0x7f070002;
		public final static int upomp_lthj_lineframe_image_w = 0x7f070001;
		public final static int upomp_lthj_lineframe_text_pad = 0x7f070003;
		public final static int upomp_lthj_margin_left = 0x7f07000d;
		public final static int upomp_lthj_pad_left = 0x7f070009;
		public final static int upomp_lthj_pad_right = 0x7f07000a;
		public final static int upomp_lthj_pad_top = 0x7f07000b;
		public final static int upomp_lthj_small_button_textsize = 0x7f070007;
		public final static int upomp_lthj_supportcard_padding = 0x7f07001b;
		public final static int upomp_lthj_imgViewCheck_width = 0x7f070018;
		public final static int upomp_lthj_imgViewCheck_height = 0x7f070019;


	}

	public static final class drawable {
		public final static int add_djr = 0x7f020000;
		public final static int address = 0x7f020001;

		public final static int advise = 0x7f020002;
		public final static int agent_detail = 0x7f020003;
		public final static int android_list_idex = 0x7f020004;
		public final static int android_list_idex_left = 0x7f020005;

		public final static int appindex = 0x7f020006;
		public final static int appindextd = 0x7f020007;
		public final static int arrow = 0x7f020008;
		public final static int arrow_down = 0x7f020009;
		public final static int arrow_expend_right = 0x7f02000a;
		public final static int arrow_up = 0x7f02000b;
		public final static int arrows = 0x7f02000c;
		public final static int arrows_bluedown = 0x7f02000d;
		public final static int arrows_yellowup = 0x7f02000e;
		public final static int asold = 0x7f02000f;
		public final static int b = 0x7f020010;
		public final static int b_01_bg = 0x7f020011;
		public final static int b_02_bg = 0x7f020012;
		public final static int b_03_bg = 0x7f020013;
		public final static int b_04_bg = 0x7f020014;
		public final static int b_05_bg = 0x7f020015;
		public final static int b_06_bg = 0x7f020016;
		public final static int b_b = 0x7f020017;
		public final static int b_c = 0x7f020018;
		public final static int b_n_01 = 0x7f020019;
		public final static int b_n_02 = 0x7f02001a;
		public final static int b_n_03 = 0x7f02001b;
		public final static int b_n_04 = 0x7f02001c;
		public final static int b_n_05 = 0x7f02001d;
		public final static int b_n_06 = 0x7f02001e;
		public final static int b_n_07 = 0x7f02001f;
		public final static int b_s = 0x7f020020;
		public final static int b_v = 0x7f020021;
		public final static int back = 0x7f020022;
		public final static int bank_ban = 0x7f020023;
		public final static int banner_amount_notify = 0x7f020024;
		public final static int blend_holo_progressbar_circle = 0x7f020025;
		public final static int blend_spinner_76_inner_holo = 0x7f020026;
		public final static int blend_spinner_76_outer_holo = 0x7f020027;
		public final static int btn_add_red_nor = 0x7f020028;
		public final static int btn_add_red_pre = 0x7f020029;
		public final static int btn_back = 0x7f02002a;
		public final static int btn_bank_on = 0x7f02002b;
		public final static int btn_bank_over = 0x7f02002c;
		public final static int btn_cart_item_delete = 0x7f02002d;
		public final static int btn_close_hover = 0x7f02002e;
		public final static int btn_close_normal = 0x7f02002f;
		public final static int btn_drug_on = 0x7f020030;
		public final static int btn_drug_over = 0x7f020031;
		public final static int btn_dycp = 0x7f020032;
		public final static int btn_food_on = 0x7f020033;
		public final static int btn_food_over = 0x7f020034;
		public final static int btn_fun_on = 0x7f020035;
		public final static int btn_fun_over = 0x7f020036;
		public final static int btn_hotel_on = 0x7f020037;
		public final static int btn_hotel_over = 0x7f020038;
		public final static int btn_life_on = 0x7f020039;
		public final static int btn_life_over = 0x7f02003a;
		public final static int btn_member_on = 0x7f02003b;
		public final static int btn_member_over = 0x7f02003c;
		public final static int btn_more_on = 0x7f02003d;
		public final static int btn_more_over = 0x7f02003e;
		public final static int btn_movie_on = 0x7f02003f;
		public final static int btn_movie_over_52 = 0x7f020040;
		public final static int btn_query = 0x7f020041;
		public final static int btn_rent_on = 0x7f020042;
		public final static int btn_rent_over = 0x7f020043;
		public final static int btn_store_on = 0x7f020044;
		public final static int btn_store_over_51 = 0x7f020045;
		public final static int btn_ticket_on = 0x7f020046;
		public final static int btn_ticket_over = 0x7f020047;
		public final static int btn_yldt = 0x7f020048;
		public final static int btn_yllb = 0x7f020049;
		public final static int button_bg_rect_trans_gray = 0x7f02004a;
		public final static int button_buy_nor = 0x7f02004b;
		public final static int button_buy_pre = 0x7f02004c;
		public final static int buy = 0x7f02004d;
		public final static int buy_btn = 0x7f02004e;
		public final static int buynow = 0x7f02004f;

		public final static int c = 0x7f020050;
		public final static int c_01 = 0x7f020051;
		public final static int c_02 = 0x7f020052;
		public final static int c_03 = 0x7f020053;
		public final static int c_04 = 0x7f020054;
		public final static int c_05 = 0x7f020055;
		public final static int c_06 = 0x7f020056;
		public final static int c_07 = 0x7f020057;
		public final static int c_08 = 0x7f020058;
		public final static int c_s = 0x7f020059;


		public final static int cal = 0x7f02005a;
		public final static int cancel = 0x7f02005b;

		public final static int cart_empty = 0x7f02005c;
		public final static int cart_group_bg = 0x7f02005d;
		public final static int cart_icon = 0x7f02005e;
		public final static int cart_item_bg = 0x7f020060;
		public final static int cart_item_dw = 0x7f020061;
		public final static int cart_item_nm = 0x7f020062;
		public final static int cart_icon2 = 0x7f02005f;
		public final static int cart_list_item_new = 0x7f020063;
		public final static int cartnum = 0x7f020064;
		public final static int category = 0x7f020065;
		public final static int category1 = 0x7f020066;
		public final static int category_e = 0x7f020067;
		public final static int category_tab_text_color = 0x7f020068;

		public final static int category_tabs_ly = 0x7f020069;
		public final static int check = 0x7f02006a;
		public final static int check_ok = 0x7f02006b;
		public final static int city = 0x7f02006c;

		public final static int dingtou_bg = 0x7f02008d;
		public final static int dingyue_bg = 0x7f02008e;
		public final static int djr = 0x7f02008f;
		public final static int dp_fl = 0x7f020090;
		public final static int dpww_icon = 0x7f020091;
		public final static int dtlb = 0x7f020092;


		public final static int code = 0x7f02006d;

		public final static int color_divider = 0x7f02006e;

		public final static int color_grey = 0x7f02006f;
		public final static int color_grey_transparent = 0x7f020070;
		public final static int color_transparent = 0x7f020071;
		public final static int confirm = 0x7f020072;
		public final static int cu = 0x7f020073;
		public final static int cz_cg = 0x7f020074;
		public final static int d = 0x7f020075;
		public final static int date = 0x7f020076;
		public final static int default_hotel = 0x7f020077;
		public final static int delete = 0x7f020078;
		public final static int deliver = 0x7f020079;
		public final static int delorder = 0x7f02007a;
		public final static int detail_comment_additional_bg = 0x7f02007b;
		public final static int detail_comment_explain_bg = 0x7f02007c;
		public final static int detail_comment_filterbtn_left_bg = 0x7f02007d;
		public final static int detail_comment_filterbtn_mid_bg = 0x7f02007e;
		public final static int detail_comment_filterbtn_right_bg = 0x7f02007f;
		public final static int detail_star_normal = 0x7f020080;
		public final static int detail_star_press = 0x7f020081;
		public final static int detail_tab_split = 0x7f020082;
		public final static int dialog = 0x7f020083;
		public final static int dialog_bg_click = 0x7f020084;
		public final static int dialog_bg_normal = 0x7f020085;
		public final static int dialog_button_active = 0x7f020086;
		public final static int dialog_button_colorlist = 0x7f020087;
		public final static int dialog_button_normal = 0x7f020088;
		public final static int dialog_button_submit = 0x7f020089;
		public final static int dialog_cut_line = 0x7f02008a;
		public final static int dialog_split_h = 0x7f02008b;
		public final static int dialog_split_v = 0x7f02008c;
		public final static int empty_img = 0x7f020093;
		public final static int et_seach_bg = 0x7f020094;
		public final static int eva_over = 0x7f020095;
		public final static int f_bg = 0x7f020096;
		public final static int filter_checkbox = 0x7f020097;
		public final static int filter_checked = 0x7f020098;
		public final static int filter_list_bg = 0x7f020099;
		public final static int financial = 0x7f02009a;
		public final static int financial_1 = 0x7f02009b;
		public final static int flight_1 = 0x7f02009c;
		public final static int food_e = 0x7f02009d;
		public final static int food_home = 0x7f02009e;
		public final static int forward = 0x7f02009f;
		public final static int forwards = 0x7f0200a0;
		public final static int fund_last_income_layout_bg = 0x7f0200a1;
		public final static int fund_main_about = 0x7f0200a2;
		public final static int fund_monthly_income = 0x7f0200a3;
		public final static int fund_total_revenue = 0x7f0200a4;
		public final static int fund_transfer_bg_normal = 0x7f0200a5;
		public final static int fund_transfer_bg_press = 0x7f0200a6;
		public final static int fund_week_income = 0x7f0200a8;
		public final static int fund_wanfen_profit = 0x7f0200a7;
		public final static int fund_yield = 0x7f0200a9;

	}

}
