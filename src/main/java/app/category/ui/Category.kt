/*
 * Holds one schedule category's id, image resource, label and checked state, serializable.
 */
package app.category.ui

import com.bs.blood.zhili.R
import java.io.Serializable

class Category(
    @JvmField var id:Int = 0,
    @JvmField var imageString: Int = R.mipmap.category_custom,
    @JvmField var data: String = "自定义",
    @JvmField var isChecked: Boolean = false,
) : Serializable
