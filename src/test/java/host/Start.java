package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.TransmitterStandIn;

/**
 * Starts the program in its host, Robolectric (README, "Start"): Robolectric creates PtApplication
 * from the manifest; this launches MainActivity as the launcher does, starts each activity the app
 * asks for, runs the main looper, and prints each screen and dialog it reaches with the texts it
 * shows. A bonded Bluetooth device "PT900-0001" and a USB serial device are served by the
 * transmitter stand-in (stubs/transmitter). It stops when the program waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        TransmitterStandIn.attachBluetooth("PT900-0001", "00:11:22:33:44:55");
        TransmitterStandIn.attachUsb(app);
        System.out.println("[app] " + app.getClass().getName());

        Map<String, ActivityController<? extends Activity>> running = new HashMap<>();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        Intent next = launch;
        Dialog shownDialog = null;
        int quietRounds = 0;
        while (quietRounds < 10) {
            if (next != null) {
                String name = next.getComponent().getClassName();
                ActivityController<? extends Activity> controller = running.get(name);
                if (controller != null && !controller.get().isFinishing()) {
                    controller.newIntent(next);
                } else {
                    controller = Robolectric.buildActivity(activityClass(name), next).setup();
                    running.put(name, controller);
                }
                print("screen", controller.get().getClass().getSimpleName(),
                        controller.get().getWindow().getDecorView());
                quietRounds = 0;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                print("dialog", dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                quietRounds = 0;
            }
            next = shadowOf(app).getNextStartedActivity();
            quietRounds++;
        }
        System.out.println("[waiting for the user]");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String kind, String name, View root) {
        System.out.println("[" + kind + "] " + name);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
