/*
 * Feeds a list view with one bold text row per DataParam, each showing the message
 * UIUtils.buildRangeErrorMessage builds for that item. The caller replaces the whole list through
 * setData, which also refreshes the view, and getView reuses rows by keeping their TextView in the
 * row tag.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the inputs that are out of range, one row per DataParam with its range message.
 */
public class ErrorLimitAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setData is called. setData keeps the caller's list
     * itself, so later edits to that list show only after another notifyDataSetChanged, and a null
     * list makes getCount throw.
     */
    List<DataParam> errorList = new ArrayList<DataParam>();

    public ErrorLimitAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setData(List<DataParam> errorList) {
        this.errorList = errorList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return errorList.size();
    }

    @Override
    public Object getItem(int position) {
        return errorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView errorView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_error_limit, parent, false);
            errorView = (TextView) convertView.findViewById(R.id.tv_error);
            // Bold is applied once, when the row is inflated, because a reused row keeps it.
            FontManager.getInstance(context).applyBoldToTextView(errorView);
            // The tag holds the TextView itself, and the else branch relies on every reused row
            // having been built here.
            convertView.setTag(errorView);
        } else {
            errorView = (TextView) convertView.getTag();
        }
        errorView.setText(UIUtils.buildRangeErrorMessage(context, errorList.get(position)));
        return convertView;
    }
}
