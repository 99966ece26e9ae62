/*
 * Dagger factory whose get() builds a new GoogleRestApi each time, passing it the client that
 * clientProvider supplies at that moment; create() simply wraps the provider in a new factory.
 */
package info.zalvirex.mobile.mvp.domain.repositories;

import dagger.internal.Factory;

import info.zalvirex.mobile.repository.rest.client.GoogleRestClient;

import javax.inject.Provider;

public final class GoogleRestApi_Factory implements Factory<GoogleRestApi> {
  private final Provider<GoogleRestClient> clientProvider;

  public GoogleRestApi_Factory(Provider<GoogleRestClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public GoogleRestApi get() {
    return new GoogleRestApi(clientProvider.get());
  }

  public static Factory<GoogleRestApi> create(Provider<GoogleRestClient> clientProvider) {
    return new GoogleRestApi_Factory(clientProvider);
  }
}
