/*
 * Checks the settings screen: it shows rows only for features bought, saves each control to the
 * app's shared preferences, and reads them back when reopened. Each test seeds the preferences
 * first, then opens the screen through the drawer. It then completes the speech engine's start-up
 * by hand, so the voice list exists before any assertion. A second open builds a fresh activity,
 * so restored values can only come from storage.
 */
package com.game.hands.h5_chess.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.settings.SavedGameSettings;
import com.game.hands.h5_chess.MainActivity;
import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.StartAppTest;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensSettingsTest {
    private MainActivity activity;
    private SettingsFragment settings;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static SharedPreferences prefs() {
        // The preferences file the app keeps both settings and purchase flags in; mode 0 is
        // MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.game.hands.h5_chess.SavedGameStates", 0);
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
        // The screen is the fragment in the navigation host; its tts field has to exist before
        // onInit is called on it.
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // the speech engine answers with its voices
        shadowOf(settings.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void everySettingSavedIsReadBackAndAThinkTimeOutOfRangeIsRefused() throws Exception {
        // The three bought flags make the feature rows visible and add set 3 to the chess set
        // list.
        prefs().edit().putBoolean("BoughtItemExtraFeature", true).putBoolean("BoughtItemExtraFaceDetectionFeature", true)
                .putBoolean("BoughtItemsArrayKeyPrefix_3", true).commit();
        ShadowTextToSpeech.addVoice(new Voice("en-gb-voice", Locale.UK, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false,
                Collections.emptySet()));
        open();
        assertEquals(View.VISIBLE, view(R.id.shakeDeviceContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tapScreenContainer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ctivateVoiceOnFaceContainer).getVisibility());
        Spinner sets = view(R.id.chessImageSelector);
        assertEquals(3, sets.getCount()); // sets 0, 3 and 8
        Spinner voices = view(R.id.chessSpokenLanguageSelector);
        assertEquals(2, voices.getCount());
        // 20 is the difficulty shown when nothing is stored.
        assertEquals("Difficulty: 20", ((TextView) view(R.id.textView4)).getText().toString());

        // showIds starts checked, so this click turns it off; announcements start unchecked and
        // this click turns them on.
        click(R.id.showIdsCheckBox);
        click(R.id.tapScreenCheckBox); // unchecks shake
        click(R.id.enableAnnouncementsCheckBox);
        click(R.id.ctivateVoiceOnSmileCheckBox); // unchecks face
        ((SeekBar) view(R.id.seekBar)).setProgress(7);
        ((SeekBar) view(R.id.ShakeDeviceForceLevelseekBar)).setProgress(4);
        EditText thinkTime = view(R.id.thinkTimeEt);
        thinkTime.getText().replace(0, thinkTime.length(), "3000");
        thinkTime.getText().append("0000"); // 30000000 > 7200000
        // The field keeps 3000: the whole append is refused, not clamped to the limit.
        assertEquals("3000", thinkTime.getText().toString());
        // Position 1 in the list of sets 0, 3 and 8 is set 3, read back below as item id 3.
        sets.setSelection(1);
        voices.setSelection(1);
        idle();
        click(R.id.saveButton);
        assertEquals("Settings saved!", ShadowToast.getTextOfLatestToast());

        click(R.id.setUserNameButton);
        // The name dialog is added under the tag SettingsFragment.
        DialogFragment nameDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsFragment");
        ((EditText) nameDialog.getDialog().findViewById(R.id.editTextOnlineName)).setText("Ana Lee");
        nameDialog.getDialog().findViewById(R.id.okOnlineUsernameBtn).performClick();
        idle();
        assertEquals("Username saved!", ShadowToast.getTextOfLatestToast());
        // Read back through SavedGameSettings rather than a raw preference key.
        assertEquals("Ana Lee", SavedGameSettings.getUserName(activity));

        // A new activity, so every value below is restored from storage.
        open();
        assertFalse(((CheckBox) view(R.id.showIdsCheckBox)).isChecked());
        // Talk was never clicked, so its checked state is the saved default.
        assertTrue(((CheckBox) view(R.id.enableTalkCheckBox)).isChecked());
        assertTrue(((CheckBox) view(R.id.enableAnnouncementsCheckBox)).isChecked());
        assertFalse(((CheckBox) view(R.id.shakeDeviceCheckBox)).isChecked());
        assertTrue(((CheckBox) view(R.id.tapScreenCheckBox)).isChecked());
        assertFalse(((CheckBox) view(R.id.ctivateVoiceOnFaceCheckBox)).isChecked());
        assertTrue(((CheckBox) view(R.id.ctivateVoiceOnSmileCheckBox)).isChecked());
        assertEquals(7, ((SeekBar) view(R.id.seekBar)).getProgress());
        // The label is rebuilt from the stored difficulty, 7, not left at the default 20.
        assertEquals("Difficulty: 7", ((TextView) view(R.id.textView4)).getText().toString());
        assertEquals(4, ((SeekBar) view(R.id.ShakeDeviceForceLevelseekBar)).getProgress());
        assertEquals("3000", ((EditText) view(R.id.thinkTimeEt)).getText().toString());
        // Item id 3 confirms that the entry at position 1 is set 3.
        assertEquals(3, ((Spinner) view(R.id.chessImageSelector)).getSelectedItemId());
        assertEquals(1, ((Spinner) view(R.id.chessSpokenLanguageSelector)).getSelectedItemPosition());

        // Native graphics mode lets this capture draw the real layout.
        StartAppTest.screenshot(activity.getWindow().getDecorView(), "settings");
    }

    @Test
    public void boughtFeatureRowsHiddenWhenNothingIsBought() {
        // Robolectric gives each test fresh preferences, so nothing is bought here.
        open();
        for (int id : new int[] {R.id.shakeDeviceContainer, R.id.shakeDeviceCheckBox, R.id.ShakeDeviceForceLevelseekBar,
                R.id.tapScreenContainer, R.id.ctivateVoiceOnFaceContainer, R.id.ctivateVoiceOnSmileContainer}) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
        assertEquals(2, ((Spinner) view(R.id.chessImageSelector)).getCount()); // sets 0 and 8
        // shake defaults to on, but an unbought feature is stored off; an empty think time stores
        // the default
        ((EditText) view(R.id.thinkTimeEt)).setText("");
        click(R.id.saveButton);
        // Reading with true as the default proves that false was actually written.
        assertFalse(prefs().getBoolean("ShakeDeviceKey", true));
        // Reading with 0 as the default proves that 2000 was written, the value an empty field
        // stores.
        assertEquals(2000, prefs().getInt("ThinkTimeKey", 0));

        click(R.id.speechSettings);
        Intent speech = shadowOf(activity).getNextStartedActivity();
        // The speech button opens the system text-to-speech settings.
        assertEquals("com.android.settings.TTS_SETTINGS", speech.getAction());
    }
}
