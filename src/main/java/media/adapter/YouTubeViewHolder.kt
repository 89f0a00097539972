/*
 * Shows one TrialAccount as a list row with a YouTube badge and a favorite toggle backed by
 * AccountDatabase. create inflates the row and ties it to an ItemListView, which gives the Context
 * for every database call and receives row selection and the favorite limit. bindView writes the
 * name, thumbnail and source, then picks the favorite icon by looking the account up by ID and
 * type. FavoriteClickListener handles taps on the favorite area, saving or deleting the account
 * and updating the icon to match.
 */
package media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import youtube.callback.ItemListView
import com.crashlytics.android.Crashlytics
import com.google.common.base.Strings
import ms.dev.luacast.R
import ms.dev.model.AVBaseVideoAccount
import ms.dev.model.AccountDatabase
import ms.dev.model.TrialAccount
import ms.dev.model.PlayerApp

class YouTubeViewHolder : MediaViewHolder {
    private var listener: ItemListView? = null
    private var view: View? = null

    /**
     * Built this way, listener and view stay null: no favorite handler is set during binding and
     * row taps reach no one.
     */
    constructor(view: View) : super(view) {}

    constructor(view: View, listener: ItemListView) : this(view) {
        this.listener = listener
        this.view = view
    }

    override fun bindView(position: Int, data: AVBaseVideoAccount?) {
        // A negative position returns before anything on the row changes.
        if (position < 0) return
        try {
            // Passing null or a non-TrialAccount throws at this cast; the catch logs it and the
            // row keeps its old contents.
            val vm = data as TrialAccount
            val view = view
            updateText(view?.findViewById<TextView>(R.id.item_name), vm.GetName())

            // The thumbnail is only updated when the value is neither null nor empty.
            if (!Strings.isNullOrEmpty(vm.GetThumbnail())) {
                updateImageView(
                    view?.findViewById<ImageView>(R.id.img_thumbnail),
                    vm.GetThumbnail()
                )
            }

            updateBackgroundResource(
                view?.findViewById<ImageView>(R.id.img_sns),
                R.drawable.ic_sns_youtube
            )
            //설명 설정
            updateText(view?.findViewById<TextView>(R.id.item_desc), vm.GetSource())

            // A stored record matching this ID and type shows the pressed icon; none shows the
            // plain one.
            val item = AccountDatabase.getInstance(listener?.getContext()).findAccount(
                vm.GetID(), vm.GetType()
            )
            if (item == null) {
                updateImageButton(
                    view?.findViewById<ImageButton>(R.id.icon_favorite),
                    R.drawable.ic_action_favorite
                )
            } else {
                updateImageButton(
                    view?.findViewById<ImageButton>(R.id.icon_favorite),
                    R.drawable.ic_action_favorite_pressed
                )
            }

            // The handler is replaced on each bind so a recycled row toggles the account it now
            // shows.
            if (view != null) {
                view.findViewById<LinearLayout>(R.id.layout_favorite)
                    ?.setOnClickListener(FavoriteClickListener(view, this, vm))
            }
            // listener is read when the tap happens, so a holder without one ignores taps.
            itemView.setOnClickListener {
                if (listener != null) listener!!.onAccountSelected(vm)
            }
            updateTag(itemView, vm)
        } catch (e: Exception) {
            // Binding stops at the first failure; changes already applied remain.
            Crashlytics.logException(e)
        }
    }

    /**
     * Adds or removes one account from the favorites and mirrors the outcome on the icon.
     */
    private class FavoriteClickListener(
        val view: View,
        val holder: YouTubeViewHolder,
        val vm: TrialAccount
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Queried again on each tap rather than reusing the bind-time result, so the current
            // database decides the action.
            val item = AccountDatabase.getInstance(
                holder.listener?.getContext()
            ).findAccount(vm.GetID(), vm.GetType())
            if (item == null) {
                // At 30 or more saved accounts the listener is told the limit is reached and
                // nothing is added. The check is skipped for the paid version.
                if (!PlayerApp.isLoading()) {
                    val list = AccountDatabase.getInstance(holder.listener?.getContext())
                        .getAllAccounts()
                    // Example: 29 saved accounts pass and the insert brings the count to 30; a
                    // later add sees 30 and returns. A null list bypasses the limit.
                    if (list != null && list.size >= 30) {
                        holder.listener?.onLimitReached()
                        return
                    }
                }

                // Only these six fields are copied into a new AVBaseVideoAccount; the TrialAccount
                // object is not stored.
                val newItem = AVBaseVideoAccount()
                newItem.SetID(vm.GetID())
                newItem.SetName(vm.GetName())
                newItem.SetSource(vm.GetSource())
                newItem.SetThumbnail(vm.GetThumbnail())
                newItem.SetType(vm.GetType())
                newItem.SetUrl(vm.GetUrl())
                val result = AccountDatabase.getInstance(holder.listener?.getContext())
                    .insertAccount(newItem)
                // A result of -1 returns at once, leaving the icon unchanged.
                if (result == -1L)
                    return
                holder.updateImageButton(
                    view.findViewById<ImageButton>(R.id.icon_favorite),
                    R.drawable.ic_action_favorite_pressed
                )
            } else {
                // Deletion is keyed by the found record's GetIdx rather than by ID and type.
                AccountDatabase.getInstance(holder.listener?.getContext())
                    .deleteAccount(item.GetIdx())
                holder.updateImageButton(
                    view.findViewById<ImageButton>(R.id.icon_favorite),
                    R.drawable.ic_action_favorite
                )
            }
        }
    }

    companion object {
        private val TAG = YouTubeViewHolder::class.java.simpleName

        fun create(listener: ItemListView, inflater: LayoutInflater, parent: ViewGroup): YouTubeViewHolder {
            // The row is not attached here since the list attaches it; parent is passed so layout
            // parameters are applied.
            val itemView = inflater.inflate(
                R.layout.item_media_watch_video_list,
                parent,
                false
            )
            return YouTubeViewHolder(itemView, listener)
        }
    }
}
