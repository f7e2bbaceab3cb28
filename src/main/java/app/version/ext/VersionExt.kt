/*
 * A pure function with no state or Android dependency.
 */
package app.version.ext

/**
 * True when [remote] is a later version than [current], comparing the dot-separated numbers one
 * by one (a missing part counts as 0, non-digits are ignored): "1.0.0" < "1.0.1" < "1.1".
 */
fun isNewerVersion(current: String, remote: String): Boolean {
    // Keeps only the digits of each part; e.g. "1.2b" gives [1, 2], and an empty or digitless part
    // gives 0.
    val a = current.split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    val b = remote.split(".").map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        // The first differing part decides. For 1.10 against 1.9, 10 beats 9, so 1.10 is newer; if
        // every part is equal, the result is false.
        if (x != y) return y > x
    }
    return false
}
