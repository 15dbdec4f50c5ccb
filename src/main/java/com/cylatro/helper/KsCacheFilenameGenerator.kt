package com.cylatro.helper

import android.net.Uri

import com.danikula.videocache.file.FileNameGenerator
import com.danikula.videocache.file.Md5FileNameGenerator

/**
 * URLs with the same path but different hosts map to the same cache file.
 */
class KsCacheFilenameGenerator: FileNameGenerator {
    override fun generate(url: String?): String {
        // Only the path is hashed, so query parameters don't change the cache key
        val uri = Uri.parse(url)
        val path = uri.path
        return Md5FileNameGenerator().generate(path)
    }
}
