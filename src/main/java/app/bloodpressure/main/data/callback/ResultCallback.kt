/*
 * A one-method listener through which a finished operation reports an id.
 */
package app.bloodpressure.main.data.callback

/**
 * RecordDeleter uses this callback to pass on the deleted item's id as a string.
 */
interface ResultCallback {
    fun onResult(id:String)
}
