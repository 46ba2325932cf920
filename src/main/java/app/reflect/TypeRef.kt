package app.reflect

/** The class of a serialized type, as a serializers module names it. */
typealias TypeRef<T> = kotlin.reflect.KClass<T>
