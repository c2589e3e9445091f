/*
 * Saves the name and mobile typed on the login screen into the one logged-in-user row, inserting
 * it the first time and updating it after that, then restarts the home screen so it reads the new
 * login state. If either field is empty, only a toast shows and nothing is stored.
 */
package com.tordaria.s24p;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Stores the officer's name and mobile as the logged-in user, then shows the home screen afresh.
 */
public class Login extends AppCompatActivity {
    DBController controller = new DBController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void save(View v) {
        String name = ((EditText) findViewById(R.id.name)).getText().toString();
        String mob = ((EditText) findViewById(R.id.mobile)).getText().toString();
        if (name.isEmpty() || mob.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter name and mobile", Toast.LENGTH_LONG).show();
            return;
        }
        // The user row always sits under key "1", so a repeat login overwrites that row and never
        // adds a second one.
        if (controller.duplicate1("1")) {
            controller.updatePP1(name, mob);
        } else {
            controller.insertPP1(name, mob);
        }
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        // CLEAR_TOP removes any screens above an existing home screen, and finish() closes this
        // one, so Back does not return to the login form.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
