package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for a floating button library: a button with a text label.
 */
public class FloatingTextButton extends AppCompatButton {
    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
