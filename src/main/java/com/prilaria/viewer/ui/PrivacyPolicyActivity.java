/*
 * Shows the privacy policy text from a string resource in a single TextView and does nothing else.
 */
package com.prilaria.viewer.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaria.viewer.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        TextView mRedirectTextView = findViewById(R.id.privacy);
        mRedirectTextView.setText(R.string.info_privacy_policy);
    }
}
