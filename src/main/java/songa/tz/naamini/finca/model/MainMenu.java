package songa.tz.naamini.finca.model;

import android.graphics.drawable.Drawable;

/**
 * One card of the main menu.
 */
public class MainMenu {
    public String title;
    public Drawable imageDrw;

    public MainMenu(String title, Drawable imageDrw) {
        this.title = title;
        this.imageDrw = imageDrw;
    }
}
