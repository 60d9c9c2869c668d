/*
 * Shows four menu cards in a two-column grid and starts a screen for the tapped card, choosing it
 * by the card's position in the items list. A search bar adds the search fragment on top of this
 * activity. The options menu offers logout unless login was skipped. Logout shows a success
 * dialog, then half a second later a timer task clears the login preferences and restarts the app
 * at the splash screen in a new task.
 */
package songa.tz.naamini.finca.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import songa.tz.naamini.finca.R;
import songa.tz.naamini.finca.SaveProductQsnStart;
import songa.tz.naamini.finca.adapter.AdapterMainMenu;
import songa.tz.naamini.finca.config.App;
import songa.tz.naamini.finca.config.FincaConstants;
import songa.tz.naamini.finca.fragment.SearchDialogFragment;
import songa.tz.naamini.finca.model.MainMenu;

/**
 * Main menu: cards for the topics, the saving products, the digital field automation video and
 * the profile, and a search bar that opens the search screen.
 */
public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterMainMenu mAdapter;
    /**
     * Order matters: openMenu maps a tap by index (0 topics, 1 saving products, 2 video, 3
     * profile), so reordering the adds below means changing openMenu too.
     */
    private List<MainMenu> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initComponents();
    }

    private void initComponents() {
        items.add(new MainMenu(getString(R.string.topic), getResources().getDrawable(R.drawable.ic_business_increase)));
        items.add(new MainMenu(getString(R.string.saving_products), getResources().getDrawable(R.drawable.ic_piggy_bank)));
        items.add(new MainMenu(getString(R.string.digital_field_automation), getResources().getDrawable(R.drawable.ic_ujuzi)));
        items.add(new MainMenu(getString(R.string.profile), getResources().getDrawable(R.drawable.default_user)));

        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, so the four cards lay out as two rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new AdapterMainMenu(this, items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new AdapterMainMenu.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MainMenu obj, int position) {
                openMenu(position);
            }
        });

        findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
    }

    /** The card positions follow the order of the items above. */
    private void openMenu(int position) {
        Intent intent;
        if (position == 0) {
            intent = new Intent(this, TopicActivity.class);
        } else if (position == 1) {
            intent = new Intent(this, SaveProductQsnStart.class);
        } else if (position == 2) {
            intent = new Intent(this, PlayerVideoBasic.class);
            intent.putExtra("src", 7);
            intent.putExtra("topicUrl", FincaConstants.videoUrl);
        } else {
            // Every position other than 0, 1 and 2 lands here, which is the profile card at index
            // 3.
            intent = new Intent(this, UserProfile.class);
        }
        startActivity(intent);
    }

    /** Adds the search screen over the whole content; Back removes it. */
    private void showSearchDialog() {
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(android.R.id.content, new SearchDialogFragment())
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Share is hidden on this screen; logout shows only when App.isSkipped is false, as read
        // at the moment the menu is built.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(!App.isSkipped);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            // The success dialog appears at once, before anything is cleared.
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.success_logout))
                    .setConfirmText(getString(R.string.okay))
                    .setConfirmClickListener(null)
                    .show();
            // LogOutTimerTask runs 500 ms later, so the dialog is on screen briefly before the
            // preferences are wiped and this activity finishes.
            new Timer().schedule(new LogOutTimerTask(), 500);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs out: wipes every key in the LoginPreferences file, starts SplashScreen as the root of a
     * fresh task and finishes this activity.
     */
    private class LogOutTimerTask extends TimerTask {
        @Override
        public void run() {
            SharedPreferences.Editor editor = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE).edit();
            editor.clear();
            // apply writes to disk in the background, but the in-memory preferences are already
            // empty when the next line runs.
            editor.apply();

            Intent intent = new Intent(MainActivity.this, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TASK together with NEW_TASK removes every activity of the task, so Back from
            // the splash screen cannot return to this menu.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
