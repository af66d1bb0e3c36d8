package evberio.free.myyify.data.remote;

import evberio.free.myyify.model.UpdateInfo;

import io.reactivex.Observable;

import j.x.t;

/**
 * The url is passed as a query parameter on the request.
 */
public interface MovieDetailsService {
    @j.x.d_2
    j.b_2<UpdateInfo> getUpdateInfo(@t String url);

    @j.x.d_2
    Observable<UpdateInfo> getMovieDetailsRx(@t String url);

}
