/*
 * Shows the episode list for one anime on one play line as a three-column grid. The anime id, line
 * number and title are read from arguments built by newInstance. The episode JSON is requested
 * with OkHttp and parsed on OkHttp's background thread. The results go back to the main thread
 * through runOnUiThread, and so does an empty list after any failure. Tapping an episode opens
 * FreeBrowseActivity with the anime id, episode URL, episode number and title, unless the URL is
 * empty.
 */
package com.example.aoedm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

class PlayLineFragment : Fragment() {

    private var animeId: Int = 0
    private var lineNumber: Int = 1
    private var aTitle : String = ""

    companion object {
        /**
         * The values go into arguments rather than constructor parameters so they are restored
         * when the system recreates the fragment; the keys must match those read in onCreate.
         */
        fun newInstance(animeId: Int, lineNumber: Int, aTitle: String): PlayLineFragment {
            val fragment = PlayLineFragment()
            val args = Bundle()
            args.putInt("anime_id", animeId)
            args.putInt("line_number", lineNumber)
            args.putString("anime_title", aTitle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            animeId = it.getInt("anime_id")
            lineNumber = it.getInt("line_number")
            // orEmpty turns a missing title into an empty string, so aTitle stays non-null.
            aTitle = it.getString("anime_title").orEmpty()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_play_line, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loadingPb = view.findViewById<ProgressBar>(R.id.lineLoading)
        val recyclerView = view.findViewById<RecyclerView>(R.id.episodeRecyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        // 开始加载时显示动画
        loadingPb.visibility = View.VISIBLE
        // The grid stays hidden until the callback fills it, with episodes or, after a failure,
        // with an empty list.
        recyclerView.visibility = View.GONE

        // This runs once the response has parsed, or with no episodes after a failure, which also
        // shows a toast.
        fetchEpisodes(animeId, lineNumber) { episodes ->
            recyclerView.adapter = EpisodeAdapter(episodes) { (episodeNum, episodeUrl) ->
                if (episodeUrl.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), "播放地址无效", Toast.LENGTH_SHORT).show()
                } else {
                    // Episode number and URL are the strings parsed from the JSON; the id and
                    // title come from the arguments.
                    val intent = Intent(requireActivity(), FreeBrowseActivity::class.java)
                    intent.putExtra("animeId", animeId)
                    intent.putExtra("vodUrl", episodeUrl)
                    intent.putExtra("vodNum", episodeNum)
                    intent.putExtra("aTitle", aTitle)
                    startActivity(intent)
                }
            }

            // 加载完成
            loadingPb.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun fetchEpisodes(animeId: Int, line: Int, callback: (List<Pair<String, String>>) -> Unit) {
        // animeId and line are plain ints, so they go into the query string without encoding.
        val url = "https://api.anime-stream.example/free_episodes.php?anime_id=$animeId&line=$line"
        val request = Request.Builder().url(url).build()
        // A new client is built for each fetch.
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Non-2xx responses end in onFailure.
                if (response.isSuccessful) {
                    val episodes = mutableListOf<Pair<String, String>>()
                    // A missing body or a body that is not a JSON array makes the parse below
                    // throw, and the catch hands it to onFailure.
                    try {
                        val json = response.body?.string()
                        val arr = JSONArray(json)
                        for (i in 0 until arr.length()) {
                            val obj = arr.getJSONObject(i)
                            // getString throws when either key is missing from any element, which
                            // abandons the whole list; for example, three elements where the
                            // second lacks episode_url yield no episodes at all.
                            episodes.add(Pair(obj.getString("episode_num"), obj.getString("episode_url")))
                        }
                        // If the fragment has detached while the request ran, requireActivity
                        // throws; the catch then routes to onFailure, which finds no activity and
                        // returns without calling back.
                        requireActivity().runOnUiThread {
                            callback(episodes)
                        }
                    } catch (e: Exception) {
                        // Wrapping the parse error in an IOException reuses the failure path,
                        // giving an empty list and a toast.
                        onFailure(call, IOException(e))
                    }
                } else {
                    // The body is closed here because this branch never reads it.
                    response.close()
                    onFailure(call, IOException("HTTP ${response.code}"))
                }
            }
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // activity is read on the network thread; when it is null the fragment is gone,
                // and neither the callback nor the toast runs.
                val activity = activity ?: return
                activity.runOnUiThread {
                    // The empty list goes to the callback first, so the spinner is hidden and the
                    // empty grid is shown along with the toast.
                    callback(emptyList())
                    Toast.makeText(activity, "剧集加载失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
