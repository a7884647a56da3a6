/*
 * Lists the expenses of one watch, whose id arrives in the "categoryId" argument, and keeps the
 * rest of the screen in step with that list. checkArguments stores the id and fills the header
 * with the watch detail, hiding the add buttons when the watch is sold. loadItems then fetches the
 * expenses through the presenter with the same id, hands them to the base list and writes their
 * summed price. Whether the create-expense panel shows depends on the adapter's item count after
 * each load, and onResume calls loadData every time the fragment resumes.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsAdapter
import com.seltalio.icairos.base.components.ViewHolderProvider
import com.seltalio.icairos.base.fragments.ListFragment
import com.seltalio.icairos.base.navigator.CategoriesFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.getFormattedPrice
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.presentation.components.ExpenseViewHolder

class ExpensesFragment : ListFragment<Expense>(), ItemsAdapter.OnItemClickListener {

    /**
     * Label for the summed price; it is bound in initializeViewComponents and written only by
     * showTotal.
     */
    private lateinit var totalValue: TextView

    /**
     * Id of the watch whose expenses are listed. checkArguments sets it, and loadItems and the
     * click listeners read it when they run, not when they are installed.
     */
    private var watchId: String = ""
    /**
     * Set only when the default currency loads successfully; a failed load leaves the previous
     * value.
     */
    private var currency: String = ""

    override fun getUseInfo(): HermesUseInfo {
        return HermesUseInfo("Gastos", "Listado")
    }

    override fun getActionBarLeftIcon(): Int? {
        return R.drawable.ic_left
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun releaseComponents() {
        // Hides the header before the base release runs.
        headerView?.hide()
        super.releaseComponents()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        this.totalValue = view.findViewById(R.id.total)

        configuration?.loadDefaultCurrency {
            if (it is Response.Success) {
                this.currency = it.data
            }
        }

        initializeViewListeners()

        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun checkArguments() {
        arguments?.getString("categoryId")?.let {
            this.watchId = it
            loadWatchDetail(it)
        }
    }

    override fun getActionBarTitle(): Int? {
        return R.string.expenses
    }

    override fun getOnItemClickListener(): ItemsAdapter.OnItemClickListener {
        return this
    }

    override fun getErrorMessage(): Int? {
        return R.drawable.no_news
    }

    override fun getViewHolderProvider(): ViewHolderProvider<Expense> {
        return ViewHolderProvider(ExpenseViewHolder::class.java, R.layout.list_item_21)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.line)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        return  dividerItemDecoration
    }

    override fun loadItems(
        shouldRefresh: Boolean,
        onItemsLoad: OnItemsLoad<Expense>
    ) {
        // On success, onItemsLoad.onSuccess runs before hideCreateExpense, so the item count it
        // checks comes after the list is handed over. On error, showCreateExpense shows the panel
        // only if the adapter is still empty, so a failed refresh keeps an existing list without
        // the panel.
        this.watchPresenter?.loadExpenses(this.watchId) {
            if (it is Response.Success) {
                onItemsLoad.onSuccess(it.data)
                showTotal(it.data)
                hideCreateExpense()
            } else if (it is Response.Error) {
                showCreateExpense()
            }
        }
    }

    private fun initializeViewListeners() {
        // The add icon may be missing from the layout, hence the nullable lookup. The listener
        // reads watchId when clicked.
        requireView().findViewById<ImageView?>(R.id.add)?.let {
            it.setOnClickListener {
                navigator.openFragment(
                    CategoriesFragmentFactory(
                        CreateWatchExpenseFragment(),
                        watchId,
                        R.string.expenses
                    )
                )
            }
        }
    }

    private fun loadWatchDetail(watchId: String) {
        this.watchPresenter?.loadWatchDetail(watchId) {
            if (it is Response.Success) {
                headerView?.setHeaderDetail(it.data)
                headerView?.changeAlpha(1f)
                headerView?.show()

                // Runs only on a successful detail load, so a failed load never hides the add
                // buttons.
                hideAddExpenseButtonsIfSold(it.data.sold)
            } else if (it is Response.Error){
                headerView?.hide()
            }
        }
    }

    /**
     * Only a sold value of true hides the buttons; false or null leaves them as laid out.
     */
    private fun hideAddExpenseButtonsIfSold(isSold: Boolean?) {
        if (isSold == true) {
            requireView().findViewById<ImageView?>(R.id.add)?.visibility = View.GONE
            requireView().findViewById<ImageView?>(R.id.add_expense)?.visibility = View.GONE
        }
    }

    private fun showTotal(expenses: List<Expense>) {
        // A missing price counts as zero; for example, prices 120.0, null and 30.5 sum to 150.5.
        val total = expenses.fold(0.0) { total ,expense -> total + (expense.price ?: 0.0) }

        // requireContext throws IllegalStateException once the fragment is detached, as when the
        // callback arrives late; the error is printed and the label keeps its old text.
        try {
            totalValue.text = getFormattedPrice(requireContext(), total)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun hideCreateExpense() {
        // After a successful but empty load the count is 0, so the panel keeps whatever visibility
        // it had. Otherwise it is hidden and its click listener cleared.
        if (adapter.itemCount > 0) {
            requireView().findViewById<View?>(R.id.add_expense_container)?.visibility = View.GONE
            requireView().findViewById<ImageView?>(R.id.add_expense)?.setOnClickListener(null)
        }
    }

    private fun showCreateExpense() {
        // Acts only when the list is empty; hideCreateExpense removes the listener added here once
        // items exist.
        if (adapter.itemCount == 0) {
            requireView().findViewById<View?>(R.id.add_expense_container)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView?>(R.id.add_expense)?.setOnClickListener {
                navigator.openFragment(
                    CategoriesFragmentFactory(
                        CreateWatchExpenseFragment(),
                        watchId,
                        R.string.expenses
                    )
                )
            }
        }
    }

    /**
     * Items arrive as Any, and anything other than an Expense is ignored. An Expense opens its
     * detail keyed by its own id rather than by watchId.
     */
    override fun onItemClick(view: View, item: Any) {
        if (item is Expense) {
            navigator.openFragment(
                CategoriesFragmentFactory(
                    ExpenseDetailFragment(),
                    item.id,
                    R.string.expenses
                )
            )
        }
    }

    override fun getMainView(): Int {
        return R.layout.fragment_expenses
    }
}
