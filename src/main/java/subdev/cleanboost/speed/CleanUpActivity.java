/*
 * Runs a one-screen memory cleaner. Tapping the running-app image reads system memory, ends
 * background processes, fills three circular bars with the results, and posts a notification with
 * the count after a delay. The other two image buttons open a status screen and the system
 * settings, and each of the three buttons plays its own bounce animation. An interstitial ad is
 * loaded in onCreate and again in each onResume. It is shown when the clear-RAM animation finishes
 * if it has loaded, and onPause drops it so the next resume builds a new one.
 */
package subdev.cleanboost.speed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CleanUpActivity extends Activity implements Animation.AnimationListener {
	Context context;
	Animation bounce1,bounce2,bounce3;
	AdRequest adRequest;
	ImageView controls,sett;
	 /**
	  * Count of processes restarted by the latest killBackgroundApps call. It is reset to zero at
	  * the start of that call, and it serves as both the kill bar's target and the plural quantity
	  * in the notification.
	  */
	 int compteProcessusTues ;
	 Notification noty;
	 ImageView	runningApp;
	 /**
	  * Matched by substring in the running-app click handler, but compared with equalsIgnoreCase
	  * in getPid.
	  */
	 String packageToKill="com.visusoft.killapps";
	 /**
	  * onResume reloads the interstitial only while this is 0, which is its initial value.
	  */
	 int adsFlag=0;
	CircularProgressBar clearRamBar, freeRamBar, killAppsBar;
	 
	 
	 
	 private InterstitialAd interstitial;
	 ImageView icon; 
	 PendingIntent contentIntent;
	 NotificationManager notificationManager;

	 /**
	  * Set as the action on clicSurBtnKillIntent, so a launch from the notification's
	  * PendingIntent carries this string.
	  */
	 public static String ACTION_WIDGET_RECEIVER = "ActionReceiverTaskKillerWidget";
	 Intent clicSurBtnKillIntent ;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.clean_up_main);
	        
	       
	        
	        sett=(ImageView)findViewById(R.id.settig);
	        controls=(ImageView)findViewById(R.id.controls);
		   
		   
		   // adRequest must be built before loadInterstitial(), which loads the interstitial with this
		   // field.
		   adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
				     loadInterstitial();
				     
				     
				     
				     // The custom action marks launches from the notification. This intent must
				     // exist before killBackgroundApps() wraps it in a PendingIntent.
				     clicSurBtnKillIntent = new Intent(this, CleanUpActivity.class);
					 clicSurBtnKillIntent.setAction(CleanUpActivity.ACTION_WIDGET_RECEIVER);

				     
				     clearRamBar = (CircularProgressBar) findViewById(R.id.circularprogressbar2);
				     freeRamBar = (CircularProgressBar) findViewById(R.id.circularprogressbar3);
				     killAppsBar = (CircularProgressBar) findViewById(R.id.circularprogressbar4);
				     
				     clearRamBar.setTitle("CLEAR");
				     clearRamBar.setSubTitle("ram");
				     freeRamBar.setTitle("free");
				     freeRamBar.setSubTitle("ram");
				     killAppsBar.setTitle("apps");
				     killAppsBar.setSubTitle("kill");
				     
				     getPid(packageToKill);
				     runningApp = (ImageView) findViewById(R.id.runningapp);


				     
				        // Memory is read before any process is ended, so the free-RAM bar shows
				        // the share measured at tap time, not after the kills.
				        runningApp.setOnClickListener(new View.OnClickListener() {
				         	
				         	@SuppressLint("NewApi")
							@Override     
				           public void onClick(View v) { 
				         		// bounce1 is loaded further down in onCreate. Clicks can only
				         		// arrive after onCreate returns, so it is set by the time this
				         		// runs.
				         		runningApp.startAnimation(bounce1);
				                    ActivityManager activityManager = (ActivityManager)     CleanUpActivity.this.getSystemService(ACTIVITY_SERVICE); 
				                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				                    activityManager.getMemoryInfo(mi);
				                    // Converts bytes to MiB. For example, 1,610,612,736 bytes
				                    // gives 1536. The free-RAM bar below animates to availableMegs
				                    // * 100 / totalMegs, which is 37 for a 4096 MiB total.
				                    long availableMegs = mi.availMem / 1048576L;
				                    long totalMegs = mi.totalMem / 1048576L;
				                    
				                    
				                    
				                    // The clear bar always goes from 0 to 100, whatever the memory
				                    // figures are. Its finish is the point where the ad is shown,
				                    // or where a reload starts if the ad exists but is not ready.
				                    clearRamBar.animateProgressTo(0, 100, new CircularProgressBar.ProgressAnimationListener() {

										@Override
										public void onAnimationStart() {
										}

										@Override
										public void onAnimationProgress(int progress) {
											clearRamBar.setTitle(progress + "%");
										}

										@Override
										public void onAnimationFinish() {
											
									    	 // interstitial is null between onPause and the next
									    	 // loadInterstitial, which is why both branches check
									    	 // for null.
									    	 if (interstitial != null && interstitial.isLoaded()) {
												    interstitial.show();}
									    	 else if (interstitial != null) {
												    // This local request hides the adRequest field and
												    // lists only the emulator as a test device.
												    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
												    interstitial.loadAd(adRequest);
												}
											clearRamBar.setSubTitle("cleaned");
										}
									});
				                    
				                    List<ActivityManager.RunningAppProcessInfo> listOfProcesses = activityManager.getRunningAppProcesses();
				                    for(ActivityManager.RunningAppProcessInfo process : listOfProcesses){
				                           // Substring match against packageToKill. Only the first
				                           // matching process is passed to
				                           // killBackgroundProcesses, because of the break.
				                           if(process.processName.contains(packageToKill)){
				                                     activityManager.killBackgroundProcesses(process.processName);
				                                     break;
				                           }
				                    }
				                    // The bar's target is the free share of the total, and the title shows
				                    // that number with a "%" suffix.
				                    freeRamBar.animateProgressTo(0, (int) (availableMegs * 100 / totalMegs), new CircularProgressBar.ProgressAnimationListener() {

										@Override
										public void onAnimationStart() {
										}

										@Override
										public void onAnimationProgress(int progress) {
											freeRamBar.setTitle(progress + "%");
										}

										@Override
										public void onAnimationFinish() {
											freeRamBar.setSubTitle("free Ram");
										}
									});
				             
				           // Runs after the targeted kill above, so it only counts processes still
				           // listed at that point.
				           killBackgroundApps();

				           }
				        });
				        
				        // Each button gets its own Animation instance, all from the same bounce
				        // resource, and this activity listens to all three.
				        bounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce); 
		  				// Attach ANimation listener
		  				bounce1.setAnimationListener(this);
		  				
		  				
		  				  controls.setOnClickListener(new View.OnClickListener() {
		  						
		  						@Override     
		  						public void onClick(View v) { 
		  							controls.startAnimation(bounce2);
		  							// Opens BoosterStatus inside the app's own task, with no
		  							// extras.
		  							Intent statusIntent = new Intent(getApplicationContext(),BoosterStatus.class);
		  							  startActivity(statusIntent);
		  						}});
		  				  
		  				  bounce2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce); 
		  					// Attach ANimation listener
		  					bounce2.setAnimationListener(this);
		  					
			  				
		  					
		  					 sett.setOnClickListener(new View.OnClickListener() {
		  							
		  							@Override     
		  							public void onClick(View v) { 
		  								sett.startAnimation(bounce3);
		  								 Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
		  					            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  					            startActivity(settingsIntent);
		  							}});
		  					 
		  					 bounce3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce); 
		  						// Attach ANimation listener
		  						bounce3.setAnimationListener(this);
	        
	    }
	    
	  
	  
	    
	    /**
	     * Walks the running-process list in order and returns the pid of the first process whose
	     * name matches processName, ignoring case. If nothing matches, including when the list is
	     * empty, it returns -1.
	     */
	    private int getPid(String processName) {
			ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
			List< ActivityManager.RunningAppProcessInfo > pids = am.getRunningAppProcesses();
			 for (int i = 0; i < pids.size(); i++)
			    {
			        ActivityManager.RunningAppProcessInfo info = pids.get(i);
			       if(info.processName.equalsIgnoreCase(processName)){
			       return info.pid;
			        }
			      
			    }
			return -1;
			}
	    
	    
	    
	    
	  
		/**
		 * Restarts each running process whose base package is neither this app nor on the reserved
		 * list, and counts them. It then builds the notification from that count and animates the
		 * kill bar to it. Runs only from the running-app click handler.
		 */
		public void killBackgroundApps() {
	        //Liste des packages à ne pas tuer
	        List<String> packagesReserves = new ArrayList<String>();
	        packagesReserves.add("system");
	        packagesReserves.add("com.android.launcher2");
	        packagesReserves.add("com.android.inputmethod.latin");
	        packagesReserves.add("com.android.phone");
	        packagesReserves.add("com.android.wallpaper");
	        packagesReserves.add("com.google.process.gapps");
	        packagesReserves.add("android.process.acore");
	        packagesReserves.add("android.process.media");
	        
	        //Remise à zero du compteur
	        compteProcessusTues = 0;
	        
	
	        //Initialisation des variables
	        final String CUR_PACKAGE_NAME = this.getPackageName();  
	        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        String packageNameProcessus;
	        
	        //Rcupération de la liste de tout les processes en cours d'execution
	        List<ActivityManager.RunningAppProcessInfo> listeProcessus = am.getRunningAppProcesses();
	        for(ActivityManager.RunningAppProcessInfo processus:listeProcessus) {
	            //Si ce n'est pas celui-ci et qu'il ne fait pas parie de la liste des prserves, on le tue.
	            packageNameProcessus = processus.processName.split(":")[0];
	            // The reserved check is exact string equality through List.contains, so a process
	            // name that only starts with a reserved name is still restarted.
	            if(!CUR_PACKAGE_NAME.equals(packageNameProcessus) && !packagesReserves.contains(packageNameProcessus)) {         
	                am.restartPackage(packageNameProcessus);
	                compteProcessusTues++;
	            }
	        }
	        // The Handler is created on the UI thread that runs the click. The runnable reads
	        // notificationManager and noty 2000 ms later, after both have been assigned further
	        // down in this same call.
	        Handler handler = new Handler();
	         handler.postDelayed(new Runnable() {
	           @Override
	           public void run() {
	        //Affichage de cette notification
	     notificationManager.notify(1, noty);
	           }
	         }, 2000);
	        
	        //Attributs
	      contentIntent = PendingIntent.getActivity(this, 0,  clicSurBtnKillIntent, 0);
	        // contentIntent uses request code 0 and no flags, wrapping the intent built in
	        // onCreate.
	        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

	        // The plural quantity is forced to 1 when the count is 0, while the real count is
	        // still passed as the format argument. For example, 0 restarts selects the quantity-1
	        // form and prints 0, while 3 restarts selects the form for 3 and prints 3.
	        noty = new Notification(R.drawable.cleanup_icon, getResources().getQuantityString(R.plurals.nb_process_tues, compteProcessusTues == 0 ? 1 : compteProcessusTues, compteProcessusTues), System.currentTimeMillis());
	        noty.setLatestEventInfo(this, getString(R.string.app_name), getResources().getQuantityString(R.plurals.nb_process_tues, compteProcessusTues == 0 ? 1 : compteProcessusTues, compteProcessusTues), contentIntent);
	        

	        
	        // The target is the raw count, not a percentage, so the title shows values like 7 with
	        // no "%" suffix.
	        killAppsBar.animateProgressTo(0, compteProcessusTues, new CircularProgressBar.ProgressAnimationListener() {

				@Override
				
				public void onAnimationStart() {
				}

				@Override
				public void onAnimationProgress(int progress) {
					killAppsBar.setTitle("" + progress);
				}

				@Override
				public void onAnimationFinish() {
					killAppsBar.setSubTitle("apps killd");
				}
			});
	    }
		/**
		 * Creates a fresh InterstitialAd on every call, replacing any earlier one, and then
		 * requests an ad with the adRequest field. onCreate builds that field before the first
		 * call. A failed load starts another load straight away with a new request.
		 */
		private void loadInterstitial() {
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
				interstitial.setAdListener(new AdListener() {
					 @Override
					  public void onAdLoaded() {
					 }
					  
					  @Override
					  public void onAdFailedToLoad(int errorCode) {
				if (interstitial!= null) {
					    	   AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
						    interstitial.loadAd(adRequest);
				}
				}
					  @Override
					  public void onAdClosed() { 
					// After a close, a new ad is built here only if onPause has already cleared
					// the field. In that case the adRequest field is also replaced.
					if (interstitial== null) {
						interstitial = new InterstitialAd(CleanUpActivity.this);
					interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
					 adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
					    interstitial.loadAd(adRequest);
					
					}
				}
					});

					interstitial.loadAd(adRequest);
				}
			 
	        @Override  
	        public void onBackPressed() {  
	                super.onBackPressed();   
	        }  
	        
		@Override
		public void onPause() {
			super.onPause();
			// Once the reference is cleared, the onAnimationFinish handler neither shows nor
			// reloads an ad until onResume calls loadInterstitial again.
			if (interstitial != null) {
			    interstitial = null;
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
	
			// onResume also runs right after onCreate, so a first launch loads twice, and this
			// call replaces the interstitial created in onCreate.
			if (adsFlag == 0) 
			{
				loadInterstitial();
			}
		}

		/**
		 * None of the three bounce callbacks do anything, so each button's action starts at once
		 * instead of waiting for its bounce to end.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		 
}
