/*
 * Lists favorite video accounts in a RecyclerView, each wrapped in an AccountItem, and sends row
 * clicks and delete taps back to the owning BaseVideoFragment. Rows are added and removed one at a
 * time through addItem and removeItem, which send item-level notifications rather than a full
 * refresh. Binding picks the image loader and badge icon from the account's type code. The inner
 * holder reads the adapter's items and listener directly and uses the adapter position at click
 * time to find its row.
 */
package media.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import app.config.ServiceUrl;
import app.feed.ui.BaseVideoFragment;

import java.util.ArrayList;
import java.util.List;

import ms.dev.luacast.R;
import ms.dev.model.AVBaseVideoAccount;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.AccountViewHolder>{
    /**
     * Holds every row in display order, so a row's adapter position is its index here.
     */
    private List<AccountItem> items = new ArrayList<>();

    /**
     * Receives the play and delete callbacks and supplies the activity used as the image loading
     * context.
     */
    private BaseVideoFragment listener;

    public FavoriteAdapter(BaseVideoFragment listener)
    {
        this.listener = listener;
        if(null== items)
            items = new ArrayList<AccountItem>();
    }

    /**
     * Wraps each account in list order, and favoriteList must not be null; no notification is
     * needed because a freshly built adapter has no observers yet.
     */
    public FavoriteAdapter(BaseVideoFragment listener, List<AVBaseVideoAccount> favoriteList )
    {
        this.listener = listener;
        if(null == items)
            items = new ArrayList<AccountItem>();
        for(int i = 0; i<favoriteList.size();i++)
            items.add( new AccountItem(favoriteList.get(i)) );
    }

    /**
     * Does the same as the list constructor but reads from an array, which must not be null.
     */
    public FavoriteAdapter(BaseVideoFragment listener, AVBaseVideoAccount[] favoriteArray )
    {
        this.listener = listener;
        if(null == items)
            items = new ArrayList<AccountItem>();
        for(int i = 0; i< favoriteArray.length; i++)
            items.add( new AccountItem(favoriteArray[i]) );
    }

    /**
     * Pairs an account with a view type number; the one-argument form leaves the type at 0, and
     * addAccounts uses the two-argument form for its placeholder.
     */
    private static class AccountItem
    {
        public int viewType = 0;
        public AVBaseVideoAccount account = null;

        public AccountItem(AVBaseVideoAccount account)
        {
            this.account = account;
        }

        public AccountItem(AVBaseVideoAccount account, int viewType)
        {
            this.viewType = viewType;
            this.account = account;
        }

        public AVBaseVideoAccount getAccount()
        {
            return account;
        }
    }

    private void addItem(AccountItem item)
    {
        items.add(item);
        // Notifies the insert at the new last index, so only that row is bound.
        notifyItemInserted(items.size()-1);
    }

    public void removeLast()
    {
        // On an empty list this asks for index -1, which removeItem ignores.
        removeItem(items.size() -1 );
    }

    /**
     * Negative positions and positions at or past the end are ignored.
     */
    public void removeItem(int position)
    {
        if(position < 0 || position >= items.size() )
            return ;
        items.remove(position);
        // Rows after the removed one shift up by one, and notifyItemRemoved tells RecyclerView
        // about just that change.
        notifyItemRemoved(position);
    }

    @Override
    public FavoriteAdapter.AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same layout whatever the viewType is.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_media_favorite_video_list, parent, false);
        return new AccountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.AccountViewHolder holder, int position)
    {
        if(null == holder)
            return;
        AccountItem item = items.get(position);
        if(null == item)
            return;
        AVBaseVideoAccount account = item.getAccount();
        // The placeholder row from addAccounts has a null account, so binding stops here and the
        // row keeps what the layout or an earlier binding left in it.
        if(null == account)
            return;

        holder.nameView.setText(account.GetName());
        // Type 2 loads the thumbnail with Glide and shows the YouTube badge; types 0, 4 and 3 load
        // with Picasso, fitted to the view, and show the Vimeo, TED and Dailymotion badges. Any
        // other type gets only the name and the tag. A null or empty thumbnail skips the load but
        // still sets the badge.
        if(account.GetType()== 2)
        {
            if(account.GetThumbnail()!= null && !account.GetThumbnail().isEmpty())
                Glide.with(listener.getActivity()).load(ServiceUrl.of(account.GetThumbnail())).into(holder.thumbnailView);
            holder.snsIcon.setBackgroundResource(R.drawable.ic_sns_youtube);
            holder.descView.setText(account.GetSource());
        }
        else if(account.GetType() == 0) {
            if(account.GetThumbnail()!= null && !account.GetThumbnail().isEmpty())
                Picasso.with(listener.getActivity()).load(ServiceUrl.of(account.GetThumbnail())).fit().into(holder.thumbnailView);
            holder.snsIcon.setBackgroundResource(R.drawable.ic_sns_vimeo);
            holder.descView.setText(account.GetSource());
        }
        else if(account.GetType() == 4)
        {
            if(account.GetThumbnail()!= null && !account.GetThumbnail().isEmpty())
                Picasso.with(listener.getActivity()).load(ServiceUrl.of(account.GetThumbnail())).fit().into(holder.thumbnailView);
            holder.snsIcon.setBackgroundResource(R.drawable.ic_sns_ted);
            holder.descView.setText(account.GetSource());
        }
        else if(account.GetType() == 3) {
            if(account.GetThumbnail()!= null && !account.GetThumbnail().isEmpty())
                Picasso.with(listener.getActivity()).load(ServiceUrl.of(account.GetThumbnail())).fit().into(holder.thumbnailView);
            holder.snsIcon.setBackgroundResource(R.drawable.ic_sns_dailymotion);
            holder.descView.setText(account.GetSource());
        }

        // The bound account is stored on the row view as its tag.
        holder.itemView.setTag(account);
    }


    /**
     * An empty list adds one placeholder row with a null account and view type 4. Each call
     * appends, so repeated empty calls add more placeholders.
     */
    public void addAccounts(List<AVBaseVideoAccount> accounts)
    {
        if(accounts.size() == 0)
        {
            AccountItem item = new AccountItem(null, 4);
            addItem(item);
        }

        for( int i=0; i< accounts.size();i++)
        {
            AccountItem item = new AccountItem(accounts.get(i));
            addItem(item);
        }
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * This is an inner class, not a static one, so it reads the adapter's items and listener. A
     * tap on the whole row plays the favorite, and a tap on the delete area removes it.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView nameView, descView;
        public ImageView snsIcon;
        public ImageButton deleteButton;
        public ImageView thumbnailView;
        public LinearLayout deleteLayout;

        public AccountViewHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.item_name);
            descView = itemView.findViewById(R.id.item_desc);
            thumbnailView = itemView.findViewById(R.id.img_thumbnail);

            deleteButton = itemView.findViewById(R.id.item_delete);
            deleteLayout = itemView.findViewById(R.id.layout_delete);
            snsIcon = itemView.findViewById(R.id.img_sns);

            deleteLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition returns -1 while the row has no current position, for
                    // example during a pending removal, so stale taps are ignored.
                    int position = getAdapterPosition();
                    if(position == -1)
                        return;
                    AccountItem item = items.get(position);
                    AVBaseVideoAccount account = item.getAccount();

                    // Placeholder rows hold no account, so delete does nothing for them.
                    if(null == account)
                        return;
                    // The fragment gets the index before the row is removed and the account after,
                    // then the change is broadcast and the empty text refreshed.
                    long accountIdx = account.GetIdx();
                    listener.deleteFavorite(accountIdx);
                    removeItem(position);
                    listener.removeFavorite(account);
                    listener.notifyFavoritesChanged();
                    listener.refreshEmptyText();
                }
            });
        }

        @Override
        public void onClick(View view)
        {
            int position = getAdapterPosition();
            if(position == -1)
                return ;

            AccountItem item = items.get(position);
            AVBaseVideoAccount account = item.getAccount();
            if(null == account)
                return;
            // Playback is requested by the account's index, not by its row position.
            listener.playFavorite( account.GetIdx());
        }
    }
}
