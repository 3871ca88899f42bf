/*
 * Hosts the home screen and the drawer's other screens in one container and swaps fragments when a
 * drawer item is chosen. It starts games in two ways. The home screen's buttons open dialogs or
 * activities directly. A local broadcast of ACTION_START_GAME hands its Intent to
 * GameActivity.startGameFromIntent. The receiver is registered in onCreate and unregistered in
 * onDestroy, so broadcasts are received for the whole life of the activity, not only while it is
 * visible.
 */
package com.game.hands.h5_chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.hands.h5_chess.ui.about.AboutFragment;
import com.game.hands.h5_chess.ui.play.MainMenuFragment;
import com.game.hands.h5_chess.ui.rateapp.RateAppFragment;
import com.game.hands.h5_chess.ui.savedgames.SavedGamesFragment;
import com.game.hands.h5_chess.ui.sendusmsg.SendUsMsgFragment;
import com.game.hands.h5_chess.ui.settings.SettingsFragment;
import com.game.hands.h5_chess.ui.shop.ShopFragment;
import com.game.hands.h5_chess.ui.stats.StatsFragment;
import com.google.android.material.navigation.NavigationView;

import app.ui.dialog.AiSelectDialog;
import app.ui.dialog.OnlineUsernameDialog;

/**
 * The start: hosts the screens of ui/ behind a drawer, and offers the home screen's play actions.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    /** Starts the game that the side choice's Play broadcasts. */
    private final BroadcastReceiver startGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GameActivity.startGameFromIntent(MainActivity.this, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored dialog without arguments has lost the callbacks or the game it was made
        // with, so it is closed; the side choice and the shop's message keep theirs.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof DialogFragment && restored.getArguments() == null) {
                ((DialogFragment) restored).dismissAllowingStateLoss();
            }
        }
        // Runs the dismissals now, before the layout is set and a new screen is added to the
        // container.
        getSupportFragmentManager().executePendingTransactions();
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The same string serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the up button is enabled, so the drawer icon matches the drawer's current
        // open or closed state.
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            showScreen(item.getItemId());
            drawerLayout.closeDrawers();
            return true;
        });
        // On recreation the fragment manager restores the screen that was showing, and replacing
        // it here would send the user back to home.
        if (savedInstanceState == null) {
            showScreen(R.id.nav_home);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(startGameReceiver, new IntentFilter(GameActivity.ACTION_START_GAME));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startGameReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; every other item falls
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Shows the screen of a drawer item. */
    public void showScreen(int itemId) {
        Fragment screen;
        if (itemId == R.id.nav_stats) {
            screen = new StatsFragment();
        } else if (itemId == R.id.nav_saved_games) {
            screen = new SavedGamesFragment();
        } else if (itemId == R.id.nav_settings) {
            screen = new SettingsFragment();
        } else if (itemId == R.id.nav_shop) {
            screen = new ShopFragment();
        } else if (itemId == R.id.nav_about) {
            screen = new AboutFragment();
        } else if (itemId == R.id.nav_rate_app) {
            screen = new RateAppFragment();
        } else if (itemId == R.id.nav_send_us_msg) {
            screen = new SendUsMsgFragment();
        } else {
            // nav_home and any id not listed above land here.
            screen = new MainMenuFragment();
        }
        // replace is used without a back stack, so Back leaves the activity instead of returning
        // to the previous drawer screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, screen).commit();
    }

    public void playAgainstComputer(View view) {
        new AiSelectDialog(new ShowDialogAction(getSupportFragmentManager()), new ShowAltDialogAction(getSupportFragmentManager()))
                .show(getSupportFragmentManager(), "MainActivity");
    }

    public void playOnline(View view) {
        // OK starts the game through StartGameAction, and close does nothing.
        new OnlineUsernameDialog(new StartGameAction(this), NoOpAction.INSTANCE, getString(R.string.close_button_title))
                .show(getSupportFragmentManager(), "MainActivity");
    }

    public void playOnWebsite(View view) {
        startActivity(new Intent(this, PlayOnlineActivity.class));
    }

    public void exitApp(View view) {
        // The action is invoked directly, without any confirming dialog.
        new FinishActivityAction(this).invoke();
    }
}
