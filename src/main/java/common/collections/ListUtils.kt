package common.collections

object ListUtils {
    fun <T> listOf(vararg items: T): List<T> = items.toList()
}
