/*
 * Hosts a navigation menu in a RecyclerView inside a DrawerLayout and reports taps to the host.
 * onCreate loads the label array into a static field. onCreateView turns it into NavItem entries
 * through getMenuItems and hands them, with the icons, to NavDrawerAdapter. The host must call
 * setItemClickListener and setupDrawer before the first tap, because the tap handler uses the
 * listener, DrawerLayout and anchor view those calls set.
 */
package com.qualaria.live.line.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaria.live.line.R;

import app.adapters.NavDrawerAdapter;
import app.models.NavItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawer extends Fragment {

    private RecyclerView drawerRecycler;
    private NavDrawerAdapter drawerAdapter;
    private DrawerLayout drawerLayout;
    private DrawerItemListener itemClickListener;
    private View anchorView;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * This is static, so labels loaded by one instance are what getMenuItems returns everywhere.
     * It stays null until onCreate assigns it.
     */
    private static String[] drawerLabels;


    /**
     * Six icon resources handed to NavDrawerAdapter together with the menu items.
     */
    Integer[] drawerIcons = {
            R.drawable.ic_live_cricket, R.drawable.ic_all_match,
            R.drawable.ic_about, R.drawable.ic_rate,
            R.drawable.ic_share, R.drawable.more
    };


    /**
     * Builds one NavItem per label, with only its title set. It reads drawerLabels.length, so an
     * onCreate must have run first; onCreateView meets this because the lifecycle calls onCreate
     * before it.
     */
    public static List<NavItem> getMenuItems() {
        List<NavItem> drawerItems = new ArrayList<>();

        for (int i = 0; i < drawerLabels.length; i++) {
            NavItem item = new NavItem();
            item.setTitle(drawerLabels[i]);
            drawerItems.add(item);
        }

        return drawerItems;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        drawerLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerRecycler = rootView.findViewById(R.id.drawerList);
        drawerAdapter = new NavDrawerAdapter(getActivity(), getMenuItems(), drawerIcons);
        drawerRecycler.setAdapter(drawerAdapter);
        drawerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps are detected by intercepting touches on the whole RecyclerView and mapping the
        // touch point to a row.
        drawerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerRecycler, new DrawerClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                itemClickListener.onDrawerItemSelected(view, index);
                drawerLayout.closeDrawer(anchorView);
            }

            @Override
            public void onItemLongClick(View view, int index) {

            }
        }));

        return rootView;
    }

    public void setItemClickListener(DrawerItemListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * fragmentId is looked up among the activity's views, not this fragment's. closeDrawer later
     * needs that view to be a drawer child of the DrawerLayout.
     */
    public void setupDrawer(int fragmentId, DrawerLayout layout, final Toolbar toolbar) {
        anchorView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), layout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                NavigationDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                NavigationDrawer.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity at most: offset 0 keeps alpha 1, 0.5 gives
                // 0.75, and fully open (1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the layout pass, when the drawer's open or
        // closed state is known and the toggle icon can match it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public interface DrawerItemListener {
        void onDrawerItemSelected(View view, int position);
    }

    public interface DrawerClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private DrawerClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final DrawerClickListener clickListener) {
            listener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes gestureDetector.onTouchEvent report true on the finger-up
                // of a tap, which is what onInterceptTouchEvent waits for before firing
                // onItemClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a
                        // row being removed, and that value is passed on unchanged.
                        clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Left empty because RecyclerView routes events here only after onInterceptTouchEvent
         * returns true, which this class never does.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // The detector sees an event only when it falls on a row, because the && stops at a
            // null child; a tap over empty space never fires.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
                listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
            }
            // Always false, so the RecyclerView keeps scrolling and the rows still get their own
            // touches.
            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }

}
