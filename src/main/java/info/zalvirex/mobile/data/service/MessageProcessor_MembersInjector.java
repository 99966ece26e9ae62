/*
 * Dagger members injector for MessageProcessor: each injectMembers call takes a MiscRepository
 * from the provider and writes it straight into the miscRepository field, so that field must be
 * visible within this package. The static create and injectMiscRepository methods let generated
 * components build the injector or set the field directly.
 */
package info.zalvirex.mobile.data.service;

import dagger.MembersInjector;

import info.zalvirex.mobile.mvp.domain.repositories.MiscRepository;

import javax.inject.Provider;

public final class MessageProcessor_MembersInjector implements MembersInjector<MessageProcessor> {
  private final Provider<MiscRepository> miscRepositoryProvider;

  public MessageProcessor_MembersInjector(Provider<MiscRepository> miscRepositoryProvider) {
    this.miscRepositoryProvider = miscRepositoryProvider;
  }

  public static MembersInjector<MessageProcessor> create(
      Provider<MiscRepository> miscRepositoryProvider) {
    return new MessageProcessor_MembersInjector(miscRepositoryProvider);
  }

  @Override
  public void injectMembers(MessageProcessor instance) {
    injectMiscRepository(instance, miscRepositoryProvider.get());
  }

  public static void injectMiscRepository(MessageProcessor instance, MiscRepository miscRepository) {
    instance.miscRepository = miscRepository;
  }
}
