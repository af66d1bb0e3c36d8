/*
 * Binds Movie items to view holders for a RecyclerView. The caller's list is read directly, so any
 * change made to it must be followed by a notify call. The view type is the same for every row and
 * is chosen by setListStyle.
 */
package evberio.free.myyify.Views.InfiniteScrollRecyclerView.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import evberio.free.myyify.R;
import evberio.free.myyify.model.Movie;

import java.util.List;

/**
 * Shows the movies of the list it was built on (never a copy), as grid cells (style 0) or list
 * rows (style 1).
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MovieViewHolder> {
    /**
     * Shared with the caller, so removeAllAndNotify empties the caller's own list.
     */
    private final List<Movie> movies;
    private final Context context;
    private int listStyle = 0;

    public RecyclerViewAdapter(List<Movie> movies, Context context) {
        this.movies = movies;
        this.context = context;
    }

    /**
     * Every position reports this style as its view type, so after notifyDataSetChanged the
     * recycler inflates holders of the new layout.
     */
    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
        notifyDataSetChanged();
    }

    public void removeAllAndNotify() {
        movies.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return listStyle;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0, not only 1, gets the list row layout.
        int layout = viewType == 0 ? R.layout.movie_grid_item : R.layout.movie_list_item;
        return new MovieViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        holder.year.setText(String.valueOf(movie.getYear()));
        // The poster loads from the medium cover image address, parsed into a Uri.
        holder.poster.setImageURI(Uri.parse(movie.getMediumCoverImage()));
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView poster;
        final TextView title;
        final TextView year;

        MovieViewHolder(View view) {
            super(view);
            poster = view.findViewById(R.id.poster);
            title = view.findViewById(R.id.title);
            year = view.findViewById(R.id.year);
        }
    }
}
