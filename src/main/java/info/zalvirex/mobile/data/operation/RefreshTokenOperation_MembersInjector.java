/*
 * Fills the injected fields of RefreshTokenOperation, taking one OkHttpClient and one Gson from
 * their providers on each injectMembers call. The static inject methods assign a field directly,
 * so they can also be called without providers. The RefreshTokenOperation constructor triggers
 * this injection before it builds its Retrofit service, which needs both fields set.
 */
package info.zalvirex.mobile.data.operation;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RefreshTokenOperation_MembersInjector implements MembersInjector<RefreshTokenOperation> {
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<Gson> gsonProvider;

  public RefreshTokenOperation_MembersInjector(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<RefreshTokenOperation> create(Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new RefreshTokenOperation_MembersInjector(clientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(RefreshTokenOperation instance) {
    // The client is assigned before gson; each call asks the providers again, so the instances
    // returned depend on their bindings.
    injectClient(instance, clientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectClient(RefreshTokenOperation instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectGson(RefreshTokenOperation instance, Gson gson) {
    instance.gson = gson;
  }
}
