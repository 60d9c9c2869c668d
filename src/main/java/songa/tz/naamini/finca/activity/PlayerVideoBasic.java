/*
 * Plays one training video, picked by an integer "src" extra, through a local caching proxy, and
 * shows the topic's title, heading and description beside it. onCreate reads the Intent and calls
 * playOffline, which stores the URL the player will load in proxyVideoUrl. Each onStart then
 * builds a fresh ExoPlayer, seeks to the saved position and prepares that URL, and onStop saves
 * the position and releases the player. When playback ends, a dialog offers to open the loan
 * questions screen. The menu lets the user share a dynamic link to the app or log out, which
 * clears the saved login preferences and restarts at the splash screen.
 */
package songa.tz.naamini.finca.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import songa.tz.naamini.finca.LoanQsnStart;
import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.FincaConstants;

public class PlayerVideoBasic extends AppCompatActivity
        {

    /**
     * Download button that shows cache state; it is hidden while a download runs and shown, tinted
     * green and disabled once the video is fully cached.
     */
    private MaterialRippleLayout downloadImageBtn;
    /**
     * dwnldProgress shows cache download percent (0–100); mProgressBar is the buffering spinner
     * driven by player events.
     */
    private ProgressBar dwnldProgress, mProgressBar;
    /**
     * topicUrl comes from the Intent; proxyVideoUrl is written by playOffline and read by
     * preparePlayer, so playOffline must run before onStart prepares the player.
     */
    private String topicUrl, proxyVideoUrl;
    private TextView topicName, topicHeading, topicDescription;
    private ImageView imageDw;
    private LinearLayout playerActivity;
    /**
     * Topic selector from the Intent extra "src"; stays 0 when the extra is absent, which selects
     * the blank fallback branch.
     */
    private int src = 0;
    /**
     * Playback position in milliseconds, kept across onStop/onStart because the player itself is
     * rebuilt each time; 0 on first start.
     */
    long position = 0;
    private PlayerView videoFullScreenPlayer;
    private SimpleExoPlayer player;
    private NotificationManager mNotifyManager;
    /** The download's progress listener, taken off the cache server when the screen is destroyed. */
    private CacheListener cacheListener;






    /**
     * Setup order matters: views must be bound before getSourceFromPreviousIntent writes to them
     * and calls playOffline. Any exception during setup is only printed, and the activity carries
     * on with whatever was initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_player_video_basic);

            //initialize toolbar
            initToolbar();

            //initialize views
            initComponents();

            //grab proper url prompt for source.
            getSourceFromPreviousIntent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

            /**
             * Handles the toolbar's up arrow by closing this screen.
             */
            @Override
            public boolean onSupportNavigateUp() {
                finish();
                onBackPressed();
                return true;
            }

    private void initToolbar() {
        // Temporary title; getSourceFromPreviousIntent replaces it with the topic name for src
        // 1–7, or an empty string otherwise.
        getSupportActionBar().setTitle("Vid");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Binds views and wires the download button; it must run before getSourceFromPreviousIntent,
     * which uses these fields.
     */
    private void initComponents() {
        videoFullScreenPlayer = findViewById(R.id.videoPlayer);
        mProgressBar = findViewById(R.id.amPrgbrLoading);
        dwnldProgress = findViewById(R.id.donwnloadLoading);
        downloadImageBtn = findViewById(R.id.downloadImage);
        imageDw = findViewById(R.id.imageDw);
        playerActivity = findViewById(R.id.playerActivity);
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        topicName = findViewById(R.id.topicName);
        topicHeading = findViewById(R.id.topicHeading);
        topicDescription = findViewById(R.id.topicDescription);

        // Tapping the button re-runs playOffline, which either confirms the file is cached or
        // starts tracking its download progress.
        downloadImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Topic 1 caches its fixed constant; any other topic caches the URL it was opened with.
                if (src == 1) {//MpangilioWaFedha
                    playOffline(FincaConstants.downloadVideoUrl);
                } else {
                    playOffline(topicUrl);
                }

            }
        });

    }

    /**
     * Maps a remote video URL to the URL the player should load and reflects cache state in the
     * UI. With the second argument true, the cache library returns a local file URI when the video
     * is fully cached, and otherwise a URL on its local proxy that saves the bytes while they
     * stream. Either way the result goes into proxyVideoUrl for preparePlayer. A cached file gives
     * the green, disabled button and an info snackbar. An uncached one shows the progress bar and
     * registers a listener for download progress.
     */
    private void playOffline(final String downloadVideoUrl) {

        try {
            HttpProxyCacheServer proxy = App.getCacheServer(this);
            proxyVideoUrl = proxy.getProxyUrl(downloadVideoUrl, true);

            // Checked against the original URL, not the proxy URL, because the cache is keyed by
            // the remote address.
            if (proxy.isCached(downloadVideoUrl)) {
                downloadImageBtn.setVisibility(View.VISIBLE);
                imageDw.setColorFilter(Color.GREEN,
                        PorterDuff.Mode.SRC_IN);
                downloadImageBtn.setEnabled(false);
                dwnldProgress.setVisibility(View.GONE);
                snackBarIconInfo(getString(R.string.playing_offline));
            }else {
                downloadImageBtn.setVisibility(View.GONE);
                dwnldProgress.setVisibility(View.VISIBLE);
                // Called as the proxy writes more of the file. For example, at 40 the bar shows 40
                // and the button stays hidden; at 100 the UI switches to the same cached state as
                // above, with a success snackbar instead of the info one.
                cacheListener = new CacheListener() {
                    @Override
                    public void onCacheAvailable(File file, String url, int percentsAvailable) {
                        dwnldProgress.setProgress(percentsAvailable);
                        if (percentsAvailable == 100) {
                            downloadImageBtn.setVisibility(View.VISIBLE);
                            imageDw.setColorFilter(Color.GREEN,
                                    PorterDuff.Mode.SRC_IN);
                            downloadImageBtn.setEnabled(false);
                            dwnldProgress.setVisibility(View.GONE);
                            snackBarIconSuccess(getString(R.string.play_offline));
                        }
                    }
                };
                // Registration is per URL, so progress for other videos does not reach this
                // listener.
                proxy.registerCacheListener(cacheListener, downloadVideoUrl);

            }
        } catch (Exception e) {
            // On any failure the button is shown again so the user can retry, and the progress bar
            // is hidden.
            downloadImageBtn.setVisibility(View.VISIBLE);
            dwnldProgress.setVisibility(View.GONE);
            snackBarIconError(getString(R.string.play_offline));
            e.printStackTrace();
        }
    }


    /* After obtaining source from the Intent we fetch the url and prompt for the view
    *    title and heading respectively.
    *    Toolbar will take that title once we are sure about the tapped item..
    */
    private void getSourceFromPreviousIntent() {
        // Missing extras leave src at 0 and topicUrl null; exceptions while reading them are only
        // printed.
        try {
            Intent intent = getIntent();
            src = intent.getIntExtra("src", 0);
            topicUrl = intent.getStringExtra("topicUrl");

        } catch (Exception e) {
            e.printStackTrace();
        }




        // Each known src (1–7) sets the toolbar title and topic name to the same string, renders
        // the heading string as HTML and starts playOffline. Topic 4 uses a fixed URL from
        // FincaConstants; the others use the Intent's topicUrl.
        if (src == 1) {
            getSupportActionBar().setTitle(getString(R.string.mpangilio_wa_fedha));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.mpangilio_wa_fedha));
            topicHeading.setText(Html.fromHtml(getString(R.string.mpangilio_heading)));
            topicDescription.setText(getString(R.string.mpangilio_brief));
        } else if (src == 2) {
            getSupportActionBar().setTitle(getString(R.string.nidhamu_ya_mikopo));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.nidhamu_ya_mikopo));
            topicHeading.setText(Html.fromHtml(getString(R.string.nidhamu_heading)));
            topicDescription.setText(getString(R.string.nidhamu_brief));
        } else if (src == 3) {
            getSupportActionBar().setTitle(getString(R.string.thamani_ya_mikopo));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.thamani_ya_mikopo));
            topicHeading.setText(Html.fromHtml(getString(R.string.thamani_heading)));
            topicDescription.setText(getString(R.string.thamani_brief));
        } else if (src == 4) {
            getSupportActionBar().setTitle(getString(R.string.ujuzi_wa_huduma));
            playOffline(FincaConstants.topic4);
            topicName.setText(getString(R.string.ujuzi_wa_huduma));
            topicHeading.setText(Html.fromHtml(getString(R.string.ujuzi_heading)));
            topicDescription.setText(getString(R.string.ujuzi_brief));
        } else if (src == 5) {
            getSupportActionBar().setTitle(getString(R.string.kumbukumbu_za_biashara));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.kumbukumbu_za_biashara));
            topicHeading.setText(Html.fromHtml(getString(R.string.kumbukumbu_heading)));
            topicDescription.setText(getString(R.string.kumbukumbu_brief));
        } else if (src == 6) {
            getSupportActionBar().setTitle(getString(R.string.utamaduni_wa_kuweka_akiba));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.utamaduni_wa_kuweka_akiba));
            topicHeading.setText(Html.fromHtml(getString(R.string.utamaduni_heading)));
            topicDescription.setText(getString(R.string.utamaduni_brief));
        }else if (src == 7) {
            getSupportActionBar().setTitle(getString(R.string.digital_field_automation));
            playOffline(topicUrl);
            topicName.setText(getString(R.string.digital_field_automation));
            topicHeading.setText(Html.fromHtml(getString(R.string.dfa_heading)));
            topicDescription.setText(getString(R.string.dfa_brief));
        }

        else {
            // Unknown src: every text is blanked and playOffline is not called.
            getSupportActionBar().setTitle("");
            topicName.setText("");
            topicHeading.setText(Html.fromHtml(""));
            topicDescription.setText("");
        }

    }

    /**
     * Runs after onCreate and again on each return from onStop. The player must exist before it is
     * attached to the view and seeked. Seeking before prepare keeps the saved position, so a
     * restarted screen resumes where it stopped. Any exception is printed and the screen stays
     * without a working player.
     */
    @Override
    protected void onStart() {

        try {
            super.onStart();

            createPlayer();

            // Prepare the player with the source.
            videoFullScreenPlayer.setPlayer(player);
            player.seekTo(position);
            preparePlayer(true);
            initPlayerListener();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new player that picks tracks adaptively from measured bandwidth, using default
     * buffering rules.
     */
    private void createPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(trackSelectionFactory), new DefaultLoadControl());
    }

    /**
     * Loads proxyVideoUrl as a single progressive file. The default data source reads both file
     * URIs and http URLs, so one path serves cached and streaming playback alike. With
     * autoPlayValue true, playback starts as soon as enough data is buffered. The null handler and
     * listener mean the media source reports no load events of its own.
     */
    private void preparePlayer(boolean autoPlayValue) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "OfflinePlayer"), bandwidthMeter);
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory();

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(proxyVideoUrl),
                mediaDataSourceFactory, extractorsFactory, null, null);
        player.setPlayWhenReady(autoPlayValue);
        player.prepare(mediaSource);

    }




    /**
     * Adds a new listener to each new player from onStart, so the listener goes away with the
     * released player. Only loading, state changes and errors act; the other callbacks are empty.
     */
    private void initPlayerListener() {
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Loading and state callbacks both set the same spinner, so whichever event
                // arrives last decides its visibility.
                mProgressBar.setVisibility(isLoading ? ProgressBar.VISIBLE : ProgressBar.GONE);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case ExoPlayer.STATE_BUFFERING:
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                        break;
                    // End of the video triggers the loan prompt; onStop resets the position to 0
                    // in this state.
                    case ExoPlayer.STATE_ENDED:
                        showLoanDialog();
                        break;
                    case ExoPlayer.STATE_IDLE:
                        mProgressBar.setVisibility(ProgressBar.VISIBLE);
                        break;
                    case ExoPlayer.STATE_READY:
                        mProgressBar.setVisibility(ProgressBar.GONE);
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Playback errors only show a snackbar; the player is not retried or rebuilt here.
                snackBarIconError(getString(R.string.load_fail));
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    @Override
    protected void onStop() {
        // Read the position before release(), because the player is discarded here and rebuilt in
        // onStart; onStart seeks back to this value, so playback resumes where it stopped. A video
        // that has ended starts again from 0 rather than ending (and asking about the loan) at once.
        position = player.getPlaybackState() == ExoPlayer.STATE_ENDED ? 0 : player.getCurrentPosition();
        player.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Null when the video was already cached or caching failed before registration.
        if (cacheListener != null) {
            App.getCacheServer(this).unregisterCacheListener(cacheListener);
        }
        super.onDestroy();
    }


    /**
     * Cancelable prompt shown at end of playback. Cancel only dismisses. Confirm opens
     * LoanQsnStart and leaves this activity on the back stack.
     */
    private void showLoanDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(getString(R.string.proceed_with_loan));
        pDialog.setCancelable(true);
        pDialog.setCancelText(getString(R.string.cancel));
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.setConfirmText(getString(R.string.yes));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // open the loan questions activity
                Intent intent = new Intent(PlayerVideoBasic.this, LoanQsnStart.class);
                startActivity(intent);

            }
        });
        pDialog.show();
    }


    /**
     * The three snackbar helpers share one pattern and differ only in icon and background colour.
     * The stock snackbar is created with empty text, made transparent and stripped of padding. The
     * custom layout is then inserted at index 0 so its coloured panel is what the user sees.
     */
    private void snackBarIconSuccess(String text) {
        final Snackbar snackbar = Snackbar.make(playerActivity, "", Snackbar.LENGTH_LONG);
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(text);

        ImageView imageView = snackView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_done);

        View parentView = snackView.findViewById(R.id.parent_view);
        parentView.setBackgroundColor(getResources().getColor(R.color.green_500));

        layout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Info variant: warning icon on the brand info colour; used when a video is already cached.
     */
    private void snackBarIconInfo(String text) {
        final Snackbar snackbar = Snackbar.make(playerActivity, "", Snackbar.LENGTH_LONG);
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(text);

        ImageView imageView = snackView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.warning_circle);

        View parentView = snackView.findViewById(R.id.parent_view);
        parentView.setBackgroundColor(getResources().getColor(R.color.bootstrap_brand_info));

        layout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Error variant: close icon on red; used for caching failures and playback errors.
     */
    private void snackBarIconError(String text) {
        final Snackbar snackbar = Snackbar.make(playerActivity, "", Snackbar.LENGTH_LONG);
        View snackView = getLayoutInflater().inflate(R.layout.snackbar_success_text, null);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.message);
        textViewTop.setText(text);

        ImageView imageView = snackView.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.ic_close);

        View parentView = snackView.findViewById(R.id.parent_view);
        parentView.setBackgroundColor(getResources().getColor(R.color.red_600));

        layout.addView(snackView, 0);
        snackbar.show();
    }

   /**
    * Shows a non-cancelable error dialog whose single confirm button only dismisses it.
    */
   public void showNoInternetDialog(String title, String text, String okButtonText, String cancelButtonText) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(title);
        pDialog.setCustomImage(R.drawable.ic_warning_alert);
        pDialog.setContentText(text);
        pDialog.setCancelable(false);
        pDialog.setConfirmText(okButtonText);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        pDialog.show();
    }

           /**
            * Asks Firebase Dynamic Links to shorten a link to the app. Its preview title and
            * description come from the current topic name and heading text, so an unknown src
            * gives empty preview text. The minimum Android app version is set to 2.
            */
           private void shareApp() {

               try {

                   FirebaseDynamicLinks.getInstance().createDynamicLink()
                           .setLink(Uri.parse(FincaConstants.fincaShareLongLink))
                           .setDynamicLinkDomain(FincaConstants.fincaShareShortLink)
                           .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                                   .setMinimumVersion(2)
                                   .build())
                           .setSocialMetaTagParameters(
                                   new DynamicLink.SocialMetaTagParameters.Builder()
                                           .setTitle(String.valueOf(topicName.getText()))
                                           .setDescription(String.valueOf(topicHeading.getText()))
                                           .setImageUrl(Uri.parse(getResources().getResourceName(R.drawable.finca_tree)))
                                           .build()
                           )
                           .buildShortDynamicLink()
                           .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                               @Override
                               public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                   // Only a successful result opens a plain-text share chooser
                                   // with the short link; a failed task does nothing visible.
                                   if (task.isSuccessful()) {
                                       Uri shortLink = task.getResult().getShortLink();
                                       Log.i("Link", shortLink.toString());
                                       Intent i = new Intent(android.content.Intent.ACTION_SEND);
                                       i.setType("text/plain");
                                       i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                       i.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                       startActivity(Intent.createChooser(i, getString(R.string.share_via)));
                                   }
                               }


                           });
               } catch (Resources.NotFoundException e) {
                   e.printStackTrace();
               }
           }

    /**
     * Share is always shown; logout is hidden when App.isSkipped is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_logout);
        MenuItem shareProfile = menu.findItem(R.id.action_share);

        shareProfile.setVisible(true);
        if (App.isSkipped) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Share does not return here, so the method still falls through to the superclass call at
        // the end.
        if (id == R.id.action_share) {
            shareApp();
        }


        // Shows a success dialog whose confirm button only closes it, then runs the logout half a
        // second later on a Timer thread.
        if (id == R.id.action_logout) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(getString(R.string.success_logout));
        pDialog.setConfirmText(getString(R.string.okay));
        pDialog.setConfirmClickListener(null);
        pDialog.show();
        new Timer().schedule(new LogOutTimerTask(), 500);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the Timer's background thread, not the UI thread. It wipes every key in
     * "LoginPreferences" with apply, which writes to disk asynchronously. It then starts
     * SplashScreen in a fresh task, clearing the existing back stack, and finishes this activity.
     */
    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
            //delete sharedPrefs
            SharedPreferences prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();


            Intent intent = new Intent(PlayerVideoBasic.this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();


        }
    }
}
