// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: the menu entry builder.
package com.b.a.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.oguzdev.circularfloatingactionmenu.library.R;

public class n {

    private final Activity activity;
    private final int size;
    private View contentView;

    public n(Activity activity) {
        this.activity = activity;
        size = activity.getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
    }

    public n a(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /** Builds a new entry showing the last content view given, with the library's defaults. */
    public m a() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.TOP | Gravity.LEFT);
        return new m(activity, params, contentView);
    }
}
