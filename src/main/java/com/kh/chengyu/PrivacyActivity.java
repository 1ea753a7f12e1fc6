/*
 * Inflates activity_privacy, whose scroll view holds the privacy_text string; AppTest opens this
 * screen from the settings row rlPrivate.
 */
package com.kh.chengyu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy, scrollable.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
