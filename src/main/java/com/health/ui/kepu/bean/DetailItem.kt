package com.health.ui.kepu.bean

/**
 * One science article and its title: its id picks the body layout.
 */
class DetailItem(val id: Int, val title: String?, val content: String)
