/*
 * Binds a fixed list of string pairs to episode rows. Each row shows the first string, and a tap
 * passes the whole pair to the callback given at construction.
 */
package com.example.aoedm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.databinding.ItemEpisodeBinding

/**
 * Shows one line's episodes as (episode number, episode URL) pairs; a tap hands the pair on.
 */
class EpisodeAdapter(
    private val episodes: List<Pair<String, String>>,
    private val onClick: (Pair<String, String>) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        holder.binding.episodeNumber.text = episode.first
        // The listener captures the pair for this position at bind time, so a recycled row reports
        // the pair it was last bound to.
        holder.binding.root.setOnClickListener { onClick(episode) }
    }

    override fun getItemCount(): Int = episodes.size
}
