/*
 * Plays the address passed in the "video_url" extra in a VideoView, with a MediaController for
 * pause and seek; playback is requested as soon as the screen is created.
 */
package com.obrivan.moviefamily

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.activity.ComponentActivity

/**
 * Plays the stream address that ListShowFileMediaAdapter hands on under "video_url".
 */
class PlayerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        val playerView = findViewById<VideoView>(R.id.playerView)
        playerView.setMediaController(MediaController(this))
        // A missing extra makes Uri.parse throw NullPointerException.
        playerView.setVideoURI(Uri.parse(intent.getStringExtra("video_url")))
        playerView.start()
    }
}
