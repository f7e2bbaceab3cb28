/*
 * Holds one schedule entry: date, type, color, id, text, begin and end fields, reminders, repeat
 * and category values, remarks and a tip flag. Only date is a constructor property. The other
 * constructor values are plain parameters that the init block copies into mutable properties.
 * Equality and hashing cover every property, while toString leaves out a few.
 */
package app.category.ui

/**
 * Every parameter except date, typeCode, id and content has a default: zero, an empty string,
 * false or a new empty reminder list.
 */
class Schedule(
 var date: String,  typeCode: Int,  colorIndex: Int = 0,  id: Int,  content: String,
                     beginYear: Int = 0,  beginMonth: Int = 0,  beginDay: Int = 0,  beginHour: Int = 0,
                     beginMinute: Int = 0,  endYear: Int = 0,  endMonth: Int = 0,  endDay: Int = 0,
                     endHour: Int = 0,  endMinute: Int = 0,  remindList: List<Reminder>? = ArrayList(),
                     repeatSetting: Int = 0,  categoryId: Int = 0,
                     categoryString: String = "",  remarksString: String = "",  tipEnabled: Boolean = false) {
    /**
     * These initial values are overwritten at once, because property initializers run before the
     * init block that follows them in declaration order.
     */
    var typeCode = 0
    var colorIndex = 0
    var id = 0
    var content = ""
    var beginYear = 0
    var beginMonth = 0
    var beginDay = 0
    var beginHour = 0
    var beginMinute = 0
    var endYear = 0
    var endMonth = 0
    var endDay = 0
    var endHour = 0
    var endMinute = 0
    /**
     * Null only when a caller passes null explicitly; the constructor default is an empty list.
     */
    var remindList: List<Reminder>? = null
    var repeatSetting = 0
    var categoryId = 0
    var categoryString = ""
    var remarksString = ""
    var tipEnabled = false

    init {
        this.typeCode = typeCode
        this.colorIndex = colorIndex
        this.id = id
        this.content = content
        this.beginYear = beginYear
        this.beginMonth = beginMonth
        this.beginDay = beginDay
        this.beginHour = beginHour
        this.beginMinute = beginMinute
        this.endYear = endYear
        this.endMonth = endMonth
        this.endDay = endDay
        this.endHour = endHour
        this.endMinute = endMinute
        this.remindList = remindList
        this.repeatSetting = repeatSetting
        this.categoryId = categoryId
        this.categoryString = categoryString
        this.remarksString = remarksString
        this.tipEnabled = tipEnabled
    }



    /**
     * Leaves out typeCode, colorIndex and tipEnabled, so two differing Schedules can print the
     * same text.
     */
    override fun toString(): String {
        return "ZHILNE(date='$date', id=$id, content='$content', beginYear=$beginYear, beginMonth=$beginMonth, beginDay=$beginDay, beginHour=$beginHour, beginMinute=$beginMinute, endYear=$endYear, endMonth=$endMonth, " +
                "enDay=$endDay, endHour=$endHour, endMinute=$endMinute, remindList=$remindList," +
                " repeatSetting=$repeatSetting, categoryId=$categoryId, categoryString='$categoryString', remarksString='$remarksString')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Schedule) return false
        // Compares all 21 properties; remindList uses list equality, so reminders must match
        // element by element in the same order.
        return date == other.date &&
                typeCode == other.typeCode &&
                colorIndex == other.colorIndex &&
                id == other.id &&
                content == other.content &&
                beginYear == other.beginYear &&
                beginMonth == other.beginMonth &&
                beginDay == other.beginDay &&
                beginHour == other.beginHour &&
                beginMinute == other.beginMinute &&
                endYear == other.endYear &&
                endMonth == other.endMonth &&
                endDay == other.endDay &&
                endHour == other.endHour &&
                endMinute == other.endMinute &&
                remindList == other.remindList &&
                repeatSetting == other.repeatSetting &&
                categoryId == other.categoryId &&
                categoryString == other.categoryString &&
                remarksString == other.remarksString &&
                tipEnabled == other.tipEnabled
    }

    /**
     * All properties are var, so editing one after the object is placed in a hash-based set or map
     * changes its hash.
     */
    override fun hashCode(): Int {
        // Folds each property in with multiplier 31, e.g. a date hash of 7 and typeCode 2 give
        // 31*7+2 = 219 before colorIndex is added; Int arithmetic wraps on overflow.
        var result = date.hashCode()
        result = 31 * result + typeCode
        result = 31 * result + colorIndex
        result = 31 * result + id
        result = 31 * result + content.hashCode()
        result = 31 * result + beginYear
        result = 31 * result + beginMonth
        result = 31 * result + beginDay
        result = 31 * result + beginHour
        result = 31 * result + beginMinute
        result = 31 * result + endYear
        result = 31 * result + endMonth
        result = 31 * result + endDay
        result = 31 * result + endHour
        result = 31 * result + endMinute
        // A null reminder list contributes 0.
        result = 31 * result + (remindList?.hashCode() ?: 0)
        result = 31 * result + repeatSetting
        result = 31 * result + categoryId
        result = 31 * result + categoryString.hashCode()
        result = 31 * result + remarksString.hashCode()
        // The flag adds 1 when true and 0 when false.
        result = 31 * result + if (tipEnabled) 1 else 0
        return result
    }
}
