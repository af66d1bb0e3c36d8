/*
 * Hosts a SearchFragment in the search container and, for each search it reports, puts a fresh
 * SearchResultsFragment into the results container.
 */
package evberio.free.myyify;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import evberio.free.myyify.search.filter.SearchFilter;
import evberio.free.myyify.search.filter.dialog.SearchFragment;
import evberio.free.myyify.search.filter.results.SearchResultsFragment;

/**
 * The search form with its filters on top, and the results of the last search below it.
 */
public class AdvancedSearchActivity extends AppCompatActivity implements SearchFragment.SearchRequestListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        FragmentManager manager = getSupportFragmentManager();
        SearchFragment searchFragment = (SearchFragment) manager.findFragmentById(R.id.search_container);
        // After a configuration change the fragment manager restores the earlier SearchFragment,
        // so a new one is added only on first creation; the listener is set in both cases because
        // this activity instance is new.
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            manager.beginTransaction().add(R.id.search_container, searchFragment).commit();
        }
        searchFragment.setSearchListener(this);
    }

    @Override
    public void onSearchRequested(String query, SearchFilter filter) {
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putSerializable("filter", filter);
        SearchResultsFragment results = new SearchResultsFragment();
        // The query and filter travel in the bundle under the keys "query" and "filter"; replace()
        // drops whatever results fragment was shown before.
        results.m(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.results_container, results).commit();
    }
}
