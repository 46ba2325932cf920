package datastore

import android.content.Context

import app.state.TaggedDispatcher
import app.tasks2.FragmentCallback
import app.tasks2.TaskScheduler
import app.dalmedor.DalmeDor
import app.coroutine.SuspendStateMachine

import com.facebook.appevents.n

import concurrency.CoroutineScopeRef
import preferences.DataStoreWrapper
import serialization.PreferencesCodec
import storage.StorageFactory

import kotlin.reflect.KProperty

/**
 * A property delegate that creates one DataStoreWrapper per delegate on first access and returns
 * the same one afterwards.
 */
class DataStoreDelegate {
    val name: String
    val corruptionHandler: TaggedDispatcher?
    val lock: Any
    val produceMigrations: Function1<Context, List<Any?>>
    val scope: CoroutineScopeRef

    /**
     * Volatile, so the lock-free read sees a fully built instance.
     */
    @Volatile
    var INSTANCE: DataStoreWrapper? = null

    constructor(
        name: String,
        corruptionHandler: TaggedDispatcher?,
        produceMigrations: Function1<Context, List<Any?>>,
        scope: CoroutineScopeRef
    ) {
        this.name = name
        this.corruptionHandler = corruptionHandler
        this.produceMigrations = produceMigrations
        this.scope = scope
        this.lock = Any()
    }

    operator fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DataStoreWrapper {
        val instance = INSTANCE
        if (instance != null) {
            return instance
        }
        return synchronized(this.lock, {
            // The value is checked again under the lock, so racing callers build only one store.
            var d: DataStoreWrapper? = INSTANCE
            if (d == null) {
                // The application context keeps the store from referencing a shorter-lived
                // context.
                val appContext = thisRef.applicationContext
                val handler = this.corruptionHandler
                // Migrations are produced once, when the store is first created.
                val migrations = produceMigrations.invoke(appContext)
                val scope = scope
                // The file path is resolved by TaskLambda type 0 from this delegate's name.
                val produceFile = TaskLambda(appContext, this, 0)
                val dataStore =
                    DataStoreWrapper(
                        TaskScheduler(
                            StorageFactory(PreferencesCodec, FragmentCallback(produceFile, 1)),
                            n.U(SuspendStateMachine(migrations, null, 1)),
                            handler ?: DalmeDor(10),
                            scope
                        )
                    )
                d = DataStoreWrapper(dataStore)
                INSTANCE = d
            }
            d
        })
    }
}
