/*
 * Retrofit description of a GET to the refresh_token path relative to the base URL, sending one
 * map as request headers and the other as query parameters, with the reply parsed into token data.
 */
package info.zalvirex.mobile.repository.rest;

import info.zalvirex.mobile.data.operation.RefreshTokenOperation;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface IRefreshTokenApiService {
    @GET("refresh_token")
    Call<RefreshTokenOperation.Tokens> refreshToken(@HeaderMap HashMap<String, String> heades,
                                                    @QueryMap HashMap<String, String> options);
}
