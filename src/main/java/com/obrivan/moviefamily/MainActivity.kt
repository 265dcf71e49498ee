/*
 * Shows a home screen that loads two media lists from a web service and lets the user leave with a
 * timed double press. onCreate shows a loading overlay and, after a one-second delay, sets up
 * recyclerAllMedia and calls sendRequest. That call fills both RecyclerViews from one IndexItem
 * response and hides the overlay on every branch that does not throw. Pull-to-refresh repeats the
 * same delayed setup. The exit buttons and the Back/Escape keys share lastBackPressedTime, so two
 * presses within two seconds from any mix of them close the app.
 */
package com.obrivan.moviefamily

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obrivan.moviefamily.webService.ApiInterface
import com.obrivan.moviefamily.webService.ApiServer
import com.obrivan.moviefamily.webService.adapter.ListAllCategoryMediaAdapter
import com.obrivan.moviefamily.webService.adapter.ListAllIndexMediaAdapter
import com.obrivan.moviefamily.webService.model.CategoryMedia
import com.obrivan.moviefamily.webService.model.IndexAllMedia
import com.obrivan.moviefamily.webService.model.IndexItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : ComponentActivity() {
    /**
     * Shared by every exit control. Starting at 0 makes the first press always a warning, because
     * currentTime minus 0 is far above 2000.
     */
    private var lastBackPressedTime: Long = 0

    /**
     * Assigned only inside the delayed runnables, just before sendRequest. onResponse reads it, so
     * it must be assigned before any request is sent, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerAllMedia: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The overlay stays visible until sendRequest's callback sets it to GONE.
        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE

        val mySwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.mySwipeRefreshLayout)
        // The delayed block repeats the onCreate setup and builds a new layout manager on each
        // refresh.
        mySwipeRefreshLayout.setOnRefreshListener {
            findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
            Handler().postDelayed({
                recyclerAllMedia = findViewById<RecyclerView>(R.id.listCategorMediaShow)
                recyclerAllMedia.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                recyclerAllMedia.setItemAnimator(DefaultItemAnimator())
                sendRequest()
            }, 1000)
            // This runs right away, not when the response arrives, so the swipe spinner stops at
            // once and the overlay alone shows the load.
            mySwipeRefreshLayout.isRefreshing = false
        }

        Handler().postDelayed({
            recyclerAllMedia = findViewById<RecyclerView>(R.id.listCategorMediaShow)
            recyclerAllMedia.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
            recyclerAllMedia.setItemAnimator(DefaultItemAnimator())
            sendRequest()
        }, 1000)

        clickBtn()

    }

    /**
     * Builds the service on every call and enqueues the GET without blocking. Retrofit on Android
     * delivers the callbacks on the main thread, so they can touch views directly.
     */
    private fun sendRequest() {
        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
        val apiService: ApiInterface = ApiServer.getServer().create(
            ApiInterface::class.java
        )

        val response = apiService.sendGetIndex()

        response.enqueue(object : Callback<IndexItem?>{
            override fun onResponse(call: Call<IndexItem?>, response: Response<IndexItem?>) {

                // Only exactly 200 is handled as success. Any other code, including another 2xx,
                // takes the error toast branch.
                if (response.code() == 200) {

                    // A 200 with an empty body throws here through the !! operator, rather than
                    // showing the error toast.
                    var indexResponse = response.body()!!

                    // A status of 1 means usable data. Any other value shows the server's message
                    // instead.
                    if (indexResponse.status == 1) {
                        // Rows for the category list come from allCategoryMedia. A null value
                        // throws here, inside the callback.
                        var allCategoryMedias: MutableList<CategoryMedia?> = indexResponse.allCategoryMedia
                        // This is the second list. Categories go to listCategorMedia, and allMedia
                        // goes to recyclerAllMedia further down.
                        val listCategorMedia = findViewById<RecyclerView>(R.id.listCategorMedia)
                        val adapter = ListAllCategoryMediaAdapter(this@MainActivity, allCategoryMedias)
                        val linear = LinearLayoutManager(this@MainActivity, LinearLayoutManager.VERTICAL, false)
                        listCategorMedia.setAdapter(adapter)
                        listCategorMedia.setLayoutManager(linear)
                        listCategorMedia.setItemAnimator(DefaultItemAnimator())

                        // At this point the category list is already bound. Only allMedia is
                        // checked for null or empty, so a missing allMedia shows a toast while the
                        // categories stay on screen.
                        val body = response.body()
                        if (body != null && body.status == 1) {
                            val items: MutableCollection<IndexAllMedia?>? = body.allMedia
                            if (items == null || items.isEmpty()) {
                                Toast.makeText(this@MainActivity, "اطلاعات دریافت نشد یا وضعیت نامعتبر است", Toast.LENGTH_SHORT).show()
                            } else {
                                // Receives the same collection whose null and empty checks just
                                // passed.
                                val adapter = ListAllIndexMediaAdapter(this@MainActivity, body.allMedia)
                                recyclerAllMedia.setAdapter(adapter)
                            }
                        } else {
                            Toast.makeText(this@MainActivity, "اطلاعات دریافت نشد یا وضعیت نامعتبر است", Toast.LENGTH_SHORT).show()
                        }
                        // Runs after either outcome of the allMedia check, so the overlay is
                        // cleared in both.
                        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE

                    } else {
                        // Shows the text supplied by the server when status is not 1.
                        Toast.makeText(this@MainActivity, indexResponse.message, Toast.LENGTH_SHORT).show()
                        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                    }
                } else {
                    Toast.makeText(
                        baseContext,
                        "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید",
                        Toast.LENGTH_SHORT
                    ).show()
                    findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                }
            }

            // Called for network errors or when the body cannot be converted to IndexItem. The
            // overlay is hidden so the user can pull to refresh.
            override fun onFailure(call: Call<IndexItem?>, t: Throwable) {
                Toast.makeText(
                    baseContext,
                    "مشکلی پیش آمده لطفا صفحه را رفرش نمایید",
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
            }
        })
    }
    /**
     * Wires the home and exit controls. Each has a container, an icon and a label, and all three
     * parts of a control get the same behaviour.
     */
    private fun clickBtn() {

        // Home starts out highlighted with the same color that setupFocusAnimation uses for focus.
        findViewById<LinearLayout>(R.id.homeBtn).setBackgroundResource(R.color.color_5)

        val homeBtn = findViewById<LinearLayout>(R.id.homeBtn)
        val imageHomeBtn = findViewById<ImageView>(R.id.imageHomeBtn)
        val textHomeBtn = findViewById<TextView>(R.id.textHomeBtn)

        // Starts MainActivity again with a plain intent. No flags are set here.
        homeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(this@MainActivity, MainActivity::class.java)
                startActivity(intent)
            }
        })

        imageHomeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(this@MainActivity, MainActivity::class.java)
                startActivity(intent)
            }
        })

        textHomeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var intent = Intent(this@MainActivity, MainActivity::class.java)
                startActivity(intent)
            }
        })

        // دکمه خروج

        val exitBtn = findViewById<LinearLayout>(R.id.exitBtn)
        val imageExitBtn = findViewById<ImageView>(R.id.imageExitBtn)
        val textExitBtn = findViewById<TextView>(R.id.textExitBtn)

        // Example: a press at t=10000 stores the time and warns. A second press at 11500 gives
        // 1500 < 2000 and exits. A second press at 12500 instead gives 2500, stores 12500 and
        // warns again.
        exitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val currentTime = System.currentTimeMillis()

                if (currentTime - lastBackPressedTime < 2000) {

                    // Finishes this activity and any activities below it in the task that share
                    // its affinity.
                    finishAffinity()

                } else {

                    lastBackPressedTime = currentTime

                    Toast.makeText(this@MainActivity, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT).show()
                }
            }
        })

        imageExitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressedTime < 2000) {

                    finishAffinity()

                } else {

                    lastBackPressedTime = currentTime

                    Toast.makeText(this@MainActivity, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT).show()
                }
            }
        })

        textExitBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressedTime < 2000) {

                    finishAffinity()

                } else {

                    lastBackPressedTime = currentTime

                    Toast.makeText(this@MainActivity, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT).show()
                }
            }
        })

        // A local function that is used only for the two containers. The icons and labels get no
        // focus colors.
        fun setupFocusAnimation(view: LinearLayout) {
            view.isFocusable = true
            view.isFocusableInTouchMode = true

            // Losing focus sets white, which also replaces home's starting highlight the first
            // time focus moves away.
            view.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    v.setBackgroundResource(R.color.color_5)

                } else {
                    v.setBackgroundResource(R.color.white)
                }
            }
        }

        setupFocusAnimation(homeBtn)
        setupFocusAnimation(exitBtn)

    }

    /**
     * Returning true consumes the key, so the default Back handling never runs for Back or Escape.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        when (keyCode) {

            KeyEvent.KEYCODE_HOME -> {
                var intent = Intent(this@MainActivity, MainActivity::class.java)
                startActivity(intent)
                return true
            }

            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                // دکمه‌های Back و ESC هر دو وظیفه "خروج با دو کلیک" را دارند
                val currentTime = System.currentTimeMillis()
                // The same two-second window and shared timestamp as the exit buttons, so one
                // exit-button press followed by Back within two seconds also exits.
                if (currentTime - lastBackPressedTime < 2000) {
                    finishAffinity()
                } else {
                    lastBackPressedTime = currentTime
                    Toast.makeText(
                        this@MainActivity,
                        "برای خروج دوباره دکمه Back را بزنید",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return true
            }

            else -> {
                // Any other key goes to the default handling.
                return super.onKeyDown(keyCode, event)
            }
        }
    }
}
