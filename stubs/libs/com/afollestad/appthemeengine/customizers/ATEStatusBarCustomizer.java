// Stand-in for the app theme engine (com.afollestad.appthemeengine), which no registry serves.
package com.afollestad.appthemeengine.customizers;

/**
 * An activity that sets its own status bar.
 */
public interface ATEStatusBarCustomizer {

    /** Status bar colour (0: the theme's). */
    int getStatusBarColor();

    /** Light status bar mode. */
    int getLightStatusBarMode();
}
