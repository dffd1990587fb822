/*
 * Drives the game activity end to end under Robolectric. Each test writes a position into the
 * preferences the game restores from, then opens the activity. It plays through the panel's own
 * onTouchEvent, updatePhysics and myDraw, and checks the result by reading back what savePrefs
 * writes and by sampling pixels of an 800x480 bitmap. Time passes only inside frames(), so a cup
 * shake, the computer's turn or a returning counter needs a counted number of frames before it
 * shows. The gameState values relied on are 1, 2 and 3 for player 1 to roll, shaking and to move,
 * 4, 5 and 6 for the same for player 2, and 7 or 8 when player 1 or player 2 has won.
 */
package com.pritera.royalGameOfUr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The game screen, played through its own touch handling and game loop on an 800x480 screen, so
 * that touches and pixels are in the frame's coordinates. A position is set up by writing it as
 * savePrefs would and opening the game on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class GameTest {
    /**
     * Colours as 0xRRGGBB with no alpha. shows() compares only the three channels.
     */
    static final int BOARD = 0x2E5FA0, PIECE1 = 0xF5F5F5, PIECE2 = 0x141414, CUP1 = 0xEEEEEE, CUP2 = 0x222222,
            WIN = 0xFFD700, LOSE = 0xC62828, THEME10 = 0xD79538;
    /** The centres of the squares that loadBoard lays out. */
    static final int[][] SQUARE = {{140, 116}, {215, 121}, {291, 128}, {367, 135}, {597, 153}, {676, 158},
            {122, 199}, {201, 205}, {281, 211}, {360, 217}, {440, 224}, {521, 231}, {606, 239}, {687, 246},
            {100, 290}, {184, 299}, {266, 304}, {351, 313}, {614, 334}, {702, 343}};
    /** Where player 2's first counter waits. */
    static final int P2X = 385, P2Y = 455;

    /**
     * Replaced by every open(), so the panel and the sound checks always refer to the latest
     * activity.
     */
    ActivityController<royalGameOfUr> controller;
    royalGameOfUr.Panel panel;
    SharedPreferences prefs;
    /**
     * One editor is used for the whole test. Puts pile up until open() commits them, so a test can
     * open, add more and open again on the combined values. clear() drops everything committed
     * before.
     */
    SharedPreferences.Editor saved;
    /**
     * Every frame draws over this same bitmap, so a pixel keeps the last colour drawn on it.
     */
    Bitmap screen;

    /** MyApp's settings are static and outlive a test. */
    static void resetMyApp() {
        // Five counters a side, the computer as player 1, help and rules on, sound off.
        MyApp.togetHome = 5;
        MyApp.compPlays = MyApp.helpOn = MyApp.rulesOn = true;
        MyApp.restartGame = MyApp.soundOn = MyApp.amazonVersion = MyApp.pro = false;
    }

    @Before
    public void setUp() {
        resetMyApp();
        // The game reads this file on open and writes it in savePrefs, so values committed here
        // become the opened position.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("royalGameOfUr", 0);
        saved = prefs.edit();
        screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    }

    private void open() {
        // Commits first, because the activity reads the position during setup().
        saved.commit();
        controller = Robolectric.buildActivity(royalGameOfUr.class).setup();
        panel = (royalGameOfUr.Panel) controller.get().rl.getChildAt(0);
    }

    /** Saves counter c on square s at route position r, as savePrefs does. */
    private void place(int c, int s, int r) {
        // Writes both directions of the link, counter to square and square to counter through cOn.
        // The top-left goes 25 pixels up and left of the square's centre, e.g. square 16 at (266,
        // 304) gives left 241 and top 279.
        saved.putInt("route" + c, r).putInt("square" + c, s).putInt("cOn" + s, c)
                .putInt("left" + c, SQUARE[s][0] - 25).putInt("top" + c, SQUARE[s][1] - 25);
    }

    /** Saves counters c and c + 1 as borne off. */
    private void twoHome(int c) {
        for (int home = c; home < c + 2; home++) {
            // Route 20 marks a counter borne off, and -1000 moves its picture off screen. Callers
            // set p1Home or p2Home themselves.
            saved.putInt("route" + home, 20).putInt("left" + home, -1000).putInt("top" + home, -1000);
        }
    }

    /** Dice whose throws each mark the first `marked` of the four. */
    static Random rolls(int marked) {
        // Only nextBoolean is replaced. die counts calls across throws, so with marked 3, calls
        // 0-2 give true, call 3 false, then 4-6 true again: a roll of 3 each time four booleans
        // are drawn per throw. Other Random methods keep seed 1's fixed sequence.
        return new Random(1) {
            int die;

            @Override
            public boolean nextBoolean() {
                return die++ % 4 < marked;
            }
        };
    }

    private void touch(int action, int x, int y) {
        // Goes straight to the panel rather than through the view hierarchy, with down time, event
        // time and meta state all 0.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A single move jumps straight to the drop point between down and up.
     */
    private void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            panel.updatePhysics();
            panel.myDraw(new Canvas(screen));
        }
    }

    private int saved(String key) {
        // Saves first, so the value read is the panel's current one and not a stale commit. -5
        // comes back for a key never written.
        panel.savePrefs();
        return prefs.getInt(key, -5);
    }

    /** Plays frames while the game stays in the given state, for a bounded time. */
    private void playWhile(int state) {
        // Capped at 300 frames, so a state that never ends fails the next assertion instead of
        // hanging the test.
        for (int i = 0; i < 300 && saved("gameState") == state; i++) frames(1);
    }

    private boolean played(int sound) {
        // Robolectric's shadow records each resource started on the panel's sp.
        return shadowOf(panel.sp).wasResourcePlayed(sound);
    }

    private boolean shows(int x, int y, int rgb) {
        int pixel = screen.getPixel(x, y);
        // Each channel must be within 11 of the target, e.g. against BOARD's red of 46 a red of 57
        // matches and 58 does not.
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
        // A new game starts with player 2 to roll.
        assertEquals(4, saved("gameState"));
        assertTrue(shows(300, 250, BOARD));
        assertTrue(shows(37, 12, 0xB000B0));
        assertTrue(shows(740, 15, 0x9E9E9E));
        // Only player 2's cup shows at first. Player 1's place at (445,180) is empty.
        assertTrue(shows(445, 345, CUP2));
        assertFalse(shows(445, 180, CUP1));
        // Five counters a side wait: the fifth shows, the sixth's place is empty.
        assertTrue(shows(565, 50, PIECE1));
        assertFalse(shows(590, 50, PIECE1));
        assertTrue(shows(515, 470, PIECE2));
        assertFalse(shows(550, 470, PIECE2));
    }

    /** Pixels of theme 10's green text in the given area. */
    private int text(int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = screen.getPixel(x, y);
                // Counts strongly green pixels only, so the board and the counters add nothing.
                if (Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60) count++;
            }
        }
        return count;
    }

    @Test
    public void tappingTheCupShakesItThenShowsTheDiceAndTheCount() {
        open();
        panel.rand = rolls(3);
        // (480,400) lies on player 2's cup.
        tap(480, 400);
        // The sound starts on the tap itself, before any frame.
        assertTrue(played(R.raw.dice));
        // The shake lasts 21 frames: the state is still 5 after 20 and becomes 6, with the roll,
        // on the 21st.
        frames(20);
        assertEquals(5, saved("gameState"));
        frames(1);
        assertEquals(6, saved("gameState"));
        assertEquals(3, saved("roll"));
        frames(1);
        int marked = 0;
        // A marked die shows white and an unmarked one black, so rolls(3) must give three whites.
        for (int[] die : new int[][] {{463, 344}, {518, 364}, {438, 384}, {488, 394}}) {
            if (shows(die[0], die[1], Color.WHITE)) marked++;
            else assertTrue(shows(die[0], die[1], Color.BLACK));
        }
        assertEquals(3, marked);
        assertTrue(text(515, 390, 550, 420) > 0);
    }

    @Test
    public void afterAThrowOfZeroTheOtherPlayerTakesOver() {
        open();
        // With two players, player 1's cup waits for a tap.
        MyApp.compPlays = false;
        panel.rand = rolls(0);
        tap(480, 400);
        // With nothing to move on a 0, the turn passes to player 1 once the shake ends.
        frames(21);
        assertTrue(shows(445, 180, CUP1));
        tap(480, 130);
        assertEquals(2, saved("gameState"));
        frames(21);
        assertTrue(shows(445, 345, CUP2));
        tap(480, 400);
        assertEquals(5, saved("gameState"));
        // The computer takes over from player 2's 0 by itself.
        MyApp.compPlays = true;
        // 21 frames end player 2's shake on a 0, and within 21 more the computer rolls for player
        // 1 without a tap.
        frames(21 + 21);
        assertEquals(2, saved("gameState"));
    }

    @Test
    public void aCounterMovesByTheRollAlongItsRoute() {
        saved.putInt("gameState", 6).putInt("roll", 2);
        open();
        // From route -1, a roll of 2 reaches route 1, which is square 16 for player 2.
        drag(P2X, P2Y, SQUARE[16][0], SQUARE[16][1]);
        assertEquals(1, saved("route7"));
        assertEquals(16, saved("square7"));
        assertEquals(7, saved("cOn16"));
        assertEquals(1, saved("gameState"));
    }

    @Test
    public void aDropOffTheSquaresOffTheRouteOrOnAnOwnCounterIsSentBackWithAMessage() {
        saved.putInt("gameState", 6).putInt("roll", 2);
        // Counter 8 on square 16 makes the right target one the mover may not share.
        place(8, 16, 1);
        open();
        // Off the board, square 17 (route 0, one short of a roll of 2), and square 16 under
        // counter 8.
        for (int[] drop : new int[][] {{750, 100}, SQUARE[17], SQUARE[16]}) {
            drag(P2X, P2Y, drop[0], drop[1]);
            // Gives the rejected counter time to travel back to its waiting place.
            frames(30);
            assertEquals(-1, saved("route7"));
            assertEquals(6, saved("gameState"));
            assertTrue(shows(P2X, P2Y, PIECE2));
            assertTrue(text(10, 400, 350, 440) > 0);
        }
    }

    @Test
    public void landingOnAnOpponentSendsItBackToItsStart() {
        saved.putInt("gameState", 6).putInt("roll", 1);
        // Player 1's counter 0 is at route 5 on square 7, and player 2's counter 7 is at route 4
        // on square 6, so a roll of 1 lands 7 on 0.
        place(0, 7, 5);
        place(7, 6, 4);
        open();
        drag(SQUARE[6][0], SQUARE[6][1], SQUARE[7][0], SQUARE[7][1]);
        assertEquals(7, saved("cOn7"));
        assertEquals(-1, saved("route0"));
        assertEquals(-1, saved("square0"));
        // (400,25) is counter 0's waiting place, the one that drag(410, 50, ...) grabs in other
        // tests.
        assertEquals(400, saved("left0"));
        assertEquals(25, saved("top0"));
        assertTrue(played(R.raw.take));
    }

    @Test
    public void aRosetteGivesAnotherRoll() {
        saved.putInt("gameState", 6).putInt("roll", 4);
        open();
        // Roll 4 from route -1 ends at route 3 on square 14, a rosette, so the state returns to 4
        // for another roll.
        drag(P2X, P2Y, SQUARE[14][0], SQUARE[14][1]);
        assertEquals(14, saved("square7"));
        assertEquals(4, saved("gameState"));
    }

    private void player1ToBearOffTheLast() {
        // Clears what the test committed before. Two of player 1's three counters are home, and
        // counter 2 sits one step from bearing off. State 3 is player 1's move, which the computer
        // plays unless comp is off.
        saved.clear().putInt("pieces", 3).putInt("gameState", 3).putInt("roll", 1).putInt("p1Home", 2);
        twoHome(0);
        place(2, 4, 15);
    }

    @Test
    public void bearingOffTheLastCounterWinsOrLosesAgainstTheComputer() {
        // Player 2 drags the last counter off the board.
        saved.putInt("pieces", 3).putInt("gameState", 6).putInt("roll", 1).putInt("p2Home", 2);
        twoHome(7);
        place(9, 18, 15);
        open();
        // Dropped above the board at (400,10), the counter bears off, making three home out of
        // pieces 3.
        drag(SQUARE[18][0], SQUARE[18][1], 400, 10);
        frames(1);
        assertEquals(8, saved("gameState"));
        assertTrue(played(R.raw.home));
        assertTrue(played(R.raw.win));
        assertTrue(shows(30, 360, WIN));

        // The computer bears off its last counter.
        player1ToBearOffTheLast();
        open();
        // The computer makes its move in state 3 without any touch.
        playWhile(3);
        assertEquals(7, saved("gameState"));
        assertTrue(played(R.raw.lose));
        assertTrue(shows(30, 350, LOSE));

        // Player 1 of two does.
        player1ToBearOffTheLast();
        // comp false is restored as compPlays off, so the move waits for a drag.
        saved.putBoolean("comp", false);
        open();
        drag(SQUARE[4][0], SQUARE[4][1], 400, 10);
        frames(1);
        assertEquals(7, saved("gameState"));
        assertTrue(played(R.raw.win));
        assertTrue(shows(560, 100, WIN));
    }

    @Test
    public void theComputerRollsAndMovesForPlayer1() {
        saved.putInt("gameState", 1);
        open();
        // Set after open, since the panel is built during setup. Roll 2 takes a counter from -1 to
        // route 1, square 2.
        panel.rand = rolls(2);
        // Each call waits out one phase in turn: the roll, the shake, the move.
        playWhile(1);
        playWhile(2);
        playWhile(3);
        assertEquals(4, saved("gameState"));
        // The computer picks the counter, so any of 0-4 on square 2 passes.
        int moved = saved("cOn2");
        assertTrue(moved >= 0 && moved < 5);
        assertEquals(1, saved("route" + moved));
    }

    /**
     * Roll 2: counter 0 can reach square 8, counter 1 the rosette on square 0, counter 2 can bear
     * off, and counters 3 and 4 are blocked by counter 1.
     */
    private void computerToMove() {
        // clear() makes each part of the test start from only these counters.
        saved.clear().putInt("gameState", 3).putInt("roll", 2);
        place(0, 6, 4);
        place(1, 2, 1);
        place(2, 5, 14);
    }

    @Test
    public void theComputerTakesThenTakesARosetteThenBearsOffThenPasses() {
        computerToMove();
        // With player 2's counter 7 on square 8 in reach, the computer takes it rather than
        // landing on the rosette or bearing off.
        place(7, 8, 6);
        open();
        playWhile(3);
        assertEquals(6, saved("route0"));
        assertEquals(-1, saved("route7"));

        computerToMove();
        // With nothing to take, counter 1 goes to the rosette on square 0, so cOn0 becomes 1.
        open();
        playWhile(3);
        assertEquals(3, saved("route1"));
        assertEquals(1, saved("cOn0"));

        computerToMove();
        // Own counter 3 on the rosette blocks counter 1, so counter 2 bears off and the turn
        // passes without an extra roll.
        place(3, 0, 3);
        open();
        playWhile(3);
        assertEquals(20, saved("route2"));
        assertEquals(4, saved("gameState"));

        // Counters cut to 3 mid-game: the hidden counter 3 blocks the three that remain.
        saved.clear().putInt("pieces", 3).putInt("gameState", 3).putInt("roll", 1);
        // Counters 0-2 all wait at -1 and a roll of 1 needs route 0, square 3, where counter 3
        // sits. No move is possible, so one frame passes the turn.
        place(3, 3, 0);
        open();
        frames(1);
        assertEquals(4, saved("gameState"));
        assertEquals(-1, saved("route0"));
    }

    @Test
    public void twoPlayersEachRollAndMoveTheirOwnCounters() {
        open();
        MyApp.compPlays = false;
        panel.rand = rolls(2);
        tap(480, 400);
        frames(21);
        drag(P2X, P2Y, SQUARE[16][0], SQUARE[16][1]);
        // Lets the move finish before the turn is checked.
        frames(100);
        assertEquals(1, saved("gameState"));
        tap(480, 130);
        frames(21);
        // (410,50) grabs player 1's counter 0 at its waiting place, and roll 2 takes it to route
        // 1, which is square 2 for player 1.
        drag(410, 50, SQUARE[2][0], SQUARE[2][1]);
        assertEquals(2, saved("square0"));
        assertEquals(4, saved("gameState"));
    }

    @Test
    public void withTheRulesOffAnyCounterStaysWhereItIsDropped() {
        open();
        MyApp.rulesOn = false;
        MyApp.compPlays = false;
        // Grabbed 10 right of and 25 below counter 0's top-left (400,25), so a drop at (200,400)
        // leaves the top-left at (190,375): the grab offset is kept.
        drag(410, 50, 200, 400);
        assertEquals(190, saved("left0"));
        assertEquals(375, saved("top0"));
        assertEquals(-1, saved("square0"));
    }

    @Test
    public void theColourIconStepsThroughElevenThemesAndWrapsRound() {
        open();
        // (30,30) is the colour icon.
        tap(30, 30);
        frames(1);
        assertTrue(shows(15, 240, Color.BLACK));
        for (int theme = 1; theme <= 10; theme++) tap(30, 30);
        frames(1);
        assertTrue(shows(15, 240, THEME10));
    }

    @Test
    public void theSettingsIconOpensSettingsWhoseRestartStartsANewGameOnTheNextFrame() {
        saved.putInt("gameState", 1);
        // Gives the restart a position to clear.
        place(7, 16, 1);
        open();
        // (760,40) is the settings icon.
        tap(760, 40);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(settings.class.getName(), started.getComponent().getClassName());
        // Built from the intent the game started.
        settings s = Robolectric.buildActivity(settings.class, started).setup().get();
        // Chooses three counters a side for the new game.
        s.rad3.performClick();
        SettingsTest.button(s, "Restart").performClick();
        assertTrue(s.isFinishing());
        // The restart waits for the game's next frame, so the old position is still saved here.
        assertEquals(7, saved("cOn16"));
        frames(1);
        assertEquals(4, saved("gameState"));
        assertEquals(-1, saved("route7"));
        assertEquals(-1, saved("cOn16"));
        // The new game has the 3 counters a side that were chosen.
        assertEquals(360, saved("left7"));
        // Counter 3 is left out when three counters a side play.
        assertEquals(-99, saved("left3"));
    }

    @Test
    public void leavingSavesTheGameAndReopeningRestoresIt() {
        // Three counters, two players, help off, player 2 one step from bearing off.
        saved.putInt("pieces", 3).putBoolean("comp", false).putBoolean("help", false)
                .putInt("gameState", 6).putInt("roll", 1);
        place(7, 18, 15);
        open();
        // Only one of three is home, so this is not a win and the turn passes to state 1.
        drag(SQUARE[18][0], SQUARE[18][1], 400, 10);
        // Changes the theme so that it must be saved too.
        tap(30, 30);
        controller.pause();
        // Copied so that the later save can be compared against it.
        Map<String, ?> left = new HashMap<>(prefs.getAll());
        assertEquals(1, left.get("gameState"));

        // Reset, so the settings checked next can only come from the saved values.
        resetMyApp();
        open();
        frames(1);
        assertEquals(3, MyApp.togetHome);
        assertFalse(MyApp.compPlays);
        assertTrue(shows(15, 240, Color.BLACK));
        panel.savePrefs();
        // Saving right after reopening writes the same keys and values, so every saved field
        // round-trips.
        assertEquals(left, prefs.getAll());
    }

    @Test
    public void soundPlaysOnlyWhenOn() {
        saved.putBoolean("sound", false);
        open();
        tap(480, 400);
        assertFalse(played(R.raw.dice));

        // Puts player 2 back to roll in the second game.
        saved.putBoolean("sound", true).putInt("gameState", 4);
        open();
        tap(480, 400);
        assertTrue(played(R.raw.dice));
    }

    @Test
    public void helpShowsItsPictureTheCountAndMessagesOnlyWhenOn() {
        for (boolean on : new boolean[] {true, false}) {
            saved.putBoolean("help", on).putInt("gameState", 6).putInt("roll", 2);
            open();
            // The same rejected drop as above, checked with help on and then off.
            drag(P2X, P2Y, 750, 100);
            frames(30);
            assertEquals(on, shows(110, 90, 0xFFEB3B));
            assertEquals(on, text(515, 390, 550, 420) > 0);
            assertEquals(on, text(10, 400, 350, 440) > 0);
        }
    }
}
