/*
 * Hosts one page in a WebView for an activity started with a "url" extra, and lets that page close
 * the activity with RESULT_OK by calling goMain through the JavaScript object named android.
 * initView sets up the WebView and loads the first page. webViewClient then writes the stored
 * login token into the page once and handles pay links, and onResume reloads any redirectUrl
 * captured on the way out to a pay page. pageLoaded and redirectUrl are the state these callbacks
 * share.
 */
package com.lanravik.cvxbdgx.asswddx

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import app.login.sms.StatusBarUtil
import common.util.AppUtils
import com.bs.blood.zhili.R
import com.lanravik.cvxbdgx.qasssd.BaseActivity
import kotlinx.android.synthetic.main.activity_web.*
import org.json.JSONObject
import common.util.AppUtils.showToast

class WebActivity : BaseActivity() {

    /**
     * Start address taken from the intent extras; it is also the origin that a finished page must
     * match before the token is injected.
     */
    var url: String? = null
    /**
     * Set from the redirect_url query parameter of an intercepted tenpay link and never cleared
     * here, so every later onResume loads it again.
     */
    var redirectUrl: String? = null
    /**
     * Makes the token injection run only once; without it the reload in onPageFinished would
     * finish the page again and loop.
     */
    var pageLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }



    override fun finish() {
        super.finish()

    }

    /**
     * Page scripts call this as android.goMain(); it ends the activity with RESULT_OK for the
     * caller.
     */
    @JavascriptInterface
    fun goMain() {
        setResult(RESULT_OK, Intent())
        super.finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Back always closes the activity instead of stepping back through WebView history, and the
     * event still goes to super afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()

        if (!TextUtils.isEmpty(redirectUrl))
            webView.loadUrl(redirectUrl!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val bundle = intent.extras
        if (bundle != null) {
            url = bundle.getString("url", "")
        }
        StatusBarUtil.fitStatusBar(this@WebActivity, rl_top)
        StatusBarUtil.setStatusBarDark(
            this@WebActivity,
            true
        )
        val webSet = webView.settings
        webSet.javaScriptEnabled = true
        webSet.domStorageEnabled = true
        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(chromeClient)
        webSet.javaScriptCanOpenWindowsAutomatically = true
        webSet.cacheMode = WebSettings.LOAD_NO_CACHE
        webSet.setSupportZoom(true) //支持缩放
        webSet.useWideViewPort = true
        webSet.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSet.setDisplayZoomControls(true)
        webSet.defaultFontSize = 12
        // Infix and binds tighter than !=, so this reads 0 != (flags and FLAG_DEBUGGABLE); flags
        // 0x2 give 2 and turn debugging on, while flags without that bit give 0.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        webView.addJavascriptInterface(this@WebActivity, "android")

        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url!!)
        iv_back.setOnClickListener { super.finish() }
    }

    override fun initData() {}

    private fun isSameOrigin(pageUrl: String?, baseUrl: String?): Boolean {
        if (pageUrl.isNullOrEmpty() || baseUrl.isNullOrEmpty()) return false
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(baseUrl)
        if (page.host == null || base.host == null) return false
        return page.scheme.equals(base.scheme, true) &&
                page.host.equals(base.host, true) &&
                page.port == base.port
    }

    @SuppressLint("SetJavaScriptEnabled")


    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            tv_title.text = title
        }

    }


    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // JSONObject.quote turns the stored token, empty if none is saved, into a quoted and
            // escaped JS string literal for localStorage; the reload then starts the page again
            // with the token present.
            if (!pageLoaded && isSameOrigin(url, this@WebActivity.url)) {
                // 将登录 token 写入页面的 localStorage 后重新加载
                val script = "window.localStorage.setItem('token'," + JSONObject.quote(AppUtils.prefs.getString("login_token", "")) + ");"
                webView.evaluateJavascript(script,null)
                webView.reload()
                pageLoaded = true
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            error: SslError?
        ) {
            // Any certificate error stops the load instead of proceeding.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                //http拦截
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // A tenpay cgi-bin link keeps its redirect_url for onResume and is reloaded
                    // here with a fixed Referer header.
                    val uri = Uri.parse(url)
                    val redirect = uri.getQueryParameter("redirect_url")
                    redirectUrl = redirect
                    //在要拦截的请求中添加referer
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://merchant.example/"
                    //加载url
                    webView.loadUrl(url, extraHeaders)
                    return true
                } else if (url.startsWith("weixin://wap/pay?")) {
                    //app拦截
                    val payIntent = Intent()
                    payIntent.action = Intent.ACTION_VIEW
                    payIntent.data = Uri.parse(url)
                    // weixin pay links go to an external app; if no app can take the intent,
                    // startActivity throws and the catch shows a toast and goes back.
                    startActivity(payIntent)
                    return true
                } else {
                    // Every other link loads in this WebView; all paths return true, so the
                    // WebView never loads a URL on its own.
                    webView.loadUrl(url)
                }
            } catch (e: Exception) {
                showToast("检测到您还未安装微信")
                webView.goBack()
            }

            return true
        }
    }

}
