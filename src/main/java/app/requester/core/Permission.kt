package app.requester.core

/**
 * The answer to a permission request: [granted] is true when all the permissions asked for were
 * granted.
 */
class Permission(val granted: Boolean)
