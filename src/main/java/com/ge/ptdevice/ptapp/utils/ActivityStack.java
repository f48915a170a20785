package com.ge.ptdevice.ptapp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps every live activity of the app. Each screen adds itself in onCreate and removes itself in
 * onDestroy, so the top of the stack is the screen added last that still lives.
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /** The activity added last that is still on the stack, or null when the stack is empty. */
    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /** Finishes every activity on the stack (exit the app) and empties it. */
    public void finishAll() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
