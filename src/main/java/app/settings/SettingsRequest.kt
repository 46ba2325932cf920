package app.settings

/** What a settings request tells the server about the app and the device: its headers and query. */
class SettingsRequest(
    @JvmField val googleAppId: String?,
    @JvmField val deviceModel: String?,
    @JvmField val osBuildVersion: String?,
    @JvmField val osDisplayVersion: String?,
    @JvmField val installationIds: InstallationIds,
    @JvmField val instanceId: String?,
    @JvmField val displayVersion: String?,
    @JvmField val buildVersion: String?,
    @JvmField val source: Int
) {
    /** The installation ids of this install; [current] is the one in use. */
    class InstallationIds(private val id: String?) {
        fun current(): InstallationId = InstallationId(id)
    }

    class InstallationId(@JvmField val id: String?)
}
