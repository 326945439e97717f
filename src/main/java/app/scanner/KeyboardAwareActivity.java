/*
 * Detects the soft keyboard by comparing root and content view heights on every global layout
 * pass, then reports each result both to overridable hooks and as a local broadcast. Subclasses
 * call startKeyboardListener once their layout holding keyboard_aware_root is set, and onDestroy
 * unregisters the listener.
 */
package app.scanner;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvofen.uniserve_sanchar_aadhaar.R;

public abstract class KeyboardAwareActivity extends Activity {
    private ViewGroup contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Any height missing beyond the content's top offset is taken as the soft keyboard.
                    int rootViewHeight = contentView.getRootView().getHeight();
                    int contentViewHeight = contentView.getHeight();
                    int keyboardHeight = rootViewHeight - contentViewHeight;
                    int statusBarHeight =  getWindow().findViewById(android.R.id.content).getTop();
                    LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(KeyboardAwareActivity.this);
                    // Runs on every layout pass, not just on changes, so hooks and broadcasts can
                    // repeat. Example: root 2000, content 1200 and top 60 give 800, which is above
                    // 60, so the keyboard is reported shown with height 740.
                    if (keyboardHeight <= statusBarHeight) {
                        onKeyboardHidden();
                        broadcastHelper.sendBroadcast(new Intent("KeyboardWillHide"));
                    } else {
                        int calculatedKeyboardHeight = keyboardHeight - statusBarHeight;
                        onKeyboardShown(calculatedKeyboardHeight);
                        Intent intent = new Intent("KeyboardWillShow");
                        intent.putExtra("KeyboardHeight", calculatedKeyboardHeight);
                        broadcastHelper.sendBroadcast(intent);
                    }
                }
            };
    private boolean listening = false;

    protected void startKeyboardListener() {
        // Keeps the same listener from being added twice on repeat calls.
        if (listening) return;
        // Needs setContentView first; a null here fails on the next line.
        contentView = findViewById(R.id.keyboard_aware_root);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        listening = true;
    }

    protected void onKeyboardHidden() {
    }

    protected void onKeyboardShown(int height) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // contentView is only set once listening starts, so removal is skipped otherwise.
        if (listening)
        {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
