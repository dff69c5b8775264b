/*
 * Loads profiles from P5ApiClient in pages of 200, either as a country listing or as a search, and
 * publishes the accumulated list, last-page flag and next offset through LiveData. loadProfiles
 * and non-append searches reset that state before requesting; loadMoreProfiles and append searches
 * keep it so results are added to the end. Both request paths work on the io scheduler, handle
 * results on the main thread, and share appendProfiles and resetState. countryIso and language
 * must be assigned before any request.
 */
package app.profiles

import androidx.lifecycle.MutableLiveData
import app.api.P5ApiClient
import com.norririx.android.net.entity.ProfileItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.norririx.android.net.entity.ProfilesArray
import org.mbte.norririx.app.BaseApplication
import java.util.Date

class ProfilesViewModel : ProfilesBaseViewModel() {
    companion object;

    lateinit var countryIso: String
    lateinit var language: String

    /**
     * appendProfiles grows this same ArrayList in place and reposts it, so observers receive one
     * list object that gets longer with each page.
     */
    val profilesLiveData: MutableLiveData<ArrayList<ProfileItem>> by lazy { MutableLiveData(arrayListOf()) }
    val lastPageLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    /**
     * Offset of the next request; starts at 1 and grows by 200 per successful page: 1, 201, 401.
     */
    val pageLiveData: MutableLiveData<Int> by lazy { MutableLiveData(1) }
    val searchValueLiveData: MutableLiveData<String> by lazy { MutableLiveData("") }

    private fun requestSearchPage(
        query: String,
        isAppendPageMode: Boolean,
    ) {
        BaseApplication.i("PROFILES PAGE: start search profiles request")
        refreshingLiveData.value = true
        // Append mode keeps the current list and offset; otherwise the search starts from offset 1
        // with an empty list.
        if (!isAppendPageMode) {
            profilesLiveData.value = arrayListOf()
            lastPageLiveData.value = false
            pageLiveData.value = 1
        }
        val timestamp = Date().time.toString()
        // page size is 200; the page value is the offset of the next item
        val disposable = P5ApiClient.getApi().getSearchProfiles(timestamp,
            countryIso,
            "com.example.app",
            "200",
            pageLiveData.value.toString(),
            query,
            language)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: ProfilesArray ->
                BaseApplication.i("PROFILES PAGE: search request - onSuccess")
                // Fewer than 200 items marks the end: 57 results set the flag, while exactly 200
                // do not, so one more request is made and may return 0.
                lastPageLiveData.value = response.profiles.size == 0 || response.profiles.size < 200
                appendProfiles(response)
                // Checked after appendProfiles so an empty first page reports not found, while an
                // empty later page still has earlier items and reports the last page.
                if (lastPageLiveData.value!!) {
                    if (profilesLiveData.value!!.isEmpty()) {
                        message.postValue("PROFILES NOT FOUND for country: $countryIso")
                    } else {
                        message.postValue("LAST PAGE")
                    }
                }
                refreshingLiveData.postValue(false)
            }) { error: Throwable ->
                BaseApplication.i("PROFILES PAGE: search request - onError: ${error.localizedMessage}")
                message.postValue("Error downloading profiles")
                // On failure the list, flag and offset are cleared, so the next load starts from
                // offset 1.
                resetState()
                refreshingLiveData.postValue(false)
            }
        addDisposable(disposable)
    }

    /**
     * The offset advances by 200 whatever the page size; since it uses postValue,
     * pageLiveData.value changes only once the main thread processes the post.
     */
    private fun appendProfiles(array: ProfilesArray) {
        val updatedList = profilesLiveData.value!!
        updatedList.addAll(array.profiles.toCollection(ArrayList()))
        profilesLiveData.postValue(updatedList)
        pageLiveData.postValue(pageLiveData.value!! + 200)
    }

    override fun clear() {
        super.clear()
        refreshingLiveData.value = false
    }

    private fun resetState() {
        profilesLiveData.postValue(arrayListOf())
        lastPageLiveData.postValue(false)
        pageLiveData.postValue(1)
    }

    /**
     * Always restarts from offset 1 with an empty list before requesting.
     */
    fun loadProfiles() {
        BaseApplication.i("PROFILES PAGE: start load profiles")
        profilesLiveData.value = arrayListOf()
        lastPageLiveData.value = false
        pageLiveData.value = 1
        requestProfiles()
    }

    /**
     * Ignored once the last page is known, so scrolling past the end sends no request.
     */
    fun loadMoreProfiles() {
        if (lastPageLiveData.value!!.not()) {
            BaseApplication.i("PROFILES PAGE: start load more profiles")
            requestProfiles()
        }
    }

    fun onSearchAction(searchValue: String, isAppendPageMode: Boolean = false) {
        BaseApplication.i("PROFILES PAGE: ${ProfilesViewModel::class.java.simpleName}, onCallSearchAction = $searchValue")
        // A blank value is still stored, then falls back to the plain listing.
        searchValueLiveData.value = searchValue
        if (searchValue.isEmpty()) loadProfiles() else requestSearchPage(searchValue,
            isAppendPageMode)
    }

    /**
     * Same response handling as requestSearchPage but without a query and without resetting state;
     * loadProfiles resets first when starting over.
     */
    private fun requestProfiles() {
        refreshingLiveData.value = true
        val timestamp = Date().time.toString()
        val disposable =
            P5ApiClient.getApi().getProfiles(timestamp,
                countryIso,
                "com.example.app",
                "200",
                pageLiveData.value.toString(),
                language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ProfilesArray ->
                    BaseApplication.i("PROFILES PAGE: request profiles - onSuccess")
                    lastPageLiveData.value = response.profiles.size == 0 || response.profiles.size < 200
                    appendProfiles(response)
                    if (lastPageLiveData.value!!) {
                        if (profilesLiveData.value!!.isEmpty()) {
                            message.postValue("PROFILES NOT FOUND for country: $countryIso")
                        } else {
                            message.postValue("LAST PAGE")
                        }
                    }
                    refreshingLiveData.postValue(false)
                }) { error: Throwable ->
                    BaseApplication.i("PROFILES PAGE: search request - onError: ${error.localizedMessage}")
                    message.postValue("Error downloading profiles")
                    resetState()
                    refreshingLiveData.postValue(false)
                }
        super.addDisposable(disposable)
    }
}
