/*
 * Holds one string that serves two roles. As a ModuleCollector, it ignores every registration
 * except registerSubclass. That method rejects serializers whose kind is abstract, deferred, list,
 * map, scalar or enumeration, and any with an element named like the held string, which acts as
 * the class discriminator. As a settings client, it treats the same string as the request URL. It
 * turns a 200–203 response into a JSONObject, and on other codes or unparsable text it logs and
 * returns null. The companion builds request headers and query parameters from a SettingsRequest.
 */
package app.security

import android.text.TextUtils
import android.util.Log
import app.logging.CrashLog
import app.model.ObjectWrapper
import app.reflect.TypeRef
import app.serial.AbstractKind
import app.serial.DeferredKind
import app.serial.ElementDescriptor
import app.serial.EnumerationKind
import app.serial.ModuleCollector
import app.serial.ScalarKind
import app.serial.StructureKinds
import app.serial.ValueSerializer
import app.settings.SettingsRequest
import app.state.DialogSession
import material.shape.CompositeHandler
import org.json.JSONObject

class SettingsRequestHandler(@JvmField val discriminator: String) : ModuleCollector {

    constructor(holder: Holder) : this(holder.value)
    /**
     * A null url throws IllegalArgumentException before anything is stored, and the handler
     * argument is not kept.
     */
    constructor(url: String?, handler: CompositeHandler?) : this(url ?: throw IllegalArgumentException("url must not be null."))

    /**
     * Default, contextual and provider registrations are dropped without error.
     */
    override fun registerDefaultDeserializer(kClass: TypeRef<*>, defaultDeserializerProvider: Function1<*, *>) {
    }

    override fun registerDefaultSerializer(baseClass: TypeRef<*>, defaultSerializerProvider: Function1<*, *>) {
    }

    override fun registerContextual(kClass: TypeRef<*>, serializer: ValueSerializer<*>) {}

    /**
     * Checks only and stores nothing, so a passing call has no other effect.
     */
    override fun registerSubclass(baseClass: TypeRef<*>, actualClass: TypeRef<*>, actualSerializer: ValueSerializer<*>) {
        val descriptor: ElementDescriptor = actualSerializer.getDescriptor()
        val elementKind = descriptor.kind()
        // Abstract and deferred kinds fail first, because a subclass needs a concrete kind.
        if (elementKind is AbstractKind || elementKind == DeferredKind.INSTANCE) {
            throw IllegalArgumentException("Serializer for " + (actualClass as kotlin.jvm.internal.ClassReference).simpleName + " can't be registered as a subclass for polymorphic serialization " + "because its kind " + elementKind + " is not concrete. To work with multiple hierarchies, register it as a base class.")
        }
        // Lists, maps, scalars and enumerations have no object shape that could hold a
        // discriminator property.
        if (elementKind == StructureKinds.LIST || elementKind == StructureKinds.MAP || elementKind is ScalarKind || elementKind is EnumerationKind) {
            throw IllegalArgumentException("Serializer for " + (actualClass as kotlin.jvm.internal.ClassReference).simpleName + " of kind " + elementKind + " cannot be serialized polymorphically with class discriminator.")
        }
        // Example: with the discriminator "type", a class with elements "id" and "type" fails at
        // index 1.
        val elements = descriptor.elementCount()
        var i = 0
        while (i < elements) {
            val name = descriptor.elementName(i)
            if (name == discriminator) {
                throw IllegalArgumentException("Polymorphic serializer for " + actualClass + " has property '" + name + "' that conflicts with JSON class discriminator. You can either change class discriminator in JsonConfiguration, " + "rename property with @SerialName annotation or fall back to array polymorphism")
            }
            i++
        }
    }

    override fun registerContextualProvider(kClass: TypeRef<*>, provider: Function1<*, *>) {}

    fun parseSettingsResponse(response: ObjectWrapper): JSONObject? {
        // index carries the HTTP status code of the settings response.
        val statusCode = response.index
        val logger = CrashLog.shared
        logger.debug("Settings response code was: $statusCode")
        val url = discriminator
        // Only 200 through 203 count as success, so 204, redirects and error codes all return
        // null.
        val isSuccess = statusCode == 200 || statusCode == 201 || statusCode == 202 || statusCode == 203

        if (!isSuccess) {
            val message = "Settings request failed; (status: $statusCode) from $url"
            // Priority 6 is Log.ERROR, so the failure is written only when the logger allows error
            // level.
            if (logger.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", message, null)
            }
            return null
        }

        val responseText = response.data as String?
        return try {
            JSONObject(responseText)
        } catch (ex: Exception) {
            logger.error("Failed to parse settings JSON from $url", ex)
            logger.error("Settings response $responseText", null)
            null
        }
    }

    companion object {
        @JvmStatic
        fun addAppHeaders(request: DialogSession, settings: SettingsRequest) {
            val appId = settings.googleAppId
            if (appId != null) request.header("X-CRASHLYTICS-GOOGLE-APP-ID", appId)
            request.header("X-CRASHLYTICS-API-CLIENT-TYPE", "android")
            request.header("X-CRASHLYTICS-API-CLIENT-VERSION", "19.4.2")
            request.header("Accept", "application/json")

            val model = settings.deviceModel
            if (model != null) request.header("X-CRASHLYTICS-DEVICE-MODEL", model)

            val osBuild = settings.osBuildVersion
            if (osBuild != null) request.header("X-CRASHLYTICS-OS-BUILD-VERSION", osBuild)

            val osDisplay = settings.osDisplayVersion
            if (osDisplay != null) request.header("X-CRASHLYTICS-OS-DISPLAY-VERSION", osDisplay)

            val installation = settings.installationIds
            // The installation ID comes from current(), and its id is checked for null before use.
            val fidId = installation.current().id
            if (fidId != null) request.header("X-CRASHLYTICS-INSTALLATION-ID", fidId)
        }

        @JvmStatic
        fun buildQueryParams(settings: SettingsRequest): HashMap<String, String?> {
            val params: HashMap<String, String?> = HashMap()
            params.put("build_version", settings.buildVersion)
            params.put("display_version", settings.displayVersion)
            // source is stored in its toString form.
            params.put("source", settings.source.toString())
            val instance = settings.instanceId
            if (!TextUtils.isEmpty(instance)) params.put("instance", instance)
            return params
        }
    }
}
