package aadhaar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slide-in side menu over an activity's content. The menu layout given to the constructor is
 * inflated into a panel on the left of the activity's content frame (so the activity's own
 * findViewById reaches the views in it) and stays hidden until openMenu(). A tap beside the panel
 * closes it. shared.DrawerGarment is the same class under the forms' name.
 */
public class DrawerController {
    private final FrameLayout overlay;
    private final View menuPanel;
    private boolean open;

    public DrawerController(Activity activity, int menuLayout) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.argb(128, 0, 0, 0));
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        menuPanel = LayoutInflater.from(activity).inflate(menuLayout, overlay, false);
        // The panel takes its clicks itself, so only taps beside it reach the overlay.
        menuPanel.setClickable(true);
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
        overlay.addView(menuPanel, new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void openMenu() {
        if (open)
            return;
        open = true;
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        menuPanel.setTranslationX(-menuPanel.getLayoutParams().width);
        menuPanel.animate().translationX(0).setDuration(250).start();
    }

    public void closeDrawer() {
        if (!open)
            return;
        open = false;
        menuPanel.animate().cancel();
        menuPanel.setTranslationX(0);
        overlay.setVisibility(View.GONE);
    }
}
