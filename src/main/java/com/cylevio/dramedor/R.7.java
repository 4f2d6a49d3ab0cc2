package com.cylevio.dramedor;

public final class R {
	public static final class string {
		public static final int upomp_lthj_str_no = 2131296272;
		public static final int upomp_lthj_str_ok = 2131296273;
		public static final int upomp_lthj_three_cardtype = 2131296299;
		public static final int upomp_lthj_two_card_type = 2131296369;
		public static final int upomp_lthj_unbind = 2131296372;
		public static final int upomp_lthj_unbind_prompt = 2131296366;
		public static final int upomp_lthj_use_card = 2131296298;
		public static final int upomp_lthj_use_quick = 2131296297;
		public static final int upomp_lthj_use_thecard = 2131296370;
		public static final int upomp_lthj_version = 2131296260;
		public static final int upomp_lthj_version_hint = 2131296259;
		public static final int upomp_lthj_watting = 2131296290;
		public static final int upomp_lthj_welcome_word = 2131296327;
		public static final int upomp_lthj_welcome_wordError_Length_prompt = 2131296388;
		public static final int upomp_lthj_username = 2131296324;
		public static final int upomp_lthj_username_hint = 2131296301;
		public static final int upomp_lthj_validateBankPassWord_Length_prompt = 2131296400;
		public static final int upomp_lthj_validateCVN2_Empty_prompt = 2131296416;
		public static final int upomp_lthj_validateCVN2_Format_prompt = 2131296417;
		public static final int upomp_lthj_validateCardPanPassword_Empty_prompt = 2131296423;
		public static final int upomp_lthj_validateCardPan_Empty_prompt = 2131296422;
		public static final int upomp_lthj_validateChars_Format_prompt = 2131296381;
		public static final int upomp_lthj_validateChars_Format_prompt2 = 2131296382;
		public static final int upomp_lthj_validateEmail_Empty_prompt = 2131296408;
		public static final int upomp_lthj_validateEmail_Format_prompt = 2131296409;
		public static final int upomp_lthj_validateExpiryMonth_Empty_prompt = 2131296414;
		public static final int upomp_lthj_validateExpiryYear_Empty_prompt = 2131296415;
		public static final int upomp_lthj_validateImageCode_Empty_prompt = 2131296406;
		public static final int upomp_lthj_validateImageCode_Error_prompt = 2131296407;
		public static final int upomp_lthj_validateMobileMac_Empty_prompt = 2131296390;
		public static final int upomp_lthj_validateMobileMac_Length_prompt = 2131296391;
		public static final int upomp_lthj_validateMobileMac_Same_prompt = 2131296392;
		public static final int upomp_lthj_validateMobileNum_FromatError_prompt = 2131296394;
		public static final int upomp_lthj_validateMobileNum_LengthEmpty_prompt = 2131296393;
		public static final int upomp_lthj_validateNewMobileNum_Empty_prompt = 2131296380;
		public static final int upomp_lthj_validateNewPassWord_Empty_prompt = 2131296403;
		public static final int upomp_lthj_validateNewPassWord_Length_prompt = 2131296404;
		public static final int upomp_lthj_validateNewPassword_Same_prompt = 2131296384;
		public static final int upomp_lthj_validateNum_Length_prompt = 2131296385;
		public static final int upomp_lthj_validateOldMobileNum_Empty_prompt = 2131296379;
		public static final int upomp_lthj_validateOldPassWord_Empty_prompt = 2131296401;
		public static final int upomp_lthj_validateOldPassWord_Length_prompt = 2131296402;
		public static final int upomp_lthj_validatePanPassword_Empty_prompt = 2131296420;
		public static final int upomp_lthj_validatePanPassword_Length_prompt = 2131296421;
		public static final int upomp_lthj_validatePan_Empty_prompt = 2131296418;
		public static final int upomp_lthj_validatePan_Format_prompt = 2131296419;
		public static final int upomp_lthj_validatePassWord_Empty_prompt = 2131296398;
		public static final int upomp_lthj_validatePassWord_Length_prompt = 2131296399;
		public static final int upomp_lthj_validatePassWord_Same_prompt = 2131296405;
		public static final int upomp_lthj_validatePassword_complex_prompt = 2131296383;
		public static final int upomp_lthj_validatePassword_complex_prompt_kind = 2131296389;
		public static final int upomp_lthj_validateSafeAnswer_Empty_prompt = 2131296412;
		public static final int upomp_lthj_validateSafeQuestion_Empty_prompt = 2131296411;
		public static final int upomp_lthj_validateUserConcert_Empty_prompt = 2131296413;
		public static final int upomp_lthj_validateUserName_Empty_prompt = 2131296395;
		public static final int upomp_lthj_validateUserName_Length_prompt = 2131296397;
		public static final int upomp_lthj_validateUser_Protocal_prompt = 2131296396;
		public static final int upomp_lthj_validateWelcomeWord_Empty_prompt = 2131296410;
		public static final int useForConfirm = 2131296705;
		public static final int womens_wear = 2131296465;
		public static final int yilebao = 2131296521;
		public static final int zero_yuan = 2131296535;
		public static final int visa = 2131296572;
		public static final int verificationcode_hint = 2131296583;
		public static final int userName = 2131296439;
		public static final int user_name = 2131296543;
		public static final int username_hint = 2131296581;
		public static final int yuan = 2131296681; 
	}
	
	public static final class style {

		public static final int AppBaseTheme = 0x7f0a0022;
		/**
		 * Application theme.
		 */
		public static final int AppTheme = 0x7f0a0023;
		public static final int AlertDialog = 0x7f0a0024;

		public static final int upomp_lthj_layout_width_height_ff = 0x7f0a0000;

