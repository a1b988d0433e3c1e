// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: the built floating button.
package com.b.a.a;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

public class a_2 {

    public final FloatingActionButton button;

    a_2(FloatingActionButton button) {
        this.button = button;
    }
}
