/*
 * Base class for profile list view models, sharing the refreshing flag that the list's spinner
 * observes.
 */
package app.profiles

import androidx.lifecycle.MutableLiveData
import app.ui3.BaseViewModel

abstract class ProfilesBaseViewModel : BaseViewModel() {

    /**
     * Starts as false, so the refresh spinner is off until a value is posted.
     */
    val refreshingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
}
