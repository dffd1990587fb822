/*
 * Renders the game and settings screens to PNG files without asserting anything. It runs thirty
 * game frames on a bitmap the display's size and writes target/screen.png. It then pauses the game
 * and draws the settings activity's decor view into target/settings.png.
 */
package com.pritera.royalGameOfUr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the game in its host, Robolectric, and saves what it shows. The SurfaceView
 * gets no valid surface here, so this does the surface's part: it runs the game loop's own
 * updatePhysics() and myDraw() for some frames on a canvas of the screen's size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class Start {

    @Test
    public void start() throws Exception {
        royalGameOfUr game = Robolectric.buildActivity(royalGameOfUr.class).setup().get();
        royalGameOfUr.Panel panel = (royalGameOfUr.Panel) game.rl.getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(game.getResources().getDisplayMetrics().widthPixels,
                game.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        for (int frame = 0; frame < 30; frame++) {
            panel.updatePhysics();
            panel.myDraw(new Canvas(screen));
        }
        save(screen, "target/screen.png");
        game.onPause();

        Activity settings = Robolectric.buildActivity(settings.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // setup() has laid out the decor view, so its width and height size the shot.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        save(shot, "target/settings.png");
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
