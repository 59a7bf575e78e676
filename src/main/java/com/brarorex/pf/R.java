package com.brarorex.pf;

public final class R {
	public static final class anim {
		public static final int in_from_right = 0x7f04000a;
		public static final int in_from_left = 0x7f040009;
		public static final int out_to_left = 0x7f040010;
		public static final int out_to_right = 0x7f040011;
		public static final int hold = 0x7f040008;
		public static final int slide_in_from_top = 0x7f040018;
		public static final int slide_out_to_bottom = 0x7f040019;
		public static final int slide_down_out=0x7f040016;
		public static final int slide_in_from_bottom = 0x7f040017;
		public static final int slide_out_to_top = 0x7f04001a;
		public static final int push_bottom_in = 0x7f040012;
		public static final int push_bottom_out = 0x7f040013;
		public static final int login_bottom_in = 0x7f04000b;
		public static final int login_bottom_out = 0x7f04000d;
		public static final int backtoup = 0x7f040002;
		public static final int comingtodown = 0x7f040005;
		public static final int login_bottom_in2 = 0x7f04000c;
		public static final int login_bottom_out2 = 0x7f04000e;
		public static final int orderpage_push_bottom_in=0x7f04000f;
		public static final int alpha_fade_in = 0x7f040000;
		public static final int alpha_fade_out = 0x7f040001;
		public static final int push_up_in=0x7f040014;
		public static final int push_up_out=0x7f040015;
		public static final int slide_up_in=0x7f04001b;
		public static final int choose_payway_in=0x7f040003;
		public static final int choose_payway_out=0x7f040004;
		public static final int spinner =0x7f04001c;
		public static final int fade_in=0x7f040006;
		public static final int fade_out=0x7f040007;

	}
	public static final class attr {
		public static final int visibility = 0x7f010035;
		public static final int fadingEdge = 0x7f010044;
		public static final int drawingCacheQuality = 0x7f010050;
		public static final int persistentDrawingCache = 0x7f010070;
		public static final int alpha = 0x7f01005a;

		public static final int choiceMode = 0x7f01007e;
		public static final int fastScrollEnabled = 0x7f01007c;
		public static final int dividerHeight = 0x7f010080;
		public static final int headerDividersEnabled = 0x7f010081;
		public static final int footerDividersEnabled = 0x7f010082;
		public static final int overScrollHeader = 0x7f010083;
		public static final int overScrollFooter = 0x7f010084;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int clipChildren = 0x7f01006c;

		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

