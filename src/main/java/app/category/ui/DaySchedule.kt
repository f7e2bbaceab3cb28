/*
 * Pairs a date string with a mutable list of Schedule items; equality and hashing use both.
 */
package app.category.ui

class DaySchedule(
        var date: String,
        var tempScheduleBeanList: MutableList<Schedule>) {


    override fun toString(): String {
        return "ZHILNG(date='$date', tempScheduleBeanList=$tempScheduleBeanList)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DaySchedule) return false
        return date == other.date && tempScheduleBeanList == other.tempScheduleBeanList
    }

    override fun hashCode(): Int {
        // Mixes both hashes by 31, so editing the list later changes the hash.
        return date.hashCode() * 31 + tempScheduleBeanList.hashCode()
    }

}
