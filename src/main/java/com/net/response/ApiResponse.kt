package com.net.response

/**
 * The envelope every API answer comes in.
 */
class ApiResponse(val code: Int = 0, val message: String? = null, val data: Any? = null)
