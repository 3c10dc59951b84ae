package com.galrebex.appsio.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.galrebex.appsio.fragment.NewLikeeVideoFragment

class HomeTabadapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    // Returns total number of pages
    override fun getCount(): Int {
        return 2
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        // Position 0 lists Likee folder videos (false). Every other position lists saved videos
        // (true), matching getPageTitle. getCount keeps positions at 0 and 1.
        return when (position) {
            0 -> NewLikeeVideoFragment.newInstance(false)
            else -> {
                return NewLikeeVideoFragment.newInstance(true)
            }
        }
    }

    // Returns the page title for the top indicator
    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) "Likee Videos" else "Saved"
    }
}
