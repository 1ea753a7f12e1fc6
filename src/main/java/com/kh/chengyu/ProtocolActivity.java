/*
 * Inflates activity_protocol, whose scroll view holds the protocol_text string; AppTest opens this
 * screen from the settings row rlUser.
 */
package com.kh.chengyu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the user agreement, scrollable.
 */
public class ProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
    }
}
