/*
 * Implements many small one-argument functions in a single `Lambda` subclass, picking the
 * behaviour from the integer `id` given at construction. The behaviours are identity, a null test,
 * casts, building serial descriptors, finding a serializer for a class, rendering a JSON map
 * entry, pairs of to-list and from-list conversions for records such as `Certificate` or
 * `Extension`, and looking up an adapter by an identifier string. `invoke` switches on `id`. Some
 * branches pass to `buildDescriptor`, `resolveType` or `lookupAlgorithm`, which switch on the same
 * `id` again, so those helpers give their intended result only on the instances that route to
 * them. The only state is the immutable `id`, so the shared companion instances can be reused
 * freely.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

/**
 * The `1` passed to `Lambda` is the arity, which matches the single argument of `invoke`.
 */
class DerLambda(@JvmField val id: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    companion object {
        /**
         * Each constant uses its own id from 0 to 29. Id 29 has no case of its own in `invoke` and
         * reaches the `else` branch, as does any other id outside 0 to 28.
         */
        @JvmField val IDENTITY = DerLambda(0)
        @JvmField val IS_NULL = DerLambda(1)
        @JvmField val LINE = DerLambda(2)
        @JvmField val CHAR_SEQUENCE_TO_STRING = DerLambda(3)
        @JvmField val AS_SEQUENCE = DerLambda(4)
        @JvmField val AS_SET = DerLambda(5)
        @JvmField val IGNORE_THROWABLE = DerLambda(6)
        @JvmField val DAYS_DESCRIPTOR = DerLambda(7)
        @JvmField val MONTHS_DESCRIPTOR = DerLambda(8)
        @JvmField val NANOSECONDS_DESCRIPTOR = DerLambda(9)
        @JvmField val SERIALIZER_FOR_CLASS = DerLambda(10)
        @JvmField val NULLABLE_SERIALIZER_FOR_CLASS = DerLambda(11)
        @JvmField val EMPTY_BUILDER = DerLambda(12)
        @JvmField val JSON_ELEMENT_DESCRIPTOR = DerLambda(13)
        @JvmField val ENTRY_TO_STRING = DerLambda(14)
        @JvmField val ALGORITHM_IDENTIFIER_TO_LIST = DerLambda(15)
        @JvmField val ALGORITHM_IDENTIFIER_FROM_LIST = DerLambda(16)
        @JvmField val ALGORITHM_ADAPTER = DerLambda(17)
        @JvmField val ATTRIBUTE_TO_LIST = DerLambda(18)
        @JvmField val ATTRIBUTE_FROM_LIST = DerLambda(19)
        @JvmField val BASIC_CONSTRAINTS_TO_LIST = DerLambda(20)
        @JvmField val BASIC_CONSTRAINTS_FROM_LIST = DerLambda(21)
        @JvmField val CERTIFICATE_TO_LIST = DerLambda(22)
        @JvmField val CERTIFICATE_FROM_LIST = DerLambda(23)
        @JvmField val EXTENSION_TO_LIST = DerLambda(24)
        @JvmField val EXTENSION_FROM_LIST = DerLambda(25)
        @JvmField val EXTENSION_ADAPTER = DerLambda(26)
        @JvmField val SERIAL_NUMBER_TO_LIST = DerLambda(27)
        @JvmField val SERIAL_NUMBER_FROM_LIST = DerLambda(28)
        @JvmField val NAMED_VALUE_TO_LIST = DerLambda(29)
    }

    /**
     * Only ids 0 and 1 fall through to the final `return o`. Every other branch returns directly,
     * and the descriptor branches return `Unit`.
     */
    override fun invoke(o: Any?): Any? {
        var o = o
        when (id) {
            0 -> {
                // No change
            }
            1 -> {
                // The argument is replaced by a `Boolean`, so `IS_NULL(null)` returns `true` and
                // `IS_NULL("x")` returns `false`.
                o = o == null
            }
            2 -> {
                return o as String
            }
            3 -> {
                return (o as CharSequence).toString()
            }
            4 -> {
                return (o as Element?) as? Sequence
            }
            5 -> {
                return (o as Element?) as? Set
            }
            6 -> {
                // The cast still throws `ClassCastException` for a non-null argument that is not a
                // `Throwable`, although the result is always null.
                o as Throwable?
                return null
            }
            7 -> {
                // Ids 7, 8, 9, 12 and 13 all end up here. `buildDescriptor` then selects the
                // elements by `id`.
                buildDescriptor(o as ClassSerialDescriptorBuilder)
                return Unit
            }
            8 -> {
                buildDescriptor(o as ClassSerialDescriptorBuilder)
                return Unit
            }
            9 -> {
                buildDescriptor(o as ClassSerialDescriptorBuilder)
                return Unit
            }
            10 -> {
                // Ids 10 and 11 share this call and differ only in whether `resolveType` makes the
                // serializer nullable.
                return resolveType(o as KClass<*>)
            }
            11 -> {
                return resolveType(o as KClass<*>)
            }
            12 -> {
                buildDescriptor(o as ClassSerialDescriptorBuilder)
                return Unit
            }
            13 -> {
                buildDescriptor(o as ClassSerialDescriptorBuilder)
                return Unit
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val entry = o as Map.Entry<String, JsonElement>
                val key = entry.key
                val value = entry.value
                return (StringBuilder().apply {
                    StringOps.escapeString(key, this)
                    append(':')
                    append(value)
                }).toString()
            }
            15 -> {
                o as AlgorithmIdentifier
                // Each to-list case writes its fields in the positions that the matching from-list
                // case reads back, here index 0 for `algorithm` and index 1 for `parameters`.
                return listOf(o.algorithm, o.parameters)
            }
            16 -> {
                o as List<*>
                // A list shorter than two elements throws `IndexOutOfBoundsException`, and a
                // non-`String` at index 0 throws `ClassCastException`.
                val algorithm = o[0] as String
                return AlgorithmIdentifier(o[1], algorithm)
            }
            17 -> {
                return lookupAlgorithm(o)
            }
            18 -> {
                o as AttributeTypeAndValue
                return listOf(o.type, o.value)
            }
            19 -> {
                o as List<*>
                val type = o[0] as String
                return AttributeTypeAndValue(o[1], type)
            }
            20 -> {
                o as BasicConstraints
                return listOf(o.ca, o.pathLenConstraint)
            }
            21 -> {
                o as List<*>
                // The path-length element may be null, but the `ca` flag must be a non-null
                // `Boolean`.
                return BasicConstraints(o[0] as Boolean, o[1] as Long?)
            }
            22 -> {
                o as Certificate
                return listOf(o.tbsCertificate, o.signatureAlgorithm, o.signatureValue)
            }
            23 -> {
                o as List<*>
                return Certificate(o[0] as TbsCertificate, o[1] as AlgorithmIdentifier, o[2] as BitString)
            }
            24 -> {
                o as Extension
                return listOf(o.id, o.critical, o.value)
            }
            25 -> {
                o as List<*>
                // The third element is passed on as it is, without a cast.
                return Extension(o[0] as String, o[1] as Boolean, o[2])
            }
            26 -> {
                // Ids 17 and 26 share this call, and `lookupAlgorithm` picks its table by `id`.
                return lookupAlgorithm(o)
            }
            27 -> {
                o as SerialNumber
                return listOf(o.serialNumber, o.algorithm, o.signature)
            }
            28 -> {
                o as List<*>
                return SerialNumber(o[0] as Long, o[1] as AlgorithmIdentifier, o[2] as ByteString)
            }
            else -> {
                // Both id 29 and any unlisted id arrive here, so a non-`NamedValue` argument
                // throws `ClassCastException`.
                o as NamedValue
                return listOf(o.name, o.value)
            }
        }

        return o
    }

    /**
     * Adds elements to the builder for the descriptor ids. Each element has no annotations and is
     * not optional. Id 12 adds nothing, and id 13 or any other id adds the five JSON element
     * kinds.
     */
    fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
        when (id) {
            7 -> {
                builder.element("days", IntSerializer.descriptor, emptyList(), false)
            }
            8 -> {
                builder.element("months", IntSerializer.descriptor, emptyList(), false)
            }
            9 -> {
                builder.element("nanoseconds", LongSerializer.descriptor, emptyList(), false)
            }
            12 -> {
            }
            else -> {
                // Each JSON kind's serializer descriptor is wrapped in `DeferredDescriptor` rather
                // than passed directly.
                builder.element("JsonPrimitive", DeferredDescriptor(JsonElementSerializers.jsonPrimitive), emptyList(), false)
                builder.element("JsonNull", DeferredDescriptor(JsonElementSerializers.jsonNull), emptyList(), false)
                builder.element("JsonLiteral", DeferredDescriptor(JsonElementSerializers.jsonLiteral), emptyList(), false)
                builder.element("JsonObject", DeferredDescriptor(JsonElementSerializers.jsonObject), emptyList(), false)
                builder.element("JsonArray", DeferredDescriptor(JsonElementSerializers.jsonArray), emptyList(), false)
            }
        }
    }

    /**
     * Tries `serializerOrNull()` first and falls back to the `BuiltinSerializers.servers` map. If
     * neither yields a serializer, both branches return null.
     */
    fun resolveType(type: KClass<*>): KSerializer? {
        // Resolve type
        var result = type.serializerOrNull()

        when (id) {
            10 -> {
                // Resolve built-in
                return result ?: BuiltinSerializers.servers[type] as KSerializer?
            }
            else -> {
                // Resolve built-in
                if (result == null) {
                    result = BuiltinSerializers.servers[type] as KSerializer?
                }

                // Maybe null
                return result?.nullable
            }
        }
    }

    // Check match in built-in algorithms
    fun lookupAlgorithm(oid: Any?): DerAdapter? {
        // The argument is typed `Any?`, so a value that is not an equal `String` matches no case
        // and gives null.
        when (id) {
            17 -> {
                return when {
                    // Both of these identifiers map to the same `rsa` adapter.
                    oid == "1.2.840.113549.1.1.11" || oid == "1.2.840.113549.1.1.1" -> AlgorithmAdapters.rsa
                    oid == "1.2.840.10045.2.1" -> AlgorithmAdapters.ec
                    else -> null
                }
            }
            else -> {
                // Check match in certificate extensions
                return when (oid) {
                    "2.5.29.17" -> CertificateTemplates.optionalPublicKey
                    "2.5.29.19" -> CertificateTemplates.basicConstraintsType
                    else -> null
                }
            }
        }
    }
}
