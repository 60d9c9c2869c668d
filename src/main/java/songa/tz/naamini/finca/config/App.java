package songa.tz.naamini.finca.config;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.danikula.videocache.HttpProxyCacheServer;

import songa.tz.naamini.finca.androidsurvey.models.DaoMaster;
import songa.tz.naamini.finca.androidsurvey.models.DaoSession;

/**
 * The application: holds the greenDAO session, the "skipped login" flag, the network check and
 * the video cache server.
 */
public class App extends Application {
    /** Set when the user skips login; the screens then hide logout and the profile. */
    public static boolean isSkipped;
    private static App instance;
    private DaoSession daoSession;
    private HttpProxyCacheServer cacheServer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The tables are created when the database is first made.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "finca-db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** One cache server per app, made on first use. */
    public static HttpProxyCacheServer getCacheServer(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.cacheServer == null) {
            app.cacheServer = new HttpProxyCacheServer(app);
        }
        return app.cacheServer;
    }
}
