/*
 * Serializable reminder made of three integer fields; type defaults to 2.
 */
package app.category.ui

import java.io.Serializable

/**
 * TimeSlotAdapter hides the reminder count when the only reminder's type is 1.
 */
class Reminder(
    var type: Int = 2,

    var data: Int = 0,

    var customType: Int = 0
) : Serializable
