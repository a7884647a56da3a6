// Stand-in for the synthetic view accessors that Kotlin's android-extensions plugin (no Maven build
// has it) generated for layout fragment_monitorings: each looks the view up by the same id.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.fragment_monitorings

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.seltalio.icairos.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.add get() = SyntheticViews.find<ImageView>(this, R.id.add)
val Fragment.add_monitorization get() = SyntheticViews.find<View>(this, R.id.add_monitorization)
val Fragment.add_monitorization_container get() = SyntheticViews.find<View>(this, R.id.add_monitorization_container)
