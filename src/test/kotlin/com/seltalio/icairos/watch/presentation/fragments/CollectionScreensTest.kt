/*
 * Exercises the collection, wishlist, detail and form screens inside MainActivity against the
 * Firebase database under the signed-in user's node. Tests seed watches into the relojes and
 * deseados lists and launch the main activity. They find the resumed screen with shown, act on it
 * through the click, open, choose, type and pickCroppedPhoto helpers, and read stored results back
 * with remote. Waiting goes through until, which moves the main looper's clock between checks.
 * Free and premium behaviour is set by BillingClient.paidSkusForTests and a remote-config file
 * named by a system property, both reset after every test.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.google.firebase.database.FirebaseDatabase
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.icairos.AppTesting
import com.seltalio.icairos.AppTesting.pickGalleryPhoto
import com.seltalio.icairos.AppTesting.settle
import com.seltalio.icairos.AppTesting.waitUntil
import android.os.Looper
import java.time.Duration
import com.seltalio.icairos.R
import com.seltalio.icairos.base.activities.ImageCropperActivity
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.configuration.data.datasources.RemoteConfigurationDataSource
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.presentation.components.WatchGridViewHolder
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The collection, wishlist, detail and watch form, through MainActivity and the Firebase replacement. */
@RunWith(RobolectricTestRunner::class)
class CollectionScreensTest {

    /**
     * Properties initialise in order, so the user is signed in before user reads the token and the
     * path names that user's node.
     */
    private val app = AppTesting.app().also { AppTesting.signedIn() }
    private val user = FirebaseDatabase.getInstance().reference.child("usuarios/${ApplicationDataSource(app).userToken}")
    /**
     * Set by each test when it launches the activity; shown, open and pickCroppedPhoto read it, so
     * they can only run after launchMain.
     */
    private lateinit var main: MainActivity

    @After
    fun free() {
        // Paid skus and the remote-config property are process-wide, so they are cleared after
        // every test; the next test starts with no paid sku and no config file.
        BillingClient.paidSkusForTests.clear()
        System.clearProperty("firebase.remoteConfig")
    }

