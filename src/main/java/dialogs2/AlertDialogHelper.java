/*
 * Wraps an android.app.AlertDialog built from string resources or plain strings, with up to three
 * buttons whose clicks go to listener interfaces set beforehand. Each show*Dialog method builds
 * and stores a new dialog but does not display it, so show() must follow, and show() hides buttons
 * that were given no text. Positive and negative clicks in showStringDialog and showTextDialog
 * record lastResult, which the dismiss and cancel handlers pass to DismissListener. The
 * three-button variant rewrites the dialog's private mShowing flag by reflection on each click,
 * and dismissWithFlag writes it again on the last clicked dialog before dismissing.
 */
package dialogs2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;

import java.lang.reflect.Field;

public class AlertDialogHelper {
    private AlertDialog dialog = null;
    private AlertDialog.Builder builder = null;
    private Context context;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    private DismissListener dismissListener;
    private NeutralListener neutralListener;
    /**
     * Set by the three-button click handlers to the dialog that was clicked and read by
     * dismissWithFlag; it stays null until such a click has happened.
     */
    private DialogInterface lastInterface = null;
    /**
     * Set true by positive clicks and false by negative clicks in showStringDialog and
     * showTextDialog. It keeps its value across dialogs, so DismissListener gets whatever the
     * latest such click left, or false if no such click happened.
     */
    private boolean lastResult;
    private String negativeText;
    private String positiveText;
    /**
     * A resource id of 0 means the button is absent; when resourceMode is set, show() hides the
     * matching button.
     */
    private int negativeTextRes;
    private int neutralTextRes;
    private int positiveTextRes;
    /**
     * True after the resource-based builders and false after showTextDialog; it picks whether
     * show() tests the *TextRes ids or the positiveText and negativeText strings.
     */
    private boolean resourceMode;

    public AlertDialogHelper(Context context) {
        super();
        this.context = context;
        // Called before any dialog is built, so every later getString on this context runs after
        // LanguageSetting.applyStoredLocale has been applied to it.
        LanguageSetting.applyStoredLocale(context);
    }

