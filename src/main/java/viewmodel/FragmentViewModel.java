package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * The view model of a screen's fragment, kept across configuration changes.
 */
public class FragmentViewModel extends ViewModel {
}
