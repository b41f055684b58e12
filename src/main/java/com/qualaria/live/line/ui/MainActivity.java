/*
 * Hosts the main screen. onCreate installs the toolbar, makes this activity the drawer's item
 * listener, sets the drawer up against the drawer layout, and on a fresh start puts the
 * live-matches list in the body container. Drawer positions 0 and 1 swap the body fragment, 2
 * shows a version dialog, 3 and 5 open store pages, and 4 offers a share chooser. Any other
 * position does nothing.
 */
package com.qualaria.live.line.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.qualaria.live.line.R;
import com.qualaria.live.line.fragments.LiveMatchesFragment;
import com.qualaria.live.line.fragments.NavigationDrawer;
import com.qualaria.live.line.fragments.SeriesMatchesFragment;

/**
 * The launcher: toolbar, navigation drawer, and the chosen list in the container; it opens on the
 * live matches.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawer.DrawerItemListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer fragment is declared in activity_main; if the layout lacks it, the lookup
        // gives null and the next line throws.
        NavigationDrawer drawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setItemClickListener(this);
        // The layout and the toolbar must already exist here, which is why this comes after
        // setContentView and setSupportActionBar.
        drawer.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // Skipped after a recreation because the fragment manager restores the fragment that was
        // shown; replacing it again would always reset the screen to the live list.
        if (savedInstanceState == null) {
            show(new LiveMatchesFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment is in container_body. Nothing is added to the back
        // stack, so Back does not return to the previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    private void openStore(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Positions are the drawer rows in order from 0; a row added to the drawer without a case
        // here is ignored.
        switch (position) {
            case 0:
                show(new LiveMatchesFragment());
                break;
            case 1:
                show(new SeriesMatchesFragment());
                break;
            case 2:
                // If the package lookup fails, this stays empty and the dialog reads "Version ".
                String version = "";
                try {
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // A null listener on the positive button just dismisses the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.app_name)
                        .setMessage("Version " + version).setPositiveButton("Ok", null).show();
                break;
            case 3:
                openStore("market://details?id=" + getPackageName());
                break;
            case 4:
                // Shares the app's store web page as plain text; the chooser lets the user pick
                // the target app each time.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share"));
                break;
            case 5:
                // Searches the store by publisher, using the app's display name as the publisher
                // name.
                openStore("market://search?q=pub:" + getString(R.string.app_name));
                break;
        }
    }
}