    // Overwrites the dialog's private "mShowing" flag; false keeps the dialog open after a button click
    private void setShowingFlag(DialogInterface dialog, boolean flag) {
        Class superDialog;
        Field field;

        // The field is looked up only on the direct superclass of the dialog's runtime class. If
        // it is not declared there, or if dialog is null, the exception is printed and the flag is
        // left untouched.
        try {
            superDialog = dialog.getClass().getSuperclass();
            field = superDialog.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, flag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attachListeners() {
        // Dismiss and cancel both report through the same DismissListener with the current
        // lastResult, so the listener cannot tell them apart.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed(lastResult);
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed(lastResult);
                }
            }
        });
    }

    /**
     * Nulls both dialog and builder, so isShowing() returns false afterwards and show() needs a
     * fresh show*Dialog call first.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        builder = null;
    }

    public void dismissWithFlag(boolean flag) {
        // Writes flag into lastInterface, the dialog from the most recent three-button click,
        // before dismissing. With no such click, lastInterface is null and setShowingFlag only
        // prints the error.
        setShowingFlag(lastInterface, flag);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        builder = null;
    }

    /**
     * Title and message must be valid string resource ids because both are resolved with
     * getString. The value 0 is accepted only for the buttons, where it means that button is left
     * out.
     */
    public void showResDialog(int title, int message, int positiveRes, int negativeRes) {
        builder = new AlertDialog.Builder(context);

        positiveTextRes = positiveRes;
        negativeTextRes = negativeRes;
        resourceMode = true;

        if (positiveRes != 0) {
            String str = context.getResources().getString(positiveRes);
            builder.setPositiveButton(str, (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onPositive();
                }
            });
        }
        if (negativeTextRes != 0) {
            String str = context.getResources().getString(negativeRes);
            builder.setNegativeButton(str, (dialog, which) -> {
                if (negativeListener != null) {
                    negativeListener.onNegative();
                }
            });
        }

        dialog = builder.create();
        dialog.setTitle(context.getResources().getString(title));
        dialog.setMessage(context.getResources().getString(message));
        // Outside touches and the back key cannot close the dialog, so it closes only through a
        // button or a dismiss call.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        attachListeners();

    }

    /**
     * Works like showResDialog, but the message is a plain string, and its positive and negative
     * clicks also set lastResult before calling the listener.
     */
    public void showStringDialog(int title, String message, int positiveRes, int negativeRes) {
        builder = new AlertDialog.Builder(context);

        positiveTextRes = positiveRes;
        negativeTextRes = negativeRes;
        resourceMode = true;

        if (positiveRes != 0) {
            String str = context.getResources().getString(positiveRes);
            builder.setPositiveButton(str, (dialog, which) -> {
                lastResult = true;
                if (positiveListener != null) {
                    positiveListener.onPositive();
                }
            });
        }
        if (negativeTextRes != 0) {
            String str = context.getResources().getString(negativeRes);
            builder.setNegativeButton(str, (dialog, which) -> {
                lastResult = false;
                if (negativeListener != null) {
                    negativeListener.onNegative();
                }

            });
        }

        dialog = builder.create();
        dialog.setTitle(context.getResources().getString(title));
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        attachListeners();

    }

    /**
     * Each showflag value is copied into its click handler and written to the dialog's mShowing
     * flag before the listener runs, so the listener already sees that flag. A resource id of 0
     * leaves that button out.
     */
    public void showThreeButtonDialog(int title, String message, int positiveRes, int negativeRes, int neutralRes, boolean showflagPos, boolean showflagNeg, boolean showflagNt) {
        builder = new AlertDialog.Builder(context);

        positiveTextRes = positiveRes;
        negativeTextRes = negativeRes;
        neutralTextRes = neutralRes;
        resourceMode = true;

        if (positiveRes != 0) {
            final boolean showTemp = showflagPos;
            final String str = context.getResources().getString(positiveRes);
            builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Remembered so that dismissWithFlag can later reset the flag on this same
                    // dialog.
                    lastInterface = dialog;
                    setShowingFlag(dialog, showTemp);
                    if (positiveListener != null) {
                        positiveListener.onPositive();
                    }
                }
            });
        }

        if (negativeTextRes != 0) {
            final boolean showTemp = showflagNeg;
            String str = context.getResources().getString(negativeRes);
            builder.setNegativeButton(str, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lastInterface = dialog;
                    setShowingFlag(dialog, showTemp);
                    if (negativeListener != null) {
                        negativeListener.onNegative();
                    }

                }
            });
        }

        if (neutralTextRes != 0) {
            final boolean showTemp = showflagNt;
            final String str = context.getResources().getString(neutralRes);
            builder.setNeutralButton(str, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.error("MyAlertDialog", "NeutralButton CLICK 1 ------------", false);
                    lastInterface = dialog;
                    setShowingFlag(dialog, showTemp);
                    LogUtil.error("MyAlertDialog", "NeutralButton CLICK 2 ------------", false);
                    if (neutralListener != null) {
                        LogUtil.error("MyAlertDialog", "NeutralButton CLICK 3 ------------", false);
                        neutralListener.onNeutral();
                    }

                }
            });
        }

        dialog = builder.create();
        dialog.setTitle(context.getResources().getString(title));
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        attachListeners();
    }

    /**
     * A null button text leaves that button out, and show() hides it as well. Setting resourceMode
     * to false makes show() test these strings instead of resource ids.
     */
    public void showTextDialog(String title, String message, String positiveButtonText, String negativeButtonText) {
        builder = new AlertDialog.Builder(context);
        negativeText = negativeButtonText;
        positiveText = positiveButtonText;
        resourceMode = false;
        if (positiveButtonText != null) {
            String str = positiveButtonText;
            builder.setPositiveButton(str, (dialog, which) -> {
                lastResult = true;
                if (positiveListener != null) {
                    positiveListener.onPositive();
                }
            });
        }
        if (negativeButtonText != null) {
            String str = negativeButtonText;
            builder.setNegativeButton(str, (dialog, which) -> {
                lastResult = false;
                if (negativeListener != null) {
                    negativeListener.onNegative();
                }

            });
        }

        dialog = builder.create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        attachListeners();

    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDismissListener(AlertDialogHelper.DismissListener listener) {
        dismissListener = listener;
    }

    public void setNegativeListener(AlertDialogHelper.NegativeListener listener) {
        negativeListener = listener;
    }

    public void setNeutralListener(AlertDialogHelper.NeutralListener listener) {
        neutralListener = listener;
    }

    public void setPositiveListener(AlertDialogHelper.PositiveListener listener) {
        positiveListener = listener;
    }

    /**
     * getButton is called only after dialog.show() because an AlertDialog creates its buttons when
     * it is first shown. Calling show() before any show*Dialog method leaves dialog null and
     * throws NullPointerException.
     */
    public void show() {
        dialog.show();
        Button btn_positive;
        Button btn_negative;
        Button btn_neutral;

        if (resourceMode) {
            if (positiveTextRes == 0) {
                btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_positive.setVisibility(View.GONE);
            }
            if (negativeTextRes == 0) {
                btn_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn_negative.setVisibility(View.GONE);
            }
            // neutralTextRes is assigned only by showThreeButtonDialog, so after the other
            // builders it keeps its earlier value, which starts at 0.
            if (neutralTextRes == 0) {
                btn_neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                btn_neutral.setVisibility(View.GONE);
            }
        } else {
            if (positiveText == null) {
                btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_positive.setVisibility(View.GONE);
            }

            if (negativeText == null) {
                btn_negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn_negative.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Receives lastResult when the dialog is dismissed or cancelled.
     */
    public interface DismissListener {
        void onDismissed(boolean result);
    }

    public interface NeutralListener {
        void onNeutral();
    }

    public interface NegativeListener {
        void onNegative();
    }

    public interface PositiveListener {
        void onPositive();
    }
}
