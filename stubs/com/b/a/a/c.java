// Stand-in for the app's thin wrappers over CircularFloatingActionMenu: button layout params.
package com.b.a.a;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;

public class c extends FloatingActionButton.LayoutParams {

    public c(int width, int height) {
        super(width, height);
    }
}
