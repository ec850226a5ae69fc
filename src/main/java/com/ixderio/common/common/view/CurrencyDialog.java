package com.ixderio.common.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * General-purpose tip dialog whose message may be styled text (spans, inline icons).
 */
public class CurrencyDialog {

    /**
     * Shows title and message (CharSequence, so spans such as images stay), an optional extra
     * view below the message, and the two buttons; a null button name leaves that button out.
     */
    public static AlertDialog showTipDialog(Context context, String title, CharSequence message, @Nullable View extraView,
                                            String positiveName, String negativeName,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (extraView != null) builder.setView(extraView);
        if (positiveName != null) builder.setPositiveButton(positiveName, positiveListener);
        if (negativeName != null) builder.setNegativeButton(negativeName, negativeListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
