package datastore.impl

import datastore.DataRequest
import datastore.DataStore

/**
 * DataStore whose data is produced by a function, called for each
 * DataRequest.
 */
internal class FunctionDataStore<T : Any>(
        private val producer: (DataRequest) -> T
) : DataStore<T> {

    override suspend fun load(request: DataRequest) = producer(request)
}
