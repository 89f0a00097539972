package media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;

import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.PlayerAccount;
import youtube.callback.ItemListView;

/**
 * Binds one DailyMotion row: title, thumbnail, source and icon; a tap opens the video.
 */
public class DailyMotionViewHolder extends MediaViewHolder {
    public static final Factory FACTORY = new Factory();

    private final ItemListView listener;

    private DailyMotionViewHolder(View view, ItemListView listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    protected void bindView(int position, AVBaseVideoAccount data) {
        if (position < 0) return;
        final PlayerAccount vm = (PlayerAccount) data;
        updateText((TextView) itemView.findViewById(R.id.item_name), vm.GetName());
        if (!Strings.isNullOrEmpty(vm.GetThumbnail()))
            updateImageView((ImageView) itemView.findViewById(R.id.img_thumbnail), vm.GetThumbnail());
        updateBackgroundResource((ImageView) itemView.findViewById(R.id.img_sns), R.drawable.ic_sns_dailymotion);
        updateText((TextView) itemView.findViewById(R.id.item_desc), vm.GetSource());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(vm);
            }
        });
        updateTag(itemView, vm);
    }

    public static class Factory {
        public DailyMotionViewHolder create(ItemListView listener, LayoutInflater inflater, ViewGroup parent) {
            return new DailyMotionViewHolder(inflater.inflate(R.layout.item_media_watch_video_list, parent, false), listener);
        }
    }
}
