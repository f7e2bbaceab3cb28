/*
 * Sealed, so a when over Success and Error is exhaustive; Error fits every T.
 */
package com.core.model

/**
 * Outcome of a call to the API server: its data, or the failure.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
