/*
 * Lets the user create an expense for one watch. checkArguments reads the watch id from the
 * arguments, and initializeViewComponents builds the ExpenseView and wires the save button. A tap
 * on save reads the form, attaches the watch id and passes the expense to the presenter. The
 * presenter's callback shows a result message and closes the fragment only on success.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import android.widget.Button
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.util.hideKeyboard
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.presentation.views.ExpenseView

class CreateWatchExpenseFragment : DetailFragment() {

    /**
     * Created in initializeViewComponents and cleared in releaseComponents; every use goes through
     * ?., so calls after release do nothing.
     */
    private var expenseView: ExpenseView? = null
    private var save: Button? = null
    /**
     * Stays empty when no "categoryId" argument is present, and the expense is then saved with an
     * empty watchId.
     */
    private var watchId = ""

    override fun getMainView(): Int = R.layout.fragment_create_expense_watch

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Gastos", "Crear/Editar")

    override fun getActionBarTitle(): Int? = R.string.expenses

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_left

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        val context = requireContext()
        this.expenseView = ExpenseView(context, view)
        this.save = view.findViewById(R.id.save)
        this.initializeViewListeners()
        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        this.expenseView = null
        this.save = null
        super.releaseComponents()
    }

    override fun checkArguments() {
        super.checkArguments()
        // The watch id is passed under the "categoryId" key
        arguments?.getString("categoryId")?.let { this.watchId = it }
    }

    private fun initializeViewListeners() {
        this.save?.setOnClickListener {
            hideKeyboard(it)
            this.saveExpense()
        }
    }

    /**
     * A released view and an empty form both end up as Expense.EMPTY, so both show the
     * empty-fields message and nothing reaches the presenter. The check uses ==, so the equality
     * that Expense defines decides what counts as empty.
     */
    private fun saveExpense() {
        val expense = expenseView?.getExpense() ?: Expense.EMPTY
        if (expense == Expense.EMPTY) {
            this.messageView?.showFadeMessage(R.string.empty_fields)
            return
        }

        // The id is set on the object returned by the view just before the save, so the form never
        // carries it.
        expense.watchId = this.watchId
        this.watchPresenter?.saveExpense(expense) {
            this.hideLoadingView()
            when (it) {
                is Response.Success -> {
                    this.messageView?.showFadeMessage(R.string.expense_successfully_created)
                    // The fragment closes only once the save succeeds; on error it stays open.
                    this.navigator.closeCurrentFragment()
                }
                is Response.Error -> this.messageView?.showFadeMessage(R.string.unable_to_save_watch)
            }
        }
    }
}