    /** Waits for [done] with the main looper's clock moving, so views are laid out as they change. */
    private fun until(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /**
     * Reads the value at a path under the user's node from the task's result; a path holding
     * nothing gives null, which the deletion checks wait for.
     */
    private fun remote(path: String): Any? = user.child(path).get().result.value
    private fun seed(list: String, watch: Watch, photos: List<String> = emptyList()) {
        user.child("$list/${watch.id}").setValue(watch)
        // Photos are written after the watch as its fotos child, because writing the watch
        // afterwards would replace the whole node and drop them; with no photos the child is left
        // unset.
        if (photos.isNotEmpty()) user.child("$list/${watch.id}/fotos").setValue(photos)
    }

    /** The screen of type F the navigator shows (other than [before]), once resumed and done loading, so it may be left. */
    private inline fun <reified F : Fragment> shown(before: Fragment? = null): F {
        var fragment: F? = null
        // lastOrNull takes the most recently added match; excluding before lets a test wait for a
        // new screen of the same type, such as a second collection screen.
        until { fragment = main.supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull { it.isResumed && it !== before }; fragment != null }
        // Waiting for idle after the screen appears keeps the next action from racing the screen's
        // own loading.
        AppTesting.untilIdle()
        return fragment!!
    }

    private fun Fragment.find(id: Int): View = requireView().findViewById(id)
    /**
     * After the click, five rounds of settling and moving the looper clock give chained posts and
     * transitions time to finish before the next step.
     */
    private fun Fragment.click(id: Int) { find(id).performClick(); repeat(5) { settle(60); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
    /**
     * Returns a form field's container; choose and type look up the spinner or text box inside it.
     */
    private fun Fragment.field(container: Int): View = find(container)
    @Suppress("UNCHECKED_CAST")
    private fun CollectionsFragment.watches() =
        ((find(R.id.recycler_view) as RecyclerView).adapter as ItemsAdapter<Watch>).items
    private fun CollectionsFragment.open(brand: String) {
        var row: View? = null
        until {
            // Polls until the first watch with that brand has a bound row; this covers both the
            // brand not yet being listed and its row not yet being laid out.
            row = (find(R.id.recycler_view) as RecyclerView).findViewHolderForAdapterPosition(watches().indexOfFirst { it.brand == brand })?.itemView
            row != null
        }
        row!!.performClick()
        // Gives the detail screen time to start before the test looks it up.
        settle(300)
    }

    private fun CreateWatchFragment.choose(container: Int, value: String) {
        val spinner = field(container).findViewById<Spinner>(R.id.items)
        // Selects the item equal to value; first throws if the spinner has no such item, so the
        // value must be one it lists.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == value })
    }
    private fun CreateWatchFragment.type(container: Int, value: String) =
        field(container).findViewById<EditText>(R.id.text).setText(value)

    /** A JPEG picked from the gallery into the slot, through narciso's picker and the app's cropper. */
    private fun CreateWatchFragment.pickCroppedPhoto(slot: Int) {
        // The slot is clicked through pickGalleryPhoto with dial.jpg as the file; a request for
        // the cropper must then be among the activities main started.
        main.pickGalleryPhoto("dial.jpg") { click(slot) }
        // Drains started-for-result requests until one targets ImageCropperActivity; first throws
        // if none does.
        val crop = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == ImageCropperActivity::class.java.name }.intent
        // The cropper is built as a separate activity from that intent, so its result has to be
        // handed back to main by hand below.
        val cropper = Robolectric.buildActivity(ImageCropperActivity::class.java, crop).setup().get()
        // Accept is pressed only once the crop view can produce an image.
        until { cropper.findViewById<CropImageView>(R.id.cropper).croppedImage != null }
        cropper.findViewById<View>(R.id.accept).performClick()
        until { cropper.isFinishing }
        // receiveResult passes the cropper's result code and intent to main for the original
        // request, as the system does when an activity finishes.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        settle(300)
    }

    @Test
    fun listsTheCollectionFiltersItAndShowsItAsAGrid() {
        seed("relojes", Watch(id = "a", brand = "Omega", order = 1))
        seed("relojes", Watch(id = "b", brand = "Seiko", sold = true, order = 2))
        seed("deseados", Watch(id = "d", brand = "Tudor"))
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        // Omega with order 1 and the sold Seiko with order 2 are both listed; the wishlist's Tudor
        // is not.
        until { collection.watches().map { it.brand } == listOf("Omega", "Seiko") }

        // Each filter is chosen by clicking list and then the option: sold_watches leaves only the
        // sold Seiko, and collection_watches leaves only Omega.
        collection.click(R.id.list)
        collection.click(R.id.sold_watches)
        until { collection.watches().map { it.brand } == listOf("Seiko") }
        collection.click(R.id.list)
        collection.click(R.id.collection_watches)
        until { collection.watches().map { it.brand } == listOf("Omega") }

        // onClick is called directly with the grid action id; the wait needs both a
        // GridLayoutManager and a grid holder in the first row.
        collection.onClick(R.id.action_grid)
        val grid = collection.find(R.id.recycler_view) as RecyclerView
        until { grid.layoutManager is GridLayoutManager && grid.findViewHolderForAdapterPosition(0) is WatchGridViewHolder }

        // The wishlist is a second CollectionsFragment built for WatchType.DESIRED, so shown must
        // exclude the collection screen to find it.
        main.navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.DESIRED))
        val wishlist = shown<CollectionsFragment>(before = collection)
        until { wishlist.watches().map { it.brand } == listOf("Tudor") }
        // The wishlist is expected as a grid too, with its list filter control hidden.
        assertTrue((wishlist.find(R.id.recycler_view) as RecyclerView).layoutManager is GridLayoutManager)
        assertEquals(View.GONE, wishlist.find(R.id.list).visibility)
    }

