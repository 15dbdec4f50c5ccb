/*
 * Builds LoginMailViewModel instances from an AccountsRepository obtained through a Provider. get
 * fetches the repository on every call, newInstance takes one already in hand, and create only
 * wraps the Provider into a new factory.
 */
package com.cylatro.login.viewmodel;

import com.cylatro.data.source.AccountsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginMailViewModel_Factory implements Factory<LoginMailViewModel> {
  public final Provider<AccountsRepository> accountsRepositoryProvider;

  public LoginMailViewModel_Factory(Provider<AccountsRepository> accountsRepositoryProvider) {
    this.accountsRepositoryProvider = accountsRepositoryProvider;
  }

  @Override
  public LoginMailViewModel get() {
    return newInstance(accountsRepositoryProvider.get());
  }

  public static LoginMailViewModel_Factory create(Provider<AccountsRepository> accountsRepositoryProvider) {
    return new LoginMailViewModel_Factory(accountsRepositoryProvider);
  }

  public static LoginMailViewModel newInstance(AccountsRepository accountsRepository) {
    return new LoginMailViewModel(accountsRepository);
  }
}
