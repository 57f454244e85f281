/*
 * Wraps the Tapjoy SDK behind static methods that forward to the most recently constructed
 * instance, and reports ad events back through two native methods. init() starts an asynchronous
 * connect; only after onConnectSuccess sets _connected to 1 do the gated wrappers pass calls
 * through, and each SDK call is posted to the activity's UI thread. Placements live in a fixed
 * table of 32 slots: usePlacement claims a slot and requests content, show displays it, and the
 * slot is released by free() or by its listener on failure, empty content or dismissal. Each
 * listener reports to native code with the uid it was created for, not with the slot index.
 */
package com.daltaro.library.ads;

import android.app.Activity;
import android.util.Log;

import com.daltaro.library.RootActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

//------------------------------------
// Wrapper for tapjoy AdServer
// 
public class AdTapjoyFS implements TJConnectListener , TJGetCurrencyBalanceListener {

    private static final String TAG = "daltaro-lib AdMgr";
    private static final boolean DEBUG = true;

    private static AdTapjoyFS sInstance = null;
    private RootActivity _activity;

    /**
     * 2 until a connect callback answers, then 1 on success or 0 on failure; isInitialized() is
     * true only for 1.
     */
    private int _connected = 0x2;

    // tap joy placement
    private PlacementSlot [] _placements = null;
    /**
     * One entry of the placement table: _used marks a claimed slot, _placement is filled in on the
     * UI thread after the request starts, and _uid is the caller's id sent with every event for
     * this slot.
     */
    static class PlacementSlot {
        TJPlacement _placement = null;
        boolean _used = false;
        int _uid = -1;
    }

    // wrapper native and static just for c++ call back
    public static void sinit(String key, String sender) { 
        // Connecting is asynchronous, so sgetState() keeps returning 2 until a Tapjoy connect
        // callback arrives.
        if (sInstance != null)  { 
            Log.e(TAG, "TapJoy sinit ");
            sInstance.init(key, sender);
            Log.e(TAG, "TapJoy sinit 2 ");
        }
    }

    public static int sgetState() {
        // Reports 0 when no instance has been constructed, the same value a failed connect gives.
        int state = 0;
        if (sInstance != null)  { 
            state = sInstance.getState();
            Log.e(TAG, "TapJoy sgetState " + state);
        }
        return state;
    }

