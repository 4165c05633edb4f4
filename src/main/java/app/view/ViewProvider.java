/*
 * Declares one method that supplies a non-null View to its callers.
 */
package app.view;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewProvider {

    @NonNull
    View getView();
}
