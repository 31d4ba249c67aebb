/*
 * Shows the registered workout cycles as swipeable pages, one CycleFragment per WorkoutCycle from
 * CycleRegistry, in registry order. The title follows the selected page, and the first page shown
 * is the one whose cycle id matches the cycle_id extra.
 */
package com.telvirex.es.fivethreeone.Cycle;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import workout.cycle.CycleFragment;
import workout.cycle.CycleRegistry;
import workout.cycle.WorkoutCycle;

public class CyclePageActivity extends FragmentActivity {

    private ArrayList<WorkoutCycle> cycles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            ViewPager mPager = new ViewPager(this);
            // The pager is created in code, so it needs an id for the adapter to add fragments
            // into it as their container.
            mPager.setId(R.id.viewPager);
            setContentView(mPager);

            cycles = CycleRegistry.getInstance(this).getCycles();
            FragmentManager fm = getSupportFragmentManager();

            mPager.setAdapter(new FragmentStatePagerAdapter(fm) {
                @Override
                public int getCount() {
                    return cycles.size();
                }

                @Override
                public Fragment getItem(int pos) {
                    // Fragments are created from the cycle id rather than the page index, so each
                    // page is tied to its cycle.
                    return CycleFragment.newInstance(cycles.get(pos).getCycleId());
                }
            });

            // Registered before the setCurrentItem call below, so jumping to a later starting page
            // also sets the title.
            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageScrollStateChanged(int state) {}

                @Override
                public void onPageSelected(int pos) {
                    WorkoutCycle cycle = cycles.get(pos);
                    // A cycle with no name leaves the previous title in place.
                    if (cycle.getName() != null){
                        CyclePageActivity.this.setTitle(getString(R.string.cycle_nr) + " " + cycle.getName());
                    }
                }
            });

            // Defaults to 0; if no cycle has the requested id, the pager stays on its first page.
            int currentCycle = getIntent().getIntExtra("com.telvirex.es.fivethreeone.cycle_id", 0);
            for(int i = 0; i < cycles.size(); i++){
                if (cycles.get(i).getCycleId() == currentCycle){
                    mPager.setCurrentItem(i);
                    return;
                }
            }

        }catch (Exception e){}
    }
}
