/*
 * Builds the settings screen. Each control is filled from SavedGameSettings or the shared
 * preferences file, and paid options are shown or hidden by purchase flags. Listeners then copy
 * later changes into the fragment's public fields. Difficulty, chess set, shake force and spoken
 * language live in those fields rather than in views, so the save listener can read them alongside
 * the check boxes it is given. A view model supplies the activity, piece styles and unlocked set
 * ids. A TextToSpeech engine started here is handed the language spinner and is shut down in
 * onStop.
 */
package com.game.hands.h5_chess.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.game.hands.h5_chess.R;

import app.settings.SavedGameSettings;
import app.settings2.CheckBoxToggleListener;
import app.settings2.ChessSetAdapter;
import app.settings2.ExclusiveToggleListener;
import app.settings2.IntRangeInputFilter;
import app.settings2.MultiClickListener;
import app.settings2.SaveSettingsClickListener;
import app.settings2.SettingsStringObserver;
import app.settings2.SettingsViewModel;
import app.settings2.SettingsViewModelFactory;
import app.settings2.TalkToggleListener;
import app.settings2.VoiceListInitListener;
import app.ui.listeners.DialogClickHandler;

import java.util.ArrayList;

public final class SettingsFragment extends Fragment {
    /**
     * Obtained anew in each onCreateView through a factory that is given the hosting activity.
     */
    public SettingsViewModel settingsViewModel;
    public static final int ZERO = 0;
    /**
     * Mirrors the difficulty bar, chess set spinner and shake bar. Each is seeded from storage
     * before its listener is attached, so saving without touching a control keeps the stored
     * value.
     */
    public int difficulty;
    public int chessSetIndex, shakeForceLevel;
    /**
     * Created in onCreateView and released in onStop.
     */
    public TextToSpeech tts;
    /**
     * Holds -1 until read from storage. The language spinner stores position minus one, so its
     * first entry also yields -1.
     */
    public int spokenLanguageIndex = -1;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        Log.d("SettingsFragment", "onCreateView - Settings");
        ViewModelProvider viewModelProvider = new ViewModelProvider(
                this, new SettingsViewModelFactory(this.getActivity()));
        settingsViewModel = viewModelProvider.get(SettingsViewModel.class);

        View root = inflater.inflate(R.layout.fragment_settings,
                container, false);

        // One purchase flag drives both the shake rows and the tap row. It is later passed to the
        // save listener in its enabled slot.
        boolean boughtFeature1 = SavedGameSettings.isExtraFeatureBought(this.getActivity());
        View shakeDeviceContainer =
                root.findViewById(R.id.shakeDeviceContainer);
        final CheckBox shakeDeviceCheckBox =
                root.findViewById(R.id.shakeDeviceCheckBox);
        View shakeDeviceDivider = root.findViewById(R.id.shakeDeviceDivider);
        TextView s_textView = root.findViewById(R.id.shakeDeviceForceLevelTv);
        SeekBar seekBar = root.findViewById(R.id.ShakeDeviceForceLevelseekBar);
        View shakeLevelDivider =
                root.findViewById(R.id.shakeDeviceForceLevelDivider);
        if (boughtFeature1) {
            shakeDeviceContainer.setVisibility(View.VISIBLE);
            shakeDeviceCheckBox.setChecked(SavedGameSettings.isShakeDevice(
                    this.getActivity()));
            shakeDeviceDivider.setVisibility(View.VISIBLE);
            s_textView.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            shakeLevelDivider.setVisibility(View.VISIBLE);
        } else {
            // As with the tap row, the box is loaded from storage but hidden when the feature is
            // not bought.
            shakeDeviceCheckBox.setChecked(SavedGameSettings.isShakeDevice(
                    this.getActivity()));
            shakeDeviceContainer.setVisibility(View.GONE);
            shakeDeviceCheckBox.setVisibility(View.GONE);
            shakeDeviceDivider.setVisibility(View.GONE);
            s_textView.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            shakeLevelDivider.setVisibility(View.GONE);
        }
        shakeDeviceCheckBox.setOnCheckedChangeListener(
                new CheckBoxToggleListener(root, 0));

        View tapScreenContainer = root.findViewById(R.id.tapScreenContainer);
        final CheckBox tapScreenCheckBox = root.findViewById(R.id.tapScreenCheckBox);
        View tapScreenDivider = root.findViewById(R.id.tapScreenDivider);
        if (boughtFeature1) {
            tapScreenContainer.setVisibility(View.VISIBLE);
            tapScreenCheckBox.setChecked(
                    SavedGameSettings.isTapForVoiceDevice(this.getActivity()));
            tapScreenDivider.setVisibility(View.VISIBLE);
        } else {
            tapScreenCheckBox.setChecked(
                    SavedGameSettings.isTapForVoiceDevice(this.getActivity()));
            tapScreenContainer.setVisibility(View.GONE);
            tapScreenCheckBox.setVisibility(View.GONE);
            tapScreenDivider.setVisibility(View.GONE);
        }
        tapScreenCheckBox.setOnCheckedChangeListener(
                new ExclusiveToggleListener(root, 0));

