package com.cylatro.data.source.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SongsDao {

    /**
     * REPLACE overwrites an existing song with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSong(song: LocalSong)

    /**
     * Retrieves a single LocalSong by its ID.
     * Returns the LocalSong object or null if not found.
     */
    @Query("SELECT * FROM song WHERE id = :songId")
    suspend fun getSongById(songId: Int): LocalSong?

    @Query("DELETE FROM song")
    suspend fun deleteSongs()
}
