package app.restore

interface RestoreListener {
    fun onStart()

    fun onError(code: Int)

    fun onSuccess()
}
