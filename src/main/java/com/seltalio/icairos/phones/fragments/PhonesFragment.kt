/*
 * Lists phone sections read from a bundled JSON asset, parses them into PhoneSection objects and
 * hands them to the base list flow through the OnItemsLoad callback. The base ListFragment runs
 * the loading. This class supplies the asset source, the row view holder and layout, the title,
 * and a click handler that dials a tapped phone number.
 */
package com.seltalio.icairos.phones.fragments

import android.content.Context
import android.view.View
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.DialPhoneActivityFactory
import com.seltalio.icairos.phones.components.PhoneSectionParser
import com.seltalio.icairos.phones.components.PhoneSectionViewHolder
import com.seltalio.icairos.phones.model.Phone
import com.seltalio.icairos.phones.model.PhoneSection
import java.io.InputStream
import java.nio.charset.StandardCharsets

class PhonesFragment : ListFragment<PhoneSection>(), ItemsAdapter.OnItemClickListener {

    /**
     * Runs synchronously and ignores shouldRefresh; a null or empty parse result goes to onError,
     * anything else to onSuccess.
     */
    override fun loadItems(shouldRefresh: Boolean, onItemsLoad: OnItemsLoad<PhoneSection>) {
        val json = loadFileFromAssets(requireContext(), "data/phones.json")
        val sections = PhoneSectionParser().parse(json)
        if (sections.isNullOrEmpty()) {
            onItemsLoad.onError("")
        } else {
            onItemsLoad.onSuccess(sections)
        }
    }

    private fun loadFileFromAssets(context: Context, filePath: String): String {
        val inputStream: InputStream = context.assets.open(filePath)

        // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
        val size = inputStream.available()
        val buffer = ByteArray(size)

        inputStream.read(buffer)
        inputStream.close()

        return String(buffer, StandardCharsets.UTF_8)
    }

    override fun getViewHolderProvider(): ViewHolderProvider<PhoneSection> {
        return ViewHolderProvider(PhoneSectionViewHolder::class.java, R.layout.list_item_03)
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener {
        return this
    }

    override fun getActionBarTitle() = R.string.phones

    override fun getErrorMessage() = R.drawable.no_info

    override fun onItemClick(view: View, item: Any) {
        // Only Phone items open the dialer; a click on any other item type does nothing.
        if(item is Phone) {
            navigator.openActivity(DialPhoneActivityFactory(item.number))
        }
    }

    override fun getUseInfo() = HermesUseInfo("Teléfonos", "Listado")

    override fun onResume() {
        // Reloads the list on every resume, not only the first time the fragment is shown.
        super.onResume()
        loadData()
    }
}
