/*
 * Shows the detail screen for one media item. onCreate shows a loading overlay, reads the media id
 * from the launching intent and, one second later, fetches the item through ApiInterface. The
 * callback fills in the title, two Glide images, a category list focused on the item's category
 * and a list of file links, and hides the overlay in every branch. The home buttons and the Home
 * key open MainActivity. The exit buttons and Back/Escape share lastBackPressedTime, so a press on
 * any of them counts toward the two-second double-press exit.
 */
package com.obrivan.moviefamily

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrivan.moviefamily.webService.ApiInterface
import com.obrivan.moviefamily.webService.ApiServer
import com.obrivan.moviefamily.webService.adapter.ListAllCategoryMediaAdapter
import com.obrivan.moviefamily.webService.adapter.ListShowFileMediaAdapter
import com.obrivan.moviefamily.webService.model.GetMedia
import com.bumptech.glide.Glide
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayMediaActivity : AppCompatActivity() {
    /**
     * Time in milliseconds of the last exit or back press that did not close the screen. It starts
     * at 0, and the current clock is far past 2000, so the first press always lands outside the
     * window and only shows the toast.
     */
    private var lastBackPressedTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_play_media)
        // The overlay stays visible until sendRequest's callback hides it.
        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.VISIBLE
        // If the extra is missing, the default 1 is used, so a launch without MediaId loads item
        // 1.
        val iditem = intent.getIntExtra("MediaId", 1)
        // The delayed runnable runs on the looper of the thread that created the Handler, which is
        // the main thread here because onCreate runs there.
        Handler().postDelayed({
            sendRequest(iditem)
        }, 1000)

        clickBtn()

    }

    private fun sendRequest(iditem: Int) {
        // A new service object is created from ApiServer for each request.
        val api: ApiInterface = ApiServer.getServer().create(ApiInterface::class.java)
        val callRequest: Call<GetMedia> = api.sendGetMedia(iditem)
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which is why the callbacks can touch views directly.
        callRequest.enqueue(object : Callback<GetMedia> {
            override fun onResponse(call: Call<GetMedia>, response: Response<GetMedia>) {
                // Only HTTP 200 is treated as success. Any other code shows the error toast and
                // removes the overlay.
                if (response.code() == 200) {
                    // A 200 response with no body makes this assertion throw.
                    val mediaResponse = response.body()!!
                    // Only status 1 fills the screen; any other status shows the server's message
                    // instead.
                    if (mediaResponse.status == 1) {
                        findViewById<TextView>(R.id.titleCategory).setText(" پخش ${mediaResponse.media.nameCategoryMedia} ${mediaResponse.media.title}")
                        val image = mediaResponse.media.image
                        val bigImage = mediaResponse.media.bigimage
                        val imagemedias: ImageView = findViewById(R.id.imageMedias)
                        val bigimagemedias: ImageView = findViewById(R.id.bigImageMedias)
                        // Both image file names are appended to the same image base URL.
                        Glide.with(this@PlayMediaActivity).load(ApiServer.BASE_URL_IMAGE_MEDIA + image).into(imagemedias)
                        Glide.with(this@PlayMediaActivity).load(ApiServer.BASE_URL_IMAGE_MEDIA + bigImage)
                            .into(bigimagemedias)

                        val listdata = mediaResponse.allCategoryMedia
                        val list: RecyclerView = findViewById(R.id.listCategorMedia)
                        val adp = ListAllCategoryMediaAdapter(this@PlayMediaActivity, listdata)
                        val lmg = LinearLayoutManager(this@PlayMediaActivity, RecyclerView.VERTICAL, false)
                        list.adapter = adp
                        list.layoutManager = lmg
                        list.itemAnimator = DefaultItemAnimator()


                        // Row 0 is focused by default and is replaced below if the category is
                        // found. For example, with list ids [3, 7, 9] and category 7, indexOfFirst
                        // gives 1 and row 1 is focused. With category 5 it gives -1, so row 0
                        // stays focused.
                        adp.setFocusPosition(0)

                        // Focus the category that the current media belongs to
                        val desiredId = mediaResponse.media.category

                        val index = listdata.indexOfFirst { it.id == desiredId }
                        if (index != -1) {
                            adp.setFocusPosition(index)
                        }
                        val listdatalink = mediaResponse.media.data_link
                        val linkplay: RecyclerView = findViewById(R.id.listFileShow)
                        val adpplay = ListShowFileMediaAdapter(this@PlayMediaActivity, listdatalink )
                        val lmgplay = LinearLayoutManager(this@PlayMediaActivity, RecyclerView.VERTICAL, false)
                        linkplay.adapter = adpplay
                        linkplay.layoutManager = lmgplay
                        linkplay.itemAnimator = DefaultItemAnimator()


                        // FOCUS_AFTER_DESCENDANTS lets the file rows take focus before the list
                        // itself, so D-pad navigation lands on a link rather than on the
                        // container.
                        linkplay.isFocusable = true
                        linkplay.isFocusableInTouchMode = true
                        linkplay.descendantFocusability =
                            ViewGroup.FOCUS_AFTER_DESCENDANTS


                        // The overlay is hidden only after both lists are bound.
                        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                    }
                    else{
                        Toast.makeText(this@PlayMediaActivity.baseContext, mediaResponse.message, Toast.LENGTH_SHORT).show()
                        findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                    }
                } else {
                    Toast.makeText(this@PlayMediaActivity.baseContext, "مشکلی پیش آمده. لطفا صفحه را دوباره رفرش نمایید", Toast.LENGTH_SHORT).show()
                    findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
                }
            }

            // Called for network errors or a response that cannot be converted; the overlay is
            // still removed so the screen does not stay blocked.
            override fun onFailure(call: Call<GetMedia>, t: Throwable) {
                Toast.makeText(this@PlayMediaActivity.baseContext, "مشکلی پیش آمده لطفا صفحه را رفرش نمایید", Toast.LENGTH_SHORT).show()
                findViewById<RelativeLayout>(R.id.backgroundLoding).visibility = View.GONE
            }
        })
    }

    /**
     * Each action is attached to three views (container, icon and label) with the same handler, so
     * a tap works on whichever view receives it.
     */
    private fun clickBtn(){
        val homeBut: LinearLayout = findViewById(R.id.homeBtn)
        val imageHome: ImageView = findViewById(R.id.imageHomeBtn)
        val titleHome: TextView = findViewById(R.id.textHomeBtn)
        homeBut.setOnClickListener {
            val intent = Intent(
                this,
                MainActivity::class.java
            )
            startActivity(intent)
        }
        imageHome.setOnClickListener {
            val intent = Intent(
                this,
                MainActivity::class.java
            )
            startActivity(intent)
        }
        titleHome.setOnClickListener {
            val intent = Intent(
                this,
                MainActivity::class.java
            )
            startActivity(intent)
        }

        // A second press within two seconds closes the app
        val exitBtn: LinearLayout = findViewById(R.id.exitBtn)
        val imageExit: ImageView = findViewById(R.id.imageExitBtn)
        val titleExit: TextView = findViewById(R.id.textExitBtn)
        exitBtn.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastBackPressedTime < 2000) {
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity.
                finishAffinity()
            } else {
                lastBackPressedTime = now
                Toast.makeText(this, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        imageExit.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastBackPressedTime < 2000) {
                finishAffinity()
            } else {
                lastBackPressedTime = now
                Toast.makeText(this, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        titleExit.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastBackPressedTime < 2000) {
                finishAffinity()
            } else {
                lastBackPressedTime = now
                Toast.makeText(this, "برای خروج دوباره دکمه خروج را بزنید", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Only the two containers get the focus highlight; the icons and labels get no focus
        // listener.
        setupFocusAnimation(homeBut)
        setupFocusAnimation(exitBtn)

    }

    /**
     * Makes the view focusable, also in touch mode, and switches its background to color_5 while
     * it has focus and to white when focus leaves.
     */
    private fun setupFocusAnimation(view: LinearLayout) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.setBackgroundResource(R.color.color_5)
            } else {
                v.setBackgroundResource(R.color.white)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // These keys share the timestamp with the exit buttons. For example, an exit tap at
            // 10000 ms followed by Back at 11500 ms gives 1500 < 2000, so the app closes.
            // Returning true consumes the key, so the default back handling never finishes the
            // activity.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                val now = System.currentTimeMillis()
                if (now - lastBackPressedTime < 2000) {
                    finishAffinity()
                } else {
                    lastBackPressedTime = now
                    Toast.makeText(this, "برای خروج دوباره دکمه Back را بزنید", Toast.LENGTH_SHORT)
                        .show()
                }
                return true
            }

            // This handler opens MainActivity and consumes the key.
            KeyEvent.KEYCODE_HOME -> {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        // Every other key goes to the default handling.
        return super.onKeyDown(keyCode, event)
    }
}
