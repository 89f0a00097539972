/*
 * Serves as the base RecyclerView holder for media rows and provides a factory that picks the
 * concrete holder from a VideoSource. Adapters call setItem, which stores the account in the
 * public field and then hands it to the subclass's bindView. The protected helpers let subclasses
 * set text, images, colours and tags while skipping views that are null. The static create and the
 * Companion instance share one path, written in the Kotlin companion style so callers can use
 * either.
 */
package media.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.config.ServiceUrl;
import youtube.callback.ItemListView;
import ms.dev.model.AVBaseVideoAccount;
import ms.dev.model.VideoSource;

import org.jetbrains.annotations.NotNull;

public abstract class MediaViewHolder extends RecyclerView.ViewHolder {
    /**
     * setItem sets this before bindView runs, so a subclass and its click handlers can read the
     * bound account, which may be null.
     */
    @org.jetbrains.annotations.Nullable
    @kotlin.jvm.JvmField
    public AVBaseVideoAccount account;
    public static final MediaViewHolder.Companion Companion = new MediaViewHolder.Companion();

    protected abstract void bindView(int position, @org.jetbrains.annotations.Nullable AVBaseVideoAccount account);

    /**
     * The update helpers share one rule: a null view is skipped and the call does nothing.
     */
    protected final void updateTag(@org.jetbrains.annotations.Nullable View view, @NotNull AVBaseVideoAccount account) {
        if (view != null) {
            view.setTag(account);
        }

    }

    protected final void updateImageButton(@org.jetbrains.annotations.Nullable ImageButton button, int resId) {
        if (button != null) {
            button.setImageResource(resId);
        }

    }

    protected final void updateImageResource(@org.jetbrains.annotations.Nullable ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }

    }

    /**
     * Unlike the other helpers, this one always calls Glide.with, passing a null context when view
     * is null.
     */
    protected final void updateImageView(@org.jetbrains.annotations.Nullable ImageView view, @NotNull String path) {
        Glide.with(view != null ? view.getContext() : null).load(ServiceUrl.of(path)).into(view);
    }

    protected final void updateImageVisibility(@org.jetbrains.annotations.Nullable ImageView view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }

    }

    protected final void updateBackgroundResource(@org.jetbrains.annotations.Nullable ImageView view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }

    }

    protected final void updateTextColor(@org.jetbrains.annotations.Nullable TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }

    }

    protected final void updateText(@org.jetbrains.annotations.Nullable TextView textView, @org.jetbrains.annotations.Nullable String name) {
        if (textView != null) {
            textView.setText(name);
        }

    }

    /**
     * The field is set first, so bindView and anything it reads through account see the new value.
     */
    public final void setItem(int position, @org.jetbrains.annotations.Nullable AVBaseVideoAccount account) {
        this.account = account;
        this.bindView(position, account);
    }

    /**
     * Gives Java callers a static entry point that forwards to the single Companion instance.
     */
    @kotlin.jvm.JvmStatic
    @NotNull
    public static final MediaViewHolder create(@NotNull ItemListView listener, @NotNull ViewGroup parent, @NotNull VideoSource viewType) {
        return Companion.create(listener, parent, viewType);
    }

    public MediaViewHolder(@NotNull View view) {
        super(view);
    }

    public static final class Companion {
        @NotNull
        @kotlin.jvm.JvmStatic
        public final MediaViewHolder create(@NotNull ItemListView listener, @NotNull ViewGroup parent, @NotNull VideoSource viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // TED rows reuse DailyMotionViewHolder through its TED_FACTORY, ADS rows build an
            // AdViewHolder, and each factory inflates with the parent's inflater.
            switch (viewType) {
                case YOUTUBE:
                    return YouTubeViewHolder.Companion.create(listener, inflater, parent);
                case DAILYMOTION:
                    return DailyMotionViewHolder.FACTORY.create(listener, inflater, parent);
                case VIMEO:
                    return VimeoViewHolder.Companion.create(listener, inflater, parent);
                case TED:
                    return DailyMotionViewHolder.TED_FACTORY.create(listener, inflater, parent);
                case ADS:
                    return AdViewHolder.FACTORY.create(listener, inflater, parent);
                default:
                    // Any other source fails fast with the value in the message, while a null
                    // viewType throws NullPointerException at the switch instead.
                    throw new IllegalArgumentException("Invalid View Type [" + viewType + "]");
            }
        }

        /**
         * The constructor is private, so the static Companion field is the only instance.
         */
        private Companion() {
        }
    }
}
