/*
 * Implements dagger's Factory for TransferEngine: each get pulls a Faspapi and a version string
 * from the two providers and builds a new engine, which runs faspapi init again.
 */
package com.valrinex.mobile;

import com.valrinex.mobile.core.Faspapi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransferEngine_Factory implements Factory<TransferEngine> {
  private final Provider<Faspapi> faspapiProvider;
  private final Provider<String> versionProvider;

  public TransferEngine_Factory(
      Provider<Faspapi> faspapiProvider, Provider<String> versionProvider) {
    // These checks run only when JVM assertions are enabled.
    assert faspapiProvider != null;
    this.faspapiProvider = faspapiProvider;
    assert versionProvider != null;
    this.versionProvider = versionProvider;
  }

  @Override
  public TransferEngine get() {
    return new TransferEngine(faspapiProvider.get(), versionProvider.get());
  }

  public static Factory<TransferEngine> create(
      Provider<Faspapi> faspapiProvider, Provider<String> versionProvider) {
    return new TransferEngine_Factory(faspapiProvider, versionProvider);
  }
}
