package app.profiles

import androidx.lifecycle.MutableLiveData
import app.ui3.BaseViewModel

abstract class ProfilesViewModel2 : BaseViewModel() {

    /**
     * Starts as false, so the refresh spinner is off until a value is posted.
     */
    val booleanLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
}