    @Test
    fun addsAWatchWithACroppedPhotoThenEditsAndDeletesIt() {
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        // The add click waits until its container is visible.
        until { collection.find(R.id.add_watch_container).visibility == View.VISIBLE }
        collection.click(R.id.add)
        val form = shown<CreateWatchFragment>()
        form.pickCroppedPhoto(R.id.image01)
        // The delete control of the first slot appears once the cropped photo is in it.
        assertEquals(View.VISIBLE, form.find(R.id.delete01).visibility)
        form.choose(R.id.brand_container, "Omega")
        form.type(R.id.model_container, "Speedmaster")
        // Typed as 4200, the price is later expected stored as the number 4200.0 under
        // precioCompra.
        form.type(R.id.purchase_price_container, "4200")
        form.click(R.id.save)

        // shown is called inside the wait, so the check follows whichever collection screen is
        // resumed after saving.
        until { shown<CollectionsFragment>().watches().map { it.model } == listOf("Speedmaster") }
        val id = shown<CollectionsFragment>().watches()[0].id
        // Waits for exactly one stored photo whose path starts with imagenes/.
        until { (remote("relojes/$id/fotos") as? List<*>)?.single()?.toString()?.startsWith("imagenes/") == true }
        assertEquals(4200.0, (remote("relojes/$id/precioCompra") as Number).toDouble(), 0.0)

        shown<CollectionsFragment>().open("Omega")
        shown<WatchDetailFragment>().click(R.id.edit)
        val edit = shown<CreateWatchFragment>()
        // The form fills in asynchronously, so the saved model is awaited before typing; a load
        // landing after the edit could overwrite it.
        until { edit.field(R.id.model_container).findViewById<EditText>(R.id.text).text.toString() == "Speedmaster" }
        edit.type(R.id.model_container, "Moonwatch")
        edit.click(R.id.save)
        // Saving the edit must keep the single photo, so fotos stays at size 1 alongside the new
        // model.
        until { remote("relojes/$id/modelo") == "Moonwatch" && (remote("relojes/$id/fotos") as? List<*>)?.size == 1 }

        // The delete asks for confirmation, and the latest dialog's positive button gives it.
        shown<WatchDetailFragment>().click(R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { remote("relojes/$id") == null }
        // With the only watch gone, the collection shows its add control again.
        until { shown<CollectionsFragment>().find(R.id.add_watch_container).visibility == View.VISIBLE }
    }

    @Test
    fun aFreeUserIsHeldToTheCollectionLimitOnePhotoAndNoDetailButtons() {
        // The properties file sets maximoColeccion to 1, and the firebase.remoteConfig property
        // points at it; free clears the property afterwards.
        val settings = File.createTempFile("remote-config", ".properties").apply { writeText("maximoColeccion=1\n") }
        System.setProperty("firebase.remoteConfig", settings.path)
        // The one seeded watch already reaches that limit.
        seed("relojes", Watch(id = "a", brand = "Omega"), listOf("imagenes/u/a.jpg"))
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        // Waits both for the watch and for the loaded configured size of 1 before add is tried.
        until { collection.watches().size == 1 && main.defaultConfiguration.collectionSize == 1L }
        collection.click(R.id.add)
        // At the limit, add leaves the same collection screen resumed instead of opening the form.
        assertTrue(shown<CollectionsFragment>() === collection)

        collection.open("Omega")
        val detail = shown<WatchDetailFragment>()
        // For a free user the expenses, monitoring and statistics buttons are hidden.
        listOf(R.id.expenses, R.id.monitorization, R.id.statistics).forEach { assertEquals(View.GONE, detail.find(it).visibility) }
        detail.click(R.id.edit)
        val form = shown<CreateWatchFragment>()
        until { form.find(R.id.delete01).visibility == View.VISIBLE }
        val dialog = ShadowDialog.getLatestDialog()
        form.click(R.id.image02)
        // Clicking the second photo slot must open no new dialog, so the latest dialog is still
        // the one seen before the click.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)

        // With the premium sku paid, a new launch gives a fresh activity, and shown excludes the
        // earlier collection screen to find the new one.
        BillingClient.paidSkusForTests.add(RemoteConfigurationDataSource.premiumService)
        main = AppTesting.launchMain()
        val premium = shown<CollectionsFragment>(before = collection)
        // Waits for the premium state before the add click, so the click is judged as premium.
        until { premium.watches().size == 1 && main.isPremiumVersion().get() }
        premium.click(R.id.add)
        // With premium, add opens the form even at the limit of 1; back then returns to the
        // collection.
        shown<CreateWatchFragment>()
        main.onBackPressed()
        shown<CollectionsFragment>().open("Omega")
        val paid = shown<WatchDetailFragment>()
        // The detail buttons hidden for the free user are now visible.
        listOf(R.id.expenses, R.id.monitorization, R.id.statistics).forEach { assertEquals(View.VISIBLE, paid.find(it).visibility) }
    }

    @Test
    fun photosDeletedBeforeAndAfterAddingOneAreBothRemovedFromTheWatch() {
        val seeded = listOf("imagenes/u/a.jpg", "imagenes/u/b.jpg")
        // Premium is set so that the second photo slot is usable, which the free-user test shows
        // it is not otherwise.
        BillingClient.paidSkusForTests.add(RemoteConfigurationDataSource.premiumService)
        seed("relojes", Watch(id = "a", brand = "Omega"), seeded)
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        until { collection.watches().size == 1 && main.isPremiumVersion().get() }
        collection.open("Omega")
        shown<WatchDetailFragment>().click(R.id.edit)
        val form = shown<CreateWatchFragment>()
        // Waits for the second seeded photo, so both are loaded before any delete.
        until { form.find(R.id.delete02).visibility == View.VISIBLE }
        // Order: remove a.jpg from slot 1, put a new cropped photo in slot 1, then remove b.jpg
        // from slot 2; both removals must survive the add between them.
        form.click(R.id.delete01)
        form.pickCroppedPhoto(R.id.image01)
        form.click(R.id.delete02)
        form.click(R.id.save)

        // Waits for the new photo to be stored, then expects neither seeded path to remain.
        until { (remote("relojes/a/fotos") as? List<*>)?.any { it !in seeded } == true }
        assertEquals(emptyList<Any?>(), (remote("relojes/a/fotos") as List<*>).filter { it in seeded })
    }

    @Test
    fun aBoughtWishlistWatchMovesToTheCollectionWithItsPhotosAndDaysWorn() {
        // The wishlist watch carries one worn day and one photo, and both must follow it into the
        // collection.
        seed("deseados", Watch(id = "d1", brand = "Rolex", model = "Explorer").apply { uses = mutableListOf(1_700_000_000L) }, listOf("imagenes/u/explorer.jpg"))
        main = AppTesting.launchMain()
        main.navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.DESIRED))
        val wishlist = shown<CollectionsFragment>()
        until { wishlist.watches().map { it.id } == listOf("d1") }
        wishlist.open("Rolex")
        shown<WatchDetailFragment>().click(R.id.edit)
        val form = shown<CreateWatchFragment>()
        until { form.find(R.id.delete01).visibility == View.VISIBLE }
        // Editing a wishlist watch shows the bought option.
        assertEquals(View.VISIBLE, form.find(R.id.bought_container).visibility)
        form.field(R.id.bought_container).findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked = true
        form.click(R.id.save)

