package com.pritera.royalGameOfUr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game screen, played through its own touch handling and game loop on an 800x480 screen, so
 * that touches and pixels are in the frame's coordinates. A position is set up by writing it as
 * savePrefs would and opening the game on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class GameTest {
    static final int BOARD = 0x2E5FA0, PIECE1 = 0xF5F5F5, PIECE2 = 0x141414, CUP1 = 0xEEEEEE, CUP2 = 0x222222;

    ActivityController<royalGameOfUr> controller;
    royalGameOfUr.Panel panel;
    SharedPreferences prefs;
    SharedPreferences.Editor saved;
    Bitmap screen;

    /** MyApp's settings are static and outlive a test. */
    static void resetMyApp() {
        MyApp.togetHome = 5;
        MyApp.compPlays = MyApp.helpOn = MyApp.rulesOn = true;
        MyApp.restartGame = MyApp.soundOn = MyApp.amazonVersion = MyApp.pro = false;
    }

    @Before
    public void setUp() {
        resetMyApp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("royalGameOfUr", 0);
        saved = prefs.edit();
        screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    }

    private void open() {
        saved.commit();
        controller = Robolectric.buildActivity(royalGameOfUr.class).setup();
        panel = (royalGameOfUr.Panel) controller.get().rl.getChildAt(0);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            panel.updatePhysics();
            panel.myDraw(new Canvas(screen));
        }
    }

    private int saved(String key) {
        panel.savePrefs();
        return prefs.getInt(key, -5);
    }

    private boolean shows(int x, int y, int rgb) {
        int pixel = screen.getPixel(x, y);
        return Math.abs(Color.red(pixel) - Color.red(rgb)) < 12
                && Math.abs(Color.green(pixel) - Color.green(rgb)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 12;
    }

    @Test
    public void opensFullScreenOnANewGameWaitingForPlayer2() {
        open();
        frames(1);

        assertTrue((controller.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(4, saved("gameState"));
        assertTrue(shows(300, 250, BOARD));
        assertTrue(shows(37, 12, 0xB000B0));
        assertTrue(shows(740, 15, 0x9E9E9E));
        assertTrue(shows(445, 345, CUP2));
        assertFalse(shows(445, 180, CUP1));
        // Five counters a side wait: the fifth shows, the sixth's place is empty.
        assertTrue(shows(565, 50, PIECE1));
        assertFalse(shows(590, 50, PIECE1));
        assertTrue(shows(515, 470, PIECE2));
        assertFalse(shows(550, 470, PIECE2));
    }
}
