/*
 * Builds the Retrofit clients behind the remote services. A single Retrofit, built on the injected
 * base URL and the Api OkHttpClient with a Gson converter, creates SongsService, SearchService and
 * AccountsService, so their relative paths share that base. PreviewService gets a separate
 * Retrofit with a fixed base URL but the same client and Gson.
 */
package com.cylatro.di.modules

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cylatro.data.source.remote.SongsService
import com.cylatro.data.source.remote.service.AccountsService
import com.cylatro.data.source.remote.service.PreviewService
import com.cylatro.data.source.remote.service.SearchService
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {

    /**
     * Because of the !! calls, both the client and the base URL must be non-null before the graph
     * can build this Retrofit.
     */
    @Provides
    @Singleton
    fun provideRetrofit(
        baseUrl: HttpUrl?,
        @Named("Api") httpClient: OkHttpClient?,
        gson: Gson): Retrofit =
            Retrofit.Builder()
                .client(httpClient!!)
                .baseUrl(baseUrl!!)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

    /**
     * Default Gson, with no custom settings, shared by both Retrofit instances.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().create()

    /**
     * This is not built from provideRetrofit, so relative paths such as record/offset resolve
     * under this fixed base instead of the shared one.
     */
    @Provides
    @Singleton
    fun providePreviewService(@Named("Api") httpClient: OkHttpClient?, gson: Gson): PreviewService =
        Retrofit.Builder()
            .client(httpClient!!)
            .baseUrl("https://media.example/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(PreviewService::class.java)

    @Provides
    @Singleton
    fun provideSongsService(retrofit: Retrofit): SongsService = retrofit.create(SongsService::class.java)

    @Provides
    @Singleton
    fun provideSearchService(retrofit: Retrofit): SearchService = retrofit.create(SearchService::class.java)

    @Provides
    @Singleton
    fun provideAccountsService(retrofit: Retrofit): AccountsService = retrofit.create(AccountsService::class.java)
}
