/*
 * Shows a string resource as a short toast through one static call.
 */
package com.welsatra.instasave.util;

import android.content.Context;
import android.widget.Toast;

public class MessagePop {

    public static void ToastMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
