/*
 * An activity that sits at the bottom of the screen like a dialog and plays a frame animation.
 * onCreate sizes the window, reads the AnimationDrawable from the image and starts it. onDestroy
 * stops the animation if it is still running.
 */
package com.lanravik.cvxbdgx.szxddf

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bs.blood.zhili.R

class UsageAnimationDialog : AppCompatActivity() {

    /**
     * Nullable, so onDestroy can skip stopping when the animation was never assigned.
     */
    private var animation: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_usage_animation)

        // 设置Dialog从底部弹出
        window.setGravity(Gravity.BOTTOM)

        // 设置Dialog宽度和高度
        val layoutParams = window.attributes
        // Full screen width, with the height following the content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed attributes only take effect once they are assigned back to the window.
        window.attributes = layoutParams

        // 初始化动画
        val ivAnim = findViewById<ImageView>(R.id.iv_usage_anim)
        // If the image's drawable is null or is not an AnimationDrawable, this cast throws during
        // onCreate.
        animation = ivAnim.drawable as AnimationDrawable

        // 开始动画
        animation?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 停止动画
        animation?.let {
            // The stop call only runs while frames are still playing.
            if (it.isRunning) {
                it.stop()
            }
        }
    }
}
