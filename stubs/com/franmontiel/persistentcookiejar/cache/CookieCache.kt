// A small stand-in written for this project: replaces the cookie cache interface of
// com.franmontiel:PersistentCookieJar (only on JitPack, which is not reachable here).
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : Iterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
}
