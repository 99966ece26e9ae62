/*
 * Hands out the IContestMapper made by ContestModule.getContestMapper, which needs no other
 * dependency. get calls the module and fails on null, while the static proxy calls the same method
 * without the null check.
 */
package info.zalvirex.mobile.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import info.zalvirex.mobile.mappers.IContestMapper;

public final class ContestModule_GetContestMapperFactory implements Factory<IContestMapper> {
  private final ContestModule module;

  public ContestModule_GetContestMapperFactory(ContestModule module) {
    this.module = module;
  }

  @Override
  public IContestMapper get() {
    // Each call goes back to the module because this class keeps no instance; a null mapper ends
    // in NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getContestMapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IContestMapper> create(ContestModule module) {
    return new ContestModule_GetContestMapperFactory(module);
  }

  /** Proxies {@link ContestModule#getContestMapper()}. */
  public static IContestMapper proxyGetContestMapper(ContestModule instance) {
    return instance.getContestMapper();
  }
}
