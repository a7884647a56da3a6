// Stand-in for the Android support library's GestureDetectorCompat (support-compat), which compact-calendar-view 3.0.0
// was built against. The app is on AndroidX, where a Gradle build's Jetifier points the library at
// androidx.core.view.GestureDetectorCompat; this class hands the library's two calls on to that one.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureDetectorCompat {
    private final androidx.core.view.GestureDetectorCompat detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new androidx.core.view.GestureDetectorCompat(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
