// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: the circular menu builder.
package com.b.a.a;

import android.app.Activity;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

public class f {

    private final FloatingActionMenu.Builder builder;

    public f(Activity activity) {
        builder = new FloatingActionMenu.Builder(activity);
    }

    public f a(m subButton) {
        builder.addSubActionView(subButton);
        return this;
    }

    public f a(int startAngle) {
        builder.setStartAngle(startAngle);
        return this;
    }

    public f b(int endAngle) {
        builder.setEndAngle(endAngle);
        return this;
    }

    public f c(int radius) {
        builder.setRadius(radius);
        return this;
    }

    public f b(a_2 actionButton) {
        builder.attachTo(actionButton.button);
        return this;
    }

    public d a() {
        return new d(builder.build());
    }
}
