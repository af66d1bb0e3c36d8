/*
 * Home screen: counts launches, asks EulaDialog to show itself if needed, and sets up the toolbar
 * with its navigation drawer, the tabbed pager, the share button and a banner ad. Drawer items
 * open the advanced search, share the app, open websites or subtitles; the back key first closes
 * an open drawer and otherwise needs a second press within two seconds to leave.
 */
package evberio.free.myyify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import evberio.free.myyify.ui.tabs.MainPagerAdapter;
import evberio.free.myyify.util.BrowserLauncher;
import evberio.free.myyify.util.EulaDialog;
import evberio.free.myyify.util.ShareUtils;
import evberio.free.myyify.util.SubtitlesOpener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Time of the last back press that only showed the exit toast; it is 0 until then, so the
     * first press never exits.
     */
    private long lastBackPressTime;
    /**
     * Kept so the second press can cancel the toast that is still on screen.
     */
    private Toast exitToast;

    //Dialogs
    private AlertDialog dialog;

    /**
     * Reads mlaunches from the private yts preferences, 0 when absent, and writes it back plus
     * one, so a first launch stores 1; commit writes synchronously before returning.
     */
    private void countLaunch() {
        SharedPreferences prefs = getSharedPreferences("yts",
                android.content.Context.MODE_PRIVATE);

        int launches = prefs.getInt("mlaunches", 0);

        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mlaunches", launches + 1);
        editor.commit();

    }

    private void setUpShareButton() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.shareApp(MainActivity.this);
            }
        });
    }

    private void setUpToolbarAndDrawer() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (NullPointerException e) {
            System.out.println(e.toString());
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setUpTabs() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the current one loaded instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // setupWithViewPager builds the tabs and their titles from the pager's adapter and keeps
        // selection in sync both ways.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void openAdvancedSearch() {
        Intent intent = new Intent(MainActivity.this,
                AdvancedSearchActivity.class);
        startActivity(intent);
    }

    private void showEulaIfNeeded() {
        EulaDialog eulaDialog = new EulaDialog(this);
        eulaDialog.showEulaIfNeeded();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // already on the home screen
        } else if (id == R.id.nav_search) {
            openAdvancedSearch();
        } else if (id == R.id.nav_share) {
            ShareUtils.shareApp(this);
        } else if (id == R.id.nav_app_website) {
            BrowserLauncher.openUrl(getApplication().getString(R.string.yify_app_website), this);
        } else if (id == R.id.nav_yify_website) {
            BrowserLauncher.openUrl(getApplication().getString(R.string.yify_website), this);
        } else if (id == R.id.subtitles) {
            SubtitlesOpener.open(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer == null) {
            finishAffinity();
            super.onBackPressed();
        } else {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {

                //exit
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    exitToast.cancel();
                    super.onBackPressed();
                } else {
                    exitToast = Toast.makeText(getBaseContext(), "Tap back button in order to exit", Toast.LENGTH_SHORT);
                    exitToast.show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, before the layout is set, so each creation of this activity adds
        // one to the count.
        countLaunch();

        setContentView(R.layout.activity_main);

        showEulaIfNeeded();

        setUpToolbarAndDrawer();
        setUpTabs();
        setUpShareButton();
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


}
