package com.example.aoedm;

public final class R {
  private R() {}

  public static final class color {
    public static int background_color = 0x7f06001d;

    public static int black = 0x7f060022;

    public static int color333 = 0x7f060031;

    public static int color555 = 0x7f060032;

    public static int color999 = 0x7f060033;

    public static int colorAccent = 0x7f060034;

    public static int colorPrimary = 0x7f060035;

    public static int colorPrimaryDark = 0x7f060036;

    public static int colorSecondary = 0x7f060037;

    public static int colorStatusClosed = 0x7f060038;

    public static int colorStatusOpen = 0x7f060039;

    public static int coloraaa = 0x7f06003a;

    public static int colorccc = 0x7f06003b;

    public static int colorf0f = 0x7f06003c;

    public static int colorf9f = 0x7f06003d;

    public static int gray_dark = 0x7f060074;

    public static int gray_light = 0x7f060075;

    public static int ic_launcher_background = 0x7f060078;

    public static int mh_end_11 = 0x7f0602b1;

    public static int mh_end_12 = 0x7f0602b2;

    public static int mh_end_13 = 0x7f0602b3;

    public static int mh_end_2 = 0x7f0602b4;

    public static int mh_end_4 = 0x7f0602b5;

    public static int mh_end_5 = 0x7f0602b6;

    public static int mh_end_7 = 0x7f0602b7;

    public static int mh_end_8 = 0x7f0602b8;

    public static int mh_start_11 = 0x7f0602b9;

    public static int mh_start_12 = 0x7f0602ba;

    public static int mh_start_13 = 0x7f0602bb;

    public static int mh_start_2 = 0x7f0602bc;

    public static int mh_start_4 = 0x7f0602bd;

    public static int mh_start_5 = 0x7f0602be;

    public static int mh_start_7 = 0x7f0602bf;

    public static int mh_start_8 = 0x7f0602c0;

    public static int primary_text_color = 0x7f0602ff;

    public static int purple_200 = 0x7f060304;

    public static int purple_500 = 0x7f060305;

    public static int purple_700 = 0x7f060306;

    public static int red = 0x7f060307;

    public static int teal_200 = 0x7f060314;

    public static int teal_700 = 0x7f060315;

    public static int white = 0x7f06031a;

    private color() {}
  }

  public static final class drawable {
    public static int bg_rounded_image = 0x7f08007a;

    public static int bg_status_closed = 0x7f08007b;

    public static int bg_status_open = 0x7f08007c;

    public static int bg_volume = 0x7f08007d;

    public static int bg_volume_rounded = 0x7f08007e;

    public static int bottom_bar_gradient = 0x7f08007f;

    public static int bottom_border_white = 0x7f080080;

    public static int btn_background_border = 0x7f080081;

    public static int btn_border_white = 0x7f080082;

    public static int btn_selector = 0x7f08008b;

    public static int button_confirm_background = 0x7f08008c;

    public static int custom_search_box = 0x7f08008d;

    public static int dbo_transparent_bg = 0x7f08008e;

    public static int dialog_background = 0x7f080094;

    public static int error_placeholder = 0x7f080095;

    public static int fullscreen_border = 0x7f0800e5;

    public static int head = 0x7f0800e6;

    public static int ic_agent = 0x7f0800e7;

    public static int ic_back_vector = 0x7f0800e9;

    public static int ic_category = 0x7f0800f0;

    public static int ic_copy = 0x7f0800f3;

    public static int ic_delete = 0x7f0800f4;

    public static int ic_dm_3d = 0x7f0800f5;

    public static int ic_dm_anime = 0x7f0800f6;

    public static int ic_dm_ppt = 0x7f0800f7;

    public static int ic_email = 0x7f0800f8;

    public static int ic_fava = 0x7f0800f9;

    public static int ic_fava_border = 0x7f0800fa;

    public static int ic_fava_pink = 0x7f0800fb;

