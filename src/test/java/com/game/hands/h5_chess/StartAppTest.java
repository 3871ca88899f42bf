/*
 * Smoke-tests the app's entry point. It resolves the launcher intent from the package manager,
 * starts MainActivity with it and checks that the home screen's play button exists. With native
 * graphics enabled, it then draws the decor view and writes it out as a PNG. A second test walks
 * every navigation-drawer item and checks that the matching fragment appears with its view built.
 */
package com.game.hands.h5_chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.game.hands.h5_chess.ui.about.AboutFragment;
import com.game.hands.h5_chess.ui.play.MainMenuFragment;
import com.game.hands.h5_chess.ui.rateapp.RateAppFragment;
import com.game.hands.h5_chess.ui.savedgames.SavedGamesFragment;
import com.game.hands.h5_chess.ui.sendusmsg.SendUsMsgFragment;
import com.game.hands.h5_chess.ui.settings.SettingsFragment;
import com.game.hands.h5_chess.ui.shop.ShopFragment;
import com.game.hands.h5_chess.ui.stats.StatsFragment;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app the way the launcher does and saves a screenshot of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    public static void screenshot(View root, String name) throws Exception {
        // Uses the view's laid-out size; a zero width or height would make createBitmap throw, so
        // the view must already be laid out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // Creates target/screenshots if it is missing; the file is named after the given name plus
        // ".png".
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // compress returns false if the PNG could not be written, which fails the test.
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void startsWithTheHomeScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Null here would mean the app declares no launcher activity.
        assertNotNull(launch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.playComputerButton));
        screenshot(activity.getWindow().getDecorView(), "start");
    }

    /** Each drawer item shows its screen. */
    @Test
    public void drawerReachesEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        Class<?>[] screens = {MainMenuFragment.class, StatsFragment.class, SavedGamesFragment.class, SettingsFragment.class,
                ShopFragment.class, AboutFragment.class, RateAppFragment.class, SendUsMsgFragment.class};
        // The drawer's item order must match the screens array, and no item may be left unchecked.
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            // Performing the item's action drives the drawer's navigation the way a tap would.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            assertEquals(screens[i], shown.getClass());
            assertNotNull(shown.getView());
        }
    }
}