        // Buying removes the wishlist entry and leaves exactly one collection entry, whose key is
        // then read back rather than assumed.
        until { remote("deseados/d1") == null && (remote("relojes") as? Map<*, *>)?.size == 1 }
        val id = (remote("relojes") as Map<*, *>).keys.single().toString()
        until { remote("relojes/$id/fotos") == listOf("imagenes/u/explorer.jpg") }
        // The worn days are stored under usos unchanged.
        assertEquals(listOf(1_700_000_000L), remote("relojes/$id/usos"))
        AppTesting.untilIdle()
        main.navigator.openFragment(SerializableFragmentFactory(CollectionsFragment(), WatchType.COLLECTION))
        // A collection screen opened afresh must list the moved watch with its photo url.
        until { shown<CollectionsFragment>().watches().singleOrNull()?.photos?.map { it.url } == listOf("imagenes/u/explorer.jpg") }
    }

    @Test
    fun theDetailShowsPhotosPricesAndTheBrandLogo() {
        // Omega gets two photos, both prices and the sold flag; Zenith is given only its brand.
        seed("relojes", Watch(id = "a", brand = "Omega", model = "Seamaster", purchasePrice = 3500.0, marketValue = 4000.0, sold = true),
            listOf("imagenes/u/1.jpg", "imagenes/u/2.jpg"))
        seed("relojes", Watch(id = "b", brand = "Zenith"))
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        until { collection.watches().size == 2 }
        collection.open("Omega")
        val detail = shown<WatchDetailFragment>()
        // The photo pager holds one page per stored photo.
        until { (detail.find(R.id.container) as ViewPager).adapter?.count == 2 }
        assertEquals("Seamaster", (detail.find(R.id.model) as TextView).text)
        // Prices are expected with a thousands comma and two decimals, e.g. 3500.0 as 3,500.00,
        // possibly followed by more text.
        assertTrue((detail.find(R.id.purchase_price) as TextView).text.startsWith("3,500.00"))
        assertTrue((detail.find(R.id.market_price) as TextView).text.startsWith("4,000.00"))
        assertEquals(View.VISIBLE, detail.find(R.id.sold).visibility)
        assertEquals(View.VISIBLE, detail.find(R.id.brand_watch_logo).visibility)
        assertTrue((detail.find(R.id.brand_watch_logo) as ImageView).drawable != null)
        // At least two rows are expected in the data list, not an exact count.
        assertTrue((detail.find(R.id.data) as RecyclerView).adapter!!.itemCount >= 2)

        main.onBackPressed()
        shown<CollectionsFragment>().open("Zenith")
        // before = detail makes the wait find the new detail screen rather than the Omega one left
        // behind.
        val other = shown<WatchDetailFragment>(before = detail)
        until { (other.find(R.id.brand_watch) as TextView).text == "Zenith" }
        assertEquals(View.VISIBLE, other.find(R.id.brand_watch).visibility)
    }

    @Test
    fun watchesReorderedByDragKeepTheirOrderAfterAReload() {
        // Orders 1, 2 and 3 give the list Omega, Seiko, Tudor.
        listOf("a" to "Omega", "b" to "Seiko", "c" to "Tudor").forEachIndexed { index, (id, brand) -> seed("relojes", Watch(id = id, brand = brand, order = index + 1)) }
        main = AppTesting.launchMain()
        val collection = shown<CollectionsFragment>()
        until { collection.watches().map { it.brand } == listOf("Omega", "Seiko", "Tudor") }
        // As the list's touch helper reports a drag of Tudor to the top, then the drop.
        collection.onItemMove(2, 1)
        collection.onItemMove(1, 0)
        // The finish call follows the two moves, as the touch helper reports them.
        collection.onItemMovementFinished()
        // Tudor is then expected stored with orden 1 and Omega with 2.
        until { remote("relojes/c/orden") == 1L && remote("relojes/a/orden") == 2L }

        // A second launch loads again from the database, so the new order must come back from the
        // stored orden values.
        main = AppTesting.launchMain()
        val reloaded = shown<CollectionsFragment>(before = collection)
        settle()
        until { reloaded.watches().map { it.brand } == listOf("Tudor", "Omega", "Seiko") }
    }
}
