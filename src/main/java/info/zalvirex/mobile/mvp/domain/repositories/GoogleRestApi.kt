/*
 * Adapts the Google directions endpoint to IGoogleRestApi: the injected client builds the service
 * once, and sendDirections turns two coordinate pairs into query text before delegating.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import com.google.gson.JsonObject

import info.zalvirex.mobile.repository.rest.ABaseRestAPI
import info.zalvirex.mobile.repository.rest.client.GoogleRestClient

import javax.inject.Inject

import rx.Observable

class GoogleRestApi @Inject constructor(client: GoogleRestClient) : ABaseRestAPI(client), IGoogleRestApi {

    private val service: IGoogleRestAPIService = client.createService(IGoogleRestAPIService::class.java)

    /**
     * Sends mode=walking, sensor=false and alternatives=false; start 55.75, 37.61 becomes origin
     * "55.75,37.61".
     */
    override fun sendDirections(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Observable<JsonObject> =
            service.sendDirections("$startLat,$startLng", "$endLat,$endLng", false, "walking", false)

}
