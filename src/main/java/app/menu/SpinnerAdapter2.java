package app.menu;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ge.ptdevice.ptapp.R;

import java.util.List;

/**
 * Spinner adapter of plain texts: items in item_spin_text_view, the open list in
 * item_spin_dropdown. MySpinnerView hands it the selected position.
 */
public class SpinnerAdapter2 extends ArrayAdapter<String> {
    private int selectedIndex;

    public SpinnerAdapter2(Context context, List items) {
        super(context, R.layout.item_spin_text_view, items);
        setDropDownViewResource(R.layout.item_spin_dropdown);
    }

    public SpinnerAdapter2(Context context, String[] items) {
        super(context, R.layout.item_spin_text_view, items);
        setDropDownViewResource(R.layout.item_spin_dropdown);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
