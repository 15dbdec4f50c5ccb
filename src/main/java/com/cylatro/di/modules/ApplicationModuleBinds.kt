/*
 * Maps the repository interfaces to their default implementations, which Dagger must be able to
 * build elsewhere in the graph.
 */
package com.cylatro.di.modules

import com.cylatro.data.source.AccountsRepository
import com.cylatro.data.source.DefaultAccountsRepository
import com.cylatro.data.source.DefaultSongsRepository
import com.cylatro.data.source.SongsRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class ApplicationModuleBinds {

    /**
     * Binds the default repository implementations to their interfaces.
     */
    @Binds
    @Singleton
    abstract fun bindAccountRepository(accountRepository: DefaultAccountsRepository): AccountsRepository

    /**
     * Scoping the binding caches one SongsRepository per component, even when
     * DefaultSongsRepository has no scope of its own.
     */
    @Binds
    @Singleton
    abstract fun bindSongRepository(songsRepository: DefaultSongsRepository): SongsRepository
}
