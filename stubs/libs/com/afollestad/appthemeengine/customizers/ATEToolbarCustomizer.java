// Stand-in for the app theme engine (com.afollestad.appthemeengine), which no registry serves.
package com.afollestad.appthemeengine.customizers;

/**
 * An activity that sets its own toolbar.
 */
public interface ATEToolbarCustomizer {

    /** Light toolbar mode. */
    int getLightToolbarMode();

    /** Toolbar colour (0: the theme's). */
    int getToolbarColor();
}
