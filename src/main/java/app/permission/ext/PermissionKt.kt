/*
 * Provides small Android helpers for views and activities, plus a permission flow that runs a
 * callback once access is available. checkPermission takes one of two paths. With request code
 * zero or below API 30, it checks each runtime permission, shows PermissionDialog, requests
 * through PermissionRequester inside an RxJava chain, and offers SettingsDialog on denial.
 * Otherwise it checks all-files access and sends the user to the system screen with the same
 * request code. The other functions stand alone.
 */
package app.permission.ext

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.permission.dialog.PermissionDialog
import app.permission.dialog.SettingsDialog
import app.requester.core.PermissionRequester
import app.requester.core.PermissionTransformer
import app.requester.core.Permission
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import uc9c0ub9acuc9c0uc555ud608.uc555ud608ub9acud608ud608ud608uc555uc555.uc555ub9acuc555uc9c0uc555ud608ud608ub9ac
import com.jghhf.vnnbhf.ZHILIJ
import java.util.regex.Pattern

@JvmField
val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

@ColorInt
fun View.colorFromRes(@ColorRes res: Int): Int  = ContextCompat.getColor(this.context, res)


inline fun Activity.runBlock(block: () -> Unit) = block()


fun <T : View> T.onClick(block: (T.() -> Unit)) {
    // The listener receives a plain View, and the cast restores T so that block runs with the
    // clicked view as its receiver.
    setOnClickListener { block(it as T) }
}

inline fun Activity.runBlockOnActivity(block: () -> Unit) {
    block()
}

// Does nothing with the view group.
fun Activity.attachView(viewGroup: ViewGroup) {
}

/**
 * With a non-zero request code on API 30+, asks for all-files access; otherwise checks the
 * given runtime permissions and requests them after the user confirms the dialog.
 */
fun FragmentActivity.checkPermission(requestCode: Int, permissions: Array<String>, callback: (() -> Unit)?) {
    // A zero request code forces the runtime-permission path even on API 30 and later, because the
    // all-files path needs a request code for its result.
    if (requestCode == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // The check uses ZHILIJ.instance, not this activity. The dialog is skipped only when every
        // permission is already granted, and an empty array counts as all granted.
        if (permissions.all { ContextCompat.checkSelfPermission(ZHILIJ.instance, it) == PackageManager.PERMISSION_GRANTED }) {
            callback!!.invoke()
        } else {
            val dialog = PermissionDialog(this, 5)
            dialog.callback = object : PermissionDialog.Callback() {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    val requester = PermissionRequester(this@checkPermission)
                    // TRIGGER is emitted once, and PermissionTransformer turns it into Permission
                    // results. It receives a copy, so it never holds the caller's array.
                    Observable.just(PermissionRequester.TRIGGER)
                        .compose(PermissionTransformer(requester, permissions.copyOf()))
                        .subscribe(Consumer<Permission> { permission ->
                            if (permission.granted) {
                                // Each granted result runs the callback. A denied result opens
                                // SettingsDialog instead, so the user can grant access by hand.
                                callback?.invoke()
                            } else {
                                val settingsDialog = SettingsDialog(this@checkPermission, 5)
                                settingsDialog.callback = object : SettingsDialog.Callback() {
                                    override fun onConfirm() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        // The package URI limits the details screen to this app.
                                        intent.data = Uri.fromParts("package", packageName, null)
                                        startActivity(intent)
                                    }
                                }
                                settingsDialog.show()
                            }
                        })
                }
            }
            dialog.show()
        }
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                callback!!.invoke()
            } else {
                val dialog = PermissionDialog(this, 5)
                dialog.callback = object : PermissionDialog.Callback() {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        // The outcome returns to the activity under requestCode. This path never
                        // invokes callback itself.
                        startActivityForResult(intent, requestCode)
                    }
                }
                dialog.show()
            }
        }
    }
}

fun isLogin(): Boolean {
    // Returns whatever that call reports for the key is_login.
    return uc555ub9acuc555uc9c0uc555ud608ud608ub9ac.지리압혈압리("is_login")
}

fun String?.isMobile(): Boolean {
    try {
        // Eleven digits, starting with 1 and then 3 to 9. For example, 13812345678 matches and
        // 12812345678 fails. A null receiver makes matching throw, and the catch turns that into
        // false.
        val regex = "^1[3-9]\\d{9}$"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(this)
        return matcher.matches()
    } catch (e: Exception) {
        return false
    }
}
