/*
 * Second splash screen that decides where the app opens. initComponent reads "loggedIn" from
 * LoginPreferences and "introStarted" from the "startIntro" preferences before the timer thread
 * starts, and after two seconds the thread routes on those two values. The locale handling matches
 * SplashScreen, and a faded image is shown while waiting.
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
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import songa.tz.naamini.finca.R;

public class SplashScreenTwo extends Activity {
    ImageView splashImageTwo;
    RelativeLayout splashLayoutTwo;
    Thread splashTread;
    private final int SPLASH_TIME_OUT = 2000;
    SharedPreferences sharedPreferences, startIntroPreferences;
    private boolean loggedIn, introStarted;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_two);
            setLang("sw");
            initComponent();
            startAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initComponent() {
        splashImageTwo = findViewById(R.id.splashImageTwo);
        // ImageView.setAlpha(int) takes 0 to 255, so 60 leaves the image mostly transparent.
        splashImageTwo.setAlpha(60);
        splashLayoutTwo = findViewById(R.id.splashLayoutTwo);
        sharedPreferences = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedIn", false);

        // "introStarted" counts as false when absent, so a fresh install goes to IntroSlider; this
        // screen only reads the flag.
        startIntroPreferences = getSharedPreferences("startIntro", Context.MODE_PRIVATE);
        introStarted = startIntroPreferences.getBoolean("introStarted", false);

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(500, 500)
                .placeholder(R.color.backgroundLightGrey);
        Glide.with(this.getApplicationContext())
                .load(R.drawable.finca_tree_one)
                .thumbnail(0.1f)
                .apply(requestOptions)
                .into(splashImageTwo);
    }

    private void setLang(String language) {
        /**
         * Comparing Configuration Locale with selected Locale
         * If Locale and Config Locale are different
         * Then Locale Will Be Changed
         */
        Locale locale = new Locale(language);
        Locale currentLocale = Locale.getDefault();
        // When SplashScreen has already set "sw" in this process, the default matches and the
        // method returns before updating resources or preferences.
        if (currentLocale != null && currentLocale.equals(locale)) {
            return;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // saving language preference to shared preferences
        setPreference(language);
    }

    public void setPreference(String language) {
        /**
         * Saving Language preference to shared preferences
         */
        SharedPreferences preferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("languageToLoad", language);
        editor.apply();
    }

    private void startAnimations() {//launcher activity delay for 2 sec
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(SPLASH_TIME_OUT);
                    // A logged-in user goes straight to MainActivity, a user who has already seen
                    // the intro to LoginActivity; anyone else gets IntroSlider with a fade.
                    if (loggedIn) {
                        Intent intent = new Intent(SplashScreenTwo.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (introStarted) {
                        Intent intent = new Intent(SplashScreenTwo.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashScreenTwo.this, IntroSlider.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This finish covers the IntroSlider branch, which does not finish itself, and
                    // the case where the sleep is interrupted.
                    finish();
                }
            }
        };
        splashTread.start();
    }
}
