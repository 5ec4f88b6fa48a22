/*
 * Home screen that wires five buttons, each to start one other activity. Only the refer screen
 * also gets the saved username.
 */
package play.team.khelaghor.ffunity.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import play.team.khelaghor.ffunity.R;

/** The home screen: a button for each of the other screens. */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The username is read once, at creation, and is "" when none was saved. The refer intent
        // keeps this value until the activity is created again.
        String username = getSharedPreferences("MyAppPrefs", MODE_PRIVATE).getString("username", "");
        open(R.id.addMoneyButton, new Intent(this, AddMoneyPage.class));
        open(R.id.withdrawButton, new Intent(this, MyWithdraw.class));
        open(R.id.referButton, new Intent(this, ReferandEarn.class).putExtra("name", username));
        open(R.id.historyButton, new Intent(this, AllHistory.class));
        open(R.id.referListButton, new Intent(this, ReferList.class));
    }

    private void open(int buttonId, Intent intent) {
        // Each click starts the same Intent object that was built in onCreate.
        findViewById(buttonId).setOnClickListener(v -> startActivity(intent));
    }
}
