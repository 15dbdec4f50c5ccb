/*
 * A process-wide Room database, named "KantoDb", holding the profile, song, hashtag and
 * recording-upload tables. Callers get the single shared instance through getInstance, which
 * builds it lazily. They then reach each table through the abstract DAO accessors, which Room
 * generates. onDestroyInstance drops the cached reference, so the next getInstance call builds a
 * fresh one.
 */
package com.cylatro.data.source.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cylatro.entity.Profile
import com.cylatro.repository.local.dao.ProfileDao

/**
 * With fallbackToDestructiveMigration and no migrations given, raising this version number wipes
 * and recreates the stored tables.
 */
@Database(
    entities = arrayOf(Profile::class, LocalSong::class, LocalHashtag::class, RecordingUpload::class),
    version = 16, exportSchema = false
)
abstract class KSDatabase : RoomDatabase() {

    abstract fun profileDao(): ProfileDao
    abstract fun songDao(): SongsDao
    abstract fun recordingUploadDao(): RecordingUploadDao


    companion object {

        @Volatile
        private var INSTANCE: KSDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): KSDatabase? {
            if (INSTANCE == null) {
                synchronized(KSDatabase::class) {
                    // This second check inside the lock stops two threads that both saw null from
                    // each building a database.
                    if (INSTANCE == null) {
                        // Passing applicationContext keeps the singleton from holding a
                        // shorter-lived Context, and allowMainThreadQueries lets DAO calls run on
                        // the UI thread.
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            KSDatabase::class.java,
                            "KantoDb"
                        ).fallbackToDestructiveMigration().allowMainThreadQueries().build()
                    }
                }
            }
            return INSTANCE
        }

        fun onDestroyInstance() {
            INSTANCE = null
        }
    }


}
