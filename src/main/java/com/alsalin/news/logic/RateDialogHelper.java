/*
 * Decides when to ask for an app rating and shows the dialog. Each showRateDialog call counts one
 * run in AppPrefs for the current version code. The dialog appears only when the run count equals
 * the stored threshold. The neutral button restarts the count with a larger threshold, and the
 * positive button opens the store page.
 */
package com.alsalin.news.logic;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alsalin.news.R;
import com.alsalin.news.ui.common.RateDialogBuilder;
import com.alsalin.news.util.AppUtils;

/**
 * 显示评级对话框辅助类
 */
public final class RateDialogHelper {

    static String logTag = "newsreader";
    public static void showRateDialog( final Context context ){
        
        // Each call counts a run, even when no dialog appears.
        if( shouldShowRateDialog( context ) == false ){
            return;
        }
        
        Dialog dialog = new RateDialogBuilder(context)
            .setTitle(R.string.promt_rate)
            .setMessage( R.string.promt_rate_content )
            .setNegativeButton(R.string.rate_me_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only dismisses. The run count has already reached the threshold
                    // and will only grow, so it cannot match again until the version code changes.
                    dialog.dismiss();
                }
            })
            .setNeutralButton(R.string.rate_me_neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Restarts counting with threshold 50, so the dialog returns on the 50th later
                    // call.
                    resetRateCounters( context );
                }
            }).setPositiveButton(R.string.rate_me_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The counters are left untouched, so, as with declining, the prompt does not
                    // return for this version.
                    openMarket(context);
                }
                
            }).createDialog( R.layout.rate_dialog );

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Get the frequency and rating status and update related status
     * @return true: show the dialog
     */
    private static boolean shouldShowRateDialog( Context context ){
        
        int current = AppUtils.getVersionCode(context);
        
        int frequency = 0;
        // A new version code restarts counting: this call is run 1 with threshold 10, so the 10th
        // call for a version is the first that can show the dialog.
        if( AppPrefs.getCurrentVersionCode() != current ){
            frequency = 1;
            AppPrefs.setRateFrequency( frequency);
            AppPrefs.setCurrentVersionCode(current);            
            AppPrefs.setRateThreshold(10);
        }else{
            frequency = AppPrefs.getRateFrequency() + 1;
            AppPrefs.setRateFrequency( frequency);
        }
        
        int threshold = AppPrefs.getRateThreshold();
        Log.d( logTag, String.format("run times: [%d][%d][%d]", current, threshold, frequency ));
        // Exact equality, so for threshold 10, runs 1 to 9 return false, run 10 returns true and
        // runs 11 onward return false.
        if( frequency != threshold ){
            return false;
        }
        
        
        return true;
    }
    
    static void openMarket( Context context ){
        
        String url = new StringBuilder( "market://details?id=")
            .append( AppUtils.getPackageName(context)).toString();
        
        Uri marketUri = Uri.parse( url );
        
        //Create the intent
        Intent gotoMarket = new Intent( Intent.ACTION_VIEW, marketUri );
        
        try {
            context.startActivity(gotoMarket);
        } catch (ActivityNotFoundException e) {
            // No app handles store links on this device.
            Log.w( logTag, e.toString() );
        }
        
    }
    
    static void resetRateCounters( Context context ){
        // Storing the current version keeps later checks in the increment branch, so the run count
        // goes from 0 to 1, 2 and on up to 50.
        AppPrefs.setCurrentVersionCode( AppUtils.getVersionCode(context));
        AppPrefs.setRateFrequency(0);
        AppPrefs.setRateThreshold(50);
    }

}
