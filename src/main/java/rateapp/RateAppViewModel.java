/*
 * Supplies the rate-app screen's prompt as LiveData, set once in the constructor so that an
 * observer receives the text as soon as it subscribes.
 */
package rateapp;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text of the rate-app screen.
 */
public final class RateAppViewModel extends ViewModel {
    public final MutableLiveData<String> state = new MutableLiveData<>();

    public RateAppViewModel() {
        state.setValue("Do you like the game? Tap the image to rate it in the store.");
    }
}
