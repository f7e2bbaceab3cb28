// A small stand-in written for this project: replaces the persistor interface of
// com.franmontiel:PersistentCookieJar (only on JitPack, which is not reachable here).
package com.franmontiel.persistentcookiejar.persistence

import okhttp3.Cookie

/**
 * Lacks the library's clear method.
 */
interface CookiePersistor {
    fun loadAll(): List<Cookie>
    fun saveAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
}