        final CheckBox enableTalk = root.findViewById(R.id.enableTalkCheckBox);
        enableTalk.setChecked(SavedGameSettings.isTalkEnabled(
                this.getActivity()));
        enableTalk.setOnCheckedChangeListener(
                new CheckBoxToggleListener(root, 1));

        final CheckBox enableAnnouncementsCheckBox = root.findViewById(R.id.enableAnnouncementsCheckBox);
        // Shown ticked only when talk is enabled and announcements were saved on, which is the
        // same rule applied when saving.
        enableAnnouncementsCheckBox.setChecked(
                SavedGameSettings.isTalkEnabled(this.getActivity())
                        && SavedGameSettings.isAnnouncePlayerEnabled(this.getActivity()));
        enableAnnouncementsCheckBox.setOnCheckedChangeListener(
                new TalkToggleListener(enableTalk, 0));

        final CheckBox showIdsCheckBox = root.findViewById(R.id.showIdsCheckBox);
        showIdsCheckBox.setChecked(
                SavedGameSettings.isShowSquareIds(this.getActivity()));

        final CheckBox voiceOnFaceCheckBox = root.findViewById(R.id.ctivateVoiceOnFaceCheckBox);
        final CheckBox voiceOnSmilingFaceCheckBox = root.findViewById(R.id.ctivateVoiceOnSmileCheckBox);
        voiceOnFaceCheckBox.setChecked(SavedGameSettings.isVoiceOnFaceDetection(this.getActivity()));
        voiceOnSmilingFaceCheckBox.setChecked(SavedGameSettings.isVoiceOnSmilingFace(this.getActivity()));
        // Each voice box's listener is given the other box, which ties the face and smiling-face
        // options together.
        voiceOnFaceCheckBox.setOnCheckedChangeListener(new ExclusiveToggleListener(voiceOnSmilingFaceCheckBox, 1));
        voiceOnSmilingFaceCheckBox.setOnCheckedChangeListener(
                new CheckBoxToggleListener(voiceOnFaceCheckBox, 2));

        // A separate purchase flag controls the face rows. Their boxes are loaded above either
        // way, so hidden boxes still carry their stored values into a save.
        boolean voiceOnFaceEnabled = SavedGameSettings.isFaceDetectionBought(this.getActivity());
        View faceLevelDivider = root.findViewById(R.id.activateVoiceOnFaceLevelDivider);
        TableRow faceContainer = root.findViewById(R.id.ctivateVoiceOnFaceContainer);
        TableRow smileContainer = root.findViewById(R.id.ctivateVoiceOnSmileContainer);
        if (voiceOnFaceEnabled) {
            faceContainer.setVisibility(View.VISIBLE);
            smileContainer.setVisibility(View.VISIBLE);
            faceLevelDivider.setVisibility(View.VISIBLE);
        } else {
            faceContainer.setVisibility(View.GONE);
            smileContainer.setVisibility(View.GONE);
            faceLevelDivider.setVisibility(View.GONE);
        }

        final EditText thinkTimeText = root.findViewById(R.id.thinkTimeEt);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new IntRangeInputFilter();
        // setFilters replaces any filters set in the layout with this single range filter.
        thinkTimeText.setFilters(filters);
        thinkTimeText.setText(String.valueOf(
                SavedGameSettings.getThinkTime(this.getActivity())));

