package com.evvezo.wordtet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.evvezo.wordtet.assets.Assets;
import com.evvezo.wordtet.game.GameScreen;
import com.google.android.gles_jni.DeviceGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game the way Android does (AndroidLauncher under Robolectric) and plays the GL
 * thread's part, which Robolectric lacks: surface created, surface changed at 480 x 800, then
 * frames with real time between them. Run as the start command, it prints each screen the game
 * switches to; -Dtaps="x,y;x,y" taps those design points on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    public AndroidLauncher activity;
    public AndroidGraphics graphics;
    private GL10 gl10;
    private String shownScreen = "";

    /** Builds the activity and runs frames until the menu shows. */
    public static GameHost start() {
        GameHost host = new GameHost();
        host.launch();
        host.frameUntil("MenuScreen", 600);
        return host;
    }

    public void launch() {
        Assets.loadProgress = 0; // a new process: nothing loaded yet
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        gl10 = DeviceGL.create(GL10.class);
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(DeviceGL.create(GL20.class));
        graphics.onSurfaceChanged(gl10, WordTetGame.screenWidth, WordTetGame.screenHeight);
        idle();
    }

    public WordTetGame game() {
        return (WordTetGame) activity.getApplicationListener();
    }

    public GameScreen screen() {
        return game().getGameScreen();
    }

    public String screenName() {
        return screen().getClass().getSimpleName();
    }

    /** One frame after a short real-time pause, then the main looper's posted work. */
    public void frame() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        idle();
        if (!screenName().equals(shownScreen)) {
            shownScreen = screenName();
            System.out.println("screen: " + shownScreen);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    public void frameUntil(String screen, int maxFrames) {
        for (int i = 0; i < maxFrames && !screenName().equals(screen); i++) frame();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the game view at a design point (scale 1) and lets the game handle it. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    /**
     * A quick tap: down and up reach the game in the same frame, so a slow frame can't turn it
     * into a held button that repeats its move.
     */
    public void quickTap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The start command: the loading screen, the menu, then each tap of -Dtaps. */
    @Test
    public void startGame() {
        GameHost host = start();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(";")) {
            if (tap.isBlank()) continue;
            String[] xy = tap.split(",");
            host.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
            host.frames(5);
            System.out.println("after tap " + tap.trim() + ": " + host.screenName());
        }
    }
}
