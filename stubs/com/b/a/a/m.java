// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: one menu entry button.
package com.b.a.a;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

public class m extends SubActionButton {

    m(Activity activity, FrameLayout.LayoutParams layoutParams, View contentView) {
        super(activity, layoutParams, SubActionButton.THEME_LIGHT, null, contentView, null);
    }
}
