/*
 * Decides whether the app counts as debuggable by running one shell command through ShellCommand
 * and comparing its output with an expected string, falling back to the application's flags;
 * checkDebuggable is a plain entry point onto the same check.
 */
package app.artifacts

import android.content.Context
import app.assets.loader.Logger as LogUtil
import app.text.decode.StringDecoder2

object DebugChecker {
    // 调用 ShellCommand 获取结果，出错时返回 null
    fun runCommand(cmd: String): String? {
        try {
            // The command string is passed as a one-element array, and any exception is printed
            // and becomes null.
            val command = arrayOf(cmd)
            return ShellCommand.execCommand(command)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 结果与预期值相同时返回 true；否则根据应用的 debuggable 标志判断，结果为 null 时返回 false
    fun isDebuggable(context: Context): Boolean {
        val result = runCommand(StringDecoder2.decodeString(byteArrayOf(), 11))
        var flag = false
        if (result != null) {
            if (result == StringDecoder2.decodeString(byteArrayOf(), 250)) {
                return true
            }
            // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, and it is read only when the command
            // returned output.
            flag = ((context.applicationInfo.flags and 2) != 0)
            LogUtil.logMessage(StringDecoder2.decodeString(byteArrayOf(), 87) + flag)
        }
        return flag
    }

    /**
     * Gives the same result as isDebuggable for the same context.
     */
    fun checkDebuggable(context: Context): Boolean {
        return isDebuggable(context)
    }
}
