/*
 * Shows a splash image for two seconds, switches the app locale to "sw", then opens
 * SplashScreenTwo and closes itself. onCreate sets the layout, applies the locale, loads the
 * image, and last starts a background thread that sleeps SPLASH_TIME_OUT milliseconds before
 * starting the next screen. A locale change is also saved in the "language" preferences.
 */
package songa.tz.naamini.finca.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import songa.tz.naamini.finca.R;

public class SplashScreen extends Activity {
    ImageView splash, tanzania;
    LinearLayout splashLayout;
    Thread splashTread;
    /**
     * Delay in milliseconds, two seconds.
     */
    private final int SPLASH_TIME_OUT = 2000;
    String access_token;
    SharedPreferences sharedPreferences;
    private boolean loggedIn;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit window surface with 8 bits per channel once the window exists.
        window.setFormat(PixelFormat.RGBA_8888);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A failure in any earlier step skips startAnimations, leaving the splash on screen with
        // no timer.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            setLang("sw");
            initComponent();
            startAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initComponent() {
        splash = findViewById(R.id.splash);
        splashLayout = findViewById(R.id.splashLayout);
        sharedPreferences = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedIn", false);

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(R.color.backgroundLightGrey);

        Glide.with(this.getApplicationContext())
                .load(R.drawable.splash_image)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(splash);
   }

    /**
     * Returns early when the JVM default already equals the requested locale, so resources and the
     * stored preference are only touched on a change.
     */
    private void setLang(String language) {
        /**
         * Comparing Configuration Locale with selected Locale
         * If Locale and Config Locale are different
         * Then Locale Will Be Changed
         */
        Locale locale = new Locale(language);
        Locale currentLocale = Locale.getDefault();
        if (currentLocale != null && currentLocale.equals(locale)) {
            return;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // A new Configuration holding only the locale is applied to this activity's resources.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // saving language preference to shared preferences
        setPreference(language);
    }

    /**
     * Stores the code under "languageToLoad" in the "language" file; apply() writes to disk in the
     * background.
     */
    public void setPreference(String language) {
        /**
         * Saving Language preference to shared preferences
         */
        SharedPreferences preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("languageToLoad", language);
        editor.apply();
    }

    /**
     * Sleeping on a separate thread keeps the UI thread free during the delay; the finally block
     * closes this screen even if the sleep is interrupted or starting the next screen fails.
     */
    private void startAnimations() {//launcher activity delay for 2 sec
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(SPLASH_TIME_OUT);
                    Intent i = new Intent(SplashScreen.this,SplashScreenTwo.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {e.printStackTrace();} finally {
                    finish();
                }
            }
        };
        splashTread.start();
    }
}
