/*
 * Shows a dialog that reports the outcome of evaluating a task: a coloured amount, a result line
 * and a hint, all passed to the constructor and applied when the dialog is created. Touching
 * anywhere on the dialog's root layout, or outside the dialog, closes it.
 */
package com.lorrera.home.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrera.R;
import com.lorrera.utils.TextUtil;
import com.lorrera.utils.WidgetUtil;

public class EvaluateTaskDialog extends Dialog {

    private int priceColor;
    private String price, result, hint;

    public EvaluateTaskDialog(Context context, String price, String result, String hint, int color) {
        super(context, R.style.EvaluateTaskDialog);
        this.price = price;
        this.result = result;
        this.hint = hint;
        this.priceColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluate_task);
        setCanceledOnTouchOutside(true);
        TextView priceTV = findViewById(R.id.tv_price);
        TextView resultTV = findViewById(R.id.tv_result);
        TextView hintTV = findViewById(R.id.tv_hint);
        // Each text is applied only when its view was found and the string passes
        // TextUtil.isTextValid; otherwise the layout's own text stays. The colour belongs to the
        // price, so it is set only when the price is.
        if (WidgetUtil.isWidgetValid(priceTV) && TextUtil.isTextValid(price)) {
            priceTV.setText(price);
            priceTV.setTextColor(priceColor);
        }
        if (WidgetUtil.isWidgetValid(resultTV) && TextUtil.isTextValid(result)) {
            resultTV.setText(result);
        }
        if (WidgetUtil.isWidgetValid(hintTV) && TextUtil.isTextValid(hint)) {
            hintTV.setText(hint);
        }

        LinearLayout dialogLayout = findViewById(R.id.ll_dialog);
        if (WidgetUtil.isWidgetValid(dialogLayout)) {
            dialogLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets the touch carry on to child views after the dismiss has
                    // been requested.
                    dismiss();
                    return false;
                }
            });
        }
    }
}
