/*
 * Base for REST API classes that share one injected client: cancelling requests and building
 * service proxies both go straight to that client.
 */
package info.zalvirex.mobile.repository.rest;

import info.zalvirex.mobile.repository.rest.client.IRestClient;

public abstract class ABaseRestAPI implements IRestAPI {

    protected IRestClient restClient;

    public ABaseRestAPI(IRestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void cancelAllRequests() {
        restClient.cancelAllRequests();
    }

    protected <T> T createService(Class<T> serviceClass) {
        return restClient.createService(serviceClass);
    }

    protected IRestClient getRestClient() {
        return restClient;
    }
}
