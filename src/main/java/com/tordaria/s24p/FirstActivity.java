/*
 * Main menu that reads the sign-in state through DBController.duplicate1("1"). It uses that state
 * to show a sign-in or sign-out icon and to decide whether the statistics, matrix and sector
 * screens may open. The other buttons always open their screens.
 */
package com.tordaria.s24p;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class FirstActivity extends AppCompatActivity {
    /**
     * Built during field initialisation with the activity as its context. SQLiteOpenHelper opens
     * the database only on the first query, so no database work happens here.
     */
    DBController controller = new DBController(this);
    public ImageButton ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        ib = findViewById(R.id.imageButton12);
        // The icon is set only here and in login, so a sign-in completed in Login shows up only
        // when this activity is created again.
        if (controller.duplicate1("1")) {
            ib.setImageResource(R.drawable.logout);
        } else {
            ib.setImageResource(R.drawable.sign);
        }
    }

    /**
     * Works as a toggle: with a stored user it signs out and swaps the icon, otherwise it opens
     * Login.
     */
    public void login(View v) {
        if (controller.duplicate1("1")) {
            controller.delPPTable1();
            ib.setImageResource(R.drawable.sign);
        } else {
            startActivity(new Intent(getApplicationContext(), Login.class));
        }
    }

    public void menu_cont(View v) {
        startActivity(new Intent(getApplicationContext(), ContactDetails.class));
    }

    public void menu_map(View v) {
        startActivity(new Intent(getApplicationContext(), MainMaps.class));
    }

    public void menu_bmf(View v) {
        startActivity(new Intent(getApplicationContext(), BMFList.class));
    }

    public void menu_stat(View v) {

        // Without a stored user, a toast is shown and no screen opens.
        if (controller.duplicate1("1")) {

            startActivity(new Intent(getApplicationContext(), MainPage.class));
        } else {

            Toast.makeText(getApplicationContext(), "Restricted Area. Login Required.....", Toast.LENGTH_LONG).show();

        }
    }

    public void menu_mat(View v) {

        if (controller.duplicate1("1")) {
            startActivity(new Intent(getApplicationContext(), Matrix.class));

        } else {

            Toast.makeText(getApplicationContext(), "Restricted Area. Login Required.....", Toast.LENGTH_LONG).show();
        }
    }

    public void menu_sect(View v) {
        if (controller.duplicate1("1")) {
            startActivity(new Intent(getApplicationContext(), SectorMovement.class));

        } else {

            Toast.makeText(getApplicationContext(), "Restricted Area. Login Required.....", Toast.LENGTH_LONG).show();
        }
    }

    public void menu_nav(View v) {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
