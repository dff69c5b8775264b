/*
 * Provides the profiles HTTP API through Retrofit. Each getApi call builds a fresh client whose
 * base URL is read from the app preferences, falling back to DEFAULT_API_URL, so a changed URL
 * setting takes effect on the next call. Responses are decoded with Gson and returned as RxJava2
 * Singles.
 */
package app.api

import com.norririx.android.net.entity.ProfilesArray
import io.reactivex.Single
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.company.CompanyProfileManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The profiles API, at the URL of the setting DMA_API_URL.
 */
object P5ApiClient {

    interface Api {
        /**
         * Every query value is sent as text, and a returned Single sends its request only when
         * subscribed.
         */
        @GET("profiles")
        fun getProfiles(
            @Query("ts") timestamp: String, @Query("country") countryIso: String, @Query("app") appId: String,
            @Query("limit") limit: String, @Query("offset") offset: String, @Query("lang") language: String,
        ): Single<ProfilesArray>

        @GET("profiles/search")
        fun getSearchProfiles(
            @Query("ts") timestamp: String, @Query("country") countryIso: String, @Query("app") appId: String,
            @Query("limit") limit: String, @Query("offset") offset: String, @Query("q") query: String,
            @Query("lang") language: String,
        ): Single<ProfilesArray>
    }

    @JvmStatic
    fun getApi(): Api = Retrofit.Builder()
        .baseUrl(BaseApplication.getInstance().preferences.getString(CompanyProfileManager.API_URL_KEY, CompanyProfileManager.DEFAULT_API_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)
}
