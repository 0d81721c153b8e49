/*
 * Wraps in-app billing for the pro upgrade. The constructor creates a BillingService on the
 * application context and registers a purchase observer with ResponseHandler, so onDestroy must be
 * called to unregister it and unbind the service. Purchases and restores go out through
 * BillingService, and results come back to the inner observer. The observer upgrades to pro on a
 * PURCHASED state and records a successful restore in preferences. On a failed purchase it tries
 * one restore and shows an error dialog pointing to the separate pro app.
 */
package com.midevan.pinkpad.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.midevan.community.util.Prefs;
import com.midevan.community.util.Utils;
import com.midevan.pinkpad.R;
import com.midevan.pinkpad.model.GlobalConfig;
import com.midevan.pinkpad.util.UpSellUtils;
import com.midevan.pinkpad.util.VersionUtils;

/**
 * This class encapsulates the interaction with PinkPad In App Purchases.
 */
public class PinkPadInAppPurchaseUtils {

    /** Log cat tag */
    private static final String TAG = "InAppPurchaseUtils";

	/** The activity that is using this class */
	private Activity mActivity;

	/** The applications context */
	private Context mAppContext;
	
	/** The handler parameter, can be used to attach to UI threads */
	private Handler mHandler;
	
    /** Your PinkPad PRO app's product ID for In App Checkout. */
    public static final String PINK_PAD_PRO_IN_APP_PRODUCT_SKU = "pinkpad_pro";
    
    /** Preference key set once purchases have been restored */
    public static final String IN_APP_HAS_RESTORED_PURCHASES = "InAppHasRestoredPurchases";
    
    /**
     * Preference flag set as soon as a first-run restore is requested, whatever its outcome.
     * Compare IN_APP_HAS_RESTORED_PURCHASES, which is set only on a successful restore response.
     */
    private static final String HAS_TRIED_TO_RESTORE_PURCHASES = "hasTriedToRestorePurchases";
    
    /** We listen here for when purchases are complete */
    private SlipPurchaseObserver mSlipPurchaseObserver;
    
    /** This is the service we use for purchasing in app products */
    private BillingService mBillingService;
    
    /**
     * Per instance and not persisted, so each new instance allows one more restore after a failed
     * purchase.
     */
    private boolean triedRestoringAfterFailure;

	public PinkPadInAppPurchaseUtils(Activity aActivity, Handler aHandler) {
		
		mActivity = aActivity;
		mAppContext = aActivity.getApplicationContext(); 
		mHandler = aHandler;

        // The observer's constructor passes mActivity to its superclass, so mActivity must be
        // assigned before this line.
        mSlipPurchaseObserver = new SlipPurchaseObserver(mHandler, this);
        mBillingService = new BillingService();
        mBillingService.setContext(mActivity.getApplicationContext());

        ResponseHandler.register(mSlipPurchaseObserver);

	}
	
	public boolean inAppPurchaseIsSupported() {
		// Only the google and dtpreinstall stores qualify. Because of short-circuiting, the
		// billing service is asked about inapp support only for those stores.
		if ((GlobalConfig.getAppStore().equals("google") || GlobalConfig.getAppStore().equals("dtpreinstall")) && mBillingService.checkBillingSupported("inapp")){
			return true;
		}else{
			return false;
		}
	}
	

    public void onDestroy() {
        ResponseHandler.unregister(mSlipPurchaseObserver);
        mBillingService.unbind();
    }

	public void purchaseProduct(String aSku) {
		purchaseProduct(aSku, null);
	}
	
	public void purchaseProduct(String aSku, String payload) {
		// The payload is passed as given; the one-argument overload sends null.
		mBillingService.requestPurchase(aSku, "inapp", payload);
	}
	
	public void restorePurchases() {
		mBillingService.restoreTransactions();
	}

	/**
	 * Only try to restore purchases once.
	 * 
	 * @param aContext - The applications context.
	 */
	public void restorePurchasesOnFirstRun(Context aContext) {
		if (inAppPurchaseIsSupported()) {
        	// The restore is requested before the flag is stored, and the flag stays set even if
        	// that restore later fails, so this runs at most once while the preference persists.
        	boolean hasTriedToRestorePurchases = Prefs.getBoolean(aContext, HAS_TRIED_TO_RESTORE_PURCHASES, false);
            if (!hasTriedToRestorePurchases) {
            	restorePurchases();
            	Prefs.putBoolean(aContext, HAS_TRIED_TO_RESTORE_PURCHASES, true);
            }
		}
	}
	
    /**
     * Receives billing callbacks for this class.
     */
    private class SlipPurchaseObserver extends PurchaseObserver {
    	
    	/**
    	 * Points to the same instance as the enclosing class; restorePurchases is reached through
    	 * it.
    	 */
    	PinkPadInAppPurchaseUtils mInAppPurchaseUtils;
    	
        public SlipPurchaseObserver(Handler handler, PinkPadInAppPurchaseUtils aInAppPurchaseUtils) {
            super(mActivity, handler);
            mInAppPurchaseUtils = aInAppPurchaseUtils;
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
            Log.i(TAG, "supported: " + supported);
            if (type != null && !type.equals("inapp") && type.equals("subs")) {
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

            // Any other state is only logged.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
            	VersionUtils.upgradeToPro(mActivity, mAppContext);
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode) {
            Log.d(TAG, request.mProductId + ": " + responseCode);
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	            Log.i(TAG, "purchase was successfully sent to server");
	        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
	            Log.i(TAG, "user canceled purchase");
	        } else {
	        	// Every response other than RESULT_OK and RESULT_USER_CANCELED counts as a
	        	// failure.
	        	Log.i(TAG, "purchase failed");

	        	// Try restoring purchases once, on the first failure.
	        	if (!triedRestoringAfterFailure) {
		        	triedRestoringAfterFailure = true;
		        	mInAppPurchaseUtils.restorePurchases();
	        	}
	        	
	        	// The dialog appears on every failure, including those after the restore attempt
	        	// has been used.
	        	showErrorWithLinkToAppStore();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");

                // Only a RESULT_OK restore sets this flag; errors are just logged.
                Prefs.putBoolean(mActivity.getApplicationContext(), PinkPadInAppPurchaseUtils.IN_APP_HAS_RESTORED_PURCHASES, true);
                
            } else {
                Log.e(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
        
        protected void showErrorWithLinkToAppStore() {
            AlertDialog.Builder builder = Utils.getAlertDialogBuilder(mActivity);
            builder.setTitle(R.string.alert_header_error);
            builder.setMessage(R.string.error_during_in_app_purchase);
            builder.setPositiveButton(R.string.pro_version, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button sends the user to the separate pro app rather than
                    // retrying in-app billing.
                    UpSellUtils.upSellSeparateApp(mActivity);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
		}
    }

}
