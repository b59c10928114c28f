// Stand-in for the broker's trading server (test/start use only): JSON helpers for building
// and reading the protocol's messages without the app's classes.
package stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

internal val json = Json { ignoreUnknownKeys = true }

/** Converts plain Kotlin values (String, Number, Boolean, Map, Iterable, JsonElement) to JSON. */
internal fun jv(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(LinkedHashMap<String, JsonElement>().apply { v.forEach { (k, x) -> put(k.toString(), jv(x)) } })
    is Iterable<*> -> JsonArray(v.map { jv(it) })
    is Array<*> -> JsonArray(v.map { jv(it) })
    else -> JsonPrimitive(v.toString())
}

/** A JSON object keeping the given key order. */
internal fun jo(vararg p: Pair<String, Any?>): JsonObject =
    JsonObject(LinkedHashMap<String, JsonElement>().apply { p.forEach { put(it.first, jv(it.second)) } })

/** An in-message: `msgid` first, then the fields. */
internal fun msg(id: Int, vararg p: Pair<String, Any?>): JsonObject =
    JsonObject(LinkedHashMap<String, JsonElement>().apply {
        put("msgid", JsonPrimitive(id))
        p.forEach { put(it.first, jv(it.second)) }
    })

/** An in-message whose fields are taken from [body] (e.g. a data-file entry). */
internal fun msgFrom(id: Int, body: JsonObject): JsonObject = msg(id).with(*body.entries.map { it.key to it.value }.toTypedArray())

internal fun JsonObject.with(vararg p: Pair<String, Any?>): JsonObject =
    JsonObject(LinkedHashMap(this).apply { p.forEach { put(it.first, jv(it.second)) } })

internal fun JsonObject.without(vararg keys: String): JsonObject =
    JsonObject(LinkedHashMap(this).apply { keys.forEach { remove(it) } })

private fun JsonObject.prim(k: String): JsonPrimitive? = this[k] as? JsonPrimitive

internal fun JsonObject.s(k: String, d: String = ""): String = prim(k)?.contentOrNull ?: d

internal fun JsonObject.d(k: String, d: Double = 0.0): Double =
    prim(k)?.let { it.doubleOrNull ?: it.contentOrNull?.replace(" ", "")?.replace(',', '.')?.toDoubleOrNull() } ?: d

internal fun JsonObject.l(k: String, d: Long = 0): Long =
    prim(k)?.let { it.longOrNull ?: it.booleanOrNull?.let { b -> if (b) 1L else 0L } ?: it.contentOrNull?.toDoubleOrNull()?.toLong() } ?: d

internal fun JsonObject.i(k: String, d: Int = 0): Int = l(k, d.toLong()).toInt()

internal fun JsonObject.b(k: String, d: Boolean = false): Boolean =
    prim(k)?.let { it.booleanOrNull ?: it.contentOrNull?.let { c -> c == "1" || c == "true" } } ?: d

internal fun JsonObject.o(k: String): JsonObject = this[k] as? JsonObject ?: JsonObject(emptyMap())

internal fun JsonObject.a(k: String): List<JsonObject> = (this[k] as? JsonArray)?.filterIsInstance<JsonObject>() ?: emptyList()

internal fun JsonObject.strs(k: String): List<String> =
    (this[k] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

internal fun JsonObject.strMap(k: String): Map<String, String> =
    o(k).mapValues { (it.value as? JsonPrimitive)?.contentOrNull ?: it.value.toString() }
