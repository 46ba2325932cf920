package app.serial

import app.reflect.TypeRef

/** Receives the registrations of a serializers module, one call per entry. */
interface ModuleCollector {
    fun registerContextual(kClass: TypeRef<*>, serializer: ValueSerializer<*>)
    fun registerContextualProvider(kClass: TypeRef<*>, provider: Function1<*, *>)
    fun registerSubclass(baseClass: TypeRef<*>, actualClass: TypeRef<*>, actualSerializer: ValueSerializer<*>)
    fun registerDefaultSerializer(baseClass: TypeRef<*>, defaultSerializerProvider: Function1<*, *>)
    fun registerDefaultDeserializer(kClass: TypeRef<*>, defaultDeserializerProvider: Function1<*, *>)
}

/** A serializer, known here by the descriptor of the values it writes. */
interface ValueSerializer<T> {
    fun getDescriptor(): ElementDescriptor
}

/** The shape of a serialized value: its kind and its named elements. */
interface ElementDescriptor {
    fun kind(): Any
    fun elementCount(): Int
    fun elementName(index: Int): String
}

/** Kinds of a polymorphic value, which stand for more than one concrete class. */
abstract class AbstractKind

/** The kind of a contextual value, whose serializer is chosen at run time. */
class DeferredKind private constructor() {
    companion object {
        @JvmField
        val INSTANCE = DeferredKind()
    }
}

/** Kinds of single primitive values. */
abstract class ScalarKind

/** The kind of an enum value. */
class EnumerationKind

/** The structured kinds that hold elements. */
enum class StructureKinds { CLASS, LIST, MAP, OBJECT }
