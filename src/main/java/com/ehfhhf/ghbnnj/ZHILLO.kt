package com.ehfhhf.ghbnnj

/** A named value, the element CalendarFormatUtil.addItem puts in a list. */
class ZHILLO(val name: String, val value: Int)
