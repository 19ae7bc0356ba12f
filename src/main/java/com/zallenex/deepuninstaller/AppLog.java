/*
 * Writes tagged messages to the Android log, filtered by a static level: info is written only
 * while the level is at most 1, and the empty-message warning while it is at most 2. logInfoFor
 * puts the simple class name in front and passes the result to logInfo.
 */
package com.zallenex.deepuninstaller;

import android.text.TextUtils;
import android.util.Log;

/**
 *  App日志 类
 */
public class AppLog {
    /** LOG的等级，优化时可以通过设置提高等级 */
    private static int logLevel = 0;//0,1,2
    private static String TAG = "DeepUninstaller";

    /**
     * 写LOG，使用Log.i方法， 一般信息
     */
    public static void logInfo(String logMsgTxt) {
        // The warning text goes through formatMessage, so it carries the [AppLog] prefix.
        if (TextUtils.isEmpty(logMsgTxt)) {
            // 消息为空时，改用Log.w记录一条警告
            String warnMsg = "Log.i msg is null";
            while (logLevel <= 2) {
                String formatted = formatMessage(AppLog.class, warnMsg);
                if (TextUtils.isEmpty(formatted)) {
                    warnMsg = "Log.w msg is null";
                    continue;
                }
                if (logLevel <= 2) {
                    Log.w(TAG, formatted);
                }
                return;
            }
        } else {
            if (logLevel <= 1) {
                Log.i(TAG, logMsgTxt);
            }
        }
    }

    /**
     * 写LOG，使用Log.i方法， 一般信息
     */
    public static void logInfoFor(Class theClass, String logMsgTxt) {
        if (logLevel <= 1) {
            logInfo(formatMessage(theClass, logMsgTxt));
        }
    }

    /**
     * 显示类名
     * @param theClass 类
     * @param logMsg 消息
     * @return [类名] logMsg
     */
    private static String formatMessage(Class theClass, String logMsg) {
        // Example: a class named Foo with the message hi gives [Foo] hi.
        return (new StringBuffer("[")).append(theClass.getSimpleName())
                .append("] ").append(logMsg).toString();
    }
}
