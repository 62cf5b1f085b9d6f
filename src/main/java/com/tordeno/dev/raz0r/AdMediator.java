/*
 * Runs Google Mobile Ads for the native activity. onCreate checks the app and ad unit ids, builds
 * the banner when a banner unit is set, then starts a UMP consent check. Every consent outcome
 * (form shown, not required, or an error) ends in ServeAds, which clears the consent block,
 * initialises the SDK, loads the banner and starts caching the interstitial (type 0) and rewarded
 * ad (type 1). A cached full-screen ad is held in a field that is cleared once it shows, and Cache
 * reloads it after dismissal or a failed show. SDK work is posted to the UI thread, and pending
 * loads are tracked in the caching flags.
 */
package com.tordeno.dev.raz0r;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdMediator extends AdMediationBase {

	private AdView m_BannerAdView = null;
	private RewardedAd m_RewardedVideoAd = null;
	/**
	 * Set by the earn callback in Show and read on dismissal to choose AdEnded(1,1) over
	 * AdEnded(1,0); reset to false before each new rewarded load.
	 */
	private boolean m_RewardedGiveReward = false;
	/**
	 * True from the moment a rewarded load is posted until its load callback fires, so
	 * CacheRewarded refuses a second concurrent load.
	 */
	private boolean m_RewardedCaching = false;
	private InterstitialAd m_InterstitialAd = null;
	/**
	 * Plays the same role as m_RewardedCaching, but for interstitial loads.
	 */
	private boolean m_InterCaching = false;

	public void printf(String what)
	{
		Log.w("raz0r ", what == null ? "":what);
	}

	@Override
	public void onCreate(RazorNativeActivity activity)
	{
		super.onCreate(activity);

		// Personalised ads are the default; SetUsePersonalisedAds can later make BuildAdRequest
		// ask for non-personalised ads.
		m_PersonalisedAds = true;

		// sort out the app id
		if (m_AppID == null )
		{
			printf("Error: No AppId supplied" );
			return ;
		}
		else if ( m_AppID.equals("none") )
		{
			printf("Admob appid not supplied"  );
			return ;
		}

		// At least one of the three unit ids must be set; a null banner id on its own only skips
		// the banner.
		if (
			(m_BannerAdUnitId==null) &&
			(m_InterstitialAdUnitId==null) &&
			(m_RewardAdUnitId ==null)
		)
		{
			printf("Error: No Advert UnitId supplied" );
			return ;
		}

		if ( m_BannerAdUnitId != null )
		{
			CreateBanner();
		}

		// Consent is checked after the banner view exists, so ServeAds, which every consent
		// outcome reaches, can load it.
		CheckConsent();
	}

	@Override
	public void ShowConsentForm()
	{
		// Whether the form is dismissed or fails to load, ServeAds runs next, so serving is never
		// left waiting on the form.
		m_Activity.runOnUiThread(()->{

			// Loads a consent form. Must be called on the main thread.
			UserMessagingPlatform.loadConsentForm(
					m_Activity,
					(ConsentForm consentForm) -> {

						printf("consent form loaded ok");

						consentForm.show(m_Activity, (FormError formError) -> {
							printf("consent form dismissed22");

							ServeAds();
						});

					}, (FormError formError) -> {
						printf("consent form load failed:"+formError.getMessage());

						ServeAds();
					}
			);

		});

	}

	private void CheckConsent()
	{
		// m_WithinEU is recorded from the activity's region check only; the UMP request below
		// decides for itself whether a form is needed.
		if ( RazorNativeActivity.NeedsEUWarning(m_Activity) == true )
		{
			printf("Probably EU.");
			m_WithinEU = true;
		}
		else
		{
			printf("Probably non-EU.");
			m_WithinEU = false;
		}

		printf("Setting params");
		ConsentRequestParameters params = new ConsentRequestParameters
			.Builder()
		    .setTagForUnderAgeOfConsent(false)
	  		.build();

		ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(m_Activity);

		printf("requesting consent info");
		consentInformation.requestConsentInfoUpdate(
		        m_Activity,
		        params,
			()->{
				printf("gotupdate : con=" + consentInformation.getConsentStatus() + "avail = " + consentInformation.isConsentFormAvailable() );

				// Only REQUIRED status brings up the form; any other status, and an info-update
				// error, go straight to ServeAds.
				if  ( consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED )
				{
					ShowConsentForm();
				}
				else
				{
					ServeAds();
				}
			},
			(FormError formError) -> {
 		       		printf("consent erro"+formError.getMessage());
				ServeAds();
		        }
		);

	}

	/**
	 * When personalised ads are off, adds the AdMob network extra npa=1 to ask for
	 * non-personalised ads; otherwise returns a plain request. A new request is built for each
	 * load, so a later SetUsePersonalisedAds change applies to the next one.
	 */
	AdRequest BuildAdRequest( )
	{
		AdRequest.Builder builder = new AdRequest.Builder();

		if ( m_PersonalisedAds == false )
		{
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}

		return builder.build();
	}

	/**
	 * Returns false when no rewarded unit id is set or a load is already pending. Returns true
	 * when an ad is already held or a new load has been posted. The load itself finishes later on
	 * the UI thread.
	 */
	private boolean CacheRewarded()
	{
		if (m_RewardAdUnitId == null )
		{
			printf("Not caching rewarded, no add unitid.");
			return false;
		}

		if ( m_RewardedCaching == true )
		{
			printf("Not caching rewarded, already caching.");
			return false;
		}

		if ( IsReady(1) == true )
		{
			printf("NOT caching, already got video ad.");
			return true;
		}

		printf("Caching reward video");

		// Cleared before loading, so a reward earned from an earlier ad cannot carry into the next
		// ad's AdEnded call.
		m_RewardedGiveReward = false;

		m_RewardedCaching = true;

		m_Activity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				AdRequest adRequest = BuildAdRequest();

				RewardedAd.load(m_Activity,
					m_RewardAdUnitId,
					adRequest,
					new RewardedAdLoadCallback()
					{
						@Override
						public void	onAdLoaded(RewardedAd result)
						{
							super.onAdLoaded( result );

							printf("REWARDED LOADED.");

							m_RewardedCaching = false;
							m_RewardedVideoAd = result;
							m_RewardedVideoAd.setFullScreenContentCallback( new FullScreenContentCallback()
							{
								@Override
								public void onAdShowedFullScreenContent()
								{
									// The reference is dropped as soon as the ad shows, so
									// IsReady(1) turns false and the same ad object cannot be
									// shown twice; the reward flag stays set until dismissal.
									m_RewardedVideoAd = null;

									printf("REWARDED SHOWING.");
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError)
								{
									printf("Rewarded FAILED TO SHOW " + adError.toString());

									m_RewardedVideoAd = null;

									// A failed show reports type 1 with result 0 and starts the
									// next load.
									AdEnded(1,0);
									Cache(1);
								}

								@Override
								public void onAdDismissedFullScreenContent()
								{
									printf("Ad was dismissed.");

									m_RewardedVideoAd = null;

									// Result is 1 only if the earn callback in Show fired before
									// the ad was dismissed.
									if ( m_RewardedGiveReward == true )
									{
										AdEnded(1,1);
									}
									else
									{
										AdEnded(1,0);
									}

									// The next rewarded ad is loaded after dismissal, or after a
									// failure to show.
									Cache(1);
								}

							});

						}

						@Override
						public void onAdFailedToLoad(LoadAdError adError)
						{
							super.onAdFailedToLoad(adError);

							printf("FAILED TO LOAD rewarded ad:"+adError.toString());

							// Clearing the flag lets a later Cache(1) try again; no retry is
							// scheduled here.
							m_RewardedCaching = false;
							m_RewardedVideoAd = null;
						}

				});

			}

		});

		return true;
	}

	/**
	 * Returns true only when an interstitial is already held. A posted load or any skipped case
	 * returns false, and a successful load shows up later through IsReady(0).
	 */
	private boolean CacheInter()
	{
		if (m_InterstitialAdUnitId == null )
		{
			printf("Not caching inter, no add unitid.");
			return false;
		}

		if ( m_InterCaching == true )
        	{
			printf("Not caching, caching already in progress.");
			return false;
        	}

		if ( IsReady(0) == true )
		{
			printf("NOT caching, already got interstitial ad.");
			return true;
		}

		printf("Caching inter.");

		m_InterCaching = true;

		m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AdRequest adRequest = BuildAdRequest();

				printf("START INTERLOAD");

				InterstitialAd.load(
					m_Activity,

					m_InterstitialAdUnitId,
					adRequest,

					new InterstitialAdLoadCallback() {

						@Override
						public void onAdLoaded(InterstitialAd result) {

							super.onAdLoaded( result );

							printf("Got Interstitial");

							m_InterstitialAd = result;
							m_InterCaching = false;

							m_InterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

								@Override
								public void onAdDismissedFullScreenContent() {
									// Called when fullscreen content is dismissed.
									// Make sure to set your reference to null so you don't
									// show it a second time.

									printf("Interstitial closed");

									// Interstitials carry no reward, so dismissal reports result 1
									// and a failed show reports 0; both paths reload the next ad.
									AdEnded(0,1);

									m_InterstitialAd = null;

									Cache(0);

								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {

									printf("The ad failed to show.");

									// Called when fullscreen content failed to show.
									// Make sure to set your reference to null so you don't
									// show it a second time.
									m_InterstitialAd = null;

									AdEnded(0,0);
									Cache(0);
								}

								@Override
								public void onAdShowedFullScreenContent() {

									// Called when fullscreen content is shown.
									m_InterstitialAd = null;
									printf("The ad was shown.");

								}
							});


						}

						@Override
						public void onAdFailedToLoad(LoadAdError adError) {

							super.onAdFailedToLoad(adError);

							printf("Interstitial failed to load");

							m_InterstitialAd = null;
							m_InterCaching = false;

							printf(String.format("onAdFailedToLoad (%s)", adError.toString()));
		
						}
					}
				); //InterstitialAd.load

			}

		});

		return false;
	}

	/**
	 * Takes the full system display width in pixels and converts it to dp; for example, 1080 px at
	 * density 2.75 gives 392 dp. It then asks the SDK for the anchored adaptive banner height at
	 * that width in the current orientation.
	 */
	public void            /* -- Overriden -- */  ComputeBannerDimensions()
	{
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        	m_BannerWidth = displayMetrics.widthPixels;
        	int widthDp = (int)(m_BannerWidth / displayMetrics.density);

        	AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_Activity, widthDp);

        	m_BannerHeight = size.getHeightInPixels(m_Activity);
	}        

    public void            /* -- Overriden -- */   CreateBanner()
    {
	// All view work runs on the UI thread. ComputeBannerDimensions fills m_BannerWidth and
	// m_BannerHeight first, so they are set when CreateBannerLayer runs.
	m_Activity.runOnUiThread(() -> {

		ComputeBannerDimensions();
		CreateBannerLayer();
		if ( getBannerLayer() == null )
		{
			printf("Failed to create Banner Layer");
			return;
		}

		m_BannerAdView = new AdView(m_Activity);
              
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// Works out the same adaptive size again from m_BannerWidth, so the AdView matches the
		// dimensions just computed.
		int widthDp = (int)(m_BannerWidth / displayMetrics.density);          
		AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_Activity, widthDp);          
		m_BannerAdView.setAdSize( size );
		m_BannerAdView.setAdUnitId(m_BannerAdUnitId);

		printf("Banner size : "+size.getWidthInPixels(m_Activity)+"x"+size.getHeightInPixels(m_Activity));

		// The AdView is stretched to fill the banner layer.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
              
		getBannerLayer().addView(m_BannerAdView, lp);

		m_BannerAdView.setVisibility(View.VISIBLE);

		m_BannerAdView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){
				printf("Admob banner loaded");
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError){
				printf("Admob banner failed to load"+adError);
			}

            		@Override
            		public void	onAdClicked(){}

			@Override
			public void	onAdClosed(){}

			@Override
			public void onAdOpened(){}

		});

	});
               
    }        

