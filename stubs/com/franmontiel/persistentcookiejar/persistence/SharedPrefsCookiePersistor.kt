// A small stand-in written for this project: replaces the SharedPreferences persistor of
// com.franmontiel:PersistentCookieJar (only on JitPack, which is not reachable here). Each cookie
// is kept as its Set-Cookie text plus its url, under a key naming the cookie.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {
    private val prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun key(c: Cookie) = "${if (c.secure) "https" else "http"}://${c.domain}${c.path}|${c.name}"

    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (k, v) ->
        val url: HttpUrl = k.substringBefore('|').toHttpUrlOrNull() ?: return@mapNotNull null
        Cookie.parse(url, v as? String ?: return@mapNotNull null)
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val edit = prefs.edit()
        // The library stores each cookie in an encoded serialized form, not as its Set-Cookie
        // text, so the stored values are not the same.
        cookies.forEach { edit.putString(key(it), it.toString()) }
        edit.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val edit = prefs.edit()
        cookies.forEach { edit.remove(key(it)) }
        edit.apply()
    }
}
