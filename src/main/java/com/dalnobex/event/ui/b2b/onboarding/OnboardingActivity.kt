/*
 * Runs a two-step onboarding on one screen. Step 1 loads criteria, or cached master filters when
 * no token was passed, into a multiple-choice list. Next saves the checked titles. Once saving
 * reports back, proceedToNext gives the checked items to step 2 and reveals the profile field. A
 * second Next saves those items with the profile text. The next proceedToNext then shows the
 * confirmation dialog, whose success button finishes the activity. Whether the profile field is
 * shown is the only step marker. Both presenters are cancelled and detached in onDestroy so late
 * results reach no view.
 */
package com.dalnobex.event.ui.b2b.onboarding

import android.app.*
import android.os.Bundle
import android.view.View
import android.widget.*
import com.dalnobex.event.R
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.onboarding.request.*
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.ui.b2b.onboarding.fragments.step1.*
import com.dalnobex.event.ui.b2b.onboarding.fragments.step2.*
import com.dalnobex.event.utils.CustomAlertDialog

class OnboardingActivity : Activity(), Step2Contract.View, CustomAlertDialog.ClickListeners {
    /**
     * Lazy, so cacheDir is read only after the activity has its context; the test also reaches
     * this presenter directly.
     */
    val step1Presenter by lazy { Step1Presenter(this, NetworkController.CacheInterceptor(), cacheDir) }
    private val step2Presenter = Step2Presenter(this)
    private val list get() = findViewById<ListView>(R.id.list)!!
    private val profile get() = findViewById<EditText>(R.id.profile)!!
    private var progressDialog: Dialog? = null
    /**
     * Holds the items behind the list rows in row order, so a checked row position maps back to
     * its MatchMaking.
     */
    private var shown = listOf<MatchMaking>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val token = intent.getStringExtra("token")
        val editionId = intent.getIntExtra("edition_id", 0)
        findViewById<Button>(R.id.btn_next)!!.setOnClickListener {
            val titles = chosen().map { it.title }
            // A hidden profile field means step 1 is still active; a missing token is sent as an
            // empty string.
            if (!profile.isShown) step1Presenter.callSaveMatchMakingApi(UserInterestRequest(token.orEmpty(), editionId, titles))
            else step2Presenter.callUserInterestAndProfile(null, UserInterestAndProfile(token.orEmpty(), editionId, titles, "${profile.text}"))
        }
        // Without a token the master filters are loaded through the cache, otherwise the criteria
        // for editionId.
        if (token == null) step1Presenter.callApiUsingCacheInterceptor() else step1Presenter.callApi(editionId, token)
    }

    /**
     * In step 2 every shown item counts as chosen, so the save sends all titles carried over from
     * step 1.
     */
    private fun chosen() = shown.filterIndexed { position, _ -> profile.isShown || list.isItemChecked(position) }

    override fun populateData(matchMakings: List<MatchMaking>) {
        shown = matchMakings
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, matchMakings.map { it.title })
    }

    override fun proceedToNext(saved: Boolean) {
        // Reached only after the step 2 save, because step 1 reveals the profile field below.
        if (profile.isShown) return CustomAlertDialog(this, this).show()
        step2Presenter.populateData(chosen())
        profile.visibility = View.VISIBLE
    }

    override fun successClick() = finish()

    override fun cancelClick() {}

    override fun showProgressDialog(message: String) {
        progressDialog = ProgressDialog.show(this, null, message)
    }

    override fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun getStringRes(id: Int) = getString(id)

    override fun showErrorMessage(message: String?) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    override fun showSuccessMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    override fun onDestroy() {
        step1Presenter.cancelApiCalls()
        step2Presenter.cancelApiCalls()
        step1Presenter.detachView()
        step2Presenter.detachView()
        super.onDestroy()
    }
}
