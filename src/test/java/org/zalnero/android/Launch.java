package org.zalnero.android;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnero.android.activity.MainActivity;

/**
 * Starts the app from its launcher against the running radio directory, as a user would, and
 * prints what the station list shows. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        MainActivity main = Host.launch();
        RecyclerView list = main.findViewById(R.id.radiolist_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txt_canal_name);
            if (name == null) {
                System.out.println("[ad]");
            } else if (row.getVisibility() == View.VISIBLE) {
                System.out.println(name.getText());
            }
        }
        Host.stop();
    }
}
