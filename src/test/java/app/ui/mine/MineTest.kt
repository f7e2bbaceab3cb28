/*
 * Exercises the tab opened by ll_five and the screens it leads to: login, feedback, customer
 * service, the update check, the web page and storage permission prompts. A local ApiServer is
 * started fresh for every test. Activities are built with Robolectric and clicked by view id, and
 * started intents are followed through next(), which pops one intent and builds its target with
 * that same intent. Calls to the server complete asynchronously, so waitFor polls a condition
 * while idling the main looper. Results are read back from toasts, the latest dialog, the
 * clipboard, AppUtils and what the server recorded.
 */
package app.ui.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import apiserver.ApiServer
import app.permission.ext.STORAGE_PERMISSIONS
import app.permission.ext.checkPermission
import app.requester.core.PermissionRequester
import com.app.ui.activity.FeedbackActivity
import com.bs.blood.zhili.R
import com.health.ui.presenter.UpdateActivity
import com.lanravik.cvxbdgx.ZHILID
import com.lanravik.cvxbdgx.asswddx.WebActivity
import com.lanravik.cvxbdgx.szxddf.ContactActivity
import common.util.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * A getter, so each use fetches the Application of the test now running rather than one
     * captured when the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 lets the OS choose a free port. The base URL placed in this system property
        // points at the port that start returns, and it is set before any activity is built.
        System.setProperty("api.base.url", "http://localhost:${ApiServer.start(0)}/")
    }

    @After
    fun stopServer() = ApiServer.stop()

    /**
     * Polls cond for up to 10 s. Each round idles the main looper so callbacks posted by finished
     * work can run, then sleeps 10 ms. It fails with "timed out" once the deadline passes.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Opens the main activity and clicks the fifth tab. It returns the controller, not the
     * activity, so a caller can pause and resume it as the login test does.
     */
    private fun mineTab(): ActivityController<ZHILID> {
        val main = Robolectric.buildActivity(ZHILID::class.java).setup()
        main.get().findViewById<View>(R.id.ll_five).performClick()
        ShadowLooper.idleMainLooper()
        return main
    }

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Returns the text of the first item of the primary clip; it throws if nothing has been copied
     * yet.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text

    /**
     * Pops the next started intent, so calls must follow the order in which the clicks were made.
     * The target is built with that same intent, so its extras reach the new activity.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun mineTabShowsItsRowsAndOpensTheirScreens() {
        val main = mineTab().get()
        assertTrue(main.findViewById<View>(R.id.tv_mine_feedback).isShown)
        // Signed out, the header shows the login prompt, and the update row shows its label with
        // the version after two spaces.
        assertEquals("未登录，点击登录", main.findViewById<TextView>(R.id.tv_mine_name).text)
        assertEquals("检查更新  V1.0.0", main.findViewById<TextView>(R.id.tv_mine_update).text)
        click(main, R.id.tv_mine_feedback)
        next(main, FeedbackActivity::class.java)
        click(main, R.id.tv_mine_icp)
        val web = next(main, WebActivity::class.java)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", web.url)
        click(main, R.id.tv_mine_contact)
        val contact = next(main, ContactActivity::class.java)
        // Copying on the contact screen writes the number to the clipboard and confirms with a
        // toast.
        click(contact, R.id.qqfz)
        assertEquals("100200300", clip())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginStoresTheTokenAndTheHeaderShowsTheUser() {
        val tab = mineTab()
        val main = tab.get()
        click(main, R.id.tv_mine_name)
        // The header click starts UpdateActivity, which holds the phone and code fields used for
        // login.
        val login = next(main, UpdateActivity::class.java)
        // An 11-digit number is still refused here, so the phone check is more than a length test.
        type(login, R.id.et_login_phone, "12345678901")
        click(login, R.id.tv_login)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        type(login, R.id.et_login_phone, "13912345678")
        type(login, R.id.et_login_code, "1234")
        click(login, R.id.tv_login)
        // Login goes through the local server. The screen finishes once the reply is handled, and
        // only then are the toast, the flag and the 32-character token checked.
        waitFor { login.isFinishing }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertTrue(AppUtils.getBoolean("is_login"))
        assertEquals(32, AppUtils.getString("login_token").length)
        // Pausing and resuming the tab makes the header read the stored login again, after which
        // it shows the phone number.
        tab.pause().resume()
        assertEquals("13912345678", main.findViewById<TextView>(R.id.tv_mine_name).text)
    }

    @Test
    fun feedbackChecksPhoneAndContentThenShowsTheServersAnswer() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        type(a, R.id.et_phone, "1391234567")
        click(a, R.id.tv_commit)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        type(a, R.id.et_phone, "13912345678")
        // Once the phone passes, a comment made only of spaces counts as empty and gives the
        // empty-content toast.
        type(a, R.id.et_idea, "   ")
        click(a, R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        click(a, R.id.rb_gz)
        // Picking rb_gz turns it to the checked colour and leaves rb_jy in the unchecked one.
        assertEquals(a.getColor(R.color.feedback_checked), a.findViewById<TextView>(R.id.rb_gz).currentTextColor)
        assertEquals(a.getColor(R.color.feedback_unchecked), a.findViewById<TextView>(R.id.rb_jy).currentTextColor)
        // The padding spaces are gone in what the server receives, so the content is trimmed
        // before it is sent.
        type(a, R.id.et_idea, " 字太小了 ")
        click(a, R.id.tv_commit)
        waitFor { a.isFinishing }
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
        val got = ApiServer.feedback().last()
        assertEquals("字太小了", got["content"])
        assertEquals("13912345678", got["contactInformation"])
        // Numbers in the body the server recorded come back as Double, so the type sent after
        // picking rb_gz is compared as 3.0.
        assertEquals(3.0, got["feedbackType"])
    }

    @Test
    fun customerServiceDialogCopiesItsNumber() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // The customer-service row opens a dialog. Its number row copies to the clipboard, and
        // cancel dismisses the dialog.
        click(a, R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_service).performClick()
        assertEquals("123456789", clip())
        dialog.findViewById<View>(R.id.tv_j8_cancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        // With no version_update config, the server reports this build as current: only a toast
        // appears and no dialog is created.
        click(mineTab().get(), R.id.tv_mine_update)
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertEquals(null, ShadowDialog.getLatestDialog())

        ApiServer.putConfig("version_update",
            """{"versionId":"1.0.1","versionBody":"新功能","downloadUrl":"http://localhost/a.apk","mustUpdate":false}""")
        // Granted first, since askForStorage below shows that without these permissions an
        // explanation dialog comes before the action.
        shadowOf(app).grantPermissions(*STORAGE_PERMISSIONS)
        // A fresh main activity is built for the second check, and the server now returns the
        // config put above.
        val main = mineTab().get()
        click(main, R.id.tv_mine_update)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tv_update_version).text)
        // Confirming the dialog starts an ACTION_VIEW intent whose data is the downloadUrl from
        // the config.
        dialog.findViewById<View>(R.id.tv_update_ok).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://localhost/a.apk", open.dataString)
    }

    @Test
    fun webPageLoadsItsUrlTakesThePageTitleAndHandsOverTheToken() {
        // Stored before launch, so this token is what the page is handed after it finishes
        // loading.
        AppUtils.putString("login_token", "tok1")
        val url = "http://localhost/page"
        val a = Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", url).putExtra("title", "t")).setup().get()
        val web = a.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(web)
        // The activity loads the url extra at start; the title extra is later replaced by the
        // page's own title.
        assertEquals(url, shadow.lastLoadedUrl)
        shadow.webChromeClient.onReceivedTitle(web, "页面标题")
        assertEquals("页面标题", a.findViewById<TextView>(R.id.tv_title).text)
        shadow.webViewClient.onPageFinished(web, url)
        // When the page finishes, a script writes the token into the page's localStorage, and then
        // the page is reloaded exactly once.
        assertEquals("window.localStorage.setItem('token',\"tok1\");", shadow.lastEvaluatedJavascript)
        assertEquals(1, shadow.reloadInvocations)
        (shadow.getJavascriptInterface("android") as WebActivity).goMain()
        // goMain, called through the object registered as the "android" JavaScript interface,
        // finishes the activity with RESULT_OK.
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    /**
     * Runs checkPermission with request code 0 and reports whether its action ran. The test
     * confirms the explanation dialog and finds the requester fragment by its tag. When answering
     * yes, it also grants the permissions in the shadow so the granted state and the delivered
     * result agree. It then delivers the result by hand, one answer per permission, because
     * Robolectric shows no system prompt.
     */
    private fun askForStorage(main: ZHILID, answer: Int): Boolean {
        var ran = false
        main.checkPermission(0, STORAGE_PERMISSIONS) { ran = true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val request = main.fragmentManager.findFragmentByTag(PermissionRequester.TAG)
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*STORAGE_PERMISSIONS)
        request.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE, STORAGE_PERMISSIONS, IntArray(2) { answer })
        return ran
    }

    @Test
    fun permissionGrantedRunsTheAction() {
        assertTrue(askForStorage(mineTab().get(), PackageManager.PERMISSION_GRANTED))
    }

    @Test
    fun permissionDeniedLeadsToTheAppSettings() {
        val main = mineTab().get()
        // When the request is denied, a second dialog appears; confirming it opens this package's
        // details page in the system settings.
        assertFalse(askForStorage(main, PackageManager.PERMISSION_DENIED))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + main.packageName, settings.dataString)
    }
}