    public static int ic_favorite = 0x7f0800fc;

    public static int ic_favorite_border = 0x7f0800fd;

    public static int ic_free_hot = 0x7f0800fe;

    public static int ic_free_tag = 0x7f0800ff;

    public static int ic_free_top = 0x7f080100;

    public static int ic_fullscreen = 0x7f080101;

    public static int ic_fullscreen_exit = 0x7f080102;

    public static int ic_grey_history = 0x7f080103;

    public static int ic_heart = 0x7f080104;

    public static int ic_history = 0x7f080105;

    public static int ic_key = 0x7f080106;

    public static int ic_launcher_background = 0x7f080108;

    public static int ic_launcher_foreground = 0x7f080109;

    public static int ic_loading = 0x7f08010a;

    public static int ic_logout = 0x7f08010b;

    public static int ic_member_bg = 0x7f08010f;

    public static int ic_mh_best = 0x7f080110;

    public static int ic_mh_fan = 0x7f080111;

    public static int ic_mh_free = 0x7f080112;

    public static int ic_mh_gallery = 0x7f080113;

    public static int ic_mh_monthly = 0x7f080114;

    public static int ic_mh_novel = 0x7f080115;

    public static int ic_mh_short = 0x7f080116;

    public static int ic_mh_tag = 0x7f080117;

    public static int ic_mh_top = 0x7f080118;

    public static int ic_mh_western = 0x7f080119;

    public static int ic_more_fava = 0x7f08011a;

    public static int ic_msn = 0x7f08011b;

    public static int ic_pause = 0x7f080120;

    public static int ic_pay = 0x7f080121;

    public static int ic_play = 0x7f080122;

    public static int ic_play_browse = 0x7f080123;

    public static int ic_profile = 0x7f080124;

    public static int ic_report = 0x7f080125;

    public static int ic_revise = 0x7f080126;

    public static int ic_search = 0x7f080127;

    public static int ic_user = 0x7f080129;

    public static int ic_volume_down = 0x7f08012a;

    public static int ic_volume_up = 0x7f08012b;

    public static int message_bg_receiver = 0x7f08014a;

    public static int message_bg_sender = 0x7f08014b;

    public static int mh_gradient_11 = 0x7f08014c;

    public static int mh_gradient_12 = 0x7f08014d;

    public static int mh_gradient_13 = 0x7f08014e;

    public static int mh_gradient_2 = 0x7f08014f;

    public static int mh_gradient_4 = 0x7f080150;

    public static int mh_gradient_5 = 0x7f080151;

    public static int mh_gradient_7 = 0x7f080152;

    public static int mh_gradient_8 = 0x7f080153;

    public static int placeholder = 0x7f080187;

    public static int red_dot_shape = 0x7f080188;

    public static int rounded_transparent_bg = 0x7f080189;

    public static int rounded_transparent_freebg = 0x7f08018a;

    public static int seekbar_progress = 0x7f08018b;

    public static int seekbar_thumb = 0x7f08018c;

    public static int tag_background = 0x7f08018d;

    public static int top_bar_gradient = 0x7f080191;

    public static int volume_progress = 0x7f080192;

    public static int volume_thumb = 0x7f080193;

    public static int welcome = 0x7f080194;

    private drawable() {}
  }

  public static final class id {
    public static int animeAge = 0x7f0a0050;

    public static int animeCover = 0x7f0a0051;

    public static int animeSubtitle = 0x7f0a0052;

    public static int anime_fava = 0x7f0a0053;

    public static int anime_image = 0x7f0a0054;

    public static int anime_play = 0x7f0a0055;

    public static int anime_play_views = 0x7f0a0056;

    public static int anime_time = 0x7f0a0057;

    public static int anime_title = 0x7f0a0058;

    public static int appName = 0x7f0a005b;

    public static int bottomNavBar = 0x7f0a006a;

    public static int bottomNavigation = 0x7f0a006b;

