/*
 * Returns the name of the process this code runs in. On Android 9 and later it uses the platform
 * call; on older versions it scans the running processes for the current pid. It returns null when
 * neither way yields a name.
 */
package com.velmero.triple.match;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

public class FlowerUtils {
    /**
     * 获取当前进程名称
     * @param context 上下文
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Android 9.0+ 使用 Application.getProcessName()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        // 低版本通过 ActivityManager 获取
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the entry whose pid equals this process's pid counts; if none matches, the
            // method falls through to null.
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }
}
