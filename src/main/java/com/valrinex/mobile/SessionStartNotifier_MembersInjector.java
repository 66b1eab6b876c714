/*
 * Sets the injected faspapi field of a SessionStartNotifier by asking the provider on every
 * injectMembers call. create is the static factory that wraps a provider in this injector.
 */
package com.valrinex.mobile;

import com.valrinex.mobile.core.Faspapi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionStartNotifier_MembersInjector implements MembersInjector<SessionStartNotifier> {
  private final Provider<Faspapi> faspapiProvider;

  public SessionStartNotifier_MembersInjector(Provider<Faspapi> faspapiProvider) {  
    // The check runs only when the JVM has assertions enabled.
    assert faspapiProvider != null;
    this.faspapiProvider = faspapiProvider;
  }

  @Override
  public void injectMembers(SessionStartNotifier instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.faspapi = faspapiProvider.get();
  }

  public static MembersInjector<SessionStartNotifier> create(Provider<Faspapi> faspapiProvider) {  
      return new SessionStartNotifier_MembersInjector(faspapiProvider);
  }
}