    public static int btnBack = 0x7f0a0070;

    public static int btnConfirm = 0x7f0a0071;

    public static int btnDelete = 0x7f0a0072;

    public static int btnDmFava = 0x7f0a0073;

    public static int btnFreeFava = 0x7f0a0074;

    public static int btnHistory = 0x7f0a0075;

    public static int btnHot = 0x7f0a0076;

    public static int btnJumpToPage = 0x7f0a0077;

    public static int btnKefu = 0x7f0a0078;

    public static int btnLogin = 0x7f0a0079;

    public static int btnLogout = 0x7f0a007a;

    public static int btnMhFava = 0x7f0a007b;

    public static int btnMsn = 0x7f0a007c;

    public static int btnNext = 0x7f0a007d;

    public static int btnPay = 0x7f0a007e;

    public static int btnPrev = 0x7f0a007f;

    public static int btnProfile = 0x7f0a0080;

    public static int btnRegister = 0x7f0a0081;

    public static int btnRetrieve = 0x7f0a0082;

    public static int btnSave = 0x7f0a0083;

    public static int btnSearch = 0x7f0a0084;

    public static int btnSend = 0x7f0a0085;

    public static int btnSubmit = 0x7f0a0086;

    public static int btnTag = 0x7f0a0087;

    public static int btnTop = 0x7f0a0088;

    public static int btnVerify = 0x7f0a0089;

    public static int btn_back = 0x7f0a008a;

    public static int btn_copy = 0x7f0a008b;

    public static int btn_exit_full = 0x7f0a008c;

    public static int btn_fava = 0x7f0a008d;

    public static int btn_favaPink = 0x7f0a008e;

    public static int btn_fullscreen = 0x7f0a008f;

    public static int btn_play_pause = 0x7f0a0090;

    public static int btn_remove_favorite = 0x7f0a0091;

    public static int btn_report = 0x7f0a0092;

    public static int btn_volume = 0x7f0a0093;

    public static int cardDm3d = 0x7f0a0098;

    public static int cardDmAnime = 0x7f0a0099;

    public static int cardDmBest = 0x7f0a009a;

    public static int cardDmFree = 0x7f0a009b;

    public static int cardDmMonthly = 0x7f0a009c;

    public static int cardDmPPT = 0x7f0a009d;

    public static int cardDmTag = 0x7f0a009e;

    public static int cardDmTop = 0x7f0a009f;

    public static int cardMember = 0x7f0a00a0;

    public static int cardMhBest = 0x7f0a00a1;

    public static int cardMhFan = 0x7f0a00a2;

    public static int cardMhFree = 0x7f0a00a3;

    public static int cardMhGallery = 0x7f0a00a4;

    public static int cardMhMonthly = 0x7f0a00a5;

    public static int cardMhNovel = 0x7f0a00a6;

    public static int cardMhShort = 0x7f0a00a7;

    public static int cardMhTag = 0x7f0a00a8;

    public static int cardMhTop = 0x7f0a00a9;

    public static int cardMhWestern = 0x7f0a00aa;

    public static int clearRecentButton = 0x7f0a00b7;

    public static int comic_free = 0x7f0a00c0;

    public static int comic_heat = 0x7f0a00c1;

    public static int comic_image = 0x7f0a00c2;

    public static int comic_picnum = 0x7f0a00c3;

    public static int comic_tags = 0x7f0a00c4;

    public static int comic_title = 0x7f0a00c5;

    public static int comic_views = 0x7f0a00c6;

    public static int controls_container = 0x7f0a00d1;

    public static int dmBtitle = 0x7f0a00ee;

    public static int dmCount = 0x7f0a00ef;

    public static int dmGrid = 0x7f0a00f0;

    public static int editPage = 0x7f0a00ff;

    public static int episodeNumber = 0x7f0a0109;

    public static int episodeRecyclerView = 0x7f0a010a;

    public static int etConfirmPassword = 0x7f0a010b;