		public static final int absListViewStyle = 0x7f01001d;
		public static final int accessibilityFocusable = 0x7f01006a;
		public static final int addStatesFromChildren = 0x7f010072;
		public static final int alwaysDrawnWithCache = 0x7f010071;
		public static final int animateLayoutChanges = 0x7f01006b;
		public static final int animationCache = 0x7f01006f;
		public static final int border_inside_color = 0x7f01001b;
		public static final int border_outside_color = 0x7f01001c;
		public static final int border_thickness = 0x7f01001a;
		public static final int cacheColorHint = 0x7f01007b;
		public static final int civ_border_color = 0x7f010017;
		public static final int civ_border_overlay = 0x7f010018;
		public static final int civ_border_width = 0x7f010016;
		public static final int civ_fill_color = 0x7f010019;
		public static final int clickable = 0x7f01004c;
		public static final int clipToPadding = 0x7f01006d;
		public static final int contentDescription = 0x7f010057;
		public static final int descendantFocusability = 0x7f010073;
		public static final int drawSelectorOnTop = 0x7f010076;
		public static final int duplicateParentState = 0x7f010052;
		public static final int fadeScrollbars = 0x7f01003a;
		public static final int fadingEdgeLength = 0x7f010046;
		public static final int fastScrollAlwaysVisible = 0x7f01007f;
		public static final int filterTouchesWhenObscured = 0x7f01004f;
		public static final int fitsSystemWindows = 0x7f010036;
		public static final int focusable = 0x7f010033;
		public static final int focusableInTouchMode = 0x7f010034;
		public static final int hapticFeedbackEnabled = 0x7f010056;
		public static final int id = 0x7f010028;
		public static final int importantForAccessibility = 0x7f010069;
		public static final int isAutoLoadOnBottom = 0x7f010015;
		public static final int isDropDownStyle = 0x7f010013;
		public static final int isOnBottomStyle = 0x7f010014;
		public static final int isScrollContainer = 0x7f010039;
		public static final int keepScreenOn = 0x7f010051;
		public static final int layerType = 0x7f010065;
		public static final int layoutAnimation = 0x7f01006e;
		public static final int layoutDirection = 0x7f010066;
		public static final int listSelector = 0x7f010075;
		public static final int listViewStyle = 0x7f01001e;
		public static final int longClickable = 0x7f01004d;
		public static final int minHeight = 0x7f010053;
		public static final int minWidth = 0x7f010054;
		public static final int nextFocusDown = 0x7f01004a;
		public static final int nextFocusForward = 0x7f01004b;
		public static final int nextFocusLeft = 0x7f010047;
		public static final int nextFocusRight = 0x7f010048;
		public static final int nextFocusUp = 0x7f010049;
		public static final int onClick = 0x7f010058;
		public static final int overScrollMode = 0x7f010059;
		public static final int padding = 0x7f01002c;
		public static final int paddingBottom = 0x7f010030;
		public static final int paddingEnd = 0x7f010032;
		public static final int paddingLeft = 0x7f01002d;
		public static final int paddingRight = 0x7f01002f;
		public static final int paddingStart = 0x7f010031;
		public static final int paddingTop = 0x7f01002e;
		public static final int plaColumnNumber = 0x7f01001f;
		public static final int plaColumnPaddingLeft = 0x7f010021;
		public static final int plaColumnPaddingRight = 0x7f010022;
		public static final int plaContentBackground = 0x7f010085;
		public static final int plaLandscapeColumnNumber = 0x7f010020;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrArrowMarginRight = 0x7f010025;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeight = 0x7f010023;
		public static final int ptrLastUpdateTextSize = 0x7f010027;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrSpinnerMarginRight = 0x7f010024;
		public static final int ptrTextSize = 0x7f010026;
		public static final int requiresFadingEdge = 0x7f010045;
		public static final int rotation = 0x7f01005f;
		public static final int rotationX = 0x7f010060;
		public static final int rotationY = 0x7f010061;
		public static final int saveEnabled = 0x7f01004e;
		public static final int scaleX = 0x7f010062;
		public static final int scaleY = 0x7f010063;
		public static final int scrollX = 0x7f01002a;
		public static final int scrollY = 0x7f01002b;
		public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f010042;
		public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010043;
		public static final int scrollbarDefaultDelayBeforeFade = 0x7f01003c;
		public static final int scrollbarFadeDuration = 0x7f01003b;
		public static final int scrollbarSize = 0x7f01003d;
		public static final int scrollbarStyle = 0x7f010038;
		public static final int scrollbarThumbHorizontal = 0x7f01003e;
		public static final int scrollbarThumbVertical = 0x7f01003f;
		public static final int scrollbarTrackHorizontal = 0x7f010040;
		public static final int scrollbarTrackVertical = 0x7f010041;
		public static final int scrollbars = 0x7f010037;
		public static final int scrollingCache = 0x7f010078;
		public static final int smoothScrollbar = 0x7f01007d;
		public static final int soundEffectsEnabled = 0x7f010055;
		public static final int splitMotionEvents = 0x7f010074;
		public static final int stackFromBottom = 0x7f010077;
		public static final int tag = 0x7f010029;
		public static final int textAlignment = 0x7f010068;
		public static final int textDirection = 0x7f010067;
		public static final int textFilterEnabled = 0x7f010079;
		public static final int transcriptMode = 0x7f01007a;
		public static final int transformPivotX = 0x7f01005d;
		public static final int transformPivotY = 0x7f01005e;
		public static final int translationX = 0x7f01005b;
		public static final int translationY = 0x7f01005c;
		public static final int verticalScrollbarPosition = 0x7f010064;

	}
	public static final class color {

		public static final int bantouming = 0x7f090001;
		public static final int bg_ababab = 0x7f090017;
		public static final int bg_e5e5e5 = 0x7f090016;
		public static final int bg_eeeeee = 0x7f090023;
		public static final int bg_f6f6f6 = 0x7f090014;
		public static final int bg_f4f4f4 = 0x7f090015;
		public static final int txt_666666= 0x7f090019;
		public static final int txt_444444 = 0x7f09001a;
		public static final int txt_888888 = 0x7f09001b;
		public static final int txt_929292 = 0x7f09001c;
		public static final int transparent =0x7f090000;
		public static final int bantouming1 =0x7f090002;
		public static final int black= 0x7f090004;
		public static final int white = 0x7f090003;
		public static final int index_font_color	 = 0x7f090005;
		public static final int pb = 0x7f090006;
		public static final int yahui = 0x7f090007;
		public static final int jinghuang = 0x7f090008;
		public static final int drop_down_list_header_font_color = 0x7f090009;
		public static final int result_view = 0x7f09000c;
		public static final int viewfinder_mask = 0x7f09000d;
		public static final int possible_result_points = 0x7f09000e;
		public static final int shenhui = 0x7f090010;
		public static final int my = 0x7f090011;
		public static final int giftbg = 0x7f090013;
		public static final int yellow = 0x7f09000f;
		public static final int red = 0x7f090012;
		public static final int bg_f76122=0x7f090022;
		public static final int bg_c7c7c7=0x7f090025;
		public static final int line_e5e5e5=0x7f09001d;
		public static final int cl_black_222222=0x7f090028;
		public static final int cl_orange_ff7701=0x7f090026;
		public static final int cl_gray_d7d7d7=0x7f090027;
		public static final int cl_gray_444444=0x7F090029;
		public static final int cl_gray_888888=0x7F09002a;
		public static final int cl_gray_999999=0x7F09002b;
		public static final int cl_ethint_b6b6b6=0x7f09002c;
		public static final int cl_line_e6e6e6=0x7F09002d;

