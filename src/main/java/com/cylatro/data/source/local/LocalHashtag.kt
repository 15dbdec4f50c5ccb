/*
 * A Room row in the "hashtag" table that stores a hashtag name and its record count, and can turn
 * itself into a RemoteHashtag.
 */
package com.cylatro.data.source.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.cylatro.data.source.base.Hashtag
import com.cylatro.data.source.remote.RemoteHashtag

/**
 * Because name is the primary key, each hashtag name has at most one row.
 */
@Entity(tableName = "hashtag")
data class LocalHashtag(
    @PrimaryKey
    @ColumnInfo(name = "name") override val name: String,
    @ColumnInfo(name = "records") override val numRecords: Int
) : Hashtag {
    /**
     * The name and the count are passed by position, so they must follow RemoteHashtag's
     * constructor order.
     */
    fun toRemoteHashtag(): RemoteHashtag {
        return RemoteHashtag(this.name, this.numRecords)
    }
}
