/*
 * Runs one SharedPreferences job as a coroutine body. create copies the operation with the same
 * store, options, allow list and kind for a new continuation, invoke builds that copy and runs it
 * at once, and invokeSuspend does the work. Each kind loads the preferences through
 * PreferencesStore.getPreferences with the options, then keeps only the entries that
 * FilterUtils.isAllowed accepts for the allow list. The body has no suspension point, so one
 * invokeSuspend call returns the final value.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Kind 0 removes the matching keys, kind 1 reads the matching values, any other kind lists the matching keys.
public final class PreferencesOperation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final PreferencesStore store;
    public final SharedPreferencesPigeonOptions options;
    /**
     * A null list is passed to the filter as null; otherwise it is turned into a set again for
     * every entry checked.
     */
    public final List allowList;

    public PreferencesOperation(PreferencesStore preferencesStore, SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions, List list, Continuation continuation, int kind) {
        // Arity 2 matches the two arguments taken by invoke.
        super(2, continuation);
        this.kind = kind;
        this.store = preferencesStore;
        this.options = sharedPreferencesPigeonOptions;
        this.allowList = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The kind is carried over so the new instance runs the same branch.
        switch (this.kind) {
            case 0:
                return new PreferencesOperation(this.store, this.options, this.allowList, continuation, 0);
            case 1:
                return new PreferencesOperation(this.store, this.options, this.allowList, continuation, 1);
            default:
                return new PreferencesOperation(this.store, this.options, this.allowList, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0:
                // Each invoke runs a fresh copy from create, so the state of this instance is
                // never reused.
                return ((PreferencesOperation) create(obj, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PreferencesOperation) create(obj, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PreferencesOperation) create(obj, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                // throwOnFailure rethrows when the body is resumed with a failure, before any
                // preference is read.
                ResultKt.throwOnFailure(obj);
                SharedPreferences preferences = PreferencesStore.getPreferences(this.store, this.options);
                SharedPreferences.Editor editor = preferences.edit();
                Map<String, ?> all = preferences.getAll();
                // All matching keys are gathered before any removal is queued on the editor.
                ArrayList<String> keys = new ArrayList<>();
                for (String key : all.keySet()) {
                    if (FilterUtils.isAllowed(key, all.get(key), this.allowList != null ? ListUtils.toSet(this.allowList) : null)) {
                        keys.add(key);
                    }
                }
                for (String key : keys) {
                    editor.remove(key);
                }
                // apply writes the removals asynchronously; Unit is returned without waiting for
                // the disk write.
                editor.apply();
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                Map<String, ?> all = PreferencesStore.getPreferences(this.store, this.options).getAll();
                HashMap values = new HashMap<>();
                for (Map.Entry entry : all.entrySet()) {
                    if (FilterUtils.isAllowed((String) entry.getKey(), entry.getValue(), this.allowList != null ? ListUtils.toSet(this.allowList) : null)) {
                        Object value = entry.getValue();
                        // Null values are skipped, so a matching key with a null value is left out
                        // of the result.
                        if (value != null) {
                            Object key = entry.getKey();
                            // Each kept value passes through FilterUtils.transformValue with the
                            // store's converter.
                            Object converted = FilterUtils.transformValue(value, this.store.converter);
                            values.put(key, converted);
                        }
                    }
                }
                return values;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                Map<String, ?> all = PreferencesStore.getPreferences(this.store, this.options).getAll();
                // A LinkedHashMap keeps the getAll iteration order for the returned key list.
                LinkedHashMap matching = new LinkedHashMap<>();
                for (Map.Entry entry : all.entrySet()) {
                    Object key = entry.getKey();
                    if (FilterUtils.isAllowed((String) key, entry.getValue(), this.allowList != null ? ListUtils.toSet(this.allowList) : null)) {
                        matching.put(entry.getKey(), entry.getValue());
                    }
                }
                return ListUtils.toList(matching.keySet());
            }
        }
    }
}
