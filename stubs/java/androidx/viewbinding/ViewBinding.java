/*
 * Replacement for androidx.viewbinding's ViewBinding, which no registry serves: the type that the
 * generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
