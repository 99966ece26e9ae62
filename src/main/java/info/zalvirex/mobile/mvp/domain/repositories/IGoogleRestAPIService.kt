/*
 * Describes one GET on the relative path directions/json; each argument becomes a query pair and
 * the reply is parsed into a Gson JsonObject.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import com.google.gson.JsonObject

import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface IGoogleRestAPIService {

    /**
     * Booleans go out as "true" or "false", and the request runs on subscription.
     */
    @GET("directions/json")
    fun sendDirections(
            @Query("origin") origin: String,
            @Query("destination") destination: String,
            @Query("sensor") isSensor: Boolean,
            @Query("mode") mode: String,
            @Query("alternatives") isAlternatives: Boolean
    ): Observable<JsonObject>

}
