/*
 * Declares a directions lookup between two latitude/longitude points, extending IRestAPI;
 * GoogleRestApi implements it.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import com.google.gson.JsonObject

import info.zalvirex.mobile.repository.rest.IRestAPI

import rx.Observable

interface IGoogleRestApi : IRestAPI {

    fun sendDirections(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Observable<JsonObject>

}
