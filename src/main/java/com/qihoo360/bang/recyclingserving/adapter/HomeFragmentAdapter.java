/*
 * Pager adapter that creates each page's fragment lazily from its PagerInfo and caches it by
 * position, so repeated getItem calls for a page return the same XwalkViewFragment. The page count
 * equals the PagerInfo array length, which also sizes the cache.
 */
package com.qihoo360.bang.recyclingserving.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qihoo360.bang.recyclingserving.ui.fragment.base.XwalkViewFragment;
import com.qihoo360.bang.recyclingserving.utils.Logger;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private final static String TAG = "HomeActivityAdapter";
    private Context context;
    private PagerInfo[] pagerInfos;

    private XwalkViewFragment[] fragments;

    public HomeFragmentAdapter(Context context, FragmentManager fm, @NonNull PagerInfo[] info) {
        super(fm);
        this.context = context;
        this.pagerInfos = info;
        fragments=new XwalkViewFragment[info.length];
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            Logger.logInfo(TAG, "---> getItem create new fragment");
            PagerInfo pagerInfo = pagerInfos[position];
            // Fragment.instantiate builds the named class with the page's args; the class must be
            // an XwalkViewFragment or the cast throws ClassCastException.
            fragments[position] = (XwalkViewFragment) Fragment.instantiate(context, pagerInfo.fragmentClass.getName(), pagerInfo.args);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return pagerInfos.length;
    }

    /**
     * Describes one page: its fragment class, its argument bundle and a tag that this adapter
     * never reads.
     */
    public static class PagerInfo {
        Class fragmentClass;
        Bundle args;
        String tag;

        public PagerInfo(Class fragment, Bundle args, String tag) {
            this.fragmentClass = fragment;
            this.args = args;
            this.tag = tag;
        }
    }

    /**
     * Returns the cache array itself, not a copy; slots for pages never requested are null.
     */
    public XwalkViewFragment[] getFragments() {
        return fragments;
    }
}
