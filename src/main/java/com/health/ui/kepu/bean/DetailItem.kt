package com.health.ui.kepu.bean

/**
 * One science article: its id picks the body layout, bt is the title.
 */
class DetailItem(val id: Int, val bt: String?, val content: String)
