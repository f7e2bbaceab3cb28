// A small stand-in written for this project: replaces the in-memory cookie cache of
// com.franmontiel:PersistentCookieJar (only on JitPack, which is not reachable here). A new cookie
// replaces the one with the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    private fun key(c: Cookie) = "${c.name}|${c.domain}|${c.path}|${c.secure}|${c.hostOnly}"

    override fun addAll(cookies: Collection<Cookie>) = cookies.forEach { this.cookies[key(it)] = it }

    override fun removeAll(cookies: Collection<Cookie>) = cookies.forEach { this.cookies.remove(key(it)) }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}
