package viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 将view放大显示: shows a snapshot of a view enlarged over the whole screen for a moment.
 */
public class ViewShotHelper {

    /** How long the snapshot stays when it hides by itself, in ms. */
    private static final long SHOW_TIME = 1500;

    private final Context context;

    public ViewShotHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the snapshot of view; a tap closes it. onDone runs once it is closed.
     *
     * @param animate  let the snapshot grow into place
     * @param autoHide close it by itself after SHOW_TIME
     */
    public void show(View view, final Runnable onDone, boolean animate, boolean autoHide) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Not laid out yet: nothing to show.
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(Color.BLACK);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide.run();
            }
        });
        dialog.show();
        if (animate) {
            ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(300);
            image.startAnimation(grow);
        }
        if (autoHide) {
            image.postDelayed(hide, SHOW_TIME);
        }
    }
}
