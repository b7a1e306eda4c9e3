/*
 * Pads the given view from below by the bottom system inset, such as a navigation bar, and passes
 * the insets on unchanged.
 */
package evrero.librarymobie.pdf;

import android.view.View;
import android.view.WindowInsets;

public final class BottomInsetListener implements View.OnApplyWindowInsetsListener {
   private final View view;

   public BottomInsetListener(View view) {
      this.view = view;
   }

   @Override
   public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
      this.view.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
      return insets;
   }
}
