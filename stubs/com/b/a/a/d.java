// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: the built circular menu.
package com.b.a.a;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

public class d {

    private final FloatingActionMenu menu;

    d(FloatingActionMenu menu) {
        this.menu = menu;
    }

    /** Closes the menu. */
    public void a(boolean animated) {
        menu.close(animated);
    }
}
