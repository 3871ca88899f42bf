/*
 * Fills the settings voice spinner once the fragment's TextToSpeech engine reports its
 * initialization result. On any status but ERROR, it lists a fixed default entry followed by each
 * voice name. It then binds the list to the spinner and selects the fragment's saved index. An
 * exception is logged, and any spinner changes made before it stay in place.
 */
package app.settings2;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.Gravity;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.game.hands.h5_chess.R;
import com.game.hands.h5_chess.ui.settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Listener to set up the voices for talking back.
public final class VoiceListInitListener implements TextToSpeech.OnInitListener {
    public final SettingsFragment fragment;
    public final AppCompatSpinner voiceSpinner;

    public VoiceListInitListener(SettingsFragment fragment, AppCompatSpinner voiceSpinner) {
        this.fragment = fragment;
        this.voiceSpinner = voiceSpinner;
    }

    @Override
    public final void onInit(int status) {
        if (status != TextToSpeech.ERROR) {
            // requireContext throws IllegalStateException if the fragment was detached before the
            // engine finished, and the catch turns that into a log line.
            try {
                // Handle the case when TextToSpeech initialization is successful.
                TextToSpeech tts = fragment.tts;
                // If tts or its voice set is null, the list falls back to the default entry alone.
                Set<Voice> voices = tts != null ? tts.getVoices() : null;
                List<Voice> voiceList = voices != null ? new ArrayList<>(voices) : null;
                List<String> languageList = new ArrayList<>();
                languageList.add("Default talk back language");

                if (voiceList != null) {
                    for (Voice voice : voiceList) {
                        languageList.add(voice.getName());
                    }
                }

                // Populate the spinner with voice names
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        fragment.requireContext(),
                        R.layout.simple_list_white,
                        languageList
                );
                voiceSpinner.setAdapter(adapter);
                // The default entry takes position 0, so stored index i maps to spinner position i
                // + 1. An index of -1 selects the default entry, and spokenLanguageIndex 2 selects
                // the third voice at position 3.
                voiceSpinner.setSelection(fragment.spokenLanguageIndex + 1);
                voiceSpinner.setPrompt("Select voice language");
                voiceSpinner.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                Log.e("SettingsFragment", "Error: " + e.getMessage());
            }
        }
    }
}
