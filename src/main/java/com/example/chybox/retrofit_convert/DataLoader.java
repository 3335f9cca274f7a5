/*
 * Builds a Retrofit client against the build's base_url that parses JSON with Gson and returns
 * RxJava 2 Observables; update fetches release info from sdk/v1/update.
 */
package com.example.chybox.retrofit_convert;

import com.example.chybox.BuildConfig;
import com.example.chybox.respon.UpdateData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class DataLoader {

    private final Service service = new Retrofit.Builder()
            .baseUrl(BuildConfig.base_url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Service.class);

    public Observable<UpdateData> update() {
        // The request runs on the io scheduler and results arrive on the main thread, so
        // subscribers may update views directly.
        return service.update().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    interface Service {
        /**
         * Relative path resolved against base_url, which Retrofit's builder requires to end with a
         * slash.
         */
        @GET("sdk/v1/update")
        Observable<UpdateData> update();
    }
}
