/*
 * Lets Dagger fill ChatActivity's presenter field. It keeps a Provider and, on injectMembers,
 * takes one IChatPresenter from it and writes it into the activity through the static
 * injectPresenter.
 */
package info.zalvirex.mobile.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<IChatPresenter> presenterProvider;

  public ChatActivity_MembersInjector(Provider<IChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatActivity> create(Provider<IChatPresenter> presenterProvider) {
    return new ChatActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so ChatActivity.presenter must not be private.
   */
  public static void injectPresenter(ChatActivity instance, IChatPresenter presenter) {
    instance.presenter = presenter;
  }
}
