/*
 * Hosts a four-tab bar whose tabs swap fragments inside frame_content, and exits only on a second
 * back press. initView adds the home fragment and wires one listener per tab. Each listener hides
 * every fragment created so far, resets all tabs to their idle look, then shows or first adds its
 * own fragment and styles its tab, all in one transaction. Each tab's LinearLayout isSelected flag
 * records which tab is active and blocks repeat clicks on that tab.
 */
package com.lanravik.cvxbdgx

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import app.home.ui.HomeFragment
import app.dortador.ui.KepuFragment
import app.ui.mine.MineFragment
import com.bs.blood.zhili.R
import com.gyf.immersionbar.ImmersionBar
import com.lanravik.cvxbdgx.countdown.CountdownFragment
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import com.umeng.analytics.MobclickAgent

class ZHILID : BaseActivity() {

    /**
     * Each fragment stays null until its tab first opens, then is kept and only hidden or shown,
     * so its views survive tab switches; only homeFragment is created in initView.
     */
    var homeFragment: HomeFragment? = null
    var kepuFragment: KepuFragment? = null
    var countdownFragment: CountdownFragment? = null
    var mineFragment: MineFragment? = null

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    var lastBackPressedTime: Long = 0
    val handler = Handler() // 用于存储 Handler 实例

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Exits only when presses come within 2000 ms: a press at 10000 stores 10000, a second at
        // 11500 gives 1500, not over 2000, so finish() runs; a gap of exactly 2000 also exits.
        if (currentTimeMillis - lastBackPressedTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressedTime = currentTimeMillis
        } else {
            finish()
        }
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending callback and message on
     * handler.
     */
    public override fun onDestroy() {
        super.onDestroy()
        // 在Activity销毁时，清除Handler中的回调
        handler.removeCallbacksAndMessages(null)
    }
    override fun initOther() {

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * Without the super call nothing, fragment manager state included, goes into outState, so a
     * recreated activity restores no fragments and initView adds a fresh home fragment to match
     * the null fields.
     */
    @SuppressLint("MissingSuperCall")
    public override fun onSaveInstanceState(outState: Bundle) {
        // Suppress saving the state of the activity
    }
    override fun initView(savedInstanceState: Bundle?) {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }


        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)//这里开启了显示深色字体
            init()
        }


        // No hideFragments call is needed because no other fragment exists yet; the home tab is
        // styled and selected by hand because no click has run.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_content, homeFragment!!)
        transaction.commit()
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.close))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.home_click)
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            // Clicking the active tab returns early, so its fragment is neither re-added nor
            // re-shown.
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            // hideFragments and resetTabState must come first. Otherwise hiding this fragment in
            // the same transaction would undo the show below, and resetting all four tabs would
            // undo this tab's styling.
            hideFragments(ft)

            resetTabState()
            // Only the home tab reports its click to analytics.
            MobclickAgent.onEvent(this@ZHILID, "home")
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)//这里开启了显示深色字体
                init()
            }
            // Adding on first use and showing afterwards attaches each fragment at most once.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                ft.add(R.id.frame_content, homeFragment!!)
            } else {
                ft.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.close))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.home_click)
            findViewById<LinearLayout>(R.id.ll_one).isSelected = true
            ft.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            hideFragments(ft)
            resetTabState()

            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)//这里开启了显示深色字体
                init()
            }
            // Same flow as the home tab, minus the analytics event.
            if (kepuFragment == null) {
                kepuFragment = KepuFragment()
                ft.add(R.id.frame_content, kepuFragment!!)
            } else {
                ft.show(kepuFragment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.close))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.drawable.kepu_click)
            findViewById<LinearLayout>(R.id.ll_three).isSelected = true
            ft.commit()
        }

        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            hideFragments(ft)
            resetTabState()

            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)//这里开启了显示深色字体
                init()
            }
            if (countdownFragment == null) {
                countdownFragment = CountdownFragment()
                ft.add(R.id.frame_content, countdownFragment!!)
            } else {
                ft.show(countdownFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.close))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.jinian_click)
            findViewById<LinearLayout>(R.id.ll_four).isSelected = true
            ft.commit()
        }

        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) return@setOnClickListener

            val ft = supportFragmentManager.beginTransaction()
            hideFragments(ft)
            resetTabState()
            ImmersionBar.with(this).apply {
                statusBarDarkFont(true)//这里开启了显示深色字体
                init()
            }
            if (mineFragment == null) {
                mineFragment = MineFragment()
                ft.add(R.id.frame_content, mineFragment!!)
            } else {
                ft.show(mineFragment!!)
            }
            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.close))
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.drawable.mine_click)
            findViewById<LinearLayout>(R.id.ll_five).isSelected = true
            ft.commit()
        }
    }

    /**
     * Hides every fragment created so far, including the one about to be shown; the caller's later
     * show in the same transaction leaves that one visible.
     */
    fun hideFragments(ft: FragmentTransaction) {
        if (homeFragment != null) ft.hide(homeFragment!!)
        if (kepuFragment != null) ft.hide(kepuFragment!!)
        if (countdownFragment != null) ft.hide(countdownFragment!!)
        if (mineFragment != null) ft.hide(mineFragment!!)
    }

    /**
     * Returns all four tabs to unselected, main_text colour and noclick icons; clearing isSelected
     * here is what lets a tab's click guard pass on its next click.
     */
    fun resetTabState() {
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false
        findViewById<LinearLayout>(R.id.ll_five).isSelected = false

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.main_text))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.main_text))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.main_text))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.main_text))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.home_noclick)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.drawable.kepu_noclick)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.jinian_noclick)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.drawable.mine_noclick)
    }


}
