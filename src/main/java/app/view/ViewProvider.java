package app.view;

import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * Defines an object that has a {@link View}.
 *
 */
public interface ViewProvider {

  /**
   * Returns the {@link View}
   */
  @Nullable
  View getView();
}
