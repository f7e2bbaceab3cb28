/*
 * Provides one process-wide cookie jar with an in-memory cache backed by SharedPreferences,
 * created when CookieConfig is first accessed.
 */
package app.network.client

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.jghhf.vnnbhf.ZHILIJ

object CookieConfig {

    val persistor = SharedPrefsCookiePersistor(ZHILIJ.getContext())
    val cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), persistor)
}
