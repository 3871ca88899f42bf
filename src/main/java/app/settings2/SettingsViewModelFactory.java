package app.settings2;

import android.app.Activity;

import androidx.fragment.app.l_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.k0_2;

public final class SettingsViewModelFactory extends k0_2.c_2 {
    public final Activity activity;

    public SettingsViewModelFactory(l_2 activity) {
        this.activity = activity;
    }

    @Override
    public final <T extends i0_2> T a(Class<T> modelClass) {
        // Every requested class gets a SettingsViewModel. Asking for another type fails only when
        // the result is used as that type.
        return (T) new SettingsViewModel(activity);
    }
}
