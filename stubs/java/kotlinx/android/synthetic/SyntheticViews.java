// Stand-in for the view look-up of Kotlin's synthetic view accessors (kotlin-android-extensions),
// a compiler plugin that no Maven build has. Written in Java so that, as with the plugin, the
// accessors' type is a platform type: callers may use them with or without a null check.
package kotlinx.android.synthetic;

import android.view.View;
import androidx.fragment.app.Fragment;

public final class SyntheticViews {
    private SyntheticViews() {
    }

    /** The view with this id in the fragment's view, or null while the fragment has no view. */
    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
