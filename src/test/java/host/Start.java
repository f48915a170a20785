package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program in its host, Robolectric (README, "Start"): Robolectric creates PtApplication
 * from the manifest; host.Program launches MainActivity as the launcher does, starts each activity
 * the app asks for and runs the main looper, with a bonded Bluetooth device "PT900-0001" and a USB
 * serial device served by the transmitter stand-in (stubs/transmitter). Each screen and dialog it
 * reaches is printed with the texts it shows, until the program waits for the user.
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
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getName());
        Program.print = true;
        Program.start().run(3000);
        System.out.println("[waiting for the user]");
    }
}
