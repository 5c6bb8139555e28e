package com.dalnobex.event.ui.b2b.onboarding

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.widget.*
import com.dalnobex.event.R
import com.dalnobex.event.utils.CustomAlertDialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.*
import org.robolectric.shadows.ShadowToast.*

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val stub = ProcessBuilder("python3", "stubs/b2b_stub.py", "0").redirectErrorStream(true).start()
    private val stubLog = stub.inputStream.bufferedReader()

    init {
        System.setProperty("b2b.url", "http://localhost:${stubLog.readLine()}/")
    }

    @After
    fun stopStub() = stub.destroy()

    private fun start(token: String?) =
        Robolectric.buildActivity(OnboardingActivity::class.java, Intent().putExtra("edition_id", 1).putExtra("token", token))

    // Runs the main looper until the progress dialog hides; returns what the list shows
    private fun awaitList(activity: OnboardingActivity): List<Any> {
        val progress = getLatestDialog()
        for (attempt in 1..500) if (progress.isShowing) Thread.sleep(10).also { shadowOf(getMainLooper()).idle() }
        val list = activity.findViewById<ListView>(R.id.list)!!
        return (0 until list.count).map(list::getItemAtPosition)
    }

    @Test
    fun criteriaShowIndustryFirstThenByTitle() {
        val activity = start("token").setup().get()
        assertTrue(getLatestDialog() is ProgressDialog)
        assertEquals(listOf("industry", "budget", "venue"), awaitList(activity))
        assertFalse(getLatestDialog().isShowing)
    }

    @Test
    fun failuresShowTheServersOrTheLocalizedMessage() {
        awaitList(start("").setup().get())
        assertEquals("Please sign in again", getTextOfLatestToast())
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
        assertEquals(1, generateSequence { if (stubLog.ready()) stubLog.readLine() else null }.count { "/b2b/filters " in it })
    }

    @Test
    fun bothSavesLeadThroughStep2ToTheDialog() {
        val activity = start("token").setup().get()
        awaitList(activity)
        activity.findViewById<ListView>(R.id.list)!!.run { setItemChecked(0, true); setItemChecked(1, true) }
        val next = activity.findViewById<Button>(R.id.btn_next)!!
        next.performClick()
        assertEquals(listOf("industry", "budget"), awaitList(activity))
        next.performClick()
        awaitList(activity)
        assertEquals("Updated successfully", getTextOfLatestToast())
        val dialog = getLatestDialog() as CustomAlertDialog
        assertEquals(0, (dialog.window!!.decorView.background as ColorDrawable).color)
        CustomAlertDialog(activity, null).apply { show() }.findViewById<Button>(R.id.btn_next)!!.performClick()
        assertFalse(activity.isFinishing)
        dialog.findViewById<Button>(R.id.btn_next)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingCancelsCallsAndADetachedPresenterStartsNone() {
        val activity = start("token").create().destroy().get()
        Thread.sleep(1000)
        assertEquals(listOf<Any>(), awaitList(activity))
        activity.step1Presenter.callApi(1, "token")
        assertEquals(1, getShownDialogs().size)
    }
}
