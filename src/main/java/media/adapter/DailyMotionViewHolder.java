/*
 * A list row for a video account. The Factory inflates the row and supplies the listener and the
 * source icon; bindView then fills the name, thumbnail, icon and source from the
 * AVBaseVideoAccount. The heart shows whether AccountDatabase already holds an entry with the same
 * id and type. Tapping it runs toggleFavorite, which deletes that entry or inserts a copy. A tap
 * elsewhere on the row hands the account to listener.onAccountSelected. The listener also supplies
 * the Context for the database and the callback for the limit.
 */
package media.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Strings;

import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.AccountDatabase;
import ms.dev.model.PlayerApp;
import youtube.callback.ItemListView;

/**
 * Binds one DailyMotion row, or with TED_FACTORY one TED row: title, thumbnail, source and icon; a
 * tap opens the video, and the heart toggles it as a favorite.
 */
public class DailyMotionViewHolder extends MediaViewHolder {
    /**
     * The two factories differ only in the icon drawn in img_sns; the layout and binding are the
     * same.
     */
    public static final Factory FACTORY = new Factory(R.drawable.ic_sns_dailymotion);
    public static final Factory TED_FACTORY = new Factory(R.drawable.ic_sns_ted);

    private final ItemListView listener;
    private final int snsIcon;

    private DailyMotionViewHolder(View view, ItemListView listener, int snsIcon) {
        super(view);
        this.listener = listener;
        this.snsIcon = snsIcon;
    }

    @Override
    protected void bindView(int position, final AVBaseVideoAccount vm) {
        // A negative position binds nothing, so the row keeps whatever it showed before.
        if (position < 0) return;
        updateText(itemView.findViewById(R.id.item_name), vm.GetName());
        // An empty or null thumbnail leaves the image view as it was, rather than loading an empty
        // address.
        if (!Strings.isNullOrEmpty(vm.GetThumbnail()))
            updateImageView(itemView.findViewById(R.id.img_thumbnail), vm.GetThumbnail());
        updateBackgroundResource(itemView.findViewById(R.id.img_sns), snsIcon);
        updateText(itemView.findViewById(R.id.item_desc), vm.GetSource());

        // The favorite icon reflects the database at bind time.
        final ImageButton favorite = itemView.findViewById(R.id.icon_favorite);
        // An entry counts as saved when findAccount matches both id and type, so the same id under
        // another type is not treated as saved.
        boolean saved = AccountDatabase.getInstance(listener.getContext()).findAccount(vm.GetID(), vm.GetType()) != null;
        updateImageButton(favorite, saved ? R.drawable.ic_action_favorite_pressed : R.drawable.ic_action_favorite);
        itemView.findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(vm, favorite);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(vm);
            }
        });
        updateTag(itemView, vm);
    }

    /**
     * As on the YouTube and Vimeo rows: the database is read again on each tap, and a free user
     * with 30 favorites is told of the limit and nothing is added.
     */
    private void toggleFavorite(AVBaseVideoAccount vm, ImageButton favorite) {
        AccountDatabase database = AccountDatabase.getInstance(listener.getContext());
        AVBaseVideoAccount item = database.findAccount(vm.GetID(), vm.GetType());
        // An entry already exists, so the tap removes it by its database index and turns the heart
        // off; nothing is inserted.
        if (item != null) {
            database.deleteAccount(item.GetIdx());
            updateImageButton(favorite, R.drawable.ic_action_favorite);
            return;
        }
        // The 30-entry limit is checked only when PlayerApp.isLoading() is false. A null list
        // counts as under the limit. For example, with 30 stored entries the callback fires and
        // the method returns before inserting.
        if (!PlayerApp.isLoading()) {
            AVBaseVideoAccount[] list = database.getAllAccounts();
            if (list != null && list.length >= 30) {
                listener.onLimitReached();
                return;
            }
        }
        // The stored entry is a new object that copies id, name, source, thumbnail, type and url
        // from the row, so the row's own object is never inserted.
        AVBaseVideoAccount newItem = new AVBaseVideoAccount();
        newItem.SetID(vm.GetID());
        newItem.SetName(vm.GetName());
        newItem.SetSource(vm.GetSource());
        newItem.SetThumbnail(vm.GetThumbnail());
        newItem.SetType(vm.GetType());
        newItem.SetUrl(vm.GetUrl());
        // The heart turns on only when the insert does not return -1, so a failed insert leaves it
        // off.
        if (database.insertAccount(newItem) != -1L)
            updateImageButton(favorite, R.drawable.ic_action_favorite_pressed);
    }

    public static class Factory {
        private final int snsIcon;

        /**
         * Package-private, so only the two factories declared above can be made.
         */
        Factory(int snsIcon) {
            this.snsIcon = snsIcon;
        }

        public DailyMotionViewHolder create(ItemListView listener, LayoutInflater inflater, ViewGroup parent) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // parameters and leaves attaching to the list.
            return new DailyMotionViewHolder(inflater.inflate(R.layout.item_media_watch_video_list, parent, false), listener, snsIcon);
        }
    }
}