/**
 * Clearing m_ConsentBlock first lets Cache and IsReady proceed. The banner load and both
 * full-screen caches wait until the Mobile Ads SDK reports that initialisation is complete.
 */
public void            /* -- Overriden -- */   ServeAds() 
{
		printf("Serving ads with vis set to "+m_Visibility);
        
		m_ConsentBlock = false;

        	MobileAds.initialize(m_Activity, new OnInitializationCompleteListener()
            	{
                	@Override
                	public void onInitializationComplete(InitializationStatus initializationStatus)
                	{
				if ( m_BannerAdView != null )
                    		{
                        		// Applies the stored m_Visibility to the banner before its first
                        		// request.
                        		SetBannerVisibility( m_Visibility );

                        		AdRequest adRequest = BuildAdRequest();

                        		m_BannerAdView.loadAd(adRequest);
                    		}

				CacheInter();
				CacheRewarded();

                	}
            
            	});
    }        

	
    /**
     * Type 0 is the interstitial and 1 the rewarded ad. Any other type, an unsupported type or an
     * active consent block gives false. Ready means only that a loaded ad object is still held.
     */
    public boolean            /* -- Overriden -- */   IsReady(int adtype)
    {
		if ( m_ConsentBlock == true) return false;

		if ( IsSupported(adtype) == false ) return false;

		if ( adtype == 0 )
		{
			return (m_InterstitialAd == null) ? false : true;
		}
		else if ( adtype == 1 )
		{
		   return  ((m_RewardedVideoAd!=null) ) ? true : false;
		}
       	 
        	return false;
    }		

    /**
     * After the same consent and support checks as IsReady, returns whatever the per-type caching
     * helper returns; other types give false.
     */
    public boolean            /* -- Overriden -- */   Cache(int adType)  
    {
		if ( m_ConsentBlock == true)
		{
			printf("Not caching ads, consent not determined");
		    	return false;
		}

        	if ( IsSupported(adType)==false )
         	  {
                    printf("Not caching ad, ad type not supported : "+adType);
                    return false;
                }

		if ( adType == 0 )
		{		       
			return CacheInter();
		}
		else if ( adType == 1 )
		{
			return CacheRewarded();
		}

		return false;
    }                 

    /**
     * AdStarted is reported at once, with 0 when no ad is ready and 1 otherwise, before the show
     * is posted to the UI thread. The UI task checks the field again because it may have been
     * cleared in between; in that case nothing is shown.
     */
    public boolean            /* -- Overriden -- */   Show(int adType)         
    {
		if ( IsReady(adType) == false )
		{
			printf("show ad failed, IsReady() = false ad type:"+GetStringForAdType(adType));
			AdStarted(adType,0);
			return false;
		}

        	AdStarted(adType,1);
       
		printf("Showing ad type "+GetStringForAdType(adType));

		if ( adType == 0 )
		{
		     m_Activity.runOnUiThread(() -> {

			printf("Showing Interstitial");

			if ( m_InterstitialAd != null )
			{
			   m_InterstitialAd.show( m_Activity );
			}

		    });

			return true;
		}
		else if ( adType == 1 )
		{
		    m_Activity.runOnUiThread(() -> {

			if ( m_RewardedVideoAd == null ) return;

			m_RewardedVideoAd.show( RazorNativeActivity.CurrentActivity,
			    (RewardItem rewardItem) -> {

				// Handle the reward.
				printf("The user earned the reward.");

				// Only sets the flag; the reward is reported later when
				// onAdDismissedFullScreenContent calls AdEnded(1,1).
				m_RewardedGiveReward = true;

			    }
			);

		    });
		  
		  return true;
		}

		return false;
	}

    /**
     * Returns without storing the flag when no banner exists, so m_Visibility keeps its earlier
     * value. The view is paused when hidden and resumed when shown.
     */
    public void            /* -- Overriden -- */  SetBannerVisibility(boolean visible)
    {
        printf("Java SetBannerVisibility called with "+visible);
        
		if ( m_BannerAdView == null ) return;
		if ( m_Activity == null ) return;

		m_Visibility = visible;

        m_Activity.runOnUiThread(() -> {

            if ( m_BannerAdView != null )
            {
                if ( visible )
                {
                    m_BannerAdView.setVisibility(View.VISIBLE);
                    m_BannerAdView.resume();
                }
                else
                {
                    m_BannerAdView.setVisibility(View.GONE);
                    m_BannerAdView.pause();
                }
            }

	});


    }          

    /**
     * Takes effect at the next BuildAdRequest; ads already loaded keep the setting they were
     * requested with.
     */
    public void            /* -- Overriden -- */  SetUsePersonalisedAds( boolean personal )
    {
		m_PersonalisedAds = personal;
		printf("SETTING PRIVACY to "+m_PersonalisedAds);        
    }

    /**
     * Detaches and destroys the AdView and zeroes the banner size. After this, SetBannerVisibility
     * and RemoveBanner do nothing and ServeAds skips the banner, because the field is null.
     */
    public void            /* -- Overriden -- */  RemoveBanner()
    {
		printf(">>>>REMOVE BANNER LAYER");

	if ( m_BannerAdView == null ) return;
        if ( m_Activity == null ) return;

        m_Activity.runOnUiThread(() -> {
        // Checked again on the UI thread because the field may have been cleared between posting
        // and running.
        if ( m_BannerAdView != null )
        {
            m_BannerAdView.setVisibility(View.GONE);
            getBannerLayer().removeView(m_BannerAdView);
            m_BannerAdView.destroy();
            m_BannerAdView = null;
            m_BannerWidth = 0;
            m_BannerHeight = 0;
        }

    });

    }         
}
