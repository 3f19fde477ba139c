package datastore.impl

import datastore.DataRequest
import datastore.DataStore

/**
 * No-op DataStore that throws the request as an exception when loading data.
 */
internal class ThrowingDataStore<T : Any> : DataStore<T> {

    override suspend fun load(request: DataRequest) = throw request
}
