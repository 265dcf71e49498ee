/*
 * Shows one media category as two lists: every category, with the current one focused, and a
 * wrapping grid of that category's media that grows page by page as it is scrolled. onCreate reads
 * the category id and name from the intent and calls sendRequest after a one-second delay, and
 * again on each swipe refresh. sendRequest fetches page 1, rebuilds both lists and resets the
 * paging state. The scroll listener then calls loadPosts for the next page, which appends to the
 * media adapter; currentPage and isLoading are shared by the listener, sendRequest and loadPosts.
 * Back, Escape and the exit buttons share lastBackPressedTime, so two presses within two seconds
 * call finishAffinity.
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
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obrivan.moviefamily.webService.ApiInterface
import com.obrivan.moviefamily.webService.ApiServer
import com.obrivan.moviefamily.webService.adapter.ListAllCategoryMediaAdapter
import com.obrivan.moviefamily.webService.adapter.ListAllGetMediaAdapter
import com.obrivan.moviefamily.webService.model.GetAllMedia
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryMediaActivity : AppCompatActivity() {

    /**
     * Time in milliseconds of the last back or exit press that showed the warning toast. Starting
     * at 0 makes the first press only warn, since the gap from 0 is far over 2000. It is shared by
     * onKeyDown and all three exit listeners, so a Back press followed by an exit click within two
     * seconds also exits.
     */
    private var lastBackPressedTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_media)

        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
        // Falls back to 1 when the extra is absent. The refresh lambda, the first delayed request
        // and the scroll listener all capture this value.
        var categoryMediaId = intent.getIntExtra("categoryMediaId", 1)
        var categoryMediaName = intent.getStringExtra("categoryMediaName")

        findViewById<TextView>(R.id.titleCategory).text = categoryMediaName

        val mySwipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.mySwipeRefreshLayout)
        // The spinner is cleared at once, but the loading overlay stays up until a sendRequest
        // callback hides it, one second or more later.
        mySwipeRefreshLayout.setOnRefreshListener{
            findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
            android.os.Handler().postDelayed({
                sendRequest(categoryMediaId)
            },1000)
            mySwipeRefreshLayout.isRefreshing = false
        }
        Handler().postDelayed({
            sendRequest(categoryMediaId)
        },1000)
        clickBtn()

        // load the next page once the media list is scrolled to the bottom
        val recyclerListMedia = findViewById<RecyclerView>(R.id.listMedia)
        recyclerListMedia.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list is at its bottom edge. isLoading
                // keeps a page that is still in flight from being asked for again. It also stays
                // true after the last page, so no further requests go out.
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    currentPage++
                    loadPosts(categoryMediaId, currentPage)
                }
            }
        })
    }


    /**
     * Always asks for page 1, then replaces both adapters, so any pages appended by loadPosts are
     * dropped. Every callback branch hides the loading overlay.
     */
    private fun sendRequest(categoryMediaId: Int) {

        findViewById<android.widget.RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
        val server = ApiServer.getServer().create(ApiInterface::class.java)
        val pageNum = 1
        val response = server.sendAllMedia(categoryMediaId,pageNum)

        response.enqueue(object : Callback<GetAllMedia> {

            override fun onResponse(call: Call<GetAllMedia>, response: Response<GetAllMedia>) {

                // Only an exact 200 counts as success here, while loadPosts accepts any 2xx code.
                if (response.code() == 200) {
                    val allMediaResponse = response.body()!!
                    // Any status other than 1 shows the server's message instead of changing the
                    // lists.
                    if (allMediaResponse.status == 1) {
                        //group list Category

                        val listCat = allMediaResponse.allCategoryMedia
                        val recyclerList = findViewById<RecyclerView>(R.id.listCategorMedia)
                        val adapter = ListAllCategoryMediaAdapter(this@CategoryMediaActivity,listCat)

                        val manager = LinearLayoutManager(this@CategoryMediaActivity, LinearLayoutManager.VERTICAL, false)
                        recyclerList.adapter = adapter

                        recyclerList.layoutManager = manager
                        recyclerList.itemAnimator = DefaultItemAnimator()
                        // Focus starts on row 0 and then moves to the row whose id matches the
                        // intent extra. If no row matches, indexOfFirst returns -1 and row 0 stays
                        // focused. Example: ids [3, 7, 9] with extra 7 give index 1.
                        adapter.setFocusPosition(0)
                        val idToFind = intent.getIntExtra("categoryMediaId", 1)

                        val index = listCat!!.indexOfFirst { it.id == idToFind }
                        if (index != -1) {
                            adapter.setFocusPosition(index)
                        }

                        //group list media
                        val listMedia = allMediaResponse.allMedia.data
                        val recyclerListMedia = findViewById<RecyclerView>(R.id.listMedia)

                        val adapterMedia = ListAllGetMediaAdapter(this@CategoryMediaActivity, listMedia)


                        recyclerListMedia.adapter = adapterMedia
                        // The list shows page 1 again, so paging starts over from it.
                        currentPage = 1
                        // Clears the end-of-list state that loadPosts leaves after the last page,
                        // so scrolling loads pages again after a refresh.
                        isLoading = false

                        // Rows that wrap and align to the start place media items side by side and
                        // start a new row when one fills, which gives a grid.
                        val flexboxLayoutManager = FlexboxLayoutManager(this@CategoryMediaActivity)
                        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
                        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
                        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
                        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START)

                        recyclerListMedia.layoutManager = flexboxLayoutManager

                        recyclerListMedia.itemAnimator = DefaultItemAnimator()

                        findViewById<android.widget.RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE



                    } else {
                        Toast.makeText(baseContext, allMediaResponse.message, Toast.LENGTH_SHORT).show()
                        findViewById<android.widget.RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                    }
                } else {
                    Toast.makeText(baseContext, "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید", Toast.LENGTH_SHORT).show()
                    findViewById<android.widget.RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                }

            }

            override fun onFailure(call: Call<GetAllMedia>, t: Throwable) {
                Toast.makeText(baseContext, "مشکلی پیش آمده لطفا صفحه را رفرش نمایید", Toast.LENGTH_SHORT).show()
                findViewById<android.widget.RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
            }

        })
    }

    /**
     * Number of the last page requested for the media grid. The scroll listener advances it before
     * calling loadPosts, and a failed or refused page steps it back.
     */
    private var currentPage = 1
    /**
     * True while a page request is pending, or after a page came back with no next_page_url.
     */
    private var isLoading = false

    /**
     * Returning true for Back and Escape consumes the key, so the default back handling never
     * finishes the activity. Home opens MainActivity without finishing this one.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK,KeyEvent.KEYCODE_ESCAPE -> {
                val currentTime = System.currentTimeMillis()
                // Example: a press at 10 000 ms stores the time and shows a toast. A second press
                // at 11 500 ms is 1 500 ms later, under 2 000, so it exits. A press at 12 500 ms
                // would only show the toast again and restart the window.
                if (currentTime - lastBackPressedTime < 2000) {
                    finishAffinity()
                } else {
                    lastBackPressedTime = currentTime
                    Toast.makeText(
                        this,
                        "برای خروج دوباره دکمه Back را بزنید",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                 true
            }
            KeyEvent.KEYCODE_HOME -> {
                val intent = Intent(this,MainActivity::class.java)
                startActivity(intent)
                 true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
    /**
     * Container, icon and text each get the same listener, so a tap on any of the three runs the
     * action. The exit listeners repeat onKeyDown's two-press rule against the same timestamp.
     */
    private fun clickBtn() {
        //homeBtn
        val homeBtn = findViewById<LinearLayout>(R.id.homeBtn)
        val imageHomeBtn = findViewById<ImageView>(R.id.imageHomeBtn)
        val textHomeBtn = findViewById<TextView>(R.id.textHomeBtn)
        homeBtn.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        imageHomeBtn.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        textHomeBtn.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        //exitBtn
        val exitBtn = findViewById<LinearLayout>(R.id.exitBtn)
        val imageExitBtn = findViewById<ImageView>(R.id.imageExitBtn)
        val textExitBtn = findViewById<TextView>(R.id.textExitBtn)
        exitBtn.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressedTime < 2000) {
                finishAffinity()
            } else {
                lastBackPressedTime = currentTime
                Toast.makeText(
                    this,
                    "برای خروج دوباره دکمه خروج را بزنید",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        imageExitBtn.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressedTime < 2000) {
                finishAffinity()
            } else {
                lastBackPressedTime = currentTime
                Toast.makeText(
                    this,
                    "برای خروج دوباره دکمه خروج را بزنید",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        textExitBtn.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressedTime < 2000) {
                finishAffinity()
            } else {
                lastBackPressedTime = currentTime
                Toast.makeText(
                    this,
                    "برای خروج دوباره دکمه خروج را بزنید",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Only the two containers get this. Making them focusable in touch mode too lets them take
        // focus, and focus swaps the background between color_5 and white.
        fun setupFocusAnimation(view: LinearLayout) {
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Highlight the background when focused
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
     * Appends the requested page to the adapter that sendRequest installed. isLoading is set
     * before the request so repeated scroll events return early. On success it is cleared only if
     * another page exists. Example: if page 3 comes back with a null next_page_url, isLoading
     * stays true and no page 4 is requested until sendRequest resets it.
     */
    private fun loadPosts(categoryMediaId :Int, page: Int) {
        if (isLoading) return

        isLoading = true
        val server = ApiServer.getServer().create(ApiInterface::class.java)
        val response = server.sendAllMedia(categoryMediaId,page)

        response.enqueue(object : retrofit2.Callback<GetAllMedia> {
            override fun onResponse(call: retrofit2.Call<GetAllMedia>, response: retrofit2.Response<GetAllMedia>) {
                // Any 2xx code passes here, unlike the exact 200 check in sendRequest.
                if (response.isSuccessful) {
                    val allMediaResponse = response.body()!!
                    if (allMediaResponse.status == 1) {
                        val listMedias = allMediaResponse.allMedia.data
                        val next_page_url = allMediaResponse.allMedia.next_page_url

                        // addPosts extends the list already shown instead of creating a new
                        // adapter, so earlier pages stay in the grid.
                        val listAdapter = findViewById<RecyclerView>(R.id.listMedia).adapter as ListAllGetMediaAdapter
                        listAdapter.addPosts(listMedias)


                        if (next_page_url!= null) {
                            isLoading = false
                        } else {
                            isLoading = true // No more pages to load
                        }
                    } else {
                        // A refused page is asked for again at the next scroll to the bottom.
                        currentPage--
                        isLoading = false
                    }
                } else {
                    // Steps back the page the scroll listener advanced, as for a refused page, so
                    // the next scroll to the bottom asks for the same page again.
                    currentPage--
                    isLoading = false
                    Toast.makeText(
                        baseContext,
                        "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: retrofit2.Call<GetAllMedia>, t: Throwable) {
                // After a network failure the same page can be requested again by scrolling: the
                // scroll listener advances currentPage again, so it is stepped back here.
                currentPage--
                isLoading = false /// Re-enable loading in case of failure
                Toast.makeText(
                    baseContext,
                    "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
