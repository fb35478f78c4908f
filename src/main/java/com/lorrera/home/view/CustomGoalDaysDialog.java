/*
 * Asks for a custom number of days in a dialog and passes the entered text to a callback. onCreate
 * sets the layout and wires both buttons. Confirm validates the text, calls the callback if one is
 * set and closes. The close button only closes. Closing through either button hides the soft
 * keyboard before dismissing.
 */
package com.lorrera.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lorrera.R;
import com.lorrera.utils.TextUtil;

public class CustomGoalDaysDialog extends Dialog {

    private Context mContext;
    private EditText editText;

    /**
     * Read only when confirm is clicked, so it can be set at any time before that.
     */
    private CustomGoalDaysCallback callback;

    public void setCallback(CustomGoalDaysCallback mCallback) {
        this.callback = mCallback;
    }

    public interface CustomGoalDaysCallback {
        void getDays(String days);
    }

    public CustomGoalDaysDialog(@NonNull Context context) {
        super(context, R.style.EvaluateTaskDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_goaldays);
        // A tap outside dismisses the dialog without calling the callback or closeDialog.
        setCanceledOnTouchOutside(true);

        editText = findViewById(R.id.et_custom_days);
        // The raw input type only brings up a phone keypad, so other characters can still get in,
        // and the confirm check tests for digits itself.
        editText.setRawInputType(InputType.TYPE_CLASS_PHONE);

        Button confirmButton = findViewById(R.id.button_confirm_days);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String valueString = editText.getText().toString();

                // Only values above 7 are accepted, so "8" passes and "7" shows the hint toast, as
                // does text with anything but digits in it. The callback is optional.
                if (TextUtil.isTextValid(valueString) && TextUtils.isDigitsOnly(valueString) && Integer.valueOf(valueString) > 7) {
                    if (callback != null) {
                        callback.getDays(valueString);
                    }

                    closeDialog();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.custom_days_hint), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton imageButton = findViewById(R.id.ib_close_dialog);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    private void closeDialog() {
        // Runs before dismiss so the edit text still has a window token to pass to the input
        // method manager.
        hideKeyboard();
        this.dismiss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
