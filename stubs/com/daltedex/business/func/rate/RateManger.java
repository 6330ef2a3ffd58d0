// Stand-in for the business SDK's rate dialog: a plain dialog that says it stands in, with the
// short title, the feedback address and a "Rate" button that calls both listeners.
package com.daltedex.business.func.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RateManger {

    public interface onRateClickListener {
        void onRateClick(int i);
    }

    public interface OnStarClickListener {
        void onStarClick(int startCount);
    }

    private String shortTitle;
    private onRateClickListener rateClickListener;
    private OnStarClickListener starClickListener;

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setOnRateClickListener(onRateClickListener listener) {
        rateClickListener = listener;
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        starClickListener = listener;
    }

    public void showRateDialog(Context context, String feedbackEmail) {
        new AlertDialog.Builder(context)
                .setTitle(shortTitle)
                .setMessage("This dialog stands in for the business SDK's rate dialog. Feedback: "
                        + feedbackEmail)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (starClickListener != null) {
                            starClickListener.onStarClick(5);
                        }
                        if (rateClickListener != null) {
                            rateClickListener.onRateClick(5);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
