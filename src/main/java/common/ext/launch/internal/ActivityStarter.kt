package common.ext.launch.internal

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Starts the given screen from ctx; params is not read.
 */
object ActivityStarter {
    fun startActivity(ctx: Context, clazz: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(Intent(ctx, clazz))
    }
}
