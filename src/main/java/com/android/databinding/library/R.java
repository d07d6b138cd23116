package com.android.databinding.library;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 2131755139;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131820838;

    public static final int TextAppearance_Compat_Notification_Info = 2131820839;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131820841;

    public static final int TextAppearance_Compat_Notification_Time = 2131820844;

    public static final int TextAppearance_Compat_Notification_Title = 2131820846;

    public static final int Widget_Compat_NotificationActionContainer = 2131821017;

    public static final int Widget_Compat_NotificationActionText = 2131821018;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = {
      0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd,
      0x7f0400de, 0x7f0400df
    };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
      0x01010570, 0x7f0400d8, 0x7f0400e0, 0x7f0400e1,
      0x7f0400e2, 0x7f04023e
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;
  }

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f0400d8;

    public static final int fontProviderAuthority = 0x7f0400da;

    public static final int fontProviderCerts = 0x7f0400db;

    public static final int fontProviderFetchStrategy = 0x7f0400dc;

    public static final int fontProviderFetchTimeout = 0x7f0400dd;

    public static final int fontProviderPackage = 0x7f0400de;

    public static final int fontProviderQuery = 0x7f0400df;

    public static final int fontStyle = 0x7f0400e0;

    public static final int fontWeight = 0x7f0400e2;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131099871;

    public static final int notification_icon_bg_color = 2131099872;

    public static final int ripple_material_light = 2131099902;

    public static final int secondary_text_default_material_light = 2131099906;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131165290;

    public static final int compat_button_inset_vertical_material = 2131165291;

    public static final int compat_button_padding_horizontal_material = 2131165292;

    public static final int compat_button_padding_vertical_material = 2131165293;

    public static final int compat_control_corner_material = 2131165294;

    public static final int notification_action_icon_size = 2131165504;

    public static final int notification_action_text_size = 2131165505;

    public static final int notification_big_circle_margin = 2131165506;

    public static final int notification_content_margin_start = 2131165507;

    public static final int notification_large_icon_height = 2131165508;

    public static final int notification_large_icon_width = 2131165509;

    public static final int notification_main_column_padding_top = 2131165510;

    public static final int notification_media_narrow_margin = 2131165511;

    public static final int notification_right_icon_size = 2131165512;

    public static final int notification_right_side_padding_top = 2131165513;

    public static final int notification_small_icon_background_padding = 2131165514;

    public static final int notification_small_icon_size_as_large = 2131165515;

    public static final int notification_subtext_size = 2131165516;

    public static final int notification_top_pad = 2131165517;

    public static final int notification_top_pad_large_text = 2131165518;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131231042;

    public static final int notification_bg = 2131231043;

    public static final int notification_bg_low = 2131231044;

    public static final int notification_bg_low_normal = 2131231045;

    public static final int notification_bg_low_pressed = 2131231046;

    public static final int notification_bg_normal = 2131231047;

    public static final int notification_bg_normal_pressed = 2131231048;

    public static final int notification_icon_background = 2131231049;

    public static final int notification_template_icon_bg = 2131231050;

    public static final int notification_template_icon_low_bg = 2131231051;

    public static final int notification_tile_bg = 2131231052;

    public static final int notify_panel_notification_icon_bg = 2131231053;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 2131296302;

    public static final int action_divider = 2131296304;

    public static final int action_image = 2131296305;

    public static final int action_text = 2131296311;

    public static final int actions = 2131296312;

    public static final int async = 2131296319;

    public static final int blocking = 2131296326;

    public static final int chronometer = 2131296428;

    public static final int dataBinding = 2131296480;

    public static final int forever = 2131296548;

    public static final int icon = 2131296573;

    public static final int icon_group = 2131296574;

    public static final int info = 2131296583;

    public static final int italic = 2131296584;

    public static final int line1 = 2131296854;

    public static final int line3 = 2131296855;

    public static final int normal = 2131296979;

    public static final int notification_background = 2131296980;

    public static final int notification_main_column = 2131296984;

    public static final int notification_main_column_container = 2131296985;

    public static final int right_icon = 2131297045;

    public static final int right_side = 2131297046;

    public static final int text = 2131297305;

    public static final int text2 = 2131297306;

    public static final int time = 2131297319;

    public static final int title = 2131297320;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131361806;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131493138;

    public static final int notification_action_tombstone = 2131493139;

    public static final int notification_template_custom_big = 2131493146;

    public static final int notification_template_icon_group = 2131493147;

    public static final int notification_template_part_chronometer = 2131493151;

    public static final int notification_template_part_time = 2131493152;
  }
}
