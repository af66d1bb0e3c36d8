/*
 * Retrofit declarations that fetch UpdateInfo from a URL supplied with each call through @Url,
 * once as a Call and once as an RxJava Observable.
 */
package evberio.free.myyify.data.remote;

import evberio.free.myyify.model.UpdateInfo;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MovieDetailsService {
    @GET
    Call<UpdateInfo> getUpdateInfo(@Url String url);

    @GET
    Observable<UpdateInfo> getMovieDetailsRx(@Url String url);

}
