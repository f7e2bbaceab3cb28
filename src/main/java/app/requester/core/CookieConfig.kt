package app.requester.core

/**
 * The answer to a permission request: [name] lists the permissions asked for, [granted] is true
 * when all of them were granted.
 */
class CookieConfig(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
)
