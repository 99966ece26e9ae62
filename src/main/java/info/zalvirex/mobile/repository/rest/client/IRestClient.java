/*
 * Contract for a client that creates API service proxies and cancels its requests.
 */
package info.zalvirex.mobile.repository.rest.client;

public interface IRestClient {
    <S> S createService(final Class<S> serviceClass);
    void cancelAllRequests();
}
