package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainActivity;
import com.ge.ptdevice.ptapp.activity.MainMenuActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.TransmitterStandIn;

/**
 * Runs the program in Robolectric as a user would meet it: the launcher starts MainActivity, every
 * activity the app asks for is started (an intent for a running one goes to onNewIntent), and the
 * main looper runs while the app's threads talk to the transmitter stand-in. Used by host.Start
 * and by the tests that follow a job from the program's start.
 */
public class Program {
    public static final String DEVICE_NAME = "PT900-0001";
    public static final String DEVICE_ADDRESS = "00:11:22:33:44:55";

    public final Application app = RuntimeEnvironment.getApplication();
    public final TransmitterStandIn bluetooth;
    public final TransmitterStandIn usb;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** When set, each screen and dialog reached is printed with the texts it shows (host.Start). */
    public static boolean print;
    private Dialog printedDialog;

    /**
     * The app's process-wide singletons and caches. Robolectric gives each test a new Application
     * but keeps static fields within one sandbox, so they are set back to the values a new process
     * starts with, and PtApplication is set up again.
     */
    private static final String[][] SINGLETONS = {
            { "com.ge.ptdevice.ptapp.utils.PreferenceUtil", "prefs" },
            { "com.ge.ptdevice.ptapp.utils.ActivityStack", "instance" },
            { "com.ge.ptdevice.ptapp.utils.LanguageSetting", "instance" },
            { "com.ge.ptdevice.ptapp.utils.FontManager", "instance" },
            { "com.ge.ptdevice.ptapp.utils.NumberKeyboardManager", "instance" },
            { "com.ge.ptdevice.ptapp.application.CrashHandler", "instance" },
            { "app.bluetooth.BluetoothController", "instance" },
            { "app.bluetooth2.BluetoothDataManager", "instance" },
            { "app.usb.UsbWireline", "usbManager" },
            { "app.usb.UsbWireline", "port" },
            { "app.usb.UsbWireline", "ports" },
    };
    /** PtApplication's static fields declared with a new object; the others start null, 0 or false. */
    private static final List<String> CREATED_AT_START = java.util.Arrays.asList("Map_Address_Data",
            "Pt_Transmitter", "mapUserUnitName", "MapMaxMinValue", "ArrayOtherValueCH1", "ArrayOtherValueCH2");

