package info.zalvirex.mobile.fragment.payment;

import dagger.internal.Factory;

import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;
import info.zalvirex.mobile.mvp.domain.repositories.download_check.IDownloadCheckRepository;
import info.zalvirex.mobile.repository.PaymentRepository;

import javax.inject.Provider;

/**
 * Every get() builds a new PaymentInteractor and caches nothing. Any scoping is up to whoever
 * wraps this factory.
 */
public final class PaymentInteractor_Factory implements Factory<PaymentInteractor> {
  private final Provider<PaymentRepository> repositoryProvider;

  private final Provider<MiscRepository> miscRepositoryProvider;

  private final Provider<IDownloadCheckRepository> downloadCheckRepositoryProvider;

  public PaymentInteractor_Factory(
      Provider<PaymentRepository> repositoryProvider,
      Provider<MiscRepository> miscRepositoryProvider,
      Provider<IDownloadCheckRepository> downloadCheckRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.miscRepositoryProvider = miscRepositoryProvider;
    this.downloadCheckRepositoryProvider = downloadCheckRepositoryProvider;
  }

  @Override
  public PaymentInteractor get() {
    // The providers are queried on every call, in the order of the constructor arguments.
    return new PaymentInteractor(
        repositoryProvider.get(),
        miscRepositoryProvider.get(),
        downloadCheckRepositoryProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static Factory<PaymentInteractor> create(
      Provider<PaymentRepository> repositoryProvider,
      Provider<MiscRepository> miscRepositoryProvider,
      Provider<IDownloadCheckRepository> downloadCheckRepositoryProvider) {
    return new PaymentInteractor_Factory(
        repositoryProvider, miscRepositoryProvider, downloadCheckRepositoryProvider);
  }
}
