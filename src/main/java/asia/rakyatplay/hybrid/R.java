package asia.rakyatplay.hybrid;

public final class R {
  private R() {}

  public static final class color {
    private color() {}
    public static int ic_launcher_background=0x7f05005f;
    public static int splash_background=0x7f0502fe;
    public static int splash_copyright=0x7f0502ff;
    public static int splash_status_bar=0x7f050300;
  }

  public static final class drawable {
    private drawable() {}
    public static int ogwin_splash_copyright=0x7f0700e1;
    public static int ogwin_splash_logo=0x7f0700e2;
    public static int splash_background=0x7f0700e3;
  }

  public static final class id {
    private id() {}
    public static int root=0x7f08014a;
    public static int splash_overlay=0x7f080171;
    public static int webview=0x7f0801c2;
    public static int webview_container=0x7f0801c3;
  }

  public static final class layout {
    private layout() {}
    public static int activity_main=0x7f0b001c;
  }

  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher=0x7f0d0000;
    public static int ic_launcher_background=0x7f0d0001;
    public static int ic_launcher_foreground=0x7f0d0002;
    public static int ic_launcher_round=0x7f0d0003;
  }

  public static final class string {
    private string() {}
    public static int app_name=0x7f0f001c;
    public static int splash_copyright=0x7f0f00a6;
  }

  public static final class style {
    private style() {}
    public static int Theme_OgwinHybrid=0x7f100274;
    public static int Theme_OgwinHybrid_Splash=0x7f100275;
  }

  public static final class xml {
    private xml() {}
    public static int network_security_config=0x7f120000;
  }
}
