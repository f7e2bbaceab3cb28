package com.entity.config

/**
 * The latest version as the update config describes it.
 */
class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)
