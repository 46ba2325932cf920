/*
 * getValue first reads the volatile INSTANCE without locking and returns it when set. Otherwise it
 * takes the lock, checks again, and builds the store from the application context, the corruption
 * handler's target, the produced migrations, the given scope, and a file producer. Once stored,
 * the same instance is returned on every later access.
 */
package datastore

import android.content.Context

import app.state.TaggedDispatcher
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences

import java.io.File

import kotlinx.coroutines.CoroutineScope

import kotlin.reflect.KProperty

/**
 * A property delegate that creates one preferences DataStore per delegate on first access and returns
 * the same one afterwards.
 */
class DataStoreDelegate {
    val name: String
    val corruptionHandler: TaggedDispatcher?
    val lock: Any
    val produceMigrations: Function1<Context, List<Any?>>
    val scope: CoroutineScope

    /**
     * Volatile, so the unlocked read in getValue sees a store that was fully published under the
     * lock.
     */
    @Volatile
    var INSTANCE: DataStore<Preferences>? = null

    constructor(
        name: String,
        corruptionHandler: TaggedDispatcher?,
        produceMigrations: Function1<Context, List<Any?>>,
        scope: CoroutineScope
    ) {
        this.name = name
        this.corruptionHandler = corruptionHandler
        this.produceMigrations = produceMigrations
        this.scope = scope
        // A private lock object means outside code cannot synchronize on it and block creation.
        this.lock = Any()
    }

    operator fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DataStore<Preferences> {
        val instance = INSTANCE
        if (instance != null) {
            return instance
        }
        return synchronized(this.lock, {
            // The second check ensures that threads which both missed on the fast path still
            // create only one store.
            var d: DataStore<Preferences>? = INSTANCE
            if (d == null) {
                // Only the application context reaches the store, so it never holds on to the
                // caller's context, such as an Activity.
                val appContext = thisRef.applicationContext
                val handler = this.corruptionHandler
                // Migrations are produced once, only when the store is created.
                val migrations = produceMigrations.invoke(appContext)
                val scope = scope
                // The producer resolves to filesDir/datastore/<name>.preferences_pb, e.g. name
                // "settings" gives datastore/settings.preferences_pb.
                val produceFile = TaskLambda(appContext, this, 0)
                @Suppress("UNCHECKED_CAST")
                val dataStore =
                    PreferenceDataStoreFactory.create(
                        // With no handler the factory's own no-op corruption handler is used.
                        handler?.target as ReplaceFileCorruptionHandler<Preferences>?,
                        migrations as List<DataMigration<Preferences>>,
                        scope,
                        { produceFile.invoke() as File }
                    )
                d = dataStore
                INSTANCE = d
            }
            d
        })
    }
}
