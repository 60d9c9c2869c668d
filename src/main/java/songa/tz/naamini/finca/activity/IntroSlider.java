/*
 * Shows a three-page swipeable introduction in a ViewPager, then records in the "startIntro"
 * preferences that it has been seen and opens LoginActivity. MyViewPagerAdapter inflates each page
 * by position from the description and image arrays and rebuilds that page's row of dots. The
 * page-change listener and the Next button both call bottomProgressDots, so the highlighted dot
 * follows the current page. The Next button on the last page and each page's skip button both
 * write the same "introStarted" flag before starting LoginActivity and finishing. onCreate forces
 * the "sw" locale through setLang before the adapter is attached.
 */
package songa.tz.naamini.finca.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Locale;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.config.FincaConstants;

public class IntroSlider extends AppCompatActivity {


    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private MyViewPagerAdapter myViewPagerAdapter;
    private SharedPreferences startIntroPreferences;

    private String[] about_title_array = {"Karibu kupata elimu inayohusu maswala ya fedha", "Pick the Ticket", "Flight to Destination"};

    /**
     * Page text by position; its length is the adapter's page count and the number of dots, and
     * bg_images_array is indexed with the same position, so it needs at least as many entries.
     */
    private String[] about_description_array = {"Karibu kupata elimu inayohusu maswala ya fedha.",
            "Fahamu mbinu za kujiwezeshana kukua kibiashara.",
            "Huu ni uwanja pekee unaokuwezesha kuwa mkopaji mzuri na kupata faida."};

    private int[] bg_images_array = {R.drawable.photo_three_a, R.drawable.photo_two_a, R.drawable.photo_one_a};

    private Button btnNext;
    /**
     * Number of pages the Next button steps through; at position MAX_STEP-1 (2), pressing Next
     * leaves the slider instead of advancing.
     */
    private final static int MAX_STEP = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_slider);

        // Makes "sw" the default locale and stores it, unless it is already the default.
        setLang("sw");



        viewPager = findViewById(R.id.view_pager);
        btnNext = findViewById(R.id.btn_next);

        // Shared Preferences for checking if it is first launch.
        startIntroPreferences = getSharedPreferences("startIntro", MODE_PRIVATE);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // Keeps the dots in step when the user swipes instead of tapping Next.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);



        FincaConstants.setSystemBarColor(this, R.color.grey_5);
        FincaConstants.setSystemBarLight(this);


        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Index of the next page: from page 0 it is 1, which is below MAX_STEP, so the
                // pager moves there; from page 2 it is 3, which is not below 3, so the intro ends
                // instead.
                int current = viewPager.getCurrentItem() + 1;

                if (current < MAX_STEP) {
                    viewPager.setCurrentItem(current);
                    bottomProgressDots(current);
                } else {

                    // Mark the intro as seen
                    SharedPreferences.Editor editor = startIntroPreferences.edit();
                    // Same key the skip handler writes, so anything reading "startIntro" sees true
                    // after either way out.
                    editor.putBoolean("introStarted", true);
                    editor.apply();


                    Intent loginSignUpIntent = new Intent(IntroSlider.this, LoginActivity.class);
                    startActivity(loginSignUpIntent);
                    // finish() takes the intro off the back stack, so Back from the login screen
                    // does not return here.
                    finish();
                }



            }
        });



    }



    /**
     * Rebuilds every dot from scratch in whichever dotsLayout was last assigned by
     * instantiateItem: one 15x15-pixel grey circle with 10-pixel margins per page, then recolours
     * the dot at current_index with colorPrimaryDark. removeAllViews runs first so repeated calls
     * replace the dots rather than append to them. current_index has to lie within 0..length-1.
     */
    private void bottomProgressDots(int current_index) {
        ImageView[] dots = new ImageView[about_description_array.length];
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            linearLayoutParams.setMargins(10,10,10,10);
            dots[i].setLayoutParams(linearLayoutParams);
            dots[i].setImageResource(R.drawable.shape_circle);
            dots[i].setColorFilter(getResources().getColor(R.color.grey_20), PorterDuff.Mode.SRC_IN);
            dotsLayout.addView(dots[i]);
        }

        // Highlighting is skipped only when there are no pages at all.
        if (dots.length > 0) {
            dots[current_index].setImageResource(R.drawable.shape_circle);
            dots[current_index].setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * View pager change listener.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            // Update bottom dots
            bottomProgressDots(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Each page is a fresh inflation of item_intro_slider; instantiateItem adds it to the
     * container and returns the view itself as the page key, which isViewFromObject compares by
     * identity and destroyItem removes.
     */
    public class MyViewPagerAdapter extends PagerAdapter {


        private MaterialRippleLayout skipBtn;
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.item_intro_slider, container, false);

            TextView description = view.findViewById(R.id.description);
            description.setText(about_description_array [position]);

            ImageView image_bg = view.findViewById(R.id.image_bg);
            image_bg.setImageResource(bg_images_array[position]);

            // Points the shared dotsLayout field at this page's dot row; later bottomProgressDots
            // calls draw into whichever page was instantiated last.
            dotsLayout = view.findViewById(R.id.layoutDots);
            bottomProgressDots(position);

            if (position == about_description_array.length-1) {
                btnNext.setText(getString(R.string.xcontinue));
            } else {
                btnNext.setText(getString(R.string.xcontinue));
            }

            skipBtn = view.findViewById(R.id.skipBtn);
            // Skipping from any page takes the same exit as Next on the last page.
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mark the intro as seen
                    SharedPreferences.Editor editor = startIntroPreferences.edit();
                    editor.putBoolean("introStarted", true);
                    editor.apply();

                    Intent loginSignUpIntent = new Intent(IntroSlider.this, LoginActivity.class);
                    startActivity(loginSignUpIntent);
                    finish();

                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return about_description_array.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }
    }

    /**
     * Compares with Locale.getDefault(), so a call with the current language does nothing, not
     * even rewrite the preference. Otherwise it updates the JVM default and the activity's
     * resource configuration, then persists the choice.
     */
    private void setLang(String languageToLoad)
    {
        Locale locale = new Locale( languageToLoad );
        Locale currentLocale = Locale.getDefault();
        if ( currentLocale != null && currentLocale.equals( locale ) ) {
            // requested language is already default
            return;
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setPreference(languageToLoad);
    }

    /**
     * Stores the language code under "languageToLoad" in the "language" preferences file; apply()
     * writes it in the background.
     */
    public  void setPreference(String lang)
    {
        SharedPreferences.Editor editor =  getSharedPreferences("language", MODE_PRIVATE).edit();
        editor.putString("languageToLoad", lang);
        editor.apply();
        Log.i("langSet:", "language " + lang + " is set!!!!!");
    }

}
