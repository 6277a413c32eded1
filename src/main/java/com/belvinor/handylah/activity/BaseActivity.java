package com.belvinor.handylah.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat base of the app's activities.
 */
public class BaseActivity extends AppCompatActivity {
}
