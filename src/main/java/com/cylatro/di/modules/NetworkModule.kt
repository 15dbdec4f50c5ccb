package com.cylatro.di.modules

import com.cylatro.data.AppPreferences
import com.cylatro.helper.KsConstants
import com.cylatro.util.AuthToken
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule {

    /**
     * Provides the Request headers, adds the country, language, device and platform
     */
    @Provides
    fun provideRequestHeaders(preferences: AppPreferences, token: AuthToken): Headers {
        val headerMap = mutableMapOf<String, String>()

        headerMap["language"] = Locale.getDefault().language
        headerMap["platform"] = KsConstants.PLATFORM
        headerMap["country"] = preferences.getValue("country")
        headerMap["device"] = KsConstants.OS

        // Add the current token
        if (token.token.isNotEmpty()) {
            // The value is sent as "token <value>". With an empty token the header is left out, so
            // those requests carry no Authorization.
            headerMap["Authorization"] = "token ${token.token}"
        }

        return Headers.of(headerMap)
    }

    @Singleton
    @Provides
    fun providesAuthToken(): AuthToken {
        return AuthToken.current
    }

    /**
     * Set the base url
     */
    @Singleton
    @Provides
    fun providesBaseUrl(): HttpUrl? {
        return SERVICE_BASE_URL
    }

    /**
     * Provides the OkHttpClient for the API
     */
    @Singleton
    @Provides
    @Named("Api")
    fun provideApiClient(headers: Provider<Headers>): OkHttpClient {
        // The singleton client takes the headers from their provider on each request, so a token,
        // country or locale that changes afterwards is sent too.
        return createApiClient(headers).build()
    }

    companion object {
        /**
         * HttpUrl.parse returns null for a malformed URL, which is why the type is nullable.
         */
        val SERVICE_BASE_URL: HttpUrl? = HttpUrl.parse("https://api.service.example/v2/")

        /**
         * Creates the Base OkhttpClient with the header propagation interceptor
         */
        internal fun createApiClient(headers: Provider<Headers>): OkHttpClient.Builder {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BASIC
            // BASIC level prints only request lines and response status, and redaction masks the
            // Authorization value wherever it is logged.
            logging.redactHeader("Authorization")
            // Logging is added first, so it records each request before the next interceptor
            // replaces its headers. The injected headers, including Authorization, never appear in
            // the log.
            return OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor { chain ->
                    val original = chain.request()
                    // headers() replaces the whole header set, which drops any header the caller
                    // set, such as Retrofit @Header values.
                    val request = original.newBuilder().headers(headers.get()).build()
                    return@addInterceptor chain.proceed(request)
                }
                .addInterceptor(com.cylatro.helper.LocalBackend.interceptor())
        }
    }
}
