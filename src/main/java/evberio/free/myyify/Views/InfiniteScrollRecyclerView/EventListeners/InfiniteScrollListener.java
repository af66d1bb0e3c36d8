package evberio.free.myyify.Views.InfiniteScrollRecyclerView.EventListeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when fewer than five rows remain below the last visible one. Page 1 is
 * loaded by the owner; the count starts again when the list empties.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first page's items, once counted, clear it instead of firing a load.
     */
    private boolean loading = true;

    public InfiniteScrollListener(LinearLayoutManager layoutManager) {
        this(layoutManager, 1);
    }

    /**
     * For a list that already holds pages 1 to currentPage.
     */
    public InfiniteScrollListener(LinearLayoutManager layoutManager, int currentPage) {
        this.layoutManager = layoutManager;
        this.currentPage = currentPage;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // A smaller count means the list was cleared or replaced, so counting starts over at page
        // 1.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = true;
        }
        // The count grew, so the requested page arrived and another may be asked for.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 40 items and the last visible at 36, 41 > 40 asks for the next page
        // once.
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }
}
