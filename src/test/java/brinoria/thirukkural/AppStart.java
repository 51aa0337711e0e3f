package brinoria.thirukkural;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine: Robolectric is the Android host. Starts the launcher activity, follows the
 * splash to the home screen, prints the texts on the screen and writes target/screens/home.png (and
 * target/screens/dialog.png for a dialog on top, such as the privacy consent).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity home = Screens.startApp();
        System.out.println("== " + home.getClass().getSimpleName());
        System.out.println(Screens.texts(home.getWindow().getDecorView()));
        System.out.println("screen: " + Screens.shot(home.getWindow().getDecorView(), "home").getAbsolutePath());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("== dialog\n" + Screens.texts(d.getWindow().getDecorView()));
            System.out.println("screen: " + Screens.shot(d.getWindow().getDecorView(), "dialog").getAbsolutePath());
        }
    }
}
