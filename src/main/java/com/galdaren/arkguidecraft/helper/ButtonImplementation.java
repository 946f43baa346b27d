/*
 * Gives image buttons and text views a pressed look by swapping their image or background drawable
 * as touch events arrive. Both listeners return false, so the touch is not consumed and the view's
 * own click handling still runs.
 */
package com.galdaren.arkguidecraft.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ButtonImplementation {

    protected Activity activity;

    public ButtonImplementation() {

    }

    public ButtonImplementation(Activity activity) {
        this.activity = activity;
    }

    /**
     * Finger down shows the pressed image; lifting, or a cancelled gesture such as a parent taking
     * over a scroll, restores the released image. Other actions, moves included, leave the image
     * unchanged.
     */
    public void setButton(ImageView btn, final int pressedResId, final int releasedResId) {
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn.setImageResource(pressedResId);
                        break;
                    case MotionEvent.ACTION_UP:
                        btn.setImageResource(releasedResId);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        btn.setImageResource(releasedResId);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Needs the Activity from the second constructor to look up drawables; with the no-argument
     * constructor activity stays null and the first touch throws.
     */
    public void setTextView(final TextView tv, final int pressedResId, final int releasedResId) {
        tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv.setBackgroundDrawable(activity.getResources().getDrawable(pressedResId));
                        break;
                    case MotionEvent.ACTION_UP:
                        tv.setBackgroundDrawable(activity.getResources().getDrawable(releasedResId));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        tv.setBackgroundDrawable(activity.getResources().getDrawable(releasedResId));
                        break;
                }
                return false;
            }
        });
    }
}
