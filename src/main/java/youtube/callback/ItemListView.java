/*
 * Callbacks for a list view: its context, a chosen account, and reaching the item limit.
 */
package youtube.callback;

import android.content.Context;

import ms.dev.model.AVBaseVideoAccount;

import org.jetbrains.annotations.NotNull;

public interface ItemListView {
    @NotNull
    Context getContext();

    void onAccountSelected(@NotNull AVBaseVideoAccount account);

    void onLimitReached();
}
