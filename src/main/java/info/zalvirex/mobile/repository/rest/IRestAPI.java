/*
 * Common contract for REST APIs that can cancel their pending requests.
 */
package info.zalvirex.mobile.repository.rest;

public interface IRestAPI {
    void cancelAllRequests();
}
