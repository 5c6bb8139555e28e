/*
 * Builds a dialog from an inflated layout with a transparent window background. Taps on one button
 * in that layout go to the success callback of a listener passed in by the caller.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dalnobex.event.R;

public class CustomAlertDialog extends AlertDialog {

    private ClickListeners mClickListeners;

    public CustomAlertDialog(Context context, ClickListeners clickListeners) {
        super(context);
        // The listener field is read only when the button is tapped, so assigning it after this
        // setup call still reaches the click handler.
        showAlertDialog(context);
        this.mClickListeners = clickListeners;
    }

    private void showAlertDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog,null);
        setView(view);

        Button btnCheck = view.findViewById(com.dalnobex.duphat022019.R.id.btn_next);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the button do nothing.
                if (mClickListeners != null) {
                    mClickListeners.successClick();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface ClickListeners {
        void successClick();
        void cancelClick();
    }
}
