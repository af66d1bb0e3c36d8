/*
 * Builds the search screen: a text box, a search button and a list of four filter titles. Tapping
 * a title opens a FilterOptionsDialog seeded with that filter's current value and its text and
 * value arrays; on OK, onFilterChanged stores the value in the shared SearchFilter. The search key
 * or button then sends the typed text and that same filter object to the SearchRequestListener, if
 * one is set.
 */
package evberio.free.myyify.search.filter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import evberio.free.myyify.R;
import evberio.free.myyify.search.filter.SearchFilter;

public class SearchFragment extends b.k.a.d_2 implements
        FilterChangeListener {
    /**
     * May be null, in which case a search request is dropped without effect.
     */
    private SearchRequestListener searchListener;
    private EditText searchEditText;
    private ListView filtersList;
    private ImageButton searchButton;

    /**
     * The titles are both the list labels and the keys checked in showFilterOptions.
     * onFilterChanged compares against the same words written as literals, so changing a title
     * means updating both places.
     */
    final String[] filterTitles = new String[]{"Quality", "Genre", "Rating", "Sort By"};
    /**
     * Each texts array pairs index by index with its values array: the text is shown, and the
     * value goes into SearchFilter. For example, the rating text "7+" maps to "7".
     */
    String[] qualityTexts = new String[]{"All", "720p", "1080p", "3D"};
    String[] qualityValues = new String[]{"all", "720p", "1080p", "3D"};
    String[] genreTexts = new String[]{"All", "Action", "Adventure", "Animation", "Biography",
            "Comedy", "Crime", "Documentary", "Drama", "Family", "Fantasy", "Film-noir", "Game-show",
            "History", "Horror", "Music", "Musical", "Mystery", "News", "Reality-tv", "Romance",
            "Sci-fi", "Sport", "Talk-show", "Thriller", "War", "Western"};
    String[] genreValues = new String[]{"all", "Action", "Adventure", "Animation", "Biography",
            "Comedy", "Crime", "Documentary", "Drama", "Family", "Fantasy", "Film-noir", "Game-show",
            "History", "Horror", "Music", "Musical", "Mystery", "News", "Reality-tv", "Romance",
            "Sci-fi", "Sport", "Talk-show", "Thriller", "War", "Western"};
    String[] ratingTexts = new String[]{"All", "9+", "8+", "7+", "6+", "5+", "4+", "3+", "2+", "1+"};
    /**
     * The rating value "0" means no minimum, which matches SearchFilter's default.
     */
    String[] ratingValues = new String[]{"0", "9", "8", "7", "6", "5", "4", "3", "2", "1"};
    String[] sortTexts = new String[]{"Latest", "Seeds", "Peers", "Year", "Rating", "Likes",
            "Alphabetical", "Downloads"};
    /**
     * Some sort values differ from their texts; for example, "Likes" sends "like_count" and
     * "Alphabetical" sends "title".
     */
    String[] sortValues = new String[]{"date_added", "seeds", "peers", "year", "rating", "like_count"
            , "title", "download_count"};

    /**
     * Starts at the defaults and is changed one field at a time by onFilterChanged; it is kept
     * only in this instance.
     */
    private SearchFilter filter = new SearchFilter();

    private void setupFilterList(){
        // Rows show filterTitles in order, so a tap on position i yields filterTitles[i].
        filtersList = (ListView) H().findViewById(R.id.filtersList);
        FilterNameAdapter filterNameAdapter = new FilterNameAdapter(e(), filterTitles);
        filtersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // Clearing focus fires the focus listener set in setupSearchBox, which hides the
                // keyboard before the dialog opens.
                searchEditText.clearFocus();
                String filterName = (String) a.getItemAtPosition(i);

                showFilterOptions(filterName);
            }
        });

        filtersList.setAdapter(filterNameAdapter);
    }
    private void setupSearchBox(){
        searchEditText = (EditText) H().findViewById(R.id.edittext);

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus hides the keyboard; gaining focus leaves the keyboard to the
                // system.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) e().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                }

                return false;
            }
        });

        searchButton = (ImageButton) H().findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
    }

    private void submitSearch(){
        // The text is sent as typed, with no trimming, so an empty box still triggers a search.
        String query = searchEditText.getText().toString();

        notifySearchListener(query, filter);
    }

    private void showFilterOptions(String filterName) {
        FilterOptionsDialog dialog;
        // Matching is by title text; for example, tapping "Genre" passes the current genre so that
        // option starts checked.
        if (filterName.equals(filterTitles[0])) {
            dialog = FilterOptionsDialog.newInstance(filter.getQuality(), filterName, qualityTexts, qualityValues);
        } else if (filterName.equals(filterTitles[1])) {
            dialog = FilterOptionsDialog.newInstance(filter.getGenre(), filterName, genreTexts, genreValues);
        } else if (filterName.equals(filterTitles[2])) {
            dialog = FilterOptionsDialog.newInstance(filter.getMinimumRating(), filterName, ratingTexts, ratingValues);
        } else if (filterName.equals(filterTitles[3])) {
            dialog = FilterOptionsDialog.newInstance(filter.getSortBy(), filterName, sortTexts, sortValues);
        } else {
            // An unknown title gets empty arrays, so the dialog lists no options.
            dialog = FilterOptionsDialog.newInstance("", filterName, new String[0], new String[0]);
        }

        // The listener is set on the instance and is not saved in the arguments, so it is lost if
        // the dialog is recreated; the target fragment is kept and stands in for it then.
        dialog.setListener(this);
        dialog.setTargetFragment(this, 0);
        dialog.show(k(), filterName);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        this.setupSearchBox();
        this.setupFilterList();
    }

    private void notifySearchListener(String query, SearchFilter filter) {
        if (this.searchListener != null) {
            this.searchListener.onSearchRequested(query, filter);
        }
    }

    /**
     * Called from FilterOptionsDialog on OK, and a name not listed here changes nothing. The value
     * is only stored and takes effect at the next search; for example, picking "1080p" under
     * "Quality" sets quality to "1080p".
     */
    @Override
    public void onFilterChanged(String filterName, String filterValue) {
        if (filterName.equals("Quality")) {
            filter.setQuality(filterValue);
        } else if (filterName.equals("Genre")) {
            filter.setGenre(filterValue);
        } else if (filterName.equals("Rating")) {
            filter.setMinimumRating(filterValue);
        } else if (filterName.equals("Sort By")) {
            filter.setSortBy(filterValue);
        }
    }
    
    /**
     * Only one listener is kept, so a later call replaces it, and passing null stops
     * notifications.
     */
    public void setSearchListener(SearchRequestListener listener) {
        this.searchListener = listener;
    }

    /* ________________________________________ Interfaces __________________________________ */
    
    public interface SearchRequestListener {
        public void onSearchRequested(String query, SearchFilter filter);
    }
}
