package com.quadalor.activity.frame;

import android.support.v4.view.ViewPager;

public class MainActivity$MyOnPageChangeListener implements ViewPager.OnPageChangeListener
{
    final MainActivity activity;

    public MainActivity$MyOnPageChangeListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        if (activity.showIndexTab.trim().equals("yes"))
        {
            activity.selectTabIndexed(i);
        }
        else
        {
            activity.selectTabPlain(i);
        }
    }
}
