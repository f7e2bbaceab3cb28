package com.net.response

import com.entity.config.ConfigData

/**
 * The envelope of the config answer, with its data typed.
 */
class ConfigResponse(val code: Int = 0, val message: String? = null, val data: ConfigData? = null)
