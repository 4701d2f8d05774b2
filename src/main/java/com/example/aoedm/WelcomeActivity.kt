/*
 * Drives a retry loop around UpdateChecker. Each attempt hides reconnect and shows progress, and
 * the listener callback either moves on to MainActivity or swaps back to reconnect for another
 * attempt. Permission results are handed on to UpdateChecker as well.
 */
package com.example.aoedm

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.example.aoedm.DataClass.UpdateChecker
import com.example.aoedm.databinding.ActivityWelcomeBinding

/**
 * The launcher screen: asks the update server first, which also stores the image bases, pay URL
 * and numId the other screens read, then opens MainActivity. A failed check shows reconnect.
 */
class WelcomeActivity : AppCompatActivity(), UpdateChecker.UpdateCheckListener {
    private lateinit var binding: ActivityWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.reconnect.setOnClickListener { checkUpdate() }
        // The first check starts at once; later ones come only from the reconnect button.
        checkUpdate()
    }

    private fun checkUpdate() {
        // Hiding reconnect first keeps it from being tapped again while a check is running.
        binding.reconnect.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        UpdateChecker.checkUpdate(this, this)
    }

    override fun onUpdateCheckComplete(shouldNavigate: Boolean) {
        if (shouldNavigate) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            binding.progressBar.visibility = View.GONE
            binding.reconnect.visibility = View.VISIBLE
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // No request code is filtered here; each result reaches UpdateChecker together with this
        // activity.
        UpdateChecker.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