    public static void ssetUserLevel(int level) {
        // This and the wrappers below are no-ops until the connect has succeeded, so earlier calls
        // are dropped rather than queued.
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.setUserLevel(level);
        }
    }

    public static void strackEventS(String action, String tag, long value) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.trackEvent(action, tag, value);
        }
    }

    public static void strackEventL(String tag, String action, String actionId, String eventTag, long value) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.trackEvent(tag, action, actionId, eventTag, value);
        }
    }

    public static void strackPurchase(String itemName, double value, String campaign) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.trackPurchase(itemName, value, campaign);
        }
    }    

    public static void strackPurchase2(String productId, String transactionId, String receipt, String campaign) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.trackPurchase(productId, transactionId, receipt, campaign);
        }
    }    

    public static void sshow(int placementId) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.show(placementId);
        }
    }

    public static void sfree(int placementId) {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.free(placementId);
        }
    }

    public static void sgetCoins() {
        if (sInstance != null && sInstance.isInitialized()) { 
            sInstance.getCurrencyBalance();
        }
    }

    // returns the placement slot index if successful, -1 otherwise
    public static int susePlacement(String tag, int uid) {
        // Returns -1 both before the connect succeeds and when all 32 slots are taken, so callers
        // cannot tell the two cases apart.
        if (sInstance != null && sInstance.isInitialized()) { 
            return sInstance.usePlacement(tag, uid);
        }
        return -1;
    }

    //------------------------------------------------------------------------

    public AdTapjoyFS(RootActivity activity) {
        // All 32 slots are created here and reused, so claiming a slot never allocates and the
        // table never grows.
        sInstance = this;
        _activity = activity;
        _placements = new PlacementSlot[32];
        for (int i = 0; i < 32; ++i) {
            _placements[i] = new PlacementSlot();
        }
    }

    public int getState() {
        return _connected;
    }

    public void init(final String key, final String sender) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Hashtable<String, String> connectFlags = new Hashtable<>();
                connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

                // This object is the connect listener, so onConnectSuccess or onConnectFailure
                // below updates _connected.
                Tapjoy.connect(_activity, key, connectFlags, AdTapjoyFS.sInstance);
                Tapjoy.setGcmSender(sender);
            }
        });
    }


    public boolean isInitialized() {
        return ( _connected == 1);
    }

    public void setUserLevel(final int level) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Tapjoy.setUserLevel(level);
            }
        });
    }

    public void trackEvent(final String action, final String tag, final long value) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Tapjoy.trackEvent(action, tag, value);
            }
        });
    }

    public void trackEvent(final String tag, final String action, final String actionId, final String eventTag, final long value) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Tapjoy.trackEvent(tag, action, actionId, eventTag, value);
            }
        });
    }

    public void trackPurchase(final String itemName, final double value, final String campaign) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                // The currency is fixed to "USD" for every purchase reported this way, whatever
                // the item.
                Tapjoy.trackPurchase(itemName, "USD", value, campaign);
            }
        });
    }    

    public void trackPurchase(final String productId, final String transactionId, final String receipt, final String campaign) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                Tapjoy.trackPurchase(productId, transactionId, receipt, campaign);
            }
        });
    }

    public void getCurrencyBalance() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The answer arrives through onGetCurrencyBalanceResponse or
                // onGetCurrencyBalanceResponseFailure below.
                Tapjoy.getCurrencyBalance(sInstance);
            } 
        });
    }

    // onGetCurrencyBalanceResponse received
    @Override
    public void onGetCurrencyBalanceResponse( String currencyName, int balance) {
        // Only the balance reaches native code; the currency name is dropped, and a failed fetch
        // is only logged.
        nativeTapJoyGetPoints(balance);
    }
 
    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
        Log.e(TAG, "TapJoy failed fetching points: " + error);
    }

    // returns the placement slot index if successful, -1 otherwise
    public int usePlacement(final String placementName, final int uid) {
        // The slot is claimed and marked used on the calling thread, so two quick calls get
        // different indices even before either placement exists.
        final int res = findFreePlacementId();
        if (res != -1) {
            // Clears any placement left from the slot's previous use, so show() on this index
            // finds null until the new one is stored.
            _placements[res]._placement = null;
            _placements[res]._uid = uid;
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // will init placement and load content
                    TJPlacement placement = new TJPlacement(_activity, placementName, new PlacementListener(sInstance, uid, res));
                    // The listener reports progress for uid and frees slot res itself when the
                    // request fails or returns no content.
                    placement.requestContent();
                    // set placement in slot so we could call show when data is loaded for UID
                    _placements[res]._placement = placement;
                }
            });
        }
        // Example: with slots 0 and 1 in use and slot 2 free, this returns 2, and the caller later
        // passes 2 to show() and free().
        return res;
    } 

    public void free(int index) {
        // Indices outside 0 to 31, including the -1 from a failed usePlacement, are ignored.
        if (index >= 0 && index < 32) {
            Log.e(TAG, "free UID: " + index);
            _placements[index]._placement = null;
            _placements[index]._used = false;
        }
    } 

    public void show(final int index) {
        if (index >= 0 && index < 32) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    TJPlacement placement = _placements[index]._placement;
                    // The slot can be empty because the new placement has not been stored yet, or
                    // because free() or a listener cleared it after a failure, empty content or
                    // dismissal.
                    if (placement != null) {
                        placement.showContent();
                    } else {
                        // failing show if placement is null
                        Log.e(TAG, "show UID: " + index);
                        // An empty slot is reported with event 0 for the uid it was last used for,
                        // the same code that a failed request sends.
                        nativeDirectPlayEvent(_placements[index]._uid, 0);
                    }
                }
            });
        }
    } 

    /**
     * These lifecycle hooks forward the activity's stop and start to Tapjoy; they need no instance
     * and are not gated by the connection state.
     */
    public static void onStop(Activity activity) {
        Tapjoy.onActivityStop(activity);
    } 

    public static void onStart(RootActivity activity) {
        Tapjoy.onActivityStart(activity);
    } 

    //-----------------------------
    // Event recieved from TapJoy servers
    // 

    @Override
    public void onConnectSuccess() {
        Log.e(TAG, "TapJoy connected");
        // Enables every gated s-prefixed wrapper; only sinit and sgetState work without it.
        _connected = 1;
    }

    @Override
    public void onConnectFailure() {
        Log.e(TAG, "TapJoy not connected");
        // A failed connect leaves the gated wrappers inert; nothing here retries, so another sinit
        // call is needed to try again.
        _connected = 0;
    }

    /**
     * Carries the caller's uid and the slot index for one request; it sends 0 on failure or empty
     * content, 23 on success with content, 24 when content is ready, 25 on show and 26 on dismiss.
     */
    class PlacementListener implements TJPlacementListener {
        private int _uid;
        private int _index;
        private AdTapjoyFS _adFS;

        PlacementListener(AdTapjoyFS adFS, int uid, int index) {
            Log.e(TAG, "placement listener:" + uid);
            _uid = uid;
            _index = index;
        }

        @Override
        public void onRequestSuccess(TJPlacement placement)
        {
            // Notification that the placement request succeeded
            Log.e(TAG, "TapJoy onRequestSuccess ");
            // A successful request can still hold no content; that case is handled like a failure
            // and frees the slot.
            if (placement.isContentAvailable()) {
                Log.e(TAG, "TapJoy onRequestSuccess " + _uid);
                nativeDirectPlayEvent(_uid, 23);
            } else {
                Log.e(TAG, "TapJoy onRequestSuccess but no content " + _uid);
                nativeDirectPlayEvent(_uid, 0);
                // Frees through the static instance, so the table changed is that of the most
                // recently constructed object.
                sInstance.freePlacementId(_index);
            }
        }

        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) 
        {
            // Notification that the placement request failed
            Log.e(TAG, "TapJoy onRequestFailure ");
            nativeDirectPlayEvent(_uid, 0);
            sInstance.freePlacementId(_index);
        }

        @Override
        public void onContentReady(TJPlacement placement) 
        {   
            // Notification that the placement's content is available for a presentation
            Log.e(TAG, "TapJoy onContentReady ");
            nativeDirectPlayEvent(_uid, 24);
        }

        @Override
        public void onContentShow(TJPlacement placement)
        {
            // Notification that placement's content will be visible in the device's display
            Log.e(TAG, "TapJoy onContentShow ");
            nativeDirectPlayEvent(_uid, 25);
        }

        @Override
        public void onContentDismiss(TJPlacement placement)
        {
            // Notification that the placement's content will be dismissed and hidden from user
            Log.e(TAG, "TapJoy onContentDismiss ");
            // Dismissal ends a shown placement and releases the slot; _uid is left in place, and
            // show() reports it with event 0 if called on the slot again before reuse.
            nativeDirectPlayEvent(_uid, 26);
            // will free for next call to usePlacement
            sInstance.freePlacementId(_index);
        }

        /**
         * Purchase and reward requests are only logged; nothing is sent to native code for them.
         */
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, final String productId) 
        {
            // Notification that a user has requested to purchase something within the context of watching a video; only logged
            Log.i(TAG,"onPurchaseRequest " + placement.getName() + " " + request.getRequestId() + " "+ request.getToken() + " " + productId);
        }

        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest request, final String itemId, int quantity)
        {
            // Notification that a user has requested a reward within the context of watching the video; only logged
            Log.i(TAG,"onRewardRequest " + placement.getName() + " " + request.getRequestId() + " "+ request.getToken() + " " + itemId);
        }
    };

    /**
     * Linear scan that claims the lowest unused slot by setting _used; with all 32 in use it
     * returns -1.
     */
    protected int findFreePlacementId() {
        if ( _placements != null ) {
            for ( int i = 0; i < 32; ++i ) {
                if ( !_placements[i]._used ) {
                    _placements[i]._used = true;
                    Log.e(TAG,"TapJoy placement found " + i);
                    return i;
                }
            }
            Log.e(TAG,"TapJoy no placement found");
        }
        else {
            Log.e(TAG,"TapJoy not initialized");
        }
        return -1;
    }        
    
    /**
     * Unlike free(), this does no bounds check; it is only called with indices that
     * findFreePlacementId returned.
     */
    protected void freePlacementId(int index) {
        _placements[index]._placement = null;
        _placements[index]._used = false;
    }    

    //-----------------------------
    // UID to send back to engine for events recording
    // 

    public static native void nativeDirectPlayEvent(int uid, int event);
    /**
     * Receives the balance from onGetCurrencyBalanceResponse, while nativeDirectPlayEvent receives
     * uid and event code pairs from the listeners and show().
     */
    public static native void nativeTapJoyGetPoints(int points);
}
