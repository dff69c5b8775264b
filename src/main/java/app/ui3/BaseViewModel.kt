/*
 * Base ViewModel with a lazily created set of Rx subscriptions and a message LiveData that starts
 * as an empty string. Subclasses register work through addDisposable and release it with clear.
 */
package app.ui3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    val disposables by lazy { CompositeDisposable() }

    val message by lazy { MutableLiveData("") }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    open fun clear() {
        // CompositeDisposable.clear disposes every added subscription but, unlike dispose, still
        // accepts new ones afterwards.
        disposables.clear()
    }
}
