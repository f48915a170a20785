/*
 * Supplies a fixed list of help videos from three parallel arrays: NAME holds file-style names,
 * NAME_RES the string resources shown as titles, and VIDEO_RES the raw video resources. The count
 * comes from NAME, and callers map a clicked position to a video through getVideoName and
 * getVideoRes.
 */
package com.ge.ptdevice.ptapp.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontUtil;

public class ListVideoAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    FontUtil fontUtil;

    /**
     * Entry i of NAME, NAME_RES and VIDEO_RES describes the same video; for example, index 0 is
     * the introduction video in all three, so the arrays must keep the same order.
     */
    static final String[] NAME = new String[]{"Introducing TransPort PT900.mp4",
            "Loading TransPort PT900 App from Google Play.mp4", "Loading TransPort PT900 App From SD Card.mp4",
            "Pairing TransPort PT900 Transmitter and Tablet.mp4",
            "Programming the TransPort PT900 and Installing Transducers and Clamping Fixture.mp4",
            "Programming and Downloading Transport PT900 Data Logs"};

    static final int[] NAME_RES = new int[]{
            R.string.video_1,
            R.string.video_2,
            R.string.video_3,
            R.string.video_4,
            R.string.video_5,
            R.string.video_6
    };

    static final int[] VIDEO_RES = new int[]{
            R.raw.introducing_transport_pt900,
            R.raw.loading_the_transport_pt900_app_from_google_play,
            R.raw.loading_transport_pt900_app_from_sd_card,
            R.raw.pairing_transport_pt900_transmitter_and_tablet,
            R.raw.programming_the_transport_pt900_and_installing_transducers_and_clamping_fixture,
            R.raw.programming_and_downloading_transport_pt900_data_logs
    };

    public ListVideoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.fontUtil = FontUtil.getInstance(context);
    }


    @Override
    public int getCount() {
        // The count follows NAME alone, so NAME_RES and VIDEO_RES need at least as many entries
        // for getView and getVideoRes to stay in bounds.
        return NAME.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Reuses the help list's group row layout, which must contain a tv_title view.
            view = inflater.inflate(R.layout.item_expand_list_help_group, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            fontUtil.changeFontsInspiraBold(viewHolder.tv_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The file-style name becomes the row's accessibility description, while the visible title
        // comes from the localised string resource at the same index.
        view.setContentDescription(NAME[position]);
        viewHolder.tv_title.setText(NAME_RES[position]);

        return view;
    }

    /**
     * Indexes NAME directly, so a position outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public String getVideoName(int position) {
        return NAME[position];
    }

    public int getVideoRes(int position) {
        return VIDEO_RES[position];
    }

    private class ViewHolder {
        public TextView tv_title;
    }
}
