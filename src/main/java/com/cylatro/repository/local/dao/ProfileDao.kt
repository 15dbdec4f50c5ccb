/*
 * Room data access for cached profiles: fetch one by id, upsert one, or clear the whole table.
 */
package com.cylatro.repository.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cylatro.entity.Profile

@Dao
interface ProfileDao {
    @Query("SELECT * from profiles where id = :id")
    fun getById(id: String): Profile
    /**
     * With REPLACE, a profile whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(profile: Profile)
    @Query("DELETE from profiles")
    fun deleteAll()
}