		public static final int cl_bg_f4f4f4=0x7f09002e;
		public static final int cl_red_ec0000=0x7f09002f;
		public static final int cl_yellow_fff9e9=0x7f090030;

		public static final int fw_title=0x7f090031;
		public static final int fw_txt_666666=0x7f090032;
		public static final int fw_txt_868686=0x7f090033;
		public static final int fw_txt_414141=0x7f090034;
		public static final int fw_bg_313131=0x7f090035;

		public static final int txt_f75f22=0x7f090018;
		public static final int txt_f95f23=0x7f090024;
		public static final int title_f85f23=0x7f09001f;
		public static final int title_c7500f=0x7f090021;
		public static final int txt_222222=0x7f09001e;

		public static final int txt_999999=0x7f090020;

		public static final int bg_grey=0x7f090036;
		public static final int bg_light_dark=0x7f090037;
		public static final int drop_down_list_footer_font_color = 0x7f09000b;
		public static final int bottom_tab=0x7f090039;

		public static final int drop_down_list_header_second_font_color = 0x7f09000a;
		public static final int fw_un_click=0x7f090038;
		public static final int nds_dark1=0x7f09003b;
		public static final int nds_grey1=0x7f09003a;

	}
	public static final class dimen {
		public static final int indicator_right_padding =0x7f060000;


		public static final int indicator_corner_radius=0x7f060001;
		public static final int indicator_internal_padding=0x7f060002;
		public static final int header_footer_left_right_padding=0x7f060003;
		public static final int header_footer_top_bottom_padding=0x7f060004;
		public static final int list_keep_width=0x7f060005;
		public static final int leftlist_img_width=0x7f060006;

		public static final int drop_down_list_header_padding_top=0x7f060007;
		public static final int drop_down_list_header_padding_bottom=0x7f060008;
		public static final int drop_down_list_header_release_min_distance=0x7f060009;
		public static final int drop_down_list_header_progress_bar_height=0x7f06000a;
		public static final int drop_down_list_footer_progress_bar_height=0x7f06000b;
		public static final int drop_down_list_footer_button_margin_left=0x7f06000c;
		public static final int drop_down_list_footer_button_height=0x7f06000d;
		public static final int size_1=0x7f060013;
		public static final int size_2=0x7f060014;
		public static final int size_3=0x7f060012;
		public static final int size_5=0x7f060011;
		public static final int size_10=0x7f06000f;
		public static final int size_15=0x7f060010;
		public static final int size_20=0x7f06000e;
		public static final int size_30=0x7f060016;
		public static final int size_65=0x7f060015;
		public static final int text_size_10=0x7f060017;
		public static final int text_size_11=0x7f060018;
		public static final int text_size_13=0x7f060019;
		public static final int text_size_14=0x7f06001a;
		public static final int text_size_12=0x7f06001b;
		public static final int text_size_16=0x7f06001e;
		public static final int text_size_17=0x7f06001d;
		public static final int text_size_15=0x7f06001c;
		public static final int text_size_18=0x7f06001f;
		public static final int text_size_20=0x7f060020;
		public static final int text_size_22=0x7f060021;
		public static final int text_size_23=0x7f060022;
		public static final int text_size_28=0x7f060023;
		public static final int item_center_height=0x7f060024;
		public static final int tab_width=0x7f060025;
		public static final int deadline_coupon=0x7f060027;
		public static final int title_coupon=0x7f060026;
		public static final int caption_coupon=0x7f060028;
		public static final int minHeight_getcouponsitem=0x7f060029;
		public static final int label_getcoupons=0x7f06002a;
		public static final int label_width_getcoupons=0x7f06002b;
		public static final int text_size_title=0x7f06002c;
		public static final int txt_confirm_order1=0x7f06002e;
		public static final int textsize_9=0x7f06002f;
		public static final int textsize_10=0x7f060030;
		public static final int textsize_11=0x7f060031;
		public static final int textsize_12=0x7f060032;
		public static final int textsize_13=0x7f060033;
		public static final int textsize_14=0x7f060034;
		public static final int textsize_15=0x7f060035;
		public static final int textsize_16=0x7f060036;
		public static final int textsize_17=0x7f060037;
		public static final int textsize_18=0x7f060038;
		public static final int textsize_19=0x7f060039;
		public static final int textsize_20=0x7f06003a;
		public static final int textsize_21=0x7f06003b;
		public static final int textsize_22=0x7f06003c;

		public static final int navigationbar_height=0x7f06002d;

	}




}
