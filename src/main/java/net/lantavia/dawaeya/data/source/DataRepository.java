/*
 * Declares each shop endpoint as a Retrofit method that returns an RxJava Observable, and builds
 * one shared implementation in INSTANCE. Presenters reach it through BasePresenter. Apart from the
 * topic id, which goes in the path, every argument travels as a query value, so the POST calls
 * send no body. Gson turns each JSON answer into the declared model type. An error status reaches
 * the subscriber as an HttpException, which ThrowableHandle turns into text.
 */
package net.lantavia.dawaeya.data.source;

import io.reactivex.Observable;

import java.util.Map;

import net.lantavia.dawaeya.data.models.Address.AddressResponse;
import net.lantavia.dawaeya.data.models.Cart.CartResponse;
import net.lantavia.dawaeya.data.models.Cart.CartTotalModel;
import net.lantavia.dawaeya.data.models.Cart.CouponResponse;
import net.lantavia.dawaeya.data.models.Cart.PointsModel;
import net.lantavia.dawaeya.data.models.Cart.SuccessResponse_V2;
import net.lantavia.dawaeya.data.models.CategoryProductsResponse;
import net.lantavia.dawaeya.data.models.TopicResponse;
import net.lantavia.dawaeya.data.models.payMethods.PaymentMethodsResponse;
import net.lantavia.dawaeya.data.models.search.SearchResponse;
import net.lantavia.dawaeya.utilities.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The shop's API, as the presenters call it. Parameters are named after the values the screens
 * really pass in each position.
 */
public interface DataRepository {

    /**
     * Built once, when the interface is first used. The Gson converter reads answers into the
     * models, and the RxJava2 adapter lets methods return Observable. Retrofit requires the base
     * URL to end with a slash, or build throws, and the relative paths below resolve under it.
     */
    DataRepository INSTANCE = new Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(DataRepository.class);

    /**
     * Each String array becomes one repeated query pair per element: categoryIds {"4","9"} sends
     * categoryIds=4&categoryIds=9. A null array or null value leaves that parameter out, while the
     * primitive pageIndex is always sent.
     */
    @GET("api/search")
    Observable<SearchResponse> search(@Query("text") String text, @Query("pageIndex") int pageIndex,
                                      @Query("langId") String langId, @Query("currencyId") String currencyId,
                                      @Query("sortBy") String sortBy, @Query("productTypeIds") String[] productTypeIds,
                                      @Query("categoryIds") String[] categoryIds);

    /**
     * pageIndex is always sent, 0 included, and a null sortBy is dropped from the URL. The call
     * goes out only when something subscribes.
     */
    @GET("api/categoryProducts")
    Observable<CategoryProductsResponse> getCategoryProducts(@Query("categoryId") String categoryId, @Query("langId") String langId,
                                                             @Query("currencyId") String currencyId, @Query("pageIndex") int pageIndex,
                                                             @Query("sortBy") String sortBy);

    /**
     * The answer's getter turns a missing list into an empty one, so MyAddressPresenter passes it
     * to the screen without a null check.
     */
    @GET("api/addresses")
    Observable<AddressResponse> getAddress(@Query("userId") String userId, @Query("langId") String langId);

    /**
     * Saves a new address of the user and makes it the cart's delivery address.
     */
    @POST("api/addresses")
    Observable<AddressResponse> addAddress(@Query("userId") String userId, @QueryMap Map<String, String> address);

    /**
     * MyAddressPresenter closes the screen on any answer that arrives without an error, whatever
     * its success flag says.
     */
    @POST("api/addresses/delivery")
    Observable<SuccessResponse_V2> setDeliveryAddress(@Query("userId") String userId, @Query("addressId") String addressId);

    /**
     * PrefManger returns null when no user is stored, and a null userId drops that parameter from
     * the URL instead of sending an empty value.
     */
    @GET("api/cart")
    Observable<CartResponse> getCart(@Query("userId") String userId, @Query("langId") String langId,
                                     @Query("currencyId") String currencyId);

    /**
     * Takes only the user id, unlike the cart and coupon calls, which also send language and
     * currency.
     */
    @GET("api/paymentMethods")
    Observable<PaymentMethodsResponse> paymentMethods(@Query("userId") String userId);

    /**
     * Sends the code as the user typed it. The CouponResponse answer carries the order discount as
     * it stands after the change.
     */
    @POST("api/coupon")
    Observable<CouponResponse> addCoupon(@Query("userId") String userId, @Query("code") String code,
                                         @Query("langId") String langId, @Query("currencyId") String currencyId);

    /**
     * Removal takes a discount id, not a code, and answers with the same CouponResponse shape as
     * addCoupon.
     */
    @POST("api/coupon/remove")
    Observable<CouponResponse> removeCoupon(@Query("userId") String userId, @Query("discountId") String discountId,
                                            @Query("langId") String langId, @Query("currencyId") String currencyId);

    /**
     * points goes as text here, but as an int in getCartTotal and getPaymentLink.
     */
    @GET("api/points")
    Observable<PointsModel> getPointsAmount(@Query("points") String points, @Query("langId") String langId,
                                            @Query("currencyId") String currencyId, @Query("userId") String userId);

    /**
     * points is a primitive int and always sent, 0 included. usePoints is a boxed Boolean, so
     * passing null leaves it out of the query entirely.
     */
    @GET("api/cart/total")
    Observable<CartTotalModel> getCartTotal(@Query("userId") String userId, @Query("langId") String langId,
                                            @Query("currencyId") String currencyId, @Query("paymentMethod") String paymentMethod,
                                            @Query("shippingName") String shippingName, @Query("shippingSystemName") String shippingSystemName,
                                            @Query("addressId") String addressId, @Query("points") int points,
                                            @Query("usePoints") Boolean usePoints);

    /**
     * Places the order; a method that pays on a web page answers with that page's URL.
     */
    @POST("api/order")
    Observable<SuccessResponse_V2> getPaymentLink(@Query("userId") String userId, @Query("langId") String langId,
                                                  @Query("shippingName") String shippingName,
                                                  @Query("shippingSystemName") String shippingSystemName,
                                                  @Query("paymentMethod") String paymentMethod, @Query("addressId") String addressId,
                                                  @Query("points") int points, @Query("usePoints") Boolean usePoints);

    /**
     * Takes only the order id and answers with the same SuccessResponse_V2 shape as placing the
     * order.
     */
    @POST("api/order/payBack")
    Observable<SuccessResponse_V2> paymentBack(@Query("orderId") String orderId);

    /**
     * The topic id fills the {id} path segment and Retrofit URL-encodes it, so a slash in it
     * cannot add a path level. A null id makes Retrofit throw rather than build the request.
     */
    @GET("api/topics/{id}")
    Observable<TopicResponse> getTopic(@Path("id") String topicId, @Query("langId") String langId);
}
