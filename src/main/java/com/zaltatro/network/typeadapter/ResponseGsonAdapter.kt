package com.zaltatro.network.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.zaltatro.network.Resp
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads the Resp envelope: the code and message under any of their names (numbers may come as
 * strings), status, and data as the Resp's type argument. A data that does not fit that type
 * (e.g. "" or [] on a failure) is left null.
 */
class ResponseGsonAdapter : JsonDeserializer<Resp<*>> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Resp<*> {
        val obj = json.asJsonObject
        val resp = Resp<Any?>(
            first(obj, "error_code", "code", "errcode")?.asInt ?: 0,
            first(obj, "error_msg", "msg", "message", "error")?.asString
        )
        obj.get("status")?.takeIf { it.isJsonPrimitive }?.let { resp.status = it.asInt }
        val data = obj.get("data")
        if (data != null && !data.isJsonNull && typeOfT is ParameterizedType) {
            try {
                resp.data = context.deserialize(data, typeOfT.actualTypeArguments[0])
            } catch (e: JsonParseException) {
                resp.data = null
            }
        }
        return resp
    }

    private fun first(obj: JsonObject, vararg names: String): JsonElement? =
        names.asSequence().map { obj.get(it) }.firstOrNull { it != null && it.isJsonPrimitive }
}
