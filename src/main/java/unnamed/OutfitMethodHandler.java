/*
 * Serves platform channel calls for the main activity. Kind 0 dispatches on the method name to
 * open web pages, send the task to the back, report version data, save an image to the gallery, or
 * start an update install on a new thread. Any other kind handles only savePng, through the system
 * document picker. Most branches answer the CallResult before returning. savePng parks it on the
 * activity until the picker returns, and installUpdate passes it to an UpdateInstaller.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import mimiyichu.ai.com.MainActivity;

public final class OutfitMethodHandler implements CallHandler {
    /**
     * 0 selects the named-method set; any other value serves only savePng.
     */
    public final int kind;
    public final MainActivity activity;

    public OutfitMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(ChannelCall methodCall, CallResult result) {
        switch (this.kind) {
            case 0: {
                String method = methodCall.method;
                switch (method) {
                    case "openWebsite":
                        {
                            // With no browser to handle the intent, startActivity throws, and the
                            // call is answered with BROWSER_UNAVAILABLE instead of failing the
                            // channel.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.outfit-app.example/"));
                            try {
                                activity.startActivity(intent);
                                result.success(true);
                            } catch (Exception e) {
                                result.error("BROWSER_UNAVAILABLE", "无法打开浏览器", null);
                            }
                        }
                        break;
                    case "moveToBackground":
                        // Passing true lets the task move back even when this activity is not the
                        // task's root.
                        activity.moveTaskToBack(true);
                        result.success(null);
                        break;
                    case "openPrivacy": {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.outfit-app.example/privacy.html"));
                        try {
                            activity.startActivity(intent);
                            result.success(true);
                        } catch (Exception e) {
                            result.error("BROWSER_UNAVAILABLE", "无法打开浏览器", null);
                        }
                        break;
                    }
                    case "version": {
                        PackageInfo packageInfo;
                        try {
                            // The checked lookup exception is rethrown unchecked through
                            // sneakyThrow rather than answered as a channel error.
                            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            throw sneakyThrow(e);
                        }
                        long versionCode;
                        // getLongVersionCode exists from API 28; older releases only have the int
                        // versionCode field, which is widened to long here.
                        if (Build.VERSION.SDK_INT >= 28) {
                            versionCode = packageInfo.getLongVersionCode();
                        } else {
                            versionCode = packageInfo.versionCode;
                        }
                        ValuePair[] entries = new ValuePair[] {
                                new ValuePair("version", packageInfo.versionName),
                                new ValuePair("buildNumber", Long.valueOf(versionCode)),
                                new ValuePair("packageName", activity.getPackageName())
                        };
                        // A LinkedHashMap keeps the version, buildNumber, packageName order, and
                        // MapUtils.capacity sizes it for the three entries.
                        Map map = new LinkedHashMap<>(MapUtils.capacity(3));
                        for (int index = 0; index < 3; index++) {
                            ValuePair entry = entries[index];
                            map.put(entry.first, entry.second);
                        }
                        result.success(map);
                        break;
                    }
                    case "saveMiniCodeToGallery": {
                        byte[] bytes = (byte[]) methodCall.argument("bytes");
                        // Null or empty bytes are rejected before any MediaStore row is created.
                        if (bytes == null || bytes.length == 0) {
                            result.error("EMPTY_IMAGE", "图片为空", null);
                        } else if (Build.VERSION.SDK_INT < 29) {
                            result.error("UNSUPPORTED", "请截图保存小程序码", null);
                        } else {
                            Uri uri = null;
                            try {
                                // The entry stays pending until the image bytes are written.
                                ContentValues values = new ContentValues();
                                // The millisecond timestamp in the name keeps repeated saves from
                                // sharing a display name.
                                values.put("_display_name", "cat-wardrobe-mini-" + System.currentTimeMillis() + ".png");
                                values.put("mime_type", "image/png");
                                values.put("relative_path", "Pictures/CatWardrobe");
                                values.put("is_pending", 1);
                                // A null uri from insert becomes an exception, so the shared catch
                                // reports SAVE_FAILED.
                                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (uri == null) throw new IllegalStateException("无法创建图片");
                                OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                                if (outputStream == null) throw new IllegalStateException("无法保存图片");
                                // If the write fails, the stream is closed through
                                // IoUtils.closeFinally with the write error, and that error is
                                // rethrown to the outer catch.
                                try {
                                    outputStream.write(bytes);
                                } catch (Throwable writeError) {
                                    IoUtils.closeFinally(outputStream, writeError);
                                    throw writeError;
                                }
                                outputStream.close();
                                // Clearing is_pending after the bytes are closed makes the
                                // finished image visible to other apps.
                                ContentValues published = new ContentValues();
                                published.put("is_pending", 0);
                                activity.getContentResolver().update(uri, published, null, null);
                                result.success(true);
                            } catch (Exception e) {
                                // A non-null uri means the pending row was created; deleting it
                                // keeps a half-written image out of the gallery.
                                if (uri != null) {
                                    try {
                                        activity.getContentResolver().delete(uri, null, null);
                                    } catch (Throwable ignored) {
                                        // Removing the incomplete entry is best effort.
                                    }
                                }
                                result.error("SAVE_FAILED", "保存失败", null);
                            }
                        }
                        break;
                    }
                    case "installUpdate": {
                        String path = (String) methodCall.argument("path");
                        Number number = (Number) methodCall.argument("build");
                        // The install runs off the calling thread, and UpdateInstaller answers the
                        // result later. A missing build argument is passed as null.
                        new Thread(new UpdateInstaller(path, activity, number != null ? Long.valueOf(number.longValue()) : null, result)).start();
                        break;
                    }
                    default:
                        result.notImplemented();
                        break;
                }
                break;
            }
            default: {
                // Only one save can be in flight, because its result and bytes wait in activity
                // fields until the picker finishes.
                if (!methodCall.method.equals("savePng")) {
                    result.notImplemented();
                } else if (activity.pendingSaveResult != null) {
                    result.error("BUSY", "已有文件正在保存", null);
                } else {
                    byte[] data = (byte[]) methodCall.argument("bytes");
                    if (data == null || data.length == 0) {
                        result.error("EMPTY_IMAGE", "图片为空", null);
                    } else {
                        // The pending result and bytes are stored before the picker is launched,
                        // so they are set by the time any picker result can arrive.
                        activity.pendingSaveResult = result;
                        activity.pendingSaveBytes = data;
                        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/png");
                        String name = (String) methodCall.argument("name");
                        // Without a name argument, the suggested file name is outfit.png.
                        intent.putExtra("android.intent.extra.TITLE", name == null ? "outfit.png" : name);
                        try {
                            activity.startActivityForResult(intent, activity.saveRequestCode);
                        } catch (Exception e) {
                            // If the picker cannot start, the pending fields are cleared so that
                            // later savePng calls are not refused as BUSY.
                            activity.pendingSaveResult = null;
                            activity.pendingSaveBytes = null;
                            result.error("SAVE_UNAVAILABLE", "无法打开文件保存器", null);
                        }
                    }
                }
                break;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable pass unchanged without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
