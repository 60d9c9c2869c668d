/*
 * Shows six topic cards, each with an icon loaded through Glide, and opens the video player for
 * the topic whose card is tapped. onCreate sets the layout first, then runs the toolbar setup,
 * view lookups, icon loading and click wiring in that order, because the last two use the fields
 * the lookups fill. The options menu always hides share and shows logout only while App.isSkipped
 * is false. Choosing logout shows a dialog, and 500 ms later a timer task clears the
 * "LoginPreferences" store and restarts the app at SplashScreen in a fresh task.
 */
package songa.tz.naamini.finca.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Timer;
import java.util.TimerTask;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.FincaConstants;

public class TopicActivity extends AppCompatActivity  {

    private LinearLayout mpangilioCard, nidhamuCard, thamaniCard, ujuziCard, kumbukumbuCard, utamaduniCard;
    private ImageView mpangilioImage, nidhamuImage, thamaniImage, ujuziImage, kumbukumbuImage, utamaduniImage;
    private NestedScrollView nested_scroll_view;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // All setup runs inside one try, so any exception is printed and swallowed, and the
        // activity stays open with whatever steps had finished before it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_topics);
            initToolbar();
            initComponent();
            loadIcons();
            handleOnClicks();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The up arrow enabled here is handled by onSupportNavigateUp below.
     */
    private void initToolbar() {
        getSupportActionBar().setTitle(R.string.topic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Must run after setContentView and before loadIcons and handleOnClicks, which dereference
     * these card and image fields.
     */
    private void initComponent() {
        nested_scroll_view = findViewById(R.id.nested_scroll_view);
        mpangilioCard = findViewById(R.id.mpangilioCard);
        nidhamuCard = findViewById(R.id.nidhamuCard);
        thamaniCard = findViewById(R.id.thamaniCard);
        ujuziCard = findViewById(R.id.ujuziCard);
        kumbukumbuCard = findViewById(R.id.kumbukumbuCard);
        utamaduniCard = findViewById(R.id.utamaduniCard);
        mpangilioImage = findViewById(R.id.mpangilioImage);
        nidhamuImage = findViewById(R.id.nidhamuImage);
        thamaniImage = findViewById(R.id.thamaniImage);
        ujuziImage = findViewById(R.id.ujuziImage);
        kumbukumbuImage = findViewById(R.id.kumbukumbuImage);
        utamaduniImage = findViewById(R.id.utamaduniImage);


    }

    /**
     * One RequestOptions is shared by all six loads, so each drawable is decoded at 500x500, shown
     * over a light grey placeholder and shown without animation. thumbnail(0.1f) first shows a
     * copy at a tenth of that size, 50x50. The application context ties the requests to the app
     * rather than to this activity's lifecycle.
     */
    private void loadIcons() {
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .override(500,500)
                .placeholder(R.color.backgroundLightGrey);


        Glide.with(getApplicationContext())
                .load(R.drawable.ic_business_increase)
                .thumbnail(0.1f)
                .apply(options)
                .into(mpangilioImage);



        Glide.with(getApplicationContext())
                .load(R.drawable.ic_nidhamu)
                .thumbnail(0.1f)
                .apply(options)
                .into(nidhamuImage);


        Glide.with(getApplicationContext())
                .load(R.drawable.ic_stack_money)
                .thumbnail(0.1f)
                .apply(options)
                .into(thamaniImage);


        Glide.with(getApplicationContext())
                .load(R.drawable.ic_ujuzi)
                .thumbnail(0.1f)
                .apply(options)
                .into(ujuziImage);


        Glide.with(getApplicationContext())
                .load(R.drawable.ic_kumbukumbu)
                .thumbnail(0.1f)
                .apply(options)
                .into(kumbukumbuImage);


        Glide.with(getApplicationContext())
                .load(R.drawable.ic_piggy_bank)
                .thumbnail(0.1f)
                .apply(options)
                .into(utamaduniImage);


    }

    /**
     * Each card starts PlayerVideoBasic with an int "src" from 1 to 6, following the card order,
     * and the matching FincaConstants.topic1 to topic6 as "topicUrl". The two extras for one card
     * must be kept as a pair.
     */
    private void handleOnClicks() {
        mpangilioCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 1);
                videoIntent.putExtra("topicUrl", FincaConstants.topic1);
                startActivity(videoIntent);

            }
        });

        nidhamuCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 2);
                videoIntent.putExtra("topicUrl", FincaConstants.topic2);
                startActivity(videoIntent);
            }
        });

        thamaniCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 3);
                videoIntent.putExtra("topicUrl", FincaConstants.topic3);
                startActivity(videoIntent);
            }
        });

        ujuziCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 4);
                videoIntent.putExtra("topicUrl", FincaConstants.topic4);
                startActivity(videoIntent);
            }
        });

        kumbukumbuCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 5);
                videoIntent.putExtra("topicUrl", FincaConstants.topic5);
                startActivity(videoIntent);
            }
        });

        utamaduniCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent(TopicActivity.this, PlayerVideoBasic.class);
                videoIntent.putExtra("src", 6);
                videoIntent.putExtra("topicUrl", FincaConstants.topic6);
                startActivity(videoIntent);
            }
        });
    }


    /**
     * Treats the toolbar up arrow as a back press and returns true to mark the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * menu_main is shared with other screens, so items this screen does not use are hidden here
     * rather than in the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem action_logout = menu.findItem(R.id.action_logout);
        MenuItem action_share = menu.findItem(R.id.action_share);
        action_share.setVisible(false);
        if (App.isSkipped){
            action_logout.setVisible(false);
        }else {
            action_logout.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The confirm listener is null, so logout does not wait for the user. The timer fires 500
        // ms after the dialog appears, whether or not OK is pressed.
        if (id == R.id.action_logout){
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success_logout))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(null)
                    .show();
            new Timer().schedule(new LogOutTimerTask(), 500);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on the Timer's own background thread, not the UI thread. clear() removes every key in
     * "LoginPreferences", and apply() writes asynchronously.
     */
    private class LogOutTimerTask extends TimerTask {

        @Override
        public void run() {


            //create sharedPreferences and clear content
            SharedPreferences preferences = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor myEditPreference = preferences.edit();
            myEditPreference.clear();
            myEditPreference.apply();

            //go to splash screen
            Intent intent = new Intent(TopicActivity.this, SplashScreen.class);
            // CLEAR_TASK with NEW_TASK empties the current task before SplashScreen starts, so
            // back cannot return to this screen or to earlier ones.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();

        }
    }

}