		public static final int upomp_lthj_layout_width_height_fw = 0x7f0a0001;

		public static final int upomp_lthj_layout_width_height_ww = 0x7f0a0002;

		public static final int upomp_lthj_layout_width_height_wf = 0x7f0a0003;

		public static final int upomp_lthj_layout_padding = 0x7f0a0004;

		public static final int upomp_lthj_input_layout = 0x7f0a0005;

		public static final int upomp_lthj_input_edittext = 0x7f0a0006;

		public static final int upomp_lthj_info_layout = 0x7f0a0007;

		public static final int upomp_lthj_info_textview = 0x7f0a0008;

		public static final int upomp_lthj_about_textview = 0x7f0a0009;

		public static final int upomp_lthj_about_item = 0x7f0a000a;

		public static final int upomp_lthj_tablelayout = 0x7f0a000b;

		public static final int upomp_lthj_tablerow = 0x7f0a000c;

		public static final int upomp_lthj_input_help_btn = 0x7f0a000d;

		public static final int upomp_lthj_verifycode_btn = 0x7f0a000e;

		public static final int upomp_lthj_light_blue_btn = 0x7f0a0012;

		public static final int upomp_lthj_button_big_single = 0x7f0a000f;

		public static final int upomp_lthj_comstominput = 0x7f0a0010;

		public static final int upomp_lthj_rowline = 0x7f0a0011;

		public static final int upomp_lthj_dialog_content = 0x7f0a0014;

		public static final int upomp_lthj_dialog_icon = 0x7f0a0015;

		public static final int upomp_lthj_watermark = 0x7f0a0013;

		public static final int upomp_lthj_dialog_button = 0x7f0a0016;

		public static final int upomp_lthj_drop_button = 0x7f0a0017;

		public static final int upomp_lthj_common_dialog = 0x7f0a0018;

		public static final int upomp_lthj_button_light_blue = 0x7f0a0019;

		public static final int upomp_lthj_right_arrows = 0x7f0a001a;

		public static final int upomp_lthj_lineframe_icon = 0x7f0a001b;

		public static final int upomp_lthj_scrollview_big = 0x7f0a001c;

		public static final int upomp_lthj_keyboard_radio = 0x7f0a001d;

		public static final int upomp_lthj_keyboard_dialog = 0x7f0a001e;

		public static final int upomp_lthj_dialog_tv = 0x7f0a001f;

		public static final int upomp_lthj_dialog = 0x7f0a0020;

		public static final int upomp_lthj_checkbox = 0x7f0a0021;

		public static final int bgcolor = 0x7f0a0025;
		public static final int headStyle = 0x7f0a0026;
		public static final int backBtn = 0x7f0a0027;
		public static final int dot_style = 0x7f0a0028;
		public static final int menuBtn = 0x7f0a0029;
		public static final int menuImg = 0x7f0a002a;
		public static final int menuText = 0x7f0a002b;

		public static final int secFunBtn = 0x7f0a002c;
		public static final int itemWithBorder = 0x7f0a002d;
		public static final int contentInBorder = 0x7f0a002e;
		public static final int itemImgStyle = 0x7f0a002f;
		public static final int collectionContent = 0x7f0a0030;
		public static final int headeText = 0x7f0a0038;

		public static final int ThemeActivity = 0x7f0a0031;
		public static final int AnimationActivity = 0x7f0a0032;

		public static final int listViewStyle = 0x7f0a0033;

		public static final int itemTitleStyle = 0x7f0a0034;
		public static final int itemWouldLike = 0x7f0a0035;
		public static final int itemWouleLikeText = 0x7f0a0036;
		public static final int itemWouldLikeSmileText = 0x7f0a0037;
		public static final int hotel_query_item = 0x7f0a003a;

		public static final int selectBtn = 0x7f0a0039;
		public static final int TextView_SectionText = 0x7f0a0049;
		public static final int TextView_SubText1 = 0x7f0a0047;
		public static final int TextView_SubTitle3 = 0x7f0a004d;
		public static final int List_Normal = 0x7f0a0048;
		public static final int commentExtraText = 0x7f0a004a;
		public static final int commentFilterBtn = 0x7f0a004b;
		public static final int searchBtn = 0x7f0a003b;
		public static final int searchContentText = 0x7f0a003c;
		public static final int radioButtonStyle = 0x7f0a003d;
		public static final int titleTxtStyle = 0x7f0a003e;
		public static final int item_statue = 0x7f0a003f;
		public static final int line = 0x7f0a0040;
		public static final int loginMargin = 0x7f0a0041;
		public static final int loginTextview = 0x7f0a0042;
		public static final int loginEditText = 0x7f0a0043;
		public static final int Button_LoginHalfScreen = 0x7f0a0044;
		public static final int Button_LoginHalfScreen1 = 0x7f0a0045;

		public static final int Button_HalfScreenWhite = 0x7f0a0046;
		public static final int Button_Normal = 0x7f0a004e;
		public static final int Button_MatchScreen = 0x7f0a004f;

		public static final int CalendarTitle = 0x7f0a0050;
		public static final int CalendarCell = 0x7f0a0051;
		public static final int CalendarCell_DayHeader = 0x7f0a0052;
		public static final int CalendarCell_CalendarDate = 0x7f0a0053;

		public static final int subSubFundButtonStyle = 0x7f0a0054;
		
		public static final int animRightInRigntOut = 0x7f0a0056;

		public static final int blend_theme_dialog = 0x7f0a0057;

		public static final int NoBackgroundAndTitleWithHalfTranslucent = 0x7f0a004c;

		public static final int base_list = 0x7f0a0055;
	}
	

	public static final class xml {
		public static final int activity_preference_egoos = 0x7f050000;
	}
	
	
}
