// Stand-in for androidx.databinding:viewbinding, which no registry reachable here serves:
// the one method that the generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
