/*
 * Holds the server base URL and the addresses built from it, the share links, and two helpers that
 * style the status bar on versions that support it.
 */
package songa.tz.naamini.finca.config;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class FincaConstants {

    /**
     * The app's server. The system property "finca.server.url" points it elsewhere, e.g. at a
     * server on this machine for a run or a test.
     */
    public static final String SERVER_URL = System.getProperty("finca.server.url", "https://finca.example/");
    /**
     * Built once when the class loads, so the property must be set before first use. The default
     * SERVER_URL ends with "/", hence no slash before "api".
     */
    public static final String SIGN_UP_URL = SERVER_URL + "api/signup";

    public static final String topic1 = SERVER_URL + "videos/mpangilio_wa_fedha.mp4";
    public static final String topic2 = SERVER_URL + "videos/nidhamu_ya_mikopo.mp4";
    public static final String topic3 = SERVER_URL + "videos/thamani_ya_mikopo.mp4";
    public static final String topic4 = SERVER_URL + "videos/ujuzi_wa_huduma.mp4";
    public static final String topic5 = SERVER_URL + "videos/kumbukumbu_za_biashara.mp4";
    public static final String topic6 = SERVER_URL + "videos/utamaduni_wa_kuweka_akiba.mp4";
    /** The digital field automation video (menu card, src 7). */
    public static final String videoUrl = SERVER_URL + "videos/digital_field_automation.mp4";
    /**
     * The same address as topic1.
     */
    public static final String downloadVideoUrl = topic1;

    public static final String fincaShareLongLink = "https://play.google.com/store/apps/details?id=songa.tz.naamini.finca";
    public static final String fincaShareShortLink = "finca.page.link";

    public static void setSystemBarColor(Activity act, int color) {
        // Below Lollipop the call does nothing; the status bar color setter exists only from that
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // A translucent status bar ignores the color, so that flag is cleared and system bar
            // background drawing is enabled.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // color is a color resource id, resolved through the activity's resources.
            window.setStatusBarColor(act.getResources().getColor(color));
        }
    }

    /** Asks for dark status-bar icons, for a light status bar. */
    public static void setSystemBarLight(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = act.findViewById(android.R.id.content);
            // The OR keeps the flags already set on the view and only adds the light flag; below
            // Marshmallow nothing changes.
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
