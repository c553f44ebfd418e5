/*
 * Text view whose every constructor, after the matching TextView constructor, calls init(), so
 * each instance, whether built in code or inflated from XML, draws its text in the Oswald Stencil
 * font from the app's assets.
 */
package com.norvador.boxs.world.application;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context){
        super(context);
        init();
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Loads the typeface through Typeface.createFromAsset on every call, so each new view reads
     * the font asset again instead of sharing one loaded Typeface.
     */
    public void init() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/Oswald_Stencil.ttf");
        setTypeface(typeface);
    }
}
