package com.model.entity

/**
 * The signed-in user as the login answer gives it.
 */
class Record(var token: String? = null, var mobile: String? = null)
