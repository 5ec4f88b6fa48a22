/*
 * Shows the refer screen and pads its root view by the system bar insets, so that edge-to-edge
 * drawing does not place content under the status and navigation bars.
 */
package play.team.khelaghor.ffunity.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import play.team.khelaghor.ffunity.R;

public class ReferList extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_refer);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), ReferList::applyWindowInsets);

    }
    /**
     * Uses the bars' four edge sizes as padding and returns the insets unconsumed, so child views
     * still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }
}
