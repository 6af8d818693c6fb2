/*
 * Checks that path names a file and that the requested build, when given, is above the installed
 * version code. It then copies the file into a new PackageInstaller session and commits it. The
 * commit's status comes back as an intent to MainActivity, whose onNewIntent starts the user
 * confirmation. Each run posts exactly one answer: APK_NOT_FOUND, NOT_NEWER, INSTALL_FAILED, or
 * true once the commit call returns.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import mimiyichu.ai.com.MainActivity;

// Installs the APK at path off the UI thread, and answers the call on the UI thread.
public final class UpdateInstaller implements Runnable {
    public final String path;
    public final MainActivity activity;
    /**
     * A null build skips the version check.
     */
    public final Long build;
    public final CallResult result;

    public UpdateInstaller(String path, MainActivity activity, Long build, CallResult result) {
        this.path = path;
        this.activity = activity;
        this.build = build;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            File apk = path == null ? null : new File(path);
            if (apk == null || !apk.isFile()) {
                answerError("APK_NOT_FOUND", "安装包不存在");
                return;
            }
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // From API 28 the long version code is read; older releases have only the int
            // versionCode.
            long installed = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            // Example: with installed version 1, build 1 answers NOT_NEWER and build 2 goes on.
            if (build != null && build <= installed) {
                answerError("NOT_NEWER", "已是最新版本");
                return;
            }
            PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // The declared size is the file's length, and fsync runs before commit so the
                // written bytes are on disk.
                try (InputStream input = new FileInputStream(apk);
                     OutputStream output = session.openWrite("update.apk", 0, apk.length())) {
                    byte[] buffer = new byte[65536];
                    for (int count; (count = input.read(buffer)) > 0; ) {
                        output.write(buffer, 0, count);
                    }
                    session.fsync(output);
                }
                // From API 31 the installer can add its status only to a mutable intent.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
                Intent intent = new Intent(activity, MainActivity.class);
                // Using the session id as request code keeps each session's PendingIntent
                // separate; FLAG_UPDATE_CURRENT refreshes one that already exists.
                session.commit(PendingIntent.getActivity(activity, sessionId, intent, flags).getIntentSender());
            }
            // Success means the session was committed, not that installation has finished.
            activity.runOnUiThread(() -> result.success(true));
        } catch (Exception e) {
            // Any failure while checking, copying or committing answers INSTALL_FAILED.
            answerError("INSTALL_FAILED", "安装失败");
        }
    }

    private void answerError(String code, String message) {
        activity.runOnUiThread(() -> result.error(code, message, null));
    }
}
