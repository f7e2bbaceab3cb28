package app.category.ui

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists for Gson.
 */
class Category(
    @JvmField var id:Int = 0,
    @JvmField var imageString: Int = 2131558462,
    @JvmField var data: String = "自定义",
    @JvmField var isChecked: Boolean = false,
) : Serializable
