/*
 * Supplies list rows for a fixed set of six help videos, held in three parallel static arrays
 * indexed by list position: an English title, a displayed title string resource and a raw video
 * resource. getView fills each row from the first two, and a caller maps a chosen row back to its
 * video through getRawResId, since getItem and getItemId carry no data.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class HelpVideoAdapter extends BaseAdapter {
    Context context;
    /**
     * Used only as each row's content description; entry i must describe the same video as
     * videoTitleIds[i] and videoRawIds[i], and the length of this array sets getCount.
     */
    static final String[] videoTitles = {"Introducing TransPort PT900.mp4", "Loading TransPort PT900 App from Google Play.mp4",
    										"Loading TransPort PT900 App From SD Card.mp4","Pairing TransPort PT900 Transmitter and Tablet.mp4",
    										"Programming the TransPort PT900 and Installing Transducers and Clamping Fixture.mp4", "Programming and Downloading Transport PT900 Data Logs"};
    static final int[] videoTitleIds = {R.string.video_1, R.string.video_2, R.string.video_3, R.string.video_4, R.string.video_5, R.string.video_6};
    static final int[] videoRawIds = {R.raw.introducing_transport_pt900,
    									R.raw.loading_the_transport_pt900_app_from_google_play,
    									R.raw.loading_transport_pt900_app_from_sd_card,
    									R.raw.pairing_transport_pt900_transmitter_and_tablet,
    									R.raw.programming_the_transport_pt900_and_installing_transducers_and_clamping_fixture,
    									R.raw.programming_and_downloading_transport_pt900_data_logs};
    LayoutInflater inflater;
    FontManager utils;

    public HelpVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        utils = FontManager.getInstance(this.context);
    }

    /**
     * Valid positions are 0 to 5, as for getView; anything else throws
     * ArrayIndexOutOfBoundsException. Because getItem returns null, this is how a clicked row is
     * turned into its video resource.
     */
    public int getRawResId(int position) {
        return videoRawIds[position];
    }
    
    @Override
    public int getCount() {
        return videoTitles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder = null;
        // A recycled row already carries its holder in the tag, so the bold font is applied only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new VideoItemHolder();
            convertView = inflater.inflate(R.layout.item_expand_list_help_group, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            utils.applyBoldToTextView(holder.titleView);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        // Both description and text are set on every bind, because a recycled row may still show
        // another video.
        convertView.setContentDescription(videoTitles[position]);
        holder.titleView.setText(videoTitleIds[position]);
        return convertView;
    }

    private class VideoItemHolder {
        TextView titleView;
    }
}
