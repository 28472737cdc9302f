/*
 * A star-rating dialog whose nested Builder writes threshold, session and the form listener
 * straight into one private instance. Each call to show increments a counter kept in the
 * RatingDialog shared preferences and only really shows the dialog when the new count equals
 * session, so with session 7 the seventh call shows it and every call before or after does not. A
 * rating at or above threshold starts the store listing and dismisses; a lower one reveals the
 * feedback field and submit button, whose click needs non-empty text before it reaches the
 * listener.
 */
package com.lannedor.beardeditor.ratingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lannedor.beardeditor.R;

/**
 * Asks for stars on the session-th call of show, counted across launches. Stars at or above the
 * threshold open the store page; fewer open a feedback form for the form listener.
 */
public class RatingDialog extends Dialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {

    public interface RatingDialogFormListener {
        void onFormSubmitted(String feedback);
    }

    /**
     * Both are 0 unless the Builder sets them; a session of 0 never matches, because the counter
     * is at least 1 when compared.
     */
    private int threshold, session;
    private RatingDialogFormListener formListener;
    private EditText feedback;

    private RatingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Rate NoShave");
        setContentView(R.layout.rating_dialog);
        feedback = findViewById(R.id.feedback);
        ((RatingBar) findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is compared with the int threshold, so with threshold 3, 3.0 stars go
        // to the store and 2.5 stars to the form.
        if (rating >= threshold) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getContext().getPackageName())));
            dismiss();
        } else {
            feedback.setVisibility(View.VISIBLE);
            findViewById(R.id.submit).setVisibility(View.VISIBLE);
        }
    }

    /** The submit button. */
    @Override
    public void onClick(View v) {
        String text = feedback.getText().toString();
        if (text.isEmpty()) {
            feedback.setError("Please tell us what could be better");
        } else {
            // formListener must have been set through the Builder before a low rating can be
            // submitted.
            formListener.onFormSubmitted(text);
            dismiss();
        }
    }

    @Override
    public void show() {
        SharedPreferences prefs = getContext().getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        int count = prefs.getInt("session", 0) + 1;
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new count, so the next show sees it.
        prefs.edit().putInt("session", count).apply();
        if (count == session) {
            super.show();
        }
    }

    /**
     * Every setter writes into the one dialog made by the constructor, so build returns that same
     * instance each time it is called.
     */
    public static class Builder {
        private final RatingDialog dialog;

        public Builder(Context context) {
            dialog = new RatingDialog(context);
        }

        public Builder threshold(int threshold) {
            dialog.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            dialog.session = session;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
            dialog.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            return dialog;
        }
    }
}