    public static int etEmail = 0x7f0a010c;

    public static int etMessage = 0x7f0a010d;

    public static int etPageNumber = 0x7f0a010e;

    public static int etPassword = 0x7f0a010f;

    public static int etSubject = 0x7f0a0110;

    public static int etUsername = 0x7f0a0111;

    public static int fav_layout = 0x7f0a0147;

    public static int fava_title = 0x7f0a0148;

    public static int favoriteButton = 0x7f0a0149;

    public static int favoriteCount = 0x7f0a014a;

    public static int flexboxLayout = 0x7f0a015a;

    public static int free_fava = 0x7f0a015f;

    public static int free_fend = 0x7f0a0160;

    public static int free_image = 0x7f0a0161;

    public static int free_title = 0x7f0a0162;

    public static int free_views = 0x7f0a0163;

    public static int fullscreen_container = 0x7f0a0165;

    public static int hotKeywordsLayout = 0x7f0a0179;

    public static int hot_title = 0x7f0a017a;

    public static int imageView = 0x7f0a0181;

    public static int ivMsnIcon = 0x7f0a018c;

    public static int layoutInput = 0x7f0a0191;

    public static int lineLoading = 0x7f0a0197;

    public static int list_title = 0x7f0a019b;

    public static int loading_progress = 0x7f0a019c;

    public static int logo = 0x7f0a019d;

    public static int memberGrid = 0x7f0a01ba;

    public static int messageContainer = 0x7f0a01bc;

    public static int mhGrid = 0x7f0a01bd;

    public static int nav_head_imageview = 0x7f0a01e0;

    public static int nav_username = 0x7f0a01e2;

    public static int pageIndicator = 0x7f0a01fd;

    public static int photoView = 0x7f0a0208;

    public static int playCount = 0x7f0a020a;

    public static int player_view = 0x7f0a020b;

    public static int progressBar = 0x7f0a0210;

    public static int recentKeywordsLayout = 0x7f0a0215;

    public static int reconnect = 0x7f0a0216;

    public static int recyclerView = 0x7f0a0218;

    public static int recyclerViewMessages = 0x7f0a0219;

    public static int recyclerViewTickets = 0x7f0a021a;

    public static int redDot = 0x7f0a021b;

    public static int remove_allhistory = 0x7f0a021c;

    public static int reportButton = 0x7f0a021d;

    public static int root = 0x7f0a0224;

    public static int root_layout = 0x7f0a0225;

    public static int searchButton = 0x7f0a0234;

    public static int searchEditText = 0x7f0a0235;

    public static int seek_bar = 0x7f0a024e;

    public static int so_titleText = 0x7f0a0260;

    public static int tabLayout = 0x7f0a027f;

    public static int teUsername = 0x7f0a028e;

    public static int titleBar = 0x7f0a02a2;

    public static int titleText = 0x7f0a02a4;

    public static int toolbar = 0x7f0a02a7;

    public static int topNavBar = 0x7f0a02a9;

    public static int top_controls = 0x7f0a02ab;

    public static int tou_layout = 0x7f0a02ac;

    public static int tvDate = 0x7f0a02b6;

    public static int tvForgetPass = 0x7f0a02b7;

    public static int tvLogin = 0x7f0a02b8;

    public static int tvMessage = 0x7f0a02b9;

    public static int tvMessageCount = 0x7f0a02ba;

    public static int tvPageInfo = 0x7f0a02bb;

    public static int tvRegister = 0x7f0a02bc;

    public static int tvSender = 0x7f0a02bd;

    public static int tvStatus = 0x7f0a02be;

    public static int tvSubject = 0x7f0a02bf;

    public static int tvTitle = 0x7f0a02c0;

    public static int tvUserlevel = 0x7f0a02c1;

    public static int tvUsername = 0x7f0a02c2;

    public static int tv_current_time = 0x7f0a02c3;

