/*
 * Gson adapter that reads and writes DialogActionType as a JSON integer. It delegates the
 * conversion to DialogActionType.from and toInt, and passes JSON null through as null in both
 * directions.
 */
package com.cylatro.data.source.remote

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.cylatro.data.source.base.DialogActionType

class IntToDialogActionTypeAdapter : TypeAdapter<DialogActionType>() {

    override fun read(reader: JsonReader): DialogActionType? {
        return when {
            reader.peek() == JsonToken.NULL -> {
                reader.nextNull()
                null
            }

            else -> DialogActionType.from(reader.nextInt())
        }
    }

    override fun write(writer: JsonWriter, value: DialogActionType?) {
        when (value) {
            null -> writer.nullValue()

            else -> {
                writer.value(value.toInt()) ?: writer.nullValue()
            }
        }
    }

}
