/*
 * Shows a dialog whose subtitle and two button labels are string resource ids collected by the
 * nested Builder. The dialog reads them only in onCreate, which runs when it is first shown, so
 * the Builder must be filled in before that. Each click passes the dialog to that button's
 * listener and does nothing more.
 */
package com.welsatra.instasave;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * A dialog with a subtitle and two buttons. Each button hands the dialog to its listener, which
 * alone decides whether it closes; back and a touch outside do not close it.
 */
public class CustomAlertDialog extends Dialog {

    public interface OnCustomClickListener {
        void onClick(DialogInterface dialog);
    }

    /**
     * Kept by reference rather than copied, so Builder changes made after construction but before
     * the first show still take effect.
     */
    private final Builder mBuilder;

    public CustomAlertDialog(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.sub_title)).setText(mBuilder.mSubTitle);
        bindButton(R.id.left_button, mBuilder.mLeftText, mBuilder.mLeftListener);
        bindButton(R.id.right_button, mBuilder.mRightText, mBuilder.mRightListener);
    }

    /**
     * Sets the label from a resource id and forwards clicks to the listener; the listener is
     * called without a null check, so each button's listener must be set through the Builder.
     */
    private void bindButton(int id, int text, final OnCustomClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CustomAlertDialog.this);
            }
        });
    }

    /**
     * Collects resource ids and listeners for the dialog; all three setters must be called,
     * because each id goes to setText and each listener is called when its button is clicked. The
     * Context argument is not kept.
     */
    public static class Builder {
        private int mSubTitle, mLeftText, mRightText;
        private OnCustomClickListener mLeftListener, mRightListener;

        public Builder(Context context) {
        }

        public Builder setLeftButton(int text, OnCustomClickListener listener) {
            mLeftText = text;
            mLeftListener = listener;
            return this;
        }

        public Builder setRightButton(int text, OnCustomClickListener listener) {
            mRightText = text;
            mRightListener = listener;
            return this;
        }

        public Builder setSubTitle(int subTitle) {
            mSubTitle = subTitle;
            return this;
        }
    }
}