    public static int tv_fullscreen = 0x7f0a02c4;

    public static int tv_title = 0x7f0a02c5;

    public static int tv_total_time = 0x7f0a02c6;

    public static int txtMsn = 0x7f0a02c7;

    public static int txt_dbo = 0x7f0a02c8;

    public static int viewPager = 0x7f0a02d0;

    public static int volume_container = 0x7f0a02da;

    public static int volume_icon_max = 0x7f0a02db;

    public static int volume_icon_mute = 0x7f0a02dc;

    public static int volume_slider = 0x7f0a02dd;

    private id() {}
  }

  public static final class layout {
    public static int activity_anime_free = 0x7f0d001c;

    public static int activity_browse = 0x7f0d001d;

    public static int activity_create_ticket = 0x7f0d001e;

    public static int activity_dm_browse = 0x7f0d001f;

    public static int activity_dmhistory = 0x7f0d0020;

    public static int activity_dmhot = 0x7f0d0021;

    public static int activity_dmlist = 0x7f0d0022;

    public static int activity_edit_profile = 0x7f0d0023;

    public static int activity_free_browse = 0x7f0d0024;

    public static int activity_free_history = 0x7f0d0025;

    public static int activity_free_list = 0x7f0d0026;

    public static int activity_history = 0x7f0d0027;

    public static int activity_hot = 0x7f0d0028;

    public static int activity_keyword = 0x7f0d0029;

    public static int activity_list = 0x7f0d002a;

    public static int activity_login = 0x7f0d002b;

    public static int activity_main = 0x7f0d002c;

    public static int activity_member = 0x7f0d002d;

    public static int activity_myfava = 0x7f0d002e;

    public static int activity_register = 0x7f0d002f;

    public static int activity_retrieve = 0x7f0d0030;

    public static int activity_search = 0x7f0d0031;

    public static int activity_tags = 0x7f0d0032;

    public static int activity_tags_comic = 0x7f0d0033;

    public static int activity_ticket_detail = 0x7f0d0034;

    public static int activity_ticket_list = 0x7f0d0035;

    public static int activity_welcome = 0x7f0d0036;

    public static int dialog_jumptopage = 0x7f0d0047;

    public static int dialog_loading = 0x7f0d0048;

    public static int fragment_comic_page = 0x7f0d0053;

    public static int fragment_play_line = 0x7f0d0054;

    public static int item_anime = 0x7f0d0057;

    public static int item_comic = 0x7f0d0058;

    public static int item_dmhistory = 0x7f0d0059;

    public static int item_episode = 0x7f0d005a;

    public static int item_fava_anime = 0x7f0d005b;

    public static int item_fava_free = 0x7f0d005c;

    public static int item_favacomic = 0x7f0d005d;

    public static int item_free = 0x7f0d005e;

    public static int item_free_history = 0x7f0d005f;

    public static int item_history = 0x7f0d0060;

    public static int item_message = 0x7f0d0061;

    public static int item_ticket = 0x7f0d0062;

    public static int nav_header = 0x7f0d0096;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_background = 0x7f0f0001;

    public static int ic_launcher_foreground = 0x7f0f0002;

    public static int ic_launcher_round = 0x7f0f0003;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f11001c;

    public static int back = 0x7f11001f;

    public static int btnBack = 0x7f110026;

    public static int btnHtstory = 0x7f110027;

    public static int btnSearch = 0x7f110028;

    public static int delete = 0x7f110039;

    public static int fullscreen = 0x7f110076;

    public static int navigation_drawer_close = 0x7f110120;

    public static int navigation_drawer_open = 0x7f110121;

    public static int pause = 0x7f110129;

    public static int play = 0x7f11012a;

    public static int volume = 0x7f11013d;

    private string() {}
  }

  public static final class style {
    public static int Theme_Aoedm = 0x7f12022c;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;

    public static int network_security_config = 0x7f140003;

    private xml() {}
  }
}