        final AppCompatSpinner chessSetSpinner =
                root.findViewById(R.id.chessImageSelector);
        // Inflater built on the application context and handed to the chess set adapter.
        LayoutInflater appInflater = LayoutInflater.from(this.getActivity() != null ? this.getActivity().getApplicationContext() : null);
        //the first and the last chess sets are always listed, the others only when bought
        Activity activity = settingsViewModel.activity;
        // For example, with only set 3 bought, flags 1 to 7 give true only at 3, so the list holds
        // styles 0, 3 and 8. Unset flags default to false.
        boolean[] unlocked = new boolean[9];
        unlocked[0] = true;
        for (int k = 1; k < 8; k++) {
            unlocked[k] = activity.getSharedPreferences(
                    "com.game.hands.h5_chess.SavedGameStates", Context.MODE_PRIVATE).getBoolean(
                    "BoughtItemsArrayKeyPrefix_" + k, false);
        }
        unlocked[8] = true;
        // pieceStyles must hold at least nine entries, because indexes 0 to 8 are read.
        ArrayList unlockedItems = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            if (unlocked[k]) {
                unlockedItems.add(settingsViewModel.pieceStyles.get(k));
            }
        }
        // The adapter pairs the visible styles with getUnlockedItemIds. The listener below maps
        // spinner positions through that id list, so it must list the same sets in the same order.
        ChessSetAdapter chessSetAdapter =
                new ChessSetAdapter(
                        unlockedItems,
                        settingsViewModel.getUnlockedItemIds(), appInflater);
        chessSetSpinner.setAdapter(chessSetAdapter);
        chessSetSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Stores the set id, not the position: with ids [0, 3, 8], position 1
                        // gives 3.
                        chessSetIndex = settingsViewModel
                                .getUnlockedItemIds().get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        //do nothing
                    }
                });
        // Stored set id. It may name a set that is no longer in the unlocked list.
        int chessSetIndexInDatabaseVal = SavedGameSettings.getChessSetSelectedIndex(this.getActivity());
        //find the position for the value in the unlocked chess sets list
        int index = -1;
        int i = 0;
        // Linear search for the stored id. With ids [0, 3, 8], a stored 8 gives position 2, while
        // a stored 5 leaves -1 and the first set is selected.
        for (int v : settingsViewModel.getUnlockedItemIds()) {
            if (v == chessSetIndexInDatabaseVal) {
                index = i;
                break;
            }
            i++;
        }
        if (index > -1) {
            chessSetSpinner.setSelection(index);
        } else {
            chessSetSpinner.setSelection(0);
        }
        // Save may come before the spinner reports its first selection.
        chessSetIndex = settingsViewModel.getUnlockedItemIds().get(Math.max(index, 0));

        AppCompatSpinner chessSpokenLanguageSpinner = root.findViewById(R.id.chessSpokenLanguageSelector);
        // The stored choice stays in the field until the spinner reports a selection.
        spokenLanguageIndex = SavedGameSettings.getSpokenLanguageSelection(this.getActivity());
        // The engine is bound to the named engine package and initializes asynchronously. Its init
        // listener receives this fragment and the language spinner.
        tts = new TextToSpeech(this.getActivity(), new VoiceListInitListener(SettingsFragment.this, chessSpokenLanguageSpinner),"com.google.android.tts");
        chessSpokenLanguageSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 3 stores 2, and position 0 stores -1.
                        spokenLanguageIndex = position - 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        //do nothing
                    }
                });

        SeekBar seekBarDifficulty =
                root.findViewById(R.id.seekBar);
        TextView textView = root.findViewById(R.id.textView4);
        // This local shadows the field. The explicit this.difficulty assignment below is what
        // seeds the field.
        int difficulty = SavedGameSettings.getDifficulty(this.getActivity());
        String difficultyLabel = "Difficulty: " + difficulty;
        textView.setText(difficultyLabel);
        this.difficulty = difficulty;
        if (seekBarDifficulty != null) {
            seekBarDifficulty.setProgress(difficulty);
        }
        // The listener is attached after setProgress, so the initial value reaches the label and
        // field through the lines above, not through onProgressChanged.
        if (seekBarDifficulty != null) {
            seekBarDifficulty.setOnSeekBarChangeListener(
                    new DifficultySeekListener(root, SettingsFragment.this));
        }

        // Same view as seekBar above, since both use the ShakeDeviceForceLevelseekBar id. It is
        // configured even when that row is hidden.
        SeekBar seekbar_shake_device_force_level =
                root.findViewById(R.id.ShakeDeviceForceLevelseekBar);
        TextView textView_s = root.findViewById(R.id.shakeDeviceForceLevelTv);
        int shakeDeviceForceLevel = SavedGameSettings.getShakeDeviceForceLevel(this.getActivity());
        // Converts level to g-force: level 0 shows 1.1G, level 4 shows 1.5G and level 9 shows
        // 2.0G.
        float forceG = shakeDeviceForceLevel * 0.1F + 1.1F;
        // String.format uses the default locale, so some locales show a comma as the decimal mark.
        String forceText = String.format("%.1f", forceG);
        String forceLabel = "Shake force level: "+" " + forceText + "G";
        textView_s.setText(forceLabel);
        this.shakeForceLevel = shakeDeviceForceLevel;
        if (seekbar_shake_device_force_level != null) {
            seekbar_shake_device_force_level.setProgress(shakeDeviceForceLevel);
        }
        if (seekbar_shake_device_force_level != null) {
            // As with difficulty, the listener is attached only after the stored level has been
            // applied.
            seekbar_shake_device_force_level.setOnSeekBarChangeListener(new ShakeForceSeekListener(root, SettingsFragment.this));
        }

        Button setUserNameButton =
                root.findViewById(R.id.setUserNameButton);
        setUserNameButton.setOnClickListener(new MultiClickListener(0, SettingsFragment.this));

        Button setSpeechSettingsbButton =
                root.findViewById(R.id.speechSettings);
        setSpeechSettingsbButton.setOnClickListener(
                new DialogClickHandler(1, SettingsFragment.this));

        final Button submitButton = root.findViewById(R.id.saveButton);
        // Arguments follow SaveSettingsAction's constructor order, with boughtFeature1 in the
        // enabled slot.
        submitButton.setOnClickListener(new SaveSettingsClickListener(thinkTimeText, SettingsFragment.this, showIdsCheckBox, enableTalk, boughtFeature1, shakeDeviceCheckBox, tapScreenCheckBox, enableAnnouncementsCheckBox, voiceOnFaceCheckBox, voiceOnSmilingFaceCheckBox));

        SettingsStringObserver nameObserver = new SettingsStringObserver();

        //Observe the messages with the view's lifecycle owner
        settingsViewModel.messages.observe(getViewLifecycleOwner(), nameObserver);

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releases the engine created in onCreateView. The null check covers a stop that happens
        // before any view was built.
        if (tts != null) tts.shutdown();
    }
}
