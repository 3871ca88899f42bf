/*
 * Supplies the about screen's text as LiveData, set once in the constructor, so any observer that
 * attaches later still receives that current value.
 */
package about;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the text of the about screen.
 */
public final class AboutViewModel extends ViewModel {
    public final MutableLiveData<String> text = new MutableLiveData<>();

    public AboutViewModel() {
        text.setValue("H5 Chess\n\nPlay chess against the computer, against players online or on the website. "
                + "Moves can be made by touch or by voice.");
    }
}
