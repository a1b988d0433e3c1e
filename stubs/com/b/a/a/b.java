// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: floating button builder.
package com.b.a.a;

import android.app.Activity;
import android.view.View;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

public class b {

    private final FloatingActionButton.Builder builder;

    public b(Activity activity) {
        builder = new FloatingActionButton.Builder(activity);
    }

    /** Sets the screen position, one of FloatingActionButton.POSITION_*. */
    public b b(int position) {
        builder.setPosition(position);
        return this;
    }

    public b a(View contentView) {
        builder.setContentView(contentView);
        return this;
    }

    public a_2 a() {
        return new a_2(builder.build());
    }
}
