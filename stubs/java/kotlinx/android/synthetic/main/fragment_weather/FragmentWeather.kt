// Stand-in for the synthetic view accessors that Kotlin's android-extensions plugin (no Maven build
// has it) generated for layout fragment_weather: each looks the view up by the same id.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_weather

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltalio.icairos.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.more_info get() = SyntheticViews.find<View>(this, R.id.more_info)
val Fragment.today_max_value get() = SyntheticViews.find<TextView>(this, R.id.today_max_value)
val Fragment.today_min_value get() = SyntheticViews.find<TextView>(this, R.id.today_min_value)
val Fragment.current_date get() = SyntheticViews.find<TextView>(this, R.id.current_date)
val Fragment.current_weather_icon get() = SyntheticViews.find<ImageView>(this, R.id.current_weather_icon)
val Fragment.tomorrow_max_value get() = SyntheticViews.find<TextView>(this, R.id.tomorrow_max_value)
val Fragment.tomorrow_min_value get() = SyntheticViews.find<TextView>(this, R.id.tomorrow_min_value)
val Fragment.tomorrow_date get() = SyntheticViews.find<TextView>(this, R.id.tomorrow_date)
val Fragment.tomorrow_weather_icon get() = SyntheticViews.find<ImageView>(this, R.id.tomorrow_weather_icon)
