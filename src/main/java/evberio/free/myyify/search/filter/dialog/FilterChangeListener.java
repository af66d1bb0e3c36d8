/*
 * Callback through which FilterOptionsDialog hands the filter's name and the picked value back to
 * its owner, SearchFragment here.
 */
package evberio.free.myyify.search.filter.dialog;

public interface FilterChangeListener {
    public void onFilterChanged(String filterName, String queryParam);
}
