/*
 * Ignores the context and returns an empty list, which fits produceMigrations when there is
 * nothing to migrate.
 */
package datastore

import android.content.Context

object ContextNoop : Function1<Context, List<Any?>> {
    override fun invoke(context: Context): List<Any?> {
        return emptyList<Any?>()
    }
}
