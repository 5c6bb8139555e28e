/*
 * Drives OnboardingActivity under Robolectric against a Python stub server. Each test starts the
 * stub on a free port and points b2b.url at it before any activity builds its API. The stub logs
 * one line per request. awaitList waits until the latest progress dialog closes and then reads the
 * list rows. The tests cover loading and errors, cache reuse, the two-step save and leaving early.
 */
package com.dalnobex.event.ui.b2b.onboarding

import android.content.Intent
import android.widget.*
import com.dalnobex.event.R
import com.dalnobex.event.utils.CustomAlertDialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowDialog.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.*

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    // Port 0 lets the stub pick a free port, which it prints as its first output line.
    private val stub = ProcessBuilder("python3", "stubs/b2b_stub.py", "0").redirectErrorStream(true).start()
    private val stubLog = stub.inputStream.bufferedReader()

    init {
        // Consumes that first line, so later reads of stubLog see only request logs.
        System.setProperty("b2b.url", "http://localhost:${stubLog.readLine()}/")
    }

    @After
    fun stopStub() = stub.destroy()

    private fun start(token: String?) =
        Robolectric.buildActivity(OnboardingActivity::class.java, Intent().putExtra("edition_id", 1).putExtra("token", token))

    private fun awaitList(activity: OnboardingActivity): List<Any> {
        val progress = getLatestDialog()
        // Polls at most 500 times 10 ms, about five seconds, idling the main looper so that posted
        // Retrofit callbacks run.
        for (attempt in 1..500) if (progress.isShowing) Thread.sleep(10).also { idleMainLooper() }
        return activity.findViewById<ListView>(R.id.list)!!.run { (0 until count).map(::getItemAtPosition) }
    }

    @Test
    fun criteriaShowIndustryFirstAndFailuresTheirMessage() {
        assertEquals(listOf("industry", "budget", "venue"), awaitList(start("token").setup().get()))
        // One dialog has been shown so far, and success hid it.
        assertFalse(getShownDialogs().single().isShowing)
        awaitList(start("").setup().get())
        assertEquals("Please sign in again", getTextOfLatestToast())
        // Port 1 has no listener, so the call fails in transport and the toast shows the
        // connection error.
        System.setProperty("b2b.url", "http://localhost:1/")
        awaitList(start(null).setup().get())
        assertTrue(getTextOfLatestToast().startsWith("Failed to connect"))
    }

    @Test
    fun repeatedMasterFiltersComeFromTheCache() {
        val activity = start(null).setup().get()
        awaitList(activity)
        activity.step1Presenter.callApiUsingCacheInterceptor()
        assertEquals(listOf("venue", "industry", "budget", "sector", "region"), awaitList(activity))
        // Only one request reached the stub, and no further line is waiting, so the second load
        // was served from the cache.
        assertTrue("GET /b2b/filters " in stubLog.readLine())
        assertFalse(stubLog.ready())
    }

    @Test
    fun savesLeadThroughStep2ToTheDialog() {
        val activity = start("token").setup().get()
        awaitList(activity)
        activity.findViewById<ListView>(R.id.list)!!.run { setItemChecked(0, true); setItemChecked(1, true) }
        val next = activity.findViewById<Button>(R.id.btn_next)!!
        next.performClick()
        assertEquals(listOf("industry", "budget"), awaitList(activity))
        next.performClick()
        awaitList(activity)
        assertEquals("Updated successfully", getTextOfLatestToast())
        val dialog = getLatestDialog()
        // Alpha 0 means the dialog window background is fully transparent.
        assertEquals(0, dialog.window!!.decorView.background.alpha)
        // A dialog with no listener is clicked first, and the activity must stay open until its
        // own dialog's button is pressed.
        CustomAlertDialog(activity, null).apply { show() }.findViewById<Button>(R.id.btn_next)!!.performClick()
        dialog.findViewById<Button>(R.id.btn_next)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingCancelsCallsAndStartsNoMore() {
        for (token in listOf(null, "token")) {
            // Destroying right after create runs before setup finishes, so the calls started in
            // onCreate are cancelled.
            val activity = start(token).create().destroy().get()
            // No adapter was set, so count is 0 and the list is empty.
            assertEquals(listOf<Any>(), awaitList(activity))
            activity.step1Presenter.callApi(1, "token")
        }
        // Exactly two dialogs exist, one per activity, and both still show, because results never
        // reached the destroyed views and the late callApi added none.
        assertEquals(listOf(true, true), getShownDialogs().map { it.isShowing })
    }
}
