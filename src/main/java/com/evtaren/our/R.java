package com.evtaren.our;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int purple_200 = 2131035069;

    public static int purple_500 = 2131035070;

    public static int purple_700 = 2131035071;

    public static int teal_200 = 2131035084;

    public static int teal_700 = 2131035085;

    public static int white = 2131035090;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_cafe_hero = 2131165309;

    public static int bg_retail_hero = 2131165310;

    public static int bg_workshop_hero = 2131165311;

    public static int ic_evtaren_logo = 2131165357;

    public static int ic_launcher_background = 2131165359;

    public static int ic_launcher_foreground = 2131165360;

    public static int ic_exit_to_app = 2131165361;

    public static int ic_refresh = 2131165362;
  }

  public static final class font {
    private font() {}

    public static int outfit = 2131230720;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755036;

    public static int setup_finish = 2131755037;

    public static int setup_owner_name = 2131755038;

    public static int setup_owner_placeholder = 2131755039;

    public static int setup_pin = 2131755040;

    public static int setup_pin_placeholder = 2131755041;

    public static int setup_store_name = 2131755042;

    public static int setup_store_placeholder = 2131755043;
  }

  public static final class style {
    private style() {}

    public static int Theme_Evtaren = 2131821234;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int file_paths = 2131951618;
  }
}
