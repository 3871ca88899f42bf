/*
 * Lets ViewModelProvider build a SettingsViewModel bound to an activity, which a no-argument
 * factory cannot do. create ignores modelClass, so asking for another type fails with
 * ClassCastException at the caller.
 */
package app.settings2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class SettingsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final Activity activity;

    public SettingsViewModelFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SettingsViewModel(activity);
    }
}
