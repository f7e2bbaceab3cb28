package com.entity.config

/**
 * Asks the server for one config entry of this app.
 */
class ConfigElement(var appSource: String? = "zlxygj", var configKey: String? = "version_update")
