package net.lantavia.dawaeya.ui.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.lantavia.dawaeya.data.source.DataRepository;

/**
 * Gives presenters the shop's API and runs its calls off the main thread.
 */
public abstract class BasePresenter {
    protected DataRepository dataRepository = DataRepository.INSTANCE;

    /**
     * The request runs on a background thread; its answer is delivered on the main thread.
     */
    protected <T> Observable<T> getResponse(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
