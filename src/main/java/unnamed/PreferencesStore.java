/*
 * Answers the preferences channel's clear, getAll and getKeys calls; the method's index in that
 * list becomes the operation kind, 0 to 2. The fileName argument selects the file through
 * getPreferences, and the allowList argument is handed to the operation with it. Each operation
 * runs to completion with runBlocking on the calling thread before the channel is answered.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

// The preferences channel: clear, getAll and getKeys run a PreferencesOperation.
public final class PreferencesStore implements CallHandler {
    public final Context context;
    public final PreferencesConverter converter;

    public PreferencesStore(Context context, PreferencesConverter converter) {
        this.context = context;
        this.converter = converter;
    }

    // The named file, or the app's default preferences when no name is given.
    public static SharedPreferences getPreferences(PreferencesStore store, SharedPreferencesPigeonOptions options) {
        if (options.fileName == null) {
            return PreferenceManager.getDefaultSharedPreferences(store.context);
        }
        // MODE_PRIVATE keeps the named file private to the app.
        return store.context.getSharedPreferences(options.fileName, Context.MODE_PRIVATE);
    }

    @Override
    public void onMethodCall(ChannelCall call, CallResult result) {
        // Any other method, such as remove, gives -1 and answers not implemented.
        int kind = Arrays.asList("clear", "getAll", "getKeys").indexOf(call.method);
        if (kind < 0) {
            result.notImplemented();
            return;
        }
        SharedPreferencesPigeonOptions options = new SharedPreferencesPigeonOptions((String) call.argument("fileName"));
        PreferencesOperation operation = new PreferencesOperation(this, options, (List) call.argument("allowList"), null, kind);
        try {
            Object value = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, operation);
            // clear answers null whatever the operation returned; the other kinds answer its
            // value.
            result.success(kind == 0 ? null : value);
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked, and the call is not answered.
            throw new IllegalStateException(e);
        }
    }
}
