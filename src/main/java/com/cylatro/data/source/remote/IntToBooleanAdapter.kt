/*
 * Gson adapter that stores a Boolean as a JSON integer. Reading maps 0 to false, any other number
 * to true, and JSON null to null; writing emits 1 or 0, or null.
 */
package com.cylatro.data.source.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntToBooleanAdapter : TypeAdapter<Boolean>() {

    override fun read(reader: JsonReader): Boolean? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null

        } else {
            return reader.nextInt() != 0
        }
    }

    override fun write(writer: JsonWriter, value: Boolean?) {
        if (value == null) {
            writer.nullValue()

        } else {
            writer.value(if (value) 1 else 0)
        }
    }
}
