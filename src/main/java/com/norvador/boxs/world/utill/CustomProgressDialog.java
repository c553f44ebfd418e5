package com.norvador.boxs.world.utill;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while the channel list loads.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
