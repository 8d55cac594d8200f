/*
 * Asks whether to leave the app. Yes closes every activity in the task and ends the process; No
 * starts a fresh MainActivity and closes this screen. Back is ignored, so the user must pick one
 * of the buttons.
 */
package com.prilaria.viewer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaria.viewer.R;

public class exit_activity extends AppCompatActivity {
    Button noButton;
    Button yesButton;

    /**
     * The empty override without a super call makes the back button do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAffinity();
                // Ends the process after finishAffinity has requested that the task's activities
                // close.
                System.exit(0);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // MainActivity finished when it opened this screen, so a new one is started, and
                // this screen leaves the back stack.
                Intent mainActivity = new Intent(exit_activity.this, MainActivity.class);
                startActivity(mainActivity);
                finish();

            }
        });
    }
}
