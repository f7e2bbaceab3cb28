// Stand-in for the view accessors that the Kotlin Android Extensions plugin generates for layout
// home_fragment (the plugin cannot load in this build): each looks its view up by id in the
// fragment's view.
package kotlinx.android.synthetic.main.home_fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bs.blood.zhili.R

/**
 * The plugin's fragment accessors read getView and cache the views, while requireView here throws
 * IllegalStateException once the fragment has no view.
 */
val Fragment.iv_home_top: ImageView get() = requireView().findViewById(R.id.iv_home_top)
val Fragment.iv_home_xygl: ImageView get() = requireView().findViewById(R.id.iv_home_xygl)
val Fragment.iv_home_xtgl: ImageView get() = requireView().findViewById(R.id.iv_home_xtgl)
val Fragment.iv_home_rctj: ImageView get() = requireView().findViewById(R.id.iv_home_rctj)
val Fragment.tv_home_bah: TextView get() = requireView().findViewById(R.id.tv_home_bah)
