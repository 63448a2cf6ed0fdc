// Stand-in for the app theme engine (com.afollestad.appthemeengine), which no registry serves:
// hands out Config editors and colours a fragment's toolbar and tab bar.
package com.afollestad.appthemeengine;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

public final class ATE {

    private ATE() {
    }

    /** The Config editor of a theme key. */
    public static Config config(Context context, String key) {
        return new Config(context, key);
    }

    /**
     * Gives the first Toolbar and the first TabLayout in the fragment's view the key's primary
     * colour as background; the tab indicator gets the accent colour. Does nothing without a view.
     */
    public static void apply(Fragment fragment, String key) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        Context context = root.getContext();
        int primary = Config.primaryColor(context, key);
        Toolbar toolbar = find(root, Toolbar.class);
        if (toolbar != null) {
            toolbar.setBackgroundColor(primary);
        }
        TabLayout tabLayout = find(root, TabLayout.class);
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(primary);
            tabLayout.setSelectedTabIndicatorColor(Config.accentColor(context, key));
        }
    }

    /** The first view of the given class in the tree, depth first, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
