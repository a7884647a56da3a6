/*
 * Shows one expense as a read-only detail. Each onResume reads the expense id from the arguments
 * and asks the presenter for that expense. The callback either fills the ExpenseView or shows an
 * error dialog.
 */
package com.seltalio.icairos.watch.presentation.fragments

import android.view.View
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.watch.presentation.views.ExpenseView

class ExpenseDetailFragment : DetailFragment() {

    private var expenseView: ExpenseView? = null
    private var expenseId = ""

    override fun getMainView(): Int = R.layout.fragment_expense_detail

    override fun getUseInfo(): HermesUseInfo = HermesUseInfo("Gastos", "Detalle")

    override fun getActionBarTitle(): Int? = R.string.expenses

    /**
     * Loading here instead of in checkArguments fetches the detail again every time the fragment
     * resumes; without a "categoryId" argument nothing is loaded.
     */
    override fun onResume() {
        super.onResume()
        // The expense id is passed under the "categoryId" key
        arguments?.getString("categoryId")?.let {
            this.expenseId = it
            this.loadExpenseDetail(it)
        }
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        val context = requireContext()
        this.expenseView = ExpenseView(context, view)
        (activity as? MainActivity)?.hideButtonNavigationBar()
    }

    override fun releaseComponents() {
        this.expenseView = null
        super.releaseComponents()
    }

    private fun loadExpenseDetail(expenseId: String) {
        // If the view was released before the callback runs, expenseView is null and the loaded
        // data is dropped.
        this.watchPresenter?.loadExpenseDetail(expenseId) {
            this.hideLoadingView()
            when (it) {
                is Response.Success -> this.expenseView?.showExpenseDetail(it.data)
                is Response.Error -> this.messageView?.showInfoDialog(R.string.error, R.string.unable_to_load_expense_detail)
            }
        }
    }
}
