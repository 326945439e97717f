package com.ixvofen.uniserve_sanchar_aadhaar.onboarding;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvofen.uniserve_sanchar_aadhaar.StandInRun;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;

/**
 * What the onboarding and payment tests share on top of StandInRun (the signed-in Dashboard, the
 * screen a tile or drawer item opened, list rows and a GPS fix are StandInRun's): screens built
 * in code, time passing and the stand-in server's state.
 */
public abstract class ScreensRun extends StandInRun {

    /** Whether a screen of this class was started since the last look (the queue is consumed). */
    public static boolean started(Activity from, Class<?> screen) {
        Intent intent;
        boolean found = false;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName()))
                found = true;
        return found;
    }

    /** The screen a tap on this view of `from` opens. */
    public static <T extends Activity> T tapTo(Activity from, int id, Class<T> screen) {
        tap(from, id);
        return opened(from, screen);
    }

    /** The row of a list that shows this text. */
    public static View rowWith(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text))
                return row;
        }
        throw new AssertionError(text + " not listed: " + rowsText(list));
    }

    /** The view under root whose text or hint is this text (screens built in code have no ids). */
    public static View labelled(View root, String text) {
        if (root instanceof android.widget.TextView) {
            android.widget.TextView tv = (android.widget.TextView) root;
            if (text.contentEquals(tv.getText()) || (tv.getHint() != null && text.contentEquals(tv.getHint())))
                return root;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static View labelled(Activity a, String text) {
        View v = labelled(a.getWindow().getDecorView(), text);
        assertNotNull("nothing labelled " + text + " on " + a.getClass().getSimpleName(), v);
        return v;
    }

    /** Types into the field with this hint on a screen built in code. */
    public static void fill(Activity a, String hint, String text) {
        type(labelled(a, hint), text);
    }

    /** Taps the button with this text on a screen built in code. */
    public static void press(Activity a, String text) {
        tap(labelled(a, text));
    }

    /** Time passing on the phone (timers, polls). */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idle();
        }
    }

    /** The entry of a state list of the stand-in server whose key has this value, or null. */
    public JSONObject held(String list, String key, String value) throws Exception {
        JSONArray a = server.state().optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++)
            if (value.equals(a.getJSONObject(i).optString(key)))
                return a.getJSONObject(i);
        return null;
    }
}
