/*
 * Dagger factory shared as one static instance through create(); get() still constructs a new
 * MiscLocalStorage on every call.
 */
package info.zalvirex.mobile.mvp.domain.repositories;

import dagger.internal.Factory;

public final class MiscLocalStorage_Factory implements Factory<MiscLocalStorage> {
  private static final MiscLocalStorage_Factory INSTANCE = new MiscLocalStorage_Factory();

  @Override
  public MiscLocalStorage get() {
    return new MiscLocalStorage();
  }

  public static Factory<MiscLocalStorage> create() {
    return INSTANCE;
  }
}
