// Stand-in for the app theme engine (com.afollestad.appthemeengine), which no registry serves.
package com.afollestad.appthemeengine.customizers;

/**
 * An activity that picks its own theme; its base activity applies getActivityTheme().
 */
public interface ATEActivityThemeCustomizer {

    int getActivityTheme();
}
