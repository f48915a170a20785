/*
 * Wraps an Android AlertDialog so callers can build a title, a message and up to three buttons
 * from either string resource ids or plain strings, and receive button clicks through small
 * listener interfaces. The expected order is: construct, register listeners, call one
 * initMyAlertDialog overload to build the dialog, call show, then call one of the dismiss methods.
 * Every overload makes the dialog non-cancelable and routes both dismiss and cancel to a single
 * OnMyDismissListener that receives isClickOk. The eight-argument overloads change a private
 * showing flag by reflection, so a chosen button can leave the dialog open after its click.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import com.ge.ptdevice.ptapp.utils.LanguageSettingUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class MyAlertDialog {
    static final String TAG = "MyAlertDialog";
    /**
     * Rebuilt by every initMyAlertDialog call and set to null by both dismiss methods, so show
     * must follow a fresh init after any dismiss.
     */
    private AlertDialog myDialog = null;
    private Context context = null;
    private AlertDialog.Builder builder = null;
    private int btnOk;
    private int btnCancel;
    /**
     * Records whether the last init used resource ids or strings, so show knows whether to test
     * the int fields (0 means absent) or the String fields (null means absent).
     */
    private boolean btnResIsInteger;
    private int btnNeutral;
    private String strbtnOK;
    private String strbtnCancel;
    private String strBtnNatrual;
    /**
     * Set only by the button handlers of the resource-id eight-argument overload; dismiss(boolean)
     * reuses it to reset the showing flag.
     */
    private DialogInterface dialogInterface = null;
    private OnPositiveListener onPositiveListener;/*返回确认的监听方法*/
    private OnNegativeListener onNegativeListener;/*返回取消的监听方法*/
    private OnNeutralListener onNeutralListener;/*返回中立按钮的监听方法*/
    private OnMyDismissListener onMyDismissListener;

    /**
     * Set to true by positive clicks and to false by negative or neutral clicks in the overloads
     * that take a String message or string labels. The first overload and the resource-id
     * eight-argument overload never write it, so it keeps its previous value, which is false at
     * start.
     */
    private boolean isClickOk;
    public interface OnPositiveListener {
        public void onPositiveClick();
    }
    public interface OnNeutralListener {
        public void  onNeutralClick();
    }
    public interface OnNegativeListener {
        public void onNegativeClick();
    }
    /**
     * Called from both the dismiss listener and the cancel listener with the current isClickOk
     * value.
     */
    public interface OnMyDismissListener{
        public void OnMyDismiss(boolean isPositiveClick);
    }

    /**
     * The language helper runs on this context once here, before any init overload reads string
     * resources through it.
     */
    public MyAlertDialog(Context context) {
        this.context = context;
        LanguageSettingUtil.refreshLanguage(context);
    }

    /**
     * @param onPositiveListener
     *            返回肯定按钮监听函数
     */
    public void setOnPositiveListener(OnPositiveListener onPositiveListener) {
        this.onPositiveListener = onPositiveListener;
    }
    /**
     * @param onNegativeListener
     *            返回否定按钮监听函数
     */
    public void setOnNegativeListener(OnNegativeListener onNegativeListener) {
        this.onNegativeListener = onNegativeListener;
    }

    /**
     * @param oNeutralListener
     *            返回中立按钮监听函数
     */
    public void setOnNeutralListener(OnNeutralListener oNeutralListener) {
        this.onNeutralListener = oNeutralListener;
    }

    public void setOnMyDismissListener(OnMyDismissListener onMyDismissListener) {
        this.onMyDismissListener = onMyDismissListener;
    }
    /**
     * Takes effect only at the next initMyAlertDialog call, which creates the builder and reads
     * resources from this context; a dialog that is already built keeps its old context.
     */
    public void setContext(Context context){
        this.context = context;
    }
    /**
     * Reports the last value written by a button click, and it can still be read after the dialog
     * is dismissed.
     */
    public boolean isClickOk(){
        return  isClickOk;
    }

    /**
     * Builds the dialog from resource ids for the title, the message and both buttons; a button id
     * of 0 means that button is not added. Clicks only forward to the registered listeners.
     * Example: a set okBtnStr with cancelBtnStr 0 gives a dialog with only a positive button, and
     * show then hides BUTTON_NEGATIVE. The title and message ids must be real resources, because
     * getString is called on them unconditionally.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initMyAlertDialog(int btnTitle, int btnContent, int okBtnStr,
                                  int cancelBtnStr) {

        builder = new AlertDialog.Builder(context);
        btnOk = okBtnStr;
        btnCancel = cancelBtnStr;
        btnResIsInteger =true;
        if (btnOk != 0) {
            String ok = context.getResources().getString(okBtnStr);
            builder.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        // Listeners are read at click time, so they may be registered after init
                        // as long as that happens before the click.
                        public void onClick(DialogInterface dialog, int which) {
                            if (onPositiveListener != null) {
                                onPositiveListener.onPositiveClick();
                            }
                        }
                    });
        }


        if (btnCancel != 0) {
            String cancel = context.getResources().getString(cancelBtnStr);
            builder.setNegativeButton(cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (onNegativeListener != null) {
                                onNegativeListener.onNegativeClick();
                            }
                        }
                    });
        }
        myDialog = builder.create();
        myDialog.setTitle(context.getResources().getString(btnTitle));
        myDialog.setMessage(context.getResources().getString(btnContent));
        // With both flags off, touching outside and pressing back cannot close the dialog, so it
        // closes only through a button click or through code.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        // Must run after create so that myDialog exists to receive the listeners.
        setOnDismissListener();
    }
    /**
     * 根据提供的资源来设置显示在对话框上的内容
     *
     * @param btnTitle
     *            标题的资源
     * @param btnContent
     *            内容
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initMyAlertDialog(int btnTitle, String btnContent,
                                  int okBtnStr, int cancelBtnStr) {

        // Same as the first overload, except that the message is a string and clicks set isClickOk
        // before calling the listener, so the dismiss callback can tell which button closed the
        // dialog.
        builder = new AlertDialog.Builder(context);
        btnOk = okBtnStr;
        btnCancel = cancelBtnStr;
        btnResIsInteger =true;
        if (btnOk != 0) {
            String ok = context.getResources().getString(okBtnStr);
            builder.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isClickOk = true;
                            if(onPositiveListener!=null){
                                onPositiveListener.onPositiveClick();
                            }
                        }
                    });
        }
        if (btnCancel != 0) {
            String cancel = context.getResources().getString(cancelBtnStr);
            builder.setNegativeButton(cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isClickOk = false;
                            if(onNegativeListener!=null){
                                onNegativeListener.onNegativeClick();
                            }
                        }
                    });
        }
        myDialog = builder.create();
        myDialog.setTitle(context.getResources().getString(btnTitle));
        myDialog.setMessage(btnContent);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        setOnDismissListener();
    }
    /**
     * 以字符串的形式来设置显示在对话框上的内容
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initMyAlertDialog(String btnTitle, String btnContent,
                                  String okBtnStr, String cancelBtnStr) {

        // String variant: a null button label means that button is not added, and show hides it
        // again. The title and message are set as given.
        builder = new AlertDialog.Builder(context);
        strbtnCancel = cancelBtnStr;
        strbtnOK = okBtnStr;
        btnResIsInteger =false;
        if (strbtnOK != null) {

            builder.setPositiveButton(okBtnStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isClickOk = true;
                            if(onPositiveListener!=null){
                                onPositiveListener.onPositiveClick();
                            }
                        }
                    });
        }
        if (strbtnCancel != null) {
            builder.setNegativeButton(cancelBtnStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isClickOk = false;
                            if(onNegativeListener!=null){
                                onNegativeListener.onNegativeClick();
                            }
                        }
                    });
        }
        myDialog = builder.create();
        myDialog.setTitle(btnTitle);
        myDialog.setMessage(btnContent);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        setOnDismissListener();
    }

    /**
     * Adds an optional neutral button and, for each button, a flag passed to setClickUnDismiss on
     * click: true lets the dialog close after the click, and false keeps it open so the listener
     * can act while it is still showing. Example: a false positiveDimissFlag with a positive
     * listener that checks input leaves the dialog on screen until the caller dismisses it.
     */
    public void initMyAlertDialog(String btnTitle, String btnContent,
                                  String okBtnStr, String cancelBtnStr, String  NaturalBtnStr, final boolean positiveDimissFlag, final boolean negativeDismissFlag,final boolean neutralDismissFlag) {

        builder = new AlertDialog.Builder(context);
        strbtnCancel = cancelBtnStr;
        strbtnOK = okBtnStr;
        strBtnNatrual = NaturalBtnStr;
        btnResIsInteger =false;
        if (strbtnOK != null) {

            builder.setPositiveButton(okBtnStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Written on every click, so an earlier false does not carry over once
                            // this button's flag is true.
                            setClickUnDismiss(dialog, positiveDimissFlag);
                            isClickOk = true;
                            if(onPositiveListener!=null){
                                onPositiveListener.onPositiveClick();
                            }
                        }
                    });
        }
        if (strbtnCancel != null) {
            builder.setNegativeButton(cancelBtnStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setClickUnDismiss(dialog, negativeDismissFlag);
                            isClickOk = false;
                            if(onNegativeListener!=null){
                                onNegativeListener.onNegativeClick();
                            }
                        }
                    });
        }
        if(strBtnNatrual!=null){
            builder.setNeutralButton(NaturalBtnStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setClickUnDismiss(dialog, neutralDismissFlag);
                    // The neutral button counts as not-ok for the dismiss callback.
                    isClickOk = false;
                    if(onNeutralListener!=null){
                        onNeutralListener.onNeutralClick();
                    }
                }
            });
        }
        myDialog = builder.create();
        myDialog.setTitle(btnTitle);
        myDialog.setMessage(btnContent);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        setOnDismissListener();
    }

    /**
     * 根据资源来设置显示在对话框上的内容
     *
     * @param btnTitle
     *            标题的资源
     * @param btnContent
     *            内容
     * @param positiveDimissFlag
     *            点击肯定按钮后写入mShowing的值
     * @param negativeDismissFlag
     *            点击否定按钮后写入mShowing的值
     */
    public void initMyAlertDialog(int btnTitle, String btnContent,
                                  int okBtnStr, int cancelBtnStr, int NaturalBtnStr, final boolean positiveDimissFlag, final boolean negativeDismissFlag,final boolean neutralDismissFlag) {

        // Resource-id form of the eight-argument overload. It also remembers the clicked
        // DialogInterface so that dismiss(boolean) can later reset that dialog's showing flag.
        builder = new AlertDialog.Builder(context);
        btnOk = okBtnStr;
        btnCancel = cancelBtnStr;
        // btnNeutral is written only here; the four-argument id overloads leave whatever value an
        // earlier call stored, and show then uses that value for the neutral button.
        btnNeutral=NaturalBtnStr;
        btnResIsInteger = true;
        if (btnOk != 0) {
            String ok = context.getResources().getString(okBtnStr);
            builder.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Saved before the flag change so that dismiss(boolean) targets the
                            // same dialog object.
                            dialogInterface = dialog;
                            setClickUnDismiss(dialog, positiveDimissFlag);
                            if(onPositiveListener!=null){
                                onPositiveListener.onPositiveClick();
                            }
                        }
                    });
        }

        if (btnCancel != 0) {
            String cancel = context.getResources().getString(cancelBtnStr);
            builder.setNegativeButton(cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialogInterface = dialog;
                            setClickUnDismiss(dialog, negativeDismissFlag);
                            if(onNegativeListener!=null){
                                onNegativeListener.onNegativeClick();
                            }
                        }
                    });
        }
        // 0 means no neutral button is added, and show also hides BUTTON_NEUTRAL in that case.
        if (btnNeutral != 0){
            String Neutral=context.getResources().getString(NaturalBtnStr);
            builder.setNeutralButton(Neutral, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    LogUtils.e(TAG,"NeutralButton CLICK 1 ------------", false);
                    dialogInterface = dialog;
                    setClickUnDismiss(dialog, neutralDismissFlag);

                    LogUtils.e(TAG,"NeutralButton CLICK 2 ------------", false);
                    if(onNeutralListener!=null){
                        LogUtils.e(TAG,"NeutralButton CLICK 3 ------------", false);
                        onNeutralListener.onNeutralClick();
                    }
                }
            });
        }
        myDialog = builder.create();
        myDialog.setTitle(context.getResources().getString(btnTitle));
        myDialog.setMessage(btnContent);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        setOnDismissListener();
    }

    public void setDescription(Object conType) {

    }
    /**
     * Looks up the field named mShowing on the superclass of the dialog's runtime class (Dialog
     * for a plain AlertDialog) and writes dismissFlag into it. Dialog's dismiss does nothing while
     * that field is false, which is how a false flag keeps the dialog on screen after a button
     * click; true restores normal closing.
     */
    private void setClickUnDismiss(DialogInterface dialog, boolean dismissFlag) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField(
                    "mShowing");
            field.setAccessible(true);
            // 通过反射修改mShowing，控制点击按钮后对话框是否关闭
            field.set(dialog, dismissFlag);
        } catch (Exception e) {
            // Any failure, including a null dialog or a missing field, is printed and ignored, so
            // the click then follows the framework's default behaviour.
            e.printStackTrace();
        }
    }

    /*设置监听方法*/
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setOnDismissListener() {
        // Dismiss and cancel are both reported through the same callback with isClickOk, so the
        // caller sees one kind of event either way.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(onMyDismissListener!=null){
                    onMyDismissListener.OnMyDismiss(isClickOk);
                }
            }
        });

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(onMyDismissListener!=null){
                    onMyDismissListener.OnMyDismiss(isClickOk);
                }
            }
        });
    }
    /**
     * 显示对话框
     */
    public void show() {
        // The dialog is shown first because getButton returns its buttons only once the dialog has
        // been shown. After that, buttons whose id was 0 or whose label was null are hidden. This
        // throws if no init ran since construction or since the last dismiss.
        myDialog.show();
        if(btnResIsInteger){
            if (btnOk == 0) {
                myDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
                        View.GONE);
            }
            if (btnCancel == 0) {
                myDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(
                        View.GONE);
            }
            if (btnNeutral == 0) {
                myDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(
                        View.GONE);
            }
        }else {
            // String mode checks only the positive and negative labels; the neutral button is not
            // touched here.
            if (strbtnOK == null) {
                myDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(
                        View.GONE);
            }
            if (strbtnCancel == null) {
                myDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(
                        View.GONE);
            }
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // Clears the dialog and the builder, so isShown returns false and a new init is needed
        // before show.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = null;
        builder = null;
    }

    /**
     * 隐藏对话框
     */
    public void dismiss(boolean dimissFlag) {
        // First writes the flag into the dialog saved by the last click in the resource-id
        // eight-argument overload; passing true undoes an earlier false, so the dismiss that
        // follows really closes the dialog. If that overload's buttons were never clicked, the
        // saved dialog is null and only a stack trace is printed.
        setClickUnDismiss(dialogInterface, dimissFlag);
        if (myDialog != null) {
            myDialog.dismiss();
        }
        myDialog = null;
        builder = null;
    }

    /**
     * 判断对话框是否可见
     *
     * @return true , 可见 ; false, 不可见
     */
    public boolean isShown() {
        // Returns false when the dialog was never built, when it was dismissed through this class,
        // or when the built dialog is not showing.
        return myDialog != null ? myDialog.isShowing() : false;
    }

}
