/*
 * Dagger members injector for the subjects activity. It keeps a provider for the presenter, and
 * injectMembers takes one presenter from that provider and assigns it to the activity.
 */
package info.zalvirex.mobile.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubjectsActivityJoin_MembersInjector implements MembersInjector<SubjectsActivityJoin> {
  private final Provider<SubjectsJoinPresenter> presenterProvider;

  public SubjectsActivityJoin_MembersInjector(Provider<SubjectsJoinPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SubjectsActivityJoin> create(Provider<SubjectsJoinPresenter> presenterProvider) {
    return new SubjectsActivityJoin_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SubjectsActivityJoin instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * The static form lets a component set the field directly from an already built presenter. The
   * field must stay non-private for this assignment to compile.
   */
  public static void injectPresenter(SubjectsActivityJoin instance, SubjectsJoinPresenter presenter) {
    instance.presenter = presenter;
  }
}
