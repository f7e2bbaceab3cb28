package common.feature.record.bloodsugar.listener

// Tells the blood-sugar main screen that the records changed: "add", "delete" or "deleteAll".
interface StatusListener {
    fun onStatusChanged(status: String)

    fun onRecordsCleared()
}
