/*
 * Runs the in-app purchase cycle on one shared instance. The constructor connects to Play Billing,
 * loads product details for the fixed id list, sets the setup flag and then re-checks owned
 * purchases. New and already-owned purchases pass through hackingCheck, which stores a record and
 * asks the listener to approve it. handlePurchase stores the verdict for a product id and consumes
 * the purchase, and consumeListener then reports success or an error from that stored code. The
 * cached product details and the pending-record list are the state these asynchronous callbacks
 * share.
 */
package com.seltadex.googlebilling;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class RFGoogleBillingV3 implements PurchasesUpdatedListener {
    /**
     * These codes are stored in RFGoogleBillingPurchase.mErrorCode and passed to onError.
     * ERROR_HACKING (0) is also every new record's starting value, so a purchase that gets no
     * verdict is reported as hacking.
     */
    public static final int ERROR_HACKING = 0;
    public static final int ERROR_SUCCESS = 1;
    public static final int ERROR_CANCEL = -100;
    public static final int ERROR_ETC = -999;

    private static RFGoogleBillingV3 mRFGoogleBillingV3 = null;

    /**
     * Filled once from the product-details query, in the order that query returned. purchaseStart
     * indexes straight into this list.
     */
    private ArrayList<ProductDetails> mProductDetailsArrayList = new ArrayList<ProductDetails>();

    /**
     * Becomes true only after both the connection and the product-details query return OK. A
     * failure at either step leaves it false, and the listener gets no callback.
     */
    public boolean mIsSetupSuccess = false;

    private Context mContext;
    private BillingClient mBillingClient;
    private RFGoogleBillingV3.OnRFGoogleBillingV3Listener mOnRFGoogleBillingV3Listener;

    /**
     * Holds purchases that are waiting for or going through consumption. Entries are added in
     * hackingCheck and are removed only when consumption succeeds with an ERROR_SUCCESS verdict.
     */
    private ArrayList<RFGoogleBillingPurchase> mRFGoogleBillingPurchaseList = new ArrayList<RFGoogleBillingPurchase>();

    public void setOnRFGoogleBillingV3Listener(RFGoogleBillingV3.OnRFGoogleBillingV3Listener onRFGoogleBillingV3Listener){
        mOnRFGoogleBillingV3Listener = onRFGoogleBillingV3Listener;
    }

    /**
     * After the first call, the Context argument is ignored and the existing instance is returned.
     * That first Context is kept for toasts and for launching the billing flow.
     */
    public static RFGoogleBillingV3 getInstence(Context Context){
        if(mRFGoogleBillingV3 == null){
            mRFGoogleBillingV3 = new RFGoogleBillingV3(Context);
        }
        return mRFGoogleBillingV3;
    }

    /**
     * Drops only the static reference. The next getInstence call builds a new instance, which
     * creates a new client and starts a new connection.
     */
    public static void releaseInstence(){
        mRFGoogleBillingV3 = null;
    }

    public RFGoogleBillingV3(Context Context) {
        mContext = Context;
        // setListener(this) sends every purchase result to onPurchasesUpdated. With
        // enablePendingPurchases, pending purchases reach hackingCheck, which skips them until
        // they are PURCHASED.
        mBillingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup result other than OK does nothing: no product query, no flag and no
                // callback.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    // 1. 구글 콘솔에서 개발자가 등록한 인앱 상품 리스트를 셋팅한다.
                    List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
                    // Builds one INAPP product entry per id in RFGoogleInAppList, in list order.
                    for(int i = 0; i < RFGoogleInAppList.getInAppProductId.size(); i++){
                        skuList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(RFGoogleInAppList.getInAppProductId.get(i)).setProductType(BillingClient.ProductType.INAPP).build());
                    }
                    ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.copyOf(skuList);

                    // 2. 구글에 인앱상품 정보를 요청하는 패킷을 준비한다.
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    // 3. 구글 서버에 인앱상품 정보를 요청한다.
                    mBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult1, @Nullable List<ProductDetails> list) {
                                    // A failed response or a null list leaves the cache empty and
                                    // mIsSetupSuccess false.
                                    if (billingResult1.getResponseCode() == BillingResponseCode.OK && list != null) {
                                        for (ProductDetails cacheSku : list) {
                                            mProductDetailsArrayList.add(cacheSku);
                                        }
                                        // After query all SKU is finisshed, then set mIsSetupSuccess
                                        mIsSetupSuccess = true;

                                        // The listener is told setup succeeded before owned
                                        // purchases are re-checked, so onSetupSuccess comes before
                                        // any approval request from that check.
                                        if (mOnRFGoogleBillingV3Listener != null) {
                                            mOnRFGoogleBillingV3Listener.onSetupSuccess();
                                        }

                                        // Check purchase list
                                        mRFGoogleBillingV3.purchaseCheck();
                                    }
                                }
                            });
                }
            }
            // On disconnection the code does not reconnect and does not reset mIsSetupSuccess.
            @Override
            public void onBillingServiceDisconnected() {  }
        });
    }

    /**
     * Queries owned INAPP purchases. An empty result produces no callback at all. A non-OK result
     * with entries reports ERROR_ETC. Each owned purchase re-enters hackingCheck, so a purchase
     * left unconsumed is offered for approval again.
     */
    public void purchaseCheck(){
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if(list.size() > 0){
                    if(billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            hackingCheck(purchase);
                        }
                    } else {
                        if (mOnRFGoogleBillingV3Listener != null) {
                            mOnRFGoogleBillingV3Listener.onError(ERROR_ETC);
                        }
                    }
                }
            }
        });
    }

    /**
     * productIndex must be in 0..size-1 of the cached details, otherwise get throws
     * IndexOutOfBoundsException. Before setup succeeds the list is empty, so any index throws.
     */
    public void purchaseStart(int productIndex){
        doBillingFlow(mProductDetailsArrayList.get(productIndex));
    }

    /**
     * Starts the Play purchase screen for a single product, quantity one.
     */
    private void doBillingFlow(ProductDetails productDetails) {
        ImmutableList<ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // mContext must be an Activity or the cast throws ClassCastException. The purchase outcome
        // arrives later in onPurchasesUpdated, not in this return value.
        BillingResult billingResult = mBillingClient.launchBillingFlow(
                (Activity)mContext, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
    }

    /**
     * Stores the verdict on the stored record for productId and starts consuming that purchase.
     * The code stored here decides what consumeListener reports once consumption finishes.
     */
    public void handlePurchase(String productId, int errorCode) {
        Purchase temp = null;
        for(int i = 0; i < mRFGoogleBillingPurchaseList.size(); i++){
            // Matches on the purchase's first product id and stops at the first match. If two
            // records share a product id, only the earliest one receives the verdict.
            if(mRFGoogleBillingPurchaseList.get(i).mPurchase.getSkus().get(0).equals(productId)){
                mRFGoogleBillingPurchaseList.get(i).mErrorCode = errorCode;
                temp = mRFGoogleBillingPurchaseList.get(i).mPurchase;
                break;
            }
        }

        // With no matching record, the user only sees a toast. No consumption starts and no
        // listener callback fires.
        if(temp == null){
            Toast.makeText(mContext, "구매 도중 오류가 발생하였습니다." , Toast.LENGTH_SHORT).show();
        } else {
            // 구매 상품을 소비 처리한다. 결과는 consumeListener 에서 처리.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(temp.getPurchaseToken())
                            .build();
            // Consumption runs asynchronously. The record keeps the code set above until
            // consumeListener finds it by purchase token.
            mBillingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    /**
     * Handles results of purchases started by doBillingFlow. USER_CANCELED ends quietly with no
     * listener call. ITEM_ALREADY_OWNED re-runs purchaseCheck so the owned item goes through
     * approval and consumption.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                hackingCheck(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            // 사용자가 인앱결제 취소함.
        } else if (billingResult.getResponseCode() == BillingResponseCode.SERVICE_UNAVAILABLE) {
            // 인터넷 연결 끊어져 있거나 연결이 안 좋은 경우.
            Toast.makeText(mContext, "인터넷 연결을 확인해 주세요.", Toast.LENGTH_SHORT).show();
        } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            // 이미 보유한 상품이면 구매 내역을 다시 조회해 처리한다.
            purchaseCheck();
        } else {
            // Raw BillingResponseCode values reach onError here, so the listener gets both these
            // and the class's own ERROR_ codes.
            if(mOnRFGoogleBillingV3Listener!=null){ mOnRFGoogleBillingV3Listener.onError(billingResult.getResponseCode()); }
        }
    }

    private void hackingCheck(Purchase purchase){
        // 결제가 완료된 구매만 처리한다. 대기 중인 구매는 완료된 뒤 다시 전달된다.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // A non-PURCHASED state returns before any record is stored, so handlePurchase cannot
            // find it yet.
            return;
        }

        // 구매 내역을 보관해 두고, 리스너에 지급 확인을 요청한다.
        RFGoogleBillingPurchase mRFGoogleBillingPurchase = new RFGoogleBillingPurchase();
        mRFGoogleBillingPurchase.mPurchase = purchase;
        // The new record keeps mErrorCode 0 (ERROR_HACKING) until handlePurchase replaces it.
        mRFGoogleBillingPurchaseList.add(mRFGoogleBillingPurchase);

        // Only the first product id is used, so the listener hears about one product per purchase.
        // The coin count is always 1.
        String productId = purchase.getSkus().get(0);
        if(mOnRFGoogleBillingV3Listener != null){
            mOnRFGoogleBillingV3Listener.onNoHackingCheckCoinUp(productId, 1);
        }
    }

    /**
     * Reports the result once Play finishes consuming a purchase. It finds the stored record by
     * purchase token and branches on the verdict stored by handlePurchase.
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult responseCode, @NonNull String purchaseToken) {
            if (responseCode.getResponseCode() == BillingResponseCode.OK) {
                RFGoogleBillingPurchase rfGoogleBillingPurchase = null;
                for(int i = 0; i < mRFGoogleBillingPurchaseList.size(); i++){
                    // Tokens are compared exactly. The first record with that token is used.
                    if(mRFGoogleBillingPurchaseList.get(i).mPurchase.getPurchaseToken().equals(purchaseToken)){
                        rfGoogleBillingPurchase = mRFGoogleBillingPurchaseList.get(i);
                        break;
                    }
                }
                // The verdict maps to callbacks as follows: 0 gives onError(0), -100 gives
                // onError(-100), and 1 gives onSuccess with the first product id. Any other stored
                // code produces no callback. Records ending in 0 or -100 stay in the list.
                if(rfGoogleBillingPurchase.mErrorCode == RFGoogleBillingV3.ERROR_HACKING){ // 해킹 체크
                    if(mOnRFGoogleBillingV3Listener != null){ mOnRFGoogleBillingV3Listener.onError(RFGoogleBillingV3.ERROR_HACKING); }
                } else if(rfGoogleBillingPurchase.mErrorCode == RFGoogleBillingV3.ERROR_CANCEL) { // 사용자가 취소함
                    if (mOnRFGoogleBillingV3Listener != null) { mOnRFGoogleBillingV3Listener.onError(RFGoogleBillingV3.ERROR_CANCEL); }
                } else if(rfGoogleBillingPurchase.mErrorCode == RFGoogleBillingV3.ERROR_SUCCESS) {// 성공
                    if(mOnRFGoogleBillingV3Listener != null){ mOnRFGoogleBillingV3Listener.onSuccess(rfGoogleBillingPurchase.mPurchase.getSkus().get(0)); }
                    // The record is cleared before removal. remove works because this exact object
                    // came from the list.
                    rfGoogleBillingPurchase.reSet();
                    mRFGoogleBillingPurchaseList.remove(rfGoogleBillingPurchase);
                }
            } else {
                // When consumption fails, the raw response code is reported, and the record stays
                // in the list with its verdict.
                if(mOnRFGoogleBillingV3Listener != null){ mOnRFGoogleBillingV3Listener.onError(responseCode.getResponseCode()); }
            }
        }
    };

    public interface OnRFGoogleBillingV3Listener {
        public void onError(int errorCode);
        public void onLoading();
        /**
         * skuId is the purchase's first product id and coinCount comes from hackingCheck. The
         * purchase is consumed only after handlePurchase is called with this skuId.
         */
        public void onNoHackingCheckCoinUp(String skuId, int coinCount);
        public void onSetupSuccess();
        public void onSuccess(String skuId);
        public void onTokenGet(String[] tokens);
    }
}
