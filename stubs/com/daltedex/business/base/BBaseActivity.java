// Stand-in for the business SDK's base activity: a plain AppCompatActivity.
package com.daltedex.business.base;

import android.support.v7.app.AppCompatActivity;

public class BBaseActivity extends AppCompatActivity {
}
