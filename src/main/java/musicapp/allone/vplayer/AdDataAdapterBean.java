/*
 * Holds one entry's name, package name and icon, all fixed by the constructor; the adapter shows
 * the name and hands the icon string to Picasso as the image to load.
 */
package musicapp.allone.vplayer;

/**
 * One app of the "more apps" grid on the start screen, as the apps server lists it.
 */
public class AdDataAdapterBean {

    private String name;
    private String packageName;
    private String icon;

    public AdDataAdapterBean(String name, String packageName, String icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }
}
