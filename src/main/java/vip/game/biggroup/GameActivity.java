/*
 * Bridges Android callbacks into the static state in GameController. Each handler reads
 * GameController.currentScreen at the moment of the event, so input goes to whichever screen
 * setScreen installed last. The back, menu and fling paths do nothing of their own while no screen
 * is set.
 */
package vip.game.biggroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import n.a.f.a_2;

/**
 * The start: puts the engine's director on a view, runs the scene that screens are shown on and
 * starts the client. The back key, the menu key and a horizontal fling go to the current screen.
 */
public class GameActivity extends Activity {
    private GestureDetector gestures;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        View view = new View(this);
        setContentView(view);
        a_2.sharedDirector().attachInView(view);
        a_2.sharedDirector().runWithScene(GameController.rootLayer);
        gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Only mostly horizontal flings count: vx -800 with vy 200 calls fly(true), while
                // vx 100 with vy 300 is ignored.
                if (GameController.currentScreen == null || Math.abs(vx) <= Math.abs(vy))
                    return false;
                GameController.currentScreen.fly(vx < 0);
                return true;
            }
        });
        GameController.init(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The detector's result is ignored, so normal dispatch still gets every event, including
        // the ones that make up a fling.
        gestures.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GameScreen screen = GameController.currentScreen;
        // Back is consumed whenever a screen exists, so it never reaches the default handling
        // while a screen is set.
        if (screen != null && keyCode == KeyEvent.KEYCODE_BACK) {
            screen.backToPreviousScreen();
            return true;
        }
        if (screen != null && keyCode == KeyEvent.KEYCODE_MENU) {
            screen.onMenuButtonClicked(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so results with other request codes are dropped after CameraManager
        // returns false.
        CameraManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
