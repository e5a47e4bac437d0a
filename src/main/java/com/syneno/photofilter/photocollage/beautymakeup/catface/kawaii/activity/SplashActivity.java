/*
 * Opens HomeActivity at once and finishes, so this screen sets no layout and does not stay on the
 * back stack.
 */
package com.syneno.photofilter.photocollage.beautymakeup.catface.kawaii.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

}
