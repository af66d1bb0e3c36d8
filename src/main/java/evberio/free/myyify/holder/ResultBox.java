package evberio.free.myyify.holder;

import evberio.free.myyify.model.UpdateInfo;

/**
 * Wraps a single movie's details.
 */
public class ResultBox {

    /**
     * The wrapped value can be null; the constructor does not check it.
     */
    public final UpdateInfo movie;

    public ResultBox(UpdateInfo movie) {
        this.movie = movie;
    }
}