    private static void newProcessState() throws ReflectiveOperationException {
        for (String[] singleton : SINGLETONS) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        for (java.lang.reflect.Field field : PtApplication.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isFinal(modifiers)) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (field.getName().equals("unit_type")) {
                field.set(null, (byte) 1);
            } else if (type == boolean.class) {
                field.set(null, false);
            } else if (type.isPrimitive()) {
                field.set(null, type == long.class ? (Object) 0L : type == int.class ? (Object) 0 : (Object) (byte) 0);
            } else if (CREATED_AT_START.contains(field.getName())) {
                field.set(null, field.get(null).getClass().getDeclaredConstructor().newInstance());
            } else {
                field.set(null, null);
            }
        }
    }

    /** The program of the previous test: its stand-ins stop serving when the next one starts. */
    private static Program last;

    private Program() {
        if (last != null) {
            last.bluetooth.detach();
            last.usb.detach();
        }
        last = this;
        try {
            newProcessState();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a device's external storage is mounted (Robolectric's is a temporary folder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.onCreate();
        bluetooth = TransmitterStandIn.attachBluetooth(DEVICE_NAME, DEVICE_ADDRESS);
        usb = TransmitterStandIn.attachUsb(app);
    }

    /** Starts the program from the launcher and runs it until it waits for the user. */
    public static Program start() {
        Program program = new Program();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(program.app, MainActivity.class);
        program.open(launch);
        program.run(2000);
        return program;
    }

    /** Starts the program, picks the first-run language (English) and accepts the licence: Login. */
    public static Program startPastFirstRun() {
        Program program = start();
        program.click(R.id.btn_ok);
        program.click(R.id.btn_ok);
        return program;
    }

    /** From Login: connects to the Bluetooth transmitter and goes on to the main menu. */
    public static Program startConnected() {
        Program program = startPastFirstRun();
        program.clickItem(R.id.lv_transmitter, 0);
        program.run(3000);
        // a loaded machine answers later: wait on, 15 s of its clock and of real time, for the link and then the menu
        long end = System.currentTimeMillis() + 15000;
        for (int t = 0; (t < 15000 || System.currentTimeMillis() < end) && !PtApplication.isOnLineMode; t += 200) {
            program.run(200);
        }
        program.click(R.id.btn_next);
        program.run(5000);
        end = System.currentTimeMillis() + 15000;
        for (int t = 0; (t < 15000 || System.currentTimeMillis() < end) && !(program.current() instanceof MainMenuActivity); t += 200) {
            program.run(200);
        }
        return program;
    }

    /** From Login: picks "Work offline" (the footer row after the USB row) and Next -> MainMenuActivity offline. */
    public static Program startOffline() {
        Program program = startPastFirstRun();
        ListView list = (ListView) program.view(R.id.lv_transmitter);
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        program.run(1000);
        program.click(R.id.btn_next);
        return program;
    }

    /**
     * Runs the main looper for about this many milliseconds of the app's clock, giving the app's
     * threads real time too, and starts the activities the app asks for.
     */
    public Program run(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            awaitQuiet();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            if (current() != null) {
                showOnTop(current().getComponentName());
            }
            Dialog dialog = dialog();
            if (print && dialog != null && dialog != printedDialog) {
                printedDialog = dialog;
                print("dialog", dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
        }
        return this;
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            // a system screen (settings, permission request): nothing of the app's to start
            if (print) {
                System.out.println("[system] " + intent.getAction());
            }
            return;
        }
        String name = intent.getComponent().getClassName();
        for (ActivityController<? extends Activity> controller : started) {
            Activity activity = controller.get();
            if (activity.getClass().getName().equals(name) && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    showOnTop(intent.getComponent());
                    clearAbove(controller);
                }
                controller.newIntent(intent);
                if (print) {
                    print("screen", activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
                }
                return;
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            started.add(controller);
            showOnTop(intent.getComponent());
            Activity activity = controller.setup().get();
            if (print) {
                print("screen", activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FLAG_ACTIVITY_CLEAR_TOP: the activities above the one reached are finished and destroyed, as Android does. */
    private void clearAbove(ActivityController<? extends Activity> target) {
        for (int i = started.size() - 1; started.get(i) != target; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).get().finish();
                started.get(i).pause().stop().destroy();
            }
        }
    }

    /** The task's top activity, as ActivityManager.getRunningTasks reports it to the app. */
    private void showOnTop(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The activity the user sees: the last started one that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The dialog on top, or null when none is showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view with this id, in the showing dialog first, else in the current activity. */
    public View view(int id) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view != null ? view : current().findViewById(id);
    }

    /** Clicks the view with this id and lets the program react. */
    public Program click(int id) {
        View view = view(id);
        if (view == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources()
                    .getResourceEntryName(id) + " on " + current().getClass().getSimpleName());
        }
        view.performClick();
        return run(1000);
    }

    /** Taps a row of the list (ListView, GridView, ...) with this id. */
    public Program clickItem(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        return run(1000);
    }

    /**
     * Taps a row of the expandable menu list with this id (main menu, slide menu): the group row when
     * child is -1, else that child row; the tap goes to the row's view that has a click listener.
     */
    public Program clickMenu(int listId, int group, int child) {
        for (int i = 0; i < 100 && view(listId) == null; i++) run(100); // the menu screen may still be starting
        ExpandableListView list = (ExpandableListView) view(listId);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        View row = child < 0 ? adapter.getGroupView(group, false, null, list)
                : adapter.getChildView(group, child, false, null, list);
        clickable(row).performClick();
        return run(1000);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses and releases the back key on the current screen. */
    public Program back() {
        Activity activity = current();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return run(1000);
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

    /**
     * Before the app's clock moves on, lets the app's and the stand-in's threads catch up in real
     * time (every request taken in and answered, every reply read by the app), so a slow or busy
     * machine does not make the app's timeouts fire first. Bounded at two seconds.
     */
    private void awaitQuiet() {
        long end = System.currentTimeMillis() + 2000;
        do {
            sleep(1);
        } while ((!bluetooth.isDrained() || !usb.isDrained()) && System.currentTimeMillis() < end);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
