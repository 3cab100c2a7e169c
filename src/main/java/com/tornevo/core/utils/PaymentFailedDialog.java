/*
 * Builds a plain dialog in code: a centred vertical layout holding the transaction-failed message
 * and an OK button that dismisses it. The caller still has to call show.
 */
package com.tornevo.core.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornevo.core.R;
import com.tornevo.core.listener.PaymentListener;

public class PaymentFailedDialog extends Dialog {

    public PaymentFailedDialog(Context context, PaymentListener paymentListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, not dp.
        layout.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setText(R.string.transaction_failed);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        layout.addView(text);
        layout.addView(ok);
        setContentView(layout);
    }
}
