/*
 * Supplies IChatPresenter instances to the injection graph by calling
 * ContestModule.getChatPresenter with a ContestInteractor and a MiscInteractor taken from their
 * providers. The constructor or create stores the module and both providers once. get resolves the
 * two dependencies at call time and rejects a null result. proxyGetChatPresenter calls the module
 * directly with dependencies the caller already holds.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.activity.IChatPresenter;
import info.zalvirex.mobile.interactors.ContestInteractor;
import info.zalvirex.mobile.mvp.domain.interactors.MiscInteractor;

import javax.inject.Provider;

public final class ContestModule_GetChatPresenterFactory implements Factory<IChatPresenter> {
  private final ContestModule module;

  private final Provider<ContestInteractor> contestInteractorProvider;

  private final Provider<MiscInteractor> miscInteractorProvider;

  public ContestModule_GetChatPresenterFactory(
      ContestModule module,
      Provider<ContestInteractor> contestInteractorProvider,
      Provider<MiscInteractor> miscInteractorProvider) {
    this.module = module;
    this.contestInteractorProvider = contestInteractorProvider;
    this.miscInteractorProvider = miscInteractorProvider;
  }

  @Override
  public IChatPresenter get() {
    // The contest interactor provider is asked first, then the misc one, following Java's
    // left-to-right argument order. Nothing is cached here, so every get asks the module again; a
    // null presenter throws NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.getChatPresenter(contestInteractorProvider.get(), miscInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IChatPresenter> create(
      ContestModule module,
      Provider<ContestInteractor> contestInteractorProvider,
      Provider<MiscInteractor> miscInteractorProvider) {
    return new ContestModule_GetChatPresenterFactory(
        module, contestInteractorProvider, miscInteractorProvider);
  }

  /** Proxies {@link ContestModule#getChatPresenter(ContestInteractor, MiscInteractor)}. */
  public static IChatPresenter proxyGetChatPresenter(
      ContestModule instance,
      ContestInteractor contestInteractor,
      MiscInteractor miscInteractor) {
    return instance.getChatPresenter(contestInteractor, miscInteractor);
  }
}
