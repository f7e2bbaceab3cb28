package com.ehfhhf.ghbnnj

/** A named value, the element CalendarFormatUtil.addItem puts in a list. */
class NamedValue(val name: String, val value: Int)
