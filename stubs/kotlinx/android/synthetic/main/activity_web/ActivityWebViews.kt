// Stand-in for the view accessors that the Kotlin Android Extensions plugin generates for layout
// activity_web (the plugin cannot load in this build): each looks its view up by id in the
// activity.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bs.blood.zhili.R

/**
 * Unlike the plugin, nothing is cached: each access calls findViewById again.
 */
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
