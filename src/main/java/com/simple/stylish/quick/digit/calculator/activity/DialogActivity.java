/*
 * Shows one of two dialog layouts, chosen by the kind intent extra, and reports the user's choice
 * as the activity result. Only the allow button in the delete layout sets RESULT_OK; every other
 * way out finishes without setting a result, which Android delivers as RESULT_CANCELED.
 */
package com.simple.stylish.quick.digit.calculator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;

public class DialogActivity extends SkinCompatActivity {

    public static final String EXTRA_KIND = "kind";
    public static final String KIND_DELETE = "delete";

    public static final int DIALOG_DELETE_CODE = 11;
    public static final int DIALOG_PASSWORD_CODE = 10;

    /**
     * Static, so it keeps the kind of the most recent dialog across instances; it becomes null
     * when the extra is missing.
     */
    public static String currentKind = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentKind = getIntent().getStringExtra(EXTRA_KIND);
        // Calling equals on the constant means a null extra does not throw; any kind other than
        // delete, including null, gets the password layout.
        if (KIND_DELETE.equals(currentKind)) {
            setContentView(R.layout.dialog_delete_pic);
            TextView allowView = (TextView) findViewById(R.id.allow);
            allowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.setResult(RESULT_OK);
                    DialogActivity.this.finish();
                }
            });
            TextView noView = (TextView) findViewById(R.id.no);
            noView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.finish();
                }
            });
        } else {
            setContentView(R.layout.dialog_password_ok);
            TextView okView = (TextView) findViewById(R.id.ok);
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogActivity.this.finish();
                }
            });
        }

    }

}
