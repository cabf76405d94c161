/*
 * Banner ad holder built on the Google Ads library. The constructor keeps itself and its context
 * in static fields, creates a banner AdView that reports to this listener, and calls back into
 * ATemplate.SetMainView, so the context must be an ATemplate. ShowSimpleAdd attaches the banner to
 * the R.id.ad container on first use, requests an ad on every call and sets its visibility. The
 * listener callbacks do nothing.
 */
package mp.andro.ATemplate;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import mp.andro.AYami.R;

public class Advertisment implements AdListener {

    static Context                                         context;
    private static AdView    adView;
    static Advertisment m_this;
    static LinearLayout layout=null;
    
    static AdRequest adRequest;
    
    /**
     * The ad view and request must exist before SetMainView runs, because SetMainView calls
     * ShowSimpleAdd.
     */
    Advertisment(Context c)
    {
    	m_this = this;
		context = c;   
		
		adView = new AdView((Activity) c, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 		
		adView.setAdListener(this);
		 
		adRequest = new AdRequest();
		// a new activity has its own layout, found again on the next show
		layout = null;
		
	    ((ATemplate)context).SetMainView();
    }
    public static void ShowSimpleAdd(boolean b)
    {
    	// Calls made before any instance exists are ignored.
    	if(m_this!=null)
    	{
    		int vis = (b ? View.VISIBLE : View.INVISIBLE);
    		// The ad view is added to the activity's layout only once, and later calls just reload
    		// and toggle visibility.
    		if (layout == null) {
    			layout = (LinearLayout) ((Activity)context).findViewById(R.id.ad);
    			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
    					LinearLayout.LayoutParams.FILL_PARENT,
    					LinearLayout.LayoutParams.WRAP_CONTENT);

    			layout.addView(adView, ll);			
    		}

    		
    		// Every call, including one that hides the banner, requests a new ad.
    		adView.loadAd(adRequest);

    		adView.setVisibility(vis); 
    	}
    }
    
    public void onDismissScreen(Ad arg0) {
		
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	public void onLeaveApplication(Ad arg0) {
	}

	public void onPresentScreen(Ad arg0) {
	}

	public void onReceiveAd(Ad arg0) {
	}

}
