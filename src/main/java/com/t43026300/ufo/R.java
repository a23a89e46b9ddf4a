package com.t43026300.ufo;

public final class R {
   public static final class attr {
   }

   public static final class color {
      public static final int transparent = 2130968576;
   }

   public static final class drawable {
      public static final int jpush_ic_richpush_actionbar_back = 2130837504;
      public static final int jpush_ic_richpush_actionbar_divider = 2130837505;
      public static final int jpush_richpush_btn_selector = 2130837506;
      public static final int jpush_richpush_progressbar = 2130837507;
      public static final int uz_copyright = 2130837508;
      public static final int uz_icon = 2130837509;
      public static final int uz_pull_down_refresh_arrow = 2130837510;
      public static final int uz_splash_bg = 2130837511;
   }

   public static final class id {
      public static final int actionbarLayoutId = 2131165186;
      public static final int border = 2131165198;
      public static final int btn_cancle = 2131165195;
      public static final int btn_enter = 2131165196;
      public static final int fullWebView = 2131165192;
      public static final int id_area = 2131165202;
      public static final int id_city = 2131165201;
      public static final int id_province = 2131165200;
      public static final int imgRichpushBtnBack = 2131165188;
      public static final int imgView = 2131165189;
      public static final int popLayoutId = 2131165184;
      public static final int pushPrograssBar = 2131165191;
      public static final int rlRichpushTitleBar = 2131165187;
      public static final int rl_navigation = 2131165194;
      public static final int selectorContainer = 2131165193;
      public static final int textView = 2131165203;
      public static final int titleText = 2131165197;
      public static final int tvRichpushTitle = 2131165190;
      public static final int wheel_layout = 2131165199;
      public static final int wvPopwin = 2131165185;
   }

   public static final class layout {
      public static final int activity_transparent = 2130903040;
      public static final int jpush_popwin_layout = 2130903041;
      public static final int jpush_webview_layout = 2130903042;
      public static final int mo_ui_action_selector_citys = 2130903043;
      public static final int mo_ui_action_selector_main = 2130903044;
   }

   public static final class string {
      public static final int app_name = 2131034112;
      public static final int back = 2131034113;
      public static final int cancel = 2131034114;
      public static final int confirm = 2131034115;
      public static final int prompt = 2131034116;
   }

   public static final class style {
      public static final int ActionSheet = 2131099648;
      public static final int AppTheme = 2131099649;
      public static final int TransparentTheme = 2131099650;
      public static final int jpush_DialogStyle = 2131099651;
   }
}
