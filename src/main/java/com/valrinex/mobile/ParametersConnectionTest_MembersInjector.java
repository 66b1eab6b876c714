/*
 * Sets the injected transferEngine field of a ParametersConnectionTest by asking the provider on
 * every injectMembers call. create is the static factory that wraps a provider in this injector.
 */
package com.valrinex.mobile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParametersConnectionTest_MembersInjector implements MembersInjector<ParametersConnectionTest> {
  private final Provider<TransferEngine> transferEngineProvider;

  public ParametersConnectionTest_MembersInjector(Provider<TransferEngine> transferEngineProvider) {  
    // The check runs only when the JVM has assertions enabled.
    assert transferEngineProvider != null;
    this.transferEngineProvider = transferEngineProvider;
  }

  @Override
  public void injectMembers(ParametersConnectionTest instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is protected, so it is reachable here from the same package.
    instance.transferEngine = transferEngineProvider.get();
  }

  public static MembersInjector<ParametersConnectionTest> create(Provider<TransferEngine> transferEngineProvider) {  
      return new ParametersConnectionTest_MembersInjector(transferEngineProvider);
  }
}
