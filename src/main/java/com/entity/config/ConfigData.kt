package com.entity.config

/**
 * One config entry: [configValue] holds its JSON, [status] 1 means enabled.
 */
class ConfigData(var configKey: String? = null, var configValue: String? = null, var status: Int = 0)
